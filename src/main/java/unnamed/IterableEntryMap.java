/*
 * Keeps entries in a linked sequence from head to tail, with a HashMap index and a size count
 * beside it. Each iterator handed out is recorded as a key of a WeakHashMap. That map holds its
 * keys weakly, so the record does not keep discarded iterators alive. equals, hashCode and
 * toString all walk the entries in list order through iterator(), and each walk records a new
 * iterator.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public final class IterableEntryMap implements Iterable {
    public EntryNode head;
    public final HashMap index = new HashMap();
    public EntryNode tail;
    public final WeakHashMap iterators = new WeakHashMap();
    public int size = 0;

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        EntryIterator entryIterator = new EntryIterator(this.head, this.tail, 0);
        this.iterators.put(entryIterator, Boolean.FALSE);
        return entryIterator;
    }

    /**
     * Order-sensitive: the same entries in a different order are unequal. Sizes are compared
     * first, and the walk stops at the first pair that differs.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IterableEntryMap)) {
            return false;
        }
        IterableEntryMap other = (IterableEntryMap) obj;
        if (this.size != other.size) {
            return false;
        }
        Iterator entries = iterator();
        Iterator otherEntries = other.iterator();
        while (true) {
            if (!entries.hasNext() || !otherEntries.hasNext()) {
                break;
            }
            Map.Entry entry = (Map.Entry) entries.next();
            Object otherEntry = otherEntries.next();
            if ((entry == null && otherEntry != null) || (entry != null && !entry.equals(otherEntry))) {
                return false;
            }
        }
        return (entries.hasNext() || otherEntries.hasNext()) ? false : true;
    }

    /**
     * Sums the entry hashes, so order does not affect the result and equal maps hash equally.
     */
    @Override
    public final int hashCode() {
        Iterator entries = iterator();
        int hash = 0;
        while (true) {
            if (!entries.hasNext()) {
                return hash;
            }
            hash += ((Map.Entry) entries.next()).hashCode();
        }
    }

    /**
     * Joins the entries with ", " inside brackets; an empty map gives "[]".
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[");
        Iterator entries = iterator();
        while (true) {
            if (!entries.hasNext()) {
                sb.append("]");
                return sb.toString();
            }
            sb.append(((Map.Entry) entries.next()).toString());
            if (entries.hasNext()) {
                sb.append(", ");
            }
        }
    }
}
