/*
 * Asks the player to rate the game while the game calendar is paused; stopGame here is matched by
 * resumeGame in onDestroyView. Each button stores an outcome under "RatingGameStatus". No stores
 * finished. Later stores later and a timestamp in SellOutInfoController.startRateGame. Rate stores
 * finished and starts the Play in-app review flow, or, when offline, is recorded like Later and
 * shows the no-internet dialog. If the review flow cannot run, the store listing is opened with an
 * ACTION_VIEW intent.
 */
package com.garvavo.modernage2.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.SellOutInfoController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.ShowDialogs;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class RateGameDialog extends ContentHeightPersonageDialog {
    /**
     * Status codes written to "RatingGameStatus": 3 for later, 2 for finished.
     */
    private final int RATING_STATUS_LATER = 3;
    private final int RATING_STATUS_FINISHED = 2;

    public RateGameDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.PERSONAGE.get(0.52f, 0), R.layout.dialog_rate_game);

        yesButton.setPadding(GameEngineController.getDp(5), 0, GameEngineController.getDp(5), 0);
        setTextYesNoButton(R.string.rate_game_btn_no, R.string.rate_game_btn_rate);
        // The labels are applied again on a later main-thread post, so they stay the final button
        // text.
        TimerController.postMain(() -> setTextYesNoButton(R.string.rate_game_btn_no, R.string.rate_game_btn_rate));
        setBasePersonage(PersonageRacesType.getMilitary());

        // Paired with resumeGame in onDestroyView, so every way of closing resumes the game.
        CalendarController.stopGame();

        // A null listener on the backdrop keeps taps there from closing the dialog, so the player
        // has to pick a button.
        baseDialog.setOnClickListener(null);

        View centerButton = view.findViewById(R.id.centerButton);
        centerButton.setPadding(8, 0, 8, 0);

        noButton.setMaxLines(2);
        noButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                Shared.putInt("RatingGameStatus", RATING_STATUS_FINISHED);
                dismissWithCloseWindowSound();
            }
        });

        // Same view as centerButton above, looked up again as OpenSansTextView for its stroke and
        // text styling.
        final OpenSansTextView centerBtn = view.findViewById(R.id.centerButton);
        centerBtn.setText(R.string.rate_game_btn_later);
        // The background is cleared here and replaced with the beige drawable a few steps below.
        centerBtn.setBackground(null);
        centerBtn.setStrokeColor(GameEngineController.getColor(R.color.resource_background));
        centerBtn.setTextColor(GameEngineController.getColor(R.color.color_text_default));
        view.findViewById(R.id.mainBackground).setVisibility(View.VISIBLE);
        centerBtn.setBackground(GameEngineController.getDrawable(R.drawable.bg_color_beige_all_corners));
        ViewGroup.LayoutParams centerButtonLayoutParams = centerBtn.getLayoutParams();
        centerButtonLayoutParams.height = GameEngineController.getDp(33);
        centerBtn.setLayoutParams(centerButtonLayoutParams);

        noButton.setBackground(null);

        // INVISIBLE rather than GONE, so the bottom layout keeps its space while the center-button
        // background is shown.
        view.findViewById(R.id.baseBottomLayout).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.backgroundCenterButton).setVisibility(View.VISIBLE);
        view.findViewById(R.id.centerButton).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Later stores the current time along with status 3.
                SellOutInfoController.startRateGame = System.currentTimeMillis();
                Shared.putInt("RatingGameStatus", RATING_STATUS_LATER);
                dismissWithCloseWindowSound();
            }
        });

        yesButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                KievanLog.user("RateGameDialog -> RateGame clicked");
                // Offline is recorded exactly like Later (timestamp and status 3) and then shows
                // the no-internet dialog.
                if (!GameEngineController.isNetworkAvailable()) {
                    SoundEffectsUtils.openingWindow();
                    SellOutInfoController.startRateGame = System.currentTimeMillis();
                    Shared.putInt("RatingGameStatus", RATING_STATUS_LATER);
                    ShowDialogs.showNoInternetConnectionDialog();
                } else {
                    SoundEffectsUtils.clickPlayer();
                    Shared.putInt("RatingGameStatus", RATING_STATUS_FINISHED);
                    // Assumes the game context is a BaseActivity; any other context would throw a
                    // ClassCastException here.
                    BaseActivity context = (BaseActivity) GameEngineController.getContext();

                    requestReviewFlow(context);
                }
                // Runs in both branches right after the review request starts; the review
                // callbacks then finish after the dialog is gone and use the activity, not the
                // dialog.
                dismiss();
            }
        });

        baseDialog.setOnClickListener(null);

        return view;
    }

    private void requestReviewFlow(BaseActivity activity) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        // Two steps: requestReviewFlow gets a ReviewInfo, then launchReviewFlow shows it. An
        // unsuccessful request opens the store listing. A failed launch logs the error and opens
        // the same listing. Because the complete listener also runs on failure, a failed request
        // both opens the listing and is logged by the outer failure listener.
        Task<ReviewInfo> request = manager.requestReviewFlow();

        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                final Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                }).addOnFailureListener(e -> {
                    KievanLog.error("RateGameDialog -> " + e.getMessage());
                    GameEngineController.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/details?id=com.garvavo.modernage3")));
                });
            } else {
                GameEngineController.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?id=com.garvavo.modernage3")));
            }
        }).addOnFailureListener(e -> {
            KievanLog.error("RateGameDialog() " + e.getMessage());
        });
    }

    @Override
    public void onDestroyView() {
        // The game clock resumes before the base class tears down the view.
        CalendarController.resumeGame();
        super.onDestroyView();
    }
}
