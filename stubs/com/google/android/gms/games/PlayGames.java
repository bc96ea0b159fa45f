// Stand-in for Google Play Games: the player is never signed in; achievements and leaderboards keep nothing and there is no saved game.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

public final class PlayGames {
    private PlayGames() {
    }

    private static <T> Task<T> signInRequired() {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED, "SIGN_IN_REQUIRED")));
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient() {
            @Override
            public Task<AuthenticationResult> isAuthenticated() {
                // Always answers not authenticated, whatever the player's real state.
                return Tasks.forResult(() -> false);
            }

            @Override
            public Task<AuthenticationResult> signIn() {
                // Never prompts the player, unlike Play Games, and always reports not
                // authenticated.
                return Tasks.forResult(() -> false);
            }
        };
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient() {
            @Override
            public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
                return Tasks.forResult(new AnnotatedData<>(new AchievementBuffer(), false));
            }

            // Unlocks and increments are dropped, so later loads still return no achievements.
            @Override
            public void unlock(String id) {
            }

            @Override
            public void increment(String id, int numSteps) {
            }

            @Override
            public Task<Intent> getAchievementsIntent() {
                return signInRequired();
            }
        };
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LeaderboardsClient() {
            @Override
            public Task<Void> submitScoreImmediate(String leaderboardId, long score) {
                // Succeeds but keeps nothing, where Play Games records the score.
                return Tasks.forResult(null);
            }

            @Override
            public Task<AnnotatedData<LeaderboardScores>> loadPlayerCenteredScores(String leaderboardId, int span,
                    int leaderboardCollection, int maxResults, boolean forceReload) {
                // A leaderboard with no variants, so no player rank or score can be read from it.
                Leaderboard leaderboard = ArrayList<LeaderboardVariant>::new;
                return Tasks.forResult(new AnnotatedData<>(new LeaderboardScores(leaderboard, new LeaderboardScoreBuffer()), false));
            }

            @Override
            public Task<Intent> getLeaderboardIntent(String leaderboardId, int timeSpan) {
                return signInRequired();
            }
        };
    }

    public static SnapshotsClient getSnapshotsClient(Activity activity) {
        return new SnapshotsClient() {
            @Override
            public Task<AnnotatedData<SnapshotMetadataBuffer>> load(boolean forceReload) {
                // Succeeds with an empty buffer, since no saved game exists here.
                return Tasks.forResult(new AnnotatedData<>(new SnapshotMetadataBuffer(), false));
            }

            @Override
            public Task<Intent> getSelectSnapshotIntent(String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
                return signInRequired();
            }

            @Override
            public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound) {
                return signInRequired();
            }

            @Override
            public Task<DataOrConflict<Snapshot>> open(SnapshotMetadata metadata) {
                return signInRequired();
            }

            @Override
            public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange metadataChange) {
                return signInRequired();
            }

            @Override
            public Task<Void> discardAndClose(Snapshot snapshot) {
                return signInRequired();
            }
        };
    }
}
