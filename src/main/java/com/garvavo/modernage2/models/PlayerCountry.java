/*
 * Holds the player's country on top of BaseCountry: naming, research slots, rating, ministry
 * spending, taxes, colony planets, space program and assorted counters. It also routes resource
 * reads and writes, given as string keys or enums, to the sub-model that owns them. Static helpers
 * reach the live player through ModelController.getPlayer(), so they act on that object whichever
 * PlayerCountry they are called on. restartCountry builds a fresh state for a chosen country id
 * and persists each sub-model, while loadRepository refills the same sub-models from storage.
 * Resource setters also trigger UI refreshes, dialogs and achievements, and the military factory
 * pause flags persist as one delimited string with a lazily parsed map beside it.
 */
package com.garvavo.modernage2.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.garvavo.modernage2.CountryConstants;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.ABTestingController;
import com.garvavo.modernage2.controllers.AchievementController;
import com.garvavo.modernage2.controllers.CountriesController;
import com.garvavo.modernage2.controllers.ElectricityController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.MinistriesController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.ReligionController;
import com.garvavo.modernage2.controllers.TributeController;
import com.garvavo.modernage2.controllers.UserSettingsController;
import com.garvavo.modernage2.dialogs.MenuRatingDialogV2;
import com.garvavo.modernage2.dialogs.MenuShopDialog;
import com.garvavo.modernage2.dialogs.PersonageYesButtonPaddingDialog;
import com.garvavo.modernage2.enums.AchievementState;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.BigResearchGdxType;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.LastRestartType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.enums.MinistriesBuildType;
import com.garvavo.modernage2.enums.MinistriesTypeV2;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.OtherResourceType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.PlanetBuildingType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.enums.PopulationType;
import com.garvavo.modernage2.enums.SpaceBuildingType;
import com.garvavo.modernage2.enums.SpaceStationType;
import com.garvavo.modernage2.enums.SpaceTransportType;
import com.garvavo.modernage2.factories.BuildingFactory;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.factories.MinistryBuildingFactory;
import com.garvavo.modernage2.repository.ArmyAllUnitRepository;
import com.garvavo.modernage2.repository.AttractionRepository;
import com.garvavo.modernage2.repository.BuildingRepository;
import com.garvavo.modernage2.repository.ColonyPlanetRepository;
import com.garvavo.modernage2.repository.DBSave;
import com.garvavo.modernage2.repository.DomesticResourcesRepository;
import com.garvavo.modernage2.repository.FossilResourcesRepository;
import com.garvavo.modernage2.repository.MilitaryResourcesRepository;
import com.garvavo.modernage2.repository.MinistriesRepository;
import com.garvavo.modernage2.repository.MinistryBuildingRepository;
import com.garvavo.modernage2.repository.MinistryStatisticRepository;
import com.garvavo.modernage2.repository.NuclearProgramRepository;
import com.garvavo.modernage2.repository.SpaceProgramRepository;
import com.garvavo.modernage2.repository.TaxesRepository;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.utils.ShowDialogs;
import com.garvavo.modernage2.utils.StorageListener;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends BaseCountry with player-only state. Inherited fields such as id, votes, seaAccess, area,
 * building, allUnit and the three resource models are the ones restartCountry fills for a new
 * game.
 */
public class PlayerCountry extends BaseCountry {

    /**
     * Static, so one value is shared by all instances. It is written by setPlayerCountryId and by
     * restartCountry, and getMapIdName reads it.
     */
    private static int playerCountryId;

    public static void setPlayerCountryId(int playerCountryId) {
        PlayerCountry.playerCountryId = playerCountryId;
    }

    public static int getPlayerCountryId() {
        return playerCountryId;
    }

    /**
     * Starting value until restartCountry replaces it with CountryConstants.names for the chosen
     * id. getName returns it unchanged, while getNameTrans gives the displayed name.
     */
    private String name = "country_name_kievrus";
    /**
     * Empty means no custom name is set. isCapitalName and isCountryName treat null or a value
     * equal, ignoring case, to the empty string as unset, and the display getters then fall back
     * to localized defaults.
     */
    private String capitalName = "";
    private String countryName = "";
    /**
     * Per-group population counts. POPULATION reads and writes in the string-keyed resource
     * methods go here rather than to BaseCountry.
     */
    public PlayerCountryPopulationModel populationModel = new PlayerCountryPopulationModel();

    /**
     * restartCountry sets UNKNOWN, and isRestartType only ever checks for that value.
     */
    private LastRestartType lastRestart;
    /**
     * Country whose capital getCapitalDislocationName shows. restartCountry sets it to the
     * player's own id.
     */
    private int idDislocation;

    /**
     * One active research per branch. setCurrentResearchByType picks the slot from a
     * BigResearchGdxType, and restartCountry resets all four slots to RESEARCH_NOTHING.
     */
    private BigResearchType currentEconomicResearch;
    private BigResearchType currentMilitaryResearch;
    private BigResearchType currentDiplomacyResearch;
    private BigResearchType currentSpaceResearch;

    /**
     * restartCountry starts growth at -0.02.
     */
    private BigDecimal populationGrowth = BigDecimal.ZERO;

    /**
     * Raw spend per financed ministry. restartCountry seeds it from the CountryFactory finance
     * values, and loadRepository replaces the whole map with what MinistriesRepository.loadAllV2
     * returns.
     */
    private Map<MinistriesTypeV2, BigDecimal> ministrySpend = new HashMap<>();

    /**
     * Counters that this class only stores and returns. restartCountry does not reset them.
     */
    private int meetingsCooldown;
    private int meetingsUNCooldown;
    private int strongerUNCooldown;
    private int researchUNCooldown;

    /**
     * Warning counters that restartCountry resets to 0; this class has no other logic for them.
     */
    private int warnedFood;
    private int warnedTaxes;
    private int warnedRating;
    private int warnedBudget;

    /**
     * restartCountry sets the nuclear counter to 365; the space counter is not touched there.
     */
    private int nuclearProgramDaysLeft;
    private int spaceProgramDaysLeft;

    /**
     * setRating keeps this between 0 and 100, and restartCountry starts it at 50.0.
     */
    private BigDecimal rating = BigDecimal.ZERO;

    /**
     * Colony state per planet. A missing entry means no colony: getAmountPlanetBuildingByType then
     * reports zero, and getResourcesByType(Enum) falls back to BaseCountry storage.
     */
    private Map<PlanetType, ColonyPlanet> colonyPlanets = new HashMap<>();

    /**
     * Set from MinistriesController.getPlayerStatistics on restart, or from
     * MinistryStatisticRepository on load when that returns a value.
     */
    private Statistics ministryStatistics;

    public Statistics getMinistryStatistics() {
        return ministryStatistics;
    }

    public void setMinistryStatistics(Statistics ministryStatistics) {
        this.ministryStatistics = ministryStatistics;
    }

    private BigDecimal adsIncome = BigDecimal.ZERO;
    private BigDecimal paidIncomePerDay = BigDecimal.ZERO;
    private BigDecimal goldForever = BigDecimal.ZERO;

    /**
     * Starts at -1 and is only stored and returned here.
     */
    private int dateLastPlayerLose = -1;

    /**
     * Running total that addLoansGrantedSum grows.
     */
    private BigDecimal loansGrantedSum = BigDecimal.ZERO;

    private int helpSentTimes = 0;
    private int buyDealsMade = 0;

    private BigDecimal goodsSellSum = BigDecimal.ZERO;

    /**
     * Filled by TributeController.initTaxes from CountryConstants.taxes on restart, or replaced by
     * TaxesRepository.load on load.
     */
    private Taxes taxes;

    /**
     * constructor for empty player country
     */
    public PlayerCountry() {
    }

    /**
     * Returns the player held by ModelController, not this. The static helpers and several
     * instance methods go through it, so they change that object even when called on another
     * PlayerCountry.
     */
    public static PlayerCountry getInstance() {
        return ModelController.getPlayer();
    }

