package unnamed;

/** Links a child job to its parent (≈ ChildHandleNode): the parent's cancellation cancels the child. */
public final class ChildNode extends CancellingNode {
    public final JobCore child;

    public ChildNode(JobCore child) {
        this.child = child;
    }

    @Override
    public void handle(Throwable cause) {
        child.cancel(job.cancellationException());
    }
}
