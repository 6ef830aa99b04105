// Stand-in for Apache Tika's org.apache.tika.parser.external.ExternalParser as an app's minified copy has it:
// c(...) is the renamed body of the metadata-extraction thread.
package org.apache.tika.parser.external;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.tika.metadata.Metadata;

public class ExternalParser {
    /** Pattern over a line of the tool's output -> metadata name ("" or null: group 1 names, group 2 is the value). */
    private Map<Pattern, String> metadataPatterns = new HashMap<>();

    public void setMetadataExtractionPatterns(Map<Pattern, String> patterns) {
        metadataPatterns = patterns;
    }

    /** Reads the tool's output line by line into metadata by the parser's patterns, then closes it. */
    public static void c(ExternalParser parser, InputStream stream, Metadata metadata) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                for (Map.Entry<Pattern, String> e : parser.metadataPatterns.entrySet()) {
                    Matcher m = e.getKey().matcher(line);
                    if (m.find()) {
                        if (e.getValue() != null && !e.getValue().isEmpty()) {
                            metadata.add(e.getValue(), m.group(1));
                        } else {
                            metadata.add(m.group(1), m.group(2));
                        }
                    }
                }
            }
        } catch (IOException ignored) {
            // the tool's output ended; what was read stays in metadata
        }
    }
}
