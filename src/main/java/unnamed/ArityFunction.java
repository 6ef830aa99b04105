package unnamed;

import kotlin.jvm.internal.FunctionBase;

/** = kotlin.jvm.internal.FunctionBase: a function object that knows its arity. */
public interface ArityFunction extends FunctionBase {
    default int arity() {
        return getArity();
    }
}
