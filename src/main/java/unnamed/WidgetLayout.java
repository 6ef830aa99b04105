package unnamed;

/** Row layout chosen for the today widget at one size. */
public final class WidgetLayout {
    public final int rowCount;
    public final int rowHeight;
    public final boolean showHeading;
    public final boolean showHeader;
    public final boolean showFooter;
    /** True when rows were shrunk below the standard height. */
    public final boolean compact;

    public WidgetLayout(int rowCount, int rowHeight, boolean showHeading, boolean showHeader, boolean showFooter, boolean compact) {
        this.rowCount = rowCount;
        this.rowHeight = rowHeight;
        this.showHeading = showHeading;
        this.showHeader = showHeader;
        this.showFooter = showFooter;
        this.compact = compact;
    }
}
