/*
 * Wraps a Java Class so callers can ask for a Kotlin-style simple name and compare class
 * references without Kotlin reflection. A static table maps each Kotlin function interface
 * Function0 to Function22 to its position, built once when the class loads. Equality and hashing
 * both go through ClassMapping.javaObjectType, so the two stay consistent with each other.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.*;
import kotlin.text.StringsKt;

public final class ClassReference implements ClassHolder {
    // Function interface class -> its position in the list below
    public static final Map kotlinClassIds;

    public final Class jClass;

    static {
        // The position of each interface in this list equals its number of parameters, so
        // Function2.class maps to 2 and Function22.class maps to 22.
        Iterable functionClasses = ArraysKt.asList(new Class[]{Function0.class, Function1.class, Function2.class, Function3.class, Function4.class, Function5.class, Function6.class, Function7.class, Function8.class, Function9.class, Function10.class, Function11.class, Function12.class, Function13.class, Function14.class, Function15.class, Function16.class, Function17.class, Function18.class, Function19.class, Function20.class, Function21.class, Function22.class});
        ArrayList pairs = new ArrayList(CollectionsKt.collectionSizeOrDefault(functionClasses, 10));
        int index = 0;
        for (Object functionClass : functionClasses) {
            int nextIndex = index + 1;
            // An index that wrapped negative after Integer.MAX_VALUE entries stops the build with
            // an ArithmeticException.
            if (index < 0) {
                throw new ArithmeticException("Index overflow has happened.");
            }
            pairs.add(new Pair((Class) functionClass, Integer.valueOf(index)));
            index = nextIndex;
        }
        int size = pairs.size();
        Map map;
        // The map type depends on the count: none gives an empty map, one gives a singleton map,
        // and more give a LinkedHashMap that keeps list order; the 23 entries here take the
        // LinkedHashMap branch.
        if (size != 0) {
            if (size != 1) {
                // mapCapacity sizes the table for the pair count so the filling loop does not
                // force a rehash.
                map = new LinkedHashMap(MapsKt.mapCapacity(pairs.size()));
                int count = pairs.size();
                for (int position = 0; position < count; position++) {
                    Pair pair = (Pair) pairs.get(position);
                    map.put(pair.getFirst(), pair.getSecond());
                }
            } else {
                Pair pair = (Pair) pairs.get(0);
                map = Collections.singletonMap(pair.getFirst(), pair.getSecond());
            }
        } else {
            map = MapsKt.emptyMap();
        }
        kotlinClassIds = map;
    }

    public ClassReference(Class jClass) {
        this.jClass = jClass;
    }

    @Override
    public final Class getJavaClass() {
        return this.jClass;
    }

    public final String simpleName() {
        Class reflected = this.jClass;
        // Anonymous classes have no usable simple name, so callers receive null.
        if (reflected.isAnonymousClass()) {
            return null;
        }
        if (reflected.isLocalClass()) {
            String simpleName = reflected.getSimpleName();
            Method enclosingMethod = reflected.getEnclosingMethod();
            if (enclosingMethod != null) {
                // substringAfter returns the text after the first "methodName$", or the whole name
                // when that prefix is absent; for example "run$Helper" inside method run gives
                // "Helper".
                return StringsKt.substringAfter(simpleName, enclosingMethod.getName() + '$', simpleName);
            }
            Constructor enclosingConstructor = reflected.getEnclosingConstructor();
            if (enclosingConstructor != null) {
                return StringsKt.substringAfter(simpleName, enclosingConstructor.getName() + '$', simpleName);
            }
            // With no enclosing method or constructor, the name is cut after its first '$' if
            // there is one.
            int dollarIndex = simpleName.indexOf('$');
            if (dollarIndex == -1) {
                return simpleName;
            }
            return simpleName.substring(dollarIndex + 1, simpleName.length());
        }
        if (reflected.isArray()) {
            String arrayName = null;
            Class<?> componentType = reflected.getComponentType();
            // Only primitive component types are looked up, and a found name gets "Array"
            // appended; object arrays and unmapped primitives all fall back to plain "Array".
            if (componentType.isPrimitive()) {
                String kotlinName = ValueUtils.kotlinNameOf(componentType.getName());
                if (kotlinName != null) {
                    arrayName = kotlinName.concat("Array");
                }
            }
            if (arrayName == null) {
                return "Array";
            }
            return arrayName;
        }
        String kotlinName = ValueUtils.kotlinNameOf(reflected.getName());
        // The mapped name is preferred, and Java's own simple name is used when the lookup gives
        // null.
        return kotlinName == null ? reflected.getSimpleName() : kotlinName;
    }

    @Override
    public final boolean equals(Object obj) {
        // Two references are equal when ClassMapping.javaObjectType yields equal classes for both,
        // and hashCode below uses the same value.
        return (obj instanceof ClassReference) && ClassMapping.javaObjectType(this).equals(ClassMapping.javaObjectType((ClassReference) obj));
    }

    @Override
    public final int hashCode() {
        return ClassMapping.javaObjectType(this).hashCode();
    }

    @Override
    public final String toString() {
        return this.jClass.toString() + " (Kotlin reflection is not available)";
    }
}
