// Stand-in for Cloud Firestore: a plain in-memory store of collections and documents, with queries and snapshot listeners; nothing leaves the process.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();
    private final List<Query.Registration> registrations = new ArrayList<>();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /**
     * The path is used as a plain key here, so a path with slashes names a flat collection of its
     * own; Firestore parses the path and throws on an invalid one.
     */
    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    // The store is the server here; there is no local cache to clear.
    public Task<Void> clearPersistence() {
        return Tasks.forResult(null);
    }

    synchronized Map<String, Map<String, Object>> documents(String collection) {
        return new LinkedHashMap<>(collections.computeIfAbsent(collection, k -> new LinkedHashMap<>()));
    }

    synchronized Map<String, Object> document(String collection, String id) {
        return documents(collection).get(id);
    }

    // Stores the document (null deletes it); fields written as a server timestamp are first seen pending (null), then set.
    void write(String collection, String id, Map<String, Object> data, Set<String> pendingFields) {
        synchronized (this) {
            Map<String, Map<String, Object>> docs = collections.computeIfAbsent(collection, k -> new LinkedHashMap<>());
            if (data == null) {
                docs.remove(id);
            } else {
                docs.put(id, data);
            }
        }
        if (!pendingFields.isEmpty()) {
            notifyListeners(collection, id, pendingFields);
        }
        notifyListeners(collection, id, Collections.emptySet());
    }

    void addRegistration(Query.Registration registration) {
        synchronized (this) {
            registrations.add(registration);
        }
        registration.update(null, Collections.emptySet());
    }

    synchronized void removeRegistration(Query.Registration registration) {
        registrations.remove(registration);
    }

    private void notifyListeners(String collection, String pendingId, Set<String> pendingFields) {
        List<Query.Registration> toNotify = new ArrayList<>();
        synchronized (this) {
            for (Query.Registration registration : registrations) {
                if (registration.collection().equals(collection)) {
                    toNotify.add(registration);
                }
            }
        }
        for (Query.Registration registration : toNotify) {
            registration.update(pendingId, pendingFields);
        }
    }

    // As Firestore does, a listener hears of a change later, on the main thread, and not once it is removed.
    void deliver(Query.Registration registration, EventListener<QuerySnapshot> listener, QuerySnapshot snapshot) {
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (this) {
                if (!registrations.contains(registration)) {
                    return;
                }
            }
            listener.onEvent(snapshot, null);
        });
    }

    static Map<String, Object> normalize(Map<String, Object> data, Set<String> pendingFields) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            Object value = normalize(entry.getValue());
            if (value instanceof FieldValue) {
                pendingFields.add(entry.getKey());
                // A server timestamp takes the device clock as a Date here; Firestore sets the
                // server's time and reads it back as a Timestamp.
                value = new Date();
            }
            result.put(entry.getKey(), value);
        }
        return result;
    }

    static Object normalize(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        return value;
    }
}
