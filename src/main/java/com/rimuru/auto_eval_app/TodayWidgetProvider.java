/*
 * Publishes the view ids of the today widget's four rows. On update or resize it redraws through
 * ObjectUtil.updateTodayWidgets, passing only the context and not the given ids.
 */
package com.rimuru.auto_eval_app;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.Bundle;

import unnamed.ObjectUtil;

/** Today's-courses widget; the row view-id tables (four rows) serve TodayWidgetRenderer. */
public class TodayWidgetProvider extends AppWidgetProvider {
    /**
     * Parallel tables: index i of each of the five arrays belongs to row i, so adding a row needs
     * a new entry in every one.
     */
    public static final int[] rowRootIds = {R.id.today_row_0, R.id.today_row_1, R.id.today_row_2, R.id.today_row_3};
    public static final int[] rowTimeIds = {R.id.today_time_0, R.id.today_time_1, R.id.today_time_2, R.id.today_time_3};
    public static final int[] rowNameIds = {R.id.today_name_0, R.id.today_name_1, R.id.today_name_2, R.id.today_name_3};
    public static final int[] rowPlaceIds = {R.id.today_place_0, R.id.today_place_1, R.id.today_place_2, R.id.today_place_3};
    public static final int[] rowTagIds = {R.id.today_tag_0, R.id.today_tag_1, R.id.today_tag_2, R.id.today_tag_3};

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
        // Both callbacks redraw all today widgets the same way, so a resize needs no per-widget
        // handling here.
        ObjectUtil.updateTodayWidgets(context);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager manager, int id, Bundle options) {
        ObjectUtil.updateTodayWidgets(context);
    }
}
