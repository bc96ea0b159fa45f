/*
 * Plain holder for the random-event state. It has seventy-two int fields, one long and three
 * booleans, and each has a get/set pair that stores and returns the value unchanged. Four helper
 * methods lower single cooldowns by one. The law relation helper stops at zero, while the pirate
 * and robber helpers do not. Nothing here ticks cooldowns by itself or checks ranges, so whatever
 * advances the days must call the helpers or setters. On a new instance every value starts at 0 or
 * false.
 */
package com.garvavo.modernage2.models;

/**
 * The state of the random events: for each kind its counter or flag and its cooldown in days,
 * plus the one-time warnings. Stored as the single EVENT row.
 */
public class Events {

    /**
     * Has no cooldown partner and no helper, so like the other unpaired counters below it changes
     * only when its setter is called.
     */
    private int attacks;
    /**
     * Some cooldowns, this one included, have no matching counter or flag field: only the waiting
     * time is kept.
     */
    private int collapseInfrastructureCooldown;
    private int devastatingEarthquakeCooldown;
    /**
     * The general disaster flag and its cooldown sit beside the per-kind disaster pairs that
     * follow. This class does not link them, so setting one pair leaves every other pair as it
     * was.
     */
    private int disaster;
    private int disasterCooldown;
    private int disasterDrought;
    private int disasterDroughtCooldown;
    private int disasterEarthquake;
    private int disasterEarthquakeCooldown;
    private int disasterFloods;
    private int disasterFloodsCooldown;
    private int disasterForestFires;
    private int disasterForestFiresCooldown;
    private int disasterRadioactiveInfection;
    private int disasterRadioactiveInfectionCooldown;
    private int disasterTsunami;
    private int disasterTsunamiCooldown;
    private int disasterVolcanicEruption;
    private int disasterVolcanicEruptionCooldown;
    /**
     * The economic fields spell CoolDown with a capital D, unlike the disaster and epidemic
     * fields. The accessor names copy each field's spelling exactly, so callers must use the
     * matching form.
     */
    private int economicCrisis;
    private int economicCrisisCoolDown;
    private int economicProsperity;
    private int economicProsperityCoolDown;
    private int epidemiesFLU;
    private int epidemiesFLUCooldown;
    private int epidemiesURTI;
    private int epidemiesURTICooldown;
    private int epidemiesUnknown;
    private int epidemiesUnknownCooldown;
    /**
     * The event offer counters through eventWeGotHelp have no cooldown fields of their own.
     */
    private int eventAttackOffers;
    private int eventAttackRewardOffers;
    private int eventFinancialOffers;
    private int eventResourcesOffers;
    private int eventWeGotHelp;
    /**
     * Shares no state with the meeting, trade or peace treaty cooldowns; each cooldown is an
     * independent int.
     */
    private int fakeDiplomacyCoolDown;
    private int foreignQueries;
    private int foreignQueriesCooldown;
    private int foreignWars;
    private int freeCountryWithPlayerLose;
    private int geologicalAnomalyCooldown;
    private int helpOffers;
    private int helpOffersCooldown;
    /**
     * The only field whose helper clamps at zero. Its setter still accepts any int, negative
     * values included.
     */
    private int lawRelationCoolDown;
    private int manifestationAnnexationCoolDown;
    private int manifestationFinanciMinistryCoolDown;
    /**
     * The one field named as a period end rather than a cooldown. No helper here counts it down.
     */
    private int manifestationFinancingMinistriesPeriodEnd;
    private int manifestationMilitaryCoolDown;
    private int manifestationProtestsAcrossCountryCoolDown;
    private int meetingOffers;
    private int meetingOffersCooldown;
    /**
     * Kept apart from meetingOffersCooldown, so the two meeting waits can run on different
     * schedules.
     */
    private int meetingUNOffersCooldown;
    private int minRelationAttacks;
    private int navigationFailureCooldown;
    private int newspaperUpdateCooldown;
    private int pandemic;
    private int pandemicCoolDown;
    private int peaceTreatyOffers;
    private int peaceTreatyOffersCooldown;
    /**
     * Both pirate cooldowns are lowered by helpers that have no floor, so either one can go below
     * zero.
     */
    private int piratesFarFromPlayerCoolDown;
    private int piratesNearPlayerCoolDown;
    private int rallyCoolDown;
    private int randomRareAttackTime;
    /**
     * The single robber field; decreaseRobbersNearCoolDown lowers this value.
     */
    private int robbersCoolDown;
    private int saboteur;
    private int signalLossCooldown;
    /**
     * The flare cooldown and solarSuperflareEffect are stored separately, and setting one never
     * changes the other.
     */
    private int solarSuperflareCooldown;
    private int solarSuperflareEffect;
    private int terrorism;
    private int tradeAgreementOffers;
    private int tradeAgreementOffersCooldown;
    private int tradeOffers;
    private int tradeOffersCooldown;
    /**
     * The only long field, so it holds values outside int range. Its accessors pass it through
     * unchanged.
     */
    private long nuclearAttackLast;
    /**
     * The three booleans start false on a new instance, and nothing in this class sets them back.
     */
    private boolean warningPlayerTime2033;
    private boolean warningPlayerRelationship;
    private boolean warningPlayerAnnex;

