/*
 * Holds an AES-CTR-HMAC AEAD key as final fields: its parameters, the AES and HMAC key material,
 * the output prefix and an optional id requirement, stored as given without checks.
 */
package unnamed;

/** An AES-CTR-HMAC AEAD key, as built by ParamsBuilder.buildKey. */
public final class AesCtrHmacAeadKey {
    public final AesCtrHmacAeadParameters parameters;
    public final KeyMaterial aesKey;
    public final KeyMaterial hmacKey;
    public final ByteStrings outputPrefix;
    /**
     * Integer rather than int, so it can hold null.
     */
    public final Integer idRequirement;

    public AesCtrHmacAeadKey(AesCtrHmacAeadParameters parameters, KeyMaterial aesKey, KeyMaterial hmacKey, ByteStrings outputPrefix, Integer idRequirement) {
        this.parameters = parameters;
        this.aesKey = aesKey;
        this.hmacKey = hmacKey;
        this.outputPrefix = outputPrefix;
        this.idRequirement = idRequirement;
    }
}
