/*
 * Handles appointing, dismissing and reading the officers kept in ModelController. Ranks are
 * stored as BigDecimal and read back as ints. A rank click enters chooseOfficerRankClicked, which
 * dismisses on a repeat of the current rank, refuses an unaffordable rank below 4, or builds a
 * request for officerRankClicked; that method sends ranks under 4 to setOfficerRank and rank 4 to
 * setPaidOfficer, which either grants it from an in-app purchase flag or opens the shop.
 * setOfficerRank is where a rank is written and saved, then followed by mission, achievement and
 * budget updates. The remaining methods only read: bonus coefficients, total upkeep, officer
 * count, purchase flags and bonus text.
 */
package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.OfficersSelectionDialog;
import com.garvavo.modernage2.enums.AchievementState;
import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.OfficerType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.factories.OfficersFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.models.InAppShopPurchases;
import com.garvavo.modernage2.models.Officer;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.repository.DBSave;
import com.garvavo.modernage2.repository.OfficersRepository;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Holds no fields, so every method works on the officer objects, time and purchase flags returned
 * by ModelController and caches nothing between calls.
 */
public class OfficersController {

    /**
     * Writes a rank onto the stored officer for the type and runs every side effect of the change.
     * Rank 0 means dismissal, and only then is the appointment sound skipped.
     */
    public static void setOfficerRank(OfficerType type, int rank) {
        Officer officer = ModelController.getOfficer(type);

        // Guards against ModelController returning an officer of another type; in that case
        // nothing is changed, saved or recalculated.
        if (officer.getOfficerType() != type) {
            return;
        }

        if (rank != 0) {
            SoundEffectsUtils.appointMinister();
        }
        // The int rank is wrapped in a BigDecimal here, and getOfficerRankInt reads it back as an
        // int everywhere else in this class.
        officer.setOfficerRank(new BigDecimal(rank));
        // The hire day is reset to the current day count on every call, dismissal included.
        officer.setDayHire(ModelController.getTime().getDaysForStart());

        // The in-memory officer is changed first and then written through the repository and
        // DBSave.execute, before any mission, achievement or budget logic runs.
        OfficersRepository.update(officer);
        DBSave.execute();

        MissionsController.checkArmyMissionForCompletion();

        // Closes an open officer selection dialog once the new rank is stored.
        UpdatesListener.close(OfficersSelectionDialog.class);

        // The STRONG_VERTICAL achievement is applied on any rank change, dismissal included,
        // unless its local state is already LOCAL_UNLOCKED.
        if (ModelController.getLocalAchievements().getAchievementState(MissionType.STRONG_VERTICAL) != AchievementState.LOCAL_UNLOCKED) {
            AchievementController.applyAchievement(MissionType.STRONG_VERTICAL);
        }

        // Budget growth is recalculated last, after the new rank is in the model and saved.
        TributeController.updateBudgetGrowth();
    }