    public void decreasePiratesNearCoolDown() {
        // No floor: from 0 one call leaves -1, and the next leaves -2. A later test for == 0
        // therefore misses it, while a test for <= 0 still holds.
        piratesNearPlayerCoolDown--;
    }

    public void decreasePiratesFarCoolDown() {
        // The same unbounded decrement, on its own field; the near and far pirate cooldowns never
        // affect each other.
        piratesFarFromPlayerCoolDown--;
    }

    public void decreaseRobbersNearCoolDown() {
        // Also unbounded. At Integer.MIN_VALUE one more call wraps to Integer.MAX_VALUE by int
        // overflow.
        robbersCoolDown--;
    }

    /**
     * The law relation cooldown counts down to zero, where it stays.
     */
    public void decrementLowRelationsCoolDown() {
        // Example: 2 becomes 1, then 0, and further calls leave 0. A negative value stored through
        // setLawRelationCoolDown fails this test and is left as it is.
        if (lawRelationCoolDown > 0) {
            lawRelationCoolDown--;
        }
    }

    public int getAttacks() {
        return attacks;
    }

    /**
     * Stored as given with no range check, as in every setter below.
     */
    public void setAttacks(int attacks) {
        this.attacks = attacks;
    }

    public int getCollapseInfrastructureCooldown() {
        return collapseInfrastructureCooldown;
    }

    public void setCollapseInfrastructureCooldown(int collapseInfrastructureCooldown) {
        this.collapseInfrastructureCooldown = collapseInfrastructureCooldown;
    }

    public int getDevastatingEarthquakeCooldown() {
        return devastatingEarthquakeCooldown;
    }

    public void setDevastatingEarthquakeCooldown(int devastatingEarthquakeCooldown) {
        this.devastatingEarthquakeCooldown = devastatingEarthquakeCooldown;
    }

    public int getDisaster() {
        return disaster;
    }

    public void setDisaster(int disaster) {
        // Setting the flag does not start disasterCooldown; the two values are set by separate
        // calls.
        this.disaster = disaster;
    }

    public int getDisasterCooldown() {
        return disasterCooldown;
    }

    public void setDisasterCooldown(int disasterCooldown) {
        this.disasterCooldown = disasterCooldown;
    }

    public int getDisasterDrought() {
        return disasterDrought;
    }

    public void setDisasterDrought(int disasterDrought) {
        this.disasterDrought = disasterDrought;
    }

    public int getDisasterDroughtCooldown() {
        return disasterDroughtCooldown;
    }

    public void setDisasterDroughtCooldown(int disasterDroughtCooldown) {
        this.disasterDroughtCooldown = disasterDroughtCooldown;
    }

    public int getDisasterEarthquake() {
        return disasterEarthquake;
    }

    public void setDisasterEarthquake(int disasterEarthquake) {
        this.disasterEarthquake = disasterEarthquake;
    }

    public int getDisasterEarthquakeCooldown() {
        return disasterEarthquakeCooldown;
    }

    public void setDisasterEarthquakeCooldown(int disasterEarthquakeCooldown) {
        this.disasterEarthquakeCooldown = disasterEarthquakeCooldown;
    }

    public int getDisasterFloods() {
        return disasterFloods;
    }

    public void setDisasterFloods(int disasterFloods) {
        this.disasterFloods = disasterFloods;
    }

