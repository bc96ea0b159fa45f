/*
 * Serializes the running game into one JSON text for a Google Play Games snapshot, and rebuilds
 * the local database from such a text. On the save path, save opens a snapshot named from the
 * current time through SnapshotCoordinator and resolves any conflict. It then calls
 * saveGameToCloud to collect model lists, queues, ministry rates and preference flags, and writes
 * and commits the result. On the load path, load opens a snapshot from its metadata and passes the
 * raw bytes to an OnLoadResult callback. loadGameFromCloud then parses the sections, rewrites
 * preferences, turns each object into repository SQL statements, drops and refills the tables and
 * restarts the game; the static flags update09 and update29 record which version migrations that
 * load selected.
 */
package com.garvavo.modernage2.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.garvavo.modernage2.Constants;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.AvatarController;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.MessagesController;
import com.garvavo.modernage2.controllers.MinistriesController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.NewspaperController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.controllers.UserSettingsController;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.HighscoreType;
import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.enums.MinistriesType;
import com.garvavo.modernage2.enums.MinistriesTypeV2;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.enums.QueueItemType;
import com.garvavo.modernage2.enums.SpacePartsType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.interfaces.RestartLoadingListener;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.messages.MessageWithLosses;
import com.garvavo.modernage2.messages.SpiesSucceedMessage;
import com.garvavo.modernage2.messages.WarWinMessage;
import com.garvavo.modernage2.models.Achievements;
import com.garvavo.modernage2.models.AlliedArmy;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.ArmyUnitQueueItem;
import com.garvavo.modernage2.models.Attraction;
import com.garvavo.modernage2.models.AvatarInfo;
import com.garvavo.modernage2.models.Bandits;
import com.garvavo.modernage2.models.BigResearch;
import com.garvavo.modernage2.models.BotColonization;
import com.garvavo.modernage2.models.Building;
import com.garvavo.modernage2.models.BuildingQueueItem;
import com.garvavo.modernage2.models.Caravan;
import com.garvavo.modernage2.models.Colonization;
import com.garvavo.modernage2.models.ColonyPlanet;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.CountryLoanInfo;
import com.garvavo.modernage2.models.Credit;
import com.garvavo.modernage2.models.DrillLevelQueueItem;
import com.garvavo.modernage2.models.Events;
import com.garvavo.modernage2.models.FakeDiplomacyMovement;
import com.garvavo.modernage2.models.GameTime;
import com.garvavo.modernage2.models.Ideology;
import com.garvavo.modernage2.models.InAppShopPurchases;
import com.garvavo.modernage2.models.InternationalOrganization;
import com.garvavo.modernage2.models.Invasion;
import com.garvavo.modernage2.models.Laws;
import com.garvavo.modernage2.models.Meeting;
import com.garvavo.modernage2.models.MeetingHistory;
import com.garvavo.modernage2.models.MenuProgress;
import com.garvavo.modernage2.models.Mercenaries;
import com.garvavo.modernage2.models.MinistryBuilding;
import com.garvavo.modernage2.models.MinistryBuildingQueueItem;
import com.garvavo.modernage2.models.Mission;
import com.garvavo.modernage2.models.NewspaperNews;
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
import com.garvavo.modernage2.models.SpyReportItem;
import com.garvavo.modernage2.models.Storage;
import com.garvavo.modernage2.models.TradeDeal;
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
import com.garvavo.modernage2.repository.ColonyPlanetRepository;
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
import com.garvavo.modernage2.repository.InternationalOrganizationRepository;
import com.garvavo.modernage2.repository.InvasionRepository;
import com.garvavo.modernage2.repository.LawsRepository;
import com.garvavo.modernage2.repository.MeetingsHistoryRepository;
import com.garvavo.modernage2.repository.MeetingsRepository;
import com.garvavo.modernage2.repository.MenuProgressRepository;
import com.garvavo.modernage2.repository.MercenariesRepository;
import com.garvavo.modernage2.repository.MessagesRepository;
import com.garvavo.modernage2.repository.MilitaryResourcesRepository;
import com.garvavo.modernage2.repository.MinistriesRepository;
import com.garvavo.modernage2.repository.MinistryBuildingRepository;
import com.garvavo.modernage2.repository.MinistryStatisticRepository;
import com.garvavo.modernage2.repository.MissionsRepository;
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
import com.garvavo.modernage2.repository.SpaceProgramRepository;
import com.garvavo.modernage2.repository.SpyDivisionRepository;
import com.garvavo.modernage2.repository.StoragesRepository;
import com.garvavo.modernage2.repository.TaxesRepository;
import com.garvavo.modernage2.repository.TradeDealsRepository;
import com.garvavo.modernage2.repository.TradeRatesRepository;
import com.garvavo.modernage2.repository.WarHistoryRepository;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method here is static; the only shared state is the two public migration flags, which
 * loadGameFromCloud sets and other code can read after the game restarts.
 */
public class SaveGameManager {

  /**
   * Set to true by loadGameFromCloud when the cloud save's version sits at or before the "1.0.9"
   * step of the migration list, and set back to false only when a load fails inside its parsing
   * block.
   */
  public static boolean update09 = false;
  /**
   * Set to true together with the PostDbUpgrade call when the migration walk passes the "1.0.29"
   * step; for example a "1.0.10" save reaches this step, while a save already on the current
   * version does not. A failed load resets it to false.
   */
  public static boolean update29 = false;

