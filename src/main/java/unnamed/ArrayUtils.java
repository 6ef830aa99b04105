package unnamed;

import java.util.List;
import kotlin.collections.ArraysKt;

/** Array helpers (ArraysKt). */
public final class ArrayUtils {
    /** Fixed-size list view of the array. */
    public static <T> List<T> asList(T[] array) {
        return ArraysKt.asList(array);
    }
}
