package unnamed;

/** = Segment (the name used from Java). */
public class ListSegment extends Segment {
    public ListSegment(long id, ListSegment prev, int pointers) {
        super(id, prev, pointers);
    }
}
