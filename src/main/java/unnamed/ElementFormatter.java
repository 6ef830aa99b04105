package unnamed;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

/** Kind 2 (the only kind used): a remaining course's footer text, its start time then its name. */
public final class ElementFormatter implements Function1 {
    public final int kind;

    public ElementFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object course) {
        JSONObject o = (JSONObject) course;
        String time = o.optString("t1").trim();
        String name = o.optString("n").trim();
        if (name.isEmpty()) {
            name = "未命名课程";
        }
        return time.isEmpty() ? name : time + " " + name;
    }
}
