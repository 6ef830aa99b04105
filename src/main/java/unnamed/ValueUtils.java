/*
 * Builds a lookup from JVM class names to Kotlin simple names once, at class load, and answers
 * queries from it.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Kotlin names of JVM classes. */
public final class ValueUtils {
    // JVM class name -> Kotlin simple name, as kotlin.jvm.internal.ClassReference maps them
    private static final Map<String, String> NAMES = new HashMap<>();

    static {
        // Read as triples of primitive name, boxed simple name and Kotlin name: "int Integer Int"
        // maps "int" and "java.lang.Integer" to "Int", and kotlin.jvm.internal.IntCompanionObject
        // to "Companion".
        String[] t = ("boolean Boolean Boolean char Character Char byte Byte Byte short Short Short int Integer Int"
                + " float Float Float long Long Long double Double Double").split(" ");
        for (int i = 0; i < t.length; i += 3) {
            NAMES.put(t[i], t[i + 2]);
            NAMES.put("java.lang." + t[i + 1], t[i + 2]);
            NAMES.put("kotlin.jvm.internal." + t[i + 2] + "CompanionObject", "Companion");
        }
        for (String s : ("java.lang.Object=Any java.lang.String java.lang.CharSequence java.lang.Throwable"
                + " java.lang.Cloneable java.lang.Number java.lang.Comparable java.lang.Enum java.lang.annotation.Annotation"
                + " java.lang.Iterable java.util.Iterator java.util.Collection java.util.List java.util.Set"
                + " java.util.ListIterator java.util.Map java.util.Map$Entry=Entry"
                + " kotlin.jvm.internal.StringCompanionObject=Companion kotlin.jvm.internal.EnumCompanionObject=Companion").split(" ")) {
            int eq = s.indexOf('=');
            // An entry with '=' gives its Kotlin name after the sign; without one, the text after
            // the last dot is used, so java.util.List gives List.
            NAMES.put(eq < 0 ? s : s.substring(0, eq), s.substring(eq < 0 ? s.lastIndexOf('.') + 1 : eq + 1));
        }
        // Function0 through Function22, 23 entries, keep their own simple names.
        for (int i = 0; i <= 22; i++) {
            NAMES.put("kotlin.jvm.functions.Function" + i, "Function" + i);
        }
    }

    /** Kotlin simple name of a primitive, boxed or built-in JVM class name ("int" -> "Int"), else null. */
    public static String kotlinNameOf(String javaClassName) {
        // Null for any name not registered above.
        return NAMES.get(javaClassName);
    }
}
