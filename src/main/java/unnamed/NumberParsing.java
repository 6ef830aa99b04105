package unnamed;

import kotlin.text.StringsKt;

/** Number parsing without exceptions. */
public final class NumberParsing {
    /** The decimal int, or null. */
    public static Integer toIntOrNull(String s) {
        return StringsKt.toIntOrNull(s);
    }
}
