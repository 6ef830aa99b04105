package unnamed;

/** A continuation (≈ kotlin.coroutines.Continuation); a result is a value or a FailureResult. */
public interface Resumable {
    void resumeWith(Object result);
}
