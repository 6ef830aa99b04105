package unnamed;

import java.util.concurrent.Executor;

/** Coroutine dispatcher (≈ CoroutineDispatcher) running tasks on an Executor; without one it is unconfined. */
public class Dispatcher implements ExecutionContext {
    public final Executor executor;

    public Dispatcher(Executor executor) {
        this.executor = executor;
    }

    public boolean isDispatchNeeded() {
        return executor != null;
    }

    public void dispatch(ExecutionContext context, Runnable task) {
        executor.execute(task);
    }

    public Object lookup(Object key) {
        return key == ContextKeys.DISPATCHER ? this : null;
    }
}
