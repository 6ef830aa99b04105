package unnamed;

/** ErrorThrower's throw helpers plus an appended-message state error; every method throws. */
public final class KeyManagerFactory extends ErrorThrower {
    public static void throwIllegalStateAppended(Object value, String prefix) {
        throwIllegalState(prefix + value);
    }
}
