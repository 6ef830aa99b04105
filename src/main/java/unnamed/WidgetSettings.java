package unnamed;

/** The user's today-widget options (WidgetPrefs keys today_max_rows, today_place, today_tags, today_footer, today_highlight). */
public class WidgetSettings {
    /** Row limit; 0 or less means no limit. */
    public final int maxRows;
    public final boolean showPlace;
    public final boolean showTag;
    public final boolean showFooter;
    public final boolean highlightNext;

    public WidgetSettings(int maxRows, boolean showPlace, boolean showTag, boolean showFooter, boolean highlightNext) {
        this.maxRows = maxRows;
        this.showPlace = showPlace;
        this.showTag = showTag;
        this.showFooter = showFooter;
        this.highlightNext = highlightNext;
    }
}