  /**
   * Returns the whole game as one JSON object whose values are themselves JSON text: each model
   * goes through Jackson's writer and is stored with put as a String, so the loader reads every
   * key back with getString and hands it to objectMapper.readValue. Any exception while collecting
   * throws away the partial object, so the method returns "{}", which is two characters long and
   * is rejected by the length check in save.
   */
  public static String saveGameToCloud() {
    KievanLog.main("GameEngineController -> saveGameToCloud() started");
    // Start time used only for the elapsed-seconds log line at the end of the method.
    long start = System.currentTimeMillis();

    JSONObject object = new JSONObject();
    try {
      ObjectMapper mapper = new ObjectMapper();
      // The pretty printer only adds whitespace inside each value; Jackson parses the indented
      // text the same way, so the loader does not need to know about it.
      ObjectWriter writer = mapper.writer().withDefaultPrettyPrinter();

      // Stored raw rather than through the writer, so the loader reads it with getString, rejects
      // version names that contain "P", and compares it with the running versionName to pick
      // migrations.
      putJSONObjectLog(
          object, "versionName", GameEngineController.versionName);

      // The player country is written as one object with its nested parts; the loader takes its id
      // as the new playerCountryId and saves its resources, buildings, taxes, ministries, colony
      // planets and army from this single value.
      putJSONObjectLog(
          object, "playerCountry", writer.writeValueAsString(ModelController.getPlayer()));

      putJSONObjectLog(object, "purchases", writer.writeValueAsString(ModelController.getPurchases()));
      putJSONObjectLog(object, "time", writer.writeValueAsString(ModelController.getTime()));
      putJSONObjectLog(object, "research", writer.writeValueAsString(ModelController.getResearch()));
      putJSONObjectLog(object, "laws", writer.writeValueAsString(ModelController.getLaws()));
      putJSONObjectLog(object, "events", writer.writeValueAsString(ModelController.getEvents()));
      putJSONObjectLog(object, "achievements",writer.writeValueAsString(ModelController.getLocalAchievements()));
      putJSONObjectLog(object, "religionList",writer.writeValueAsString(ModelController.getReligionList()));
      putJSONObjectLog(object, "ideologyList",writer.writeValueAsString(ModelController.getIdeologyList()));
      putJSONObjectLog(object, "creditList",writer.writeValueAsString(ModelController.getCredit()));
      // Key names must match the ones read in loadGameFromCloud exactly: "draftQueue" holds the
      // army unit queue and "nuclearQueueItem" a single nuclear queue item, not a list. A renamed
      // key makes getString throw during load and the whole load is abandoned.
      putJSONObjectLog(
          object, "draftQueue", writer.writeValueAsString(ModelController.getArmyUnitQueue()));
      putJSONObjectLog(
          object, "buildingQueue", writer.writeValueAsString(ModelController.getBuildingQueue()));
      putJSONObjectLog(
          object, "nuclearQueueItem", writer.writeValueAsString(ModelController.getNuclear()));
      putJSONObjectLog(
          object,
          "ministryBuildingQueue",
          writer.writeValueAsString(ModelController.getMinistryBuildingQueue()));
      putJSONObjectLog(
          object,
          "spaceStationsQueue",
          writer.writeValueAsString(ModelController.getSpaceStationQueue()));
      putJSONObjectLog(
          object,
          "spaceBuildingsQueue",
          writer.writeValueAsString(ModelController.getSpaceBuildingQueue()));
      putJSONObjectLog(
          object,
          "spaceTransportQueue",
          writer.writeValueAsString(ModelController.getSpaceTransportQueue()));
      // Two keys per colonizable planet type, built as a prefix plus the enum name, for example
      // "planetBuildingsQueue" + name. The loader loops over the same PlanetType.colonization
      // array and reads both keys for each type without a presence check, so both keys are needed
      // for every type in that array.
      for (PlanetType planetType : PlanetType.colonization) {
        putJSONObjectLog(object, "planetBuildingsQueue".concat(planetType.name()),
                   writer.writeValueAsString(ModelController.getPlanetBuildingQueue(planetType)));
        putJSONObjectLog(object, "planetTerraformingQueue".concat(planetType.name()),
                   writer.writeValueAsString(ModelController.getPlanetTerraformingQueue(planetType)));
      }
      // One integer per SpacePartsType value, taken from shared preferences with 0 when unset; the
      // loader reads each one with getInt and writes it back under the same preference key, so
      // these keys are needed for every enum value.
      for (SpacePartsType spacePartsType : SpacePartsType.values()) {
        putJSONObjectLog(object, "SpacePartsQueue" + spacePartsType.name(),
            writer.writeValueAsString(Shared.getInt("SpacePartsQueue" + spacePartsType.name(), 0)));
      }
      putJSONObjectLog(
          object,
          "drillLevelQueue",
          writer.writeValueAsString(ModelController.getDrillLevelQueue()));
      putJSONObjectLog(
          object,
          "researchQueue",
          writer.writeValueAsString(ModelController.getResearchQueue()));
      putJSONObjectLog(object, "spyDivisions", writer.writeValueAsString(ModelController.getSpies()));
      putJSONObjectLog(object, "saboteurDivisions", writer.writeValueAsString(ModelController.getSaboteur()));
      putJSONObjectLog(object, "officers", writer.writeValueAsString(ModelController.getOfficerList()));
      putJSONObjectLog(object, "invasions", writer.writeValueAsString(ModelController.getInvasion()));
      putJSONObjectLog(object, "caravans", writer.writeValueAsString(ModelController.getCaravan()));
      putJSONObjectLog(object, "tradeDeals", writer.writeValueAsString(ModelController.getTradeDeal()));
      // The loader treats "menuProgress3" as optional and falls back to an empty list when the key
      // is missing or null.
      putJSONObjectLog(object, "menuProgress3",writer.writeValueAsString(ModelController.getMenuProgressList()));
      putJSONObjectLog(object, "meetings", writer.writeValueAsString(ModelController.getMeeting()));
      putJSONObjectLog(object, "partys", writer.writeValueAsString(ModelController.getParty()));
      putJSONObjectLog(object, "storages", writer.writeValueAsString(ModelController.getStorage()));
      // Newspaper entries come from NewspaperController and the three special message lists from
      // MessagesController rather than ModelController; the loader saves each list through its own
      // repository.
      putJSONObjectLog(object, "newspaper", writer.writeValueAsString(NewspaperController.getNewspaperActiveNewsList()));
      putJSONObjectLog(object, "messagesSimple", writer.writeValueAsString(ModelController.getMessage()));
      putJSONObjectLog(object, "messagesWithLosses", writer.writeValueAsString(MessagesController.getMessagesWithLosses()));
      putJSONObjectLog(object, "messagesWinReward",writer.writeValueAsString(MessagesController.getWarWinMessages()));
      putJSONObjectLog( object, "messagesSpies",writer.writeValueAsString(MessagesController.getMessagesSpiesSucceed()));
      putJSONObjectLog(object, "colonizations", writer.writeValueAsString(ModelController.getColonizations()));
      putJSONObjectLog(object, "botColonizations", writer.writeValueAsString(ModelController.getBotColonizations()));
      putJSONObjectLog(object, "sendResources", writer.writeValueAsString(ModelController.getSendResources()));
      putJSONObjectLog(object, "banditsList", writer.writeValueAsString(ModelController.getBandits()));
      putJSONObjectLog(object, "fakeDiplomacy", writer.writeValueAsString(ModelController.getFakeDiplomacy()));
      putJSONObjectLog( object, "loansCountriesInfo",writer.writeValueAsString(ModelController.getCountryLoans()));
      // The relationship archive uses the cloud-specific getter; the loader reads it back as a
      // list of RelationshipArchiveItem.
      putJSONObjectLog(object, "relationshipArchiveItemsList", writer.writeValueAsString(ModelController.getRelationshipArchiveForCloud()));
      putJSONObjectLog(object, "researchList", writer.writeValueAsString(ModelController.getBigResearch()));
      putJSONObjectLog(object, "missions", writer.writeValueAsString(MissionsController.getAllMissions()));
      putJSONObjectLog(object, "internationalOrganization", writer.writeValueAsString(ModelController.getInternationalOrganizationList()));
      putJSONObjectLog(object, "mercenariesList", writer.writeValueAsString(ModelController.getMercenaries()));
      putJSONObjectLog(object, "alliedArmies", writer.writeValueAsString(ModelController.getAlliedArmy()));
      putJSONObjectLog(object, "warHistory", writer.writeValueAsString(ModelController.getWarHistory()));
      putJSONObjectLog(object, "highScore", writer.writeValueAsString(ModelController.getHighscore()));
      putJSONObjectLog(object, "annexedCountries", writer.writeValueAsString(ModelController.getAnnexed()));
      putJSONObjectLog(object, "countries", writer.writeValueAsString(ModelController.getCountry()));
      putJSONObjectLog(object, "avatarInfo", writer.writeValueAsString(ModelController.getAvatarInfo()));
      // Gson renders a missing first-start date as the text "null", so the key is left out
      // entirely in that case. When present, the Gson text is passed through the Jackson writer
      // again and so arrives wrapped as a quoted JSON string.
      String json = new Gson().toJson(UserSettingsController.getUserFirstStartDate());
      if (!json.equals("null")) {
        putJSONObjectLog(object, "UserFirstStart", writer.writeValueAsString(json));
      }
      // Nine ministry rate positions, one key each; the loader reads all of them with getInt and
      // without presence checks, so these keys are needed for the load to go through.
      putJSONObjectLog(object, "PoliceRatePosition", writer.writeValueAsString(MinistriesController.getRate(MinistriesTypeV2.MIN_POLICE)));
      putJSONObjectLog(object, "SportRatePosition", writer.writeValueAsString(MinistriesController.getRate(MinistriesTypeV2.MIN_SPORT)));
      putJSONObjectLog(object, "HouseCommunalRatePosition", writer.writeValueAsString(MinistriesController.getRate(MinistriesTypeV2.MIN_HOUSE_COMMUNAL)));
      putJSONObjectLog(object, "HealthRatePosition", writer.writeValueAsString(MinistriesController.getRate(MinistriesTypeV2.MIN_HEALTH)));
      putJSONObjectLog(object, "ScienceRatePosition", writer.writeValueAsString(MinistriesController.getRate(MinistriesTypeV2.MIN_SCIENCE)));
      putJSONObjectLog(object, "EducationRatePosition", writer.writeValueAsString(MinistriesController.getRate(MinistriesTypeV2.MIN_EDUCATION)));
      putJSONObjectLog(object, "TourismRatePosition", writer.writeValueAsString(MinistriesController.getRate(MinistriesTypeV2.MIN_TOURISM)));
      putJSONObjectLog(object, "JusticeRatePosition", writer.writeValueAsString(MinistriesController.getRate(MinistriesTypeV2.MIN_JUSTICE)));
      putJSONObjectLog(object, "InfrastructureRatePosition", writer.writeValueAsString(MinistriesController.getRate(MinistriesTypeV2.MIN_INFRASTRUCTURE)));
      // Only written here; on load the tutorial flag can be raised from this value but never
      // cleared.
      putJSONObjectLog(object, "isEndTutorial", writer.writeValueAsString(UserSettingsController.is3DTutorialEnd()));
      // One visited flag per social purchase type; on load each flag is OR-ed with the local
      // value, so a flag already true on the device stays true.
      for (InAppPurchaseType inAppPurchaseType : InAppPurchaseType.social) {
        putJSONObjectLog(object, "SocialVisited" + inAppPurchaseType.name(),
                   writer.writeValueAsString(Shared.getBoolean("SocialVisited" + inAppPurchaseType.name())));
      }
      // The victory and first-time flags are copied back with getBoolean on load; HiredArmy and
      // IS_FIRST_PURCHASE are treated as optional there, the others are required.
      putJSONObjectLog(object, "ReligionVictory", writer.writeValueAsString(Shared.getBoolean("ReligionVictory")));
      putJSONObjectLog(object, "SpaceVictory", writer.writeValueAsString(Shared.getBoolean("SpaceVictory")));
      putJSONObjectLog(object, "IdeologyVictory", writer.writeValueAsString(Shared.getBoolean("IdeologyVictory")));
      putJSONObjectLog(object, "MilitaryVictory", writer.writeValueAsString(Shared.getBoolean("MilitaryVictory")));
      putJSONObjectLog(object, "is_show_space_race_message", writer.writeValueAsString(Shared.getBoolean("is_show_space_race_message")));
      putJSONObjectLog(object, "is_first_planet_selection", writer.writeValueAsString(Shared.getBoolean("is_first_planet_selection")));
      putJSONObjectLog(object, "FirstLossWar", writer.writeValueAsString(Shared.getBoolean("FirstLossWar")));
      putJSONObjectLog(object, "HiredArmy", writer.writeValueAsString(Shared.getBoolean("HiredArmy")));
      putJSONObjectLog(object, "IS_FIRST_PURCHASE", writer.writeValueAsString(Shared.getBoolean("IS_FIRST_PURCHASE")));
      // These preferences are kept as strings; parsing them to double changes the stored text, so
      // a preference of "0" is saved as "0.0". The loader writes the cloud text back with
      // putString, so after a round trip the preference holds "0.0".
      putJSONObjectLog(object, "dealerBay", writer.writeValueAsString(Double.parseDouble(Shared.getString("dealerBay", "0"))));
      putJSONObjectLog(object, "helpToCountry", writer.writeValueAsString(Double.parseDouble(Shared.getString("helpToCountry", "0"))));
      // Saved as the writer's text form of a long; the loader turns it back with Long.parseLong on
      // the string value.
      putJSONObjectLog(object, "saveCredit", writer.writeValueAsString(Shared.getLong("saveCredit", 0L)));
      putJSONObjectLog(object, "StartTimeGetGift2", writer.writeValueAsString(Shared.getLong("StartTimeGetGift2", 0L)));
      // -1 is the value used when the flag was never set; the loader also writes -1 when the cloud
      // value is missing or null.
      putJSONObjectLog(object, "VipFlag", writer.writeValueAsString(Shared.getInt("VipFlag", -1)));
      putJSONObjectLog(object, "StartTimeGetGiftAvatar", writer.writeValueAsString(Shared.getLong("StartTimeGetGiftAvatar", 0L)));

      // Logs the size of the finished object before it is turned into a string, for comparing
      // against the per-key sizes logged by putJSONObjectLog.
      KievanLog.google("GameEngineController -> saveGameToCloud() -> size to JSON to after all : " + String.valueOf(object).length() + " symbols");

    } catch (Exception e) {
      KievanLog.google("GameEngineController -> saveGameToCloud() Error: " + e.getMessage());
      e.printStackTrace();
      // Replacing the object makes the method return "{}" instead of a partial save, so the length
      // check in save reports a failure rather than uploading an incomplete game.
      object = new JSONObject();
    }

    long end = System.currentTimeMillis();
    KievanLog.google(
        "GoogleCloudSave GameEngineController -> saveGameToCloud() -> game saved. Elapsed time : "
            + (end - start) / 1000.0
            + " seconds");

    // JSONObject.toString gives compact text; the pretty-printed values stay inside their escaped
    // strings.
    return String.valueOf(object);
  }