    /**
     * Handles a rank choice from the officer UI. isCommander only picks the wording of the
     * dismissal confirmation, and needConfirmation decides whether that dismissal waits for the
     * player to confirm.
     */
    public static void chooseOfficerRankClicked(final OfficerType type, final int rank, final boolean isCommander, final boolean needConfirmation) {
        // Upkeep of the requested rank, taken before branching so the affordability test below can
        // compare it.
        int officerMaintainCost = OfficersFactory.getOfficerMaintainCost(type, rank);
        final Officer officer = ModelController.getOfficer(type);

        // Choosing the rank the officer already holds acts as a toggle and dismisses the officer.
        if (rank == officer.getOfficerRankInt()) {

            // With confirmation, the dismissal is deferred: the lambda is stored through
            // StorageListener and the result is passed to confirm, so setOfficer runs only when
            // the player confirms in the personage dialog.
            if (needConfirmation) {
                BundleUtil bundle = new BundleUtil();

                if (isCommander) {
                    bundle.mes(R.string.officer_dialog_confirmation_message_dismiss_commander);
                } else {
                    bundle.mes(R.string.officer_dialog_confirmation_message_dismiss_minister);
                }

                bundle.res(PersonageRacesType.getDiplomat());
                GameEngineController.onEvent(
                        new BasePersonageDialog(),
                        bundle.confirm(StorageListener.put(() -> setOfficer(officer, type))).get()
                );

            } else {
                // Without confirmation the dismissal happens at once, taking the same path a
                // confirmed dialog would.
                setOfficer(officer, type);
            }

        } else if (rank != 4 && !(officerMaintainCost <= PlayerCountry.getIncomePerDay().doubleValue() + OfficersFactory.getOfficerMaintainCost(officer.getOfficerType(), officer.getOfficerRankInt()))) {
            // Reached when the rank is not 4 and its upkeep exceeds daily income plus the current
            // officer's upkeep, which the replacement frees. Example: new cost 30, income 10,
            // current cost 15 gives 30 <= 25, false, so this warning shows. With income 20 the
            // test is 30 <= 35 and the hire goes ahead. Rank 4 skips this test.
            GameEngineController.onEvent(
                    new BasePersonageDialog(),
                    new BundleUtil().bool(true)
                            .res(PersonageRacesType.getDiplomat())
                            .mes(R.string.dialog_negative_budget_growth)
                            .get()
            );

        } else {
            // Builds a detached Officer carrying only type, rank and hire day. officerRankClicked
            // reads just its type and rank, and the officer stored in ModelController is the one
            // that actually changes.
            Officer newOfficer = new Officer();
            newOfficer.setOfficerRank(new BigDecimal(rank));
            newOfficer.setOfficerType(type);
            newOfficer.setDayHire(ModelController.getTime().getDaysForStart());

            officerRankClicked(newOfficer);
        }

        // Runs on every path, including when only a warning or confirmation dialog was shown and
        // no rank has changed yet.
        ElectricityController.getElectricityDifference(true);
    }

    /**
     * Applies a requested rank. Ranks below 4 are set directly, then the timers or bonuses that
     * depend on that officer type are refreshed. Rank 4 goes through the purchase check, and any
     * rank above 4 changes nothing.
     */
    public static void officerRankClicked(Officer officer) {
        KievanLog.user("OfficersActivity -> user clicked Yes to appoint new commander");

        OfficerType type = officer.getOfficerType();
        int officerRank = officer.getOfficerRankInt();

        // The refresh calls come after setOfficerRank, so they run once the new rank is already in
        // the model.
        if (officerRank < 4) {
            setOfficerRank(type, officerRank);
            // Only building, housing, education and energy officers have dependents refreshed
            // here; every other type just changes rank.
            if (type == OfficerType.BUILDING_OFFICER) {
                BuildingController.changeDaysLeft();

                SpaceBuildingController.changeDaysLeft();

                MinistryProductionController.changeDaysLeft();
            } else if (type == OfficerType.HOUSING_OFFICER) {
                MinistryProductionController.changeDaysLeftForHouseCommunal();
            } else if (type == OfficerType.EDUCATION_OFFICER) {
                FossilResourcesController.recalculateBonus();
                DomesticResourcesController.recalculateBonus();
                MilitaryEquipmentController.recalculateBonus();
            } else if (type == OfficerType.ENERGY_OFFICER) {
                ElectricityController.recalculateConsumptionEnergy();
            }
        } else if (officerRank == 4) {
            // Rank 4 is never written here directly; setPaidOfficer chooses between granting it
            // and opening the shop.
            setPaidOfficer(type);
        }
    }

    /**
     * Dismisses the officer: it plays the fire sound, drops the rank to 0, and refreshes the
     * timers or bonuses that depend on building, housing, education and energy officers.
     */
    private static void setOfficer(Officer officer, OfficerType type) {
        // Dismissal plays this sound instead of the appointment one, because setOfficerRank skips
        // its sound for rank 0.
        SoundEffectsUtils.fireMinister();

        // Uses the stored officer's own type for the rank change; the type argument only selects
        // which dependents are refreshed below.
        setOfficerRank(officer.getOfficerType(), 0);

        if (type == OfficerType.BUILDING_OFFICER) {
            BuildingController.changeDaysLeft();

            SpaceBuildingController.changeDaysLeft();

            MinistryProductionController.changeDaysLeft();
        } else if (type == OfficerType.HOUSING_OFFICER) {
            MinistryProductionController.changeDaysLeftForHouseCommunal();
        } else if (type == OfficerType.EDUCATION_OFFICER) {
            FossilResourcesController.recalculateBonus();
            DomesticResourcesController.recalculateBonus();
            MilitaryEquipmentController.recalculateBonus();
        } else if (type == OfficerType.ENERGY_OFFICER) {
            ElectricityController.recalculateConsumptionEnergy();
        }
    }

