package unnamed;

/** A thread's loop for unconfined resumes (≈ EventLoop): useCount counts unconfined uses in its high 32 bits; queue holds tasks parked while busy. */
public final class EventLoop {
    public long useCount;
    public TaskQueue queue;

    public void incrementUseCount(boolean unconfined) {
        useCount += unconfined ? 1L << 32 : 1;
    }

    /** Leaves an unconfined use. */
    public void decrementUseCount() {
        useCount -= 1L << 32;
    }

    public boolean processNextUnconfined() {
        Runnable task = queue == null ? null : queue.pollFirst();
        if (task == null) {
            return false;
        }
        task.run();
        return true;
    }
}
