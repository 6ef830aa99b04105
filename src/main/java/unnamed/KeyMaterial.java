/*
 * Stores secret key bytes as a ByteStrings built by copyFrom in the constructor.
 */
package unnamed;

/** Secret key bytes. */
public class KeyMaterial {
    public final ByteStrings bytes;

    public KeyMaterial(byte[] bytes) {
        this.bytes = ByteStrings.copyFrom(bytes);
    }
}
