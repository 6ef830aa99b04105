package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/** List segment of SLOTS slots (≈ kotlinx Segment): removed once every slot is cleaned, no pointer is held and it is not the tail. */
public class Segment extends LinkedNode {
    public static final int SLOTS = 32;
    public final long id;
    private final AtomicInteger cleanedAndPointers;

    public Segment(long id, Segment prev, int pointers) {
        super(prev);
        this.id = id;
        cleanedAndPointers = new AtomicInteger(pointers << 16);
    }

    public boolean isRemoved() {
        return cleanedAndPointers.get() == SLOTS && next instanceof Segment;
    }

    /** Counts a cleaned slot; the last one removes the segment. */
    public void onSlotCleaned() {
        if (cleanedAndPointers.incrementAndGet() == SLOTS) {
            remove();
        }
    }

    /** Unlinks this segment: its alive neighbours are linked to each other (the tail stays). */
    public void remove() {
        while (next instanceof Segment) {
            LinkedNode p = prev;
            while (p instanceof Segment && ((Segment) p).isRemoved()) {
                p = p.prev;
            }
            Segment n = (Segment) next;
            while (n.isRemoved()) {
                n = (Segment) n.next;
            }
            n.prev = p;
            if (p != null) {
                p.next = n;
            }
            if (!n.isRemoved() && !(p instanceof Segment && ((Segment) p).isRemoved())) {
                return;
            }
        }
    }
}
