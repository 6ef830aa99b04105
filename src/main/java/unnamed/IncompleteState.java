package unnamed;

/** A job state before completion (≈ Incomplete). */
public interface IncompleteState {
    /** The handlers, or null for an empty or single-node state. */
    HandlerList nodeList();

    boolean isActive();
}
