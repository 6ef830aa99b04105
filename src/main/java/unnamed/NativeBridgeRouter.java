/*
 * Routes method-channel calls from the Dart side to native Android work. The category fixed at
 * construction picks a group of methods, and the method name picks the branch within it.
 * Categories 0–14 each have a group, and any other value falls to the class-reminder group in the
 * default branch. Branches share state through SharedPreferences files and through static fields
 * on MainActivity, DialogHolder, CaptivePortalHelper, SizeUtils and ShizukuClient. Most branches
 * answer the MethodResult before returning. Eval and extractText hand it to a posted or queued
 * DispatchTask, and requestPermission parks it on MainActivity until the permission dialog reports
 * back.
 */
package unnamed;

import android.Manifest;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.AlarmManager;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.googlecode.tesseract.android.TessBaseAPI;
import com.rimuru.auto_eval_app.MainActivity;
import com.rimuru.auto_eval_app.PickupWidgetProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * 原生桥路由器：按 category 把各 MethodChannel 的调用分派到对应的处理分支。
 */
public final class NativeBridgeRouter implements MethodHandler {
    /**
     * Chooses the method group that handleCall serves. It is set once in the constructor, so one
     * instance answers for one group only.
     */
    public final int category;
    /**
     * Serves as the Context for preferences, system services and activity launches. It is also the
     * MainActivity whose installApk, notification and permission methods some branches call.
     */
    public final MainActivity activity;

    public NativeBridgeRouter(MainActivity activity, int category) {
        this.category = category;
        this.activity = activity;
    }

