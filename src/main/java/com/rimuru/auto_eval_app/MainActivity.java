/*
 * Hosts the Flutter UI and links it to Android. configureFlutterEngine registers one
 * NativeBridgeRouter for each entry of CHANNELS, each tied to its category index. APK installs run
 * through a PackageInstaller session whose status comes back to this activity in onNewIntent,
 * which starts the confirm screen when the user must approve. Notifications from here and from the
 * reminder receiver all go through the static post helper, and a pending permission reply waits in
 * permissionCallback until onRequestPermissionsResult answers it.
 */
package com.rimuru.auto_eval_app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.Build;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import io.flutter.embedding.android.FlutterActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AppHelpers;
import unnamed.MethodResult;
import unnamed.NativeBridgeRouter;
import unnamed.PluginEngine;

import kotlin.io.ByteStreamsKt;

/** The Flutter host activity: one method channel per NativeBridgeRouter category. */
public class MainActivity extends FlutterActivity {
    /** Channel names by NativeBridgeRouter category; any category past 14 is the class reminders. */
    static final String[] CHANNELS = {"deadline", "notif_feed", "eduweb", "app_meta", "installer", "ocr", "notify",
            "calendar", "extract", "widget", "shower_auto", "widget_config", "wifi", "portal", "pickup", "class_reminder"};

    /** PDF extraction has set up PDFBoxResourceLoader. */
    public static boolean paused;
    /** tessdata/eng.traineddata was copied to filesDir/tessdata. */
    public static boolean initialized;
    /** The pending reply of the notification permission request (code 2001). */
    public static MethodResult permissionCallback;
    /**
     * A single worker thread, so tasks submitted here run one at a time in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void configureFlutterEngine(PluginEngine engine) {
        super.configureFlutterEngine(engine);
        // The loop index is the category, so the order of CHANNELS decides which category serves
        // which name; for example, index 4 registers "com.rimuru.auto_eval_app/installer".
        for (int category = 0; category < CHANNELS.length; category++) {
            engine.setMethodCallHandler("com.rimuru.auto_eval_app/" + CHANNELS[category], new NativeBridgeRouter(this, category));
        }
    }

    /**
     * Loads the whole PDF and returns the text of all its pages. try-with-resources closes the
     * document even when stripping throws, and load or parse errors reach the caller.
     */
    public static String extractPdfText(String path) throws Exception {
        try (PDDocument document = PDDocument.load(new File(path))) {
            return new PDFTextStripper().getText(document);
        }
    }

    /** Hands the APK at path to the system package installer. */
    public void installApk(String path) throws Exception {
        File apk = new File(path);
        PackageInstaller installer = getPackageManager().getPackageInstaller();
        // MODE_FULL_INSTALL asks for a complete package rather than a split added to an installed
        // app.
        int sessionId = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
        try (PackageInstaller.Session session = installer.openSession(sessionId)) {
            // Writes the file as one session entry of apk.length() bytes, copied in 8192-byte
            // chunks. fsync makes the written bytes durable before the session is committed.
            try (InputStream in = new FileInputStream(apk); OutputStream out = session.openWrite("update.apk", 0, apk.length())) {
                ByteStreamsKt.copyTo(in, out, 8192);
                session.fsync(out);
            }
            // The install status comes back as a new intent to this activity. Using the session id
            // as the request code keeps each session's PendingIntent distinct.
            Intent done = new Intent(this, MainActivity.class);
            // Mutable, so the installer can fill in its status and the confirm screen (onNewIntent).
            session.commit(PendingIntent.getActivity(this, sessionId, done, PendingIntent.FLAG_MUTABLE).getIntentSender());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the pending-user-action status carries a confirm intent to launch; intents with any
        // other status, or with no status, are ignored here.
        if (intent.getIntExtra(PackageInstaller.EXTRA_STATUS, 0) == PackageInstaller.STATUS_PENDING_USER_ACTION && confirm != null) {
            startActivity(confirm);
        }
    }

    public void showGradesNotification(String title, String body) {
        // The fixed id 1001 makes each grades notification replace the previous one instead of
        // stacking; the accessibility notification below uses 1002 the same way.
        post(this, "grades", "成绩通知", NotificationManager.IMPORTANCE_DEFAULT, android.R.drawable.ic_dialog_info, 1001, title, body);
    }

    public void showAccessibilityNotification(String title, String body) {
        post(this, "a11y", "无障碍状态", NotificationManager.IMPORTANCE_DEFAULT, android.R.drawable.ic_dialog_info, 1002, title, body);
    }

    /** Posts title/body as notification id on channelId (created when missing); a tap opens MainActivity. */
    static void post(Context context, String channelId, String channelName, int importance, int icon, int id, String title, String body) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Channels exist only from Android O. A channel is created once, and later calls with the
        // same id but a different name or importance leave the existing channel unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (manager.getNotificationChannel(channelId) == null) {
                manager.createNotificationChannel(new NotificationChannel(channelId, channelName, importance));
            }
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        // CLEAR_TOP brings an existing MainActivity forward. NEW_TASK is needed because context
        // may be a receiver rather than an activity.
        Intent open = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The notification id doubles as the request code, so each notification gets its own
        // PendingIntent. UPDATE_CURRENT refreshes an earlier one with the same id, and
        // BigTextStyle lets long bodies expand past one line.
        builder.setSmallIcon(icon).setContentTitle(title).setContentText(body)
                .setStyle(new Notification.BigTextStyle().bigText(body)).setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(id, builder.build());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The callback is read once and cleared before replying, so a repeated result for 2001
        // finds null and no reply is sent twice. An empty grantResults answers false.
        MethodResult callback = permissionCallback;
        if (requestCode == 2001 && callback != null) {
            permissionCallback = null;
            callback.success(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }
}
