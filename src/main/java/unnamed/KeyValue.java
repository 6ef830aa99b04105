package unnamed;

/** = Pair (a map entry for MapCapacity.mapOf). */
public final class KeyValue extends Pair {
    public KeyValue(Object key, Object value) {
        super(key, value);
    }
}
