package unnamed;

/** Segment of a channel's buffer list (≈ kotlinx ChannelSegment); BufferSegment is the concrete one. */
public abstract class ChannelSegment extends Segment {
    public final Object owner;

    ChannelSegment(long id, ChannelSegment prev, Object owner, int pointers) {
        super(id, prev, pointers);
        this.owner = owner;
    }
}
