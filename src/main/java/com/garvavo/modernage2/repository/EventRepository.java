/*
 * Persists the game's single set of event counters and cooldowns in the EVENT table and restores
 * it. load queries EVENT and then takes one of two paths. When the cursor comes back null, it
 * builds a default Events object and writes it with an INSERT produced by save. Otherwise it maps
 * the first row onto a new Events object, column by column. save and update both go through
 * addEvents, which pairs each column name with an Events getter, so the INSERT and UPDATE texts
 * list the same columns in the same order. drop and save only return SQL text for a caller to run,
 * while update executes its own statement through DBSave.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.enums.MapQualityType;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.models.Events;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.StringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

/**
 * Inherits getCursor and closeCursor from DatabaseRepositoryImpl. load is an instance method, but
 * the statement builders are static, so building or running a write needs no repository instance.
 */
public class EventRepository extends DatabaseRepositoryImpl {

    /**
     * Returns a fully populated Events object on both paths: the stored row when the cursor is
     * present, or a freshly saved default set. Each call builds a new object, so changes made to
     * it must be written back with update before they can be seen by a later load.
     */
    public Events load() {
        // The query has no WHERE clause, and the lookups below go by column name, so the physical
        // column order of EVENT does not matter. Only the first row of the result is used.
        Cursor cursor = getCursor("SELECT * FROM EVENT", null);
        if (cursor == null) {
            // No stored row yet: create defaults and persist them
            Events events = new Events();
            // Only the pirate, robber and fake-diplomacy cooldowns get explicit starting values
            // here. Every other field keeps whatever the Events constructor gives it, and those
            // values are what the INSERT below stores.
            events.setPiratesNearPlayerCoolDown(180);
            events.setPiratesFarFromPlayerCoolDown(180);
            events.setRobbersCoolDown(365);
            // The upper bound of the random cooldown depends on the map quality setting at the
            // moment of this call. HIGH gives randomBetween(1, 2), and any other quality gives
            // randomBetween(1, 3). The drawn value is then stored, so later reads of the row get
            // that value even if the quality setting changes.
            events.setFakeDiplomacyCoolDown(RandomHelper.randomBetween(1, GdxMapRender.mapQualityType == MapQualityType.HIGH ? 2 : 3));
            // Writes the defaults before returning so that the same values become the stored row.
            // The INSERT text comes from save, which covers every column listed in addEvents.
            DBSave.save(save(events));
            return events;
        }
        // Indexes are resolved by name once, before any value is read. Each string must match an
        // EVENT column exactly, because getColumnIndex returns -1 for an unknown name. The same
        // strings are repeated in addEvents, so a renamed or added column has to be changed in
        // load, in addEvents and in the table together.
        int tradeOffers = cursor.getColumnIndex("TRADE_OFFERS");
        int tradeOffersCooldown = cursor.getColumnIndex("TRADE_OFFERS_COOLDOWN");
        int foreignWars = cursor.getColumnIndex("FOREIGN_WARS");
        int attacks = cursor.getColumnIndex("ATTACKS");
        // Column RELATION_ATTACKS feeds minRelationAttacks. Java names and column names do not
        // always share wording, so follow the pairs in addEvents rather than the local variable
        // names.
        int minRelationAttacks = cursor.getColumnIndex("RELATION_ATTACKS");
        int helpOffers = cursor.getColumnIndex("HELP_OFFERS");
        int helpOffersCooldown = cursor.getColumnIndex("HELP_OFFERS_COOLDOWN");
        int eventFinancialOffers = cursor.getColumnIndex("EVENT_FINANCIALS_OFFERS");
        int eventResourcesOffers = cursor.getColumnIndex("EVENT_RESOURCES_OFFERS");
        int eventAttackOffers = cursor.getColumnIndex("EVENT_ATTACK_OFFERS");
        int eventAttackRewardOffers = cursor.getColumnIndex("EVENT_ATTACK_REWARD_OFFERS");
        int eventWeGotHelp = cursor.getColumnIndex("EVENT_WE_GOT_HELP");
        int meetingOffers = cursor.getColumnIndex("MEETING_OFFERS");
        int meetingOffersCooldown = cursor.getColumnIndex("MEETING_OFFERS_COOLDOWN");
        int meetingUNOffersCooldown = cursor.getColumnIndex("MEETING_UN_OFFERS_COOLDOWN");
        int peaceTreatyOffers = cursor.getColumnIndex("PEACE_TREATY_OFFERS");
        int peaceTreatyOffersCooldown = cursor.getColumnIndex("PEACE_TREATY_OFFERS_COOLDOWN");
        int epidemiesUnknown = cursor.getColumnIndex("EPIDEMIES_UNKNOWN");
        int epidemiesUnknownCooldown = cursor.getColumnIndex("EPIDEMIES_UNKNOWN_COOLDOWN");
        // EPIDEMIES_CAMP_FEVER and EPIDEMIES_MALARIA are read into the FLU and URTI fields.
        // addEvents writes those same fields back to these columns, so each value makes the round
        // trip to its own column.
        int epidemiesFLU = cursor.getColumnIndex("EPIDEMIES_CAMP_FEVER");
        int epidemiesFLUCooldown = cursor.getColumnIndex("EPIDEMIES_CAMP_FEVER_COOLDOWN");
        int epidemiesURTI = cursor.getColumnIndex("EPIDEMIES_MALARIA");
        int epidemiesURTICOOLDOWN = cursor.getColumnIndex("EPIDEMIES_MALARIA_COOLDOWN");
        int foreignQueries = cursor.getColumnIndex("FOREIGN_QUERIES");
        int foreignQueriesCooldown = cursor.getColumnIndex("FOREIGN_QUERIES_COOLDOWN");
        int tradeAgreementOffers = cursor.getColumnIndex("TRADE_AGREEMENT_OFFERS");
        int tradeAgreementOffersCooldown = cursor.getColumnIndex("TRADE_AGREEMENT_OFFERS_COOLDOWN");
        int newspaperUpdateCooldown = cursor.getColumnIndex("NEWSPAPER_UPDATE_COOLDOWN");
        int nuclearAttackLast = cursor.getColumnIndex("NUCLEAR_ATTACK_LAST_TIME");
        int piratesNearCooldown = cursor.getColumnIndex("PIRATES_NEAR_COOLDOWN");
        int piratesFarCooldown = cursor.getColumnIndex("PIRATES_FAR_COOLDOWN");
        int robbersCooldown = cursor.getColumnIndex("ROBBERS_COOLDOWN");
        int disaster = cursor.getColumnIndex("DISASTER");
        int disasterCooldown = cursor.getColumnIndex("DISASTER_COOLDOWN");
        int disasterFloods = cursor.getColumnIndex("DISASTER_FLOODS");
        int disasterFloodsCooldown = cursor.getColumnIndex("DISASTER_FLOODS_COOLDOWN");
        int disasterDrought = cursor.getColumnIndex("DISASTER_DROUGHT");
        int disasterDroughtCooldown = cursor.getColumnIndex("DISASTER_DROUGHT_COOLDOWN");
        int disasterTsunami = cursor.getColumnIndex("DISASTER_TSUNAMI");
        int disasterTsunamiCooldown = cursor.getColumnIndex("DISASTER_TSUNAMI_COOLDOWN");
        int disasterVolcanicEruption = cursor.getColumnIndex("DISASTER_VOLCANIC_ERUPTION");
        int disasterVolcanicEruptionCooldown = cursor.getColumnIndex("DISASTER_VOLCANIC_ERUPTION_COOLDOWN");
        int disasterRadioactiveInfection = cursor.getColumnIndex("DISASTER_RADIOACTIVE_INFECTION");
        int disasterRadioactiveInfectionCooldown = cursor.getColumnIndex("DISASTER_RADIOACTIVE_INFECTION_COOLDOWN");
        int disasterForestFires = cursor.getColumnIndex("DISASTER_FOREST_FIRES");
        int disasterForestFiresCooldown = cursor.getColumnIndex("DISASTER_FOREST_FIRES_COOLDOWN");
        int disasterEarthquake = cursor.getColumnIndex("DISASTER_EARTHQUAKE");
        int disasterEarthquakeCooldown = cursor.getColumnIndex("DISASTER_EARTHQUAKE_COOLDOWN");
        int manifestationMilitary = cursor.getColumnIndex("MANIFESTATION_MILITARY_COOLDOWN");
        int manifestationAnnexation = cursor.getColumnIndex("MANIFESTATION_ANNEXATION_COOLDOWN");
        int manifestationFinanciMinistry = cursor.getColumnIndex("MANIFESTATION_FINANCI_MINISTRY_COOLDOWN");
        int manifestationFinancingMinistriesPeriodEnd = cursor.getColumnIndex("MANIFESTATION_FINANCING_MINISTRIES_PERIOD_END");
        int manifestationProtestsAcrossCountry = cursor.getColumnIndex("PROTESTS_ACROSS_COUNTRY_COOLDOWN");
        int rallyCoolDown = cursor.getColumnIndex("RALLY_COOLDOWN");
        int economicCrisisCooldown = cursor.getColumnIndex("ECONOMIC_CRISIS_COOLDOWN");
        int economicCrisis = cursor.getColumnIndex("ECONOMIC_CRISIS");
        // These columns use the ECONOMI_ spelling, and it must be kept exactly as written to match
        // both the table and addEvents.
        int economicProsperityCooldown = cursor.getColumnIndex("ECONOMI_PROSPERITY_COOLDOWN");
        int economicProsperity = cursor.getColumnIndex("ECONOMI_PROSPERITY");
        int pandemicCooldown = cursor.getColumnIndex("PANDEMIC_COOLDOWN");
        int pandemic = cursor.getColumnIndex("PANDEMIC");
        int terrorism = cursor.getColumnIndex("TERRORISM");
        int saboteur = cursor.getColumnIndex("SABOTEUR");
        // LOW_RELATION_COOLDOWN is restored through setLawRelationCoolDown. addEvents writes the
        // same column from getLawRelationCoolDown.
        int relationCooldown = cursor.getColumnIndex("LOW_RELATION_COOLDOWN");
        int startFakeDiplomacyCoolDown = cursor.getColumnIndex("FAKE_DIPLOMACY_COOLDOWN");
        int freeCountryWithPlayerLose = cursor.getColumnIndex("FREE_COUNTRY_WITH_PLAYER_LOSE");
        int warningPlayerTime2033 = cursor.getColumnIndex("WARNING_PLAYER_TIME_2033");
        int warningPlayerRelationship = cursor.getColumnIndex("WARNING_PLAYER_RELATIONSHIP");
        int warningPlayerAnnex = cursor.getColumnIndex("WARNING_PLAYER_ANNEX");
        int randomRareAttack = cursor.getColumnIndex("RANDOM_RARE_ATTACK");
        int signalLossCooldown = cursor.getColumnIndex("SIGNAL_LOSS_COOLDOWN");
        int navigationFailureCooldown = cursor.getColumnIndex("NAVIGATION_FAILURE_COOLDOWN");
        int geologicalAnomalyCooldown = cursor.getColumnIndex("GEOLOGICAL_ANOMALY_COOLDOWN");
        int solarSuperflareCooldown = cursor.getColumnIndex("SOLAR_SUPERFLARE_COOLDOWN");
        int solarSuperflareEffect = cursor.getColumnIndex("SOLAR_SUPERFLARE_EFFECT");
        int devastatingEarthquakeCooldown = cursor.getColumnIndex("DEVASTATING_EARTHQUAKE_COOLDOWN");
        int collapseInfrastructureCooldown = cursor.getColumnIndex("COLLAPSE_INFRASTRUCTURE_COOLDOWN");

        Events events = new Events();
        // Moves to the first row before any getInt call, since reading a cursor needs a current
        // row. Only this row is mapped; any further rows in EVENT are ignored.
        cursor.moveToFirst();
        events.setTradeOffers(cursor.getInt(tradeOffers));
        events.setTradeOffersCooldown(cursor.getInt(tradeOffersCooldown));

        events.setForeignWars(cursor.getInt(foreignWars));
        events.setAttacks(cursor.getInt(attacks));
        events.setMinRelationAttacks(cursor.getInt(minRelationAttacks));

        events.setHelpOffers(cursor.getInt(helpOffers));
        events.setHelpOffersCooldown(cursor.getInt(helpOffersCooldown));

        events.setEventFinancialOffers(cursor.getInt(eventFinancialOffers));

        events.setEventResourcesOffers(cursor.getInt(eventResourcesOffers));

        events.setEventAttackOffers(cursor.getInt(eventAttackOffers));

        events.setEventAttackRewardOffers(cursor.getInt(eventAttackRewardOffers));

        events.setEventWeGotHelp(cursor.getInt(eventWeGotHelp));

        events.setMeetingOffers(cursor.getInt(meetingOffers));
        events.setMeetingOffersCooldown(cursor.getInt(meetingOffersCooldown));
        events.setMeetingUNOffersCooldown(cursor.getInt(meetingUNOffersCooldown));

        events.setPeaceTreatyOffers(cursor.getInt(peaceTreatyOffers));
        events.setPeaceTreatyOffersCooldown(cursor.getInt(peaceTreatyOffersCooldown));

        events.setEpidemiesUnknown(cursor.getInt(epidemiesUnknown));
        events.setEpidemiesUnknownCooldown(cursor.getInt(epidemiesUnknownCooldown));
        events.setEpidemiesFLU(cursor.getInt(epidemiesFLU));
        events.setEpidemiesFLUCooldown(cursor.getInt(epidemiesFLUCooldown));
        events.setEpidemiesURTI(cursor.getInt(epidemiesURTI));
        events.setEpidemiesURTICooldown(cursor.getInt(epidemiesURTICOOLDOWN));
        events.setForeignQueries(cursor.getInt(foreignQueries));
        events.setForeignQueriesCooldown(cursor.getInt(foreignQueriesCooldown));

        events.setTradeAgreementOffers(cursor.getInt(tradeAgreementOffers));
        events.setTradeAgreementOffersCooldown(cursor.getInt(tradeAgreementOffersCooldown));

        events.setNewspaperUpdateCooldown(cursor.getInt(newspaperUpdateCooldown));

        // This column is read as text and turned into a long with Long.valueOf, unlike the other
        // counters, which are read with getInt. The stored value must therefore be a decimal
        // integer string, because a null or non-numeric value makes Long.valueOf throw
        // NumberFormatException.
        events.setNuclearAttackLast(Long.valueOf(cursor.getString(nuclearAttackLast)));

        events.setDisaster(cursor.getInt(disaster));
        events.setDisasterCooldown(cursor.getInt(disasterCooldown));
        events.setDisasterFloods(cursor.getInt(disasterFloods));
        events.setDisasterFloodsCooldown(cursor.getInt(disasterFloodsCooldown));
        events.setDisasterDrought(cursor.getInt(disasterDrought));
        events.setDisasterDroughtCooldown(cursor.getInt(disasterDroughtCooldown));
        events.setDisasterTsunami(cursor.getInt(disasterTsunami));
        events.setDisasterTsunamiCooldown(cursor.getInt(disasterTsunamiCooldown));
        events.setDisasterVolcanicEruption(cursor.getInt(disasterVolcanicEruption));
        events.setDisasterVolcanicEruptionCooldown(cursor.getInt(disasterVolcanicEruptionCooldown));
        events.setDisasterRadioactiveInfection(cursor.getInt(disasterRadioactiveInfection));
        events.setDisasterRadioactiveInfectionCooldown(cursor.getInt(disasterRadioactiveInfectionCooldown));
        events.setDisasterForestFires(cursor.getInt(disasterForestFires));
        events.setDisasterForestFiresCooldown(cursor.getInt(disasterForestFiresCooldown));

        // Restores the pirate and robber cooldowns, the fields the default path seeds with 180,
        // 180 and 365.
        events.setPiratesNearPlayerCoolDown(cursor.getInt(piratesNearCooldown));
        events.setPiratesFarFromPlayerCoolDown(cursor.getInt(piratesFarCooldown));
        events.setRobbersCoolDown(cursor.getInt(robbersCooldown));

        events.setDisasterEarthquake(cursor.getInt(disasterEarthquake));
        events.setDisasterEarthquakeCooldown(cursor.getInt(disasterEarthquakeCooldown));

        events.setManifestationMilitaryCoolDown(cursor.getInt(manifestationMilitary));
        events.setManifestationAnnexationCoolDown(cursor.getInt(manifestationAnnexation));
        events.setManifestationFinanciMinistryCoolDown(cursor.getInt(manifestationFinanciMinistry));
        events.setManifestationFinancingMinistriesPeriodEnd(cursor.getInt(manifestationFinancingMinistriesPeriodEnd));
        events.setManifestationProtestsAcrossCountryCoolDown(cursor.getInt(manifestationProtestsAcrossCountry));
        events.setRallyCoolDown(cursor.getInt(rallyCoolDown));

        events.setEconomicCrisisCoolDown(cursor.getInt(economicCrisisCooldown));
        events.setEconomicCrisis(cursor.getInt(economicCrisis));

        events.setEconomicProsperityCoolDown(cursor.getInt(economicProsperityCooldown));
        events.setEconomicProsperity(cursor.getInt(economicProsperity));

        events.setPandemicCoolDown(cursor.getInt(pandemicCooldown));
        events.setPandemic(cursor.getInt(pandemic));

        events.setTerrorism(cursor.getInt(terrorism));
        events.setSaboteur(cursor.getInt(saboteur));

        events.setLawRelationCoolDown(cursor.getInt(relationCooldown));
        events.setFakeDiplomacyCoolDown(cursor.getInt(startFakeDiplomacyCoolDown));

        events.setFreeCountryWithPlayerLose(cursor.getInt(freeCountryWithPlayerLose));

        // The warning flags are stored as integers. Exactly 1 reads as true, and 0 or any other
        // value reads as false; addEvents writes them back as 1 or 0.
        events.setWarningPlayerTime2033(cursor.getInt(warningPlayerTime2033) == 1);
        events.setWarningPlayerRelationship(cursor.getInt(warningPlayerRelationship) == 1);
        events.setWarningPlayerAnnex(cursor.getInt(warningPlayerAnnex) == 1);

        events.setRandomRareAttackTime(cursor.getInt(randomRareAttack));

        events.setSignalLossCooldown(cursor.getInt(signalLossCooldown));
        events.setNavigationFailureCooldown(cursor.getInt(navigationFailureCooldown));
        events.setGeologicalAnomalyCooldown(cursor.getInt(geologicalAnomalyCooldown));
        events.setSolarSuperflareCooldown(cursor.getInt(solarSuperflareCooldown));
        events.setSolarSuperflareEffect(cursor.getInt(solarSuperflareEffect));

        events.setDevastatingEarthquakeCooldown(cursor.getInt(devastatingEarthquakeCooldown));
        events.setCollapseInfrastructureCooldown(cursor.getInt(collapseInfrastructureCooldown));

        // Closed only after every column has been read. The default branch returns earlier and has
        // no cursor to close.
        closeCursor(cursor);
        return events;
    }

