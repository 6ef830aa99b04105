package unnamed;

/** Immutable bytes read by index (a protobuf ByteString). */
public class CodedInput extends ByteStrings {
    public CodedInput(byte[] data) {
        super(data.clone());
    }

    public int size() {
        return data.length;
    }

    public byte byteAt(int index) {
        return data[index];
    }
}
