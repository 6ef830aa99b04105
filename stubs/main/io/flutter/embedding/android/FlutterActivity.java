// Stand-in for the Flutter embedding's FlutterActivity (the Flutter engine is not on this machine):
// on create it makes the engine and lets the activity configure it.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import unnamed.AlarmReminders;
import unnamed.PluginEngine;

/** An activity that hosts one engine. */
public class FlutterActivity extends Activity {
    private PluginEngine engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new PluginEngine(this);
        configureFlutterEngine(engine);
    }

    /** Registers the generated plugins; subclasses add their channels. */
    public void configureFlutterEngine(PluginEngine engine) {
        AlarmReminders.registerPlugins(engine);
    }

    public PluginEngine getFlutterEngine() {
        return engine;
    }
}
