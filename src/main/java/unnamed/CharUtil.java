package unnamed;

import kotlin.text.CharsKt;

/** Char helpers (CharsKt). */
public final class CharUtil {
    public static boolean charEquals(char a, char b, boolean ignoreCase) {
        return CharsKt.equals(a, b, ignoreCase);
    }
}
