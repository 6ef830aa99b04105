/*
 * Tests three home-screen widgets and their settings: the today widget lists the day's courses,
 * the deadline widget shows assignment counts, and the pickup widget shows shortcut slots. Some
 * tests use real widget instances in Robolectric's AppWidgetManager shadow, feed data through
 * shared preferences or the widget and widget_config channels, and re-render with resize(). Others
 * call TodayWidgetRenderer or WidgetLayoutFunction directly for a size and inflate the
 * RemoteViews. Rendered trees are compared as flattened text from texts(), where a leading * marks
 * a view with the highlight background.
 */
package com.rimuru.auto_eval_app;

import static com.rimuru.auto_eval_app.MainActivityTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.SizeF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.CommonHelpers;
import unnamed.TodayWidgetRenderer;
import unnamed.WidgetLayoutFunction;
import unnamed.WidgetPrefs;
import unnamed.WidgetSettings;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * Listed out of time order, B at 09:00 before A at 08:00, so the tests show rows sorted by
     * start time.
     */
    static final String COURSES = "[{\"n\":\"B\",\"p\":\"C3\",\"g\":\"Lab\",\"t1\":\"09:00\"},{\"n\":\"A\",\"p\":\"A1\",\"g\":\"Talk\",\"t1\":\"08:00\"}]";
    /**
     * As used in these tests: the first argument caps the row count, the fourth shows the footer
     * and the fifth turns on highlighting. With the second and third both false, room and tag text
     * disappear (rowsAndEmpty).
     */
    static final WidgetSettings ALL = new WidgetSettings(0, true, true, true, true);
    final Application app = RuntimeEnvironment.getApplication();
    final AppWidgetManager awm = AppWidgetManager.getInstance(app);

    /**
     * Keys the same course list under today's and tomorrow's yyyy-MM-dd dates inside a dates
     * object.
     */
    static String week(String courses) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        long now = System.currentTimeMillis();
        return "{\"dates\":{\"" + f.format(now) + "\":" + courses + ",\"" + f.format(now + 86400000L) + "\":" + courses + "}}";
    }

    /**
     * Hidden subtrees add nothing. Every visible TextView adds its text plus one space, and
     * children are visited in order, so the output reads row by row, as in 08:00 A A1 Talk.
     */
    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        String s = v.getBackground() != null && shadowOf(v.getBackground()).getCreatedFromResId() == R.drawable.widget_highlight ? "*" : "";
        if (v instanceof TextView) {
            return s + ((TextView) v).getText() + " ";
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s += texts(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    static String tx(View v, int id) {
        return texts(v.findViewById(id)).trim();
    }

    static boolean shown(View v, int id) {
        return v.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Creates a widget instance for the provider with the widget_today layout and returns its id.
     */
    int add(Class<? extends AppWidgetProvider> provider) {
        return shadowOf(awm).createWidget(provider, R.layout.widget_today);
    }

    /**
     * Stores a single size option and then calls the provider's onAppWidgetOptionsChanged
     * directly. The widget is thus re-rendered at that size before its view is read.
     */
    View resize(int id, int w, int h) {
        Bundle o = new Bundle();
        o.putParcelableArrayList(AppWidgetManager.OPTION_APPWIDGET_SIZES, new ArrayList<>(List.of(new SizeF(w, h))));
        awm.updateAppWidgetOptions(id, o);
        shadowOf(awm).getAppWidgetProviderFor(id).onAppWidgetOptionsChanged(app, awm, id, o);
        return view(id);
    }

    View view(int id) {
        return shadowOf(awm).getViewFor(id);
    }

    View today(String courses, WidgetSettings s, float w, float h) {
        Calendar c = Calendar.getInstance();
        // The clock is fixed at 10:00 on one day, and the JSON uses that day's key, so highlight
        // and footer results do not depend on when tests run. Null courses give null JSON, the
        // not-synced state.
        c.set(2026, 0, 5, 10, 0);
        String json = courses == null ? null : "{\"dates\":{\"2026-01-05\":" + courses + "}}";
        return ((RemoteViews) new TodayWidgetRenderer(app, json, c, s).invoke(w, h)).apply(app, new FrameLayout(app));
    }

    View today(String courses, float h) {
        return today(courses, ALL, 320, h);
    }

    /**
     * cs(2, "09:50") gives [{"n":"C8","t1":"08:00"},{"n":"C9","t1":"09:00"},{"t1":"09:50"}]. That
     * is k named hourly courses from 08:00, then nameless entries with a start and an optional end
     * from start-end spans; the replace drops the trailing comma.
     */
    static String cs(int k, String... spans) {
        StringBuilder s = new StringBuilder("[");
        for (int i = 8; i < 8 + k; i++) {
            s.append(String.format("{\"n\":\"C%d\",\"t1\":\"%02d:00\"},", i, i));
        }
        for (String span : spans) {
            String[] p = span.split("-");
            s.append("{\"t1\":\"").append(p[0]).append(p.length > 1 ? "\",\"t2\":\"" + p[1] : "").append("\"},");
        }
        return s.append(']').toString().replace(",]", "]");
    }

    /**
     * Summarises a layout as the visible row-root count, the first row's minimum height, and
     * whether heading, header and footer are shown.
     */
    String layout(View v) {
        int n = 0;
        for (int id : TodayWidgetProvider.rowRootIds) {
            n += shown(v, id) ? 1 : 0;
        }
        return n + " " + v.findViewById(R.id.today_row_0).getMinimumHeight() + " " + shown(v, R.id.widget_heading) + " "
                + shown(v, R.id.widget_header) + " " + shown(v, R.id.widget_footer);
    }

    /**
     * Renders at 320 by 400 with room and tags off. It strips the placeholder shown for nameless
     * courses, leaving start times and their * marks.
     */
    String hl(boolean on, String... spans) {
        return tx(today(cs(0, spans), new WidgetSettings(0, false, false, true, on), 320, 400), R.id.widget_rows).replace(" 未命名课程", "");
    }

    View pickup(float w, float h) {
        return ((RemoteViews) new WidgetLayoutFunction(app, 0).apply(w, h)).apply(app, new FrameLayout(app));
    }

    @Test
    public void h2TodayWidget() {
        int id = add(TodayWidgetProvider.class);
        // A new widget with no stored week shows the not-synced label in place of the count.
        assertEquals("待同步", tx(view(id), R.id.widget_count));
        app.getSharedPreferences("today_widget", 0).edit().putString("week_json_v1", week(COURSES)).commit();
        View v = resize(id, 320, 400);
        // Once the stored week is read, the count shows two courses and rows follow start time. At
        // height 110 the footer is dropped.
        assertEquals("02 门 08:00 A A1 Talk 09:00 B C3 Lab", tx(v, R.id.widget_count) + " " + tx(v, R.id.widget_rows).replace("*", ""));
        assertEquals(false, shown(resize(id, 320, 110), R.id.widget_footer));
    }

    @Test
    public void c9WidgetData() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        int today = add(TodayWidgetProvider.class);
        int dl = add(DeadlineWidgetProvider.class);
        resize(today, 320, 400);
        // widget update stores the week and re-renders the sized today widget. updateDeadline does
        // the same for the deadline widget, which shows the pending, today and overdue counts, the
        // next title and its due text.
        assertEquals(List.of("success true"), call(a, "widget", "update", Map.of("json", week(COURSES))));
        assertEquals("08:00 A A1 Talk 09:00 B C3 Lab", tx(view(today), R.id.widget_rows).replace("*", ""));
        assertEquals(List.of("success true"), call(a, "widget", "updateDeadline",
                Map.of("json", "{\"pending\":3,\"today\":1,\"overdue\":2,\"next\":\"Essay\",\"nextDue\":\"Fri\"}")));
        assertEquals("3 今天 1 · 已截止 2 Essay Fri ", texts(view(dl)));
    }

    @Test
    public void c11WidgetConfig() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.getSharedPreferences("today_widget", 0).edit().putString("week_json_v1", week(COURSES)).commit();
        int today = add(TodayWidgetProvider.class), pick = add(PickupWidgetProvider.class);
        resize(today, 320, 400);
        resize(pick, 320, 200);
        String cfg = "success {pickup_order=jd,taobao, pickup_style=grid, pickup_header=true, pickup_title=Hi the, today_place=false,"
                + " today_tags=true, today_footer=true, today_highlight=true, today_max_rows=0}";
        // set normalises its input and replies with the full stored config, which get then returns
        // unchanged. The order keeps each known key once; the title is trimmed, its line break
        // becomes a space, and it comes back as Hi the; 7 rows are stored as 0.
        assertEquals(List.of(cfg), call(a, "widget_config", "set", Map.of("pickup_order", "jd, jd, taobao, nosuch",
                "pickup_style", "grid", "pickup_title", "  Hi\nthere  ", "today_max_rows", 7, "today_place", false)));
        assertEquals(List.of(cfg), call(a, "widget_config", "get", null));
        // Both existing widgets re-render with the new settings. The pickup header shows the title
        // and two slots, and today rows lose the room.
        assertEquals("青课 Hi the 京东 淘宝 ", texts(view(pick)));
        assertEquals("08:00 A Talk 09:00 B Lab", tx(view(today), R.id.widget_rows).replace("*", ""));
    }

    @Test
    public void h3PickupWidget() {
        int id = add(PickupWidgetProvider.class);
        // At 320 wide, each slot shows a one-letter badge and a label, plus a tagline. At 200 wide
        // the grid is used, and its cell pickup_grid_3 holds the fourth default slot.
        assertEquals("青课 快捷入口 菜 菜鸟 淘 淘宝 拼 拼多多 京 京东 红 小红书 点一下直达取件 ", texts(resize(id, 320, 200)));
        assertEquals("京东", tx(resize(id, 200, 200), R.id.pickup_grid_3));
    }

    @Test
    public void h4PickupTap() throws Exception {
        ComponentName jd = new ComponentName("com.jingdong.app.mall", "com.jingdong.app.mall.Main");
        // Registering a launcher activity for the package makes that app resolvable for the tap
        // below.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(jd);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(jd, f);
        View v = resize(add(PickupWidgetProvider.class), 320, 200);
        // A slot tap opens PickupActivity with the slot key as dest. That activity starts the
        // target app's launcher activity and finishes.
        v.findViewById(R.id.pickup_slot_3).performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(PickupActivity.class.getName() + " jd", tap.getComponent().getClassName() + " " + tap.getStringExtra("dest"));
        PickupActivity pa = Robolectric.buildActivity(PickupActivity.class, tap).setup().get();
        assertEquals(jd, shadowOf(app).getNextStartedActivity().getComponent());
        assertTrue(pa.isFinishing());
        // Slot 1's app is not registered, so PickupActivity starts nothing and shows a toast
        // instead.
        v.findViewById(R.id.pickup_slot_1).performClick();
        Robolectric.buildActivity(PickupActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("未安装淘宝", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void h5DeadlineWidget() {
        // The deadline widget reads data_json_v1 from deadline_widget preferences when created.
        // Unparsable JSON passed to updateDeadlineWidgets resets it to zero counts and the empty
        // prompt.
        app.getSharedPreferences("deadline_widget", 0).edit().putString("data_json_v1", "{\"pending\":2,\"today\":1,\"next\":\"Lab\"}").commit();
        int id = add(DeadlineWidgetProvider.class);
        assertEquals("2 今天 1 条 Lab ", texts(view(id)));
        CommonHelpers.updateDeadlineWidgets(app, "not json");
        assertEquals("0 今天 0 条 还没有录入作业，点这里添加 ", texts(view(id)));
    }

    @Test
    public void tiersAndFitRows() {
        // With four courses, the first row's minimum height drops from 52 to 38 as height goes
        // from 350 to 250. At 170 the header is hidden, at 150 the heading as well, and at 40 all
        // but one row and the footer.
        assertEquals("4 52 true true true", layout(today(cs(4), 350)));
        assertEquals("4 38 true true true", layout(today(cs(4), 250)));
        assertEquals("2 45 true false true", layout(today(cs(2), 170)));
        assertEquals("4 26 false false true", layout(today(cs(4), 150)));
        assertEquals("1 26 false false false", layout(today(cs(4), 40)));
    }

    @Test
    public void footerForms() {
        // With two courses the footer is the default link, and with five or six it names the one
        // or two courses past the shown rows. A row cap of 3 turns it into a count of the 3 not
        // shown, and the fourth setting off hides it.
        assertEquals("青课  /  打开完整课表  →", tx(today(cs(2), 400), R.id.widget_footer));
        assertEquals("12:00 C12  →", tx(today(cs(5), 400), R.id.widget_footer));
        assertEquals("12:00 C12  ·  13:00 C13  →", tx(today(cs(6), 400), R.id.widget_footer));
        assertEquals("还有 3 门  /  完整课表  →", tx(today(cs(6), new WidgetSettings(3, true, true, true, true), 320, 400), R.id.widget_footer));
        assertEquals(false, shown(today(cs(2), new WidgetSettings(0, true, true, false, true), 320, 400), R.id.widget_footer));
    }

    @Test
    public void highlight() {
        // Against the fixed 10:00 clock, at most one row is marked. Marked rows: a 09:50 start
        // with no end, a 10:05 entry over a 10:10 one, and a span running through 10:00. Unmarked:
        // spans ended by 10:00, a 10:20 entry and an unparsable time. With highlighting off,
        // nothing is marked.
        assertEquals("08:00 *09:50 10:10", hl(true, "08:00-08:45", "09:50", "10:10-10:55"));
        assertEquals("08:00 *10:05 10:10", hl(true, "08:00", "10:10", "10:05"));
        assertEquals("*10:00 10:05", hl(true, "10:00-10:45", "10:05"));
        assertEquals("09:00 10:20 x", hl(true, "09:00-10:00", "10:20", "x"));
        assertEquals("09:50", hl(false, "09:50"));
    }

    @Test
    public void rowsAndEmpty() {
        // The first course has a blank name, room and tags and no time, so it sorts after the
        // timed one. Its time, name and room show as placeholders, and the tag text T is trimmed.
        String two = "[{\"n\":\" \",\"p\":\"\",\"g\":\"  \"},{\"n\":\"X\",\"p\":\"R1\",\"g\":\" T \",\"t1\":\"09:00\"}]";
        View v = today(two, 400);
        assertEquals("09:00 X R1 T 待定 未命名课程 地点待定", tx(v, R.id.widget_rows));
        assertEquals("09:00 X 待定 未命名课程", tx(today(two, new WidgetSettings(0, false, false, true, true), 320, 400), R.id.widget_rows));
        assertEquals("09:00 X", tx(today(two, new WidgetSettings(1, false, false, true, true), 320, 400), R.id.widget_rows));
        // An empty list shows the date heading, a zero count, the free-day message, the default
        // footer and an icon. At height 120 the heading and footer go, at 100 the count too, and
        // at width 200 the icon is hidden.
        v = today("[]", 400);
        assertEquals("1月5日 · 周一 今日课程 00 门 今天，留点时间给自己 今日无课 · 享受自由安排 青课  /  打开完整课表  → true",
                tx(v, R.id.widget_root) + " " + shown(v, R.id.widget_empty_icon));
        assertEquals("今日课程 00 门 今天，留点时间给自己 今日无课 · 享受自由安排", tx(today("[]", 120), R.id.widget_root));
        assertEquals("今天，留点时间给自己 今日无课 · 享受自由安排", tx(today("[]", 100), R.id.widget_root));
        assertEquals(false, shown(today("[]", ALL, 200, 400), R.id.widget_empty_icon));
        // No data shows the sync prompt rows. A list holding a non-object entry shows the same
        // not-synced count label.
        assertEquals("课表，随手就能看 点这里，打开青课同步", tx(today(null, 400), R.id.widget_rows));
        assertEquals("待同步", tx(today("[1]", 400), R.id.widget_count));
    }

    @Test
    public void saveConfigFilters() {
        // Worked case: order entries are trimmed, with empties and repeats dropped, and the
        // unknown style tiles falls back to auto. A blank title gives the default, and the string
        // 5 becomes 5. TRUE, 0 and the string 1 are all stored as false here, and keys not given
        // keep their defaults.
        WidgetPrefs.saveConfig(app, Map.of("pickup_order", " xhs,,cainiao ,xhs", "pickup_style", "tiles", "pickup_title", " \r\n ",
                "today_max_rows", "5", "today_place", "TRUE", "today_tags", 0, "pickup_header", "1"));
        assertEquals("{pickup_order=xhs,cainiao, pickup_style=auto, pickup_header=false, pickup_title=快捷入口, today_place=false,"
                + " today_tags=false, today_footer=true, today_highlight=true, today_max_rows=5}", WidgetPrefs.loadAllConfig(app).toString());
        // An order naming only unknown keys leaves the previous order in place, and 4.7 is stored
        // as 4. An unparsable count then gives 0.
        WidgetPrefs.saveConfig(app, Map.of("pickup_order", "nosuch", "today_max_rows", 4.7));
        assertEquals("xhs,cainiao 4", WidgetPrefs.loadAllConfig(app).get("pickup_order") + " " + WidgetPrefs.loadMaxRows(app));
        WidgetPrefs.saveConfig(app, Map.of("today_max_rows", "x"));
        assertEquals(0, WidgetPrefs.loadMaxRows(app));
    }

    @Test
    public void pickupRowAndGrid() {
        // With the default style, 300 wide shows a badge per slot and 200 wide shows labels only.
        // Grid with three slots hides the second grid row. Switching to row at 200 wide brings
        // back the badges and tagline, keeping the saved order and the header off.
        assertEquals("青课 快捷入口 菜 菜鸟 淘 淘宝 拼 拼多多 京 京东 红 小红书 ", texts(pickup(300, 150)));
        assertEquals("青课 快捷入口 菜鸟 淘宝 拼多多 京东 小红书 ", texts(pickup(200, 150)));
        WidgetPrefs.saveConfig(app, Map.of("pickup_order", "jd,taobao,xhs", "pickup_style", "grid", "pickup_header", false));
        View v = pickup(300, 200);
        assertEquals("京东 淘宝 小红书 false", texts(v) + shown(v, R.id.pickup_grid_row_2));
        WidgetPrefs.saveConfig(app, Map.of("pickup_style", "row"));
        assertEquals("京 京东 淘 淘宝 红 小红书 点一下直达取件 ", texts(pickup(200, 200)));
    }
}
