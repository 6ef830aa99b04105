/*
 * Wraps a GeneratedMessage as a registry node: getKeyTemplate returns the stored message, and
 * clone delegates to duplicate.
 */
package unnamed;

public final class RegistryEntry extends AbstractNode implements Copyable {
    @Override
    public final GeneratedMessage getKeyTemplate() {
        return this.message;
    }

    @Override
    public final Object clone() {
        return duplicate();
    }

    public RegistryEntry(GeneratedMessage generatedMessage) {
        super(generatedMessage);
    }

}
