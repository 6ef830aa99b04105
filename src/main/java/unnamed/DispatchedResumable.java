/*
 * Wraps a continuation for its dispatcher. resumeWith either resumes it at once when no dispatch
 * is needed, or parks the result in pendingState and hands this object to the dispatcher as a
 * Runnable. Its run later delivers the parked value, with the context's ThreadLocal element
 * installed before and restored after.
 */
package unnamed;

import java.util.concurrent.CancellationException;

/**
 * A continuation bound to its dispatcher (≈ DispatchedContinuation). run() delivers pendingState (a
 * FailedState becomes a FailureResult); in resumeMode 1 a cancelled job delivers its CancellationException.
 */
public class DispatchedResumable extends ContinuationBase implements Runnable {
    public final Dispatcher dispatcher;
    public final ContinuationBase continuation;
    public Object pendingState = CommonHelpers.UNDEFINED;
    public int resumeMode;
    /** The context's ThreadLocal element (key ContextKeys.THREAD_LOCAL), or null. */
    public final Object countOrElement;

    public DispatchedResumable(Dispatcher dispatcher, ContinuationBase continuation) {
        super(continuation.savedContext);
        this.dispatcher = dispatcher;
        this.continuation = continuation;
        // Marks itself as already intercepted, so intercepted() returns this wrapper instead of
        // wrapping it again.
        intercepted = this;
        countOrElement = savedContext == null ? null : savedContext.lookup(ContextKeys.THREAD_LOCAL);
    }

    @Override
    public void resumeWith(Object result) {
        // A dispatcher without an executor runs the continuation on the calling thread, with no
        // parking.
        if (!dispatcher.isDispatchNeeded()) {
            continuation.resumeWith(result);
            return;
        }
        Throwable e = ResultUtil.exceptionOf(result);
        // Failures are parked as FailedState so that run can rebuild a FailureResult; resumeMode 0
        // skips the job check in run.
        pendingState = e == null ? result : new FailedState(e, false);
        resumeMode = 0;
        dispatcher.dispatch(savedContext, this);
    }

    public void run() {
        Object state = pendingState;
        // Clears the slot before delivering, so a stale value is not kept after delivery.
        pendingState = CommonHelpers.UNDEFINED;
        Object old = ThreadContexts.updateContext(savedContext, countOrElement);
        try {
            // An inactive Job is checked only in resumeMode 1: its CancellationException replaces
            // the parked result, whose onCancellation still runs.
            Object job = resumeMode == 1 && savedContext != null ? savedContext.lookup(ContextKeys.JOB) : null;
            if (job instanceof JobCore && !((JobCore) job).isActive()) {
                CancellationException c = ((JobCore) job).cancellationException();
                cancelCompletedResult(state, c);
                continuation.resumeWith(new FailureResult(c));
            } else {
                continuation.resumeWith(state instanceof FailedState ? new FailureResult(((FailedState) state).cause) : state);
            }
        } catch (Throwable t) {
            // Errors thrown while resuming are reported, not rethrown, and the thread context is
            // restored either way.
            handleFatalException(t, null);
        } finally {
            ThreadContexts.restoreContext(savedContext, old);
        }
    }

    /** A result cancelled before delivery: runs its onCancellation (a CompletedContinuation's) with cause. */
    public void cancelCompletedResult(Object state, Throwable cause) {
        if (state instanceof CompletedContinuation && ((CompletedContinuation) state).onCancellation != null) {
            ((CompletedContinuation) state).onCancellation.invoke(cause);
        }
    }

    /** Reports a failure of the resume machinery to the context's exception handling. */
    public void handleFatalException(Throwable exception, Throwable finallyException) {
        if (exception == null) {
            // Either exception may be null; the finally one becomes suppressed when both exist,
            // and nothing is reported when neither does.
            exception = finallyException;
        } else if (finallyException != null) {
            exception.addSuppressed(finallyException);
        }
        if (exception != null) {
            AlarmReminders.handleCoroutineException(savedContext, new Error("Fatal exception in coroutines machinery for " + this, exception));
        }
    }

    @Override
    public String toString() {
        return "DispatchedContinuation[" + dispatcher + ", " + AlarmReminders.toDebugString(continuation) + ']';
    }
}
