// Stand-in for the Shizuku client library (rikka.shizuku) and its privileged server, which this
// machine lacks: no server binder ever arrives, so ShizukuClient.binder stays null.
package unnamed;

/** The Shizuku server as the client sees it. */
public interface ShizukuBinder {
    /** The server process is alive. */
    boolean isAlive();

    /** The server has granted this app its permission. */
    boolean isGranted();
}