    /**
     * Grants rank 4 only when the purchase flag for the type is set, then refreshes that type's
     * dependents. If the flag is unset, or the type has no branch, it starts a shop purchase and
     * changes no rank. The product is looked up by the officer type's enum name through
     * InAppPurchaseType.valueOf, which throws IllegalArgumentException when no constant has that
     * name. The game context is cast to BaseActivity for the purchase call.
     */
    public static void setPaidOfficer(OfficerType type) {
        if (type == OfficerType.NAVY_OFFICER && ModelController.getPurchases().getNavyOfficer()) {
            setOfficerRank(type, 4);
        } else if (type == OfficerType.MILITARY_OFFICER && ModelController.getPurchases().getMilitaryOfficer()) {
            setOfficerRank(type, 4);
        } else if (type == OfficerType.GENERAL_OFFICER && ModelController.getPurchases().getGeneralOfficer()) {
            setOfficerRank(type, 4);
        } else if (type == OfficerType.BUILDING_OFFICER && ModelController.getPurchases().getBuildingOfficer()) {
            // A paid building officer also refreshes the house-communal timer, which the
            // rank-below-4 path for building officers does not do.
            setOfficerRank(type, 4);

            BuildingController.changeDaysLeft();

            MinistryProductionController.changeDaysLeft();

            SpaceBuildingController.changeDaysLeft();

            MinistryProductionController.changeDaysLeftForHouseCommunal();
        } else if (type == OfficerType.INTELLIGENCE_OFFICER && ModelController.getPurchases().getIntelligenceOfficer()) {
            setOfficerRank(type, 4);
        } else if (type == OfficerType.POLICE_OFFICER && ModelController.getPurchases().getPoliceOfficer()) {
            setOfficerRank(type, 4);
        } else if (type == OfficerType.NATIONAL_GUARD_OFFICER && ModelController.getPurchases().getNationGuardOfficer()) {
            setOfficerRank(type, 4);
        } else if (type == OfficerType.TOURISM_OFFICER && ModelController.getPurchases().getTourismOfficer()) {
            setOfficerRank(type, 4);
        } else if (type == OfficerType.CENTRAL_BANK_OFFICER && ModelController.getPurchases().getCentralBankOfficer()) {
            setOfficerRank(type, 4);
        } else if (type == OfficerType.COMMERCE_OFFICER && ModelController.getPurchases().getCommerceOfficer()) {
            setOfficerRank(type, 4);
        } else if (type == OfficerType.CULTURE_OFFICER && ModelController.getPurchases().getCultureOfficer()) {
            setOfficerRank(type, 4);
        } else if (type == OfficerType.DEFENCE_OFFICER && ModelController.getPurchases().getDefenceOfficer()) {
            setOfficerRank(type, 4);
        } else if (type == OfficerType.EDUCATION_OFFICER && ModelController.getPurchases().getEducationOfficer()) {
            setOfficerRank(type, 4);
            FossilResourcesController.recalculateBonus();
            DomesticResourcesController.recalculateBonus();
            MilitaryEquipmentController.recalculateBonus();
        } else if (type == OfficerType.ENVIRONMENT_OFFICER && ModelController.getPurchases().getEnvironmentOfficer()) {
            setOfficerRank(type, 4);
        } else if (type == OfficerType.FINANCE_OFFICER && ModelController.getPurchases().getFinanceOfficer()) {
            setOfficerRank(type, 4);
        } else if (type == OfficerType.FOREIGN_OFFICER && ModelController.getPurchases().getForeignOfficer()) {
            setOfficerRank(type, 4);
        } else if (type == OfficerType.HEALTH_OFFICER && ModelController.getPurchases().getHealthOfficer()) {
            setOfficerRank(type, 4);
        } else if (type == OfficerType.HOUSING_OFFICER && ModelController.getPurchases().getHousingOfficer()) {
            setOfficerRank(type, 4);
            // The housing officer's dependent is the house-communal timer, refreshed after rank 4
            // is stored.
            MinistryProductionController.changeDaysLeftForHouseCommunal();
        } else if (type == OfficerType.INFRASTRUCTURE_OFFICER && ModelController.getPurchases().getInfrastructureOfficer()) {
            setOfficerRank(type, 4);
        } else if (type == OfficerType.JUSTICE_OFFICER && ModelController.getPurchases().getJusticeOfficer()) {
            setOfficerRank(type, 4);
        } else if (type == OfficerType.SPORT_OFFICER && ModelController.getPurchases().getSportOfficer()) {
            setOfficerRank(type, 4);
        } else if (type == OfficerType.SCIENCE_OFFICER && ModelController.getPurchases().getScienceOfficer()) {
            setOfficerRank(type, 4);
        } else if (type == OfficerType.ENERGY_OFFICER && ModelController.getPurchases().getEnergyOfficer()) {
            // The energy officer's dependent is energy consumption, recalculated after rank 4 is
            // stored.
            setOfficerRank(type, 4);
            ElectricityController.recalculateConsumptionEnergy();
        } else if (type == OfficerType.SPACE_LOGISTICS_OFFICER && ModelController.getPurchases().getSpaceLogisticsOfficer()) {
            setOfficerRank(type, 4);
        } else {
            ((BaseActivity) GameEngineController.getContext()).buyInAppShopProduct(InAppPurchaseType.valueOf(type.toString()), false);
        }
    }

