/*
 * Handles Google Play Games sign-in and keeps the leaderboard and achievement clients in static
 * fields shared by all instances. On first start it restores the newest non-premium cloud save.
 * onStart checks authentication and starts sign-in if needed; every successful path ends in
 * onConnected. onConnected stores the clients, notifies listeners on the UI thread, then checks
 * cloud saves. getAuthController builds a new instance each time, so openSignDialog does not carry
 * over between calls, while signedIn and the clients do.
 */
package com.garvavo.modernage2.controllers;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.tasks.Task;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.dialogs.LoadingMapDialog;
import com.garvavo.modernage2.dialogs.PlayerCountrySelectDialog;
import com.garvavo.modernage2.dialogs.SettingsSignInDialog;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.updated.PlayerCountryNameUpdated;
import com.garvavo.modernage2.updated.SignInUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.util.List;

public class AuthController {

    private static AchievementsClient achievementsClient;
    private static LeaderboardsClient leaderboardsClient;
    /**
     * Static and written from task callbacks, so every instance sees the latest sign-in state.
     */
    protected static boolean signedIn = false;

    private final BaseActivity baseActivity;
    private final GamesSignInClient gamesSignInClient;
    /**
     * Set true after the first authentication check, so a later onStart on this instance does not
     * start sign-in again on its own.
     */
    private boolean openSignDialog;

    /**
     * A snapshot whose description contains any of these markers counts as premium and is skipped
     * when choosing a cloud save to restore.
     */
    public static final List<String> premiumText = List.of(
            "(Premium)", "(Премиум)", "(高级版)", "(Prémiové)", "(פרמיום)",
            "(प्रीमियम)", "(Prémium)", "(プレミアム)", "(프리미엄)", "(พรีเมี่ยม)", "(Преміум)", "(Cao cấp)");

    /**
     * GameEngineController.getBase must already return the activity, because the sign-in client is
     * bound to it here.
     */
    public AuthController() {
        this.baseActivity = GameEngineController.getBase();
        this.gamesSignInClient = PlayGames.getGamesSignInClient(baseActivity);
    }

    public static AuthController getAuthController() {
        return new AuthController();
    }

    public LeaderboardsClient getLeaderboardsClient() {
        return leaderboardsClient;
    }

    /**
     * This instance setter writes a static field, so the change applies to all instances.
     */
    public void setLeaderboardsClient(LeaderboardsClient leaderboardsClient) {
        AuthController.leaderboardsClient = leaderboardsClient;
    }

    public AchievementsClient getAchievementsClient() {
        return achievementsClient;
    }

    public void setAchievementsClient(AchievementsClient achievementsClient) {
        AuthController.achievementsClient = achievementsClient;
    }

    public void onStart() {
        Task<AuthenticationResult> isAuthenticatedTask = gamesSignInClient.isAuthenticated();
        isAuthenticatedTask.addOnCompleteListener(isAuthenticatedTaskListener -> {
            // getResult is only reached after isSuccessful, so a failed task never has its result
            // read.
            signedIn = isAuthenticatedTaskListener.isSuccessful() && isAuthenticatedTaskListener.getResult().isAuthenticated();

            KievanLog.google("AuthCredential -> signedIn " + signedIn + " / openSignDialog " + openSignDialog);

            if (!signedIn && !openSignDialog) {
                startSignInIntent();
            } else if (signedIn) {
                onConnected();
            }

            // Set whatever the outcome, so only the first check can start sign-in.
            openSignDialog = true;
        });
    }

    /**
     * On success, connects and then triggers a refresh of the player country name. On failure,
     * only clears signedIn.
     */
    public void startSignInIntent() {
        Task<AuthenticationResult> signInTask = gamesSignInClient.signIn();
        signInTask.addOnCompleteListener(signInTaskListener -> {
            if (signInTaskListener.isSuccessful() && signInTaskListener.getResult().isAuthenticated()) {
                onConnected();
                UpdatesListener.update(PlayerCountryNameUpdated.class);
                KievanLog.google("AuthCredential -> success");
            } else {
                signedIn = false;
                KievanLog.google("AuthCredential -> failed");
            }
        });
    }

