package unnamed;

/** Switch numbering of span kinds. */
public final class ProtoInternals {
    private ProtoInternals() {
    }

    /** 0 = spell-out, 1 = locale, -1 = none. */
    public static int spanKind(SpanInfo.Type type) {
        return type == null ? -1 : type.ordinal();
    }
}
