/* Stand-in for NoHttp (com.yolanda.nohttp, not served): a request's parameters, several values a key, in order. */
package com.yolanda.nohttp.rest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class ParamMap {
    private final LinkedHashMap<String, List<Object>> map = new LinkedHashMap<>();

    void add(String key, Object value) {
        List<Object> values = map.get(key);
        if (values == null) {
            values = new ArrayList<>();
            map.put(key, values);
        }
        values.add(value);
    }

    public Set<String> keySet() {
        return map.keySet();
    }

    public List<Object> getValues(String key) {
        return map.get(key);
    }
}
