package unnamed;

/** A key-format function selected by kind (10: the AES-EAX key parser); also a log sink marker. */
public final class KeyFormatFactory {
    public final int kind;

    public KeyFormatFactory(int kind) {
        this.kind = kind;
    }
}