    public int getDisasterFloodsCooldown() {
        return disasterFloodsCooldown;
    }

    public void setDisasterFloodsCooldown(int disasterFloodsCooldown) {
        // Each per-kind cooldown is set independently of the general disasterCooldown.
        this.disasterFloodsCooldown = disasterFloodsCooldown;
    }

    public int getDisasterForestFires() {
        return disasterForestFires;
    }

    public void setDisasterForestFires(int disasterForestFires) {
        this.disasterForestFires = disasterForestFires;
    }

    public int getDisasterForestFiresCooldown() {
        return disasterForestFiresCooldown;
    }

    public void setDisasterForestFiresCooldown(int disasterForestFiresCooldown) {
        this.disasterForestFiresCooldown = disasterForestFiresCooldown;
    }

    public int getDisasterRadioactiveInfection() {
        return disasterRadioactiveInfection;
    }

    public void setDisasterRadioactiveInfection(int disasterRadioactiveInfection) {
        this.disasterRadioactiveInfection = disasterRadioactiveInfection;
    }

    public int getDisasterRadioactiveInfectionCooldown() {
        return disasterRadioactiveInfectionCooldown;
    }

    public void setDisasterRadioactiveInfectionCooldown(int disasterRadioactiveInfectionCooldown) {
        this.disasterRadioactiveInfectionCooldown = disasterRadioactiveInfectionCooldown;
    }

    public int getDisasterTsunami() {
        return disasterTsunami;
    }

    public void setDisasterTsunami(int disasterTsunami) {
        this.disasterTsunami = disasterTsunami;
    }

    public int getDisasterTsunamiCooldown() {
        return disasterTsunamiCooldown;
    }

    public void setDisasterTsunamiCooldown(int disasterTsunamiCooldown) {
        this.disasterTsunamiCooldown = disasterTsunamiCooldown;
    }

    public int getDisasterVolcanicEruption() {
        return disasterVolcanicEruption;
    }

    public void setDisasterVolcanicEruption(int disasterVolcanicEruption) {
        this.disasterVolcanicEruption = disasterVolcanicEruption;
    }

    public int getDisasterVolcanicEruptionCooldown() {
        return disasterVolcanicEruptionCooldown;
    }

    public void setDisasterVolcanicEruptionCooldown(int disasterVolcanicEruptionCooldown) {
        this.disasterVolcanicEruptionCooldown = disasterVolcanicEruptionCooldown;
    }

    public int getEconomicCrisis() {
        return economicCrisis;
    }

    public void setEconomicCrisis(int economicCrisis) {
        this.economicCrisis = economicCrisis;
    }

    public int getEconomicCrisisCoolDown() {
        return economicCrisisCoolDown;
    }

    public void setEconomicCrisisCoolDown(int economicCrisisCoolDown) {
        // No helper lowers this value, so it only changes when this setter is called again.
        this.economicCrisisCoolDown = economicCrisisCoolDown;
    }

    public int getEconomicProsperity() {
        return economicProsperity;
    }

    public void setEconomicProsperity(int economicProsperity) {
        this.economicProsperity = economicProsperity;
    }

    public int getEconomicProsperityCoolDown() {
        return economicProsperityCoolDown;
    }

    public void setEconomicProsperityCoolDown(int economicProsperityCoolDown) {
        // The prosperity cooldown is independent of the crisis cooldown, so both can be nonzero at
        // once.
        this.economicProsperityCoolDown = economicProsperityCoolDown;
    }

    public int getEpidemiesFLU() {
        return epidemiesFLU;
    }

    public void setEpidemiesFLU(int epidemiesFLU) {
        this.epidemiesFLU = epidemiesFLU;
    }

    public int getEpidemiesFLUCooldown() {
        return epidemiesFLUCooldown;
    }

    public void setEpidemiesFLUCooldown(int epidemiesFLUCooldown) {
        this.epidemiesFLUCooldown = epidemiesFLUCooldown;
    }

    public int getEpidemiesURTI() {
        return epidemiesURTI;
    }

    public void setEpidemiesURTI(int epidemiesURTI) {
        this.epidemiesURTI = epidemiesURTI;
    }

    public int getEpidemiesURTICooldown() {
        return epidemiesURTICooldown;
    }

