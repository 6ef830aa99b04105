/*
 * Defines three shared output-prefix variants as constants. equals is not overridden, so a new
 * instance with the same name never matches them.
 */
package unnamed;

/** Output-prefix variant of key parameters; compared by identity. */
public final class ParametersVariant {
    public static final ParametersVariant TINK = new ParametersVariant("TINK");
    public static final ParametersVariant LEGACY = new ParametersVariant("LEGACY");
    public static final ParametersVariant NO_PREFIX = new ParametersVariant("NO_PREFIX");
    public final String name;

    public ParametersVariant(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
