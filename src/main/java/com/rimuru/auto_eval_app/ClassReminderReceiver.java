/*
 * Turns a fired reminder broadcast into a high-importance notification. It reads title, body and
 * notif_id from the intent extras and leaves channel setup and posting to MainActivity.post.
 */
package com.rimuru.auto_eval_app;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Delivers class and deadline reminder alarms: posts the intent's title/body as notification notif_id. */
public class ClassReminderReceiver extends BroadcastReceiver {
    public static final String CHANNEL_ID = "reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        // A missing notif_id falls back to 2000, and post uses this value as the notification id,
        // so reminders sharing an id replace each other.
        MainActivity.post(context, CHANNEL_ID, "课程与作业提醒", NotificationManager.IMPORTANCE_HIGH, android.R.drawable.ic_popup_reminder,
                intent.getIntExtra("notif_id", 2000), title != null ? title : "提醒", intent.getStringExtra("body"));
    }
}
