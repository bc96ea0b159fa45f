/*
 * Keeps the player's shop state in flat fields and gives type-driven access to it:
 * InAppPurchaseType is switched on to reach the matching flag or time, so each method covers only
 * its own group of types and treats the rest as false, zero or a no-op. Three groups exist: event
 * protections with a flag here and an end time read from Shared, one-time purchases including the
 * officers, and three subscriptions each with a flag, start time and finish time. Two helpers join
 * owned purchases with the premium account check from InAppShopController, and getStringPurchases
 * lists everything owned as text.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.controllers.InAppShopController;
import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.utils.Shared;

/**
 * What the player has bought: the event protections (riots, epidemics, attacks, each for a day
 * that ends at the time kept in Shared), the permanent purchases, the paid officers and the three
 * subscriptions with their start and finish times in milliseconds.
 */
public class InAppShopPurchases {

    /**
     * The three protection flags; getPurchaseDisabled and setPurchaseDisabled reach them by type,
     * while their end times are not kept in this object but read through
     * getPurchaseDisabledFinishTime.
     */
    private boolean epidemiesDisabled;
    private boolean attacksDisabled;
    private boolean riotsDisabled;
    /**
     * The one-time purchases; PACK_PREMIUM has no field of its own and counts as owned only when
     * these three are all set.
     */
    private boolean premiumEnabled;
    private boolean accelerationEnabled;
    private boolean adsDisabled;
    private boolean liberalism;
    /**
     * Officer flags, one per officer type in getPurchaseNonConsDisabled; all start false, as
     * boolean fields do.
     */
    private boolean navyOfficer;
    private boolean militaryOfficer;
    private boolean generalOfficer;
    private boolean buildingOfficer;
    private boolean intelligenceOfficer;
    private boolean policeOfficer;
    private boolean nationalGuardOfficer;
    private boolean tourismOfficer;
    private boolean centralBankOfficer;
    private boolean commerceOfficer;
    private boolean cultureOfficer;
    private boolean defenceOfficer;
    private boolean educationOfficer;
    private boolean environmentOfficer;
    private boolean financeOfficer;
    private boolean foreignOfficer;
    private boolean healthOfficer;
    private boolean housingOfficer;
    private boolean infrastructureOfficer;
    private boolean justiceOfficer;
    private boolean scienceOfficer;
    private boolean sportOfficer;
    private boolean energyOfficer;
    private boolean spaceLogisticsOfficer;
    /**
     * Each subscription has a flag and two times in milliseconds; the flag and the times are set
     * separately, so setting one does not touch the others, and all start at false and zero.
     */
    private boolean goldSubscription;
    private long goldSubStartTime;
    private long goldSubFinishTime;
    private boolean gemsSubscription;
    private long gemsSubStartTime;
    private long gemsSubFinishTime;
    private boolean premiumAccountSubscription;
    private long premiumAccountSubStartTime;
    private long premiumAccountSubFinishTime;

    /**
     * The protection and one-time flags use get names while the subscription flags use is names;
     * both kinds return the raw stored flag.
     */
    public boolean getEpidemiesDisabled() {
        return epidemiesDisabled;
    }

    public void setEpidemiesDisabled(boolean epidemiesDisabled) {
        this.epidemiesDisabled = epidemiesDisabled;
    }

    public boolean getAttacksDisabled() {
        return attacksDisabled;
    }

    public void setAttacksDisabled(boolean attacksDisabled) {
        this.attacksDisabled = attacksDisabled;
    }

    public boolean getRiotsDisabled() {
        return riotsDisabled;
    }

    public void setRiotsDisabled(boolean riotsDisabled) {
        this.riotsDisabled = riotsDisabled;
    }

    public boolean getPremiumEnabled() {
        return premiumEnabled;
    }

    public void setPremiumEnabled(boolean premiumEnabled) {
        this.premiumEnabled = premiumEnabled;
    }

