package unnamed;

/** Installs a context's thread element (≈ ThreadContextKt): ThreadLocal element t gets the context's value for key t. */
public final class ThreadContexts {
    public static final Object NO_CHANGE = new Marker("NO_THREAD_ELEMENTS", 6);

    private ThreadContexts() {
    }

    /** Sets the element's value for this thread; the old state for restoreContext, or NO_CHANGE. */
    @SuppressWarnings("unchecked")
    public static Object updateContext(ExecutionContext context, Object countOrElement) {
        if (!(countOrElement instanceof ThreadLocal)) {
            return NO_CHANGE;
        }
        ThreadLocal<Object> t = (ThreadLocal<Object>) countOrElement;
        Object[] old = {t, t.get()};
        t.set(context.lookup(t));
        return old;
    }

    @SuppressWarnings("unchecked")
    public static void restoreContext(ExecutionContext context, Object oldState) {
        if (oldState instanceof Object[]) {
            Object[] old = (Object[]) oldState;
            ((ThreadLocal<Object>) old[0]).set(old[1]);
        }
    }
}
