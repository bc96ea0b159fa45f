/*
 * Shows a character confirmation dialog whose size, texts, buttons and behavior are all read from
 * Bundle arguments in one fixed sequence inside onCreateView. Each outcome is an integer id that
 * is resolved to a ConfirmPositive callback through StorageListener: idConfirm for yes, idNegative
 * for no, and idNoDecision for a close with no button pressed. The decision flag links click
 * handling to onDestroy, so the no-decision callback fires only when no handled button closed the
 * dialog. A non-cancelable dialog pauses the game while it is open and resumes it in onDestroy. As
 * an OnDayChanged listener it refreshes meeting cooldown or space station text on the UI thread
 * each game day.
 */
package com.garvavo.modernage2.dialogs;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.Map3DActivity;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.gdx3DBattle.controllers.GameController;
import com.garvavo.modernage2.interfaces.ConfirmPositive;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.OpenSansUtils;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.util.Date;

public class BasePersonageDialog extends BaseDialog implements OnDayChanged {

    /**
     * Keys into StorageListener; a missing argument reads as 0, and for the yes and no paths a 0
     * id also plays the window close sound.
     */
    private int idConfirm;
    private int idNoDecision;
    private int idNegative;
    /**
     * Compared against IndustryType names to choose the per-day refresh; when it is non-null, the
     * second message is also restyled.
     */
    private String type;
    private boolean isMinistry;
    /**
     * Set to true once a button handler has run, so onDestroy can tell a button close from any
     * other close.
     */
    private boolean decision;

    /**
     * Static, so it is shared by every instance: it is set by any dialog opened with ARG_BLOCK_UI
     * equal to 1 and cleared by the onDestroy of any instance.
     */
    public static boolean blockUI;
    protected boolean cancelable;
    private OpenSansTextView messageInfo;
    private OpenSansTextView messageTwo;

    public static final String ARG_IS_MINISTRY = "isMinistry";
    public static final String ARG_DIMENS_IN_DP = "dimens_in_dp";
    public static final String ARG_BLOCK_UI = "blockUI";
    public static final String ARG_MINISTRY_ADAPTER = "ministryAdapter";

    /**
     * Captured right after the message is bound, so the space station text can fall back to it
     * when no superflare is active.
     */
    private CharSequence defaultMessageInfoText;
    /**
     * These two fields let a daily refresh detect a switch between the superflare text and the
     * default text; the flag keeps the first, non-daily call from being treated as a switch.
     */
    private boolean wasShowingSolarSuperflareMessage;
    private boolean isSpaceStationMessageStateInitialized;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = this.arguments;
        float width = BundleUtil.getWidth(arguments);
        float height = BundleUtil.getHeight(arguments);
        boolean isDynamicHeight = BundleUtil.isDynamicHeight(arguments);
        boolean dimenInDp = arguments.getBoolean(ARG_DIMENS_IN_DP, false);

        // Must come before the message and button setup, because setupMessageTwoFont reads type
        // and configureButtons reads isMinistry.
        readArguments(arguments);
        DialogImageType dialogImageType = getDialogImageType(dimenInDp, width, height);

        create(inflater, dialogImageType, getPersonageLayout());

        // Looks views up inside view, so it has to follow create.
        bindViews();

        setupPersonage(arguments);

        setupMessages(arguments);

        setupButtons(arguments);

        // Runs after setupButtons so its text and padding changes override the ones set there.
        applyButtonAndMessageSpecialCases(arguments);

        // Runs after the buttons because a non-cancelable dialog clears the baseDialog click
        // listener that ministry mode installed.
        setupCancelableBehavior(arguments);

        // Reads yesButton visibility, so it has to follow button setup.
        setupDynamicHeightIfNeeded(isDynamicHeight);

        setupBlockUiIfNeeded(arguments);

        applyTypeSpecificMessageOnCreate();

