package unnamed;

/** An algorithm kind, named by its JCA name or transformation. */
public class KeyKind {
    public final String name;

    public KeyKind(String name) {
        this.name = name;
    }
}
