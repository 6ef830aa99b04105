// Stand-in for the Flutter embedding's FlutterPlugin (the Flutter engine is not on this machine).
package unnamed;

/** A plugin that the engine attaches and detaches. */
public interface EnginePlugin {
    void onAttachedToEngine(PluginBinding binding);

    void onDetachedFromEngine(PluginBinding binding);
}
