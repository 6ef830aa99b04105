/*
 * Static, stateless helpers for coroutine results, stack traces, clock-time parsing and refreshing
 * the today home-screen widgets; the private constructor prevents instances.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import com.rimuru.auto_eval_app.TodayWidgetProvider;

import java.util.Arrays;
import java.util.Calendar;

import kotlin.text.StringsKt;

/** Coroutine and stack-trace helpers plus the today-widget refresh and "HH:mm" parsing. */
public final class ObjectUtil {
    private ObjectUtil() {
    }

    /** Drops the stack frames up to and including the last one of className. */
    public static void sanitizeStackTrace(Throwable t, String className) {
        StackTraceElement[] trace = t.getStackTrace();
        // last stays -1 when no frame matches, so the whole trace is kept. Otherwise the trace
        // restarts just after the last matching frame, e.g. a match at index 2 of 5 frames keeps
        // frames 3 and 4.
        int last = -1;
        for (int i = 0; i < trace.length; i++) {
            if (className.equals(trace[i].getClassName())) {
                last = i;
            }
        }
        t.setStackTrace(Arrays.copyOfRange(trace, last + 1, trace.length));
    }

    /** Throws the cause of a FailureResult (undeclared); any other result passes. */
    public static void throwOnFailure(Object result) {
        if (result instanceof FailureResult) {
            // Binding the type parameter to RuntimeException lets a checked cause be thrown with
            // no throws clause. The cast is erased, so the original Throwable is thrown unchanged.
            ObjectUtil.<RuntimeException>sneakyThrow(((FailureResult) result).cause);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    public static ContinuationBase intercepted(ContinuationBase c) {
        return c.intercepted();
    }

    /** Minutes since midnight of "HH:mm" (14:05 gives 845), or null when unparsable. */
    public static Integer parseMinutes(String text) {
        // Null text, or text without a colon, gives null. Only the first colon splits the text, so
        // "1:2:3" fails because "2:3" is not an int.
        int colon = text == null ? -1 : text.indexOf(':');
        if (colon < 0) {
            return null;
        }
        Integer h = StringsKt.toIntOrNull(text.substring(0, colon).trim());
        Integer m = StringsKt.toIntOrNull(text.substring(colon + 1).trim());
        // Parts are trimmed before parsing, so " 9 : 5 " gives 545. Hours outside 0..23 or minutes
        // outside 0..59 are rejected, so "24:00" gives null.
        if (h == null || m == null || h < 0 || h > 23 || m < 0 || m > 59) {
            return null;
        }
        return h * 60 + m;
    }

    /** Redraws every today widget from prefs today_widget/week_json_v1 and the widget_config options. */
    public static void updateTodayWidgets(Context context) {
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        int[] ids = mgr.getAppWidgetIds(new ComponentName(context, TodayWidgetProvider.class));
        // json is null when nothing was saved, and it is handed to each renderer as it is.
        String json = context.getSharedPreferences("today_widget", Context.MODE_PRIVATE).getString("week_json_v1", null);
        SharedPreferences prefs = context.getSharedPreferences("widget_config", Context.MODE_PRIVATE);
        // Every display option defaults to true when it is unset.
        WidgetSettings settings = new WidgetSettings(WidgetPrefs.loadMaxRows(context), prefs.getBoolean("today_place", true),
                prefs.getBoolean("today_tags", true), prefs.getBoolean("today_footer", true), prefs.getBoolean("today_highlight", true));
        // One Calendar snapshot is shared, so all widgets render the same moment.
        Calendar now = Calendar.getInstance();
        for (int id : ids) {
            // Each widget's own options are passed along with a new renderer built for it.
            mgr.updateAppWidget(id, SizeUtils.buildRemoteViews(mgr.getAppWidgetOptions(id),
                    new TodayWidgetRenderer(context, json, now, settings)));
        }
    }
}
