package com.garvavo.modernage2.gdx3DBattle.controllers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.utils.Timer;
import com.garvavo.modernage2.activities.Map3DActivity;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.UserSettingsController;
import com.garvavo.modernage2.gdx3DBattle.enums.Act;
import com.garvavo.modernage2.gdx3DBattle.enums.Effect;
import com.garvavo.modernage2.gdx3DBattle.enums.Side;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.helper.RenderWound;
import com.garvavo.modernage2.gdx3DBattle.interfaces.BulletInitComplete;
import com.garvavo.modernage2.gdx3DBattle.model.Cell;
import com.garvavo.modernage2.gdx3DBattle.model.Detachment;
import com.garvavo.modernage2.gdx3DBattle.model.WoundObject;
import com.garvavo.modernage2.interfaces.IMassiveAttack;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the turn order between PLAYER and BOT over all unit controllers in baseUnits. Most turn
 * changes are deferred through libGDX Timer tasks and UI-thread posts that re-check state when
 * they run.
 */
public class GameController implements Screen, GestureDetector.GestureListener, BulletInitComplete {

    private RenderWound renderWound;
    public WorldModelsController worldModelsController;
    public CloudBorderController cloudBorderController;
    public InfantrymanController infantrymanController;
    public WarshipController warshipController;
    public CellController cellController;
    public Interactive3DController interactiveController;
    public MassiveAttackController massiveAttackController;

    /*
    * Storage all classes what is control models.
    * */
    public final HashMap<TypeObjects, BaseUnitsController> baseUnits = new HashMap<>();

    /**
     * Pending delayed bot move scheduled by resumeGame, or null when none is pending.
     */
    private Timer.Task botTimer;

    public boolean dialogMilitary;

    public boolean isExplosion = false;
    private boolean isSmoke;
    private boolean isMovingUnits = false;
    public boolean isPause, isCallBot;
    public boolean isQueuePlayer = true;
    private boolean isFire = false;
    public boolean isBoatAlone = true;
    public boolean isEndGame = false;
    public IMassiveAttack iMassiveAttack;
    private Detachment tDetachmentBot;
    /**
     * Used as a flag: damage after a pause is applied only when it equals 1.
     */
    public int isCalcDamage;
    public boolean isTakeTheTurn;
    public Detachment selectedDetachments;
    public CloseGridController closeGridController;

    public void passingTheTurnToTheBot() {

        isQueuePlayer = false;
        isTakeTheTurn = true;

        // Bot steps are added and the queue is stored before the UI is changed, so a restore sees
        // the bot's turn.
        addSteps(Side.BOT);
        UserSettingsController.setQueue(isQueuePlayer);


        massiveAttackController.getOnMassiveAttackListener().disabledUIMassiveButtons();
        massiveAttackController.getOnMassiveAttackListener().stopMassiveAttackAnimation();
        // Moving is turned off while the selection is cleared, then turned on for the bot's turn.
        setMovingUnits(false);
        setToNullSelectedCell();
        setMovingUnits(true);

        GameEngineController.runOnUiThread(() -> {
            if (Map3DActivity.instance != null) {
                if (UserSettingsController.getButtonPressStart()) {
                    Map3DActivity.instance.startAnimation();
                    Map3DActivity.instance.setEmptyTimeIcon();
                    Map3DActivity.instance.disabledTurnButton();
                }
            }
        });
    }

    public void addSteps(Side side) {
        for (BaseUnitsController bot : baseUnits.values()) {
            bot.addSteps(side);
        }
    }

    public void unSelectedCell() {
        // While units are moving and the interactive step is -1, the current selection is kept.
        if (isMovingUnits && interactiveController.getStep() == -1)return;
        cloudBorderController.setVisibleCircle(false);
        if (closeGridController != null) {
            closeGridController.setVisibleBorder(false);
            closeGridController.removeAllSwordsPicture();
        }
        GameEngineController.runOnUiThread(() -> {
            if (Map3DActivity.instance != null) {
                // Pause and end-game are checked when the UI task runs, not when it is posted.
                if (isPause || isEndGame) return;
                Map3DActivity.instance.hideSelectedBlock();
                Map3DActivity.instance.hideEffectPanel();
                // The turn button comes back only when no controller has a selected detachment.
                if (isActive() == 0) {
                    Map3DActivity.instance.enabledTurnButton();
                    resetMassiveAttack();
                }
            }
        });
    }

