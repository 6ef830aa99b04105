// Stand-in for the Shizuku client library (rikka.shizuku) and its privileged server, which this
// machine lacks: no server binder ever arrives, so ShizukuClient.binder stays null.
package unnamed;

/** One registered permission-result listener. */
public final class ListenerHolder {
    public final PermissionResultCallback listener;

    public ListenerHolder(PermissionResultCallback listener) {
        this.listener = listener;
    }
}
