package unnamed;

/** An attribute type and value of a NameComponent. */
public class TypeAndValue extends AttributeEntry {
    public TypeAndValue(AttributeType type, ValueSupplier value) {
        super(type, value);
    }
}
