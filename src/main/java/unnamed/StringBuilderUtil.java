package unnamed;

/** StringBuilder helpers. */
public final class StringBuilderUtil {
    public static String appendAndBuild(StringBuilder sb, int value, String tail) {
        return sb.append(value).append(tail).toString();
    }
}
