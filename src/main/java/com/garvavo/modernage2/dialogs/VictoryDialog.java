/*
 * Announces a victory and pauses the game calendar while open, resuming it in onDestroy. The
 * victory type from the arguments picks the title, message and emblem. Continue either chains to a
 * second victory recorded in shared preferences by opening a new VictoryDialog for it, or clears
 * the active victory flag and closes. Restart asks for confirmation through a personage dialog and
 * then restarts the game. The callback under idConfirm runs at most once, from continue or from
 * onDestroy, guarded by decision.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.VictoryType;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class VictoryDialog extends BaseDialog {

    /**
     * Key of a StorageListener callback; 0 means there is none, as for the dialogs opened by the
     * chaining below.
     */
    private int idConfirm;
    /**
     * Becomes true once the callback has run or the player closed with no second victory pending,
     * so onDestroy does not run the callback.
     */
    private boolean decision = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.VICTORY.get(0.6f, 0.5f),
                R.layout.dialog_victory);
        baseDialog.setOnClickListener(null);

        idConfirm = arguments.getInt("idConfirm");
        // Paired with resumeGame in onDestroy.
        CalendarController.stopGame();
        ImageView emblem = view.findViewById(R.id.emblemDialog);
        String type = BundleUtil.getType(arguments);
        // valueOf throws IllegalArgumentException when the type string is not an exact constant
        // name, so callers must pass one.
        VictoryType victoryType = VictoryType.valueOf(type);
        OpenSansTextView victoryTitle = view.findViewById(R.id.victoryTitle);
        // Right-to-left locales get 2 dp of extra bottom padding on the title.
        if (LocaleManager.isRtl()) {
            victoryTitle.setPadding(0, 0, 0, DisplayMetricsHelper.dpToPx(2));
        }
        OpenSansTextView victoryMessage = view.findViewById(R.id.victoryMessage);

        view.findViewById(R.id.backgroundContinueButton).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Runs the confirm callback on the first press only.
                if (!decision && idConfirm != 0) {
                    decision = true;
                    StorageListener.get(idConfirm).onPositive();
                }
                // A pending second victory is stored under SecondActiveVictoryDialog, and the
                // sentinel NoVictoryDialog means there is none. The key is reset before the next
                // dialog opens, so each press advances the chain by one step.
                final String secondVictory = Shared.getString("SecondActiveVictoryDialog", "NoVictoryDialog");
                if (!secondVictory.equals("NoVictoryDialog")) {
                    Shared.putString("SecondActiveVictoryDialog", "NoVictoryDialog");
                    // Each known value marks its type as active and opens a new VictoryDialog
                    // without idConfirm, so that dialog runs no callback; this dialog is not
                    // dismissed on this path. An unknown value is cleared and opens nothing.
                    switch (secondVictory) {
                        case "IdeologyVictory":
                            Shared.putString("ActiveVictoryDialog", VictoryType.IDEOLOGY_VICTORY.sharedPrefName);
                            GameEngineController.onEvent(
                                    new VictoryDialog(),
                                    new BundleUtil().type(VictoryType.IDEOLOGY_VICTORY.name()).get()
                            );
                            break;
                        case "ReligionVictory":
                            Shared.putString("ActiveVictoryDialog", VictoryType.RELIGION_VICTORY.sharedPrefName);
                            GameEngineController.onEvent(
                                    new VictoryDialog(),
                                    new BundleUtil().type(VictoryType.RELIGION_VICTORY.name()).get()
                            );
                            break;
                        case "SpaceVictory":
                            Shared.putString("ActiveVictoryDialog", VictoryType.SPACE_VICTORY.sharedPrefName);
                            GameEngineController.onEvent(
                                    new VictoryDialog(),
                                    new BundleUtil().type(VictoryType.SPACE_VICTORY.name()).get()
                            );
                            break;
                        case "MilitaryVictory":
                            Shared.putString("ActiveVictoryDialog", VictoryType.MILITARY_VICTORY.sharedPrefName);
                            GameEngineController.onEvent(
                                    new VictoryDialog(),
                                    new BundleUtil().type(VictoryType.MILITARY_VICTORY.name()).get()
                            );
                            break;
                    }
                } else {
                    // With no second victory pending, this clears the active flag and closes with
                    // the close sound.
                    decision = true;
                    Shared.putString("ActiveVictoryDialog", "NoVictoryDialog");
                    dismiss();
                    SoundEffectsUtils.windowClose();
                }
            }
        });

        view.findViewById(R.id.restartButton).setOnClickListener(v -> {
            // Restart first needs confirmation in a non-cancelable military personage dialog.
            GameEngineController.onEvent(
                    new BasePersonageDialog(),
                    new BundleUtil()
                            .mes(R.string.description_progress_will_be_deleted_with_gold_and_gems)
                            .res(PersonageRacesType.getMilitary())
                            .isCancelable(false)
                            .multiply()
                            .confirm(StorageListener.put(() -> {
                                // Returns early if a restart is already running. The flag is set
                                // before the restart calls, so a repeated confirm does nothing.
                                if (GameEngineController.isRestartInProcess()) {
                                    return;
                                }
                                Shared.putBoolean("ReduceFinancingLevel", true);
                                GameEngineController.setRestartInProcess(true);
                                GameEngineController.setMainToolBarIsVisible(true);
                                GdxMapRender.startRestartGame(false);
                                GameEngineController.getBase().restartGame(false);
                                // Empties the dialog list held by UpdatesListener once the restart
                                // has been started.
                                UpdatesListener.dialogVisibly.dialogs.clear();
                                SoundEffectsUtils.windowClose();
                            })).get()
            );
        });

        // Any type not listed, IDEOLOGY_VICTORY included, falls to default and shows the ideology
        // texts.
        switch(victoryType){
            case MILITARY_VICTORY:
                victoryTitle.setText(R.string.title_military_victory);
                victoryMessage.setText(R.string.military_victory_description);
                emblem.setImageResource(R.drawable.ic_emblem_military);
                // The emblem moves 10 dp right for military and 5 dp left for religion; space and
                // ideology get no offset.
                emblem.setTranslationX(GameEngineController.getDp(10));
                break;
            case RELIGION_VICTORY:
                victoryTitle.setText(R.string.title_religious_victory);
                victoryMessage.setText(R.string.religion_victory_description);
                // The religion emblem comes from ModelController's current religion instead of a
                // fixed drawable.
                emblem.setImageResource(ModelController.getReligion().getCurrentReligion().iconWin);
                emblem.setTranslationX(GameEngineController.getDp(-5));
                break;
            case SPACE_VICTORY:
                victoryTitle.setText(R.string.title_space_victory);
                victoryMessage.setText(R.string.space_victory_description);
                emblem.setImageResource(R.drawable.ic_emblem_space);
                break;
            default:
                victoryTitle.setText(R.string.title_ideology_victory);
                victoryMessage.setText(R.string.ideology_victory_description);
                emblem.setImageResource(R.drawable.ic_emblem_ideology);
                break;
        }
        final int MAX_CONTENT_PERCENT = 70;
        final int titleId = R.id.victoryTitle;
        final int messageId = R.id.victoryMessage;
        final int continueButtonId = R.id.continueButton;

        final int[] idsArr = {
            titleId,
            messageId,
            continueButtonId,
        };
        final double RECOUNT_WIDTH_MULTIPLIER = 0.6D;
        // The 70 percent limit and the 0.6 multiplier are passed together with the title, message
        // and continue button ids.
        attachViewTreeObserverToDialog(MAX_CONTENT_PERCENT, RECOUNT_WIDTH_MULTIPLIER, idsArr);
        SoundEffectsUtils.warReligionIdeologyWin();
        return view;
    }

    @Override
    public void onDestroy() {
        // Runs the callback when the dialog closes without continue having been pressed. This
        // way it fires exactly once per dialog.
        if (!decision && idConfirm != 0) {
            StorageListener.get(idConfirm).onPositive();
        }
        // Resumes the calendar stopped in onCreateView before the base class tears down.
        CalendarController.resumeGame();
        super.onDestroy();
    }

}
