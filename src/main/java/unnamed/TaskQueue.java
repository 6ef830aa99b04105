package unnamed;

import java.util.ArrayDeque;

/** FIFO of tasks parked on an EventLoop. */
public final class TaskQueue extends ArrayDeque<Runnable> {
}
