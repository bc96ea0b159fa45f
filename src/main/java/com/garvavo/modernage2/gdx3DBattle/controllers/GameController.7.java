package com.garvavo.modernage2.gdx3DBattle.controllers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.garvavo.modernage2.controllers.UserSettingsController;
import com.garvavo.modernage2.gdx3DBattle.enums.Act;
import com.garvavo.modernage2.gdx3DBattle.enums.Effect;
import com.garvavo.modernage2.gdx3DBattle.enums.Side;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.helper.KeyValueClass;
import com.garvavo.modernage2.gdx3DBattle.interfaces.BulletInitComplete;
import com.garvavo.modernage2.gdx3DBattle.model.Cell;
import com.garvavo.modernage2.gdx3DBattle.model.Detachment;
import com.garvavo.modernage2.gdx3DBattle.model.EffectsData;
import com.garvavo.modernage2.gdx3DBattle.model.InstancedInfo;
import com.garvavo.modernage2.utils.KievanLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Battle screen controller. It owns one controller per unit type and drives the bot's turn:
 * choosing a detachment, finding its path and handing it to letsGoBotDetachment.
 */
public class GameController
        implements Screen, GestureDetector.GestureListener, BulletInitComplete {

    /**
     * Keyed by unit type and used by add/removeSelectedDetachment to reach each type's selection
     * list.
     */
    public final HashMap<TypeObjects, BaseUnitsController> baseUnits = new HashMap<>();

    public InfantrymanController infantrymanController;
    public CannonController cannonController;
    public TankController tankController;
    public BtrController btrController;

    public SubmarineController submarineController;
    public WarshipController warshipController;

    public AircraftController aircraftController;
    public HelicopterController helicopterController;
    public BomberController bomberController;
    public WorldModelsController worldModelsController;
    public CellController cellController;

    private Cell cell;
    private ArrayList<Cell> treeCollections;
    public Detachment selectedDetachments;

    /**
     * -1 means no remembered bot target.
     */
    public int indexTargetDetachment = -1;
    /**
     * 1 while findAndKill drives the bot, 0 for the random queueAttackBot.
     */
    public int currentBehavior = 0;

    private ExecutorService threadpool;
    private Future<KeyValueClass> futureTask;
    /**
     * When true, player spy detachments are kept in the target lists built here.
     */
    private boolean SkipSpiesDetachmentsUser = false;

    public void findAndKill() {

        // findAndKill marks this mode with 1 before any work, so the value is set even on early
        // returns.
        currentBehavior = 1;
        setMovingUnits(true);

        if (treeCollections != null) {
            treeCollections.clear();
        }

        // treeCollections was emptied just above, so this return can only fire if
        // getTreeCollections() fills it again.
        if (getTreeCollections() != null && !treeCollections.isEmpty()) {
            return;
        }

        // If the tree data cannot be built, the bot falls back to the random attack order in
        // queueAttackBot.
        if (!initTreeCollections()) {
            queueAttackBot();
            return;
        }

        // An empty tree returns without passing the turn, unlike the empty-list cases below.
        if (getTreeCollections().isEmpty()) {
            return;
        }

        // Despite its name, this list holds BOT detachments: those with steps left (countStep > 0)
        // that are allowed to act.
        CopyOnWriteArrayList<Detachment> listUser = new CopyOnWriteArrayList<>();

        if (null != helicopterController.baseCollections.get(Side.BOT)) {
            for (Detachment detachment : helicopterController.baseCollections.get(Side.BOT)) {
                if (detachment.getCountStep() <= 0 || !detachment.isAllowed()) {
                    continue;
                }
                listUser.add(detachment);
            }
        }

        if (null != bomberController.baseCollections.get(Side.BOT)) {
            for (Detachment detachment : bomberController.baseCollections.get(Side.BOT)) {
                // For bombers and aircraft a DEAD detachment is skipped as well, because it can
                // still be in the collection.
                if (detachment.getCountStep() <= 0 || !detachment.isAllowed()
                        || detachment.getAct() == Act.DEAD) {
                    continue;
                }
                listUser.add(detachment);
            }
        }

        if (null != aircraftController.baseCollections.get(Side.BOT)) {
            for (Detachment detachment : aircraftController.baseCollections.get(Side.BOT)) {
                if (detachment.getCountStep() <= 0 || !detachment.isAllowed()
                        || detachment.getAct() == Act.DEAD) {
                    continue;
                }
                listUser.add(detachment);
            }
        }

        if (null != infantrymanController.baseCollections.get(Side.BOT)) {
            for (Detachment detachment : infantrymanController.baseCollections.get(Side.BOT)) {
                if (detachment.getCountStep() <= 0 || !detachment.isAllowed()) {
                    continue;
                }
                listUser.add(detachment);
            }
        }

        if (null != cannonController.baseCollections.get(Side.BOT)) {
            for (Detachment detachment : cannonController.baseCollections.get(Side.BOT)) {
                if (detachment.getCountStep() <= 0 || !detachment.isAllowed()) {
                    continue;
                }
                listUser.add(detachment);
            }
        }

        if (null != btrController.baseCollections.get(Side.BOT)) {
            for (Detachment detachment : btrController.baseCollections.get(Side.BOT)) {
                if (detachment.getCountStep() <= 0 || !detachment.isAllowed()) {
                    continue;
                }
                listUser.add(detachment);
            }
        }

        if (null != tankController.baseCollections.get(Side.BOT)) {
            for (Detachment detachment : tankController.baseCollections.get(Side.BOT)) {
                if (detachment.getCountStep() <= 0 || !detachment.isAllowed()) {
                    continue;
                }
                listUser.add(detachment);
            }
        }

        if (null != warshipController.baseCollections.get(Side.BOT)) {
            for (Detachment detachment : warshipController.baseCollections.get(Side.BOT)) {
                if (detachment.getCountStep() <= 0 || !detachment.isAllowed()) {
                    continue;
                }
                listUser.add(detachment);
            }
        }

        if (null != submarineController.baseCollections.get(Side.BOT)) {
            for (Detachment detachment : submarineController.baseCollections.get(Side.BOT)) {
                if (detachment.getCountStep() <= 0 || !detachment.isAllowed()) {
                    continue;
                }
                listUser.add(detachment);
            }
        }

        // No bot detachment can act, so the turn goes back to the player.
        if (listUser.isEmpty()) {
            passingTheTurnToThePlayer();
            return;
        }

        KeyValueClass kvc = findPathTreeMassive(listUser, treeCollections);

        if (kvc.getValue().isEmpty()) {
            passingTheTurnToThePlayer();
            return;
        }

        // The chosen detachment is selected and moved on the render thread. kvc's key is a
        // detachment index resolved through getDetachmentByIndex.
        Gdx.app.postRunnable(() -> {
            selectedDetachments = getDetachmentByIndex(kvc.getKey());
            selectedDetachments.addBones();
            cellController.setSelectedCell(selectedDetachments.getCellDetachment());
            letsGoBotDetachment(selectedDetachments, kvc);
        });
    }

    /**
     * Returns true when every player detachment is a spy. A player with no detachments, or with
     * missing collections, also gets true.
     */
    public boolean isAllDetachmentsUserSpy() {

        if (null != infantrymanController.baseCollections.get(Side.PLAYER)) {
            for (Detachment detachment : infantrymanController.baseCollections.get(Side.PLAYER)) {
                if (detachment.getEffect() != Effect.SPY) {
                    return false;
                }
            }
        }

        if (null != cannonController.baseCollections.get(Side.PLAYER)) {
            for (Detachment detachment : cannonController.baseCollections.get(Side.PLAYER)) {
                if (detachment.getEffect() != Effect.SPY) {
                    return false;
                }
            }
        }

        if (null != btrController.baseCollections.get(Side.PLAYER)) {
            for (Detachment detachment : btrController.baseCollections.get(Side.PLAYER)) {
                if (detachment.getEffect() != Effect.SPY) {
                    return false;
                }
            }
        }

        if (null != bomberController.baseCollections.get(Side.PLAYER)) {
            for (Detachment detachment : bomberController.baseCollections.get(Side.PLAYER)) {
                // Dead bombers, aircraft and helicopters do not count against the all-spy result.
                // Other types are checked regardless of Act.
                if (detachment.getEffect() != Effect.SPY && detachment.getAct() != Act.DEAD) {
                    return false;
                }
            }
        }

        if (null != aircraftController.baseCollections.get(Side.PLAYER)) {
            for (Detachment detachment : aircraftController.baseCollections.get(Side.PLAYER)) {
                if (detachment.getEffect() != Effect.SPY && detachment.getAct() != Act.DEAD) {
                    return false;
                }
            }
        }

        if (null != helicopterController.baseCollections.get(Side.PLAYER)) {
            for (Detachment detachment : helicopterController.baseCollections.get(Side.PLAYER)) {
                if (detachment.getEffect() != Effect.SPY && detachment.getAct() != Act.DEAD) {
                    return false;
                }
            }
        }


        if (null != submarineController.baseCollections.get(Side.PLAYER)) {
            for (Detachment detachment : submarineController.baseCollections.get(Side.PLAYER)) {
                if (detachment.getEffect() != Effect.SPY) {
                    return false;
                }
            }
        }

        if (null != tankController.baseCollections.get(Side.PLAYER)) {
            for (Detachment detachment : tankController.baseCollections.get(Side.PLAYER)) {
                if (detachment.getEffect() != Effect.SPY) {
                    return false;
                }
            }
        }

        return true;
    }

    public void removeSelectedDetachment(TypeObjects typeObjects, Detachment selectedDetachments) {
        BaseUnitsController baseUnitsController = baseUnits.get(typeObjects);
        // Types with no registered controller are ignored.
        if (baseUnitsController != null) {
            baseUnitsController.selectedDetachment.remove(selectedDetachments);
        }

    }

    public void addSelectedDetachment(TypeObjects typeObjects, Detachment selectedDetachments) {
        BaseUnitsController baseUnitsController = baseUnits.get(typeObjects);
        // The contains check keeps the same detachment from being listed twice in a controller's
        // selection.
        if (baseUnitsController != null && !baseUnitsController.selectedDetachment.contains(selectedDetachments)) {
            baseUnitsController.selectedDetachment.add(selectedDetachments);
        }

    }

    public void setTreeCellUnChecked() {
        // Both the grid cell at that column/row and the tree's own Cell are unchecked, since they
        // can be separate objects.
        for (EffectsData effectsData : worldModelsController.getEffectsData()) {
            for (Cell cellCePort : effectsData.getMassiveTree()) {
                cellController.getCells()[cellCePort.getColumn()][cellCePort.getRow()].setChecked(false);
                cellCePort.setChecked(false);
            }
        }
    }

    public void queueAttackBot() {
        // The random-queue mode marks itself with 0 before any work.
        currentBehavior = 0;

        setMovingUnits(true);

        CopyOnWriteArrayList<Detachment> listUser = new CopyOnWriteArrayList<>();
        CopyOnWriteArrayList<Detachment> listBot = new CopyOnWriteArrayList<>();

        setToNullSelectedCell();

        // Detachments are sorted by their own getSide(), not by the map key. Every entry of each
        // controller map is walked.
        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : tankController.baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                if (detachment.getSide() == Side.PLAYER) {
                    // The condition reduces to "SkipSpiesDetachmentsUser || effect != SPY". With
                    // the flag false, player spies are left out as targets. With it true, every
                    // player detachment is kept, spies included.
                    if (detachment.getEffect() != Effect.SPY && !SkipSpiesDetachmentsUser
                            || SkipSpiesDetachmentsUser)
                        listUser.add(detachment);
                }

                if (detachment.getSide() == Side.BOT) {
                    if (detachment.getCountStep() <= 0 || !detachment.isAllowed()) {
                        continue;
                    }
                    // A bot detachment is skipped when its first InstancedInfo is DEAD. This
                    // assumes getInfo() is never empty for these unit types.
                    if (((InstancedInfo) detachment.getInfo().get(0)).getAct() == Act.DEAD) {
                        continue;
                    }
                    listBot.add(detachment);
                }
            }
        }

        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : helicopterController.baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                if (detachment.getSide() == Side.PLAYER) {
                    if (detachment.getEffect() != Effect.SPY && !SkipSpiesDetachmentsUser || SkipSpiesDetachmentsUser) {
                        if (detachment.getAct() != Act.DEAD)
                            listUser.add(detachment);
                    }
                }

                if (detachment.getSide() == Side.BOT) {
                    if (detachment.getAct() == Act.DEAD) {
                        continue;
                    }
                    if (detachment.getCountStep() <= 0 || !detachment.isAllowed()) {
                        continue;
                    }
                    if (((InstancedInfo) detachment.getInfo().get(0)).getAct() == Act.DEAD) {
                        continue;
                    }
                    listBot.add(detachment);
                }
            }
        }

        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : cannonController.baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                if (detachment.getSide() == Side.PLAYER) {

                    if (detachment.getEffect() != Effect.SPY && !SkipSpiesDetachmentsUser || SkipSpiesDetachmentsUser)
                        listUser.add(detachment);
                }

                if (detachment.getSide() == Side.BOT) {
                    if (detachment.getCountStep() <= 0 || !detachment.isAllowed()) {
                        continue;
                    }
                    if (((InstancedInfo) detachment.getInfo().get(0)).getAct() == Act.DEAD) {
                        continue;
                    }
                    listBot.add(detachment);
                }
            }
        }

        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : btrController.baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                if (detachment.getSide() == Side.PLAYER) {
                    if (detachment.getEffect() != Effect.SPY && !SkipSpiesDetachmentsUser ||
                            SkipSpiesDetachmentsUser)
                        listUser.add(detachment);
                }

                if (detachment.getSide() == Side.BOT) {
                    if (detachment.getCountStep() <= 0 || !detachment.isAllowed()) {
                        continue;
                    }
                    if (((InstancedInfo) detachment.getInfo().get(0)).getAct() == Act.DEAD) {
                        continue;
                    }
                    listBot.add(detachment);
                }
            }
        }

        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : infantrymanController.baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                if (detachment.getSide() == Side.PLAYER) {
                    if (detachment.getEffect() != Effect.SPY && !SkipSpiesDetachmentsUser ||
                            SkipSpiesDetachmentsUser)
                        listUser.add(detachment);
                }

                if (detachment.getSide() == Side.BOT) {
                    if (detachment.getCountStep() <= 0 || !detachment.isAllowed()) {
                        continue;
                    }
                    if (((InstancedInfo) detachment.getInfo().get(0)).getAct() == Act.DEAD) {
                        continue;
                    }
                    listBot.add(detachment);
                }
            }
        }

        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : warshipController.baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                if (detachment.getSide() == Side.PLAYER) {
                    // Player warships and submarines are always added as targets, with no spy or
                    // DEAD filter.
                    listUser.add(detachment);
                }

                if (detachment.getSide() == Side.BOT) {
                    if (detachment.getCountStep() <= 0 || !detachment.isAllowed()) {
                        continue;
                    }
                    if (((InstancedInfo) detachment.getInfo().get(0)).getAct() == Act.DEAD) {
                        continue;
                    }
                    listBot.add(detachment);
                }
            }
        }

        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : submarineController.baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                if (detachment.getSide() == Side.PLAYER) {
                    listUser.add(detachment);
                }

                if (detachment.getSide() == Side.BOT) {
                    if (detachment.getCountStep() <= 0 || !detachment.isAllowed()) {
                        continue;
                    }
                    if (((InstancedInfo) detachment.getInfo().get(0)).getAct() == Act.DEAD) {
                        continue;
                    }
                    listBot.add(detachment);
                }
            }
        }

        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : bomberController.baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                if (detachment.getSide() == Side.PLAYER) {
                    // Player bombers and aircraft skip only DEAD ones. The spy filter is not
                    // applied here.
                    if (detachment.getAct() == Act.DEAD)
                        continue;
                    listUser.add(detachment);
                }

                if (detachment.getSide() == Side.BOT) {
                    // Bot bombers and aircraft check the detachment's own Act instead of its first
                    // InstancedInfo.
                    if (detachment.getAct() == Act.DEAD) {
                        continue;
                    }
                    if (detachment.getCountStep() <= 0 || !detachment.isAllowed()) {
                        continue;
                    }
                    listBot.add(detachment);
                }
            }
        }

        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : aircraftController.baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                if (detachment.getSide() == Side.PLAYER) {
                    if (detachment.getAct() == Act.DEAD)
                        continue;
                    listUser.add(detachment);
                }

                if (detachment.getSide() == Side.BOT) {
                    if (detachment.getAct() == Act.DEAD) {
                        continue;
                    }
                    if (detachment.getCountStep() <= 0 || !detachment.isAllowed()) {
                        continue;
                    }
                    listBot.add(detachment);
                }
            }
        }

        if (listBot.isEmpty()) {
            passingTheTurnToThePlayer();
            return;
        }

        // MathUtils.random includes both bounds, so for 3 bots this picks 0, 1 or 2. The empty
        // check above keeps the upper bound from reaching -1.
        int rand = MathUtils.random(0, listBot.size() - 1);
        Detachment selectedDetachment = listBot.get(rand);

        // Drop a remembered target that no longer exists
        if (indexTargetDetachment != -1) {
            Detachment detachment = getDetachmentByIndex(indexTargetDetachment);
            if (null == detachment) {
                indexTargetDetachment = -1;
                // The reset is also written to user settings so the dropped target is not restored
                // later.
                UserSettingsController.setTargetBot(-1);
            }
        }

        threadpool = Executors.newCachedThreadPool();
        // The path search runs on a fresh cached pool so the render thread is not blocked. The
        // pool and future stay in fields until asyncFindDone collects the result and clears them.
        futureTask = threadpool.submit(() -> findPathForRandSelectedDetachmentBotAndReturnDetachmentAndPath(
                selectedDetachment, listBot, listUser, false, false));

    }

    /**
     * Sets or clears the spy effect on every player aircraft. It does nothing if the controller,
     * its map or the PLAYER list is missing.
     */
    private void setHideAircraftForInfantrymanBot(boolean hideAircraft) {
        if (null == aircraftController
                || null == aircraftController.baseCollections
                || null == aircraftController.baseCollections.get(Side.PLAYER))
            return;

        for (Detachment detachment : aircraftController.baseCollections.get(Side.PLAYER)) {
            detachment.setEffectSpy(hideAircraft);
        }
    }

    private void asyncFindDone() {
        try {
            // get() blocks until the background search finishes. The pool is shut down and both
            // fields are nulled only after a result arrives.
            KeyValueClass kvc = futureTask.get();
            threadpool.shutdown();
            threadpool = null;
            futureTask = null;
            // A null result does nothing: no turn pass and no move.
            if (null != kvc) {
                // Player aircraft get their spy effect cleared once the search result is in.
                setHideAircraftForInfantrymanBot(false);
                // An empty path passes the turn only when no allowed bot detachment is left.
                // Otherwise this method leaves the turn as it is.
                if (kvc.getValue().isEmpty()) {
                    if (!isBotDetachmentAllowedLeft()) {
                        passingTheTurnToThePlayer();
                        return;
                    }
                }
                if (!kvc.getValue().isEmpty()) {
                    // Relies on selectedDetachments already holding the detachment the search
                    // returned the path for.
                    selectedDetachments.addBones();
                    cellController.setSelectedCell(selectedDetachments.getCellDetachment());
                    letsGoBotDetachment(selectedDetachments, kvc);
                }
            }
        } catch (Exception e) {
            KievanLog.error(e.getMessage() + "    asyncFindDone");
            e.printStackTrace();
        }
    }

    /**
     * Appends player detachments to the given list without clearing it. Warships are always added,
     * bombers skip DEAD ones, and the rest follow the SkipSpiesDetachmentsUser spy rule.
     */
    private void addUserDetachments(CopyOnWriteArrayList<Detachment> listUser) {
        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : warshipController.baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                if (detachment.getSide() == Side.PLAYER) {
                    listUser.add(detachment);
                }
            }
        }

        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : tankController.baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                if (detachment.getSide() == Side.PLAYER) {
                    if (detachment.getEffect() != Effect.SPY && !SkipSpiesDetachmentsUser
                            || SkipSpiesDetachmentsUser)
                        listUser.add(detachment);
                }
            }
        }

        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : bomberController.baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                if (detachment.getSide() == Side.PLAYER) {
                    if (detachment.getAct() != Act.DEAD) {
                        if (detachment.getEffect() != Effect.SPY && !SkipSpiesDetachmentsUser
                                || SkipSpiesDetachmentsUser)
                            listUser.add(detachment);
                    }
                }
            }
        }

        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : cannonController.baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                if (detachment.getSide() == Side.PLAYER) {

                    if (detachment.getEffect() != Effect.SPY && !SkipSpiesDetachmentsUser
                            || SkipSpiesDetachmentsUser)
                        listUser.add(detachment);
                }
            }
        }

        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : btrController.baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                if (detachment.getSide() == Side.PLAYER) {

                    if (detachment.getEffect() != Effect.SPY && !SkipSpiesDetachmentsUser
                            || SkipSpiesDetachmentsUser)
                        listUser.add(detachment);
                }
            }
        }

        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : infantrymanController.baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                if (detachment.getSide() == Side.PLAYER) {

                    if (detachment.getEffect() != Effect.SPY && !SkipSpiesDetachmentsUser
                            || SkipSpiesDetachmentsUser)
                        listUser.add(detachment);
                }
            }
        }


        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : submarineController.baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                if (detachment.getSide() == Side.PLAYER) {
                    if (detachment.getEffect() != Effect.SPY && !SkipSpiesDetachmentsUser
                            || SkipSpiesDetachmentsUser)
                        listUser.add(detachment);
                }
            }
        }

        for (Map.Entry<Side, CopyOnWriteArrayList<Detachment>> entry : aircraftController.baseCollections.entrySet()) {
            for (Detachment detachment : entry.getValue()) {
                if (detachment.getSide() == Side.PLAYER) {
                    if (detachment.getEffect() != Effect.SPY && !SkipSpiesDetachmentsUser
                            || SkipSpiesDetachmentsUser)
                        listUser.add(detachment);
                }
            }
        }
    }


}
