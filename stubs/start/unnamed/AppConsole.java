// The start command's stand-in for the Flutter engine's Dart side and for the phone's screen: it
// starts MainActivity under Robolectric (the Android host here) and reads one command a line from
// standard input (see README). Not a test: surefire leaves it out, `./start` runs it.
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.IpPrefix;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.RouteInfo;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.util.SizeF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rimuru.auto_eval_app.DeadlineWidgetProvider;
import com.rimuru.auto_eval_app.MainActivity;
import com.rimuru.auto_eval_app.PickupWidgetProvider;
import com.rimuru.auto_eval_app.R;
import com.rimuru.auto_eval_app.TodayWidgetProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class AppConsole {
    private static final String PREFIX = "com.rimuru.auto_eval_app/";

    private Application app;
    private MainActivity activity;
    private final List<ShadowAlarmManager.ScheduledAlarm> alarms = new ArrayList<>();
    private final Map<String, Object> notifications = new HashMap<>();
    private final Map<String, Integer> widgets = new HashMap<>();

    public static void main(String[] args) {
        org.junit.runner.Result result = new JUnitCore().run(AppConsole.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("console failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A real engine hands app-to-Dart calls to Dart code; here each one is only printed as a
        // "dart" line with the channel prefix stripped, and nothing ever answers it.
        PluginEngine.dart = (channel, method, arguments) ->
                System.out.println("dart " + channel.replace(PREFIX, "") + " " + method + " " + json(arguments));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PluginEngine engine = activity.getFlutterEngine();
        System.out.println("started " + engine.handlers.size() + " channels, " + engine.plugins.size() + " plugin(s)");
        report();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                if (line.startsWith(":")) {
                    command(line.substring(1).trim().split("\\s+", 4));
                } else {
                    String[] parts = line.split("\\s+", 3);
                    Object arguments = parts.length > 2 ? toDart(new JSONTokener(parts[2]).nextValue()) : null;
                    call(engine, parts[0], parts.length > 1 ? parts[1] : "", arguments);
                }
            } catch (Exception e) {
                System.out.println("console error: " + e);
            }
            report();
        }
    }

    /**
     * Delivers one call and runs the main looper (and waits for background work) until the reply, or
     * until the app asks for a permission (the reply then comes after `:permission`).
     */
    private void call(PluginEngine engine, String channel, String method, Object arguments) throws InterruptedException {
        final String[] reply = new String[1];
        Object asked = shadowOf(activity).getLastRequestedPermission();
        engine.call(PREFIX + channel, new AppConfig(method, arguments), new MethodResult() {
            @Override
            public void success(Object result) {
                System.out.println(reply[0] = "success " + json(result));
            }

            @Override
            public void error(String code, String message, Object details) {
                System.out.println(reply[0] = "error " + code + " " + message);
            }

            @Override
            public void notImplemented() {
                System.out.println(reply[0] = "notImplemented");
            }
        });
        // Dart would await the reply asynchronously, but the console blocks instead: it idles the
        // main looper and sleeps 10 ms per round until a reply, a new permission request or 120
        // seconds, and after a timeout it prints "no reply".
        long deadline = System.currentTimeMillis() + 120_000;
        while (reply[0] == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (shadowOf(activity).getLastRequestedPermission() != asked) {
                return;
            }
            if (reply[0] == null) {
                Thread.sleep(10);
            }
        }
        shadowOf(Looper.getMainLooper()).idle(); // what the call posted runs before Dart's next call, as on a phone
        if (reply[0] == null) {
            System.out.println("no reply");
        }
    }

    private void command(String[] words) throws Exception {
        if (words[0].equals("alarm")) {
            ShadowAlarmManager shadow = shadowOf(app.getSystemService(AlarmManager.class));
            ShadowAlarmManager.ScheduledAlarm next = shadow.peekNextScheduledAlarm();
            if (next == null) {
                System.out.println("no alarm");
                return;
            }
            System.out.println("alarm fires " + describe(next));
            shadow.fireAlarm(next);
            shadowOf(Looper.getMainLooper()).idle();
        } else if (words[0].equals("widget") && words.length > 1) {
            showWidget(words[1]);
        } else if (words[0].equals("wifi") && words.length > 2) {
            addWifi(words[1], words[2]);
        } else if (words[0].equals("global") && words.length > 2) {
            Settings.Global.putString(app.getContentResolver(), words[1], words[2]);
        } else if (words[0].equals("secure") && words.length > 2) {
            Settings.Secure.putString(app.getContentResolver(), words[1], words[2]);
        } else if (words[0].equals("permission") && words.length > 1) {
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request == null) {
                System.out.println("no permission request");
                return;
            }
            // No system dialog exists here, so :permission grants or denies every permission of
            // the last request at once, then hands the activity a result intent built from those
            // names and one shared result code.
            boolean granted = words[1].equals("granted");
            if (granted) {
                shadowOf(app).grantPermissions(request.requestedPermissions);
            } else {
                shadowOf(app).denyPermissions(request.requestedPermissions);
            }
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
            shadowOf(activity).receiveResult(app.getPackageManager().buildRequestPermissionsIntent(request.requestedPermissions),
                    Activity.RESULT_OK, answer);
            shadowOf(Looper.getMainLooper()).idle();
        } else if (words[0].equals("pref") && words.length > 3) {
            SharedPreferences.Editor editor = app.getSharedPreferences(words[1], 0).edit();
            Object value = new JSONTokener(words[3]).nextValue();
            if (value instanceof Boolean) {
                editor.putBoolean(words[2], (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(words[2], (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(words[2], (Long) value);
            } else {
                editor.putString(words[2], String.valueOf(value));
            }
            editor.commit();
        } else if (words[0].equals("tap") && words.length > 2) {
            tap(words[1], words[2]);
        } else if (words[0].equals("install") && words.length > 1) {
            ShadowPackageManager pm = shadowOf(app.getPackageManager());
            ComponentName main = new ComponentName(words[1], words[1] + ".Main");
            pm.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, filter);
            System.out.println("installed " + words[1]);
        } else {
            System.out.println("unknown command " + words[0]);
        }
    }

    /** The phone's Wi-Fi network (net id = TYPE_WIFI) becomes a connected one with that IPv4 address (/24) and gateway. */
    private void addWifi(String ip, String gateway) throws Exception {
        ShadowConnectivityManager shadow = shadowOf(app.getSystemService(ConnectivityManager.class));
        Network network = ShadowNetwork.newInstance(ConnectivityManager.TYPE_WIFI);
        shadow.addNetwork(network, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, true));
        shadow.setNetworkCapabilities(network, shadowOf(ShadowNetworkCapabilities.newInstance())
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI));
        LinkProperties props = new LinkProperties();
        props.addLinkAddress(new LinkAddress(InetAddress.getByName(ip), 24));
        props.addRoute(new RouteInfo((IpPrefix) null, InetAddress.getByName(gateway)));
        shadow.setLinkProperties(network, props);
    }

    /** Places the widget once (a 4x2 cell widget), then prints the texts it shows; "(highlighted)" marks a highlighted row. */
    private void showWidget(String kind) {
        Class<? extends AppWidgetProvider> provider = kind.equals("today") ? TodayWidgetProvider.class
                : kind.equals("pickup") ? PickupWidgetProvider.class : DeadlineWidgetProvider.class;
        int layout = kind.equals("today") ? R.layout.widget_today
                : kind.equals("pickup") ? R.layout.widget_pickup : R.layout.widget_deadline;
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        Integer id = widgets.get(kind);
        if (id == null) {
            id = shadowOf(manager).createWidget(provider, layout);
            widgets.put(kind, id);
            Bundle options = new Bundle();
            // These fixed options stand in for a launcher's sizing: 250 to 320 dp wide, 180 to 220
            // dp tall, and one 320x180 size. They are applied only on first placement, so later
            // :widget commands reprint the widget without resizing it.
            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 250);
            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 320);
            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 180);
            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 220);
            ArrayList<SizeF> sizes = new ArrayList<>();
            sizes.add(new SizeF(320, 180));
            options.putParcelableArrayList(AppWidgetManager.OPTION_APPWIDGET_SIZES, sizes);
            manager.updateAppWidgetOptions(id, options);
            shadowOf(manager).getAppWidgetProviderFor(id).onAppWidgetOptionsChanged(app, manager, id, options);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("widget " + kind + ":");
        printTexts(shadowOf(manager).getViewFor(id));
    }

    /** Taps the placed widget's clickable view that shows text (or holds a view that does); an activity of this app it starts is run. */
    private void tap(String kind, String text) throws Exception {
        View view = find(widgets.containsKey(kind) ? shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgets.get(kind)) : null, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            System.out.println("nothing to tap");
            return;
        }
        ShadowToast.reset();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started != null) {
            System.out.println("activity started " + describe(started));
            if (started.getComponent() != null && started.getComponent().getPackageName().equals(app.getPackageName())) {
                // Only activities of this app are actually created and set up; an activity started
                // in another package is just printed.
                Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static View find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getBackground() != null && shadowOf(view.getBackground()).getCreatedFromResId() == R.drawable.widget_highlight) {
            System.out.println("  (highlighted)");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Prints what the app did on the phone since the last report. */
    private void report() {
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("activity started " + describe(started));
        }
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Map<String, Object> now = new HashMap<>();
        for (StatusBarNotification n : nm.getActiveNotifications()) {
            String key = n.getTag() + "#" + n.getId();
            now.put(key, n.getNotification());
            // A notification is reprinted only when the Notification object under its tag#id is a
            // different instance, because the comparison is by reference.
            if (notifications.get(key) != n.getNotification()) {
                Bundle extras = n.getNotification().extras;
                System.out.println("notification " + n.getId() + " [" + n.getNotification().getChannelId() + "] "
                        + extras.getCharSequence("android.title") + " | " + extras.getCharSequence("android.text"));
            }
        }
        notifications.clear();
        notifications.putAll(now);
        List<ShadowAlarmManager.ScheduledAlarm> current = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        for (ShadowAlarmManager.ScheduledAlarm alarm : current) {
            if (!alarms.contains(alarm)) {
                System.out.println("alarm set " + describe(alarm));
            }
        }
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            if (!current.contains(alarm)) {
                System.out.println("alarm cancelled " + describe(alarm));
            }
        }
        alarms.clear();
        alarms.addAll(current);
    }

    private static String describe(ShadowAlarmManager.ScheduledAlarm alarm) {
        PendingIntent operation = alarm.operation;
        return "at " + alarm.getTriggerAtMs() + (alarm.getWindowLengthMs() > 0 ? " window " + alarm.getWindowLengthMs() : "")
                + (operation == null ? "" : " " + describe(shadowOf(operation).getSavedIntent()));
    }

    private static String describe(Intent intent) {
        StringBuilder sb = new StringBuilder();
        sb.append(intent.getAction() != null ? intent.getAction() : "-");
        if (intent.getComponent() != null) {
            sb.append(' ').append(intent.getComponent().getShortClassName());
        }
        if (intent.getData() != null) {
            sb.append(' ').append(intent.getData());
        }
        if (intent.getPackage() != null) {
            sb.append(" pkg=").append(intent.getPackage());
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Map<String, Object> sorted = new TreeMap<>();
            for (String key : extras.keySet()) {
                sorted.put(key, extras.get(key));
            }
            sb.append(' ').append(sorted);
        }
        return sb.toString();
    }

    /** JSON values as Flutter's codec hands them on: maps, lists, Integer when it fits, else Long; "@path" is that file's bytes. */
    private static Object toDart(Object value) throws Exception {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toDart(((JSONObject) value).get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(toDart(((JSONArray) value).get(i)));
            }
            return list;
        }
        if (value instanceof String && ((String) value).startsWith("@")) {
            return Files.readAllBytes(Paths.get(((String) value).substring(1)));
        }
        if (value instanceof Long && (Long) value == ((Long) value).intValue()) {
            return ((Long) value).intValue();
        }
        return value == JSONObject.NULL ? null : value;
    }

    private static String json(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof String) {
            return JSONObject.quote((String) value);
        }
        if (value instanceof byte[]) {
            // Byte arrays print only their length, never their content.
            return "<" + ((byte[]) value).length + " bytes>";
        }
        return String.valueOf(JSONObject.wrap(value));
    }
}
