/*
 * Holds the raw content bytes of an ASN.1 UTCTime value and writes them under universal tag 0x17.
 * Equality, hashing and text form all work on those same bytes.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public final class DerUtcTime extends DerValue {

    public final byte[] bytes;

    public DerUtcTime(final byte[] bytes) {
        super();
        // At least two bytes are required, and both must be ASCII digits. A shorter array, or a
        // first or second byte outside '0'..'9', is reported through
        // ErrorThrower.throwIllegalArgument.
        if (bytes.length < 2) {
            ErrorThrower.throwIllegalArgument("UTCTime string too short");
        }
        this.bytes = bytes;
        if (!(((bytes.length > 0) && (bytes[0] >= '0' && bytes[0] <= '9')) && bytes.length > 1 && (bytes[1] >= '0' && bytes[1] <= '9'))) {
            ErrorThrower.throwIllegalArgument("illegal characters in UTCTime string");
        }
    }

    @Override
    public final int encodedLength(final boolean definiteLength) {
        // The result is the full encoded size that DerWriter computes from the content length, not
        // the content length itself.
        return DerWriter.encodedLength(this.bytes.length, definiteLength);
    }

    @Override
    public final void encode(final DerWriter writer, final boolean explicit) throws IOException {
        writer.writeEncoded(0x17, explicit, this.bytes);
    }

    @Override
    public final boolean isConstructed() {
        return false;
    }

    @Override
    public final boolean valueEquals(final DerValue derValue) {
        // Two values are equal only when both are UTCTime values with byte-for-byte identical
        // content. hashCode uses the same bytes, so it stays consistent with this test.
        return derValue instanceof DerUtcTime &&
                Arrays.equals(this.bytes, ((DerUtcTime) derValue).bytes);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.bytes);
    }

    @Override
    public final String toString() {
        return HexUtil.format(this.bytes);
    }
}
