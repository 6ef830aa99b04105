/*
 * Exposes the pickup widget's item list, the set of item keys, and four parallel view-id tables
 * for five slots. On update or resize it asks AlarmReminders.updateWidget to redraw the widgets
 * one id at a time.
 */
package com.rimuru.auto_eval_app;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.AlarmReminders;
import unnamed.PickupItem;

/** Pickup-apps widget; its item tables and the view ids of its five slots serve WidgetLayoutFunction(kind 0). */
public class PickupWidgetProvider extends AppWidgetProvider {
    /**
     * Items in PickupItem declaration order, wrapped read-only so callers cannot change the shared
     * list.
     */
    public static final List<PickupItem> pickupItems = Collections.unmodifiableList(Arrays.asList(PickupItem.values()));
    public static final Set<String> supportedTargets;
    /**
     * The four id tables are parallel: index i of each refers to slot i, so all of them must keep
     * five entries in the same order.
     */
    public static final int[] gridSlotIds = {R.id.pickup_grid_0, R.id.pickup_grid_1, R.id.pickup_grid_2, R.id.pickup_grid_3, R.id.pickup_grid_4};
    public static final int[] slotIds = {R.id.pickup_slot_0, R.id.pickup_slot_1, R.id.pickup_slot_2, R.id.pickup_slot_3, R.id.pickup_slot_4};
    public static final int[] monoIds = {R.id.pickup_mono_0, R.id.pickup_mono_1, R.id.pickup_mono_2, R.id.pickup_mono_3, R.id.pickup_mono_4};
    public static final int[] labelIds = {R.id.pickup_label_0, R.id.pickup_label_1, R.id.pickup_label_2, R.id.pickup_label_3, R.id.pickup_label_4};

    static {
        // LinkedHashSet keeps the keys in item order and drops a repeated key.
        Set<String> keys = new LinkedHashSet<>();
        for (PickupItem item : pickupItems) {
            keys.add(item.key);
        }
        supportedTargets = Collections.unmodifiableSet(keys);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
        for (int id : ids) {
            AlarmReminders.updateWidget(context, manager, id);
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager manager, int id, Bundle options) {
        // A size change redraws every pickup widget of this provider, found through its component,
        // not only the resized id.
        for (int widgetId : manager.getAppWidgetIds(new ComponentName(context, PickupWidgetProvider.class))) {
            AlarmReminders.updateWidget(context, manager, widgetId);
        }
    }
}
