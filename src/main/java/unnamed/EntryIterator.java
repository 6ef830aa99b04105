package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks EntryNodes from head to tail (kind 0) or from tail back to head (any other kind). */
public class EntryIterator implements Iterator {
    public EntryNode current;
    public final EntryNode last;
    public final int kind;

    public EntryIterator(EntryNode head, EntryNode tail, int kind) {
        this.kind = kind;
        this.current = kind == 0 ? head : tail;
        this.last = kind == 0 ? tail : head;
    }

    @Override
    public boolean hasNext() {
        return current != null;
    }

    @Override
    public Object next() {
        EntryNode e = current;
        if (e == null) {
            throw new NoSuchElementException();
        }
        current = e == last ? null : kind == 0 ? e.next : e.prev;
        return e;
    }
}
