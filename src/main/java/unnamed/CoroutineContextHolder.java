package unnamed;

/** The close action of awaitClose (≈ () -> Unit). */
public interface CoroutineContextHolder extends Runnable {
}
