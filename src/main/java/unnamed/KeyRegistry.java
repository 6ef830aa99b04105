package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Named key templates; guarded by the class lock. */
public final class KeyRegistry {
    public static final Map<String, KeyTemplateSpec> templates = new HashMap<>();
    /** Read to make sure the registry is initialised. */
    public static final Object stateRef = new Object();
}
