package unnamed;

/** The library-installer slot of ParamsBuilder (kind 11); it has no behaviour of its own here. */
public class LibraryInstaller {
    public final int kind;

    public LibraryInstaller(int kind) {
        this.kind = kind;
    }
}
