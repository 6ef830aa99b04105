package unnamed;

import kotlin.jvm.internal.CallableReference;

/** Receiver markers of callable references. */
public final class CallableReceivers {
    /** An unbound reference (= CallableReference.NO_RECEIVER). */
    public static final Object NONE = CallableReference.NO_RECEIVER;
}
