// Stand-in for the Flutter engine (FlutterEngine): the engine and its Dart side are not on this
// machine. It keeps the method channels' handlers and the attached plugins; the start command
// (AppConsole) plays the Dart side through call() and DartSide.
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The engine: method channels by name, the plugins attached to it, and the way to Dart. */
public final class PluginEngine {
    /** The Dart side: receives the calls that the app makes to Dart. */
    public interface DartSide {
        void onCall(String channel, String method, Object arguments);
    }

    /** Where calls to Dart go; null drops them, as an engine with no Dart listener does. */
    public static DartSide dart;

    public final Context context;
    public final Map<String, MethodHandler> handlers = new HashMap<>();
    public final List<EnginePlugin> plugins = new ArrayList<>();

    public PluginEngine(Context context) {
        this.context = context;
    }

    public void setMethodCallHandler(String channel, MethodHandler handler) {
        handlers.put(channel, handler);
    }

    /**
     * Delivers a Dart call to the channel's handler; a channel with none answers notImplemented, and
     * an exception the handler throws answers error code "error" with its message.
     */
    public void call(String channel, AppConfig call, MethodResult result) {
        MethodHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        try {
            handler.handleCall(call, result);
        } catch (RuntimeException e) {
            result.error("error", e.getMessage(), null);
        }
    }

    public void addPlugin(EnginePlugin plugin) {
        plugins.add(plugin);
        plugin.onAttachedToEngine(new PluginBinding(context.getApplicationContext(), this));
    }

    /** Calls method on the named channel on the Dart side. */
    public static void sendToDart(String channel, String method, Object arguments) {
        DartSide side = dart;
        if (side != null) {
            side.onCall(channel, method, arguments);
        }
    }
}