    public boolean getAccelerationEnabled() {
        return accelerationEnabled;
    }

    public void setAccelerationEnabled(boolean accelerationEnabled) {
        this.accelerationEnabled = accelerationEnabled;
    }

    public boolean getAdsDisabled() {
        return adsDisabled;
    }

    public void setAdsDisabled(boolean adsDisabled) {
        this.adsDisabled = adsDisabled;
    }

    public boolean getLiberalism() {
        return liberalism;
    }

    public void setLiberalism(boolean liberalism) {
        this.liberalism = liberalism;
    }

    public boolean getNavyOfficer() {
        return navyOfficer;
    }

    public void setNavyOfficer(boolean navyOfficer) {
        this.navyOfficer = navyOfficer;
    }

    public boolean getMilitaryOfficer() {
        return militaryOfficer;
    }

    public void setMilitaryOfficer(boolean militaryOfficer) {
        this.militaryOfficer = militaryOfficer;
    }

    public boolean getGeneralOfficer() {
        return generalOfficer;
    }

    public void setGeneralOfficer(boolean generalOfficer) {
        this.generalOfficer = generalOfficer;
    }

    public boolean getBuildingOfficer() {
        return buildingOfficer;
    }

    public void setBuildingOfficer(boolean buildingOfficer) {
        this.buildingOfficer = buildingOfficer;
    }

    public boolean getIntelligenceOfficer() {
        return intelligenceOfficer;
    }

    public void setIntelligenceOfficer(boolean intelligenceOfficer) {
        this.intelligenceOfficer = intelligenceOfficer;
    }

    public boolean getPoliceOfficer() {
        return policeOfficer;
    }

    public void setPoliceOfficer(boolean policeOfficer) {
        this.policeOfficer = policeOfficer;
    }

    /**
     * Reads nationalGuardOfficer, the field written by setNationalGuardOfficer.
     */
    public boolean getNationGuardOfficer() {
        return nationalGuardOfficer;
    }

    public void setNationalGuardOfficer(boolean nationalGuardOfficer) {
        this.nationalGuardOfficer = nationalGuardOfficer;
    }

    public boolean getTourismOfficer() {
        return tourismOfficer;
    }

    public void setTourismOfficer(boolean tourismOfficer) {
        this.tourismOfficer = tourismOfficer;
    }

    public boolean getCentralBankOfficer() {
        return centralBankOfficer;
    }

    public void setCentralBankOfficer(boolean centralBankOfficer) {
        this.centralBankOfficer = centralBankOfficer;
    }

    public boolean getCommerceOfficer() {
        return commerceOfficer;
    }

    public void setCommerceOfficer(boolean commerceOfficer) {
        this.commerceOfficer = commerceOfficer;
    }

    public boolean getCultureOfficer() {
        return cultureOfficer;
    }

    public void setCultureOfficer(boolean cultureOfficer) {
        this.cultureOfficer = cultureOfficer;
    }

    public boolean getDefenceOfficer() {
        return defenceOfficer;
    }

    public void setDefenceOfficer(boolean defenceOfficer) {
        this.defenceOfficer = defenceOfficer;
    }

    public boolean getEducationOfficer() {
        return educationOfficer;
    }

    public void setEducationOfficer(boolean educationOfficer) {
        this.educationOfficer = educationOfficer;
    }

    public boolean getEnvironmentOfficer() {
        return environmentOfficer;
    }

    public void setEnvironmentOfficer(boolean environmentOfficer) {
        this.environmentOfficer = environmentOfficer;
    }

    public boolean getFinanceOfficer() {
        return financeOfficer;
    }

    public void setFinanceOfficer(boolean financeOfficer) {
        this.financeOfficer = financeOfficer;
    }

    public boolean getForeignOfficer() {
        return foreignOfficer;
    }

    public void setForeignOfficer(boolean foreignOfficer) {
        this.foreignOfficer = foreignOfficer;
    }

