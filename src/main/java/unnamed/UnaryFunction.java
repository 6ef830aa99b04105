package unnamed;

import kotlin.jvm.functions.Function1;

/** Function1 whose body is {@link #apply}. */
public interface UnaryFunction extends Function1 {
    Object apply(Object a);

    @Override
    default Object invoke(Object a) {
        return apply(a);
    }
}