  /**
   * Stores one key and logs its size. A JSONException from put is logged and swallowed, so one
   * failed key does not stop the remaining keys from being written; the size log line is produced
   * whether put succeeded or not.
   */
  public static void putJSONObjectLog(JSONObject object, String name, String value) {
    try {
      object.put(name, value);
    } catch (JSONException e) {
      KievanLog.error("GameEngineController -> saveGameToCloud() -> error: " + e.getMessage());
      e.printStackTrace();
    }
    KievanLog.google(
        "GameEngineController -> saveGameToCloud() -> size to JSON to "
            + name
            + " : "
            + value.length()
            + " symbols");
  }

  /**
   * Synchronized so two cloud loads cannot interleave their preference edits and table rewrites.
   * The game is paused and the loading dialog shown first; every section is parsed and every SQL
   * statement built before any table is touched. Any failure up to that point ends with the
   * restart-loading listener and leaves the database as it was, and only after the drop and insert
   * batches run are the player id set and the game restarted.
   */
  public static synchronized void loadGameFromCloud(JSONObject cloudSaveJson) {
    KievanLog.google("GoogleCloudSave GameEngineController -> loadGameFromCloud() START -> cloudSaveJson " + cloudSaveJson.toString());

    // Pausing before any state changes keeps the game clock from running against models that are
    // about to be replaced.
    CalendarController.pauseGame();
    TimerController.startLoadingDialog();

    String cloudVersionName;

    try {
      // A save without "versionName" is refused before anything is written: dialogs are closed and
      // RestartLoadingListener is notified, and the game stays paused.
      cloudVersionName = cloudSaveJson.getString("versionName");
    } catch (Exception e) {
      KievanLog.google("GoogleCloudSave GameEngineController -> cloudVersionName Error: " + e.getMessage());
      e.printStackTrace();

      UpdatesListener.closeAllDialogs();
      UpdatesListener.update(RestartLoadingListener.class);
      return;
    }

    // Any version name containing the letter "P" is refused the same way, with
    // FirstLoadGameSelectCountry set to true first.
    if (cloudVersionName.contains("P")) {
      Shared.putBoolean("FirstLoadGameSelectCountry", true);
      KievanLog.google("GoogleCloudSave GameEngineController -> cloudVersionName Premium version close load");
      UpdatesListener.closeAllDialogs();
      UpdatesListener.update(RestartLoadingListener.class);
      return;
    }

    KievanLog.google( "GoogleCloudSave GameEngineController -> loadGameFromCloud() Cloud save app version code = " + cloudVersionName);

    // The drop statements are fetched up front but run only after all save statements exist, so a
    // parse error never leaves the tables empty.
    ArrayList<String> dropQueries = GameEngineController.addDropStatementsToTransaction();
    ArrayList<String> saveQueries = new ArrayList<>();

    ObjectMapper objectMapper = new ObjectMapper();
    // Ignoring unknown properties lets saves whose models carry extra fields still parse; unknown
    // enum names become null instead of failing the whole load.
    objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    objectMapper.configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL, true);

    // Assigned inside the try block; the catch block returns, so the variable is always set once
    // execution reaches the restart code.
    int countryId;

