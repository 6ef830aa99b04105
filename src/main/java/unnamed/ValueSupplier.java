package unnamed;

/** Anything that has an ASN.1 value. */
public interface ValueSupplier {
    DerValue getValue();

    default DerValue toPrimitive() {
        return getValue();
    }
}
