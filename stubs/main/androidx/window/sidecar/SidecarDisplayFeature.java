// Stand-in for androidx.window.sidecar.SidecarDisplayFeature (the OEM window-sidecar API).
package androidx.window.sidecar;

import android.graphics.Rect;

public class SidecarDisplayFeature {
    private Rect rect = new Rect();

    public Rect getRect() {
        return rect;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }
}
