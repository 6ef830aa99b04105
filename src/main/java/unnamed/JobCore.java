/*
 * Runs a job's life cycle in one volatile state field that changes only by compare-and-set. start
 * moves a new or inactive job to active, and cancel turns any incomplete state into a
 * FinishingState and runs the cancelling handlers. complete then stores the final value and runs
 * every handler. The same handler list that addLastAtomic appends to is locked around each state
 * swap, so a node is either added before the swap, and then notified, or refused.
 */
package unnamed;

import java.util.Collections;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A job (≈ JobSupport). State: EmptyState, one JobNode, HandlerList, InactiveList, FinishingState while
 * cancelling, then the final value (a FailedState on failure). It is its own context element under JOB.
 */
public class JobCore implements ExecutionContext {
    /**
     * Every state change is a compareAndSet on state, so concurrent callers retry their loops
     * instead of overwriting each other.
     */
    public static final AtomicReferenceFieldUpdater<JobCore, Object> stateUpdater =
            AtomicReferenceFieldUpdater.newUpdater(JobCore.class, Object.class, "state");
    private volatile Object state;

    public JobCore(boolean active) {
        // A job created inactive starts as EmptyState.NEW, and isActive stays false until start()
        // succeeds.
        state = active ? EmptyState.ACTIVE : EmptyState.NEW;
    }

    public Object currentState() {
        return state;
    }

    public Object lookup(Object key) {
        return key == ContextKeys.JOB ? this : null;
    }

    public boolean isActive() {
        Object s = state;
        return s instanceof IncompleteState && ((IncompleteState) s).isActive();
    }

    /** Starts a new job; false when it was already started or is done. */
    public boolean start() {
        while (true) {
            Object s = state;
            // Only NEW or an InactiveList can be started. An InactiveList is replaced by its own
            // HandlerList, so the handlers already registered are kept.
            Object started = s == EmptyState.NEW ? EmptyState.ACTIVE : s instanceof InactiveList ? ((InactiveList) s).list : null;
            if (started == null) {
                return false;
            }
            if (stateUpdater.compareAndSet(this, s, started)) {
                return true;
            }
        }
    }

    public void promoteSingle(JobNode node) {
        HandlerList list = new HandlerList();
        list.add(node);
        // The CAS leaves the state alone if it is no longer this single node.
        stateUpdater.compareAndSet(this, node, list);
    }

    public boolean addLastAtomic(Object expectedState, HandlerList list, JobNode node) {
        synchronized (list) {
            // The state is checked under the list's lock, and cancel and complete swap the state
            // under that same lock, so the append cannot slip in after the swap.
            if (state != expectedState) {
                return false;
            }
            list.add(node);
            return true;
        }
    }

    /** Starts cancelling with cause (null: a plain CancellationException) and runs the cancelling nodes; false if already cancelling or done. */
    public boolean cancel(Throwable cause) {
        if (cause == null) {
            cause = new CancellationException("Job was cancelled");
        }
        while (true) {
            Object s = state;
            // A job that is already finishing, or already holds a final value, cannot be cancelled
            // again.
            if (!(s instanceof IncompleteState) || s instanceof FinishingState) {
                return false;
            }
            HandlerList list = ((IncompleteState) s).nodeList();
            // Empty and single-node states have no list, so one is built for the FinishingState;
            // it holds the node when the state is a JobNode.
            if (list == null) {
                list = new HandlerList();
                if (s instanceof JobNode) {
                    list.add((JobNode) s);
                }
            }
            // Swapping under the list lock keeps addLastAtomic from appending between the state
            // read and the swap. If the CAS loses a race, the loop rereads the state.
            synchronized (list) {
                if (!stateUpdater.compareAndSet(this, s, new FinishingState(list, cause))) {
                    continue;
                }
            }
            // Only CancellingNode handlers run now; the others wait for complete.
            notify(list, cause, true);
            return true;
        }
    }

    /**
     * Completes with result (a FailedState fails the job; a job already cancelling ends failed with its root
     * cause) and runs every node with the cause, null on success; false if already done.
     */
    public boolean complete(Object result) {
        // A failure first moves the job to FinishingState, so the cancelling handlers see the
        // failure's cause before completion.
        if (result instanceof FailedState) {
            cancel(((FailedState) result).cause);
        }
        while (true) {
            Object s = state;
            if (!(s instanceof IncompleteState)) {
                return false;
            }
            Throwable cause = null;
            if (s instanceof FinishingState) {
                synchronized (s) {
                    ((FinishingState) s).completing = true;
                }
                // The root cause recorded by cancel becomes the cause handed to every handler at
                // completion.
                cause = ((FinishingState) s).root;
            }
            // The result is kept when there is no cause, or when it is the failure that started
            // the cancellation. Otherwise the job ends failed with the root cause, e.g.
            // complete("x") after cancel(e) stores a FailedState of e.
            Object end = cause == null || result instanceof FailedState && ((FailedState) result).cause == cause
                    ? result : new FailedState(cause, false);
            HandlerList list = ((IncompleteState) s).nodeList();
            // A state without a list is locked on the job itself.
            synchronized (list != null ? list : this) {
                if (!stateUpdater.compareAndSet(this, s, end)) {
                    continue;
                }
            }
            // All nodes run here, including CancellingNodes that cancel already ran;
            // InvokeOnCancellingNode's flag keeps its handler from running twice. A lone JobNode
            // state is wrapped in a one-element list.
            notify(list != null ? list : s instanceof JobNode ? Collections.singletonList((JobNode) s) : Collections.<JobNode>emptyList(), cause, false);
            return true;
        }
    }

    /**
     * Every handler runs even if an earlier one throws. The first failure becomes the cause of a
     * single RuntimeException, later ones are added as suppressed, and that exception is thrown
     * after the loop.
     */
    private static void notify(Iterable<JobNode> nodes, Throwable cause, boolean cancellingOnly) {
        RuntimeException error = null;
        for (JobNode n : nodes) {
            if (cancellingOnly && !(n instanceof CancellingNode)) {
                continue;
            }
            try {
                n.handle(cause);
            } catch (Throwable t) {
                if (error == null) {
                    error = new RuntimeException("Exception in completion handler " + n, t);
                } else {
                    error.addSuppressed(t);
                }
            }
        }
        if (error != null) {
            throw error;
        }
    }

    /** The cancellation cause as a CancellationException; IllegalStateException while new or active. */
    public CancellationException cancellationException() {
        Object s = state;
        // The cause comes from the root of a finishing state or from a failed final state; any
        // other state gives null.
        Throwable c = s instanceof FinishingState ? ((FinishingState) s).root : s instanceof FailedState ? ((FailedState) s).cause : null;
        if (c instanceof CancellationException) {
            return (CancellationException) c;
        }
        // A job that is incomplete and not cancelling has no cancellation to report.
        if (s instanceof IncompleteState && c == null) {
            throw new IllegalStateException("Job is still new or active: " + this);
        }
        // After a normal completion, or when the cause is not a CancellationException, a new
        // CancellationException is built with c as its cause (null after a normal completion).
        CancellationException e = new CancellationException(c == null ? "Job has completed normally" : "Job was cancelled");
        e.initCause(c);
        return e;
    }
}
