/*
 * Reads and writes rows of the QUEUE_ITEM table, where each row holds four counters (AMOUNT,
 * ALL_AMOUNT, ALL_DAYS, DAYS_LEFT) tagged by a TYPE category and an INNER_TYPE key within that
 * category. The readers query by TYPE and build a RepositoryIndex of column positions once per
 * cursor. They hand each row to a model constructor and collect the results in maps keyed by the
 * model's getType(). The typed save overloads only return INSERT text for the caller to run, while
 * the planet-wide save loops and every update pass their SQL straight to DBSave. All writers go
 * through the generic save and update at the end, so readers and writers share the same column
 * names.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.MinistriesBuildType;
import com.garvavo.modernage2.enums.PlanetBuildingType;
import com.garvavo.modernage2.enums.PlanetTerraformingType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.enums.QueueItemType;
import com.garvavo.modernage2.enums.SpaceBuildingType;
import com.garvavo.modernage2.enums.SpaceStationType;
import com.garvavo.modernage2.enums.SpaceTransportType;
import com.garvavo.modernage2.models.ArmyUnitQueueItem;
import com.garvavo.modernage2.models.BuildingQueueItem;
import com.garvavo.modernage2.models.DrillLevelQueueItem;
import com.garvavo.modernage2.models.MinistryBuildingQueueItem;
import com.garvavo.modernage2.models.NuclearProgramQueueItem;
import com.garvavo.modernage2.models.PlanetBuildingQueueItem;
import com.garvavo.modernage2.models.PlanetTerraformingQueueItem;
import com.garvavo.modernage2.models.QueueItem;
import com.garvavo.modernage2.models.ResearchQueueItem;
import com.garvavo.modernage2.models.SpaceBuildingsQueueItem;
import com.garvavo.modernage2.models.SpaceStationsQueueItem;
import com.garvavo.modernage2.models.SpaceTransportQueueItem;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.math.BigInteger;
import java.util.HashMap;

public class QueueItemRepository extends DatabaseRepositoryImpl {

    /**
     * Holds column positions looked up once per cursor, so row constructors such as
     * BuildingQueueItem(index, cursor) can read each row by position instead of resolving names
     * per row. Android's getColumnIndex returns -1 for a column the result set lacks, so a field
     * holds -1 when that column is absent.
     */
    public static class RepositoryIndex {

        public final int amountIndex;
        public final int allAmountIndex;
        public final int daysLeftIndex;
        public final int allDaysIndex;
        public final int typeIndex;

        public RepositoryIndex(Cursor cursor) {
            amountIndex = cursor.getColumnIndex("AMOUNT");
            allAmountIndex = cursor.getColumnIndex("ALL_AMOUNT");
            daysLeftIndex = cursor.getColumnIndex("DAYS_LEFT");
            allDaysIndex = cursor.getColumnIndex("ALL_DAYS");
            // typeIndex points at INNER_TYPE, not TYPE. TYPE is the category used in the WHERE
            // clause, and INNER_TYPE is the per-item key that the save overloads write.
            typeIndex = cursor.getColumnIndex("INNER_TYPE");
        }
    }

    /**
     * Loads the nuclear program counters from the first row whose TYPE matches id. When getCursor
     * yields null, a zeroed item is created, its INSERT is run at once tagged NUCLEAR whatever id
     * was, and that zeroed item is returned.
     */
    public NuclearProgramQueueItem findById(QueueItemType id) {
        String args[] = new String[]{
                String.valueOf(id),
        };
        Cursor cursor = getCursor("SELECT * FROM QUEUE_ITEM WHERE TYPE = ?", args);
        if (cursor == null) {
            NuclearProgramQueueItem nuclearProgramQueueItem =
                new NuclearProgramQueueItem(BigInteger.ZERO, BigInteger.ZERO, BigInteger.ZERO, BigInteger.ZERO);
            DBSave.save(save(nuclearProgramQueueItem, QueueItemType.NUCLEAR));
            return nuclearProgramQueueItem;
        } else {
            NuclearProgramQueueItem nuclearProgramQueueItem = new NuclearProgramQueueItem();

            // Column positions are resolved here rather than through RepositoryIndex, since only
            // one row is read.
            int amountIndex = cursor.getColumnIndex("AMOUNT");
            int allDaysIndex = cursor.getColumnIndex("ALL_DAYS");
            int daysLeftIndex = cursor.getColumnIndex("DAYS_LEFT");
            int allAmountIndex = cursor.getColumnIndex("ALL_AMOUNT");

            // A fresh cursor sits before its first row, so this move must come before any get
            // call; only that first row is used.
            cursor.moveToNext();
            // Counters are stored as text and parsed back with BigInteger's string constructor, so
            // a stored "120" becomes 120, and non-numeric text throws NumberFormatException.
            nuclearProgramQueueItem.setAmount(new BigInteger(cursor.getString(amountIndex)));
            nuclearProgramQueueItem.setAllDays(new BigInteger(cursor.getString(allDaysIndex)));
            nuclearProgramQueueItem.setDaysLeft(new BigInteger(cursor.getString(daysLeftIndex)));
            nuclearProgramQueueItem.setAllAmount(new BigInteger(cursor.getString(allAmountIndex)));
            closeCursor(cursor);

            return nuclearProgramQueueItem;
        }
    }

    /**
     * Shared query for the hash readers. The type's String.valueOf form is bound as the TYPE
     * parameter, so it must equal the TYPE text that save wrote for that category.
     */
    public Cursor getCursor(QueueItemType type) {
        String args[] = new String[]{
                String.valueOf(type)
        };
        return getCursor("SELECT * FROM QUEUE_ITEM WHERE TYPE = ?", args);
    }

    /**
     * Collects every row of the given category into a map keyed by building type, and a null
     * cursor gives an empty map. Two rows with the same getType() leave only the later one,
     * because put replaces the value for an existing key.
     */
    public HashMap<BuildingType, BuildingQueueItem> hashBuildAll(QueueItemType type) {
        HashMap<BuildingType, BuildingQueueItem> buildingQueueItemHashMap = new HashMap<>();
        Cursor cursor = getCursor(type);

        if(cursor == null) {
            return buildingQueueItemHashMap;
        } else {
            // Built once, before the loop, so column names are resolved once for all rows.
            QueueItemRepository.RepositoryIndex index = new QueueItemRepository.RepositoryIndex(cursor);
            while (cursor.moveToNext()) {
                BuildingQueueItem buildingQueueItem = new BuildingQueueItem(index, cursor);
                buildingQueueItemHashMap.put(buildingQueueItem.getType(), buildingQueueItem);
            }

            closeCursor(cursor);
            return buildingQueueItemHashMap;
        }
    }

    /**
     * Same pattern as hashBuildAll, yielding army unit items keyed by ArmyUnitType; a null cursor
     * gives an empty map.
     */
    public HashMap<ArmyUnitType, ArmyUnitQueueItem> hashArmyAll(QueueItemType type) {
        HashMap<ArmyUnitType, ArmyUnitQueueItem> armyUnitQueueItemHashMap = new HashMap<>();
        Cursor cursor = getCursor(type);

        if(cursor == null) {
            return armyUnitQueueItemHashMap;
        } else {
            QueueItemRepository.RepositoryIndex index = new QueueItemRepository.RepositoryIndex(cursor);
            while (cursor.moveToNext()) {
                ArmyUnitQueueItem armyUnitQueueItem = new ArmyUnitQueueItem(index, cursor);
                armyUnitQueueItemHashMap.put(armyUnitQueueItem.getType(), armyUnitQueueItem);
            }

            closeCursor(cursor);
            return armyUnitQueueItemHashMap;
        }
    }

    /**
     * Same pattern for ministry buildings: one entry per MinistriesBuildType, with the later row
     * winning on a duplicate key.
     */
    public HashMap<MinistriesBuildType, MinistryBuildingQueueItem> hashMinistryAll(QueueItemType type) {
        HashMap<MinistriesBuildType, MinistryBuildingQueueItem> hashMap = new HashMap<>();
        Cursor cursor = getCursor(type);

        if(cursor == null) {
            return hashMap;
        } else {
            QueueItemRepository.RepositoryIndex index = new QueueItemRepository.RepositoryIndex(cursor);
            while (cursor.moveToNext()) {
                MinistryBuildingQueueItem item = new MinistryBuildingQueueItem(index, cursor);
                hashMap.put(item.getType(), item);
            }

            closeCursor(cursor);
            return hashMap;
        }
    }

    /**
     * Builds one inner map per planet in PlanetType.colonization, each read from rows whose TYPE
     * is that planet's buildingQueueItem category. If any query yields null, the method returns at
     * once with only the planets finished so far, so the current and later planets are absent
     * rather than empty.
     */
    public HashMap<PlanetType, HashMap<PlanetBuildingType, PlanetBuildingQueueItem>> hashPlanetBuildingsAll () {
        HashMap<PlanetType, HashMap<PlanetBuildingType, PlanetBuildingQueueItem>> all = new HashMap<>();

        for (PlanetType planetType: PlanetType.colonization) {
            HashMap<PlanetBuildingType, PlanetBuildingQueueItem> planet = new HashMap<>();
            // The query below depends only on planetType, so each pass of this loop re-reads the
            // same rows. Because put replaces the entry for an existing key, the map ends as one
            // pass would leave it. With an empty build list, the planet still gets an empty map.
            for (PlanetBuildingType buildingType: PlanetBuildingType.build) {
                Cursor cursor = getCursor(planetType.buildingQueueItem);

                if(cursor == null) {
                    return all;
                } else {
                    QueueItemRepository.RepositoryIndex index = new QueueItemRepository.RepositoryIndex(cursor);
                    while (cursor.moveToNext()) {
                        PlanetBuildingQueueItem item = new PlanetBuildingQueueItem(index, cursor);
                        planet.put(item.getType(), item);
                    }

                    closeCursor(cursor);
                }
            }
            // A planet is added only after its inner loop completes, which is why an early null
            // return leaves it out.
            all.put(planetType, planet);
        }

        return all;
    }

    /**
     * Terraforming twin of hashPlanetBuildingsAll. Rows come from each planet's
     * terraformingQueueItem category, and the inner loop runs once per project from
     * PlanetTerraformingType.getProjects(planetType), repeating the same query each time. A null
     * cursor returns the partial outer map.
     */
    public HashMap<PlanetType, HashMap<PlanetTerraformingType, PlanetTerraformingQueueItem>> hashTerraformingAll () {
        HashMap<PlanetType, HashMap<PlanetTerraformingType, PlanetTerraformingQueueItem>> all = new HashMap<>();

        for (PlanetType planetType: PlanetType.colonization) {
            HashMap<PlanetTerraformingType, PlanetTerraformingQueueItem> planet = new HashMap<>();
            for (PlanetTerraformingType buildingType: PlanetTerraformingType.getProjects(planetType)) {
                Cursor cursor = getCursor(planetType.terraformingQueueItem);

                if(cursor == null) {
                    return all;
                } else {
                    QueueItemRepository.RepositoryIndex index = new QueueItemRepository.RepositoryIndex(cursor);
                    while (cursor.moveToNext()) {
                        PlanetTerraformingQueueItem item = new PlanetTerraformingQueueItem(index, cursor);
                        planet.put(item.getType(), item);
                    }

                    closeCursor(cursor);
                }
            }
            all.put(planetType, planet);
        }

        return all;
    }

    /**
     * Same pattern for space buildings, keyed by SpaceBuildingType; a null cursor gives an empty
     * map.
     */
    public HashMap<SpaceBuildingType, SpaceBuildingsQueueItem> hashSpaceBuildingsAll(QueueItemType type) {
        HashMap<SpaceBuildingType, SpaceBuildingsQueueItem> hashMap = new HashMap<>();
        Cursor cursor = getCursor(type);

        if(cursor == null) {
            return hashMap;
        } else {
            QueueItemRepository.RepositoryIndex index = new QueueItemRepository.RepositoryIndex(cursor);
            while (cursor.moveToNext()) {
                SpaceBuildingsQueueItem item = new SpaceBuildingsQueueItem(index, cursor);
                hashMap.put(item.getType(), item);
            }

            closeCursor(cursor);
            return hashMap;
        }
    }
    /**
     * Same pattern for space transports, keyed by SpaceTransportType.
     */
    public HashMap<SpaceTransportType, SpaceTransportQueueItem> hashSpaceTransportsAll(QueueItemType type) {
        HashMap<SpaceTransportType, SpaceTransportQueueItem> hashMap = new HashMap<>();
        Cursor cursor = getCursor(type);

        if(cursor == null) {
            return hashMap;
        } else {
            QueueItemRepository.RepositoryIndex index = new QueueItemRepository.RepositoryIndex(cursor);
            while (cursor.moveToNext()) {
                SpaceTransportQueueItem item = new SpaceTransportQueueItem(index, cursor);
                hashMap.put(item.getType(), item);
            }

            closeCursor(cursor);
            return hashMap;
        }
    }
    /**
     * Same pattern for space stations, keyed by SpaceStationType.
     */
    public HashMap<SpaceStationType, SpaceStationsQueueItem> hashSpaceStationAll(QueueItemType type) {
        HashMap<SpaceStationType, SpaceStationsQueueItem> hashMap = new HashMap<>();
        Cursor cursor = getCursor(type);

        if(cursor == null) {
            return hashMap;
        } else {
            QueueItemRepository.RepositoryIndex index = new QueueItemRepository.RepositoryIndex(cursor);
            while (cursor.moveToNext()) {
                SpaceStationsQueueItem item = new SpaceStationsQueueItem(index, cursor);
                hashMap.put(item.getType(), item);
            }

            closeCursor(cursor);
            return hashMap;
        }
    }

    /**
     * Drill levels are keyed by ArmyUnitType, the same key type as hashArmyAll, but they come from
     * whatever category is passed, so the caller's TYPE is what keeps the two apart.
     */
    public HashMap<ArmyUnitType, DrillLevelQueueItem> hashDrillAll(QueueItemType type) {
        HashMap<ArmyUnitType, DrillLevelQueueItem> hashMap = new HashMap<>();
        Cursor cursor = getCursor(type);

        if(cursor == null) {
            return hashMap;
        } else {
            QueueItemRepository.RepositoryIndex index = new QueueItemRepository.RepositoryIndex(cursor);
            while (cursor.moveToNext()) {
                DrillLevelQueueItem item = new DrillLevelQueueItem(index, cursor);
                hashMap.put(item.getType(), item);
            }

            closeCursor(cursor);
            return hashMap;
        }
    }

    /**
     * Same pattern for research, keyed by IndustryType.
     */
    public HashMap<IndustryType, ResearchQueueItem> hashResearchAll(QueueItemType type) {
        HashMap<IndustryType, ResearchQueueItem> hashMap = new HashMap<>();
        Cursor cursor = getCursor(type);

        if(cursor == null) {
            return hashMap;
        } else {
            QueueItemRepository.RepositoryIndex index = new QueueItemRepository.RepositoryIndex(cursor);
            while (cursor.moveToNext()) {
                ResearchQueueItem item = new ResearchQueueItem(index, cursor);
                hashMap.put(item.getType(), item);
            }

            closeCursor(cursor);
            return hashMap;
        }
    }

    /**
     * Returns the SQL rather than running it. Once the caller executes it, every row of every
     * category is removed.
     */
    public static String drop() {
        return "DELETE FROM QUEUE_ITEM";
    }

    /**
     * Each typed overload from here on uses the item's enum name() as INNER_TYPE and returns the
     * INSERT text without running it.
     */
    public static String save(ArmyUnitQueueItem item, QueueItemType type) {
        return save(item, type, item.getType().name());
    }
    public static String save(ResearchQueueItem item, QueueItemType type) {
        return save(item, type, item.getType().name());
    }
    public static String save(DrillLevelQueueItem item, QueueItemType type) {
        return save(item, type, item.getType().name());
    }
    public static String save(BuildingQueueItem item, QueueItemType type) {
        return save(item, type, item.getType().name());
    }
    public static String save(PlanetBuildingQueueItem item, QueueItemType type) {
        return save(item, type, item.getType().name());
    }
    /**
     * Runs one INSERT per map entry under the planet's buildingQueueItem category. An empty map
     * writes nothing, and entries are written in HashMap iteration order, which is unspecified.
     */
    public static void save(PlanetType planetType, HashMap<PlanetBuildingType, PlanetBuildingQueueItem> hashMap) {
        for (PlanetBuildingType type: hashMap.keySet()) {
            DBSave.save(save(hashMap.get(type), planetType.buildingQueueItem));
        }
    }
    /**
     * Terraforming counterpart of the planet save loop, tagging each row with the planet's
     * terraformingQueueItem category.
     */
    public static void saveTerraforming(PlanetType planetType, HashMap<PlanetTerraformingType, PlanetTerraformingQueueItem> hashMap) {
        for (PlanetTerraformingType type: hashMap.keySet()) {
            DBSave.save(save(hashMap.get(type), planetType.terraformingQueueItem));
        }
    }
    public static String save(PlanetTerraformingQueueItem item, QueueItemType type) {
        return save(item, type, item.getType().name());
    }
    public static String save(MinistryBuildingQueueItem item, QueueItemType type) {
        return save(item, type, item.getType().name());
    }
    public static String save(SpaceBuildingsQueueItem item, QueueItemType type) {
        return save(item, type, item.getType().name());
    }
    public static String save(SpaceTransportQueueItem item, QueueItemType type) {
        return save(item, type, item.getType().name());
    }
    public static String save(SpaceStationsQueueItem item, QueueItemType type) {
        return save(item, type, item.getType().name());
    }
    /**
     * The nuclear program has no inner enum, so its INNER_TYPE is the fixed text NUCLEAR, the same
     * text findById's fallback writes as TYPE.
     */
    public static String save(NuclearProgramQueueItem item, QueueItemType type) {
        return save(item, type, "NUCLEAR");
    }
    /**
     * Builds a plain INSERT holding the four counters plus the TYPE category and the INNER_TYPE
     * key; how each value is quoted is left to SaveStringDB. Nothing here checks for an existing
     * row, so saving the same type and key twice yields two rows unless the table forbids it.
     */
    public static String save(QueueItem item, QueueItemType type, String innerType) {
        SaveStringDB save = new SaveStringDB("INSERT INTO QUEUE_ITEM");
        save.add("AMOUNT", item.getAmount());
        save.add("ALL_AMOUNT", item.getAllAmount());
        save.add("ALL_DAYS", item.getAllDays());
        save.add("DAYS_LEFT", item.getDaysLeft());
        save.add("TYPE", type);
        save.add("INNER_TYPE", innerType);
        return save.get();
    }

    /**
     * Update by TYPE
     */

    public static void update(ArmyUnitQueueItem item) {
        // The literal 'ARMY_UNIT' must equal the TYPE text the matching save call wrote, or no row
        // is updated. The key side is item.getType() concatenated into the SQL.
        update(item, new UpdateStringDB(
            "UPDATE QUEUE_ITEM SET",
            " WHERE TYPE = 'ARMY_UNIT' AND INNER_TYPE = '" + item.getType() + "'"));
    }
    /**
     * Matches rows saved under the RESEARCH category, keyed by the item's IndustryType.
     */
    public static void update(ResearchQueueItem item) {
        update(item, new UpdateStringDB(
            "UPDATE QUEUE_ITEM SET",
            " WHERE TYPE = 'RESEARCH' AND INNER_TYPE = '" + item.getType() + "'"));
    }
    /**
     * Matches rows saved under the DRILL_LEVEL category, so drill rows written under any other
     * TYPE are not reached.
     */
    public static void update(DrillLevelQueueItem item) {
        update(item, new UpdateStringDB(
            "UPDATE QUEUE_ITEM SET",
            " WHERE TYPE = 'DRILL_LEVEL' AND INNER_TYPE = '" + item.getType() + "'"));
    }
    public static void update(BuildingQueueItem item) {
        update(item, new UpdateStringDB(
            "UPDATE QUEUE_ITEM SET",
            " WHERE TYPE = 'BUILDING' AND INNER_TYPE = '" + item.getType() + "'"));
    }
    public static void update(SpaceTransportQueueItem item) {
        // The space categories take their TYPE text from QueueItemType names instead of literals,
        // so renaming those constants keeps the WHERE clause in step.
        update(item, new UpdateStringDB(
            "UPDATE QUEUE_ITEM SET",
            " WHERE TYPE = '" + QueueItemType.SPACE_TRANSPORT.name() + "' AND INNER_TYPE = '" + item.getType() + "'"));
    }
    public static void update(SpaceBuildingsQueueItem item) {
        update(item, new UpdateStringDB(
            "UPDATE QUEUE_ITEM SET",
            " WHERE TYPE = '" + QueueItemType.SPACE_BUILDING.name() + "' AND INNER_TYPE = '" + item.getType() + "'"));
    }
    public static void update(SpaceStationsQueueItem item) {
        update(item, new UpdateStringDB(
            "UPDATE QUEUE_ITEM SET",
            " WHERE TYPE = '" + QueueItemType.SPACE_STATION.name() + "' AND INNER_TYPE = '" + item.getType() + "'"));
    }
    public static void update(PlanetBuildingQueueItem item) {
        // Planet rows are told apart by each planet's own category, so getPlanetType() must be set
        // on the item for the WHERE clause to find its row.
        update(item, new UpdateStringDB(
            "UPDATE QUEUE_ITEM SET",
            " WHERE TYPE = '" + item.getPlanetType().buildingQueueItem + "' AND INNER_TYPE = '" + item.getType() + "'"));
    }
    public static void update(PlanetTerraformingQueueItem item) {
        update(item, new UpdateStringDB(
            "UPDATE QUEUE_ITEM SET",
            " WHERE TYPE = '" + item.getPlanetType().terraformingQueueItem + "' AND INNER_TYPE = '" + item.getType() + "'"));
    }
    public static void update(MinistryBuildingQueueItem item) {
        update(item, new UpdateStringDB(
            "UPDATE QUEUE_ITEM SET",
            " WHERE TYPE = 'MINISTRY_PRODUCTION' AND INNER_TYPE = '" + item.getType() + "'"));
    }
    /**
     * Matches on TYPE alone, so every NUCLEAR row receives the same counters.
     */
    public static void update(NuclearProgramQueueItem item) {
        update(item, new UpdateStringDB(
            "UPDATE QUEUE_ITEM SET",
            " WHERE TYPE = 'NUCLEAR'"));
    }
    /**
     * Sets only the four counters and leaves TYPE and INNER_TYPE as they were. The statement runs
     * at once through DBSave.update, rather than being returned the way save returns its text.
     */
    public static void update(QueueItem item, UpdateStringDB save) {
        save.add("AMOUNT", item.getAmount());
        save.add("ALL_AMOUNT", item.getAllAmount());
        save.add("ALL_DAYS", item.getAllDays());
        save.add("DAYS_LEFT", item.getDaysLeft());
        String allString = save.get();

        DBSave.update(allString);
    }
}
