package unnamed;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * One cancellable wait (≈ CancellableContinuationImpl): the first resume wins, whether it comes before
 * awaitResult (returned at once) or after (delegate resumed via resumeCancellable). As a node of the
 * parent job it turns the job's cancellation into a CancellationException resume.
 */
public final class CancellableTask extends CancellingNode implements Resumable {
    private static final Object UNDECIDED = new Object(), SUSPENDED = new Object();
    private final ContinuationBase delegate;
    public final int resumeMode;
    private final AtomicReference<Object> state = new AtomicReference<>(UNDECIDED);
    private Handle parentHandle;

    public CancellableTask(ContinuationBase delegate, int resumeMode) {
        this.delegate = delegate;
        this.resumeMode = resumeMode;
    }

    /** Registers on the context's job (cancelling node, run at once if it is already cancelled or done). */
    public void initCancellability() {
        Object j = delegate.savedContext == null ? null : delegate.savedContext.lookup(ContextKeys.JOB);
        if (j instanceof JobCore) {
            parentHandle = CommonHelpers.Companion.subscribeInternal((JobCore) j, this, 2);
        }
    }

    /** The result (a failure is thrown), or IntrinsicsKt.getCOROUTINE_SUSPENDED() when not resumed yet. */
    public Object awaitResult() {
        if (state.compareAndSet(UNDECIDED, SUSPENDED)) {
            return IntrinsicsKt.getCOROUTINE_SUSPENDED();
        }
        Object r = state.get();
        ObjectUtil.throwOnFailure(r);
        return r;
    }

    public void resumeWith(Object result) {
        while (true) {
            Object s = state.get();
            if (s != UNDECIDED && s != SUSPENDED) {
                return;
            }
            if (state.compareAndSet(s, result)) {
                if (parentHandle instanceof JobNode) {
                    ((JobNode) parentHandle).dispose();
                }
                if (s == SUSPENDED) {
                    CommonHelpers.Companion.resumeCancellable(delegate, result);
                }
                return;
            }
        }
    }

    @Override
    public void handle(Throwable cause) {
        resumeWith(new FailureResult(job.cancellationException()));
    }
}
