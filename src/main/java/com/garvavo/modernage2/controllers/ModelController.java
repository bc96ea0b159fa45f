/*
 * Holds the whole game state in one eagerly created singleton and mirrors each change into the
 * database repositories. loadGame must run before the other accessors return meaningful data. It
 * reads the game clock, the player, messages, countries and their per-country rows, then every
 * other collection. It reattaches child rows to their parents through fixed id offsets and finally
 * asks the other controllers to recompute derived values. After loading, add methods draw a random
 * id from a range reserved for each collection, store the object and queue a DBSave write, while
 * remove methods drop the object from memory and delete its row. Most accessors lock on the class
 * and return copies of collections whose elements are still shared; some single-item getters
 * create a missing entry, persisting it in some cases and not in others.
 */
package com.garvavo.modernage2.controllers;

import com.badlogic.gdx.math.MathUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvavo.modernage2.CountryConstants;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.BanditType;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.CountryRelationModifierChangeType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.GdxMapType;
import com.garvavo.modernage2.enums.HighscoreType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.InternationalOrganizationType;
import com.garvavo.modernage2.enums.MenuProgressType;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.MinistriesBuildType;
import com.garvavo.modernage2.enums.MinistriesType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.OfficerType;
import com.garvavo.modernage2.enums.PartyType;
import com.garvavo.modernage2.enums.PlanetBuildingType;
import com.garvavo.modernage2.enums.PlanetTerraformingType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.enums.PopulationType;
import com.garvavo.modernage2.enums.QueueItemType;
import com.garvavo.modernage2.enums.ReligionType;
import com.garvavo.modernage2.enums.SpaceBuildingType;
import com.garvavo.modernage2.enums.SpaceStationType;
import com.garvavo.modernage2.enums.SpaceTransportType;
import com.garvavo.modernage2.enums.StorageType;
import com.garvavo.modernage2.factories.CountryAttitudeFactory;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.factories.MinistryBuildingFactory;
import com.garvavo.modernage2.factories.TradeRatesFactory;
import com.garvavo.modernage2.interfaces.IdSave;
import com.garvavo.modernage2.interfaces.RestartLoadingListener;
import com.garvavo.modernage2.libgdx.model.CountryOnMap;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.messages.MessageWithLosses;
import com.garvavo.modernage2.messages.WarWinMessage;
import com.garvavo.modernage2.models.Achievements;
import com.garvavo.modernage2.models.AlliedArmy;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.ArmyAllUnit;
import com.garvavo.modernage2.models.ArmyUnitQueueItem;
import com.garvavo.modernage2.models.Attraction;
import com.garvavo.modernage2.models.AvatarInfo;
import com.garvavo.modernage2.models.Bandits;
import com.garvavo.modernage2.models.BaseCountry;
import com.garvavo.modernage2.models.BigResearch;
import com.garvavo.modernage2.models.BotColonization;
import com.garvavo.modernage2.models.Building;
import com.garvavo.modernage2.models.BuildingQueueItem;
import com.garvavo.modernage2.models.Caravan;
import com.garvavo.modernage2.models.Colonization;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.CountryLoanInfo;
import com.garvavo.modernage2.models.Credit;
import com.garvavo.modernage2.models.DiplomacyAssets;
import com.garvavo.modernage2.models.Division;
import com.garvavo.modernage2.models.DomesticResources;
import com.garvavo.modernage2.models.DrillLevelQueueItem;
import com.garvavo.modernage2.models.Events;
import com.garvavo.modernage2.models.FakeDiplomacyMovement;
import com.garvavo.modernage2.models.FossilResources;
import com.garvavo.modernage2.models.GameTime;
import com.garvavo.modernage2.models.Ideology;
import com.garvavo.modernage2.models.InAppShopPurchases;
import com.garvavo.modernage2.models.InternationalOrganization;
import com.garvavo.modernage2.models.Invasion;
import com.garvavo.modernage2.models.Laws;
import com.garvavo.modernage2.models.Meeting;
import com.garvavo.modernage2.models.MenuProgress;
import com.garvavo.modernage2.models.Mercenaries;
import com.garvavo.modernage2.models.MilitaryEquipmentResources;
import com.garvavo.modernage2.models.MinistryBuildingQueueItem;
import com.garvavo.modernage2.models.News;
import com.garvavo.modernage2.models.NewspaperNews;
import com.garvavo.modernage2.models.NuclearProgram;
import com.garvavo.modernage2.models.NuclearProgramQueueItem;
import com.garvavo.modernage2.models.Officer;
import com.garvavo.modernage2.models.Party;
import com.garvavo.modernage2.models.PlanetBuildingQueueItem;
import com.garvavo.modernage2.models.PlanetTerraformingQueueItem;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.models.RelationshipArchiveItem;
import com.garvavo.modernage2.models.Religion;
import com.garvavo.modernage2.models.Research;
import com.garvavo.modernage2.models.ResearchQueueItem;
import com.garvavo.modernage2.models.SabotageDivision;
import com.garvavo.modernage2.models.SendResource;
import com.garvavo.modernage2.models.SpaceBuildingsQueueItem;
import com.garvavo.modernage2.models.SpaceStationsQueueItem;
import com.garvavo.modernage2.models.SpaceTransportQueueItem;
import com.garvavo.modernage2.models.SpyDivision;
import com.garvavo.modernage2.models.Storage;
import com.garvavo.modernage2.models.TradeDeal;
import com.garvavo.modernage2.models.TradeRates;
import com.garvavo.modernage2.models.WarEndDialogItem;
import com.garvavo.modernage2.models.WarHistory;
import com.garvavo.modernage2.repository.AchievementRepository;
import com.garvavo.modernage2.repository.AlliedArmyRepository;
import com.garvavo.modernage2.repository.AnnexationRepository;
import com.garvavo.modernage2.repository.ArmyAllUnitRepository;
import com.garvavo.modernage2.repository.AttractionRepository;
import com.garvavo.modernage2.repository.AvatarInfoRepository;
import com.garvavo.modernage2.repository.BanditsRepository;
import com.garvavo.modernage2.repository.BigResearchRepository;
import com.garvavo.modernage2.repository.BotColonizationRepository;
import com.garvavo.modernage2.repository.BuildingRepository;
import com.garvavo.modernage2.repository.CaravanRepository;
import com.garvavo.modernage2.repository.ColonizationRepository;
import com.garvavo.modernage2.repository.CountryLoanInfoRepository;
import com.garvavo.modernage2.repository.CountryRepository;
import com.garvavo.modernage2.repository.CreditRepository;
import com.garvavo.modernage2.repository.DBSave;
import com.garvavo.modernage2.repository.DiplomacyRepository;
import com.garvavo.modernage2.repository.DomesticResourcesRepository;
import com.garvavo.modernage2.repository.EventRepository;
import com.garvavo.modernage2.repository.FakeDiplomacyMovementRepository;
import com.garvavo.modernage2.repository.FossilResourcesRepository;
import com.garvavo.modernage2.repository.GameTimeRepository;
import com.garvavo.modernage2.repository.HighscoreRepository;
import com.garvavo.modernage2.repository.IdeologyRepository;
import com.garvavo.modernage2.repository.InAppShopPurchasesRepository;
import com.garvavo.modernage2.repository.InternationalOrganizationRepository;
import com.garvavo.modernage2.repository.InvasionRepository;
import com.garvavo.modernage2.repository.LawsRepository;
import com.garvavo.modernage2.repository.MeetingsHistoryRepository;
import com.garvavo.modernage2.repository.MeetingsRepository;
import com.garvavo.modernage2.repository.MenuProgressRepository;
import com.garvavo.modernage2.repository.MercenariesRepository;
import com.garvavo.modernage2.repository.MessagesRepository;
import com.garvavo.modernage2.repository.MilitaryResourcesRepository;
import com.garvavo.modernage2.repository.NewspaperRepository;
import com.garvavo.modernage2.repository.NuclearProgramRepository;
import com.garvavo.modernage2.repository.OfficersRepository;
import com.garvavo.modernage2.repository.PartyRepository;
import com.garvavo.modernage2.repository.PlayerCountryRepository;
import com.garvavo.modernage2.repository.QueueItemRepository;
import com.garvavo.modernage2.repository.RelationshipCountryArchivesRepository;
import com.garvavo.modernage2.repository.ReligionRepository;
import com.garvavo.modernage2.repository.ResearchRepository;
import com.garvavo.modernage2.repository.SabotageDivisionRepository;
import com.garvavo.modernage2.repository.SendResourcesRepository;
import com.garvavo.modernage2.repository.SpyDivisionRepository;
import com.garvavo.modernage2.repository.StoragesRepository;
import com.garvavo.modernage2.repository.TradeDealsRepository;
import com.garvavo.modernage2.repository.TradeRatesRepository;
import com.garvavo.modernage2.repository.WarHistoryRepository;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.PostDbUpgrade;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.utils.SaveGameManager;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Every method except the constructor is static and works on ourInstance, so the fields below act
 * as global game state. The methods marked synchronized share the class lock, which also stops
 * them from running while loadGame is rebuilding that state.
 */
public class ModelController {

    /**
     * Created once when the class loads. loadGame replaces the values of the fields but never the
     * instance itself, so code that reaches the state through the static methods keeps working
     * across loads.
     */
    private static final ModelController ourInstance = new ModelController();
    /**
     * Counter behind getUniqueID, which numbers relationship archive items. loadGame replaces it
     * with a counter starting at the highest saved archive id, so new ids continue after the saved
     * ones.
     */
    private static AtomicInteger uniqueID = new AtomicInteger();

    /**
     * Remote Config client that loadABTestingData configures and fetches; getRemoteConfig exposes
     * it to callers that need the A/B values.
     */
    private final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
    /**
     * First day of the game calendar, fixed by the constructor. Calendar months are zero-based, so
     * the 0 passed there is the first month.
     */
    private final Calendar startDate = Calendar.getInstance();
    //Game
    private PlayerCountry playerCountry = new PlayerCountry();

    /**
     * Messages waiting to be shown, keyed by idSave. The map is synchronized because its four
     * accessors do not take the class lock. loadGame never touches it and nothing here persists
     * it, so it only lives for the current process.
     */
    private final Map<Integer, Message> messagesAdding = Collections.synchronizedMap(new HashMap<>());

    /**
     * Saved game clock. loadGame reads it before anything else because currentDate, the
     * crash-report date key and later day-count checks are all derived from it.
     */
    private GameTime time = new GameTime();
    /**
     * Calendar form of time, rebuilt from the saved year, month and day on each load.
     */
    private Calendar currentDate = Calendar.getInstance();
    //Message
    private HashMap<Integer, Message> messages = new HashMap<>();
    //Country
    private HashMap<Integer, Country> countries = new HashMap<>();
    /**
     * Annexed countries, keyed by the id of the country that was annexed; addAnnexed stores each
     * one under getCountryId.
     */
    private HashMap<Integer, AnnexedCountry> annexedCountries = new HashMap<>();

    /**
     * Best score per highscore type. getHighscore(type) reports -1 for a type that has no entry.
     */
    private HashMap<HighscoreType, Integer> scoreList = new HashMap<>();
    //Achievements
    private AvatarInfo avatarInfo = new AvatarInfo();
    /**
     * The player's credits, newest first, because addCredit inserts at index 0.
     */
    private List<Credit> credits = new ArrayList<>();
    /**
     * News feed kept only in memory. loadGame starts it empty and nothing in this class saves it.
     */
    private List<News> news = new ArrayList<>();
    /**
     * Global achievement record, read with repository key 1.
     */
    private Achievements achievements = new Achievements();
    /**
     * Achievement record for the current game, read with repository key 2.
     */
    private Achievements localAchievements = new Achievements();
    //War
    private HashMap<Integer, Invasion> invasions = new HashMap<>();
    /**
     * Set of strings that loadGame restores from JSON stored under the InvasionHashSetArray
     * preference. getInvasionCount hands out this same set, so callers change it in place.
     */
    private HashSet<String> invasionCount = new HashSet<>();
    /**
     * War-end dialog state, read from the WarEndDialog preference rather than from a repository.
     * setWarEndDialogItem saves it on every replacement.
     */
    private WarEndDialogItem warEnd = new WarEndDialogItem();

    /**
     * Allied armies keyed by idSave; the army-unit row of each one carries the same id.
     */
    private HashMap<Integer, AlliedArmy> alliedArmies = new HashMap<>();
    /**
     * Newspaper items keyed by idSave, drawn from the range 4000001 to 5000000.
     */
    private HashMap<Integer, NewspaperNews> newspaperNewsList = new HashMap<>();
    /**
     * Mercenary groups keyed by idSave, drawn from the range 5000001 to 6000000.
     */
    private HashMap<Integer, Mercenaries> mercenariesList = new HashMap<>();
    /**
     * Finished wars in insertion order. Rows are deleted by their end date rather than by an id.
     */
    private List<WarHistory> warHistoryList = new ArrayList<>();
    /**
     * Meetings keyed by idSave. Each meeting carries its own history, which loadGame reads
     * separately using the meeting id.
     */
    private HashMap<Integer, Meeting> meetings = new HashMap<>();
    //Trade
    private LinkedHashMap<Integer, TradeDeal> tradeDeals = new LinkedHashMap<>();
    /**
     * Progress markers for the menu tabs, one per MenuProgressType.
     */
    private HashMap<MenuProgressType, MenuProgress> menuProgressList = new HashMap<>();

