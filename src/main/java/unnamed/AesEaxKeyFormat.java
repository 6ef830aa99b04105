package unnamed;

/** The AES-EAX key format type (named by its class only). */
public final class AesEaxKeyFormat {
}