    /**
     * Refills the player's sub-models from their repositories and writes them to getInstance()
     * rather than this. Any load that returns null leaves the current value in place, so a partly
     * empty store keeps what was set before. The ministry spend map is the exception: it is
     * replaced by whatever loadAllV2 returns. Attractions are filtered on the COUNTRY_ID column
     * with the player's id, so the id must already be set.
     */
    public void loadRepository() {
        PlayerCountry player = getInstance();
        MinistryBuildingRepository ministryBuildingRepository = new MinistryBuildingRepository();
        List<MinistryBuilding> allMinistryBuilding = ministryBuildingRepository.listAll();
        if (allMinistryBuilding != null) {
            player.setMinistryBuildings(allMinistryBuilding);
        }

        AttractionRepository attractionRepository = new AttractionRepository();
        List<Attraction> allAttraction = attractionRepository.listAll("COUNTRY_ID", player.id);
        if (allAttraction != null) {
            player.setAttractions(allAttraction);
        }

        TaxesRepository taxesRepository = new TaxesRepository();
        Taxes taxes = taxesRepository.load();
        if (taxes != null) {
            player.setTaxes(taxes);
        }

        MinistriesRepository ministriesRepository = new MinistriesRepository();
        player.ministrySpend = ministriesRepository.loadAllV2();

        MinistryStatisticRepository ministryStatisticRepository = new MinistryStatisticRepository();
        Statistics statistics = ministryStatisticRepository.loadAll();
        if (statistics != null) {
            player.setMinistryStatistics(statistics);
        }

        SpaceProgramRepository spaceProgramRepository = new SpaceProgramRepository();
        SpaceProgram spaceProgram = spaceProgramRepository.load();
        if (spaceProgram != null) {
            player.setSpaceProgram(spaceProgram);
        }

        ColonyPlanetRepository colonyPlanetRepository = new ColonyPlanetRepository();
        Map<PlanetType, ColonyPlanet> colonyPlanetMap = colonyPlanetRepository.load();
        if (colonyPlanetMap != null) {
            player.setColonyPlanets(colonyPlanetMap);
        }
    }

    public BigDecimal getPopulationGrowth() {
        return populationGrowth;
    }

    /**
     * Delegates to the population model, which returns the total as a String.
     */
    public String getPopulationSum() {
        return populationModel.getPopulationSum();
    }

    public void setPopulationGrowth(BigDecimal populationGrowth) {
        this.populationGrowth = populationGrowth;
    }

    public int getMeetingsCooldown() {
        return meetingsCooldown;
    }

    public void setMeetingsCooldown(int meetingsCooldown) {
        this.meetingsCooldown = meetingsCooldown;
    }

    public int getMeetingsUNCooldown() {
        return meetingsUNCooldown;
    }

    public void setMeetingsUNCooldown(int meetingsUNCooldown) {
        this.meetingsUNCooldown = meetingsUNCooldown;
    }

    public int getStrongerUNCooldown() {
        return strongerUNCooldown;
    }

    public void setStrongerUNCooldown(int strongerUNCooldown) {
        this.strongerUNCooldown = strongerUNCooldown;
    }

    public int getResearchUNCooldown() {
        return researchUNCooldown;
    }

    public void setResearchUNCooldown(int researchUNCooldown) {
        this.researchUNCooldown = researchUNCooldown;
    }

    @Override
    public String getName() {
        return name;
    }

    public int getWarnedFood() {
        return warnedFood;
    }

    public void setWarnedFood(int warnedFood) {
        this.warnedFood = warnedFood;
    }

    public int getWarnedTaxes() {
        return warnedTaxes;
    }

    public void setWarnedTaxes(int warnedTaxes) {
        this.warnedTaxes = warnedTaxes;
    }

    public int getWarnedRating() {
        return warnedRating;
    }

    public void setWarnedRating(int warnedRating) {
        this.warnedRating = warnedRating;
    }

    public int getWarnedBudget() {
        return warnedBudget;
    }

    public void setWarnedBudget(int warnedBudget) {
        this.warnedBudget = warnedBudget;
    }

    public int getNuclearProgramDaysLeft() {
        return nuclearProgramDaysLeft;
    }

    public void setNuclearProgramDaysLeft(int nuclearProgramDaysLeft) {
        this.nuclearProgramDaysLeft = nuclearProgramDaysLeft;
    }

    public int getSpaceProgramDaysLeft() {
        return spaceProgramDaysLeft;
    }

    public void setSpaceProgramDaysLeft(int spaceProgramDaysLeft) {
        this.spaceProgramDaysLeft = spaceProgramDaysLeft;
    }

    public Taxes getTaxes() {
        return taxes;
    }

    public void setTaxes(Taxes taxes) {
        this.taxes = taxes;
    }

    public Map<MinistriesTypeV2, BigDecimal> getMinistrySpend() {
        return ministrySpend;
    }

    /**
     * Static overload of the map getter. It turns the raw spend stored for the ministry into a
     * finance level through the ministry's getLevelFinance and wraps that as a BigDecimal.
     * getMinistrySpendCount returns the raw stored amount instead, and both read the map of
     * getInstance().
     */
    public static BigDecimal getMinistrySpend(MinistriesTypeV2 ministry) {
        PlayerCountry player = getInstance();
        return BigDecimal.valueOf(ministry.getLevelFinance(player.ministrySpend.get(ministry)));
    }

    public static BigDecimal getMinistrySpendCount(MinistriesTypeV2 ministry) {
        PlayerCountry player = getInstance();
        return player.ministrySpend.get(ministry);
    }

    public LastRestartType getLastRestart() {
        return lastRestart;
    }

    public void setLastRestart(LastRestartType lastRestart) {
        this.lastRestart = lastRestart;
    }

    public int getIdDislocation() {
        return idDislocation;
    }

    public void setIdDislocation(int idDislocation) {
        this.idDislocation = idDislocation;
    }

    public BigResearchType getCurrentEconomicResearch() {
        return currentEconomicResearch;
    }

    public void setCurrentEconomicResearch(BigResearchType currentEconomicResearch) {
        this.currentEconomicResearch = currentEconomicResearch;
    }

    public BigResearchType getCurrentMilitaryResearch() {
        return currentMilitaryResearch;
    }

    public void setCurrentMilitaryResearch(BigResearchType currentMilitaryResearch) {
        this.currentMilitaryResearch = currentMilitaryResearch;
    }

    public BigResearchType getCurrentDiplomacyResearch() {
        return currentDiplomacyResearch;
    }

    public void setCurrentDiplomacyResearch(BigResearchType currentDiplomacyResearch) {
        this.currentDiplomacyResearch = currentDiplomacyResearch;
    }

    public BigResearchType getCurrentSpaceResearch() {
        return currentSpaceResearch;
    }

    public void setCurrentSpaceResearch(BigResearchType currentSpaceResearch) {
        this.currentSpaceResearch = currentSpaceResearch;
    }

    /**
     * Writes res into the slot for the given branch. A branch not listed in the switch leaves
     * every slot unchanged.
     */
    public void setCurrentResearchByType(BigResearchType res, BigResearchGdxType researchType) {
        switch (researchType) {
            case ECONOMY_GDX:
                currentEconomicResearch = res;
                break;
            case MILITARY_GDX:
                currentMilitaryResearch = res;
                break;
            case DIPLOMACY_GDX:
                currentDiplomacyResearch = res;
                break;
            case SPACE_GDX:
                currentSpaceResearch = res;
                break;
        }
    }

    /**
     * True when res is the active research of any of the four branches. equals is called on each
     * slot, so every slot must be non-null; restartCountry sets them to RESEARCH_NOTHING.
     */
    public boolean isCurrentResearchByType(BigResearchType res) {
        return (getCurrentEconomicResearch().equals(res) || getCurrentMilitaryResearch().equals(res) ||
                getCurrentDiplomacyResearch().equals(res) || getCurrentSpaceResearch().equals(res));
    }

    public BigDecimal getRating() {
        return rating;
    }

