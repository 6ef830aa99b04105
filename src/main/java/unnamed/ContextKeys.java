package unnamed;

/** Keys of context elements: the Job, the dispatcher, and the ThreadLocal whose value the context sets while it runs. */
public final class ContextKeys {
    public static final Object JOB = new Marker("Job", 6), DISPATCHER = new Marker("Dispatcher", 6),
            THREAD_LOCAL = new Marker("ThreadLocal", 6);

    private ContextKeys() {
    }
}
