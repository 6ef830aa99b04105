/*
 * Puts the getInstance factories of seven JCA engine classes behind one create method, so a caller
 * holding a constant can create engines by algorithm name and optional provider.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Signature;
import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;

/** Creates a JCA engine object by algorithm name from a provider (null: the default one). */
public interface ProviderEngine {
    /**
     * Each constant is a lambda. A null provider uses the default provider lookup, and otherwise
     * the given Provider object; getInstance failures such as NoSuchAlgorithmException propagate
     * as GeneralSecurityException.
     */
    ProviderEngine CIPHER = (a, p) -> p == null ? Cipher.getInstance(a) : Cipher.getInstance(a, p);
    ProviderEngine MAC = (a, p) -> p == null ? Mac.getInstance(a) : Mac.getInstance(a, p);
    ProviderEngine SIGNATURE = (a, p) -> p == null ? Signature.getInstance(a) : Signature.getInstance(a, p);
    ProviderEngine MESSAGE_DIGEST = (a, p) -> p == null ? MessageDigest.getInstance(a) : MessageDigest.getInstance(a, p);
    ProviderEngine KEY_AGREEMENT = (a, p) -> p == null ? KeyAgreement.getInstance(a) : KeyAgreement.getInstance(a, p);
    ProviderEngine KEY_FACTORY = (a, p) -> p == null ? KeyFactory.getInstance(a) : KeyFactory.getInstance(a, p);
    ProviderEngine KEY_PAIR_GENERATOR = (a, p) -> p == null ? KeyPairGenerator.getInstance(a) : KeyPairGenerator.getInstance(a, p);

    /**
     * The result is typed Object, so the caller casts it to the engine class of the constant used,
     * e.g. Cipher for CIPHER.
     */
    Object create(String algorithm, Provider provider) throws GeneralSecurityException;
}
