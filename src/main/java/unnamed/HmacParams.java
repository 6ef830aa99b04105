/*
 * Holds an HMAC configuration as immutable public fields set once by the constructor: key and tag
 * sizes in bytes (boxed, so they may be null), the output-prefix variant and the hash type.
 */
package unnamed;

/** HMAC parameters built by ParamsBuilder.buildParameters. */
public final class HmacParams {
    public final Integer keySizeBytes;
    public final Integer tagSizeBytes;
    public final ParametersVariant variant;
    public final HashType hashType;

    public HmacParams(Integer keySizeBytes, Integer tagSizeBytes, ParametersVariant variant, HashType hashType) {
        this.keySizeBytes = keySizeBytes;
        this.tagSizeBytes = tagSizeBytes;
        this.variant = variant;
        this.hashType = hashType;
    }
}
