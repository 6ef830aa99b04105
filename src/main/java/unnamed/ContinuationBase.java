package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Continuation frame (≈ BaseContinuationImpl): resumeWith runs invokeSuspend and, unless it suspended,
 * resumes the completion with the outcome. A root frame (no completion) keeps what it got in result.
 */
public class ContinuationBase implements Resumable {
    public final ContinuationBase completion;
    public ExecutionContext savedContext;
    public Object result;
    /** Context whose thread elements were installed for an undispatched resume of this frame, until it resumes on. */
    public ExecutionContext undispatchedContext;
    ContinuationBase intercepted;

    public ContinuationBase(ExecutionContext context) {
        completion = null;
        savedContext = context;
    }

    public ContinuationBase(ContinuationBase completion) {
        this.completion = completion;
        savedContext = completion.savedContext;
    }

    public ExecutionContext getContext() {
        return savedContext;
    }

    /** The frame's body: the outcome, or IntrinsicsKt.getCOROUTINE_SUSPENDED(). */
    protected Object invokeSuspend(Object result) throws Throwable {
        return this.result = result;
    }

    public void resumeWith(Object r) {
        Object outcome;
        try {
            outcome = invokeSuspend(r);
        } catch (Throwable t) {
            outcome = new FailureResult(t);
        }
        if (outcome != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            undispatchedContext = null;
            if (completion != null) {
                completion.resumeWith(outcome);
            }
        }
    }

    /** This frame wrapped for the context's dispatcher (cached), or itself when there is none. */
    public ContinuationBase intercepted() {
        if (intercepted == null) {
            Object d = savedContext == null ? null : savedContext.lookup(ContextKeys.DISPATCHER);
            intercepted = d instanceof Dispatcher ? new DispatchedResumable((Dispatcher) d, this) : this;
        }
        return intercepted;
    }
}
