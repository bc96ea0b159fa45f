/*
 * Reads game messages from the MESSAGES table and three side tables, building the right message
 * subclass for each row and filling its extra data from the side tables by the same MESSAGE_ID. It
 * also builds the SQL text that writes, updates or deletes messages. Loading goes through the
 * inherited getCursor and closeCursor, while the static write methods hand their statements to
 * DBSave. MESSAGES_WITH_LOSSES is shared between groups of rows that its PLAYER column tells
 * apart: 3, 4 and 5 mark annexed buildings, ministry buildings and tourism buildings, written by
 * saveMessageAnnex and read back by the three loadForAnnex methods.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.DecisionType;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.MinistriesBuildType;
import com.garvavo.modernage2.enums.MinistriesType;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.messages.MessageWithLosses;
import com.garvavo.modernage2.messages.SeparatismMessage;
import com.garvavo.modernage2.messages.SpiesSucceedMessage;
import com.garvavo.modernage2.messages.WarWinMessage;
import com.garvavo.modernage2.models.SpyReportItem;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MessagesRepository extends DatabaseRepositoryImpl {

    private static final String SQL =
            "SELECT * " +
            "FROM MESSAGES";

    /**
     * Filled by String.format with the message id; each matching row is one entry of a spy report.
     */
    private static final String SPIES_SQL =
            "SELECT * " +
            "FROM MESSAGES_SPIES_SUCCEED " +
            "WHERE MESSAGE_ID = %d";

    /**
     * Both placeholders are filled by String.format: the message id, then the PLAYER tag that
     * picks which group of loss rows to read.
     */
    private static final String LOSSES_SQL =
            "SELECT * " +
            "FROM MESSAGES_WITH_LOSSES " +
            "WHERE MESSAGE_ID = %d AND PLAYER = %d";

    private static final String LOSSES_REWARD_SQL =
            "SELECT * " +
            "FROM MESSAGE_WAR_REWARD " +
            "WHERE MESSAGE_ID = %d";

    /**
     * Same query text as LOSSES_SQL, one constant per annex reader, each of which fixes its own
     * PLAYER tag: 3 for buildings, 4 for ministries, 5 for tourism.
     */
    private static final String BUILD_LOSSES_SQL =
            "SELECT * " +
                    "FROM MESSAGES_WITH_LOSSES " +
                    "WHERE MESSAGE_ID = %d AND PLAYER = %d";

    private static final String MINISTRY_LOSSES_SQL =
            "SELECT * " +
                    "FROM MESSAGES_WITH_LOSSES " +
                    "WHERE MESSAGE_ID = %d AND PLAYER = %d";

    private static final String TOURISM_LOSSES_SQL =
            "SELECT * " +
                    "FROM MESSAGES_WITH_LOSSES " +
                    "WHERE MESSAGE_ID = %d AND PLAYER = %d";

    /**
     * The DELETE statements have no WHERE clause, so the drop methods return SQL that clears whole
     * tables, while delete appends a MESSAGE_ID filter to remove a single message.
     */
    private static final String DELETE_SQL =
            "DELETE FROM MESSAGES";

    private static final String DELETE_SPIES_SQL =
            "DELETE FROM MESSAGES_SPIES_SUCCEED";

    private static final String DELETE_LOSSES_SQL =
            "DELETE FROM MESSAGES_WITH_LOSSES";

    private static final String DELETE_LOSSES_REWARD_SQL =
            "DELETE FROM MESSAGE_WAR_REWARD";

    /**
     * Builds a map from saved message id to message for every MESSAGES row, or returns an empty
     * map when no cursor is available. For each row it picks the subclass from TYPE, copies the
     * shared columns, then reads the side tables for spy and war-win messages. If two rows share
     * an id, the map keeps only the last one read.
     */
    public HashMap<Integer, Message> load(){
        HashMap<Integer, Message> messages = new HashMap<>();

        Cursor cursor = getCursor(SQL, null);
        if (cursor == null) {
            return messages;
        }
        // Column indexes are looked up once before the loop and reused for every row.
        int messageIdColumn = cursor.getColumnIndex("MESSAGE_ID");
        int typeColumn = cursor.getColumnIndex("TYPE");
        int dateColumn = cursor.getColumnIndex("DATE");
        int countryIdColumn = cursor.getColumnIndex("COUNTRY_ID");
        int countryNameColumn = cursor.getColumnIndex("COUNTRY_NAME");
        int readColumn = cursor.getColumnIndex("READ");
        int decisionColumn = cursor.getColumnIndex("DECISION");
        int obsoleteColumn = cursor.getColumnIndex("OBSOLETE");
        int arrivalDateColumn = cursor.getColumnIndex("ARRIVAL_DATE_FROM_START");
        int additionalDataMapColumn = cursor.getColumnIndex("ADDITIONAL_DATA_MAP");
        while (cursor.moveToNext()){
            // The message kind decides which class is built, and so which side tables are read
            // further down.
            MessageType type = MessageType.fromString(cursor.getString(typeColumn));
            Message message;
            // Several war and invasion kinds share WarWinMessage or MessageWithLosses; any kind
            // not listed here becomes a plain Message with no side-table data.
            switch (type) {
                case SEPARATISM:
                    message = new SeparatismMessage();
                    break;
                case WAR_WIN:
                case WAR_WIN_DEFENCE:
                case ROB_RESOURCES:
                case INVASION_UN_WIN:
                case INVASION_UN_WIN_FREE_ANNEX:
                    message = new WarWinMessage();
                    break;
                case WAR_LOSE:
                case WAR_LOSE_DEFENCE:
                case WAR_LOSE_PLUNDER:
                case NUCLEAR_WARFARE_ATTACK:
                case NUCLEAR_WARFARE_COUNTER_ATTACK:
                case ALLIED_ARMY:
                case INVASION_UN_LOSE:
                    message = new MessageWithLosses();
                    break;
                case SPIES_SUCCEED:
                    message = new SpiesSucceedMessage();
                    break;
                default:
                    message = new Message();
            }
            message.setIdSave(cursor.getInt(messageIdColumn));
            message.type = type;
            message.countryId = cursor.getInt(countryIdColumn);
            // Stored names have each apostrophe replaced by '*', and this reverses it. For
            // example, O*Land is read as O'Land, and a name that really held a '*' also comes back
            // with an apostrophe.
            message.countryName = cursor.getString(countryNameColumn).replace("*", "'");
            message.decision = DecisionType.fromString(cursor.getString(decisionColumn));
            // Flags are stored as integers and only 1 counts as true, so 0 or any other value
            // reads as false.
            message.obsolete = cursor.getInt(obsoleteColumn) == 1;
            message.read = cursor.getInt(readColumn) == 1;
            // The extra data is JSON mapping integer keys to strings, written with Gson by save
            // and update; a null or empty column gives an empty map rather than leaving the field
            // unset.
            String additionalDataMapString = cursor.getString(additionalDataMapColumn);
            if (additionalDataMapString != null && !additionalDataMapString.isEmpty()) {
                Gson gson = new Gson();
                // TypeToken keeps the full Map<Integer, String> type so Gson turns the JSON keys
                // back into Integer keys.
                Type mapType = new TypeToken<Map<Integer, String>>(){}.getType();
                Map<Integer, String> map = gson.fromJson(additionalDataMapString, mapType);
                message.setAdditionalDataMap(map);
            } else {
                message.setAdditionalDataMap(new HashMap<>());
            }
            message.arrivalDateFromStartGame = cursor.getInt(arrivalDateColumn);
            message.date = cursor.getInt(dateColumn);
            // Each side-table read opens its own cursor while the outer cursor is still being
            // read, using the id just set on the message.
            if (message instanceof SpiesSucceedMessage) {
                ((SpiesSucceedMessage) message).reports = loadFor(message.getIdSave());
            }
            if (message instanceof WarWinMessage) {
                WarWinMessage warWinMessage = (WarWinMessage) message;
                // Reward data is written into fields of the message itself, while the three annex
                // maps come back as new maps of BigInteger amounts.
                loadRewardMessage(warWinMessage);

                warWinMessage.annexBuild = loadForAnnexBuild(message.getIdSave());

                warWinMessage.annexMinistryBuild = loadForAnnexMinistry(message.getIdSave());

                warWinMessage.tourismBuild = loadForAnnexTourism(message.getIdSave());
            }
            messages.put(message.getIdSave(), message);
        }
        closeCursor(cursor);
        return messages;
    }

    /**
     * Returns the annexed building amounts of one message, from the MESSAGES_WITH_LOSSES rows with
     * PLAYER 3 written by saveMessageAnnex. Amounts are stored as text and parsed into BigInteger,
     * so each must be a whole-number string. With no cursor the map is empty.
     */
    public HashMap<BuildingType, BigInteger> loadForAnnexBuild(int idMessage) {
        // Locale.ENGLISH keeps the %d output in plain ASCII digits whatever the device locale, so
        // the numbers in the query match the stored ids.
        Cursor cursor = getCursor(String.format(Locale.ENGLISH, BUILD_LOSSES_SQL, idMessage, 3), null);
        HashMap<BuildingType, BigInteger> losses = new HashMap<>();

        if (cursor == null) {
            return losses;
        }
        int typeColumn = cursor.getColumnIndex("TYPE");
        int amountColumn = cursor.getColumnIndex("AMOUNT");
        // Rows with the same TYPE for one message collapse to the last one read.
        while (cursor.moveToNext()){
            losses.put(BuildingType.fromString(cursor.getString(typeColumn)), new BigInteger(cursor.getString(amountColumn)));
        }
        closeCursor(cursor);
        return losses;
    }

    /**
     * Reads in the same way as loadForAnnexBuild, but takes the ministry building rows selected by
     * PLAYER 4.
     */
    public HashMap<MinistriesBuildType, BigInteger> loadForAnnexMinistry(int idMessage) {
        Cursor cursor = getCursor(String.format(Locale.ENGLISH, MINISTRY_LOSSES_SQL, idMessage, 4), null);
        HashMap<MinistriesBuildType, BigInteger> losses = new HashMap<>();

        if (cursor == null) {
            return losses;
        }
        int typeColumn = cursor.getColumnIndex("TYPE");
        int amountColumn = cursor.getColumnIndex("AMOUNT");
        while (cursor.moveToNext()){
            losses.put(MinistriesBuildType.fromString(cursor.getString(typeColumn)), new BigInteger(cursor.getString(amountColumn)));
        }
        closeCursor(cursor);
        return losses;
    }

    /**
     * Reads in the same way as loadForAnnexBuild, but takes the tourism building rows selected by
     * PLAYER 5.
     */
    public HashMap<MinistriesType.Tourism.Build, BigInteger> loadForAnnexTourism(int idMessage) {
        Cursor cursor = getCursor(String.format(Locale.ENGLISH, TOURISM_LOSSES_SQL, idMessage, 5), null);
        HashMap<MinistriesType.Tourism.Build, BigInteger> losses = new HashMap<>();

        if (cursor == null) {
            return losses;
        }
        int typeColumn = cursor.getColumnIndex("TYPE");
        int amountColumn = cursor.getColumnIndex("AMOUNT");
        while (cursor.moveToNext()){
            losses.put(MinistriesType.Tourism.Build.fromString(cursor.getString(typeColumn)), new BigInteger(cursor.getString(amountColumn)));
        }
        closeCursor(cursor);
        return losses;
    }

    /**
     * Loads the spy report of one message, keyed by the TYPE text written by save(int,
     * SpyReportItem, String). POWER is read as a double and AMOUNT is parsed from text into
     * BigDecimal, so every AMOUNT must be a decimal number string.
     */
    public HashMap<String, SpyReportItem> loadFor(int idMessage) {
        HashMap<String, SpyReportItem> report = new HashMap<>();
        Cursor cursor = getCursor(String.format(Locale.ENGLISH, SPIES_SQL, idMessage), null);
        if (cursor == null) {
            return report;
        }
        int typeColumn = cursor.getColumnIndex("TYPE");
        int powerColumn = cursor.getColumnIndex("POWER");
        int amountColumn = cursor.getColumnIndex("AMOUNT");
        while (cursor.moveToNext()) {
            SpyReportItem item = new SpyReportItem();
            item.power = cursor.getDouble(powerColumn);
            item.amount = new BigDecimal(cursor.getString(amountColumn));
            report.put(cursor.getString(typeColumn), item);
        }
        closeCursor(cursor);
        return report;
    }

    /**
     * Loads the army unit amounts of one message for the given PLAYER tag, parsed from text into
     * BigInteger and keyed by unit type; with no cursor the map is empty.
     */
    public HashMap<ArmyUnitType, BigInteger> loadFor(int idMessage, int playerType) {
        Cursor cursor = getCursor(String.format(Locale.ENGLISH, LOSSES_SQL, idMessage, playerType), null);
        HashMap<ArmyUnitType, BigInteger> losses = new HashMap<>();

        if (cursor == null) {
            return losses;
        }
        int typeColumn = cursor.getColumnIndex("TYPE");
        int amountColumn = cursor.getColumnIndex("AMOUNT");
        while (cursor.moveToNext()){
            losses.put(ArmyUnitType.fromString(cursor.getString(typeColumn)), new BigInteger(cursor.getString(amountColumn)));
        }
        closeCursor(cursor);
        return losses;
    }

    /**
     * Copies the MESSAGE_WAR_REWARD row of a message into its fields. With no row the fields keep
     * their current values; with several rows each overwrites the one before, so the last row read
     * wins.
     */
    private void loadRewardMessage(WarWinMessage message) {
        Cursor cursor = getCursor(String.format(Locale.ENGLISH, LOSSES_REWARD_SQL, message.getIdSave()), null);
        if (cursor == null) {
            return;
        }
        int battleWithBanditsColumn = cursor.getColumnIndex("BATTLE_WITH_BANDITS");
        int isAnnexationColumn = cursor.getColumnIndex("IS_ANNEXATION");
        int populationAmountColumn = cursor.getColumnIndex("POPULATION_AMOUNT");
        while (cursor.moveToNext()){
            // Stored as 1 or 0 by save(WarWinMessage); only 1 reads as true.
            message.isBattleAgainstBandits = cursor.getInt(battleWithBanditsColumn) == 1;
            message.isAnnexation = cursor.getInt(isAnnexationColumn) == 1;
            message.populationAmount = cursor.getLong(populationAmountColumn);
        }
        closeCursor(cursor);
    }

    /**
     * Writes a message and its dependent rows through DBSave, and does nothing for null. The
     * MESSAGES row comes first, then the three casualty sets and the reward row for messages with
     * losses, then one row per spy report entry. Annex amounts are written separately by
     * saveMessageAnnex.
     */
    public static void saveMessage(Message message) {
        if (message != null) {
            DBSave.save(save(message));
            if (message instanceof MessageWithLosses) {
                MessageWithLosses messageWithLosses = (MessageWithLosses) message;
                // The casualty sets get ids one, two and three above the message id before they
                // are saved; for message id 10 they are saved as 11, 12 and 13.
                messageWithLosses.playerCasualties.setIdSave(message.getIdSave() + 1);
                messageWithLosses.countryCasualties.setIdSave(message.getIdSave() + 2);
                messageWithLosses.alliedArmyCasualties.setIdSave(message.getIdSave() + 3);
                DBSave.save(ArmyAllUnitRepository.save(messageWithLosses.playerCasualties));
                DBSave.save(ArmyAllUnitRepository.save(messageWithLosses.countryCasualties));
                DBSave.save(ArmyAllUnitRepository.save(messageWithLosses.alliedArmyCasualties));
                // The reward row is written only for war-win messages that are also
                // MessageWithLosses, because this check sits inside that branch.
                if (message instanceof WarWinMessage) {
                    DBSave.save(MessagesRepository.save((WarWinMessage) message));
                }
            }
            if (message instanceof SpiesSucceedMessage) {
                // One MESSAGES_SPIES_SUCCEED row per report entry, holding the message id with the
                // entry key as TYPE.
                for (Map.Entry<String, SpyReportItem> entry : ((SpiesSucceedMessage) message).reports.entrySet()) {
                    DBSave.save(MessagesRepository.save(message.getIdSave(), entry.getValue(), entry.getKey()));
                }
            }
        }
    }

    /**
     * Writes one MESSAGES_WITH_LOSSES row per entry of the three annex maps, all under the message
     * id, with PLAYER 3, 4 or 5 to tell the maps apart for the loadForAnnex readers.
     * String.valueOf stores each type as its toString text and each amount as its digits; for
     * example, message 7 holding 120 of some building type gives the row (7, that type, 3, 120).
     */
    public static void saveMessageAnnex(WarWinMessage message) {
        for (BuildingType type : message.annexBuild.keySet()) {
            DBSave.save(MessagesRepository.save(String.valueOf(message.getIdSave()),
                    String.valueOf(type), "3", String.valueOf(message.annexBuild.get(type))));
        }
        for (Enum type : message.annexMinistryBuild.keySet()) {
            DBSave.save(MessagesRepository.save(String.valueOf(message.getIdSave()),
                    String.valueOf(type), "4", String.valueOf(message.annexMinistryBuild.get(type))));
        }
        for (MinistriesType.Tourism.Build type : message.tourismBuild.keySet()) {
            DBSave.save(MessagesRepository.save(String.valueOf(message.getIdSave()),
                    String.valueOf(type), "5", String.valueOf(message.tourismBuild.get(type))));
        }
    }

    /**
     * Each drop method only returns SQL that empties one whole table; the caller has to run it.
     */
    public static String drop() {
        return DELETE_SQL;
    }

    public static String dropSpies() {
        return DELETE_SPIES_SQL;
    }

    public static String dropLosses() {
        return DELETE_LOSSES_SQL;
    }

    public static String dropReward() {
        return DELETE_LOSSES_REWARD_SQL;
    }

    /**
     * Removes one message by adding a MESSAGE_ID filter to each DELETE, covering MESSAGES and the
     * spy, loss and reward tables. The id is an int, so the added text is always a plain number.
     */
    public static void delete(int messageId) {
        DBSave.delete(DELETE_SQL + " WHERE MESSAGE_ID = " + messageId);
        DBSave.delete(DELETE_SPIES_SQL + " WHERE MESSAGE_ID = " + messageId);
        DBSave.delete(DELETE_LOSSES_SQL + " WHERE MESSAGE_ID = " + messageId);
        DBSave.delete(DELETE_LOSSES_REWARD_SQL + " WHERE MESSAGE_ID = " + messageId);
    }

    /**
     * Builds, without running it, the INSERT text for the MESSAGES row. Apostrophes in the country
     * name become '*', which load turns back, and the extra data map is stored as JSON for load to
     * parse.
     */
    public static String save(Message message){
        Gson gson = new Gson();
        SaveStringDB saveStringDB = new SaveStringDB("INSERT INTO MESSAGES");
        saveStringDB.add("MESSAGE_ID", message.getIdSave());
        saveStringDB.add("TYPE", message.type);
        saveStringDB.add("DATE", message.date);
        saveStringDB.add("COUNTRY_ID", message.countryId);
        saveStringDB.add("COUNTRY_NAME", message.countryName.replace("'", "*"));
        saveStringDB.add("READ", message.read ? "1" : "0");
        saveStringDB.add("DECISION", message.decision);
        // Same mapping as READ: true is stored as 1 and false as 0.
        saveStringDB.add("OBSOLETE", !message.obsolete ? "0" : "1");
        saveStringDB.add("ADDITIONAL_DATA_MAP", gson.toJson(message.getAdditionalDataMap()));
        saveStringDB.add("ARRIVAL_DATE_FROM_START", message.arrivalDateFromStartGame);
        return saveStringDB.get();
    }

    /**
     * Builds the INSERT text for one spy report entry, which loadFor(int) reads back keyed by
     * type.
     */
    public static String save(int messageId, SpyReportItem reportItem, String type) {
        SaveStringDB saveStringDB = new SaveStringDB("INSERT INTO MESSAGES_SPIES_SUCCEED");
        saveStringDB.add("MESSAGE_ID", messageId);
        saveStringDB.add("TYPE", type);
        saveStringDB.add("POWER", reportItem.power);
        saveStringDB.add("AMOUNT", reportItem.amount);
        return saveStringDB.get();
    }

    /**
     * Builds the INSERT text for one MESSAGES_WITH_LOSSES row from ready-made strings; playerType
     * becomes the PLAYER tag that the loss readers filter on.
     */
    public static String save(String messageId, String type, String playerType, String amount) {
        SaveStringDB saveStringDB = new SaveStringDB("INSERT INTO MESSAGES_WITH_LOSSES");
        saveStringDB.add("MESSAGE_ID", messageId);
        saveStringDB.add("TYPE", type);
        saveStringDB.add("PLAYER", playerType);
        saveStringDB.add("AMOUNT", amount);
        return saveStringDB.get();
    }

    /**
     * Builds the INSERT text for the reward row read by loadRewardMessage, storing both flags as 1
     * or 0.
     */
    public static String save(WarWinMessage message) {
        SaveStringDB saveStringDB = new SaveStringDB("INSERT INTO MESSAGE_WAR_REWARD");
        saveStringDB.add("MESSAGE_ID", message.getIdSave());
        saveStringDB.add("BATTLE_WITH_BANDITS", message.isBattleAgainstBandits ? 1 : 0);
        saveStringDB.add("IS_ANNEXATION", message.isAnnexation ? 1 : 0);
        saveStringDB.add("POPULATION_AMOUNT", message.populationAmount);
        return saveStringDB.get();
    }

    /**
     * Rewrites only the fields that can change after a message is saved: the read flag, decision,
     * obsolete flag, extra data and arrival date. Type, date and country stay as first inserted.
     * The statement runs straight away through DBSave instead of being returned.
     */
    public static void update(Message message) {
        Gson gson = new Gson();
        UpdateStringDB updateStringDB = new UpdateStringDB("UPDATE MESSAGES SET",
                " WHERE MESSAGE_ID = " + message.getIdSave());
        updateStringDB.add("READ", message.read ? "1" : "0");
        updateStringDB.add("DECISION", message.decision);
        updateStringDB.add("OBSOLETE", !message.obsolete ? "0" : "1");
        updateStringDB.add("ADDITIONAL_DATA_MAP", gson.toJson(message.getAdditionalDataMap()));
        updateStringDB.add("ARRIVAL_DATE_FROM_START", message.arrivalDateFromStartGame);
        DBSave.update(updateStringDB.get());
    }

    /**
     * Rewrites the reward row of a war-win message in place; if no row has this id, the UPDATE
     * changes nothing.
     */
    public static void update(WarWinMessage message) {
        UpdateStringDB updateStringDB = new UpdateStringDB("UPDATE MESSAGE_WAR_REWARD SET",
                " WHERE MESSAGE_ID = " + message.getIdSave());
        updateStringDB.add("BATTLE_WITH_BANDITS", message.isBattleAgainstBandits ? 1 : 0);
        updateStringDB.add("IS_ANNEXATION", message.isAnnexation ? 1 : 0);
        updateStringDB.add("POPULATION_AMOUNT", message.populationAmount);
        DBSave.update(updateStringDB.get());
    }
}
