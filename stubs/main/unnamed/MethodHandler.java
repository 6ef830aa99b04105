// Stand-in for the Flutter embedding's MethodChannel.MethodCallHandler (the Flutter engine is not on this machine).
package unnamed;

/** Handles the calls that Dart makes on one method channel. */
public interface MethodHandler {
    void handleCall(AppConfig call, MethodResult result);
}
