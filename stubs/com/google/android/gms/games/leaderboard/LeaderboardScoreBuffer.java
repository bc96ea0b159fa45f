// Stand-in for Google Play Games: the loaded scores (none are kept).
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.AbstractDataBuffer;

public final class LeaderboardScoreBuffer extends AbstractDataBuffer<LeaderboardScore> {
}
