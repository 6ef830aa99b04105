// Stand-in for the registrant that Flutter's tooling generates from the Dart side's plugins (the
// Flutter tooling is not on this machine). AlarmReminders.registerPlugins finds it by reflection.
package io.flutter.plugins;

import android.util.Log;

import unnamed.NoOpEnginePlugin;
import unnamed.PluginEngine;

/** Registers the app's plugins with the engine. */
public final class GeneratedPluginRegistrant {
    public static void registerWith(PluginEngine engine) {
        try {
            engine.addPlugin(new NoOpEnginePlugin());
        } catch (Exception e) {
            Log.e("GeneratedPluginRegistrant", "Error registering plugin NoOpEnginePlugin", e);
        }
    }
}
