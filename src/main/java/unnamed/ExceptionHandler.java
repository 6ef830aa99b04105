package unnamed;

/** Global handler of uncaught coroutine exceptions (≈ CoroutineExceptionHandler). */
public interface ExceptionHandler {
    void handleException(Throwable exception);
}
