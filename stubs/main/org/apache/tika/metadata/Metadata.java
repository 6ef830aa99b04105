// Stand-in for Apache Tika's org.apache.tika.metadata.Metadata: a multi-valued name -> values map.
package org.apache.tika.metadata;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Metadata {
    private final Map<String, List<String>> values = new LinkedHashMap<>();

    public synchronized void add(String name, String value) {
        values.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }

    /** The first value of name, or null. */
    public synchronized String get(String name) {
        List<String> v = values.get(name);
        return v == null ? null : v.get(0);
    }

    public synchronized String[] getValues(String name) {
        return values.getOrDefault(name, List.of()).toArray(new String[0]);
    }

    public synchronized String[] names() {
        return values.keySet().toArray(new String[0]);
    }
}
