package unnamed;

/** Records an undispatched resume with installed thread elements on the continuation (cleared once it resumes on). */
public final class UndispatchedHelper {
    private UndispatchedHelper() {
    }

    public static void markUndispatched(ContinuationBase continuation, ExecutionContext context) {
        continuation.undispatchedContext = context;
    }
}
