package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

/** = kotlin.jvm.internal.FunctionReferenceImpl: a function reference and its metadata. */
public abstract class FunctionRefBase extends FunctionReferenceImpl {
    public FunctionRefBase(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
