// Stand-in for the Shizuku client library (rikka.shizuku) and its privileged server, which this
// machine lacks: no server binder ever arrives, so ShizukuClient.binder stays null.
package unnamed;

import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Client proxy over the server's IBinder; the transaction codes are this stand-in's own. */
public class ShizukuBinderProxy implements ShizukuBinder {
    static final String DESCRIPTOR = "moe.shizuku.server.IShizukuService";
    static final int CHECK_PERMISSION = IBinder.FIRST_CALL_TRANSACTION;
    static final int REQUEST_PERMISSION = IBinder.FIRST_CALL_TRANSACTION + 1;
    public final IBinder remote;

    public ShizukuBinderProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public boolean isAlive() {
        return remote.pingBinder();
    }

    @Override
    public boolean isGranted() {
        try {
            return call(CHECK_PERMISSION) == PackageManager.PERMISSION_GRANTED;
        } catch (RemoteException e) {
            return false;
        }
    }

    /** Asks the server to show its permission prompt; the answer goes to the listeners. */
    public void requestPermission() throws RemoteException {
        call(REQUEST_PERMISSION);
    }

    private int call(int code) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply.dataAvail() > 0 ? reply.readInt() : PackageManager.PERMISSION_DENIED;
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
