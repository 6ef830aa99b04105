/*
 * Wraps an InputStream with one byte of pushback so callers can look ahead, and adds every byte
 * read or skipped to position. peek reads a byte and then unreads it, so it never moves position.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/** A buffered byte source (okio BufferedSource-like) that counts the bytes consumed in position. */
public class ByteStream {
    public final PushbackInputStream in;
    public long position;

    public ByteStream(InputStream in) {
        // A pushback buffer of one byte is all that peek needs.
        this.in = new PushbackInputStream(in, 1);
    }

    public boolean isExhausted() throws IOException {
        return peek() < 0;
    }

    public void close() throws IOException {
        in.close();
    }

    /** Skips exactly n bytes, or throws EOFException. */
    public void skip(long n) throws IOException {
        while (n > 0) {
            long k = in.skip(n);
            // skip may return 0 before the end of the stream, so a single read tells a stall from
            // EOF; that one byte counts as one skipped.
            if (k <= 0) {
                if (in.read() < 0) {
                    throw new EOFException();
                }
                k = 1;
            }
            n -= k;
            position += k;
        }
    }

    public int read(byte[] b, int off, int len) throws IOException {
        int n = in.read(b, off, len);
        if (n > 0) {
            position += n;
        }
        return n;
    }

    public int read() throws IOException {
        int b = in.read();
        if (b >= 0) {
            position++;
        }
        return b;
    }

    public int peek() throws IOException {
        int b = in.read();
        if (b >= 0) {
            in.unread(b);
        }
        return b;
    }
}
