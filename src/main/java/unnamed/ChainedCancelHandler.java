package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Since every instance unwraps on construction, the stored handle is never itself a
 * ChainedCancelHandler.
 */
public final class ChainedCancelHandler implements Handle {
    public final Handle handle;
    public final Function1 callback;

    public ChainedCancelHandler(Handle handle, Function1 callback) {
        this.callback = callback;
        // Unwraps a nested chain so the innermost handle is kept
        this.handle = handle instanceof ChainedCancelHandler ? ((ChainedCancelHandler) handle).handle : handle;
    }
}
