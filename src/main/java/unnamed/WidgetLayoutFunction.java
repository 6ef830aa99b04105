/*
 * Runs one of three behaviours on each apply call, chosen by the kind fixed at construction, and
 * reads captured as a Context, a char array or a string list to match. The layout branch turns a
 * widget's width and height into RemoteViews: it picks a grid or row layout from the saved style,
 * the size and the font scale, and fills a fixed set of slots from the saved item order and the
 * provider's static tables. Both search branches scan a CharSequence from a start index. They
 * return a Pair of match index and match length, or null when nothing matches.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.rimuru.auto_eval_app.MainActivity;
import com.rimuru.auto_eval_app.PickupWidgetProvider;
import com.rimuru.auto_eval_app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

/**
 * Two-argument callback whose behaviour depends on {@code kind}:
 * 0 builds the pickup widget views, 1 finds the first of a set of chars,
 * any other value finds the first of a list of strings.
 */
public final class WidgetLayoutFunction implements BinaryFunction
{
    /**
     * Never changes after construction, so an instance follows the same branch on every call.
     */
    public final int kind;
    /**
     * Cast inside each branch, so its runtime type must agree with kind or apply throws
     * ClassCastException.
     */
    public final Object captured;
    
    public WidgetLayoutFunction(final Object captured, final int kind) {
        this.kind = kind;
        this.captured = captured;
    }
    
