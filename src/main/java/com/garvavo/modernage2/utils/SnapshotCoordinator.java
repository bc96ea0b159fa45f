/*
 * Tracks which cloud save names have an open snapshot, wrapping the open, commit and discard calls
 * of the Google Play Games SnapshotsClient. One shared instance holds a map from name to a pending
 * completion source. Each open marks its name before asking the client, and a failed open or a
 * finished commit or discard removes the name and completes its source. A caller that must not
 * open a name twice chains its open on waitForClosed, which returns the pending task or one
 * already done.
 */
package com.garvavo.modernage2.utils;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one cloud save file open at a time per name: an open marks the name, closing it
 * (commit or discard) releases it, and waitForClosed completes once the name is free.
 */
public class SnapshotCoordinator {
    /**
     * The single shared instance, so every caller sees the same set of open names.
     */
    private static final SnapshotCoordinator instance = new SnapshotCoordinator();
    /**
     * Maps each name to the source whose task waitForClosed hands out; an entry exists only while
     * that name is marked.
     */
    private final Map<String, TaskCompletionSource<Void>> opened = new HashMap<>();

    public static SnapshotCoordinator getInstance() {
        return instance;
    }

    public synchronized Task<Void> waitForClosed(String name) {
        TaskCompletionSource<Void> closing = opened.get(name);
        // A name that is not marked gives a task that has already succeeded, so anything chained
        // on it runs at once.
        return closing == null ? Tasks.forResult(null) : closing.getTask();
    }

    public Task<SnapshotsClient.DataOrConflict<Snapshot>> open(SnapshotsClient client, String name, boolean createIfNotFound) {
        // Marked before the client call, so a waitForClosed made while the open is still in flight
        // already waits.
        markOpen(name);
        // Only a failure releases the name here; a successful open leaves it marked until
        // commitAndClose or discardAndClose.
        return client.open(name, createIfNotFound).addOnFailureListener(e -> markClosed(name));
    }

    public Task<SnapshotsClient.DataOrConflict<Snapshot>> open(SnapshotsClient client, SnapshotMetadata metadata) {
        String name = metadata.getUniqueName();
        markOpen(name);
        return client.open(metadata).addOnFailureListener(e -> markClosed(name));
    }

    public Task<SnapshotMetadata> commitAndClose(SnapshotsClient client, Snapshot snapshot, SnapshotMetadataChange change) {
        String name = snapshot.getMetadata().getUniqueName();
        // A complete listener rather than a success listener, so a failed commit still frees the
        // name.
        return client.commitAndClose(snapshot, change).addOnCompleteListener(task -> markClosed(name));
    }

    public Task<Void> discardAndClose(SnapshotsClient client, Snapshot snapshot) {
        String name = snapshot.getMetadata().getUniqueName();
        return client.discardAndClose(snapshot).addOnCompleteListener(task -> markClosed(name));
    }

    private synchronized void markOpen(String name) {
        // A name that is already marked keeps its existing source, so the next close completes it
        // for all waiters.
        if (!opened.containsKey(name)) {
            opened.put(name, new TaskCompletionSource<>());
        }
    }

    private synchronized void markClosed(String name) {
        TaskCompletionSource<Void> closing = opened.remove(name);
        // Null when the name is not marked; then there is nothing to complete.
        if (closing != null) {
            closing.setResult(null);
        }
    }
}
