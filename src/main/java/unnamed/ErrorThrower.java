package unnamed;

import java.security.GeneralSecurityException;

/** ErrorUtil plus state and security errors; every method throws. */
public class ErrorThrower extends ErrorUtil {
    public static void throwIllegalArgument(String message) {
        illegalArgument(message);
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
