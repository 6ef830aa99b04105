package com.rimuru.auto_eval_app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

import io.flutter.embedding.android.FlutterActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AeadKey;
import unnamed.MethodResult;
import unnamed.NativeBridgeRouter;
import unnamed.PluginEngine;

/** The Flutter host activity: one method channel per NativeBridgeRouter category. */
public class MainActivity extends FlutterActivity {
    /** Channel names by NativeBridgeRouter category; any category past 14 is the class reminders. */
    static final String[] CHANNELS = {"deadline", "notif_feed", "eduweb", "app_meta", "installer", "ocr", "notify",
            "calendar", "extract", "widget", "shower_auto", "widget_config", "wifi", "portal", "pickup", "class_reminder"};

    /** PDF extraction has set AlarmReminders.assets. */
    public static boolean paused;
    /** tessdata/eng.traineddata was copied to filesDir/tessdata. */
    public static boolean initialized;
    /** The pending reply of the notification permission request (code 2001). */
    public static MethodResult permissionCallback;
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void configureFlutterEngine(PluginEngine engine) {
        super.configureFlutterEngine(engine);
        for (int category = 0; category < CHANNELS.length; category++) {
            engine.setMethodCallHandler("com.rimuru.auto_eval_app/" + CHANNELS[category], new NativeBridgeRouter(this, category));
        }
    }

    public static String extractPdfText(String path) throws Exception {
        try (PDDocument document = PDDocument.load(new File(path))) {
            return new PDFTextStripper().getText(document);
        }
    }

    /** Hands the APK at path to the system package installer. */
    public void installApk(String path) throws Exception {
        File apk = new File(path);
        PackageInstaller installer = getPackageManager().getPackageInstaller();
        int sessionId = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
        try (PackageInstaller.Session session = installer.openSession(sessionId)) {
            try (InputStream in = new FileInputStream(apk); OutputStream out = session.openWrite("update.apk", 0, apk.length())) {
                AeadKey.copyStream(in, out);
                session.fsync(out);
            }
            Intent done = new Intent(this, MainActivity.class);
            // Mutable, so the installer can fill in its status and the confirm screen (onNewIntent).
            session.commit(PendingIntent.getActivity(this, sessionId, done, PendingIntent.FLAG_MUTABLE).getIntentSender());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        if (intent.getIntExtra(PackageInstaller.EXTRA_STATUS, 0) == PackageInstaller.STATUS_PENDING_USER_ACTION && confirm != null) {
            startActivity(confirm);
        }
    }

    public void showGradesNotification(String title, String body) {
        notify("grades", "成绩通知", 1001, title, body);
    }

    public void showAccessibilityNotification(String title, String body) {
        notify("a11y", "无障碍状态", 1002, title, body);
    }

    private void notify(String channelId, String channelName, int id, String title, String body) {
        NotificationManager manager = getSystemService(NotificationManager.class);
        if (manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent open = PendingIntent.getActivity(this, id, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(this, channelId).setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title).setContentText(body).setContentIntent(open).setAutoCancel(true).build();
        manager.notify(id, notification);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MethodResult callback = permissionCallback;
        if (requestCode == 2001 && callback != null) {
            permissionCallback = null;
            callback.success(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }
}
