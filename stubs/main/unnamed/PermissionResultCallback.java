// Stand-in for the Shizuku client library (rikka.shizuku) and its privileged server, which this
// machine lacks: no server binder ever arrives, so ShizukuClient.binder stays null.
package unnamed;

import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Kind 18 (the only kind): receives the user's answer to requestShizuku. Nothing is stored: the
 * status call reads the grant from the server each time, so the answer is only logged.
 */
public final class PermissionResultCallback {
    public final int kind;

    public PermissionResultCallback(int kind) {
        this.kind = kind;
    }

    public void onRequestPermissionResult(int requestCode, int grantResult) {
        Log.i("Shizuku", "permission " + requestCode + " "
                + (grantResult == PackageManager.PERMISSION_GRANTED ? "granted" : "denied"));
    }
}
