package unnamed;

import java.util.List;
import kotlin.collections.CollectionsKt;

/** CollectionExtensions plus toList. */
public final class CollectionUtils extends CollectionExtensions {
    /** An immutable copy as a list. */
    public static <T> List<T> toList(Iterable<? extends T> items) {
        return CollectionsKt.toList(items);
    }
}
