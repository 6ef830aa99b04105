package unnamed;

/** Array map storage (SimpleArrayMap-like): items[i] has hash hashes[i], hashes sorted over the first size slots. */
public class HashedArray {
    public int size;
    public int[] hashes = new int[0];
    public Object[] items = new Object[0];
}
