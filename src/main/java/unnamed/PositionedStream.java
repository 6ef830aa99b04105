package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/** An InputStream that can seek to any absolute position (marked at its start, reset and skipped). */
public class PositionedStream {
    public final InputStream stream;

    public PositionedStream(InputStream in) {
        stream = in.markSupported() ? in : new BufferedInputStream(in);
        stream.mark(Integer.MAX_VALUE);
    }

    public void seek(long position) throws IOException {
        stream.reset();
        // ByteStream.skip skips exactly that many bytes of the stream, or throws EOFException.
        new ByteStream(stream).skip(position);
    }

    public int read(byte[] b, int off, int len) throws IOException {
        return stream.read(b, off, len);
    }
}
