package unnamed;

import java.util.AbstractMap;

/** A key/value entry of IterableEntryMap's doubly linked list (equals, hashCode, "k=v" from Map.Entry). */
public class EntryNode extends AbstractMap.SimpleImmutableEntry {
    public EntryNode next;
    public EntryNode prev;

    public EntryNode(Object key, Object value) {
        super(key, value);
    }
}
