/*
 * Buffers SQL statement strings in three static lists (inserts, updates and deletes) and flushes
 * them to SQLite as one background transaction. saveGame schedules saveGameThread on
 * TimerController. saveGameThread holds its own lock while it walks the player, queues, divisions,
 * diplomacy, countries and research held by ModelController, hands each to its repository, and
 * then calls execute. execute snapshots and empties the three lists and passes the snapshots to
 * DatabaseRepositoryImpl.startTransaction in a TimerController task, where inserts run before
 * updates and updates before deletes. The buffer methods share the class monitor, so an append and
 * the snapshot in execute never interleave, and while a cloud restart is in progress every new
 * statement is dropped.
 */
package com.garvavo.modernage2.repository;

import com.garvavo.modernage2.controllers.AchievementController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.NewspaperController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.models.AlliedArmy;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.ArmyUnitQueueItem;
import com.garvavo.modernage2.models.Bandits;
import com.garvavo.modernage2.models.BigResearch;
import com.garvavo.modernage2.models.BotColonization;
import com.garvavo.modernage2.models.Building;
import com.garvavo.modernage2.models.BuildingQueueItem;
import com.garvavo.modernage2.models.Caravan;
import com.garvavo.modernage2.models.Colonization;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.Credit;
import com.garvavo.modernage2.models.DrillLevelQueueItem;
import com.garvavo.modernage2.models.FakeDiplomacyMovement;
import com.garvavo.modernage2.models.Ideology;
import com.garvavo.modernage2.models.InternationalOrganization;
import com.garvavo.modernage2.models.Invasion;
import com.garvavo.modernage2.models.Meeting;
import com.garvavo.modernage2.models.MenuProgress;
import com.garvavo.modernage2.models.Mercenaries;
import com.garvavo.modernage2.models.MinistryBuilding;
import com.garvavo.modernage2.models.MinistryBuildingQueueItem;
import com.garvavo.modernage2.models.NewspaperNews;
import com.garvavo.modernage2.models.Officer;
import com.garvavo.modernage2.models.Party;
import com.garvavo.modernage2.models.PlanetBuildingQueueItem;
import com.garvavo.modernage2.models.PlanetTerraformingQueueItem;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.models.Religion;
import com.garvavo.modernage2.models.ResearchQueueItem;
import com.garvavo.modernage2.models.SabotageDivision;
import com.garvavo.modernage2.models.SendResource;
import com.garvavo.modernage2.models.SpaceBuildingsQueueItem;
import com.garvavo.modernage2.models.SpaceStationsQueueItem;
import com.garvavo.modernage2.models.SpaceTransportQueueItem;
import com.garvavo.modernage2.models.SpyDivision;
import com.garvavo.modernage2.models.Storage;
import com.garvavo.modernage2.models.TradeDeal;
import com.garvavo.modernage2.utils.KievanLog;

import java.util.ArrayList;
import java.util.List;

public class DBSave {

    /**
     * Pending UPDATE statements, replayed after all inserts and before all deletes of the same
     * flush.
     */
    private static final ArrayList<String> updateStringDB = new ArrayList<>();
    /**
     * Pending INSERT statements; unlike the other two lists this one is public, so other classes
     * can reach it directly.
     */
    public final static ArrayList<String> saveDB = new ArrayList<>();
    /**
     * Pending DELETE statements; getDeleteFirstLoading can also drain this list on its own.
     */
    private final static ArrayList<String> deleteDB = new ArrayList<>();

    /**
     * Monitor used only by saveGameThread, so two save passes cannot run at once; it differs from
     * the class monitor the buffer methods use, so other threads can still append statements while
     * a save pass runs.
     */
    final static Object lock = new Object();

    /**
     * Appends one update statement; a null is logged and ignored, and during a cloud restart the
     * statement is discarded without a log.
     */
    public static synchronized void update(String sql) {
        if (sql == null) {
            KievanLog.error("SQL: GameEngineController -> addUpdateToDB(String): " + "NULL savable");
        } else if (!GameEngineController.cloudRestartInProcess) {
            updateStringDB.add(sql);
        }
    }