    /**
     * Caravans keyed by idSave, drawn from the range 3000001 to 4000000.
     */
    private HashMap<Integer, Caravan> caravanList = new HashMap<>();
    //Spies
    private HashMap<Integer, SpyDivision> spyDivisions = new HashMap<>();
    /**
     * Sabotage divisions keyed by idSave. getSaboteur and getDaysCooldownSaboteur also search them
     * by target country.
     */
    private HashMap<Integer, SabotageDivision> saboteurDivisions = new HashMap<>();
    //WarAndTech
    private NuclearProgramQueueItem nuclearQueueItem = new NuclearProgramQueueItem();
    //Colonization
    private HashMap<PlanetType, Colonization> colonizations = new HashMap<>();
    /**
     * Colonizations by bot countries, held as a list and searched linearly by idSave.
     */
    private List<BotColonization> botColonizations = new ArrayList<>();
    //SendResources
    private HashMap<Integer, SendResource> sendResourceHashMap = new HashMap<>();
    //City
    private HashMap<BuildingType, BuildingQueueItem> buildingQueueItemHashMap = new HashMap<>();
    /**
     * Two-level map from planet to terraforming project to queue item.
     * getPlanetTerraformingQueue(PlanetType) creates the inner map of a planet the first time it
     * is asked for.
     */
    private HashMap<PlanetType, HashMap<PlanetTerraformingType, PlanetTerraformingQueueItem>> planetTerraformingQueueItemHashMap = new HashMap<>();
    /**
     * Same two-level layout for planet buildings; getPlanetBuildingQueue(PlanetType) creates the
     * inner map of a planet on first use.
     */
    private HashMap<PlanetType, HashMap<PlanetBuildingType, PlanetBuildingQueueItem>> planetBuildingQueueItemHashMap = new HashMap<>();
    //Construction
    private HashMap<MinistriesBuildType, MinistryBuildingQueueItem> ministryBuildingQueueItems = new HashMap<>();
    /**
     * Queue items for space buildings, one per type, created on demand by
     * getSpaceBuildingQueue(type).
     */
    private HashMap<SpaceBuildingType, SpaceBuildingsQueueItem> spaceBuildingsQueueItems = new HashMap<>();
    /**
     * Queue items for space transport, one per type, created on demand.
     */
    private HashMap<SpaceTransportType, SpaceTransportQueueItem> spaceTransportQueueItems = new HashMap<>();
    /**
     * Queue items for space stations, one per type, created on demand.
     */
    private HashMap<SpaceStationType, SpaceStationsQueueItem> spaceStationsQueueItems = new HashMap<>();
    //CityProduction
    private HashMap<ArmyUnitType, ArmyUnitQueueItem> armyUnitQueueItems = new HashMap<>();
    /**
     * Drill-level queue items per army unit type, created on demand by getDrillLevelQueue(type).
     */
    private HashMap<ArmyUnitType, DrillLevelQueueItem> drillLevelQueueItems = new HashMap<>();
    //Industry
    private HashMap<IndustryType, ResearchQueueItem> researchQueue = new HashMap<>();
    //Research
    private Research research = new Research();
    //InAppBuy
    private InAppShopPurchases purchases = new InAppShopPurchases();
    //Laws
    private Laws laws = new Laws();
    //Ideologies
    private HashMap<Integer, Ideology> ideologyList = new HashMap<>();
    /**
     * Religion state keyed by country id; getReligion(id) creates and saves a missing entry.
     */
    private HashMap<Integer, Religion> religionList = new HashMap<>();
    //Diplomacy
    private HashMap<OfficerType, Officer> officerList = new HashMap<>();
    /**
     * International organizations, one per type. New games seed them all during loadGame.
     */
    private HashMap<InternationalOrganizationType, InternationalOrganization> internationalOrganizations = new HashMap<>();
    //Opposition
    private HashMap<PartyType, Party> partyList = new HashMap<>();
    /**
     * Storages, one per StorageType. New games seed them all; getStorage(type) returns an unsaved
     * blank storage for a type that is missing.
     */
    private HashMap<StorageType, Storage> storageList = new HashMap<>();
    /**
     * Progress of big research projects, keyed by type. Types in BigResearchType.tehnical are
     * never seeded.
     */
    private HashMap<BigResearchType, BigResearch> researchList = new HashMap<>();
    //Events
    private Events events = new Events();
    /**
     * Bandit groups keyed by idSave. addBandits makes every new idSave a multiple of 10 and keeps
     * the group's army rows at idSave + 1 and idSave + 2. The concurrent map keeps iteration free
     * of ConcurrentModificationException.
     */
    private ConcurrentHashMap<Integer, Bandits> banditsList = new ConcurrentHashMap<>();

    /**
     * Fake diplomacy movements keyed by idSave, drawn from the range 9000001 to 10000000.
     */
    private HashMap<Integer, FakeDiplomacyMovement> fakeDiplomacyMovementHashMap = new HashMap<>();
    /**
     * Loan offers from countries keyed by idSave. When none are saved, loadGame generates the
     * list.
     */
    private HashMap<Integer, CountryLoanInfo> countryLoanInfoHashMap = new HashMap<>();

    /**
     * Relationship change records grouped by country id. Old entries are pruned by age when read:
     * 365 days for ordinary changes and 1825 days for territory gifts.
     */
    private Map<Integer, List<RelationshipArchiveItem>> countryRelationshipArchives = new HashMap<>();

    /**
     * True from construction until the end of loadGame, so it also reads true before the first
     * load. isProcessLoadGame lets other code tell loading apart from normal play.
     */
    private boolean processLoadGame = true;

    public ModelController() {
        // Calendar.set with zero-based month 0 and day 1 pins the start date to the first day of
        // the year; the time-of-day fields keep whatever getInstance produced.
        startDate.set(2025, 0, 1);
    }

