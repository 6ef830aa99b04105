package unnamed;

/** An AES-CTR-HMAC AEAD key, as built by ParamsBuilder.buildKey. */
public final class AesCtrHmacAeadKey {
}
