/*
 * Maps each DIPLOMACY table row, one per country, to and from a DiplomacyAssets object. load reads
 * every row through the inherited cursor helpers and returns the objects keyed by country id. drop
 * and save only build SQL text and leave running it to the caller. update builds its statement and
 * runs it at once through DBSave. save and update share addDiplomacyAssets, so both write the same
 * column list.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.models.DiplomacyAssets;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.StringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.util.HashMap;

public class DiplomacyRepository extends DatabaseRepositoryImpl {

    /**
     * Returns an empty map, not null, when no cursor is available. Rows that share a COUNTRY_ID
     * collapse to one entry, with the last row read winning.
     */
    public HashMap<Integer, DiplomacyAssets> load() {
        HashMap<Integer, DiplomacyAssets> assetsList = new HashMap<>();

        Cursor cursor = getCursor("SELECT * FROM DIPLOMACY ", null);
        if (cursor == null) return assetsList;

        // Column positions are looked up once, before the loop, so each row only does cheap
        // indexed reads.
        int countryIdIndex = cursor.getColumnIndex("COUNTRY_ID");
        int hasEmbassyIndex = cursor.getColumnIndex("HAS_EMBASSY");
        int embassyBuildDaysIndex = cursor.getColumnIndex("EMBASSY_BUILD_DAYS");
        int peaceTreatyTermIndex = cursor.getColumnIndex("PEACE_TREATY_TERM");
        int peaceTreatyRequestDaysIndex = cursor.getColumnIndex("PEACE_TREATY_REQUEST_DAYS");
        int hasTradeAgreementIndex = cursor.getColumnIndex("HAS_TRADE_AGREEMENT");
        int tradeAgreementRequestDaysIndex = cursor.getColumnIndex("TRADE_AGREEMENT_REQUEST_DAYS");
        int peaceTreatyTotalDaysIndex = cursor.getColumnIndex("PEACE_TREATY_TOTAL_DAYS");
        int tradeAgreementTotalDaysIndex = cursor.getColumnIndex("TRADE_AGREEMENT_TOTAL_DAYS");
        int requestedProductTypeIndex = cursor.getColumnIndex("REQUESTED_PRODUCT_TYPE");
        int requestedProductAmountIndex = cursor.getColumnIndex("REQUESTED_PRODUCT_AMOUNT");
        int hasDefensiveAllianceIndex = cursor.getColumnIndex("HAS_DEFENSIVE_ALLIANCE");
        int defensiveAllianceRequestDaysIndex = cursor.getColumnIndex("DEFENSIVE_ALLIANCE_REQUEST_DAYS");
        int defensiveAllianceTotalDaysIndex = cursor.getColumnIndex("DEFENSIVE_ALLIANCE_TOTAL_DAYS");
        int sanctionsIndex = cursor.getColumnIndex("SANCTIONS");
        int hasResearchContractIndex = cursor.getColumnIndex("HAS_RESEARCH_CONTRACT");
        int researchContractRequestDaysIndex = cursor.getColumnIndex("RESEARCH_CONTRACT_REQUEST_DAYS");
        int researchContractTotalDaysIndex = cursor.getColumnIndex("RESEARCH_CONTRACT_TOTAL_DAYS");
        int askHelpFromBotIndex = cursor.getColumnIndex("DATE_ASK_HELP_FROM_BOT");
        int daysEndDonateTerritoryIndex = cursor.getColumnIndex("DAYS_END_DONATE_TERRITORY");

        while (cursor.moveToNext()) {

            DiplomacyAssets diplomacy = new DiplomacyAssets();

            diplomacy.setCountryId(cursor.getInt(countryIdIndex));
            diplomacy.setHasEmbassy(cursor.getInt(hasEmbassyIndex));
            diplomacy.setEmbassyBuildDays(cursor.getInt(embassyBuildDaysIndex));
            diplomacy.setPeaceTreatyTerm(cursor.getInt(peaceTreatyTermIndex));
            diplomacy.setPeaceTreatyRequestDays(cursor.getInt(peaceTreatyRequestDaysIndex));
            diplomacy.setHasTradeAgreement(cursor.getInt(hasTradeAgreementIndex));
            diplomacy.setTradeAgreementRequestDays(cursor.getInt(tradeAgreementRequestDaysIndex));
            diplomacy.setPeaceTreatyTotalDays(cursor.getInt(peaceTreatyTotalDaysIndex));
            diplomacy.setTradeAgreementTotalDays(cursor.getInt(tradeAgreementTotalDaysIndex));
            // The requested product is the only text column, and its amount is read as a long, not
            // an int, so large quantities are kept in full.
            diplomacy.setRequestedProductType(cursor.getString(requestedProductTypeIndex));
            diplomacy.setRequestedProductAmount(cursor.getLong(requestedProductAmountIndex));
            diplomacy.setHasDefensiveAlliance(cursor.getInt(hasDefensiveAllianceIndex));
            diplomacy.setDefensiveAllianceRequestDays(cursor.getInt(defensiveAllianceRequestDaysIndex));
            diplomacy.setDefensiveAllianceTotalDays(cursor.getInt(defensiveAllianceTotalDaysIndex));
            diplomacy.setSanctions(cursor.getInt(sanctionsIndex));
            diplomacy.setHasResearchContract(cursor.getInt(hasResearchContractIndex));
            diplomacy.setResearchContractRequestDays(cursor.getInt(researchContractRequestDaysIndex));
            diplomacy.setResearchContractTotalDays(cursor.getInt(researchContractTotalDaysIndex));
            // The DATE_ASK_HELP_FROM_BOT column feeds the askHelpFromBotEndDay property. Keep this
            // pairing in step with the same pairing in addDiplomacyAssets.
            diplomacy.setAskHelpFromBotEndDay(cursor.getInt(askHelpFromBotIndex));
            diplomacy.setDaysEndDonateTerritory(cursor.getInt(daysEndDonateTerritoryIndex));

            assetsList.put(diplomacy.getCountryId(), diplomacy);
        }

        // The cursor is closed only after every row has been copied into model objects, so no
        // object depends on it afterwards.
        closeCursor(cursor);

        return assetsList;
    }

    /**
     * Returns the statement without running it, so the caller decides when the whole table is
     * cleared.
     */
    public static String drop() {
        return "DELETE FROM DIPLOMACY";
    }

    /**
     * INSERT or REPLACE lets the same country be saved again without a conflict error, because a
     * row clashing on a unique key is replaced. The text is returned for the caller to run.
     */
    public static String save(DiplomacyAssets diplomacy) {
        SaveStringDB save = new SaveStringDB("INSERT or REPLACE INTO DIPLOMACY");

        save.add("COUNTRY_ID", diplomacy.getCountryId());
        addDiplomacyAssets(save, diplomacy);

        return save.get();
    }

    /**
     * COUNTRY_ID goes only into the WHERE clause and is never set, so this changes the existing
     * row for that country and never moves it to another id.
     */
    public static void update(DiplomacyAssets diplomacy) {
        UpdateStringDB update = new UpdateStringDB("UPDATE DIPLOMACY SET",
                " WHERE COUNTRY_ID = " + diplomacy.getCountryId());
        addDiplomacyAssets(update, diplomacy);

        DBSave.update(update.get());
    }

    /**
     * Writes every column except COUNTRY_ID. save adds that column itself, and update uses it as
     * the row filter. A column added here reaches both statements, but load needs its own matching
     * read.
     */
    private static void addDiplomacyAssets(StringDB builder, DiplomacyAssets diplomacy) {
        builder.add("HAS_EMBASSY", diplomacy.getHasEmbassy());
        builder.add("EMBASSY_BUILD_DAYS", diplomacy.getEmbassyBuildDays());
        builder.add("PEACE_TREATY_TERM", diplomacy.getPeaceTreatyTerm());
        builder.add("PEACE_TREATY_REQUEST_DAYS", diplomacy.getPeaceTreatyRequestDays());
        builder.add("HAS_TRADE_AGREEMENT", diplomacy.getHasTradeAgreement());
        builder.add("TRADE_AGREEMENT_REQUEST_DAYS", diplomacy.getTradeAgreementRequestDays());
        builder.add("PEACE_TREATY_TOTAL_DAYS", diplomacy.getPeaceTreatyTotalDays());
        builder.add("TRADE_AGREEMENT_TOTAL_DAYS", diplomacy.getTradeAgreementTotalDays());
        builder.add("REQUESTED_PRODUCT_TYPE", diplomacy.getRequestedProductType());
        builder.add("REQUESTED_PRODUCT_AMOUNT", diplomacy.getRequestedProductAmount());
        builder.add("HAS_DEFENSIVE_ALLIANCE", diplomacy.getHasDefensiveAlliance());
        builder.add("DEFENSIVE_ALLIANCE_REQUEST_DAYS", diplomacy.getDefensiveAllianceRequestDays());
        builder.add("DEFENSIVE_ALLIANCE_TOTAL_DAYS", diplomacy.getDefensiveAllianceTotalDays());
        builder.add("SANCTIONS", diplomacy.getSanctions());
        builder.add("HAS_RESEARCH_CONTRACT", diplomacy.getHasResearchContract());
        builder.add("RESEARCH_CONTRACT_REQUEST_DAYS", diplomacy.getResearchContractRequestDays());
        builder.add("RESEARCH_CONTRACT_TOTAL_DAYS", diplomacy.getResearchContractTotalDays());
        builder.add("DATE_ASK_HELP_FROM_BOT", diplomacy.getAskHelpFromBotEndDay());
        builder.add("DAYS_END_DONATE_TERRITORY", diplomacy.getDaysEndDonateTerritory());
    }
}