    /**
     * Each group ends with notImplemented when no branch claims the method name, so unknown names
     * never fall through into another group.
     */
    @Override
    public final void handleCall(AppConfig config, MethodResult result) {
    switch (this.category) {
      case 0: {
        Context context = activity;
        String method = config.method;
        // The hash only narrows the choice. The equals check inside each case confirms the name,
        // so a different string with the same hash reaches break and then notImplemented.
        switch (method.hashCode()) {
          case -150323953: {
            if (method.equals("canExact")) {
              // 检查是否有"精确闹钟"权限（A12+）。截止提醒靠系统闹钟准点触发。
                                            boolean canExact=true;
                                            // Below Android 12 there is no exact-alarm permission
                                            // to check, so the initial true stands.
                                            if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.S){
                                              android.app.AlarmManager am=(android.app.AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                                              canExact=am.canScheduleExactAlarms();
                                            }
                                            result.success(canExact);
              return;
            }
            break;
          }
          case 1279371696: {
            if (method.equals("requestExact")) {
              // 跳到系统设置让用户授权"精确闹钟"（A12+）。
                                            try{
                                              // On versions below Android 12 nothing is launched
                                              // and the call still returns true, so true means no
                                              // error occurred, not that access was granted.
                                              if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.S){
                                                // The package: data URI points the settings screen
                                                // at this app's own entry instead of a general list.
                                                context.startActivity(new Intent(android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM).setData(android.net.Uri.parse("package:"+context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                              }
                                              result.success(true);
                                            }catch(Exception ex){
                                              result.error("SETTINGS_ERROR",ex.getMessage(),null);
                                            }
              return;
            }
            break;
          }
          case 476547271: {
            if (method.equals("cancelAll")) {
              // 取消全部截止提醒：取消已注册的系统闹钟，清掉持久化的条目列表。
                                            try{
                                              // The registered alarms are cancelled before the
                                              // stored list is removed. apply() updates the
                                              // in-memory preferences at once and writes to disk
                                              // later.
                                              SizeUtils.cancelDeadlineAlarms(context);
                                              context.getSharedPreferences("deadline_reminder_alarms",Context.MODE_PRIVATE).edit().remove("items_json").apply();
                                              result.success(true);
                                            }catch(Exception ex){
                                              result.error("DEADLINE_ERROR",ex.getMessage(),null);
                                            }
              return;
            }
            break;
          }
          case -697920873: {
            if (method.equals("schedule")) {
              // 调度截止提醒：把 items（JSON 数组）持久化并注册系统闹钟。
                                            try{
                                              String itemsJson=(String)config.argument("items");
                                              // A missing items argument is treated as an empty
                                              // array, so scheduling with no items clears every
                                              // deadline alarm and stores "[]".
                                              if(itemsJson==null)itemsJson="[]";
                                              // 先清旧闹钟，再按新 items 重排（覆盖式更新）。
                                              SizeUtils.cancelDeadlineAlarms(context);
                                              // The new list is saved before scheduling. If
                                              // scheduleDeadlineAlarms then throws, the caller
                                              // gets DEADLINE_ERROR but the stored JSON already
                                              // holds the new items.
                                              context.getSharedPreferences("deadline_reminder_alarms",Context.MODE_PRIVATE).edit().putString("items_json",itemsJson).apply();
                                              SizeUtils.scheduleDeadlineAlarms(context,itemsJson);
                                              result.success(true);
                                            }catch(Exception ex){
                                              result.error("DEADLINE_ERROR",ex.getMessage(),null);
                                            }
              return;
            }
            break;
          }
        }
        // Reached when the hash matches no case or the equals check fails.
        result.notImplemented();
        return;
      }
      case 1: {
        Context context = activity;
        String method = config.method;
        switch (method.hashCode()) {
          case -892481550: {
            if (method.equals("status")) {
              // 本应用是否在系统"通知使用权"已启用列表中。
              // The setting holds flattened component names separated by colons, such as
              // "pkg.a/pkg.a.Listener:pkg.b/.Svc". A null value means no listener is enabled.
              String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
              boolean granted = false;
              if (flat != null) {
                // The split uses a case-sensitive ":" with no limit. For example,
                // "x.y/x.y.L:our.pkg/.S" becomes two entries, and the second one matches.
                List<String> entries = StringsKt.split(flat, new String[] { ":" }, false, 0);
                for (String entry : entries) {
                  // Each entry begins with its package name and a slash, so a prefix match on our
                  // package and "/" finds our listener and no other app's.
                  if (StringsKt.startsWith(entry, context.getPackageName() + "/", false)) {
                    granted = true;
                    break;
                  }
                }
              }
              // False both when the setting is missing and when no entry starts with this package
              // followed by a slash.
              result.success(granted);
              return;
            }
            break;
          }
          case -372024179: {
            if (method.equals("openSettings")) {
              // 跳到系统设置授予"通知使用权"，以便用户启用通知读取。
                                            try{
                                              context.startActivity(new android.content.Intent(android.provider.Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
                                              result.success(true);
                                            }catch(Exception ex){
                                              result.error("SETTINGS_ERROR",ex.getMessage(),null);
                                            }
              return;
            }
            break;
          }
          case 3436891: {
            if (method.equals("peek")) {
                                            // The notification listener writes into this same
                                            // preferences file. Peek reads it without clearing,
                                            // and an absent key yields "[]".
                                            android.content.SharedPreferences prefs = context.getSharedPreferences("deadline_notif_feed",Context.MODE_PRIVATE);
                                            String blob = prefs.getString("items_json", null);
                                            result.success(blob != null ? blob : "[]");
              return;
            }
            break;
          }
          case 94746189: {
            if (method.equals("clear")) {
              // 清空通知 feed（deadline_notif_feed 的 items_json）。
                                            context.getSharedPreferences("deadline_notif_feed",Context.MODE_PRIVATE).edit().remove("items_json").apply();
                                            result.success(true);
              return;
            }
            break;
          }
          case 95844856: {
            if (method.equals("drain")) {
              // 一次性取出并清空通知监听器写入的 feed（deadline_notif_feed 的 items_json）。
                                            android.content.SharedPreferences prefs = context.getSharedPreferences("deadline_notif_feed",Context.MODE_PRIVATE);
                                            // Unlike peek, drain removes the key after reading. A
                                            // second drain with no new notifications in between
                                            // returns "[]".
                                            String blob = prefs.getString("items_json", null);
                                            String drained = blob != null ? blob : "[]";
                                            prefs.edit().remove("items_json").apply();
                                            result.success(drained);
              return;
            }
            break;
          }
        }
        result.notImplemented();
        return;
      }
      case 2: {
        String method = config.method;
        switch (method.hashCode()) {
          case -1180237164: {
            if (method.equals("isOpen")) {
              // 登录窗口是否打开。
              Dialog dialog = DialogHolder.dialog;
              result.success(dialog != null && dialog.isShowing());
              return;
            }
            break;
          }
          case -733902135: {
            if (method.equals("available")) {
              // Android 上由系统 WebView 提供，总是可用。
              result.success(true);
              return;
            }
            break;
          }
          case 952189583: {
            if (method.equals("cookies")) {
              // 读某 URL 的 Cookie；失败或没有时返回空串。
              String url = (String)config.argument("url");
              // A null url becomes an empty string. Any exception from CookieManager also ends in
              // an empty string, so the caller cannot tell "no cookie" from a failure.
              if (url == null) {
                url = "";
              }
              String cookie;
              try {
                CookieManager cm = CookieManager.getInstance();
                cookie = cm.getCookie(url); // 形如 "a=1; b=2"，无则 null
                if (cookie == null) cookie = "";
              } catch (Exception e) {
                cookie = "";
              }
              result.success(cookie);
              return;
            }
            break;
          }
          case 94756344: {
            if (method.equals("close")) {
              // 在主线程关闭登录窗口。
              DialogHolder.mainHandler.post(new CloseRunnable(1));
              result.success(true);
              return;
            }
            break;
          }
          case 3125404: {
            if (method.equals("eval")) {
              // 在已打开的网页里执行一段 JS；须在主线程执行，结果由任务回送。
              String script = (String)config.argument("script");
              if (script == null) {
                script = "";
              }
              WebView wv = DialogHolder.webView;
              // The check runs before posting. Without a window the call fails with NO_WEBVIEW,
              // and nothing is queued.
              if (wv == null) {
                result.error("NO_WEBVIEW", "登录窗口未打开", null);
                return;
              }
              // This branch does not answer result itself. The task, created with mode 0, carries
              // result and replies once the script has run on the main thread.
              DialogHolder.mainHandler.post(new DispatchTask(wv, script, result, 0));
              return;
            }
            break;
          }
          case 3417674: {
            if (method.equals("open")) {
              // 打开登录窗口（模态 Dialog），加载 url。
              try {
                String url = (String)config.argument("url");
                if (url == null) url = "";
                String title = (String)config.argument("title");
                // Missing arguments get defaults: an empty url, the title "登录" and an empty hint.
                if (title == null) title = "登录";
                String hint = (String)config.argument("hint");
                if (hint == null) hint = "";
                // Any exception from building the dialog is reported as EDUWEB_ERROR instead of
                // escaping to the channel.
                DialogHolder.openLogin(activity, url, title, hint);
                result.success(true);
              }
              catch (Exception e) {
                result.error("EDUWEB_ERROR", e.getMessage(), null);
              }
              return;
            }
            break;
          }
          case 423945468: {
            if (method.equals("openViewer")) {
              // 打开只读 WebView 窗口加载作业详情页，cookie 用于鉴权。
              try {
                String vurl = (String)config.argument("url");
                if (vurl == null) {
                  vurl = "";
                }
                String vtitle = (String)config.argument("title");
                if (vtitle == null) {
                  // A missing title falls back to "作业详情". A missing cookie becomes empty, and the
                  // empty value is passed to openViewer as it stands.
                  vtitle = "作业详情";
                }
                String vcookie = (String)config.argument("cookie");
                if (vcookie == null) {
                  vcookie = "";
                }
                DialogHolder.openViewer(activity, vurl, vtitle, vcookie);
                result.success(true);
              }
              catch (Exception e) {
                result.error("EDUWEB_ERROR", e.getMessage(), null);
              }
              return;
            }
            break;
          }
        }
        result.notImplemented();
        return;
      }
      case 3: {
        Context context = activity;
        String method = config.method;
        switch (method.hashCode()) {
          case -1703055564: {
            if (method.equals("openInstallSettings")) {
              // 跳到系统设置打开"允许安装未知应用"页。
                                            try{
                                              // As with the other settings jumps, the package: URI
                                              // opens this app's own "install unknown apps"
                                              // switch. A missing settings activity shows up as
                                              // SETTINGS_ERROR.
                                              context.startActivity(new android.content.Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).setData(android.net.Uri.parse("package:"+context.getPackageName())).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
                                              result.success(true);
                                            }catch(Exception ex){
                                              result.error("SETTINGS_ERROR",ex.getMessage(),null);
                                            }
              return;
            }
            break;
          }
          case -1374779530: {
            if (method.equals("openNotifySettings")) {
              // 跳到系统设置打开本应用通知设置页。
                                            try{
                                              // ACTION_APP_NOTIFICATION_SETTINGS locates the app
                                              // through EXTRA_APP_PACKAGE, not through a data URI.
                                              Intent i=new Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS).putExtra(android.provider.Settings.EXTRA_APP_PACKAGE,context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                              context.startActivity(i);
                                              result.success(true);
                                            }catch(Exception ex){
                                              result.error("SETTINGS_ERROR",ex.getMessage(),null);
                                            }
              return;
            }
            break;
          }
          case 96360: {
            if (method.equals("abi")) {
              // 设备首选 ABI（SUPPORTED_ABIS[0]），为空时回 arm64-v8a。
              try{
                // SUPPORTED_ABIS is ordered from most to least preferred, so the first entry is
                // the device's primary ABI.
                String[] abis=android.os.Build.SUPPORTED_ABIS;
                String abi=abis.length>0?abis[0]:"arm64-v8a";
                result.success(abi);
              }catch(Exception ex){
                result.error("META_ERROR",ex.getMessage(),null);
              }
              return;
            }
            break;
          }
          case 351608024: {
            if (method.equals("version")) {
              // 获取本应用版本名。
              try{
                // PackageManager lookup of this app's own package. A lookup failure is reported as
                // META_ERROR.
                String ver=context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionName;
                result.success(ver);
              }catch(Exception ex){
                result.error("META_ERROR",ex.getMessage(),null);
              }
              return;
            }
            break;
          }
          case 481551154: {
            if (method.equals("notifyGranted")) {
              // 是否已授予通知权限（POST_NOTIFICATIONS）。A13 以下无需授权，恒为 true。
              boolean ok=android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.TIRAMISU||context.checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS)==android.content.pm.PackageManager.PERMISSION_GRANTED;
              result.success(ok);
              return;
            }
            break;
          }
          case 553440171: {
            if (method.equals("canInstall")) {
              // 是否允许安装"未知来源"应用；A8 以下无此限制，恒为 true。
              boolean ok=android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.O||context.getPackageManager().canRequestPackageInstalls();
              result.success(ok);
              return;
            }
            break;
          }
        }
        result.notImplemented();
        return;
      }
      case 4: {
          // This group knows only installApk. Any other name gets notImplemented.
          if (config.method.equals("installApk")) {
            try {
              String path = (String)config.argument("path");
              if (path == null) {
                // A null path is answered with NO_PATH and installApk is not called.
                result.error("NO_PATH", "No apk path", null);
              } else {
                // 交给 MainActivity 安装更新 APK。
                activity.installApk(path);
                // True means installApk returned without throwing, not that the package has been
                // installed.
                result.success(Boolean.valueOf(true));
              }
            } catch (Exception e) {
              result.error("INSTALL_ERROR", e.getMessage(), null);
            }
          } else {
            result.notImplemented();
      }
        return;
        }
      case 5: {
        Context context = activity;
        if (config.method.equals("recognize")) {
          try {
            // The image arrives as raw encoded bytes. A null argument is rejected with NO_IMAGE
            // before any Tesseract setup runs.
            byte[] imgBytes = (byte[])config.argument("image");
            if (imgBytes == null) {
              result.error("NO_IMAGE", "No image data", null);
              return;
            }
            // The initialized flag is static on MainActivity, so the copy check runs once per
            // process. A failed copy throws before the flag is set and leaves no data file, so the
            // next call tries again.
            if (!MainActivity.initialized) {
              // 首次初始化：将 assets/tessdata/eng.traineddata 复制到
              // filesDir/tessdata/ 目录，供 Tesseract 定位数据文件。
              File tessdataDir = new File(context.getFilesDir(), "tessdata");
              File dataFile = new File(tessdataDir, "eng.traineddata");
              // Copying happens only when the data file is missing; an existing file is taken as
              // complete.
              if (!dataFile.exists()) {
                // The boolean result of mkdirs is ignored. If the directory cannot be made,
                // opening the FileOutputStream throws, and the catch below handles that.
                tessdataDir.mkdirs();
                try (InputStream in = context.getAssets().open("tessdata/eng.traineddata");
                     FileOutputStream out = new FileOutputStream(dataFile)) {
                  // Streams the asset in 8192-byte chunks. try-with-resources closes both streams
                  // even when the copy fails.
                  ByteStreamsKt.copyTo(in, out, 8192);
                } catch (IOException e) {
                  // The partial file is deleted because a leftover file would pass the exists()
                  // check on the next call and be taken as complete. The rethrown IOException
                  // reaches the outer catch as OCR_ERROR.
                  dataFile.delete();
                  throw e;
                }
              }
              // Set only after the file is known to exist, whether it was present already or just
              // copied.
              MainActivity.initialized = true;
            }
            // 共用的 TessBaseAPI 实例。
            TessBaseAPI api = LibraryLoader.getTessApi();
            // Decodes the compressed image bytes into a Bitmap, which setImage then hands to the
            // shared API.
            Bitmap bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
            api.setImage(bitmap);
            String text = api.a();
            // The bitmap is recycled once the text has been read. It is not used again after this
            // point.
            bitmap.recycle();
            result.success(text);
            return;
          } catch (Exception e) {
            result.error("OCR_ERROR", "Tesseract error: " + e.getMessage(), null);
            return;
          }
        } else {
          result.notImplemented();
      }
        return;
        }
      case 6: {
        String m = config.method;
        // A Java switch on a String compares with equals, so no separate hash check is needed
        // here.
        switch (m) {
          case "requestPermission": {
            // 运行时请求通知权限（A13+ POST_NOTIFICATIONS）。已授权直接回 true。
            // 需在 onRequestPermissionsResult 回传结果，故把 result 暂存到 MainActivity 字段。
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    && activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
              // The pending result is held in a static field, so only one request can wait at a
              // time, and a second call before the dialog answers overwrites the first. Request
              // code 2001 marks this request when the answer comes back.
              MainActivity.permissionCallback = result;
              activity.requestPermissions(new String[] { Manifest.permission.POST_NOTIFICATIONS }, 2001);
            } else {
              // Below Android 13, or when the permission is already granted, no dialog is shown
              // and the answer is immediate.
              result.success(true);
            }
            return;
          }
          case "notify": {
            // 发系统通知，title / body 由 Dart 侧传入。
            try {
              String title = (String)config.argument("title");
              // A missing title or body is sent as an empty string rather than failing the call.
              if (title == null) { title = ""; }
              String body = (String)config.argument("body");
              if (body == null) { body = ""; }
              activity.showGradesNotification(title, body);
              result.success(true);
            } catch (Exception e) { result.error("NOTIFY_ERROR", e.getMessage(), null); }
            return;
          }
          case "notifyA11y": {
            // 发"无障碍已关闭"系统通知。
            try {
              String title = (String)config.argument("title");
              // Only the title has a non-empty default here, so a bare call still produces a
              // readable notification.
              if (title == null) { title = "无障碍已关闭"; }
              String body = (String)config.argument("body");
              if (body == null) { body = ""; }
              activity.showAccessibilityNotification(title, body);
              result.success(true);
            } catch (Exception e) { result.error("NOTIFY_ERROR", e.getMessage(), null); }
            return;
          }
          default:
            result.notImplemented();
            return;
        }
      }
      case 7: {
        Context context = activity;
        if (config.method.equals("insert")) {
          try {
            String title = (String)config.argument("title");
            if (title == null) { title = ""; }
            String desc = (String)config.argument("description");
            if (desc == null) { desc = ""; }
            String location = (String)config.argument("location");
            if (location == null) { location = ""; }
            // A missing begin or end becomes 0, which is the epoch, and it is passed into the
            // event editor as is.
            Long begin = (Long)config.argument("begin");
            long beginMs = begin != null ? begin : 0L;
            Long end = (Long)config.argument("end");
            long endMs = end != null ? end : 0L;

            // ACTION_INSERT on the events URI opens a calendar app's editor prefilled from these
            // extras. The extra names match the CalendarContract keys for begin time, end time,
            // title, description and location. Nothing is saved until the user confirms, so
            // success only means the editor was launched.
            Intent intent = new Intent(Intent.ACTION_INSERT)
                    .setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra("beginTime", beginMs)
                    .putExtra("endTime", endMs)
                    .putExtra("title", title)
                    .putExtra("description", desc)
                    .putExtra("eventLocation", location);
            context.startActivity(intent);
            result.success(true);
          } catch (Exception e) {
            result.error("CALENDAR_ERROR", e.getMessage(), null);
          }
        } else {
          result.notImplemented();
      }
        return;
        }
      case 8: {
          if (config.method.equals("extractText")) {
            // Only extractText is handled. A null path gets NO_PATH and nothing is queued.
            String path = (String)config.argument("path");
            if (path == null) {
              result.error("NO_PATH", "No file path", null);
            } else {
              // 抽取较耗时，交给后台执行器，结果随后异步回送。
              MainActivity.executor.execute(new DispatchTask(activity, path, result, 2));
            }
          } else {
            result.notImplemented();
      }
        return;
        }
      case 9: {
        Context context = activity;
        String m = config.method;
        // Both widget methods fall back to "{}" when the json argument is missing.
        String defaultJson = "{}";
        if ("update".equals(m)) {
          // 把本周课程（JSON）写入 today_widget 的 week_json_v1，并刷新今日课程桌面小部件。
          try {
            String json = (String)config.argument("json");
            if (json == null) {
              json = defaultJson;
            }
            // The week JSON is written before the widgets refresh. apply() updates the in-memory
            // preferences right away, so the refresh in the same process reads the new value.
            context.getSharedPreferences("today_widget", Context.MODE_PRIVATE).edit().putString("week_json_v1", json).apply();
            ObjectUtil.updateTodayWidgets(context);
            result.success(true);
          } catch (Exception e) { result.error("WIDGET_ERROR", e.getMessage(), null); }
        } else if ("updateDeadline".equals(m)) {
          // 推入截止事项 JSON 并刷新截止提醒小部件。
          try {
            String dlJson = (String)config.argument("json");
            if (dlJson == null) {
              dlJson = defaultJson;
            }
            // Unlike update, the deadline JSON is not stored here but handed straight to
            // updateDeadlineWidgets.
            CommonHelpers.updateDeadlineWidgets(context, dlJson);
            result.success(true);
          } catch (Exception e) { result.error("WIDGET_ERROR", e.getMessage(), null); }
        } else {
          result.notImplemented();
      }
        return;
        }
      case 10: {
        routeAccessibility(config, result);
        return;
      }
      case 11: {
        MainActivity ctx = activity;
        String m = config.method;
        if ("get".equals(m)) {
          // 读全部配置（含默认值）。
          try { result.success(WidgetPrefs.loadAllConfig(ctx)); }
          catch (Exception e) { result.error("WIDGET_CONFIG_ERROR", e.getMessage(), null); }
        } else if ("set".equals(m)) {
          // 写配置，并刷新课表小部件与取件小部件。返回最新总配置。
          try {
            // When the arguments are not a Map (null included), an empty map is saved, and the
            // call still refreshes widgets and returns the full configuration.
            Map cfg = config.arguments instanceof Map
                    ? (Map)config.arguments : null;
            WidgetPrefs.saveConfig(ctx, cfg != null
                    ? cfg : MapsKt.emptyMap());
            ObjectUtil.updateTodayWidgets(ctx);
            AppWidgetManager awm = AppWidgetManager.getInstance(ctx);
            // Collects every placed pickup widget. An empty array means none are on the home
            // screen, and the loop is skipped.
            int[] ids = awm.getAppWidgetIds(new ComponentName(ctx, PickupWidgetProvider.class));
            if (ids.length != 0) {
              for (int wid : ids) { AlarmReminders.updateWidget(ctx, awm, wid); }
            }
            // The configuration is reloaded after saving, so the reply shows the stored values
            // merged with defaults rather than echoing the input.
            result.success(WidgetPrefs.loadAllConfig(ctx));
          } catch (Exception e) { result.error("WIDGET_CONFIG_ERROR", e.getMessage(), null); }
        } else {
          result.notImplemented();
        }
        return;
      }
      case 12: {
        routeNetwork(config, result);
        return;
      }
      case 13: {
        routePortal(config, result);
        return;
      }
      case 14: {
        routePickup(config, result);
        return;
      }
      default: {
        Context context = activity;
        String method = config.method;
        switch (method.hashCode()) {
          case -150323953: {
            if (method.equals("canExact")) {
              // 检查是否有"精确闹钟"权限（A12+）。课表提醒靠系统闹钟准点触发。
              boolean canExact = true;
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                canExact = am.canScheduleExactAlarms();
              }
              result.success(canExact);
              return;
            }
            break;
          }
          case 1279371696: {
            if (method.equals("requestExact")) {
              // 跳到系统设置让用户授权"精确闹钟"（A12+）。
              try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                  context.startActivity(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM).setData(Uri.parse("package:" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                result.success(true);
              } catch (Exception ex) {
                result.error("SETTINGS_ERROR", ex.getMessage(), null);
              }
              return;
            }
            break;
          }
          case 476547271: {
            if (method.equals("cancelAll")) {
              // 取消全部课表提醒：取消已注册的系统闹钟，清掉持久化的条目列表。
              try {
                AlarmReminders.cancelStoredAlarms(context);
                context.getSharedPreferences("class_reminder_alarms", Context.MODE_PRIVATE).edit().remove("items_json").apply();
                result.success(true);
              } catch (Exception ex) {
                result.error("REMINDER_ERROR", ex.getMessage(), null);
              }
              return;
            }
            break;
          }
          case -697920873: {
            if (method.equals("schedule")) {
              // 调度课表提醒：把 items（JSON 数组）持久化并交给 AlarmReminders 注册系统闹钟。
              try {
                String itemsJson = (String) config.argument("items");
                if (itemsJson == null) itemsJson = "[]";
                // 先清旧闹钟，再按新 items 重排（覆盖式更新）。
                AlarmReminders.cancelStoredAlarms(context);
                context.getSharedPreferences("class_reminder_alarms", Context.MODE_PRIVATE).edit().putString("items_json", itemsJson).apply();
                AlarmReminders.scheduleReminders(context, itemsJson);
                result.success(true);
              } catch (Exception ex) {
                result.error("REMINDER_ERROR", ex.getMessage(), null);
              }
              return;
            }
            break;
          }
        }
        result.notImplemented();
        return;
      }
    }
    }

    /**
     * Handles the pickup-app group: installed reports which known apps are present, and open
     * launches one chosen by key.
     */
    private void routePickup(AppConfig config, MethodResult result) {
        if (config.method.equals("installed")) {
            PickupItem[] items = PickupItem.values();
            // Sizes the map for the number of PickupItem values, raised to at least 16.
            // LinkedHashMap keeps the keys in enum declaration order for the Dart side.
            int capacity = MapsKt.mapCapacity(items.length);
            Map<String, Boolean> installedApps = new LinkedHashMap<String, Boolean>(capacity < 16 ? 16 : capacity);
            for (PickupItem it : items) {
                boolean installed;
                // getPackageInfo throws when the package is not installed. Any exception here
                // counts as not installed, so one bad entry cannot fail the whole map.
                try { activity.getPackageManager().getPackageInfo(it.packageName, 0); installed = true; }
                catch (Exception ignored) { installed = false; }
                installedApps.put(it.key, installed);
            }
            result.success(installedApps);
        } else if (config.method.equals("open")) {
            // 按 dest（= PickupItem.key）打开对应取件 APP。
            String dest = (String)config.argument("dest");
            PickupItem item = null;
            if (dest != null) {
                for (PickupItem it : PickupItem.values()) {
                    // Linear search over the enum by key. A null dest, or a key that matches no
                    // item, leaves item null and produces NO_DEST.
                    if (Intrinsics.areEqual(it.key, dest)) { item = it; break; }
                }
            }
            if (item == null) {
                result.error("NO_DEST", "Unknown pickup destination", null);
            } else {
                // Whatever openPickup returns is passed straight back to Dart as the result.
                result.success(AppHelpers.openPickup(activity, item, false));
            }
        } else {
            result.notImplemented();
        }
    }

    /**
     * Handles the captive-portal login window. Results of the fill itself go out as events through
     * CaptivePortalHelper.sendEvent, not through the call's result.
     */
    private void routePortal(AppConfig config, MethodResult result) {
      String m = config.method;
      MainActivity ctx = activity;
      switch (m) {
        case "available": {
          result.success(true);
          return;
        }
        case "open": {
          // 打开校园认证 WebView。参数：seeds、username、password、service、autoSubmit、timeoutMs、headless。
          List seeds = (List)config.argument("seeds");
          // Every argument has a default: an empty seed list, empty strings, autoSubmit true, a
          // 30000 ms timeout and headless false.
          if (seeds == null) seeds = CollectionsKt.emptyList();
          String user = (String)config.argument("username");
          if (user == null) user = "";
          String pass = (String)config.argument("password");
          if (pass == null) pass = "";
          String svc  = (String)config.argument("service");
          if (svc == null) svc = "";
          Boolean autoB = (Boolean)config.argument("autoSubmit");
          boolean autoSubmit = autoB != null ? autoB : true;
          Integer timeoutI = (Integer)config.argument("timeoutMs");
          // The timeout arrives as an Integer and is widened to long for show.
          long timeoutMs = timeoutI != null ? timeoutI : 30000;
          Boolean headlessB = (Boolean)config.argument("headless");
          boolean headless = headlessB != null ? headlessB : false;
          boolean opened;
          try {
            // show's boolean return says whether the window was opened, and it becomes the reply.
            // An exception instead yields PORTAL_WEB_ERROR.
            opened = CaptivePortalHelper.INSTANCE.show(ctx, seeds, user, pass, svc, autoSubmit, timeoutMs,
                new ProbeCallback(2), headless);
          } catch (Exception e) {
            result.error("PORTAL_WEB_ERROR", e.getMessage(), null);
            return;
          }
          result.success(opened);
          return;
        }
        case "inject": {
          // 手动重填：对当前打开的门户页重新注入账密；未捕获登录页或 host 不一致时回报事件。
          if (ctx != null) {
            // An empty captured URL means no login page has been captured, so nothing is injected
            // and a "nocapture" event is sent.
            if (CaptivePortalHelper.capturedUrl.length() == 0) {
              Map<String, String> event = Collections.singletonMap("result", "nocapture");
              CaptivePortalHelper.sendEvent("filled", event);
            } else {
              String currentUrl = "";
              WebView webView = CaptivePortalHelper.webView;
              if (webView != null) {
                String url = webView.getUrl();
                if (url != null) {
                  currentUrl = url;
                }
              }
              String capturedUrl = CaptivePortalHelper.capturedUrl;
              boolean sameHost = true;
              try {
                // Hosts are compared without regard to letter case, so hosts differing only in
                // capitals count as the same. Both hosts null counts as a match. A null current
                // host with a captured host present, a present current host with a null captured
                // host, or a parse error counts as a mismatch.
                String host = Uri.parse(currentUrl).getHost();
                String capturedHost = Uri.parse(capturedUrl).getHost();
                if (host != null) {
                  sameHost = host.equalsIgnoreCase(capturedHost);
                } else if (capturedHost != null) {
                  sameHost = false;
                }
              } catch (Exception e) {
                sameHost = false;
              }
              if (!sameHost) {
                Map<String, String> event = Collections.singletonMap("result", "hostmismatch");
                CaptivePortalHelper.sendEvent("filled", event);
              } else {
                CaptivePortalHelper.injected = false;
                CaptivePortalHelper.injectCredentials();
              }
            }
          }
          // True is returned in every inject path. Whether credentials were filled is only known
          // from the "filled" events sent above.
          result.success(true);
          return;
        }
        case "close": {
          // Dart 端关闭门户窗口。
          String reason = (String)config.argument("reason");
          if (reason == null) reason = "dart";
          // A missing reason becomes "dart", so the helper can tell this close came from the Dart
          // side.
          CaptivePortalHelper.closePortal(reason);
          result.success(true);
          return;
        }
        case "isOpen": {
          // 门户登录 Dialog 是否正在显示。
          Dialog dialog = CaptivePortalHelper.dialog;
          // Same check as the login window's isOpen, but on the portal helper's own dialog.
          result.success(dialog != null && dialog.isShowing());
          return;
        }
        case "reportSatisfied": {
          // 向系统报告当前 Wi-Fi 网络已能上网；找不到 Wi-Fi 网络时回 false。
          boolean ok;
          try {
            android.net.ConnectivityManager cm = (android.net.ConnectivityManager)
                ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.Network wifi = null;
            // Takes the first network with a Wi-Fi transport, in the order getAllNetworks returns
            // them.
            for (android.net.Network n : cm.getAllNetworks()) {
              android.net.NetworkCapabilities caps = cm.getNetworkCapabilities(n);
              if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) { wifi = n; break; }
            }
            if (wifi != null) {
              // Reporting true tells the system that this network has working connectivity. Any
              // Throwable along the way, including a missing permission, turns the answer into
              // false.
              cm.reportNetworkConnectivity(wifi, true); // true = 有网络
              ok = true;
            } else {
              ok = false;
            }
          } catch (Throwable t) {
            ok = false;
          }
          result.success(ok);
          return;
        }
        default:
          result.notImplemented();
      }
    }

    /**
     * Handles process network binding and network queries. State and probe URLs come from
     * CommonHelpers; bind and unbind work on ConnectivityManager directly.
     */
    private void routeNetwork(AppConfig config, MethodResult result) {
      Context ctx = activity;
      switch (config.method) {
        case "state": {
          try {
            result.success(CommonHelpers.getNetworkInfo(ctx));
          } catch (Exception e) {
            result.error("WIFI_ERROR", e.getMessage(), null);
          }
          return;
        }
        case "unbind": {
          // 清除进程网络绑定（bindProcessToNetwork(null)），恢复默认路由。
          ConnectivityManager cm;
          try {
            // The instanceof test also covers a null service, leaving cm null instead of throwing.
            Object service = ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            cm = service instanceof ConnectivityManager ? (ConnectivityManager) service : null;
          } catch (Exception e) {
            cm = null;
          }
          if (cm != null) {
            try {
              // Passing null removes any earlier binding. Failures are swallowed and the call
              // still answers true.
              cm.bindProcessToNetwork(null);
            } catch (Exception ignored) {
            }
          }
          result.success(true);
          return;
        }
        case "bind": {
          // 把本进程后续流量绑定到 Wi-Fi 网络：遍历 getAllNetworks() 找有 TRANSPORT_WIFI 的网络。
          try {
            ConnectivityManager cm;
            try {
              Object service = ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
              cm = service instanceof ConnectivityManager ? (ConnectivityManager) service : null;
            } catch (Exception e) {
              cm = null;
            }
            boolean ok = false;
            if (cm != null) {
              Network wifiNetwork = null;
              try {
                // Like reportSatisfied, this uses the first Wi-Fi network found. An exception
                // while scanning leaves wifiNetwork null.
                for (Network n : cm.getAllNetworks()) {
                  NetworkCapabilities caps = cm.getNetworkCapabilities(n);
                  if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    wifiNetwork = n;
                    break;
                  }
                }
              } catch (Exception ignored) {
              }
              if (wifiNetwork != null) {
                try {
                  // ok stays false when there is no manager, no Wi-Fi network, or the bind throws.
                  // Otherwise it carries the boolean that bindProcessToNetwork returns.
                  ok = cm.bindProcessToNetwork(wifiNetwork);
                } catch (Exception ignored) {
                }
              }
            }
            result.success(ok);
          } catch (Exception e) {
            result.error("WIFI_ERROR", e.getMessage(), null);
          }
          return;
        }
        case "portalProbeUrls": {
          // 门户认证探测用的 URL 列表；出错时回空列表。
          try {
            result.success(CommonHelpers.getCaptivePortalUrls(ctx));
          } catch (Exception e) {
            // Errors are turned into an empty list rather than an error reply, so the caller
            // always gets a list.
            result.success(CollectionsKt.emptyList());
          }
          return;
        }
        default:
          result.notImplemented();
      }
    }

