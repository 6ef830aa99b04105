/*
 * Implements both engine plugin lifecycle callbacks as empty methods, so attaching and detaching
 * do nothing.
 */
package unnamed;

public class NoOpEnginePlugin implements EnginePlugin {

    @Override
    public final void onAttachedToEngine(PluginBinding binding) {
    }

    @Override
    public final void onDetachedFromEngine(PluginBinding binding) {
    }
}
