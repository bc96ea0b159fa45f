// Stand-in for Cloud Firestore: a collection.
package com.google.firebase.firestore;

import java.util.LinkedHashMap;
import java.util.UUID;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String collection) {
        super(firestore, collection, new LinkedHashMap<>(), null, Direction.ASCENDING, Long.MAX_VALUE);
    }

    public DocumentReference document() {
        // Automatic ids are 20 hex characters here; Firestore draws them from letters and digits.
        return document(UUID.randomUUID().toString().replace("-", "").substring(0, 20));
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, collection, documentPath);
    }
}
