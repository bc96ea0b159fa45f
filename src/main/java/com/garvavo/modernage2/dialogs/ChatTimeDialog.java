/*
 * Shows a temporarily blocked player a live countdown until the chat block ends. The "TimeRange"
 * argument is read as minutes before the point and seconds after it. It becomes a duration run by
 * a one-second CountDownTimer, whose ticks rewrite the message with the nickname and the remaining
 * mm:ss. When the timer finishes with internet available, the block fields on the player's users
 * document are cleared and ChatInitializationDialog opens again. The dismiss button and
 * onDestroyView cancel the timer, so it stops once the dialog closes.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.firestore.FirebaseFirestore;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class ChatTimeDialog extends BaseDialog {
    private OpenSansTextView centerButton;
    /**
     * Block time encoded as whole minutes before the point and seconds in the two digits after it.
     */
    private Double time;
    private CountDownTimer cTimer;
    private boolean isRunning = false;
    private OpenSansTextView messageInfo;
    private String nickName;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.PERSONAGE.get(0.45f, 0.4f),
                R.layout.dialog_base_confirmation);

        time = arguments.getDouble("TimeRange");
        nickName = arguments.getString("NickName");

        BaseActivity.isChatOpen = true;
        messageInfo = (OpenSansTextView) view.findViewById(R.id.messageInfo);
        View indicatorOkay = view.findViewById(R.id.backgroundCenterButton);
        centerButton = (OpenSansTextView) view.findViewById(R.id.centerButton);

        setBasePersonage(PersonageRacesType.getDiplomat());

        centerButton.setBackground(GameEngineController.getDrawable(R.drawable.selector_btn_build_small_gold));
        centerButton.setWidth(GameEngineController.getDp(90));

        indicatorOkay.setBackgroundColor(GameEngineController.getColor(R.color.color_transparent));
        indicatorOkay.setVisibility(View.VISIBLE);

        // Hides the standard yes button, leaving the center dismiss button as the only action.
        yesButton.setVisibility(View.GONE);
        centerButton.setTextColor(GameEngineController.getColor(R.color.color_white));
        centerButton.setText(GameEngineController.getString(R.string.war_end_dialog_btn_title_dismiss));

        configureButton();
        initTimer(time);
        return view;
    }

    private void configureButton() {
        centerButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Cancels first so no tick or finish runs on a closed dialog.
                cancelTimer();
                dismiss();
            }
        });
    }

    private void initTimer(Double time) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        // Formats to two decimals with a point in any locale, so the split always yields two
        // parts: 2.3 becomes "2.30", giving 2 minutes and 30 seconds, 150000 ms in all.
        String inputString = String.format(Locale.US, "%.2f", time);
        String[] parts = inputString.split("[.]");
        String firstPart = parts[0];
        String secondPart = parts[1];

        int minutes = Integer.parseInt(firstPart);
        int seconds = Integer.parseInt(secondPart);

        Long durationMillis = TimeUnit.MINUTES.toMillis(minutes) + TimeUnit.SECONDS.toMillis(seconds);

        // isRunning is set only by the first tick, so this guard blocks a second timer only if
        // initTimer runs again after ticking has begun.
        if (!isRunning) {
            cTimer = new CountDownTimer(durationMillis, 1000) {
                public void onTick(long millisUntilFinished) {
                    isRunning = true;
                    messageInfo.setText(GameEngineController.getString(
                            R.string.chat_account_temp_blocked,
                            nickName,
                            getDate(millisUntilFinished, "mm:ss")));
                }

                public void onFinish() {
                    // Without internet the block fields stay set and the dialog just closes.
                    if (GameEngineController.isInternetAvailable()) {
                        // Clears the timed block, its timestamp, the reason and the blocking
                        // support id. The chat loading dialog opens once the write completes,
                        // whether it succeeded or not.
                        db.collection("users").document(MapActivity.androidId)
                                .update("isTimeBlock", 0,
                                        "timeBlock", null,
                                        "reasonMessageBlock", null,
                                        "idSupport", null)
                                .addOnCompleteListener(task -> {
                                    GameEngineController.onEvent(new ChatInitializationDialog(), null);
                                    KievanLog.log("ChatTimeDialog successfully");
                                })
                                .addOnFailureListener(e -> KievanLog.error("ChatTimeDialog addOnFailureListener -> " + e.getMessage()));
                    }
                    dismiss();
                    cancelTimer();
                }
            }.start();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BaseActivity.isChatOpen = false;
        cancelTimer();
        dismiss();
    }

    /**
     * Formats a millisecond count in UTC, so it reads as a duration without a local time-zone
     * shift: 150000 with "mm:ss" gives "02:30".
     */
    public static String getDate(long milliSeconds, String dateFormat) {

        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    void cancelTimer() {
        if(cTimer!=null) {
            cTimer.cancel();
        }
    }
}
