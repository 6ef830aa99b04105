/*
 * Holds string contents as raw bytes and decodes them on demand, choosing the charset from the
 * tag.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/** A character string: UTF8String (tag 12), BMPString (30) or a one-byte-per-char string tag. */
public class DerString extends OctetValue implements StringValue {
    public DerString(int tag, byte[] contents) {
        super(tag, contents);
    }

    public DerString(String text) {
        super(12, text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String asString() {
        // Any tag other than 12 or 30 is read as one byte per char through ISO-8859-1.
        return new String(data, tag == 12 ? StandardCharsets.UTF_8 : tag == 30 ? StandardCharsets.UTF_16BE : StandardCharsets.ISO_8859_1);
    }

    @Override
    public String toString() {
        return asString();
    }
}
