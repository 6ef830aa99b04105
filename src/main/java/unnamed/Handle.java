package unnamed;

/** A registration that can be undone (≈ DisposableHandle); JobNode adds dispose(). */
public interface Handle {
}