    KievanLog.google(
        "GoogleCloudSave GameEngineController -> loadGameFromCloud() Loading data from JSON and adding SQLite statements to Transaction");
    try {
      PlayerCountry country =
          objectMapper.readValue(
              cloudSaveJson.getString("playerCountry"), PlayerCountry.class);
      countryId = country.getId();

      InAppShopPurchases purchases =
          objectMapper.readValue(
              cloudSaveJson.getString("purchases"), InAppShopPurchases.class);
      GameTime time =
          objectMapper.readValue(
              cloudSaveJson.getString("time"), GameTime.class);
      // The restored clock starts with the pause button selected, matching the pauseGame call at
      // the start of the load.
      time.setCheckedButton(R.id.tbPause);
      Research research =
          objectMapper.readValue(
              cloudSaveJson.getString("research"), Research.class);
      Laws laws =
          objectMapper.readValue(cloudSaveJson.getString("laws"), Laws.class);
      Events events =
          objectMapper.readValue(cloudSaveJson.getString("events"), Events.class);
      NuclearProgramQueueItem nuclearQueueItem =
          objectMapper.readValue(
              cloudSaveJson.getString("nuclearQueueItem"),
              NuclearProgramQueueItem.class);
      Achievements localAchievements =
          objectMapper.readValue(
              cloudSaveJson.getString("achievements"), Achievements.class);
      AvatarInfo cloudAvatarInfo = objectMapper.readValue(cloudSaveJson.getString("avatarInfo"), AvatarInfo.class);

      // Two editors: one for the "UserSettingsController" preferences file, applied right away
      // inside the first-start check, and one for the main shared preferences, applied only after
      // every statement is built. If parsing fails later, the main editor's changes are dropped,
      // but a first-start date already applied here and the tutorial flag set through
      // UserSettingsController remain.
      SharedPreferences.Editor prefEditorUSC =
          GameEngineController.getContext().getApplicationContext()
              .getSharedPreferences("UserSettingsController", Context.MODE_PRIVATE).edit();
      SharedPreferences.Editor prefEditor = GameEngineController.getShared().edit();

      // The first-start date is copied only when the key exists and its text is neither the bare
      // "null" nor the quoted "\"null\"" form, so a missing date in the save never overwrites a
      // local one.
      if (cloudSaveJson.has("UserFirstStart")) {
        String userFirstStartJson = cloudSaveJson.getString("UserFirstStart");
        if (!userFirstStartJson.equals("null")) {
          if (!userFirstStartJson.equals("\"null\"")) {
            prefEditorUSC.putString("UserFirstStart", userFirstStartJson);
            prefEditorUSC.apply();
          }
        }
      }
      // getInt throws when a key is absent, so a save without any of these rate positions aborts
      // the whole load through the catch block.
      prefEditor.putInt("PoliceRatePosition", cloudSaveJson.getInt("PoliceRatePosition"));
      prefEditor.putInt("SportRatePosition", cloudSaveJson.getInt("SportRatePosition"));
      prefEditor.putInt("HouseCommunalRatePositio", cloudSaveJson.getInt("HouseCommunalRatePosition"));
      prefEditor.putInt("HealthRatePosition", cloudSaveJson.getInt("HealthRatePosition"));
      prefEditor.putInt("ScienceRatePosition", cloudSaveJson.getInt("ScienceRatePosition"));
      prefEditor.putInt("EducationRatePosition", cloudSaveJson.getInt("EducationRatePosition"));
      prefEditor.putInt("TourismRatePosition", cloudSaveJson.getInt("TourismRatePosition"));
      prefEditor.putInt("JusticeRatePosition", cloudSaveJson.getInt("JusticeRatePosition"));
      prefEditor.putInt("InfrastructureRatePosition", cloudSaveJson.getInt("InfrastructureRatePosition"));
      // Always reset to false on load, whatever the save or the device held before.
      prefEditor.putBoolean("ReduceFinancingLevel", false);
      // Merged rather than copied: cloud false with local true gives true, and a null cloud value
      // leaves the local preference untouched.
      for (InAppPurchaseType inAppPurchaseType : InAppPurchaseType.social) {
        if (!cloudSaveJson.isNull("SocialVisited" + inAppPurchaseType.name())) {
          prefEditor.putBoolean("SocialVisited" + inAppPurchaseType.name(),
                                cloudSaveJson.getBoolean("SocialVisited" + inAppPurchaseType.name())
                                    || Shared.getBoolean("SocialVisited" + inAppPurchaseType.name()));
        }
      }
      // These flags are taken straight from the cloud and are required; HiredArmy below falls back
      // to false when it is missing or null.
      prefEditor.putBoolean("ReligionVictory", cloudSaveJson.getBoolean("ReligionVictory"));
      prefEditor.putBoolean("SpaceVictory", cloudSaveJson.getBoolean("SpaceVictory"));
      prefEditor.putBoolean("IdeologyVictory", cloudSaveJson.getBoolean("IdeologyVictory"));
      prefEditor.putBoolean("MilitaryVictory", cloudSaveJson.getBoolean("MilitaryVictory"));
      prefEditor.putBoolean("is_show_space_race_message", cloudSaveJson.getBoolean("is_show_space_race_message"));
      prefEditor.putBoolean("is_first_planet_selection", cloudSaveJson.getBoolean("is_first_planet_selection"));
      prefEditor.putBoolean("FirstLossWar", cloudSaveJson.getBoolean("FirstLossWar"));
      prefEditor.putBoolean("HiredArmy", !cloudSaveJson.isNull("HiredArmy") && cloudSaveJson.getBoolean("HiredArmy"));
      // Optional keys: when the cloud value is missing or null the local preference keeps its
      // current value.
      if (!cloudSaveJson.isNull("dealerBay")) {
        prefEditor.putString("dealerBay", cloudSaveJson.getString("dealerBay"));
      }
      if (!cloudSaveJson.isNull("helpToCountry")) {
        prefEditor.putString("helpToCountry", cloudSaveJson.getString("helpToCountry"));
      }
      if (!cloudSaveJson.isNull("saveCredit")) {
        // The value was stored as text, so it is read with getString and parsed; text such as
        // "150" becomes 150L, and a non-numeric text throws and aborts the load.
        prefEditor.putLong("saveCredit", Long.parseLong(cloudSaveJson.getString("saveCredit")));
      }
      if (!cloudSaveJson.isNull("IS_FIRST_PURCHASE")) {
        // Same OR merge as the social flags, so a first purchase recorded on either side stays
        // recorded.
        prefEditor.putBoolean("IS_FIRST_PURCHASE", cloudSaveJson.getBoolean("IS_FIRST_PURCHASE") || Shared.getBoolean("IS_FIRST_PURCHASE"));
      }
      // The tutorial end flag is only ever raised: when the local tutorial is already ended
      // nothing changes, otherwise the cloud value is used, and a missing or null value counts as
      // false.
      if (!UserSettingsController.is3DTutorialEnd()) {
        UserSettingsController.setSaveTutorialEnd(!cloudSaveJson.isNull("isEndTutorial") && cloudSaveJson.getBoolean("isEndTutorial"));
      }
      if (!cloudSaveJson.isNull("StartTimeGetGift2")) {
        // Keeps the later of the two timestamps: local 500 and cloud 300 store 500. A missing
        // cloud value leaves the local preference as it is.
        prefEditor.putLong("StartTimeGetGift2", Math.max(Shared.getLong("StartTimeGetGift2", 0L),Long.parseLong(cloudSaveJson.getString("StartTimeGetGift2"))));
      }
      // Unlike the optional keys above, a missing VipFlag does not keep the local value; it writes
      // -1.
      if (!cloudSaveJson.isNull("VipFlag")) {
        prefEditor.putInt("VipFlag", cloudSaveJson.getInt("VipFlag"));
      } else {
        prefEditor.putInt("VipFlag", -1);
      }

      // Same later-of-two rule as the gift time above; when the cloud value is absent the local
      // value is written back explicitly.
      long localStartTimeGetGiftAvatar = Shared.getLong("StartTimeGetGiftAvatar", 0L);
      if (!cloudSaveJson.isNull("StartTimeGetGiftAvatar")) {
        prefEditor.putLong("StartTimeGetGiftAvatar", Math.max(localStartTimeGetGiftAvatar, cloudSaveJson.getLong("StartTimeGetGiftAvatar")));
      } else {
        prefEditor.putLong("StartTimeGetGiftAvatar", localStartTimeGetGiftAvatar);
      }

      // TypeReference keeps the element type so Jackson builds Religion objects instead of generic
      // maps; each list below follows the same pattern.
      List<Religion> religionList =
          objectMapper.readValue(
              cloudSaveJson.getString("religionList"),
              new TypeReference<List<Religion>>() {
              });
      List<Ideology> ideologyList =
          objectMapper.readValue(
              cloudSaveJson.getString("ideologyList"),
              new TypeReference<List<Ideology>>() {
              });
      List<ResearchQueueItem> researchQueue =
          objectMapper.readValue(cloudSaveJson.getString("researchQueue"),
              new TypeReference<List<ResearchQueueItem>>() {
              });
      List<ArmyUnitQueueItem> draftQueue =
          objectMapper.readValue(cloudSaveJson.getString("draftQueue"),
              new TypeReference<List<ArmyUnitQueueItem>>() {
              });
      List<MinistryBuildingQueueItem> ministryBuildingQueue =
          objectMapper.readValue(
              cloudSaveJson.getString("ministryBuildingQueue"),
              new TypeReference<List<MinistryBuildingQueueItem>>() {});
      List<SpaceStationsQueueItem> spaceStationsQueue =
          objectMapper.readValue(
              cloudSaveJson.getString("spaceStationsQueue"),
              new TypeReference<List<SpaceStationsQueueItem>>() {
              });
      List<SpaceBuildingsQueueItem> spaceBuildingsQueue =
          objectMapper.readValue(
              cloudSaveJson.getString("spaceBuildingsQueue"),
              new TypeReference<List<SpaceBuildingsQueueItem>>() {
              });
      List<SpaceTransportQueueItem> spaceTransportQueue =
          objectMapper.readValue(
              cloudSaveJson.getString("spaceTransportQueue"),
              new TypeReference<List<SpaceTransportQueueItem>>() {});

      List<DrillLevelQueueItem> drillLevelQueue =
          objectMapper.readValue(
              cloudSaveJson.getString("drillLevelQueue"),
              new TypeReference<List<DrillLevelQueueItem>>() {
              });
      List<BuildingQueueItem> buildingQueue =
          objectMapper.readValue(
              cloudSaveJson.getString("buildingQueue"),
              new TypeReference<List<BuildingQueueItem>>() {
              });
      // Filled from the same PlanetType.colonization array as the building map below, so both maps
      // end up with the same keys, which the statement loop relies on.
      Map<PlanetType, List<PlanetTerraformingQueueItem>> planetTerraformingQueue = new HashMap<>();
      for (PlanetType planetType : PlanetType.colonization) {
        planetTerraformingQueue.put(planetType, objectMapper.readValue(
                cloudSaveJson.getString("planetTerraformingQueue".concat(planetType.name())),
                new TypeReference<List<PlanetTerraformingQueueItem>>() {
                }));
      }
      Map<PlanetType, List<PlanetBuildingQueueItem>> planetBuildingQueue = new HashMap<>();
      for (PlanetType planetType : PlanetType.colonization) {
        planetBuildingQueue.put(planetType, objectMapper.readValue(
                cloudSaveJson.getString("planetBuildingsQueue".concat(planetType.name())),
                new TypeReference<List<PlanetBuildingQueueItem>>() {
                }));
      }
      List<Officer> officers =
          objectMapper.readValue(
              cloudSaveJson.getString("officers"), new TypeReference<List<Officer>>() {});
      List<SpyDivision> spyDivisions =
          objectMapper.readValue(
              cloudSaveJson.getString("spyDivisions"), new TypeReference<List<SpyDivision>>() {});
      List<SabotageDivision> saboteurDivisions =
          objectMapper.readValue(
              cloudSaveJson.getString("saboteurDivisions"),
              new TypeReference<List<SabotageDivision>>() {});
      List<Invasion> invasions =
          objectMapper.readValue(
              cloudSaveJson.getString("invasions"), new TypeReference<List<Invasion>>() {});
      List<Caravan> caravans =
          objectMapper.readValue(
              cloudSaveJson.getString("caravans"), new TypeReference<List<Caravan>>() {
              });
      List<TradeDeal> tradeDeals =
          objectMapper.readValue(
              cloudSaveJson.getString("tradeDeals"), new TypeReference<List<TradeDeal>>() {
              });
      // The only list with a fallback: a missing or null "menuProgress3" yields an empty list
      // instead of an exception.
      List<MenuProgress> menuProgressList = new ArrayList<>();
      if (!cloudSaveJson.isNull("menuProgress3")) {
        menuProgressList =
            objectMapper.readValue(
                cloudSaveJson.getString("menuProgress3"),
                new TypeReference<List<MenuProgress>>() {});
      }
      List<Meeting> meetings =
          objectMapper.readValue(
              cloudSaveJson.getString("meetings"), new TypeReference<List<Meeting>>() {
              });
      List<Credit> creditList =
          objectMapper.readValue(cloudSaveJson.getString("creditList"),
              new TypeReference<List<Credit>>() {});
      List<AnnexedCountry> annexed =
          objectMapper.readValue(cloudSaveJson.getString("annexedCountries"),
              new TypeReference<List<AnnexedCountry>>() {});
      List<Party> parties =
          objectMapper.readValue(
              cloudSaveJson.getString("partys"), new TypeReference<List<Party>>() {
              });
      List<Storage> storages =
          objectMapper.readValue(
              cloudSaveJson.getString("storages"), new TypeReference<List<Storage>>() {
              });
      List<NewspaperNews> newspaperNewsList =
          objectMapper.readValue(
              cloudSaveJson.getString("newspaper"),
              new TypeReference<List<NewspaperNews>>() {});
      List<Message> messages =
          objectMapper.readValue(
              cloudSaveJson.getString("messagesSimple"), new TypeReference<List<Message>>() {});
      List<MessageWithLosses> messagesWithLosses =
          objectMapper.readValue(
              cloudSaveJson.getString("messagesWithLosses"),
              new TypeReference<List<MessageWithLosses>>() {});

      List<SpiesSucceedMessage> messagesSpies =
          objectMapper.readValue(
              cloudSaveJson.getString("messagesSpies"),
              new TypeReference<List<SpiesSucceedMessage>>() {
              });
      List<WarWinMessage> warWinMessages =
          objectMapper.readValue(
              cloudSaveJson.getString("messagesWinReward"),
              new TypeReference<List<WarWinMessage>>() {});

      List<Country> countries =
          objectMapper.readValue(cloudSaveJson.getString("countries"),
                                 new TypeReference<List<Country>>() {});
      List<Colonization> colonizations =
          objectMapper.readValue(
              cloudSaveJson.getString("colonizations"), new TypeReference<List<Colonization>>() {
              });
      List<BotColonization> botColonizations =
          objectMapper.readValue(
              cloudSaveJson.getString("botColonizations"),
              new TypeReference<List<BotColonization>>() {});
      List<SendResource> sendResources =
          objectMapper.readValue(
              cloudSaveJson.getString("sendResources"), new TypeReference<List<SendResource>>() {
              });
      List<Bandits> banditsList =
          objectMapper.readValue(cloudSaveJson.getString("banditsList"),
              new TypeReference<List<Bandits>>() {});
      List<FakeDiplomacyMovement> fakeDiplomacy =
          objectMapper.readValue(
              cloudSaveJson.getString("fakeDiplomacy"), new TypeReference<List<FakeDiplomacyMovement>>() {
              });
      List<CountryLoanInfo> loansCountriesInfo =
          objectMapper.readValue(cloudSaveJson.getString("loansCountriesInfo"),
              new TypeReference<List<CountryLoanInfo>>() {});
      List<BigResearch> researchList =
          objectMapper.readValue(cloudSaveJson.getString("researchList"),
              new TypeReference<List<BigResearch>>() {});
      List<Mission> missions =
          objectMapper.readValue(cloudSaveJson.getString("missions"),
              new TypeReference<List<Mission>>() {});
      List<InternationalOrganization> internationalOrganization =
          objectMapper.readValue(cloudSaveJson.getString("internationalOrganization"),
              new TypeReference<List<InternationalOrganization>>() {});
      List<Mercenaries> mercenaries =
          objectMapper.readValue(cloudSaveJson.getString("mercenariesList"),
              new TypeReference<List<Mercenaries>>() {});
      List<AlliedArmy> alliedArmies =
          objectMapper.readValue(cloudSaveJson.getString("alliedArmies"),
              new TypeReference<List<AlliedArmy>>() {});
      List<WarHistory> warHistory =
          objectMapper.readValue(cloudSaveJson.getString("warHistory"),
              new TypeReference<List<WarHistory>>() {});
      // Highscores are read as a map keyed by HighscoreType and saved one statement per entry.
      Map<HighscoreType, Integer> highscores =
          objectMapper.readValue(cloudSaveJson.getString("highScore"),
              new TypeReference<Map<HighscoreType, Integer>>() {});
      List<RelationshipArchiveItem> relationshipArchives =
              objectMapper.readValue(cloudSaveJson.getString("relationshipArchiveItemsList"),
                      new TypeReference<List<RelationshipArchiveItem>>() {});

      // Space part counters go into the main preference editor and so are applied only if the
      // whole load succeeds.
      for (SpacePartsType spacePartsType : SpacePartsType.values()) {
        prefEditor.putInt("SpacePartsQueue" + spacePartsType.name(), cloudSaveJson.getInt("SpacePartsQueue" + spacePartsType.name()));
      }

      purchases.setAttacksDisabled(false);
      purchases.setEpidemiesDisabled(false);
      purchases.setRiotsDisabled(false);

      // Migration: the cloud version is placed in the ordered list ["1.0.9", "1.0.10", "1.0.29",
      // current], and every step from that index up to the current one runs. A "1.0.10" save
      // starts at index 1: "1.0.10" does nothing, then "1.0.29" sets update29. A "1.0.9" save sets
      // both flags. Saves on the current version skip all of this.
      int saveAppVersion;
      if (!GameEngineController.versionName.equals(cloudVersionName)) {
        List<String> versions = Arrays.asList("1.0.9", "1.0.10", "1.0.29", GameEngineController.versionName);
        saveAppVersion = versions.indexOf(cloudVersionName);
        // Versions not in the list are mapped by their digits: "1.0.5" has patch 5, below 9, so it
        // starts at "1.0.9" and gets both migrations; "1.0.15" lies between 10 and 29 and starts
        // at "1.0.29"; "1.0.40", or any version whose first or third character is not "1" or "0",
        // starts at the current version and gets none. A non-numeric patch part throws and aborts
        // the load.
        if (saveAppVersion <= -1) {
          if (cloudVersionName.charAt(0) == '1') {
            if (cloudVersionName.charAt(2) == '0') {
              int patchVersion = Integer.parseInt(cloudVersionName.substring(4));
              if (patchVersion < 9) {
                saveAppVersion = versions.indexOf("1.0.9");
              } else if (patchVersion > 10 && patchVersion < 29) {
                saveAppVersion = versions.indexOf("1.0.29");
              } else {
                saveAppVersion = versions.indexOf(GameEngineController.versionName);
              }
            } else {
              saveAppVersion = versions.indexOf(GameEngineController.versionName);
            }
          } else {
            saveAppVersion = versions.indexOf(GameEngineController.versionName);
          }
        }
        int version = saveAppVersion;
        // Runs from the save's index up to but not including the current version's index, so each
        // step applies once in list order.
        while (version < versions.indexOf(GameEngineController.versionName)) {
          switch (versions.get(version)) {
            case "1.0.9" : {
              SaveGameManager.update09 = true;
              break;
            }
            case "1.0.29" : {
              PostDbUpgrade.setMessageHelpWarObsolete();
              SaveGameManager.update29 = true;
              break;
            }
            default : {
            }
          }
          version++;
        }
      }

      // Each repository save call returns a statement string that is only collected here; nothing
      // is written until the batch runs after the drop statements. The player row and its
      // resources come first.
      saveQueries.add(PlayerCountryRepository.save(country));
      saveQueries.add(MilitaryResourcesRepository.save(country.getMilitaryResources()));
      saveQueries.add(DomesticResourcesRepository.save(country.getDomesticResources()));
      saveQueries.add(FossilResourcesRepository.save(country.getFossilResources()));
      saveQueries.add(BuildingRepository.save(country.getBuilding()));
      saveQueries.add(GameTimeRepository.save(time));
      saveQueries.add(ResearchRepository.save(research));
      saveQueries.add(LawsRepository.save(laws));
      saveQueries.add(EventRepository.save(events));
      saveQueries.add(NuclearProgramRepository.save(country.getNuclearProgram()));
      saveQueries.add(TaxesRepository.save(country.getTaxes()));
      saveQueries.add(SpaceProgramRepository.save(country.getSpaceProgram()));
      // One statement per colony planet held in the player country's map.
      for (ColonyPlanet colonyPlanet : country.getColonyPlanets().values()) {
        saveQueries.add(ColonyPlanetRepository.save(colonyPlanet));
      }
      // The cloud avatar info replaces nothing wholesale: only score and time bonus are copied
      // onto the local avatar info, and only when AvatarController decides the cloud data should
      // win; otherwise no avatar statement is added.
      if (AvatarController.isNeedSaveFromCloud(cloudAvatarInfo)) {
        AvatarInfo localAvatarInfo = ModelController.getAvatarInfo();
        localAvatarInfo.setScore(cloudAvatarInfo.getScore());
        localAvatarInfo.setTimeBonus(cloudAvatarInfo.getTimeBonus());
        saveQueries.add(AvatarInfoRepository.save(localAvatarInfo));
      }
      saveQueries.add(AchievementRepository.save(localAchievements));
      for (Religion religion : religionList) {
        saveQueries.add(ReligionRepository.save(religion));
      }
      for (Ideology ideology : ideologyList) {
        saveQueries.add(IdeologyRepository.save(ideology));
      }
      for (Credit credit : creditList) {
        saveQueries.add(CreditRepository.save(credit));
      }
      // One spend statement per ministry in MinistriesTypeV2.haveFinance; the spend map must hold
      // every such type, or the unboxing throws and the load is abandoned.
      for (MinistriesTypeV2 type : MinistriesTypeV2.haveFinance) {
        saveQueries.add(
            MinistriesRepository.save(
                type, country.getMinistrySpend().get(type).intValue()));
      }
      // Statistics are saved for the police, sport and environment ministries only, one statement
      // per entry, each stamped with the month and year kept in the statistics object.
      for (Map.Entry<String, Long> stringLongEntry :
          country.getMinistryStatistics().getStatistic(MinistriesTypeV2.MIN_POLICE).entrySet()) {
        saveQueries.add(
            MinistryStatisticRepository.save(
                MinistriesTypeV2.MIN_POLICE,
                stringLongEntry.getKey(),
                stringLongEntry.getValue().longValue(),
                country.getMinistryStatistics().month,
                country.getMinistryStatistics().year));
      }
      for (Map.Entry<String, Long> stringLongEntry :
          country.getMinistryStatistics().getStatistic(MinistriesTypeV2.MIN_SPORT).entrySet()) {
        saveQueries.add(
            MinistryStatisticRepository.save(
                MinistriesTypeV2.MIN_SPORT,
                stringLongEntry.getKey(),
                stringLongEntry.getValue().longValue(),
                country.getMinistryStatistics().month,
                country.getMinistryStatistics().year));
      }
      for (Map.Entry<String, Long> stringLongEntry :
          country
              .getMinistryStatistics()
              .getStatistic(MinistriesTypeV2.MIN_ENVIRONMENT)
              .entrySet()) {
        saveQueries.add(
            MinistryStatisticRepository.save(
                MinistriesTypeV2.MIN_ENVIRONMENT,
                stringLongEntry.getKey(),
                stringLongEntry.getValue().longValue(),
                country.getMinistryStatistics().month,
                country.getMinistryStatistics().year));
      }
      // The nuclear program has a single queue item rather than a list, so it is saved once with
      // the NUCLEAR type.
      saveQueries.add(QueueItemRepository.save(nuclearQueueItem, QueueItemType.NUCLEAR));
      for (ResearchQueueItem researchQueueItem : researchQueue) {
        saveQueries.add(
            QueueItemRepository.save(researchQueueItem, QueueItemType.RESEARCH));
      }
      for (ArmyUnitQueueItem armyUnitQueueItem : draftQueue) {
        saveQueries.add(
            QueueItemRepository.save(armyUnitQueueItem, QueueItemType.ARMY_UNIT));
      }
      for (BuildingQueueItem buildingQueueItem : buildingQueue) {
        saveQueries.add(
            QueueItemRepository.save(buildingQueueItem, QueueItemType.BUILDING));
      }
      // Both maps share their keys, so requireNonNull does not trigger for loaded data; each
      // planet type supplies its own queue item types for buildings and terraforming.
      for (PlanetType planetType : planetBuildingQueue.keySet()) {
        for (PlanetBuildingQueueItem planetBuilding : Objects.requireNonNull(planetBuildingQueue.get(planetType))) {
          saveQueries.add(QueueItemRepository.save(planetBuilding, planetType.buildingQueueItem));
        }
        for (PlanetTerraformingQueueItem planetTerraforming : Objects.requireNonNull(planetTerraformingQueue.get(planetType))) {
          saveQueries.add(QueueItemRepository.save(planetTerraforming, planetType.terraformingQueueItem));
        }
      }
      for (MinistryBuildingQueueItem ministryBuildingQueueItem : ministryBuildingQueue) {
        saveQueries.add(
            QueueItemRepository.save(
                ministryBuildingQueueItem, QueueItemType.MINISTRY_PRODUCTION));
      }
      for (SpaceStationsQueueItem spaceStationsQueueItem : spaceStationsQueue) {
        saveQueries.add(
            QueueItemRepository.save(spaceStationsQueueItem, QueueItemType.SPACE_STATION));
      }
      for (SpaceBuildingsQueueItem spaceBuildingsQueueItem : spaceBuildingsQueue) {
        saveQueries.add(
            QueueItemRepository.save(spaceBuildingsQueueItem, QueueItemType.SPACE_BUILDING));
      }
      for (SpaceTransportQueueItem spaceTransportQueueItem : spaceTransportQueue) {
        saveQueries.add(
            QueueItemRepository.save(spaceTransportQueueItem, QueueItemType.SPACE_TRANSPORT));
      }
      for (DrillLevelQueueItem drillLevelQueueItem : drillLevelQueue) {
        saveQueries.add(
            QueueItemRepository.save(drillLevelQueueItem, QueueItemType.DRILL_LEVEL));
      }
      // The player's army units are saved separately from the player country row.
      saveQueries.add(ArmyAllUnitRepository.save(country.getAllUnit()));
      for (MinistryBuilding ministryBuilding : country.getMinistryBuildings()) {
        saveQueries.add(MinistryBuildingRepository.save(ministryBuilding));
      }
      for (Attraction attraction : country.getAttractions()) {
        saveQueries.add(AttractionRepository.save(attraction));
      }
      for (Officer officer : officers) {
        saveQueries.add(OfficersRepository.save(officer));
      }
      for (SpyDivision spyDivision : spyDivisions) {
        saveQueries.add(SpyDivisionRepository.save(spyDivision));
      }
      for (SabotageDivision saboteurDivision : saboteurDivisions) {
        saveQueries.add(SabotageDivisionRepository.save(saboteurDivision));
      }
      // Invasions, allied armies and bandits each carry their own army units, saved as separate
      // statements right after their parent row.
      for (Invasion invasion : invasions) {
        saveQueries.add(InvasionRepository.save(invasion));
        saveQueries.add(ArmyAllUnitRepository.save(invasion.getAllUnit()));
      }
      for (Caravan caravan : caravans) {
        saveQueries.add(CaravanRepository.save(caravan));
      }
      for (TradeDeal tradeDeal : tradeDeals) {
        saveQueries.add(TradeDealsRepository.save(tradeDeal));
      }
      for (MenuProgress menuProgress : menuProgressList) {
        saveQueries.add(MenuProgressRepository.save(menuProgress));
      }
      for (AlliedArmy alliedArmy : alliedArmies) {
        saveQueries.add(AlliedArmyRepository.save(alliedArmy));
        saveQueries.add(ArmyAllUnitRepository.save(alliedArmy.getAllUnit()));
      }
      // Each meeting is followed by its history entries, taken from the meeting's history map.
      for (Meeting meeting : meetings) {
        saveQueries.add(MeetingsRepository.save(meeting));
        for (MeetingHistory meetingHistory : meeting.getMeetingsHistory().values()) {
          saveQueries.add(MeetingsHistoryRepository.save(meetingHistory));
        }
      }
      // Each annexed country is saved together with its building record.
      for (AnnexedCountry annexedCountry : annexed) {
        saveQueries.add(AnnexationRepository.save(annexedCountry));
        saveQueries.add(BuildingRepository.save(annexedCountry.getBuilding()));
      }
      for (Party party : parties) {
        saveQueries.add(PartyRepository.save(party));
      }
      for (Storage storage : storages) {
        saveQueries.add(StoragesRepository.save(storage));
      }
      for (NewspaperNews newspaperNews : newspaperNewsList) {
        saveQueries.add(NewspaperRepository.save(newspaperNews));
      }
      for (Message message : messages) {
        saveQueries.add(MessagesRepository.save(message));
      }
      // For these messages only the three casualty records are saved, one for the player, the
      // country and the allied army.
      for (MessageWithLosses messageWithLosses : messagesWithLosses) {
        saveQueries.add(
            ArmyAllUnitRepository.save(messageWithLosses.playerCasualties));
        saveQueries.add(
            ArmyAllUnitRepository.save(messageWithLosses.countryCasualties));
        saveQueries.add(
            ArmyAllUnitRepository.save(
                messageWithLosses.alliedArmyCasualties));
      }
      // Spy messages are stored as one row per report entry, keyed by the message's save id and
      // the report's map key.
      for (SpiesSucceedMessage spiesSucceedMessage : messagesSpies) {
        for (Map.Entry<String, SpyReportItem> stringSpyReportItemEntry :
            spiesSucceedMessage.reports.entrySet()) {
          saveQueries.add(
              MessagesRepository.save(
                  spiesSucceedMessage.getIdSave(),
                  stringSpyReportItemEntry.getValue(),
                  stringSpyReportItemEntry.getKey()));
        }
      }
      // A war win message adds its own row, then one row per entry of each reward map, tagged with
      // the literal categories "3", "4" and "5" for annexed buildings, annexed ministry buildings
      // and tourism builds. A null map adds no rows.
      for (WarWinMessage warWinMessage : warWinMessages) {
        saveQueries.add(MessagesRepository.save(warWinMessage));
        if (warWinMessage.annexBuild != null) {
          for (BuildingType type : warWinMessage.annexBuild.keySet()) {
            saveQueries.add(
                MessagesRepository.save(
                    String.valueOf(warWinMessage.getIdSave()),
                    String.valueOf(type),
                    "3",
                    warWinMessage.annexBuild.get(type).toString()));
          }
        }
        if (warWinMessage.annexMinistryBuild != null) {
          for (Enum type : warWinMessage.annexMinistryBuild.keySet()) {
            saveQueries.add(
                MessagesRepository.save(
                    String.valueOf(warWinMessage.getIdSave()),
                    String.valueOf(type),
                    "4",
                    warWinMessage.annexMinistryBuild.get(type).toString()));
          }
        }
        if (warWinMessage.tourismBuild != null) {
          for (MinistriesType.Tourism.Build type : warWinMessage.tourismBuild.keySet()) {
            saveQueries.add(
                MessagesRepository.save(
                    String.valueOf(warWinMessage.getIdSave()),
                    String.valueOf(type),
                    "5",
                    warWinMessage.tourismBuild.get(type).toString()));
          }
        }
      }
      for (Colonization colonization : colonizations) {
        saveQueries.add(ColonizationRepository.save(colonization));
      }
      for (BotColonization botColonization : botColonizations) {
        saveQueries.add(BotColonizationRepository.save(botColonization));
      }
      for (SendResource sendResource : sendResources) {
        saveQueries.add(SendResourcesRepository.save(sendResource));
      }
      for (Bandits bandits : banditsList) {
        saveQueries.add(BanditsRepository.save(bandits));
        saveQueries.add(ArmyAllUnitRepository.save(bandits.getAllUnit()));
        saveQueries.add(ArmyAllUnitRepository.save(bandits.getPlayerCasualties()));
      }
      for (FakeDiplomacyMovement fakeDiplomacyMovement : fakeDiplomacy) {
        saveQueries.add(FakeDiplomacyMovementRepository.save(fakeDiplomacyMovement));
      }
      for (CountryLoanInfo countryLoanInfo : loansCountriesInfo) {
        saveQueries.add(CountryLoanInfoRepository.save(countryLoanInfo));
      }
      for (BigResearch bigResearch : researchList) {
        saveQueries.add(BigResearchRepository.save(bigResearch));
      }
      for (InternationalOrganization io : internationalOrganization) {
        saveQueries.add(InternationalOrganizationRepository.save(io));
      }
      for (Mission mission : missions) {
        saveQueries.add(MissionsRepository.save(mission));
      }
      for (WarHistory war : warHistory) {
        saveQueries.add(WarHistoryRepository.save(war));
      }
      for (Mercenaries mercenary : mercenaries) {
        saveQueries.add(MercenariesRepository.save(mercenary));
      }
      for (Map.Entry<HighscoreType, Integer> entry : highscores.entrySet()) {
        saveQueries.add(HighscoreRepository.save(entry.getKey(), entry.getValue()));
      }
      for (RelationshipArchiveItem relationshipArchive : relationshipArchives) {
        saveQueries.add(RelationshipCountryArchivesRepository.save(relationshipArchive));
      }
      // For every bot country: attractions, resources, nuclear program, trade rates, buildings,
      // diplomacy assets, army and finally the country row. The trade storage is saved as an extra
      // Building whose id is the country id plus 1000, so country 7 stores it under 1007.
      for (Country c : countries) {
        for (Attraction attraction : c.getAttractions()) {
          saveQueries.add(AttractionRepository.save(attraction));
        }
        saveQueries.add(MilitaryResourcesRepository.save(c.getMilitaryResources()));
        saveQueries.add(DomesticResourcesRepository.save(c.getDomesticResources()));
        saveQueries.add(FossilResourcesRepository.save(c.getFossilResources()));
        saveQueries.add(NuclearProgramRepository.save(c.getNuclearProgram()));
        saveQueries.add(TradeRatesRepository.save(c.getTradeRatesNew()));
        saveQueries.add(BuildingRepository.save(c.getBuilding()));
        saveQueries.add(
            BuildingRepository.save(new Building(c.getId() + 1000, c.getTradeStorageHash())));
        saveQueries.add(DiplomacyRepository.save(c.getAssets()));
        saveQueries.add(ArmyAllUnitRepository.save(c.getAllUnit()));
        saveQueries.add(CountryRepository.save(c));
      }

      // Main preferences are applied only here, once every section has parsed and every statement
      // has been built.
      prefEditor.apply();
      DBSave.clear();
    } catch (Exception e) {
      // Clears both migration flags so a failed load leaves no migrations pending, marks
      // FirstLoadGameSelectCountry and restarts loading; no table has been dropped at this point.
      SaveGameManager.update09 = false;
      SaveGameManager.update29 = false;
      KievanLog.google("GoogleCloudSave GameEngineController -> loadGameFromCloud() Error: " + e.getMessage());
      e.printStackTrace();
      Shared.putBoolean("FirstLoadGameSelectCountry", true);
      UpdatesListener.closeAllDialogs();
      UpdatesListener.update(RestartLoadingListener.class);
      return;
    }