    @Override
    public final Object apply(final Object o, final Object o2) {
        // Arguments are cast per branch. The layout branch expects two Floats, width then height.
        // The search branches expect a CharSequence and an Integer start index.
        switch (this.kind) {
            case 1: {
                final char[] chars = (char[]) this.captured;
                final CharSequence sequence = (CharSequence) o;
                int index = (Integer) o2;
                found: {
                    // A single character in a String goes through String.indexOf, which treats a
                    // negative start as 0 and returns -1 when the start is past the end.
                    if (chars.length == 1 && sequence instanceof String) {
                        final int length = chars.length;
                        if (length == 0) {
                            throw new NoSuchElementException("Array is empty.");
                        }
                        if (length != 1) {
                            ErrorThrower.throwIllegalArgument("Array has more than one element.");
                            return null;
                        }
                        index = ((String) sequence).indexOf(chars[0], index);
                    }
                    else {
                        // A negative start is clamped to 0, so -3 scans from the first character.
                        if (index < 0) {
                            index = 0;
                        }
                        // For an empty sequence lastIndex is -1, and a start beyond the end also
                        // fails this test. Both skip the scan and fall through to -1. An empty
                        // chars array also scans but never matches.
                        final int lastIndex = sequence.length() - 1;
                        if (index <= lastIndex) {
                            while (true) {
                                final char current = sequence.charAt(index);
                                for (final char candidate : chars) {
                                    // ignoreCase is false, so only exact characters match. break
                                    // found leaves index at the matching position.
                                    if (CharsKt.equals(candidate, current, false)) {
                                        break found;
                                    }
                                }
                                if (index == lastIndex) {
                                    break;
                                }
                                ++index;
                            }
                        }
                        index = -1;
                    }
                }
                // The match length is always 1. For chars {',', ';'} and "a;b,c", start 0 gives
                // Pair(1, 1) and start 2 gives Pair(3, 1).
                if (index >= 0) {
                    return new Pair(index, 1);
                }
                return null;
            }
            case 0: {
                final Context context = (Context) this.captured;
                // The width is tested against 280 for the grid, and the height against 166 for the
                // footer.
                final float width = (Float) o;
                final float height = (Float) o2;
                // fontScale is compared only against 1.3. Above that it pushes every style except
                // "row" to the grid, hides the brand and sets the title to 16sp.
                final float fontScale = Math.max(1.0f, context.getResources().getConfiguration().fontScale);
                // "grid" always gives the grid and "row" never does. Any other stored value picks
                // the grid when width < 280 or fontScale > 1.3. For example, width 250 gives the
                // grid, and width 300 at scale 1.0 gives the row layout.
                final String style = WidgetPrefs.loadPickupStyle(context);
                // "auto" style switches to the grid on narrow widgets or large font scales
                final boolean grid = style.equals("grid")
                        || !style.equals("row") && (width < 280.0f || fontScale > 1.3f);
                final Iterable<String> order = WidgetPrefs.loadPickupOrder(context);
                final ArrayList<PickupItem> ordered = new ArrayList<PickupItem>();
                // For each saved key, the first pickupItems entry with an equal key is appended.
                // Unknown keys are skipped, a repeated key adds the same item again, and items
                // absent from the saved order are never shown.
                for (final String key : order) {
                    final Iterator iterator = PickupWidgetProvider.pickupItems.iterator();
                    Object next;
                    while (true) {
                        if (!iterator.hasNext()) {
                            next = null;
                            break;
                        }
                        next = iterator.next();
                        if (Intrinsics.areEqual(((PickupItem) next).key, key)) {
                            break;
                        }
                    }
                    final PickupItem pickupItem = (PickupItem) next;
                    if (pickupItem != null) {
                        ordered.add(pickupItem);
                    }
                }
                // At most five items are kept, in saved order. There are fewer when fewer keys
                // resolve.
                final List<PickupItem> shown = CollectionsKt.take(ordered, 5);
                final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), grid ? R.layout.widget_pickup_grid : R.layout.widget_pickup);
                // The header shows when the preference has never been written.
                final boolean headerVisible = context.getSharedPreferences("widget_config", Context.MODE_PRIVATE).getBoolean("pickup_header", true);
                remoteViews.setTextViewText(R.id.pickup_title, WidgetPrefs.loadPickupTitle(context));
                remoteViews.setViewVisibility(R.id.widget_pickup_header, headerVisible ? View.VISIBLE : View.GONE);
                // Only the row layout hides its footer for short heights. In the grid layout the
                // footer keeps whatever visibility the layout resource gives it.
                if (!grid && height < 166.0f) {
                    remoteViews.setViewVisibility(R.id.widget_pickup_footer, View.GONE);
                }
                if (fontScale > 1.3f) {
                    remoteViews.setViewVisibility(R.id.pickup_brand, View.GONE);
                    remoteViews.setTextViewTextSize(R.id.pickup_title, TypedValue.COMPLEX_UNIT_SP, 16.0f);
                }
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                // non-Activity context. CLEAR_TOP reuses an existing MainActivity instead of
                // stacking another one.
                final Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("edu_target", "pickup");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 100 with FLAG_UPDATE_CURRENT reuses one PendingIntent identity
                // across rebuilds and refreshes its extras. FLAG_IMMUTABLE stops senders from
                // changing the intent.
                final PendingIntent pendingIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // The header and the root share this intent. Each filled slot gets its own intent
                // below.
                remoteViews.setOnClickPendingIntent(R.id.widget_pickup_header, pendingIntent);
                remoteViews.setOnClickPendingIntent(R.id.widget_pickup_root, pendingIntent);
                if (grid) {
                    int firstRowSize;
                    // firstRowSize is the size of the first grid row. Up to three items fit on one
                    // row; above that the row takes half, rounded up. For example, 4 items give
                    // firstRowSize=2, 5 items give 3, and 3 items give 3 with row 2 hidden.
                    if (shown.size() <= 3) {
                        firstRowSize = shown.size();
                    }
                    else {
                        firstRowSize = (shown.size() + 1) / 2;
                    }
                    // The loop walks every grid slot, not every item, so unused slots are hidden.
                    // Items beyond the slot count are not displayed.
                    final int slotCount = PickupWidgetProvider.gridSlotIds.length;
                    int i = 0;
                    while (i < slotCount) {
                        final int slotId = PickupWidgetProvider.gridSlotIds[i];
                        final PickupItem item = i < shown.size() ? shown.get(i) : null;
                        if (item == null) {
                            remoteViews.setViewVisibility(slotId, View.GONE);
                        }
                        else {
                            final String label = item.label;
                            remoteViews.setViewVisibility(slotId, View.VISIBLE);
                            remoteViews.setTextViewText(slotId, label);
                            // The accessibility text joins the label and the description with a
                            // full-width comma.
                            remoteViews.setContentDescription(slotId, label + "\uff0c" + item.description);
                            remoteViews.setBoolean(slotId, "setEnabled", true);
                            // The slot index is passed with the item, so each slot's intent is
                            // built from its own position.
                            remoteViews.setOnClickPendingIntent(slotId, AlarmReminders.buildPickupIntent(context, i, item));
                        }
                        ++i;
                    }
                    // Row 2 shows only when items spill past the first row. With 4 items
                    // firstRowSize is 2, so the row shows, and with 0 items it stays hidden.
                    remoteViews.setViewVisibility(R.id.pickup_grid_row_2, shown.size() <= firstRowSize ? View.GONE : View.VISIBLE);
                }
                else {
                    // monoIds and labelIds are indexed by the same j as slotIds, so each needs at
                    // least slotIds.length entries.
                    final int slotCount = PickupWidgetProvider.slotIds.length;
                    for (int j = 0; j < slotCount; ++j) {
                        final int slotId = PickupWidgetProvider.slotIds[j];
                        final PickupItem item = j < shown.size() ? shown.get(j) : null;
                        if (item == null) {
                            remoteViews.setViewVisibility(slotId, View.GONE);
                        }
                        else {
                            final String label = item.label;
                            remoteViews.setViewVisibility(slotId, View.VISIBLE);
                            final int[] monoIds = PickupWidgetProvider.monoIds;
                            remoteViews.setTextViewText(monoIds[j], item.mono);
                            // Color.parseColor throws IllegalArgumentException for an unparsable
                            // color string, and that aborts the whole build.
                            remoteViews.setTextColor(monoIds[j], Color.parseColor(item.color));
                            remoteViews.setTextViewText(PickupWidgetProvider.labelIds[j], label);
                            remoteViews.setContentDescription(slotId, label + "\uff0c" + item.description);
                            remoteViews.setBoolean(slotId, "setEnabled", true);
                            remoteViews.setOnClickPendingIntent(slotId, AlarmReminders.buildPickupIntent(context, j, item));
                        }
                    }
                }
                return remoteViews;
            }
            default: {
                // The captured value must be a List of Strings to search for. o is the text and o2
                // is the start index.
                final List list = (List) this.captured;
                final CharSequence text = (CharSequence) o;
                int position = (Integer) o2;
                Pair match;
                search: {
                    if (list.size() == 1) {
                        final int size = list.size();
                        if (size == 0) {
                            throw new NoSuchElementException("List is empty.");
                        }
                        if (size != 1) {
                            ErrorThrower.throwIllegalArgument("List has more than one element.");
                            return null;
                        }
                        final String needle = (String) list.get(0);
                        // A single string goes through StringsKt.indexOf.
                        // Its result is wrapped like the scan results below.
                        final int found = StringsKt.indexOf(text, needle, position, false);
                        if (found >= 0) {
                            match = new Pair(found, needle);
                        }
                        else {
                            match = null;
                        }
                    }
                    else {
                        // A negative start is clamped to 0. An empty list reaches this branch and
                        // yields null, because no candidate ever matches.
                        position = position < 0 ? 0 : position;
                        // The range runs from the start to text.length(), and the scan stops once
                        // position reaches range.last.
                        final IntRange range = new IntRange(position, text.length(), 1);
                        final boolean isString = text instanceof String;
                        final int last = range.last;
                        // The two scan paths differ only in the region test. Strings use
                        // String.regionMatches, and other CharSequences use
                        // StringsKt.regionMatches. Both are case-sensitive.
                        if (isString) {
                            if (position <= last) {
                                while (true) {
                                    // Candidates are tried in list order at each position, and the
                                    // first to match wins even if a later one is longer. For
                                    // ["ab", "abc"] in "xabc" from 0, the scan reaches position 1,
                                    // takes "ab" and returns Pair(1, 2).
                                    final Iterator candidates = list.iterator();
                                    Object next;
                                    while (true) {
                                        if (!candidates.hasNext()) {
                                            next = null;
                                            break;
                                        }
                                        next = candidates.next();
                                        final String candidate = (String) next;
                                        // regionMatches returns false when the candidate would run
                                        // past the end of the text, so a match never extends
                                        // beyond the text.
                                        if (((String) text).regionMatches(position, candidate, 0, candidate.length())) {
                                            break;
                                        }
                                    }
                                    final String matched = (String) next;
                                    if (matched != null) {
                                        match = new Pair(position, matched);
                                        break search;
                                    }
                                    if (position == last) {
                                        break;
                                    }
                                    ++position;
                                }
                            }
                            match = null;
                        }
                        else {
                            if (position <= last) {
                                while (true) {
                                    final Iterator candidates = list.iterator();
                                    Object next;
                                    while (true) {
                                        if (!candidates.hasNext()) {
                                            next = null;
                                            break;
                                        }
                                        next = candidates.next();
                                        if (StringsKt.regionMatches((String) next, 0, text, position, ((String) next).length(), false)) {
                                            break;
                                        }
                                    }
                                    final String matched = (String) next;
                                    if (matched != null) {
                                        match = new Pair(position, matched);
                                        break search;
                                    }
                                    if (position == last) {
                                        break;
                                    }
                                    ++position;
                                }
                            }
                            match = null;
                        }
                    }
                }
                if (match != null) {
                    // The matched string becomes its length, so callers get (index, length) in the
                    // same form as the character search.
                    return new Pair(match.getFirst(), ((String) match.getSecond()).length());
                }
                return null;
            }
        }
    }
}
