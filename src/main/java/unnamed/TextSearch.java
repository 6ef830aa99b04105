package unnamed;

import kotlin.text.StringsKt;

/** Text search helpers (StringsKt). */
public final class TextSearch {
    /**
     * First index of needle at or after start, or -1; defaults is Kotlin's default-argument mask
     * (2 start, 4 ignoreCase).
     */
    public static int indexOf(CharSequence text, String needle, int start, boolean ignoreCase, int defaults) {
        return StringsKt.indexOf(text, needle, (defaults & 2) != 0 ? 0 : start, (defaults & 4) == 0 && ignoreCase);
    }

    /** Whether text[offset, offset + length) equals needle[0, length). */
    public static boolean regionMatches(String needle, CharSequence text, int offset, int length, boolean ignoreCase) {
        return StringsKt.regionMatches(needle, 0, text, offset, length, ignoreCase);
    }
}
