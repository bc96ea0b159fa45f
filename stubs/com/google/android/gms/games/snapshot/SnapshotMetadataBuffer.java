// Stand-in for Google Play Games: the saved games found (there are none).
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.data.AbstractDataBuffer;

public final class SnapshotMetadataBuffer extends AbstractDataBuffer<SnapshotMetadata> {
}
