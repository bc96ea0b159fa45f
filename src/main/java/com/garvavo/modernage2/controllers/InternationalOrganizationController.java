/*
 * Handles the player's membership requests to international organizations and the bonuses and
 * requirement progress that go with them. newRequestInternationalOrganization starts a 30-day
 * countdown. dayChangedEvent counts it down, and endZeroDay then marks the organization accepted
 * and notifies the player. The per-organization bonus getters are nonzero only while the accepted
 * flag is set, and interruptedAgreements clears that flag for all of them. getRequirementsProgress
 * turns ministry ranks, deal and loan totals, and building counts into percentages from 0 to 100.
 * Annexed-country buildings and the country's default buildings are left out of those counts. All
 * state lives in the organization list held by ModelController.
 */
package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.InternationalOrganizationType;
import com.garvavo.modernage2.enums.MessageJsonType;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.MinistriesBuildType;
import com.garvavo.modernage2.enums.MinistriesTypeV2;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.factories.MinistryBuildingFactory;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.InternationalOrganization;
import com.garvavo.modernage2.models.MinistryBuilding;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.updated.BuildEnd;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class InternationalOrganizationController {

    /**
     * Only sets the 30-day countdown and leaves the accepted flag untouched, so dayChangedEvent
     * will pick the request up on its next tick.
     */
    public static void newRequestInternationalOrganization(InternationalOrganizationType type) {
        ModelController.getInternationalOrganization(type).setDaysLeft(String.valueOf(30));
    }

    /**
     * Only pending requests are ticked: those not yet accepted with days left above zero. The day
     * count is truncated by intValue, so 0.9 days subtracts nothing. Example: 3 days left and 5
     * days passed gives max(-2, 0) = 0, which calls endZeroDay with isMinistry false, so the
     * player gets a message rather than a dialog.
     */
    public static synchronized void dayChangedEvent(BigDecimal days) {
        ArrayList<InternationalOrganization> internationalOrganizationList = ModelController.getInternationalOrganizationList();

        for (int i = internationalOrganizationList.size() - 1; i >= 0; --i) {
            InternationalOrganization internationalOrganization = internationalOrganizationList.get(i);
            if (!internationalOrganization.getRequestAccepted() && internationalOrganization.getDaysLeft() > 0) {
                internationalOrganization.setDaysLeft(String.valueOf(Math.max(internationalOrganization.getDaysLeft() - days.intValue(), 0)));
                if (internationalOrganization.getDaysLeft() == 0) {
                    endZeroDay(internationalOrganization, false);
                }
            }
        }
    }

    /**
     * A null organization is ignored. The countdown is zeroed and the accepted flag set before
     * listeners are told, so anything reading the flag during the update sees the new state.
     */
    public static void endZeroDay(InternationalOrganization internationalOrganization, boolean isMinistry) {
        if (internationalOrganization != null) {
            internationalOrganization.setDaysLeft(String.valueOf(0));
            internationalOrganization.setRequestAccepted(true);
            UpdatesListener.update(BuildEnd.class);
            // getSpeedBuild reads this type's accepted flag, which has just turned true, so the
            // building, space building and ministry production timers have their days left
            // recomputed here.
            if (internationalOrganization.getType() == InternationalOrganizationType.INTELLECTUAL_PROPERTY_ORGANIZATION) {
                BuildingController.changeDaysLeft();
                SpaceBuildingController.changeDaysLeft();
                MinistryProductionController.changeDaysLeft();
            }

            // The achievement is applied on every acceptance, not only the first.
            AchievementController.applyAchievement(MissionType.GEOPOLITICAL_POLE);

            // The ministry path shows a success dialog from the diplomat portrait with sound off;
            // the countdown path posts an in-game message instead.
            if (isMinistry) {
                GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                                .noSound()
                                .res(PersonageRacesType.getDiplomat())
                                .bool(true)
                                .mes(R.string.info_message_success)
                                .get()
                );
            } else {
                sendMessage(internationalOrganization.getType(), 0);
            }
        }
    }

    /**
     * Builds an unread message stamped with the player's id, name and current day count. The
     * organization's enum name goes under the RESOURCE_TYPE key and the agreement value, as a
     * string, under the AMOUNT key.
     */
    public static void sendMessage(InternationalOrganizationType internationalOrganizationType, int agreement) {
        Message msg = new Message();
        msg.countryId = ModelController.getPlayer().getId();
        msg.date = ModelController.getTime().getDaysForStart();
        msg.countryName = ModelController.getPlayer().getName();
        msg.putAdditionalData(MessageJsonType.RESOURCE_TYPE.nameIdField, internationalOrganizationType.name());
        msg.type = MessageType.INTERNATIONAL_ORGANIZATION;
        msg.putAdditionalData(MessageJsonType.AMOUNT.nameIdField, String.valueOf(agreement));
        msg.read = false;

        MessagesController.addMessage(msg);
    }


    /**
     * Clears every organization, pending or accepted. Setting days left to 0 also cancels pending
     * requests, because dayChangedEvent skips entries with 0 days left.
     */
    public static void interruptedAgreements() {
        ArrayList<InternationalOrganization> internationalOrganizationList = ModelController.getInternationalOrganizationList();
        for (InternationalOrganization internationalOrganization : internationalOrganizationList) {
            internationalOrganization.setRequestAccepted(false);
            internationalOrganization.setDaysLeft("0");
        }
    }

    /**
     * Stops at the first accepted organization; an empty list gives false. Same as
     * getInternationalOrganizationCount() > 0.
     */
    public static boolean isAgreements() {
        boolean isAgreement = false;
        ArrayList<InternationalOrganization> internationalOrganizationList = ModelController.getInternationalOrganizationList();
        for (InternationalOrganization internationalOrganization : internationalOrganizationList) {
            if (internationalOrganization.getRequestAccepted()) {
                isAgreement = true;
                break;
            }
        }
        return isAgreement;
    }

    /**
     * Each bonus getter follows this pattern: a fixed rate times the diplomacy research
     * coefficient while the organization is accepted, otherwise 0. Example: a coefficient of 1
     * gives 0.03 here. The organization lookup must return a non-null entry for the type.
     */
    public static double getResourceAndFoodBonus() {
        if (ModelController.getInternationalOrganization(InternationalOrganizationType.INTERNATIONAL_LABOUR_ORGANIZATION).getRequestAccepted()) {
            return 0.03 * BigResearchController.getCoefEffect(BigResearchType.DIPLOMACY_FIVE_DOMINANCE_POLITICAL_ARENA);
        }
        return 0;
    }

    /**
     * Same 3% base rate, tied to the intellectual property organization that endZeroDay treats
     * specially.
     */
    public static double getSpeedBuild() {
        if (ModelController.getInternationalOrganization(InternationalOrganizationType.INTELLECTUAL_PROPERTY_ORGANIZATION).getRequestAccepted()) {
            return 0.03 * BigResearchController.getCoefEffect(BigResearchType.DIPLOMACY_FIVE_DOMINANCE_POLITICAL_ARENA);
        }
        return 0;
    }

    /**
     * The larger bonuses, here and in the next four getters, use a 5% base rate.
     */
    public static double getTaxes() {
        if (ModelController.getInternationalOrganization(InternationalOrganizationType.INTERNATIONAL_MONETARY_FUND).getRequestAccepted()) {
            return 0.05 * BigResearchController.getCoefEffect(BigResearchType.DIPLOMACY_FIVE_DOMINANCE_POLITICAL_ARENA);
        }
        return 0;
    }

    public static double getAtomic() {
        if (ModelController.getInternationalOrganization(InternationalOrganizationType.INTERNATIONAL_ATOMIC_ENERGY_AGENCY).getRequestAccepted()) {
            return 0.05 * BigResearchController.getCoefEffect(BigResearchType.DIPLOMACY_FIVE_DOMINANCE_POLITICAL_ARENA);
        }
        return 0;
    }

    public static double getInterpol() {
        if (ModelController.getInternationalOrganization(InternationalOrganizationType.INTERPOL).getRequestAccepted()) {
            return 0.05 * BigResearchController.getCoefEffect(BigResearchType.DIPLOMACY_FIVE_DOMINANCE_POLITICAL_ARENA);
        }
        return 0;
    }

    public static double getHeal() {
        if (ModelController.getInternationalOrganization(InternationalOrganizationType.WORLD_HEALTH_ORGANIZATION).getRequestAccepted()) {
            return 0.05 * BigResearchController.getCoefEffect(BigResearchType.DIPLOMACY_FIVE_DOMINANCE_POLITICAL_ARENA);
        }
        return 0;
    }

    public static double getWorldTrade() {
        if (ModelController.getInternationalOrganization(InternationalOrganizationType.WORLD_TRADE_ORGANIZATION).getRequestAccepted()) {
            return 0.05 * BigResearchController.getCoefEffect(BigResearchType.DIPLOMACY_FIVE_DOMINANCE_POLITICAL_ARENA);
        }
        return 0;
    }

    /**
     * Lowest base rate, 2%.
     */
    public static double getMaritimeOrganization() {
        if (ModelController.getInternationalOrganization(InternationalOrganizationType.INTERNATIONAL_MARITIME_ORGANIZATION).getRequestAccepted()) {
            return 0.02 * BigResearchController.getCoefEffect(BigResearchType.DIPLOMACY_FIVE_DOMINANCE_POLITICAL_ARENA);
        }
        return 0;
    }


    /**
     * Counts accepted organizations only; pending requests with days left are not counted.
     */
    public static int getInternationalOrganizationCount() {
        int count = 0;
        ArrayList<InternationalOrganization> internationalOrganizationList = ModelController.getInternationalOrganizationList();
        for (InternationalOrganization internationalOrganization : internationalOrganizationList) {
            if (internationalOrganization.getRequestAccepted()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns one percentage per requirement in a fixed order for the given type. A type not
     * handled by the switch returns an empty list. Building requirements count only what the
     * player built: annexed buildings and the default building amount for the player's country are
     * subtracted first.
     */
    public static List<Integer> getRequirementsProgress(InternationalOrganizationType type) {
        List<Integer> requirements = new ArrayList<>();
        PlayerCountry countryPlayer = ModelController.getPlayer();
        switch (type) {
            case INTELLECTUAL_PROPERTY_ORGANIZATION:
                // Licensing agreements
                int licencedCount = 0;
                for (Country country : ModelController.getCountry()) {
                    if (country.getAssets().getHasResearchContract() == 1) {
                        licencedCount++;
                    }
                }
                // When fewer than 30 countries exist, or 30 or more are licensed, the requirement
                // counts as 100. Otherwise it is the licensed share of 30, truncated; for example
                // 12 licensed gives 40.
                requirements.add(licencedCount < 30
                        && ModelController.getCountry().size() >= 30
                            ? (int) ((double)licencedCount/30 * 100) : 100
                );
                // Science ministry rate
                requirements.add(calculateProgressTop50(MinistriesTypeV2.MIN_SCIENCE));
                // Research centers
                int buildingsCount = countryPlayer.getMinistryBuildingByType(MinistriesBuildType.RESEARCH_CENTER).getAmount().intValue()
                        - getAnnexedBuildingByType(MinistriesBuildType.RESEARCH_CENTER);
                // Index 3 of the default science buildings is subtracted as the starting stock.
                // Example: 25 research centers, 5 from annexations and 8 default leave 12, which
                // meets the target of 10 and gives 100.
                MinistryBuilding building = MinistryBuildingFactory.createDefaultScienceBuildings(countryPlayer.getId()).get(3);
                buildingsCount -= building.getAmount().intValue();
                requirements.add(
                        calculateProgressFromNumber(
                                10,
                                buildingsCount
                        )
                );
                break;
            case INTERPOL:
                // Police ministry rate
                requirements.add(calculateProgressTop50(MinistriesTypeV2.MIN_POLICE));
                // Justice ministry rate
                requirements.add(calculateProgressTop50(MinistriesTypeV2.MIN_JUSTICE));
                // Police schools
                buildingsCount = countryPlayer.getMinistryBuildingByType(MinistriesBuildType.POLICE_ACADEMY).getAmount().intValue()
                        - getAnnexedBuildingByType(MinistriesBuildType.POLICE_ACADEMY);
                // Same subtraction using the default police buildings at index 3, for a target of
                // 10.
                building = MinistryBuildingFactory.createDefaultPoliceBuildings(countryPlayer.getId()).get(3);
                buildingsCount -= building.getAmount().intValue();
                requirements.add(
                        calculateProgressFromNumber(
                                10,
                                buildingsCount
                        )
                );
                break;
            case WORLD_HEALTH_ORGANIZATION:
                // Health ministry rate
                requirements.add(calculateProgressTop50(MinistriesTypeV2.MIN_HEALTH));
                // Sport ministry rate
                requirements.add(calculateProgressTop50(MinistriesTypeV2.MIN_SPORT));
                // Hospitals
                buildingsCount = countryPlayer.getMinistryBuildingByType(MinistriesBuildType.HOSPITAL).getAmount().intValue()
                        - getAnnexedBuildingByType(MinistriesBuildType.HOSPITAL);
                // Default health buildings at index 3, target 10.
                building = MinistryBuildingFactory.createDefaultHealthBuildings(countryPlayer.getId()).get(3);
                buildingsCount -= building.getAmount().intValue();
                requirements.add(
                        calculateProgressFromNumber(
                                10,
                                buildingsCount
                        )
                );
                break;
            case INTERNATIONAL_LABOUR_ORGANIZATION:
                // Education ministry rate
                requirements.add(calculateProgressTop50(MinistriesTypeV2.MIN_EDUCATION));
                // Housing and communal services ministry rate
                requirements.add(calculateProgressTop50(MinistriesTypeV2.MIN_HOUSE_COMMUNAL));
                // High-rise apartments
                buildingsCount = countryPlayer.getMinistryBuildingByType(MinistriesBuildType.APARTMENT_HOUSE).getAmount().intValue()
                        - getAnnexedBuildingByType(MinistriesBuildType.APARTMENT_HOUSE);
                // Default communal buildings at index 3; this target is 100 rather than 10.
                building = MinistryBuildingFactory.createDefaultCommunalBuildings(countryPlayer.getId()).get(3);
                buildingsCount -= building.getAmount().intValue();
                requirements.add(
                        calculateProgressFromNumber(
                                100,
                                buildingsCount
                        )
                );
                break;
            case INTERNATIONAL_MARITIME_ORGANIZATION:
                // Infrastructure ministry rate
                requirements.add(calculateProgressTop50(MinistriesTypeV2.MIN_INFRASTRUCTURE));
                // Tourism ministry rate
                requirements.add(calculateProgressTop50(MinistriesTypeV2.MIN_TOURISM));
                // Ports
                buildingsCount = countryPlayer.getMinistryBuildingByType(MinistriesBuildType.SEA_PORT).getAmount().intValue()
                        - getAnnexedBuildingByType(MinistriesBuildType.SEA_PORT);
                // Ports use index 6 of the default infrastructure buildings.
                building = MinistryBuildingFactory.createDefaultInfrastructureBuildings(countryPlayer.getId()).get(6);
                buildingsCount -= building.getAmount().intValue();
                requirements.add(
                        calculateProgressFromNumber(
                                10,
                                buildingsCount
                        )
                );
                break;
            case INTERNATIONAL_ATOMIC_ENERGY_AGENCY:
                // Environment ministry spending
                double sumSpend = PlayerCountry.getMinistrySpendCount(MinistriesTypeV2.MIN_ENVIRONMENT).doubleValue();
                // Environment spending of 15 or more counts as done; below that it is truncated
                // linearly, so 6 gives 40.
                if (sumSpend >= 15.0) {
                    requirements.add(100);
                } else {
                    requirements.add(
                            (int) (sumSpend / 15.0 * 100)
                    );
                }
                // Hospital diagnostic centers
                buildingsCount = countryPlayer.getMinistryBuildingByType(MinistriesBuildType.DIAGNOSTIC_CENTER).getAmount().intValue()
                        - getAnnexedBuildingByType(MinistriesBuildType.DIAGNOSTIC_CENTER);
                // Diagnostic centers use index 2 of the default health buildings.
                building = MinistryBuildingFactory.createDefaultHealthBuildings(countryPlayer.getId()).get(2);
                buildingsCount -= building.getAmount().intValue();
                requirements.add(
                        calculateProgressFromNumber(
                                10,
                                buildingsCount
                        )
                );
                // Nuclear plants are a BuildingType, not a ministry building, so the annexed share
                // is summed here directly from each annexed country's buildings instead of through
                // getAnnexedBuildingByType.
                int nuclearPowerPlantInAnnexed = 0;
                // Nuclear power plants
                List<AnnexedCountry> annexedCountries = AnnexationController.getAnnexedByCountryId(ModelController.getPlayer().getId());
                for (AnnexedCountry annexedCountry : annexedCountries) {
                    nuclearPowerPlantInAnnexed = nuclearPowerPlantInAnnexed + annexedCountry.getBuilding().getBuilding(BuildingType.NUCLEAR_POWER_PLANT).intValue();
                }
                buildingsCount = countryPlayer.getBuilding().getBuilding(BuildingType.NUCLEAR_POWER_PLANT).intValue()
                        - nuclearPowerPlantInAnnexed;
                // Entry 2 of the country's default electric buildings is taken as the starting
                // nuclear plant count.
                buildingsCount -= CountryFactory.get(countryPlayer.getId()).electricBuildings[2];
                requirements.add(
                        calculateProgressFromNumber(
                                10,
                                buildingsCount
                        )
                );
                break;
            // Needs 100 buy deals, a goods sales sum of 10,000,000, and 20 colleges beyond the
            // defaults at index 2 of the education buildings.
            case WORLD_TRADE_ORGANIZATION:
                // Contracts
                requirements.add(calculateProgressFromNumber(100, countryPlayer.getBuyDealsMade()));
                // Goods sales
                requirements.add(calculateProgressFromNumberBig(BigDecimal.valueOf(10000000L), countryPlayer.getGoodsSellSum()));
                // Colleges
                buildingsCount = countryPlayer.getMinistryBuildingByType(MinistriesBuildType.COLLEGE).getAmount().intValue()
                                - getAnnexedBuildingByType(MinistriesBuildType.COLLEGE);
                building = MinistryBuildingFactory.createDefaultEducationBuildings(countryPlayer.getId()).get(2);
                buildingsCount -= building.getAmount().intValue();
                requirements.add(
                        calculateProgressFromNumber(20, buildingsCount)
                );
                break;
            // Needs 100 aid shipments, 10,000,000 in granted loans, and 10 universities beyond the
            // defaults at index 3 of the education buildings.
            case INTERNATIONAL_MONETARY_FUND:
                // Sent aid
                requirements.add(calculateProgressFromNumber(100, countryPlayer.getHelpSentTimes()));
                // Issued loans
                requirements.add(calculateProgressFromNumberBig(BigDecimal.valueOf(10000000L), countryPlayer.getLoansGrantedSum()));
                // Universities
                buildingsCount = countryPlayer.getMinistryBuildingByType(MinistriesBuildType.UNIVERSITY).getAmount().intValue()
                        - getAnnexedBuildingByType(MinistriesBuildType.UNIVERSITY);
                building = MinistryBuildingFactory.createDefaultEducationBuildings(countryPlayer.getId()).get(3);
                buildingsCount -= building.getAmount().intValue();
                requirements.add(
                        calculateProgressFromNumber(10, buildingsCount)
                );
                break;
        }
        return requirements;
    }

    /**
     * Every entry must be exactly 100; an empty list, from a type the switch does not handle,
     * returns true.
     */
    public static boolean isAllRequirementsDone(InternationalOrganizationType type) {
        List<Integer> requirementProgressList = getRequirementsProgress(type);
        for (int progress : requirementProgressList) {
            if (progress != 100) {
                return false;
            }
        }
        return true;
    }

    /**
     * A rank of 50 or better gives 100. Worse ranks fall linearly toward 0 at rank 181; for
     * example rank 100 gives (81 / 131) * 100 = 61.8, truncated to 61.
     */
    private static int calculateProgressTop50(MinistriesTypeV2 ministry) {
        int place = MinistriesController.getRate(ministry);
        return place <= 50 ? 100 : (int) ((181 - place) / 131D * 100);
    }

    /**
     * Building counts can go negative after the subtractions, so the result is clamped at 0.
     * Example: 4 of 10 gives 40, and -3 of 10 gives 0.
     */
    private static int calculateProgressFromNumber(int required, int current) {
        if (current >= required) return 100;
        return Math.max((int) ((current / (double)required) * 100), 0);
    }

    /**
     * A value above the target or below zero returns 100. Otherwise the ratio is cut to two
     * decimals with rounding down before scaling. Example: 2,590,000 of 10,000,000 gives 0.25, so
     * 25; exactly the target gives 1.00, so 100.
     */
    private static int calculateProgressFromNumberBig(BigDecimal required, BigDecimal current) {
        boolean isMoreThanRequired = current.compareTo(required) > 0;
        boolean isLessThanZero = current.compareTo(BigDecimal.ZERO) < 0;

        return isMoreThanRequired || isLessThanZero
                ? 100 :
                current.divide(required, 2, RoundingMode.DOWN).multiply(BigDecimal.valueOf(100)).intValue();
    }

    /**
     * For each country annexed by the player, takes the default amount of this ministry building
     * type and scales it by that annexation's coefficient. Rounding is done per building, so an
     * amount of 10 with coefficient 0.35 adds 4.
     */
    private static int getAnnexedBuildingByType(MinistriesBuildType buildingType) {
        int annexedAmount = 0;
        List<AnnexedCountry> annexedCountries = AnnexationController.getAnnexedByCountryId(ModelController.getPlayer().getId());
        for (AnnexedCountry annexed : annexedCountries) {
            List<MinistryBuilding> buildings = MinistryBuildingFactory.createDefaultBuildings(annexed.getId());

            for (MinistryBuilding building : buildings) {
                if (building.getType() == buildingType) {
                    annexedAmount += (int) Math.round(building.getAmount().intValue() * annexed.getCoeff());
                }
            }
        }

        return annexedAmount;
    }

}
