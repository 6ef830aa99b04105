package unnamed;

import java.util.Comparator;

import org.json.JSONObject;

/** Kind 1 (the only kind used): orders course JSONObjects by start time "t1"; unparsable times go last. */
public final class ElementComparator implements Comparator<Object> {
    public final int kind;

    public ElementComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        Integer x = ObjectUtil.parseMinutes(((JSONObject) a).optString("t1"));
        Integer y = ObjectUtil.parseMinutes(((JSONObject) b).optString("t1"));
        if (x == null || y == null) {
            return x == null ? (y == null ? 0 : 1) : -1;
        }
        return Integer.compare(x, y);
    }
}
