package unnamed;

/** A set of values, kept in the given order; encodes as a SET (tag 17). */
public class ElementSet extends ElementVector {
    public ElementSet(ValueSupplier... elements) {
        super(17, elements);
    }
}
