/*
 * Adapts a ByteStream to ReadableStream by forwarding every call to the wrapped source, which owns
 * the position and the end-of-data state. All reads and skips pass straight through except
 * readFully, which loops until the requested count arrives. Closing the adapter closes the source.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

public final class StreamAdapter implements ReadableStream
{
    public final ByteStream source;
    
    public StreamAdapter(final ByteStream source) {
        this.source = source;
    }
    
    @Override
    public boolean isAtEnd() throws IOException {
        return this.source.isExhausted();
    }
    
    @Override
    public void close() throws IOException {
        this.source.close();
    }
    
    @Override
    public void skipOne(final int count) throws IOException {
        this.source.skip(1);
    }
    
    @Override
    public byte[] readFully(final int length) throws IOException {
        // A single source read may return fewer bytes than asked for, so the loop keeps filling
        // the remaining tail. For example, with length 10 and reads of 6 then 4, it returns after
        // two calls. A negative count before the buffer is full throws EOFException. The body
        // always runs once, so even length 0 makes one read call.
        final byte[] buffer = new byte[length];
        int offset = 0;
        do {
            final int read = this.source.read(buffer, offset, length - offset);
            if (read < 0) {
                throw new EOFException();
            }
            offset += read;
        } while (offset < length);
        return buffer;
    }
    
    @Override
    public void skipBytes(final byte[] buffer, final int count) throws IOException {
        // The buffer is never written; only count bytes are skipped.
        this.source.skip(count);
    }
    
    @Override
    public int read(final byte[] buffer, final int offset, final int length) throws IOException {
        return this.source.read(buffer, offset, length);
    }
    
    @Override
    public long getPosition() {
        return this.source.position;
    }
    
    @Override
    public int read() throws IOException {
        return this.source.read();
    }
    
    @Override
    public void skipBuffer(final byte[] array) throws IOException {
        // Only the array's length is used, as the number of bytes to skip.
        this.source.skip(array.length);
    }
    
    @Override
    public int read(final byte[] array) throws IOException {
        // Fills from offset 0 and may return fewer than array.length bytes, or a negative count at
        // the end.
        return this.source.read(array, 0, array.length);
    }
    
    @Override
    public int peek() throws IOException {
        return this.source.peek();
    }
}