    /**
     * The navy, military and general officers share OfficersFactory.getArmyAttackDefenseCoeff;
     * these three getters differ only in which officer's rank they pass.
     */
    public static double getFleetAttackDefenseCoeff() {
        return OfficersFactory.getArmyAttackDefenseCoeff(ModelController.getOfficer(OfficerType.NAVY_OFFICER).getOfficerRankInt());
    }

    public static double getMilitaryAttackDefenseCoeff() {
        return OfficersFactory.getArmyAttackDefenseCoeff(ModelController.getOfficer(OfficerType.MILITARY_OFFICER).getOfficerRankInt());
    }

    public static double getArmyAttackDefenseCoeff() {
        return OfficersFactory.getArmyAttackDefenseCoeff(ModelController.getOfficer(OfficerType.GENERAL_OFFICER).getOfficerRankInt());
    }

    /**
     * Each getter from here down reads the current rank of one officer from ModelController and
     * maps it through the matching OfficersFactory function, so a rank set by setOfficerRank
     * affects the next call.
     */
    public static double getBuildSpeedCoeff() {
        return OfficersFactory.getBuildSpeedCoeff(ModelController.getOfficer(OfficerType.BUILDING_OFFICER).getOfficerRankInt());
    }

    public static double getScienceCoeff() {
        return OfficersFactory.getScienceCoeff(ModelController.getOfficer(OfficerType.SCIENCE_OFFICER).getOfficerRankInt());
    }

    public static double getTourismCoeff() {
        return OfficersFactory.getTourismCoeff(ModelController.getOfficer(OfficerType.TOURISM_OFFICER).getOfficerRankInt());
    }

    public static double getForeignCoeff() {
        return OfficersFactory.getForeignCoeff(ModelController.getOfficer(OfficerType.FOREIGN_OFFICER).getOfficerRankInt());
    }

    public static double getFinanceCoeff() {
        return OfficersFactory.getFinanceCoeff(ModelController.getOfficer(OfficerType.FINANCE_OFFICER).getOfficerRankInt());
    }

    public static double getEnvironmentCoeff() {
        return OfficersFactory.getEnvironmentCoeff(ModelController.getOfficer(OfficerType.ENVIRONMENT_OFFICER).getOfficerRankInt());
    }

    public static double getEducationCoeff() {
        return OfficersFactory.getEducationCoeff(ModelController.getOfficer(OfficerType.EDUCATION_OFFICER).getOfficerRankInt());
    }