    /**
     * Only builds the text of a DELETE that removes every row of EVENT. The caller decides when,
     * and whether, it runs.
     */
    public static String drop() {
        return "DELETE FROM EVENT";
    }

    /**
     * Builds an INSERT covering the whole Events object and returns it as text without executing
     * it; load passes the result to DBSave.save. The column list comes from addEvents, so it
     * matches the one used by update.
     */
    public static String save(Events events) {
        SaveStringDB save = new SaveStringDB("INSERT INTO EVENT");
        addEvents(save, events);
        return save.get();
    }

    /**
     * Unlike save, this runs its statement itself through DBSave.update. Every column listed in
     * addEvents goes into the SET part, so each stored field takes the object's current value, not
     * only the fields that changed.
     */
    public static void update(Events events) {
        UpdateStringDB update = new UpdateStringDB("UPDATE EVENT SET", "");
        addEvents(update, events);
        DBSave.update(update.get());
    }

    /**
     * Shared by save and update so that both statements carry the same column-value pairs in the
     * same order. Each add pairs a column name with a getter's current value. A new field in
     * Events is written only once it appears here, and restored only once load also reads it.
     */
    private static void addEvents(StringDB stringDB, Events events) {
        stringDB.add("TRADE_OFFERS", events.getTradeOffers());
        stringDB.add("TRADE_OFFERS_COOLDOWN", events.getTradeOffersCooldown());
        stringDB.add("FOREIGN_WARS", events.getForeignWars());
        stringDB.add("ATTACKS", events.getAttacks());
        stringDB.add("RELATION_ATTACKS", events.getMinRelationAttacks());
        stringDB.add("HELP_OFFERS", events.getHelpOffers());
        stringDB.add("HELP_OFFERS_COOLDOWN", events.getHelpOffersCooldown());
        stringDB.add("EVENT_FINANCIALS_OFFERS", events.getEventFinancialOffers());
        stringDB.add("EVENT_RESOURCES_OFFERS", events.getEventResourcesOffers());
        stringDB.add("EVENT_ATTACK_OFFERS", events.getEventAttackOffers());
        stringDB.add("EVENT_ATTACK_REWARD_OFFERS", events.getEventAttackRewardOffers());
        stringDB.add("EVENT_WE_GOT_HELP", events.getEventWeGotHelp());
        stringDB.add("MEETING_OFFERS", events.getMeetingOffers());
        stringDB.add("MEETING_OFFERS_COOLDOWN", events.getMeetingOffersCooldown());
        stringDB.add("MEETING_UN_OFFERS_COOLDOWN", events.getMeetingUNOffersCooldown());

        stringDB.add("PEACE_TREATY_OFFERS", events.getPeaceTreatyOffers());
        stringDB.add("PEACE_TREATY_OFFERS_COOLDOWN", events.getPeaceTreatyOffersCooldown());

        stringDB.add("EPIDEMIES_UNKNOWN", events.getEpidemiesUnknown());
        stringDB.add("EPIDEMIES_UNKNOWN_COOLDOWN", events.getEpidemiesUnknownCooldown());
        // The FLU and URTI fields go to the camp fever and malaria columns, the same pairing load
        // uses when reading.
        stringDB.add("EPIDEMIES_CAMP_FEVER", events.getEpidemiesFLU());
        stringDB.add("EPIDEMIES_CAMP_FEVER_COOLDOWN", events.getEpidemiesFLUCooldown());
        stringDB.add("EPIDEMIES_MALARIA", events.getEpidemiesURTI());
        stringDB.add("EPIDEMIES_MALARIA_COOLDOWN", events.getEpidemiesURTICooldown());

        stringDB.add("FOREIGN_QUERIES", events.getForeignQueries());
        stringDB.add("FOREIGN_QUERIES_COOLDOWN", events.getForeignQueriesCooldown());

        stringDB.add("TRADE_AGREEMENT_OFFERS", events.getTradeAgreementOffers());
        stringDB.add("TRADE_AGREEMENT_OFFERS_COOLDOWN", events.getTradeAgreementOffersCooldown());

        stringDB.add("NEWSPAPER_UPDATE_COOLDOWN", events.getNewspaperUpdateCooldown());

        // Passes the value of getNuclearAttackLast to add. load reads this column back as a string
        // and parses it with Long.valueOf, so whatever is stored must stay a plain integer.
        stringDB.add("NUCLEAR_ATTACK_LAST_TIME", events.getNuclearAttackLast());

        stringDB.add("PIRATES_NEAR_COOLDOWN", events.getPiratesNearPlayerCoolDown());
        stringDB.add("PIRATES_FAR_COOLDOWN", events.getPiratesFarFromPlayerCoolDown());
        stringDB.add("ROBBERS_COOLDOWN", events.getRobbersCoolDown());

        stringDB.add("DISASTER", events.getDisaster());
        stringDB.add("DISASTER_COOLDOWN", events.getDisasterCooldown());
        stringDB.add("DISASTER_FLOODS", events.getDisasterFloods());
        stringDB.add("DISASTER_FLOODS_COOLDOWN", events.getDisasterFloodsCooldown());
        stringDB.add("DISASTER_DROUGHT", events.getDisasterDrought());
        stringDB.add("DISASTER_DROUGHT_COOLDOWN", events.getDisasterDroughtCooldown());
        stringDB.add("DISASTER_TSUNAMI", events.getDisasterTsunami());
        stringDB.add("DISASTER_TSUNAMI_COOLDOWN", events.getDisasterTsunamiCooldown());
        stringDB.add("DISASTER_VOLCANIC_ERUPTION", events.getDisasterVolcanicEruption());
        stringDB.add("DISASTER_VOLCANIC_ERUPTION_COOLDOWN", events.getDisasterVolcanicEruptionCooldown());
        stringDB.add("DISASTER_RADIOACTIVE_INFECTION", events.getDisasterRadioactiveInfection());
        stringDB.add("DISASTER_RADIOACTIVE_INFECTION_COOLDOWN", events.getDisasterRadioactiveInfectionCooldown());
        stringDB.add("DISASTER_FOREST_FIRES", events.getDisasterForestFires());
        stringDB.add("DISASTER_FOREST_FIRES_COOLDOWN", events.getDisasterForestFiresCooldown());

        stringDB.add("DISASTER_EARTHQUAKE", events.getDisasterEarthquake());
        stringDB.add("DISASTER_EARTHQUAKE_COOLDOWN", events.getDisasterEarthquakeCooldown());

        stringDB.add("MANIFESTATION_MILITARY_COOLDOWN", events.getManifestationMilitaryCoolDown());
        stringDB.add("MANIFESTATION_ANNEXATION_COOLDOWN", events.getManifestationAnnexationCoolDown());
        stringDB.add("MANIFESTATION_FINANCI_MINISTRY_COOLDOWN", events.getManifestationFinanciMinistryCoolDown());
        stringDB.add("MANIFESTATION_FINANCING_MINISTRIES_PERIOD_END", events.getManifestationFinancingMinistriesPeriodEnd());
        stringDB.add("PROTESTS_ACROSS_COUNTRY_COOLDOWN", events.getManifestationProtestsAcrossCountryCoolDown());
        stringDB.add("RALLY_COOLDOWN", events.getRallyCoolDown());

        stringDB.add("ECONOMIC_CRISIS_COOLDOWN", events.getEconomicCrisisCoolDown());
        stringDB.add("ECONOMIC_CRISIS", events.getEconomicCrisis());

        stringDB.add("ECONOMI_PROSPERITY_COOLDOWN", events.getEconomicProsperityCoolDown());
        stringDB.add("ECONOMI_PROSPERITY", events.getEconomicProsperity());

        stringDB.add("PANDEMIC_COOLDOWN", events.getPandemicCoolDown());
        stringDB.add("PANDEMIC", events.getPandemic());

        stringDB.add("TERRORISM", events.getTerrorism());
        stringDB.add("SABOTEUR", events.getSaboteur());

        stringDB.add("LOW_RELATION_COOLDOWN", events.getLawRelationCoolDown());
        stringDB.add("FAKE_DIPLOMACY_COOLDOWN", events.getFakeDiplomacyCoolDown());

        stringDB.add("FREE_COUNTRY_WITH_PLAYER_LOSE", events.getFreeCountryWithPlayerLose());

        // Booleans are turned into 1 or 0 here because load compares the stored integer with 1.
        // true becomes 1 and reads back as true; false becomes 0 and reads back as false.
        stringDB.add("WARNING_PLAYER_TIME_2033", events.isWarningPlayerTime2033() ? 1 : 0);
        stringDB.add("WARNING_PLAYER_RELATIONSHIP", events.isWarningPlayerRelationship() ? 1 : 0);
        stringDB.add("WARNING_PLAYER_ANNEX", events.isWarningPlayerAnnex() ? 1 : 0);

        // Column RANDOM_RARE_ATTACK holds getRandomRareAttackTime. load restores it with getInt,
        // so on the way back it is handled as an int.
        stringDB.add("RANDOM_RARE_ATTACK", events.getRandomRareAttackTime());

        // The remaining cooldowns follow the same pattern. Each one is also read in load by the
        // same column name, and adding or removing one here without changing load breaks the round
        // trip for that field.
        stringDB.add("SIGNAL_LOSS_COOLDOWN", events.getSignalLossCooldown());
        stringDB.add("NAVIGATION_FAILURE_COOLDOWN", events.getNavigationFailureCooldown());
        stringDB.add("GEOLOGICAL_ANOMALY_COOLDOWN", events.getGeologicalAnomalyCooldown());
        stringDB.add("SOLAR_SUPERFLARE_COOLDOWN", events.getSolarSuperflareCooldown());
        stringDB.add("SOLAR_SUPERFLARE_EFFECT", events.getSolarSuperflareEffect());

        stringDB.add("DEVASTATING_EARTHQUAKE_COOLDOWN", events.getDevastatingEarthquakeCooldown());
        stringDB.add("COLLAPSE_INFRASTRUCTURE_COOLDOWN", events.getCollapseInfrastructureCooldown());
    }

}
