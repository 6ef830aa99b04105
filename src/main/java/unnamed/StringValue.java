package unnamed;

/** An ASN.1 value with a string form. */
public interface StringValue {
    String asString();
}
