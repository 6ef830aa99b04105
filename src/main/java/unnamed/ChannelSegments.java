package unnamed;

/** Owner of the createSegment function that ChannelSegmentCreator references. */
public final class ChannelSegments {
    private ChannelSegments() {
    }

    public static ChannelSegment createSegment(long id, ChannelSegment prev) {
        return new BufferSegment(id, (BufferSegment) prev, prev.owner, 0);
    }
}