    /**
     * Checks the low-rating trigger against the old rating before storing the new one. Only a drop
     * from above 10 to below 10 fires it: 12 to 9 does, while 10 to 5 or 9 to 4 do not. During an
     * invasion the dialog is deferred through InvasionController's flag instead of opened. The
     * stored value is then clamped, so 105 becomes 100 and -3 becomes 0; new BigDecimal(double)
     * keeps the double's exact binary value.
     */
    public void setRating(double newRating) {
        if ((newRating < 10) && (rating.doubleValue() > 10)) {
            if (!ModelController.getInvasionCount().isEmpty()) {
                InvasionController.isLostRatingAndShowLowRatingDialog = true;
            } else {
                openLowRatingDialog();
            }
        }
        if ((newRating >= 0) && (newRating <= 100)) {
            rating = new BigDecimal(newRating);
        } else if (newRating > 100) {
            rating = new BigDecimal(100);
        } else if (newRating < 0) {
            rating = BigDecimal.ZERO;
        }
    }

    /**
     * Lists each financed ministry whose CountryFactory finance value is above the player's
     * current spend, truncated to an int. For example, values 3 and 2 against spends 1 and 2 list
     * only the first ministry. Names are joined with a trailing ", " and cut at the last comma, so
     * "A, B, " becomes "A, B". With no such ministry the second message stays empty and the dialog
     * is drawn smaller. Confirming opens the rating menu on tab 1.
     */
    public static void openLowRatingDialog() {
        StringBuilder departments = new StringBuilder();
        boolean hasUnderfundedDepartment = false;

        for (MinistriesTypeV2 value : MinistriesTypeV2.haveFinance) {
            int playerLevel = CountryFactory.get(ModelController.getPlayer().getId()).getFinance(value);
            BigDecimal needMoney = getMinistrySpendCount(value);
            if (playerLevel > needMoney.intValue()) {
                hasUnderfundedDepartment = true;
                departments.append(GameEngineController.getString(value.department)).append(", ");
            }
        }

        String result = "";
        if (hasUnderfundedDepartment) {
            result = GameEngineController.getString(R.string.message_text_protest_across_country, departments.substring(0, departments.lastIndexOf(",")));
        }

        GameEngineController.onEvent(
                new PersonageYesButtonPaddingDialog(),
                new BundleUtil()
                        .yes(R.string.message_text_button_improve_rating)
                        .no(R.string.war_end_dialog_btn_title_dismiss)
                        .res(PersonageRacesType.getDiplomat())
                        .isCancelable(false)
                        .height(hasUnderfundedDepartment ? 0.55f : 0.42f)
                        .width(hasUnderfundedDepartment ? 0.65f : 0.6f)
                        .mes(R.string.game_over_dialog_message_rating)
                        .mesTwo(result)
                        .confirm(StorageListener.put(() ->
                                GameEngineController.onEvent(new MenuRatingDialogV2(), new BundleUtil().tab(1).get())))
                        .get()
        );
    }

    /**
     * After a win it adds a random amount from RandomHelper.randomBetween(0.1, 1); after a loss it
     * subtracts one from randomBetween(0.3, 3). It then refreshes the rating UI. Going through
     * addRating means setRating's clamping and low-rating dialog both apply.
     */
    public static void setRatingAfterWar(boolean isWon) {
        double newRating;
        if (isWon) {
            newRating = RandomHelper.randomBetween(0.1, 1);
        } else {
            newRating = -RandomHelper.randomBetween(0.3, 3);
        }
        addRating(newRating);
        GameEngineController.getBase().updateRatingUI();
    }

    /**
     * Adds the delta to getInstance()'s current rating. For example, 49.5 plus 0.7 stores 50.2,
     * while 99 plus 3 is clamped to 100 by setRating.
     */
    public static void addRating(double newRating) {
        getInstance().setRating(getInstance().rating.doubleValue() + newRating);
    }

    public BigDecimal getAdsIncome() {
        return adsIncome;
    }

    public void setAdsIncome(BigDecimal adsIncome) {
        this.adsIncome = adsIncome;
    }

    public BigDecimal getPaidIncomePerDay() {
        return paidIncomePerDay;
    }

    public void setPaidIncomePerDay(BigDecimal paidIncomePerDay) {
        this.paidIncomePerDay = paidIncomePerDay;
    }

    public BigDecimal getGoldForever() {
        return goldForever;
    }

    public void setGoldForever(BigDecimal goldForever) {
        this.goldForever = goldForever;
    }

    /**
     * Excluded from JSON, so a deserialized player reads zero here until setIncomePerDay runs.
     */
    @JsonIgnore
    private BigDecimal incomePerDay = BigDecimal.ZERO;

    public static BigDecimal getIncomePerDay() {
        return getInstance().incomePerDay;
    }

    /**
     * Stores the value on getInstance() and grants MAGNATE when it is 150,000 or more; 149,999.99
     * does not qualify and 150,000 does. The check runs on every call, so applyAchievement can be
     * requested many times.
     */
    public static void setIncomePerDay(BigDecimal incomePerDay) {
        getInstance().incomePerDay = incomePerDay;
        if (incomePerDay.compareTo(new BigDecimal(String.valueOf(150000))) >= 0) {
            AchievementController.applyAchievement(MissionType.MAGNATE);
        }
    }

    /**
     * Must be non-null before the by-type helpers below run, since they iterate it directly.
     * restartCountry fills it with defaults and loadRepository with stored rows.
     */
    private List<MinistryBuilding> ministryBuildings;

    public List<MinistryBuilding> getMinistryBuildings() {
        return ministryBuildings;
    }

    public void setMinistryBuildings(List<MinistryBuilding> ministryBuildings) {
        this.ministryBuildings = ministryBuildings;
    }

    private List<Attraction> attractions;

    public List<Attraction> getAttractions() {
        return attractions;
    }

    public void setAttractions(List<Attraction> attractions) {
        this.attractions = attractions;
    }

    private SpaceProgram spaceProgram;

    public SpaceProgram getSpaceProgram() {
        return spaceProgram;
    }

    public void setSpaceProgram(SpaceProgram spaceProgram) {
        this.spaceProgram = spaceProgram;
    }

    /**
     * Only an UNKNOWN argument can return true, and only when lastRestart is also UNKNOWN; every
     * other argument returns false.
     */
    public boolean isRestartType(LastRestartType restartType) {
        switch (restartType) {
            case UNKNOWN:
                if (lastRestart == LastRestartType.UNKNOWN) {
                    return true;
                }
                break;
        }

        return false;
    }

    /**
     * Linear search that returns the first entry of the type, or null when the list has none.
     */
    public MinistryBuilding getMinistryBuildingByType(MinistriesBuildType ministriesBuildType) {
        for (MinistryBuilding ministryBuilding : ministryBuildings) {
            if (ministryBuilding.getType().equals(ministriesBuildType)) {
                return ministryBuilding;
            }
        }

        return null;
    }

    /**
     * Adds to the first entry of the type. If none exists, a new entry with amount is appended, so
     * repeated calls accumulate on that one entry.
     */
    public void addMinistryBuildingByType(MinistriesBuildType ministriesBuildType, int amount) {
        for (MinistryBuilding ministryBuilding : ministryBuildings) {
            if (ministryBuilding.getType().equals(ministriesBuildType)) {
                ministryBuilding.setAmount(ministryBuilding.getAmount().add(new BigDecimal(amount)));
                return;
            }
        }

        ministryBuildings.add(new MinistryBuilding(ministriesBuildType, amount));
    }

    /**
     * Subtracts and clamps at zero, so 3 minus 5 leaves 0. When no entry exists a zero entry is
     * appended, so later lookups find the type.
     */
    public void decMinistryBuildingByType(MinistriesBuildType ministriesBuildType, int amount) {
        for (MinistryBuilding ministryBuilding : ministryBuildings) {
            if (ministryBuilding.getType().equals(ministriesBuildType)) {
                ministryBuilding.setAmount(ministryBuilding.getAmount().subtract(new BigDecimal(amount)).max(BigDecimal.ZERO));
                return;
            }
        }

        ministryBuildings.add(new MinistryBuilding(ministriesBuildType, 0));
    }

