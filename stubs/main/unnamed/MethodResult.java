// Stand-in for the Flutter embedding's MethodChannel.Result (the Flutter engine is not on this machine).
package unnamed;

/** The reply to one platform-channel call; exactly one of the three is called. */
public interface MethodResult {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
