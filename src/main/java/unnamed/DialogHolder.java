package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rimuru.auto_eval_app.MainActivity;

/** The login web window of category 2: one Dialog with a WebView, kept until CloseRunnable runs. */
public final class DialogHolder {
    public static Dialog dialog;
    public static WebView webView;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DialogHolder() {
    }

    /** Shows title, the hint when not empty, and a JavaScript-enabled WebView loading url. */
    public static void openLogin(MainActivity activity, String url, String title, String hint) {
        new CloseRunnable(1).run();
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        if (!hint.isEmpty()) {
            TextView text = new TextView(activity);
            text.setText(hint);
            text.setPadding(48, 16, 48, 16);
            box.addView(text);
        }
        WebView wv = new WebView(activity);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.setWebViewClient(new WebViewClient());
        box.addView(wv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Dialog d = new AlertDialog.Builder(activity).setTitle(title).setView(box).create();
        dialog = d;
        webView = wv;
        d.show();
        wv.loadUrl(url);
    }

    /** Sets each "name=value" of cookie for url, then shows url the same way, without a hint. */
    public static void openViewer(MainActivity activity, String url, String title, String cookie) {
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        for (String part : cookie.split(";")) {
            if (!part.trim().isEmpty()) {
                cm.setCookie(url, part.trim());
            }
        }
        cm.flush();
        openLogin(activity, url, title, "");
    }
}
