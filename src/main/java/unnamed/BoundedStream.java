package unnamed;

import java.io.ByteArrayInputStream;

/** An input stream over a bounded run of bytes (one definite-length content). */
public abstract class BoundedStream extends ByteArrayInputStream {
    protected BoundedStream(byte[] bytes) {
        super(bytes);
    }
}
