package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.jvm.functions.Function1;

public final class CompletedContinuation {
    public final Throwable cancelCause;
    public final Function1 onCancellation;
    public final Object idempotentResume;
    public final Object result;

    /**
     * defaults is a bitmask. Bit 4 drops onCancellation, and bit 0x10 drops the exception that
     * becomes cancelCause. idempotentResume is always null through this constructor.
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
        CompletedContinuation completedContinuation = (CompletedContinuation) obj;
        if (!ObjectUtil.areEqual(this.result, completedContinuation.result)) {
            return false;
        }
        if (!ObjectUtil.areEqual(this.onCancellation, completedContinuation.onCancellation) || !ObjectUtil.areEqual(this.idempotentResume, completedContinuation.idempotentResume) || !ObjectUtil.areEqual(this.cancelCause, completedContinuation.cancelCause)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Object obj = this.result;
        // The hash folds result, onCancellation, idempotentResume and cancelCause in the same
        // order that equals compares them. 961 is 31 × 31.
        int resultHash = (obj == null ? 0 : obj.hashCode()) * 961;
        Function1 function1 = this.onCancellation;
        int cancellationHash = (resultHash + (function1 == null ? 0 : function1.hashCode())) * 31;
        Object resume = this.idempotentResume;
        int resumeHash = (cancellationHash + (resume == null ? 0 : resume.hashCode())) * 31;
        Throwable th = this.cancelCause;
        return resumeHash + (th != null ? th.hashCode() : 0);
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
