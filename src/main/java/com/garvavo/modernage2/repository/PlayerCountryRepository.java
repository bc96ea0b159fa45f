/*
 * Maps the player's country record between the PLAYER_COUNTRY table and a PlayerCountry model.
 * Reading goes through findById, which queries with the inherited cursor helpers and copies each
 * column into the model and its populationModel. It also pushes values into static state: the
 * player country id on PlayerCountry and the SpaceProgramProgress singleton. Writing shares one
 * column list in addPlayerCountry. save wraps that list in an INSERT or REPLACE with ID fixed at 1
 * and returns the SQL text, while update builds an UPDATE and runs it at once through DBSave.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.controllers.SpaceProgramProgress;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.LastRestartType;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.StringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.math.BigDecimal;

/**
 * Only findById needs an instance, for the getCursor and closeCursor helpers of
 * DatabaseRepositoryImpl. The writers are static and only build or run SQL text.
 */
public class PlayerCountryRepository extends DatabaseRepositoryImpl {

    /**
     * Loads the row whose primary key ID matches. It returns null only when getCursor gives no
     * cursor. A query that matches no rows still returns a new PlayerCountry holding its default
     * values. Every matched row is copied into the same object, so with several rows the last one
     * wins.
     */
    public PlayerCountry findById(int id) {
        // The id is passed as a bound argument, not concatenated into the SQL text.
        Cursor cursorPlayerCountry = getCursor("SELECT * FROM PLAYER_COUNTRY WHERE ID = ?", new String[]{String.valueOf(id)});
        if (cursorPlayerCountry == null) {
            return null;
        }

        // Column positions are looked up once before the loop. getColumnIndex yields -1 for a
        // column that is absent from the result.
        int colIndexCountryId = cursorPlayerCountry.getColumnIndex("COUNTRY_ID");
        int colIndexCountryName = cursorPlayerCountry.getColumnIndex("COUNTRY_NAME");
        int colIndexCapitalName = cursorPlayerCountry.getColumnIndex("CAPITAL_NAME");
        int colIndexVote = cursorPlayerCountry.getColumnIndex("VOTES");
        int colIndexSea = cursorPlayerCountry.getColumnIndex("SEA");
        int colIndexArea = cursorPlayerCountry.getColumnIndex("AREA");

        int colIndexExperience = cursorPlayerCountry.getColumnIndex("EXPERIENCE");
        int colIndexExperienceMission = cursorPlayerCountry.getColumnIndex("EXPERIENCE_MISSION");
        int colIndexWarnedFood = cursorPlayerCountry.getColumnIndex("WARNED_FOOD");
        int colIndexWarnedTaxes = cursorPlayerCountry.getColumnIndex("WARNED_TAXES");
        int colIndexWarnedRating = cursorPlayerCountry.getColumnIndex("WARNED_RATING");
        int colIndexWarnedBudget = cursorPlayerCountry.getColumnIndex("WARNED_BUDGET");
        int colIndexMeetingsCooldown = cursorPlayerCountry.getColumnIndex("MEETINGS_COOLDOWN");
        int colIndexMeetingsUNCooldown = cursorPlayerCountry.getColumnIndex("MEETINGS_UN_COOLDOWN");
        int colIndexStrongerUNCooldown = cursorPlayerCountry.getColumnIndex("STRONGER_UN_COOLDOWN");
        int colIndexResearchUNCooldown = cursorPlayerCountry.getColumnIndex("RESEARCH_UN_COOLDOWN");
        int colIndexPopulationGrowth = cursorPlayerCountry.getColumnIndex("POPULATION_GROWTH");
        int colIndexPopulationPeople = cursorPlayerCountry.getColumnIndex("POPULATION_PEOPLE");
        int colIndexPopulationWarriors = cursorPlayerCountry.getColumnIndex("POPULATION_WARRIORS");
        int colIndexPopulationSpies = cursorPlayerCountry.getColumnIndex("POPULATION_SPIES");
        int colIndexPopulationSaboteurs = cursorPlayerCountry.getColumnIndex("POPULATION_SABOTEURS");
        int colIndexPopulationEngineers = cursorPlayerCountry.getColumnIndex("POPULATION_ENGINEERS");
        int colIndexPopulationPilots = cursorPlayerCountry.getColumnIndex("POPULATION_PILOTS");
        int colIndexPopulationScientists = cursorPlayerCountry.getColumnIndex("POPULATION_SCIENTISTS");
        int colIndexPopulationColonists = cursorPlayerCountry.getColumnIndex("POPULATION_COLONISTS");
        int colIndexNuclearProgramDaysLeft = cursorPlayerCountry.getColumnIndex("NUCLEAR_PROGRAM_DAYS_LEFT");
        int colIndexSpaceProgramDaysLeft = cursorPlayerCountry.getColumnIndex("SPACE_PROGRAM_DAYS_LEFT");
        int colIndexLastRestartType = cursorPlayerCountry.getColumnIndex("LAST_RESTART_TYPE");
        int colIndexDislocation = cursorPlayerCountry.getColumnIndex("DISLOCATION");
        int colIndexCurrentEconomicResearch = cursorPlayerCountry.getColumnIndex("CURRENT_ECONOMIC_RESEARCH");
        int colIndexCurrentMilitaryResearch = cursorPlayerCountry.getColumnIndex("CURRENT_MILITARY_RESEARCH");
        int colIndexCurrentDiplomacyResearch = cursorPlayerCountry.getColumnIndex("CURRENT_DIPLOMACY_RESEARCH");
        int colIndexCurrentSpaceResearch = cursorPlayerCountry.getColumnIndex("CURRENT_SPACE_RESEARCH");
        int colIndexRating = cursorPlayerCountry.getColumnIndex("RATING");
        int colIndexAdsIncome = cursorPlayerCountry.getColumnIndex("ADS_INCOME");
        int colIndexPaidIncomePerDay = cursorPlayerCountry.getColumnIndex("PAID_INCOME_PER_DAY");
        int colIndexMemberUN = cursorPlayerCountry.getColumnIndex("MEMBER_UN");
        int colIndexCountAnnexed = cursorPlayerCountry.getColumnIndex("COUNT_ANNEXED");
        int colIndexGoldForever = cursorPlayerCountry.getColumnIndex("GOLD_FOREVER");
        int colIndexLoanGrantedSum = cursorPlayerCountry.getColumnIndex("LOAN_GRANTED_SUM");
        int colIndexHelpSentTimes = cursorPlayerCountry.getColumnIndex("HELP_SENT_TIMES");
        int colIndexBuysDealMade = cursorPlayerCountry.getColumnIndex("BUYS_DEAL_MADE");
        int colIndexGoodsSellSum = cursorPlayerCountry.getColumnIndex("GOODS_SELL_SUM");
        int colIndexDateLastPlayerLose = cursorPlayerCountry.getColumnIndex("DATE_LAST_PLAYER_LOSE");
        int colIndexMilitaryFactoriesState = cursorPlayerCountry.getColumnIndex("MILITARY_FACTORIES_STATE");

        PlayerCountry playerCountry = new PlayerCountry();
        while (cursorPlayerCountry.moveToNext()) {
            // The model's id comes from COUNTRY_ID, not from the ID key. save writes getId() back
            // into COUNTRY_ID, so this value round-trips, while ID itself always stays 1.
            playerCountry.setId(cursorPlayerCountry.getInt(colIndexCountryId));
            // Also records the id in static state on PlayerCountry, so loading changes a value
            // that is visible outside the returned object.
            PlayerCountry.setPlayerCountryId(cursorPlayerCountry.getInt(colIndexCountryId));
            // Reverses the '*' substitution made in addPlayerCountry; for example, stored "Cote
            // d*Ivoire" becomes "Cote d'Ivoire". Every '*' in the stored text comes back as an
            // apostrophe.
            playerCountry.setCountryName(cursorPlayerCountry.getString(colIndexCountryName).replace("*","'"));
            playerCountry.setCapitalName(cursorPlayerCountry.getString(colIndexCapitalName).replace("*","'"));
            playerCountry.setVotes(new BigDecimal(cursorPlayerCountry.getInt(colIndexVote)));
            // addPlayerCountry stores this flag as "1" or "0"; any value other than 1 reads as no
            // sea access.
            playerCountry.setSeaAccess(cursorPlayerCountry.getInt(colIndexSea) == 1);
            // Area and the population counts are parsed from the column text into BigDecimal
            // rather than read through getDouble, which keeps every stored digit. Text that is not
            // a valid number makes the BigDecimal constructor throw NumberFormatException.
            playerCountry.setArea(new BigDecimal(cursorPlayerCountry.getString(colIndexArea)));

            // Fractional fields go through getDouble and BigDecimal.valueOf, which uses the
            // double's shortest decimal form. For example, 0.1 gives 0.1, not the long binary
            // expansion that new BigDecimal(double) would produce.
            playerCountry.setExperience(BigDecimal.valueOf(cursorPlayerCountry.getDouble(colIndexExperience)));
            playerCountry.setExperienceMission(BigDecimal.valueOf(cursorPlayerCountry.getDouble(colIndexExperienceMission)));
            playerCountry.setWarnedFood(cursorPlayerCountry.getInt(colIndexWarnedFood));
            playerCountry.setWarnedTaxes(cursorPlayerCountry.getInt(colIndexWarnedTaxes));
            playerCountry.setWarnedRating(cursorPlayerCountry.getInt(colIndexWarnedRating));
            playerCountry.setWarnedBudget(cursorPlayerCountry.getInt(colIndexWarnedBudget));
            playerCountry.setMeetingsCooldown(cursorPlayerCountry.getInt(colIndexMeetingsCooldown));
            playerCountry.setMeetingsUNCooldown(cursorPlayerCountry.getInt(colIndexMeetingsUNCooldown));
            playerCountry.setStrongerUNCooldown(cursorPlayerCountry.getInt(colIndexStrongerUNCooldown));
            playerCountry.setResearchUNCooldown(cursorPlayerCountry.getInt(colIndexResearchUNCooldown));
            playerCountry.setPopulationGrowth(BigDecimal.valueOf(cursorPlayerCountry.getDouble(colIndexPopulationGrowth)));
            // populationModel is dereferenced directly, so this relies on the PlayerCountry
            // constructor leaving it non-null.
            playerCountry.populationModel.setPopulationPeople(new BigDecimal(cursorPlayerCountry.getString(colIndexPopulationPeople)));
            playerCountry.populationModel.setPopulationWarriors(new BigDecimal(cursorPlayerCountry.getString(colIndexPopulationWarriors)));
            playerCountry.populationModel.setPopulationSpies(new BigDecimal(cursorPlayerCountry.getString(colIndexPopulationSpies)));
            playerCountry.populationModel.setPopulationSaboteurs(new BigDecimal(cursorPlayerCountry.getString(colIndexPopulationSaboteurs)));
            playerCountry.populationModel.setPopulationEngineers(new BigDecimal(cursorPlayerCountry.getString(colIndexPopulationEngineers)));
            playerCountry.populationModel.setPopulationPilots(new BigDecimal(cursorPlayerCountry.getString(colIndexPopulationPilots)));
            playerCountry.populationModel.setPopulationScientists(new BigDecimal(cursorPlayerCountry.getString(colIndexPopulationScientists)));
            playerCountry.populationModel.setPopulationColonists(new BigDecimal(cursorPlayerCountry.getString(colIndexPopulationColonists)));
            playerCountry.setNuclearProgramDaysLeft(cursorPlayerCountry.getInt(colIndexNuclearProgramDaysLeft));
            playerCountry.setSpaceProgramDaysLeft(cursorPlayerCountry.getInt(colIndexSpaceProgramDaysLeft));
            // Keeps the SpaceProgramProgress singleton in step with the loaded days left, so code
            // using the singleton sees the same value as the model.
            SpaceProgramProgress.getInstance().setDaysLeft(cursorPlayerCountry.getInt(colIndexSpaceProgramDaysLeft));
            // Enum valueOf needs the stored text to match a LastRestartType constant name exactly.
            // Other text throws IllegalArgumentException, and null throws NullPointerException.
            playerCountry.setLastRestart(LastRestartType.valueOf(cursorPlayerCountry.getString(colIndexLastRestartType)));
            playerCountry.setIdDislocation(cursorPlayerCountry.getInt(colIndexDislocation));
            // The research slots are decoded with BigResearchType.fromString rather than valueOf,
            // unlike the restart type above.
            playerCountry.setCurrentEconomicResearch(BigResearchType.fromString(cursorPlayerCountry.getString(colIndexCurrentEconomicResearch)));
            playerCountry.setCurrentMilitaryResearch(BigResearchType.fromString(cursorPlayerCountry.getString(colIndexCurrentMilitaryResearch)));
            playerCountry.setCurrentDiplomacyResearch(BigResearchType.fromString(cursorPlayerCountry.getString(colIndexCurrentDiplomacyResearch)));
            playerCountry.setCurrentSpaceResearch(BigResearchType.fromString(cursorPlayerCountry.getString(colIndexCurrentSpaceResearch)));
            // Rating stays a plain double, unlike the BigDecimal fields around it.
            playerCountry.setRating(cursorPlayerCountry.getDouble(colIndexRating));
            playerCountry.setAdsIncome(new BigDecimal(cursorPlayerCountry.getInt(colIndexAdsIncome)));
            playerCountry.setPaidIncomePerDay(BigDecimal.valueOf(cursorPlayerCountry.getDouble(colIndexPaidIncomePerDay)));
            playerCountry.setMemberUN(cursorPlayerCountry.getInt(colIndexMemberUN));
            playerCountry.setCountAnnexed(cursorPlayerCountry.getInt(colIndexCountAnnexed));
            // Gold, loans, ads income and goods sums are read with getInt. Each resulting
            // BigDecimal therefore holds a whole number within int range.
            playerCountry.setGoldForever(BigDecimal.valueOf(cursorPlayerCountry.getInt(colIndexGoldForever)));
            playerCountry.setLoansGrantedSum(new BigDecimal(cursorPlayerCountry.getInt(colIndexLoanGrantedSum)));
            playerCountry.setHelpSentTimes(cursorPlayerCountry.getInt(colIndexHelpSentTimes));
            playerCountry.setBuyDealsMade(cursorPlayerCountry.getInt(colIndexBuysDealMade));
            playerCountry.setGoodsSellSum(new BigDecimal(cursorPlayerCountry.getInt(colIndexGoodsSellSum)));
            playerCountry.setDateLastPlayerLose(cursorPlayerCountry.getInt(colIndexDateLastPlayerLose));
            // Older saves may not have this column
            if(colIndexMilitaryFactoriesState >= 0) {
                // The -1 check keeps getString from being called with a missing column's index.
                // When the column is absent, the model keeps its default factories state.
                playerCountry.setMilitaryFactoriesState(cursorPlayerCountry.getString(colIndexMilitaryFactoriesState));
            }
        }

        // The cursor is closed once all rows are copied. The returned model holds plain values,
        // not references into the cursor.
        closeCursor(cursorPlayerCountry);
        return playerCountry;
    }

