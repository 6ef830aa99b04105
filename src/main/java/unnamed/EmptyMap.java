package unnamed;

import java.util.Map;
import kotlin.collections.MapsKt;

/** Holder of the immutable empty map (= kotlin.collections.EmptyMap). */
public class EmptyMap {
    public static final Map INSTANCE = MapsKt.emptyMap();
}
