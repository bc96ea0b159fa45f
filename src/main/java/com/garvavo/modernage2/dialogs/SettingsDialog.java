/*
 * Builds the in-game settings dialog and wires each of its buttons to a game action: social links,
 * a new-game confirmation, country change, contact, help, options, authors, cloud save,
 * leaderboards, achievements and sign-in. The AuthController is taken from the hosting
 * BaseActivity, and without it the dialog dismisses itself instead of wiring anything. Every
 * online action goes through googlePlayConnect, which checks the network and sign-in state before
 * it runs its callback. As a SignInUpdated listener, the dialog refreshes the sign-in button and
 * syncs achievements whenever sign-in changes.
 */
package com.garvavo.modernage2.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.adapters.SocialAdapter;
import com.garvavo.modernage2.controllers.AchievementController;
import com.garvavo.modernage2.controllers.AuthController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.interfaces.ConfirmPositive;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.updated.SignInUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansButton;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class SettingsDialog extends BaseDialog implements SignInUpdated {
    /**
     * Found in onCreateView and kept in a field because setMarquee styles it and its own listener
     * is attached later.
     */
    private OpenSansButton changeCountry;
    /**
     * Copied from the hosting BaseActivity and null under any other host. A null value makes
     * onCreateView dismiss the dialog, and it also bypasses the sign-in check in
     * googlePlayConnect.
     */
    private AuthController authController;
    /**
     * Set only in onCreateView, so updateSignInButton and signInUpdated need onCreateView to have
     * run first.
     */
    private ImageViewTable signInButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        KievanLog.user("UserSettingsDialog -> onCreateView()");
        // For models whose name has this prefix, the helper's screen size is replaced by the real
        // size before create() sizes the dialog, so the order of these steps matters.
        if (Build.MODEL.startsWith("SM-G955")) {
            DisplayMetricsHelper.screenHeight = DisplayMetricsHelper.realHeight;
            DisplayMetricsHelper.screenWidth = DisplayMetricsHelper.realWidth;
        }

        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            authController = ((BaseActivity) activity).authController;
        }
        // The size spec depends on a device check: one branch passes two fractions (0.55, 0.95),
        // the other passes 420 and 0.9 to getWidthInDpHeightInPercent.
        create(inflater, GameEngineController.isSMGalaxyJ6InNonFullScreen() ?
                DialogImageType.BUILD_CONSTRUCT.get(0.55f, 0.95f) :
                DialogImageType.BUILD_CONSTRUCT.getWidthInDpHeightInPercent(420, 0.9f),
                R.layout.dialog_user_settings);

        // The view is null if create() produced none, and authController is null when the host is
        // not a BaseActivity; either case skips all wiring and takes the dismiss branch.
        if (view != null && authController != null) {
            closeDialog.setVisibility(View.VISIBLE);
            changeCountry = view.findViewById(R.id.settingsChangeCountry);
            // Posted so the current text is set again once the button has been laid out.
            changeCountry.post(() -> changeCountry.setText(changeCountry.getText().toString()));
            // Each of the three social buttons plays the click sound and passes its own
            // InAppPurchaseType to a new SocialAdapter's emptyClicked.
            view.findViewById(R.id.gameInstagramAddress).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    SoundEffectsUtils.clickPlayer();
                    new SocialAdapter().emptyClicked(InAppPurchaseType.INSTAGRAM);
                }
            });

            view.findViewById(R.id.gameFacebookAddress).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    SoundEffectsUtils.clickPlayer();
                    new SocialAdapter().emptyClicked(InAppPurchaseType.FACEBOOK);
                }
            });

            view.findViewById(R.id.gameDiscordAddress).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    SoundEffectsUtils.clickPlayer();
                    new SocialAdapter().emptyClicked(InAppPurchaseType.DISCORD);
                }
            });

            view.findViewById(R.id.settingsNewGame).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    // Opens a non-cancelable confirmation with the progress-loss message and the
                    // military race image. The settings dialog is dismissed right after the
                    // confirmation is posted, without waiting for the answer.
                    GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                            .mes(R.string.description_progress_will_be_deleted_with_gold_and_gems)
                            .res(PersonageRacesType.getMilitary())
                            .isCancelable(false)
                            .confirm(StorageListener.put(() -> {
                                // Guards against a second confirmation while a restart is already
                                // running, so the restart sequence below runs once until the flag
                                // is cleared elsewhere.
                                if (GameEngineController.isRestartInProcess()) {
                                    return;
                                }
                                SoundEffectsUtils.clickPlayer();
                                // The stored flag and the restart flag are set before the map and
                                // base restarts begin, and the list of tracked dialogs is cleared
                                // last.
                                Shared.putBoolean("ReduceFinancingLevel", true);
                                GameEngineController.setRestartInProcess(true);
                                GameEngineController.setMainToolBarIsVisible(true);
                                GdxMapRender.startRestartGame(false);
                                GameEngineController.getBase().restartGame(false);
                                UpdatesListener.dialogVisibly.dialogs.clear();
                            }))
                            .get());
                    dismiss();
                }
            });

            changeCountry.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    SoundEffectsUtils.windowChangeTab();
                    // The current map screen's enum name is passed as the bundle type, so the
                    // country picker knows which screen opened it.
                    GameEngineController.onEventSpace(new PlayerCountrySelectDialog(), new BundleUtil()
                            .type(GdxMapRender.screenMap.name())
                            .get());
                }
            });

            view.findViewById(R.id.settingsContactUs).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    GameEngineController.onEvent(new SettingsContactUsDialog(), null);
                }
            });

            ((OpenSansButton) view.findViewById(R.id.settingsMoreGames)).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    SoundEffectsUtils.clickPlayer();
                    // Opens a store search with an ACTION_VIEW intent; the system chooses which
                    // activity handles the URI.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/search?q=garvavo"));
                    startActivity(intent);
                }
            });

            view.findViewById(R.id.settingsInfo).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    GameEngineController.onEvent(new SettingsHelpDialog(), null);
                }
            });

            // Used by the cloud button only on API levels above 25. Once the achievements intent
            // loads, the dialog is dismissed and cloud save is shown instead of that intent. The
            // tutorial mission completion and interactive steps run on every click, even when the
            // fragment is no longer added.
            OnOneClickListener cloudAction = new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    if (isAdded()) {
                        SoundEffectsUtils.clickPlayer();
                        googlePlayConnect(0, () -> authController.getAchievementsClient().getAchievementsIntent().addOnSuccessListener(
                                intent -> {
                                    if (isAdded()) {
                                        needDismiss = true;
                                        SettingsDialog.this.dismiss();
                                        GameEngineController.getBase().showCloudSave();
                                    }
                                }));
                    }
                    MissionsController.completionMissionTutorial(MissionType.TUTORIAL_SAVE_GAME);
                    InteractiveController.approveAction();
                    InteractiveController.initStep();
                }
            };
            // Passes a tip string to googlePlayConnect, so a user who is not signed in gets a
            // sign-in prompt with that message; the cloud and achievements actions pass 0. It
            // submits the high score before showing the income leaderboard.
            OnOneClickListener ratingAction = new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    if (isAdded()) {
                        SoundEffectsUtils.clickPlayer();
                        googlePlayConnect(R.string.tip_log_in_to_google_to_view_rating, () -> {
                            if (isAdded()) {
                                needDismiss = true;
                                SettingsDialog.this.dismiss();
                                GameEngineController.getBase().submitHighScore();
                                GameEngineController.getBase()
                                        .showLeaderboard(getString(R.string.leaderboards_income_id), true);
                            }
                        });
                    }
                }
            };

            // The top image's intrinsic height also sets the height of the settingsConst1
            // container below.
            ImageView cloudTop = view.findViewById(R.id.settingsViewConst1);

            ImageView cloudButton = view.findViewById(R.id.settingsCloud);
            ImageView leaderboardsButton = view.findViewById(R.id.settingsLeaderboards);
            // On API 25 and lower, the cloud button becomes the rating button: its image, label
            // and listener are swapped, and the separate leaderboard button and its label are
            // hidden. On newer levels, the two buttons keep their own actions.
            if (Build.VERSION.SDK_INT <= 25) {
                cloudTop.setImageResource(R.drawable.ic_settings_play2);
                cloudButton.setOnClickListener(ratingAction);
                OpenSansTextView cloudText = view.findViewById(R.id.settingsViewConst6);
                cloudText.setText(R.string.setting_rating);
                cloudButton.setImageResource(R.drawable.ic_settings_leaderboard);
                leaderboardsButton.setVisibility(View.GONE);
                view.findViewById(R.id.settingsViewConst7).setVisibility(View.GONE);
            } else {
                cloudButton.setOnClickListener(cloudAction);
                leaderboardsButton.setOnClickListener(ratingAction);
            }

            view.findViewById(R.id.settingsAchievements).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    if (isAdded()) {
                        SoundEffectsUtils.clickPlayer();
                        // Dismisses the dialog and hands the loaded achievements intent to the
                        // base activity's setActivityResultResume, so the achievements screen
                        // opens after this dialog is gone.
                        googlePlayConnect(0, () -> authController.getAchievementsClient().getAchievementsIntent().addOnSuccessListener(
                                intent -> {
                                    if (isAdded()) {
                                        needDismiss = true;
                                        SettingsDialog.this.dismiss();
                                        GameEngineController.getBase().setActivityResultResume(intent);
                                    }
                                }));
                    }
                }
            });

            view.findViewById(R.id.settingsOption).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    GameEngineController.onEvent(new SettingsUserDialog(), null);
                }
            });
            view.findViewById(R.id.settingsAuthors).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    GameEngineController.onEvent(new AuthorsDialog(), null);
                }
            });

            signInButton = view.findViewById(R.id.settingsSign);
            signInButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    SoundEffectsUtils.clickPlayer();
                    // Starts sign-in through the controller and closes the settings dialog; the
                    // button's visibility updates later through signInUpdated.
                    authController.signInDialog();
                    SettingsDialog.this.dismiss();
                }
            });
            updateSignInButton();

            setMarquee(view.findViewById(R.id.settingsNewGame));
            setMarquee(view.findViewById(R.id.settingsChangeCountry));
            setMarquee(view.findViewById(R.id.settingsContactUs));
            setMarquee(view.findViewById(R.id.settingsMoreGames));

            // size const1 to 1.3x the intrinsic height of the top image
            view.findViewById(R.id.settingsConst1).getLayoutParams().height = (int) (cloudTop.getDrawable().getIntrinsicHeight() * 1.3);

            // Pending achievements are checked only when the dialog is not being shown again on
            // coming back, so a return to this dialog does not repeat the sync.
            if (!isComingBack) {
                synchronizeCompletedAchievements();
            }
        } else {
            // Reached when there is no view or no auth controller; the dialog closes itself and
            // returns whatever view create() left, possibly null.
            this.dismiss();
        }
        return view;
    }

    /**
     * The button shows only when a controller exists and the user is not signed in. A null
     * controller hides it.
     */
    private void updateSignInButton() {
        if (authController != null && !authController.checkIfSignedIn()) {
            signInButton.setVisibility(View.VISIBLE);
        } else {
            signInButton.setVisibility(View.GONE);
        }
    }

    /**
     * Only a signed-in user triggers the pending-achievement check; otherwise nothing happens.
     */
    private void synchronizeCompletedAchievements() {
        if (authController != null && authController.checkIfSignedIn()) {
            AchievementController.checkForPendingAchievements();
        }
    }

    @Override
    protected void playSoundOnCreateNotComingBack() {
        SoundEffectsUtils.openingWindow();
    }

    /**
     * Order of checks: without a network, an info dialog is shown and nothing else runs. With a
     * controller but no sign-in or no achievements client, the sign-in dialog opens with
     * textResource as its tip. Otherwise the callback runs, but only while the fragment is still
     * added.
     */
    public void googlePlayConnect(int textResource, ConfirmPositive confirmPositive) {
        if (!GameEngineController.isNetworkAvailable()) {
            GameEngineController.onEvent(new EventInfoDialog(), new BundleUtil()
                    .mes(R.string.in_app_shop_error_no_internet)
                    .get());
            return;
        }
        if (authController != null && (!authController.checkIfSignedIn() || authController.getAchievementsClient() == null)) {
            AuthController.signInDialog(textResource);
        } else {
            if (isAdded()) {
                confirmPositive.onPositive();
            }
        }
    }

    /**
     * Posted to the button's queue so the single-line marquee, one-line limit and all-caps styling
     * apply after the view is attached.
     */
    private void setMarquee(final OpenSansButton button) {
        button.post(() -> {
            button.setSingleLine(true);
            button.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            button.setLines(1);
            button.setAllCaps(true);
        });
    }

    @Override
    public void signInUpdated() {
        updateSignInButton();
        synchronizeCompletedAchievements();
    }

}
