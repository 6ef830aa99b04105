package unnamed;

/** A key-template parser registration: type URL and the format factory that parses it. */
public class KeyTemplateRegistration extends KeyTemplateWrapper {
    public final KeyFormatFactory factory;

    public KeyTemplateRegistration(ByteStrings typeUrl, KeyFormatFactory factory) {
        super(typeUrl);
        this.factory = factory;
    }
}
