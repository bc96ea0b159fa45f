/*
 * Stores AnnexedCountry objects in ANNEXED_COUNTRIES and reads them back. load builds each country
 * from its id, ANNEXED_BY_ID and name, then sets the remaining fields. save and update share
 * addColumns, so both write every field but id and name, and those two keep the values they had
 * when inserted. Enum fields are written as their name, or null when unset, and come back through
 * valueOf, with null or empty text read as unset. The custom name has apostrophes swapped for
 * asterisks when written and swapped back when read.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.IdeologyType;
import com.garvavo.modernage2.enums.ReligionType;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.StringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.util.HashMap;

/**
 * ANNEXED_COUNTRIES rows, one per annexed country, keyed by COUNTRY_ID. Enums are stored by name,
 * an empty text meaning none.
 */
public class AnnexationRepository extends DatabaseRepositoryImpl {

    public HashMap<Integer, AnnexedCountry> load() {
        HashMap<Integer, AnnexedCountry> annexed = new HashMap<>();
        Cursor cursor = getCursor("SELECT * FROM ANNEXED_COUNTRIES", null);

        // With no cursor the result is an empty map, not null.
        if (cursor == null) {
            return annexed;
        }

        int countryId = cursor.getColumnIndex("COUNTRY_ID");
        int annexedById = cursor.getColumnIndex("ANNEXED_BY_ID");
        int countryName = cursor.getColumnIndex("COUNTRY_NAME");
        int religion = cursor.getColumnIndex("RELIGION");
        int ideology = cursor.getColumnIndex("IDEOLOGY");
        int tensity = cursor.getColumnIndex("TENSITY");
        int coeff = cursor.getColumnIndex("COEFF");
        int riotsPerYear = cursor.getColumnIndex("RIOTS_PER_YEAR");
        int totalRiots = cursor.getColumnIndex("TOTAL_RIOTS");
        int riotsCooldown = cursor.getColumnIndex("RIOTS_COOLDOWN");
        int promisesEndDay = cursor.getColumnIndex("PROMISES_END_DAY");
        int robberiesEndDay = cursor.getColumnIndex("ROBBERIES_END_DAY");
        int intimidateEndDay = cursor.getColumnIndex("INTIMIDATE_END_DAY");
        int isTribute = cursor.getColumnIndex("IS_TRIBUTE");
        int customName = cursor.getColumnIndex("CUSTOM_NAME");
        int daysToHelp = cursor.getColumnIndex("DAYS_TO_HELP");
        int product = cursor.getColumnIndex("REQUIRED_DOMESTIC_PRODUCT_ANNEX");
        int productAmount = cursor.getColumnIndex("REQUIRED_DOMESTIC_PRODUCT_AMOUNT");
        int productCooldown = cursor.getColumnIndex("REQUIRED_DOMESTIC_COOLDOWN");

        while (cursor.moveToNext()) {
            // The constructor takes the id, ANNEXED_BY_ID and name; every other field is set on
            // the object afterwards.
            AnnexedCountry country = new AnnexedCountry(cursor.getInt(countryId), cursor.getInt(annexedById),
                    cursor.getString(countryName));
            String religionName = cursor.getString(religion);
            // valueOf throws IllegalArgumentException for a name that is not a ReligionType
            // constant, and the same holds for the ideology and product lookups below.
            country.setReligionType(isEmpty(religionName) ? null : ReligionType.valueOf(religionName));
            String ideologyName = cursor.getString(ideology);
            country.setIdeologyType(isEmpty(ideologyName) ? null : IdeologyType.valueOf(ideologyName));
            country.setTensityLevel(cursor.getDouble(tensity));
            country.setCoeff(cursor.getDouble(coeff));
            country.setRiotsPerYear(cursor.getInt(riotsPerYear));
            country.setTotalRiots(cursor.getInt(totalRiots));
            country.setRiotsCooldown(cursor.getInt(riotsCooldown));
            country.setPromisesEndDay(cursor.getInt(promisesEndDay));
            country.setRobberiesEndDay(cursor.getInt(robberiesEndDay));
            country.setIntimidateEndDay(cursor.getInt(intimidateEndDay));
            country.setPayingTribute(cursor.getInt(isTribute) == 1);
            String custom = cursor.getString(customName);
            // This undoes the swap made in addColumns: stored text a*b loads as a'b. An asterisk
            // in the name itself also comes back as an apostrophe. A null column becomes "", so
            // getCustomName is non-null after load.
            country.setCustomName(custom == null ? "" : custom.replace("*", "'"));
            country.setDaysToHelp(cursor.getInt(daysToHelp));
            String productName = cursor.getString(product);
            // Null means no product was requested; the amount and cooldown are read either way.
            country.setRequestedDomesticProductForAnnex(isEmpty(productName) ? null : DomesticBuildingType.valueOf(productName));
            country.setRequestedDomesticProductAmount(cursor.getLong(productAmount));
            country.setRequestedDomesticCooldown(cursor.getInt(productCooldown));
            annexed.put(country.getCountryId(), country);
        }

        closeCursor(cursor);
        return annexed;
    }

