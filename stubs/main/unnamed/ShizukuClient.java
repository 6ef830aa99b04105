// Stand-in for the Shizuku client library (rikka.shizuku) and its privileged server, which this
// machine lacks: no server binder ever arrives, so ShizukuClient.binder stays null.
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Client state: the server binder (null until received) and the permission-result listeners. */
public final class ShizukuClient {
    public static final Object listenerLock = new Object();
    public static final List<ListenerHolder> permissionListeners = new ArrayList<>();
    public static ShizukuBinder binder;

    private ShizukuClient() {
    }
}
