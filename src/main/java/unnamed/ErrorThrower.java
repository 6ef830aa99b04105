package unnamed;

import java.security.GeneralSecurityException;

/** Throw helpers for argument, state and security errors; every method throws. */
public final class ErrorThrower {
    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    /** IllegalArgumentException(prefix + cause) caused by cause. */
    public static void throwIllegalArgument(Throwable cause, String prefix) {
        throw new IllegalArgumentException(prefix + cause, cause);
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    /** Throws GeneralSecurityException without declaring it. */
    public static void throwGeneralSecurity(String message) {
        ErrorThrower.<RuntimeException>sneaky(new GeneralSecurityException(message));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
