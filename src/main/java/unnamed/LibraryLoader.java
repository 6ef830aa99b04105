package unnamed;

import android.content.Context;

import com.googlecode.tesseract.android.TessBaseAPI;

/** The library-loader slot of ParamsBuilder (kind 17), and the holder of the shared OCR engine. */
public class LibraryLoader {
    private static TessBaseAPI tessApi;
    public final int kind;

    public LibraryLoader(int kind) {
        this.kind = kind;
    }

    /** The one TessBaseAPI, created on first use with filesDir (parent of tessdata/) and "eng". */
    public static synchronized TessBaseAPI getTessApi() {
        if (tessApi == null) {
            Context context;
            try {
                context = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no application context", e);
            }
            TessBaseAPI api = new TessBaseAPI();
            if (!api.init(context.getFilesDir().getAbsolutePath(), "eng")) {
                throw new IllegalStateException("Tesseract init failed");
            }
            tessApi = api;
        }
        return tessApi;
    }
}
