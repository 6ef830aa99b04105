package unnamed;

import kotlin.jvm.JvmClassMappingKt;

/** Class mapping helpers (JvmClassMappingKt). */
public final class ClassMapping {
    /** The boxed class for a primitive (int -> Integer), else the class itself. */
    public static Class javaObjectType(ClassHolder ref) {
        return JvmClassMappingKt.getJavaObjectType(JvmClassMappingKt.getKotlinClass(ref.getJavaClass()));
    }
}
