/*
 * Orders objects by class name through CompareUtils. The mode fixed at construction picks the cast
 * applied first: mode 0 treats both sides as Translators, mode 1 as LanguageDetectors, and any
 * other mode compares them as plain objects.
 */
package unnamed;

import java.util.Comparator;

import org.apache.tika.language.detect.LanguageDetector;
import org.apache.tika.language.translate.Translator;
import org.apache.tika.utils.CompareUtils;

public final class ClassNameComparator implements Comparator {
    public ClassNameComparator(int mode) {
        this.mode = mode;
    }

    public final int mode;

    @Override
    public final int compare(Object left, Object right) {
        // If the mode does not match the argument types, the cast throws ClassCastException before
        // any comparison runs.
        switch (mode) {
            case 0:
                {
                    return CompareUtils.compareClassName((Translator) left, (Translator) right);
                }
            case 1:
                {
                    return CompareUtils.compareClassName((LanguageDetector) left, (LanguageDetector) right);
                }
        }
        return CompareUtils.compareClassName(left, right);
    }
}
