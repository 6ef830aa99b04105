package unnamed;

import kotlin.jvm.internal.Lambda;

/** = kotlin.jvm.internal.Lambda: a function object with a fixed arity. */
public abstract class LambdaBase extends Lambda {
    public LambdaBase(int arity) {
        super(arity);
    }
}
