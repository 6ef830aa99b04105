/*
 * Packs one of three deferred jobs into a Runnable, with kind selecting how the three untyped
 * references are cast and used. Kind 0 runs JavaScript in a WebView and reports through a method
 * result. Kind 1 hands a stream and metadata to ExternalParser. Any other kind extracts PDF text
 * on the calling thread and posts either the text or the exception back to the main looper.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.rimuru.auto_eval_app.MainActivity;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;

import java.io.InputStream;

import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.external.ExternalParser;

public final class DispatchTask implements Runnable {
    public final Object callback;
    public final Object arg;
    public final Object target;
    public final int kind;

    public DispatchTask(Object target, Object arg, Object callback, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                WebView webView = (WebView) target;
                String js = (String) arg;
                MethodResult methodResult = (MethodResult) callback;
                try {
                    // evaluateJavascript delivers its value later through the callback, so only
                    // exceptions thrown synchronously here reach the JS_ERROR reply.
                    webView.evaluateJavascript(js, new JsResultCallback(methodResult));
                } catch (Exception e) {
                    methodResult.error("JS_ERROR", e.getMessage(), null);
                }
                return;
            case 1:
                ExternalParser.c((ExternalParser) target, (InputStream) arg, (Metadata) callback);
                return;
        }
        MainActivity mainActivity = (MainActivity) target;
        String path = (String) arg;
        MethodResult methodResult = (MethodResult) callback;

        try {
            // The static MainActivity.paused flag is set after the first initialisation, so the
            // PDF resource loader is set up before the first extraction and skipped on later runs.
            if (!MainActivity.paused) {
                Context applicationContext = mainActivity.getApplicationContext();
                PDFBoxResourceLoader.init(applicationContext.getApplicationContext());
                MainActivity.paused = true;
            }
            // The reply is posted to the main looper rather than sent from this thread; success
            // uses code 4 with the text and failure uses code 5 with the exception.
            String text = MainActivity.extractPdfText(path);
            (new Handler(Looper.getMainLooper())).post(new ReplyTask(methodResult, text, 4));
        } catch (Exception e) {
            (new Handler(Looper.getMainLooper())).post(new ReplyTask(methodResult, e, 5));
        }
    }
}