    public boolean getHealthOfficer() {
        return healthOfficer;
    }

    public void setHealthOfficer(boolean healthOfficer) {
        this.healthOfficer = healthOfficer;
    }

    public boolean getHousingOfficer() {
        return housingOfficer;
    }

    public void setHousingOfficer(boolean housingOfficer) {
        this.housingOfficer = housingOfficer;
    }

    public boolean getInfrastructureOfficer() {
        return infrastructureOfficer;
    }

    public void setInfrastructureOfficer(boolean infrastructureOfficer) {
        this.infrastructureOfficer = infrastructureOfficer;
    }

    public boolean getJusticeOfficer() {
        return justiceOfficer;
    }

    public void setJusticeOfficer(boolean justiceOfficer) {
        this.justiceOfficer = justiceOfficer;
    }

    public boolean getScienceOfficer() {
        return scienceOfficer;
    }

    public void setScienceOfficer(boolean scienceOfficer) {
        this.scienceOfficer = scienceOfficer;
    }

    public boolean getSportOfficer() {
        return sportOfficer;
    }

    public void setSportOfficer(boolean sportOfficer) {
        this.sportOfficer = sportOfficer;
    }

    public boolean getEnergyOfficer() {
        return energyOfficer;
    }

    public void setEnergyOfficer(boolean energyOfficer) {
        this.energyOfficer = energyOfficer;
    }

    public boolean getSpaceLogisticsOfficer() {
        return spaceLogisticsOfficer;
    }

    public void setSpaceLogisticsOfficer(boolean spaceLogisticsOfficer) {
        this.spaceLogisticsOfficer = spaceLogisticsOfficer;
    }

    /**
     * Returns the stored flag only; nothing here compares goldSubFinishTime with the current time.
     */
    public boolean isGoldSubscription() {
        return goldSubscription;
    }

    public void setGoldSubscription(boolean goldSubscription) {
        this.goldSubscription = goldSubscription;
    }

    public long getGoldSubStartTime() {
        return goldSubStartTime;
    }

    public void setGoldSubStartTime(long goldSubStartTime) {
        this.goldSubStartTime = goldSubStartTime;
    }

    public long getGoldSubFinishTime() {
        return goldSubFinishTime;
    }

    public void setGoldSubFinishTime(long goldSubFinishTime) {
        this.goldSubFinishTime = goldSubFinishTime;
    }

    public boolean isGemsSubscription() {
        return gemsSubscription;
    }

    public void setGemsSubscription(boolean gemsSubscription) {
        this.gemsSubscription = gemsSubscription;
    }

    public long getGemsSubStartTime() {
        return gemsSubStartTime;
    }

    public void setGemsSubStartTime(long gemsSubStartTime) {
        this.gemsSubStartTime = gemsSubStartTime;
    }

    public long getGemsSubFinishTime() {
        return gemsSubFinishTime;
    }

    public void setGemsSubFinishTime(long gemsSubFinishTime) {
        this.gemsSubFinishTime = gemsSubFinishTime;
    }

    public boolean isPremiumAccountSubscription() {
        return premiumAccountSubscription;
    }

    public void setPremiumAccountSubscription(boolean premiumAccountSubscription) {
        this.premiumAccountSubscription = premiumAccountSubscription;
    }

    public long getPremiumAccountSubStartTime() {
        return premiumAccountSubStartTime;
    }

    public void setPremiumAccountSubStartTime(long premiumAccountSubStartTime) {
        this.premiumAccountSubStartTime = premiumAccountSubStartTime;
    }

    public long getPremiumAccountSubFinishTime() {
        return premiumAccountSubFinishTime;
    }

    public void setPremiumAccountSubFinishTime(long premiumAccountSubFinishTime) {
        this.premiumAccountSubFinishTime = premiumAccountSubFinishTime;
    }

