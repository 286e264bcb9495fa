// Part of the Firebase Realtime Database stand-in: a value of the JSON tree and its children,
// which come in Firebase's key order (keys that are integers first, by value, then the others
// as strings).
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Walks parsed JSON, objects by key and arrays by index.
 */
public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value == JSONObject.NULL ? null : value;
    }

    public String getKey() {
        return key;
    }

    /**
     * Gives a JSONObject or JSONArray, unlike Firebase's Map or List.
     */
    public Object getValue() {
        return value;
    }

    public DataSnapshot child(String path) {
        Object v = value;
        for (String part : path.split("/")) {
            v = childValue(v, part);
        }
        // The key is the whole path here, while Firebase uses its last segment.
        return new DataSnapshot(path, v);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<String> keys = new ArrayList<>();
        if (value instanceof JSONObject) {
            for (Iterator<String> it = ((JSONObject) value).keys(); it.hasNext(); ) keys.add(it.next());
        } else if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) keys.add(String.valueOf(i));
        }
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                Integer ia = asInt(a), ib = asInt(b);
                if (ia != null && ib != null) return Integer.compare(ia, ib);
                if (ia != null) return -1;
                if (ib != null) return 1;
                return a.compareTo(b);
            }
        });
        List<DataSnapshot> children = new ArrayList<>();
        for (String k : keys) {
            DataSnapshot child = new DataSnapshot(k, childValue(value, k));
            if (child.value != null) children.add(child);
        }
        return children;
    }

    private static Object childValue(Object v, String key) {
        if (v instanceof JSONObject) return ((JSONObject) v).opt(key);
        if (v instanceof JSONArray && asInt(key) != null) return ((JSONArray) v).opt(asInt(key));
        return null;
    }

    private static Integer asInt(String s) {
        try {
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
