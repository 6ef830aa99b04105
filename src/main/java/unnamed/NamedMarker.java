package unnamed;

/** = Marker (the name used from Java). */
public final class NamedMarker extends Marker {
    public NamedMarker(String name, int flags) {
        super(name, flags);
    }
}