    @SuppressWarnings("all")
    public void onConnected() {
        // The flag is set before the clients are created, so checkIfSignedIn reports true while
        // onConnected is still running.
        signedIn = true;
        setLeaderboardsClient(PlayGames.getLeaderboardsClient(baseActivity));
        setAchievementsClient(PlayGames.getAchievementsClient(baseActivity));

        // Listeners for SignInUpdated are notified through runOnUiThread rather than on the task
        // callback's thread.
        GameEngineController.runOnUiThread(() -> UpdatesListener.update(SignInUpdated.class));

        checkForCloudSavesFirstStart();
    }

    public boolean checkIfSignedIn() {
        return signedIn;
    }

    public void signInDialog() {
        startSignInIntent();
    }

    @SuppressWarnings("all")
    public static void signInDialog(int mesId) {
        if (mesId != 0) {
            GameEngineController.onEvent(new SettingsSignInDialog(), new BundleUtil().mes(mesId).get());
        } else {
            GameEngineController.onEvent(new SettingsSignInDialog(), null);
        }
    }

    public void signOut() {
    }

    /**
     * Does nothing once the shared flag FirstLoadGameSelectCountry is true. Otherwise it
     * force-reloads the snapshot list, takes the non-premium snapshot with the latest modified
     * time and restores it, but only while the interactive step is 0.
     */
    private void checkForCloudSavesFirstStart() {
        if (Shared.getBoolean("FirstLoadGameSelectCountry")) {
            return;
        }
        SnapshotsClient snapshotsClient = PlayGames.getSnapshotsClient(baseActivity);

        snapshotsClient.load(true).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                SnapshotMetadata mostRecentMetadata = null;
                SnapshotMetadataBuffer snapshotMetadatas = task.getResult().get();

                try {
                    if (snapshotMetadatas.getCount() > 0) {
                        // Starting at -1 lets any real timestamp win the first comparison.
                        long mostRecentMetaTime = -1;
                        // Pick the most recent save that is not a premium one
                        for (SnapshotMetadata snapshotMetadata : snapshotMetadatas) {
                            boolean isPremium = false;

                            for (String p : premiumText) {
                                if (snapshotMetadata.getDescription().contains(p)) {
                                    isPremium = true;
                                }
                            }

                            if (!isPremium && snapshotMetadata.getLastModifiedTimestamp() > mostRecentMetaTime) {
                                mostRecentMetaTime = snapshotMetadata.getLastModifiedTimestamp();
                                mostRecentMetadata = snapshotMetadata;
                            }
                        }

                        // Before loading, map-select rendering stops, restart flags are raised,
                        // clicks are disabled, the calendar resumes if the country select dialog
                        // is open, and the loading dialog is shown.
                        if (mostRecentMetadata != null && InteractiveController.getStep() == 0) {
                            GdxMapRender.isMapSelectRender = false;
                            GameEngineController.setRestartInProcess(true);
                            GameEngineController.setCloudRestartInProcess(true);
                            baseActivity.disableClicks();

                            if (UpdatesListener.getBase(BaseDialogType.DIALOG) instanceof PlayerCountrySelectDialog) {
                                CalendarController.resumeGame();
                            }

                            GameEngineController.onEvent(new LoadingMapDialog(), null);

                            // freeze() takes a copy of the metadata that stays valid after the
                            // buffer is released in finally.
                            BaseActivity.load(snapshotsClient, mostRecentMetadata.freeze(), new BaseActivity.SaveGameManagerOnLoadResult());
                        }
                    }
                } catch (Exception e) {
                    KievanLog.error("checkForCloudSavesFirstStart(): " + e.getMessage());
                    e.printStackTrace();
                } finally {
                    // The metadata buffer is released even when choosing or loading a save throws.
                    snapshotMetadatas.release();
                }
            }
        });
    }

}
