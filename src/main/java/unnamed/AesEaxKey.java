package unnamed;

/** The AES-EAX key type (named by its class only). */
public final class AesEaxKey {
}
