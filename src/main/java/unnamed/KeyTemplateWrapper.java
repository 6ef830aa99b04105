package unnamed;

/** A parser registration keyed by a type URL. */
public class KeyTemplateWrapper {
    public final ByteStrings typeUrl;

    public KeyTemplateWrapper(ByteStrings typeUrl) {
        this.typeUrl = typeUrl;
    }
}
