/*
 * Maps int keys to int positions and keeps a reverse index from each position back to the keys
 * stored there. rebuild must run after positions is filled: it builds the slots array, keeping the
 * key inline when a position has one key and moving positions shared by several keys into the
 * collisions map. findAll reads that reverse index, while getPosition reads positions directly.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class IntIndexMap implements IndexLookup {
    public final HashMap collisions = new HashMap();
    public int headValue;
    public int[] slots;
    public HashMap positions;
    public long stamp;
    public int tailValue;

    @Override
    public final int getPosition(int key) {
        // A missing key yields 0, which cannot be told apart from a key stored at position 0.
        Integer position = (Integer) this.positions.get(key);
        if (position == null) {
            return 0;
        }
        return position.intValue();
    }

    /**
     * Every stored position must lie in 0..count, because slots gets count + 1 entries; a larger
     * position throws ArrayIndexOutOfBoundsException.
     */
    public final void rebuild(int count) {
        this.slots = newSlotArray(count + 1);
        this.collisions.clear();
        for (Map.Entry entry : (Set<Map.Entry>) this.positions.entrySet()) {
            // -1 marks a slot that no key has claimed yet.
            if (this.slots[((Integer) entry.getValue()).intValue()] == -1) {
                this.slots[((Integer) entry.getValue()).intValue()] = ((Integer) entry.getKey()).intValue();
            } else {
                Object value = entry.getValue();
                List list = (List) this.collisions.get(value);
                // On the first collision at a position, the key already in the slot is moved into
                // the new list before the second key is added. For example, keys 7 and 9 both at
                // position 2 give slots[2] = MIN_VALUE and collisions {2: [7, 9]}, in map
                // iteration order.
                if (list == null) {
                    list = new ArrayList();
                    this.collisions.put(entry.getValue(), list);
                    list.add(Integer.valueOf(this.slots[((Integer) entry.getValue()).intValue()]));
                    // MIN_VALUE marks a slot whose keys live in the collisions map
                    this.slots[((Integer) entry.getValue()).intValue()] = Integer.MIN_VALUE;
                }
                list.add(entry.getKey());
            }
        }
    }

    @Override
    public final ArrayList findAll(int index) {
        int slot;
        int[] slots = this.slots;
        // An out-of-range index, or a slots array that rebuild never built, is treated as empty
        // and yields null rather than an exception.
        if (index >= 0 && slots != null && index < slots.length) {
            slot = slots[index];
        } else {
            slot = -1;
        }
        if (slot == -1) {
            return null;
        }
        if (slot != Integer.MIN_VALUE) {
            ArrayList single = new ArrayList(1);
            single.add(Integer.valueOf(slot));
            return single;
        }
        List list = (List) this.collisions.get(Integer.valueOf(index));
        if (list != null) {
            // The list is copied before sorting so the stored collision list keeps its order.
            ArrayList sorted = new ArrayList(list);
            Collections.sort(sorted);
            return sorted;
        }
        return null;
    }

    @Override
    public final String toString() {
        return new StringBuilder("{").append(this.headValue).append(" ").append(this.tailValue).append("}").toString();
    }

    /**
     * Each slot starts at -1 so rebuild and findAll see it as empty.
     */
    public static int[] newSlotArray(int size) {
        int[] slots = new int[size];
        Arrays.fill(slots, -1);
        return slots;
    }

    public IntIndexMap() {
        this.positions = new HashMap();
    }
}
