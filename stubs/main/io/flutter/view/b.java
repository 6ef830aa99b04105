// Stand-in for the Flutter engine's accessibility bridge (obfuscated name b; the engine is not on
// this machine).
package io.flutter.view;

import unnamed.PluginEngine;

/** Keeps the accessibility features that the system-setting observers report, and tells Dart. */
public class b {
    /** While true, setting changes are ignored. */
    public boolean t;
    /** One bit per setting id that is on. */
    public int features;

    /** The observed system setting settingId changed to enabled. */
    public void m(int settingId, boolean enabled) {
        features = enabled ? features | (1 << settingId) : features & ~(1 << settingId);
        PluginEngine.sendToDart("flutter/accessibility", "features", features);
    }
}
