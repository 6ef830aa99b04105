// Stand-in for Apache Tika's org.apache.tika.language.translate.Translator (only used as a type here).
package org.apache.tika.language.translate;

public interface Translator {
}
