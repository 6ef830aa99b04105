package unnamed;

import kotlin.Unit;

/** Close handler of awaitClose: resumes the waiting task with Unit. */
public final class ResumeOnClose {
    public final CancellableTask task;

    public ResumeOnClose(CancellableTask task) {
        this.task = task;
    }

    public void invoke(Throwable cause) {
        task.resumeWith(Unit.INSTANCE);
    }
}
