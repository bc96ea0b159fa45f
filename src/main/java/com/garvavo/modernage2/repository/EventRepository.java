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
 * Reads and writes the EVENT table that holds the state of Events, which is one value or cooldown
 * per event kind plus a few warning flags.
 */
public class EventRepository extends DatabaseRepositoryImpl {

    /**
     * Returns the stored event state. When getCursor yields null, it instead returns a fresh
     * Events with four default cooldowns, which is saved before returning. All other fields of
     * that fresh object keep whatever the Events constructor gives them.
     */
    public Events load() {
        Cursor c = getCursor("SELECT * FROM EVENT", null);
        if (c == null) {
            // No stored row yet: create defaults and persist them
            Events events = new Events();
            // The pirate and robber cooldowns start at fixed values, 180 and 365. The fake
            // diplomacy cooldown starts random, and every other field is left as constructed.
            events.setPiratesNearPlayerCoolDown(180);
            events.setPiratesFarFromPlayerCoolDown(180);
            events.setRobbersCoolDown(365);
            // The upper bound depends on the map quality: it is 2 when mapQualityType is HIGH and
            // 3 otherwise. GdxMapRender.mapQualityType therefore has to be set before the first
            // load, or the wrong range is used.
            events.setFakeDiplomacyCoolDown(RandomHelper.randomBetween(1, GdxMapRender.mapQualityType == MapQualityType.HIGH ? 2 : 3));
            // The defaults are stored at once. The next load then finds a row and takes the cursor
            // path instead of rolling a new random cooldown.
            DBSave.save(save(events));
            return events;
        }
        // Indices are looked up by name. Each string here must match the column name written in
        // addEvents exactly, including spellings such as ECONOMI_PROSPERITY and FINANCI.
        // getColumnIndex returns -1 for a column absent from the table, and reading at -1 fails. A
        // new field therefore needs its column in the table, an entry here and an entry in
        // addEvents.
        int tradeOffers = c.getColumnIndex("TRADE_OFFERS");
        int tradeOffersCooldown = c.getColumnIndex("TRADE_OFFERS_COOLDOWN");
        int foreignWars = c.getColumnIndex("FOREIGN_WARS");
        int attacks = c.getColumnIndex("ATTACKS");
        int minRelationAttacks = c.getColumnIndex("RELATION_ATTACKS");
        int helpOffers = c.getColumnIndex("HELP_OFFERS");
        int helpOffersCooldown = c.getColumnIndex("HELP_OFFERS_COOLDOWN");
        int eventFinancialOffers = c.getColumnIndex("EVENT_FINANCIALS_OFFERS");
        int eventResourcesOffers = c.getColumnIndex("EVENT_RESOURCES_OFFERS");
        int eventAttackOffers = c.getColumnIndex("EVENT_ATTACK_OFFERS");
        int eventAttackRewardOffers = c.getColumnIndex("EVENT_ATTACK_REWARD_OFFERS");
        int eventWeGotHelp = c.getColumnIndex("EVENT_WE_GOT_HELP");
        int meetingOffers = c.getColumnIndex("MEETING_OFFERS");
        int meetingOffersCooldown = c.getColumnIndex("MEETING_OFFERS_COOLDOWN");
        int meetingUNOffersCooldown = c.getColumnIndex("MEETING_UN_OFFERS_COOLDOWN");
        int peaceTreatyOffers = c.getColumnIndex("PEACE_TREATY_OFFERS");
        int peaceTreatyOffersCooldown = c.getColumnIndex("PEACE_TREATY_OFFERS_COOLDOWN");
        int epidemiesUnknown = c.getColumnIndex("EPIDEMIES_UNKNOWN");
        int epidemiesUnknownCooldown = c.getColumnIndex("EPIDEMIES_UNKNOWN_COOLDOWN");
        // Column and field names differ here. EPIDEMIES_CAMP_FEVER goes to the FLU field and
        // EPIDEMIES_MALARIA to the URTI field, and addEvents uses the same pairing. Keep both
        // sides in step when renaming.
        int epidemiesFLU = c.getColumnIndex("EPIDEMIES_CAMP_FEVER");
        int epidemiesFLUCooldown = c.getColumnIndex("EPIDEMIES_CAMP_FEVER_COOLDOWN");
        int epidemiesURTI = c.getColumnIndex("EPIDEMIES_MALARIA");
        int epidemiesURTICOOLDOWN = c.getColumnIndex("EPIDEMIES_MALARIA_COOLDOWN");
        int foreignQueries = c.getColumnIndex("FOREIGN_QUERIES");
        int foreignQueriesCooldown = c.getColumnIndex("FOREIGN_QUERIES_COOLDOWN");
        int tradeAgreementOffers = c.getColumnIndex("TRADE_AGREEMENT_OFFERS");
        int tradeAgreementOffersCooldown = c.getColumnIndex("TRADE_AGREEMENT_OFFERS_COOLDOWN");
        int newspaperUpdateCooldown = c.getColumnIndex("NEWSPAPER_UPDATE_COOLDOWN");
        int nuclearAttackLast = c.getColumnIndex("NUCLEAR_ATTACK_LAST_TIME");
        int piratesNearCooldown = c.getColumnIndex("PIRATES_NEAR_COOLDOWN");
        int piratesFarCooldown = c.getColumnIndex("PIRATES_FAR_COOLDOWN");
        int robbersCooldown = c.getColumnIndex("ROBBERS_COOLDOWN");
        int disaster = c.getColumnIndex("DISASTER");
        int disasterCooldown = c.getColumnIndex("DISASTER_COOLDOWN");
        int disasterFloods = c.getColumnIndex("DISASTER_FLOODS");
        int disasterFloodsCooldown = c.getColumnIndex("DISASTER_FLOODS_COOLDOWN");
        int disasterDrought = c.getColumnIndex("DISASTER_DROUGHT");
        int disasterDroughtCooldown = c.getColumnIndex("DISASTER_DROUGHT_COOLDOWN");
        int disasterTsunami = c.getColumnIndex("DISASTER_TSUNAMI");
        int disasterTsunamiCooldown = c.getColumnIndex("DISASTER_TSUNAMI_COOLDOWN");
        int disasterVolcanicEruption = c.getColumnIndex("DISASTER_VOLCANIC_ERUPTION");
        int disasterVolcanicEruptionCooldown = c.getColumnIndex("DISASTER_VOLCANIC_ERUPTION_COOLDOWN");
        int disasterRadioactiveInfection = c.getColumnIndex("DISASTER_RADIOACTIVE_INFECTION");
        int disasterRadioactiveInfectionCooldown = c.getColumnIndex("DISASTER_RADIOACTIVE_INFECTION_COOLDOWN");
        int disasterForestFires = c.getColumnIndex("DISASTER_FOREST_FIRES");
        int disasterForestFiresCooldown = c.getColumnIndex("DISASTER_FOREST_FIRES_COOLDOWN");
        int disasterEarthquake = c.getColumnIndex("DISASTER_EARTHQUAKE");
        int disasterEarthquakeCooldown = c.getColumnIndex("DISASTER_EARTHQUAKE_COOLDOWN");
        int manifestationMilitary = c.getColumnIndex("MANIFESTATION_MILITARY_COOLDOWN");
        int manifestationAnnexation = c.getColumnIndex("MANIFESTATION_ANNEXATION_COOLDOWN");
        int manifestationFinanciMinistry = c.getColumnIndex("MANIFESTATION_FINANCI_MINISTRY_COOLDOWN");
        int manifestationFinancingMinistriesPeriodEnd = c.getColumnIndex("MANIFESTATION_FINANCING_MINISTRIES_PERIOD_END");
        int manifestationProtestsAcrossCountry = c.getColumnIndex("PROTESTS_ACROSS_COUNTRY_COOLDOWN");
        int rallyCoolDown = c.getColumnIndex("RALLY_COOLDOWN");
        int economicCrisisCooldown = c.getColumnIndex("ECONOMIC_CRISIS_COOLDOWN");
        int economicCrisis = c.getColumnIndex("ECONOMIC_CRISIS");
        int economicProsperityCooldown = c.getColumnIndex("ECONOMI_PROSPERITY_COOLDOWN");
        int economicProsperity = c.getColumnIndex("ECONOMI_PROSPERITY");
        int pandemicCooldown = c.getColumnIndex("PANDEMIC_COOLDOWN");
        int pandemic = c.getColumnIndex("PANDEMIC");
        int terrorism = c.getColumnIndex("TERRORISM");
        int saboteur = c.getColumnIndex("SABOTEUR");
        // LOW_RELATION_COOLDOWN is stored through setLawRelationCoolDown, and addEvents writes the
        // same column from getLawRelationCoolDown.
        int relationCooldown = c.getColumnIndex("LOW_RELATION_COOLDOWN");
        int startFakeDiplomacyCoolDown = c.getColumnIndex("FAKE_DIPLOMACY_COOLDOWN");
        int freeCountryWithPlayerLose = c.getColumnIndex("FREE_COUNTRY_WITH_PLAYER_LOSE");
        int warningPlayerTime2033 = c.getColumnIndex("WARNING_PLAYER_TIME_2033");
        int warningPlayerRelationship = c.getColumnIndex("WARNING_PLAYER_RELATIONSHIP");
        int warningPlayerAnnex = c.getColumnIndex("WARNING_PLAYER_ANNEX");
        int randomRareAttack = c.getColumnIndex("RANDOM_RARE_ATTACK");
        int signalLossCooldown = c.getColumnIndex("SIGNAL_LOSS_COOLDOWN");
        int navigationFailureCooldown = c.getColumnIndex("NAVIGATION_FAILURE_COOLDOWN");
        int geologicalAnomalyCooldown = c.getColumnIndex("GEOLOGICAL_ANOMALY_COOLDOWN");
        int solarSuperflareCooldown = c.getColumnIndex("SOLAR_SUPERFLARE_COOLDOWN");
        int solarSuperflareEffect = c.getColumnIndex("SOLAR_SUPERFLARE_EFFECT");
        int devastatingEarthquakeCooldown = c.getColumnIndex("DEVASTATING_EARTHQUAKE_COOLDOWN");
        int collapseInfrastructureCooldown = c.getColumnIndex("COLLAPSE_INFRASTRUCTURE_COOLDOWN");

        Events events = new Events();
        // Only the first row is read, so EVENT is treated as holding a single row of event state.
        // Any further rows are ignored.
        c.moveToFirst();
        events.setTradeOffers(c.getInt(tradeOffers));
        events.setTradeOffersCooldown(c.getInt(tradeOffersCooldown));

        events.setForeignWars(c.getInt(foreignWars));
        events.setAttacks(c.getInt(attacks));
        events.setMinRelationAttacks(c.getInt(minRelationAttacks));

        events.setHelpOffers(c.getInt(helpOffers));
        events.setHelpOffersCooldown(c.getInt(helpOffersCooldown));

        events.setEventFinancialOffers(c.getInt(eventFinancialOffers));

        events.setEventResourcesOffers(c.getInt(eventResourcesOffers));

        events.setEventAttackOffers(c.getInt(eventAttackOffers));

        events.setEventAttackRewardOffers(c.getInt(eventAttackRewardOffers));

        events.setEventWeGotHelp(c.getInt(eventWeGotHelp));

        events.setMeetingOffers(c.getInt(meetingOffers));
        events.setMeetingOffersCooldown(c.getInt(meetingOffersCooldown));
        events.setMeetingUNOffersCooldown(c.getInt(meetingUNOffersCooldown));

        events.setPeaceTreatyOffers(c.getInt(peaceTreatyOffers));
        events.setPeaceTreatyOffersCooldown(c.getInt(peaceTreatyOffersCooldown));

        events.setEpidemiesUnknown(c.getInt(epidemiesUnknown));
        events.setEpidemiesUnknownCooldown(c.getInt(epidemiesUnknownCooldown));
        events.setEpidemiesFLU(c.getInt(epidemiesFLU));
        events.setEpidemiesFLUCooldown(c.getInt(epidemiesFLUCooldown));
        events.setEpidemiesURTI(c.getInt(epidemiesURTI));
        events.setEpidemiesURTICooldown(c.getInt(epidemiesURTICOOLDOWN));
        events.setForeignQueries(c.getInt(foreignQueries));
        events.setForeignQueriesCooldown(c.getInt(foreignQueriesCooldown));

        events.setTradeAgreementOffers(c.getInt(tradeAgreementOffers));
        events.setTradeAgreementOffersCooldown(c.getInt(tradeAgreementOffersCooldown));

        events.setNewspaperUpdateCooldown(c.getInt(newspaperUpdateCooldown));

        // The value is read as a string and parsed to a long instead of being read with getInt, so
        // a stored time beyond the int range keeps its full value. Long.valueOf throws
        // NumberFormatException when the column is null or not numeric, so this column must always
        // be written with a number, as addEvents does.
        events.setNuclearAttackLast(Long.valueOf(c.getString(nuclearAttackLast)));

        events.setDisaster(c.getInt(disaster));
        events.setDisasterCooldown(c.getInt(disasterCooldown));
        events.setDisasterFloods(c.getInt(disasterFloods));
        events.setDisasterFloodsCooldown(c.getInt(disasterFloodsCooldown));
        events.setDisasterDrought(c.getInt(disasterDrought));
        events.setDisasterDroughtCooldown(c.getInt(disasterDroughtCooldown));
        events.setDisasterTsunami(c.getInt(disasterTsunami));
        events.setDisasterTsunamiCooldown(c.getInt(disasterTsunamiCooldown));
        events.setDisasterVolcanicEruption(c.getInt(disasterVolcanicEruption));
        events.setDisasterVolcanicEruptionCooldown(c.getInt(disasterVolcanicEruptionCooldown));
        events.setDisasterRadioactiveInfection(c.getInt(disasterRadioactiveInfection));
        events.setDisasterRadioactiveInfectionCooldown(c.getInt(disasterRadioactiveInfectionCooldown));
        events.setDisasterForestFires(c.getInt(disasterForestFires));
        events.setDisasterForestFiresCooldown(c.getInt(disasterForestFiresCooldown));

        events.setPiratesNearPlayerCoolDown(c.getInt(piratesNearCooldown));
        events.setPiratesFarFromPlayerCoolDown(c.getInt(piratesFarCooldown));
        events.setRobbersCoolDown(c.getInt(robbersCooldown));

        events.setDisasterEarthquake(c.getInt(disasterEarthquake));
        events.setDisasterEarthquakeCooldown(c.getInt(disasterEarthquakeCooldown));

        events.setManifestationMilitaryCoolDown(c.getInt(manifestationMilitary));
        events.setManifestationAnnexationCoolDown(c.getInt(manifestationAnnexation));
        events.setManifestationFinanciMinistryCoolDown(c.getInt(manifestationFinanciMinistry));
        events.setManifestationFinancingMinistriesPeriodEnd(c.getInt(manifestationFinancingMinistriesPeriodEnd));
        events.setManifestationProtestsAcrossCountryCoolDown(c.getInt(manifestationProtestsAcrossCountry));
        events.setRallyCoolDown(c.getInt(rallyCoolDown));

        events.setEconomicCrisisCoolDown(c.getInt(economicCrisisCooldown));
        events.setEconomicCrisis(c.getInt(economicCrisis));

        events.setEconomicProsperityCoolDown(c.getInt(economicProsperityCooldown));
        events.setEconomicProsperity(c.getInt(economicProsperity));

        events.setPandemicCoolDown(c.getInt(pandemicCooldown));
        events.setPandemic(c.getInt(pandemic));

        events.setTerrorism(c.getInt(terrorism));
        events.setSaboteur(c.getInt(saboteur));

        events.setLawRelationCoolDown(c.getInt(relationCooldown));
        // Once a row exists, the fake diplomacy cooldown comes from storage, so the random roll in
        // the default path happens only when no row is found.
        events.setFakeDiplomacyCoolDown(c.getInt(startFakeDiplomacyCoolDown));

        events.setFreeCountryWithPlayerLose(c.getInt(freeCountryWithPlayerLose));

        // Flags are stored as integers. Only exactly 1 reads back as true, and any other value,
        // including 0, reads as false. This must stay paired with the "? 1 : 0" encoding in
        // addEvents.
        events.setWarningPlayerTime2033(c.getInt(warningPlayerTime2033) == 1);
        events.setWarningPlayerRelationship(c.getInt(warningPlayerRelationship) == 1);
        events.setWarningPlayerAnnex(c.getInt(warningPlayerAnnex) == 1);

        events.setRandomRareAttackTime(c.getInt(randomRareAttack));

        events.setSignalLossCooldown(c.getInt(signalLossCooldown));
        events.setNavigationFailureCooldown(c.getInt(navigationFailureCooldown));
        events.setGeologicalAnomalyCooldown(c.getInt(geologicalAnomalyCooldown));
        events.setSolarSuperflareCooldown(c.getInt(solarSuperflareCooldown));
        events.setSolarSuperflareEffect(c.getInt(solarSuperflareEffect));

        events.setDevastatingEarthquakeCooldown(c.getInt(devastatingEarthquakeCooldown));
        events.setCollapseInfrastructureCooldown(c.getInt(collapseInfrastructureCooldown));

        // The cursor is closed only after every field has been copied into events.
        closeCursor(c);
        return events;
    }

