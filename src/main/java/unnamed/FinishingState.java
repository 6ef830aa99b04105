package unnamed;

/** State of a cancelling job (≈ JobSupport.Finishing): its handlers and root cause; also a lock. */
public final class FinishingState implements IncompleteState {
    final HandlerList list;
    final Throwable root;
    volatile boolean completing;

    public FinishingState(HandlerList list, Throwable root) {
        this.list = list;
        this.root = root;
    }

    public Throwable rootCause() {
        return root;
    }

    public boolean isCompleting() {
        return completing;
    }

    public HandlerList nodeList() {
        return list;
    }

    public boolean isActive() {
        return root == null;
    }
}
