package unnamed;

/** A protobuf-style key template message: type URL and serialized key format. */
public class GeneratedMessage {
    public final String typeUrl;
    public final ByteStrings value;

    public GeneratedMessage(String typeUrl, byte[] value) {
        this.typeUrl = typeUrl;
        this.value = ByteStrings.copyFrom(value);
    }
}
