/*
 * Builds the RemoteViews for a home-screen widget that lists the courses scheduled for one day.
 * Given a width and a height, it reads the "dates" object of the schedule JSON under today's
 * yyyy-MM-dd key, sorts that day's course objects and chooses a layout. The layout covers the row
 * count, the row height and whether the heading, header and footer show, based on the available
 * height and the font scale. fitRows is the fallback when neither full nor compact rows fit. It
 * then fills up to four row slots, highlights the current or next course, and writes the footer,
 * counts and accessibility descriptions.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.rimuru.auto_eval_app.MainActivity;
import com.rimuru.auto_eval_app.R;
import com.rimuru.auto_eval_app.TodayWidgetProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.RandomAccess;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

/**
 * Both invoke arguments must be Float objects holding the widget width and height; they are
 * compared with fixed thresholds such as 180 and 280 scaled by the font scale.
 */
public final class TodayWidgetRenderer implements Function2 {
    public final Context context;
    public final Calendar now;
    public final String scheduleJson;
    /**
     * Supplies maxRows, highlightNext, showPlace, showTag and showFooter, all of which are read
     * during rendering.
     */
    public final WidgetSettings settings;

    public TodayWidgetRenderer(Context context, String scheduleJson, Calendar now, WidgetSettings settings) {
        this.context = context;
        this.scheduleJson = scheduleJson;
        this.now = now;
        this.settings = settings;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        float width = (Float) obj;
        float height = (Float) obj2;
        // rows starts at the configured maximum and is narrowed below to the course count and then
        // to what fits.
        int rows = settings.maxRows;
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_today);
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("edu_target", "schedule");
        // NEW_TASK is needed because the activity is started from a non-activity context, and
        // CLEAR_TOP reuses an open MainActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every render replace the extras of the
        // same PendingIntent, and FLAG_IMMUTABLE satisfies the mutability flag that newer Android
        // versions require.
        remoteViews.setOnClickPendingIntent(R.id.widget_root, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // Locale.US keeps the digits ASCII so the key matches JSON keys written as yyyy-MM-dd.
        String dateKey = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now.getTime());
        String[] weekdays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        // Calendar.MONTH is zero-based, hence +1, and DAY_OF_WEEK runs from 1 for Sunday, so the
        // -1 indexes the Sunday-first weekday array; Monday is 2 and selects index 1.
        String header = (now.get(Calendar.MONTH) + 1) + "月" + now.get(Calendar.DAY_OF_MONTH) + "日 · " + weekdays[now.get(Calendar.DAY_OF_WEEK) - 1];
        List noCourses = CollectionsKt.emptyList();
        List courses;
        boolean notSynced;
        try {
            String json = this.scheduleJson;
            JSONObject dates = json != null ? new JSONObject(json).optJSONObject("dates") : null;
            JSONArray dayCourses = dates != null ? dates.optJSONArray(dateKey) : null;
            // A missing JSON string, "dates" object or entry for today counts as not synced, while
            // a present but empty array counts as synced with zero courses.
            if (dayCourses != null) {
                int length = dayCourses.length();
                IntRange range;
                // For length 0 the range 0..-1 is empty, so the loop adds nothing.
                if (length <= Integer.MIN_VALUE) {
                    range = IntRange.EMPTY;
                } else {
                    range = new IntRange(0, length - 1, 1);
                }
                ArrayList items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
                Iterator iterator = range.iterator();
                // Walks the indices 0..length-1 of the day's course array
                while (((IntProgressIterator) iterator).hasNext) {
                    IntProgressIterator progress = (IntProgressIterator) iterator;
                    int index = progress.next;
                    // On the last index hasNext is cleared to end the loop; otherwise next
                    // advances by step.
                    if (index == progress.last) {
                        if (!progress.hasNext) {
                            throw new NoSuchElementException();
                        }
                        progress.hasNext = false;
                    } else {
                        progress.next = progress.step + index;
                    }
                    // getJSONObject throws when an element is not an object, and the catch below
                    // then treats the whole day as not synced.
                    items.add(dayCourses.getJSONObject(index));
                }
                ElementComparator elementComparator = new ElementComparator(1);
                // Zero or one course is copied as is, and larger lists are sorted in an array by
                // the comparator built with argument 1.
                if (items.size() <= 1) {
                    courses = CollectionsKt.toList(items);
                } else {
                    Object[] array = items.toArray(new Object[0]);
                    if (array.length > 1) {
                        Arrays.sort(array, elementComparator);
                    }
                    courses = Arrays.asList(array);
                }
                notSynced = false;
            } else {
                courses = noCourses;
                notSynced = true;
            }
        } catch (Exception e) {
            courses = noCourses;
            notSynced = true;
        }
        // Clamping at 1 lets larger system text enlarge the rows while smaller text never shrinks
        // them.
        float fontScale = Math.max(1.0f, context.getResources().getConfiguration().fontScale);
        // A maxRows of 0 or less means no limit, so every course is counted.
        if (rows > 0) {
            // For example, maxRows 3 with 5 courses gives 3 rows, and maxRows 6 with 2 courses
            // gives 2.
            rows = Math.min(courses.size(), rows);
        } else {
            rows = courses.size();
        }
        float scale = Math.max(1.0f, fontScale);
        // Full rows are 52 and compact rows 27 units, scaled and rounded up; at scale 1.3 they
        // become 68 and 36.
        int rowHeight = (int) ((float) Math.ceil(52.0f * scale));
        int compactRowHeight = (int) ((float) Math.ceil(27.0f * scale));
        // Tall widgets, at least 180 times the scale high, get a 43-unit header instead of 26 and
        // also show the header view.
        boolean tall = height >= 180.0f * scale;
        int headerHeight = (int) ((float) Math.ceil((tall ? 43 : 26) * scale));
        // The footer is 18 units per scale plus 4, so 22 at scale 1.
        int footerHeight = (int) ((float) Math.ceil((scale * 18.0f) + 4.0f));
        WidgetLayout widgetLayout;
        // With no rows to show, one row is reserved for the empty state. If the space computed
        // with true cannot hold a full row, it is recomputed with false, the heading is kept only
        // if that fits, and the footer is hidden.
        if (rows <= 0) {
            boolean showHeading;
            boolean showFooter;
            if (SizeUtils.availableHeight(height, headerHeight, footerHeight, true) < rowHeight) {
                showHeading = SizeUtils.availableHeight(height, headerHeight, footerHeight, false) >= rowHeight;
                showFooter = false;
            } else {
                showHeading = true;
                showFooter = true;
            }
            widgetLayout = new WidgetLayout(1, rowHeight, showHeading, tall && showHeading, showFooter, false);
        } else {
            if (rows > 8) {
                rows = 8;
            }
            // When every requested row fits at full height, the layout uses full rows and its
            // compact flag is false.
            if (SizeUtils.availableHeight(height, headerHeight, footerHeight, true) / rowHeight >= rows) {
                widgetLayout = new WidgetLayout(rows, rowHeight, true, tall, true, false);
            } else {
                int space = SizeUtils.availableHeight(height, headerHeight, footerHeight, true);
                if (space / compactRowHeight >= rows) {
                    // Compact rows share the space evenly, clamped between the compact and full
                    // heights; for example, space 200 with 4 rows (200/52 = 3 but 200/27 = 7)
                    // gives rows 50 high.
                    widgetLayout = new WidgetLayout(rows, RangesKt.coerceIn(space / rows, compactRowHeight, rowHeight), true, tall, true, true);
                } else {
                    widgetLayout = fitRows(height, rows, scale, compactRowHeight, headerHeight, footerHeight, tall);
                }
            }
        }
        remoteViews.setTextViewText(R.id.widget_header, header);
        String countText;
        // A synced day shows its count zero-padded to two digits with the unit, so 3 courses give
        // "03 门"; an unsynced day shows a placeholder instead.
        if (notSynced) {
            countText = "待同步";
        } else {
            String count = String.valueOf(courses.size());
            // Pads the count to two digits
            StringBuilder padded = new StringBuilder(2);
            for (int digits = count.length(); digits < 2; digits++) {
                padded.append('0');
            }
            padded.append(count);
            countText = padded + " 门";
        }
        remoteViews.setTextViewText(R.id.widget_count, countText);
        boolean showHeading = widgetLayout.showHeading;
        remoteViews.setViewVisibility(R.id.widget_heading, showHeading ? View.VISIBLE : View.GONE);
        boolean showHeader = widgetLayout.showHeader;
        remoteViews.setViewVisibility(R.id.widget_header, showHeader ? View.VISIBLE : View.GONE);
        // The footer needs both room in the layout and the user setting to be visible.
        remoteViews.setViewVisibility(R.id.widget_footer, (widgetLayout.showFooter && settings.showFooter) ? View.VISIBLE : View.GONE);
        remoteViews.setTextViewTextSize(R.id.widget_title, TypedValue.COMPLEX_UNIT_SP, showHeader ? 18.0f : 16.0f);
        if (!showHeading) {
            // Dropping the row container's padding when the heading is hidden gives that space
            // back to the rows.
            remoteViews.setViewPadding(R.id.widget_rows, 0, 0, 0, 0);
        }
        remoteViews.setViewVisibility(R.id.widget_empty, courses.isEmpty() ? View.VISIBLE : View.GONE);
        float currentFontScale = Math.max(1.0f, context.getResources().getConfiguration().fontScale);
        int shownRows;
        if (courses.isEmpty()) {
            shownRows = 0;
        } else {
            // There are only four row view slots, so at most four courses are drawn even when the
            // layout allows up to eight.
            shownRows = Math.min(widgetLayout.rowCount, Math.min(courses.size(), 4));
        }
        if (courses.isEmpty()) {
            for (int row = 0; row < 4; row++) {
                remoteViews.setViewVisibility(TodayWidgetProvider.rowRootIds[row], View.GONE);
            }
            // The empty-state texts differ between an unsynced schedule and a synced day with no
            // courses.
            remoteViews.setTextViewText(R.id.widget_empty_title, notSynced ? "课表，随手就能看" : "今天，留点时间给自己");
            remoteViews.setTextViewText(R.id.widget_empty_hint, notSynced ? "点这里，打开青课同步" : "今日无课 · 享受自由安排");
            // The decorative icon is dropped on widgets narrower than 280 or when the font scale
            // is above 1.3.
            remoteViews.setViewVisibility(R.id.widget_empty_icon, (width < 280.0f || currentFontScale > 1.3f) ? View.GONE : View.VISIBLE);
        } else {
            // setMinimumHeight takes pixels, so the row height is multiplied by the display
            // density; 52 at density 2.75 gives 143.
            int minimumHeight = (int) (widgetLayout.rowHeight * context.getResources().getDisplayMetrics().density);
            // Row to highlight: the course running now, else the nearest one starting within 15 minutes
            int highlighted;
            findHighlight:
            {
                if (settings.highlightNext && !courses.isEmpty()) {
                    // The current time is expressed in minutes since midnight, so 14:05 becomes
                    // 845.
                    int nowMinutes = now.get(Calendar.MINUTE) + now.get(Calendar.HOUR_OF_DAY) * 60;
                    Iterator iterator = courses.iterator();
                    int earliestStart = Integer.MAX_VALUE;
                    highlighted = 0;
                    int upcoming = -1;
                    while (iterator.hasNext()) {
                        int nextIndex = highlighted + 1;
                        JSONObject course = (JSONObject) iterator.next();
                        Integer start = ObjectUtil.parseMinutes(course.optString("t1"));
                        // Courses whose start time gives null from parseMinutes are skipped but
                        // still advance the index.
                        if (start != null) {
                            int startMinutes = start;
                            Integer end = ObjectUtil.parseMinutes(course.optString("t2"));
                            // A course without a usable end time is assumed to last 45 minutes.
                            int endMinutes = end != null ? end.intValue() : startMinutes + 45;
                            if (startMinutes <= nowMinutes && nowMinutes < endMinutes) {
                                // The first course running now wins at once, and leaving the block
                                // keeps highlighted at its index.
                                break findHighlight;
                            }
                            if (nowMinutes < startMinutes) {
                                int untilStart = startMinutes - nowMinutes;
                                // Only courses starting 1 to 15 minutes ahead qualify, and the
                                // earliest one wins; at 845, starts of 850 and 855 pick the 850
                                // course.
                                if (1 <= untilStart && untilStart <= 15 && startMinutes < earliestStart) {
                                    earliestStart = startMinutes;
                                    upcoming = highlighted;
                                }
                            }
                        }
                        highlighted = nextIndex;
                    }
                    // With no course running now, the upcoming index is used, or -1 when none
                    // qualifies.
                    highlighted = upcoming;
                } else {
                    // -1 matches no row, so no background is highlighted.
                    highlighted = -1;
                }
            }
            for (int row = 0; row < 4; row++) {
                // Slots past the drawn count are hidden so rows left from an earlier render do not
                // remain.
                if (row >= shownRows) {
                    remoteViews.setViewVisibility(TodayWidgetProvider.rowRootIds[row], View.GONE);
                } else {
                    JSONObject course = (JSONObject) courses.get(row);
                    int[] rootIds = TodayWidgetProvider.rowRootIds;
                    remoteViews.setViewVisibility(rootIds[row], View.VISIBLE);
                    remoteViews.setInt(rootIds[row], "setMinimumHeight", minimumHeight);
                    remoteViews.setInt(rootIds[row], "setBackgroundResource", row == highlighted ? R.drawable.widget_highlight : R.drawable.widget_row_frame);
                    String name = course.optString("n");
                    // optString returns "" for a missing key, so absent and blank names both get
                    // the placeholder.
                    if (StringsKt.isBlank(name)) {
                        name = "未命名课程";
                    }
                    String suffix = "";
                    String place;
                    // With place display off, place stays empty, which hides its view and keeps it
                    // out of the description.
                    if (settings.showPlace) {
                        place = course.optString("p");
                        if (StringsKt.isBlank(place)) {
                            place = "地点待定";
                        }
                    } else {
                        place = "";
                    }
                    String tag;
                    if (settings.showTag) {
                        // The tag is trimmed so a whitespace-only tag counts as empty and its view
                        // is hidden.
                        tag = StringsKt.trim(course.optString("g")).toString();
                    } else {
                        tag = "";
                    }
                    String time = course.optString("t1");
                    if (StringsKt.isBlank(time)) {
                        time = "待定";
                    }
                    remoteViews.setTextViewText(TodayWidgetProvider.rowTimeIds[row], time);
                    remoteViews.setTextViewText(TodayWidgetProvider.rowNameIds[row], name);
                    remoteViews.setTextViewText(TodayWidgetProvider.rowPlaceIds[row], place);
                    remoteViews.setViewVisibility(TodayWidgetProvider.rowPlaceIds[row], place.length() == 0 ? View.GONE : View.VISIBLE);
                    remoteViews.setTextViewText(TodayWidgetProvider.rowTagIds[row], tag);
                    remoteViews.setViewVisibility(TodayWidgetProvider.rowTagIds[row], tag.length() == 0 ? View.GONE : View.VISIBLE);
                    // Only the non-empty place and tag are joined with " · " to form the details
                    // of the spoken description.
                    Iterable parts = ArraysKt.asList(new String[]{place, tag});
                    ArrayList nonEmptyParts = new ArrayList();
                    for (Object part : parts) {
                        if (((String) part).length() > 0) {
                            nonEmptyParts.add(part);
                        }
                    }
                    String details = CollectionsKt.joinToString(nonEmptyParts, " · ", "", "", -1, "...", null);
                    int rootId = TodayWidgetProvider.rowRootIds[row];
                    String startText = course.optString("t1");
                    String endText = course.optString("t2");
                    if (details.length() != 0) {
                        suffix = "，".concat(details);
                    }
                    // The spoken row text reads as start to end, then the name, then the details
                    // when present.
                    remoteViews.setContentDescription(rootId, startText + " 至 " + endText + "，" + name + suffix);
                }
            }
        }
        if (shownRows >= 0) {
            List remaining = noCourses;
            if (shownRows == 0) {
                remaining = CollectionsKt.toList(courses);
            } else {
                // The courses not drawn as rows feed the footer; for example, 5 courses with 3
                // drawn leave the last 2.
                int size = courses.size() - shownRows;
                if (size > 0) {
                    if (size == 1) {
                        if (courses.isEmpty()) {
                            throw new NoSuchElementException("List is empty.");
                        }
                        // A single remaining course is the last course in the list.
                        remaining = SizeUtils.listOf(courses.get(courses.size() - 1));
                    } else {
                        ArrayList tail = new ArrayList(size);
                        // Random-access lists are copied by index, and other lists through a list
                        // iterator starting at shownRows.
                        if (courses instanceof RandomAccess) {
                            int total = courses.size();
                            for (int index = shownRows; index < total; index++) {
                                tail.add(courses.get(index));
                            }
                        } else {
                            Iterator listIterator = courses.listIterator(shownRows);
                            while (listIterator.hasNext()) {
                                tail.add(listIterator.next());
                            }
                        }
                        remaining = tail;
                    }
                }
            }
            // The footer shows an open-schedule prompt when nothing remains, the remaining names
            // formatted by ElementFormatter(2) for one or two courses, and only a count for three
            // or more.
            remoteViews.setTextViewText(R.id.widget_footer, remaining.isEmpty() ? "青课  /  打开完整课表  →" : remaining.size() <= 2 ? CollectionsKt.joinToString(remaining, "  ·  ", "", "", -1, "...", new ElementFormatter(2)) + "  →" : "还有 " + remaining.size() + " 门  /  完整课表  →");
            StringBuilder sb = new StringBuilder();
            sb.append(header);
            sb.append("，");
            sb.append(notSynced ? "课程数据待同步" : "今日 " + courses.size() + " 门课程");
            sb.append("，点击打开完整课表");
            // The root's description gives the date header, the course count or a not-synced
            // notice, and the tap action.
            remoteViews.setContentDescription(R.id.widget_root, sb.toString());
            return remoteViews;
        }
        ErrorThrower.throwIllegalArgument("Requested element count " + shownRows + " is less than zero.");
        return null;
    }

    // Tries each footer/header combination and keeps the one that shows the most rows
    private static WidgetLayout fitRows(float height, int rows, float scale, int compactRowHeight, int headerHeight, int footerHeight, boolean tall) {
        // Rows in this fallback may shrink to 26 units per scale, below the compact height.
        int minRowHeight = (int) ((float) Math.ceil(26.0f * scale));
        boolean[] footerOptions = {true, false};
        int bestHeight = compactRowHeight;
        int bestRows = 0;
        boolean bestHeader = true;
        boolean bestFooter = true;
        int bestCount = 0;
        for (int footerIndex = 0; footerIndex < 2; footerIndex++) {
            boolean withFooter = footerOptions[footerIndex];
            boolean[] headerOptions = {true, false};
            for (int headerIndex = 0; headerIndex < 2; headerIndex++) {
                boolean withHeader = headerOptions[headerIndex];
                // The space left is height minus 32 minus any header and footer, plus 8 when the
                // header is dropped; height 150 with header 26 and footer 22 leaves 70.
                int available = (int) (height - 32.0f - (withHeader ? headerHeight : 0) - (withFooter ? footerHeight : 0)) + (withHeader ? 0 : 8);
                Pair pair;
                if (available >= minRowHeight) {
                    // Starting from space divided by the compact height, the count grows while
                    // each row would keep at least the minimum height, up to 8. With 70, 27 and
                    // 26, the count stays at 2, and 35 is clamped into [26, 27], giving 27.
                    int count = available / compactRowHeight;
                    if (count < 1) {
                        count = 1;
                    }
                    while (count < 8 && available / (count + 1) >= minRowHeight) {
                        count++;
                    }
                    int fittedHeight = RangesKt.coerceIn(available / count, minRowHeight, compactRowHeight);
                    pair = new Pair(count, fittedHeight);
                } else {
                    pair = new Pair(0, 0);
                }
                int fitCount = ((Number) pair.getFirst()).intValue();
                int fitHeight = ((Number) pair.getSecond()).intValue();
                if (fitCount > 0) {
                    int shown = Math.min(fitCount, rows);
                    // A layout without a footer is accepted only if it shows every requested row.
                    if (withFooter || shown >= rows) {
                        boolean better;
                        // Candidates are ranked by rows shown, then by having a header, then by
                        // having a footer.
                        if (shown != bestCount) {
                            better = shown > bestCount;
                        } else if (withHeader != bestHeader) {
                            better = withHeader;
                        } else {
                            better = withFooter && !bestFooter;
                        }
                        if (better) {
                            bestRows = Math.min(fitCount, rows);
                            bestHeight = fitHeight;
                            bestCount = shown;
                            bestHeader = withHeader;
                            bestFooter = withFooter;
                        }
                    }
                }
            }
        }
        // If nothing fits, one row at the minimum height is shown without header or footer;
        // otherwise the best fitted height is used.
        if (bestRows <= 0) {
            bestRows = 1;
            bestHeader = false;
            bestFooter = false;
        } else {
            minRowHeight = bestHeight;
        }
        // The compact flag is always true for layouts from this fallback.
        return new WidgetLayout(bestRows, minRowHeight, bestHeader, tall && bestHeader, bestFooter, true);
    }
}
