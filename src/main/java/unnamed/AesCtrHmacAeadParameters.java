package unnamed;

/** AES-CTR-HMAC AEAD parameters: key sizes in bytes and output-prefix variant. */
public final class AesCtrHmacAeadParameters {
    public final int aesKeySize;
    public final int hmacKeySize;
    public final ParametersVariant variant;

    public AesCtrHmacAeadParameters(int aesKeySize, int hmacKeySize, ParametersVariant variant) {
        this.aesKeySize = aesKeySize;
        this.hmacKeySize = hmacKeySize;
        this.variant = variant;
    }
}
