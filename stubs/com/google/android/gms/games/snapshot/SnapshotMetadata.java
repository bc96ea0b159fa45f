// Stand-in for Google Play Games: the metadata of a saved game.
package com.google.android.gms.games.snapshot;

import android.os.Parcelable;

public interface SnapshotMetadata extends Parcelable {
    String getUniqueName();

    String getDescription();

    long getLastModifiedTimestamp();

    // A copy that outlives its buffer's release; the stand-in's metadata needs none.
    default SnapshotMetadata freeze() {
        return this;
    }
}
