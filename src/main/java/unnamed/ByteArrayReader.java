package unnamed;

import java.util.Arrays;

/** A bounded stream whose remaining bytes can be taken at once. */
public class ByteArrayReader extends BoundedStream {
    public ByteArrayReader(byte[] bytes) {
        super(bytes);
    }

    /** All remaining bytes; the stream is then at its end. */
    public synchronized byte[] toByteArray() {
        byte[] rest = Arrays.copyOfRange(buf, pos, count);
        pos = count;
        return rest;
    }
}
