package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/** Writes DER: identifier, definite length, contents. */
public class DerWriter {
    public final OutputStream out;

    public DerWriter(OutputStream out) {
        this.out = out;
    }

    /** Length of a one-byte tag (if withTag), the length octets and the contents. */
    public static int encodedLength(int contentLength, boolean withTag) {
        int n = withTag ? 2 : 1;
        if (contentLength > 127) {
            for (int l = contentLength; l != 0; l >>>= 8) {
                n++;
            }
        }
        return n + contentLength;
    }

    /** Identifier octets: flags (class, constructed bit) and tag number, high numbers in base 128. */
    public void writeTag(int flags, int tagNo) throws IOException {
        if (tagNo < 31) {
            out.write(flags | tagNo);
            return;
        }
        out.write(flags | 31);
        int shift = 28;
        while (shift > 0 && tagNo >>> shift == 0) {
            shift -= 7;
        }
        for (; shift > 0; shift -= 7) {
            out.write(tagNo >>> shift & 127 | 128);
        }
        out.write(tagNo & 127);
    }

    public void writeEncoded(int tag, boolean withTag, byte[] contents) throws IOException {
        if (withTag) {
            out.write(tag);
        }
        int length = contents.length;
        if (length > 127) {
            int n = encodedLength(length, false) - length - 1;
            out.write(128 | n);
            while (n-- > 0) {
                out.write(length >>> 8 * n);
            }
        } else {
            out.write(length);
        }
        out.write(contents);
    }
}