    KievanLog.google(
        "GoogleCloudSave GameEngineController -> loadGameFromCloud() Transaction list creation finished, executing transaction");

    // Drop all tables
    new DatabaseQueryHelper(dropQueries, true);

    // Insert the data read from the cloud save
    new DatabaseQueryHelper(saveQueries, false);

    // Both batches have run by now: the drop batch first, then the insert batch built from the
    // cloud data.
    KievanLog.google(
        "GoogleCloudSave GameEngineController -> loadGameFromCloud() Transaction executed!");

    KievanLog.google(
        "GoogleCloudSave GameEngineController -> loadGameFromCloud() Reseting controllers");

    KievanLog.google(
        "GoogleCloudSave GameEngineController -> loadGameFromCloud() Starting game");

    // The player id from the cloud save becomes current and is stored as the last played country;
    // tutorial missions, the news title and type and the annexation id are reset before the game
    // starts again from the rebuilt tables.
    GameEngineController.playerCountryId = countryId;
    Shared.putInt("LastPlayedCountryId", GameEngineController.playerCountryId);
    MissionsController.resetTutorialMissionsData();
    Shared.putString("NewsControllerTitle", "");
    Shared.putString("NewsControllerType", "OTHER");
    Shared.putInt("IdAnnexCountry", -1);
    Shared.putBoolean("FirstLoadGameSelectCountry", true);
    GameEngineController.getBase().updateNewsUI();
    GameEngineController.startGame(false, true);
    // Race and emblem are refreshed only after startGame, from the player id just set.
    Shared.putInt("Race", CountryFactory.getRaceById(GameEngineController.playerCountryId));
    CountryFactory.updateEmblem();
  }

  /**
   * Callback for load: success receives the raw snapshot bytes, which the caller turns into the
   * JSON passed to loadGameFromCloud; failure carries no details.
   */
  public interface OnLoadResult {
    void onLoadSuccess(byte[] data);

    void onLoadFailure();
  }

  /**
   * Callback for save: progress is reported as 33 before opening, 66 after opening and 100 just
   * before success or failure.
   */
  public interface OnSaveResult {
    void onSaveProgress(int percent);

    void onSaveSuccess();

    void onSaveFailure();
  }

  /**
   * Builds a new snapshot name from a fixed prefix and the current time in whole seconds; 12345678
   * ms gives the suffix 12345, so two saves within the same second share a name.
   */
  private static String getLastSaveGameName() {
    return "KievanRusSave" + Long.toString(System.currentTimeMillis() / 1000);
  }

  /**
   * Opens the snapshot described by metadata, which must not be null here because its unique name
   * is read directly. A null client reports failure when a callback is given; an open failure also
   * reports failure. The snapshot is always discarded afterwards, since reading changes nothing.
   */
  public static void load(
      SnapshotsClient client, SnapshotMetadata metadata, OnLoadResult onLoadResult) {
    if (client != null) {

      waitForClosedAndOpen(metadata, client, metadata.getUniqueName()).addOnFailureListener(failure ->
      {
        KievanLog.error("GoogleCloudSave SaveGameManager -> Exception: " + failure.getMessage());
        onLoadResult.onLoadFailure();
      }).addOnSuccessListener(task -> {
        // A null snapshot means the conflict could not be settled automatically; clicks are
        // re-enabled and neither success nor failure is reported.
        Snapshot snapshot = processOpenDataOrConflict( Constants.RC_LOAD_SNAPSHOT, task,0);

        if (snapshot == null) {
          KievanLog.google("GoogleCloudSave SaveGameManager -> load() Conflict was not resolved automatically, waiting for user to resolve.");
          GameEngineController.enableClicks();
        } else {
          try {
            snapshot.getMetadata().getUniqueName();
            // The bytes are passed on unchanged; an IOException while reading reports failure, and
            // the snapshot is still discarded and closed below.
            onLoadResult.onLoadSuccess(snapshot.getSnapshotContents().readFully());
          } catch (IOException e) {
            KievanLog.google("GoogleCloudSave SaveGameManager -> load() Error while reading Snapshot."+ e);
            onLoadResult.onLoadFailure();
          }
          KievanLog.google("GoogleCloudSave SaveGameManager -> load() Snapshot loaded.");

          // Discarding releases the open snapshot in the coordinator without writing; a failure
          // there is logged and reported through onLoadFailure.
          SnapshotCoordinator.getInstance().discardAndClose(client, snapshot)
              .addOnFailureListener(
                  fail -> {
                    handleException(fail, "There was a problem discarding the snapshot!");
                    onLoadResult.onLoadFailure();
                  });
        }
      });
    } else {
      // The callback may be null only on this path; with a client present it is called without a
      // null check.
      if (onLoadResult != null) {
        onLoadResult.onLoadFailure();
      }
    }
  }

  /**
   * Each public save uses a fresh time-based name, and the open call creates the snapshot when
   * that name does not exist yet.
   */
  public static void save(SnapshotsClient client, OnSaveResult onSaveResult) {
    save(client, getLastSaveGameName(), onSaveResult);
  }

  /**
   * Order of steps: wait for the name to be closed, open it, settle any conflict, build the JSON,
   * write and commit. task.getResult throws when the open failed, and that exception, like any
   * other in the listener, reports 100 percent and then failure.
   */
  private static void save(
      SnapshotsClient client, String expectedSaveGameName, OnSaveResult onSaveResult) {
    onSaveResult.onSaveProgress(33);

    waitForClosedAndOpen(null, client, expectedSaveGameName)
        .addOnCompleteListener(
            task -> {
              try {
                onSaveResult.onSaveProgress(66);

                Snapshot snapshot =
                    processOpenDataOrConflict(
                        Constants.RC_SAVE_SNAPSHOT, task.getResult(), 0);
                // A snapshot that cannot be chosen ends the save here without a final progress or
                // result callback.
                if (snapshot == null) {
                  return;
                }
                String gameData = saveGameToCloud();
                // Any text shorter than ten characters, including the "{}" returned when
                // serialization fails, is treated as a failed save and never written.
                if (gameData.length() < 10) {
                  onSaveResult.onSaveProgress(100);
                  KievanLog.error("ERROR WRITING SNAPSHOT");
                  onSaveResult.onSaveFailure();
                  return;
                } else {
                  KievanLog.google(
                      "SaveGameManager -> save() Writing data to snapshot: "
                          + snapshot.getMetadata().getUniqueName());
                }

                // Writing and committing run asynchronously; success or failure is reported only
                // when the commit task completes.
                Task<SnapshotMetadata> snapshotMetadataTask =
                    writeSnapshot(snapshot, client, gameData);
                snapshotMetadataTask.addOnCompleteListener(
                    task1 -> {
                      if (task1.isSuccessful()) {
                        onSaveResult.onSaveProgress(100);
                        KievanLog.google("SaveGameManager -> save() Snapshot created!");
                        onSaveResult.onSaveSuccess();
                      } else {
                        onSaveResult.onSaveProgress(100);
                        handleException(task1.getException(), "ERROR WRITING SNAPSHOT");
                        onSaveResult.onSaveFailure();
                      }
                    });
              } catch (Exception e) {
                KievanLog.error("SaveGameManager.save(): " + e.getMessage());
                e.printStackTrace();
                onSaveResult.onSaveProgress(100);
                onSaveResult.onSaveFailure();
              }
            });
  }

  // Waits until the snapshot is closed, then opens it by metadata or by name.
  private static Task<SnapshotsClient.DataOrConflict<Snapshot>> waitForClosedAndOpen(
      SnapshotMetadata metadata, SnapshotsClient client, String expectedSaveGameName) {
    // Metadata is used only when both it and its unique name are present; otherwise the given name
    // is opened. The coordinator first waits until that name is closed, and continueWithTask runs
    // the open even when the wait failed, after its error has been logged.
    boolean useMetadata = false;
    if (metadata != null && metadata.getUniqueName() != null) {
      useMetadata = true;
    }

    if (useMetadata) {
      KievanLog.google("SaveGameManager -> waitForClosedAndOpen() Opening snapshot using metadata: "+ metadata);
    } else {
      KievanLog.google("SaveGameManager -> waitForClosedAndOpen() Opening snapshot using currentSaveName: "+ expectedSaveGameName);
    }

    String saveGameName;
    if (useMetadata) {
      saveGameName = metadata.getUniqueName();
    } else {
      saveGameName = expectedSaveGameName;
    }
    // The lambdas below need effectively final copies of the chosen mode and name.
    final boolean finalUseMetadata = useMetadata;
    final String finalSaveGameName = saveGameName;
    return SnapshotCoordinator.getInstance()
        .waitForClosed(saveGameName)
        .addOnFailureListener(
            e -> handleException(e, "There was a problem waiting for the file to close!"))
        .continueWithTask(
            task2 -> {
              Task<SnapshotsClient.DataOrConflict<Snapshot>> openTask =
                  finalUseMetadata
                      ? SnapshotCoordinator.getInstance().open(client, metadata)
                      : SnapshotCoordinator.getInstance()
                          .open(client, finalSaveGameName, true);

              return openTask.addOnFailureListener(
                  e ->
                      handleException(
                          e, finalUseMetadata ? "Error opening metadata" : "Error opening file"));
            });
  }

  /**
   * Without a conflict the opened snapshot is returned as is. With one, the local snapshot wins if
   * its metadata carries a unique name, otherwise the conflicting one does if its name is set, and
   * null is returned when neither qualifies or the conflict object is null.
   */
  private static Snapshot processOpenDataOrConflict(
      int requestCode,
      SnapshotsClient.DataOrConflict<Snapshot> result,
      int retryCount) {

    if (!result.isConflict()) {
      return result.getData();
    } else {

      if (result.getConflict() != null) {
        Snapshot conflictSnapshot = result.getConflict().getConflictingSnapshot();
        Snapshot localSnapshot = result.getConflict().getSnapshot();

        if (localSnapshot.getMetadata().getUniqueName() != null) {
          return localSnapshot;
        } else if (conflictSnapshot.getMetadata().getUniqueName() != null) {
          return conflictSnapshot;
        } else return null;
      } else return null;
    }
  }

  /**
   * Only ApiException instances are logged, with the details text; other exception types pass
   * without output. Three status codes get their own log lines, and any other code is logged with
   * its message.
   */
  private static void handleException(Exception e, String details) {
    if (e instanceof ApiException) {
      final ApiException apiException = (ApiException) e;

      final int status = apiException.getStatusCode();
      KievanLog.google("GoogleCloudSave SaveGameManager -> handleException() exception instanceof ApiException Error: Snapshot not found Details: " + details);

      if (status == 26570) {
        KievanLog.google("GoogleCloudSave SaveGameManager -> handleException() Error: Snapshot not found");
      } else if (status == 26572) {
        KievanLog.google("GoogleCloudSave SaveGameManager -> handleException() Error: Snapshot contents unavailable");
      } else if (status == 26575) {
        KievanLog.google("GoogleCloudSave SaveGameManager -> handleException() Error: Snapshot folder unavailable");
      } else {
        KievanLog.google("GoogleCloudSave SaveGameManager -> handleException() Code: " + status + " Message: " + apiException.getMessage());
      }
    }
  }

  /** Writes the game data and a description into the snapshot, then commits and closes it. */
  private static Task<SnapshotMetadata> writeSnapshot(Snapshot snapshot, SnapshotsClient client, String gameData) {
    // The JSON text is written as UTF-8 bytes; the description set next is the current game date
    // followed by the player's translated country name.
    snapshot.getSnapshotContents().writeBytes(gameData.getBytes(Charset.forName("UTF-8")));
    KievanLog.google("GoogleCloudSave SaveGameManager -> writeSnapshot() writing Snapshot...");

    // Create the change operation
    SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
            .setDescription(CalendarController.getCurrentDateString() + " " + ModelController.getPlayer().getNameTrans())
            .build();

    // Commit the operation
    return SnapshotCoordinator.getInstance().commitAndClose(client, snapshot, metadataChange);
  }
}
