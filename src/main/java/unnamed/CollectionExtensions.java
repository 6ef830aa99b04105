package unnamed;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/** Iterable helpers (CollectionsKt); CollectionUtils and CollectionUtil are the same under other names. */
public class CollectionExtensions {
    /** The first n elements. */
    public static <T> List<T> take(int n, Iterable<? extends T> items) {
        return CollectionsKt.take(items, n);
    }

    /** The elements without repeats, in first-occurrence order. */
    public static <T> List<T> distinct(Iterable<? extends T> items) {
        return CollectionsKt.distinct(items);
    }

    /**
     * Joins the elements; defaults is Kotlin's default-argument mask (1 separator, 2 prefix,
     * 4 postfix, 32 transform), and null also means the default ("", "" and toString).
     */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1 transform, int defaults) {
        return CollectionsKt.joinToString(items, or(separator, defaults & 1, ", "), or(prefix, defaults & 2, ""),
                or(postfix, defaults & 4, ""), -1, "...", (defaults & 32) != 0 ? null : transform);
    }

    private static CharSequence or(CharSequence value, int useDefault, CharSequence fallback) {
        return useDefault != 0 || value == null ? fallback : value;
    }
}
