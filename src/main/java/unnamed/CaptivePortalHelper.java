/*
 * Keeps one portal window at a time in static state. show clears any earlier window, stores seeds
 * and credentials, and loads the first seed in a JavaScript-enabled WebView. The first page that
 * finishes on a URL not among the seeds is captured, reported as "captured", and filled by
 * injectCredentials, which then reports "filled". The window ends by user cancel, timeout or
 * closePortal, and dismiss tears down the dialog, WebView and timer together.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rimuru.auto_eval_app.MainActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The campus-auth portal window of category 13: a WebView (in a Dialog unless headless) that
 * follows the first seed URL to the login page, fills it once and reports to Dart.
 */
public final class CaptivePortalHelper {
    public static final CaptivePortalHelper INSTANCE = new CaptivePortalHelper();
    public static final String CHANNEL = "com.rimuru.auto_eval_app/portal";
    /**
     * Empty until the first non-seed page finishes; once non-empty, this window has already
     * captured its page.
     */
    public static String capturedUrl = "";
    public static WebView webView;
    public static boolean injected;
    public static Dialog dialog;
    /**
     * Seeds are stored with one trailing slash removed, so "a/" and "a" count as the same page.
     */
    static final List<String> seeds = new ArrayList<>();
    static String username = "", password = "", service = "";
    static boolean autoSubmit;
    static ProbeCallback probe;
    static final Handler main = new Handler(Looper.getMainLooper());
    /**
     * One shared Runnable, so dismiss can cancel the pending timeout with removeCallbacks.
     */
    static final Runnable TIMEOUT = () -> closePortal("timeout");

    private CaptivePortalHelper() {
    }

    /** Opens the window on the first seed; false when there is none. Must run on the main thread. */
    public boolean show(MainActivity activity, List seeds, String username, String password,
            String service, boolean autoSubmit, long timeoutMs, ProbeCallback callback, boolean headless) {
        if (seeds.isEmpty()) {
            return false;
        }
        // Tears down any window that is already open without sending "closed", since dismiss alone
        // does not report.
        dismiss();
        CaptivePortalHelper.seeds.clear();
        for (Object s : seeds) {
            CaptivePortalHelper.seeds.add(trim(String.valueOf(s)));
        }
        CaptivePortalHelper.username = username;
        CaptivePortalHelper.password = password;
        CaptivePortalHelper.service = service;
        CaptivePortalHelper.autoSubmit = autoSubmit;
        probe = callback;
        // Reset for each window, so capture and injection can happen once again.
        capturedUrl = "";
        injected = false;
        WebView wv = new WebView(activity);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Ignores callbacks from a replaced WebView, pages after the first capture, and
                // the seed pages themselves, compared after trimming.
                if (view != webView || url == null || !capturedUrl.isEmpty()
                        || CaptivePortalHelper.seeds.contains(trim(url))) {
                    return;
                }
                capturedUrl = url;
                probe.invoke("captured", Collections.singletonMap("url", url));
                injectCredentials();
            }
        });
        webView = wv;
        // Headless mode loads the page with no visible dialog, so only the timeout or closePortal
        // ends it.
        if (!headless) {
            Dialog d = new AlertDialog.Builder(activity).setTitle("校园网认证").setView(wv)
                    .setOnCancelListener(x -> closePortal("user")).create();
            dialog = d;
            d.show();
        }
        // A timeout of zero or less sets no timer.
        if (timeoutMs > 0) {
            main.postDelayed(TIMEOUT, timeoutMs);
        }
        // The first seed is loaded untrimmed, exactly as given, while matching uses the trimmed
        // forms.
        wv.loadUrl(String.valueOf(seeds.get(0)));
        return true;
    }

    private static String trim(String url) {
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** Fills username, password and service into the page's login form once; submits on autoSubmit. */
    public static void injectCredentials() {
        WebView wv = webView;
        if (wv == null || injected) {
            return;
        }
        // The flag is set before the script runs, so a second call made while evaluation is
        // pending does nothing.
        injected = true;
        // JSONObject.quote turns each value into a JavaScript string literal. The script returns
        // "noform", "filled" or "submitted".
        String js = "(function(u,p,s,a){function put(e,v){e.focus();e.value=v;"
                + "['input','change'].forEach(function(n){e.dispatchEvent(new Event(n,{bubbles:true}));});}"
                + "var pw=document.querySelector('input[type=password]');if(!pw)return 'noform';"
                + "var root=pw.form||document;"
                + "var un=root.querySelector('input[type=text],input[type=email],input[type=tel],input:not([type])');"
                + "if(un)put(un,u);put(pw,p);"
                + "var sv=s&&root.querySelector('select[name*=service],select[id*=service]');"
                + "if(sv)for(var i=0;i<sv.options.length;i++){var o=sv.options[i];"
                + "if(o.value==s||o.text.indexOf(s)>=0){sv.selectedIndex=i;put(sv,o.value);break;}}"
                + "if(!a)return 'filled';var b=root.querySelector('[type=submit],button');"
                + "if(b)b.click();else if(pw.form)pw.form.submit();return 'submitted';})("
                + JSONObject.quote(username) + "," + JSONObject.quote(password) + ","
                + JSONObject.quote(service) + "," + autoSubmit + ")";
        // The callback is captured now, so a later show that replaces probe does not receive this
        // window's result.
        ProbeCallback report = probe;
        // evaluateJavascript hands back the result JSON-encoded, so the quotes are stripped; for
        // example, "\"filled\"" becomes filled.
        wv.evaluateJavascript(js, value -> report.invoke("filled",
                Collections.singletonMap("result", value == null ? "null" : value.replace("\"", ""))));
    }

    /** Closes the window (no-op when none is open) and sends "closed" {reason} to Dart. */
    public static void closePortal(String reason) {
        // Reports only when a WebView was open, so repeated closes, or a timeout after a close,
        // send nothing.
        if (dismiss()) {
            sendEvent("closed", Collections.singletonMap("reason", reason));
        }
    }

    private static boolean dismiss() {
        // Cancels the timer first, so a timeout cannot fire for a window that is already gone.
        main.removeCallbacks(TIMEOUT);
        Dialog d = dialog;
        WebView wv = webView;
        dialog = null;
        webView = null;
        if (d != null) {
            d.dismiss();
        }
        if (wv != null) {
            wv.stopLoading();
            wv.destroy();
        }
        // Answers whether a window existed, judged by the WebView, since headless windows have no
        // dialog.
        return wv != null;
    }

    /** Calls method name with the event map as arguments on the portal channel of Dart. */
    public static void sendEvent(String name, Map<String, ?> event) {
        PluginEngine.sendToDart(CHANNEL, name, event);
    }
}
