/*
 * Shows a seven-day gift calendar where the player can preview any day's rewards but claim only
 * the current day's, and then shows a countdown to the next claim. onCreateView gets the current
 * day from FreeEverydayGiftController, binds the view arrays and wires the claim and per-day click
 * handlers. The fields currentDay, checkedIndex and rewards are shared state: configureStatuses
 * and configureBackgrounds paint the calendar from currentDay, and updateResources fills the
 * reward panel from checkedIndex. A claim credits four resources, advances the day, stores the
 * claim time in Shared and repaints. A one-second timer then drives updateTimerText until
 * onDestroyView cancels it.
 */
package com.garvavo.modernage2.dialogs;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garvavo.modernage2.Constants;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.controllers.ABTestingController;
import com.garvavo.modernage2.controllers.FreeEverydayGiftController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.controllers.UserSettingsController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.repository.DBSave;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class FreeEverydayGiftDialog extends BaseDialog {
    /**
     * Scheduled at most once, by startTimer, and cancelled in onDestroyView only when
     * isTimerStarted is set.
     */
    Timer T = new Timer();
    OpenSansTextView claimButton;

    /**
     * Zero-based index of the day shown in the reward panel; it equals currentDay - 1 only when
     * today's slot is selected, which is the only case where a claim goes through.
     */
    private int checkedIndex;
    /**
     * One-based day of the cycle; the slots before currentDay - 1 are days already claimed.
     */
    private int currentDay;

    private ImageView[] statuses;
    private ImageView giftResourceIcon2;
    private ImageView giftResourceIcon3;
    private ImageView giftResourceIconGems;
    private OpenSansTextView giftResource1;
    private OpenSansTextView giftResource2;
    private OpenSansTextView giftResource3;
    private OpenSansTextView giftResourceGems;
    private ImageView animationGiftResource2;
    private ImageView animationGiftResource3;
    private ImageView animationIconGem;
    private ImageView animationIconGold;
    private OpenSansTextView titleSumDay;
    private ImageView[] background;
    private ImageView[] frames;
    private OpenSansTextView title;
    private OpenSansTextView titleTimer;

    // Four entries per day: gold, fossil resource, domestic resource, gems
    ArrayList<Pair<Enum<?>, Long>> rewards;

    /**
     * Keeps startTimer from scheduling a second task and tells onDestroyView whether there is
     * anything to cancel.
     */
    boolean isTimerStarted;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.55f, 0.2f), R.layout.dialog_free_everyday_gift);
        setCancelable(false);
        closeDialog.setVisibility(View.VISIBLE);

        // Day 0 means no cycle has started yet, so rewards are generated and the day is advanced
        // before it is read again; otherwise checkedIndex would be -1 and the array lookups below
        // would fail.
        currentDay = FreeEverydayGiftController.getCurrentDay();
        if(currentDay == 0) {
            FreeEverydayGiftController.generateRewards();
            FreeEverydayGiftController.incrementDay();
            currentDay = FreeEverydayGiftController.getCurrentDay();
        }

        // Preselects today's slot; for example, currentDay 3 gives checkedIndex 2, whose rewards
        // are entries 8 to 11.
        checkedIndex = currentDay - 1;

        statuses = initStatuses(view,
                R.id.imageStatus1, R.id.imageStatus2, R.id.imageStatus3, R.id.imageStatus4,
                R.id.imageStatus5, R.id.imageStatus6, R.id.imageStatus7
        );

        background = initBackgrounds(view,
                R.id.imageBackground1, R.id.imageBackground2, R.id.imageBackground3, R.id.imageBackground4,
                R.id.imageBackground5, R.id.imageBackground6, R.id.imageBackground7
        );

        // Frames use the same lookup helper because both helpers only collect ImageViews by id, in
        // order.
        frames = initBackgrounds(view,
                R.id.imageFrame1, R.id.imageFrame2, R.id.imageFrame3, R.id.imageFrame4,
                R.id.imageFrame5, R.id.imageFrame6, R.id.imageFrame7
        );

        initDays(view);

        giftResourceIcon2 = view.findViewById(R.id.giftResourceIcon2);
        giftResourceIcon3 = view.findViewById(R.id.giftResourceIcon3);
        giftResourceIconGems = view.findViewById(R.id.giftResourceIconGems);
        animationIconGem = view.findViewById(R.id.animationIconGem);
        animationIconGold = view.findViewById(R.id.animationIconGold);
        animationGiftResource2 = view.findViewById(R.id.animationGiftResource2);
        animationGiftResource3 = view.findViewById(R.id.animationGiftResource3);
        giftResource1 = view.findViewById(R.id.giftResource1);
        giftResource2 = view.findViewById(R.id.giftResource2);
        giftResource3 = view.findViewById(R.id.giftResource3);
        giftResourceGems = view.findViewById(R.id.giftResourceGems);
        title = view.findViewById(R.id.title);
        titleTimer = view.findViewById(R.id.titleTimer);
        claimButton = view.findViewById(R.id.claimButton);

        claimButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Previewing another day moves checkedIndex away from today, so a tap then does
                // nothing.
                if (checkedIndex == currentDay - 1) {
                    KievanLog.main("FreeEverydayGiftDialog get GIFT");
                    SoundEffectsUtils.dailyGift();
                    // Hidden at once; updateResources shows it again only if isGiftCanBeClaimed
                    // holds after the day advances.
                    claimButton.setVisibility(View.GONE);

                    PlayerCountry.getInstance().addResourcesByType(
                            FossilBuildingType.GOLD,
                            BigDecimal.valueOf(rewards.get(checkedIndex * 4).second));

                    // Each entry stores its type as Enum<?>, so it is mapped back to a
                    // FossilBuildingType through its string name.
                    FossilBuildingType fossil = FossilBuildingType.fromString(rewards.get(checkedIndex * 4 + 1).first.toString());
                    PlayerCountry.getInstance().addResourcesByType(
                            fossil,
                            BigDecimal.valueOf(rewards.get(checkedIndex * 4 + 1).second));

                    DomesticBuildingType domestic = DomesticBuildingType.fromString(rewards.get(checkedIndex * 4 + 2).first.toString());
                    PlayerCountry.getInstance().addResourcesByType(
                            domestic,
                            BigDecimal.valueOf(rewards.get(checkedIndex * 4 + 2).second));

                    // The gem entry is credited as CRISTAL even when it is 0; in that case
                    // withGems only skips the gem animation.
                    PlayerCountry.getInstance().addResourcesByType(
                            FossilBuildingType.CRISTAL,
                            BigDecimal.valueOf(rewards.get(checkedIndex * 4 + 3).second));

                    boolean withGems = rewards.get(checkedIndex * 4 + 3).second != 0L;
                    animateResources(withGems);
                    // The toolbar refresh is posted to the UI thread and runs only if the engine
                    // context is a BaseActivity.
                    GameEngineController.runOnUiThread(() -> {
                        if (GameEngineController.getContext() instanceof BaseActivity) {
                            ((BaseActivity) GameEngineController.getContext()).updateAdditionalToolbar();
                        }
                    });

                    // Resources are credited from the old checkedIndex before the day is advanced,
                    // because checkedIndex is recomputed from the new day below.
                    FreeEverydayGiftController.updateRewardSubscription();
                    FreeEverydayGiftController.incrementDay();
                    UserSettingsController.setFirstStartDate(new GregorianCalendar());
                    UserSettingsController.SaveFirstDate();

                    // updateTimerText counts down from this stored time plus one day.
                    Shared.putLong("StartTimeGetGift2", System.currentTimeMillis());

                    currentDay = FreeEverydayGiftController.getCurrentDay();
                    checkedIndex = currentDay - 1;

                    // Only when the new day is 1 is the cached list reloaded from the controller;
                    // for any other day the existing list keeps serving the next slots.
                    if (currentDay == 1) {
                        rewards = FreeEverydayGiftController.getRewards();
                    }

                    GameEngineController.getBase().updateTimerText();

                    configureStatuses();
                    configureBackgrounds();
                    updateResources();

                    // The notification prompt waits 500 ms and the sell-out dialogs wait 2000 ms,
                    // so both are posted after this handler has finished repainting.
                    TimerController.postDelayed(() -> checkAndShowAccessPushNotificationDialog(), 500);

                    showSellOutDialogsAfterGiftTutorialClosed(2000);

                    DBSave.saveGame(false);
                    // The countdown starts only when the new day cannot be claimed right away;
                    // repeated calls are ignored by startTimer.
                    if (!isGiftCanBeClaimed()) {
                        startTimer();
                    }
                }
            }
        });

        // Loaded before configureStatuses, configureBackgrounds and updateResources, all of which
        // index into rewards.
        rewards = FreeEverydayGiftController.getRewards();
        configureStatuses();
        configureBackgrounds();

        KievanLog.main("FreeEverydayGiftDialog checkedIndex == currentDay - 1 : "
                + (checkedIndex == currentDay - 1)
                + " / FreeEverydayGiftController.isGiftBonusAvailable : "
                + FreeEverydayGiftController.isGiftBonusAvailable
                + " /  BaseActivity.isTimeSynchronized :" + BaseActivity.isTimeSynchronized
        );
        updateResources();
        if (!isGiftCanBeClaimed()) {
            startTimer();
        }
        attachViewTreeObserverToDialog(30, 0.9,
                R.id.title, R.id.titleDay1, R.id.titleDay5,
                R.id.imageBackground1, R.id.imageBackground5,
                R.id.backgroundResources, R.id.claimButton);
        return view;
    }

    /**
     * Returns without animating when there is no base activity; the gem icon is animated only for
     * a nonzero gem reward, while gold and the two resource icons are always animated.
     */
    private void animateResources(boolean withGems) {
        BaseActivity base = GameEngineController.getBase();
        if (base == null) return;
        if (withGems) {
            base.showAnimation(animationIconGem, base.iconGems, 400, 15);
        }
        base.showAnimation(animationIconGold, base.iconGold, 400, 15);
        base.showAnimation(animationGiftResource2, base.tbResources, 400, 25);
        base.showAnimation(animationGiftResource3, base.tbResources, 400, 25);
    }

    /**
     * Does nothing unless the base is a MapActivity; it refreshes the toolbar at once and posts
     * the sell-out dialogs after the given delay.
     */
    private void showSellOutDialogsAfterGiftTutorialClosed(int delay) {
        BaseActivity base = GameEngineController.getBase();
        if (!(base instanceof MapActivity)) return;
        MapActivity mapActivity = (MapActivity) base;
        mapActivity.updateAdditionalToolbar();
        TimerController.postMainDelayed(() -> mapActivity.showSellOutDialogsAfterGiftTutorialClosed(), delay);
    }

    /**
     * Labels the seven day titles with their one-based numbers, 1 to 7.
     */
    private void initDays(View view) {
        titleSumDay = view.findViewById(R.id.titleSumDay);
        int[] ids = {
                R.id.titleDay1, R.id.titleDay2, R.id.titleDay3, R.id.titleDay4,
                R.id.titleDay5, R.id.titleDay6, R.id.titleDay7
        };
        for (int i = 0; i < ids.length; i++) {
            OpenSansTextView daysTitle = view.findViewById(ids[i]);
            daysTitle.setText(GameEngineController.getString(R.string.free_everyday_gift_day, (i + 1)));
        }
    }

    /**
     * Views are stored in the order of the ids passed, so index i stands for day i + 1 in every
     * array built this way.
     */
    private ImageView[] initStatuses(View view, int... id) {
        ImageView[] statuses = new ImageView[id.length];

        for (int i = 0; i < id.length; i++) {
            statuses[i] = view.findViewById(id[i]);
        }

        return statuses;
    }

    private ImageView[] initBackgrounds(View view, int... id) {
        ImageView[] background = new ImageView[id.length];

        for (int i = 0; i < id.length; i++) {
            background[i] = view.findViewById(id[i]);
        }

        return background;
    }


    /**
     * Shows the status image on every slot before today; for example, currentDay 3 makes indices 0
     * and 1 visible and hides indices 2 to 6.
     */
    private void configureStatuses() {
        int i;
        for (i = 0; i < currentDay - 1; i++) {
            statuses[i].setVisibility(View.VISIBLE);
        }

        for (i = currentDay - 1; i < statuses.length; i++) {
            statuses[i].setVisibility(View.GONE);
        }
    }

    /**
     * Three passes whose order matters: every slot is first set to inactive, then today's slot to
     * checked, and then the earlier slots to active. Listeners are attached again on each call,
     * and each new listener replaces the old one.
     */
    private void configureBackgrounds() {
        for (ImageView imageView: background) {
            imageView.setImageResource(R.drawable.bg_free_everyday_gift_inactive);
        }

        background[currentDay - 1].setImageResource(R.drawable.bg_free_everyday_gift_checked);

        for (int i = 0; i < currentDay - 1; i++) {
            background[i].setImageResource(R.drawable.bg_free_everyday_gift_active);
        }

        for (int i = 0; i < background.length; i++) {
            // The loop variable is copied into a final local so the click handler can capture it.
            int index = i;
            background[i].setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    SoundEffectsUtils.clickPlayer();
                    // Selecting a slot only changes the preview; updateResources then hides the
                    // claim button for any day other than today.
                    FreeEverydayGiftDialog.this.checkedIndex = index;
                    updateResources();
                }
            });
        }
    }

    /**
     * Returns early on Google Play Games on PC, below Android 13 where POST_NOTIFICATIONS is not a
     * runtime permission, when notifications are turned off in ABTestingController, when the
     * permission is already granted, or when the stored request counter is nonzero.
     */
    private void checkAndShowAccessPushNotificationDialog() {
        if (GameEngineController.isGooglePlayGamesOnPC() || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return;
        if (!ABTestingController.IS_NOTIFICATIONS_ACTIVE) return;
        if (ContextCompat.checkSelfPermission(GameEngineController.getBase(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) return;
        if (Shared.getInt("RequestUserNotificationOnAndroid13", 0) != 0) return;

        // Callbacks are registered in StorageListener and passed to the dialogs by id, so the
        // dialogs can reach them later.
        int sellOutListenerId = StorageListener.put(() -> showSellOutDialogsAfterGiftTutorialClosed(100));

        // Declining or dismissing the first prompt leads to a "no thanks" dialog, and every
        // outcome of that dialog resumes via sellOutListenerId.
        int noThanksListenerId = StorageListener.put(() -> GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                .width(0.6f)
                .height(0.45f)
                .res(PersonageRacesType.getDiplomat())
                .mes(R.string.no_thanks)
                .put("blockUI", 1)
                .confirm(sellOutListenerId)
                .negate(sellOutListenerId)
                .noDecision(sellOutListenerId)
                .bool(true)
                .get()));

        // After 50 ms the player is asked to allow notifications. Yes requests the permission,
        // while No or no decision opens the no-thanks dialog.
        TimerController.postDelayed(() -> GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
            .res(PersonageRacesType.getDiplomat())
            .mes(R.string.give_access_push_notification)
            .width(0.6f)
            .height(0.45f)
            .no(R.string.not_yet)
            .isCancelable(false)
            .yes(R.string.yes_turn_on)
            .put("blockUI", 1)
            .confirm(StorageListener.put(() -> ActivityCompat.requestPermissions(
                    GameEngineController.getBase(),
                    new String[] {Manifest.permission.POST_NOTIFICATIONS},
                    Constants.REQUEST_POST_NOTIFICATIONS)))
            .negate(noThanksListenerId)
            .noDecision(noThanksListenerId)
            .get()), 50);
    }

    /**
     * Three conditions must all hold: today's slot is selected, the controller reports the bonus
     * as available, and the time is synchronized.
     */
    private boolean isGiftCanBeClaimed() {
        return checkedIndex == currentDay - 1 && FreeEverydayGiftController.isGiftBonusAvailable && BaseActivity.isTimeSynchronized;
    }

    /**
     * The countdown shows while the bonus is unavailable and the time is synchronized, or whenever
     * the developer flag stored in Shared is set.
     */
    private boolean needToShowTimer() {
        return (!FreeEverydayGiftController.isGiftBonusAvailable && BaseActivity.isTimeSynchronized) || Shared.getBoolean("DeveloperConsoleDayGift");
    }

    /**
     * Reads entries checkedIndex*4 through checkedIndex*4+3; for example, day 7 (index 6) reads
     * entries 24 to 27, so a full cycle needs 28 entries.
     */
    private void updateResources() {
        if (isGiftCanBeClaimed()) {
            claimButton.setVisibility(View.VISIBLE);
        } else {
            claimButton.setVisibility(View.GONE);
        }

        for (ImageView imageView: frames) {
            imageView.setVisibility(View.GONE);
        }
        // Only the selected slot's frame stays visible.
        frames[checkedIndex].setVisibility(View.VISIBLE);

        titleSumDay.setText(GameEngineController.getString(R.string.free_everyday_gift_day, String.valueOf(checkedIndex + 1)).concat(":"));
        giftResource1.setText(NumberHelp.getKmg(rewards.get(checkedIndex * 4).second));
        giftResource2.setText(NumberHelp.getKmg(rewards.get(checkedIndex * 4 + 1).second));
        giftResource3.setText(NumberHelp.getKmg(rewards.get(checkedIndex * 4 + 2).second));
        setupGems(rewards.get(checkedIndex * 4 + 3).second);
        giftResourceIcon2.setImageResource(IconFactory.getResourceTradeBigMissions(rewards.get(checkedIndex * 4 + 1).first.toString()));
        animationGiftResource2.setImageResource(IconFactory.getResourceTradeBigMissions(rewards.get(checkedIndex * 4 + 1).first.toString()));
        // requireNonNull throws if the stored name does not map to a DomesticBuildingType.
        giftResourceIcon3.setImageResource(Objects.requireNonNull(DomesticBuildingType.fromString(rewards.get(checkedIndex * 4 + 2).first.toString())).icon);
        animationGiftResource3.setImageResource(Objects.requireNonNull(DomesticBuildingType.fromString(rewards.get(checkedIndex * 4 + 2).first.toString())).icon);
    }

    /**
     * A zero amount hides the gem icon, the gem amount and the gem animation view together; gems
     * is unboxed for the comparison.
     */
    private void setupGems(Long gems) {
        if (gems == 0L) {
            giftResourceIconGems.setVisibility(View.GONE);
            giftResourceGems.setVisibility(View.GONE);
            animationIconGem.setVisibility(View.GONE);
        } else {
            giftResourceIconGems.setVisibility(View.VISIBLE);
            giftResourceGems.setVisibility(View.VISIBLE);
            animationIconGem.setVisibility(View.VISIBLE);
            giftResourceGems.setText(NumberHelp.getKmg(gems));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isTimerStarted) {
            T.cancel();
        }

        UpdatesListener.removeDialog(this);
    }

    /**
     * Runs at once and then every 1000 ms on the timer thread, so the UI update is posted to the
     * UI thread.
     */
    public void startTimer() {
        if(isTimerStarted) {
            return;
        }

        isTimerStarted = true;
        T.schedule(new TimerTask() {
            @Override
            public void run() {
                GameEngineController.runOnUiThread(
                    () -> { updateTimerText(); }
                );
            }
        }, 0, 1000);
    }

    public void updateTimerText() {
        if (!needToShowTimer()) {
            // A visible timer means the countdown has just ended, so the panel is refreshed
            // (letting the claim button show again) and the dialog is laid out again once.
            if (titleTimer.getVisibility() == View.VISIBLE) {
                updateResources();
                attachViewTreeObserverToDialog(30, 0.9,
                        R.id.title, R.id.titleDay1, R.id.titleDay5,
                        R.id.imageBackground1, R.id.imageBackground5,
                        R.id.backgroundResources, R.id.claimButton);
            }

            title.setText(GameEngineController.getString(R.string.free_everyday_gift_title));
            titleTimer.setVisibility(View.GONE);
            return;
        }

        // For example, 3,725,000 ms left gives 1 h, 2 min and 5 s, shown as "01:02:05".
        long remaining = Shared.getLong("StartTimeGetGift2", 0) + Constants.MILLISECONDS_IN_DAY - System.currentTimeMillis();
        long hours = remaining / (1000 * 60 * 60);
        remaining = remaining % (1000 * 60 * 60);
        long minutes = remaining / (1000 * 60);
        remaining = remaining % (1000 * 60);
        long seconds = remaining / 1000;

        String sHours = (hours < 10 ? "0" : "") + hours;
        String sMinutes = (minutes < 10 ? "0" : "") + minutes;
        String sSeconds = (seconds < 10 ? "0" : "") + seconds;
        String timer = sHours + ":" + sMinutes + ":" + sSeconds;
        String titleString = GameEngineController.getString(R.string.free_everyday_gift_title);

        // The hours part is dropped only under one minute; for example, 42,000 ms left shows
        // "00:42", while 65,000 ms left still shows "00:01:05".
        if (hours == 0 && minutes == 0) {
            timer = sMinutes + ":" + sSeconds;
        }

        title.setText(titleString.concat(" - "));
        titleTimer.setVisibility(View.VISIBLE);
        titleTimer.setText(timer);

        // Also refreshes the base activity's own timer text, when a base activity exists.
        if(GameEngineController.getBase() != null) {
            GameEngineController.getBase().updateTimerText();
        }
    }
}
