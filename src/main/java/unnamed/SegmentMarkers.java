package unnamed;

/** The "no segment" value: the CLOSED marker findSegment returns for a closed list. */
public final class SegmentMarkers {
    public static final Object sentinel = AlarmReminders.closedToken;

    private SegmentMarkers() {
    }
}
