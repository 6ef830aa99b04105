/*
 * Robolectric tests that drive MainActivity's handlers through MainActivityTest.call with a
 * handler name, a method and an argument map. Each test checks the reply strings collected in the
 * returned list, "success value" or "error CODE message", and the side effects seen through the
 * shadowed framework: started activities, notifications, permission requests, shared preferences
 * and secure settings. Replies produced by background work reach the list only after the main
 * looper is idled. Replies that need no background work are already there when call returns.
 */
package com.rimuru.auto_eval_app;

import static com.rimuru.auto_eval_app.MainActivityTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DocumentsScreensTest {
    /**
     * setup() takes the activity through create, start and resume; the controller is kept so a
     * test can later deliver a new intent.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity a = controller.get();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the tasks queued on the main looper, which is how replies posted from background work
     * reach their result lists.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops the next recorded activity start, so each call consumes one and assertions read the
     * starts in order.
     */
    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * A path in the cache folder: "f" plus the suffix, so ".pdf" gives cacheDir/f.pdf.
     */
    private String tmp(String s) {
        return new File(app.getCacheDir(), "f" + s).getPath();
    }

    /** text of both pages comes back on the main thread; a missing file is an error. */
    @Test
    public void extractText() throws Exception {
        String pdf = tmp(".pdf");
        // The static flag is set here rather than relied on from whatever ran earlier.
        MainActivity.paused = false;
        // The path does not exist; the error reply is posted later, so bad is read only after
        // idle().
        List<String> bad = call(a, "extract", "extractText", Map.of("path", pdf + ".none"));
        // The first extraction has set up PdfBox-Android, whose fonts this test writes with.
        MainActivity.executor.submit(() -> { }).get();
        // Two pages with one Helvetica line each, so the expected text shows both pages in order.
        try (PDDocument d = new PDDocument()) {
            for (String t : new String[] {"Invoice number 7731", "Total amount: 58.20 (paid)"}) {
                PDPage p = new PDPage();
                d.addPage(p);
                try (PDPageContentStream cs = new PDPageContentStream(d, p)) {
                    cs.beginText();
                    cs.setFont(PDType1Font.HELVETICA, 14);
                    cs.newLineAtOffset(72, 700);
                    cs.showText(t);
                    cs.endText();
                }
            }
            d.save(pdf);
        }
        // Like bad, ok is filled only after the background job's reply is posted back; the test
        // waits on an empty task submitted after it before checking.
        List<String> ok = call(a, "extract", "extractText", Map.of("path", pdf));
        MainActivity.executor.submit(() -> { }).get();
        // Still empty before the looper runs, which shows the reply is delivered on the main
        // thread.
        assertTrue(ok.isEmpty());
        idle();
        // Each extracted line ends with a newline, including the last one.
        assertEquals(List.of("success Invoice number 7731\nTotal amount: 58.20 (paid)\n"), ok);
        // Only the code and the missing path at the start of the message are pinned.
        assertTrue(bad.get(0), bad.get(0).startsWith("error EXTRACT_ERROR " + pdf + ".none"));
        // Without a path, the reply is in the list as soon as call returns.
        assertEquals(List.of("error NO_PATH No file path"), call(a, "extract", "extractText", Map.of()));
    }

    /**
     * Black bold 60-point text on a white 600x150 image, returned as PNG bytes; an empty string
     * gives a blank image.
     */
    private static byte[] png(String text) throws Exception {
        BufferedImage img = new BufferedImage(600, 150, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 600, 150);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 60));
        g.drawString(text, 30, 100);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Tesseract reads the text; tessdata is copied once per process (also into a folder an earlier failed copy left), so a lost copy is not redone. */
    @Test
    public void recognize() throws Exception {
        // Headless AWT lets the image be drawn without a display.
        System.setProperty("java.awt.headless", "true");
        // Cleared so that the tessdata copy happens during this test.
        MainActivity.initialized = false;
        File data = new File(a.getFilesDir(), "tessdata/eng.traineddata");
        // mkdirs returns true only when it creates the folder, so the folder is new and still
        // empty here.
        assertTrue(data.getParentFile().mkdirs());
        assertEquals(List.of("success HELLO OCR"), call(a, "ocr", "recognize", Map.of("image", png("HELLO OCR"))));
        // The model file now has content, so the copy ran.
        assertTrue(data.length() > 0);
        // A blank image still succeeds, and its empty text leaves a trailing space after
        // "success".
        assertEquals(List.of("success "), call(a, "ocr", "recognize", Map.of("image", png(""))));
        assertEquals(List.of("error NO_IMAGE No image data"), call(a, "ocr", "recognize", Map.of()));
        // Removing the copied model makes the next recognition fail inside Tesseract, and the file
        // stays gone because no second copy is made.
        assertTrue(data.delete());
        String r = call(a, "ocr", "recognize", Map.of("image", png("HELLO"))).get(0);
        assertTrue(r, r.startsWith("error OCR_ERROR Tesseract error: "));
        assertFalse(data.exists());
    }

    /** a session is committed; its status reaches MainActivity, which starts the installer's confirm screen. */
    @Test
    public void installApk() throws Exception {
        String apk = tmp(".apk");
        // Three arbitrary bytes; only the session flow is checked, never the package contents.
        Files.write(new File(apk).toPath(), new byte[] {1, 2, 3});
        assertEquals(List.of("success true"), call(a, "installer", "installApk", Map.of("path", apk)));
        // After the commit, MainActivity itself is the next activity started.
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        // FLAG_NO_CREATE only fetches an existing pending intent, so this finds the one created
        // for MainActivity with request code 1; sending it with PENDING_USER_ACTION and an
        // EXTRA_INTENT mimics the installer's status callback.
        PendingIntent.getActivity(app, 1, new Intent(app, MainActivity.class), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE)
                .send(app, 0, new Intent().putExtra(Intent.EXTRA_INTENT, confirm)
                .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION));
        // The started intent is handed to the activity as a new intent, and the activity must then
        // launch the confirm intent it carries.
        controller.newIntent(started());
        assertEquals(confirm.getAction(), started().getAction());
        // A missing file fails the install; only the code prefix is pinned.
        String r = call(a, "installer", "installApk", Map.of("path", apk + ".none")).get(0);
        assertTrue(r, r.startsWith("error INSTALL_ERROR"));
        assertEquals(List.of("error NO_PATH No apk path"), call(a, "installer", "installApk", Map.of()));
    }

    /** notifications on their channels; the permission request is answered once, for code 2001 only. */
    @Test
    public void notifyAndPermission() {
        // notify posts with id 1001 on channel grades, and notifyA11y posts with id 1002 on
        // channel a11y.
        assertEquals(List.of("success true"), call(a, "notify", "notify", Map.of("title", "Grades", "body", "Math 95")));
        assertEquals(List.of("success true"), call(a, "notify", "notifyA11y", Map.of("body", "off")));
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification n = shadowOf(nm).getNotification(1001);
        assertEquals("grades", n.getChannelId());
        assertEquals("Grades|Math 95", n.extras.getString(Notification.EXTRA_TITLE) + "|" + n.extras.getString(Notification.EXTRA_TEXT));
        n = shadowOf(nm).getNotification(1002);
        // notifyA11y supplies its own fixed title and uses the given body as text.
        assertEquals("无障碍已关闭|off", n.extras.getString(Notification.EXTRA_TITLE) + "|" + n.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(nm.getNotificationChannel("a11y") != null);

        // The permission is not granted yet, so a request is made and r stays empty until a
        // matching result arrives.
        List<String> r = call(a, "notify", "requestPermission", null);
        String[] perm = {Manifest.permission.POST_NOTIFICATIONS};
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        assertEquals(2001, shadowOf(a).getLastRequestedPermission().requestCode);
        // A result for any other request code is ignored.
        a.onRequestPermissionsResult(7, perm, granted);
        assertTrue(r.isEmpty());
        // The first 2001 result is answered with false; the later grant adds nothing.
        a.onRequestPermissionsResult(2001, perm, new int[] {PackageManager.PERMISSION_DENIED});
        a.onRequestPermissionsResult(2001, perm, granted);
        assertEquals(List.of("success false"), r);
        shadowOf(app).grantPermissions(perm);
        // Once granted, the reply is true at once, with no request.
        assertEquals(List.of("success true"), call(a, "notify", "requestPermission", null));
    }

    /** the insert screen gets the event's fields. */
    @Test
    public void calendarInsert() {
        // begin and end are epoch milliseconds, passed through unchanged as beginTime and endTime.
        assertEquals(List.of("success true"), call(a, "calendar", "insert", Map.of("title", "Exam", "description", "Final",
                "location", "R1", "begin", 1767225600000L, "end", 1767232800000L)));
        Intent i = started();
        assertEquals(Intent.ACTION_INSERT, i.getAction());
        assertEquals("content://com.android.calendar/events", i.getDataString());
        assertEquals("Exam Final R1 1767225600000 1767232800000", i.getStringExtra("title") + " " + i.getStringExtra("description")
                + " " + i.getStringExtra("eventLocation") + " " + i.getLongExtra("beginTime", 0) + " " + i.getLongExtra("endTime", 0));
    }

    /** values follow the grants; the settings screens open. */
    @Test
    public void appMeta() {
        // abi answers the runtime's first supported ABI.
        assertEquals(List.of("success " + Build.SUPPORTED_ABIS[0]), call(a, "app_meta", "abi", null));
        // Both answers are false until the shadows grant them.
        assertEquals(List.of("success false"), call(a, "app_meta", "notifyGranted", null));
        assertEquals(List.of("success false"), call(a, "app_meta", "canInstall", null));
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        assertEquals(List.of("success true"), call(a, "app_meta", "notifyGranted", null));
        assertEquals(List.of("success true"), call(a, "app_meta", "canInstall", null));
        // The install settings screen is opened for this package through a package: URI.
        call(a, "app_meta", "openInstallSettings", null);
        assertEquals("package:" + app.getPackageName(), started().getDataString());
        call(a, "app_meta", "openNotifySettings", null);
        // The notification settings screen gets the package as EXTRA_APP_PACKAGE.
        assertEquals(app.getPackageName(), started().getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    /** peek keeps the feed, drain returns then clears it, clear removes it; status finds our listener. */
    @Test
    public void notifFeed() {
        // With nothing stored, the feed reads as an empty JSON array.
        assertEquals(List.of("success []"), call(a, "notif_feed", "drain", null));
        // commit() writes synchronously, so the next call sees the value.
        app.getSharedPreferences("deadline_notif_feed", Context.MODE_PRIVATE).edit().putString("items_json", "[1]").commit();
        assertEquals(List.of("success [1]"), call(a, "notif_feed", "peek", null));
        assertEquals(List.of("success [1]"), call(a, "notif_feed", "drain", null));
        assertEquals(List.of("success []"), call(a, "notif_feed", "peek", null));
        app.getSharedPreferences("deadline_notif_feed", Context.MODE_PRIVATE).edit().putString("items_json", "[2]").commit();
        call(a, "notif_feed", "clear", null);
        assertEquals(List.of("success []"), call(a, "notif_feed", "peek", null));
        // False while the secure setting names no component of this package.
        assertEquals(List.of("success false"), call(a, "notif_feed", "status", null));
        // The setting is a colon-separated list of components, and ours is second, so status must
        // look past the first entry.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                "x.y/.L:" + app.getPackageName() + "/.Listener");
        assertEquals(List.of("success true"), call(a, "notif_feed", "status", null));
        call(a, "notif_feed", "openSettings", null);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, started().getAction());
    }

    /** arm sets the window and clears the diagnostics, disarm ends it; status finds our service; no Shizuku. */
    @Test
    public void showerAuto() {
        // Stored diagnostics that the arm call is expected to reset.
        app.getSharedPreferences("shower_auto", Context.MODE_PRIVATE).edit().putBoolean("gestures_blocked", true)
                .putInt("service_errors", 3).commit();
        // The tail of the status map; its keys print in this fixed order.
        String off = "gesturesBlocked=true, serviceErrors=3, shizukuRunning=false, shizukuGranted=false, armed=false}";
        assertEquals(List.of("success {serviceEnabled=false, gesturesAllowed=false, " + off), call(a, "shower_auto", "status", null));
        call(a, "shower_auto", "arm", null);
        // armed_until is an absolute time, so subtracting now should leave just under 180000 ms,
        // allowing 10 s for the test's own run.
        long until = app.getSharedPreferences("shower_auto", 0).getLong("armed_until", 0) - System.currentTimeMillis();
        assertTrue(until > 170000 && until <= 180000);
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        ResolveInfo ri = new ResolveInfo();
        ri.serviceInfo = new ServiceInfo();
        ri.serviceInfo.packageName = app.getPackageName();
        ri.serviceInfo.name = "S";
        info.setResolveInfo(ri);
        // 0x20 is the gesture capability, so the status reports gestures as allowed.
        info.setCapabilities(0x20);
        // With our package enabled and arm having run, the window is open and the diagnostics read
        // false and 0.
        shadowOf(app.getSystemService(AccessibilityManager.class)).setEnabledAccessibilityServiceList(List.of(info));
        assertEquals(List.of("success {serviceEnabled=true, gesturesAllowed=true, gesturesBlocked=false, serviceErrors=0,"
                + " shizukuRunning=false, shizukuGranted=false, armed=true}"), call(a, "shower_auto", "status", null));
        call(a, "shower_auto", "disarm", null);
        // Pointing the entry at another package makes serviceEnabled false, so the service is
        // matched by package.
        ri.serviceInfo.packageName = "other.app";
        assertEquals(List.of("success {serviceEnabled=false, gesturesAllowed=false, gesturesBlocked=false, serviceErrors=0,"
                + " shizukuRunning=false, shizukuGranted=false, armed=false}"), call(a, "shower_auto", "status", null));
        // No Shizuku binder exists here, so the request answers false.
        assertEquals(List.of("success false"), call(a, "shower_auto", "requestShizuku", null));
        call(a, "shower_auto", "openSettings", null);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, started().getAction());
    }
}
