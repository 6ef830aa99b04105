/*
 * Checks the class_reminder and deadline channels, which follow the same scheduling rules but keep
 * separate alarms, notification ids and stored lists. Each test starts a fresh MainActivity and
 * sends JSON item lists through schedule. It then reads back the pending alarms from Robolectric's
 * AlarmManager shadow and the stored JSON in shared preferences. After the alarms fire, it also
 * reads the posted notifications. alarms() turns each pending alarm into one sortable string, so
 * assertions do not depend on scheduling order.
 */
package com.rimuru.auto_eval_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import unnamed.SizeUtils;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * Set one day after the run starts, so items at T or a few milliseconds later lie in the
     * future. The 1000 used as triggerAtMillis elsewhere lies in the past. The offsets printed by
     * alarms() are relative to T.
     */
    static final long T = System.currentTimeMillis() + 86_400_000L;
    MainActivity a;

    @Before
    public void setUp() {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Items are written with single quotes for readability, turned into valid JSON here, and
     * passed as the items string argument.
     */
    List<String> schedule(String channel, String items) {
        return MainActivityTest.call(a, channel, "schedule", Map.of("items", items.replace('\'', '"')));
    }

    /**
     * The body is the title with a leading b, so item(7, T, "Math") gets body bMath, which
     * firedAlarmsPostNotifications expects as the notification text.
     */
    static String item(int id, long at, String title) {
        return "{'id':" + id + ",'triggerAtMillis':" + at + ",'title':'" + title + "','body':'b" + title + "'}";
    }

    ShadowAlarmManager am() {
        return shadowOf(a.getSystemService(AlarmManager.class));
    }

    /** Scheduled alarms as "action notif_id title +offset window", sorted; all aimed at ClassReminderReceiver. */
    List<String> alarms() {
        List<String> out = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm s : am().getScheduledAlarms()) {
            // Each PendingIntent is unwrapped to its saved Intent. A missing action marks a class
            // alarm and SizeUtils.ACTION_DEADLINE a deadline alarm. The offset is trigger time
            // minus T, so an alarm at T + 5 prints +5. The last field is the window: 600000 when
            // exact alarms are refused and 0 when allowed, as schedulingRules shows.
            Intent i = shadowOf(s.operation).getSavedIntent();
            assertEquals(ClassReminderReceiver.class.getName(), i.getComponent().getClassName());
            out.add((i.getAction() == null ? "class" : i.getAction().equals(SizeUtils.ACTION_DEADLINE) ? "deadline" : i.getAction())
                    + " " + i.getIntExtra("notif_id", 0) + " " + i.getStringExtra("title") + " +" + (s.getTriggerAtMs() - T)
                    + " " + s.getWindowLengthMs());
        }
        Collections.sort(out);
        return out;
    }

    @Test
    public void exactAccessOnBothChannels() {
        // Both channels answer canExact from the exact-alarm permission state. On requestExact
        // they reply true and start the system exact-alarm settings screen for this package.
        for (String ch : new String[] {"class_reminder", "deadline"}) {
            ShadowAlarmManager.setCanScheduleExactAlarms(false);
            assertEquals(List.of("success false"), MainActivityTest.call(a, ch, "canExact", null));
            ShadowAlarmManager.setCanScheduleExactAlarms(true);
            assertEquals(List.of("success true"), MainActivityTest.call(a, ch, "canExact", null));
            assertEquals(List.of("success true"), MainActivityTest.call(a, ch, "requestExact", null));
            Intent started = shadowOf(a).getNextStartedActivity();
            assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, started.getAction());
            assertEquals("package:com.rimuru.auto_eval_app", started.getDataString());
        }
    }

    @Test
    public void classScheduleAndCancel() {
        // Item 9 at 1000 ms is in the past and gets no alarm. The other two get notification ids
        // 2000 plus their item id.
        assertEquals(List.of("success true"), schedule("class_reminder",
                "[" + item(7, T, "Math") + "," + item(8, T + 1, "Phys") + "," + item(9, 1000, "Old") + "]"));
        assertEquals(List.of("class 2007 Math +0 600000", "class 2008 Phys +1 600000"), alarms());
        // schedule also stores the list under items_json, and cancelAll removes both the alarms
        // and that stored entry.
        assertNotNull(a.getSharedPreferences("class_reminder_alarms", 0).getString("items_json", null));
        assertEquals(List.of("success true"), MainActivityTest.call(a, "class_reminder", "cancelAll", null));
        assertEquals(List.of(), alarms());
        assertNull(a.getSharedPreferences("class_reminder_alarms", 0).getString("items_json", null));
    }

    @Test
    public void deadlineScheduleAndCancelKeepClassAlarmOfSameId() {
        // A class alarm with item id 7 exists first. This shows that a deadline item with the same
        // id 7 gets its own id 4007 rather than replacing it.
        schedule("class_reminder", "[" + item(7, T, "Math") + "]");
        assertEquals(List.of("success true"), schedule("deadline",
                "[" + item(7, T + 5, "Essay") + "," + item(12, T + 6, "Rep") + "," + item(13, 1000, "Gone") + "]"));
        assertEquals(List.of("class 2007 Math +0 600000", "deadline 4007 Essay +5 600000",
                "deadline 4012 Rep +6 600000"), alarms());
        assertNotNull(a.getSharedPreferences("deadline_reminder_alarms", 0).getString("items_json", null));
        // cancelAll removes only its own channel's alarms and stored list. The reverse direction
        // is checked just below.
        assertEquals(List.of("success true"), MainActivityTest.call(a, "deadline", "cancelAll", null));
        assertEquals(List.of("class 2007 Math +0 600000"), alarms());
        assertNull(a.getSharedPreferences("deadline_reminder_alarms", 0).getString("items_json", null));
        schedule("deadline", "[" + item(7, T + 5, "Essay") + "]");
        MainActivityTest.call(a, "class_reminder", "cancelAll", null);
        assertEquals(List.of("deadline 4007 Essay +5 600000"), alarms());
    }

    @Test
    public void firedAlarmsPostNotifications() {
        schedule("class_reminder", "[" + item(7, T, "Math") + "]");
        schedule("deadline", "[" + item(7, T + 5, "Essay") + "]");
        // Fires pending alarms one at a time until none remain, so both the class and the deadline
        // alarm reach ClassReminderReceiver.
        while (am().peekNextScheduledAlarm() != null) {
            am().fireAlarm(am().peekNextScheduledAlarm());
        }
        // Runs queued main-looper work, so the notifications from the fired alarms are posted
        // before the manager is queried.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = a.getSystemService(NotificationManager.class);
        assertNotNull(nm.getNotificationChannel(ClassReminderReceiver.CHANNEL_ID));
        List<String> shown = new ArrayList<>();
        for (StatusBarNotification n : nm.getActiveNotifications()) {
            Notification x = n.getNotification();
            // Both kinds post on the same channel id and open MainActivity when tapped.
            assertEquals(ClassReminderReceiver.CHANNEL_ID, x.getChannelId());
            assertEquals(MainActivity.class.getName(),
                    shadowOf(x.contentIntent).getSavedIntent().getComponent().getClassName());
            shown.add(n.getId() + " " + x.extras.getCharSequence(Notification.EXTRA_TITLE) + " "
                    + x.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        Collections.sort(shown);
        // Notification ids equal the alarms' notif_id values, 2007 and 4007, and the text is the
        // item body.
        assertEquals(List.of("2007 Math bMath", "4007 Essay bEssay"), shown);
    }

    /** Past items skipped, a missing id is the position, same id replaces, a new list replaces the old, exact when allowed, bad JSON. */
    @Test
    public void schedulingRules() {
        for (String ch : new String[] {"class_reminder", "deadline"}) {
            String kind = ch.equals("deadline") ? "deadline " : "class ";
            // base is the channel's id offset: 2000 for class alarms and 4000 for deadlines.
            int base = ch.equals("deadline") ? 4000 : 2000;
            ShadowAlarmManager.setCanScheduleExactAlarms(false);
            // Worked case: A and B carry no id, so they take their positions 0 and 1. C has id 0
            // and replaces A, and D is in the past. That leaves base + 0 for C at +2 and base + 1
            // for B at +1. Both have the 600000 window because exact alarms are refused.
            schedule(ch, "[{'triggerAtMillis':" + T + ",'title':'A'},{'triggerAtMillis':" + (T + 1) + ",'title':'B'},"
                    + item(0, T + 2, "C") + "," + item(5, 1000, "D") + "]");
            assertEquals(List.of(kind + (base + 0) + " C +2 600000", kind + (base + 1) + " B +1 600000"), alarms());
            ShadowAlarmManager.setCanScheduleExactAlarms(true);
            // A new list replaces the whole previous one, leaving only E. With exact alarms
            // allowed, its window is 0.
            schedule(ch, "[" + item(3, T + 3, "E") + "]");
            assertEquals(List.of(kind + (base + 3) + " E +3 0"), alarms());
            // Unparsable input clears the existing alarms on both channels. Only the deadline
            // channel reports it, with error code DEADLINE_ERROR; class_reminder replies true.
            List<String> bad = schedule(ch, "not json");
            assertEquals(List.of(), alarms());
            if (ch.equals("deadline")) {
                assertTrue(bad.toString(), bad.size() == 1 && bad.get(0).startsWith("error DEADLINE_ERROR "));
            } else {
                assertEquals(List.of("success true"), bad);
            }
        }
    }
}
