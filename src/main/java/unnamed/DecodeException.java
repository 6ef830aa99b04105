package unnamed;

/** Unchecked decoding failure; kind 0: ASN.1 parsing, 1: hex decoding. */
public class DecodeException extends IllegalStateException {
    public final int kind;
    public Throwable underlying;

    public DecodeException(String message, int kind) {
        super(message);
        this.kind = kind;
    }

    @Override
    public synchronized Throwable getCause() {
        return underlying;
    }
}