    public void setEpidemiesURTICooldown(int epidemiesURTICooldown) {
        this.epidemiesURTICooldown = epidemiesURTICooldown;
    }

    public int getEpidemiesUnknown() {
        return epidemiesUnknown;
    }

    public void setEpidemiesUnknown(int epidemiesUnknown) {
        this.epidemiesUnknown = epidemiesUnknown;
    }

    public int getEpidemiesUnknownCooldown() {
        return epidemiesUnknownCooldown;
    }

    public void setEpidemiesUnknownCooldown(int epidemiesUnknownCooldown) {
        this.epidemiesUnknownCooldown = epidemiesUnknownCooldown;
    }

    public int getEventAttackOffers() {
        return eventAttackOffers;
    }

    public void setEventAttackOffers(int eventAttackOffers) {
        this.eventAttackOffers = eventAttackOffers;
    }

    public int getEventAttackRewardOffers() {
        return eventAttackRewardOffers;
    }

    public void setEventAttackRewardOffers(int eventAttackRewardOffers) {
        this.eventAttackRewardOffers = eventAttackRewardOffers;
    }

    public int getEventFinancialOffers() {
        return eventFinancialOffers;
    }

    public void setEventFinancialOffers(int eventFinancialOffers) {
        this.eventFinancialOffers = eventFinancialOffers;
    }

    public int getEventResourcesOffers() {
        return eventResourcesOffers;
    }

    public void setEventResourcesOffers(int eventResourcesOffers) {
        this.eventResourcesOffers = eventResourcesOffers;
    }

    public int getEventWeGotHelp() {
        return eventWeGotHelp;
    }

    public void setEventWeGotHelp(int eventWeGotHelp) {
        this.eventWeGotHelp = eventWeGotHelp;
    }

    public int getFakeDiplomacyCoolDown() {
        return fakeDiplomacyCoolDown;
    }

    public void setFakeDiplomacyCoolDown(int fakeDiplomacyCoolDown) {
        this.fakeDiplomacyCoolDown = fakeDiplomacyCoolDown;
    }

    public int getForeignQueries() {
        return foreignQueries;
    }

    public void setForeignQueries(int foreignQueries) {
        this.foreignQueries = foreignQueries;
    }

    public int getForeignQueriesCooldown() {
        return foreignQueriesCooldown;
    }

    public void setForeignQueriesCooldown(int foreignQueriesCooldown) {
        this.foreignQueriesCooldown = foreignQueriesCooldown;
    }

    public int getForeignWars() {
        return foreignWars;
    }

    public void setForeignWars(int foreignWars) {
        this.foreignWars = foreignWars;
    }

    public int getFreeCountryWithPlayerLose() {
        return freeCountryWithPlayerLose;
    }

    public void setFreeCountryWithPlayerLose(int freeCountryWithPlayerLose) {
        this.freeCountryWithPlayerLose = freeCountryWithPlayerLose;
    }

    public int getGeologicalAnomalyCooldown() {
        return geologicalAnomalyCooldown;
    }

    public void setGeologicalAnomalyCooldown(int geologicalAnomalyCooldown) {
        this.geologicalAnomalyCooldown = geologicalAnomalyCooldown;
    }

    public int getHelpOffers() {
        return helpOffers;
    }

    public void setHelpOffers(int helpOffers) {
        this.helpOffers = helpOffers;
    }

    public int getHelpOffersCooldown() {
        return helpOffersCooldown;
    }

    public void setHelpOffersCooldown(int helpOffersCooldown) {
        this.helpOffersCooldown = helpOffersCooldown;
    }

    public int getLawRelationCoolDown() {
        return lawRelationCoolDown;
    }

    public void setLawRelationCoolDown(int lawRelationCoolDown) {
        // Can store a negative value. decrementLowRelationsCoolDown never raises it back toward
        // zero, so such a value stays until it is set again.
        this.lawRelationCoolDown = lawRelationCoolDown;
    }

    public int getManifestationAnnexationCoolDown() {
        return manifestationAnnexationCoolDown;
    }

    public void setManifestationAnnexationCoolDown(int manifestationAnnexationCoolDown) {
        this.manifestationAnnexationCoolDown = manifestationAnnexationCoolDown;
    }

    public int getManifestationFinanciMinistryCoolDown() {
        return manifestationFinanciMinistryCoolDown;
    }

