// Stand-in for the Flutter embedding's MethodCall (the Flutter engine is not on this machine).
package unnamed;

import java.util.Map;

/** One platform-channel call from Dart: the method name and its arguments. */
public final class AppConfig {
    public final String method;
    public final Object arguments;

    public AppConfig(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The value under key when the arguments are a map; null when there are no arguments. */
    public Object argument(String key) {
        if (arguments == null) {
            return null;
        }
        if (arguments instanceof Map) {
            return ((Map<?, ?>) arguments).get(key);
        }
        throw new ClassCastException("arguments are not a map: " + arguments.getClass().getName());
    }
}
