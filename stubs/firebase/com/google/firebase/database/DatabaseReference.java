// Stand-in for the Firebase Realtime Database client: a path into the in-memory tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

public class DatabaseReference {
    private final FirebaseDatabase db;
    private final String[] path;

    DatabaseReference(FirebaseDatabase db, String[] path) {
        this.db = db;
        this.path = path;
    }

    /** path may hold several segments separated by "/". */
    public DatabaseReference child(String path) {
        return new DatabaseReference(db, FirebaseDatabase.join(this.path, path));
    }

    /** Stores value here; a Map becomes child nodes, null removes the node. */
    public void setValue(Object value) {
        db.write(path, value);
    }

    /** Answers once, later on the main thread, with a copy of the value here at that time. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(
                new DataSnapshot(path.length == 0 ? null : path[path.length - 1], db.read(path))));
    }
}
