/*
 * Stores the 3D battle scene in two tables. INSTANCED_INFO holds one row per unit with its side,
 * cell, act, effect and potential, and DATA holds that unit's position and rotation under the same
 * id. The static save methods and insertInstancedInfo write rows, and the query methods count
 * living units, sum potentials per unit type and test whether a side is down to one dead
 * detachment. initDetachmentsAfterSave rebuilds allDetachmentsInformation by grouping units by
 * type and then by detachment id. isSavedWorld decides whether init and the dead-detachment checks
 * use the saved data, and dispose and clearAllTable drop the in-memory map.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.gdx3DBattle.controllers.GameController;
import com.garvavo.modernage2.gdx3DBattle.enums.Act;
import com.garvavo.modernage2.gdx3DBattle.enums.Effect;
import com.garvavo.modernage2.gdx3DBattle.enums.Position;
import com.garvavo.modernage2.gdx3DBattle.enums.Side;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.model.InstancedInfo;
import com.garvavo.modernage2.utils.SaveStringDB;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.EnumMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Save3DRepository extends DatabaseRepositoryImpl implements Disposable {
    /**
     * Units grouped first by 3D type, then into one list per detachment. Each inner list is
     * created holding one unit, which findDetachment relies on. The map is null until
     * initDetachmentsAfterSave runs and again after dispose.
     */
    private EnumMap<TypeObjects, CopyOnWriteArrayList<CopyOnWriteArrayList<InstancedInfo>>> allDetachmentsInformation;
    /**
     * Set by isWorldSave or setSavedWorld and cleared by both clear methods. It gates init and
     * both dead-detachment checks.
     */
    private boolean isSavedWorld;
    private boolean isMapOpen;

    public Save3DRepository() {

    }

    /**
     * Rebuilds the in-memory detachments only when isSavedWorld is already set, so isWorldSave or
     * setSavedWorld must run first.
     */
    public void init() {
        if (isSavedWorld) {
            initDetachmentsAfterSave();
        }
    }

    public boolean isMapOpen() {
        return isMapOpen;
    }

    public void setMapOpen(boolean mapOpen) {
        isMapOpen = mapOpen;
    }

    /**
     * True both before any load and when the rebuilt map holds no types.
     */
    public boolean isDataNull() {
        return allDetachmentsInformation == null || allDetachmentsInformation.isEmpty();
    }

    public EnumMap<TypeObjects, CopyOnWriteArrayList<CopyOnWriteArrayList<InstancedInfo>>> getAllDetachmentsInformation() {
        return allDetachmentsInformation;
    }

    public void setSavedWorld(boolean savedWorld) {
        isSavedWorld = savedWorld;
    }

    public boolean isSavedWorld() {
        return isSavedWorld;
    }

    /**
     * Counts bot rows with positive potential whose act is not DEAD. A return of -1 means no
     * cursor came back, and callers must tell that apart from 0.
     */
    public int isBotAlive() {
        Cursor cursor = getCursor("SELECT * FROM INSTANCED_INFO WHERE (SIDE = 'BOT' AND PART_DETACHMENT_POTENTIAL > 0.0 AND ACT != 'DEAD')", null);
        if (cursor == null) {
            return -1;
        }
        int size = cursor.getCount();
        closeCursor(cursor);
        return size;
    }

    public int isPlayerAlive() {
        Cursor cursor = getCursor("SELECT * FROM INSTANCED_INFO WHERE SIDE = 'PLAYER' AND PART_DETACHMENT_POTENTIAL > 0.0  AND ACT != 'DEAD'", null);
        if (cursor == null) {
            return -1;
        }
        int size = cursor.getCount();
        closeCursor(cursor);
        return size;
    }

    /**
     * Reports whether every remaining bot row with positive potential belongs to one detachment
     * and is DEAD. A null cursor counts as true, and outside a saved world the answer is false.
     */
    public boolean isBotDetachmentOneAndDead() {
        Cursor cursor = getCursor("SELECT DETACHMENT_ID,ACT FROM INSTANCED_INFO WHERE (SIDE = 'BOT' AND PART_DETACHMENT_POTENTIAL > 0.0)", null);
        if (cursor == null) {
            return true;
        }

        if(!isSavedWorld) {
            if(cursor != null) {
                closeCursor(cursor);
            }
            return false;
        }

        int detachmentId;
        Act act;
        int detachmentIdColumn = cursor.getColumnIndex("DETACHMENT_ID");
        int actColumn = cursor.getColumnIndex("ACT");
        cursor.moveToFirst();
        detachmentId = cursor.getInt(detachmentIdColumn);
        // A null ACT is read as LIVE, so such a unit keeps its detachment alive.
        act = cursor.getString(actColumn) == null ? Act.LIVE : Act.valueOf(cursor.getString(actColumn));

        // With a single row, the answer is just whether that row is DEAD.
        boolean isOneDetachment = cursor.getCount() == 1;
        if (isOneDetachment) {
            closeCursor(cursor);
            if (act == Act.DEAD) {
                return true;
            } else {
                return false;
            }
        }

        // If the first row is alive, the detachment cannot be all dead, so the scan stops here.
        if (act != Act.DEAD) {
            closeCursor(cursor);
            return false;
        }

        // Each further row must share the first row's detachment id and be DEAD. Rows (7, DEAD),
        // (7, DEAD) give true, while (7, DEAD), (8, DEAD) return false at the second row.
        while (cursor.moveToNext()) {
            int currentDetachmentId = cursor.getInt(detachmentIdColumn);
            String actString = cursor.getString(actColumn);
            Act currentAct = actString == null ? Act.LIVE : Act.valueOf(actString);
            if (currentDetachmentId != detachmentId || Act.DEAD != currentAct) {
                closeCursor(cursor);
                return false;
            }
        }

        closeCursor(cursor);
        return true;
    }

    /**
     * Sets isSavedWorld from whether a cursor comes back for player or bot rows, and returns that
     * same value.
     */
    public boolean isWorldSave() {
        Cursor cursor = getCursor("SELECT * FROM INSTANCED_INFO WHERE " +
                "(INSTANCED_INFO.SIDE = 'PLAYER' OR " +
                "INSTANCED_INFO.SIDE = 'BOT')", null);
        if (cursor == null) {
            isSavedWorld = false;
            return false;
        }
        isSavedWorld = true;
        closeCursor(cursor);
        return true;
    }

    /**
     * Player counterpart of isBotDetachmentOneAndDead, with one extra case checked first. With no
     * cursor and a finished worldModelsController on the GameController, the answer is true
     * whatever isSavedWorld holds.
     */
    public boolean isPlayerDetachmentOneAndDead() {
        Cursor cursor;
        cursor = getCursor("SELECT DETACHMENT_ID,ACT FROM INSTANCED_INFO WHERE (SIDE = 'PLAYER' AND PART_DETACHMENT_POTENTIAL > 0.0)", null);
        if (cursor == null && GameController.ourInstance() != null && GameController.ourInstance().worldModelsController != null) {
            if (GameController.ourInstance().worldModelsController.isDone()) {
                return true;
            }
        }

        if(!isSavedWorld) {
            if(cursor != null) {
                closeCursor(cursor);
            }
            return false;
        }

        // A saved world that returns no cursor for the player is treated as the player being wiped
        // out.
        if (cursor == null && isSavedWorld) {
            return true;
        }

        int detachmentId;
        Act act;
        int detachmentIdColumn = cursor.getColumnIndex("DETACHMENT_ID");
        int actColumn = cursor.getColumnIndex("ACT");
        cursor.moveToFirst();
        detachmentId = cursor.getInt(detachmentIdColumn);
        act = cursor.getString(actColumn) == null ? Act.LIVE : Act.valueOf(cursor.getString(actColumn));

        boolean isOneDetachment = cursor.getCount() == 1;
        if (isOneDetachment) {
            closeCursor(cursor);
            if (act == Act.DEAD) {
                return true;
            } else {
                return false;
            }
        }

        if (act != Act.DEAD) {
            closeCursor(cursor);
            return false;
        }

        while (cursor.moveToNext()) {
            int currentDetachmentId = cursor.getInt(detachmentIdColumn);
            String actString = cursor.getString(actColumn);
            Act currentAct = actString == null ? Act.LIVE : Act.valueOf(actString);
            if (currentDetachmentId != detachmentId || Act.DEAD != currentAct) {
                closeCursor(cursor);
                return false;
            }
        }

        closeCursor(cursor);
        return true;

    }

    /**
     * No cursor and zero rows both count as empty.
     */
    public boolean isEmptyDataBase() {
        Cursor cursor = getCursor("SELECT * FROM INSTANCED_INFO", null);
        if (cursor == null) {
            return true;
        }
        boolean isEmpty = cursor.getCount() == 0;
        closeCursor(cursor);
        return isEmpty;
    }

    /**
     * For each ArmyUnitType, sums PART_DETACHMENT_POTENTIAL per side for its 3D type and rounds
     * half up to a whole number, so a sum of 12.5 becomes 13. Each array holds the player total at
     * index 0 and the bot total at index 1.
     */
    public EnumMap<TypeObjects, BigInteger[]> getArmyPotential() {
        BigInteger playerPotential;
        BigInteger botPotential;
        EnumMap<TypeObjects, BigInteger[]> armyPotentials = new EnumMap<>(TypeObjects.class);
        Cursor cursorPlayer;
        Cursor cursorBot;

        for (ArmyUnitType unit : ArmyUnitType.list) {
            cursorPlayer = getCursor("SELECT (SUM(PART_DETACHMENT_POTENTIAL)) AS SUM_POTENTIAL FROM INSTANCED_INFO WHERE (TYPE = '" + unit.getUnit3D().name() + "' AND SIDE = 'PLAYER')", null);
            cursorPlayer.moveToFirst();
            cursorBot = getCursor("SELECT (SUM(PART_DETACHMENT_POTENTIAL)) AS SUM_POTENTIAL FROM INSTANCED_INFO WHERE (TYPE = '" + unit.getUnit3D().name() + "' AND SIDE = 'BOT')", null);
            cursorBot.moveToFirst();
            playerPotential = BigDecimal.valueOf(cursorPlayer.getDouble(cursorPlayer.getColumnIndex("SUM_POTENTIAL"))).setScale(0, RoundingMode.HALF_UP).toBigInteger();
            botPotential = BigDecimal.valueOf(cursorBot.getDouble(cursorBot.getColumnIndex("SUM_POTENTIAL"))).setScale(0, RoundingMode.HALF_UP).toBigInteger();
            armyPotentials.put(unit.getUnit3D(), new BigInteger[]{playerPotential, botPotential});
            closeCursor(cursorPlayer);
            closeCursor(cursorBot);
        }

        return armyPotentials;
    }

    /**
     * Rebuilds allDetachmentsInformation from the tables and replaces any earlier map.
     * GameController.ourInstance() and its cellController must be ready, because each unit's cell
     * is looked up from its saved column and row.
     */
    public void initDetachmentsAfterSave() {
        // Only the nine unit types listed here yield detachment ids. The per-detachment query that
        // follows then selects every row with that id, whatever its type.
        Cursor cursor = getCursor("SELECT DISTINCT DETACHMENT_ID FROM INSTANCED_INFO WHERE " +
                "(INSTANCED_INFO.TYPE = 'INFANTRYMAN_3D' " +
                "OR INSTANCED_INFO.TYPE = 'CANNON_3D' " +
                "OR INSTANCED_INFO.TYPE = 'BOMBER_3D' " +
                "OR INSTANCED_INFO.TYPE = 'SUBMARINE_3D' " +
                "OR INSTANCED_INFO.TYPE = 'WARSHIP_3D' " +
                " OR INSTANCED_INFO.TYPE = 'TANK_3D' " +
                "OR INSTANCED_INFO.TYPE = 'HELICOPTER_3D' " +
                "OR INSTANCED_INFO.TYPE = 'BTR_3D' " +
                "OR INSTANCED_INFO.TYPE = 'AIRCRAFT_3D')", null);
        if (cursor == null) {
            return;
        }

        allDetachmentsInformation = new EnumMap<>(TypeObjects.class);
        InstancedInfo instancedInfo;
        int detachmentIdColumn = cursor.getColumnIndex("DETACHMENT_ID");

        while (cursor.moveToNext()) {
            Cursor unitCursor = getCursor("SELECT * FROM INSTANCED_INFO WHERE DETACHMENT_ID =" + cursor.getInt(detachmentIdColumn), null);

            int idColumn = unitCursor.getColumnIndex("ID");
            int typeColumn = unitCursor.getColumnIndex("TYPE");
            int rowsColumn = unitCursor.getColumnIndex("ROWS");
            int columnsColumn = unitCursor.getColumnIndex("COLUMNS");
            int dataIDColumn = unitCursor.getColumnIndex("DATA_ID");
            int positionColumn = unitCursor.getColumnIndex("POSITION");
            int stepsColumn = unitCursor.getColumnIndex("STEPS");
            int bigPotentialSumColumn = unitCursor.getColumnIndex("PART_DETACHMENT_POTENTIAL");
            int bigPartStartPotentialColumn = unitCursor.getColumnIndex("PART_START_ARMY_POTENTIAL");
            int sideColumn = unitCursor.getColumnIndex("SIDE");
            int actColumn = unitCursor.getColumnIndex("ACT");
            int effectColumn = unitCursor.getColumnIndex("EFFECT");
            int idDetachmentColumn = unitCursor.getColumnIndex("DETACHMENT_ID");
            int numberOfDetachmentColumn = unitCursor.getColumnIndex("NUMBER_INDEX_OF_DETACHMENT");

            while (unitCursor.moveToNext()) {
                TypeObjects typeObjects = TypeObjects.valueOf(unitCursor.getString(typeColumn));
                Matrix4 matrix4 = new Matrix4();

                // The unit's position and rotation live in DATA under DATA_ID, which save writes
                // equal to the unit id.
                Cursor dataCursor = getCursor("SELECT * FROM DATA WHERE ID = " + unitCursor.getInt(dataIDColumn), null);
                int xColumn = dataCursor.getColumnIndex("X");
                int yColumn = dataCursor.getColumnIndex("Y");
                int zColumn = dataCursor.getColumnIndex("Z");
                int rotateXColumn = dataCursor.getColumnIndex("ROTATE_X");
                int rotateYColumn = dataCursor.getColumnIndex("ROTATE_Y");
                int rotateZColumn = dataCursor.getColumnIndex("ROTATE_Z");

                if (dataCursor.moveToNext()) {
                    // Only the translation goes into the matrix. The three rotation angles are
                    // passed to InstancedInfo separately.
                    matrix4.setTranslation(new Vector3(dataCursor.getFloat(xColumn), dataCursor.getFloat(yColumn), dataCursor.getFloat(zColumn)));
                    // The cell grid is indexed as [column][row], so COLUMNS comes first.
                    instancedInfo =
                            new InstancedInfo(
                                    typeObjects,
                                    matrix4,
                                    GameController.ourInstance().cellController.getCells()[unitCursor.getInt(columnsColumn)][unitCursor.getInt(rowsColumn)],
                                    dataCursor.getFloat(rotateXColumn),
                                    dataCursor.getFloat(rotateYColumn),
                                    dataCursor.getFloat(rotateZColumn));
                    instancedInfo.setSum(dataCursor.getInt(xColumn));
                    closeCursor(dataCursor);
                } else {
                    closeCursor(dataCursor);
                    instancedInfo = null;
                }

                instancedInfo.setSide(Side.valueOf(unitCursor.getString(sideColumn)));
                // A missing POSITION defaults to RIGHT.
                instancedInfo.setDirection(unitCursor.getString(positionColumn) == null ? Position.RIGHT : Position.valueOf(unitCursor.getString(positionColumn)));
                instancedInfo.setSteps(unitCursor.getInt(stepsColumn));
                instancedInfo.setVisible(true);
                instancedInfo.setNumberIndexDetachment(unitCursor.getInt(numberOfDetachmentColumn));
                // ACT and EFFECT are restored with valueOf from the names that save writes.
                instancedInfo.setAct(Act.valueOf(unitCursor.getString(actColumn)));
                instancedInfo.setEffects(Effect.valueOf(unitCursor.getString(effectColumn)));
                instancedInfo.setId(unitCursor.getInt(idColumn));
                instancedInfo.setIdDetachment(unitCursor.getInt(idDetachmentColumn));
                instancedInfo.setPartStartArmyPotential(BigDecimal.valueOf(unitCursor.getDouble(bigPartStartPotentialColumn)));
                instancedInfo.setPartDetachmentPotential(BigDecimal.valueOf(unitCursor.getDouble(bigPotentialSumColumn)));


                // The first unit of a type starts that type's list of detachments. Later units
                // join the detachment with the same id, or start a new one at the end of the list.
                if (!allDetachmentsInformation.containsKey(typeObjects)) {
                    CopyOnWriteArrayList<InstancedInfo> detachment = new CopyOnWriteArrayList<>();
                    detachment.add(instancedInfo);
                    CopyOnWriteArrayList<CopyOnWriteArrayList<InstancedInfo>> instancedInfos = new CopyOnWriteArrayList<>();
                    instancedInfos.add(detachment);
                    allDetachmentsInformation.put(typeObjects, instancedInfos);

                } else {
                    int index = findDetachment(unitCursor.getInt(idDetachmentColumn), typeObjects);
                    if (index > -1) {
                        allDetachmentsInformation.get(typeObjects).get(index).add(instancedInfo);
                    } else {
                        CopyOnWriteArrayList<InstancedInfo> detachment = new CopyOnWriteArrayList<>();
                        detachment.add(instancedInfo);
                        allDetachmentsInformation.get(typeObjects).add(detachment);
                    }
                }

            }
            closeCursor(unitCursor);
        }
        closeCursor(cursor);
    }

    /**
     * Scans the lists in order, comparing the detachment id of each list's first unit. It returns
     * the index of the first match, or -1 when none matches. The map must already hold
     * typeObjects.
     */
    private int findDetachment(int idDetachment, TypeObjects typeObjects) {
        int index = 0;
        for (CopyOnWriteArrayList<InstancedInfo> instancedInfos : allDetachmentsInformation.get(typeObjects)) {
            if (instancedInfos.get(0).getIdDetachment() == idDetachment) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Removal uses list equality, so it drops the first detachment whose units equal those of
     * detachmentSave.
     */
    public void removeDetachmentByType(TypeObjects typeObjects, CopyOnWriteArrayList<InstancedInfo> detachmentSave) {
        allDetachmentsInformation.get(typeObjects).remove(detachmentSave);
    }

    /**
     * Queues deletes of both tables, runs them with DBSave.execute, then drops the in-memory map
     * and clears isSavedWorld.
     */
    public void clearAllTable() {
        DBSave.delete("DELETE FROM " + "INSTANCED_INFO");
        DBSave.delete("DELETE FROM " + "DATA");
        DBSave.execute();
        dispose();
        isSavedWorld = false;
    }

    /**
     * Runs at once on the database instead of through DBSave and deletes only rows of the nine
     * unit types. DATA rows and allDetachmentsInformation are left as they are.
     */
    public void clearAllDetachment() {
        getDb().compileStatement("DELETE FROM " + "INSTANCED_INFO " +
                "WHERE (INSTANCED_INFO.TYPE = 'INFANTRYMAN_3D' " +
                "OR INSTANCED_INFO.TYPE = 'CANNON_3D' " +
                "OR INSTANCED_INFO.TYPE = 'BOMBER_3D' " +
                "OR INSTANCED_INFO.TYPE = 'SUBMARINE_3D' " +
                "OR INSTANCED_INFO.TYPE = 'WARSHIP_3D' " +
                "OR INSTANCED_INFO.TYPE = 'TANK_3D' " +
                "OR INSTANCED_INFO.TYPE = 'HELICOPTER_3D' " +
                "OR INSTANCED_INFO.TYPE = 'BTR_3D' " +
                "OR INSTANCED_INFO.TYPE = 'AIRCRAFT_3D')").execute();
        isSavedWorld = false;
    }

    /**
     * Writes the unit row and then its DATA row under the same id, which matches the DATA_ID
     * lookup in initDetachmentsAfterSave.
     */
    public static void insertInstancedInfo(InstancedInfo instancedInfo) {
        DBSave.save(Save3DRepository.save(instancedInfo));
        DBSave.save(save(instancedInfo.getId(), instancedInfo.getData()));
    }

    /**
     * Stores the cell as separate ROWS and COLUMNS values, which initDetachmentsAfterSave uses to
     * index the cell grid.
     */
    public static String save(InstancedInfo instancedInfo) {
        SaveStringDB saveStringDB = new SaveStringDB("INSERT INTO " + "INSTANCED_INFO");
        saveStringDB.add("ID", instancedInfo.getId());
        saveStringDB.add("DETACHMENT_ID", instancedInfo.getIdDetachment());
        saveStringDB.add("TYPE", instancedInfo.getTypeObjects());
        saveStringDB.add("ROWS", instancedInfo.getCurrentCell().getRow());
        saveStringDB.add("SIDE", instancedInfo.getSide());
        saveStringDB.add("COLUMNS", instancedInfo.getCurrentCell().getColumn());
        saveStringDB.add("IS_VISIBLE", instancedInfo.isVisible());
        saveStringDB.add("DATA_ID", instancedInfo.getId());
        saveStringDB.add("NUMBER_INDEX_OF_DETACHMENT", instancedInfo.getNumberIndexDetachment());
        saveStringDB.add("NUMBER_UNITS_OF_DETACHMENT", instancedInfo.getNumberUnitsOnDetachment());
        saveStringDB.add("POSITION", instancedInfo.getDirection());
        saveStringDB.add("STEPS", instancedInfo.getSteps());
        saveStringDB.add("PART_DETACHMENT_POTENTIAL", instancedInfo.getPartDetachmentPotential());
        saveStringDB.add("PART_START_ARMY_POTENTIAL", instancedInfo.getPartStartArmyPotential());
        // ACT and EFFECT are stored by name so valueOf reads them back on load. getAct and
        // getEffects must not be null.
        saveStringDB.add("ACT", instancedInfo.getAct().name());
        saveStringDB.add("EFFECT", instancedInfo.getEffects().name());
        return saveStringDB.get();
    }

    /**
     * Expects at least six values, in the order X, Y, Z, then rotation about X, Y and Z, which is
     * the order initDetachmentsAfterSave reads them back.
     */
    public static String save(int id, float[] data) {
        SaveStringDB saveStringDB = new SaveStringDB("INSERT INTO " + "DATA");
        saveStringDB.add("ID", id);
        saveStringDB.add("X", data[0]);
        saveStringDB.add("Y", data[1]);
        saveStringDB.add("Z", data[2]);
        saveStringDB.add("ROTATE_X", data[3]);
        saveStringDB.add("ROTATE_Y", data[4]);
        saveStringDB.add("ROTATE_Z", data[5]);
        return saveStringDB.get();
    }

    @Override
    public void dispose() {
        // Leaves isDataNull true until the next initDetachmentsAfterSave.
        allDetachmentsInformation = null;
    }
}