    /**
     * Handles the accessibility automation. The shower_auto preferences file holds the arming
     * deadline and the diagnostics that status reports back.
     */
    private void routeAccessibility(AppConfig config, MethodResult result) {
      Context ctx = activity;
      switch (config.method) {
        case "arm": {
          // 开闸：清掉上次运行的诊断（gestures_blocked / service_errors），
          // 写入新的 armed_until（当前时间 + 3 分钟）。
          SharedPreferences p = ctx.getSharedPreferences("shower_auto", Context.MODE_PRIVATE);
          // The deadline is the current time plus 180000 ms. Arming at 1000000 ms, for example,
          // stores 1180000. The diagnostics are removed in the same edit so the next status shows
          // only this run.
          p.edit()
              .putLong("armed_until", System.currentTimeMillis() + 180000L)
              .remove("gestures_blocked")
              .remove("service_errors")
              .apply();
          result.success(true);
          return;
        }
        case "disarm": {
          // 关闸：清掉 armed_until。
          SharedPreferences p = ctx.getSharedPreferences("shower_auto", Context.MODE_PRIVATE);
          // Only the deadline is removed. Any diagnostics recorded since arming stay readable
          // through status.
          p.edit().remove("armed_until").apply();
          result.success(true);
          return;
        }
        case "openSettings": {
          // 打开系统无障碍服务设置页，引导用户启用服务。
          try {
            ctx.startActivity(new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            result.success(true);
          } catch (Exception e) {
            result.error("SETTINGS_ERROR", e.getMessage(), null);
          }
          return;
        }
        case "status": {
          try {
            // enabled is true when findEnabledService finds a service. The same lookup is repeated
            // below to read its capabilities.
            boolean enabled = AppHelpers.findEnabledService(ctx) != null;
            boolean gesturesAllowed = true;
            try {
              // 服务能力须含 0x20（可执行手势）。
              AccessibilityServiceInfo info = AppHelpers.findEnabledService(ctx);
              // Without a service the capabilities count as 0, so gesturesAllowed becomes false
              // along with serviceEnabled.
              int caps = info != null ? info.getCapabilities() : 0;
              if ((caps & AccessibilityServiceInfo.CAPABILITY_CAN_PERFORM_GESTURES) == 0) {
                gesturesAllowed = false;
              }
            } catch (Exception e) {
              gesturesAllowed = false;
            }
            // Stored diagnostics default to false and 0 when absent, for example just after arm
            // removed them.
            boolean gesturesBlocked = ctx.getSharedPreferences("shower_auto", Context.MODE_PRIVATE)
                    .getBoolean("gestures_blocked", false);
            int serviceErrors = ctx.getSharedPreferences("shower_auto", Context.MODE_PRIVATE)
                    .getInt("service_errors", 0);
            boolean shizukuRunning = SizeUtils.isShizukuRunning();
            boolean shizukuGranted = SizeUtils.isShizukuGranted();
            boolean armed = AppHelpers.isArmed(ctx);
            // Builds the status map from Kotlin Pairs, with the booleans and the int boxed as
            // values.
            result.success(MapsKt.mapOf(new Pair[] {
                new Pair("serviceEnabled", enabled),
                new Pair("gesturesAllowed", gesturesAllowed),
                new Pair("gesturesBlocked", gesturesBlocked),
                new Pair("serviceErrors", serviceErrors),
                new Pair("shizukuRunning", shizukuRunning),
                new Pair("shizukuGranted", shizukuGranted),
                new Pair("armed", armed)
            }));
          } catch (Exception e) {
            result.error("SHOWER_AUTO_ERROR", e.getMessage(), null);
          }
          return;
        }
        case "requestShizuku": {
          // 申请 Shizuku 授权：服务未运行时回 false；已授权或已发出申请时回 true。
          boolean ok = true;
          try {
            // When the Shizuku service is not running, the reply is false and no request is made.
            // When permission is already granted, ok stays true without a request.
            if (SizeUtils.isShizukuRunning()) {
              if (!SizeUtils.isShizukuGranted()) {
                // 只注册一次授权结果监听。
                if (!SizeUtils.permissionListenerAdded) {
                  try {
                    PermissionResultCallback listener = new PermissionResultCallback(18);
                    // The listener list is changed only while holding listenerLock.
                    synchronized (ShizukuClient.listenerLock) {
                      ShizukuClient.permissionListeners.add(new ListenerHolder(listener));
                    }
                    SizeUtils.permissionListenerAdded = true;
                  } catch (Throwable t) {
                    SizeUtils.permissionListenerAdded = false;
                  }
                }
                try {
                  ShizukuBinder binder = ShizukuClient.binder;
                  // A missing binder throws here. The outer Throwable catch turns that into a
                  // false reply, and a wrapped RemoteException ends the same way.
                  if (binder == null) {
                    throw new IllegalStateException("binder haven't been received");
                  }
                  ((ShizukuBinderProxy) binder).requestPermission();
                } catch (RemoteException e) {
                  throw new RuntimeException(e);
                }
              }
            } else {
              ok = false;
            }
          } catch (Throwable t) {
            ok = false;
          }
          try {
            // True means the request was sent or permission was already held. The user's actual
            // decision arrives later through the registered listener.
            result.success(ok);
          } catch (Exception e) {
            result.error("SHIZUKU_ERROR", e.getMessage(), null);
          }
          return;
        }
        default:
          result.notImplemented();
      }
    }

}