    /**
     * Zero when the planet has no colony entry; otherwise the colony's own count for the building.
     */
    public static BigDecimal getAmountPlanetBuildingByType(PlanetBuildingType type, PlanetType planetType) {
        PlayerCountry player = getInstance();
        ColonyPlanet colonyPlanet = player.colonyPlanets.get(planetType);
        if (colonyPlanet == null) {
            return BigDecimal.ZERO;
        }
        return colonyPlanet.getBuilding(type);
    }

    /**
     * This and the space helpers below delegate to the spaceProgram of getInstance(), so a space
     * program must already be set on the player.
     */
    public static BigDecimal getAmountSpaceBuildingByType(SpaceBuildingType type) {
        PlayerCountry player = getInstance();
        return player.spaceProgram.getSpaceBuilding(type);
    }

    public void addSpaceBuildingByType(SpaceBuildingType type, BigDecimal quantity) {
        PlayerCountry player = getInstance();
        player.spaceProgram.addSpaceBuildByType(type, quantity);
    }

    public void decSpaceBuildingByType(SpaceBuildingType type, BigDecimal quantity) {
        PlayerCountry player = getInstance();
        player.spaceProgram.decSpaceBuilding(type, quantity);
    }

    public static BigDecimal getAmountSpaceTransportByType(SpaceTransportType type) {
        PlayerCountry player = getInstance();
        return player.spaceProgram.getSpaceTransport(type);
    }

    public static BigDecimal getAmountSpaceTransportWithoutSendByType(SpaceTransportType type) {
        PlayerCountry player = getInstance();
        return player.spaceProgram.getSpaceTransportWithoutSend(type);
    }

    public void addSpaceTransportByType(SpaceTransportType type, BigDecimal quantity) {
        PlayerCountry player = getInstance();
        player.spaceProgram.addSpaceTransportByType(type, quantity);
    }

    public void decSpaceTransportByType(SpaceTransportType type, BigDecimal quantity) {
        PlayerCountry player = getInstance();
        player.spaceProgram.decSpaceTransport(type, quantity);
    }

    public static BigDecimal getAmountStationByType(SpaceStationType type) {
        PlayerCountry player = getInstance();
        return player.spaceProgram.getSpaceStation(type);
    }

    /**
     * SpaceStationType overload. Despite the shared name it changes station counts, and the
     * argument's static type picks it. The dec overload below works the same way.
     */
    public void addSpaceBuildingByType(SpaceStationType type, BigDecimal quantity) {
        PlayerCountry player = getInstance();
        player.spaceProgram.addSpaceStationByType(type, quantity);
    }

    public void decSpaceBuildingByType(SpaceStationType type, BigDecimal quantity) {
        PlayerCountry player = getInstance();
        player.spaceProgram.decSpaceStation(type, quantity);
    }

    /**
     * Caps each building type at 99, counting both built and queued units; the queue amount is
     * taken as an absolute value. With 40 built and 10 queued it returns 49, and once built plus
     * queued reach 99 or more it returns 0.
     */
    public int getMaxAvailableByType(BuildingType buildType) {
        int quantity = Math.abs(ModelController.getBuildingQueue(buildType).getAmount().intValue());
        return Math.max(99 - this.building.getBuilding(buildType).intValue() - quantity, 0);
    }

    /**
     * Speed depends on the amount of existing
     *
     * @param buildType {@link BuildingType}
     */
    public double getSpeedCoeffByType(BuildingType buildType) {
        // One percent per existing building, with any fraction of the count dropped by longValue:
        // 25 gives 0.25, and 25.7 also gives 0.25.
        return this.building.getBuilding(buildType).longValue() * 0.01;
    }

    /**
     * Remaining build slots for a unit type. Sea types go to the shipyard variant. Tanks share
     * capacity with BTRs, and helicopters with bombers, so built and queued units of both types in
     * the pair are subtracted. For example, capacity 100 with 30 tanks, 10 queued, 20 BTRs and 5
     * queued leaves 35. Built counts are truncated toward zero first. A result of zero or below
     * becomes 0 unless toSend is true, in which case the raw, possibly negative, value is
     * returned.
     */
    public BigInteger getArmyUnitMaxAllowedByType(ArmyUnitType armyUnitType, boolean toSend) {
        BigInteger maxArmyUnit = getArmyUnitMaxByType(armyUnitType);

        if (ArmyUnitType.sea.contains(armyUnitType)) {
            return getArmyUnitMaxAllowedByTypeSea(maxArmyUnit, armyUnitType, toSend);
        }

        // Starts as the type itself; the pairings below replace it for the paired ground and air
        // units.
        ArmyUnitType otherAviationArmyUnitType = armyUnitType;
        if (armyUnitType == ArmyUnitType.BTR)
            otherAviationArmyUnitType = ArmyUnitType.TANK;
        if (armyUnitType == ArmyUnitType.TANK)
            otherAviationArmyUnitType = ArmyUnitType.BTR;
        if (armyUnitType == ArmyUnitType.HELICOPTER)
            otherAviationArmyUnitType = ArmyUnitType.BOMBER;
        if (armyUnitType == ArmyUnitType.BOMBER)
            otherAviationArmyUnitType = ArmyUnitType.HELICOPTER;

        BigInteger allUnit = getAllUnit().getAmount(armyUnitType).setScale(0, RoundingMode.DOWN).toBigInteger();
        BigInteger queueUnit = ModelController.getArmyUnitQueue(armyUnitType).getAmount();
        BigInteger allOtherUnit = getAllUnit().getAmount(otherAviationArmyUnitType).setScale(0, RoundingMode.DOWN).toBigInteger();
        BigInteger queueOtherUnit = ModelController.getArmyUnitQueue(otherAviationArmyUnitType).getAmount();

        BigInteger maxAvailable = maxArmyUnit
                .subtract(allUnit)
                .subtract(queueUnit)
                .subtract(allOtherUnit)
                .subtract(queueOtherUnit);

        // Infantry and cannons count only their own built and queued units: capacity 50 with 20
        // built and 5 queued leaves 25.
        if (armyUnitType == ArmyUnitType.INFANTRYMAN || armyUnitType == ArmyUnitType.CANNON) {
            maxAvailable = maxArmyUnit
                    .subtract(allUnit)
                    .subtract(queueUnit);
        }

        if ((maxAvailable.compareTo(BigInteger.ZERO) <= 0) && (!toSend)) {
            return BigInteger.ZERO;
        }
        return maxAvailable;
    }


    /**
     * Submarines, warships and aircraft carriers share one shipyard capacity, so built and queued
     * units of all three are subtracted. For example, capacity 60 with 10, 5 and 20 built and 5
     * queued in total leaves 20. The toSend rule is the same as for land units.
     */
    private BigInteger getArmyUnitMaxAllowedByTypeSea(BigInteger maxArmyUnit, ArmyUnitType armyUnitType, boolean toSend) {
        ArmyUnitType canBeBuiltArmyUnitType1;
        ArmyUnitType canBeBuiltArmyUnitType2;

        // The else branch covers aircraft carriers, and any other type passed in, pairing it with
        // warships and submarines.
        if (armyUnitType == ArmyUnitType.SUBMARINE) {
            canBeBuiltArmyUnitType1 = ArmyUnitType.WARSHIP;
            canBeBuiltArmyUnitType2 = ArmyUnitType.AIRCRAFT_CARRIER;
        } else if (armyUnitType == ArmyUnitType.WARSHIP) {
            canBeBuiltArmyUnitType1 = ArmyUnitType.SUBMARINE;
            canBeBuiltArmyUnitType2 = ArmyUnitType.AIRCRAFT_CARRIER;
        } else {
            canBeBuiltArmyUnitType1 = ArmyUnitType.WARSHIP;
            canBeBuiltArmyUnitType2 = ArmyUnitType.SUBMARINE;
        }

        BigInteger allUnit = getAllUnit().getAmount(armyUnitType).setScale(0, RoundingMode.DOWN).toBigInteger();
        BigInteger queueUnit = ModelController.getArmyUnitQueue(armyUnitType).getAmount();

        BigInteger allOtherUnit = getAllUnit().getAmount(canBeBuiltArmyUnitType1).setScale(0, RoundingMode.DOWN).toBigInteger();
        BigInteger queueOtherUnit = ModelController.getArmyUnitQueue(canBeBuiltArmyUnitType1).getAmount();

        BigInteger allOtherUnit2 = getAllUnit().getAmount(canBeBuiltArmyUnitType2).setScale(0, RoundingMode.DOWN).toBigInteger();
        BigInteger queueOtherUnit2 = ModelController.getArmyUnitQueue(canBeBuiltArmyUnitType2).getAmount();

        BigInteger maxAvailable = maxArmyUnit
                .subtract(allUnit)
                .subtract(queueUnit)
                .subtract(allOtherUnit)
                .subtract(queueOtherUnit)
                .subtract(allOtherUnit2)
                .subtract(queueOtherUnit2);

        if ((maxAvailable.compareTo(BigInteger.ZERO) <= 0) && (!toSend)) {
            return BigInteger.ZERO;
        }

        return maxAvailable;
    }