    public static double getDefenceCoeff() {
        return OfficersFactory.getDefenceCoeff(ModelController.getOfficer(OfficerType.DEFENCE_OFFICER).getOfficerRankInt());
    }

    public static double getCultureCoeff() {
        return OfficersFactory.getCultureCoeff(ModelController.getOfficer(OfficerType.CULTURE_OFFICER).getOfficerRankInt());
    }

    public static double getCommerceCoeff() {
        return OfficersFactory.getCommerceCoeff(ModelController.getOfficer(OfficerType.COMMERCE_OFFICER).getOfficerRankInt());
    }

    public static double getNationalGuardCoeff() {
        return OfficersFactory.getNationalGuardCoeff(ModelController.getOfficer(OfficerType.NATIONAL_GUARD_OFFICER).getOfficerRankInt());
    }

    public static double getPoliceCoeff() {
        return OfficersFactory.getPoliceCoeff(ModelController.getOfficer(OfficerType.POLICE_OFFICER).getOfficerRankInt());
    }

    public static double getIntelligenceCoeff() {
        return OfficersFactory.getIntelligenceCoeff(ModelController.getOfficer(OfficerType.INTELLIGENCE_OFFICER).getOfficerRankInt());
    }

    public static double getJustisCoeff() {
        return OfficersFactory.getJusticeCoeff(ModelController.getOfficer(OfficerType.JUSTICE_OFFICER).getOfficerRankInt());
    }

    public static double getInfrastructureCoeff() {
        return OfficersFactory.getInfrastructureCoeff(ModelController.getOfficer(OfficerType.INFRASTRUCTURE_OFFICER).getOfficerRankInt());
    }

    public static double getHousingCoeff() {
        return OfficersFactory.getHousingCoeff(ModelController.getOfficer(OfficerType.HOUSING_OFFICER).getOfficerRankInt());
    }

    /**
     * The central bank coefficient is returned as a BigDecimal rather than a double, matching the
     * BigDecimal arithmetic used for its bonus text.
     */
    public static BigDecimal getCentralBankCoeff() {
        return OfficersFactory.getCentralBankCoeff(ModelController.getOfficer(OfficerType.CENTRAL_BANK_OFFICER).getOfficerRankInt());
    }


    public static double getSportCoeff() {
        return OfficersFactory.getSportCoeff(ModelController.getOfficer(OfficerType.SPORT_OFFICER).getOfficerRankInt());
    }

    public static double getHealthCoeff() {
        return OfficersFactory.getHealthCoeff(ModelController.getOfficer(OfficerType.HEALTH_OFFICER).getOfficerRankInt());
    }

    public static double getEnergyCoeff() {
        return OfficersFactory.getEnergyCoeff(ModelController.getOfficer(OfficerType.ENERGY_OFFICER).getOfficerRankInt());
    }

    public static double getSpaceLogisticsCoeff() {
        return OfficersFactory.getSpaceLogisticsCoeff(ModelController.getOfficer(OfficerType.SPACE_LOGISTICS_OFFICER).getOfficerRankInt());
    }

    /**
     * Sums upkeep across every officer in the list, vacant ones included, so whatever
     * OfficersFactory charges for rank 0 is counted. An empty list gives 0.0.
     */
    public static double getMaintainCost() {
        double maintainCost = 0.0;
        for (Officer officer : ModelController.getOfficerList()) {
            maintainCost += OfficersFactory.getOfficerMaintainCost(officer.getOfficerType(), officer.getOfficerRankInt());
        }
        return maintainCost;
    }

