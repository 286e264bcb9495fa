// Part of the Firebase Realtime Database stand-in: a path into the JSON file's tree. A listener
// gets the value at the path on the main thread after the call returns; with no file, or one
// that cannot be read, it gets onCancelled.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Object value;
                try {
                    String file = System.getProperty(FirebaseDatabase.FILE_PROPERTY);
                    if (file == null) {
                        throw new IllegalStateException("no database file set in " + FirebaseDatabase.FILE_PROPERTY);
                    }
                    value = new JSONTokener(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).nextValue();
                } catch (Exception e) {
                    listener.onCancelled(new DatabaseError(e.toString()));
                    return;
                }
                String key = null;
                for (String part : path.split("/")) {
                    if (part.isEmpty()) continue;
                    key = part;
                    if (value instanceof JSONObject) {
                        value = ((JSONObject) value).opt(part);
                    } else if (value instanceof JSONArray && part.matches("\\d+")) {
                        value = ((JSONArray) value).opt(Integer.parseInt(part));
                    } else {
                        value = null;
                    }
                }
                listener.onDataChange(new DataSnapshot(key, value));
            }
        });
        return listener;
    }
}
