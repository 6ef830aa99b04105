package unnamed;

/** A named key template held by KeyRegistry.templates. */
public class KeyTemplateSpec extends GeneratedMessage {
    public KeyTemplateSpec(String typeUrl, byte[] value) {
        super(typeUrl, value);
    }
}
