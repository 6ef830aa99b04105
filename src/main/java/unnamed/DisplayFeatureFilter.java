/*
 * Predicate that keeps a sidecar display feature unless its bounding rectangle is empty in both
 * directions. apply unboxes the argument and forwards it to invoke.
 */
package unnamed;

import androidx.window.sidecar.SidecarDisplayFeature;

import kotlin.jvm.internal.Lambda;

public final class DisplayFeatureFilter extends Lambda implements UnaryFunction
{
    public static final DisplayFeatureFilter INSTANCE;
    
    static {
        INSTANCE = new DisplayFeatureFilter(1);
    }
    
    public final Boolean invoke(final SidecarDisplayFeature sidecarDisplayFeature) {
        // A feature fails only when both width and height are zero. A 0×10 rectangle passes, and
        // so does any rectangle with a negative extent.
        return sidecarDisplayFeature.getRect().width() != 0 || sidecarDisplayFeature.getRect().height() != 0;
    }

    @Override
    public final Object apply(final Object o) {
        return this.invoke((SidecarDisplayFeature) o);
    }

    public DisplayFeatureFilter(final int arity) {
        super(arity);
    }
}
