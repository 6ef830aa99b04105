package unnamed;

import java.util.List;
import kotlin.text.StringsKt;

/** StringExtensions plus more StringsKt helpers. */
public final class StringUtils extends StringExtensions {
    /** The text after the first delimiter, or s itself when absent. */
    public static String substringAfter(String s, String delimiter) {
        return StringsKt.substringAfter(s, delimiter, s);
    }

    /** Splits on the delimiters, keeping empty parts. */
    public static List<String> split(CharSequence s, String[] delimiters) {
        return StringsKt.split(s, delimiters, false, 0);
    }

    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(s, prefix, ignoreCase);
    }
}
