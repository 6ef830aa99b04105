/*
 * Gives ASN.1 values byte-level identity: encoded, equals and hashCode all run encode into a fresh
 * buffer, so two values are equal when their DER bytes match.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

/** An ASN.1 value with a DER encoding; equal when the encodings are. */
public abstract class DerValue implements ValueSupplier {
    public abstract void encode(DerWriter writer, boolean withTag) throws IOException;

    public abstract boolean isConstructed();

    /**
     * Measures by building the full encoding, so it costs as much as encoding.
     */
    public int encodedLength(boolean withTag) throws IOException {
        return encoding(withTag).length;
    }

    public boolean valueEquals(DerValue other) {
        try {
            // A value that fails to encode compares unequal here and hashes to 0 below.
            return Arrays.equals(encoded(), other.encoded());
        } catch (IOException e) {
            return false;
        }
    }

    public byte[] encoded() throws IOException {
        return encoding(true);
    }

    private byte[] encoding(boolean withTag) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        encode(new DerWriter(out), withTag);
        return out.toByteArray();
    }

    @Override
    public DerValue getValue() {
        return this;
    }

    /** Parses exactly one encoded value. */
    public static DerValue fromByteArray(byte[] bytes) throws IOException {
        Decoder decoder = new Decoder(bytes);
        DerValue value = decoder.readElement();
        // Rejects empty input and any bytes left after the first element.
        if (value == null || decoder.input.available() > 0) {
            throw new IOException(value == null ? "no value" : "extra data after value");
        }
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof DerValue && valueEquals((DerValue) o);
    }

    @Override
    public int hashCode() {
        try {
            return Arrays.hashCode(encoded());
        } catch (IOException e) {
            return 0;
        }
    }
}