    /**
     * Bulk form of update(String) that adds the list's elements in order; the same null and
     * cloud-restart rules apply to the list itself, but null elements inside it are not checked.
     */
    public static synchronized void update(List<String> list) {
        if (list == null) {
            KievanLog.error("SQL: GameEngineController -> addUpdateToDB(List<String>): " + "NULL savable");
        } else if (!GameEngineController.cloudRestartInProcess) {
            updateStringDB.addAll(list);
        }
    }

    /**
     * Queues an insert, which runs through executeInsert before any update or delete of the same
     * flush.
     */
    public static synchronized void save(String sql) {
        if (sql == null) {
            KievanLog.error("SQL: GameEngineController -> addSaveToDB(SQLiteStatement): " + "NULL savable");
        } else if (!GameEngineController.cloudRestartInProcess) {
            saveDB.add(sql);
        }
    }

    /**
     * Queues a delete; deletes run last in a flush, after that batch's inserts and updates.
     */
    public static synchronized void delete(String sql) {
        if (sql == null ) {
            KievanLog.error("SQL: GameEngineController -> addDeleteToDB(SQLiteStatement): " + "NULL savable");
        } else if (!GameEngineController.cloudRestartInProcess) {
            deleteDB.add(sql);
        }
    }

    /**
     * Drains only the delete buffer and returns its contents as a new list, leaving inserts and
     * updates queued; a second call with nothing new returns an empty list.
     */
    public static synchronized ArrayList<String> getDeleteFirstLoading() {
        ArrayList<String> list = new ArrayList<>(deleteDB);
        deleteDB.clear();
        return list;
    }

    public synchronized static void execute() {
        // Copies are needed because the transaction runs in a TimerController task; handing over
        // the live lists would let the clear calls below empty them before the task reads them.
        ArrayList<String> update = new ArrayList<>(updateStringDB);
        ArrayList<String> save = new ArrayList<>(saveDB);
        ArrayList<String> delete = new ArrayList<>(deleteDB);
        TimerController.execute(() ->
                new DatabaseRepositoryImpl().startTransaction(update, save, delete));
        // Clearing happens while the class monitor is still held, so no statement appended by
        // another thread can land between the copy and the clear and be lost.
        updateStringDB.clear();
        saveDB.clear();
        deleteDB.clear();
    }

    /**
     * Drops every pending statement without running it.
     */
    public synchronized static void clear() {
        updateStringDB.clear();
        saveDB.clear();
        deleteDB.clear();
    }

    public static void saveGame(boolean updateAllCountries) {
        if (!GameEngineController.isRestartInProcess()) {
            KievanLog.main("BaseActivity -> saveGame() -> Save available and save thread dead, starting save | "
                    + KievanLog.getJumpMethod());
            // Nothing here checks whether an earlier save task is still running; a second task
            // waits on lock inside saveGameThread.
            TimerController.execute(() -> saveGameThread(updateAllCountries));
        }
    }