    public void removeBones() {
        if (selectedDetachments != null && selectedDetachments.getSide() == Side.PLAYER) {
            if (cellController.getSelectedCell() == null) return;
            selectedDetachments.removeBones(true);
        }
    }

    public void selectedCell(Cell cell, boolean isSword, boolean massiveAttack, boolean isGroupSelect) {
        selectedDetachments = getDetachmentByIndex(cell.getIndexDetachment());
        if (selectedDetachments != null ) {
            cellController.setSelectedCell(cell);
            if (selectedDetachments.getSide() == Side.PLAYER) {
                cloudBorderController.setVisibleCircle(true);

                // Sea units and bombers never show the close-combat border, whatever isSword says.
                if (TypeObjects.sea.contains(selectedDetachments.getTypeObjects())
                        || selectedDetachments.getTypeObjects() == TypeObjects.BOMBER_3D) {
                    closeGridController.setVisibleBorder(false);
                } else {
                    closeGridController.setVisibleBorder(isSword);
                }
                trnCircle(cell);
                if (isGroupSelect) {
                    Effect effect = selectedDetachments.getEffect();
                    TypeObjects typeObjects = selectedDetachments.getTypeObjects();

                    // Effect and type are captured before posting to the UI thread.
                    // selectedDetachments may change or become null before the lambda runs, so it
                    // is re-read and null-checked inside.
                    GameEngineController.runOnUiThread(() -> {
                        Map3DActivity.instance.enabledTurnButton();
                        SoundEffectsUtils.clickPlayer();
                        massiveAttackController.getOnMassiveAttackListener().enabledUIMassiveButtons();
                        Map3DActivity.instance.updateIconEffect(effect, typeObjects);
                        Map3DActivity.instance.setNameUnit(typeObjects);
                        Map3DActivity.instance.updateIconDetachment(typeObjects);
                        if (selectedDetachments != null) {
                            // The effect panel needs the detachment to still have non-bone models,
                            // plus one of: hill with infantry, tank or BTR; NOTHING ground with
                            // tank or BTR; tree with the SPY effect.
                            if (!selectedDetachments.getModelsNotBones().isEmpty() && (selectedDetachments
                                    .getCellDetachment().getGround() == TypeObjects.HILL_3D &&
                                    (selectedDetachments.getTypeObjects() == TypeObjects.INFANTRYMAN_3D
                                            || selectedDetachments.getTypeObjects() == TypeObjects.TANK_3D
                                            || selectedDetachments.getTypeObjects() == TypeObjects.BTR_3D) ||

                                    selectedDetachments.getCellDetachment().getGround() == TypeObjects.NOTHING_3D &&
                                            (selectedDetachments.getTypeObjects() == TypeObjects.TANK_3D
                                                    || selectedDetachments.getTypeObjects() == TypeObjects.BTR_3D)
                                    ||

                                    selectedDetachments.getCellDetachment().getGround() == TypeObjects.TREE_3D
                                            && effect == Effect.SPY
                            ))
                                Map3DActivity.instance.showEffectPanel();
                            else
                                Map3DActivity.instance.hideEffectPanel();
                        }

                    });
                    // Selecting a group moves the interactive tutorial from step 2 to step 3.
                    if (interactiveController.getStep() == 2)
                        interactiveController.incStep();
                }
            }
        } else {
            unSelectedCell();
        }
    }

    public void addWound(TypeObjects typeObjects, WoundObject woundObject) {
        renderWound.addWoundObject(woundObject);
    }

