/*
 * Part of the local replacement of Firebase Realtime Database (see FirebaseDatabase): a node's
 * value as read.
 */
package com.google.firebase.database;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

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

    public boolean exists() {
        return value != null;
    }

    /** A leaf's value (String, Boolean, Long, Double ...); a JSONObject for a node with children. */
    public Object getValue() {
        // Where Firebase gives a Map for a node with children, this gives the JSONObject itself.
        if (value instanceof Integer) return ((Integer) value).longValue();
        return value;
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String part : path.split("/")) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(part) : null;
        }
        return new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), node);
    }

    /**
     * Children come in the stored JSONObject's key order, not in Firebase's default ordering by
     * key.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String name = keys.next();
                children.add(new DataSnapshot(name, ((JSONObject) value).opt(name)));
            }
        }
        return children;
    }
}
