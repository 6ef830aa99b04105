package unnamed;

/** ErrorThrower under more names; every method throws. */
public final class Errors extends ErrorThrower {
    public static void fail(String message) {
        illegalArgument(message);
    }

    public static void throwIllegalArgumentMessage(String message) {
        illegalArgument(message);
    }

    /** IllegalArgumentException(prefix + cause) caused by cause. */
    public static void keyManagerFactory(Throwable cause, String prefix) {
        throw new IllegalArgumentException(prefix + cause, cause);
    }
}