    /**
     * Builds, but does not run, an INSERT or REPLACE statement and returns its text; the caller is
     * responsible for executing it.
     */
    public static String save(PlayerCountry playerCountry) {
        SaveStringDB save = new SaveStringDB("INSERT or REPLACE INTO PLAYER_COUNTRY");

        // ID is always 1, so a second save replaces the existing row instead of adding one.
        // findById(1) reads this row back.
        save.add("ID", 1);
        save.add("COUNTRY_ID", playerCountry.getId());
        addPlayerCountry(save, playerCountry);

        return save.get();
    }

    /**
     * Returns, without running, a statement that removes every row of PLAYER_COUNTRY.
     */
    public static String drop() {
        return "DELETE FROM PLAYER_COUNTRY";
    }

    /**
     * Unlike save and drop, this runs its statement immediately through DBSave.update. It writes
     * only the columns listed in addPlayerCountry, so ID and COUNTRY_ID stay as stored.
     */
    public static void update(PlayerCountry playerCountry) {
        UpdateStringDB update = new UpdateStringDB("UPDATE PLAYER_COUNTRY SET", "");

        addPlayerCountry(update, playerCountry);

        DBSave.update(update.get());
    }

    /**
     * Column list shared by save and update, accepting either builder through their common
     * StringDB type. A new persisted field added here reaches both statements, but it also needs a
     * matching read in findById before it loads back.
     */
    private static void addPlayerCountry(StringDB stringDB, PlayerCountry playerCountry) {
        // Apostrophes are swapped for '*' before the names go into the SQL text, and findById
        // swaps them back. For example, "Cote d'Ivoire" is stored as "Cote d*Ivoire".
        stringDB.add("COUNTRY_NAME", playerCountry.getCountryName().replace("'","*"));
        stringDB.add("CAPITAL_NAME", playerCountry.getCapitalName().replace("'","*"));
        stringDB.add("POPULATION_GROWTH", playerCountry.getPopulationGrowth());
        stringDB.add("POPULATION_PEOPLE", playerCountry.populationModel.getPopulationPeople());
        stringDB.add("POPULATION_WARRIORS", playerCountry.populationModel.getPopulationWarriors());
        stringDB.add("POPULATION_SPIES", playerCountry.populationModel.getPopulationSpies());
        stringDB.add("POPULATION_SABOTEURS", playerCountry.populationModel.getPopulationSaboteurs());
        stringDB.add("POPULATION_ENGINEERS", playerCountry.populationModel.getPopulationEngineers());
        stringDB.add("POPULATION_PILOTS", playerCountry.populationModel.getPopulationPilots());
        stringDB.add("POPULATION_SCIENTISTS", playerCountry.populationModel.getPopulationScientists());
        stringDB.add("POPULATION_COLONISTS", playerCountry.populationModel.getPopulationColonists());
        stringDB.add("VOTES", playerCountry.getVotes());
        // The boolean is written as "1" or "0" to match the == 1 test in findById.
        stringDB.add("SEA", playerCountry.isSeaAccess() ? "1" : "0");
        stringDB.add("EXPERIENCE", playerCountry.getExperience());
        stringDB.add("EXPERIENCE_MISSION", playerCountry.getExperienceMission());
        stringDB.add("AREA", playerCountry.getArea());
        stringDB.add("WARNED_FOOD", playerCountry.getWarnedFood());
        stringDB.add("WARNED_TAXES", playerCountry.getWarnedTaxes());
        stringDB.add("WARNED_RATING", playerCountry.getWarnedRating());
        stringDB.add("WARNED_BUDGET", playerCountry.getWarnedBudget());
        stringDB.add("MEETINGS_COOLDOWN", playerCountry.getMeetingsCooldown());
        stringDB.add("MEETINGS_UN_COOLDOWN", playerCountry.getMeetingsUNCooldown());
        stringDB.add("STRONGER_UN_COOLDOWN", playerCountry.getStrongerUNCooldown());
        stringDB.add("RESEARCH_UN_COOLDOWN", playerCountry.getResearchUNCooldown());
        stringDB.add("NUCLEAR_PROGRAM_DAYS_LEFT", playerCountry.getNuclearProgramDaysLeft());
        stringDB.add("SPACE_PROGRAM_DAYS_LEFT", playerCountry.getSpaceProgramDaysLeft());
        stringDB.add("LAST_RESTART_TYPE", playerCountry.getLastRestart());
        stringDB.add("DISLOCATION", playerCountry.getIdDislocation());
        stringDB.add("CURRENT_ECONOMIC_RESEARCH", playerCountry.getCurrentEconomicResearch());
        stringDB.add("CURRENT_MILITARY_RESEARCH", playerCountry.getCurrentMilitaryResearch());
        stringDB.add("CURRENT_DIPLOMACY_RESEARCH", playerCountry.getCurrentDiplomacyResearch());
        stringDB.add("CURRENT_SPACE_RESEARCH", playerCountry.getCurrentSpaceResearch());
        stringDB.add("RATING", playerCountry.getRating());
        stringDB.add("ADS_INCOME", playerCountry.getAdsIncome());
        stringDB.add("PAID_INCOME_PER_DAY", playerCountry.getPaidIncomePerDay());
        stringDB.add("MEMBER_UN", playerCountry.getMemberUN());
        stringDB.add("COUNT_ANNEXED", playerCountry.getCountAnnexed());
        stringDB.add("GOLD_FOREVER", playerCountry.getGoldForever());
        stringDB.add("LOAN_GRANTED_SUM", playerCountry.getLoansGrantedSum());
        stringDB.add("HELP_SENT_TIMES", playerCountry.getHelpSentTimes());
        stringDB.add("BUYS_DEAL_MADE", playerCountry.getBuyDealsMade());
        stringDB.add("GOODS_SELL_SUM", playerCountry.getGoodsSellSum());
        stringDB.add("DATE_LAST_PLAYER_LOSE", playerCountry.getDateLastPlayerLose());
        // This column is always written, even though findById tolerates it being absent from the
        // table it reads.
        stringDB.add("MILITARY_FACTORIES_STATE", playerCountry.getMilitaryFactoriesState());
    }
}
