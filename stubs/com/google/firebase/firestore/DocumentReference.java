// Stand-in for Cloud Firestore: a document.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collection, String id) {
        this.firestore = firestore;
        this.collection = collection;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Task<DocumentSnapshot> get() {
        Map<String, Object> data = firestore.document(collection, id);
        return Tasks.forResult(new DocumentSnapshot(id, data == null ? null : new LinkedHashMap<>(data)));
    }

    public Task<Void> set(Map<String, Object> data) {
        Set<String> pendingFields = new HashSet<>();
        firestore.write(collection, id, FirebaseFirestore.normalize(data, pendingFields), pendingFields);
        return Tasks.forResult(null);
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> stored = firestore.document(collection, id);
        if (stored == null) {
            return Tasks.forException(new FirebaseFirestoreException("No document to update: " + collection + "/" + id,
                    FirebaseFirestoreException.Code.NOT_FOUND));
        }
        Map<String, Object> changes = new LinkedHashMap<>();
        changes.put(field, value);
        // A trailing field with no value is dropped here, where Firestore throws, and a dotted
        // field name is stored as a plain key rather than a nested path.
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            changes.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        Set<String> pendingFields = new HashSet<>();
        Map<String, Object> data = new LinkedHashMap<>(stored);
        data.putAll(FirebaseFirestore.normalize(changes, pendingFields));
        // The returned task is complete at once, while Firestore completes it only once the server
        // accepts the write.
        firestore.write(collection, id, data, pendingFields);
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        firestore.write(collection, id, null, new HashSet<>());
        return Tasks.forResult(null);
    }
}