    /**
     * Capacity is the number of people the matching building can host: barracks for infantry,
     * workshop for cannons, stable for BTR and tank, aerodrome for helicopter and bomber, and
     * shipyard for the three sea types. Other types get 0. toBigInteger drops any fraction.
     */
    public BigInteger getArmyUnitMaxByType(ArmyUnitType armyUnitType) {
        switch (armyUnitType) {
            case INFANTRYMAN:
                return building.getMaxPeopleForBuild(BuildingType.BARRACKS).toBigInteger();
            case CANNON:
                return building.getMaxPeopleForBuild(BuildingType.WORKSHOP).toBigInteger();
            case BTR:
            case TANK:
                return building.getMaxPeopleForBuild(BuildingType.STABLE).toBigInteger();
            case HELICOPTER:
            case BOMBER:
                return building.getMaxPeopleForBuild(BuildingType.AERODROME).toBigInteger();
            case WARSHIP:
            case SUBMARINE:
            case AIRCRAFT_CARRIER:
                return building.getMaxPeopleForBuild(BuildingType.SHIPYARD).toBigInteger();
        }
        return BigInteger.ZERO;
    }

    /**
     * Gold per day is checked against daily income, not against stock. The quantity is rounded up
     * first, so a need of 10.2 requires an income of at least 11. Every other resource is checked
     * by BaseCountry.
     */
    @Override
    public boolean getHaveResourcesByType(String defType, BigDecimal quantity) {
        OtherResourceType type = IndustryType.getOther(defType);
        if (type == OtherResourceType.GOLD_PER_DAY) {
            return getIncomePerDay().compareTo(quantity.setScale(0, RoundingMode.UP)) >= 0;
        } else {
            return super.getHaveResourcesByType(defType, quantity);
        }
    }

    /**
     * Not serialized. It starts at EARTH and decides which colony getResourcesByType(Enum) reads
     * from.
     */
    @JsonIgnore
    private PlanetType selectedPlanet = PlanetType.EARTH;

    @JsonIgnore
    public void setSelectedPlanet(PlanetType selectedPlanet) {
        this.selectedPlanet = selectedPlanet;
    }

    /**
     * When the selected planet has a colony, every type except gold and crystal is read from that
     * colony, so the same type can return different values as the selection changes. Gold and
     * crystal, and every type when the planet has no colony entry, come from BaseCountry.
     */
    @Override
    @JsonIgnore
    public BigDecimal getResourcesByType(Enum<?> type) {
        ColonyPlanet colonyPlanet = getColonyPlanets().get(selectedPlanet);
        if (colonyPlanet != null && type != FossilBuildingType.CRISTAL && type != FossilBuildingType.GOLD) {
            return colonyPlanet.getResource(type);
        } else {
            return super.getResourcesByType(type);
        }
    }

    /**
     * Always reads BaseCountry storage and ignores the selected planet.
     */
    public BigDecimal getResourcesByTypeForStation(Enum<?> type) {
        return super.getResourcesByType(type);
    }

    /**
     * Decodes the string key into a category and reads from the model that owns it: the population
     * model, the experience fields, the space program or fossil stock. Fossil GOLD_PER_DAY returns
     * the unserialized daily income rather than a stock. Categories not listed fall through to
     * BaseCountry.
     */
    @Override
    public BigDecimal getResourcesByType(String defType) {
        IndustryType industryType = IndustryType.getInd(defType);
        switch (industryType) {
            case POPULATION:
                return populationModel.getAmountByType(IndustryType.getPopulation(defType));
            case EXPERIENCE:
                return getInstance().getExperience();
            case EXPERIENCE_MISSION:
                return getInstance().getExperienceMission();
            case SPACE_BUILDINGS:
                return getInstance().spaceProgram.getRocketHeliumResource();
            case FOSSIL:
                OtherResourceType type = IndustryType.getOther(defType);
                if (type == OtherResourceType.GOLD_PER_DAY) {
                    return getIncomePerDay();
                } else {
                    return getFossilResources().getAmountByType(IndustryType.getFossil(defType));
                }
            case SPACE_RESOURCES:
                return getSpaceProgram().getResourcesByType(IndustryType.getSpaceResources(defType));
            case SPACE_TRANSPORT:
                return getSpaceProgram().getSpaceTransport(IndustryType.getSpaceTransport(defType));
            case SPACE_STATION:
                return getSpaceProgram().getSpaceStation(IndustryType.getSpaceStation(defType));
            case SPACE_PARTS:
                return getSpaceProgram().getSpaceParts(IndustryType.getSpaceParts(defType));

            default:
                return super.getResourcesByType(defType);
        }
    }

    /**
     * Mirrors the string reader but adds side effects. GOLD_PER_DAY writes are dropped, since that
     * value changes here only through setIncomePerDay. Gold writes refresh the budget display and
     * the shop toolbar and may grant CAPITALIST. Crystal writes refresh the gems display and
     * toolbar. Other fossil types and unlisted categories go to BaseCountry.
     */
    @Override
    public void setResourcesByType(String defType, BigDecimal quantity) {
        IndustryType industryType = IndustryType.getInd(defType);
        switch (industryType) {
            case POPULATION: {
                PopulationType populationType = IndustryType.getPopulation(defType);
                // warn once when the people drop below a tenth of the starting population
                if (populationType == PopulationType.PEOPLE
                        && quantity.longValue() < CountryFactory.get(id).population * 0.1
                        && populationModel.getPopulationPeople().longValue() >= CountryFactory.get(id).population * 0.1) {
                    // With a starting population of 1,000,000 the line is 100,000. Going from
                    // 120,000 to 90,000 shows the dialog; going on to 80,000 does not, because the
                    // current count is already below the line.
                    ShowDialogs.showLowPopulationDialog(id);
                }
                populationModel.setAmountByType(populationType, quantity);
                break;
            }
            case EXPERIENCE:
                getInstance().setExperience(quantity);
                break;
            case EXPERIENCE_MISSION:
                getInstance().setExperienceMission(quantity);
                break;
            case FOSSIL:
                if (IndustryType.getOther(defType) == OtherResourceType.GOLD_PER_DAY) {
                    break;
                }
                if (FossilBuildingType.fromString(defType) == FossilBuildingType.GOLD) {
                    getFossilResources().setAmountByType(IndustryType.getFossil(defType), quantity);
                    GameEngineController.getBase().playerBudgetUpdated();
                    MenuShopDialog.updateToolbarListener();
                    // Granted only when this object is the player, gold after the write is
                    // strictly above 15,000,000, and the achievement state is neither unlocked
                    // locally nor received. The gold read goes through the Enum overload, which
                    // for gold always uses BaseCountry storage.
                    AchievementState achievementState = ModelController.getLocalAchievements().getAchievementState(MissionType.CAPITALIST);
                    if (getId() == ModelController.getPlayer().getId()
                            && getResourcesByType(FossilBuildingType.GOLD).compareTo(new BigDecimal(15000000)) > 0
                            && achievementState.isNotLocalUnlockedNotReceived()) {
                        AchievementController.applyAchievement(MissionType.CAPITALIST);
                    }
                } else if (FossilBuildingType.fromString(defType) == FossilBuildingType.CRISTAL) {
                    getFossilResources().setAmountByType(IndustryType.getFossil(defType), quantity);
                    GameEngineController.getBase().updateGemsUI();
                    MenuShopDialog.updateToolbarListener();
                } else {
                    super.setResourcesByType(defType, quantity);
                }
                break;
            case SPACE_RESOURCES:
                getSpaceProgram().setResourcesByType(IndustryType.getSpaceResources(defType), quantity);
                break;
            case SPACE_TRANSPORT:
                getSpaceProgram().setSpaceTransport(IndustryType.getSpaceTransport(defType), quantity);
                break;
            case SPACE_STATION:
                getSpaceProgram().setSpaceStation(IndustryType.getSpaceStation(defType), quantity);
                break;
            case SPACE_PARTS:
                getSpaceProgram().setSpaceParts(IndustryType.getSpaceParts(defType), quantity);
                break;

            default:
                super.setResourcesByType(defType, quantity);
                break;
        }
    }

