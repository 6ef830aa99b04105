/*
 * Redraws the deadline widgets from the JSON kept under data_json_v1 in the deadline_widget
 * preferences. Both the update and the resize callbacks go through redraw, which passes that whole
 * JSON to CommonHelpers.updateDeadlineWidgets rather than drawing per widget id.
 */
package com.rimuru.auto_eval_app;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.Bundle;

import unnamed.CommonHelpers;

/** Deadline widget, drawn by CommonHelpers.updateDeadlineWidgets from the stored deadline_widget/data_json_v1. */
public class DeadlineWidgetProvider extends AppWidgetProvider {
    static void redraw(Context context) {
        // When nothing is stored yet, the empty object "{}" is passed, so the renderer always gets
        // a JSON string.
        String json = context.getSharedPreferences("deadline_widget", Context.MODE_PRIVATE).getString("data_json_v1", null);
        CommonHelpers.updateDeadlineWidgets(context, json != null ? json : "{}");
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
        redraw(context);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager manager, int id, Bundle options) {
        redraw(context);
    }
}
