package unnamed;

/** System properties as numbers (≈ kotlinx systemProp). */
public final class SystemPropertyUtil {
    private SystemPropertyUtil() {
    }

    /** The property, or def when unset; IllegalStateException when not a number or outside [min, max]. */
    public static long readLong(String name, long def, long min, long max) {
        String v = System.getProperty(name);
        if (v == null) {
            return def;
        }
        Long p = kotlin.text.StringsKt.toLongOrNull(v);
        if (p == null) {
            throw new IllegalStateException("System property '" + name + "' has unrecognized value '" + v + "'");
        }
        if (p < min || p > max) {
            throw new IllegalStateException("System property '" + name + "' should be in range " + min + ".." + max + ", but is '" + p + "'");
        }
        return p;
    }
}
