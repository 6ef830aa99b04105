package unnamed;

/** A locale span: the range is spoken/shown in the language of languageTag (BCP-47). */
public class LanguageSpanInfo extends SpanInfo {
    public String languageTag;

    public LanguageSpanInfo(int start, int end, String languageTag) {
        super(Type.LOCALE, start, end);
        this.languageTag = languageTag;
    }
}
