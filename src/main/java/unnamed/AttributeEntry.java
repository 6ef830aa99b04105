package unnamed;

/** One attribute of a name: type and value, encoded as SEQUENCE { type, value }. */
public class AttributeEntry implements ValueSupplier {
    public final AttributeType type;
    public final ValueSupplier value;

    public AttributeEntry(AttributeType type, ValueSupplier value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public DerValue getValue() {
        return new ElementVector(type, value);
    }
}