    /**
     * Rebuilds the whole model from storage, in dependency order. Parents are loaded first, then
     * their child rows are attached by id, and controller recalculations run last because they
     * read the model through the getters. The method holds the class lock for its full length, so
     * no synchronized accessor can see a half-built state.
     */
    public static synchronized void loadGame() {

        // Marks loading as in progress so isProcessLoadGame reports it for the whole load.
        ourInstance.processLoadGame = true;

        GameTimeRepository timeDataSource = new GameTimeRepository();
        timeDataSource.getDb();
        // The game clock must be read first, because the next lines turn it into currentDate and
        // the date string.
        ourInstance.time = new GameTimeRepository().load();

        // A new Calendar receives only the saved year, month and day. The hour and minute fields
        // keep their values from getInstance, because set(y, m, d) does not touch them.
        ourInstance.currentDate = Calendar.getInstance();
        ourInstance.currentDate.set(
                ourInstance.time.getYear(),
                ourInstance.time.getMonth(),
                ourInstance.time.getDay()
        );
        // The cached date string is refreshed before the next line sends it to Crashlytics, so the
        // report holds the loaded date and not the previous one.
        CalendarController.refreshCurrentDateString();
        // Attaches the loaded game date string to crash reports as a custom key.
        FirebaseCrashlytics.getInstance().setCustomKey("\u0414\u0430\u0442\u0430", CalendarController.getCurrentDateString());

        PlayerCountryRepository playerCountryDataSource = new PlayerCountryRepository();
        // The player is always stored under row id 1.
        PlayerCountry playerCountry = playerCountryDataSource.findById(1);
        ourInstance.playerCountry = playerCountry;

        // A missing player row means a new game. A fresh player is built for the chosen country,
        // space program progress is reset, and the player is saved at once so the row exists on
        // the next load.
        if (playerCountry == null) {
            ourInstance.playerCountry = new PlayerCountry();
            ourInstance.playerCountry.restartCountry(GameEngineController.playerCountryId);
            SpaceProgramProgress.getInstance().reset();
            DBSave.save(PlayerCountryRepository.save(ourInstance.playerCountry));
        } else {
            // An existing player reads its own sub-repositories here. Its resource, building and
            // army rows are attached further down, once the shared per-country maps are loaded.
            playerCountry.loadRepository();
        }

        ArmyAllUnitRepository armyAllUnitDataSource = new ArmyAllUnitRepository();
        // Every army-unit row, keyed by idSave, in one map. Countries, invasions, allied armies,
        // bandits and message casualties all take their rows from it, each through its own id
        // rule.
        HashMap<Integer, ArmyAllUnit> allUnitSecond = armyAllUnitDataSource.load();

        MessagesRepository messagesDataSource = new MessagesRepository();
        ourInstance.messages = messagesDataSource.load();

        // Fallback casualty record with an amount of 1 for every unit type. A message whose
        // casualty row is missing gets a clone of it, so no two messages share one object.
        ArmyAllUnit armyAllUnit = new ArmyAllUnit();
        // The loop walks ArmyUnitType.list backwards. The order does not change the result,
        // because each type is set on its own.
        for (int i = ArmyUnitType.list.size() - 1; i >= 0; i--)
            armyAllUnit.setAmount(ArmyUnitType.list.get(i), BigDecimal.valueOf(1));

        // Losses of a message are stored under the message id + 1, + 2 and + 3
        for (Message message : ourInstance.messages.values()) {
            // Only messages with losses have casualty rows. addMessage makes message ids multiples
            // of 10, so the offsets +1 to +3 never reach another message's base id. For example,
            // message 100000050 reads rows 100000051 (player), 100000052 (country) and 100000053
            // (allied army).
            if (message instanceof MessageWithLosses) {
                ((MessageWithLosses) message).playerCasualties = allUnitSecond.get(message.getIdSave() + 1) == null
                        ? armyAllUnit.clone() : allUnitSecond.get(message.getIdSave() + 1);
                ((MessageWithLosses) message).countryCasualties = allUnitSecond.get(message.getIdSave() + 2) == null
                        ? armyAllUnit.clone() : allUnitSecond.get(message.getIdSave() + 2);
                ((MessageWithLosses) message).alliedArmyCasualties = allUnitSecond.get(message.getIdSave() + 3) == null
                        ? armyAllUnit.clone() : allUnitSecond.get(message.getIdSave() + 3);
            }
        }

        // Notifies RestartLoadingListener subscribers with a random value in the 10 to 15 range
        // from RandomHelper; the same call is repeated between later load stages.
        UpdatesListener.update(RestartLoadingListener.class, RandomHelper.randomBetween(10, 15));
        // ------------------------------------------------------------------------------------
        //Country
        CountryRepository countryDataSource = new CountryRepository();
        // Live countries, keyed by country id. loadCountries skips the player's id when it
        // generates them.
        ourInstance.countries = countryDataSource.load();

        AnnexationRepository annexedCountryDataSource = new AnnexationRepository();
        // Annexed countries are loaded next to live ones so that the empty check below can look at
        // both.
        ourInstance.annexedCountries = annexedCountryDataSource.load();

        DiplomacyRepository diplomacyAssetsDataSource = new DiplomacyRepository();
        // The maps loaded from here down to buildings hold per-country child rows keyed by country
        // id. The loop below attaches them to each country, and the player's entries are attached
        // in the else branch.
        HashMap<Integer, DiplomacyAssets> diplomacyAssetSecond = diplomacyAssetsDataSource.load();

        MilitaryResourcesRepository militaryResourcesDataSource = new MilitaryResourcesRepository();
        HashMap<Integer, MilitaryEquipmentResources> militaryResourcesSecond = militaryResourcesDataSource.load();

        FossilResourcesRepository fossilResourcesDataSource = new FossilResourcesRepository();
        HashMap<Integer, FossilResources> fossilResourcesSecond = fossilResourcesDataSource.load();

        DomesticResourcesRepository domesticResourcesDataSource = new DomesticResourcesRepository();
        HashMap<Integer, DomesticResources> domesticResourcesSecond = domesticResourcesDataSource.load();

        NuclearProgramRepository nuclearProgramDataSource = new NuclearProgramRepository();
        HashMap<Integer, NuclearProgram> nuclearProgramSecond = nuclearProgramDataSource.load();

        AttractionRepository attractionDataSource = new AttractionRepository();
        // Attractions come back as one flat list; getAttraction filters it for each country.
        ArrayList<Attraction> attractionSecond = attractionDataSource.load();

        TradeRatesRepository tradeRatesDataSource = new TradeRatesRepository();
        HashMap<Integer, TradeRates> tradeRatesSecond = tradeRatesDataSource.load();

        BuildingRepository buildingDataSource = new BuildingRepository();
        // Buildings are keyed by owner id. A country's own building sits under its id and its
        // trade-storage building under id + 1000. Annexed countries take their building from the
        // plain id key.
        HashMap<Integer, Building> buildingSecond = buildingDataSource.load();

        RelationshipCountryArchivesRepository relationArchiveDataSource = new RelationshipCountryArchivesRepository();
        // Archive items are grouped by country id as they are loaded.
        ourInstance.countryRelationshipArchives = relationArchiveDataSource.load();
        // getLastIdSave returns -1 when no archive rows exist, and then the counter is left as it
        // was. Otherwise the counter restarts at the highest saved id, and getUniqueID returns the
        // next value above it.
        if (RelationshipCountryArchivesRepository.getLastIdSave() > -1)
            uniqueID = new AtomicInteger(RelationshipCountryArchivesRepository.getLastIdSave());

        // Attaches every per-country row to its country by id. A country whose row is missing gets
        // a null for that part, except the army, which is rebuilt below.
        for (Country country : ourInstance.countries.values()) {
            country.setAssets(diplomacyAssetSecond.get(country.getId()));
            country.setMilitaryResources(militaryResourcesSecond.get(country.getId()));
            country.setFossilResources(fossilResourcesSecond.get(country.getId()));
            country.setDomesticResources(domesticResourcesSecond.get(country.getId()));
            country.setNuclearProgram(nuclearProgramSecond.get(country.getId()));
            // getAttraction always puts an internal-tourism entry first, whatever was saved.
            country.setAttractions(getAttraction(attractionSecond, country.getId()));
            country.setTradeRatesNew(tradeRatesSecond.get(country.getId()));
            country.setBuilding(buildingSecond.get(country.getId()));
            // The trade storage building is stored under the country id + 1000
            country.setTradeStorageHash(buildingSecond.get(country.getId() + 1000).getTradeStorageHash());
            country.setAllUnit(allUnitSecond.get(country.getId()));
            // A country without a saved army gets the default army for its id. The army is saved
            // at once, so the next load finds a row.
            if (country.getAllUnit() == null) {
                country.setAllUnit(new ArmyAllUnit());
                country.getAllUnit().setIdSave(country.getId());
                country.getAllUnit().createDefault(country.getId());
                ArmyAllUnitRepository.save(country.getAllUnit());
            }
        }

        // Annexed countries get only their building back; they keep no resources, army or
        // diplomacy rows.
        for (AnnexedCountry annexedCountry : ourInstance.annexedCountries.values()) {
            annexedCountry.setBuilding(buildingSecond.get(annexedCountry.getId()));
        }

        // With no live and no annexed countries, the world has never been generated, so
        // loadCountries creates and saves every country except the player. Otherwise the player's
        // military, fossil, domestic, building, army and nuclear rows are looked up under the
        // player's id.
        if (ourInstance.countries.isEmpty() && ourInstance.annexedCountries.isEmpty()) {
            ourInstance.countries = loadCountries();
        } else {
            final PlayerCountry countryPlayer = getPlayer();

            countryPlayer.setMilitaryResources(militaryResourcesSecond.get(countryPlayer.getId()));
            countryPlayer.setFossilResources(fossilResourcesSecond.get(countryPlayer.getId()));
            countryPlayer.setDomesticResources(domesticResourcesSecond.get(countryPlayer.getId()));
            countryPlayer.setBuilding(buildingSecond.get(countryPlayer.getId()));
            countryPlayer.setAllUnit(allUnitSecond.get(countryPlayer.getId()));
            countryPlayer.setNuclearProgram(nuclearProgramSecond.get(countryPlayer.getId()));
        }

        // Records the number of live countries in crash reports.
        FirebaseCrashlytics.getInstance().setCustomKey("\u0427\u0438\u0441\u043b\u043e \u0441\u0442\u0440\u0430\u043d", ourInstance.countries.size());
        UpdatesListener.update(RestartLoadingListener.class, RandomHelper.randomBetween(10, 15));

        //Records
        HighscoreRepository scoreListDataSource = new HighscoreRepository();
        // Highscores are read before the avatar and achievements; nothing later in the load
        // depends on them.
        ourInstance.scoreList = scoreListDataSource.load();

        AvatarInfoRepository avatarInfoDataSource = new AvatarInfoRepository();
        AvatarInfo avatarInfoSecond = avatarInfoDataSource.load();
        // No saved avatar: saveAvatarInfo copies a blank AvatarInfo into the current object and
        // saves it, so a row exists from now on.
        if (avatarInfoSecond == null) {
            saveAvatarInfo(new AvatarInfo());
        } else {
            // The avatar held in memory before this load is kept aside, so that an image already
            // present can be carried over to the loaded one.
            AvatarInfo avatarInfoFirst = ourInstance.avatarInfo;
            ourInstance.avatarInfo = avatarInfoSecond;
            // A stored image path means the bitmap is read back through AvatarController.
            if (avatarInfoSecond.getPathToImage() != null) {
                ourInstance.avatarInfo.setImage(
                        AvatarController.getSavedBitmap());
            }
            // An image already in memory, together with its path, overrides the one just read.
            // This check runs after the disk read so that it wins.
            if (avatarInfoFirst.getImage() != null) {
                ourInstance.avatarInfo.setImage(avatarInfoFirst.getImage());
                ourInstance.avatarInfo.setPathToImage(avatarInfoFirst.getPathToImage());
            }
        }

        CreditRepository creditDataSource = new CreditRepository();
        ourInstance.credits = creditDataSource.load();

        AchievementRepository achievementGlobalDataSource = new AchievementRepository();
        ourInstance.achievements = achievementGlobalDataSource.load(1);
        AchievementRepository achievementLocalDataSource = new AchievementRepository();
        ourInstance.localAchievements = achievementLocalDataSource.load(2);
        // Local achievement values are refreshed only once both records are loaded.
        AchievementController.updateLocalValues();
        // ------------------------------------------------------------------------------------
        //War
        InvasionRepository invasionDataSource = new InvasionRepository();
        ourInstance.invasions = invasionDataSource.load();

        for (Invasion invasion : ourInstance.invasions.values()) {
            // Each invasion's army row shares the invasion's idSave, because addInvasion gives the
            // army that id.
            invasion.setAllUnit(allUnitSecond.get(invasion.getIdSave()));
        }

        Gson gson = new Gson();
        // Gson returns null for the empty default string, so a game without this preference falls
        // through to the empty set below.
        ourInstance.invasionCount = gson.fromJson(
                Shared.getString("InvasionHashSetArray", ""),
                new TypeToken<HashSet<String>>() {
                }.getType());
        if (ourInstance.invasionCount == null) {
            ourInstance.invasionCount = new HashSet<>();
        }

        gson = new Gson();
        // An absent or empty WarEndDialog preference deserializes to null. In that case the
        // default dialog object already held is saved, so the stored state exists afterwards.
        WarEndDialogItem warEndDialogItemSecond = gson.fromJson(
                Shared.getString("WarEndDialog", ""),
                new TypeToken<WarEndDialogItem>() {
                }.getType());
        if (warEndDialogItemSecond != null) {
            ourInstance.warEnd = warEndDialogItemSecond;
        } else {
            ourInstance.warEnd.save();
        }

        ColonizationRepository colonizationsDataSource = new ColonizationRepository();
        HashMap<PlanetType, Colonization> colonizationsSecond = colonizationsDataSource.listAll();
        // Player colonizations come back keyed by planet type; the rows keep their own idSave,
        // which is used for deletes.
        ourInstance.colonizations = colonizationsSecond;

        BotColonizationRepository botColonizationRepository = new BotColonizationRepository();
        List<BotColonization> botColonizationsSecond = botColonizationRepository.listAll();
        ourInstance.botColonizations = botColonizationsSecond;

        SendResourcesRepository sendResourceRepository = new SendResourcesRepository();
        HashMap<Integer, SendResource> sendResourcesSecond = sendResourceRepository.listAll();
        // Resource shipments keyed by idSave, drawn from the range 15000001 to 16000000.
        ourInstance.sendResourceHashMap = sendResourcesSecond;

        AlliedArmyRepository alliedArmyDataSource = new AlliedArmyRepository();
        ourInstance.alliedArmies = alliedArmyDataSource.load();

        for (AlliedArmy alliedArmy : ourInstance.alliedArmies.values()) {
            // Allied armies reattach their army rows by their own idSave, in the same way as
            // invasions.
            alliedArmy.setAllUnit(allUnitSecond.get(alliedArmy.getIdSave()));
        }
        // ------------------------------------------------------------------------------------
        //News
        ourInstance.news = new ArrayList<>();

        NewspaperRepository newspaperDataSource = new NewspaperRepository();
        ourInstance.newspaperNewsList = newspaperDataSource.load();

        MercenariesRepository mercenariesDataSource = new MercenariesRepository();
        ourInstance.mercenariesList = mercenariesDataSource.load();

        WarHistoryRepository warHistoryDataSource = new WarHistoryRepository();
        ourInstance.warHistoryList = warHistoryDataSource.load();

        MeetingsRepository meetingsDataSource = new MeetingsRepository();
        ourInstance.meetings = meetingsDataSource.load();

        for (Meeting meeting : ourInstance.meetings.values()) {
            // Each meeting's history is read by the meeting's idSave; removeMeeting deletes both
            // the meeting and its history under that id.
            MeetingsHistoryRepository meetingsHistoryDataSource = new MeetingsHistoryRepository();
            meeting.setMeetingsHistory(meetingsHistoryDataSource.load(
                    meeting.getIdSave()
            ));
        }
        // ------------------------------------------------------------------------------------
        //Trade
        TradeDealsRepository tradeDealDataSource = new TradeDealsRepository();
        // The map type keeps insertion order, which getTradeDealReverse depends on.
        ourInstance.tradeDeals = tradeDealDataSource.load();

        CaravanRepository caravanDataSource = new CaravanRepository();
        ourInstance.caravanList = caravanDataSource.load();
        // ------------------------------------------------------------------------------------
        //Spies
        SpyDivisionRepository spyDivisionDataSource = new SpyDivisionRepository();
        ourInstance.spyDivisions = spyDivisionDataSource.load();

        SabotageDivisionRepository saboteurDivisionDataSource = new SabotageDivisionRepository();
        ourInstance.saboteurDivisions = saboteurDivisionDataSource.load();
        // ------------------------------------------------------------------------------------
        //City
        QueueItemRepository queueItemDataSource = new QueueItemRepository();
        // The single nuclear queue item is read directly and, unlike the per-type maps below,
        // never created lazily here.
        ourInstance.nuclearQueueItem = queueItemDataSource.findById(QueueItemType.NUCLEAR);

        queueItemDataSource = new QueueItemRepository();
        // Each per-type queue map is read with its own QueueItemType from a newly created
        // repository. A type missing from a map is created later by the matching getter in this
        // class.
        ourInstance.buildingQueueItemHashMap = queueItemDataSource.hashBuildAll(QueueItemType.BUILDING);

        queueItemDataSource = new QueueItemRepository();
        ourInstance.armyUnitQueueItems = queueItemDataSource.hashArmyAll(QueueItemType.ARMY_UNIT);

        queueItemDataSource = new QueueItemRepository();
        ourInstance.drillLevelQueueItems = queueItemDataSource.hashDrillAll(QueueItemType.DRILL_LEVEL);

        queueItemDataSource = new QueueItemRepository();
        ourInstance.ministryBuildingQueueItems = queueItemDataSource.hashMinistryAll(QueueItemType.MINISTRY_PRODUCTION);

        queueItemDataSource = new QueueItemRepository();
        ourInstance.spaceBuildingsQueueItems = queueItemDataSource.hashSpaceBuildingsAll(QueueItemType.SPACE_BUILDING);

        queueItemDataSource = new QueueItemRepository();
        ourInstance.spaceTransportQueueItems = queueItemDataSource.hashSpaceTransportsAll(QueueItemType.SPACE_TRANSPORT);

        queueItemDataSource = new QueueItemRepository();
        ourInstance.spaceStationsQueueItems = queueItemDataSource.hashSpaceStationAll(QueueItemType.SPACE_STATION);

        queueItemDataSource = new QueueItemRepository();
        // Planet maps are read without a queue type, because each planet's entries carry their own
        // planet-specific types.
        ourInstance.planetBuildingQueueItemHashMap = queueItemDataSource.hashPlanetBuildingsAll();

        queueItemDataSource = new QueueItemRepository();
        ourInstance.planetTerraformingQueueItemHashMap = queueItemDataSource.hashTerraformingAll();

        queueItemDataSource = new QueueItemRepository();
        ourInstance.researchQueue = queueItemDataSource.hashResearchAll(QueueItemType.RESEARCH);
        // ------------------------------------------------------------------------------------
        //Industry / Research
        ResearchRepository researchDataSource = new ResearchRepository();
        // Research state is loaded after the research queue. This single object is returned by
        // reference from getResearch.
        ourInstance.research = researchDataSource.load();
        // ------------------------------------------------------------------------------------
        UpdatesListener.update(RestartLoadingListener.class, RandomHelper.randomBetween(10, 15));
        //Ideology
        IdeologyRepository ideologyDataSource = new IdeologyRepository();
        // Ideology and religion maps are keyed by country id and filled lazily by their getters.
        ourInstance.ideologyList = ideologyDataSource.load();

        ReligionRepository religionDataSource = new ReligionRepository();
        ourInstance.religionList = religionDataSource.load();
        // ------------------------------------------------------------------------------------
        //InAppShopPurchases
        InAppShopPurchasesRepository purchasesDataSource = new InAppShopPurchasesRepository();
        ourInstance.purchases = purchasesDataSource.load();
        // The purchases are loaded first; the billing refresh is posted to the UI thread because
        // it updates views.
        GameEngineController.runOnUiThread(() -> GameEngineController.getBase().setBillingUpdate());
        // Records the player's purchase list string in crash reports.
        FirebaseCrashlytics.getInstance().setCustomKey("\u041f\u043e\u043a\u0443\u043f\u043a\u0438 \u0432 \u043c\u0430\u0433\u0430\u0437\u0438\u043d\u0435", ourInstance.purchases.getStringPurchases());

        LawsRepository lawsDataSource = new LawsRepository();
        ourInstance.laws = lawsDataSource.load();
        // ------------------------------------------------------------------------------------
        //Diplomacy: Officers
        OfficersRepository officersDataSource = new OfficersRepository();
        ourInstance.officerList = officersDataSource.load();

        // An empty officer table, as in a new game, is filled with one level-0 officer for every
        // type, each saved.
        if (ourInstance.officerList.isEmpty()) {
            for (int i = OfficerType.values().length - 1; i >= 0; i--) {
                Officer officer = new Officer(OfficerType.values()[i], 0);
                ourInstance.officerList.put(OfficerType.values()[i], officer);
                DBSave.save(OfficersRepository.save(officer));
            }
        }

        // These two checks also cover officer tables that are not empty but lack these two types;
        // each missing officer is added at level 0 and saved.
        if (ourInstance.officerList.get(OfficerType.ENERGY_OFFICER) == null) {
            final Officer officer = new Officer(OfficerType.ENERGY_OFFICER, 0);
            ourInstance.officerList.put(OfficerType.ENERGY_OFFICER, officer);
            DBSave.save(OfficersRepository.save(officer));
        }

        if (ourInstance.officerList.get(OfficerType.SPACE_LOGISTICS_OFFICER) == null) {
            final Officer officer = new Officer(OfficerType.SPACE_LOGISTICS_OFFICER, 0);
            ourInstance.officerList.put(OfficerType.SPACE_LOGISTICS_OFFICER, officer);
            DBSave.save(OfficersRepository.save(officer));
        }

        InternationalOrganizationRepository iorganizationRepository = new InternationalOrganizationRepository();
        ourInstance.internationalOrganizations = iorganizationRepository.load();

        // A new game seeds one organization of every type and saves each one.
        if (ourInstance.internationalOrganizations.isEmpty()) {
            for (InternationalOrganizationType type : InternationalOrganizationType.values()) {
                InternationalOrganization internationalOrganization = new InternationalOrganization(type);
                ourInstance.internationalOrganizations.put(type, internationalOrganization);
                DBSave.save(InternationalOrganizationRepository.save(internationalOrganization));
            }
        }
        // ------------------------------------------------------------------------------------
        //Opposition: Party
        PartyRepository partyDataSource = new PartyRepository();
        ourInstance.partyList = partyDataSource.load();
        // ------------------------------------------------------------------------------------
        //Storage
        StoragesRepository storageDataSource = new StoragesRepository();
        ourInstance.storageList = storageDataSource.load();

        // A new game seeds one storage of every type and saves each one.
        if (ourInstance.storageList.isEmpty()) {
            for (StorageType type : StorageType.values()) {
                Storage storage = new Storage(type);
                ourInstance.storageList.put(type, storage);
                DBSave.save(StoragesRepository.save(storage));
            }
        }
        // ------------------------------------------------------------------------------------
        //BigResearch
        BigResearchRepository bigResearchRepository = new BigResearchRepository();

        ourInstance.researchList = bigResearchRepository.load();
        // A new game seeds one zero-progress entry for each research type outside
        // BigResearchType.tehnical, and saves each one.
        if (ourInstance.researchList.isEmpty()) {
            for (int i = 0; i < BigResearchType.allItems.size(); i++) {
                BigResearchType bigResearchType = BigResearchType.allItems.get(i);
                if (!BigResearchType.tehnical.contains(bigResearchType)) {
                    BigResearch bigResearch = new BigResearch(
                            bigResearchType, BigDecimal.ZERO, BigDecimal.ZERO
                    );
                    ourInstance.researchList.put(bigResearchType, bigResearch);
                    DBSave.save(BigResearchRepository.save(bigResearch));
                }
            }
        }

        EventRepository eventsDataSource = new EventRepository();
        ourInstance.events = eventsDataSource.load();
        // Growth limit is the player's population times PopulationController.coefficient, rounded
        // half-even to a whole number and never below 1. For example, 1234 people with a
        // coefficient of 0.01 gives 12.34, rounded to 12; any result of 0 is raised to 1.
        PopulationController.setBorderPopulationGrowth(getPlayer().getResourcesByType(PopulationType.PEOPLE)
                .multiply(PopulationController.coefficient).setScale(0, RoundingMode.HALF_EVEN).max(BigDecimal.ONE));
        BanditsRepository banditsDataSource = new BanditsRepository();
        ourInstance.banditsList = banditsDataSource.load();
        // A bandit group's army is the row at idSave + 1 and the player's losses against it are at
        // idSave + 2, the same offsets addBandits writes.
        for (Bandits bandits : ourInstance.banditsList.values()) {
            bandits.setAllUnit(allUnitSecond.get(bandits.getIdSave() + 1));
            bandits.setPlayerCasualties(allUnitSecond.get(bandits.getIdSave() + 2));
        }

        MenuProgressRepository menuProgressRepository = new MenuProgressRepository();
        // Menu progress is loaded here; it is updated after the upgrade steps further down.
        ourInstance.menuProgressList = menuProgressRepository.load();

        FakeDiplomacyMovementRepository fakeDiplomacyMovementRepository = new FakeDiplomacyMovementRepository();
        ourInstance.fakeDiplomacyMovementHashMap = fakeDiplomacyMovementRepository.load();

        CountryLoanInfoRepository countryLoanInfoRepository = new CountryLoanInfoRepository();
        ourInstance.countryLoanInfoHashMap = countryLoanInfoRepository.load();

        // The loan offer list is generated only when none were saved.
        if (ourInstance.countryLoanInfoHashMap.isEmpty())
            CreditController.generateCountryLoansListDB();

        // Derived values are recomputed only now, once every collection above is in place, because
        // these controllers read the model through the getters. Energy, coefficients, consumption,
        // bonuses and budget growth come first. Missions and days-left counters follow, then the
        // map base and electricity.
        BanditsController.initBanditsController();
        GameEngineController.getBase().updateButtons();
        BuildingController.calculationEnergy();
        MinistryProductionController.calculationCoef();
        SpaceBuildingController.recalculateConsumption();
        SpaceBuildingController.recalculatePlanetEnergyConsumption();
        EventController.eventDiplomacyHelpOffers();
        FossilResourcesController.recalculateBonus();
        SpaceBuildingController.recalculateElectricity();
        DomesticResourcesController.recalculateBonus();
        MilitaryEquipmentController.recalculateBonus();
        TributeController.updateBudgetGrowth();
        MissionsController.initMission();
        BuildingController.changeDaysLeft();
        MinistryProductionController.changeDaysLeft();
        SpaceBuildingController.changeDaysLeft();
        MapController.initBase();
        ElectricityController.getFakeElectricityDifference();
        // Any current big research whose elapsed days have reached its total is ended through
        // endZeroDay during the load, so it does not stay open after loading.
        for (final BigResearchType bigResearchType : BigResearchController.getCurrentResearches()) {
            if (BigResearchController.getDays(bigResearchType) >= bigResearchType.getTotalDays())
                BigResearchController.endZeroDay(bigResearchType, false);
        }

        // Post-upgrade steps run once. Each flag triggers its migration, a single game save
        // follows if either one ran, and both flags are then cleared so later loads skip them.
        if (SaveGameManager.update09) PostDbUpgrade.update1();
        if (SaveGameManager.update29) MenuProgressController.addHashMapAfterUpdate();
        if (SaveGameManager.update09 || SaveGameManager.update29) DBSave.saveGameThread(false);
        SaveGameManager.update09 = false;
        SaveGameManager.update29 = false;
        // Per-day menu positions are refreshed after the upgrade step, which can add menu progress
        // entries.
        MenuProgressController.updateEveryDayPosition();

        // Crash-report keys are written through TimerController instead of inline during the load.
        TimerController.execute(ModelController::writeToFirebase);
        // A/B values are fetched once the model is complete.
        loadABTestingData();

        // The Arabic collator is built only for the Arabic locale, and through TimerController
        // instead of inline.
        if (LocaleManager.getAppLocale() == AppLocale.AR)
            TimerController.execute(ResByName::initArabicCollator);

        // Loading is over; isProcessLoadGame now reports false.
        ourInstance.processLoadGame = false;
    }

