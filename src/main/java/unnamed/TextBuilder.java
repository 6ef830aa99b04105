package unnamed;

/** = StringConcat under other names. */
public final class TextBuilder extends StringConcat {
    public static String interleave(String a, int b, String c, int d) {
        return concat(a, b, c, d);
    }

    public static String surround(String a, int b, String c) {
        return concat(a, b) + c;
    }
}