    public void stopGame() {
        isExplosion = false;
        isSmoke = false;
        isCallBot = false;
        tDetachmentBot = null;
        if (GameEngineController.getSave3DRepository() != null && GameEngineController.getSave3DRepository().isSavedWorld()) {
            // && binds tighter than ||, so this is (player's turn and units moving) OR tutorial
            // step 3.
            if (isQueuePlayer && isMovingUnits || interactiveController.getStep() == 3) {
                unSelectedCell();
                cellController.setSelectedCell(null);
            }
            if (isPause) {
                if (renderWound != null) renderWound.pause();
                if (interactiveController.getStep() == 3) {
                    if (interactiveController.hideUserDetachment) {
                        backHideUserDetachment();
                    } else if (infantrymanController.baseCollections.get(Side.BOT) != null && !infantrymanController.baseCollections.get(Side.BOT).isEmpty()) {
                        if (infantrymanController.baseCollections.get(Side.BOT).get(0).getAct() == Act.TEST) {
                            // In tutorial step 3, a bot detachment left in the TEST act is moved
                            // back to its start cell. The cell it stood on is marked empty with
                            // -1.
                            Cell tmp = infantrymanController.baseCollections.get(Side.BOT).get(0).getCellDetachment();
                            cellController.getCells()[tmp.getColumn()][tmp.getRow()].setIndexDetachment(-1);

                            infantrymanController.baseCollections.get(Side.BOT).get(0).setCellDetachment(
                                    cellController.getCells()[Shared.getInt("botStartColumn", -1)][Shared.getInt("botStartRow", -1)]);

                            infantrymanController.baseCollections.get(Side.BOT).get(0).getCellDetachment().setIndexDetachment(Shared.getInt("botIndex", -1));
                        }
                    }
                }
                dialogMilitary = false;
                cloudBorderController.dispose();

                for (BaseUnitsController bot : baseUnits.values()) {
                    bot.pause();
                    bot.toDefaultSpeed();
                }
                endMassiveAttack();
            }

        }
        if (isPause && worldModelsController != null) {
            worldModelsController.clearEffects();
            worldModelsController.cancelTimerForCheckedFPS();
        }
    }

    /*
     * return boolean - if any player detachment still has steps left.
     *
     * boatPassingTheMove - if none is left, pass the turn to the bot.
     * */

    public boolean isPlayerMovesLeft(boolean boatPassingTheMove) {
        for (BaseUnitsController bot : baseUnits.values()) {

            // Controllers with no collection or no PLAYER list are skipped. If every controller is
            // skipped, the result is false.
            if (bot.baseCollections == null || bot.baseCollections.get(Side.PLAYER) == null) continue;

            for (Detachment detachment : bot.baseCollections.get(Side.PLAYER)) {
                if (detachment.getCountStep() > 0) {
                    return true;
                }
            }
        }
        // Side effect: with the flag set, finding no steps ends the player's turn.
        if (boatPassingTheMove)
            passingTheTurnToTheBot();
        return false;
    }

