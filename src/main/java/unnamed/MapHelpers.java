package unnamed;

/** = MapCapacity. */
public final class MapHelpers extends MapCapacity {
    public static int mapCapacity(int n) {
        return forSize(n);
    }
}
