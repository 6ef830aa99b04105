package unnamed;

import java.util.List;
import kotlin.collections.CollectionsKt;

/** Holder of the immutable empty list (= kotlin.collections.EmptyList). */
public class EmptyList {
    public static final List INSTANCE = CollectionsKt.emptyList();
}
