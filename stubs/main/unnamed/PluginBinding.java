// Stand-in for the Flutter embedding's FlutterPluginBinding (the Flutter engine is not on this machine).
package unnamed;

import android.content.Context;

/** What a plugin gets when it is attached: the application context and the engine. */
public final class PluginBinding {
    public final Context applicationContext;
    public final PluginEngine engine;

    public PluginBinding(Context applicationContext, PluginEngine engine) {
        this.applicationContext = applicationContext;
        this.engine = engine;
    }
}
