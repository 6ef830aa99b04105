package unnamed;

import java.util.List;
import kotlin.text.StringsKt;

/** String helpers (StringsKt). */
public class StringExtensions extends StringChecks {
    /** Splits on any of the chars, keeping empty parts. */
    public static List<String> split(CharSequence s, char[] delimiters) {
        return StringsKt.split(s, delimiters, false, 0);
    }

    /** Strips leading and trailing whitespace. */
    public static CharSequence trim(CharSequence s) {
        return StringsKt.trim(s);
    }

    /** The first n chars (the whole string if shorter). */
    public static String take(String s, int n) {
        return StringsKt.take(s, n);
    }
}
