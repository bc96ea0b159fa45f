/*
 * Runs a numbered tutorial, steps 0 to 10, over the 3D battle map, holding the current step in
 * `step` and saving it through UserSettingsController at each transition. createDialog binds the
 * tutorial views and the Next and Close listeners, adjusts a resumed step, then calls nextStep.
 * The Next button, per-step click listeners on panels and toolbar, and findClickRect all move
 * forward through incStep, which bumps the step and calls nextStep again. Each case reshapes
 * panels, text and the shaded overlay, and records the highlighted rectangle that touches are
 * tested against. endTutorial tears this down on the libGDX thread and saves step -1, while view
 * work is posted to the Android UI thread, so the order in which those posts run matters.
 */
package com.garvavo.modernage2.gdx3DBattle.controllers;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Timer;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.Map3DActivity;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.controllers.UserSettingsController;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.gdx3DBattle.enums.Act;
import com.garvavo.modernage2.gdx3DBattle.enums.Effect;
import com.garvavo.modernage2.gdx3DBattle.enums.Position;
import com.garvavo.modernage2.gdx3DBattle.enums.Side;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.model.ControlPointOnMap;
import com.garvavo.modernage2.gdx3DBattle.model.Detachment;
import com.garvavo.modernage2.gdx3DBattle.model.Objects;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.CircleOverlayView;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigInteger;
import java.util.ArrayList;

public class Interactive3DController implements Disposable {
    /**
     * Shared instance, created on first ourInstance call and dropped again by dispose.
     */
    private static Interactive3DController interactiveController;
    /**
     * Detachment the tutorial works with. setBot and createDialog give it an army potential of 3,
     * and endTutorial resets it to null after removing its units.
     */
    private Detachment bot;
    /**
     * Starts from the saved tutorial step. createDialog reads the saved value again and then
     * overwrites it with its argument. endTutorial writes -1 back to settings.
     */
    private int step = UserSettingsController.getStep3dTutorial();
    public OpenSansTextView close;
    private OpenSansTextView next;
    private ConstraintLayout baseDialog;
    private ImageView basePersonage;
    private OpenSansTextView textDude;
    /**
     * Set while the exit confirmation dialog is pending, so a second Close tap does not open
     * another one. openDialogMilitary sets it, and the dialog's negate and no-decision callbacks
     * clear it.
     */
    private boolean closeDialogOpened;
    private CircleOverlayView circleOverlayView;
    /**
     * True while the tutorial dialog is meant to be showing. visibleDialog and createDialog set
     * it; hideDialog and endTutorial clear it.
     */
    public boolean isTutorialStart = false;
    /**
     * Timer task that step 10 and endTutorial cancel and null out whenever one is present.
     */
    public Timer.Task fourSecondDead;
    /**
     * Cleared by createDialog and set when the player confirms leaving. While it is true, Next
     * taps are ignored.
     */
    public boolean isStop;
    /**
     * Direction flag for animSelectedHP: false while alpha falls, true while it rises.
     */
    private boolean greenUp;
    private float alpha;
    /**
     * Delay in milliseconds between runs of animSelectedHP, also used to start it in steps 6 and
     * 7.
     */
    private final int GREEN_ANIMATION_FRAME_TIME = 100;
    private GameController gameController;
    /**
     * In step 8, five views can each advance the tutorial. Only the first tap that finds this flag
     * true calls incStep, which stops a double advance. Step 9 sets it to false so any step-8
     * listener still attached does nothing.
     */
    public boolean isNextStep = true;
    /**
     * One-shot flag that the next nextStep case reads. Cases that find it true skip part of their
     * normal UI setup and reset it to false. Case 4 instead cleans up the bot and moves straight
     * on to step 5.
     */
    public boolean isPauseTutorial = false;

    /**
     * Screen rectangles, already shifted for the camera cutout, that findClickRect treats as "tap
     * to continue". Both highlight methods clear the list before adding, so it holds at most one
     * entry.
     */
    private final ArrayList<Rect> clickableRect = new ArrayList<Rect>();
    /**
     * When true at endTutorial, the user detachment is restored through backHideUserDetachment,
     * and the flag is then reset to false.
     */
    public boolean hideUserDetachment = false;

    /**
     * A null argument just clears the reference. A non-null bot always gets an army potential of
     * 3.
     */
    public void setBot(Detachment bot) {
        this.bot = bot;
        if(bot!=null) {
            bot.setArmyPotential(BigInteger.valueOf(3));
        }
    }

    /**
     * Creates the controller lazily. After dispose, the next call builds a fresh one whose step is
     * read again from settings.
     */
    public static Interactive3DController ourInstance() {
        if (interactiveController == null) {
            interactiveController = new Interactive3DController();
        }
        return interactiveController;
    }

