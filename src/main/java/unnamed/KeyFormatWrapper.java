package unnamed;

/** A serializer registration keyed by a key-format class. */
public class KeyFormatWrapper extends KeyManagerWrapper {
    public KeyFormatWrapper(Class formatClass) {
        super(formatClass);
    }
}
