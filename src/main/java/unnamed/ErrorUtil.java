package unnamed;

/** Throw helpers; ErrorThrower and Errors add more under other names. */
public class ErrorUtil {
    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
