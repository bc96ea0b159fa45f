// Stand-in for Cloud Firestore: a query over one collection: equality filters, one ordering and a limit.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class Query {
    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    final FirebaseFirestore firestore;
    final String collection;
    private final Map<String, Object> filters;
    private final String orderField;
    private final Direction direction;
    private final long limit;

    Query(FirebaseFirestore firestore, String collection, Map<String, Object> filters, String orderField,
            Direction direction, long limit) {
        this.firestore = firestore;
        this.collection = collection;
        this.filters = filters;
        this.orderField = orderField;
        this.direction = direction;
        this.limit = limit;
    }

    public Query whereEqualTo(String field, Object value) {
        Map<String, Object> newFilters = new LinkedHashMap<>(filters);
        newFilters.put(field, FirebaseFirestore.normalize(value));
        return new Query(firestore, collection, newFilters, orderField, direction, limit);
    }

    /**
     * A second orderBy replaces the first here, where Firestore adds it as a further sort key.
     */
    public Query orderBy(String field, Direction direction) {
        return new Query(firestore, collection, filters, field, direction, limit);
    }

    /**
     * A limit of zero or less gives an empty result here, where Firestore throws.
     */
    public Query limit(long limit) {
        return new Query(firestore, collection, filters, orderField, direction, limit);
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> documents = run(null, Collections.emptySet());
        List<DocumentChange> changes = new ArrayList<>();
        for (QueryDocumentSnapshot document : documents) {
            changes.add(new DocumentChange(DocumentChange.Type.ADDED, document));
        }
        return Tasks.forResult(new QuerySnapshot(documents, changes));
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        Registration registration = new Registration(listener);
        firestore.addRegistration(registration);
        return () -> firestore.removeRegistration(registration);
    }

    private List<QueryDocumentSnapshot> run(String pendingId, Set<String> pendingFields) {
        List<Map.Entry<String, Map<String, Object>>> matches = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : firestore.documents(collection).entrySet()) {
            Map<String, Object> data = entry.getValue();
            boolean match = orderField == null || data.containsKey(orderField);
            for (Map.Entry<String, Object> filter : filters.entrySet()) {
                match &= data.containsKey(filter.getKey()) && Objects.equals(data.get(filter.getKey()), filter.getValue());
            }
            if (match) {
                matches.add(entry);
            }
        }
        // Without orderBy, results keep the order documents were first written, where Firestore
        // orders them by document id.
        if (orderField != null) {
            Comparator<Map.Entry<String, Map<String, Object>>> order = (a, b) -> compare(a.getValue().get(orderField), b.getValue().get(orderField));
            // Equal sort values keep write order here; Firestore breaks such ties by document id.
            matches.sort(direction == Direction.DESCENDING ? order.reversed() : order);
        }
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : matches) {
            if (result.size() >= limit) {
                break;
            }
            Map<String, Object> data = new LinkedHashMap<>(entry.getValue());
            if (entry.getKey().equals(pendingId)) {
                for (String field : pendingFields) {
                    data.put(field, null);
                }
            }
            result.add(new QueryDocumentSnapshot(entry.getKey(), data));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a.getClass() == b.getClass() && a instanceof Comparable) {
            return ((Comparable<Object>) a).compareTo(b);
        }
        // Values of different types are ordered by Java class name here, not by Firestore's fixed
        // order of value types.
        return a.getClass().getName().compareTo(b.getClass().getName());
    }

    final class Registration {
        private final EventListener<QuerySnapshot> listener;
        private Map<String, QueryDocumentSnapshot> last = new HashMap<>();
        private boolean answered;

        Registration(EventListener<QuerySnapshot> listener) {
            this.listener = listener;
        }

        String collection() {
            return collection;
        }

        void update(String pendingId, Set<String> pendingFields) {
            List<QueryDocumentSnapshot> documents = run(pendingId, pendingFields);
            Map<String, QueryDocumentSnapshot> current = new LinkedHashMap<>();
            List<DocumentChange> changes = new ArrayList<>();
            for (QueryDocumentSnapshot document : documents) {
                current.put(document.getId(), document);
                QueryDocumentSnapshot old = last.get(document.getId());
                if (old == null) {
                    changes.add(new DocumentChange(DocumentChange.Type.ADDED, document));
                } else if (!old.equals(document)) {
                    changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, document));
                }
            }
            for (QueryDocumentSnapshot old : last.values()) {
                if (!current.containsKey(old.getId())) {
                    changes.add(new DocumentChange(DocumentChange.Type.REMOVED, old));
                }
            }
            last = current;
            if (!answered || !changes.isEmpty()) {
                answered = true;
                firestore.deliver(this, listener, new QuerySnapshot(documents, changes));
            }
        }
    }
}
