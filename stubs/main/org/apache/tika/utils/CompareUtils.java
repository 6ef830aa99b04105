// Stand-in for Apache Tika's org.apache.tika.utils.CompareUtils (tika-core).
package org.apache.tika.utils;

public class CompareUtils {
    /** Orders by class name; a non-Tika class comes before a Tika class. */
    public static int compareClassName(Object o1, Object o2) {
        String n1 = o1.getClass().getName();
        String n2 = o2.getClass().getName();
        boolean tika1 = n1.startsWith("org.apache.tika.");
        boolean tika2 = n2.startsWith("org.apache.tika.");
        return tika1 == tika2 ? n1.compareTo(n2) : tika1 ? 1 : -1;
    }
}
