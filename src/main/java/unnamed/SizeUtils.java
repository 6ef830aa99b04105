package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.SizeF;
import android.widget.RemoteViews;

import com.rimuru.auto_eval_app.ClassReminderReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.functions.Function2;

/** Static helpers: deadline alarms, Shizuku state, widget sizing. */
public final class SizeUtils {
    /** Action of deadline alarm intents, so they never match a class alarm with the same id. */
    public static final String ACTION_DEADLINE = "com.rimuru.auto_eval_app.DEADLINE_REMINDER";
    public static boolean permissionListenerAdded;

    private SizeUtils() {
    }

    /** Deadline reminder broadcast for ClassReminderReceiver; request code id, notification 4000 + id % 1000. */
    static PendingIntent deadlineIntent(Context context, int id, String title, String body) {
        Intent intent = new Intent(context, ClassReminderReceiver.class).setAction(ACTION_DEADLINE);
        intent.putExtra("title", title);
        intent.putExtra("body", body);
        intent.putExtra("notif_id", 4000 + (id % 1000));
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Cancels the alarm of every item in prefs deadline_reminder_alarms/items_json (nothing when absent or unparsable). */
    public static void cancelDeadlineAlarms(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        String json = context.getSharedPreferences("deadline_reminder_alarms", Context.MODE_PRIVATE).getString("items_json", null);
        if (json == null) {
            return;
        }
        try {
            JSONArray items = new JSONArray(json);
            for (int i = 0; i < items.length(); i++) {
                PendingIntent pi = deadlineIntent(context, items.getJSONObject(i).optInt("id", i), "", "");
                am.cancel(pi);
                pi.cancel();
            }
        } catch (Exception ignored) {
            // a broken stored list has nothing to cancel
        }
    }

    /** One alarm per future item {id, triggerAtMillis, title, body}: exact where allowed, else a window. */
    public static void scheduleDeadlineAlarms(Context context, String itemsJson) throws JSONException {
        JSONArray items = new JSONArray(itemsJson);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long now = System.currentTimeMillis();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            long at = item.optLong("triggerAtMillis", 0L);
            if (at <= now) {
                continue;
            }
            PendingIntent pi = deadlineIntent(context, item.optInt("id", i), item.optString("title", "作业快截止了"), item.optString("body", ""));
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !am.canScheduleExactAlarms()) {
                    am.setWindow(AlarmManager.RTC_WAKEUP, at, 600000L, pi);
                } else {
                    am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pi);
                }
            } catch (SecurityException e) {
                am.setWindow(AlarmManager.RTC_WAKEUP, at, 900000L, pi);
            }
        }
    }

    public static boolean isShizukuRunning() {
        ShizukuBinder binder = ShizukuClient.binder;
        return binder != null && binder.isAlive();
    }

    public static boolean isShizukuGranted() {
        return isShizukuRunning() && ShizukuClient.binder.isGranted();
    }

    /**
     * The views render(width dp, height dp) builds: one per launcher size on API 31+, else a
     * landscape (max width, min height) and portrait (min width, max height) pair.
     */
    public static RemoteViews buildRemoteViews(Bundle options, Function2 render) {
        Bundle o = options != null ? options : Bundle.EMPTY;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ArrayList<SizeF> sizes = o.getParcelableArrayList(AppWidgetManager.OPTION_APPWIDGET_SIZES);
            if (sizes != null && !sizes.isEmpty()) {
                Map<SizeF, RemoteViews> views = new LinkedHashMap<>();
                for (SizeF s : sizes) {
                    views.put(s, (RemoteViews) render.invoke(s.getWidth(), s.getHeight()));
                }
                return views.size() == 1 ? views.values().iterator().next() : new RemoteViews(views);
            }
        }
        float minW = o.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        float minH = o.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        float maxW = o.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, (int) minW);
        float maxH = o.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, (int) minH);
        RemoteViews portrait = (RemoteViews) render.invoke(minW, maxH);
        if (minW == maxW && minH == maxH) {
            return portrait;
        }
        return new RemoteViews((RemoteViews) render.invoke(maxW, minH), portrait);
    }

    /** Height in dp left for rows: height minus 32 of padding, the header and, if asked, the footer (never negative). */
    public static int availableHeight(float heightDp, int headerHeight, int footerHeight, boolean withFooter) {
        return Math.max(0, (int) (heightDp - 32.0f - headerHeight - (withFooter ? footerHeight : 0)));
    }

    public static List listOf(Object element) {
        return Collections.singletonList(element);
    }
}
