package unnamed;

import kotlin.jvm.functions.Function2;

/** Function2 whose body is {@link #apply}. */
public interface BinaryFunction extends Function2 {
    Object apply(Object a, Object b);

    @Override
    default Object invoke(Object a, Object b) {
        return apply(a, b);
    }
}
