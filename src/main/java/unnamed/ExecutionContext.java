package unnamed;

/** Coroutine context (≈ CoroutineContext): its elements by key (ContextKeys); JobCore and Dispatcher are one-element contexts. */
public interface ExecutionContext {
    /** The element for key, or null. */
    Object lookup(Object key);
}
