/*
 * Stand-in for the Firebase Realtime Database client and its server: a small working database
 * kept in memory, one root for the process. Not the real client.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The root. A listener hears the root as it stands when it registers and again after every
 * write, later on the main thread. While the root holds nothing the read is refused: the
 * listener hears onCancelled and is dropped, as a database that grants nothing would do.
 */
public class DatabaseReference {
    private final List<ValueEventListener> listeners = new ArrayList<>();
    private Object value;

    DatabaseReference() {
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listeners.add(listener);
        deliver(listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }

    /** How the database's owner writes the root; null empties it. */
    public void setValue(Object value) {
        this.value = value;
        for (ValueEventListener listener : new ArrayList<>(listeners)) {
            deliver(listener);
        }
    }

    private void deliver(final ValueEventListener listener) {
        final Object snapshot = value;
        if (snapshot == null) {
            listeners.remove(listener);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (snapshot == null) {
                listener.onCancelled(new DatabaseError());
            } else {
                listener.onDataChange(new DataSnapshot(snapshot));
            }
        });
    }
}
