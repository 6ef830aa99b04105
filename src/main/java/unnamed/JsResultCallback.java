package unnamed;

import android.webkit.ValueCallback;

/** Hands the value of a script run in the login WebView (a JSON string) to the waiting call. */
public final class JsResultCallback implements ValueCallback<String> {
    public final MethodResult result;

    public JsResultCallback(MethodResult result) {
        this.result = result;
    }

    @Override
    public void onReceiveValue(String value) {
        result.success(value);
    }
}
