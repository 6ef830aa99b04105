package unnamed;

/** An unwrapped key: value holds its encoded bytes, or the Key when it has none. */
public final class KeyResult {
    public final int kind;
    public final boolean flag;
    public Object value;

    public KeyResult(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}
