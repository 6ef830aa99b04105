package unnamed;

/** A handler registered on a job (≈ JobNode); alone it is the job's whole state. */
public abstract class JobNode implements Handle, IncompleteState {
    public JobCore job;

    /** Runs the handler; cause is null after a normal completion. */
    public abstract void handle(Throwable cause);

    public HandlerList nodeList() {
        return null;
    }

    public boolean isActive() {
        return true;
    }

    /** Unregisters this node from its job. */
    public void dispose() {
        JobCore j = job;
        while (j != null) {
            Object s = j.currentState();
            if (s != this) {
                if (s instanceof IncompleteState && ((IncompleteState) s).nodeList() != null) {
                    ((IncompleteState) s).nodeList().remove(this);
                }
                return;
            }
            if (JobCore.stateUpdater.compareAndSet(j, s, EmptyState.ACTIVE)) {
                return;
            }
        }
    }
}
