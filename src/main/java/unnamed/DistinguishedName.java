package unnamed;

/** An X.500 name: its components in order. */
public class DistinguishedName {
    public final NameComponent[] components;

    public DistinguishedName(NameComponent... components) {
        this.components = components;
    }
}