    public static void saveGameThread(boolean updateAllCountries) {
        synchronized (lock) {
            KievanLog.main("GameEngineController -> saveGame()");
            // A save requested while a game is loading is abandoned before anything is queued, and
            // returning releases the lock.
            if (ModelController.isProcessLoadGame()) {
                return;
            }

            // Start time for the durations logged at the end.
            final long timeStart = System.currentTimeMillis();

            InAppShopPurchasesRepository.update(ModelController.getPurchases());

            GameTimeRepository.update(ModelController.getTime());

            PlayerCountry player = ModelController.getPlayer();
            PlayerCountryRepository.update(player);

            MilitaryResourcesRepository.update(player.getMilitaryResources());
            FossilResourcesRepository.update(player.getFossilResources());
            DomesticResourcesRepository.update(player.getDomesticResources());
            NuclearProgramRepository.update(player.getNuclearProgram());
            TaxesRepository.update(player.getTaxes());

            SpaceProgramRepository.update(player.getSpaceProgram());

            // Each colonizable planet type is looked up in the player's colony map.
            for (PlanetType planetType : PlanetType.colonization) {
                ColonyPlanetRepository.update(
                        planetType,
                        player.getColonyPlanets().get(planetType)
                );
            }

            List<InternationalOrganization> organizations = ModelController.getInternationalOrganizationList();
            // Like most lists below, this one is walked from the last index down to zero; an empty
            // list runs no iterations.
            for (int i = organizations.size() - 1; i >= 0; i--) {
                InternationalOrganizationRepository.update(organizations.get(i));
            }

            List<BuildingQueueItem> buildingList = ModelController.getBuildingQueue();
            for (int i = buildingList.size() - 1; i >= 0; i--) {
                QueueItemRepository.update(buildingList.get(i));
            }

            List<ArmyUnitQueueItem> armyUnitList = ModelController.getArmyUnitQueue();
            for (int i = armyUnitList.size() - 1; i >= 0; i--) {
                QueueItemRepository.update(armyUnitList.get(i));
            }

            for (MinistryBuildingQueueItem queueItem :
                    ModelController.getMinistryBuildingQueue()) {
                QueueItemRepository.update(queueItem);
            }

            for (SpaceBuildingsQueueItem queueItem :
                    ModelController.getSpaceBuildingQueue()) {
                QueueItemRepository.update(queueItem);
            }

            for (SpaceTransportQueueItem queueItem :
                    ModelController.getSpaceTransportQueue()) {
                QueueItemRepository.update(queueItem);
            }

            for (PlanetType planetType : PlanetType.colonization) {
                for (PlanetBuildingQueueItem queueItem :
                        ModelController.getPlanetBuildingQueue(planetType)) {
                    // Each item is stamped with the planet type of the queue it came from, so the
                    // saved record names the planet whose queue held it.
                    queueItem.setPlanetType(planetType);
                    QueueItemRepository.update(queueItem);
                }
            }

            for (PlanetType planetType : PlanetType.colonization) {
                for (PlanetTerraformingQueueItem queueItem :
                        ModelController.getPlanetTerraformingQueue(planetType)) {
                    // Same stamping as the planet building queues, applied to terraforming items.
                    queueItem.setPlanetType(planetType);
                    QueueItemRepository.update(queueItem);
                }
            }

            for (SpaceStationsQueueItem queueItem :
                    ModelController.getSpaceStationQueue()) {
                QueueItemRepository.update(queueItem);
            }

            List<DrillLevelQueueItem> drillLevelList = ModelController.getDrillLevelQueue();
            for (int i = drillLevelList.size() - 1; i >= 0; i--) {
                QueueItemRepository.update(drillLevelList.get(i));
            }

            List<SpyDivision> spyList = ModelController.getSpies();
            for (int i = spyList.size() - 1; i >= 0; i--) {
                SpyDivisionRepository.update(spyList.get(i));
            }

            List<SabotageDivision> saboteurList = ModelController.getSaboteur();
            for (int i = saboteurList.size() - 1; i >= 0; i--) {
                SabotageDivisionRepository.update(saboteurList.get(i));
            }

            List<Invasion> invasionList = ModelController.getInvasion();
            for (int i = invasionList.size() - 1; i >= 0; i--) {
                InvasionRepository.update(invasionList.get(i));
                // An invasion's units are saved right after the invasion itself.
                ArmyAllUnitRepository.update(invasionList.get(i).getAllUnit());
            }

            List<Storage> storageList = ModelController.getStorage();
            for (int i = storageList.size() - 1; i >= 0; i--) {
                StoragesRepository.update(storageList.get(i));
            }

            List<ResearchQueueItem> researchList = ModelController.getResearchQueue();
            for (int i = researchList.size() - 1; i >= 0; i--) {
                QueueItemRepository.update(researchList.get(i));
            }

            // The single nuclear queue item goes through the same queue repository as the queue
            // lists above.
            QueueItemRepository.update(ModelController.getNuclear());

            LawsRepository.update(ModelController.getLaws());

            List<Religion> religionList = ModelController.getReligionList();
            for (int i = religionList.size() - 1; i >= 0; i--) {
                ReligionRepository.update(religionList.get(i));
            }

            List<Ideology> ideologyList = ModelController.getIdeologyList();
            for (int i = ideologyList.size() - 1; i >= 0; i--) {
                IdeologyRepository.update(ideologyList.get(i));
            }

            List<Meeting> meetingList = ModelController.getMeeting();
            for (int i = meetingList.size() - 1; i >= 0; i--) {
                MeetingsRepository.update(meetingList.get(i));
            }

            List<Caravan> caravanList = ModelController.getCaravan();
            for (int i = caravanList.size() - 1; i >= 0; i--) {
                CaravanRepository.update(caravanList.get(i));
            }

            List<Party> partyList = ModelController.getParty();
            for (int i = partyList.size() - 1; i >= 0; i--) {
                PartyRepository.update(partyList.get(i));
            }

            ResearchRepository.update(ModelController.getResearch());

            // The loop iterates a copy, so changes to the player's ministry buildings during the
            // loop do not affect the iteration.
            ArrayList<MinistryBuilding> ministryBuildingList = new ArrayList<>(player.getMinistryBuildings());
            for (MinistryBuilding ministryBuilding : ministryBuildingList) {
                MinistryBuildingRepository.update(ministryBuilding);
            }

            BuildingRepository.update(ModelController.getPlayer().getBuilding());

            ArmyAllUnitRepository.update(player.getAllUnit());

            List<Officer> officerList = ModelController.getOfficerList();
            for (int i = officerList.size() - 1; i >= 0; i--) {
                OfficersRepository.update(officerList.get(i));
            }

            List<Credit> creditList = ModelController.getCredit();
            for (int i = creditList.size() - 1; i >= 0; i--) {
                CreditRepository.update(creditList.get(i));
            }

            List<TradeDeal> tradeList = ModelController.getTradeDeal();
            for (int i = tradeList.size() - 1; i >= 0; i--) {
                TradeDealsRepository.update(tradeList.get(i));
            }

            List<AnnexedCountry> annexedList = ModelController.getAnnexed();
            for (int i = annexedList.size() - 1; i >= 0; i--) {
                AnnexationRepository.update(annexedList.get(i));
            }

            // Local and global achievements both go through the same repository, and then
            // AchievementController saves its locale values itself.
            AchievementRepository.update(ModelController.getLocalAchievements());
            AchievementRepository.update(ModelController.getAchievements());
            AchievementController.saveLocaleValues();

            EventRepository.update(ModelController.getEvents());

            // The active news list is copied before the downward walk.
            List<NewspaperNews> activeNewsList = new ArrayList<>(NewspaperController.getNewspaperActiveNewsList());
            for (int i = activeNewsList.size() - 1; i >= 0; i--) {
                NewspaperRepository.update(activeNewsList.get(i));
            }

            for (Bandits bandits : ModelController.getBandits()) {
                BanditsRepository.update(bandits);
                // Each bandit group saves two unit sets: its own units and the player's
                // casualties.
                ArmyAllUnitRepository.update(bandits.getAllUnit());
                ArmyAllUnitRepository.update(bandits.getPlayerCasualties());
            }

            List<Mercenaries> mercenariesList = ModelController.getMercenaries();
            for (int i = mercenariesList.size() - 1; i >= 0; i--) {
                MercenariesRepository.update(mercenariesList.get(i));
            }

            List<AlliedArmy> alliedArmiesList = ModelController.getAlliedArmy();
            for (int i = alliedArmiesList.size() - 1; i >= 0; i--) {
                // Allied armies, like invasions, save their units right after the army record.
                AlliedArmyRepository.update(alliedArmiesList.get(i));
                ArmyAllUnitRepository.update(alliedArmiesList.get(i).getAllUnit());
            }

            for (FakeDiplomacyMovement fakeDiplomacy : ModelController.getFakeDiplomacy()) {
                FakeDiplomacyMovementRepository.update(fakeDiplomacy);
            }

            ArrayList<MenuProgress> menuProgressList = ModelController.getMenuProgressList();

            for (int i = menuProgressList.size() - 1; i >= 0; i--) {
                MenuProgressRepository.update(menuProgressList.get(i));
            }

            for (Colonization colonization : ModelController.getColonizations()) {
                ColonizationRepository.update(colonization);
            }

            for (BotColonization botColonization : ModelController.getBotColonizations()) {
                BotColonizationRepository.update(botColonization);
            }

            for (SendResource sendResource : ModelController.getSendResources()) {
                SendResourcesRepository.update(sendResource);
            }

            // Countries are saved only when requested; each country writes just the parts whose
            // flags are set, and each flag is reset once its writes are queued, so an unchanged
            // country costs only the relationship update and its diplomacy assets.
            if (updateAllCountries) {
                List<Country> countries = ModelController.getCountry();
                for (int i = countries.size() - 1; i >= 0; i--) {
                    // The list may shrink while saving
                    if (i >= countries.size()) {
                        // Because the walk runs downward, indexes left past the new end are
                        // skipped and the rest are still saved; with 10 countries, if two are
                        // removed while i is 9, then i=9 and i=8 are skipped and i=7 down to 0 are
                        // saved.
                        continue;
                    }

                    Country countryToSave = countries.get(i);
                    // Null entries in the country list are skipped.
                    if (countryToSave != null) {
                        // A country flagged for army changes gets its full record, nuclear
                        // program, units and buildings queued; otherwise only its relationship
                        // data is updated.
                        if (countryToSave.isUpdateLastDateArmy()) {
                            CountryRepository.update(countryToSave);
                            NuclearProgramRepository.update(countryToSave.getNuclearProgram());
                            // The flag is reset as soon as the writes are queued, before execute
                            // hands them to the transaction.
                            countryToSave.setUpdateLastDateArmy(false);
                            ArmyAllUnitRepository.update(countryToSave.getAllUnit());
                            BuildingRepository.update(countryToSave.getBuilding());
                        } else {
                            CountryRepository.updateRelationship(countryToSave);
                        }
                        if (countryToSave.isUpdateLastDateResources()) {
                            MilitaryResourcesRepository.update(countryToSave.getMilitaryResources());
                            FossilResourcesRepository.update(countryToSave.getFossilResources());
                            DomesticResourcesRepository.update(countryToSave.getDomesticResources());
                            countryToSave.setUpdateLastDateResources(false);
                        }
                        if (countryToSave.isUpdateStorage()) {
                            countryToSave.setUpdateStorage(false);
                            // Trade storage is saved as a Building whose id is the country id plus
                            // 1000, holding the trade storage hash; for example, country 7 writes
                            // building 1007.
                            BuildingRepository.update(new Building(countryToSave.getId() + 1000,
                                    countryToSave.getTradeStorageHash()));
                        }
                        // Diplomacy assets are saved for every non-null country whatever its flags
                        // say.
                        DiplomacyRepository.update(countryToSave.getAssets());
                    }
                }
            }

            MinistriesRepository.updateAll(ModelController.getPlayer().getMinistrySpend());

            // Each of the player's four current research ids is resolved to its BigResearch, and
            // all four are saved.
            BigResearch currentEconomicResearch = ModelController.getBigResearch(ModelController.getPlayer().getCurrentEconomicResearch());
            BigResearch currentDiplomacyResearch = ModelController.getBigResearch(ModelController.getPlayer().getCurrentDiplomacyResearch());
            BigResearch currentMilitaryResearch = ModelController.getBigResearch(ModelController.getPlayer().getCurrentMilitaryResearch());
            BigResearch currentSpaceResearch = ModelController.getBigResearch(ModelController.getPlayer().getCurrentSpaceResearch());
            BigResearchRepository.update(currentEconomicResearch);
            BigResearchRepository.update(currentDiplomacyResearch);
            BigResearchRepository.update(currentMilitaryResearch);
            BigResearchRepository.update(currentSpaceResearch);

            // Time elapsed so far, spent producing statements.
            long createSqlTime = System.currentTimeMillis() - timeStart;

            // Flushes everything queued so far as one transaction, including statements other
            // threads appended during this pass.
            execute();

            // Time spent inside execute.
            long dbTime = System.currentTimeMillis() - timeStart - createSqlTime;

            // The total and the "create SQL" figure use fresh clock reads; with 300 ms before
            // execute and 20 ms inside it, the line reads about 0.32 all seconds, 0.02 for the
            // database and 0.3 for creating SQL.
            KievanLog.log((System.currentTimeMillis() - timeStart) / 1000.0 + " all seconds // "
                            + dbTime / 1000.0 + " seconds for BD / "
                            + (System.currentTimeMillis() - timeStart - dbTime) / 1000.0
                            + " seconds for create SQL"
            );

            KievanLog.main("GameEngineController - game saved");
        }
    }
}
