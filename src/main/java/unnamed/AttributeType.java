/*
 * Holds an object identifier as its dotted string and converts it to and from DER contents. The
 * byte constructor decodes base-128 arcs, and encode writes them back under tag 6. Equality and
 * hashing both go by the string.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** An object identifier in dotted form, e.g. "2.5.4.3" (tag 6). */
public class AttributeType extends DerValue {
    public final String id;

    public AttributeType(String id) {
        this.id = id;
    }

    /** Decodes DER contents. */
    public AttributeType(byte[] contents) {
        this(text(contents));
    }

    private static String text(byte[] contents) {
        StringBuilder s = new StringBuilder();
        long v = 0;
        for (byte b : contents) {
            // Each byte adds seven bits; a byte with the top bit clear (b >= 0) ends an arc.
            v = v << 7 | b & 127;
            if (b >= 0) {
                if (s.length() == 0) {
                    // The first encoded value packs two arcs as 40*x+y with x at most 2; for
                    // example, 85 gives "2.5".
                    long first = Math.min(v / 40, 2);
                    s.append(first).append('.').append(v - 40 * first);
                } else {
                    s.append('.').append(v);
                }
                v = 0;
            }
        }
        return s.toString();
    }

    public boolean isEqual(AttributeType other) {
        return other != null && id.equals(other.id);
    }

    @Override
    public boolean valueEquals(DerValue other) {
        return other instanceof AttributeType && isEqual((AttributeType) other);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }

    @Override
    public void encode(DerWriter writer, boolean withTag) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String[] arcs = id.split("\\.");
        for (int i = 1; i < arcs.length; i++) {
            long v = Long.parseLong(arcs[i]) + (i == 1 ? 40 * Long.parseLong(arcs[0]) : 0);
            // Emits the higher 7-bit groups with the continuation bit 128 set, skipping leading
            // zero groups. The final group written below has that bit clear.
            for (int shift = 63; shift > 0; shift -= 7) {
                if (v >>> shift != 0) {
                    out.write((int) (v >>> shift) & 127 | 128);
                }
            }
            out.write((int) v & 127);
        }
        writer.writeEncoded(6, withTag, out.toByteArray());
    }

    @Override
    public boolean isConstructed() {
        return false;
    }
}
