package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/** Handlers of an active job (≈ NodeList); also the job state itself. */
public final class HandlerList extends CopyOnWriteArrayList<JobNode> implements IncompleteState {
    public HandlerList nodeList() {
        return this;
    }

    public boolean isActive() {
        return true;
    }
}
