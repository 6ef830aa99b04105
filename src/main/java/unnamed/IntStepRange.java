package unnamed;

/** = IntRange. */
public final class IntStepRange extends IntRange {
    public IntStepRange(int first, int last, int step) {
        super(first, last, step);
    }
}
