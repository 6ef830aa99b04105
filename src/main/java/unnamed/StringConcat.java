package unnamed;

/** StringFormatter plus a four-part concat. */
public class StringConcat extends StringFormatter {
    public static String concat(String a, int b, String c, int d) {
        return a + b + c + d;
    }
}
