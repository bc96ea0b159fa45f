// Stand-in for Google Play services TrustedTime: the time client.
package com.google.android.gms.time;

public interface TrustedTimeClient {
    Long computeCurrentUnixEpochMillis();
}
