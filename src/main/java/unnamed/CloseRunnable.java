package unnamed;

import android.app.Dialog;
import android.webkit.WebView;

/** Kind 1 (the only kind): closes the login window on the main thread and forgets it. */
public final class CloseRunnable implements Runnable {
    public final int kind;

    public CloseRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        Dialog d = DialogHolder.dialog;
        WebView wv = DialogHolder.webView;
        DialogHolder.dialog = null;
        DialogHolder.webView = null;
        if (d != null) {
            d.dismiss();
        }
        if (wv != null) {
            wv.destroy();
        }
    }
}
