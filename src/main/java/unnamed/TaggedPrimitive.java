/*
 * Encodes a value under a context tag: explicit forms write the outer tag and then the inner
 * value's complete encoding, while implicit forms write the outer tag and only the inner value's
 * contents.
 */
package unnamed;

import java.io.IOException;

/** A value under a class/number tag; explicitness 1 or 3 wraps its whole encoding, 2 or 4 replaces its tag. */
public class TaggedPrimitive extends DerValue {
    public final int explicitness;
    public final int tagClass;
    public final int tagNo;
    public final DerValue obj;
    /** Encoding kind: 2 = definite length. */
    public final int kind;

    public TaggedPrimitive(int explicitness, int tagClass, int tagNo, DerValue obj, int kind) {
        this.explicitness = explicitness;
        this.tagClass = tagClass;
        this.tagNo = tagNo;
        this.obj = obj;
        this.kind = kind;
    }

    public boolean isExplicit() {
        return explicitness % 2 == 1;
    }

    @Override
    public boolean isConstructed() {
        // An explicit tag always encloses a full encoding, so it is constructed; an implicit one
        // takes the inner value's form.
        return isExplicit() || obj.isConstructed();
    }

    @Override
    public void encode(DerWriter writer, boolean withTag) throws IOException {
        if (withTag) {
            // 32 is the constructed bit ORed into the class bits.
            writer.writeTag(tagClass | (isConstructed() ? 32 : 0), tagNo);
        }
        if (isExplicit()) {
            writer.writeEncoded(0, false, obj.encoded());
        } else {
            // Passing false drops the inner tag, so only its contents follow the outer tag.
            obj.encode(writer, false);
        }
    }
}
