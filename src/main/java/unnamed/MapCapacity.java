package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.collections.MapsKt;

/** Map helpers (MapsKt); MapHelpers is the same under other names. */
public class MapCapacity {
    /** HashMap capacity that holds n entries without rehashing. */
    public static int forSize(int n) {
        return MapsKt.mapCapacity(n);
    }

    public static int capacityFor(int n) {
        return forSize(n);
    }

    /** LinkedHashMap of the pairs in order. */
    public static Map mapOf(Pair[] pairs) {
        Map map = new LinkedHashMap(forSize(pairs.length));
        for (Pair pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