    /**
     * True when acceleration was bought outright or
     * InAppShopController.isPremiumAccountSubscriptionAndTime returns true; with || the controller
     * is not asked once accelerationEnabled is true.
     */
    public boolean getAccelerationOrSubscription() {
        return accelerationEnabled || InAppShopController.isPremiumAccountSubscriptionAndTime();
    }

    /**
     * The same pattern for ads: the owned flag first, then the controller's premium account check.
     */
    public boolean getAdsOrSubscription() {
        return adsDisabled || InAppShopController.isPremiumAccountSubscriptionAndTime();
    }

    /**
     * Only RIOTS, EPIDEMIES and ATTACKS have flags here; any other type, including a one-time
     * purchase or subscription, returns false.
     */
    public boolean getPurchaseDisabled(InAppPurchaseType type) {
        switch (type) {
            case RIOTS:
                return riotsDisabled;
            case EPIDEMIES:
                return epidemiesDisabled;
            case ATTACKS:
                return attacksDisabled;
            default:
                return false;
        }
    }

    /**
     * Writes for any other type are ignored, so a one-time purchase cannot be set through this
     * method; setting RIOTS to true changes only the flag and leaves the end time under Shared as
     * it is.
     */
    public void setPurchaseDisabled(InAppPurchaseType type, boolean disabled) {
        switch (type) {
            case RIOTS:
                riotsDisabled = disabled;
                break;
            case EPIDEMIES:
                epidemiesDisabled = disabled;
                break;
            case ATTACKS:
                attacksDisabled = disabled;
                break;
        }
    }

    /**
     * When the protection kept under key ends, 0 when none was bought.
     */
    public long getPurchaseDisabledFinishTime(String key) {
        // The value is read through the static Shared.getLong, not from a field, so it does not
        // travel with copies of this object and is only as current as what was stored under that
        // key.
        return Shared.getLong(key, 0);
    }

    /**
     * True for a one-time purchase that is already owned.
     */
    public boolean getPurchaseNonConsDisabled(InAppPurchaseType type) {
        // One switch covers the one-time types; the protections, the subscriptions and any other
        // unlisted type fall to default and read false.
        switch (type) {
            case PREMIUM:
                return premiumEnabled;
            case ACCELERATION:
                return accelerationEnabled;
            case ADS:
                return adsDisabled;
            case PACK_PREMIUM:
                // Example: with premiumEnabled and adsDisabled set but accelerationEnabled not,
                // PACK_PREMIUM reads false while PREMIUM and ADS each read true.
                return premiumEnabled && accelerationEnabled && adsDisabled;
            case LIBERALISM:
                return liberalism;
            case NAVY_OFFICER:
                return navyOfficer;
            case MILITARY_OFFICER:
                return militaryOfficer;
            case GENERAL_OFFICER:
                return generalOfficer;
            case BUILDING_OFFICER:
                return buildingOfficer;
            case INTELLIGENCE_OFFICER:
                return intelligenceOfficer;
            case POLICE_OFFICER:
                return policeOfficer;
            case NATIONAL_GUARD_OFFICER:
                return nationalGuardOfficer;
            case TOURISM_OFFICER:
                return tourismOfficer;
            case CENTRAL_BANK_OFFICER:
                return centralBankOfficer;
            case COMMERCE_OFFICER:
                return commerceOfficer;
            case CULTURE_OFFICER:
                return cultureOfficer;
            case DEFENCE_OFFICER:
                return defenceOfficer;
            case EDUCATION_OFFICER:
                return educationOfficer;
            case ENVIRONMENT_OFFICER:
                return environmentOfficer;
            case FINANCE_OFFICER:
                return financeOfficer;
            case FOREIGN_OFFICER:
                return foreignOfficer;
            case HEALTH_OFFICER:
                return healthOfficer;
            case HOUSING_OFFICER:
                return housingOfficer;
            case INFRASTRUCTURE_OFFICER:
                return infrastructureOfficer;
            case JUSTICE_OFFICER:
                return justiceOfficer;
            case SCIENCE_OFFICER:
                return scienceOfficer;
            case SPORT_OFFICER:
                return sportOfficer;
            case ENERGY_OFFICER:
                return energyOfficer;
            case SPACE_LOGISTICS_OFFICER:
                return spaceLogisticsOfficer;
            default:
                return false;
        }
    }

