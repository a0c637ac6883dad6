/*
 * Part of the local replacement of Firebase Realtime Database (see FirebaseDatabase): a node's
 * path, read and written through the JSON files of the database folder.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public DatabaseReference child(String pathString) {
        String clean = pathString.replaceAll("^/+|/+$", "");
        for (String part : clean.split("/")) {
            if (part.isEmpty() || part.equals(".") || part.equals("..") || part.matches(".*[.#$\\[\\]].*")) {
                throw new IllegalArgumentException("Invalid path: " + pathString);
            }
        }
        return new DatabaseReference(database, path.isEmpty() ? clean : path + "/" + clean);
    }

    /** The nearest node, this one or above, that is kept in a JSON file; null when none is. */
    private String recordPath() {
        for (String p = path; !p.isEmpty(); p = p.contains("/") ? p.substring(0, p.lastIndexOf('/')) : "") {
            if (fileOf(p).isFile()) return p;
        }
        return null;
    }

    private File fileOf(String p) {
        return new File(database.root(), p + ".json");
    }

    private static Object resolve(Object value) {
        // A map whose first key is ".sv" becomes this machine's clock time here, where Firebase
        // fills in the server's time.
        if (value instanceof Map && ".sv".equals(((Map<?, ?>) value).keySet().iterator().next())) {
            return System.currentTimeMillis();
        }
        if (value instanceof Map) return new JSONObject((Map<?, ?>) value);
        return value == null ? JSONObject.NULL : value;
    }

    /** Applies the change to the record file that holds this node (or makes one), under a lock. */
    private Task<Void> edit(Map<String, Object> children, boolean replace) {
        // The file is written on the calling thread and the task is already done on return;
        // Firebase completes it later, after its local and server writes.
        synchronized (FirebaseDatabase.class) {
            try {
                String record = recordPath();
                if (record == null) record = path;
                File file = fileOf(record);
                JSONObject top = file.isFile()
                        ? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                        : new JSONObject();
                JSONObject node = top;
                String rest = path.substring(record.length()).replaceAll("^/", "");
                String[] parts = rest.isEmpty() ? new String[0] : rest.split("/");
                for (int i = 0; i < parts.length - (replace ? 1 : 0); i++) {
                    JSONObject next = node.optJSONObject(parts[i]);
                    if (next == null) {
                        next = new JSONObject();
                        node.put(parts[i], next);
                    }
                    node = next;
                }
                if (replace && parts.length == 0) {
                    // The record itself is replaced (or removed).
                    Object value = children.get("");
                    if (value == null) {
                        Files.deleteIfExists(file.toPath());
                        return Tasks.forResult(null);
                    }
                    top = (JSONObject) resolve(value);
                } else if (replace) {
                    Object value = children.get("");
                    // Parents emptied by a removal stay as {} and still read as existing, whereas
                    // Firebase drops a node once its last child is gone.
                    if (value == null) node.remove(parts[parts.length - 1]);
                    else node.put(parts[parts.length - 1], resolve(value));
                } else {
                    // A key holding "/" is stored here as one key, whereas Firebase's
                    // updateChildren writes it to the deeper path it names.
                    for (Map.Entry<String, Object> entry : children.entrySet()) {
                        if (entry.getValue() == null) node.remove(entry.getKey());
                        else node.put(entry.getKey(), resolve(entry.getValue()));
                    }
                }
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), top.toString().getBytes(StandardCharsets.UTF_8));
                return Tasks.forResult(null);
            } catch (IOException | JSONException e) {
                return Tasks.forException(new DatabaseException("Write failed at " + path, e));
            }
        }
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        return edit(update, false);
    }

    /**
     * Only maps become children here; Firebase also turns an object's public fields and getters
     * into children.
     */
    public Task<Void> setValue(Object value) {
        return edit(java.util.Collections.singletonMap("", value), true);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    /** Reads the node once: a record's keys, or a folder's records. */
    public Task<DataSnapshot> get() {
        synchronized (FirebaseDatabase.class) {
            try {
                String record = recordPath();
                Object value;
                if (record != null) {
                    Object node = read(fileOf(record));
                    String rest = path.substring(record.length()).replaceAll("^/", "");
                    if (!rest.isEmpty()) {
                        for (String part : rest.split("/")) {
                            node = node instanceof JSONObject ? ((JSONObject) node).opt(part) : null;
                        }
                    }
                    value = node;
                } else {
                    value = readFolder(new File(database.root(), path));
                }
                return Tasks.forResult(new DataSnapshot(getKey(), value));
            } catch (IOException | JSONException e) {
                return Tasks.forException(new DatabaseException("Read failed at " + path, e));
            }
        }
    }

    private static Object read(File file) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private static JSONObject readFolder(File folder) throws IOException, JSONException {
        File[] files = folder.listFiles();
        if (files == null) return null;
        JSONObject result = new JSONObject();
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(".json")) {
                result.put(file.getName().substring(0, file.getName().length() - 5), read(file));
            } else if (file.isDirectory()) {
                JSONObject sub = readFolder(file);
                if (sub != null && sub.length() > 0) result.put(file.getName(), sub);
            }
        }
        return result;
    }
}
