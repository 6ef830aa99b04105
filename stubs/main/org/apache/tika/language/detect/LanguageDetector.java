// Stand-in for Apache Tika's org.apache.tika.language.detect.LanguageDetector (only used as a type here).
package org.apache.tika.language.detect;

public abstract class LanguageDetector {
}