    /**
     * Applies default settings and the defaults from ABTestingController, then fetches and
     * activates the remote values. The success listener is tied to the base activity, so under the
     * Tasks API it is dropped when that activity stops.
     */
    private static void loadABTestingData() {
        ourInstance.remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().build());
        ourInstance.remoteConfig.setDefaultsAsync(ABTestingController.abDefault());
        ourInstance.remoteConfig.fetchAndActivate().addOnSuccessListener(GameEngineController.getBase(), ABTestingController.onSuccessListener);
    }

    /**
     * Copies a snapshot of the player's gold, resources, strength, names, locale, sea access,
     * population, crystals, rating, experience, area and votes into Crashlytics custom keys. Each
     * call overwrites the previous values, so reports show the state at the most recent call.
     */
    public static void writeToFirebase() {
        PlayerCountry playerCountry = getPlayer();
        // The gold key is formatted as the amount followed by the daily income in parentheses; for
        // example 500 gold with 20 income gives "500 (+20)".
        FirebaseCrashlytics.getInstance().setCustomKey(
                "\u0414\u043e\u0445\u043e\u0434 \u0437\u043e\u043b\u043e\u0442\u0430",
                playerCountry.getResourcesByType(FossilBuildingType.GOLD) + " (+" + PlayerCountry.getIncomePerDay() + ")"
        );
        FirebaseCrashlytics.getInstance().setCustomKey(
                "\u0421\u043f\u0438\u0441\u043e\u043a \u0434\u043e\u0441\u0442\u0443\u043f\u043d\u044b\u0445 \u0440\u0435\u0441\u0443\u0440\u0441\u043e\u0432",
                CountriesController.getAvailableFossilString(playerCountry.getId())
        );
        FirebaseCrashlytics.getInstance().setCustomKey(
                "\u0412\u043e\u0435\u043d\u043d\u0430\u044f \u043c\u043e\u0449\u044c",
                playerCountry.getAllUnit().getStrength(true).toString()
        );
        FirebaseCrashlytics.getInstance().setCustomKey(
                "\u0421\u0442\u0440\u0430\u043d\u0430 \u0438\u0433\u0440\u043e\u043a\u0430",
                playerCountry.getName()
        );
        FirebaseCrashlytics.getInstance().setCustomKey(
                "\u0418\u043c\u0435\u043d\u0430 \u0441\u0442\u0440\u0430\u043d\u044b/\u0441\u0442\u043e\u043b\u0438\u0446\u044b",
                playerCountry.getCountryName() + "/" + playerCountry.getCapitalName()
        );
        FirebaseCrashlytics.getInstance().setCustomKey(
                "\u041b\u043e\u043a\u0430\u043b\u0438\u0437\u0430\u0446\u0438\u044f",
                LocaleManager.getAppLocale().language
        );
        FirebaseCrashlytics.getInstance().setCustomKey(
                "\u0414\u043e\u0441\u0442\u0443\u043f \u043a \u043c\u043e\u0440\u044e",
                playerCountry.isSeaAccess()
        );
        FirebaseCrashlytics.getInstance().setCustomKey(
                "\u041d\u0430\u0441\u0435\u043b\u0435\u043d\u0438\u0435 \u0441\u0442\u0440\u0430\u043d\u044b",
                playerCountry.getPopulationSum()
        );
        // Crystals are sent as a long, so any fractional part of the BigDecimal is dropped.
        FirebaseCrashlytics.getInstance().setCustomKey(
                "\u041a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e \u043a\u0440\u0438\u0441\u0442\u0430\u043b\u043b\u043e\u0432",
                playerCountry.getResourcesByType(FossilBuildingType.CRISTAL).longValue()
        );
        FirebaseCrashlytics.getInstance().setCustomKey(
                "\u0420\u0435\u0439\u0442\u0438\u043d\u0433 \u043f\u0440\u0430\u0432\u0438\u0442\u0435\u043b\u044f",
                playerCountry.getRating().toString());
        FirebaseCrashlytics.getInstance().setCustomKey(
                "\u041a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e \u043e\u043f\u044b\u0442\u0430",
                playerCountry.getExperience().toString());
        FirebaseCrashlytics.getInstance().setCustomKey(
                "\u041f\u043b\u043e\u0449\u0430\u0434\u044c \u0441\u0442\u0440\u0430\u043d\u044b",
                playerCountry.getArea().toString());
        FirebaseCrashlytics.getInstance().setCustomKey(
                "\u0413\u043e\u043b\u043e\u0441\u0430 \u043d\u0430 \u0441\u043e\u0431\u0440\u0430\u043d\u0438\u0438",
                playerCountry.getVotes().toString()
        );
    }

    public static FirebaseRemoteConfig getRemoteConfig() {
        return ourInstance.remoteConfig;
    }

    /**
     * The player object is replaced on every load, so callers should not keep it across loads.
     */
    public static synchronized PlayerCountry getPlayer() {
        return ourInstance.playerCountry;
    }

    public static GameTime getTime() {
        return ourInstance.time;
    }

    public static Calendar getCurrentDate() {
        return ourInstance.currentDate;
    }

    public static synchronized Calendar getStartDate() {
        return ourInstance.startDate;
    }

    /**
     * Returns the length of a zero-based month. On the earliest day counts (daysForStart of 1 or
     * less) it reports 1 for any month.
     */
    public static synchronized int getMaxDays(int month, int year) {
        if (getTime().getDaysForStart() <= 1) return 1;
        // Month 1 is February in Calendar numbering. It starts at 28 days, adds one for years
        // divisible by 4, and removes it again for century years not divisible by 400. For
        // example, 2024 gives 29, 1900 gives 28 and 2000 gives 29.
        if (month == 1) {
            int daysCount = 28;
            if (year % 4 == 0) daysCount++;

            if (year % 100 != 0) return daysCount;
            if (year % 400 == 0) return daysCount;
            daysCount--;
            return daysCount;
        } else {
            // For other months, month % 7 % 2 is 1 for the 30-day months. April (3) gives 3 % 7 =
            // 3, 3 % 2 = 1, so 30 days; August (7) gives 7 % 7 = 0, so 31 days; November (10)
            // gives 3, then 1, so 30 days.
            return 31 - month % 7 % 2;
        }
    }

    /**
     * Returns a snapshot list; changes to it do not reach the pending map.
     */
    public static ArrayList<Message> getMessageAdding() {
        return new ArrayList<>(ourInstance.messagesAdding.values());
    }

    /**
     * A message added again with the same idSave replaces the earlier pending entry.
     */
    public static void addMessageAdding(Message message) {
        ourInstance.messagesAdding.put(message.getIdSave(), message);
    }

    public static void removeMessageAdding(Message message) {
        ourInstance.messagesAdding.remove(message.getIdSave());
    }

    public static void clearMessageAdding() {
        ourInstance.messagesAdding.clear();
    }

    /**
     * Returns a copy of the saved messages in HashMap order, which is not chronological.
     */
    public static synchronized ArrayList<Message> getMessage() {
        return new ArrayList<>(ourInstance.messages.values());
    }


    /**
     * Filters the saved messages down to war-win messages; the elements are shared with the model.
     */
    public static synchronized ArrayList<WarWinMessage> getWarWinMessage() {
        ArrayList<WarWinMessage> messages = new ArrayList<>();
        for (Message message : ourInstance.messages.values()) {
            if (message instanceof WarWinMessage)
                messages.add((WarWinMessage) message);
        }
        return messages;
    }

    public static synchronized Message getMessageNull(Integer id) {
        return ourInstance.messages.get(id);
    }

    public static synchronized void addMessage(Message message) {
        // Message ids are multiples of 10, drawn from 10000001 to 11000000 and then multiplied by
        // 10. The gaps leave room for the casualty rows at id + 1 to id + 3 that loadGame reads.
        message.setIdSave(generateUniqueId(new ArrayList<>(ourInstance.messages.values()), 10000001, 11000000, 10));
        ourInstance.messages.put(message.getIdSave(), message);
        MessagesRepository.saveMessage(message);
    }

    public static synchronized void removeMessage(Integer id) {
        ourInstance.messages.remove(id);
        MessagesRepository.delete(id);
    }

    /**
     * Clears every message table, including spy, loss and reward rows, then executes the queued
     * deletes in one go. Pending messages in messagesAdding are left alone.
     */
    public static synchronized void clearMessage() {
        ourInstance.messages.clear();
        DBSave.delete(MessagesRepository.drop());
        DBSave.delete(MessagesRepository.dropSpies());
        DBSave.delete(MessagesRepository.dropLosses());
        DBSave.delete(MessagesRepository.dropReward());
        DBSave.execute();
    }

    /**
     * For an id that is not a live country, such as the player's or an annexed one, this returns
     * new assets that are not stored in the model, so changes to them are lost.
     */
    public static synchronized DiplomacyAssets getAssets(Integer id) {
        final Country country = ourInstance.countries.get(id);

        if (country == null) {
            return new DiplomacyAssets(id);
        } else {
            return country.getAssets();
        }
    }

    public static synchronized ArrayList<Country> getCountry() {
        return new ArrayList<>(ourInstance.countries.values());
    }

    public static synchronized Country getCountryById(int id) {
        return ourInstance.countries.get(id);
    }

    /**
     * Same countries as getCountry, returned as their base type.
     */
    public static synchronized ArrayList<BaseCountry> getBaseCountries() {
        return new ArrayList<>(ourInstance.countries.values());
    }

    /**
     * Walks every live country and keeps those whose trade agreement flag is 1.
     */
    public static synchronized ArrayList<Country> getTradeCountries() {
        ArrayList<Country> countries = new ArrayList<>();
        for (Country country : ourInstance.countries.values()) {
            if (getAssets(country.getId()).getHasTradeAgreement() == 1)
                countries.add(country);
        }
        return countries;
    }

    /**
     * Countries with a finished embassy (flag 1, no build days left) but no trade agreement.
     * Positions 0 to size - 1 are used as country ids here, and the map is then read at those same
     * ids.
     */
    public static synchronized List<Country> getCountriesWithoutTradeAgreement() {
        final List<Country> countries = new ArrayList<>();

        for (int i = 0; i < ourInstance.countries.size(); i++) {
            final DiplomacyAssets assets = getAssets(i);

            if (assets.getHasEmbassy() == 1
                    && assets.getEmbassyBuildDays() == 0
                    && assets.getHasTradeAgreement() == 0)
                countries.add(ourInstance.countries.get(i));
        }

        return countries;
    }

    /**
     * Countries with a finished embassy whose peace treaty term has run out. This check uses a
     * non-zero embassy flag and days of zero or less, which is looser than the equality test
     * above.
     */
    public static synchronized ArrayList<Country> getCountriesWithoutPeaceTreatyTerm() {
        ArrayList<Country> countries = new ArrayList<>();
        for (int i = 0; i < ourInstance.countries.size(); i++) {
            DiplomacyAssets assets = getAssets(i);
            if (assets.getHasEmbassy() != 0
                    && assets.getEmbassyBuildDays() <= 0
                    && assets.getPeaceTreatyTerm() <= 0) countries.add(ourInstance.countries.get(i));
        }
        return countries;
    }

    public static synchronized Country getCountryNull(Integer id) {
        return ourInstance.countries.get(id);
    }

    /**
     * If asked for the player's own id, another country is returned instead: id 5, or id 6 when
     * the player is 5. For example, with the player at 5, asking for 5 returns country 6.
     */
    public static synchronized Country getCountryExceptPlayer(Integer id) {
        if (id.equals(getPlayer().getId())) {
            if (id == 5) {
                id = 6;
            } else {
                id = 5;
            }
        }
        return ourInstance.countries.get(id);
    }

    public static synchronized ArrayList<AnnexedCountry> getAnnexed() {
        return new ArrayList<>(ourInstance.annexedCountries.values());
    }

    public static synchronized AnnexedCountry getAnnexedNull(Integer id) {
        return ourInstance.annexedCountries.get(id);
    }

    /**
     * Stored under getCountryId, which is the key getAnnexedNull expects.
     */
    public static synchronized void addAnnexed(AnnexedCountry annexedCountry) {
        ourInstance.annexedCountries.put(annexedCountry.getCountryId(), annexedCountry);
        DBSave.save(AnnexationRepository.save(annexedCountry));
    }

    public static synchronized void removeAnnexed(AnnexedCountry annexedCountry) {
        ourInstance.annexedCountries.remove(annexedCountry.getId());
        AnnexationRepository.delete(annexedCountry.getCountryId());
    }

    /**
     * Deletes the country's child rows and its trade-storage building at id + 1000, then removes
     * the country itself. An id that is not a live country does nothing besides the log line.
     */
    public static synchronized void deleteCountry(int countryId) {
        KievanLog.main("CountriesController -> deleting country, id = " + countryId);
        Country country = ourInstance.countries.get(countryId);
        if (country != null) {
            DomesticResourcesRepository.delete(countryId);
            FossilResourcesRepository.delete(countryId);
            TradeRatesRepository.delete(countryId);
            ArmyAllUnitRepository.delete(countryId);
            NuclearProgramRepository.delete(countryId);

            BuildingRepository.delete(countryId + 1000);

            ourInstance.countries.remove(country.getId());
            CountryRepository.delete(country.getId());
        }

    }

    /**
     * Generates every country except the player from the static tables and saves all their rows
     * through DBSave. The method is used only for a new world. The first step draws the
     * non-permanent UN members.
     */
    public static HashMap<Integer, Country> loadCountries() {
        HashMap<Integer, Country> countries = new HashMap<>();

        // unMemberFlags.get(i) starts as country i's permanent-member value from CountryFactory;
        // the indices of CountryFactory.type must line up with CountryConstants.names.
        List<Integer> unMemberFlags = new ArrayList<>();
        // unMemberFlags.get(i) is country i's starting UN flag; 0 marks a non-member.
        for (final CountryFactory factory : CountryFactory.type) {
            unMemberFlags.add(factory.permanentMembers);
        }

        // Picks 10 random non-permanent UN members
        int countMember = 0;
        // Needs at least 10 entries that start at 0, or the loop never ends. A draw that lands on
        // an entry already set to 1 is simply drawn again, so exactly 10 new members are chosen.
        while (countMember < 10) {
            int random = MathUtils.random(0, unMemberFlags.size() - 1);
            if (unMemberFlags.get(random) == 0) {
                unMemberFlags.set(random, 1);
                countMember++;
                // If the draw picks the player's country, the player becomes a member right away
                // and is sent the matching message.
                if (random == getPlayer().getId()) {
                    getPlayer().setMemberUN(1);
                    DiplomacyController.sendPlayerNonPermanentMemberMessage();
                }
            }
        }

        // The player's index is skipped, so the returned map never contains the player.
        for (int i = 0; i < CountryConstants.names.length; i++) {
            if (i != GameEngineController.playerCountryId) {
                final Country country = loadCountry(i);
                DBSave.save(BuildingRepository.save(country.getBuilding()));
                // Each country also gets an empty building under id + 1000 for its trade storage,
                // which loadGame expects to find.
                Building tradeStorageBuilding = new Building(country.getId() + 1000);
                DBSave.save(BuildingRepository.save(tradeStorageBuilding));
                DBSave.save(TradeRatesRepository.save(country.getTradeRatesNew()));
                DBSave.save(NuclearProgramRepository.save(country.getNuclearProgram()));
                DBSave.save(MilitaryResourcesRepository.save(country.getMilitaryResources()));
                DBSave.save(DomesticResourcesRepository.save(country.getDomesticResources()));
                DBSave.save(FossilResourcesRepository.save(country.getFossilResources()));

                for (Attraction attraction : country.getAttractions()) {
                    DBSave.save(AttractionRepository.save(attraction));
                }

                // Countries with a good attitude towards the player start with both an embassy and
                // a trade agreement.
                if (CountryAttitudeFactory.hasGoodAttitudeTowards(CountryFactory.get(getPlayer().getId()), CountryFactory.get(i))) {
                    country.getAssets().setHasEmbassy(1);
                    country.getAssets().setHasTradeAgreement(1);
                }
                // Replaces the permanent-member value set in loadCountry with the flag from the
                // draw above.
                country.setMemberUN(unMemberFlags.get(i));
                DBSave.save(DiplomacyRepository.save(country.getAssets()));
                DBSave.save(ArmyAllUnitRepository.save(country.getAllUnit()));
                DBSave.save(CountryRepository.save(country));
                countries.put(i, country);
            }
        }

        return countries;
    }

    /**
     * Builds a country for table index i entirely in memory and saves nothing; the callers handle
     * saving. The player's country from GameEngineController decides the starting relationship.
     */
    public static Country loadCountry(int i) {
        final Country country = new Country();
        final int playerCountryId = GameEngineController.playerCountryId;

        final CountryFactory countryFactory = CountryFactory.get(i);
        country.setId(i);

        // The translated name is refreshed before the name from CountryConstants is set.
        country.updateNameTrans();
        country.setName(CountryConstants.names[i]);

        // Area goes through its string form so that the BigDecimal keeps the printed value of the
        // number.
        country.setArea(new BigDecimal(String.valueOf(countryFactory.area)));
        country.setPopulation(new BigDecimal(countryFactory.population));
        country.setVotes(new BigDecimal(countryFactory.votes));
        country.setSeaAccess(countryFactory.sea == 1);

        // Both last-update markers start at today's day count, so updates based on elapsed time
        // begin from now.
        country.setLastUpdateDateResources(getTime().getDaysForStart());
        country.setLastUpdateDateArmy(getTime().getDaysForStart());

        // The religion from the factory is an index into ReligionType.values(); ideology and
        // attractions come from their own defaults for this id.
        country.setReligion(ReligionType.values()[countryFactory.religion]);
        country.setIdeology(IdeologyController.getDefaultIdeology(i));
        country.setAttractions(MinistryBuildingFactory.createDefaultAttraction(i));

        country.setAssets(new DiplomacyAssets(i));

        final CountryFactory playerFactory = CountryFactory.get(playerCountryId);

        // Bad attitude is checked first, so a country matching both lists starts at 25. Good
        // attitude gives 65 and everything else 50.
        if (CountryAttitudeFactory.hasBadAttitudeTowards(playerFactory, countryFactory)) {
            country.setRelationship(25D);
        } else if (CountryAttitudeFactory.hasGoodAttitudeTowards(playerFactory, countryFactory)) {
            country.setRelationship(65D);
        } else {
            country.setRelationship(50D);
        }

        TradeRates tradeRates = TradeRatesFactory.createTradeRates();
        tradeRates.setCountryId(i);
        country.setTradeRatesNew(tradeRates);

        final NuclearProgram nuclearProgram = new NuclearProgram();
        // Nuclear status and the second value come from columns 0 and 1 of this country's row in
        // CountryConstants.nuclear.
        nuclearProgram.setNuclearProgramStatus(new BigDecimal(CountryConstants.nuclear[i][0]));
        nuclearProgram.setMbr(new BigDecimal(CountryConstants.nuclear[i][1]));
        nuclearProgram.setCountryId(i);
        country.setNuclearProgram(nuclearProgram);

        country.setAllUnit(new ArmyAllUnit());
        // The army's idSave equals the country id, which is the key loadGame uses to find it.
        country.getAllUnit().setIdSave(i);
        country.getAllUnit().createDefault(i);

        country.setBuilding(new Building());
        // Starts with the permanent-member value; loadCountries later replaces it with the drawn
        // flag.
        country.setMemberUN(countryFactory.permanentMembers);

        country.getBuilding().setBase(country.getId(), false);

        country.setFossilResources(new FossilResources(i));
        country.setDomesticResources(new DomesticResources(i));
        country.setMilitaryResources(new MilitaryEquipmentResources(i));
        return country;
    }

    /**
     * Brings an annexed country back as a freshly generated country. It saves the main rows,
     * registers the country, and resets its map tile to unannexed with the new relationship before
     * asking for a redraw.
     */
    public static synchronized void restoreCountry(int countryId) {
        final Country country = loadCountry(countryId);

        DBSave.save(BuildingRepository.save(country.getBuilding()));

        // The country gets a fresh trade-storage building at id + 1000, which loadGame needs.
        Building tradeStorageBuilding = new Building(country.getId() + 1000);
        DBSave.save(BuildingRepository.save(tradeStorageBuilding));
        DBSave.save(TradeRatesRepository.save(country.getTradeRatesNew()));
        DBSave.save(NuclearProgramRepository.save(country.getNuclearProgram()));
        DBSave.save(DomesticResourcesRepository.save(country.getDomesticResources()));
        DBSave.save(FossilResourcesRepository.save(country.getFossilResources()));
        DBSave.save(DiplomacyRepository.save(country.getAssets()));
        DBSave.save(ArmyAllUnitRepository.save(country.getAllUnit()));
        DBSave.save(CountryRepository.save(country));

        ourInstance.countries.put(country.getId(), country);

        CountryOnMap countryOnMap = MapController.getCountryOnMapById(countryId);
        countryOnMap.setAnnexedById(-1);
        countryOnMap.setRelation((float) country.getRelationship());

        // The map redraw is posted through TimerController instead of running inside this
        // synchronized call.
        TimerController.post(() -> UpdatesListener.updateMap(GdxMapType.REDRAW_ANNEX, null, null));

        // removeRobbersOnRestoredCountry is called once for every robber band currently listed.
        ArrayList<Bandits> bandits = getBandits();
        if (!bandits.isEmpty()) {
            for (Bandits bandit : bandits) {
                if (bandit.getType() == BanditType.ROBBERS) {
                    BanditsController.removeRobbersOnRestoredCountry(countryId);
                }
            }
        }
    }

    /**
     * Always starts with a new internal-tourism attraction for the country, then adds the saved
     * attractions of that country. Saved internal-tourism entries are skipped, so there is only
     * ever one.
     */
    private static List<Attraction> getAttraction(List<Attraction> attractionSecond, int countryId) {

        List<Attraction> attraction = new ArrayList<>();
        attraction.add(new Attraction(countryId, countryId, MinistriesType.Tourism.Build.INTERNAL_TOURISM));
        for (int i = 0; i < attractionSecond.size(); i++) {
            if (attractionSecond.get(i).getCountryId() == countryId
                    && attractionSecond.get(i).getType() != MinistriesType.Tourism.Build.INTERNAL_TOURISM) {
                attraction.add(attractionSecond.get(i));
            }
        }
        return attraction;
    }

    /**
     * Returns a copy, so callers cannot change the stored scores through it.
     */
    public static synchronized HashMap<HighscoreType, Integer> getHighscore() {
        return new HashMap<>(ourInstance.scoreList);
    }

    public static synchronized Integer getHighscore(HighscoreType scoreType) {
        final Integer score = ourInstance.scoreList.get(scoreType);

        if (score != null)
            return score;

        // -1 means no score recorded
        return -1;
    }

    /**
     * Stores the given value as it is, with no comparison against the old score.
     */
    public static synchronized void addHighscore(HighscoreType scoreType, Integer value) {
        ourInstance.scoreList.put(scoreType, value);
        HighscoreRepository.update(scoreType, value);
    }

    public static synchronized AvatarInfo getAvatarInfo() {
        return ourInstance.avatarInfo;
    }

    /**
     * Copies the fields into the existing avatar object instead of replacing it, so anything
     * holding getAvatarInfo sees the change, and then saves that object.
     */
    public static synchronized void saveAvatarInfo(AvatarInfo avatarInfo) {
        setAvatar(avatarInfo);
        DBSave.save(AvatarInfoRepository.save(ourInstance.avatarInfo));
    }

    /**
     * Copies score, names, time bonus, photo and image. The image path is not copied.
     */
    private static void setAvatar(AvatarInfo avatarInfo) {
        ourInstance.avatarInfo.setScore(avatarInfo.getScore());
        ourInstance.avatarInfo.setName(avatarInfo.getName());
        ourInstance.avatarInfo.setSurname(avatarInfo.getSurname());
        ourInstance.avatarInfo.setTimeBonus(avatarInfo.getTimeBonus());
        ourInstance.avatarInfo.setPhoto(avatarInfo.getPhoto());
        ourInstance.avatarInfo.setImage(avatarInfo.getImage());
    }

    public static synchronized ArrayList<Credit> getCredit() {
        return new ArrayList<>(ourInstance.credits);
    }

    /**
     * Linear search by idSave; returns null when nothing matches.
     */
    public static synchronized Credit getCreditNull(Integer id) {
        for (Credit credit : ourInstance.credits) {
            if (credit.getIdSave() == id) return credit;
        }
        return null;
    }

    /**
     * Adds the credit sum to a running total until it reaches 5,000,000; reaching it awards
     * INVESTOR and triggers a full save. For example, 4,900,000 plus a credit of 200,000 makes
     * 5,100,000, which awards the achievement; after that, later credits are no longer added.
     */
    public static synchronized void addCredit(Credit credit) {
        boolean completed = false;
        if (AchievementController.LOCAL_SAVE_CREDIT < 5000000L) {
            AchievementController.LOCAL_SAVE_CREDIT = credit.getCreditSum().add(new BigDecimal(AchievementController.LOCAL_SAVE_CREDIT)).longValue();
            if (AchievementController.LOCAL_SAVE_CREDIT >= 5000000L) {
                completed = true;
                AchievementController.applyAchievement(MissionType.INVESTOR);
            }
        }

        // Credit ids come from the range 13000001 to 14000000, and the new credit goes to the
        // front of the list.
        credit.setIdSave(generateUniqueId(new ArrayList<>(ourInstance.credits), 13000001, 14000000));
        ourInstance.credits.add(0, credit);

        DBSave.save(CreditRepository.save(credit));
        if (completed) DBSave.saveGame(false);
    }

    public static synchronized void removeCredit(Credit credit) {
        ourInstance.credits.remove(credit);
        CreditRepository.delete(credit.getIdSave());
    }

    public static synchronized Achievements getAchievements() {
        return ourInstance.achievements;
    }

    public static synchronized void setAchievements(Achievements achievements) {
        ourInstance.achievements = achievements;
    }

    public static synchronized Achievements getLocalAchievements() {
        return ourInstance.localAchievements;
    }

    public static synchronized ArrayList<Invasion> getInvasion() {
        return new ArrayList<>(ourInstance.invasions.values());
    }

    /**
     * Returns the live set, so changes by callers affect the model directly.
     */
    public static synchronized HashSet<String> getInvasionCount() {
        return ourInstance.invasionCount;
    }

    public static synchronized Invasion getInvasionNull(Integer id) {
        return ourInstance.invasions.get(id);
    }

    public static synchronized void addInvasion(Invasion invasion) {
        // Invasion ids come from the range 12000001 to 13000000, and the army row takes the same
        // id so loadGame can reattach it.
        invasion.setIdSave(generateUniqueId(new ArrayList<>(ourInstance.invasions.values()), 12000001, 13000000));
        ourInstance.invasions.put(invasion.getIdSave(), invasion);
        invasion.getAllUnit().setIdSave(invasion.getIdSave());
        DBSave.save(InvasionRepository.save(invasion));
        DBSave.save(ArmyAllUnitRepository.save(invasion.getAllUnit()));
    }

    public static synchronized void removeInvasion(Invasion invasion) {
        // A returning campaign launched by the player posts a completion news item before it is
        // removed.
        if (invasion.getMilitaryAction() == MilitaryActionType.RETURN && invasion.getInvaderCountryId() == getPlayer().getId()) {
            addNews(GameEngineController.getString(R.string.news_campaign_completed), 115);
        }
        ourInstance.invasions.remove(invasion.getIdSave());
        InvasionRepository.delete(invasion.getIdSave());
    }

    /**
     * Replaces the dialog state and saves it straight away.
     */
    public static synchronized void setWarEndDialogItem(WarEndDialogItem warEndDialogItem) {
        ourInstance.warEnd = warEndDialogItem;
        ourInstance.warEnd.save();
    }

    public static WarEndDialogItem getWarEndDialogItem() {
        return ourInstance.warEnd;
    }

    public static synchronized ArrayList<AlliedArmy> getAlliedArmy() {
        return new ArrayList<>(ourInstance.alliedArmies.values());
    }

    public static synchronized AlliedArmy getAlliedArmyNull(Integer id) {
        return ourInstance.alliedArmies.get(id);
    }

    public static synchronized void addAlliedArmy(AlliedArmy ally) {
        // Allied army ids come from the range 6000001 to 7000000. The army is saved, its units
        // take the same id, and the units are saved after that.
        ally.setIdSave(generateUniqueId(new ArrayList<>(ourInstance.alliedArmies.values()), 6000001, 7000000));
        ourInstance.alliedArmies.put(ally.getIdSave(), ally);
        DBSave.save(AlliedArmyRepository.save(ally));
        ally.getAllUnit().setIdSave(ally.getIdSave());
        DBSave.save(ArmyAllUnitRepository.save(ally.getAllUnit()));
    }

    public static synchronized void removeAlliedArmy(AlliedArmy ally) {
        ourInstance.alliedArmies.remove(ally.getIdSave());
        AlliedArmyRepository.delete(ally.getIdSave());
    }

    public static synchronized ArrayList<News> getNews() {
        return new ArrayList<>(ourInstance.news);
    }

    /**
     * News items are only appended in memory and are never saved.
     */
    public static synchronized void addNews(String text, int typeOfNews) {
        ourInstance.news.add(new News(text, typeOfNews));
    }

    public static synchronized void addNews(String text, int typeOfNews, long tradeAmount) {
        final News news = new News(text, typeOfNews);
        news.setTradeAmount(tradeAmount);
        ourInstance.news.add(news);
    }

    /**
     * Here idSave is a list position, not an id. A value of -1, or an empty list, clears the feed;
     * a position outside the list is ignored. For example, with three items, 2 removes the last
     * one and 3 does nothing.
     */
    public static synchronized void removeNews(int idSave) {
        if (idSave == -1 || ourInstance.news.isEmpty())
            ourInstance.news.clear();
        else {
            if (ourInstance.news.size() > idSave) {
                ourInstance.news.remove(idSave);
            }
        }
    }

    public static synchronized ArrayList<NewspaperNews> getNewspaperNews() {
        return new ArrayList<>(ourInstance.newspaperNewsList.values());
    }

    public static synchronized NewspaperNews getNewspaperNewsNull(Integer id) {
        return ourInstance.newspaperNewsList.get(id);
    }

    public static synchronized void addNewspaperNews(NewspaperNews newspaperNews) {
        // Ids come from the range 4000001 to 5000000, and the item is saved as soon as it is
        // registered.
        newspaperNews.setIdSave(generateUniqueId(new ArrayList<>(ourInstance.newspaperNewsList.values()), 4000001, 5000000));
        ourInstance.newspaperNewsList.put(newspaperNews.getIdSave(), newspaperNews);
        DBSave.save(NewspaperRepository.save(newspaperNews));
    }

    public static synchronized void removeNewspaperNews(NewspaperNews newspaperNews) {
        ourInstance.newspaperNewsList.remove(newspaperNews.getIdSave());
        NewspaperRepository.delete(newspaperNews.getIdSave());
    }

    public static synchronized ArrayList<Mercenaries> getMercenaries() {
        return new ArrayList<>(ourInstance.mercenariesList.values());
    }

    public static synchronized Mercenaries getMercenariesNull(Integer id) {
        return ourInstance.mercenariesList.get(id);
    }

    public static synchronized void addMercenaries(Mercenaries mercenaries) {
        // Ids come from the range 5000001 to 6000000.
        mercenaries.setIdSave(generateUniqueId(new ArrayList<>(ourInstance.mercenariesList.values()), 5000001, 6000000));
        ourInstance.mercenariesList.put(mercenaries.getIdSave(), mercenaries);
        DBSave.save(MercenariesRepository.save(mercenaries));
    }

    public static synchronized void removeMercenaries(Mercenaries mercenaries) {
        ourInstance.mercenariesList.remove(mercenaries.getIdSave());
        MercenariesRepository.delete(mercenaries.getIdSave());
    }

    public static synchronized ArrayList<WarHistory> getWarHistory() {
        return new ArrayList<>(ourInstance.warHistoryList);
    }

    /**
     * War history has no generated id; the row is deleted by its end date.
     */
    public static synchronized void addWarHistory(WarHistory warHistory) {
        ourInstance.warHistoryList.add(warHistory);
        DBSave.save(WarHistoryRepository.save(warHistory));
    }

    public static synchronized void removeWarHistory(WarHistory warHistory) {
        ourInstance.warHistoryList.remove(warHistory);
        WarHistoryRepository.delete(warHistory.getDateEnd());
    }

    public static synchronized ArrayList<Meeting> getMeeting() {
        return new ArrayList<>(ourInstance.meetings.values());
    }

    /**
     * Collects the meetings where the country is on either side.
     */
    public static synchronized ArrayList<Meeting> getMeetingByCountry(int id) {
        ArrayList<Meeting> meetings = new ArrayList<>();
        for (Meeting meeting : ourInstance.meetings.values()) {
            if (meeting.getCountryId() == id || meeting.getTargetCountryId() == id) {
                meetings.add(meeting);
            }
        }
        return meetings;
    }

    public static synchronized Meeting getMeetingNull(Integer id) {
        return ourInstance.meetings.get(id);
    }

    public static synchronized void addMeeting(Meeting meeting) {
        // Meeting ids come from the range 7000001 to 8000000. Meetings with no UN type bump the
        // plain meeting tab, the others bump the UN tab, each by 30. The buttons are refreshed
        // after saving.
        meeting.setIdSave(generateUniqueId(new ArrayList<>(ourInstance.meetings.values()), 7000001, 8000000));
        ourInstance.meetings.put(meeting.getIdSave(), meeting);

        if (meeting.getTypeUN() == null) {
            MenuProgressController.update(MenuProgressType.TAB_MEETIMG, 30);
        } else {
            MenuProgressController.update(MenuProgressType.TAB_MEETIMG_OON, 30);
        }

        DBSave.save(MeetingsRepository.save(meeting));
        GameEngineController.getBase().updateButtons();
    }

    /**
     * Deletes the meeting and its history, both under the meeting's idSave.
     */
    public static synchronized void removeMeeting(Meeting meeting) {
        ourInstance.meetings.remove(meeting.getIdSave());
        MeetingsRepository.delete(meeting.getIdSave());
        MeetingsHistoryRepository.delete(meeting.getIdSave());
    }

    public static synchronized ArrayList<MenuProgress> getMenuProgressList() {
        return new ArrayList<>(ourInstance.menuProgressList.values());
    }

    public static synchronized MenuProgress getMenuProgress(MenuProgressType type) {
        return ourInstance.menuProgressList.get(type);
    }

    public static synchronized ArrayList<TradeDeal> getTradeDeal() {
        return new ArrayList<>(ourInstance.tradeDeals.values());
    }

    /**
     * Because the map keeps insertion order, reversing it puts the most recently inserted deals
     * first.
     */
    public static synchronized ArrayList<TradeDeal> getTradeDealReverse() {
        ArrayList<TradeDeal> list = getTradeDeal();
        Collections.reverse(list);
        return list;
    }

    /**
     * A missing id returns a new, unsaved TradeDeal instead of null.
     */
    public static synchronized TradeDeal getTradeDeal(Integer id) {
        final TradeDeal tradeDeal = ourInstance.tradeDeals.get(id);

        if (tradeDeal == null) {
            return new TradeDeal();
        } else {
            return tradeDeal;
        }
    }

    /**
     * A caravan id of -1 means none was set, so an id from 8000001 to 9000000 is drawn. The deal's
     * idSave always equals its caravan id, which is also its map key.
     */
    public static synchronized void addTradeDeal(TradeDeal tradeDeal) {
        if (tradeDeal.getCaravanId() == -1)
            tradeDeal.setCaravanId(generateUniqueId(new ArrayList<>(ourInstance.tradeDeals.values()), 8000001, 9000000));

        tradeDeal.setIdSave(tradeDeal.getCaravanId());
        ourInstance.tradeDeals.put(tradeDeal.getCaravanId(), tradeDeal);
        DBSave.save(TradeDealsRepository.save(tradeDeal));
    }

    public static synchronized void removeTradeDeal(int caravanId) {
        ourInstance.tradeDeals.remove(caravanId);
        TradeDealsRepository.delete(caravanId);
    }

    public static synchronized ArrayList<Caravan> getCaravan() {
        return new ArrayList<>(ourInstance.caravanList.values());
    }

    /**
     * A missing id returns a new, unsaved Caravan instead of null.
     */
    public static synchronized Caravan getCaravan(Integer id) {
        final Caravan caravan = ourInstance.caravanList.get(id);

        if (caravan == null) {
            return new Caravan();
        } else {
            return caravan;
        }
    }

    public static synchronized void addCaravan(Caravan caravan) {
        caravan.setIdSave(generateUniqueId(new ArrayList<>(ourInstance.caravanList.values()), 3000001, 4000000));
        ourInstance.caravanList.put(caravan.getIdSave(), caravan);
        DBSave.save(CaravanRepository.save(caravan));
    }

    public static synchronized void removeCaravan(Caravan caravan) {
        ourInstance.caravanList.remove(caravan.getIdSave());
        CaravanRepository.delete(caravan.getIdSave());
    }

    public static synchronized ArrayList<SpyDivision> getSpies() {
        return new ArrayList<>(ourInstance.spyDivisions.values());
    }

    public static synchronized SpyDivision getSpies(Integer id) {
        return ourInstance.spyDivisions.get(id);
    }

    public static synchronized void addSpies(SpyDivision division) {
        // Spy division ids come from the range 1000001 to 2000000.
        division.setIdSave(generateUniqueId(new ArrayList<>(ourInstance.spyDivisions.values()), 1000001, 2000000));
        ourInstance.spyDivisions.put(division.getIdSave(), division);
        DBSave.save(SpyDivisionRepository.save(division));
    }

    public static synchronized void removeSpies(SpyDivision division) {
        ourInstance.spyDivisions.remove(division.getIdSave());
        SpyDivisionRepository.delete(division.getIdSave());
    }

    public static synchronized ArrayList<SabotageDivision> getSaboteur() {
        return new ArrayList<>(ourInstance.saboteurDivisions.values());
    }

    /**
     * Longest cooldown among the saboteurs targeting this country, or 0 when none do.
     */
    public static synchronized int getDaysCooldownSaboteur(Integer id) {
        int daysCooldown = 0;
        for (SabotageDivision division : ourInstance.saboteurDivisions.values()) {
            if (division.getTargetCountryId() == id && division.getDaysCooldown() > daysCooldown) {
                daysCooldown = division.getDaysCooldown();
            }
        }
        return daysCooldown;
    }

    /**
     * The given id matches either a target country id or a division idSave. The first match in map
     * order is returned, and a blank, unsaved division when there is none.
     */
    public static synchronized SabotageDivision getSaboteur(Integer id) {
        for (SabotageDivision division : ourInstance.saboteurDivisions.values()) {
            if (division.getTargetCountryId() == id || division.getIdSave() == id) return division;
        }

        return new SabotageDivision();
    }

    public static synchronized void addSaboteur(SabotageDivision division) {
        // Sabotage division ids come from the range 2000001 to 3000000.
        division.setIdSave(generateUniqueId(new ArrayList<>(ourInstance.saboteurDivisions.values()), 2000001, 3000000));
        ourInstance.saboteurDivisions.put(division.getIdSave(), division);
        DBSave.save(SabotageDivisionRepository.save(division));
    }

    public static synchronized void removeSaboteur(Division division) {
        ourInstance.saboteurDivisions.remove(division.getIdSave());
        SabotageDivisionRepository.delete(division.getIdSave());
    }

    public static synchronized Research getResearch() {
        return ourInstance.research;
    }

    public static synchronized ArrayList<ResearchQueueItem> getResearchQueue() {
        return new ArrayList<>(ourInstance.researchQueue.values());
    }

    /**
     * Lazy pattern shared by the typed queue getters below: a missing type gets a fresh item,
     * which is stored and saved at once, so every later call returns the same object.
     */
    public static synchronized ResearchQueueItem getResearchQueue(IndustryType type) {
        ResearchQueueItem queueItem = ourInstance.researchQueue.get(type);
        if (queueItem == null) {
            queueItem = new ResearchQueueItem(type);
            ourInstance.researchQueue.put(type, queueItem);
            DBSave.save(QueueItemRepository.save(queueItem, QueueItemType.RESEARCH));
        }
        return queueItem;
    }

    public static synchronized ArrayList<DrillLevelQueueItem> getDrillLevelQueue() {
        return new ArrayList<>(ourInstance.drillLevelQueueItems.values());
    }

    public static synchronized DrillLevelQueueItem getDrillLevelQueue(ArmyUnitType type) {
        DrillLevelQueueItem queueItem = ourInstance.drillLevelQueueItems.get(type);
        if (queueItem == null) {
            queueItem = new DrillLevelQueueItem(type);
            ourInstance.drillLevelQueueItems.put(type, queueItem);
            DBSave.save(QueueItemRepository.save(queueItem, QueueItemType.DRILL_LEVEL));
        }
        return queueItem;
    }

    public static synchronized ArrayList<ArmyUnitQueueItem> getArmyUnitQueue() {
        return new ArrayList<>(ourInstance.armyUnitQueueItems.values());
    }

    public static synchronized ArmyUnitQueueItem getArmyUnitQueue(ArmyUnitType type) {
        ArmyUnitQueueItem queueItem = ourInstance.armyUnitQueueItems.get(type);
        if (queueItem == null) {
            queueItem = new ArmyUnitQueueItem(type);
            ourInstance.armyUnitQueueItems.put(type, queueItem);
            DBSave.save(QueueItemRepository.save(queueItem, QueueItemType.ARMY_UNIT));
        }
        return queueItem;
    }

    public static synchronized ArrayList<MinistryBuildingQueueItem> getMinistryBuildingQueue() {
        return new ArrayList<>(ourInstance.ministryBuildingQueueItems.values());
    }

    public static synchronized MinistryBuildingQueueItem getMinistryBuildingQueue(MinistriesBuildType type) {
        MinistryBuildingQueueItem queueItem = ourInstance.ministryBuildingQueueItems.get(type);
        if (queueItem == null) {
            queueItem = new MinistryBuildingQueueItem(type);
            ourInstance.ministryBuildingQueueItems.put(type, queueItem);
            DBSave.save(QueueItemRepository.save(queueItem, QueueItemType.MINISTRY_PRODUCTION));
        }
        return queueItem;
    }

    public static synchronized ArrayList<SpaceBuildingsQueueItem> getSpaceBuildingQueue() {
        return new ArrayList<>(ourInstance.spaceBuildingsQueueItems.values());
    }

    public static synchronized SpaceBuildingsQueueItem getSpaceBuildingQueue(SpaceBuildingType type) {
        SpaceBuildingsQueueItem queueItem = ourInstance.spaceBuildingsQueueItems.get(type);
        if (queueItem == null) {
            queueItem = new SpaceBuildingsQueueItem(type);
            ourInstance.spaceBuildingsQueueItems.put(type, queueItem);
            DBSave.save(QueueItemRepository.save(queueItem, QueueItemType.SPACE_BUILDING));
        }
        return queueItem;
    }

    public static synchronized ArrayList<SpaceTransportQueueItem> getSpaceTransportQueue() {
        return new ArrayList<>(ourInstance.spaceTransportQueueItems.values());
    }

    public static synchronized SpaceTransportQueueItem getSpaceTransportQueue(SpaceTransportType type) {
        SpaceTransportQueueItem queueItem = ourInstance.spaceTransportQueueItems.get(type);
        if (queueItem == null) {
            queueItem = new SpaceTransportQueueItem(type);
            ourInstance.spaceTransportQueueItems.put(type, queueItem);
            DBSave.save(QueueItemRepository.save(queueItem, QueueItemType.SPACE_TRANSPORT));
        }
        return queueItem;
    }

    public static synchronized ArrayList<SpaceStationsQueueItem> getSpaceStationQueue() {
        return new ArrayList<>(ourInstance.spaceStationsQueueItems.values());
    }

    public static synchronized SpaceStationsQueueItem getSpaceStationQueue(SpaceStationType type) {
        SpaceStationsQueueItem queueItem = ourInstance.spaceStationsQueueItems.get(type);
        if (queueItem == null) {
            queueItem = new SpaceStationsQueueItem(type);
            ourInstance.spaceStationsQueueItems.put(type, queueItem);
            DBSave.save(QueueItemRepository.save(queueItem, QueueItemType.SPACE_STATION));
        }
        return queueItem;
    }

    public static synchronized ArrayList<BuildingQueueItem> getBuildingQueue() {
        return new ArrayList<>(ourInstance.buildingQueueItemHashMap.values());
    }

    /**
     * Collects the building queue items whose type is in the category set for the given industry.
     * Industry types without a case here give an empty list.
     */
    public static synchronized ArrayList<BuildingQueueItem> getBuildingQueue(IndustryType type) {
        ArrayList<BuildingQueueItem> queueItems = new ArrayList<>();

        for (BuildingQueueItem queueItem : ourInstance.buildingQueueItemHashMap.values()) {
            switch (type) {
                case ELECTRIC_BUILD:
                    if (BuildingType.electricBuild.contains(queueItem.getType())) queueItems.add(queueItem);
                    break;
                case ARMY_BUILD:
                    if (BuildingType.armyBuild.contains(queueItem.getType())) queueItems.add(queueItem);
                    break;
                case MILITARY_EQUIPMENT_BUILD:
                    if (BuildingType.militaryBuild.contains(queueItem.getType())) queueItems.add(queueItem);
                    break;
                case FOOD_BUILD:
                    if (BuildingType.domesticBuild.contains(queueItem.getType())) queueItems.add(queueItem);
                    break;
                case FOSSIL_BUILD:
                    if (BuildingType.fossilBuild.contains(queueItem.getType())) queueItems.add(queueItem);
                    break;
            }
        }
        return queueItems;
    }

    /**
     * A missing building queue item is created in the map and saved with the BUILDING queue type.
     */
    public static synchronized BuildingQueueItem getBuildingQueue(BuildingType type) {
        final BuildingQueueItem queueItem = getBuildingQueueItem(type);

        if (queueItem == null) {
            final BuildingQueueItem createdQueueItem = createBuildingQueueItem(type);
            DBSave.save(QueueItemRepository.save(createdQueueItem, QueueItemType.BUILDING));
            return createdQueueItem;
        } else {
            return queueItem;
        }
    }

    /**
     * The first call for a planet creates items for every terraforming project of that planet and
     * saves them in one batch. Later calls return the stored items.
     */
    public static synchronized ArrayList<PlanetTerraformingQueueItem> getPlanetTerraformingQueue(PlanetType type) {
        HashMap<PlanetTerraformingType, PlanetTerraformingQueueItem> queueItemHashMap = ourInstance.planetTerraformingQueueItemHashMap.get(type);
        if (queueItemHashMap == null) {
            queueItemHashMap = new HashMap<>();
            for (PlanetTerraformingType planetTerraformingType : PlanetTerraformingType.getProjects(type)) {
                PlanetTerraformingQueueItem item = new PlanetTerraformingQueueItem(planetTerraformingType, type);
                queueItemHashMap.put(planetTerraformingType, item);
            }
            ourInstance.planetTerraformingQueueItemHashMap.put(type, queueItemHashMap);
            QueueItemRepository.saveTerraforming(type, queueItemHashMap);
        }
        return new ArrayList<>(queueItemHashMap.values());
    }

    /**
     * The first call for a planet creates items for every type in PlanetBuildingType.build and
     * saves them in one batch.
     */
    public static synchronized ArrayList<PlanetBuildingQueueItem> getPlanetBuildingQueue(PlanetType type) {
        HashMap<PlanetBuildingType, PlanetBuildingQueueItem> queueItemHashMap = ourInstance.planetBuildingQueueItemHashMap.get(type);
        if (queueItemHashMap == null) {
            queueItemHashMap = new HashMap<>();
            for (PlanetBuildingType planetBuildingType : PlanetBuildingType.build) {
                PlanetBuildingQueueItem item = new PlanetBuildingQueueItem(planetBuildingType, type);
                queueItemHashMap.put(planetBuildingType, item);
            }
            ourInstance.planetBuildingQueueItemHashMap.put(type, queueItemHashMap);
            QueueItemRepository.save(type, queueItemHashMap);
        }
        return new ArrayList<>(queueItemHashMap.values());
    }

    /**
     * Expects the planet's inner map to exist already, because the lookup reads it without a null
     * check. The list getter creates that map. A missing project is added and saved with the
     * planet's own terraforming queue type.
     */
    public static synchronized PlanetTerraformingQueueItem getPlanetTerraformingQueue(PlanetType planetType, PlanetTerraformingType terraformingType) {
        PlanetTerraformingQueueItem queueItem = getTerraformingQueueItem(terraformingType, planetType);
        if (queueItem == null) {
            queueItem = createTerraformingQueueItem(terraformingType, planetType);

            DBSave.save(QueueItemRepository.save(queueItem, planetType.terraformingQueueItem));
        }
        return queueItem;
    }

    /**
     * Same inner-map requirement as above; a missing building is added and saved with the planet's
     * building queue type.
     */
    public static synchronized PlanetBuildingQueueItem getPlanetBuildingQueue(PlanetBuildingType planetBuildingType, PlanetType planetType) {
        final PlanetBuildingQueueItem queueItem = getBuildingQueueItem(planetBuildingType, planetType);

        if (queueItem == null) {
            final PlanetBuildingQueueItem createdQueueItem = createBuildingQueueItem(planetBuildingType, planetType);
            DBSave.save(QueueItemRepository.save(createdQueueItem, planetType.buildingQueueItem));
            return createdQueueItem;
        } else {
            return queueItem;
        }
    }

    private static synchronized BuildingQueueItem getBuildingQueueItem(BuildingType type) {
        return ourInstance.buildingQueueItemHashMap.get(type);
    }

    private static synchronized PlanetBuildingQueueItem getBuildingQueueItem(PlanetBuildingType planetBuildingType, PlanetType planetType) {
        return ourInstance.planetBuildingQueueItemHashMap.get(planetType).get(planetBuildingType);
    }

    private static synchronized PlanetTerraformingQueueItem getTerraformingQueueItem(PlanetTerraformingType planetTerraformingType, PlanetType planetType) {
        return ourInstance.planetTerraformingQueueItemHashMap.get(planetType).get(planetTerraformingType);
    }

    /**
     * Stores the new item in the map only; the caller saves it.
     */
    private static synchronized BuildingQueueItem createBuildingQueueItem(BuildingType type) {
        BuildingQueueItem item = new BuildingQueueItem(type);
        ourInstance.buildingQueueItemHashMap.put(type, item);

        return item;
    }

    private static synchronized PlanetBuildingQueueItem createBuildingQueueItem(PlanetBuildingType planetBuildingType, PlanetType planetType) {
        PlanetBuildingQueueItem item = new PlanetBuildingQueueItem(planetBuildingType, planetType);
        ourInstance.planetBuildingQueueItemHashMap.get(planetType).put(planetBuildingType, item);

        return item;
    }

    private static synchronized PlanetTerraformingQueueItem createTerraformingQueueItem(PlanetTerraformingType planetTerraformingType, PlanetType planetType) {
        PlanetTerraformingQueueItem item = new PlanetTerraformingQueueItem(planetTerraformingType, planetType);
        ourInstance.planetTerraformingQueueItemHashMap.get(planetType).put(planetTerraformingType, item);

        return item;
    }

    public static synchronized NuclearProgramQueueItem getNuclear() {
        return ourInstance.nuclearQueueItem;
    }

    public static synchronized ArrayList<Colonization> getColonizations() {
        return new ArrayList<>(ourInstance.colonizations.values());
    }

    public static synchronized Colonization getColonization(PlanetType planetType) {
        return ourInstance.colonizations.get(planetType);
    }

    public static synchronized void addColonization(Colonization colonization) {
        // Colonization ids come from the range 16000001 to 17000000. The map is keyed by planet
        // type, so a second colonization of the same planet replaces the first in memory.
        colonization.setIdSave(generateUniqueId(new ArrayList<>(ourInstance.colonizations.values()), 16000001, 17000000));
        ourInstance.colonizations.put(colonization.getPlanetType(), colonization);
        DBSave.save(ColonizationRepository.save(colonization));
    }

    /**
     * Removed from memory by planet type and from the database by idSave.
     */
    public static synchronized void removeColonization(Colonization colonization) {
        ourInstance.colonizations.remove(colonization.getPlanetType());
        ColonizationRepository.delete(colonization.getIdSave());
    }

    public static synchronized List<BotColonization> getBotColonizations() {
        return new ArrayList<>(ourInstance.botColonizations);
    }

    /**
     * Linear search by idSave; returns null when nothing matches.
     */
    public static synchronized BotColonization getBotColonizations(Integer id) {
        for (BotColonization colonization : ourInstance.botColonizations) {
            if (colonization.getIdSave() == id) return colonization;
        }
        return null;
    }

    public static synchronized void addBotColonization(BotColonization colonization) {
        // Bot colonization ids come from the range 18000001 to 19000000.
        colonization.setIdSave(generateUniqueId(new ArrayList<>(ourInstance.botColonizations), 18000001, 19000000));
        ourInstance.botColonizations.add(colonization);
        DBSave.save(BotColonizationRepository.save(colonization));
    }

    public static synchronized void removeBotColonization(BotColonization colonization) {
        ourInstance.botColonizations.remove(colonization);
        BotColonizationRepository.delete(colonization.getIdSave());
    }

    public static synchronized List<SendResource> getSendResources() {
        return new ArrayList<>(ourInstance.sendResourceHashMap.values());
    }

    public static synchronized SendResource getSendResources(Integer id) {
        return ourInstance.sendResourceHashMap.get(id);
    }

    public static synchronized void addSendResources(SendResource sendResource) {
        sendResource.setIdSave(generateUniqueId(new ArrayList<>(ourInstance.sendResourceHashMap.values()), 15000001, 16000000));
        ourInstance.sendResourceHashMap.put(sendResource.getIdSave(), sendResource);
        DBSave.save(SendResourcesRepository.save(sendResource));
    }

    public static synchronized void removeSendResources(SendResource sendResource) {
        ourInstance.sendResourceHashMap.remove(sendResource.getIdSave());
        SendResourcesRepository.delete(sendResource.getIdSave());
    }

    public static synchronized ArrayList<Ideology> getIdeologyList() {
        return new ArrayList<>(ourInstance.ideologyList.values());
    }

    public static synchronized Ideology getIdeologyNull(Integer id) {
        return ourInstance.ideologyList.get(id);
    }

    /**
     * The ideology of the player's country, created and saved if missing.
     */
    public static synchronized Ideology getIdeology() {
        return getIdeology(getPlayer().getId());
    }

    /**
     * An ideology missing for this id is created, stored and saved, so every later call returns
     * the same object.
     */
    public static synchronized Ideology getIdeology(Integer id) {
        Ideology ideology = ourInstance.ideologyList.get(id);

        if (ideology == null) {
            ideology = new Ideology(id);
            ourInstance.ideologyList.put(id, ideology);
            DBSave.save(IdeologyRepository.save(ideology));
        }
        return ideology;
    }

    public static synchronized void removeIdeology(Ideology ideology) {
        ourInstance.ideologyList.remove(ideology.getCountryId());
        IdeologyRepository.delete(ideology.getCountryId());
    }

    public static synchronized ArrayList<Religion> getReligionList() {
        return new ArrayList<>(ourInstance.religionList.values());
    }

    public static synchronized Religion getReligionNull(Integer id) {
        return ourInstance.religionList.get(id);
    }

    /**
     * Player shortcut; a missing religion is created and saved in the same way as an ideology.
     */
    public static synchronized Religion getReligion() {
        return getReligion(getPlayer().getId());
    }

    public static synchronized Religion getReligion(Integer id) {
        Religion religion = ourInstance.religionList.get(id);

        if (religion == null) {
            religion = new Religion(id);
            ourInstance.religionList.put(id, religion);
            DBSave.save(ReligionRepository.save(religion));
        }
        return religion;
    }

    public static synchronized void removeReligion(Religion religion) {
        ourInstance.religionList.remove(religion.getCountryId());
        ReligionRepository.delete(religion.getCountryId());
    }

    public static synchronized InAppShopPurchases getPurchases() {
        return ourInstance.purchases;
    }

    public static synchronized Laws getLaws() {
        return ourInstance.laws;
    }

    public static synchronized ArrayList<Officer> getOfficerList() {
        return new ArrayList<>(ourInstance.officerList.values());
    }

    /**
     * A missing officer comes back as a new level-0 officer that is not stored, so changes to it
     * are lost.
     */
    public static synchronized Officer getOfficer(OfficerType type) {
        final Officer officer = ourInstance.officerList.get(type);

        if (officer == null)
            return new Officer(type, 0);

        return officer;
    }

    public static synchronized ArrayList<InternationalOrganization> getInternationalOrganizationList() {
        return new ArrayList<>(ourInstance.internationalOrganizations.values());
    }

    /**
     * Unlike officers, a missing organization is created, stored and saved.
     */
    public static synchronized InternationalOrganization getInternationalOrganization(InternationalOrganizationType type) {
        InternationalOrganization internationalOrganization = ourInstance.internationalOrganizations.get(type);
        if (internationalOrganization == null) {
            internationalOrganization = new InternationalOrganization(type);
            ourInstance.internationalOrganizations.put(type, internationalOrganization);
            DBSave.save(InternationalOrganizationRepository.save(internationalOrganization));
        }
        return internationalOrganization;
    }

    public static synchronized ArrayList<Party> getParty() {
        return new ArrayList<>(ourInstance.partyList.values());
    }

    /**
     * A missing party comes back as a new, unsaved party with 0.
     */
    public static synchronized Party getParty(PartyType type) {
        final Party party = ourInstance.partyList.get(type);

        if (party == null) {
            return new Party(type, 0);
        } else {
            return party;
        }
    }

    public static synchronized void addParty(Party party) {
        ourInstance.partyList.put(party.getType(), party);
        DBSave.save(PartyRepository.save(party));
    }

    /**
     * Holds the same class lock as the synchronized methods, so it is just as safe to call as they
     * are. Returns the first party, in map order, that has days left, or null when none does.
     */
    public static Party getActiveParty() {
        synchronized (ModelController.class) {
            for (Party party : getParty()) {
                if (party.getDaysleft() > 0) {
                    return party;
                }
            }
            return null;
        }
    }

    /**
     * Does not delete anything. Matching parties of the same type that still have days left are
     * set to 0 days and updated in storage.
     */
    public static synchronized void removeParty(Party party) {
        for (Party existingParty : getParty()) {
            if (party.getType() == existingParty.getType() && existingParty.getDaysleft() > 0) {
                existingParty.setDaysleft(0);
                PartyRepository.update(existingParty);
            }
        }
    }

    public static synchronized ArrayList<Storage> getStorage() {
        return new ArrayList<>(ourInstance.storageList.values());
    }

    public static synchronized Storage getStorage(StorageType type) {
        final Storage storage = ourInstance.storageList.get(type);

        if (storage == null) {
            return new Storage(type);
        } else {
            return storage;
        }
    }

    public static synchronized ArrayList<BigResearch> getBigResearch() {
        return new ArrayList<>(ourInstance.researchList.values());
    }

    /**
     * A missing type gets a zero-progress research object that is not stored or saved.
     */
    public static synchronized BigResearch getBigResearch(BigResearchType type) {
        BigResearch bigResearch = ourInstance.researchList.get(type);
        if (bigResearch == null) {
            bigResearch = new BigResearch(type, BigDecimal.ZERO, BigDecimal.ZERO);
        }
        return bigResearch;
    }

    public static synchronized Events getEvents() {
        return ourInstance.events;
    }

    public static synchronized ArrayList<Bandits> getBandits() {
        return new ArrayList<>(ourInstance.banditsList.values());
    }

    /**
     * Only groups whose status equals BanditsController.BANDITS_ACTIVE are returned.
     */
    public static synchronized List<Bandits> getBanditsActive() {
        final List<Bandits> list = new ArrayList<>();
        for (Bandits bandits : ourInstance.banditsList.values()) {
            if (bandits.getStatus() == BanditsController.BANDITS_ACTIVE) list.add(bandits);
        }
        return list;
    }

    /**
     * Logs the whole bandit map before each lookup; returns null for an unknown id.
     */
    public static synchronized Bandits getBanditsNull(Integer id) {
        KievanLog.log(ourInstance.banditsList.toString());
        return ourInstance.banditsList.get(id);
    }

    public static synchronized void addBandits(Bandits bandits) {
        // Bandit ids are multiples of 10, drawn from 11000001 to 12000000 and then multiplied by
        // 10. The group's army takes idSave + 1 and the player's losses idSave + 2, both saved
        // after the group.
        bandits.setIdSave(generateUniqueId(new ArrayList<>(ourInstance.banditsList.values()), 11000001, 12000000, 10));
        ourInstance.banditsList.put(bandits.getIdSave(), bandits);
        DBSave.save(BanditsRepository.save(bandits));
        bandits.getAllUnit().setIdSave(bandits.getIdSave() + 1);
        bandits.getPlayerCasualties().setIdSave(bandits.getIdSave() + 2);
        DBSave.save(ArmyAllUnitRepository.save(bandits.getAllUnit()));
        DBSave.save(ArmyAllUnitRepository.save(bandits.getPlayerCasualties()));
    }

    public static synchronized void removeBandits(Integer banditId) {
        ourInstance.banditsList.remove(banditId);
        BanditsRepository.delete(banditId);
        ArmyAllUnitRepository.delete(banditId);
    }

    public static synchronized ArrayList<CountryLoanInfo> getCountryLoans() {
        return new ArrayList<>(ourInstance.countryLoanInfoHashMap.values());
    }

    /**
     * Returns a copy of the map; the loan objects inside are shared.
     */
    public static synchronized HashMap<Integer, CountryLoanInfo> getCountryLoansHashMap() {
        return new HashMap<>(ourInstance.countryLoanInfoHashMap);
    }

    /**
     * Loan ids come from the range 14000001 to 15000000 and are also the map key.
     */
    public static synchronized void addCountryLoan(CountryLoanInfo countryLoanInfo) {
        countryLoanInfo.setIdSave(
                generateUniqueId(
                        new ArrayList<>(ourInstance.countryLoanInfoHashMap.values()),
                        14000001,
                        15000000));
        ourInstance.countryLoanInfoHashMap.put(countryLoanInfo.getIdSave(), countryLoanInfo);
        DBSave.save(CountryLoanInfoRepository.save(countryLoanInfo));
    }

    /**
     * Only the stored row is updated; the object in memory is expected to be the one the caller
     * changed.
     */
    public static synchronized void updateCountryLoan(CountryLoanInfo countryLoanInfo) {
        CountryLoanInfoRepository.update(countryLoanInfo);
    }

    public static synchronized void removeCountryLoan(int countryId) {
        ourInstance.countryLoanInfoHashMap.remove(countryId);
        CountryLoanInfoRepository.delete(countryId);
    }

    public static synchronized void addFakeDiplomacy(FakeDiplomacyMovement fakeDiplomacyMovement) {
        // Fake diplomacy ids come from the range 9000001 to 10000000.
        fakeDiplomacyMovement.setIdSave(generateUniqueId(new ArrayList<>(ourInstance.fakeDiplomacyMovementHashMap.values()), 9000001, 10000000));
        ourInstance.fakeDiplomacyMovementHashMap.put(fakeDiplomacyMovement.getIdSave(), fakeDiplomacyMovement);
        DBSave.save(FakeDiplomacyMovementRepository.save(fakeDiplomacyMovement));
    }

    public static synchronized FakeDiplomacyMovement getFakeDiplomacyNull(Integer id) {
        return ourInstance.fakeDiplomacyMovementHashMap.get(id);
    }

    public static synchronized ArrayList<FakeDiplomacyMovement> getFakeDiplomacy() {
        return new ArrayList<>(ourInstance.fakeDiplomacyMovementHashMap.values());
    }

    public static synchronized void removeFakeDiplomacy(Integer id) {
        ourInstance.fakeDiplomacyMovementHashMap.remove(id);
        FakeDiplomacyMovementRepository.delete(id);
    }

    /**
     * Shortcut with multiplier 1, so the id is the drawn value itself.
     */
    public static int generateUniqueId(List<IdSave> dataList, int min, int max) {
        return generateUniqueId(dataList, min, max, 1);
    }

    /**
     * Draws values in the range and multiplies them by mul until the result is non-zero and unused
     * in dataList. The range must still hold a free value, or the loop keeps drawing. For example,
     * with mul 10 a draw of 10000005 gives 100000050.
     */
    public static int generateUniqueId(List<IdSave> dataList, int min, int max, int mul) {
        int result;

        do {
            result = RandomHelper.randomBetween(min, max) * mul;
        } while (result == 0 || idNotUnique(result, dataList));

        return result;
    }

    /**
     * Linear scan, so each draw costs time in proportion to the size of the collection.
     */
    private static boolean idNotUnique(int id, List<IdSave> dataList) {
        for (IdSave value : dataList) {
            if (value.getIdSave() == id) {
                return true;
            }
        }

        return false;
    }

    public static boolean isProcessLoadGame() {
        return ourInstance.processLoadGame;
    }

    /**
     * Drops territory gifts older than 1825 days (5 × 365) and other entries older than 365 days
     * from memory. The rows in the database stay. For example, with today at day 2000, an entry
     * from day 1500 is 500 days old: an ordinary change is dropped and a gift is kept.
     */
    public static synchronized void cleanUpOldRelationshipItemsForCountry(int countryId) {
        List<RelationshipArchiveItem> items = ourInstance.countryRelationshipArchives.get(countryId);
        if (items == null) return;
        int now = getTime().getDaysForStart();

        Iterator<RelationshipArchiveItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            RelationshipArchiveItem item = iterator.next();

            boolean isGift = item.getType() == CountryRelationModifierChangeType.GIFT_TERRITORY;
            int daysAgo = now - item.getDate();

            // Entries dated in the future have a negative age, so they never reach either limit
            // and are kept.
            boolean shouldRemove = (isGift && daysAgo > 5 * 365) || (!isGift && daysAgo > 365);

            if (shouldRemove) {
                iterator.remove();
            }
        }
    }

    /**
     * Prunes first, then returns the live list, or null for a country with no records.
     */
    public static synchronized List<RelationshipArchiveItem> getRelationshipArchiveByCountryId(int id) {
        cleanUpOldRelationshipItemsForCountry(id);
        return ourInstance.countryRelationshipArchives.get(id);
    }

    /**
     * Lock-free increment through compare-and-set, so concurrent callers never get the same value.
     * After Integer.MAX_VALUE it wraps to 0; for example, a current value of 41 returns 42.
     */
    public static int getUniqueID() {
        int current;
        int next;
        do {
            current = uniqueID.get();
            next = (current == Integer.MAX_VALUE) ? 0 : current + 1;
        } while (!uniqueID.compareAndSet(current, next));
        return next;
    }

    /**
     * A null item is ignored. Otherwise the item gets the next counter id, its country's list is
     * created on first use, and the item is added and saved.
     */
    public static synchronized void addRelationshipArchiveItem(RelationshipArchiveItem item) {
        if (item == null) return;
        item.setIdSave(getUniqueID());

        int cId = item.getcId();
        List<RelationshipArchiveItem> list = ourInstance.countryRelationshipArchives.get(cId);
        if (list == null) {
            list = new ArrayList<>();
            ourInstance.countryRelationshipArchives.put(cId, list);
        }
        list.add(item);
        DBSave.save(RelationshipCountryArchivesRepository.save(item));
    }

    /**
     * Deletes every stored row of this country and empties its list, but the empty list stays in
     * the map.
     */
    public static synchronized void clearRelationshipArchiveItemWhenAnnexedCountry(int cId) {
        List<RelationshipArchiveItem> list = ourInstance.countryRelationshipArchives.get(cId);
        if (list != null) {
            for (RelationshipArchiveItem item : list) {
                RelationshipCountryArchivesRepository.delete(item.getIdSave());
            }
            list.clear();
        }
    }

    /**
     * Prunes old entries from memory and storage first, then flattens every country's list into
     * one new list.
     */
    public static synchronized List<RelationshipArchiveItem> getRelationshipArchiveForCloud() {
        cleanUpOldRelationshipItems();

        final List<RelationshipArchiveItem> cloudList = new ArrayList<>();
        for (final List<RelationshipArchiveItem> list : ourInstance.countryRelationshipArchives.values()) {
            cloudList.addAll(list);
        }

        return cloudList;
    }

    /**
     * Same age limits as the per-country version, but it also deletes the expired rows from the
     * database and drops null entries. Future-dated entries are skipped.
     */
    public static synchronized void cleanUpOldRelationshipItems() {
        final int now = getTime().getDaysForStart();

        for (final Map.Entry<Integer, List<RelationshipArchiveItem>> entry : ourInstance.countryRelationshipArchives.entrySet()) {
            final List<RelationshipArchiveItem> history = entry.getValue();

            if (history == null || history.isEmpty()) continue;

            final Iterator<RelationshipArchiveItem> iterator = history.iterator();
            while (iterator.hasNext()) {
                final RelationshipArchiveItem item = iterator.next();

                if (item == null) {
                    iterator.remove();
                    continue;
                }

                final int daysAgo = now - item.getDate();
                if (daysAgo < 0) continue;

                final boolean isGift = item.getType() == CountryRelationModifierChangeType.GIFT_TERRITORY;
                final int maxAge = isGift ? 5 * 365 : 365;

                if (daysAgo > maxAge) {
                    RelationshipCountryArchivesRepository.delete(item.getIdSave());
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Maps each live country id to its current relationship value; annexed countries and the
     * player do not appear.
     */
    public static synchronized Map<Integer, Double> getCountriesRelations() {
        final Map<Integer, Double> map = new HashMap<>();
        for (final Country country : getCountry()) {
            map.put(country.getId(), country.getRelationship());
        }

        return map;
    }

}
