package unnamed;

/** A serializer registration keyed by a key class. */
public class KeyManagerWrapper {
    public final Class keyClass;

    public KeyManagerWrapper(Class keyClass) {
        this.keyClass = keyClass;
    }
}
