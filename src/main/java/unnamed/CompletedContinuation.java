/*
 * Holds the outcome of a resumed continuation as an immutable value: the result, an optional
 * cancellation callback, an idempotent-resume token and a cancellation cause. equals, hashCode and
 * toString cover all four fields, and null fields compare equal and hash as 0.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CompletedContinuation {
    public final Throwable cancelCause;
    public final Function1 onCancellation;
    public final Object idempotentResume;
    public final Object result;

    /**
     * Bit 4 of defaults drops onCancellation and bit 0x10 drops the exception, so defaults 0x14
     * leaves both null; this constructor always passes null for idempotentResume.
     */
    public CompletedContinuation(Object result, Function1 onCancellation, CancellationException cancellationException, int defaults) {
        this(result, (defaults & 4) != 0 ? null : onCancellation, null, (defaults & 0x10) != 0 ? null : cancellationException);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CompletedContinuation)) {
            return false;
        }
        CompletedContinuation other = (CompletedContinuation) obj;
        if (!Intrinsics.areEqual(this.result, other.result)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.onCancellation, other.onCancellation) || !Intrinsics.areEqual(this.idempotentResume, other.idempotentResume) || !Intrinsics.areEqual(this.cancelCause, other.cancelCause)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Multiplying by 961, which is 31 squared, and then by 31 twice more weights the fields as
        // result*29791 + onCancellation*961 + idempotentResume*31 + cancelCause.
        int resultHash = (this.result == null ? 0 : this.result.hashCode()) * 961;
        int cancellationHash = (resultHash + (this.onCancellation == null ? 0 : this.onCancellation.hashCode())) * 31;
        int resumeHash = (cancellationHash + (this.idempotentResume == null ? 0 : this.idempotentResume.hashCode())) * 31;
        return resumeHash + (this.cancelCause != null ? this.cancelCause.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "CompletedContinuation(result=" + this.result + ", cancelHandler=null, onCancellation=" + this.onCancellation + ", idempotentResume=" + this.idempotentResume + ", cancelCause=" + this.cancelCause + ')';
    }

    public CompletedContinuation(Object result, Function1 onCancellation, Object idempotentResume, Throwable cancelCause) {
        this.result = result;
        this.onCancellation = onCancellation;
        this.idempotentResume = idempotentResume;
        this.cancelCause = cancelCause;
    }
}
