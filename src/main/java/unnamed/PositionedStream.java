package unnamed;

import java.io.BufferedInputStream;
import java.io.EOFException;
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
        while (position > 0) {
            long k = stream.skip(position);
            if (k <= 0) {
                if (stream.read() < 0) {
                    throw new EOFException();
                }
                k = 1;
            }
            position -= k;
        }
    }

    public int read(byte[] b, int off, int len) throws IOException {
        return stream.read(b, off, len);
    }
}
