package unnamed;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.HashMap;
import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;

/** Builds the JCA cipher and parameters of a key-transport algorithm. */
public class CipherFactory {
    /** Cipher for kind; options may map kind.name to another transformation. */
    public Cipher createCipher(KeyKind kind, HashMap options) throws InvalidAlgorithmParameterException {
        Object mapped = options == null ? null : options.get(kind.name);
        String name = mapped != null ? (String) mapped : kind.name;
        try {
            return Cipher.getInstance(name);
        } catch (GeneralSecurityException e) {
            throw new InvalidAlgorithmParameterException("cannot create cipher " + name + ": " + e.getMessage(), e);
        }
    }

    /** The descriptor's parameter spec as AlgorithmParameters, or null when it has none. */
    public AlgorithmParameters createParameters(Descriptor descriptor) throws InvalidAlgorithmParameterException {
        if (descriptor.params == null) {
            return null;
        }
        String name = descriptor.params instanceof OAEPParameterSpec ? "OAEP" : algorithmName(descriptor.kind);
        try {
            AlgorithmParameters parameters = AlgorithmParameters.getInstance(name);
            parameters.init(descriptor.params);
            return parameters;
        } catch (GeneralSecurityException e) {
            throw new InvalidAlgorithmParameterException("cannot create parameters " + name + ": " + e.getMessage(), e);
        }
    }

    /** JCA algorithm name of a kind: its name up to any '/' ("AES/GCM/NoPadding" gives "AES"). */
    public static String algorithmName(KeyKind kind) {
        int slash = kind.name.indexOf('/');
        return slash < 0 ? kind.name : kind.name.substring(0, slash);
    }
}
