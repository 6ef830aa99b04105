/*
 * Parses DER bytes one element at a time. readElement reads the identifier, the length and the
 * contents, then decodes the contents with a new Decoder over just those bytes, so nested
 * SEQUENCEs and SETs recurse through readElements. readElements loops until the input runs out,
 * and decodeTagged wraps that list for a given tag class and number.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;

/** Reads DER elements from bytes. */
public class Decoder {
    public final ByteArrayReader input;

    public Decoder(byte[] bytes) {
        this.input = new ByteArrayReader(bytes);
    }

    /** The rest of the input as the contents of a constructed tagged value. */
    public DerValue decodeTagged(int tagClass, int tagNo) throws IOException {
        return TaggedObjects.create(tagClass, tagNo, readElements());
    }

    /**
     * Collects elements until readElement returns null, so an empty input gives an empty vector.
     */
    public ElementVector readElements() throws IOException {
        ArrayList<DerValue> list = new ArrayList<>();
        for (DerValue v; (v = readElement()) != null; ) {
            list.add(v);
        }
        return new ElementVector(list.toArray(new DerValue[0]));
    }

    /** The next element, or null at the end of the input. */
    public DerValue readElement() throws IOException {
        int id = input.read();
        if (id < 0) {
            return null;
        }
        // The low five bits are the tag number; 31 means the number follows in base 128, seven
        // bits per byte, for as long as the top bit is set (0x81 0x05 gives 1 << 7 | 5 = 133).
        int tagNo = id & 31;
        if (tagNo == 31) {
            tagNo = 0;
            int b;
            do {
                b = next();
                tagNo = tagNo << 7 | b & 127;
            } while (b > 127);
        }
        int length = next();
        // Long form: the low seven bits count the length bytes, and only 1 to 4 are accepted (0x82
        // 0x01 0x00 gives n = 2, length 256).
        if (length > 127) {
            int n = length - 128;
            if (n < 1 || n > 4) {
                throw new IOException("unsupported length encoding");
            }
            for (length = 0; n > 0; n--) {
                length = length << 8 | next();
            }
        }
        // A four-byte length can overflow to a negative int; that is rejected here along with any
        // length past the remaining input.
        if (length < 0 || length > input.available()) {
            throw new IOException("length out of bounds: " + length);
        }
        byte[] c = new byte[length];
        input.read(c, 0, length);
        Decoder sub = new Decoder(c);
        boolean constructed = (id & 32) != 0;
        // Any class other than universal goes to ModeStreamReader together with its class bits.
        if ((id & 192) != 0) {
            return new ModeStreamReader(id & 192, tagNo, constructed, sub).decodeValue();
        }
        if (constructed) {
            if (tagNo == 16) {
                return sub.readElements();
            }
            if (tagNo == 17) {
                return new ElementSet(sub.readElements().elements);
            }
            throw new IOException("unknown constructed tag " + tagNo);
        }
        // Value constructors that reject their contents with IllegalArgumentException surface as
        // IOException.
        try {
            switch (tagNo) {
                case 6:
                    return new AttributeType(c);
                case 23:
                    return new DerUtcTime(c);
                case 12: case 18: case 19: case 20: case 22: case 26: case 30:
                    return new DerString(tagNo, c);
                default:
                    return new OctetValue(tagNo, c);
            }
        } catch (IllegalArgumentException e) {
            throw new IOException("corrupted value: " + e.getMessage(), e);
        }
    }

    private int next() throws IOException {
        int b = input.read();
        if (b < 0) {
            throw new EOFException("truncated element");
        }
        return b;
    }
}
