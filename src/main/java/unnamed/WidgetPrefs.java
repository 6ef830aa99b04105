/*
 * Stores and reads the pickup and today widget settings in the widget_config shared preferences.
 * saveConfig writes only the keys present in the incoming map, cleaning each value first, and
 * commits them together with apply. The order, style, title and row-count loaders repeat the same
 * cleaning, so any stored value outside the rules still comes back in range. loadAllConfig gathers
 * every setting into one map keyed by the names saveConfig accepts.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.rimuru.auto_eval_app.PickupWidgetProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

/**
 * 桌面小组件偏好设置工具类
 */
public abstract class WidgetPrefs {

    /**
     * All keys live in the "widget_config" preferences, opened in private mode.
     */
    private static final String KEY_PICKUP_ORDER = "pickup_order";
    private static final String KEY_PICKUP_STYLE = "pickup_style";
    private static final String KEY_PICKUP_HEADER = "pickup_header";
    private static final String KEY_PICKUP_TITLE = "pickup_title";
    private static final String KEY_TODAY_PLACE = "today_place";
    private static final String KEY_TODAY_TAGS = "today_tags";
    private static final String KEY_TODAY_FOOTER = "today_footer";
    private static final String KEY_TODAY_HIGHLIGHT = "today_highlight";
    private static final String KEY_TODAY_MAX_ROWS = "today_max_rows";
    /**
     * Fallback order used when no stored entry survives filtering.
     */
    private static final String DEFAULT_ORDER = "cainiao,taobao,pinduoduo,jd,xhs";
    /**
     * Row limits accepted for today_max_rows, kept in insertion order; any other value is replaced
     * by 0.
     */
    public static final LinkedHashSet validMaxRows;

    static {
        Integer[] allowedRows = {0, 3, 4, 5, 6, 8};
        LinkedHashSet rows = new LinkedHashSet(MapsKt.mapCapacity(6));
        for (int i = 0; i < 6; i++) {
            rows.add(allowedRows[i]);
        }
        validMaxRows = rows;
    }

