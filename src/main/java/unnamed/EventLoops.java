/*
 * Each thread gets its own EventLoop, created on its first call to current().
 */
package unnamed;

/** The per-thread EventLoop. */
public final class EventLoops {
    private static final ThreadLocal<EventLoop> LOOPS = ThreadLocal.withInitial(EventLoop::new);

    private EventLoops() {
    }

    public static EventLoop current() {
        return LOOPS.get();
    }
}