    /**
     * The parameter `step` shadows the field, so the bare `step` in the tail of this method is the
     * argument, while `this.step` is the field. Listeners are attached to the bound views through
     * UI-thread posts, so binding has to be posted before them.
     */
    public void createDialog(int step) {
        if(gameController == null) {
            gameController = GameController.ourInstance();
        }
        isStop = false;
        // The field first gets the saved value. setValue below then replaces it with the argument.
        // The UI block reads whichever value the field holds when that block actually runs.
        this.step = UserSettingsController.getStep3dTutorial();
        // Looks up every tutorial view from the activity and resets its text. The Next, Close and
        // overlay fields used by all later steps are assigned here.
        GameEngineController.runOnUiThread(() -> {
            circleOverlayView = Map3DActivity.instance.findViewById(R.id.interactiveShade);
            circleOverlayView.createShadow();
            close = Map3DActivity.instance.findViewById(R.id.hintCloseButton);
            close.setBackground(null);
            close.setVisibility(View.VISIBLE);
            close.setText(R.string.interactive_btn_title_close);
            next = Map3DActivity.instance.findViewById(R.id.hintNextButton);
            next.setVisibility(View.VISIBLE);
            next.setText(R.string.interactive_btn_title_next);
            textDude = Map3DActivity.instance.findViewById(R.id.textDude);
            textDude.setText(GameEngineController.getString(R.string.tutorial_message_one));
            basePersonage = Map3DActivity.instance.findViewById(R.id.basePersonage);
            basePersonage.setImageResource(PersonageRacesType.getDude3D());
            close.requestFocus();
            baseDialog = Map3DActivity.instance.findViewById(R.id.tutorialDialog);
            // The shaded overlay is shown only for steps 7 to 9, the steps whose cases draw a
            // highlight cut-out on it.
            if(this.step > 6 && this.step < 10) {
                circleOverlayView.setVisibility(View.VISIBLE);
            }
            // At step 4 the player acts on the map, so the dialog stays hidden. Case 4 hides it as
            // well.
            if (this.step != 4) {
                baseDialog.setVisibility(View.VISIBLE);
            } else {
                baseDialog.setVisibility(View.INVISIBLE);
            }
            // From step 4 on, the selected-unit block, the effect panel and the cloud circle are
            // hidden, matching the state those steps expect.
            if(this.step > 3) {
                Map3DActivity.instance.hideSelectedBlock();
                Map3DActivity.instance.hideEffectPanel();
                gameController.cloudBorderController.setVisibleCircle(false);
            }
        });

        // If a BasePersonageDialog is open, a Next tap only closes it and returns. Otherwise the
        // tap plays a click sound and advances, unless the player has confirmed leaving.
        Map3DActivity.instance.runOnUiThread(()->next.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (!isStop) {
                    if(UpdatesListener.getDialogByType(BasePersonageDialog.class) != null) {
                        UpdatesListener.close(BasePersonageDialog.class);
                        return;
                    }
                    SoundEffectsUtils.clickPlayer();
                    incStep();
                }
            }
        }));

        // Close is disabled at once to block repeat taps. setCloseDialogOpened and the dialog
        // callbacks enable it again. Before step 10 the player is asked to confirm; from step 10
        // on the tutorial ends directly.
        Map3DActivity.instance.runOnUiThread(()-> close.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if(UpdatesListener.getDialogByType(BasePersonageDialog.class) != null) {
                    UpdatesListener.close(BasePersonageDialog.class);
                    return;
                }
                close.setEnabled(false);
                if (!closeDialogOpened) {
                    if (Interactive3DController.this.step < 10) {
                        openDialogMilitary();
                    } else {
                        SoundEffectsUtils.windowClose();
                        endTutorial();
                    }
                }
            }
        }));
        isTutorialStart = true;
        // An argument of -1 starts from the first step. For example, createDialog(-1) stores 0,
        // and nextStep then shows the first message.
        if(step == -1) {
            step = 0;
        }
        setValue(step);
        alpha = 1f;
        // Resuming at step 4 when gameController.isActive() returns 0 clears the cell selection
        // and rolls back to step 2.
        if(step == 4 && gameController.isActive() == 0) {
            gameController.setToNullSelectedCell();
            gameController.unSelectedCell();
            setValue(2);
        }
        // Resuming at 8 or 9 restarts from 7. Case 7 rebuilds the toolbar highlight and listener
        // that lead on to 8 and 9.
        if(this.step == 8 || this.step == 9) {
            setValue(7);
        }
        // Step 3 needs a bot detachment. Without one, the tutorial falls back to step 2.
        if(this.step == 3 && bot == null) {
            setValue(2);
        }
        gameController.closeGridController.setVisibleBorder(false);
        gameController.massiveAttackController.getOnMassiveAttackListener().disabledUIMassiveButtons();
        // Before step 4, the bot's army potential is set back to 3, the same value setBot applies.
        if(bot != null && getStep() < 4){
            bot.setArmyPotential(BigInteger.valueOf(3));
        }
        // If the first bot detachment is in Act.TEST, each of its non-bone models is set not to
        // render. reBuildCache is then called for its type so the change takes effect.
        if(gameController.infantrymanController.baseCollections.get(Side.BOT) != null &&
                !gameController.infantrymanController.baseCollections.get(Side.BOT).isEmpty()) {
            if (gameController.infantrymanController.baseCollections.get(Side.BOT).get(0).getAct() == Act.TEST) {
                Detachment detachment = gameController.infantrymanController.baseCollections.get(Side.BOT).get(0);
                for (int i = 0; i < detachment.getModelsNotBones().size(); i++) {
                    detachment.getModelsNotBones().get(i).setRender(false);
                }
                gameController.reBuildCache(detachment.getTypeObjects());
            }
        }
        // Applies the case for the adjusted step. Nothing here calls saveStep3DTutorial; each case
        // does that itself.
        nextStep();
    }

    /**
     * Reveals the bot only when the selected detachment is within one cell of it, by Manhattan
     * distance. For example, selected at column 3, row 5 and bot at 4, 5 gives 1, so the bot's
     * models render. A bot at 4, 6 gives 2, so randTypeObjectArmy runs on the selected cell and
     * the bot stays hidden.
     */
    public void showHideDetachment() {
        bot = gameController.infantrymanController.baseCollections.get(Side.BOT).get(0);
        if (gameController != null) {
            int myColumn = gameController.selectedDetachments.getCellDetachment().getColumn();
            int myRow = gameController.selectedDetachments.getCellDetachment().getRow();
            int botColumn = bot.getCellDetachment().getColumn();
            int botRow = bot.getCellDetachment().getRow();
            if (Math.abs(myColumn - botColumn) + Math.abs(myRow - botRow) > 1) {
                gameController.randTypeObjectArmy(gameController.selectedDetachments.getCellDetachment());
                return;
            }
        }
        if (bot != null) {
            for (int i = 0; i < bot.getModelsNotBones().size(); i++) {
                bot.getModelsNotBones().get(i).setRender(true);
            }
            bot.setRender(true);
        }
    }

    /**
     * True only when the selected detachment is orthogonally next to the first bot detachment:
     * same column with rows one apart, or same row with columns one apart. Because && binds
     * tighter than ||, the two cases group correctly. Column 2 row 2 against 2, 3 is true; against
     * 3, 3, a diagonal, or against the same cell, it is false.
     */
    public boolean secretDetachmentIsNear(){
        gameController.infantrymanController.baseCollections.get(Side.BOT).get(0);
        return gameController.selectedDetachments.getCellDetachment().getColumn() ==
                gameController.infantrymanController.baseCollections.get(Side.BOT).get(0).getCellDetachment().getColumn() &&
                ( gameController.selectedDetachments.getCellDetachment().getRow() -
                        gameController.infantrymanController.baseCollections.get(Side.BOT).get(0).getCellDetachment().getRow() == 1 ||
                        gameController.selectedDetachments.getCellDetachment().getRow() -
                                gameController.infantrymanController.baseCollections.get(Side.BOT).get(0).getCellDetachment().getRow() == -1) ||
                gameController.selectedDetachments.getCellDetachment().getRow() ==
                        gameController.infantrymanController.baseCollections.get(Side.BOT).get(0).getCellDetachment().getRow() &&
                        ( gameController.selectedDetachments.getCellDetachment().getColumn() -
                                gameController.infantrymanController.baseCollections.get(Side.BOT).get(0).getCellDetachment().getColumn() == 1 ||
                                gameController.selectedDetachments.getCellDetachment().getColumn() -
                                        gameController.infantrymanController.baseCollections.get(Side.BOT).get(0).getCellDetachment().getColumn() == -1);
    }

    /**
     * Asks the player to confirm leaving the tutorial. Each of the three callbacks is registered
     * through StorageListener.put and handed to the dialog in its arguments bundle, so the dialog
     * can call back after it is shown.
     */
    public void openDialogMilitary() {
        setCloseDialogOpened(true);
        BasePersonageDialog dialog = new BasePersonageDialog();
        BundleUtil bundle = new BundleUtil()
                .mes(R.string.interactive_confirmation)
                .bool(false)
                .confirm(StorageListener.put(() -> {
                    // Confirming stops Next handling and ends the tutorial, and also clears the
                    // game controller's dialogMilitary flag.
                    OnOneClickListener.globalClick();
                    isStop = true;
                    endTutorial();
                    close.requestFocus();
                    GameController.ourInstance().dialogMilitary = false;
                }))
                .negate(StorageListener.put(() -> {
                    // Declining and dismissing do the same thing: allow a new confirmation and
                    // enable both buttons again. setCloseDialogOpened already re-enables Close,
                    // and Next is enabled here as well.
                    setCloseDialogOpened(false);
                    close.requestFocus();
                    GameEngineController.runOnUiThread(() -> {
                        close.setEnabled(true);
                        next.setEnabled(true);
                    });
                }))
                .noDecision(StorageListener.put(() -> {
                    setCloseDialogOpened(false);
                    close.requestFocus();
                    GameEngineController.runOnUiThread(() -> {
                        close.setEnabled(true);
                        next.setEnabled(true);
                    });
                }));

        dialog.setArguments(bundle.get());
        GameEngineController.onEvent(dialog);
    }

    public Detachment getBot() {
        return bot;
    }

    /**
     * All teardown runs on the libGDX thread, with view changes posted back to the UI thread.
     * Order within it: hide the dialog and detach tutorial listeners, remove the bot's units,
     * reset the selected detachment's pose, clear selections and timers, then save the ended state
     * and restore world materials.
     */
    private void endTutorial() {
        Gdx.app.postRunnable(() -> {
            isTutorialStart = false;
            hideDialog();
            GameEngineController.runOnUiThread(() -> {
                // Removes the listeners that steps 6 to 8 attached, so those views stop advancing
                // the tutorial after it ends.
                Map3DActivity.instance.findViewById(R.id.effectIcon).setOnClickListener(null);
                Map3DActivity.instance.findViewById(R.id.unitCountText).setOnClickListener(null);
                Map3DActivity.instance.findViewById(R.id.groundUnit).setOnClickListener(null);
                Map3DActivity.instance.findViewById(R.id.clickView).setOnClickListener(null);
                Map3DActivity.instance.findViewById(R.id.mainToolbar).setOnClickListener(null);
                Map3DActivity.instance.enabledWarCalculationButton();
                circleOverlayView.setVisibility(View.GONE);
            });

            if (fourSecondDead != null) {
                fourSecondDead.cancel();
            }
            fourSecondDead = null;
            // Removal depends on how far the player got. Before step 3, the bot's units are marked
            // TEST and removed, and 3 is subtracted from index 1 of the infantry army potentials,
            // the same amount setBot assigns. From step 3 on, the bot's potential is set to zero
            // before removal, and the bot detachments are hidden through the effect-tree path.
            if(gameController.infantrymanController.baseCollections.get(Side.BOT) != null &&
                    !gameController.infantrymanController.baseCollections.get(Side.BOT).isEmpty()) {
                bot = gameController.infantrymanController.baseCollections.get(Side.BOT).get(0);
                if (bot.getAct() == Act.TEST) {
                    if (step < 3) {
                        // removeDeadUnitsOfScene is passed the number of info entries, so every
                        // unit of the bot is removed.
                        for (int i = 0; i < bot.getInfo().size(); i++) {
                            bot.getInfo().get(i).setAct(Act.TEST);
                        }
                        gameController.infantrymanController.removeDeadUnitsOfScene(bot,
                                gameController.selectedDetachments, bot.getInfo().size());
                        setValue(-1);
                        gameController.infantrymanController.countAnim = 0;
                        gameController.armyPotentials.get(TypeObjects.INFANTRYMAN_3D)[1] =
                                gameController.armyPotentials.get(TypeObjects.INFANTRYMAN_3D)[1].subtract(BigInteger.valueOf(3));
                    } else {
                        setValue(-1);
                        bot.setArmyPotential(BigInteger.ZERO);
                        for (int i = 0; i < bot.getInfo().size(); i++) {
                            bot.getInfo().get(i).setAct(Act.TEST);
                        }
                        gameController.infantrymanController.removeDeadUnitsOfScene(bot,
                                gameController.selectedDetachments, bot.getInfo().size());
                        GameController.ourInstance().hideDetachmentsBotWithEffectTree();
                    }
                } else {
                    setValue(-1);
                }
                gameController.infantrymanController.countAnim = 0;
                gameController.saveGame(gameController.isPause);
            } else {
                setValue(-1);
            }
            // A flying selected detachment, bomber or helicopter, simply ends its flight. Any
            // other type is reset below to its standing pose and placed facing right.
            if(gameController.selectedDetachments != null) {
                if (gameController.selectedDetachments.getTypeObjects() == TypeObjects.BOMBER_3D) {
                    gameController.bomberController.endFlying();
                } else if(gameController.selectedDetachments.getTypeObjects() == TypeObjects.HELICOPTER_3D){
                    gameController.helicopterController.endFlying();
                } else {
                    // The detachment's index is read before removeBones, and the detachment is
                    // fetched again by that index afterwards.
                    int idDet = gameController.selectedDetachments.getCellDetachment().getIndexDetachment();
                    gameController.removeBones();
                    for(Objects object : gameController.selectedDetachments.getModels()) {
                        // Clearing the animation and then updating by one second settles each
                        // model into its non-animated pose before it is moved.
                        object.getAnimationController().setAnimation(null);
                        object.getAnimationController().update(1f);
                    }
                    Detachment detachment = GameController.ourInstance().getDetachmentByIndex(idDet);
                    Vector3 pointControl = new Vector3();
                    for(int i =0;i < detachment.getModelsNotBones().size();i++){
                        ControlPointOnMap controlPointOnMapForDir = new ControlPointOnMap();
                        // Each model goes to its control point for Position.RIGHT in the cell. The
                        // int casts truncate x and z, so 12.7 becomes 12, while y keeps the
                        // model's current height and the scale is reapplied unchanged.
                        pointControl.set(controlPointOnMapForDir.getControlPointUnits(
                                Position.RIGHT, detachment.getInfo().get(i).getNumberUnitsOnDetachment(), detachment.getCellDetachment(),
                                detachment.getInfo().size(),detachment.getInfo().get(0).getTypeObjects()));
                        pointControl.y = detachment.getModelsNotBones().get(i).modelInstance.transform.getTranslation(new Vector3()).y;
                        detachment.setDirection(Position.RIGHT);
                        Vector3 scaleVec  = detachment.getModelsNotBones().get(i).modelInstance.transform.getScale(new Vector3());
                        if(detachment.getDirection() == Position.DOWN && detachment.getTypeObjects() == TypeObjects.TANK_3D){
                            detachment.getModelsNotBones().get(i).modelInstance.transform
                                    .setFromEulerAngles(0,0,0)
                                    .setTranslation((int)pointControl.x,pointControl.y,(int)pointControl.z).scale(scaleVec.x,scaleVec.y,scaleVec.z);
                        } else {
                            detachment.getModelsNotBones().get(i).modelInstance.transform
                                    .setFromEulerAngles(new ControlPointOnMap().getDegreesByDirection(detachment.getDirection(),detachment.getTypeObjects()),0,0)
                                    .setTranslation((int)pointControl.x,pointControl.y,(int)pointControl.z).scale(scaleVec.x,scaleVec.y,scaleVec.z);
                        }
                        GameController.ourInstance().reBuildCache(detachment.getTypeObjects());
                    }
                }
            }
            // Drops every unit controller's selection and cancels its fight timer, so no fight
            // from the tutorial carries on into normal play.
            for (BaseUnitsController baseController : gameController.baseUnits.values()) {
                baseController.selectedDetachment.clear();
                baseController.cancelTimerFight();
            }
            // Massive-attack buttons are enabled again only when it is the player's turn.
            // createDialog disabled them.
            if (gameController.isQueuePlayer) {
                gameController.massiveAttackController.getOnMassiveAttackListener().enabledUIMassiveButtons();
            }
            gameController.setDefaultCountAnim();
            bot = null;
            gameController.cellController.setSelectedCell(null);
            gameController.selectedDetachments = null;
            gameController.setMovingUnits(false);
            gameController.unSelectedCell();
            gameController.setToNullSelectedCell();
            gameController.setMovingUnits(true);
            // After this block the overlay reference is null, so highlights cannot be drawn until
            // createDialog binds it again. Saving -1 together with the end flag marks the tutorial
            // as finished before autoStart runs.
            GameEngineController.runOnUiThread(() -> {
                circleOverlayView.setVisibility(View.INVISIBLE);
                circleOverlayView.clear();
                circleOverlayView = null;
                Map3DActivity.instance.findViewById(R.id.tutorialDialog).setVisibility(View.GONE);
                UserSettingsController.saveStep3DTutorial(-1);
                UserSettingsController.setSaveTutorialEnd(true);
                Map3DActivity.instance.autoStart();
            });
            // Every branch above has already set step to -1, so at this point hideUserDetachment
            // alone decides whether the user detachment is brought back.
            if(step < 10 && hideUserDetachment){
                gameController.backHideUserDetachment();
            }
            if(hideUserDetachment){
                hideUserDetachment = false;
            }
            gameController.worldModelsController.removeHalfDarkMode();
            gameController.worldModelsController.changeObjectsMaterialToPBR(TypeObjects.SEA_3D);
            gameController.worldModelsController.changeObjectsMaterialToPBR(TypeObjects.LAKE_3D);
            // Clearing the rectangles stops findClickRect from advancing, and removing
            // animSelectedHP ends its self-rescheduling loop.
            clickableRect.clear();
            TimerController.removeCallbacks(animSelectedHP);
            CloseGridController.ourInstance().removeAllSwordsPicture();
        });
    }

    /**
     * Only stores the value. Unlike incStep, it neither runs nextStep nor saves to settings.
     */
    public void setValue(int step) {
        this.step = step;
    }

    /**
     * Whether the flag is set or cleared, Close is re-enabled on the UI thread, provided the view
     * and the activity exist.
     */
    public void setCloseDialogOpened(boolean closeDialogOpened) {
        this.closeDialogOpened = closeDialogOpened;
        if(close != null && Map3DActivity.instance != null) {
            Map3DActivity.instance.runOnUiThread(() -> close.setEnabled(true));
        }
    }

    /**
     * Increments, then applies the new case. For example, from 5 it runs case 6, and that case
     * itself moves the field on to 7. If nextStep throws, the exception is logged and the
     * increment is kept.
     */
    public void incStep() {
        try {
            step += 1;
            nextStep();
        } catch (Exception e) {
            KievanLog.error("Interactive3DController.nextStep(): " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Has a side effect. While the 3D tutorial is not marked ended and the game controller reports
     * isBoatAlone, the field is forced to -1 before it is returned.
     */
    public int getStep() {
        if(!UserSettingsController.is3DTutorialEnd()) {
            if (gameController != null && gameController.isBoatAlone) {
                step = -1;
            }
        }
        return step;
    }

    /**
     * Values outside 0 to 10 match no case and change nothing. Each case saves the step it
     * handled, and most UI changes are posted to the UI thread rather than done inline.
     */
    private void nextStep(){
        switch (step){
            case 0: {
                // When the tutorial is paused, the dialog and panel changes are skipped and the
                // pause flag is consumed. The step is still saved.
                if(!isPauseTutorial) {
                    visibleDialog();
                    GameEngineController.runOnUiThread(()-> {
                        Map3DActivity.instance.showRightPanel();
                        Map3DActivity.instance.hideTopPanel();
                    });
                } else{
                    isPauseTutorial = false;
                }
                UserSettingsController.saveStep3DTutorial(step);
                break;
            }
            case 1: {
                GameEngineController.runOnUiThread(()-> {
                    if(textDude != null) {
                        textDude.setText(GameEngineController.getString(R.string.tutorial_message_two));
                    }
                    if(!isPauseTutorial) {
                        Map3DActivity.instance.showRightPanel();
                    } else{
                        isPauseTutorial = false;
                    }
                });
                // Moves the centre of the half-black plato to 0.34 while the second message shows.
                gameController.platoController.getHalfBlackPlato().setCenterX(0.34f);
                UserSettingsController.saveStep3DTutorial(step);
                break;
            }
            case 2: {
                GameEngineController.runOnUiThread(()-> {
                    textDude.setText(GameEngineController.getString(R.string.tutorial_message_three));
                    // Next is hidden and made unclickable, so this step cannot be left with Next;
                    // the advance must come from another path.
                    next.setVisibility(View.GONE);
                    next.setClickable(false);
                    Map3DActivity.instance.stopAnimation();
                    Map3DActivity.instance.hideTopPanel();
                    if(close != null) {
                        close.requestFocus();
                    }
                });
                CloseGridController.ourInstance().removeAllSwordsPicture();
                UserSettingsController.saveStep3DTutorial(step);
                gameController.closeGridController.setVisibleBorder(false);
                break;
            }
            case 3: {
                // Runs on the libGDX thread. A selected detachment standing on a tree cell has its
                // effect reset to NONE and its icon refreshed.
                Gdx.app.postRunnable(() -> {
                    if (gameController.selectedDetachments != null
                            && gameController.selectedDetachments.getCellDetachment().getGround() == TypeObjects.TREE_3D) {
                        gameController.selectedDetachments.setEffect(Effect.NONE);
                        Map3DActivity.instance.updateIconEffect(gameController.selectedDetachments.getEffect(), gameController.selectedDetachments.getInfo().get(0).getTypeObjects());
                    }
                });
                GameEngineController.runOnUiThread(()-> {
                    if(textDude != null) {
                        textDude.setText(GameEngineController.getString(R.string.tutorial_message_four));
                    }
                    if(next != null) {
                        next.setVisibility(View.GONE);
                    }
                    if(!isPauseTutorial) {
                        Map3DActivity.instance.showSelectedBlock();
                    }
                    if(gameController != null && gameController.selectedDetachments != null) {
                        Map3DActivity.instance.updateIconEffect(gameController.selectedDetachments.getEffect(), gameController.selectedDetachments.getTypeObjects());
                    }
                    if(close != null) {
                        close.requestFocus();
                    }
                });
                UserSettingsController.saveStep3DTutorial(step);
                if(gameController.closeGridController != null) {
                    gameController.closeGridController.setVisibleBorder(false);
                }
                // Both branches break. The only extra work in the paused branch is consuming the
                // pause flag.
                if(isPauseTutorial) {
                    isPauseTutorial = false;
                    break;
                }
                break;
            }
            case 4: {
                // In normal play the dialog is hidden while the player acts, and only step 4 is
                // saved.
                hideDialog();
                if(!isPauseTutorial) {
                    Map3DActivity.instance.runOnUiThread(() -> Map3DActivity.instance.showTopPanel());
                    GameEngineController.runOnUiThread(()-> {
                        Map3DActivity.instance.hideSelectedBlock();
                        Map3DActivity.instance.hideEffectPanel();
                        if(gameController != null && gameController.cloudBorderController != null) {
                            gameController.cloudBorderController.setVisibleCircle(false);
                        }
                    });
                    UserSettingsController.saveStep3DTutorial(step);
                } else{
                    isPauseTutorial = false;
                    if(gameController.infantrymanController.baseCollections.get(Side.BOT) != null &&
                            !gameController.infantrymanController.baseCollections.get(Side.BOT).isEmpty()) {
                        bot = gameController.infantrymanController.baseCollections.get(Side.BOT).get(0);
                        if (bot.getAct() == Act.TEST) {
                            for (int i = 0; i < bot.getInfo().size(); i++) {
                                bot.getInfo().get(i).setAct(Act.TEST);
                            }
                            gameController.infantrymanController.removeDeadUnitsOfScene(bot, gameController.selectedDetachments,
                                    bot.getModelsNotBones().size());
                        }
                        gameController.infantrymanController.countAnim = 0;
                        gameController.saveGame(gameController.isPause);
                        CloseGridController.ourInstance().removeAllSwordsPicture();
                    }
                    if(gameController.selectedDetachments != null){
                        gameController.selectedDetachments.setTotalDestroyedUnits(3);
                    }
                    incStep();
                    break;
                }
                break;
            }
            case 5: {
                // The top panel is hidden whether or not the tutorial is paused. Only the dialog
                // and Close clickability depend on the pause flag.
                GameEngineController.runOnUiThread(()-> Map3DActivity.instance.hideTopPanel());
                if(!isPauseTutorial) {
                    visibleDialog();
                    GameEngineController.runOnUiThread(()-> close.setClickable(true));
                } else{
                    isPauseTutorial = false;
                }
                GameEngineController.runOnUiThread(()-> {
                    textDude.setText(GameEngineController.getString(R.string.tutorial_message_five));
                    // Next becomes visible and clickable again after steps 2 to 4 hid it.
                    next.setVisibility(View.VISIBLE);
                    next.setClickable(true);
                    close.requestFocus();
                });
                UserSettingsController.saveStep3DTutorial(step);
                break;
            } case 6: {
                // Same setup as case 7. Tapping the toolbar advances once, and the listener
                // removes itself first.
                GameEngineController.runOnUiThread(()-> {
                    View toolbar = Map3DActivity.instance.findViewById(R.id.mainToolbar);
                    toolbar.setOnClickListener(new OnOneClickListener() {
                        @Override
                        public void onOneClick(View v) {
                            toolbar.setOnClickListener(null);
                            SoundEffectsUtils.clickPlayer();
                            incStep();
                        }
                    });
                    textDude.setText(GameEngineController.getString(R.string.tutorial_message_seven));
                    next.setVisibility(View.VISIBLE);
                    Guideline guideline = Map3DActivity.instance.findViewById(R.id.topGuideline);
                    // Moves the top guideline to 55% so the dialog sits below the toolbar that is
                    // being highlighted.
                    guideline.setGuidelinePercent(0.55f);
                    Map3DActivity.instance.updateIconDetachment(TypeObjects.TANK_3D);
                    Map3DActivity.instance.updateIconEffect(Effect.ATTACK, TypeObjects.BTR_3D);
                    Map3DActivity.instance.setNameUnit(TypeObjects.TANK_3D);
                    Map3DActivity.instance.showSelectedBlock();
                    Map3DActivity.instance.showRightPanel();
                    Map3DActivity.instance.showEffectPanel();
                    Map3DActivity.instance.showTopPanel();
                    // Inside this UI block, a step still at 6 is moved to 7. The save below runs
                    // on the calling thread, so it may record 6 or 7 depending on whether this
                    // block has run yet.
                    if (step == 6){
                        step++;
                        setValue(step);
                    }
                    circleOverlayView.setVisibility(View.VISIBLE);
                    final Rect rect = new Rect();
                    // Waits for the toolbar's next layout pass, then 50 ms more, before measuring,
                    // so the highlight uses the toolbar's laid-out bounds. The listener removes
                    // itself, so it fires once.
                    Map3DActivity.instance.mainToolbar.getViewTreeObserver()
                            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    TimerController.postMainDelayed(() -> {
                                        Map3DActivity.instance.getTopToolbarHighlightArea().getGlobalVisibleRect(rect);
                                        highlightItem(rect);
                                    }, 50);
                                    Map3DActivity.instance.mainToolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            });
                });
                // Starts the alpha loop, which keeps rescheduling itself until endTutorial removes
                // it.
                TimerController.postDelayed(animSelectedHP,GREEN_ANIMATION_FRAME_TIME);
                UserSettingsController.saveStep3DTutorial(step);
                break;
            } case 7: {
                // Same setup as case 6. Its step == 6 test is false whenever step holds 7, as it
                // does on entry to this case.
                GameEngineController.runOnUiThread(()-> {
                    View toolbar = Map3DActivity.instance.findViewById(R.id.mainToolbar);
                    toolbar.setOnClickListener(new OnOneClickListener() {
                        @Override
                        public void onOneClick(View v) {
                            toolbar.setOnClickListener(null);
                            SoundEffectsUtils.clickPlayer();
                            incStep();
                        }
                    });
                    textDude.setText(GameEngineController.getString(R.string.tutorial_message_seven));
                    next.setVisibility(View.VISIBLE);
                    Guideline guideline = Map3DActivity.instance.findViewById(R.id.topGuideline);
                    guideline.setGuidelinePercent(0.55f);
                    Map3DActivity.instance.updateIconDetachment(TypeObjects.TANK_3D);
                    Map3DActivity.instance.updateIconEffect(Effect.ATTACK, TypeObjects.BTR_3D);
                    Map3DActivity.instance.setNameUnit(TypeObjects.TANK_3D);
                    Map3DActivity.instance.showSelectedBlock();
                    Map3DActivity.instance.showRightPanel();
                    Map3DActivity.instance.showEffectPanel();
                    Map3DActivity.instance.showTopPanel();
                    if (step == 6){
                        step++;
                        setValue(step);
                    }
                    circleOverlayView.setVisibility(View.VISIBLE);
                    final Rect rect = new Rect();
                    Map3DActivity.instance.mainToolbar.getViewTreeObserver()
                            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    TimerController.postMainDelayed(() -> {
                                        Map3DActivity.instance.getTopToolbarHighlightArea().getGlobalVisibleRect(rect);
                                        highlightItem(rect);
                                    }, 50);
                                    Map3DActivity.instance.mainToolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            });
                });
                TimerController.postDelayed(animSelectedHP,GREEN_ANIMATION_FRAME_TIME);
                UserSettingsController.saveStep3DTutorial(step);
                break;
            }
            case 8: {
                // Re-arms the first-tap-wins guard shared by the five listeners below.
                isNextStep = true;
                Map3DActivity.instance.mainToolbar.setClickable(false);
                GameEngineController.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A selected detachment on a tree cell is switched to the SPY effect here,
                        // and again in cases 9 and 10.
                        if (gameController.selectedDetachments != null
                                && gameController.selectedDetachments.getCellDetachment().getGround() == TypeObjects.TREE_3D) {
                            gameController.selectedDetachments.setEffect(Effect.SPY);
                            gameController.selectedDetachments.setEffectSpy(true);
                            Map3DActivity.instance.updateIconEffect(gameController.selectedDetachments.getEffect(),
                                    gameController.selectedDetachments.getInfo().get(0).getTypeObjects());
                        }
                        View effectIcon = Map3DActivity.instance.findViewById(R.id.effectIcon);
                        effectIcon.setEnabled(true);
                        // Each of the five views is enabled and given a one-shot listener. A tap
                        // disables the view, removes its listener, and advances only if isNextStep
                        // is still true.
                        effectIcon.setOnClickListener(new OnOneClickListener() {
                            @Override
                            public void onOneClick(View v) {
                                effectIcon.setEnabled(false);
                                effectIcon.setOnClickListener(null);
                                if (isNextStep) {
                                    isNextStep = false;
                                    SoundEffectsUtils.clickPlayer();
                                    incStep();
                                }
                            }
                        });
                        View groundUnit = Map3DActivity.instance.findViewById(R.id.groundUnit);
                        final View groundUnitHighlightArea = Map3DActivity.instance.findViewById(R.id.groundUnitHighlightArea);
                        groundUnit.setEnabled(true);
                        groundUnit.setOnClickListener(new OnOneClickListener() {
                            @Override
                            public void onOneClick(View v) {
                                groundUnit.setEnabled(false);
                                groundUnit.setOnClickListener(null);
                                if (isNextStep) {
                                    isNextStep = false;
                                    SoundEffectsUtils.clickPlayer();
                                    incStep();
                                }
                            }
                        });
                        View effectText = Map3DActivity.instance.findViewById(R.id.effectText);
                        effectText.setEnabled(true);
                        effectText.setOnClickListener(new OnOneClickListener() {
                            @Override
                            public void onOneClick(View v) {
                                effectText.setEnabled(false);
                                effectText.setOnClickListener(null);
                                if (isNextStep) {
                                    isNextStep = false;
                                    SoundEffectsUtils.clickPlayer();
                                    incStep();
                                }
                            }
                        });
                        View unitCountText = Map3DActivity.instance.findViewById(R.id.unitCountText);
                        unitCountText.setEnabled(true);
                        unitCountText.setOnClickListener(new OnOneClickListener() {
                            @Override
                            public void onOneClick(View v) {
                                unitCountText.setEnabled(false);
                                unitCountText.setOnClickListener(null);
                                if (isNextStep) {
                                    isNextStep = false;
                                    SoundEffectsUtils.clickPlayer();
                                    incStep();
                                }
                            }
                        });
                        View clickView = Map3DActivity.instance.findViewById(R.id.clickView);
                        clickView.setEnabled(true);
                        clickView.setOnClickListener(new OnOneClickListener() {
                            @Override
                            public void onOneClick(View v) {
                                clickView.setEnabled(false);
                                clickView.setOnClickListener(null);
                                if (isNextStep) {
                                    isNextStep = false;
                                    SoundEffectsUtils.clickPlayer();
                                    incStep();
                                }
                            }
                        });
                        final Rect rect = new Rect();
                        // The highlight area is made visible only so it can be measured. 100 ms
                        // after the ground unit's next layout its bounds are taken for the
                        // highlight, and it is hidden again.
                        groundUnitHighlightArea.setVisibility(View.VISIBLE);
                        groundUnit.getViewTreeObserver()
                                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        TimerController.postMainDelayed(() -> {
                                            groundUnitHighlightArea.getGlobalVisibleRect(rect);
                                            highlightItem(rect);
                                            groundUnitHighlightArea.setVisibility(View.GONE);
                                        }, 100);
                                        groundUnit.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    }
                                });
                        Guideline guideline = Map3DActivity.instance.findViewById(R.id.topGuideline);
                        // Moves the top guideline back to 0 after cases 6 and 7 set it to 55%.
                        guideline.setGuidelinePercent(0);
                        textDude.setText(GameEngineController.getString(R.string.tutorial_message_eight));
                        next.setVisibility(View.VISIBLE);
                        if(!isPauseTutorial) {
                            Map3DActivity.instance.updateIconDetachment(TypeObjects.TANK_3D);
                            Map3DActivity.instance.updateIconEffect(Effect.ATTACK, TypeObjects.BTR_3D);
                            Map3DActivity.instance.setNameUnit(TypeObjects.TANK_3D);
                            Map3DActivity.instance.showSelectedBlock();
                            Map3DActivity.instance.showRightPanel();
                            Map3DActivity.instance.showEffectPanel();
                        } else{
                            isPauseTutorial = false;
                        }
                        Map3DActivity.instance.hideTopPanel();
                    }
                });
                UserSettingsController.saveStep3DTutorial(step);
                break;
            }
            case 9: {
                // Disables any step-8 listener that is still attached, so only the turn button
                // below can advance.
                isNextStep = false;
                GameEngineController.runOnUiThread(()-> {
                    final View highlightArea = Map3DActivity.instance.getRightPanelHighlightArea();
                    final Rect rect = new Rect();

                    // After a pause, the highlight is measured only after the next layout pass
                    // plus 50 ms, and only if the overlay still exists. Otherwise the area is
                    // measured straight away.
                    if (isPauseTutorial) {
                        highlightArea.getViewTreeObserver()
                                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        TimerController.postMainDelayed(() -> {
                                            if (circleOverlayView != null) {
                                                highlightArea.getGlobalVisibleRect(rect);
                                                highlightOnlyItem(rect);
                                            }
                                        }, 50);

                                        highlightArea.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    }
                                });
                    } else {
                        // highlightOnlyItem clears the previous step's highlight before drawing
                        // this one.
                        highlightArea.getGlobalVisibleRect(rect);
                        highlightOnlyItem(rect);
                    }

                    if (gameController.selectedDetachments != null
                            && gameController.selectedDetachments.getCellDetachment().getGround() == TypeObjects.TREE_3D) {
                        gameController.selectedDetachments.setEffect(Effect.SPY);
                        gameController.selectedDetachments.setEffectSpy(true);
                    }
                    if(!isPauseTutorial) {
                        Map3DActivity.instance.showRightPanel();
                        Map3DActivity.instance.hideSelectedBlock();
                        Map3DActivity.instance.hideEffectPanel();
                        if(gameController.selectedDetachments != null && gameController.selectedDetachments.getEffect() != Effect.NONE){
                            Map3DActivity.instance.updateIconEffect(gameController.selectedDetachments.getEffect(),
                                    gameController.selectedDetachments.getInfo().get(0).getTypeObjects());
                        }
                    } else{
                        isPauseTutorial = false;
                    }
                    // The turn button advances only while the step is exactly 9, so later taps do
                    // not move the tutorial past 10.
                    Map3DActivity.instance.turnPlayer.setOnClickListener(new OnOneClickListener() {
                        @Override
                        public void onOneClick(View v) {
                            if (step == 9) {
                                SoundEffectsUtils.clickPlayer();
                                incStep();
                            }
                        }
                    });
                    textDude.setText(GameEngineController.getString(R.string.tutorial_message_nine));
                });
                UserSettingsController.saveStep3DTutorial(step);
                break;
            }
            case 10: {
                // Last step. Next and the overlay are hidden, leaving Close, which from step 10
                // ends the tutorial without asking for confirmation.
                if (fourSecondDead != null) {
                    fourSecondDead.cancel();
                }
                fourSecondDead = null;
                gameController.unSelectedCell();

                GameEngineController.runOnUiThread(() -> {
                    close.requestFocus();
                    if (gameController.selectedDetachments != null && gameController.selectedDetachments.getCellDetachment().getGround() == TypeObjects.TREE_3D) {
                        gameController.selectedDetachments.setEffect(Effect.SPY);
                        gameController.selectedDetachments.setEffectSpy(true);
                        Map3DActivity.instance.updateIconEffect(gameController.selectedDetachments.getEffect(), gameController.selectedDetachments.getTypeObjects());
                    }
                    if(textDude != null) {
                        textDude.setText(GameEngineController.getString(R.string.tutorial_message_ten));
                    }
                    if(next != null) {
                        next.setVisibility(View.GONE);
                    }
                    if(circleOverlayView != null) {
                        circleOverlayView.setVisibility(View.INVISIBLE);
                    }
                    Map3DActivity.instance.hideTopPanel();
                    Map3DActivity.instance.hideSelectedBlock();
                    Map3DActivity.instance.showRightPanel();
                    Map3DActivity.instance.hideEffectPanel();
                });
                // Brings back the user detachment on the libGDX thread. endTutorial may call
                // backHideUserDetachment again.
                Gdx.app.postRunnable(() -> gameController.backHideUserDetachment());
                UserSettingsController.saveStep3DTutorial(step);
                // The empty time icon is set only when GameController reports that the player is
                // not attacking.
                if(!GameController.ourInstance().isPlayerAttack) {
                    Map3DActivity.instance.setEmptyTimeIcon();
                }
            }
        }
    }

    /**
     * Shifts the rectangle into overlay coordinates for the camera cutout padding, makes it the
     * single tap target, and draws it over whatever the overlay already shows.
     */
    private void highlightItem(Rect rect) {
        Rect fixedRect = InteractiveController.fixRectCoordinatesAfterCameraCutoutPaddingAdded(circleOverlayView.getContext(), rect);
        this.clickableRect.clear();
        this.clickableRect.add(fixedRect);
        circleOverlayView.drawRectangleForRect(fixedRect);
    }

    /**
     * Same as highlightItem, except that the overlay is cleared first, so only this rectangle
     * stays visible.
     */
    private void highlightOnlyItem(Rect rect) {
        Rect fixedRect = InteractiveController.fixRectCoordinatesAfterCameraCutoutPaddingAdded(circleOverlayView.getContext(), rect);
        this.clickableRect.clear();
        this.clickableRect.add(fixedRect);
        circleOverlayView.clear();
        circleOverlayView.drawRectangleForRect(fixedRect);
    }

    // Oscillates alpha between 0 and 1, rescheduling itself every frame
    final Runnable animSelectedHP = new Runnable() {
        @Override
        public void run() {
            // Alpha moves by 0.1 on each 100 ms run. Starting at 1, it reaches about 0 after ten
            // runs and then climbs back, so one full cycle takes about 2 seconds. Float rounding
            // can leave it slightly past 0 or 1 at a turn.
            if (!greenUp) {
                alpha -= 0.1f;
                if (alpha <= 0) {
                    greenUp = true;
                }
            } else {
                alpha += 0.1f;
                if (alpha >= 1) {
                    greenUp = false;
                }
            }
            TimerController.postDelayed(this, GREEN_ANIMATION_FRAME_TIME);
        }
    };

    /**
     * Truncates the touch point to whole pixels and advances once for each stored rectangle that
     * contains it. The list holds at most one rectangle, so one call advances at most one step.
     * The point must be in the same screen space as the cutout-adjusted rectangles.
     */
    public void findClickRect(float x, float y){
        if (clickableRect != null){
            for (int i = 0; i < clickableRect.size(); i++) {
                if (clickableRect.get(i).contains((int) x, (int) y)){
                    SoundEffectsUtils.clickPlayer();
                    incStep();
                }
            }
        }
    }

    /**
     * Only drops the static reference. The next ourInstance call builds a new controller with a
     * freshly loaded step.
     */
    @Override
    public void dispose() {
        interactiveController = null;
    }

    /**
     * The flag changes at once, while the visibility change is posted. Before createDialog has
     * bound the dialog view, only the flag changes.
     */
    public void hideDialog() {
        isTutorialStart = false;
        if(baseDialog != null) {
            GameEngineController.runOnUiThread(() -> baseDialog.setVisibility(View.GONE));
        }
    }

    /**
     * Mirrors hideDialog: the flag is set at once and showing the view is posted, and only if it
     * has been bound.
     */
    public void visibleDialog() {
        isTutorialStart = true;
        if(baseDialog != null) {
            GameEngineController.runOnUiThread(() -> baseDialog.setVisibility(View.VISIBLE));
        }
    }
}
