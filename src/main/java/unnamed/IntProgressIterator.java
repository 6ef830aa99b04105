/*
 * Iterates an inclusive int progression from first towards last by step, and returns last itself
 * as the final value.
 */
package unnamed;

import java.util.NoSuchElementException;
import kotlin.collections.IntIterator;

/** = kotlin.ranges.IntProgressionIterator, with its state in public fields. */
public class IntProgressIterator extends IntIterator {
    public final int step;
    public final int last;
    public boolean hasNext;
    public int next;

    public IntProgressIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        // The progression is empty when step points away from last, e.g. first 5, last 1, step 1;
        // next is then parked at last.
        this.hasNext = step > 0 ? first <= last : first >= last;
        this.next = hasNext ? first : last;
    }

    @Override
    public boolean hasNext() {
        return hasNext;
    }

    @Override
    public int nextInt() {
        int value = next;
        // Returning last ends iteration by clearing hasNext, so last must be reachable from first
        // in whole steps. A further call, or any call on an empty progression, throws because next
        // stays at last.
        if (value == last) {
            if (!hasNext) {
                throw new NoSuchElementException();
            }
            hasNext = false;
        } else {
            next += step;
        }
        return value;
    }
}
