package unnamed;

/** Final state / parked result of a failure (≈ CompletedExceptionally). */
public final class FailedState {
    public final Throwable cause;
    public final boolean handled;

    public FailedState(Throwable cause, boolean handled) {
        this.cause = cause;
        this.handled = handled;
    }

    @Override
    public String toString() {
        return "FailedState[" + cause + ']';
    }
}
