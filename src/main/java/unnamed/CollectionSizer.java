package unnamed;

import kotlin.collections.CollectionsKt;

/** Size hints for iterables. */
public final class CollectionSizer {
    /** size() of a Collection, else 10. */
    public static int sizeOrDefault(Iterable items) {
        return CollectionsKt.collectionSizeOrDefault(items, 10);
    }
}
