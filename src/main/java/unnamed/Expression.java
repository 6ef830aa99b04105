/*
 * Pairs a list of operands with an operator and offers typed access to single operands.
 */
package unnamed;

import java.util.ArrayList;

public final class Expression
{
    public ArrayList operands;
    public Operator operator;
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(Expression.class.getName());
        sb.append("[");
        sb.append("operands=");
        sb.append(this.operands);
        sb.append(", ");
        sb.append("operator=");
        sb.append(this.operator);
        sb.append("]");
        return sb.toString();
    }
    
    public final Number operand(final int index) {
        // Throws IndexOutOfBoundsException for a bad index and ClassCastException when the element
        // is not a Number.
        return (Number) this.operands.get(index);
    }
    
    public final boolean hasOperands() {
        // Both fields start as null, so operands must be assigned before this is called.
        return !this.operands.isEmpty();
    }
}
