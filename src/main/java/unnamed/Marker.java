package unnamed;

/** Identity-compared named token (≈ kotlinx Symbol). flags is the original's default-argument mask (always 6). */
public class Marker {
    public final String name;

    public Marker(String name, int flags) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
