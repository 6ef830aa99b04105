package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** Runs a plain handler once, at cancellation or else at completion (≈ InvokeOnCancelling). */
public final class InvokeOnCancellingNode extends CancellingNode {
    private final JobNode handler;
    private final AtomicBoolean invoked = new AtomicBoolean();

    public InvokeOnCancellingNode(JobNode handler) {
        this.handler = handler;
    }

    @Override
    public void handle(Throwable cause) {
        if (invoked.compareAndSet(false, true)) {
            handler.handle(cause);
        }
    }
}
