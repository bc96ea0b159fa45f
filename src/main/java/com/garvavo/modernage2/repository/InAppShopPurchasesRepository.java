/*
 * Maps the PURCHASES table to and from an InAppShopPurchases model. load reads each flag column as
 * an int, and only the value 1 counts as true. It reads the three subscription start and finish
 * times as numbers cast to long. If getCursor returns null, load instead stores the defaults from
 * ModelController.getPurchases() and returns them. save and update both build their column list
 * through addPurchases, so the names written there must match those read in load. save and drop
 * return SQL text for the caller to run, while update passes its statement to DBSave itself.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.models.InAppShopPurchases;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.StringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

public class InAppShopPurchasesRepository extends DatabaseRepositoryImpl {

    /**
     * Builds the model from the first row the query returns and ignores any further rows, so
     * callers always get one InAppShopPurchases object, never a list.
     */
    public InAppShopPurchases load() {
        String sql = "SELECT * FROM PURCHASES";
        Cursor cursor = getCursor(sql, null);

        // With no cursor to read, the defaults from ModelController.getPurchases() are turned into
        // an INSERT or REPLACE statement by save and passed to DBSave.save. That same model object
        // is then returned, without reading the table again.
        if (cursor == null) {
            InAppShopPurchases model = ModelController.getPurchases();
            DBSave.save(save(model));
            return model;
        }

        // Each column position is looked up by name once, before the cursor moves, so the reads
        // below do not depend on the table's column order. Android's getColumnIndex returns -1 for
        // a name that the result set lacks.
        int epidemiesDisabled = cursor.getColumnIndex("EPIDEMIES_DISABLED");
        int attacksDisabled = cursor.getColumnIndex("ATTACKS_DISABLED");
        int riotsDisabled = cursor.getColumnIndex("RIOTS_DISABLED");
        int premiumEnabled = cursor.getColumnIndex("PREMIUM_ENABLED");
        int accelerationEnabled = cursor.getColumnIndex("ACCELERATION_ENABLED");
        int adsDisabled = cursor.getColumnIndex("ADS_DISABLED");
        int navyOfficer = cursor.getColumnIndex("NAVY_OFFICER");
        int militaryOfficer = cursor.getColumnIndex("MILITARY_OFFICER");
        int generalOfficer = cursor.getColumnIndex("GENERAL_OFFICER");
        int buildingOfficer = cursor.getColumnIndex("BUILDING_OFFICER");
        int intelligenceOfficer = cursor.getColumnIndex("INTELLIGENCE_OFFICER");
        int policeOfficer = cursor.getColumnIndex("POLICE_OFFICER");
        int nationalGuardOfficer = cursor.getColumnIndex("NATIONAL_GUARD_OFFICER");
        int tourismOfficer = cursor.getColumnIndex("TOURISM_OFFICER");
        int centralBankOfficer = cursor.getColumnIndex("CENTRAL_BANK_OFFICER");
        int commerceOfficer = cursor.getColumnIndex("COMMERCE_OFFICER");
        int cultureOfficer = cursor.getColumnIndex("CULTURE_OFFICER");
        int defenceOfficer = cursor.getColumnIndex("DEFENCE_OFFICER");
        int educationOfficer = cursor.getColumnIndex("EDUCATION_OFFICER");
        int environmentOfficer = cursor.getColumnIndex("ENVIRONMENT_OFFICER");
        int financeOfficer = cursor.getColumnIndex("FINANCE_OFFICER");
        int foreignOfficer = cursor.getColumnIndex("FOREIGN_OFFICER");
        int healthOfficer = cursor.getColumnIndex("HEALTH_OFFICER");
        int housingOfficer = cursor.getColumnIndex("HOUSING_OFFICER");
        int infrastructureOfficer = cursor.getColumnIndex("INFRASTRUCTURE_OFFICER");
        int justiceOfficer = cursor.getColumnIndex("JUSTICE_OFFICER");
        int scienceOfficer = cursor.getColumnIndex("SCIENCE_OFFICER");
        int sportOfficer = cursor.getColumnIndex("SPORT_OFFICER");
        int energyOfficer = cursor.getColumnIndex("ENERGY_OFFICER");
        int spaceLogisticsOfficer = cursor.getColumnIndex("SPACE_LOGISTICS_OFFICER");
        int liberalismIsBuy = cursor.getColumnIndex("IS_LIBERALISM_BUY");
        int goldSubscription = cursor.getColumnIndex("GOLD_SUB");
        int goldSubStartTime = cursor.getColumnIndex("GOLD_START_TIME");
        int goldSubFinishTime = cursor.getColumnIndex("GOLD_FINISH_TIME");
        int gemsSubscription = cursor.getColumnIndex("GEMS_SUB");
        int gemsSubStartTime = cursor.getColumnIndex("GEMS_START_TIME");
        int gemsSubFinishTime = cursor.getColumnIndex("GEMS_FINISH_TIME");
        int premiumSub = cursor.getColumnIndex("PREMIUM_ACCOUNT_SUB");
        int premiumSubStartTime = cursor.getColumnIndex("PREMIUM_ACCOUNT_START_TIME");
        int premiumSubFinishTime = cursor.getColumnIndex("PREMIUM_ACCOUNT_FINISH_TIME");

        // Moves to the first row. The boolean result is not checked, so the reads below require
        // the query to have returned at least one row.
        cursor.moveToNext();

        final InAppShopPurchases purchases = new InAppShopPurchases();

        // Flags are stored as 0 or 1, matching what addPurchases writes. Only exactly 1 reads as
        // true, so a stored 2 or a negative value loads as false.
        purchases.setEpidemiesDisabled(cursor.getInt(epidemiesDisabled) == 1);
        purchases.setAttacksDisabled(cursor.getInt(attacksDisabled) == 1);
        purchases.setRiotsDisabled(cursor.getInt(riotsDisabled) == 1);
        purchases.setPremiumEnabled(cursor.getInt(premiumEnabled) == 1);
        purchases.setAccelerationEnabled(cursor.getInt(accelerationEnabled) == 1);
        purchases.setAdsDisabled(cursor.getInt(adsDisabled) == 1);
        purchases.setNavyOfficer(cursor.getInt(navyOfficer) == 1);
        purchases.setMilitaryOfficer(cursor.getInt(militaryOfficer) == 1);
        purchases.setGeneralOfficer(cursor.getInt(generalOfficer) == 1);
        purchases.setBuildingOfficer(cursor.getInt(buildingOfficer) == 1);
        purchases.setIntelligenceOfficer(cursor.getInt(intelligenceOfficer) == 1);
        purchases.setPoliceOfficer(cursor.getInt(policeOfficer) == 1);
        purchases.setNationalGuardOfficer(cursor.getInt(nationalGuardOfficer) == 1);
        purchases.setTourismOfficer(cursor.getInt(tourismOfficer) == 1);
        purchases.setCentralBankOfficer(cursor.getInt(centralBankOfficer) == 1);
        purchases.setCommerceOfficer(cursor.getInt(commerceOfficer) == 1);
        purchases.setCultureOfficer(cursor.getInt(cultureOfficer) == 1);
        purchases.setDefenceOfficer(cursor.getInt(defenceOfficer) == 1);
        purchases.setEducationOfficer(cursor.getInt(educationOfficer) == 1);
        purchases.setEnvironmentOfficer(cursor.getInt(environmentOfficer) == 1);
        purchases.setFinanceOfficer(cursor.getInt(financeOfficer) == 1);
        purchases.setForeignOfficer(cursor.getInt(foreignOfficer) == 1);
        purchases.setHealthOfficer(cursor.getInt(healthOfficer) == 1);
        purchases.setHousingOfficer(cursor.getInt(housingOfficer) == 1);
        purchases.setInfrastructureOfficer(cursor.getInt(infrastructureOfficer) == 1);
        purchases.setJusticeOfficer(cursor.getInt(justiceOfficer) == 1);
        purchases.setScienceOfficer(cursor.getInt(scienceOfficer) == 1);
        purchases.setSportOfficer(cursor.getInt(sportOfficer) == 1);
        purchases.setEnergyOfficer(cursor.getInt(energyOfficer) == 1);
        purchases.setSpaceLogisticsOfficer(cursor.getInt(spaceLogisticsOfficer) == 1);
        purchases.setLiberalism(cursor.getInt(liberalismIsBuy) == 1);
        purchases.setGoldSubscription(cursor.getInt(goldSubscription) == 1);
        // Each time column is read with getFloat and cast to long, which drops any fraction: a
        // stored 12.9 becomes 12. The same pattern repeats for the gems and premium-account times.
        purchases.setGoldSubStartTime((long) cursor.getFloat(goldSubStartTime));
        purchases.setGoldSubFinishTime((long) cursor.getFloat(goldSubFinishTime));
        purchases.setGemsSubscription(cursor.getInt(gemsSubscription) == 1);
        purchases.setGemsSubStartTime((long) cursor.getFloat(gemsSubStartTime));
        purchases.setGemsSubFinishTime((long) cursor.getFloat(gemsSubFinishTime));
        purchases.setPremiumAccountSubscription(cursor.getInt(premiumSub) == 1);
        purchases.setPremiumAccountSubStartTime((long) cursor.getFloat(premiumSubStartTime));
        purchases.setPremiumAccountSubFinishTime((long) cursor.getFloat(premiumSubFinishTime));

        // The cursor is closed only on this path, because the null branch above returned before
        // any cursor was obtained.
        closeCursor(cursor);
        return purchases;
    }

    /**
     * Returns a statement that empties the table but does not run it; the caller decides when to
     * execute it.
     */
    public static String drop() {
        return "DELETE FROM PURCHASES";
    }

    /**
     * SQLite's INSERT OR REPLACE replaces a row that conflicts on a unique key instead of failing.
     * The columns and values come from addPurchases.
     */
    public static String save(InAppShopPurchases model) {
        SaveStringDB saveDB = new SaveStringDB("INSERT or REPLACE INTO PURCHASES");

        addPurchases(saveDB, model);

        return saveDB.get();
    }

    /**
     * In the other repositories the second argument carries the WHERE text. Here it is empty, so
     * the update has no row filter and applies to every row in PURCHASES. Unlike save, the
     * statement is sent to DBSave.update here rather than returned.
     */
    public static void update(InAppShopPurchases model) {
        UpdateStringDB updateDB = new UpdateStringDB("UPDATE PURCHASES SET", "");

        addPurchases(updateDB, model);

        DBSave.update(updateDB.get());
    }

    /**
     * Appends every column with its value to either builder, which keeps save and update in step.
     * Booleans become 1 or 0 to match the == 1 test in load. A new column must be added here and
     * read in load, or it will not round-trip.
     */
    private static void addPurchases(StringDB db, InAppShopPurchases model) {
        db.add("EPIDEMIES_DISABLED", model.getEpidemiesDisabled() ? 1 : 0);
        db.add("ATTACKS_DISABLED", model.getAttacksDisabled() ? 1 : 0);
        db.add("RIOTS_DISABLED", model.getRiotsDisabled() ? 1 : 0);
        db.add("PREMIUM_ENABLED", model.getPremiumEnabled() ? 1 : 0);
        db.add("ACCELERATION_ENABLED", model.getAccelerationEnabled() ? 1 : 0);
        db.add("ADS_DISABLED", model.getAdsDisabled() ? 1 : 0);
        db.add("NAVY_OFFICER", model.getNavyOfficer() ? 1 : 0);
        db.add("MILITARY_OFFICER", model.getMilitaryOfficer() ? 1 : 0);
        db.add("GENERAL_OFFICER", model.getGeneralOfficer() ? 1 : 0);
        db.add("BUILDING_OFFICER", model.getBuildingOfficer() ? 1 : 0);
        db.add("INTELLIGENCE_OFFICER", model.getIntelligenceOfficer() ? 1 : 0);
        db.add("POLICE_OFFICER", model.getPoliceOfficer() ? 1 : 0);
        db.add("NATIONAL_GUARD_OFFICER", model.getNationGuardOfficer() ? 1 : 0);
        db.add("TOURISM_OFFICER", model.getTourismOfficer() ? 1 : 0);
        db.add("CENTRAL_BANK_OFFICER", model.getCentralBankOfficer() ? 1 : 0);
        db.add("COMMERCE_OFFICER", model.getCommerceOfficer() ? 1 : 0);
        db.add("CULTURE_OFFICER", model.getCultureOfficer() ? 1 : 0);
        db.add("DEFENCE_OFFICER", model.getDefenceOfficer() ? 1 : 0);
        db.add("EDUCATION_OFFICER", model.getEducationOfficer() ? 1 : 0);
        db.add("ENVIRONMENT_OFFICER", model.getEnvironmentOfficer() ? 1 : 0);
        db.add("FINANCE_OFFICER", model.getFinanceOfficer() ? 1 : 0);
        db.add("FOREIGN_OFFICER", model.getForeignOfficer() ? 1 : 0);
        db.add("HEALTH_OFFICER", model.getHealthOfficer() ? 1 : 0);
        db.add("HOUSING_OFFICER", model.getHousingOfficer() ? 1 : 0);
        db.add("INFRASTRUCTURE_OFFICER", model.getInfrastructureOfficer() ? 1 : 0);
        db.add("JUSTICE_OFFICER", model.getJusticeOfficer() ? 1 : 0);
        db.add("SCIENCE_OFFICER", model.getScienceOfficer() ? 1 : 0);
        db.add("SPORT_OFFICER", model.getSportOfficer() ? 1 : 0);
        db.add("ENERGY_OFFICER", model.getEnergyOfficer() ? 1 : 0);
        db.add("SPACE_LOGISTICS_OFFICER", model.getSpaceLogisticsOfficer() ? 1 : 0);
        db.add("IS_LIBERALISM_BUY", model.getLiberalism() ? 1 : 0);
        // Each subscription is stored as a flag plus a start time and a finish time. The times are
        // written as the model's values and read back in load through getFloat.
        db.add("GOLD_SUB", model.isGoldSubscription() ? 1 : 0);
        db.add("GOLD_START_TIME", model.getGoldSubStartTime());
        db.add("GOLD_FINISH_TIME", model.getGoldSubFinishTime());
        db.add("GEMS_SUB", model.isGemsSubscription() ? 1 : 0);
        db.add("GEMS_START_TIME", model.getGemsSubStartTime());
        db.add("GEMS_FINISH_TIME", model.getGemsSubFinishTime());
        db.add("PREMIUM_ACCOUNT_SUB", model.isPremiumAccountSubscription() ? 1 : 0);
        db.add("PREMIUM_ACCOUNT_START_TIME", model.getPremiumAccountSubStartTime());
        db.add("PREMIUM_ACCOUNT_FINISH_TIME", model.getPremiumAccountSubFinishTime());
    }
}