        return view;
    }

    /*
     * Разделяет логику onCreateView
     */

    private void readArguments(Bundle arguments) {
        isMinistry = arguments.getBoolean(ARG_IS_MINISTRY);
        type = BundleUtil.getType(arguments);

        idConfirm = arguments.getInt("idConfirm");
        idNegative = arguments.getInt("idNegative", 0);
        idNoDecision = arguments.getInt("idNoDecision", 0);
    }

    private void bindViews() {
        messageInfo = view.findViewById(R.id.messageInfo);
        messageTwo = view.findViewById(R.id.infoMessageTwo);
    }

    private void setupPersonage(Bundle arguments) {
        // With no resId argument, the military character is shown.
        int resId = arguments.getInt("resId", PersonageRacesType.getMilitary());
        setBasePersonage(resId);
    }

    private void setupMessages(Bundle arguments) {
        BundleUtil.setMessage(messageInfo, arguments);
        defaultMessageInfoText = messageInfo.getText();

        BundleUtil.setMessageTwo(messageTwo, arguments);
        setupMessageTwoFont();
    }

    protected void setupMessageTwoFont() {
        if (type != null) {
            messageTwo.setTextColor(GameEngineController.getColor(R.color.color_dark_grey));
            messageTwo.setTypeface(null, Typeface.NORMAL);
            // The size comes from getDp(14) and is applied in raw pixels.
            messageTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameEngineController.getDp(14));
        }
    }

    private void setupButtons(Bundle arguments) {
        View noButtonBackground = view.findViewById(R.id.backgroundNoButton);
        // Precedence: single-button mode wins whenever isBool or the ministry adapter flag is set,
        // even if yes and no texts are supplied; custom texts need both a yes and a no value.
        if (shouldUseSingleButtonMode(arguments)) {
            setupSingleButtonMode(noButtonBackground);
        } else if (hasCustomYesNoText(arguments)) {
            setupCustomYesNoMode(arguments);
        } else {
            setupDefaultYesNoMode(arguments);
        }

        // Applied in all three modes; subclasses can override both calls.
        setupYesButtonPadding();
        enableYesButtonMarquee();
    }

    private boolean shouldUseSingleButtonMode(Bundle arguments) {
        return BundleUtil.isBool(arguments) || arguments.getBoolean(ARG_MINISTRY_ADAPTER, false);
    }

    private boolean hasCustomYesNoText(Bundle arguments) {
        return BundleUtil.isYes(arguments) && BundleUtil.isNo(arguments);
    }

    private void setupSingleButtonMode(View noButtonBackground) {
        setupButtonText();
        noButtonBackground.setVisibility(View.GONE);
        // Only the yes button remains, so the single listener always takes the positive path.
        noButton.setVisibility(View.GONE);
        yesButton.setOnClickListener(createSimpleDecisionListener());
    }

    protected void setupButtonText() {
        setTextYesNoButton(R.string.war_end_dialog_btn_title_dismiss);
    }

    private void setupCustomYesNoMode(Bundle arguments) {
        BundleUtil.setYes(yesButton, arguments);
        BundleUtil.setNo(noButton, arguments);
        applyImproveRatingButtonWidthIfNeeded(arguments);
        OnOneClickListener listener = createSimpleDecisionListener();
        yesButton.setOnClickListener(listener);
        noButton.setOnClickListener(listener);
    }

    private void setupDefaultYesNoMode(Bundle arguments) {
        setTextYesNoButton(
                R.string.confirmation_dialog_btn_title_no,
                R.string.confirmation_dialog_btn_title_yes
        );
        configureButtons(arguments);
    }

    private void applyImproveRatingButtonWidthIfNeeded(Bundle arguments) {
        if (arguments.containsKey("yesButtonInt")
                && arguments.getInt("yesButtonInt") == R.string.message_text_button_improve_rating) {
            View yesButtonBackground = view.findViewById(R.id.backgroundYesButton);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) yesButtonBackground.getLayoutParams();
            // A weight of 2 gives the yes button a larger share of the chained row width for the
            // improve rating label.
            params.horizontalWeight = 2f;
            yesButtonBackground.setLayoutParams(params);
        }
    }

    private OnOneClickListener createSimpleDecisionListener() {
        return new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (yesButton.equals(v)) {
                    handleSimplePositiveClick();
                } else if (noButton.equals(v)) {
                    handleSimpleNegativeClick();
                }

                // Runs for any clicked view, so every click handled by this listener counts as a
                // decision and closes the dialog.
                decision = true;
                dismiss();
            }
        };
    }

    private void handleSimplePositiveClick() {
        InteractiveController.approveAction();
        if (Map3DActivity.instance != null) {
            Map3DActivity.instance.disableClicks();
        }
        // A zero id plays the close sound here; the callback lookup still runs for id 0.
        if (idConfirm == 0) {
            SoundEffectsUtils.windowClose();
        }
        StorageListener.get(idConfirm).onPositive();
    }

    private void handleSimpleNegativeClick() {
        if (idNegative == 0) {
            SoundEffectsUtils.windowClose();
        }
        StorageListener.get(idNegative).onPositive();
    }

    protected void setupYesButtonPadding() {
        yesButton.setPadding(GameEngineController.getDp(4), 0, GameEngineController.getDp(4), 0);
    }

    protected void enableYesButtonMarquee() {
        OpenSansUtils.setFocusForMarquee(yesButton);
    }

    protected DialogImageType getDialogImageType(boolean dimenInDp, float width, float height) {
        if (dimenInDp) {
            return DialogImageType.PERSONAGE.getInDp((int) width, (int) height);
        }
        return DialogImageType.PERSONAGE.get(width, height);
    }

    protected int getPersonageLayout() {
        return R.layout.dialog_base_confirmation;
    }

    private void configureButtons(Bundle arguments) {
        OnOneClickListener listener = createDefaultButtonsListener();

        noButton.setOnClickListener(listener);
        yesButton.setOnClickListener(listener);

        if (isMinistry) {
            // In ministry mode, a tap on the dialog body is handled like the no button.
            baseDialog.setOnClickListener(listener);
        }

        // Texts are applied after the listeners, so the click wiring does not depend on them.
        BundleUtil.setYes(yesButton, arguments);
        BundleUtil.setNo(noButton, arguments);
    }

    private OnOneClickListener createDefaultButtonsListener() {
        return new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Ignores clicks that arrive after the fragment is detached, so no callback fires
                // then.
                if (!isAdded()) {
                    return;
                }

                if (noButton.equals(v) || (isMinistry && baseDialog.equals(v))) {
                    handleDefaultNegativeClick();
                } else if (yesButton.equals(v)) {
                    handleDefaultPositiveClick();
                }
            }
        };
    }

    private void handleDefaultNegativeClick() {
        StorageListener.get(idNegative).onPositive();
        decision = true;
        // Unlike the yes path, this one always plays the close sound, whatever the id.
        dismissWithCloseWindowSound();
    }

    private void handleDefaultPositiveClick() {
        if (idConfirm == 0) {
            SoundEffectsUtils.windowClose();
        }

        // Fetched before any dismiss, so the callback is resolved while the dialog is still open.
        ConfirmPositive listener = StorageListener.get(idConfirm);
        // For MULTIPLY the dialog is dismissed before the callback runs; for every other type it
        // is dismissed after.
        if (getType() == BaseDialogType.MULTIPLY) {
            dismiss();
        }
        listener.onPositive();
        decision = true;

        if (getType() != BaseDialogType.MULTIPLY) {
            dismiss();
        }
    }

    private void applyButtonAndMessageSpecialCases(Bundle arguments) {
        applyYesButtonSpecialCases();

        int messageId = arguments.getInt("messageInt", 0);
        // When the message is cant_give_credit, the default yes and no texts are replaced.
        if (messageId == R.string.cant_give_credit) {
            setTextYesNoButton(
                    R.string.war_end_dialog_btn_title_dismiss,
                    R.string.countries_go
            );
        }
    }

    private void applyYesButtonSpecialCases() {
        // These checks match the shown text against string resources, so they depend on the exact
        // resolved text.
        CharSequence yesText = yesButton.getText();

        if (yesText.equals(GameEngineController.getString(R.string.menu_electricity_station))) {
            // Posted, so it runs after the button has been laid out.
            yesButton.post(() -> yesButton.removeAutoscrollFromView(2));
        }

        if (yesText.equals(GameEngineController.getString(R.string.yes_turn_on))) {
            yesButton.setPadding(GameEngineController.getDp(8), 0, GameEngineController.getDp(8), 0);
            yesButton.setMinWidth(GameEngineController.getDp(150));
        }
    }

    private void setupCancelableBehavior(Bundle arguments) {
        cancelable = BundleUtil.getCancelable(arguments);

        if (!cancelable) {
            baseDialog.setOnClickListener(null);
            // Pairs with the resumeGame call in onDestroy, which checks the same cancelable flag.
            CalendarController.stopGame();
        }
    }

    private void setupDynamicHeightIfNeeded(boolean isDynamicHeight) {
        if (!isDynamicHeight) {
            return;
        }

        attachViewTreeObserverToDialog(
                15,
                0.7,
                R.id.messageInfo,
                R.id.infoMessageTwo,
                yesButton.getVisibility() == View.GONE ? R.id.noButton : R.id.yesButton
        );
    }

    private void setupBlockUiIfNeeded(Bundle arguments) {
        // A missing argument reads as 0 and leaves blockUI unchanged.
        if (arguments.getInt(ARG_BLOCK_UI) == 1) {
            blockUI = true;
            view.findViewById(R.id.baseDialog).setOnClickListener(null);
        }
    }

    private void applyTypeSpecificMessageOnCreate() {
        if (IndustryType.SPACE_STATION.name().equals(type)) {
            // Passing false records the first state without allowing a dismiss.
            updateSpaceStationMessage(false);
        }
    }

    private boolean shouldShowSolarSuperflareMessage() {
        return ModelController.getEvents().getSolarSuperflareEffect() > 0;
    }

    private void updateSpaceStationMessage(boolean isDayUpdate) {
        boolean shouldShowSuperflare = shouldShowSolarSuperflareMessage();
        CharSequence updatedMessageInfoText = buildSpaceStationMessageText(shouldShowSuperflare);
        // Example: opened with a counter of 3, the dialog shows the superflare text and records
        // true; when a later day brings the counter to 0, the mode differs and the dialog closes
        // instead of swapping its text. A change from 3 to 2 keeps the mode, so only the turn
        // count in the text is updated.
        boolean messageModeChanged = isDayUpdate
                && isSpaceStationMessageStateInitialized
                && wasShowingSolarSuperflareMessage != shouldShowSuperflare;

        if (messageModeChanged) {
            if (isAdded()) {
                dismiss();
            }
            return;
        }

        wasShowingSolarSuperflareMessage = shouldShowSuperflare;
        isSpaceStationMessageStateInitialized = true;

        // setText is skipped when the text is unchanged.
        if (!TextUtils.equals(messageInfo.getText(), updatedMessageInfoText)) {
            messageInfo.setText(updatedMessageInfoText);
        }
    }

    private CharSequence buildSpaceStationMessageText(boolean shouldShowSuperflare) {
        if (shouldShowSuperflare) {
            int superflareTurnsLeft = ModelController.getEvents().getSolarSuperflareEffect();
            // The superflare description is followed by the remaining count inserted into the time
            // string.
            return GameEngineController.getString(R.string.solar_superflare_description)
                    .concat(GameEngineController.getString(R.string.solar_superflare_time, String.valueOf(superflareTurnsLeft)));
        }

        return defaultMessageInfoText;
    }

    private void updateMeetingCooldown(int cooldown) {
        String text = getResources().getString(R.string.meetings_info_cancel_days_left)
                + ": "
                + cooldown;
        messageTwo.setText(text);
        if (cooldown == 0) {
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Runs when a StartUnitWar3dDialog is registered or the host is Map3DActivity, and then
        // fires the idNegative callback whatever the decision.
        if (!(UpdatesListener.getDialogByType(StartUnitWar3dDialog.class) == null) || getContext() instanceof Map3DActivity) {
            StorageListener.get(idNegative).onPositive();
            if (Map3DActivity.instance != null && GameController.ourInstance() != null && GameController.ourInstance().worldModelsController != null && GameController.ourInstance().worldModelsController.isLoadingCompleted()) {
                // While the 3D game reports isActive as 0 and all animations have ended, a pending
                // military dialog resumes the bot's move; otherwise the dialogMilitary flag is
                // only cleared.
                if (GameController.ourInstance().isActive() == 0 && GameController.ourInstance().isAllAnimationEnded()) {
                    if (GameController.ourInstance().dialogMilitary) {
                        Map3DActivity.instance.continueMoveBot();
                    }
                } else if (GameController.ourInstance().dialogMilitary) {
                    GameController.ourInstance().dialogMilitary = false;
                }
            }
        }
        // Fires only when the dialog closed without a handled button click.
        if (!decision) {
            StorageListener.get(idNoDecision).onPositive();
        }
        if (!cancelable) {
            CalendarController.resumeGame();
        }
        // Cleared unconditionally, even if this instance never set it.
        blockUI = false;
        super.onDestroy();
    }

    public void updateTextMes() {
        // Does nothing for dialogs with no type or ones no longer attached.
        if (type != null && isAdded()) {
            if (IndustryType.MEETING.name().equals(type)) {
                updateMeetingCooldown(ModelController.getPlayer().getMeetingsCooldown());
            } else if (IndustryType.MEETING_UN.name().equals(type)) {
                updateMeetingCooldown(ModelController.getPlayer().getMeetingsUNCooldown());
            } else if (IndustryType.SPACE_STATION.name().equals(type)) {
                updateSpaceStationMessage(true);
            }
        }
    }

    @Override
    protected void playSoundOnCreate() {
        // Skips the opening sound when isComingBack is set.
        if (!isComingBack) {
            SoundEffectsUtils.openingWindow();
        }
    }

    @Override
    public void onDayChanged(Date newDate) {
        // Posted to the UI thread because updateTextMes changes views and may dismiss the dialog.
        GameEngineController.runOnUiThread(this::updateTextMes);
    }
}
