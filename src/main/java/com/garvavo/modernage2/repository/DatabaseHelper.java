/*
 * Defines the game's SQLite schema and the one shared helper that opens it. getInstance builds a
 * single DatabaseHelper from the application context the first time it is needed. It takes the
 * database file name and schema version from the app manifest meta-data and uses fixed fallbacks
 * when that lookup throws. SQLiteOpenHelper then calls onCreate for a database with no schema,
 * which runs every private create method to build the full current schema. For an older file it
 * calls onUpgrade, which walks the version steps from the stored version onward. Upgrade steps add
 * columns through alterTable, which logs and swallows SQL errors so that later steps still run.
 */
package com.garvavo.modernage2.repository;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.Shared;

/**
 * SQLiteOpenHelper opens the database file on the first getWritableDatabase or getReadableDatabase
 * call, not in the constructor. Only then does it compare the stored schema version with the one
 * given to the constructor and call onCreate or onUpgrade inside a transaction.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The one shared helper, set by the first getInstance call that finds an application context.
     * It stays null while no context is available, and getInstance reads and writes it only under
     * the class lock.
     */
    private static DatabaseHelper instance;

    /**
     * Private, so helpers are built only through getInstance. getInstance passes null as factory,
     * which makes SQLiteOpenHelper use its default cursor factory.
     */
    private DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Builds the helper on first use and returns the same object afterwards. The method is
     * synchronized on the class, so two threads calling at once cannot each build a helper. Once
     * instance is set, the manifest is not read again, so a changed name or version takes effect
     * only in a new process.
     */
    public static synchronized DatabaseHelper getInstance() {
        if (null == instance) {
            // The application context lives as long as the process, matching the lifetime of this
            // static helper, which keeps the context it is given.
            Context applicationContext = GameEngineController.getContext().getApplicationContext();
            // With no application context the helper is not built and null is returned. Because
            // instance is still null, the next call tries again.
            if (applicationContext != null) {
                instance = new DatabaseHelper(applicationContext, getDataBaseName(applicationContext), null,
                        getDataBaseVersion(applicationContext));
            }
        }
        return instance;
    }

    /**
     * The garbage collector calls this, not game code. It closes the shared static instance,
     * whichever DatabaseHelper object is being finalized.
     */
    @Override
    protected void finalize() throws Throwable {
        if (instance != null) {
            instance.close();
        }
        if (instance != null && instance.getWritableDatabase() != null) {
            instance.getWritableDatabase().close();
        }
        super.finalize();
    }

    /**
     * Reads the database file name from the manifest meta-data entry DATABASE. Only the two caught
     * exceptions lead to the fallback name. If the meta-data Bundle exists but has no DATABASE
     * entry, getString returns null, and that null is what this method returns.
     */
    public static String getDataBaseName(Context context) {
        try {
            // ApplicationInfo.metaData is filled in only when GET_META_DATA is passed. Without the
            // flag it stays null, and the next line throws NullPointerException.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData.getString("DATABASE");
        } catch (PackageManager.NameNotFoundException nameE) {
            KievanLog.error("Failed to load meta-data, NameNotFound: " + nameE.getMessage());
            nameE.printStackTrace();
        } catch (NullPointerException nullE) {
            KievanLog.error("Failed to load meta-data, NullPointer: " + nullE.getMessage());
            nullE.printStackTrace();
        }
        // Fallback file name, reached only after either caught exception. getInstance hands
        // whatever this method returns straight to the constructor.
        return "kievan.db";
    }

    /**
     * Reads the schema version from the manifest meta-data entry VERSION, with the same lookup and
     * error handling as getDataBaseName. If the Bundle exists but lacks VERSION, getInt returns
     * its default of 0 instead of throwing. The fallback of 1 is used only after a caught
     * exception.
     */
    public static int getDataBaseVersion(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Raising this manifest value above the version stored in an existing database file is
            // what makes SQLiteOpenHelper call onUpgrade with the old and new numbers.
            return ai.metaData.getInt("VERSION");
        } catch (PackageManager.NameNotFoundException nameE) {
            KievanLog.error("Failed to load meta-data, NameNotFound: " + nameE.getMessage());
            nameE.printStackTrace();
        } catch (NullPointerException nullE) {
            KievanLog.error("Failed to load meta-data, NullPointer: " + nullE.getMessage());
            nullE.printStackTrace();
        }
        // Fallback version used after a caught exception. A file created under it records version
        // 1, so a later raise of the version enters onUpgrade at case 1.
        return 1;
    }

    /**
     * Runs once for a database file that has no schema yet and builds the whole current schema
     * directly. It never runs the upgrade steps. Any column an upgrade step adds must therefore
     * also be declared in the matching create method, so that new and upgraded files end up with
     * the same columns. For example, RANDOM_RARE_ATTACK is declared in createEventTable and also
     * added by updateFrom4.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        KievanLog.main("DatabaseHelper -> onCreate()");

        // None of the create methods catches errors, so an SQL failure in any one of them aborts
        // onCreate. SQLiteOpenHelper runs this inside a transaction, so the tables already created
        // are rolled back and no schema version is recorded.
        createGameTimeTable(db);
        createPlayerCountryTable(db);
        createMilitaryResourcesTable(db);
        createFossilResourcesTable(db);
        createDomesticResourcesTable(db);
        createNuclearProgramTable(db);
        createCountryBuildingTable(db);
        createCountryBuildingMinisrtyTable(db);
        createTaxesTable(db);
        createArmyAllUnitTable(db);
        createCountryTable(db);
        createQueueItemTable(db);
        createDivisionSpyTable(db);
        createDivisionSabotageTable(db);
        createInvasionTable(db);
        createCaravanTable(db);
        createTradeRatesTable(db);
        createTradeDealsTable(db);
        // MENU_PROGRESS_V3 is also created during upgrades, by upgradeFrom2 and by updateFrom4.
        createMenuProgress3(db);
        createAnnexedCountriesTable(db);
        createResearchTable(db);
        createEventTable(db);
        createLawsTable(db);
        createReligionTable(db);
        createDiplomacyTable(db);
        createPurchasesTable(db);
        createMeetingsTable(db);
        createMeetingHistoryTable(db);
        createOfficersTable(db);
        createPartyTable(db);
        createStoragesTable(db);
        createNewspaperTable(db);
        createAchievementsTable(db);
        createMessagesTable(db);
        createMessagesWithLossesTable(db);
        createSpiesSucceedMessagesTable(db);
        createMinistries(db);
        createMinistriesV2(db);
        createStatisticsTable(db);
        createIdeologyTable(db);
        createBanditsTable(db);
        createMessageWarRewardTable(db);
        createMissionsTable(db);
        createBigResearchTable(db);
        createInternationalOrganizationTable(db);
        createMercenariesTable(db);
        createAlliedArmyTable(db);
        createWarsHistoryTable(db);
        createHighscoreTable(db);
        createAttraction(db);
        createCredit(db);
        // DATA is created just before INSTANCED_INFO, whose DATA_ID column references DATA(ID)
        // with ON DELETE CASCADE.
        createDataTable(db);
        createInstancedInfoTable(db);
        createAvatarInfoTable(db);
        createFakeDiplomacyMovementTable(db);
        createCountryLoanTable(db);
        createRelationshipArchiveTable(db);
        createSpaceProgramTable(db);
        createColonyPlanetTable(db);
        createColonizationTable(db);
        createBotColonizationTable(db);
        createSendResourcesTable(db);
    }

    // Migrations fall through: every step from the old version onward is applied in order.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        KievanLog.main("DatabaseHelper -> onUpgrade() from " + oldVersion + " to " + newVersion);
        // Stores the version the data is being upgraded from through Shared under the key
        // LastUpdateDBVersion. This happens before any step runs, so the value is written even if
        // a later step throws.
        Shared.putInt("LastUpdateDBVersion", oldVersion);
        // Worked case: a file at version 4 opened with manifest VERSION 6 enters at case 4, runs
        // updateFrom4 and then updateFrom5, and leaves the switch. newVersion does not limit the
        // steps, because every case from oldVersion runs to the end. An oldVersion matching no
        // case, such as 6 or higher, runs no step at all.
        switch (oldVersion) {
            case 1:
                upgradeFrom1(db);
            case 2:
                upgradeFrom2(db);
            case 3:
                upgradeFrom3(db);
            case 4:
                updateFrom4(db);
            case 5:
                updateFrom5(db);
        }
    }

    /**
     * Adds ALL_DAYS_PATH to RELIGION and IDEOLOGY with default 0, so existing rows read 0 instead
     * of NULL. createReligionTable and createIdeologyTable already declare the column for new
     * files.
     */
    private void upgradeFrom1(SQLiteDatabase db) {
        alterTable("RELIGION", "ALL_DAYS_PATH", "INTEGER", "0", db, 1);
        alterTable("IDEOLOGY", "ALL_DAYS_PATH", "INTEGER", "0", db, 1);
    }

    /**
     * Creates MENU_PROGRESS_V3 outside any try block, so unlike the alterTable calls an error here
     * propagates out of onUpgrade and the upgrade transaction is rolled back.
     */
    private void upgradeFrom2(SQLiteDatabase db) {
        createMenuProgress3(db);
    }

    private void upgradeFrom3(SQLiteDatabase db) {

    }

    /**
     * Adds purchase, player and event columns and then attempts MENU_PROGRESS_V3 again. When the
     * switch entered at case 1 or 2, upgradeFrom2 has already created that table in the same run,
     * so this second CREATE TABLE throws. The surrounding catch logs it, and the fall-through
     * continues into updateFrom5.
     */
    private void updateFrom4(SQLiteDatabase db) {
        alterTable("PURCHASES", "SPACE_LOGISTICS_OFFICER", "INTEGER", "0", db, 4);
        // Existing PLAYER_COUNTRY rows get -1 in DATE_LAST_PLAYER_LOSE, unlike the 0 default that
        // every other column in this step gets.
        alterTable("PLAYER_COUNTRY", "DATE_LAST_PLAYER_LOSE", "INTEGER", "-1", db, 4);
        alterTable("EVENT", "WARNING_PLAYER_TIME_2033", "INTEGER", "0", db, 4);
        alterTable("EVENT", "WARNING_PLAYER_RELATIONSHIP", "INTEGER", "0", db, 4);
        alterTable("EVENT", "WARNING_PLAYER_ANNEX", "INTEGER", "0", db, 4);
        alterTable("EVENT", "RANDOM_RARE_ATTACK", "INTEGER", "0", db, 4);

        // This catch covers only the table creation. The alterTable calls above handle their own
        // errors.
        try {
            // NEW TABLE
            createMenuProgress3(db);
        } catch (Exception e) {
            KievanLog.error("SQL: DatabaseHelper -> upgradeFrom3() " + e.getMessage());
        }
    }

    /**
     * Adds seven EVENT cooldown or effect columns, a NAVIGATION_FAILURE column to both
     * COLONIZATION and SEND_RESOURCES, and a text column to PLAYER_COUNTRY. All of them except the
     * last default to 0.
     */
    private void updateFrom5(SQLiteDatabase db) {
        alterTable("EVENT", "SIGNAL_LOSS_COOLDOWN", "INTEGER", "0", db, 5);
        alterTable("EVENT", "NAVIGATION_FAILURE_COOLDOWN", "INTEGER", "0", db, 5);
        alterTable("EVENT", "GEOLOGICAL_ANOMALY_COOLDOWN", "INTEGER", "0", db, 5);
        alterTable("EVENT", "SOLAR_SUPERFLARE_COOLDOWN", "INTEGER", "0", db, 5);
        alterTable("EVENT", "SOLAR_SUPERFLARE_EFFECT", "INTEGER", "0", db, 5);
        alterTable("EVENT", "DEVASTATING_EARTHQUAKE_COOLDOWN", "INTEGER", "0", db, 5);
        alterTable("EVENT", "COLLAPSE_INFRASTRUCTURE_COOLDOWN", "INTEGER", "0", db, 5);

        // COLONIZATION and SEND_RESOURCES also declare NAVIGATION_FAILURE in their create methods.
        // On a file where the column already exists, SQLite reports a duplicate column, and
        // alterTable logs and skips it.
        alterTable("COLONIZATION", "NAVIGATION_FAILURE", "INTEGER", "0", db, 5);
        alterTable("SEND_RESOURCES", "NAVIGATION_FAILURE", "INTEGER", "0", db, 5);

        // Passing null leaves the DEFAULT clause out, so existing PLAYER_COUNTRY rows read NULL in
        // MILITARY_FACTORIES_STATE until something writes them.
        alterTable("PLAYER_COUNTRY", "MILITARY_FACTORIES_STATE", "TEXT", null, db, 5);
    }

    /**
     * Adds one column to an existing table. The arguments are joined into the SQL text exactly as
     * given, with no quoting, so defaultValue must already be an SQL literal. Every caller in this
     * class passes fixed names and numbers. version is used only to label the error log.
     */
    public void alterTable(
            String tableName, String columnName, String columnType, String defaultValue, SQLiteDatabase db, int version
    ) {
        try {
            // Example: ("EVENT", "RANDOM_RARE_ATTACK", "INTEGER", "0", db, 4) builds ALTER TABLE
            // EVENT ADD COLUMN RANDOM_RARE_ATTACK INTEGER DEFAULT 0.
            String alterTable = "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + columnType;
            // With a DEFAULT clause, SQLite gives every existing row that value for the new
            // column. Without one, existing rows hold NULL.
            if (defaultValue != null) {
                alterTable += " DEFAULT " + defaultValue;
            }
            db.execSQL(alterTable);
        } catch (Exception e) {
            // Any failure, such as a duplicate column name or a missing table, is logged with the
            // step number and swallowed. The caller's remaining steps still run and onUpgrade
            // still completes.
            KievanLog.error("SQL: DatabaseHelper -> upgradeFrom" + version + "(): " + e.getMessage());
        }
    }

    /**
     * GAME_TIME keeps the calendar as separate DAY, MONTH and YEAR integers. Its ID uses
     * AUTOINCREMENT, so SQLite never reuses the id of a deleted row and records the highest id in
     * its sqlite_sequence table.
     */
    private void createGameTimeTable(SQLiteDatabase db) {
        String code = "CREATE TABLE GAME_TIME ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "CHECKED_BUTTON INTEGER, " +
                "DAYS_FOR_START INTEGER, " +
                "DAY INTEGER, " +
                "MONTH INTEGER, " +
                "YEAR INTEGER, " +
                "IS_DEFEATED INTEGER " +
                ");";
        db.execSQL(code);
    }

    /**
     * PLAYER_COUNTRY's ID is INTEGER PRIMARY KEY without AUTOINCREMENT, so it is an alias of the
     * rowid and an insert may set it explicitly. The population counts, AREA and the research
     * names are declared TEXT. Under SQLite's TEXT affinity, a number written to such a column is
     * stored as text, so readers get strings back.
     */
    private void createPlayerCountryTable(SQLiteDatabase db) {
        // DATE_LAST_PLAYER_LOSE and MILITARY_FACTORIES_STATE are declared here for new files and
        // are added to older files by updateFrom4 and updateFrom5.
        String code = "CREATE TABLE PLAYER_COUNTRY ( ID INTEGER PRIMARY KEY, " +
                "COUNTRY_ID INTEGER, " +
                "COUNTRY_NAME TEXT, " +
                "CAPITAL_NAME TEXT, " +
                "POPULATION_GROWTH FLOAT, " +
                "POPULATION_PEOPLE TEXT, " +
                "POPULATION_WARRIORS TEXT, " +
                "POPULATION_SPIES TEXT, " +
                "POPULATION_SABOTEURS TEXT, " +
                "POPULATION_ENGINEERS TEXT, " +
                "POPULATION_PILOTS TEXT, " +
                "POPULATION_SCIENTISTS TEXT, " +
                "POPULATION_COLONISTS TEXT, " +
                "VOTES INTEGER, " +
                "SEA INTEGER, " +
                "EXPERIENCE FLOAT, " +
                "EXPERIENCE_MISSION FLOAT, " +
                "AREA TEXT, " +
                "WARNED_FOOD INTEGER, " +
                "WARNED_TAXES INTEGER, " +
                "WARNED_RATING INTEGER, " +
                "WARNED_BUDGET INTEGER, " +
                "MEETINGS_COOLDOWN INTEGER, " +
                "MEETINGS_UN_COOLDOWN INTEGER, " +
                "STRONGER_UN_COOLDOWN INTEGER, " +
                "RESEARCH_UN_COOLDOWN INTEGER, " +
                "NUCLEAR_PROGRAM_DAYS_LEFT INTEGER, " +
                "SPACE_PROGRAM_DAYS_LEFT INTEGER, " +
                "LAST_RESTART_TYPE TEXT," +
                "DISLOCATION INTEGER," +
                "CURRENT_ECONOMIC_RESEARCH TEXT," +
                "CURRENT_MILITARY_RESEARCH TEXT," +
                "CURRENT_DIPLOMACY_RESEARCH TEXT," +
                "CURRENT_SPACE_RESEARCH TEXT," +
                "RATING FLOAT, " +
                "ADS_INCOME INTEGER, " +
                "PAID_INCOME_PER_DAY FLOAT, " +
                "COUNT_ANNEXED INTEGER, " +
                "GOLD_FOREVER INTEGER, " +
                "MEMBER_UN INTEGER, " +
                "LOAN_GRANTED_SUM INTEGER, " +
                "HELP_SENT_TIMES INTEGER, " +
                "BUYS_DEAL_MADE INTEGER, " +
                "DATE_LAST_PLAYER_LOSE INTEGER, " +
                "GOODS_SELL_SUM INTEGER, " +
                "MILITARY_FACTORIES_STATE TEXT);";

        db.execSQL(code);
    }

    /**
     * The table built here is named MILITARY_EQUIPMENT_RESOURCES, not after the method. It has
     * four TEXT amount columns and a plain COUNTRY_ID. COUNTRY_ID has no unique constraint and no
     * reference, so the schema allows several rows for one country.
     */
    private void createMilitaryResourcesTable(SQLiteDatabase db) {
        String code = "CREATE TABLE MILITARY_EQUIPMENT_RESOURCES ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "COUNTRY_ID INTEGER, " +
                "SHIP TEXT, " +
                "MOTOR TEXT, " +
                "BOW TEXT, " +
                "SHIELD TEXT " +
                ");";

        db.execSQL(code);
    }

    /**
     * FOSSIL_RESOURCES has nine TEXT amount columns next to a plain COUNTRY_ID. Its column names
     * match those used for the same goods in TRADE_RATES and CARAVAN, apart from GOLD and CRISTAL,
     * which have no column there.
     */
    private void createFossilResourcesTable(SQLiteDatabase db) {
        String code = "CREATE TABLE FOSSIL_RESOURCES ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "COUNTRY_ID INTEGER, " +
                "IRON TEXT, " +
                "GOLD TEXT, " +
                "CRISTAL TEXT, " +
                "STONE TEXT, " +
                "WOOD TEXT, " +
                "OIL TEXT, " +
                "ALUMINUM TEXT, " +
                "RUBBER TEXT, " +
                "URANIUM TEXT " +
                ");";

        db.execSQL(code);
    }

    /**
     * Unlike the other resource tables, every amount column in DOMESTIC_RESOURCES has a DEFAULT.
     * An insert that names only some columns therefore leaves the rest at that default instead of
     * NULL.
     */
    private void createDomesticResourcesTable(SQLiteDatabase db) {
        String code = "CREATE TABLE DOMESTIC_RESOURCES ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "COUNTRY_ID INTEGER, " +
                "SALT TEXT DEFAULT '', " +
                "SWEETS TEXT DEFAULT '', " +
                "WATER TEXT DEFAULT '', " +
                "NUTRITIONAL_SUPPLEMENTS TEXT DEFAULT '', " +
                "BREAD TEXT DEFAULT '', " +
                "MEAT TEXT DEFAULT '', " +
                "CEREALS TEXT DEFAULT '', " +
                "FRUIT TEXT DEFAULT '', " +
                "VEGETABLES TEXT DEFAULT '', " +
                "FAST_FOOD TEXT DEFAULT '', " +
                "PREMIUM_PRODUCTS TEXT DEFAULT '', " +
                "SUGAR TEXT DEFAULT '' " +
                ");";

        db.execSQL(code);
    }

    /**
     * NUCLEAR_PROGRAM holds NUCLEAR_PROGRAM_STATUS and MBR as TEXT next to a plain COUNTRY_ID,
     * with AUTOINCREMENT ids.
     */
    private void createNuclearProgramTable(SQLiteDatabase db) {
        String code = "CREATE TABLE NUCLEAR_PROGRAM ( ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "COUNTRY_ID INTEGER, " +
                "NUCLEAR_PROGRAM_STATUS TEXT, " +
                "MBR TEXT " +
                ");";

        db.execSQL(code);
    }

    /**
     * TAXES has five integer tax columns and no country column, so the schema does not tie a row
     * to any country.
     */
    private void createTaxesTable(SQLiteDatabase db) {
        String code = "CREATE TABLE TAXES ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "VALUE_ADDED_TAX INTEGER, " +
                "CORPORATE_TAX INTEGER, " +
                "INCOME_TAX INTEGER, " +
                "EXCISE_TAX INTEGER, " +
                "ECO_TAX INTEGER" +
                ")";

        db.execSQL(code);
    }

    /**
     * ARMY_ALL_UNIT covers nine unit kinds. Each kind has a count column and a matching _POWER
     * column, both TEXT. Rows are keyed by a plain ARMY_ID instead of COUNTRY_ID.
     */
    private void createArmyAllUnitTable(SQLiteDatabase db) {
        String code = "CREATE TABLE ARMY_ALL_UNIT ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "ARMY_ID INTEGER, " +
                "INFANTRYMAN TEXT, " +
                "INFANTRYMAN_POWER TEXT, " +
                "CANNON TEXT, " +
                "CANNON_POWER TEXT, " +
                "BTR TEXT, " +
                "BTR_POWER TEXT, " +
                "TANK TEXT, " +
                "TANK_POWER TEXT, " +
                "ROCKET_SYSTEM TEXT, " +
                "ROCKET_SYSTEM_POWER TEXT, " +
                "BOMBER TEXT, " +
                "BOMBER_POWER TEXT, " +
                "SUBMARINE TEXT, " +
                "SUBMARINE_POWER TEXT, " +
                "WARSHIPS TEXT, " +
                "WARSHIPS_POWER TEXT, " +
                "AIRCRAFT_CARRIER TEXT, " +
                "AIRCRAFT_CARRIER_POWER TEXT" +
                ")";

        db.execSQL(code);
    }

    /**
     * COUNTRY records use AUTOINCREMENT ids. RELATIONSHIP and EXPERIENCE are FLOAT, which SQLite
     * gives REAL affinity, while POPULATION is TEXT and AREA is INTEGER.
     */
    private void createCountryTable(SQLiteDatabase db) {
        String code = "CREATE TABLE COUNTRY ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "NAME TEXT, " +
                "RELIGION TEXT, " +
                "IDEOLOGY TEXT, " +
                "AREA INTEGER, " +
                "POPULATION TEXT, " +
                "RELATIONSHIP FLOAT, " +
                "SEA_ACCESS INTEGER, " +
                "VOTES INTEGER," +
                "LAST_UPDATE_DATE_RESOURCES INTEGER, " +
                "LAST_UPDATE_DATE_ARMY INTEGER, " +
                "SURRENDER_DEMANDS INTEGER, " +
                "UPHOLD_AMOUNT INTEGER, " +
                "SEND_ATTACK INTEGER, " +
                "EXPERIENCE FLOAT, " +
                "MEMBER_UN INTEGER" +
                ")";

        db.execSQL(code);
    }

    /**
     * In QUEUE_ITEM every progress column, DAYS_LEFT and ALL_DAYS included, is declared TEXT. Most
     * other DAYS_LEFT columns in this schema are INTEGER.
     */
    private void createQueueItemTable(SQLiteDatabase db) {
        String code = "CREATE TABLE QUEUE_ITEM ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "AMOUNT TEXT, " +
                "ALL_AMOUNT TEXT, " +
                "ALL_DAYS TEXT, " +
                "DAYS_LEFT TEXT," +
                "TYPE TEXT," +
                "INNER_TYPE TEXT " +
                ")";

        db.execSQL(code);
    }

    /**
     * DIVISION_SPY holds TARGET_COUNTRY_ID and TARGET_INVASION_ID as plain integers with no
     * declared reference, next to the OPERATION_TYPE and ARMY_UNIT_TYPE text columns.
     */
    private void createDivisionSpyTable(SQLiteDatabase db) {
        String code = "CREATE TABLE DIVISION_SPY ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "DIVISION_ID INTEGER, " +
                "AMOUNT TEXT, " +
                "IS_ACTIVE INTEGER, " +
                "DAYS_LEFT INTEGER, " +
                "DAYS_TOTAL INTEGER, " +
                "TARGET_COUNTRY_ID INTEGER, " +
                "TARGET_INVASION_ID INTEGER, " +
                "OPERATION_TYPE TEXT," +
                "MILITARY_POWER INTEGER," +
                "ARMY_UNIT_TYPE TEXT)";

        db.execSQL(code);
    }

    /**
     * DIVISION_SABOTAGE has the same layout as DIVISION_SPY except for three differences: it adds
     * DAYS_COOLDOWN, it uses TYPE in place of OPERATION_TYPE, and it has no MILITARY_POWER column.
     */
    private void createDivisionSabotageTable(SQLiteDatabase db) {
        String code = "CREATE TABLE DIVISION_SABOTAGE ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "DIVISION_ID INTEGER, " +
                "AMOUNT TEXT, " +
                "IS_ACTIVE INTEGER, " +
                "DAYS_LEFT INTEGER, " +
                "DAYS_COOLDOWN INTEGER, " +
                "DAYS_TOTAL INTEGER, " +
                "TARGET_COUNTRY_ID INTEGER, " +
                "TARGET_INVASION_ID INTEGER, " +
                "TYPE TEXT, " +
                "ARMY_UNIT_TYPE TEXT)";

        db.execSQL(code);
    }

    /**
     * Besides the AUTOINCREMENT ID, each INVASION row carries its own INVASION_ID, so a lookup
     * must say which of the two it matches. IS_ATTACK and IS_QUERIED are stored as integers.
     */
    private void createInvasionTable(SQLiteDatabase db) {
        String code = "CREATE TABLE INVASION ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "INVASION_ID INTEGER, " +
                "DAYS_LEFT INTEGER, " +
                "TOTAL_DAYS INTEGER, " +
                "TARGET_COUNTRY_ID INTEGER, " +
                "INVADER_COUNTRY_ID INTEGER, " +
                "IS_ATTACK INTEGER, " +
                "IS_QUERIED INTEGER " +
                ")";

        db.execSQL(code);
    }


    /**
     * CARAVAN has one TEXT column for each good column of TRADE_RATES, plus GOLD and GEMS. Next to
     * these sit the travel timing integers, the plain COUNTRY_ID and INVASION_ID references, and
     * BIND_TO_MESSAGE.
     */
    private void createCaravanTable(SQLiteDatabase db) {
        String code = "CREATE TABLE CARAVAN ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "CARAVAN_ID INTEGER, " +
                "DAYS_LEFT INTEGER, " +
                "DAYS_LEFT_TO_CHECK INTEGER, " +
                "TOTAL_DAYS INTEGER, " +
                "ATTACK_TYPE INTEGER, " +
                "IS_TRADE INTEGER, " +
                "COUNTRY_ID INTEGER, " +
                "INVASION_ID INTEGER, " +
                "PRICE_FOR_TYPE TEXT, " +
                "GOLD TEXT, " +
                "GEMS TEXT, " +
                "BOW TEXT, " +
                "MOTOR TEXT, " +
                "SHIELD TEXT, " +
                "SHIP TEXT, " +
                "IRON TEXT, " +
                "STONE TEXT, " +
                "WOOD TEXT, " +
                "OIL TEXT, " +
                "ALUMINUM TEXT, " +
                "RUBBER TEXT, " +
                "URANIUM TEXT, " +
                "SALT TEXT, " +
                "SWEETS TEXT, " +
                "WATER TEXT, " +
                "NUTRITIONAL_SUPPLEMENTS TEXT, " +
                "BREAD TEXT, " +
                "MEAT TEXT, " +
                "CEREALS TEXT, " +
                "FRUIT TEXT, " +
                "VEGETABLES TEXT, " +
                "FAST_FOOD TEXT, " +
                "PREMIUM_PRODUCTS TEXT, " +
                "SUGAR TEXT, " +
                "BIND_TO_MESSAGE INTEGER " +
                ");";

        db.execSQL(code);
    }

    /**
     * TRADE_RATES uses the same good column names as the resource tables and CARAVAN, so one name
     * per good works across all of them. GOLD and CRISTAL have no rate column.
     */
    private void createTradeRatesTable(SQLiteDatabase db) {
        String code = "CREATE TABLE TRADE_RATES ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "COUNTRY_ID INTEGER, " +
                "SHIP TEXT, " +
                "MOTOR TEXT, " +
                "BOW TEXT, " +
                "SHIELD TEXT, " +
                "WOOD TEXT, " +
                "STONE TEXT, " +
                "OIL TEXT, " +
                "IRON TEXT, " +
                "ALUMINUM TEXT, " +
                "RUBBER TEXT, " +
                "URANIUM TEXT, " +
                "SALT TEXT, " +
                "SWEETS TEXT, " +
                "WATER TEXT, " +
                "NUTRITIONAL_SUPPLEMENTS TEXT, " +
                "BREAD TEXT, " +
                "MEAT TEXT, " +
                "CEREALS TEXT, " +
                "FRUIT TEXT, " +
                "VEGETABLES TEXT, " +
                "FAST_FOOD TEXT, " +
                "PREMIUM_PRODUCTS TEXT, " +
                "SUGAR TEXT " +
                ");";

        db.execSQL(code);
    }

    /**
     * A TRADE_DEALS row refers to a caravan only through the plain CARAVAN_ID column. BUY_SELL is
     * an integer, while AMOUNT, PRICE and DATE_OF_TRANSACTION are stored as TEXT.
     */
    private void createTradeDealsTable(SQLiteDatabase db) {
        String code = "CREATE TABLE TRADE_DEALS ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "DEAL_ID INTEGER, " +
                "BUY_SELL INTEGER, " +
                "COUNTRY_ID INTEGER, " +
                "RES_TYPE TEXT, " +
                "AMOUNT TEXT, " +
                "PRICE TEXT, " +
                "DAYS_LEFT INTEGER, " +
                "DATE_OF_TRANSACTION TEXT, " +
                "CARAVAN_ID INTEGER " +
                ");";

        db.execSQL(code);
    }

    /**
     * Uses plain CREATE TABLE without IF NOT EXISTS, so calling it on a database that already has
     * MENU_PROGRESS_V3 throws. It is called from onCreate, upgradeFrom2 and updateFrom4.
     */
    private void createMenuProgress3(SQLiteDatabase db) {
        String code = "CREATE TABLE MENU_PROGRESS_V3 ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "MENU_PROGRESS_TYPE TEXT, " +
                "FINISHED_DAYS INTEGER, " +
                "ALL_DAYS INTEGER " +
                ");";

        db.execSQL(code);
    }

    /**
     * ANNEXED_COUNTRIES keeps its own COUNTRY_NAME, RELIGION and IDEOLOGY next to COUNTRY_ID and
     * ANNEXED_BY_ID. The schema defines no link to COUNTRY, so these copies are not updated when
     * COUNTRY changes. TENSITY and COEFF are FLOAT, and the _END_DAY and cooldown columns are
     * integers.
     */
    private void createAnnexedCountriesTable(SQLiteDatabase db) {
        String code = "CREATE TABLE ANNEXED_COUNTRIES ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "COUNTRY_ID INTEGER, " +
                "ANNEXED_BY_ID INTEGER, " +
                "COUNTRY_NAME TEXT, " +
                "RELIGION TEXT, " +
                "IDEOLOGY TEXT, " +
                "TENSITY FLOAT, " +
                "COEFF FLOAT, " +
                "RIOTS_PER_YEAR INTEGER, " +
                "TOTAL_RIOTS INTEGER, " +
                "RIOTS_COOLDOWN INTEGER, " +
                "PROMISES_END_DAY INTEGER, " +
                "ROBBERIES_END_DAY INTEGER, " +
                "INTIMIDATE_END_DAY INTEGER, " +
                "IS_TRIBUTE INTEGER, " +
                "CUSTOM_NAME TEXT, " +
                "DAYS_TO_HELP INTEGER, " +
                "REQUIRED_DOMESTIC_PRODUCT_ANNEX TEXT, " +
                "REQUIRED_DOMESTIC_PRODUCT_AMOUNT INTEGER, " +
                "REQUIRED_DOMESTIC_COOLDOWN INTEGER" +
                ");";

        db.execSQL(code);
    }

    /**
     * RESEARCH has three integer columns, FOOD, FOSSIL and MILITARY, and no country column.
     */
    private void createResearchTable(SQLiteDatabase db) {
        String code = "CREATE TABLE RESEARCH ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "FOOD INTEGER, " +
                "FOSSIL INTEGER, " +
                "MILITARY INTEGER" +
                ");";

        db.execSQL(code);
    }

    /**
     * Most EVENT columns come in pairs of a value and a matching _COOLDOWN integer, grouped by the
     * blank lines. The columns added by updateFrom4 and updateFrom5 are listed here too, so a new
     * file matches an upgraded one.
     */
    private void createEventTable(SQLiteDatabase db) {
        String code = "CREATE TABLE EVENT ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "TRADE_OFFERS INTEGER, " +
                "TRADE_OFFERS_COOLDOWN INTEGER, " +
                "FOREIGN_WARS INTEGER, " +
                "ATTACKS INTEGER, " +
                "RELATION_ATTACKS INTEGER, " +
                "HELP_OFFERS INTEGER, " +
                "HELP_OFFERS_COOLDOWN INTEGER, " +
                "EVENT_FINANCIALS_OFFERS INTEGER, " +
                "EVENT_RESOURCES_OFFERS INTEGER, " +
                "EVENT_ATTACK_OFFERS INTEGER, " +
                "EVENT_ATTACK_REWARD_OFFERS INTEGER, " +
                "EVENT_WE_GOT_HELP INTEGER, " +
                "MEETING_OFFERS INTEGER, " +
                "MEETING_OFFERS_COOLDOWN INTEGER, " +
                "MEETING_UN_OFFERS_COOLDOWN INTEGER, " +
                "PEACE_TREATY_OFFERS INTEGER, " +
                "PEACE_TREATY_OFFERS_COOLDOWN INTEGER, " +
                "EPIDEMIES_UNKNOWN INTEGER, " +
                "EPIDEMIES_UNKNOWN_COOLDOWN INTEGER, " +
                "EPIDEMIES_CAMP_FEVER INTEGER, " +
                "EPIDEMIES_CAMP_FEVER_COOLDOWN INTEGER, " +
                "EPIDEMIES_MALARIA INTEGER, " +
                "EPIDEMIES_MALARIA_COOLDOWN INTEGER, " +
                "FOREIGN_QUERIES INTEGER, " +
                "FOREIGN_QUERIES_COOLDOWN INTEGER, " +
                "TRADE_AGREEMENT_OFFERS INTEGER, " +
                "TRADE_AGREEMENT_OFFERS_COOLDOWN INTEGER, " +
                "NEWSPAPER_UPDATE_COOLDOWN INTEGER, " +
                "NUCLEAR_ATTACK_LAST_TIME TEXT, " +
                "PIRATES_NEAR_COOLDOWN INTEGER, " +
                "PIRATES_FAR_COOLDOWN INTEGER, " +
                "ROBBERS_COOLDOWN INTEGER," +

                "DISASTER INTEGER," +
                "DISASTER_COOLDOWN INTEGER," +
                "DISASTER_FLOODS INTEGER," +
                "DISASTER_FLOODS_COOLDOWN INTEGER," +
                "DISASTER_DROUGHT INTEGER," +
                "DISASTER_DROUGHT_COOLDOWN INTEGER," +
                "DISASTER_TSUNAMI INTEGER," +
                "DISASTER_TSUNAMI_COOLDOWN INTEGER," +
                "DISASTER_VOLCANIC_ERUPTION INTEGER," +
                "DISASTER_VOLCANIC_ERUPTION_COOLDOWN INTEGER," +
                "DISASTER_RADIOACTIVE_INFECTION INTEGER," +
                "DISASTER_RADIOACTIVE_INFECTION_COOLDOWN INTEGER," +
                "DISASTER_FOREST_FIRES INTEGER," +
                "DISASTER_FOREST_FIRES_COOLDOWN INTEGER," +
                "DISASTER_EARTHQUAKE INTEGER, " +
                "DISASTER_EARTHQUAKE_COOLDOWN INTEGER, " +

                "MANIFESTATION_MILITARY_COOLDOWN INTEGER, " +
                "MANIFESTATION_ANNEXATION_COOLDOWN INTEGER, " +
                "MANIFESTATION_FINANCI_MINISTRY_COOLDOWN INTEGER, " +
                "MANIFESTATION_FINANCING_MINISTRIES_PERIOD_END, " +

                "PROTESTS_ACROSS_COUNTRY_COOLDOWN INTEGER, " +

                "RALLY_COOLDOWN INTEGER, " +

                "ECONOMIC_CRISIS_COOLDOWN INTEGER, " +
                "ECONOMIC_CRISIS INTEGER, " +

                "ECONOMI_PROSPERITY_COOLDOWN INTEGER, " +
                "ECONOMI_PROSPERITY INTEGER, " +

                "PANDEMIC_COOLDOWN INTEGER, " +
                "PANDEMIC INTEGER, " +

                "LOW_RELATION_COOLDOWN INTEGER, " +
                "FAKE_DIPLOMACY_COOLDOWN INTEGER, " +

                "FREE_COUNTRY_WITH_PLAYER_LOSE INTEGER, " +

                "WARNING_PLAYER_TIME_2033 INTEGER, " +
                "WARNING_PLAYER_RELATIONSHIP INTEGER, " +
                "WARNING_PLAYER_ANNEX INTEGER, " +

                "RANDOM_RARE_ATTACK INTEGER, " +

                "SIGNAL_LOSS_COOLDOWN INTEGER, " +
                "NAVIGATION_FAILURE_COOLDOWN INTEGER, " +
                "GEOLOGICAL_ANOMALY_COOLDOWN INTEGER, " +
                "SOLAR_SUPERFLARE_COOLDOWN INTEGER, " +
                "SOLAR_SUPERFLARE_EFFECT INTEGER, " +
                "DEVASTATING_EARTHQUAKE_COOLDOWN INTEGER, " +
                "COLLAPSE_INFRASTRUCTURE_COOLDOWN INTEGER, " +

                "TERRORISM INTEGER, " +
                "SABOTEUR INTEGER" +
                ");";

        db.execSQL(code);
    }

    /**
     * LAWS has MILITARY_LAW and ECONOMIC_LAW text columns, each paired with its own _DAYS_LEFT
     * integer.
     */
    private void createLawsTable(SQLiteDatabase db) {
        String code = "CREATE TABLE LAWS ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "MILITARY_LAW TEXT, " +
                "ECONOMIC_LAW TEXT, " +
                "MILITARY_DAYS_LEFT INTEGER, " +
                "ECONOMIC_DAYS_LEFT INTEGER" +
                ");";

        db.execSQL(code);
    }

    /**
     * RELIGION has the same layout as IDEOLOGY, with CURRENT_ and NEXT_ text columns,
     * CHANGE_DAYS_LEFT, ALL_DAYS_PATH and a plain COUNTRY_ID. ALL_DAYS_PATH is the column that
     * upgradeFrom1 adds to older files.
     */
    private void createReligionTable(SQLiteDatabase db) {
        String code = "CREATE TABLE RELIGION ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "CURRENT_RELIGION TEXT, " +
                "NEXT_RELIGION TEXT, " +
                "CHANGE_DAYS_LEFT INTEGER, " +
                "ALL_DAYS_PATH INTEGER, " +
                "COUNTRY_ID INTEGER" +
                ");";

        db.execSQL(code);
    }

    /**
     * In DIPLOMACY, the trade agreement, defensive alliance and research contract each have a HAS_
     * column with _REQUEST_DAYS and _TOTAL_DAYS integers. The peace treaty uses PEACE_TREATY_TERM
     * in place of a HAS_ column, and the embassy has only HAS_EMBASSY and EMBASSY_BUILD_DAYS.
     */
    private void createDiplomacyTable(SQLiteDatabase db) {
        String code = "CREATE TABLE DIPLOMACY ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "COUNTRY_ID INTEGER, " +
                "HAS_EMBASSY INTEGER, " +
                "EMBASSY_BUILD_DAYS INTEGER, " +
                "PEACE_TREATY_TERM INTEGER, " +
                "PEACE_TREATY_REQUEST_DAYS INTEGER, " +
                "HAS_TRADE_AGREEMENT INTEGER, " +
                "TRADE_AGREEMENT_REQUEST_DAYS INTEGER, " +
                "PEACE_TREATY_TOTAL_DAYS INTEGER, " +
                "TRADE_AGREEMENT_TOTAL_DAYS INTEGER, " +
                "REQUESTED_PRODUCT_TYPE TEXT, " +
                "REQUESTED_PRODUCT_AMOUNT INTEGER, " +
                "HAS_DEFENSIVE_ALLIANCE INTEGER, " +
                "DEFENSIVE_ALLIANCE_REQUEST_DAYS INTEGER, " +
                "DEFENSIVE_ALLIANCE_TOTAL_DAYS INTEGER, " +
                "SANCTIONS INTEGER, " +
                "HAS_RESEARCH_CONTRACT INTEGER, " +
                "RESEARCH_CONTRACT_REQUEST_DAYS INTEGER, " +
                "RESEARCH_CONTRACT_TOTAL_DAYS INTEGER, " +
                "DATE_ASK_HELP_FROM_BOT INTEGER, " +
                "DAYS_END_DONATE_TERRITORY INTEGER" +
                ");";

        db.execSQL(code);
    }

    /**
     * In PURCHASES each purchase and officer is one integer column. The three subscriptions each
     * store a _SUB integer plus start and finish times as FLOAT, which gets REAL affinity.
     * SPACE_LOGISTICS_OFFICER is also added to older files by updateFrom4.
     */
    private void createPurchasesTable(SQLiteDatabase db) {
        String code = "CREATE TABLE PURCHASES ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "EPIDEMIES_DISABLED INTEGER, " +
                "ATTACKS_DISABLED INTEGER, " +
                "RIOTS_DISABLED INTEGER, " +
                "PREMIUM_ENABLED INTEGER, " +
                "ACCELERATION_ENABLED INTEGER, " +
                "ADS_DISABLED INTEGER, " +
                "NAVY_OFFICER INTEGER, " +
                "MILITARY_OFFICER INTEGER, " +
                "GENERAL_OFFICER INTEGER, " +
                "BUILDING_OFFICER INTEGER, " +
                "INTELLIGENCE_OFFICER INTEGER, " +
                "POLICE_OFFICER INTEGER, " +
                "NATIONAL_GUARD_OFFICER INTEGER, " +
                "TOURISM_OFFICER INTEGER, " +
                "CENTRAL_BANK_OFFICER INTEGER, " +
                "COMMERCE_OFFICER INTEGER, " +
                "CULTURE_OFFICER INTEGER, " +
                "DEFENCE_OFFICER INTEGER, " +
                "EDUCATION_OFFICER INTEGER, " +
                "ENVIRONMENT_OFFICER INTEGER, " +
                "FINANCE_OFFICER INTEGER, " +
                "FOREIGN_OFFICER INTEGER, " +
                "HEALTH_OFFICER INTEGER, " +
                "HOUSING_OFFICER INTEGER, " +
                "INFRASTRUCTURE_OFFICER INTEGER, " +
                "JUSTICE_OFFICER INTEGER, " +
                "SCIENCE_OFFICER INEGER, " +
                "SPORT_OFFICER INTEGER, " +
                "ENERGY_OFFICER INTEGER, " +
                "SPACE_LOGISTICS_OFFICER INTEGER, " +
                "IS_LIBERALISM_BUY INTEGER," +

                "GOLD_SUB INTEGER, " +
                "GOLD_START_TIME FLOAT, " +
                "GOLD_FINISH_TIME FLOAT," +

                "GEMS_SUB INTEGER, " +
                "GEMS_START_TIME FLOAT, " +
                "GEMS_FINISH_TIME FLOAT," +

                "PREMIUM_ACCOUNT_SUB INTEGER, " +
                "PREMIUM_ACCOUNT_START_TIME FLOAT, " +
                "PREMIUM_ACCOUNT_FINISH_TIME FLOAT" +



                ");";

        db.execSQL(code);
    }

    /**
     * MEETINGS rows carry their own MEETING_ID, which also appears in MEETINGS_HISTORY. No foreign
     * key links the two tables, so deleting a meeting leaves its history rows in place.
     */
    private void createMeetingsTable(SQLiteDatabase db) {
        String code = "CREATE TABLE MEETINGS ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "MEETING_ID INTEGER, " +
                "COUNTRY_ID INTEGER, " +
                "TYPE TEXT, " +
                "TYPE_UN TEXT, " +
                "DAYS_TO_VOTE INTEGER, " +
                "ACCEPTED INTEGER, " +
                "PLAYER_AGREED INTEGER, " +
                "DAYS_FOR_HISTORY INTEGER, " +
                "TOTAL_DAYS INTEGER, " +
                "DAYS_TO_EXPIRE INTEGER, " +
                "STATE TEXT, " +
                "TARGET_COUNTRY_ID INTEGER, " +
                "RESOURCE_TYPE TEXT" +
                ");";

        db.execSQL(code);
    }

    /**
     * Nothing makes the MEETING_ID and COUNTRY_ID pair in MEETINGS_HISTORY unique, so the schema
     * accepts repeated rows for one country in one meeting.
     */
    private void createMeetingHistoryTable(SQLiteDatabase db) {
        String code = "CREATE TABLE MEETINGS_HISTORY ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "MEETING_ID INTEGER, " +
                "COUNTRY_ID INTEGER, " +
                "AGREED INTEGER, " +
                "ATTITUDE INTEGER, " +
                "VOTES INTEGER" +
                ");";

        db.execSQL(code);
    }

    /**
     * OFFICERS stores the officer type as TEXT with an integer OFFICER_RANK and OFFICER_DAY_HIRE.
     */
    private void createOfficersTable(SQLiteDatabase db) {
        String code = "CREATE TABLE OFFICERS ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "OFFICER_TYPE TEXT, " +
                "OFFICER_RANK INTEGER, " +
                "OFFICER_DAY_HIRE INTEGER" +
                ");";

        db.execSQL(code);
    }

    /**
     * PARTY has just two columns besides ID: TYPE as text and DAYS_LEFT as an integer.
     */
    private void createPartyTable(SQLiteDatabase db) {
        String code = "CREATE TABLE PARTY ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "TYPE TEXT, " +
                "DAYS_LEFT INTEGER" +
                ");";

        db.execSQL(code);
    }

    /**
     * STORAGES holds a STORAGE_TYPE text with STORAGE_LEVEL and DAYS_TO_UPGRADE integers.
     */
    private void createStoragesTable(SQLiteDatabase db) {
        String code = "CREATE TABLE STORAGES ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "STORAGE_TYPE TEXT, " +
                "STORAGE_LEVEL INTEGER, " +
                "DAYS_TO_UPGRADE INTEGER" +
                ");";

        db.execSQL(code);
    }

    /**
     * NEWSPAPER keeps NEWS_ID apart from the AUTOINCREMENT ID, with ACTIVE, DAYS and GOODS_AMOUNT
     * integers and TYPE and RESOURCE_TYPE text.
     */
    private void createNewspaperTable(SQLiteDatabase db) {
        String code = "CREATE TABLE NEWSPAPER ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "NEWS_ID INTEGER, " +
                "ACTIVE INTEGER, " +
                "TYPE TEXT, " +
                "DAYS INTEGER, " +
                "COUNTRY_ONE_ID TEXT, " +
                "COUNTRY_TWO_ID INTEGER, " +
                "PEACE_TREATY_DATE INTEGER, " +
                "GOODS_AMOUNT INTEGER, " +
                "RESOURCE_TYPE TEXT" +
                ");";

        db.execSQL(code);
    }

    /**
     * ACHIEVEMENTS has one integer column per achievement, followed by four battle counters after
     * the blank line.
     */
    private void createAchievementsTable(SQLiteDatabase db) {
        String code = "CREATE TABLE ACHIEVEMENTS ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "TOURIST_CENTRE INTEGER, " +
                "GEOPOLITICAL_POLE INTEGER, " +
                "INVESTOR INTEGER, " +
                "STRONG_POSITION INTEGER, " +
                "STRONG_VERTICAL INTEGER, " +
                "PROSPEROUS_LIFE INTEGER, " +
                "FIRST_IN_SCIENCE INTEGER, " +
                "WELL_FED_SOCIETY INTEGER, " +
                "DEALER INTEGER, " +
                "NUCLEAR_PROGRAM INTEGER, " +
                "THUNDERSTORM_PIRATES INTEGER, " +
                "MISSIONARY INTEGER, " +
                "PROPAGANDIST INTEGER, " +
                "BUDDING_CONQUEROR INTEGER, " +
                "COLONEL INTEGER, " +
                "GENERAL INTEGER, " +
                "MAECENAS INTEGER, " +
                "RESCUER INTEGER, " +
                "MAGNATE INTEGER, " +
                "CAPITALIST INTEGER, " +
                "FULL_CONTROL INTEGER, " +
                "TERRA_FORMING_MASTER INTEGER, " +

                "TOTAL_BATTLES INTEGER, " +
                "TOTAL_VICTORIES INTEGER, " +
                "PUSHED_BATTLES INTEGER, " +
                "PUSHED_VICTORIES INTEGER" +
                ");";

        db.execSQL(code);
    }

    /**
     * ADDITIONAL_DATA_MAP is a single TEXT column. MESSAGES_WITH_LOSSES, MESSAGES_SPIES_SUCCEED
     * and MESSAGE_WAR_REWARD repeat MESSAGE_ID with no declared reference back to this table.
     */
    private void createMessagesTable(SQLiteDatabase db) {
        String code = "CREATE TABLE MESSAGES ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "MESSAGE_ID INTEGER, " +
                "TYPE TEXT, " +
                "DATE INTEGER, " +
                "COUNTRY_ID INTEGER, " +
                "COUNTRY_NAME TEXT, " +
                "READ INTEGER, " +
                "DECISION TEXT, " +
                "OBSOLETE INTEGER, " +
                "ARRIVAL_DATE_FROM_START INTEGER, " +
                "ADDITIONAL_DATA_MAP TEXT" +
                ");";

        db.execSQL(code);
    }

    /**
     * MESSAGE_ID is not unique in MESSAGES_WITH_LOSSES, so one message may own any number of rows,
     * each with its own TYPE and TEXT AMOUNT.
     */
    private void createMessagesWithLossesTable(SQLiteDatabase db) {
        String code = "CREATE TABLE MESSAGES_WITH_LOSSES ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "MESSAGE_ID INTEGER, " +
                "TYPE TEXT, " +
                "PLAYER INTEGER, " +
                "AMOUNT TEXT" +
                ");";

        db.execSQL(code);
    }

    /**
     * MESSAGES_SPIES_SUCCEED has the same layout as MESSAGES_WITH_LOSSES, with an integer POWER in
     * place of PLAYER.
     */
    private void createSpiesSucceedMessagesTable(SQLiteDatabase db) {
        String code = "CREATE TABLE MESSAGES_SPIES_SUCCEED ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "MESSAGE_ID INTEGER, " +
                "TYPE TEXT, " +
                "POWER INTEGER, " +
                "AMOUNT TEXT" +
                ");";

        db.execSQL(code);
    }

    /**
     * MINISTRIES rows pair MINISTRY and DEPARTMENT text with an integer VALUE. onCreate also
     * builds MINISTRIES_V2 beside this table.
     */
    private void createMinistries(SQLiteDatabase db) {
        String code = "CREATE TABLE MINISTRIES (" +
                "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "MINISTRY TEXT, " +
                "DEPARTMENT TEXT, " +
                "VALUE INTEGER" +
                ");";
        db.execSQL(code);
    }

    /**
     * MINISTRIES_V2 is like MINISTRIES but has no DEPARTMENT column, so its rows hold only
     * MINISTRY and VALUE.
     */
    private void createMinistriesV2(SQLiteDatabase db) {
        String code = "CREATE TABLE MINISTRIES_V2 (" +
                "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "MINISTRY TEXT, " +
                "VALUE INTEGER" +
                ");";
        db.execSQL(code);
    }

    /**
     * BANDITS stores a position as integer POINT_X and POINT_Y plus a text POINT_ID. TOTAL_COSTS
     * is FLOAT.
     */
    private void createBanditsTable(SQLiteDatabase db) {
        String code = "CREATE TABLE BANDITS (" +
                "ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "BANDITS_ID INTEGER, " +
                "TYPE TEXT, " +
                "ACTIVE INTEGER, " +
                "DAYS_LEFT INTEGER, " +
                "TRAVELLING_DAYS INTEGER, " +
                "TOTAL_COSTS FLOAT, " +
                "POINT_X INTEGER, " +
                "POINT_Y INTEGER, " +
                "POINT_ID TEXT" +
                ");";
        db.execSQL(code);
    }

    /**
     * MESSAGE_WAR_REWARD rows repeat a MESSAGE_ID and store BATTLE_WITH_BANDITS, IS_ANNEXATION and
     * POPULATION_AMOUNT as integers.
     */
    private void createMessageWarRewardTable(SQLiteDatabase db) {
        String code = "CREATE TABLE MESSAGE_WAR_REWARD ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "MESSAGE_ID INTEGER, " +
                "BATTLE_WITH_BANDITS INTEGER, " +
                "IS_ANNEXATION INTEGER, " +
                "POPULATION_AMOUNT INTEGER " +
                ");";
        db.execSQL(code);
    }

    /**
     * The table built here is named MINISTRIES_STATISTIC, not after the method. Each row has
     * MONTH_UPDATE and YEAR_UPDATE integers and stores VALUE as TEXT.
     */
    private void createStatisticsTable(SQLiteDatabase db) {
        String code = "CREATE TABLE MINISTRIES_STATISTIC(" +
                "ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "MINISTRY TEXT," +
                "STATISTIC TEXT," +
                "MONTH_UPDATE INTEGER," +
                "YEAR_UPDATE INTEGER," +
                "VALUE TEXT" +
                ");";
        db.execSQL(code);
    }

    /**
     * IDEOLOGY mirrors RELIGION column for column. ALL_DAYS_PATH is also added to older files by
     * upgradeFrom1.
     */
    private void createIdeologyTable(SQLiteDatabase db) {
        String code = ("CREATE TABLE IDEOLOGY ( " +
                "ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "CURRENT_IDEOLOGY TEXT, " +
                "NEXT_IDEOLOGY TEXT," +
                "CHANGE_DAYS_LEFT INTEGER," +
                "ALL_DAYS_PATH INTEGER," +
                "COUNTRY_ID INTEGER" + ");");
        db.execSQL(code);
    }

    /**
     * In MISSIONS, OBJECTS is FLOAT while TASK_AMOUNT is INTEGER. ORDER_NUMBER and the two reward
     * columns are integers.
     */
    private void createMissionsTable(SQLiteDatabase db) {
        String code = "CREATE TABLE MISSIONS ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "MISSION_ID INTEGER, " +
                "TYPE TEXT, " +
                "OBJECT_TYPE TEXT, " +
                "STATUS INTEGER, " +
                "ACTIVE INTEGER, " +
                "COOLDOWN INTEGER, " +
                "TASK_AMOUNT INTEGER, " +
                "OBJECTS FLOAT, " +
                "ORDER_NUMBER INTEGER, " +
                "GOLD_REWARD INTEGER, " +
                "GEMS_REWARD INTEGER" +
                ");";
        db.execSQL(code);
    }

    /**
     * BIG_RESEARCH keeps one row per BIG_RESEARCH_TYPE text by content only, since no unique
     * constraint enforces it. DAYS_RESEARCH and LEVEL_RESEARCH are integers.
     */
    private void createBigResearchTable(SQLiteDatabase db) {
        String code = "CREATE TABLE BIG_RESEARCH ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "BIG_RESEARCH_TYPE TEXT, " +
                "DAYS_RESEARCH INTEGER, " +
                "LEVEL_RESEARCH INTEGER" +
                ");";
        db.execSQL(code);
    }

    /**
     * INTERNATIONAL_ORGANIZATION stores DAYS_LEFT as TEXT, beside an integer REQUEST_ACCEPTED and
     * a TYPE text.
     */
    private void createInternationalOrganizationTable(SQLiteDatabase db) {
        String code = "CREATE TABLE INTERNATIONAL_ORGANIZATION ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "REQUEST_ACCEPTED INTEGER, " +
                "DAYS_LEFT TEXT, " +
                "TYPE TEXT" +
                ");";
        db.execSQL(code);
    }

    /**
     * In MERCENARIES the TYPE column is declared INTEGER, while most TYPE columns in this schema
     * are TEXT.
     */
    private void createMercenariesTable(SQLiteDatabase db) {
        String code = "CREATE TABLE MERCENARIES ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "MERCENARIES_ID INTEGER, " +
                "DAYS_LEFT INTEGER, " +
                "TOTAL_DAYS INTEGER, " +
                "TARGET_COUNTRY_ID INTEGER, " +
                "TYPE INTEGER)";
        db.execSQL(code);
    }

    /**
     * ALLIED_ARMY carries ALLY_COUNTRY_ID and TARGET_COUNTRY_ID as plain integers, with a
     * MOVEMENT_STAGE integer and an IS_TAKES_HELP integer.
     */
    private void createAlliedArmyTable(SQLiteDatabase db) {
        String code = "CREATE TABLE ALLIED_ARMY ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "ALLIED_ARMY_ID INTEGER, " +
                "ALLY_COUNTRY_ID INTEGER, " +
                "TARGET_COUNTRY_ID INTEGER, " +
                "DAYS_LEFT INTEGER, " +
                "TOTAL_DAYS INTEGER, " +
                "MOVEMENT_STAGE INTEGER, " +
                "IS_TAKES_HELP INTEGER)";
        db.execSQL(code);
    }

    /**
     * WARS_HISTORY stores INVADER_ID, TARGET_ID and DATE_END, all integers.
     */
    private void createWarsHistoryTable(SQLiteDatabase db) {
        String code = "CREATE TABLE WARS_HISTORY ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "INVADER_ID INTEGER, " +
                "TARGET_ID INTEGER, " +
                "DATE_END INTEGER)";
        db.execSQL(code);
    }

    /**
     * The table built here is named HIGH_SCORE. Each row pairs a TYPE text with an integer VALUE.
     */
    private void createHighscoreTable(SQLiteDatabase db) {
        String code = "CREATE TABLE HIGH_SCORE ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "TYPE TEXT, " +
                "VALUE INTEGER)";
        db.execSQL(code);
    }

    /**
     * ATTRACTION holds COUNTRY_ID and DEFAULT_COUNTRY_ID as integers with a TYPE text.
     */
    private void createAttraction(SQLiteDatabase db) {
        String code = "CREATE TABLE ATTRACTION ( ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "COUNTRY_ID INTEGER, " +
                "DEFAULT_COUNTRY_ID INTEGER, " +
                "TYPE TEXT)";
        db.execSQL(code);
    }

    /**
     * CREDIT splits its date into DAY, MONTH and YEAR integers like GAME_TIME, and keeps every
     * money column as INTEGER.
     */
    private void createCredit(SQLiteDatabase db) {
        String code = "CREATE TABLE CREDIT ( ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "CREDIT_ID INTEGER, " +
                "DAY INTEGER, " +
                "MONTH INTEGER, " +
                "YEAR INTEGER, " +
                "CREDIT_SUM INTEGER, " +
                "LOAN_RATE INTEGER, " +
                "LOAN_DEPT INTEGER, " +
                "WRITE_OFF_DEBT INTEGER, " +
                "MESSAGE_PER_YEAR INTEGER)";
        db.execSQL(code);
    }

    /**
     * IF NOT EXISTS makes this a no-op when INSTANCED_INFO is already present. DATA_ID is NOT NULL
     * and references DATA(ID) with ON DELETE CASCADE. SQLite enforces that reference and its
     * cascade only on connections where foreign-key support is turned on.
     */
    private void createInstancedInfoTable(SQLiteDatabase db) {
        String code = "CREATE TABLE IF NOT EXISTS INSTANCED_INFO ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "DETACHMENT_ID INTEGER," +
                "TYPE TEXT, " +
                "ROWS INTEGER," +
                "SIDE TEXT," +
                "COLUMNS INTEGER," +
                "IS_VISIBLE INTEGER," +
                "DATA_ID INTEGER NOT NULL," +
                "NUMBER_INDEX_OF_DETACHMENT INTEGER," +
                "NUMBER_UNITS_OF_DETACHMENT INTEGER," +
                "POSITION TEXT," +
                "STEPS INTEGER," +
                "PART_DETACHMENT_POTENTIAL DOUBLE," +
                "PART_START_ARMY_POTENTIAL DOUBLE," +
                "ACT TEXT," +
                "EFFECT TEXT," +
                "FOREIGN KEY (DATA_ID) REFERENCES DATA(ID) ON DELETE CASCADE)";
        db.execSQL(code);
    }

    /**
     * DATA holds a position as X, Y and Z and a rotation as ROTATE_X, ROTATE_Y and ROTATE_Z, all
     * FLOAT. INSTANCED_INFO rows point at these rows through DATA_ID.
     */
    private void createDataTable(SQLiteDatabase db) {
        String code = "CREATE TABLE IF NOT EXISTS DATA ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "X FLOAT, " +
                "Y FLOAT," +
                "Z FLOAT," +
                "ROTATE_X FLOAT," +
                "ROTATE_Y FLOAT," +
                "ROTATE_Z FLOAT)";
        db.execSQL(code);
    }

    /**
     * COUNTRY_BUILDING_MINISTRY stores an AMOUNT as FLOAT beside a TYPE text.
     */
    private void createCountryBuildingMinisrtyTable(SQLiteDatabase db) {
        String code = "CREATE TABLE COUNTRY_BUILDING_MINISTRY ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "AMOUNT FLOAT, " +
                "TYPE TEXT)";
        db.execSQL(code);
    }

    /**
     * COUNTRY_BUILDING has one TEXT column per building, with no defaults, next to a plain
     * COUNTRY_ID.
     */
    private void createCountryBuildingTable(SQLiteDatabase db) {
        String code = "CREATE TABLE COUNTRY_BUILDING ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "COUNTRY_ID INTEGER, " +
                "SAWMILL_BUILD TEXT, " +
                "QUARRY_BUILD TEXT, " +
                "GOLD_BUILD TEXT, " +
                "OIL_BUILD TEXT, " +
                "IRON_BUILD TEXT, " +
                "ALUMINUM_BUILD TEXT, " +
                "RUBBER_BUILD TEXT, " +
                "URANIUM_BUILD TEXT, " +
                "CRISTAL_BUILD TEXT, " +
                "WATER_BUILD TEXT, " +
                "SALT_BUILD TEXT, " +
                "SUGAR_BUILD TEXT, " +
                "BREAD_BUILD TEXT, " +
                "MEAT_BUILD TEXT, " +
                "CEREALS_BUILD TEXT, " +
                "FRUIT_BUILD TEXT, " +
                "VEGETABLES_BUILD TEXT, " +
                "SWEETS_BUILD TEXT, " +
                "NUTRITIONAL_SUPPLEMENTS_BUILD TEXT, " +
                "FAST_FOOD_BUILD TEXT, " +
                "PREMIUM_PRODUCTS_BUILD TEXT, " +
                "SHIP_PLANT TEXT, " +
                "MOTOR_PLANT TEXT, " +
                "MACHINE_BUILDING_PLANT TEXT, " +
                "STEEL_PLANT TEXT, " +
                "THERMAL_POWER_PLANT TEXT, " +
                "HYDRO_POWER_PLANT TEXT, " +
                "NUCLEAR_POWER_PLANT TEXT, " +
                "ALTERNATIVE_ENERGY TEXT, " +
                "BARRACKS TEXT, " +
                "WORKSHOP TEXT, " +
                "STABLE TEXT, " +
                "AERODROME TEXT, " +
                "SHIPYARD TEXT, " +
                "FORGE TEXT, " +
                "TRAINING_COMPLEX TEXT, " +
                "SUPPLY_WAREHOUSE TEXT" +
                ")";

        db.execSQL(code);
    }

    /**
     * AVATAR_INFO uses IF NOT EXISTS, and its ID is a plain rowid alias without AUTOINCREMENT.
     */
    private void createAvatarInfoTable(SQLiteDatabase db) {
        String code = "CREATE TABLE IF NOT EXISTS AVATAR_INFO ( ID INTEGER PRIMARY KEY, " +
                "SCORE INTEGER, " +
                "NAME TEXT, " +
                "SURNAME TEXT, " +
                "TIME_BONUS INTEGER, " +
                "IMAGE TEXT, " +
                "PHOTO INTEGER)";

        db.execSQL(code);
    }

    /**
     * FAKE_DIPLOMACY_MOVEMENT uses IF NOT EXISTS and a rowid-alias ID. It keeps its own
     * MOVEMENT_ID beside the initiator and target country ids.
     */
    private void createFakeDiplomacyMovementTable(SQLiteDatabase db) {
        String code = "CREATE TABLE IF NOT EXISTS FAKE_DIPLOMACY_MOVEMENT ( ID INTEGER PRIMARY KEY, " +
                "MOVEMENT_ID INTEGER, " +
                "INITIATOR_COUNTRY_ID INTEGER, " +
                "TARGET_COUNTRY_ID INTEGER, " +
                "TYPE_TRADE TEXT, " +
                "COUNT_TRADE INTEGER, " +
                "DAYS_LEFT INTEGER)";

        db.execSQL(code);
    }

    /**
     * COUNTRY_LOAN_INFO has no ID column; LOAN_ID is its rowid-alias key, so queries must use that
     * name. AMOUNT_LOAN is stored as TEXT.
     */
    private void createCountryLoanTable(SQLiteDatabase db) {
        String code = "CREATE TABLE IF NOT EXISTS COUNTRY_LOAN_INFO ( LOAN_ID INTEGER PRIMARY KEY, " +
                "COUNTRY_ID INTEGER, " +
                "LOAN_TERM INTEGER, " +
                "AMOUNT_LOAN TEXT, " +
                "LOAN_INTEREST_RATE INTEGER, " +
                "IS_LOAN_GRANTED INTEGER)";

        db.execSQL(code);
    }

    /**
     * RELATIONSHIP_COUNTRY_ARCHIVE is keyed by RELATIONSHIP_ARCHIVE_ITEM_ID instead of ID.
     * CHANGE_RELATIONSHIP is REAL, and the type is stored as an integer in
     * RELATIONSHIP_TYPE_ORDINAL_ID.
     */
    private void createRelationshipArchiveTable(SQLiteDatabase db) {
        String code = "CREATE TABLE IF NOT EXISTS RELATIONSHIP_COUNTRY_ARCHIVE ( RELATIONSHIP_ARCHIVE_ITEM_ID INTEGER PRIMARY KEY, " +
                "COUNTRY_ID INTEGER, " +
                "EVENT_DATE INTEGER, " +
                "SECOND_COUNTRY_ID INTEGER, " +
                "RELATIONSHIP_TYPE_ORDINAL_ID INTEGER, " +
                "CHANGE_RELATIONSHIP REAL)";

        db.execSQL(code);
    }

    /**
     * SPACE_PROGRAM has no country column, and every building, vehicle and module column is TEXT.
     */
    private void createSpaceProgramTable(SQLiteDatabase db) {
        String code = "CREATE TABLE SPACE_PROGRAM ( ID INTEGER PRIMARY KEY AUTOINCREMENT , " +

                "SPACE_TECHNOLOGY_ACADEMY TEXT, " +
                "MISSION_CONTROL_CENTER TEXT, " +
                "VERTICAL_ASSEMBLY_PLANT TEXT, " +
                "ROCKET_HELIUM_BUILD TEXT, " +

                "ROCKET_HELIUM_RESOURCE TEXT, " +
                "LIGTH_TRANSPORT TEXT, " +
                "HEAVY_TRANSPORT TEXT, " +
                "CONSTRUCTION_SHUTTLE TEXT, " +
                "ARK TEXT, " +

                "CARGO_BAY TEXT, " +
                "LIVING_BAY TEXT, " +
                "COMMAND_MODULE TEXT, " +
                "DOCKING_MODULE TEXT, " +
                "PROPULSION_SYSTEM TEXT, " +

                "SPACE_POWER_PLANT TEXT, " +
                "NAVIGATION_MODULE TEXT, " +
                "GRAVITY_MODULE TEXT, " +
                "SCIENCE_STATION TEXT, " +
                "RESEARCH_STATION TEXT, " +

                "SUPPLY_STATION TEXT, " +
                "TRANSPORT_TERMINAL TEXT" +
                ")";
        db.execSQL(code);
    }

    /**
     * COLONY_PLANET has room for up to three colonist country ids. The planet attribute and
     * terraforming columns are integers, while the building and resource columns are TEXT.
     */
    private void createColonyPlanetTable(SQLiteDatabase db) {
        String code = "CREATE TABLE IF NOT EXISTS COLONY_PLANET ( ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "PLANET_TYPE TEXT, " +
                "IS_PLAYER_COLONY INTEGER, " +
                "COUNTRY_COLONIST_ID_1 INTEGER, " +
                "COUNTRY_COLONIST_ID_2 INTEGER, " +
                "COUNTRY_COLONIST_ID_3 INTEGER, " +

                "ATMOSPHERE INTEGER, " +
                "HYDROSPHERE INTEGER, " +
                "MAGNETOSPHERE INTEGER, " +
                "TEMPERATURE INTEGER, " +
                "BIODIVERSITY INTEGER, " +
                "GRAVITY INTEGER, " +
                "SOIL_QUALITY INTEGER, " +
                "CLIMATE_CONDITIONS INTEGER, " +
                "SEISMIC_ACTIVITY INTEGER, " +
                "AIR_QUALITY INTEGER, " +

                "NANOCONCRETE_SYNTHESISER TEXT, " +
                "PLANET_IRON_MINE TEXT, " +
                "PLANET_SOLAR_PANEL TEXT, " +
                "THERMONUCLEAR_REACTOR TEXT, " +
                "WATER_COLLECTOR TEXT, " +
                "OXYGEN_GENERATOR TEXT, " +
                "LIGHT_ALLOY_FACTORY TEXT, " +
                "HELIUM_SYNTHESISER TEXT, " +

                "ATMOSPHERIC_SPARKS INTEGER, " +
                "ATMOSPHERIC_PROCESSORS INTEGER, " +
                "MAGNETIC_SHIELD INTEGER, " +
                "GLOBAL_MAGNETIC_SHIELD INTEGER, " +
                "SEISMIC_DAMPERS INTEGER, " +
                "GEOLOGICAL_STABILISATION INTEGER, " +
                "SOLAR_MIRRORS INTEGER, " +
                "METHANE_EMISSION INTEGER, " +
                "AEROSTAT_NETWORK INTEGER, " +
                "PHOTON_CATAPULT INTEGER, " +
                "SETTLEMENT_CENTRIFUGES INTEGER, " +
                "GRAVITY_DOMES INTEGER, " +
                "WEATHER_STABILISERS INTEGER, " +
                "HELIUM_3_POWER INTEGER, " +
                "GROUND_PUMPS INTEGER, " +
                "REGOLITH_PURIFICATION INTEGER, " +
                "BIOSPHERE_MODULES INTEGER, " +
                "GREENING_OF_PLAINS INTEGER," +

                "RESOURCE_CONCRETE TEXT, " +
                "RESOURCE_WATER TEXT, " +
                "RESOURCE_IRON TEXT, " +
                "RESOURCE_ALUMINIUM TEXT, " +
                "RESOURCE_HELIUM TEXT, " +
                "RESOURCE_OXYGEN TEXT" +
                ")";
        db.execSQL(code);
    }

    /**
     * COLONIZATION is keyed by COLONIZATION_ID, a rowid alias without AUTOINCREMENT.
     * NAVIGATION_FAILURE is also added to older files by updateFrom5.
     */
    private void createColonizationTable(SQLiteDatabase db) {
        String code = "CREATE TABLE COLONIZATION (COLONIZATION_ID INTEGER PRIMARY KEY, " +

                "COLONIZATION_TYPE TEXT, " +
                "ARKS_NUMBER INTEGER, " +
                "TOTAL_DAYS INTEGER, " +
                "NAVIGATION_FAILURE INTEGER, " +
                "DAYS_LEFT INTEGER" +
                ")";
        db.execSQL(code);
    }

    /**
     * BOT_COLONIZATION uses the same key name, COLONIZATION_ID, but it is a separate table, so its
     * ids are independent of those in COLONIZATION.
     */
    private void createBotColonizationTable(SQLiteDatabase db) {
        String code = "CREATE TABLE BOT_COLONIZATION (COLONIZATION_ID INTEGER PRIMARY KEY, " +

                "COLONIZATION_TYPE TEXT, " +
                "COUNTRY_ID INTEGER, " +
                "DAYS_LEFT INTEGER" +
                ")";
        db.execSQL(code);
    }

    /**
     * SEND_RESOURCES is keyed by ID_SEND. Its resource columns are STONE, WATER, IRON, ALUMINIUM
     * and HELIUM as TEXT. NAVIGATION_FAILURE is also added to older files by updateFrom5.
     */
    private void createSendResourcesTable(SQLiteDatabase db) {
        String code = "CREATE TABLE SEND_RESOURCES (ID_SEND INTEGER PRIMARY KEY, " +

                "PLANET_TYPE TEXT, " +
                "DAYS_LEFT INTEGER, " +
                "TOTAL_DAYS INTEGER, " +

                "LIGTH_TRANSPORT TEXT, " +
                "HEAVY_TRANSPORT TEXT, " +

                "RESOURCE_STONE TEXT, " +
                "RESOURCE_WATER TEXT, " +
                "RESOURCE_IRON TEXT, " +
                "RESOURCE_ALUMINIUM TEXT, " +
                "RESOURCE_HELIUM TEXT, " +

                "IS_RETURN INTEGER, " +
                "NAVIGATION_FAILURE INTEGER, " +
                "IS_SEND INTEGER" +
                ")";
        db.execSQL(code);
    }

}
