package unnamed;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

/** Static helpers: opening pickup apps, accessibility-service and arming state. */
public final class AppHelpers {
    private AppHelpers() {
    }

    /** Starts item's app through its launch intent; answers whether it could (a widget tap also toasts a failure). */
    public static boolean openPickup(Activity activity, PickupItem item, boolean fromWidget) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(item.packageName);
        if (intent != null) {
            try {
                activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            } catch (RuntimeException ignored) {
                // not startable: reported as false below
            }
        }
        if (fromWidget) {
            Toast.makeText(activity, "未安装" + item.label, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /** This app's enabled accessibility service, or null. */
    public static AccessibilityServiceInfo findEnabledService(Context ctx) {
        AccessibilityManager am = (AccessibilityManager) ctx.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (am == null) {
            return null;
        }
        for (AccessibilityServiceInfo info : am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)) {
            ResolveInfo ri = info.getResolveInfo();
            if (ri != null && ri.serviceInfo != null && ctx.getPackageName().equals(ri.serviceInfo.packageName)) {
                return info;
            }
        }
        return null;
    }

    public static boolean isArmed(Context ctx) {
        return ctx.getSharedPreferences("shower_auto", Context.MODE_PRIVATE).getLong("armed_until", 0L) > System.currentTimeMillis();
    }
}