    public void setManifestationFinanciMinistryCoolDown(int manifestationFinanciMinistryCoolDown) {
        this.manifestationFinanciMinistryCoolDown = manifestationFinanciMinistryCoolDown;
    }

    public int getManifestationFinancingMinistriesPeriodEnd() {
        return manifestationFinancingMinistriesPeriodEnd;
    }

    public void setManifestationFinancingMinistriesPeriodEnd(int manifestationFinancingMinistriesPeriodEnd) {
        // Accepts any int; this class does not compare it with any other field.
        this.manifestationFinancingMinistriesPeriodEnd = manifestationFinancingMinistriesPeriodEnd;
    }

    public int getManifestationMilitaryCoolDown() {
        return manifestationMilitaryCoolDown;
    }

    public void setManifestationMilitaryCoolDown(int manifestationMilitaryCoolDown) {
        this.manifestationMilitaryCoolDown = manifestationMilitaryCoolDown;
    }

    public int getManifestationProtestsAcrossCountryCoolDown() {
        return manifestationProtestsAcrossCountryCoolDown;
    }

    public void setManifestationProtestsAcrossCountryCoolDown(int manifestationProtestsAcrossCountryCoolDown) {
        this.manifestationProtestsAcrossCountryCoolDown = manifestationProtestsAcrossCountryCoolDown;
    }

    public int getMeetingOffers() {
        return meetingOffers;
    }

    public void setMeetingOffers(int meetingOffers) {
        this.meetingOffers = meetingOffers;
    }

    public int getMeetingOffersCooldown() {
        return meetingOffersCooldown;
    }

    public void setMeetingOffersCooldown(int meetingOffersCooldown) {
        this.meetingOffersCooldown = meetingOffersCooldown;
    }

    public int getMeetingUNOffersCooldown() {
        return meetingUNOffersCooldown;
    }

    public void setMeetingUNOffersCooldown(int meetingUNOffersCooldown) {
        this.meetingUNOffersCooldown = meetingUNOffersCooldown;
    }

    public int getMinRelationAttacks() {
        return minRelationAttacks;
    }

    public void setMinRelationAttacks(int minRelationAttacks) {
        // The value is stored only; this class does not compare it with anything.
        this.minRelationAttacks = minRelationAttacks;
    }

    public int getNavigationFailureCooldown() {
        return navigationFailureCooldown;
    }

    public void setNavigationFailureCooldown(int navigationFailureCooldown) {
        this.navigationFailureCooldown = navigationFailureCooldown;
    }

    public int getNewspaperUpdateCooldown() {
        return newspaperUpdateCooldown;
    }

    public void setNewspaperUpdateCooldown(int newspaperUpdateCooldown) {
        this.newspaperUpdateCooldown = newspaperUpdateCooldown;
    }

    public int getPandemic() {
        return pandemic;
    }

    public void setPandemic(int pandemic) {
        this.pandemic = pandemic;
    }

    public int getPandemicCoolDown() {
        return pandemicCoolDown;
    }

    public void setPandemicCoolDown(int pandemicCoolDown) {
        this.pandemicCoolDown = pandemicCoolDown;
    }

    public int getPeaceTreatyOffers() {
        return peaceTreatyOffers;
    }

    public void setPeaceTreatyOffers(int peaceTreatyOffers) {
        this.peaceTreatyOffers = peaceTreatyOffers;
    }

    public int getPeaceTreatyOffersCooldown() {
        return peaceTreatyOffersCooldown;
    }

    public void setPeaceTreatyOffersCooldown(int peaceTreatyOffersCooldown) {
        this.peaceTreatyOffersCooldown = peaceTreatyOffersCooldown;
    }

    public int getPiratesFarFromPlayerCoolDown() {
        return piratesFarFromPlayerCoolDown;
    }

    public void setPiratesFarFromPlayerCoolDown(int piratesFarFromPlayerCoolDown) {
        // The same applies to the far cooldown: only this setter raises it.
        this.piratesFarFromPlayerCoolDown = piratesFarFromPlayerCoolDown;
    }

    public int getPiratesNearPlayerCoolDown() {
        // Can return a negative number once decreasePiratesNearCoolDown has run past zero.
        return piratesNearPlayerCoolDown;
    }

