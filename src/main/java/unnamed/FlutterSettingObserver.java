package unnamed;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

/**
 * Watches a content setting and reports its current state to the owner under this observer's
 * settingId. Subclasses supply the state through isEnabled.
 */
public abstract class FlutterSettingObserver extends ContentObserver {
    public final io.flutter.view.b owner;
    public final int settingId;

    public FlutterSettingObserver(final io.flutter.view.b owner, final int settingId) {
        // new Handler() binds to the constructing thread's Looper, so the observer must be created
        // on a thread that has one.
        super(new Handler());
        this.owner = owner;
        this.settingId = settingId;
    }

    @Override
    public final void onChange(final boolean selfChange, final Uri uri) {
        // While owner.t is set, changes are dropped without reading isEnabled.
        if (owner.t) {
            return;
        }
        owner.m(this.settingId, this.isEnabled());
    }

    @Override
    public final void onChange(final boolean selfChange) {
        // The older callback forwards with a null Uri, so both callbacks reach the same logic.
        this.onChange(selfChange, null);
    }

    public abstract boolean isEnabled();
}
