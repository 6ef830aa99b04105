package unnamed;

import kotlin.text.StringsKt;

/** String tests (StringsKt); StringExtensions and StringUtils build on it. */
public class StringChecks {
    /** Empty or whitespace only. */
    public static boolean isBlank(CharSequence s) {
        return StringsKt.isBlank(s);
    }
}
