/*
 * Builds AES-EAX key registration objects once, when the class loads: a key manager, a key
 * template, a key-format wrapper and a template registration. The template and the registration
 * share one type-URL byte string.
 */
package unnamed;

public abstract class AesEaxRegistry {
    public static final KeyManagerWrapper aesEaxKeyManager;
    public static final KeyTemplateWrapper aesEaxKeyTemplate;
    public static final KeyFormatWrapper aesEaxKeyFormatWrapper;
    public static final KeyTemplateRegistration aesEaxKeyTemplateRegistration;

    static {
        ByteStrings typeUrl = TypeUrls.toBytes("type.googleapis.com/google.crypto.tink.AesEaxKey");
        aesEaxKeyManager = new KeyManagerWrapper(AesEaxKey.class);
        aesEaxKeyTemplate = new KeyTemplateWrapper(typeUrl);
        aesEaxKeyFormatWrapper = new KeyFormatWrapper(AesEaxKeyFormat.class);
        KeyFormatFactory keyFormatFactory = new KeyFormatFactory(10);
        aesEaxKeyTemplateRegistration = new KeyTemplateRegistration(typeUrl, keyFormatFactory);
    }
}
