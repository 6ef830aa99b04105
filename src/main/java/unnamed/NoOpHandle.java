package unnamed;

/** Handle of a registration that never happened (≈ NonDisposableHandle). */
public final class NoOpHandle implements Handle {
    public static final NoOpHandle INSTANCE = new NoOpHandle();

    private NoOpHandle() {
    }
}
