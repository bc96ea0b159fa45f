// Stand-in for Google Play Games: one time span and collection of a leaderboard.
package com.google.android.gms.games.leaderboard;

public interface LeaderboardVariant {
    int COLLECTION_PUBLIC = 0;
    int TIME_SPAN_DAILY = 0;
    int TIME_SPAN_ALL_TIME = 2;

    int getCollection();

    int getTimeSpan();

    boolean hasPlayerInfo();

    long getPlayerRank();

    long getRawPlayerScore();

    long getNumScores();
}
