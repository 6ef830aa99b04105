package unnamed;

/** State-machine frame of awaitClose: label (sign bit = re-entry), its result and the saved close action. */
public final class AwaitCloseContinuation extends ContinuationBase {
    public int label;
    public CoroutineContextHolder savedAction;

    public AwaitCloseContinuation(ContinuationBase completion) {
        super(completion);
    }

    @Override
    protected Object invokeSuspend(Object r) {
        result = r;
        label |= Integer.MIN_VALUE;
        return CommonHelpers.Companion.awaitClose2((ProducerChannel) savedContext.lookup(ContextKeys.JOB), savedAction, this);
    }
}