    public void setPiratesNearPlayerCoolDown(int piratesNearPlayerCoolDown) {
        // The helper only lowers this cooldown, so calling this setter is the way to raise it
        // again.
        this.piratesNearPlayerCoolDown = piratesNearPlayerCoolDown;
    }

    public int getRallyCoolDown() {
        return rallyCoolDown;
    }

    public void setRallyCoolDown(int rallyCoolDown) {
        this.rallyCoolDown = rallyCoolDown;
    }

    public int getRandomRareAttackTime() {
        return randomRareAttackTime;
    }

    public void setRandomRareAttackTime(int randomRareAttackTime) {
        this.randomRareAttackTime = randomRareAttackTime;
    }

    public int getRobbersCoolDown() {
        return robbersCoolDown;
    }

    public void setRobbersCoolDown(int robbersCoolDown) {
        // Raises or resets the robber cooldown that decreaseRobbersNearCoolDown lowers.
        this.robbersCoolDown = robbersCoolDown;
    }

    public int getSaboteur() {
        return saboteur;
    }

    public void setSaboteur(int saboteur) {
        this.saboteur = saboteur;
    }

    public int getSignalLossCooldown() {
        return signalLossCooldown;
    }

    public void setSignalLossCooldown(int signalLossCooldown) {
        this.signalLossCooldown = signalLossCooldown;
    }

    public int getSolarSuperflareCooldown() {
        return solarSuperflareCooldown;
    }

    public void setSolarSuperflareCooldown(int solarSuperflareCooldown) {
        this.solarSuperflareCooldown = solarSuperflareCooldown;
    }

    public int getSolarSuperflareEffect() {
        return solarSuperflareEffect;
    }

    public void setSolarSuperflareEffect(int solarSuperflareEffect) {
        // Changing the effect leaves solarSuperflareCooldown untouched.
        this.solarSuperflareEffect = solarSuperflareEffect;
    }

    public int getTerrorism() {
        return terrorism;
    }

    public void setTerrorism(int terrorism) {
        this.terrorism = terrorism;
    }

    public int getTradeAgreementOffers() {
        return tradeAgreementOffers;
    }

    public void setTradeAgreementOffers(int tradeAgreementOffers) {
        this.tradeAgreementOffers = tradeAgreementOffers;
    }

    public int getTradeAgreementOffersCooldown() {
        return tradeAgreementOffersCooldown;
    }

    public void setTradeAgreementOffersCooldown(int tradeAgreementOffersCooldown) {
        this.tradeAgreementOffersCooldown = tradeAgreementOffersCooldown;
    }

    public int getTradeOffers() {
        return tradeOffers;
    }

    public void setTradeOffers(int tradeOffers) {
        this.tradeOffers = tradeOffers;
    }

    public int getTradeOffersCooldown() {
        return tradeOffersCooldown;
    }

    public void setTradeOffersCooldown(int tradeOffersCooldown) {
        this.tradeOffersCooldown = tradeOffersCooldown;
    }

    public long getNuclearAttackLast() {
        // Returns the full long; narrowing it to int would drop its high bits.
        return nuclearAttackLast;
    }

    public void setNuclearAttackLast(long nuclearAttackLast) {
        this.nuclearAttackLast = nuclearAttackLast;
    }

    public boolean isWarningPlayerTime2033() {
        // Boolean getters use the is prefix of JavaBeans naming, so the property is
        // warningPlayerTime2033.
        return warningPlayerTime2033;
    }

    public void setWarningPlayerTime2033(boolean warningPlayerTime2033) {
        // Accepts true or false at any time. Keeping the warning one-time rests on code that
        // checks this flag first.
        this.warningPlayerTime2033 = warningPlayerTime2033;
    }

    public boolean isWarningPlayerRelationship() {
        return warningPlayerRelationship;
    }

    public void setWarningPlayerRelationship(boolean warningPlayerRelationship) {
        // Like the other warnings, it can be cleared to false, and nothing here stops it from
        // being set again.
        this.warningPlayerRelationship = warningPlayerRelationship;
    }

    public boolean isWarningPlayerAnnex() {
        return warningPlayerAnnex;
    }

    public void setWarningPlayerAnnex(boolean warningPlayerAnnex) {
        // The last warning flag. Like the others, it is independent of every cooldown in this
        // class.
        this.warningPlayerAnnex = warningPlayerAnnex;
    }
}
