/*
 * Adapts a PositionedStream to MediaDataSource for Android media APIs, reporting the size as
 * unknown (-1). After end of stream or an IOException, position becomes -1, so the next read seeks
 * without the forward-range check.
 */
package unnamed;

import android.media.MediaDataSource;

import java.io.IOException;
import java.io.InputStream;

// Keeps track of the current read position and seeks the source when a read
// starts somewhere else.
public final class InputStreamMediaSource extends MediaDataSource {
    public final PositionedStream source;
    public long position;

    public InputStreamMediaSource(PositionedStream source) {
        super();
        this.source = source;
    }

    @Override
    public final void close() {}

    @Override
    public final long getSize() {
        return -1;
    }

    @Override
    public final int readAt(long position, byte[] buff, int offset, int size) {
        InputStream stream = this.source.stream;
        if (size == 0) {
            return 0;
        }
        try {
            if (position < 0) {
                return -1;
            }
            if (this.position != position) {
                // With position 100 and 50 bytes available, a request at 150 or beyond returns -1
                // without seeking.
                if ((this.position >= 0) && (position >= this.position + stream.available())) {
                    // Seeking forward past available data
                    return -1;
                }
                this.source.seek(position);
                this.position = position;
            }
            // Each read is capped at what available() reports.
            int sizeToRead = (size > stream.available() ? stream.available() : size);
            int bytesRead = this.source.read(buff, offset, sizeToRead);
            if (bytesRead < 0) {
                // EOF
                this.position = -1;
                return -1;
            }
            this.position += bytesRead;
            return bytesRead;
        } catch (IOException e) {
            this.position = -1;
        }
        return -1;
    }
}