    /**
     * Returns the statement rather than running it, so the caller decides when it executes.
     * Running it before save replaces the stored row instead of adding a second one, which load
     * would never read.
     */
    public static String drop() {
        return "DELETE FROM EVENT";
    }

    /**
     * Builds an INSERT statement but does not execute it. The caller passes the string on to the
     * database, as load does through DBSave.save.
     */
    public static String save(Events events) {
        SaveStringDB save = new SaveStringDB("INSERT INTO EVENT");
        addEvents(save, events);
        return save.get();
    }

    /**
     * Unlike save, this runs the statement at once through DBSave.update.
     */
    public static void update(Events events) {
        UpdateStringDB update = new UpdateStringDB("UPDATE EVENT SET", "");
        addEvents(update, events);
        DBSave.update(update.get());
    }

    /**
     * Shared by save and update, so INSERT and UPDATE always list the same columns with the same
     * values. A field added to Events has to be added here and read back in load. Otherwise it
     * does not survive a save and a later load.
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
        stringDB.add("EPIDEMIES_CAMP_FEVER", events.getEpidemiesFLU());
        stringDB.add("EPIDEMIES_CAMP_FEVER_COOLDOWN", events.getEpidemiesFLUCooldown());
        stringDB.add("EPIDEMIES_MALARIA", events.getEpidemiesURTI());
        stringDB.add("EPIDEMIES_MALARIA_COOLDOWN", events.getEpidemiesURTICooldown());

        stringDB.add("FOREIGN_QUERIES", events.getForeignQueries());
        stringDB.add("FOREIGN_QUERIES_COOLDOWN", events.getForeignQueriesCooldown());

        stringDB.add("TRADE_AGREEMENT_OFFERS", events.getTradeAgreementOffers());
        stringDB.add("TRADE_AGREEMENT_OFFERS_COOLDOWN", events.getTradeAgreementOffersCooldown());

        stringDB.add("NEWSPAPER_UPDATE_COOLDOWN", events.getNewspaperUpdateCooldown());

        // Written as a long, and load reads it back through getString and Long.valueOf.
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

        // These three flags go in as 1 or 0, and load turns only 1 back into true.
        stringDB.add("WARNING_PLAYER_TIME_2033", events.isWarningPlayerTime2033() ? 1 : 0);
        stringDB.add("WARNING_PLAYER_RELATIONSHIP", events.isWarningPlayerRelationship() ? 1 : 0);
        stringDB.add("WARNING_PLAYER_ANNEX", events.isWarningPlayerAnnex() ? 1 : 0);

        stringDB.add("RANDOM_RARE_ATTACK", events.getRandomRareAttackTime());

        stringDB.add("SIGNAL_LOSS_COOLDOWN", events.getSignalLossCooldown());
        stringDB.add("NAVIGATION_FAILURE_COOLDOWN", events.getNavigationFailureCooldown());
        stringDB.add("GEOLOGICAL_ANOMALY_COOLDOWN", events.getGeologicalAnomalyCooldown());
        stringDB.add("SOLAR_SUPERFLARE_COOLDOWN", events.getSolarSuperflareCooldown());
        stringDB.add("SOLAR_SUPERFLARE_EFFECT", events.getSolarSuperflareEffect());

        stringDB.add("DEVASTATING_EARTHQUAKE_COOLDOWN", events.getDevastatingEarthquakeCooldown());
        stringDB.add("COLLAPSE_INFRASTRUCTURE_COOLDOWN", events.getCollapseInfrastructureCooldown());
    }

}
