package unnamed;

/** String concatenation helpers; StringConcat, NameBuilder and TextBuilder build on it. */
public class StringFormatter {
    public static String concat(String a, int b) {
        return a + b;
    }
}