    public static String getMapIdName() {
        return NumberHelp.map(playerCountryId);
    }

    public boolean isCapitalName() {
        return (capitalName != null && !capitalName.equalsIgnoreCase(""));
    }

    public String getCapitalName() {
        return capitalName;
    }

    /**
     * The custom capital when one is set, otherwise the localized default capital of the country
     * with this id.
     */
    @JsonIgnore
    public String getCapitalNameTrans() {
        if (isCapitalName()) {
            return getCapitalName();
        }
        return GameEngineController.getString(CountryFactory.get(id).capital);
    }

    /**
     * When the dislocation is another country, shows that country's default capital and ignores
     * any custom name.
     */
    @JsonIgnore
    public String getCapitalDislocationName() {
        return id == idDislocation ? getCapitalNameTrans() : GameEngineController.getString(CountryFactory.get(idDislocation).capital);
    }

    public void setCapitalName(String capitalName) {
        this.capitalName = capitalName;
    }

    public boolean isCountryName() {
        return (countryName != null && !countryName.equalsIgnoreCase(""));
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    /**
     * The custom country name when set, otherwise the string resource that ResByName finds for the
     * id.
     */
    @Override
    public String getNameTrans() {
        if (isCountryName()) {
            return getCountryName();
        }

        return ResByName.stringById(id);
    }

    /**
     * These static forwards act on the player's Building. The planet overloads use the result of
     * the colony lookup directly, so the planet must have a colony entry.
     */
    public static BigDecimal createProduct(BuildingType buildingType) {
        return getInstance().getBuilding().createProduct(buildingType);
    }

    public static BigDecimal createProduct(PlanetType planetBuildingType, PlanetBuildingType buildingType) {
        return getInstance().getColonyPlanets().get(planetBuildingType).createProduct(buildingType);
    }

    public Map<PlanetType, ColonyPlanet> getColonyPlanets() {
        return colonyPlanets;
    }

    public void setColonyPlanets(Map<PlanetType, ColonyPlanet> colonyPlanets) {
        this.colonyPlanets = colonyPlanets;
    }

    public static BigDecimal getBuilding(BuildingType fossilBuildingType) {
        return getInstance().getBuilding().getBuilding(fossilBuildingType);
    }

    public static BigDecimal getBuilding(PlanetType planetBuildingType, PlanetBuildingType agriculturalBuildingType) {
        return getInstance().getColonyPlanets().get(planetBuildingType).getBuilding(agriculturalBuildingType);
    }

    public static void setBuilding(BuildingType buildingType, BigDecimal quantity) {
        getInstance().getBuilding().setBuilding(buildingType, quantity);
    }

    public static void addBuilding(BuildingType buildingType, BigDecimal quantity) {
        getInstance().getBuilding().addBuilding(buildingType, quantity);
    }

    public static void decBuilding(BuildingType buildingType, BigDecimal quantity) {
        getInstance().getBuilding().decBuilding(buildingType, quantity);
    }

    /**
     * Aligns the player with what the territory allows. For each fossil type the country cannot
     * produce, it refunds and clears queued builds of that type and zeroes the producing building.
     * It does the same for hydro power when that is unavailable, and without sea access it clears
     * drill items for sea units. Energy consumption is recalculated last, after all counts are
     * final.
     */
    public static void removeUnavailableBuildings() {
        Map<FossilBuildingType, Boolean> stats = CountriesController.getAvailableFossilResources(ModelController.getPlayer().getId(), true);
        for (FossilBuildingType type : FossilBuildingType.values()) {
            switch (type) {
                // Crystal is skipped, so its buildings and queue are never touched here.
                case CRISTAL:
                    break;
                default:
                    // stats needs an entry for every non-crystal type, because its Boolean is
                    // unboxed directly.
                    if (!stats.get(type)) {
                        ArrayList<BuildingQueueItem> buildItems = ModelController.getBuildingQueue(IndustryType.FOSSIL_BUILD);
                        // Walks the queue backward; items are cleared in place rather than
                        // removed.
                        for (int index = buildItems.size() - 1; index >= 0; index--) {
                            BuildingQueueItem item = buildItems.get(index);
                            if (type == FossilBuildingType.isProduce(item.getType())) {
                                if (item.getAmount().compareTo(BigInteger.ZERO) > 0) {

                                    // The refund is each unit cost times the queued amount times
                                    // the religion construction-cost factor: a QUARRY unit cost of
                                    // 50, amount 4 and factor 1.2 return 240 QUARRY. Quarry and
                                    // sawmill are always added back; iron only when its unit cost
                                    // is positive.
                                    CostBuild costBuild = BuildingFactory.costBuild(item.getType());
                                    ModelController.getPlayer().addResourcesByType(
                                            FossilBuildingType.QUARRY.name(),
                                            costBuild.getCost(FossilBuildingType.QUARRY).multiply(new BigDecimal(item.amount)).multiply(BigDecimal.valueOf(ReligionController.getConstructionCost())));
                                    ModelController.getPlayer().addResourcesByType(
                                            FossilBuildingType.SAWMILL.name(),
                                            costBuild.getCost(FossilBuildingType.SAWMILL).multiply(new BigDecimal(item.amount)).multiply(BigDecimal.valueOf(ReligionController.getConstructionCost())));
                                    if (costBuild.getCost(FossilBuildingType.IRON).compareTo(BigDecimal.ZERO) > 0) {
                                        ModelController.getPlayer().addResourcesByType(
                                                FossilBuildingType.IRON.name(),
                                                costBuild.getCost(FossilBuildingType.IRON).multiply(new BigDecimal(item.amount)).multiply(BigDecimal.valueOf(ReligionController.getConstructionCost())));
                                    }
                                    item.clear();
                                }
                            }
                        }
                        // Zeroes the building that produces this fossil type, even when nothing
                        // was queued.
                        setBuilding(BuildingType.isProduce(type), BigDecimal.ZERO);
                    }
                    break;
            }
        }

        if (!CountriesController.getAvailableHydroPowerPlant(ModelController.getPlayer().getId())) {
            ArrayList<BuildingQueueItem> buildItems = ModelController.getBuildingQueue(IndustryType.ELECTRIC_BUILD);
            for (int index = buildItems.size() - 1; index >= 0; index--) {
                BuildingQueueItem item = buildItems.get(index);

                for (BuildingType buildingType : BuildingType.electricBuild) {
                    // Only hydro plant items with a positive amount are refunded, using the same
                    // cost formula as the fossil queue.
                    if (buildingType == BuildingType.HYDRO_POWER_PLANT && buildingType.equals(item.getType()) && item.getAmount().compareTo(BigInteger.ZERO) > 0) {
                        CostBuild costBuild = BuildingFactory.costBuild(item.getType());
                        ModelController.getPlayer().addResourcesByType(
                                FossilBuildingType.QUARRY.name(),
                                costBuild.getCost(FossilBuildingType.QUARRY).multiply(new BigDecimal(item.amount)).multiply(BigDecimal.valueOf(ReligionController.getConstructionCost())));
                        ModelController.getPlayer().addResourcesByType(
                                FossilBuildingType.SAWMILL.name(),
                                costBuild.getCost(FossilBuildingType.SAWMILL).multiply(new BigDecimal(item.amount)).multiply(BigDecimal.valueOf(ReligionController.getConstructionCost())));
                        if (costBuild.getCost(FossilBuildingType.IRON).compareTo(BigDecimal.ZERO) > 0) {
                            ModelController.getPlayer().addResourcesByType(
                                    FossilBuildingType.IRON.name(),
                                    costBuild.getCost(FossilBuildingType.IRON).multiply(new BigDecimal(item.amount)).multiply(BigDecimal.valueOf(ReligionController.getConstructionCost())));
                        }
                        item.clear();
                    }
                }
            }
            // Runs whenever hydro is unavailable, whether or not anything was queued.
            setBuilding(BuildingType.HYDRO_POWER_PLANT, BigDecimal.ZERO);
        }

        // Without sea access only drill items for sea unit types are cleared; other drill items
        // are kept.
        if (!ModelController.getPlayer().isSeaAccess()) {
            ArrayList<DrillLevelQueueItem> drillLevelQueue = ModelController.getDrillLevelQueue();
            for (int index = drillLevelQueue.size() - 1; index >= 0; index--) {
                DrillLevelQueueItem drillLevelQueueItem = drillLevelQueue.get(index);
                if (ArmyUnitType.sea.contains(drillLevelQueueItem.getType())) {
                    drillLevelQueueItem.clear();
                }
            }
        }

        ElectricityController.recalculateConsumptionEnergy();
    }

    /**
     * Returns only the PEOPLE count of the player's population model, not groups such as spies or
     * warriors.
     */
    public static BigDecimal getPopulation() {
        return getInstance().populationModel.getPopulationPeople();
    }

    public void checkLimitArmy() {
    }

    /**
     * Rebuilds the player from scratch for idCountry and writes every sub-model to storage. It
     * works on getInstance(), sets the static player id, and takes name, votes, sea access, area,
     * population, finances, taxes and UN membership from CountryFactory and CountryConstants.
     * Rating starts at 50, nuclear days at 365 and growth at -0.02. Starting gold and gems come
     * from ABTestingController, and the SAWMILL, QUARRY and IRON start amounts are added near the
     * end.
     */
    public void restartCountry(int idCountry) {
        UserSettingsController.init();

        final CountryFactory countryFactory = CountryFactory.get(idCountry);
        final PlayerCountry country = getInstance();

        // The id is set first because the sub-models below read country.id or getId() when
        // building and saving their defaults.
        country.id = idCountry;
        playerCountryId = idCountry;
        country.name = CountryConstants.names[idCountry];
        country.lastRestart = LastRestartType.UNKNOWN;
        country.currentEconomicResearch = BigResearchType.RESEARCH_NOTHING;
        country.currentMilitaryResearch = BigResearchType.RESEARCH_NOTHING;
        country.currentDiplomacyResearch = BigResearchType.RESEARCH_NOTHING;
        country.currentSpaceResearch = BigResearchType.RESEARCH_NOTHING;

        country.setMemberUN(countryFactory.permanentMembers);
        country.setPopulationGrowth(BigDecimal.valueOf(-0.02));

        country.warnedFood = 0;
        country.warnedTaxes = 0;
        country.warnedRating = 0;
        country.warnedBudget = 0;

        country.votes = new BigDecimal(countryFactory.votes);
        // A sea value of 1 means sea access; any other value means none.
        country.seaAccess = (countryFactory.sea == 1);
        country.area = new BigDecimal(String.valueOf(countryFactory.area));
        country.nuclearProgramDaysLeft = 365;

        country.idDislocation = idCountry;

        country.rating = new BigDecimal("50.0");

        country.setExperience(BigDecimal.ZERO);

        // POPULATION
        country.populationModel.setPopulationPeople(new BigDecimal(countryFactory.population));
        country.populationModel.setPopulationSaboteurs(BigDecimal.valueOf(0));
        country.populationModel.setPopulationSpies(BigDecimal.valueOf(0));
        country.populationModel.setPopulationWarriors(BigDecimal.valueOf(0));
        country.populationModel.setPopulationEngineers(BigDecimal.valueOf(0));
        country.populationModel.setPopulationPilots(BigDecimal.valueOf(0));
        country.populationModel.setPopulationScientists(BigDecimal.valueOf(0));
        country.populationModel.setPopulationColonists(BigDecimal.valueOf(0));

        // MILITARY
        country.militaryResources = new MilitaryEquipmentResources();

        for (int i = MilitaryEquipmentType.values().length - 1; i >= 0; i--) {
            country.militaryResources.setAmountByType(MilitaryEquipmentType.values()[i], BigDecimal.valueOf(0));
        }
        country.militaryResources.setCountryId(idCountry);

        // FOSSIL
        country.fossilResources = new FossilResources();

        // Every fossil type starts at zero except gold and crystal, which take their starting
        // amounts from ABTestingController.
        for (int i = FossilBuildingType.values().length - 1; i >= 0; i--) {
            if (FossilBuildingType.GOLD == FossilBuildingType.values()[i]) {
                country.fossilResources.setAmountByType(FossilBuildingType.GOLD, ABTestingController.START_AMOUNT_GOLD.get());
            } else if (FossilBuildingType.CRISTAL == FossilBuildingType.values()[i]) {
                country.fossilResources.setAmountByType(FossilBuildingType.CRISTAL, ABTestingController.START_AMOUNT_GEMS.get());
            } else {
                country.fossilResources.setAmountByType(FossilBuildingType.values()[i], BigDecimal.valueOf(0));
            }
        }

        country.fossilResources.setCountryId(idCountry);

        // DOMESTIC
        country.domesticResources = new DomesticResources();

        for (int i = DomesticBuildingType.values().length - 1; i >= 0; i--) {
            country.domesticResources.setAmountByType(DomesticBuildingType.values()[i], BigDecimal.valueOf(0));
        }
        country.domesticResources.setCountryId(idCountry);

        // NUCLEAR
        country.nuclearProgram = new NuclearProgram();
        country.nuclearProgram.setNuclearProgramStatus(BigDecimal.ZERO);
        country.nuclearProgram.setMbr(BigDecimal.valueOf(0));
        country.nuclearProgram.setCountryId(idCountry);
        // Each repository save returns a String that is passed to DBSave.save; the sub-models
        // below follow the same two steps.
        String nuclearProgram = NuclearProgramRepository.save(country.nuclearProgram);
        DBSave.save(nuclearProgram);

        // Building
        country.setBuilding(new Building());
        country.getBuilding().setBase(country.getId(), true);
        String building = BuildingRepository.save(country.getBuilding());
        DBSave.save(building);

        // Ministry Building
        country.ministryBuildings = MinistryBuildingFactory.createDefaultBuildings(idCountry);
        // MinistryBuildingRepository.saveAll persists the list directly, without DBSave.
        MinistryBuildingRepository.saveAll(country.ministryBuildings);

        // Army
        country.allUnit = new ArmyAllUnit();
        country.allUnit.setIdSave(country.id);
        country.allUnit.createDefault(country.id);
        String armyAllUnit = ArmyAllUnitRepository.save(country.allUnit);
        DBSave.save(armyAllUnit);

        // Attraction
        AttractionRepository attractionRepository = new AttractionRepository();
        // Attractions already stored for this country id are reused. Defaults are created and
        // saved only when the lookup returns null.
        country.attractions = attractionRepository.listAll("COUNTRY_ID", country.id);
        if (country.attractions == null) {
            country.attractions = MinistryBuildingFactory.createDefaultAttraction(idCountry);
            for (final Attraction attraction : country.attractions) {
                DBSave.save(AttractionRepository.save(attraction));
            }
        }

        // Taxes
        country.taxes = new Taxes();
        TributeController.initTaxes(country.taxes, CountryConstants.taxes[country.id]);
        String taxes = TaxesRepository.save(country.taxes);
        DBSave.save(taxes);

        // SPACE BUILDINGS / TRANSPORT / STATIONS
        spaceProgram = new SpaceProgram();

        String sp = SpaceProgramRepository.save(country.spaceProgram);
        DBSave.save(sp);

        // Colony planets
        country.colonyPlanets = PlanetType.getDefaultColonyPlanetMap();
        for (ColonyPlanet colonyPlanet : country.colonyPlanets.values()) {
            String p = ColonyPlanetRepository.save(colonyPlanet);
            DBSave.save(p);
        }

        // Each financed ministry starts with spend equal to the country's CountryFactory finance
        // value, so right after a restart openLowRatingDialog lists no ministry.
        for (MinistriesTypeV2 value : MinistriesTypeV2.haveFinance) {
            country.ministrySpend.put(value, new BigDecimal(CountryFactory.get(country.id).getFinance(value)));
        }

        MinistriesRepository.saveAll(country.ministrySpend);

        country.setMinistryStatistics(MinistriesController.getPlayerStatistics());
        MinistryStatisticRepository.saveAll(country.getMinistryStatistics(), 1, 0);

        // Added after the fossil model is rebuilt, so these amounts go on top of zero.
        country.addResourcesByType(FossilBuildingType.SAWMILL, ABTestingController.START_AMOUNT_SAWMILL.get());
        country.addResourcesByType(FossilBuildingType.QUARRY, ABTestingController.START_AMOUNT_QUARRY.get());
        country.addResourcesByType(FossilBuildingType.IRON, ABTestingController.START_AMOUNT_IRON.get());

        // The three resource models are saved after the start amounts have been added.
        DBSave.save(DomesticResourcesRepository.save(country.domesticResources));
        DBSave.save(MilitaryResourcesRepository.save(country.militaryResources));
        DBSave.save(FossilResourcesRepository.save(country.fossilResources));
    }

    public BigDecimal getLoansGrantedSum() {
        return loansGrantedSum;
    }

    public void setLoansGrantedSum(BigDecimal loansGrantedSum) {
        this.loansGrantedSum = loansGrantedSum;
    }

    /**
     * Grows the running total by loan.
     */
    public void addLoansGrantedSum(BigDecimal loan) {
        this.loansGrantedSum = this.loansGrantedSum.add(loan);
    }

    public int getHelpSentTimes() {
        return helpSentTimes;
    }

    public void setHelpSentTimes(int helpSentTimes) {
        this.helpSentTimes = helpSentTimes;
    }

    public BigDecimal getGoodsSellSum() {
        return goodsSellSum;
    }

    public void setGoodsSellSum(BigDecimal goodsSellSum) {
        this.goodsSellSum = goodsSellSum;
    }

    public int getBuyDealsMade() {
        return buyDealsMade;
    }

    public void setBuyDealsMade(int buyDealsMade) {
        this.buyDealsMade = buyDealsMade;
    }

    public int getDateLastPlayerLose() {
        return dateLastPlayerLose;
    }

    public void setDateLastPlayerLose(int dateLastPlayerLose) {
        this.dateLastPlayerLose = dateLastPlayerLose;
    }

    /**
     * активны(true)/остановлены.
     */
    private String militaryFactoriesState;

    /**
     * Parsed form of militaryFactoriesState. It is transient and excluded from JSON, so only the
     * string is saved. Null means it must be rebuilt, and each setter of the string sets it to
     * null.
     */
    @JsonIgnore
    private transient EnumMap<BuildingType, Boolean> militaryFactoriesStateCache;

    /**
     * Parses on first use. The string is split on "|" and read by position against
     * BuildingType.pauseableMilitaryFactories, where "1" means active and anything else means
     * paused. Missing positions count as active, so with three factories "1|0" gives active,
     * paused, active. A null or empty string marks all of them active, and any exception during
     * parsing resets the map to all active.
     */
    @JsonIgnore
    private EnumMap<BuildingType, Boolean> getMilitaryFactoriesStateCache() {
        if (militaryFactoriesStateCache != null) {
            return militaryFactoriesStateCache;
        }
        militaryFactoriesStateCache = new EnumMap<>(BuildingType.class);
        BuildingType[] military = BuildingType.pauseableMilitaryFactories;
        try {
            if (militaryFactoriesState == null || militaryFactoriesState.isEmpty()) {
                for (BuildingType bt : military) {
                    militaryFactoriesStateCache.put(bt, true);
                }
                return militaryFactoriesStateCache;
            }
            String[] parts = militaryFactoriesState.split("[|]");
            for (int i = 0; i < military.length; i++) {
                boolean on = true;
                if (i < parts.length) {
                    on = "1".equals(parts[i]);
                }
                militaryFactoriesStateCache.put(military[i], on);
            }
        } catch (Exception e) {
            KievanLog.error("getMilitaryFactoriesStateCache " + e.getMessage());
            e.printStackTrace();
            militaryFactoriesStateCache.clear();
            for (BuildingType bt : military) {
                militaryFactoriesStateCache.put(bt, true);
            }
        }
        return militaryFactoriesStateCache;
    }

    /**
     * Encodes the map in pauseableMilitaryFactories order and writes "1" only for Boolean.TRUE, so
     * absent, null or false entries become "0". The cache is dropped so the next query reparses
     * the new string.
     */
    @JsonIgnore
    public void setMilitaryFactoriesStateMap(HashMap<BuildingType, Boolean> state) {
        StringBuilder sb = new StringBuilder();
        BuildingType[] military = BuildingType.pauseableMilitaryFactories;
        for (int i = 0; i < military.length; i++) {
            if (i > 0) {
                sb.append("|");
            }
            Boolean on = state.get(military[i]);
            sb.append(Boolean.TRUE.equals(on) ? "1" : "0");
        }
        militaryFactoriesState = sb.toString();
        militaryFactoriesStateCache = null;
    }

    /**
     * Types outside the pauseable list always count as active; pauseable ones are active only when
     * their cached flag is TRUE.
     */
    @JsonIgnore
    public boolean isMilitaryFactoryActive(BuildingType type) {
        if (!BuildingType.isPauseableMilitaryFactory(type)) {
            return true;
        }
        return Boolean.TRUE.equals(getMilitaryFactoriesStateCache().get(type));
    }

    /**
     * Ignores types that are not pauseable. Otherwise it updates the cache and rewrites the
     * string, so the saved form stays in step.
     */
    @JsonIgnore
    public void setMilitaryFactoryActive(BuildingType type, boolean active) {
        if (!BuildingType.isPauseableMilitaryFactory(type)) {
            return;
        }
        getMilitaryFactoriesStateCache().put(type, active);
        rebuildMilitaryFactoriesStateString();
    }

    /**
     * Uses the same encoding as setMilitaryFactoriesStateMap but reads from the cache, which it
     * keeps rather than clears.
     */
    @JsonIgnore
    private void rebuildMilitaryFactoriesStateString() {
        StringBuilder sb = new StringBuilder();
        BuildingType[] military = BuildingType.pauseableMilitaryFactories;
        EnumMap<BuildingType, Boolean> stateCache = getMilitaryFactoriesStateCache();
        for (int i = 0; i < military.length; i++) {
            if (i > 0) {
                sb.append("|");
            }
            sb.append(Boolean.TRUE.equals(stateCache.get(military[i])) ? "1" : "0");
        }
        militaryFactoriesState = sb.toString();
    }

    public String getMilitaryFactoriesState() {
        return militaryFactoriesState;
    }

    /**
     * Clearing the cache here makes a string loaded from a save take effect on the next query.
     */
    public void setMilitaryFactoriesState(String militaryFactoriesState) {
        this.militaryFactoriesState = militaryFactoriesState;
        militaryFactoriesStateCache = null;
    }
}
