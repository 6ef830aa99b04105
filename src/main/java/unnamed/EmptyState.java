package unnamed;

/** Job state with no handlers (≈ Empty), new or active. */
public final class EmptyState implements IncompleteState {
    public static final EmptyState NEW = new EmptyState(false), ACTIVE = new EmptyState(true);
    public final boolean active;

    private EmptyState(boolean active) {
        this.active = active;
    }

    public HandlerList nodeList() {
        return null;
    }

    public boolean isActive() {
        return active;
    }
}