    /**
     * Treats null and "" the same, for the enum columns, which can come back either way.
     */
    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static String drop() {
        return "DELETE FROM ANNEXED_COUNTRIES";
    }

    /**
     * Runs at once through DBSave, unlike drop, which only returns its SQL.
     */
    public static void delete(int countryId) {
        DBSave.delete("DELETE FROM ANNEXED_COUNTRIES WHERE COUNTRY_ID = " + countryId);
    }

    public static String save(AnnexedCountry country) {
        SaveStringDB save = new SaveStringDB("INSERT INTO ANNEXED_COUNTRIES");
        save.add("COUNTRY_ID", country.getCountryId());
        // Only the insert writes the name; update leaves the stored one in place.
        save.add("COUNTRY_NAME", country.getCountryName());
        addColumns(save, country);
        return save.get();
    }

    public static void update(AnnexedCountry country) {
        UpdateStringDB update = new UpdateStringDB("UPDATE ANNEXED_COUNTRIES SET", " WHERE COUNTRY_ID = " + country.getCountryId());
        addColumns(update, country);
        DBSave.update(update.get());
    }

    /**
     * Columns that can change after the annexation.
     */
    private static void addColumns(StringDB db, AnnexedCountry country) {
        db.add("ANNEXED_BY_ID", country.getAnnexedById());
        // Written as null when unset; load turns both null and empty text back into null.
        db.add("RELIGION", country.getReligionType() == null ? null : country.getReligionType().name());
        db.add("IDEOLOGY", country.getIdeologyType() == null ? null : country.getIdeologyType().name());
        db.add("TENSITY", country.getTensityLevel());
        db.add("COEFF", country.getCoeff());
        db.add("RIOTS_PER_YEAR", country.getRiotsPerYear());
        db.add("TOTAL_RIOTS", country.getTotalRiots());
        db.add("RIOTS_COOLDOWN", country.getRiotsCooldown());
        db.add("PROMISES_END_DAY", country.getPromisesEndDay());
        db.add("ROBBERIES_END_DAY", country.getRobberiesEndDay());
        db.add("INTIMIDATE_END_DAY", country.getIntimidateEndDay());
        db.add("IS_TRIBUTE", country.isPayingTribute() ? 1 : 0);
        // getCustomName must not be null here, or replace throws; load sets "" when the column is
        // empty, so a loaded country meets this.
        db.add("CUSTOM_NAME", country.getCustomName().replace("'", "*"));
        db.add("DAYS_TO_HELP", country.getDaysToHelp());
        db.add("REQUIRED_DOMESTIC_PRODUCT_ANNEX", country.getRequestedDomesticProductForAnnex() == null
                ? null : country.getRequestedDomesticProductForAnnex().name());
        db.add("REQUIRED_DOMESTIC_PRODUCT_AMOUNT", country.getRequestedDomesticProductAmount());
        db.add("REQUIRED_DOMESTIC_COOLDOWN", country.getRequestedDomesticCooldown());
    }
}
