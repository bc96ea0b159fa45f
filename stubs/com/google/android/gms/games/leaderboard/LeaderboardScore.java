// Stand-in for Google Play Games: a leaderboard score.
package com.google.android.gms.games.leaderboard;

public interface LeaderboardScore {
    long getRank();
}
