package com.garvavo.modernage2.utils;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Keeps a saved game from being opened again before it is committed or discarded.
public class SnapshotCoordinator {

    private static final SnapshotCoordinator ourInstance = new SnapshotCoordinator();

    private final Set<String> openFiles = new HashSet<>();
    private final Map<String, List<TaskCompletionSource<Void>>> closeWaiters = new HashMap<>();

    public static SnapshotCoordinator getInstance() {
        return ourInstance;
    }

    public synchronized Task<Void> waitForClosed(String fileName) {
        if (!openFiles.contains(fileName)) {
            return Tasks.forResult(null);
        }
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        List<TaskCompletionSource<Void>> waiters = closeWaiters.get(fileName);
        if (waiters == null) {
            waiters = new ArrayList<>();
            closeWaiters.put(fileName, waiters);
        }
        waiters.add(source);
        return source.getTask();
    }

    public Task<SnapshotsClient.DataOrConflict<Snapshot>> open(SnapshotsClient client, String fileName, boolean createIfNotFound) {
        setOpen(fileName);
        return client.open(fileName, createIfNotFound).addOnFailureListener(e -> setClosed(fileName));
    }

    public Task<SnapshotsClient.DataOrConflict<Snapshot>> open(SnapshotsClient client, SnapshotMetadata metadata) {
        String fileName = metadata.getUniqueName();
        setOpen(fileName);
        return client.open(metadata).addOnFailureListener(e -> setClosed(fileName));
    }

    public Task<SnapshotMetadata> commitAndClose(SnapshotsClient client, Snapshot snapshot, SnapshotMetadataChange metadataChange) {
        String fileName = snapshot.getMetadata().getUniqueName();
        return client.commitAndClose(snapshot, metadataChange).addOnCompleteListener(task -> setClosed(fileName));
    }

    public Task<Void> discardAndClose(SnapshotsClient client, Snapshot snapshot) {
        String fileName = snapshot.getMetadata().getUniqueName();
        return client.discardAndClose(snapshot).addOnCompleteListener(task -> setClosed(fileName));
    }

    private synchronized void setOpen(String fileName) {
        openFiles.add(fileName);
    }

    private void setClosed(String fileName) {
        List<TaskCompletionSource<Void>> waiters;
        synchronized (this) {
            openFiles.remove(fileName);
            waiters = closeWaiters.remove(fileName);
        }
        if (waiters != null) {
            for (TaskCompletionSource<Void> waiter : waiters) {
                waiter.setResult(null);
            }
        }
    }
}
