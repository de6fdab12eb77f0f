// Stand-in for the Firebase Realtime Database client: an in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** One process-wide in-memory tree; inner nodes are TreeMaps, leaves are plain values. */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private final TreeMap<String, Object> root = new TreeMap<>();

    private FirebaseDatabase() {}

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }

    /** Deep copy of the value at path, or null when nothing is stored there. */
    synchronized Object read(String[] path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return copy(node);
    }

    /** Stores value at path (null removes it; emptied parents are pruned). */
    @SuppressWarnings("unchecked")
    synchronized void write(String[] path, Object value) {
        Object stored = copy(value);
        if (path.length == 0) {
            root.clear();
            if (stored instanceof Map) root.putAll((Map<String, Object>) stored);
            return;
        }
        List<TreeMap<String, Object>> parents = new ArrayList<>();
        TreeMap<String, Object> node = root;
        for (int i = 0; i < path.length - 1; i++) {
            parents.add(node);
            Object next = node.get(path[i]);
            if (!(next instanceof TreeMap)) {
                if (stored == null) return; // nothing there to remove
                next = new TreeMap<String, Object>();
                node.put(path[i], next);
            }
            node = (TreeMap<String, Object>) next;
        }
        parents.add(node);
        if (stored == null) node.remove(path[path.length - 1]);
        else node.put(path[path.length - 1], stored);
        for (int i = path.length - 1; i > 0 && parents.get(i).isEmpty(); i--) {
            parents.get(i - 1).remove(path[i - 1]);
        }
    }

    /** Maps become TreeMaps with String keys (null and empty children dropped); leaves are kept. */
    static Object copy(Object value) {
        if (!(value instanceof Map)) return value;
        TreeMap<String, Object> out = new TreeMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
            Object child = copy(e.getValue());
            if (child != null) out.put(String.valueOf(e.getKey()), child);
        }
        return out.isEmpty() ? null : out;
    }

    static String[] join(String[] base, String path) {
        String[] extra = Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
        String[] out = Arrays.copyOf(base, base.length + extra.length);
        System.arraycopy(extra, 0, out, base.length, extra.length);
        return out;
    }
}
