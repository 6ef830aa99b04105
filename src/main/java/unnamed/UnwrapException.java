package unnamed;

/** Failure to unwrap a key. */
public class UnwrapException extends Exception {
    public UnwrapException(String message, Throwable cause) {
        super(message, cause);
    }
}
