package unnamed;

/** The library-installer slot of ParamsBuilder (kind 11); it has no behaviour of its own here. */
public class Settings2 {
    public final int kind;

    public Settings2(int kind) {
        this.kind = kind;
    }
}
