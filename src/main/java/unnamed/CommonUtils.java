package unnamed;

import java.util.Arrays;
import kotlin.ExceptionsKt;
import kotlin.jvm.internal.Intrinsics;

/** Small shared helpers. */
public final class CommonUtils {
    /** target.addSuppressed(suppressed), skipping self-suppression. */
    public static void addSuppressed(Throwable target, Throwable suppressed) {
        ExceptionsKt.addSuppressed(target, suppressed);
    }

    /** Index of key in the sorted first size entries, or ~insertionPoint. */
    public static int binarySearch(int[] array, int size, int key) {
        return Arrays.binarySearch(array, 0, size, key);
    }

    /** Null-safe equals. */
    public static boolean areEqual(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }
}
