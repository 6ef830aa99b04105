package unnamed;

/** = StringFormatter.concat under another name. */
public final class NameBuilder extends StringFormatter {
    public static String withNumber(String prefix, int n) {
        return concat(prefix, n);
    }
}
