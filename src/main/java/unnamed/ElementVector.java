/*
 * Encodes a list of values as one constructed element: each element's full encoding, tag included,
 * is joined in order and then wrapped under tag.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** An ordered list of values; encodes as a SEQUENCE (tag 16). */
public class ElementVector extends DerValue {
    public final int tag;
    public final ValueSupplier[] elements;

    public ElementVector(ValueSupplier... elements) {
        this(16, elements);
    }

    protected ElementVector(int tag, ValueSupplier[] elements) {
        this.tag = tag;
        this.elements = elements;
    }

    @Override
    public void encode(DerWriter writer, boolean withTag) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (ValueSupplier e : elements) {
            out.write(e.getValue().encoded());
        }
        // 32 is the constructed bit, so a SEQUENCE's identifier is 48 and a SET's is 49; elements
        // stay in the given order.
        writer.writeEncoded(32 | tag, withTag, out.toByteArray());
    }

    @Override
    public boolean isConstructed() {
        return true;
    }
}
