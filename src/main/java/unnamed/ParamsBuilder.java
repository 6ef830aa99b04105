/*
 * Holds four untyped slots that each method casts back to its own types, so one builder serves
 * several jobs: assembling an AES-CTR-HMAC AEAD key, checking HMAC parameters, building Android
 * spanned text, unwrapping a secret key with a private key, locating the native library file and
 * conditional logging. A constructor or direct field writes fill the slots, and the caller then
 * calls only the method that matches that fill. Any other method fails on its casts or on its null
 * checks.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.LocaleSpan;
import android.text.style.TtsSpan;
import android.text.style.URLSpan;

import io.flutter.embedding.engine.FlutterJNI;

import java.io.File;
import java.nio.ByteBuffer;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.ProviderException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

public final class ParamsBuilder {
    /**
     * What each slot means depends on the method that reads it: for example, buildKey reads params
     * as the parameters and extra as the ID requirement, while buildParameters reads params as the
     * key size.
     */
    public Object params;
    public Object keyMaterial;
    public Object auxiliary;
    public Object extra;

    // variant 6: four empty maps
    // any other variant: a HashSet, a LibraryLoader and a LibraryInstaller
    public ParamsBuilder(int variant) {
        switch (variant) {
            case 6:
                this.params = new HashMap();
                this.keyMaterial = new HashMap();
                this.auxiliary = new HashMap();
                this.extra = new HashMap();
                return;
            // In this branch extra stays null, so logFormatted never forwards its string, and
            // keyMaterial holds the LibraryLoader that getNativeLibraryFile casts.
            default:
                LibraryLoader libLoader = new LibraryLoader(17);
                LibraryInstaller libraryInstaller = new LibraryInstaller(11);
                this.params = new HashSet();
                this.auxiliary = libraryInstaller;
                this.keyMaterial = libLoader;
                return;
        }
    }

    // Copies the four maps of the source
    public ParamsBuilder(KeyMapsSource keyMapsSource) {
        // Each HashMap copy is shallow: later puts or removes on this builder's maps leave the
        // source's maps unchanged, but the values inside are shared.
        this.params = new HashMap(keyMapsSource.params);
        this.keyMaterial = new HashMap(keyMapsSource.keyMaterial);
        this.auxiliary = new HashMap(keyMapsSource.auxiliary);
        this.extra = new HashMap(keyMapsSource.extra);
    }

    /**
     * keyMaterial and auxiliary refer to the same KeyBuffer object, so a change made through
     * either slot shows through the other; params holds the private key and extra starts as an
     * empty map.
     */
    public ParamsBuilder(PrivateKey privateKey) {
        this.auxiliary = new KeyBuffer();
        this.keyMaterial = this.auxiliary;
        this.extra = new HashMap();
        HashSet providers = ProviderSet.providers;
        this.params = privateKey;
    }

    /**
     * Checks in order that the parameters, the AES key material and the HMAC key material are
     * present, that both key lengths match the sizes in the parameters, and that an ID is given
     * exactly when the variant needs one; the output prefix is then derived from the variant and
     * the ID.
     */
    public AesCtrHmacAeadKey buildKey() {
        AesCtrHmacAeadParameters parameters = (AesCtrHmacAeadParameters) this.params;
        if (parameters == null) {
            ErrorThrower.throwGeneralSecurity("Cannot build without parameters");
            return null;
        }
        KeyMaterial keyMaterial = (KeyMaterial) this.keyMaterial;
        if (keyMaterial == null) {
            ErrorThrower.throwGeneralSecurity("Cannot build without key material");
            return null;
        }
        KeyMaterial auxiliary = (KeyMaterial) this.auxiliary;
        if (auxiliary == null) {
            ErrorThrower.throwGeneralSecurity("Cannot build without key material");
            return null;
        }
        // The AES key length must equal aesKeySize exactly, so with aesKeySize 16 a 32-byte key is
        // rejected; the next check applies the same rule to the HMAC key.
        int length = ((ByteStrings) keyMaterial.bytes).data.length;
        int aesKeySize = parameters.aesKeySize;
        if (aesKeySize != length) {
            ErrorThrower.throwGeneralSecurity("AES key size mismatch");
            return null;
        }
        if (parameters.hmacKeySize != ((ByteStrings) auxiliary.bytes).data.length) {
            ErrorThrower.throwGeneralSecurity("HMAC key size mismatch");
            return null;
        }
        ParametersVariant variant = parameters.variant;
        Object idRequirement = this.extra;
        // Passes only for NO_PREFIX with no ID, or for another variant with an ID. Trace:
        // NO_PREFIX with ID 5 passes here but fails the inner test and reports an ID the
        // parameters don't allow; TINK with a null ID fails here and reports the missing ID.
        if (variant == ParametersVariant.NO_PREFIX || ((Integer) idRequirement) != null) {
            if (variant != ParametersVariant.NO_PREFIX || ((Integer) idRequirement) == null) {
                ByteStrings outputPrefix;
                // A NO_PREFIX key adds no bytes to its outputs, so its prefix is empty.
                if (variant == ParametersVariant.NO_PREFIX) {
                    outputPrefix = ByteStrings.copyFrom(new byte[0]);
                } else if (variant == ParametersVariant.TINK) {
                    // The TINK prefix is a 0x01 byte followed by the ID as a big-endian int, so ID
                    // 0x01020304 gives 01 01 02 03 04. LEGACY differs only in its first byte,
                    // 0x00.
                    outputPrefix = ByteStrings.copyFrom(ByteBuffer.allocate(5).put((byte) 1).putInt(((Integer) idRequirement).intValue()).array());
                } else if (variant == ParametersVariant.LEGACY) {
                    outputPrefix = ByteStrings.copyFrom(ByteBuffer.allocate(5).put((byte) 0).putInt(((Integer) idRequirement).intValue()).array());
                } else {
                    // Reached by any variant other than NO_PREFIX, TINK or LEGACY.
                    ErrorThrower.throwIllegalState("Unknown AesCtrHmacAeadParameters.Variant: " + variant);
                    return null;
                }
                // The key keeps the same ID object that produced the prefix; it is null only for
                // NO_PREFIX.
                return new AesCtrHmacAeadKey(parameters, keyMaterial, auxiliary, outputPrefix, (Integer) idRequirement);
            }
            ErrorThrower.throwGeneralSecurity("Cannot create key with ID requirement with parameters without ID requirement");
            return null;
        }
        ErrorThrower.throwGeneralSecurity("Cannot create key without ID requirement with parameters with ID requirement");
        return null;
    }

    /**
     * Needs all four slots: params as the key size, keyMaterial as the tag size, auxiliary as the
     * hash type and extra as the variant, with sizes in bytes. The tag limit follows the digest
     * length: 20, 28, 32, 48 or 64 bytes for SHA1, SHA224, SHA256, SHA384 and SHA512. So SHA256
     * with a 40-byte tag fails and a 32-byte tag passes.
     */
    public HmacParams buildParameters() throws GeneralSecurityException {
        String message;
        Integer keySize = (Integer) this.params;
        if (keySize == null) {
            ErrorThrower.throwGeneralSecurity("key size is not set");
            return null;
        }
        Integer tagSize = (Integer) this.keyMaterial;
        if (tagSize == null) {
            ErrorThrower.throwGeneralSecurity("tag size is not set");
            return null;
        }
        HashType hashType = (HashType) this.auxiliary;
        if (hashType == null) {
            ErrorThrower.throwGeneralSecurity("hash type is not set");
            return null;
        }
        ParametersVariant parametersVariant = (ParametersVariant) this.extra;
        if (parametersVariant == null) {
            ErrorThrower.throwGeneralSecurity("variant is not set");
            return null;
        }
        // 16 bytes is the smallest accepted key; this failure throws
        // InvalidAlgorithmParameterException, a subclass of GeneralSecurityException, so callers
        // that catch the broader type still get it.
        if (keySize.intValue() < 16) {
            throw new InvalidAlgorithmParameterException(String.format("Invalid key size in bytes %d; must be at least 16 bytes", keySize));
        }
        int tagLength = tagSize.intValue();
        if (tagLength < 10) {
            throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; must be at least 10 bytes", tagSize));
        }
        if (hashType == HashType.SHA1) {
            if (tagLength > 20) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 20 bytes for SHA1", tagSize));
            }
        } else if (hashType == HashType.SHA224) {
            if (tagLength > 28) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 28 bytes for SHA224", tagSize));
            }
        } else if (hashType == HashType.SHA256) {
            if (tagLength > 32) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 32 bytes for SHA256", tagSize));
            }
        } else if (hashType == HashType.SHA384) {
            if (tagLength > 48) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 48 bytes for SHA384", tagSize));
            }
        } else {
            // Hash types other than the first four come here, and only SHA512 is accepted.
            if (hashType != HashType.SHA512) {
                message = "unknown hash type; must be SHA256, SHA384 or SHA512";
                ErrorThrower.throwGeneralSecurity(message);
                return null;
            }
            if (tagLength > 64) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 64 bytes for SHA512", tagSize));
            }
        }
        return new HmacParams(keySize, tagSize, parametersVariant, hashType);
    }

    /**
     * params is the text, extra an optional list of span entries, auxiliary an optional URL and
     * keyMaterial an optional language tag; a null text gives a null result, not an empty one.
     */
    public SpannableString createSpannedText() {
        if ((String) this.params == null) {
            return null;
        }
        SpannableString spannableString = new SpannableString((String) this.params);
        List spans = (List) this.extra;
        if (spans != null) {
            for (SpanInfo spanInfo : (List<SpanInfo>) spans) {
                // Span kinds other than 0 and 1 add nothing; an entry of kind 1 must be a
                // LanguageSpanInfo or the cast below fails.
                int kind = ProtoInternals.spanKind(spanInfo.type);
                if (kind == 0) {
                    spannableString.setSpan(new TtsSpan.Builder("android.type.verbatim").build(), spanInfo.start, spanInfo.end, 0);
                } else if (kind == 1) {
                    Locale locale = Locale.forLanguageTag(((LanguageSpanInfo) spanInfo).languageTag);
                    spannableString.setSpan(new LocaleSpan(locale), spanInfo.start, spanInfo.end, 0);
                }
            }
        }
        String url = (String) this.auxiliary;
        // The URL span and the language span each cover the whole text, from 0 to its length; a
        // null or empty value adds no span.
        if (url != null && !url.isEmpty()) {
            spannableString.setSpan(new URLSpan(url), 0, ((String) this.params).length(), 0);
        }
        String languageTag = (String) this.keyMaterial;
        if (languageTag != null && !languageTag.isEmpty()) {
            Locale locale = Locale.forLanguageTag(languageTag);
            spannableString.setSpan(new LocaleSpan(locale), 0, ((String) this.params).length(), 0);
        }
        return spannableString;
    }

    /**
     * Leaves every slot null, so fields must be set before any build method is called, or its null
     * checks reject the call.
     */
    public ParamsBuilder() {
    }

    /**
     * params holds the Descriptor of the wrapping cipher, keyMaterial the CipherFactory, auxiliary
     * the option map passed to it and extra the private key; the descriptor argument names the
     * algorithm of the key being recovered.
     */
    public KeyResult unwrapKey(Descriptor descriptor, byte[] wrappedKey) throws UnwrapException {
        PrivateKey privateKey = (PrivateKey) this.extra;
        Descriptor ownDescriptor = (Descriptor) this.params;
        CipherFactory cipherFactory = (CipherFactory) this.keyMaterial;
        try {
            Cipher cipher = cipherFactory.createCipher(ownDescriptor.kind, (HashMap) this.auxiliary);
            AlgorithmParameters parameters = cipherFactory.createParameters(ownDescriptor);
            Key key = null;
            // Unwrap mode first; any failure falls back to plain decryption below
            try {
                if (parameters != null) {
                    cipher.init(Cipher.UNWRAP_MODE, privateKey, parameters);
                } else {
                    cipher.init(Cipher.UNWRAP_MODE, privateKey);
                }
                key = cipher.unwrap(wrappedKey, CipherFactory.algorithmName(descriptor.kind), Cipher.SECRET_KEY);
            } catch (GeneralSecurityException | IllegalStateException | UnsupportedOperationException | ProviderException ignored) {
            }
            // The fallback treats the wrapped bytes as a plain ciphertext of the raw key and names
            // the resulting SecretKeySpec after the kind in the descriptor argument.
            if (key == null) {
                // The cipher is reinitialized in DECRYPT_MODE before doFinal, because it was
                // last set up for unwrapping.
                if (parameters != null) {
                    cipher.init(Cipher.DECRYPT_MODE, privateKey, parameters);
                } else {
                    cipher.init(Cipher.DECRYPT_MODE, privateKey);
                }
                byte[] decrypted = cipher.doFinal(wrappedKey);
                key = new SecretKeySpec(decrypted, descriptor.kind.name);
            }
            // getEncoded may return null for a key whose bytes can't be exported; in that case the
            // Key object itself is stored as the result value instead of its bytes.
            byte[] encoded = key.getEncoded();
            Object value = encoded != null ? encoded : key;
            KeyResult result = new KeyResult(17, false);
            result.value = value;
            return result;
        } catch (InvalidKeyException e) {
            throw new UnwrapException("key invalid: " + e.getMessage(), e);
        } catch (IllegalBlockSizeException e) {
            throw new UnwrapException("illegal blocksize: " + e.getMessage(), e);
        } catch (BadPaddingException e) {
            throw new UnwrapException("bad padding: " + e.getMessage(), e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new UnwrapException("invalid algorithm parameters: " + e.getMessage(), e);
        }
    }

    public final File getNativeLibraryFile(Context context) {
        ((LibraryLoader) keyMaterial).getClass();
        // getDir creates the app-private lib directory if it is missing, and mapLibraryName gives
        // the platform file name, libflutter.so on Android.
        return new File(context.getDir("lib", Context.MODE_PRIVATE), System.mapLibraryName("flutter"));
    }

    public final void logFormatted(String format, Object... args) {
        // Locale.US keeps the formatting the same on every device: %.1f of 1.5 always gives 1.5,
        // never 1,5. The string is built even when extra is null and nothing is forwarded.
        String formattedLogString = String.format(Locale.US, format, args);
        if ((KeyFormatFactory) this.extra != null) {
            FlutterJNI.a(formattedLogString);
        }
    }
}
