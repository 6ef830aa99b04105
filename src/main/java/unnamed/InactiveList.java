package unnamed;

/** Handlers of a job that is not started yet (≈ InactiveNodeList). */
public final class InactiveList implements IncompleteState {
    public final HandlerList list;

    public InactiveList(HandlerList list) {
        this.list = list;
    }

    public HandlerList nodeList() {
        return list;
    }

    public boolean isActive() {
        return false;
    }
}
