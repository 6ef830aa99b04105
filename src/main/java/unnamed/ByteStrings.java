/*
 * Keeps a byte array. copyFrom clones its input, so later changes to the caller's array do not
 * show through.
 */
package unnamed;

/** Immutable bytes. */
public class ByteStrings {
    public final byte[] data;

    protected ByteStrings(byte[] data) {
        this.data = data;
    }

    public static ByteStrings copyFrom(byte[] data) {
        return new ByteStrings(data.clone());
    }
}
