/*
 * Holds a Node through AbstractNode. It exposes that node through getNode, and clone hands back
 * the result of copy.
 */
package unnamed;

public final class NodeWrapperC extends AbstractNode implements Copyable
{
    @Override
    public final Node getNode() {
        return this.node;
    }
    
    @Override
    public final Object clone() {
        return this.copy();
    }

    public NodeWrapperC(final Node node) {
        super(node);
    }
}
