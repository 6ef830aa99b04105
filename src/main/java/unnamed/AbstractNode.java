package unnamed;

import java.util.Objects;

/** Base of the copyable wrappers: holds either a Node (NodeWrapperA/B/C) or a GeneratedMessage (RegistryEntry). */
public abstract class AbstractNode {
    public final Node node;
    public final GeneratedMessage message;

    protected AbstractNode(Node node) {
        this.node = node;
        this.message = null;
    }

    protected AbstractNode(GeneratedMessage message) {
        this.node = null;
        this.message = message;
    }

    public Node getNode() {
        return node;
    }

    public GeneratedMessage getKeyTemplate() {
        return message;
    }

    /** A new wrapper of the same class, through its one constructor, around the same value. */
    public Object copy() {
        try {
            return getClass().getConstructors()[0].newInstance(node != null ? node : message);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public Object duplicate() {
        return copy();
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass()
                && Objects.equals(node, ((AbstractNode) o).node) && Objects.equals(message, ((AbstractNode) o).message);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass(), node, message);
    }
}