    public void removeDetachment() {
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                if (ourInstance().isAllAnimationEnded() && ourInstance().isActive() == 0 && ourInstance().isQueuePlayer && !ourInstance().isLastDetachmentsBeforePassingTheMoveToTheBot()) {
                    ourInstance().setMovingUnits(false);

                    if (ourInstance().selectedDetachments != null) {
                        // Helicopters, bombers and sea units keep their selection after the reset.
                        if (ourInstance().selectedDetachments.getTypeObjects() != TypeObjects.HELICOPTER_3D &&
                                ourInstance().selectedDetachments.getTypeObjects() != TypeObjects.BOMBER_3D &&
                                !( TypeObjects.sea.contains(ourInstance().selectedDetachments.getTypeObjects())) ) {
                            ourInstance().setToNullSelectedCell();
                        }
                    }
                } else if(ourInstance().isQueuePlayer && !ourInstance().isLastDetachmentsBeforePassingTheMoveToTheBot()){
                    // Re-checks every 0.1 s while it is the player's turn and this is not the last
                    // detachment before the bot's turn. resetMassiveAttack runs on every check.
                    Timer.schedule(this, 0.1f);
                }
                resetMassiveAttack();
            }
        }, 0.1f);
    }

    /*
     *@return boolean - if any bot detachment still has steps left and is allowed to act.
     * */
    public boolean isBotDetachmentAllowedLeft() {
        for (BaseUnitsController botControllers : baseUnits.values()) {
            if (botControllers.baseCollections == null || botControllers.baseCollections.get(Side.BOT) == null)
                continue;
            for (Detachment detachment : botControllers.baseCollections.get(Side.BOT)) {
                if (detachment.getCountStep() > 0 && detachment.isAllowed()) return true;
            }
        }
        return false;
    }

    /*
     *  bot queue: moveBot runs after 1 second.
     *  player queue: if the player has no steps left, the turn passes to the bot and moveBot runs after 1 second.
     * */
    public void whoseMove() {
        KievanLog.battle3d(isAllAnimationEnded() + "    " +isActive() + "     " + isCallBot + "     GameController -> whoseMove1");
        // Continues only when the interactive step is -1 or isBoatAlone is set.
        if (interactiveController.getStep() != -1 && !isBoatAlone) return;
        if (!isQueuePlayer) {
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    KievanLog.battle3d(isAllAnimationEnded() + "    " +isActive() + "     " + isCallBot + "     GameController -> whoseMove");
                    // Conditions are checked again after the 1 s delay. If any fails, no retry is
                    // scheduled from here.
                    if (isAllAnimationEnded() && isActive() == 0 && !isPause && !dialogMilitary && !isCallBot) {
                        moveBot();
                    }
                }
            }, 1f);
        } else {
            // Passing true makes isPlayerMovesLeft hand the turn to the bot itself when no steps
            // are left.
            if (!isPlayerMovesLeft(true)) {
                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        if (isAllAnimationEnded() && isActive() == 0 && !isPause && !dialogMilitary && !isCallBot) {
                            moveBot();
                        }
                    }
                }, 1f);
            }
        }
    }

    public boolean isAllAnimationEnded() {
        for (BaseUnitsController bot : baseUnits.values()) {
            if (bot.countAnim > 0) return false;
        }
        return true;
    }

    public void setDefaultCountAnim() {
        for (BaseUnitsController bot : baseUnits.values()) {
            bot.countAnim = 0;
        }
    }

    /**
     * Total selected detachments across all controllers. 0 means nothing is acting, and the
     * callers use it as the idle test.
     */
    public int isActive() {
        int count = 0;
        for (BaseUnitsController bot : baseUnits.values()) {
            if (bot.baseCollections == null || bot.isSelectedDetachmentsIsEmpty())continue;

            count += bot.getSizeSelectedDetachments();
        }
        return count;
    }

    public void callBackAfterDamageAnimation() {
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                KievanLog.battle3d(isActive() + "     " + isAllAnimationEnded() + "        " + !isCallBot + "     GameController -> " +
                        "callBackAfterDamageAnimation" );
                if (isActive() == 0) {

                    GameEngineController.runOnUiThread(() -> {
                        if (Map3DActivity.instance != null) {
                            if(isQueuePlayer && isAllAnimationEnded()) Map3DActivity.instance.enabledTurnButton();
                        }
                    });

                    GameController gameController = GameController.ourInstance();
                    if (gameController == null) return;

                    if (gameController.isQueuePlayer) {
                        gameController.setMovingUnits(false);
                        setToNullSelectedCell();
                        resetMassiveAttack();
                    }
                    if (!gameController.isPause && gameController.isQueuePlayer && !gameController.isPlayerMovesLeft(false)) {
                        passingTheTurnToTheBot();
                    } else if (!gameController.isPause && !gameController.isQueuePlayer && !gameController.isBotDetachmentAllowedLeft()) {
                        passingTheTurnToThePlayer();
                    }
                    // Java's && binds tighter than ||, so this reads (not paused and bot's turn)
                    // OR player has no steps OR (no dialog, animations ended, bot not called, not
                    // paused, bot's turn). moveBot repeats its own guards, so an extra call here
                    // returns early.
                    if (!gameController.isPause && !gameController.isQueuePlayer || !gameController.isPlayerMovesLeft(false)
                            || !gameController.dialogMilitary && gameController.isAllAnimationEnded() && !gameController.isCallBot
                            && !gameController.isPause && !gameController.isQueuePlayer) {
                        gameController.moveBot();
                    }
                } else {
                    // Polls every 0.1 s until no controller has a selected detachment. Nothing
                    // stops the polling if that count never reaches zero.
                    Timer.schedule(this, 0.1f);
                }

            }
        }, 0.1f);
    }

    public void moveBot() {
        // Cancels any delayed bot move from resumeGame so the bot does not act twice.
        removeTask();
        KievanLog.battle3d(isActive() + "    " +!dialogMilitary  + "     " + !isCallBot + "     GameController -> moveBot");
        if (isActive() != 0 || dialogMilitary || isCallBot ) return;
        // isCallBot blocks a second moveBot while the bot is acting. It is cleared only in the
        // branches where the bot does not act; after findAndKill or queueAttackBot it stays true.
        isCallBot = true;

        // isTakeTheTurn lets the bot act on the turn just handed to it even when no bot detachment
        // reports allowed steps.
        if (isBotDetachmentAllowedLeft() || isTakeTheTurn) {
            // If every player detachment is a spy and no player boat is alive, the bot runs
            // findAndKill instead of its normal attack queue.
            if (isAllDetachmentsUserSpy() && !boatPlayerLive()) {
                findAndKill();
                return;
            }
            queueAttackBot();

        } else if (!isQueuePlayer) {
            isCallBot = false;
            passingTheTurnToThePlayer();
            setMovingUnits(false);

        } else {
            isCallBot = false;
        }
    }


    public float getmoveSpeed(TypeObjects typeObjects) {
        BaseUnitsController bot = baseUnits.get(typeObjects);
        // Any registered type gets the warship controller's speed. A type with no controller gets
        // 0.
        if (bot != null) return warshipController.moveSpeed;
        else return 0;
    }

    public void multiplySpeed() {
        // Speeds are reset first so that repeated calls do not compound the multiplier.
        toDefaultSpeed();
        for (BaseUnitsController bot : baseUnits.values()) {
            bot.multiplySpeed();
        }
    }

    public void toDefaultSpeed() {
        for (BaseUnitsController bot : baseUnits.values()) {
            bot.toDefaultSpeed();
        }
    }

    private boolean isLastUnitAndDead() {
        CopyOnWriteArrayList<Detachment> playerUnits = new CopyOnWriteArrayList<>(), botUnits = new CopyOnWriteArrayList<>();

        for (BaseUnitsController controllers : baseUnits.values()) {
            if (controllers.baseCollections.get(Side.BOT) != null && !controllers.baseCollections.get(Side.BOT).isEmpty()) {
                botUnits.addAll(controllers.baseCollections.get(Side.BOT));
            }
            if (controllers.baseCollections.get(Side.PLAYER) != null && !controllers.baseCollections.get(Side.PLAYER).isEmpty()) {
                playerUnits.addAll(controllers.baseCollections.get(Side.PLAYER));
            }
        }
        // True when either side has exactly one detachment left and it is DEAD. Summing over all
        // controllers means one side's total across every type.
        if (playerUnits.size() == 1 && playerUnits.get(0).getAct() == Act.DEAD) {
            return true;
        }
        if (botUnits.size() == 1 && botUnits.get(0).getAct() == Act.DEAD) {
            return true;
        }
        return false;
    }

    public void resumeGame() {
        // With a single dead last unit, only the pause flag and "isPassing" are reset.
        if (!isLastUnitAndDead()) {

            GameEngineController.enableClicks();

            if (UserSettingsController.is3DTutorialEnd() || isBoatAlone) {
                if (!isQueuePlayer) {
                    isTakeTheTurn = true;
                    setMovingUnits(true);
                    if (!Map3DActivity.instance.isAnimateRun() && !isQueuePlayer &&
                            UserSettingsController.getButtonPressStart()) {
                        GameEngineController.runOnUiThread(() -> {
                            Map3DActivity.instance.startAnimation();
                            Map3DActivity.instance.setEmptyTimeIcon();
                        });
                    }
                } else {
                    if (!isMovingUnits)
                    setMovingUnits(false);
                }

                // Returning from pause clears the bot tasks and resumes the controllers. A plain
                // resume instead re-checks whether the turn should pass.
                if (isPause) {
                    setToNullTaskBot();
                    isFire = false;
                    for (BaseUnitsController botControllers : baseUnits.values()) {
                        botControllers.resume();
                    }

                } else {
                    if (GameController.ourInstance().isQueuePlayer   && !GameController.ourInstance().isPlayerMovesLeft(false) && isActive() == 0) {
                        GameController.ourInstance().passingTheTurnToTheBot();
                    } else if (!GameController.ourInstance().isQueuePlayer  && !GameController.ourInstance().isBotDetachmentAllowedLeft() && isActive() == 0) {
                        GameController.ourInstance().passingTheTurnToThePlayer();
                    }
                }
                Gdx.graphics.setContinuousRendering(true);
                if (isPause) {
                    // After a pause the bot's move is delayed 2 s, with no further checks when it
                    // fires.
                    if (!isQueuePlayer && isActive() == 0 && !isEndGame) {
                        Timer.schedule(new Timer.Task() {
                            @Override
                            public void run() {
                                moveBot();
                            }
                        }, 2);
                    }
                } else {
                    if (!isQueuePlayer) {
                        // Controller timers are reset before the bot is started or rescheduled.
                        clearTimerBot();
                        if (!isCallBot && !dialogMilitary && !isQueuePlayer && isActive() == 0 && !isEndGame  && UserSettingsController.getButtonPressStart()) {
                            massiveAttackController.getOnMassiveAttackListener().disabledUIMassiveButtons();
                            moveBot();

                        } else if(UserSettingsController.getButtonPressStart()){
                            removeTask();
                            // Kept in botTimer so removeTask and moveBot can cancel it. It clears
                            // the field itself once it has run.
                            botTimer = new Timer.Task() {
                                @Override
                                public void run() {
                                    if(!isCallBot && !dialogMilitary && !isQueuePlayer && isActive() == 0 && !isEndGame){
                                        moveBot();
                                    }
                                    botTimer = null;
                                }
                            };
                            Timer.schedule(botTimer, 2);
                        }
                    }
                }
            }

            if (iMassiveAttack != null)
                iMassiveAttack.resume();
        }
        // Cleared last, because the branches above test isPause to tell a return from pause apart
        // from a plain resume.
        isPause = false;

        Shared.putBoolean("isPassing", false);
    }

    private void clearTimerBot() {
        for (BaseUnitsController botControllers : baseUnits.values()) {
            botControllers.resetTimer();
        }
    }

    public void removeTask() {
        if (botTimer != null)
            botTimer.cancel();
        botTimer = null;
    }
    
    public void checkAnimCount(Detachment tDetach) {
        // Detachments whose type has no controller are ignored.
        BaseUnitsController controller = baseUnits.get(tDetach.getTypeObjects());
        if (controller == null) return;
        // Aviation keeps its animation counter unless the game is paused.
        if ((controller.getType() == TypeObjects.HELICOPTER_3D ||
                controller.getType() == TypeObjects.BOMBER_3D)  &&
                !isPause)
            return;
        controller.countAnim = 0;
    }

    // Resets the animation counter of every controller.
    public void checkAnimCount() {
        for (BaseUnitsController controller : baseUnits.values()) {
            if (controller.countAnim == 0) continue;
            controller.countAnim = 0;
        }
    }

    public void setToNullTaskBot() {
        for (BaseUnitsController bot : baseUnits.values()) {
            bot.setToNull();
        }
    }
    
    public void calcDamageAfterPause(){
        
        // Collected before bot tasks, attackers and animation counters are reset. At most the
        // first two are passed on.
        ArrayList<Detachment> detachments = getSelectedDetachments();
        setToNullTaskBot();
        resetAttackersAndDefence();
        checkAnimCount();
        if (!detachments.isEmpty() && isCalcDamage == 1)
            callRemoveDetach(detachments.get(0), detachments.size() > 1 ? detachments.get(1) : null);

        detachments.clear();
    }
}
