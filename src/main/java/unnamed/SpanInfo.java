package unnamed;

/** A string-attribute span over [start, end) of a text; type says which kind. */
public class SpanInfo {
    /** Span kinds, in the order ProtoInternals.spanKind numbers them. */
    public enum Type { SPELL_OUT, LOCALE }

    public Type type;
    public int start;
    public int end;

    public SpanInfo(Type type, int start, int end) {
        this.type = type;
        this.start = start;
        this.end = end;
    }
}
