package unnamed;

/** Stack-less diagnostic naming the coroutine context of an exception (≈ DiagnosticCoroutineContextException). */
public final class ContextDiagnosticException extends RuntimeException {
    public ContextDiagnosticException(ExecutionContext context) {
        super(String.valueOf(context), null, false, false);
    }
}
