// Stand-in for the Flutter engine's JNI bridge (the native engine is not on this machine).
package io.flutter.embedding.engine;

import android.util.Log;

/** The engine's native entry points; only its log sink is used. */
public final class FlutterJNI {
    /** Logs an already formatted engine message. */
    public static void a(String message) {
        Log.i("flutter", message);
    }
}