    /**
     * Covers the three subscription types, any other returning false; as with the gold getter,
     * only the flag is read, not the finish time.
     */
    public boolean isSubscription(InAppPurchaseType type) {
        switch (type) {
            case GOLD_SUBSCRIPTION:
                return goldSubscription;
            case GEMS_SUBSCRIPTION:
                return gemsSubscription;
            case PREMIUM_ACCOUNT:
                return premiumAccountSubscription;
            default:
                return false;
        }
    }

    /**
     * The flag comes first in the argument list and the type second, the reverse of
     * setPurchaseDisabled; other types are ignored.
     */
    public void setSubscription(boolean subscription, InAppPurchaseType type) {
        switch (type) {
            case GOLD_SUBSCRIPTION:
                goldSubscription = subscription;
                break;
            case GEMS_SUBSCRIPTION:
                gemsSubscription = subscription;
                break;
            case PREMIUM_ACCOUNT:
                premiumAccountSubscription = subscription;
                break;
        }
    }

    /**
     * A type that is not a subscription returns 0, the same value an unset finish time has, so
     * callers cannot tell the two apart from the result alone.
     */
    public long getSubFinishTime(InAppPurchaseType type) {
        switch (type) {
            case GOLD_SUBSCRIPTION:
                return goldSubFinishTime;
            case GEMS_SUBSCRIPTION:
                return gemsSubFinishTime;
            case PREMIUM_ACCOUNT:
                return premiumAccountSubFinishTime;
            default:
                return 0;
        }
    }

    /**
     * Writes only the finish time; the flag and start time need their own calls, and other types
     * are ignored.
     */
    public void setSubFinishTime(long time, InAppPurchaseType type) {
        switch (type) {
            case GOLD_SUBSCRIPTION:
                goldSubFinishTime = time;
                break;
            case GEMS_SUBSCRIPTION:
                gemsSubFinishTime = time;
                break;
            case PREMIUM_ACCOUNT:
                premiumAccountSubFinishTime = time;
                break;
        }
    }

    /**
     * There is no typed reader for start times; they are read back through the three
     * per-subscription getters.
     */
    public void setSubStartTime(long time, InAppPurchaseType type) {
        switch (type) {
            case GOLD_SUBSCRIPTION:
                goldSubStartTime = time;
                break;
            case GEMS_SUBSCRIPTION:
                gemsSubStartTime = time;
                break;
            case PREMIUM_ACCOUNT:
                premiumAccountSubStartTime = time;
                break;
        }
    }

    /**
     * The purchases owned, for the crash reports.
     */
    public String getStringPurchases() {
        StringBuilder result = new StringBuilder();
        // Walks every InAppPurchaseType in declaration order and asks all three typed readers, so
        // a type is listed if any group reports it, and each type at most once.
        for (InAppPurchaseType type : InAppPurchaseType.values()) {
            // Only the stored flags count: a protection whose end time in Shared has passed is
            // still listed while its flag is set, and PACK_PREMIUM appears next to PREMIUM,
            // ACCELERATION and ADS once all three are owned.
            if (getPurchaseNonConsDisabled(type) || getPurchaseDisabled(type) || isSubscription(type)) {
                result.append(type.name()).append(' ');
            }
        }
        // trim drops the space after the last name, and with nothing owned the result is the empty
        // string; owning only ADS and RIOTS gives the two names joined by one space, in the enum's
        // order.
        return result.toString().trim();
    }
}
