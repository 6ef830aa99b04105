/*
 * Declares the operations of a byte source: reads, peek, skips, full reads, end test, position and
 * close. Every operation except getPosition may throw IOException.
 */
package unnamed;

import java.io.IOException;

/** A readable byte source (the interface StreamAdapter puts over a ByteStream). */
public interface ReadableStream {
    boolean isAtEnd() throws IOException;

    void close() throws IOException;

    void skipOne(int n) throws IOException;

    byte[] readFully(int length) throws IOException;

    void skipBytes(byte[] array, int n) throws IOException;

    int read(byte[] b, int off, int len) throws IOException;

    long getPosition();

    int read() throws IOException;

    void skipBuffer(byte[] array) throws IOException;

    int read(byte[] b) throws IOException;

    int peek() throws IOException;
}
