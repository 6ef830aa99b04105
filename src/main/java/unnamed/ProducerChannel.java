package unnamed;

/** A producer coroutine (≈ ProducerScope): an active job with a channel whose close runs the one registered close handler. */
public class ProducerChannel extends JobCore {
    private ResumeOnClose handler;
    private boolean closed;
    private Throwable closeCause;

    public ProducerChannel() {
        super(true);
    }

    /** Registers the close handler (only one); on a closed channel it runs at once. */
    public void onClose(ResumeOnClose h) {
        synchronized (this) {
            if (handler != null) {
                throw new IllegalStateException("Another handler was already registered: " + handler);
            }
            handler = h;
            if (!closed) {
                return;
            }
        }
        h.invoke(closeCause);
    }

    /** Closes the channel and runs the close handler; false when already closed. */
    public boolean close(Throwable cause) {
        ResumeOnClose h;
        synchronized (this) {
            if (closed) {
                return false;
            }
            closed = true;
            closeCause = cause;
            h = handler;
        }
        if (h != null) {
            h.invoke(cause);
        }
        return true;
    }
}
