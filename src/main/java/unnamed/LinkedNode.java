package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/** Node of a lock-free linked list (≈ ConcurrentLinkedListNode); next is the next node, null at the tail, or the CLOSED marker. */
public class LinkedNode {
    public static final AtomicReferenceFieldUpdater<LinkedNode, Object> nextUpdater =
            AtomicReferenceFieldUpdater.newUpdater(LinkedNode.class, Object.class, "next");
    public volatile Object next;
    public volatile LinkedNode prev;

    public LinkedNode(LinkedNode prev) {
        this.prev = prev;
    }
}
