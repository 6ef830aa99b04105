/*
 * Represents an inclusive int progression and iterates it through IntProgressIterator.
 */
package unnamed;

import java.util.Iterator;
import kotlin.ranges.IntProgression;

/** Inclusive int progression first..last by step (= kotlin.ranges.IntProgression/IntRange). */
public class IntRange implements Iterable<Integer> {
    /**
     * This range is empty because its first value 1 is above its last value 0 and the step is
     * positive.
     */
    public static final IntRange EMPTY = new IntRange(1, 0, 1);
    public final int first;
    public final int last;
    public final int step;

    public IntRange(int first, int last, int step) {
        this.first = first;
        // last is snapped to the final value the progression actually reaches, e.g. 1..10 step 4
        // stores 9, so the iterator's equality test on last can end iteration.
        this.last = IntProgression.Companion.fromClosedRange(first, last, step).getLast();
        this.step = step;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new IntProgressIterator(first, last, step);
    }
}