    /**
     * Counts officers holding any rank above 0, paid rank 4 included.
     */
    public static int getOfficersCount() {
        int count = 0;
        for (Officer officer : ModelController.getOfficerList()) {
            if (officer.getOfficerRankInt() > 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * True only when every officer purchase flag is set; the && chain stops at the first unset
     * flag.
     */
    public static boolean getAllPaidOfficer() {
        InAppShopPurchases purchases = ModelController.getPurchases();
        return purchases.getNavyOfficer() && purchases.getMilitaryOfficer() && purchases.getGeneralOfficer() && purchases.getBuildingOfficer() &&
                purchases.getNationGuardOfficer() && purchases.getInfrastructureOfficer() && purchases.getEnvironmentOfficer() &&
                purchases.getEducationOfficer() && purchases.getScienceOfficer() && purchases.getHousingOfficer() &&
                purchases.getForeignOfficer() && purchases.getFinanceOfficer() && purchases.getDefenceOfficer() &&
                purchases.getCultureOfficer() && purchases.getPoliceOfficer() && purchases.getHealthOfficer() &&
                purchases.getSportOfficer() && purchases.getEnergyOfficer() && purchases.getCommerceOfficer() &&
                purchases.getIntelligenceOfficer() && purchases.getJusticeOfficer() && purchases.getTourismOfficer() &&
                purchases.getCentralBankOfficer() && purchases.getSpaceLogisticsOfficer();
    }

    /**
     * Checks the purchase flag that matches the officer's type, using the same type and flag pairs
     * that setPaidOfficer tests. A type not listed yields false.
     */
    public static boolean isPurchased(Officer officer) {
        return (officer.getOfficerType() == OfficerType.NAVY_OFFICER && ModelController.getPurchases().getNavyOfficer()) ||
                (officer.getOfficerType() == OfficerType.MILITARY_OFFICER && ModelController.getPurchases().getMilitaryOfficer()) ||
                (officer.getOfficerType() == OfficerType.GENERAL_OFFICER && ModelController.getPurchases().getGeneralOfficer()) ||
                (officer.getOfficerType() == OfficerType.BUILDING_OFFICER && ModelController.getPurchases().getBuildingOfficer()) ||
                (officer.getOfficerType() == OfficerType.INTELLIGENCE_OFFICER && ModelController.getPurchases().getIntelligenceOfficer()) ||
                (officer.getOfficerType() == OfficerType.POLICE_OFFICER && ModelController.getPurchases().getPoliceOfficer()) ||
                (officer.getOfficerType() == OfficerType.NATIONAL_GUARD_OFFICER && ModelController.getPurchases().getNationGuardOfficer()) ||
                (officer.getOfficerType() == OfficerType.TOURISM_OFFICER && ModelController.getPurchases().getTourismOfficer()) ||
                (officer.getOfficerType() == OfficerType.CENTRAL_BANK_OFFICER && ModelController.getPurchases().getCentralBankOfficer()) ||
                (officer.getOfficerType() == OfficerType.COMMERCE_OFFICER && ModelController.getPurchases().getCommerceOfficer()) ||
                (officer.getOfficerType() == OfficerType.CULTURE_OFFICER && ModelController.getPurchases().getCultureOfficer()) ||
                (officer.getOfficerType() == OfficerType.DEFENCE_OFFICER && ModelController.getPurchases().getDefenceOfficer()) ||
                (officer.getOfficerType() == OfficerType.EDUCATION_OFFICER && ModelController.getPurchases().getEducationOfficer()) ||
                (officer.getOfficerType() == OfficerType.ENVIRONMENT_OFFICER && ModelController.getPurchases().getEnvironmentOfficer()) ||
                (officer.getOfficerType() == OfficerType.FINANCE_OFFICER && ModelController.getPurchases().getFinanceOfficer()) ||
                (officer.getOfficerType() == OfficerType.FOREIGN_OFFICER && ModelController.getPurchases().getForeignOfficer()) ||
                (officer.getOfficerType() == OfficerType.HEALTH_OFFICER && ModelController.getPurchases().getHealthOfficer()) ||
                (officer.getOfficerType() == OfficerType.HOUSING_OFFICER && ModelController.getPurchases().getHousingOfficer()) ||
                (officer.getOfficerType() == OfficerType.INFRASTRUCTURE_OFFICER && ModelController.getPurchases().getInfrastructureOfficer()) ||
                (officer.getOfficerType() == OfficerType.JUSTICE_OFFICER && ModelController.getPurchases().getJusticeOfficer()) ||
                (officer.getOfficerType() == OfficerType.SPORT_OFFICER && ModelController.getPurchases().getSportOfficer()) ||
                (officer.getOfficerType() == OfficerType.SCIENCE_OFFICER && ModelController.getPurchases().getScienceOfficer()) ||
                (officer.getOfficerType() == OfficerType.ENERGY_OFFICER && ModelController.getPurchases().getEnergyOfficer()) ||
                (officer.getOfficerType() == OfficerType.SPACE_LOGISTICS_OFFICER && ModelController.getPurchases().getSpaceLogisticsOfficer());
    }


    /**
     * Builds the bonus text for a type at a given rank. Most cases scale the coefficient to a
     * percent and truncate it with intValue, so 0.125 becomes 12.5 and then 12. Some cases wrap
     * the number with StringsFactory.getPercentString, while others pass the plain int to the
     * string resource.
     */
    public static String getBonusStringForType(OfficerType type, int rank) {
        switch (type) {
            case NAVY_OFFICER:
                // The navy, military and general texts all come from the same army coefficient
                // function, formatted through getPercentString.
                return GameEngineController.getString(
                        R.string.officer_dialog_bonus_navy_officer,
                        StringsFactory.getPercentString(BigDecimal.valueOf(OfficersFactory.getArmyAttackDefenseCoeff(rank) * 100.0).intValue()));

            case MILITARY_OFFICER:
                return GameEngineController.getString(
                        R.string.officer_dialog_bonus_military_officer,
                        StringsFactory.getPercentString(BigDecimal.valueOf(OfficersFactory.getArmyAttackDefenseCoeff(rank) * 100.0).intValue()));

            case GENERAL_OFFICER:
                return GameEngineController.getString(
                        R.string.officer_dialog_bonus_general_officer,
                        StringsFactory.getPercentString(BigDecimal.valueOf(OfficersFactory.getArmyAttackDefenseCoeff(rank) * 100.0).intValue()));

            case BUILDING_OFFICER:
                return GameEngineController.getString(
                        R.string.officer_dialog_bonus_building_officer,
                        StringsFactory.getPercentString(BigDecimal.valueOf(OfficersFactory.getBuildSpeedCoeff(rank) * 100.0).intValue()));

            // Shows the amount above 1 as a percent, clamped at 0. A coefficient of 1.15 gives 15,
            // while 0.9 gives -10, which is shown as 0.
            case CENTRAL_BANK_OFFICER:
                return GameEngineController.getString(
                        R.string.officer_dialog_bonus_credit,
                        OfficersFactory.getCentralBankCoeff(rank)
                                .subtract(BigDecimal.ONE)
                                .multiply(new BigDecimal("100"))
                                .max(BigDecimal.ZERO)
                                .intValue()
                );

            // From here on, several cases pass the truncated int straight into the string resource
            // without getPercentString.
            case TOURISM_OFFICER:
                return GameEngineController.getString(
                        R.string.officer_dialog_bonus_tourism,
                        BigDecimal.valueOf(OfficersFactory.getTourismCoeff(rank) * 100.0).intValue());

            case JUSTICE_OFFICER:
                return GameEngineController.getString(
                        R.string.officer_dialog_bonus_ideology_religion,
                        BigDecimal.valueOf(OfficersFactory.getJusticeCoeff(rank) * 100.0).intValue());

            case INTELLIGENCE_OFFICER:
                return GameEngineController.getString(
                        R.string.officer_dialog_bonus_espionage_sabotage,
                        BigDecimal.valueOf(OfficersFactory.getIntelligenceCoeff(rank) * 100.0).intValue());

            case COMMERCE_OFFICER:
                return GameEngineController.getString(
                        R.string.new_officer_dialog_bonus_trade,
                        BigDecimal.valueOf(OfficersFactory.getCommerceCoeff(rank) * 100.0).intValue());

            case SPORT_OFFICER:
                return GameEngineController.getString(
                        R.string.officer_dialog_bonus_sport,
                        BigDecimal.valueOf(OfficersFactory.getSportCoeff(rank) * 100.0).intValue());

            case ENERGY_OFFICER:
                return GameEngineController.getString(
                        R.string.increases_electricity_production,
                        BigDecimal.valueOf(OfficersFactory.getEnergyCoeff(rank) * 100.0).intValue());

            case HEALTH_OFFICER:
                return GameEngineController.getString(
                        R.string.officer_dialog_bonus_medicine,
                        BigDecimal.valueOf(OfficersFactory.getHealthCoeff(rank) * 100.0).intValue());

            case POLICE_OFFICER:
                return GameEngineController.getString(
                        R.string.officer_dialog_bonus_police,
                        BigDecimal.valueOf(OfficersFactory.getPoliceCoeff(rank) * 100.0).intValue());

            case CULTURE_OFFICER:
                return GameEngineController.getString(
                        R.string.officer_dialog_bonus_culture,
                        BigDecimal.valueOf(OfficersFactory.getCultureCoeff(rank) * 100.0).intValue());

            case DEFENCE_OFFICER:
                return GameEngineController.getString(
                        R.string.new_officer_dialog_bonus_intervation_cost,
                        BigDecimal.valueOf(OfficersFactory.getDefenceCoeff(rank) * 100.0).intValue());

            case FINANCE_OFFICER:
                return GameEngineController.getString(
                        R.string.officer_dialog_bonus_tribute_officer,
                        StringsFactory.getPercentString(BigDecimal.valueOf(OfficersFactory.getFinanceCoeff(rank) * 100.0).intValue()));

            // Shows the reduction below 1 as a percent, so 0.8 gives 20. No clamp is applied here,
            // so a coefficient above 1 gives a negative number.
            case FOREIGN_OFFICER:
                return GameEngineController.getString(
                        R.string.officer_dialog_bonus_diplomacy,
                        BigDecimal.ONE
                                .subtract(BigDecimal.valueOf(OfficersFactory.getForeignCoeff(rank)))
                                .multiply(new BigDecimal("100"))
                                .intValue()
                );

            case HOUSING_OFFICER:
                return GameEngineController.getString(
                        R.string.officer_dialog_bonus_house_communal,
                        BigDecimal.valueOf(OfficersFactory.getHousingCoeff(rank) * 100.0).intValue());

            // Science rounds HALF_UP instead of truncating, so 0.125 gives 12.5 and then 13.
            case SCIENCE_OFFICER:
                return GameEngineController.getString(
                        R.string.officer_dialog_bonus_science,
                        StringsFactory.getPercentString(BigDecimal.valueOf(OfficersFactory.getScienceCoeff(rank) * 100.0).setScale(0, RoundingMode.HALF_UP).intValue()));

            case EDUCATION_OFFICER:
                return GameEngineController.getString(
                        R.string.officer_dialog_bonus_resource,
                        StringsFactory.getPercentString(BigDecimal.valueOf(OfficersFactory.getEducationCoeff(rank) * 100.0).intValue()));

            case ENVIRONMENT_OFFICER:
                return GameEngineController.getString(
                        R.string.officer_dialog_bonus_disaster,
                        BigDecimal.valueOf(OfficersFactory.getEnvironmentCoeff(rank) * 100.0).intValue());

            case INFRASTRUCTURE_OFFICER:
                return GameEngineController.getString(
                        R.string.officer_dialog_bonus_travel,
                        BigDecimal.valueOf(OfficersFactory.getInfrastructureCoeff(rank) * 100.0).intValue());

            case NATIONAL_GUARD_OFFICER:
                // At rank 4 the national guard text carries no number; every other rank shows the
                // scaled coefficient.
                if (rank == 4) {
                    return GameEngineController.getString(R.string.officer_four_dialog_bonus_separatism);
                } else {
                    return GameEngineController.getString(
                            R.string.officer_dialog_bonus_separatism,
                            BigDecimal.valueOf(OfficersFactory.getNationalGuardCoeff(rank) * 100.0).intValue()
                    );
                }

            case SPACE_LOGISTICS_OFFICER:
                return GameEngineController.getString(
                        R.string.officer_dialog_bonus_space_logistics,
                        BigDecimal.valueOf(OfficersFactory.getSpaceLogisticsCoeff(rank) * 100.0).intValue()
                );

            // Reached only for an OfficerType without a case above, for which callers get an empty
            // string.
            default:
                return "";
        }
    }
}
