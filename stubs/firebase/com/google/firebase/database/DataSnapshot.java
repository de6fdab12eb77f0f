// Stand-in for the Firebase Realtime Database client: an immutable copy of one node.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value; // null, a leaf, or a TreeMap<String, Object> owned by this snapshot

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String path) {
        String[] keys = FirebaseDatabase.join(new String[0], path);
        Object node = value;
        for (String k : keys) node = node instanceof Map ? ((Map<?, ?>) node).get(k) : null;
        return new DataSnapshot(keys.length == 0 ? key : keys[keys.length - 1], node);
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public boolean hasChildren() {
        return value instanceof Map && !((Map<?, ?>) value).isEmpty();
    }

    /** Children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> out = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.add(new DataSnapshot((String) e.getKey(), e.getValue()));
            }
        }
        return out;
    }

    /** The leaf value, or a Map for an inner node, or null. */
    public Object getValue() {
        return FirebaseDatabase.copy(value);
    }

    /** The value as type (primitive classes such as boolean.class allowed; numbers are converted). */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        if (value == null) return null;
        Class<?> c = wrap(type);
        Object v = value;
        if (v instanceof Number) {
            Number n = (Number) v;
            if (c == Long.class) v = n.longValue();
            else if (c == Integer.class) v = n.intValue();
            else if (c == Double.class) v = n.doubleValue();
        }
        if (!c.isInstance(v)) {
            throw new ClassCastException("Cannot convert " + v.getClass().getName() + " to " + type.getName());
        }
        return (T) c.cast(FirebaseDatabase.copy(v));
    }

    private static Class<?> wrap(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == boolean.class) return Boolean.class;
        if (c == long.class) return Long.class;
        if (c == int.class) return Integer.class;
        if (c == double.class) return Double.class;
        return c;
    }
}