    /**
     * Keys absent from settings, or mapped to null, keep their stored values.
     */
    public static void saveConfig(Context ctx, Map settings) {
        SharedPreferences.Editor edit = ctx.getSharedPreferences("widget_config", Context.MODE_PRIVATE).edit();
        Object value = settings.get("pickup_order");
        if (value != null) {
            // For example, " jd, taobao,jd,,foo" splits and trims to [jd, taobao, jd, "", foo].
            // Blanks and targets not in supportedTargets are dropped, the first of any duplicates
            // is kept, and at most five remain, so the result is "jd,taobao" if foo is
            // unsupported.
            Iterable parts = StringsKt.split(String.valueOf(value), new char[]{','}, false, 0);
            Collection list = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts, 10));
            Iterator iterator = parts.iterator();
            while (iterator.hasNext()) {
                list.add(StringsKt.trim((String) iterator.next()).toString());
            }
            Collection validOrder = new ArrayList();
            Iterator filterIterator = list.iterator();
            while (filterIterator.hasNext()) {
                Object element = filterIterator.next();
                String target = (String) element;
                if (target.length() > 0 && PickupWidgetProvider.supportedTargets.contains(target)) {
                    validOrder.add(element);
                }
            }
            List unique = CollectionsKt.take(CollectionsKt.distinct(validOrder), 5);
            // If nothing valid remains, the stored order is left as it was rather than overwritten
            // with an empty string.
            if (!unique.isEmpty()) {
                edit.putString("pickup_order", CollectionsKt.joinToString(unique, ",", "", "", -1, "...", null));
            }
        }

        value = settings.get("pickup_style");
        if (value != null) {
            String style = String.valueOf(value);
            // Unknown styles are saved as auto instead of being rejected.
            edit.putString("pickup_style", (style.equals("row") || style.equals("grid")) ? style : "auto");
        }
        value = settings.get("pickup_header");
        if (value != null) {
            edit.putBoolean("pickup_header", toBoolean(value));
        }
        value = settings.get("pickup_title");
        if (value != null) {
            // Line breaks become spaces before trimming, so the title stays on one line. A blank
            // title becomes the default title, and the result is cut to six characters.
            String title = String.valueOf(value).replace('\n', ' ').replace('\r', ' ');
            String trimmed = StringsKt.trim(title).toString();
            if (trimmed.length() == 0) trimmed = "快捷入口";
            edit.putString("pickup_title", StringsKt.take(trimmed, 6));
        }
        value = settings.get("today_place");
        if (value != null) edit.putBoolean("today_place", toBoolean(value));

        value = settings.get("today_tags");
        if (value != null) edit.putBoolean("today_tags", toBoolean(value));

        value = settings.get("today_footer");
        if (value != null) edit.putBoolean("today_footer", toBoolean(value));

        value = settings.get("today_highlight");
        if (value != null) edit.putBoolean("today_highlight", toBoolean(value));

        value = settings.get("today_max_rows");
        if (value != null) {
            int rows;
            // Numbers are truncated by intValue, so 4.9 becomes 4. Strings are parsed, and
            // unparsable text gives 0. Any value not in validMaxRows, such as 7, is saved as 0.
            if (value instanceof Number) {
                rows = ((Number) value).intValue();
            } else {
                Integer parsed = NumberParsing.toIntOrNull(value.toString());
                rows = (parsed != null) ? parsed : 0;
            }
            if (!validMaxRows.contains(rows)) {
                rows = 0;
            }
            edit.putInt("today_max_rows", rows);
        }
        // apply commits all the edits above together and writes them to disk in the background.
        edit.apply();
    }

    public static List loadPickupOrder(Context ctx) {
        // The stored string goes through the same filter as in saveConfig, since what is stored
        // may not meet the rules.
        String order = ctx.getSharedPreferences("widget_config", Context.MODE_PRIVATE).getString("pickup_order", "cainiao,taobao,pinduoduo,jd,xhs");
        if (order == null) {
            order = "cainiao,taobao,pinduoduo,jd,xhs";
        }
        Iterable parts = StringsKt.split(order, new char[]{','}, false, 0);
        Collection list = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts, 10));
        Iterator partIterator = parts.iterator();
        while (partIterator.hasNext()) {
            list.add(StringsKt.trim((String) partIterator.next()).toString());
        }
        Collection validOrder = new ArrayList();
        Iterator filterIterator = list.iterator();
        while (filterIterator.hasNext()) {
            Object element = filterIterator.next();
            String target = (String) element;
            if (target.length() > 0 && PickupWidgetProvider.supportedTargets.contains(target)) {
                validOrder.add(element);
            }
        }
        List result = CollectionsKt.take(CollectionsKt.distinct(validOrder), 5);
        // If nothing survives, the default order is used; for example, a stored "foo" yields
        // [cainiao, taobao, pinduoduo, jd, xhs] when foo is not a supported target.
        if (result.isEmpty()) result = CollectionsKt.take(StringsKt.split(DEFAULT_ORDER, new char[]{','}, false, 0), 5);
        return result;
    }

    public static String loadPickupStyle(Context ctx) {
        String style = ctx.getSharedPreferences("widget_config", Context.MODE_PRIVATE).getString("pickup_style", "auto");
        if (style == null) style = "auto";
        // Any stored style other than row or grid reads back as auto.
        return (style.equals("row") || style.equals("grid")) ? style : "auto";
    }

    public static String loadPickupTitle(Context ctx) {
        String title = ctx.getSharedPreferences("widget_config", Context.MODE_PRIVATE).getString("pickup_title", "快捷入口");
        if (title == null) title = "快捷入口";
        // Same cleaning as saveConfig, so a stored title that breaks the rules still reads back as
        // one line of at most six characters.
        String cleaned = StringsKt.trim(title.replace('\n', ' ').replace('\r', ' ')).toString();
        if (cleaned.length() == 0) cleaned = "快捷入口";
        return StringsKt.take(cleaned, 6);
    }

    public static Map loadAllConfig(Context ctx) {
        List order = loadPickupOrder(ctx);
        String style = loadPickupStyle(ctx);
        // The boolean settings read true when they were never saved.
        boolean showHeader = ctx.getSharedPreferences("widget_config", Context.MODE_PRIVATE).getBoolean("pickup_header", true);
        String title = loadPickupTitle(ctx);
        boolean todayPlace = ctx.getSharedPreferences("widget_config", Context.MODE_PRIVATE).getBoolean("today_place", true);
        boolean todayTags = ctx.getSharedPreferences("widget_config", Context.MODE_PRIVATE).getBoolean("today_tags", true);
        boolean todayFooter = ctx.getSharedPreferences("widget_config", Context.MODE_PRIVATE).getBoolean("today_footer", true);
        boolean todayHighlight = ctx.getSharedPreferences("widget_config", Context.MODE_PRIVATE).getBoolean("today_highlight", true);
        int maxRows = loadMaxRows(ctx);
        // The order is joined back into the comma-separated form saveConfig accepts, so this map
        // can be passed to saveConfig unchanged.
        Map config = MapsKt.mapOf(new Pair[]{new Pair(KEY_PICKUP_ORDER, CollectionsKt.joinToString(order, ",", "", "", -1, "...", null)),
                new Pair(KEY_PICKUP_STYLE, style),
                new Pair(KEY_PICKUP_HEADER, showHeader),
                new Pair(KEY_PICKUP_TITLE, title),
                new Pair(KEY_TODAY_PLACE, todayPlace),
                new Pair(KEY_TODAY_TAGS, todayTags),
                new Pair(KEY_TODAY_FOOTER, todayFooter),
                new Pair(KEY_TODAY_HIGHLIGHT, todayHighlight),
                new Pair(KEY_TODAY_MAX_ROWS, maxRows)});
        return config;
    }

    public static int loadMaxRows(Context ctx) {
        int stored = ctx.getSharedPreferences("widget_config", Context.MODE_PRIVATE).getInt("today_max_rows", 0);
        // coerceIn clamps into 0..8 first: 12 becomes 8 and is allowed, -3 becomes 0, and 7 stays
        // 7 and then falls back to 0.
        int valid = RangesKt.coerceIn(stored, 0, 8);
        return validMaxRows.contains(valid) ? valid : 0;
    }

    /**
     * Accepts a Boolean, or a number where non-zero is true after intValue (so 0.5 is false).
     * Anything else counts as true only as the exact text "true", so "TRUE" or "1" give false.
     */
    public static boolean toBoolean(Object value) {
        if (value instanceof Boolean) return (Boolean) value;
        if (value instanceof Number) return ((Number) value).intValue() != 0;
        return String.valueOf(value).equals("true");
    }
}
