package unnamed;

import java.io.IOException;

/** A primitive value holding raw contents: an OCTET STRING, or another universal tag. */
public class OctetValue extends DerValue {
    public final int tag;
    public final byte[] data;

    public OctetValue(byte[] data) {
        this(4, data);
    }

    public OctetValue(int tag, byte[] data) {
        this.tag = tag;
        this.data = data;
    }

    @Override
    public void encode(DerWriter writer, boolean withTag) throws IOException {
        if (withTag) {
            writer.writeTag(0, tag);
        }
        writer.writeEncoded(0, false, data);
    }

    @Override
    public boolean isConstructed() {
        return false;
    }
}
