/*
 * Holds one relative distinguished name as an ElementSet of TypeAndValue pairs.
 */
package unnamed;

import java.util.Arrays;

/** A relative distinguished name: a set of type/value pairs. */
public class NameComponent {
    public final ElementSet values;

    public NameComponent(TypeAndValue... entries) {
        this.values = new ElementSet(entries);
    }

    public TypeAndValue[] entries() {
        // Builds a new TypeAndValue array, and throws ArrayStoreException if an element is of
        // another type.
        return Arrays.copyOf(values.elements, values.elements.length, TypeAndValue[].class);
    }

    public TypeAndValue first() {
        // Returns null when the set is empty.
        return values.elements.length == 0 ? null : (TypeAndValue) values.elements[0];
    }
}
