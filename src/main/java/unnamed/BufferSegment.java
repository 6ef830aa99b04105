package unnamed;

/** The ChannelSegment of channel owner. */
public final class BufferSegment extends ChannelSegment {
    public BufferSegment(long id, BufferSegment prev, Object owner, int pointers) {
        super(id, prev, owner, pointers);
    }
}
