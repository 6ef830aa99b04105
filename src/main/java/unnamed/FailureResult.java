/*
 * Serializable wrapper that holds the Throwable of a failed outcome. Equality compares causes, and
 * the text form is Failure(cause).
 */
package unnamed;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class FailureResult implements Serializable
{
    public final Throwable cause;
    
    @Override
    public int hashCode() {
        // Needs a non-null cause, whereas equals accepts null causes through Intrinsics.areEqual.
        return this.cause.hashCode();
    }
    
    @Override
    public boolean equals(final Object o) {
        return o instanceof FailureResult && Intrinsics.areEqual(this.cause, ((FailureResult)o).cause);
    }
    
    public FailureResult(final Throwable cause) {
        this.cause = cause;
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Failure(");
        sb.append(this.cause);
        sb.append(')');
        return sb.toString();
    }
}
