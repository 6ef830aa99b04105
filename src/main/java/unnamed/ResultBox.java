package unnamed;

/** = ResultUtil, Java-side name. */
public final class ResultBox extends ResultUtil {
    public static Throwable exceptionOrNull(Object result) {
        return exceptionOf(result);
    }
}
