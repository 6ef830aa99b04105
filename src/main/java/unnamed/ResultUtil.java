package unnamed;

/** Result helpers (≈ kotlin.Result): a failure is a FailureResult. */
public class ResultUtil {
    public static Throwable exceptionOf(Object result) {
        return result instanceof FailureResult ? ((FailureResult) result).cause : null;
    }
}
