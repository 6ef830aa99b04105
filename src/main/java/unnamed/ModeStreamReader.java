/*
 * Decodes a tagged value from the reader in one of two modes fixed at construction. In raw mode,
 * nested elements are read through TaggedObjects. Otherwise, the reader's buffered bytes become an
 * octet payload wrapped in a tagged primitive.
 */
package unnamed;

import java.io.IOException;

public final class ModeStreamReader extends ContextDecoder {
    public final boolean raw;

    public ModeStreamReader(int tagLimit, int lengthLimit, boolean raw, Decoder reader) {
        super(tagLimit, lengthLimit, reader);
        this.raw = raw;
    }

    @Override
    public final DerValue decodeValue() throws IOException {
        int tagLimit = this.tag;
        int lengthLimit = this.length;
        if (!raw) {
            byte[] bytes = reader.input.toByteArray();
            OctetValue octets = new OctetValue(bytes);
            TaggedPrimitive tagged = new TaggedPrimitive(4, tagLimit, lengthLimit, octets, 2);
            // Only a tag of 64 gets an extra ApplicationTagged wrapper; every other tag returns
            // the primitive as it is.
            if (tagLimit != 64) {
                return tagged;
            }
            return new ApplicationTagged(tagged);
        }
        return TaggedObjects.create(tagLimit, lengthLimit, reader.readElements());
    }
}
