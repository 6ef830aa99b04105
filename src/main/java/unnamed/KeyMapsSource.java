/*
 * Holds four raw HashMaps, empty at construction and exposed as final public fields, for
 * ParamsBuilder to copy.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Four maps that ParamsBuilder copies. */
public class KeyMapsSource {
    public final Map params = new HashMap();
    public final Map keyMaterial = new HashMap();
    public final Map auxiliary = new HashMap();
    public final Map extra = new HashMap();
}
