/*
 * Models one in-game inbox message and builds its Android view. Typed payload values are kept as
 * strings in additionalDataMap: the chained set* builders write them and the @JsonIgnore get*
 * accessors parse them back with fallback defaults. getLayout switches on type to a private load*
 * method, which inflates a layout and fills it from those values; getLayout then applies the
 * shared title and the clickable sender flag. Messages that need an answer keep their state in
 * decision and obsolete. Their button handlers check that decision is still NONE, change game
 * state through ModelController and other controllers, record the new decision, then call
 * MessagesRepository.update and UpdatesListener.updateFrag so the stored copy and the inbox list
 * match. getTitle, getTheme and getMessageDescriptionInfo take strings from the type, falling back
 * to switches on the type's ordinal.
 */
package com.garvavo.modernage2.messages;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvavo.modernage2.CountryDistances;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.DevastatingEarthquakeAdapter;
import com.garvavo.modernage2.adapters.GeologicalAnomalyAdapter;
import com.garvavo.modernage2.adapters.MenuMessageAdapter;
import com.garvavo.modernage2.adapters.MessageSendResourcesSpaceAdapter;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.adapters.TrophyAdapter;
import com.garvavo.modernage2.adapters.ViewPagerAdapterEconomyV2;
import com.garvavo.modernage2.adaptersholder.MeetingHolder;
import com.garvavo.modernage2.adaptersholder.TabMessageSendSpaceHolder;
import com.garvavo.modernage2.controllers.AlliedArmyController;
import com.garvavo.modernage2.controllers.BanditsController;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.CaravanController;
import com.garvavo.modernage2.controllers.CountryRelationshipStatisticController;
import com.garvavo.modernage2.controllers.DiplomacyController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.MapController;
import com.garvavo.modernage2.controllers.MeetingsController;
import com.garvavo.modernage2.controllers.MenuProgressController;
import com.garvavo.modernage2.controllers.MinistriesController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.SpaceMovementController;
import com.garvavo.modernage2.controllers.TradeController;
import com.garvavo.modernage2.dialogs.AnnexedCountryInfoDialog;
import com.garvavo.modernage2.dialogs.AttackSendDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.CountryInfoAllDialog;
import com.garvavo.modernage2.dialogs.DiplomacyTreatyDialog;
import com.garvavo.modernage2.dialogs.InstantBuildDialog;
import com.garvavo.modernage2.dialogs.MenuEconomyProductionDialogV2;
import com.garvavo.modernage2.dialogs.MenuForeignDialogV2;
import com.garvavo.modernage2.dialogs.MenuInternationalOrganizationDialog;
import com.garvavo.modernage2.dialogs.MenuMeetingDialog;
import com.garvavo.modernage2.dialogs.MenuMilitaryCampaignsDialog;
import com.garvavo.modernage2.dialogs.MenuNuclearDialog;
import com.garvavo.modernage2.dialogs.MenuRatingDialogV2;
import com.garvavo.modernage2.dialogs.SpaceProgramMenuDialog;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.BanditType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.CountryRelationModifierChangeType;
import com.garvavo.modernage2.enums.DecisionType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.EpidemyType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.GdxMapType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.InternationalOrganizationType;
import com.garvavo.modernage2.enums.MeetingsTypeUN;
import com.garvavo.modernage2.enums.MenuProgressType;
import com.garvavo.modernage2.enums.MessageJsonType;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.MinistriesBuildType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.enums.ScreenMap;
import com.garvavo.modernage2.enums.SpaceResourcesType;
import com.garvavo.modernage2.enums.SpaceTransportType;
import com.garvavo.modernage2.enums.SpyOperationType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.factories.TradeRatesFactory;
import com.garvavo.modernage2.interfaces.IdSave;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.BaseCountry;
import com.garvavo.modernage2.models.Caravan;
import com.garvavo.modernage2.models.Colonization;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.Credit;
import com.garvavo.modernage2.models.DiplomacyAssets;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.models.SendResource;
import com.garvavo.modernage2.models.SpaceResourcesPlanet;
import com.garvavo.modernage2.repository.MessagesRepository;
import com.garvavo.modernage2.updated.MilitaryActionsUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.ClickableCountryOnMessage;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.utils.ShowDialogs;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.SpannedUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.utils.ViewCreateManager;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.NewsTextView;
import com.garvavo.modernage2.widgets.OpenSansButton;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.zhanghai.android.fastscroll.FastScrollScrollView;

/**
 * Extends IdSave; its getIdSave() value is what the war-request and alliance handlers pass to
 * dialogs so a later result can refer back to this message.
 */
public class Message extends IdSave {

    /**
     * Selects the load* method in getLayout and drives the title, theme and description lookups;
     * most string and image choices in this class branch on it.
     */
    public MessageType type;
    public boolean read;
    public boolean deleted;
    /**
     * date is stamped from ModelController's day counter when the object is constructed, so a
     * Message can only be created once game time exists. countryId is usually the sender, but
     * setPlanet stores a PlanetType ordinal in it, and create(type, AnnexedCountry) leaves the
     * player's id there.
     */
    public int countryId, date = ModelController.getTime().getDaysForStart();
    public String countryName;
    /**
     * NONE means the player has not answered yet; every Yes/No handler acts only while it is NONE
     * and then moves it to AGREED or DISAGREED.
     */
    public DecisionType decision = DecisionType.NONE;
    /**
     * Set by loaders when the country a message refers to is gone, or when a trade offer's saved
     * quantity is zero. While true, getTitle and getTheme return the not-relevant string, and
     * loadTradeOfferLayout shows no buttons.
     */
    public boolean obsolete = false;
    /**
     * Day count from game start at which goods arrive. It stays -1 until a trade offer is accepted
     * or setArrivalDateFromStartGame is called, and CalendarController.getAfterStartDate turns it
     * into a calendar date.
     */
    public int arrivalDateFromStartGame = -1;
    /**
     * Keyed by MessageJsonType.nameIdField. Every typed value is stored in string form and parsed
     * again on each read, so writer and reader must agree on the format; AMOUNT, for example, is
     * written with String.valueOf of a BigDecimal and read back with new BigDecimal.
     */
    private Map<Integer, String> additionalDataMap;

    /**
     * Created lazily with capacity 8, so reads on a message whose map was never set, or was
     * restored as null, still work and see an empty map.
     */
    public Map<Integer, String> getAdditionalDataMap() {
        if (additionalDataMap == null) {
            additionalDataMap = new HashMap<>(8);
        }
        return additionalDataMap;
    }

    public void setAdditionalDataMap(Map<Integer, String> additionalDataMap) {
        this.additionalDataMap = additionalDataMap;
    }

    /**
     * Overwrites any earlier value for the same key. Callers pass strings that are already
     * formatted for the matching parser.
     */
    @JsonIgnore
    public void putAdditionalData(Integer key, String value) {
        getAdditionalDataMap().put(key, value);
    }

    /**
     * Returns null both when the key is absent and when the requested class is one parseValue does
     * not handle. The typed getters below turn that null into their own defaults.
     */
    @JsonIgnore
    public <T> T getAdditionalData(Integer key, Class<T> type) {
        String value = getAdditionalDataMap().get(key);
        if (value == null) return null;
        return parseValue(value, type);
    }

    /**
     * Parses by exact class match. Integer.parseInt, Long.parseLong and new BigDecimal throw on
     * malformed text, and that exception reaches the caller. Boolean.parseBoolean never throws and
     * yields true only for "true" in any case, so "yes" reads as false.
     */
    @JsonIgnore
    private <T> T parseValue(String value, Class<T> type) {
        if (type == Integer.class || type == int.class) {
            return type.cast(Integer.parseInt(value));
        } else if (type == Long.class || type == long.class) {
            return type.cast(Long.parseLong(value));
        } else if (type == Boolean.class || type == boolean.class) {
            return type.cast(Boolean.parseBoolean(value));
        } else if (type == BigDecimal.class) {
            return type.cast(new BigDecimal(value));
        } else if (type == String.class) {
            return type.cast(value);
        } else {
            // Any other class, for example Double, gets null rather than an exception.
            return null;
        }
    }

    /**
     * True only after setAttackUN stored "true"; a missing key counts as false.
     */
    @JsonIgnore
    public boolean getAttackUN() {
        Boolean value = getAdditionalData(MessageJsonType.ATTACK_UN.nameIdField, Boolean.class);
        return value != null ? value : false;
    }

    /**
     * Same pattern as getAttackUN, for the IS_WAR_ON_TERRITORY flag that setIsWarOnTerritory
     * writes.
     */
    @JsonIgnore
    public boolean getIsWarOnTerritory() {
        Boolean value = getAdditionalData(MessageJsonType.IS_WAR_ON_TERRITORY.nameIdField, Boolean.class);
        return value != null ? value : false;
    }

    @JsonIgnore
    public boolean getUnArmy() {
        Boolean value = getAdditionalData(MessageJsonType.UN_ARMY.nameIdField, Boolean.class);
        return value != null ? value : false;
    }

    /**
     * -1 when no target was recorded. The id is written by setTarget or by
     * setCountry(AnnexedCountry).
     */
    @JsonIgnore
    public int getTargetCountryId() {
        Integer value = getAdditionalData(MessageJsonType.TARGET_COUNTRY_ID.nameIdField, Integer.class);
        return value != null ? value : -1;
    }

    /**
     * Written by setId, and overwritten with the caravan id in the trade-offer accept handler; -1
     * when absent. Loaders treat its values differently: the attack layout checks for values above
     * 0 and for 1, the saboteur layout for 0, and the alliance loaders for anything other than 0.
     */
    @JsonIgnore
    public int getInvasionId() {
        Integer value = getAdditionalData(MessageJsonType.INVASION_ID.nameIdField, Integer.class);
        return value != null ? value : -1;
    }

    /**
     * Also serves as the credit id in loadCreditLayout and as the movement id in
     * loadNavigationFailure; -1 when absent.
     */
    @JsonIgnore
    public int getCaravanId() {
        Integer value = getAdditionalData(MessageJsonType.CARAVAN_ID.nameIdField, Integer.class);
        return value != null ? value : -1;
    }

    /**
     * Empty string when absent, so equals and split on the result need no null check. Its meaning
     * depends on type: a resource name, an army unit type, an organization, an epidemic kind, a
     * comma-separated food list, a JSON list of country ids, or the "isWar" marker.
     */
    @JsonIgnore
    public String getResourceType() {
        String value = getAdditionalData(MessageJsonType.RESOURCE_TYPE.nameIdField, String.class);
        return value != null ? value : "";
    }

    /**
     * Whatever PlanetType.fromString returns for a missing or unknown name, a null result falls
     * back to EARTH.
     */
    @JsonIgnore
    public PlanetType getPlanetType() {
        String planetName = getAdditionalData(MessageJsonType.PLANET_TYPE.nameIdField, String.class);
        PlanetType planetType = PlanetType.fromString(planetName);
        return planetType != null ? planetType : PlanetType.EARTH;
    }

    /**
     * Defaults to ZERO, so compareTo and arithmetic need no null check. Its meaning varies by
     * type: a price, a count, days, a rating change, or a small variant selector such as 0, 1 or
     * 2.
     */
    @JsonIgnore
    public BigDecimal getAmount() {
        BigDecimal value = getAdditionalData(MessageJsonType.AMOUNT.nameIdField, BigDecimal.class);
        return value != null ? value : BigDecimal.ZERO;
    }

    /**
     * Quantity offered in trade offers, injured count in disasters, released spies or saboteurs in
     * failure reports; ZERO when absent.
     */
    @JsonIgnore
    public BigDecimal getSaved() {
        BigDecimal value = getAdditionalData(MessageJsonType.SAVED.nameIdField, BigDecimal.class);
        return value != null ? value : BigDecimal.ZERO;
    }

    /**
     * Dead count, captured spies or saboteurs, or lost transports depending on type; ZERO when
     * absent.
     */
    @JsonIgnore
    public BigDecimal getDead() {
        BigDecimal value = getAdditionalData(MessageJsonType.DEAD.nameIdField, BigDecimal.class);
        return value != null ? value : BigDecimal.ZERO;
    }

    /**
     * Falls back to the name of SpyOperationType.ARMY when no operation type was stored.
     */
    @JsonIgnore
    public String getSpyOperationType() {
        String value = getAdditionalData(MessageJsonType.SPY_OPERATION_TYPE.nameIdField, String.class);
        return value != null ? value : SpyOperationType.ARMY.name();
    }

    /**
     * Reads the MILITARY_POWER key; ZERO when absent.
     */
    @JsonIgnore
    public BigDecimal getSpyMilitaryPower() {
        BigDecimal value = getAdditionalData(MessageJsonType.MILITARY_POWER.nameIdField, BigDecimal.class);
        return value != null ? value : BigDecimal.ZERO;
    }

    /**
     * Decodes the pipe-separated string written by setSpaceResources in the fixed order
     * quarry|aluminum|iron|water|helium-3. For example, "10|0|5|2|1" sets quarry 10, aluminum 0,
     * iron 5, water 2 and helium-3 1.
     */
    @JsonIgnore
    public SpaceResourcesPlanet getSpaceResources() {
        SpaceResourcesPlanet resources = new SpaceResourcesPlanet();
        try {
            String resStr = getAdditionalData(MessageJsonType.SPACE_SEND_RESOURCES.nameIdField, String.class);
            // The regex [|] matches a literal pipe; a bare "|" would be an empty alternation and
            // split between every character.
            String[] amounts = resStr.split("[|]");
            resources.setResource(FossilBuildingType.QUARRY, new BigDecimal(amounts[0]));
            resources.setResource(FossilBuildingType.ALUMINUM, new BigDecimal(amounts[1]));
            resources.setResource(FossilBuildingType.IRON, new BigDecimal(amounts[2]));
            resources.setResource(DomesticBuildingType.WATER, new BigDecimal(amounts[3]));
            resources.setResource(SpaceResourcesType.HELIUM_3, new BigDecimal(amounts[4]));
            return resources;
        } catch (Exception e) {
            KievanLog.error("getSpaceResources " + e.getMessage());
            e.printStackTrace();
        }
        return resources;
    }

    /**
     * Deserializes, with Gson, the JSON written by setBuildingHashMap into building-name → amount
     * entries.
     */
    @JsonIgnore
    public HashMap<String, BigDecimal> getBuildingHasMap() {
        HashMap<String, BigDecimal> buildingHashMap = new HashMap<>();
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the full generic type, so Gson builds BigDecimal
        // values instead of its default Double for untyped numbers.
        Type type = new TypeToken<HashMap<String, BigDecimal>>() {
        }.getType();
        try {
            String jsonStr = getAdditionalData(MessageJsonType.BUILDING_HASHMAP.nameIdField, String.class);
            buildingHashMap = gson.fromJson(jsonStr, type);
            // Gson returns null for a null or empty input string, so a message without the key
            // ends up with an empty map here.
            if (buildingHashMap == null) {
                buildingHashMap = new HashMap<>();
            }
        } catch (Exception e) {
            KievanLog.error("getBuildingHasMap " + e.getMessage());
            e.printStackTrace();
        }
        return buildingHashMap;
    }

    /**
     * ZERO when no experience value was stored for the battle.
     */
    @JsonIgnore
    public BigDecimal getExperienceAfterBattle() {
        BigDecimal experienceAfterBattle = getAdditionalData(MessageJsonType.EXPERIENCE_AFTER_BATTLE.nameIdField, BigDecimal.class);
        return experienceAfterBattle != null ? experienceAfterBattle : BigDecimal.ZERO;
    }

    /**
     * Resets decision and stamps the player as sender. Every other create overload funnels through
     * here; the BaseCountry and AnnexedCountry variants then change the sender fields afterwards.
     */
    public static Message create(MessageType type, Message message) {
        message.decision = DecisionType.NONE;
        message.countryId = ModelController.getPlayer().getId();
        message.countryName = ModelController.getPlayer().getName();
        message.type = type;

        return message;
    }

    /**
     * setCountry(BaseCountry) replaces countryId and countryName with the target's, so the flag
     * and name shown belong to the other country.
     */
    public static Message create(MessageType type, BaseCountry target) {
        return create(type).setCountry(target);
    }

    /**
     * Resolves to setCountry(AnnexedCountry). That keeps the player's id in countryId, puts the
     * annexed country's id under TARGET_COUNTRY_ID, and uses its non-localized name.
     */
    public static Message create(MessageType type, AnnexedCountry target) {
        return create(type).setCountry(target);
    }

    /**
     * Compares the stored name with three BanditType constants and returns the matching one. A
     * missing key or any other name gives null, which callers must handle.
     */
    @JsonIgnore
    public BanditType getBanditsType() {
        String banditType = getAdditionalData(MessageJsonType.BANDIT_TYPE.nameIdField, String.class);
        if (banditType == null) {
            return null;
        }
        if (banditType.equals(BanditType.PIRATES_FAR.name())) {
            return BanditType.PIRATES_FAR;
        } else if (banditType.equals(BanditType.PIRATES_NEAR.name())) {
            return BanditType.PIRATES_NEAR;
        } else if (banditType.equals(BanditType.ROBBERS.name())) {
            return BanditType.ROBBERS;
        } else {
            return null;
        }
    }

    /**
     * -1 when no annexed-country id was stored.
     */
    @JsonIgnore
    public int getAnnexedId() {
        Integer value = getAdditionalData(MessageJsonType.ANNEX_COUNTRY_ID.nameIdField, Integer.class);
        return value != null ? value : -1;
    }

    /**
     * Inflates with the context from GameEngineController and a null parent, so each loader
     * returns a detached view for the caller to attach. Types without a case leave layout null,
     * and null is returned with no title or flag work done.
     */
    @JsonIgnore
    public View getLayout() {
        LayoutInflater inflater = LayoutInflater.from(GameEngineController.getContext());
        View layout = null;

        // One loader per type or group of types. Grouped cases share a loader that branches on
        // type internally where the text or image differs.
        switch (type) {

            case ATTACK:
                layout = loadAttackLayout(inflater);
                break;
            case EPIDEMY:
                layout = loadEpidemyLayout(inflater);
                break;
            case TERRORISM:
                layout = loadTerrorismLayout(inflater);
                break;
            case PANDEMIC:
                layout = loadPandemicLayout(inflater);
                break;
            case MANIFESTATIONS_AGAINST_ANNEXATION:
            case MANIFESTATIONS_AGAINST_FINANCI_MINISTRY:
            case MANIFESTATIONS_AGAINST_MILITARY:
                layout = loadManifestationsAgainstPowerLayout(inflater);
                break;
            case ECONOMIC_PROSPERITY:
                layout = loadEconomicProsperityLayout(inflater);
                break;
            case ECONOMIC_CRISIS:
                layout = loadEconomicCrisisLayout(inflater);
                break;
            case LOW_RELATIONSHIP:
            case LOSS_MEMBERSHIP_UN:
                layout = loadLowRelationshipLayout(inflater);
                break;
            case CREDIT:
                layout = loadCreditLayout(inflater);
                break;
            case SABOTEUR:
                layout = loadSaboteurLayout(inflater);
                break;
            case MANIFESTATIONS_PROTESTS_ACROSS_COUNTRY:
                layout = loadProtestsAcrossCountryLayout(inflater);
                break;
            case RALLY:
                layout = loadRallyLayout(inflater);
                break;
            case NUCLEAR_PROGRAM_FINISHED:
                layout = loadNuclearProgramFinished(inflater);
                break;
            case INTERNAL_RELATIONS:
            case MULTI_INTERNAL_RELATIONS:
            case DEFENSIVE_ALLIANCE_BROKEN:
                layout = loadDefensiveAllianceBrokenLayout(inflater);
                break;
            case INTERNATIONAL_ORGANIZATION:
                layout = loadInternationalOrganizationLayout(inflater);
                break;
            case MEETING_RESULT:
                layout = loadMeetingResult(inflater);
                break;
            case INSURRECTION_SUCCESS:
            case INSURRECTION_FAIL:
                layout = loadInsurrectionLayout(inflater);
                break;
            case BOT_CANT_PAY_LOAN_BY_ATTACK_PLAYER:
                layout = loadBotCantPayLoanByAttackPlayer(inflater);
                break;
            case BOT_CANT_PAY_LOAN:
                layout = loadBotCantPayLoanLayout(inflater);
                break;
            case BOT_PAY_LOAN:
                layout = loadBotPayLoanLayout(inflater);
                break;
            case CHANGED_LOAN_TERM:
                layout = loadChangedLoanTermLayout(inflater);
                break;
            case WARNING_TAXES:
                layout = loadWarningTaxesLayout(inflater);
                break;
            case WARNING_FOOD:
                layout = loadWarningFoodLayout(inflater);
                break;
            case WARNING_RATING:
                layout = loadWarningRatingLayout(inflater);
                break;
            case DISASTER_EARTHQUAKES:
            case DISASTER_TSUNAMI:
            case DISASTER_FLOODS:
            case DISASTER_DROUGHT:
            case DISASTER_VOLCANIC_ERUPTIONS:
            case DISASTER_RADIOACTIVE_INFECTION:
            case DISASTER_FOREST_FIRES:
                layout = loadNaturalDisaster(inflater);
                break;
            case SPIES_FAILED:
                layout = loadSpiesFailedLayout(inflater);
                break;
            case SABOTEURS_SUCCEED:
                layout = loadSaboteursSucceedLayout(inflater);
                break;
            case SABOTEURS_FAILED:
                layout = loadSaboteursFailedLayout(inflater);
                break;
            case HELP_GOLD:
                layout = loadHelpGoldLayout(inflater);
                break;
            case HELP_RESOURCES:
                layout = loadHelpResourcesLayout(inflater);
                break;
            case HELP_WAR:
                layout = loadHelpWarLayout(inflater);
                break;
            case BUY_WAR:
                layout = loadBuyWarLayout(inflater);
                break;
            case WAR_ALREADY_ANNEXED:
                layout = loadAlreadyAnnexedLayout(inflater);
                break;
            case WE_GOT_HELP:
                layout = loadWeGotHelpLayout(inflater);
                break;
            case MILITARY_MERCENARIES_DONE:
                layout = loadMilitaryMercenariesLayout(inflater);
                break;
            case VOLUNTEERS:
                layout = loadVolunteersLayout(inflater);
                break;
            case NONAGGRESSION_OFFER:
                layout = loadNonaggressionOfferLayout(inflater);
                break;
            case TRADE_OFFER:
                layout = loadTradeOfferLayout(inflater);
                break;
            case TRADE_AGREEMENT:
                layout = loadTradeAgreementLayout(inflater);
                break;
            case TRADE_AGREEMENT_APPROVE:
                layout = loadTradeAgreementApproveLayout(inflater);
                break;
            case TRADE_AGREEMENT_DENY:
                layout = loadTradeAgreementDenyLayout(inflater);
                break;
            case CARAVAN_ATTACK:
                layout = loadCaravanAttackLayout(inflater);
                break;
            case MISSIONARY_WORK_FAIL:
                layout = loadMissionaryWorkFailLayout(inflater);
                break;
            case MISSIONARY_WORK_SUCCESS:
            case PROPAGANDIST_WORK_SUCCESS:
            case PROPAGANDIST_WORK_FAIL:
            case UNITED_NATIONS_PERMANENT_MEMBER:
            case UNITED_NATIONS_NOT_PERMANENT_MEMBER:
            case BUDGET:
                layout = loadCommonMessageLayout(inflater);
                break;
            case NONAGGRESSION_CANCEL_TERM:
                layout = loadDiplomacyStatusCancelLayout(inflater);
                break;
            case NONAGGRESSION_DENY:
                layout = loadNonaggressionDenyLayout(inflater);
                break;
            case DEFENSIVE_ALLIANCE_SUCCESS:
            case DEFENSIVE_ALLIANCE_FAIL_POWER:
            case DEFENSIVE_ALLIANCE_FAIL_RELATIONS:
                layout = loadDefensiveAllianceResultLayout(inflater);
                break;
            case DEFENSIVE_ALLIANCE_REQUEST_HELP:
                layout = loadDefensiveAllianceRequestHelp(inflater);
                break;
            case ALLIED_ARMIES_DONE_DUTY:
                layout = loadAlliedArmiesDoneDuty(inflater);
                break;
            case RESEARCH_CONTRACT_SUCCESS:
                layout = loadResearchContractSuccess(inflater);
                break;
            case RESEARCH_CONTRACT_FAIL:
            case RESEARCH_CONTRACT_BROKEN:
            case RESEARCH_CONTRACT_LOW_RELATION:
                layout = loadResearchContractFail(inflater);
                break;
            case NONAGGRESSION_APPROVE:
                layout = loadNonaggressionApprove(inflater);
                break;
            case NONAGGRESSION_CANCEL_RELATION:
                layout = loadNonaggressionCancelRelation(inflater);
                break;
            case COLONIZATION_SUCCESS:
                layout = loadColonizationSuccess(inflater);
                break;
            case COLONIZATION_FAILURE:
                layout = loadColonizationFailure(inflater);
                break;
            case SPACE_RACE_STARTED:
                layout = loadSpaceRaceStarted(inflater);
                break;
            case SPACE_PROGRAM_FINISHED:
                layout = loadSpaceProgramFinished(inflater);
                break;
            case RESEARCH_SPACE_FUEL:
                layout = loadResearchSpaceFuel(inflater);
                break;
            case SEND_RESOURCES_SPACE:
                layout = loadSpaceResources(inflater);
                break;
            case BOT_RETURN_ARMY_SCARY_PLAYER:
                layout = loadReturnArmyScaryPlayer(inflater);
                break;
            case SIGNAL_LOSS:
                layout = loadSignalLoss(inflater);
                break;
            case NAVIGATION_FAILURE:
                layout = loadNavigationFailure(inflater);
                break;
            case GEOLOGICAL_ANOMALY:
                layout = loadGeologicalAnomaly(inflater);
                break;
            case SOLAR_SUPERFLARE:
                layout = loadSolarSuperflare(inflater);
                break;
            case DEVASTATING_EARTHQUAKE:
                layout = loadDevastatingEarthquake(inflater);
                break;
            case LOSS_SEA_ACCESS:
                layout = loadLossSeaAccess(inflater);
                break;
            case COLLAPSE_INFRASTRUCTURE:
                layout = loadCollapseInfrastructure(inflater);
                break;
        }

        if (layout != null) {

            // Runs after the loader, so getTitle() replaces any text a loader wrote into
            // R.id.messageTitle.
            if (layout.findViewById(R.id.messageTitle) != null) {
                ((OpenSansTextView) layout.findViewById(R.id.messageTitle)).setText(getTitle());
            }

            // The flag is handled for SABOTEUR and for any sender that is neither the player nor a
            // bandit id (ids at or above BANDITS_ID_INDICATOR); in every other case it is hidden
            // in the else branch.
            if (type == MessageType.SABOTEUR || !(countryId == ModelController.getPlayer().getId() || countryId >= BanditsController.BANDITS_ID_INDICATOR)) {
                ImageView messageTitleFlag = (ImageView) layout.findViewById(R.id.messageTitleFlag);
                if(messageTitleFlag != null) {
                    messageTitleFlag.setOnClickListener(new OnOneClickListener() {
                        @Override
                        public void onOneClick(View v) {
                            // Looks up both a live country and an annexed record for countryId at
                            // tap time, so the dialog reflects who owns the territory when the
                            // flag is tapped, not when the view was built.
                            Country country = ModelController.getCountryNull(countryId);
                            AnnexedCountry annexedCountry = ModelController.getAnnexedNull(countryId);

                            // Territory annexed by the player opens the annexed-country dialog for
                            // that territory.
                            if(country == null && annexedCountry != null && annexedCountry.getAnnexedById() == ModelController.getPlayer().getId()) {
                                GameEngineController.onEvent(new AnnexedCountryInfoDialog(),
                                        new BundleUtil().id(annexedCountry.getCountryId()).get());
                            } else {
                                // Annexed by someone else: the annexer's info dialog opens
                                // instead, except for WE_GOT_HELP, where the tap does nothing.
                                if(annexedCountry != null) {
                                    if(type != MessageType.WE_GOT_HELP) {
                                        GameEngineController.onEvent(new CountryInfoAllDialog(),
                                                new BundleUtil().id(annexedCountry.getAnnexedById()).get());
                                    }
                                } else {
                                    // A live country opens its own info; with neither record found
                                    // the tap is ignored.
                                    if(country != null) {
                                        GameEngineController.onEvent(new CountryInfoAllDialog(),
                                                new BundleUtil().id(countryId).get());
                                    }
                                }
                            }
                        }
                    });
                    // ALLIED_ARMIES_DONE_DUTY shows the all-country flag instead of a sender flag.
                    if(type == MessageType.ALLIED_ARMIES_DONE_DUTY) {
                        messageTitleFlag.setImageResource(R.drawable.ic_flag_other_all_country);
                    } else {
                        // && binds tighter than ||, so this reads as (SPIES_FAILED with sender -1)
                        // or any UN attack. Both show the UN flag and remove the click listener
                        // set above, since there is no country to open.
                        if((countryId == -1 && type == MessageType.SPIES_FAILED || getAttackUN())) {
                            messageTitleFlag.setImageResource(R.drawable.ic_flag_un);
                            messageTitleFlag.setOnClickListener(null);
                        } else {
                            // Every other sender shows its own small flag from CountryFactory.
                            messageTitleFlag.setImageResource(CountryFactory.get(countryId).getFlagSmall());
                        }
                    }
                }
            } else {
                // Player or bandit sender: the flag slot is collapsed so it takes no space.
                if(layout.findViewById(R.id.messageTitleFlag) != null) {
                    layout.findViewById(R.id.messageTitleFlag).setVisibility(View.GONE);
                }
            }
        }

        return layout;
    }

    /**
     * Three outcomes. A UN attack gets fixed text with the country block hidden. An invasion id
     * above 0 shows the attacker with map links and a reason line (1 for annexation, anything else
     * low relations). An id of 0, or the -1 default, leaves the layout as inflated.
     */
    private View loadAttackLayout(LayoutInflater inflater) {
        View attackLayout = inflater.inflate(R.layout.message_attack, null, true);

        if (getAttackUN()) {
            ((OpenSansTextView) attackLayout.findViewById(R.id.messageInfo)).setText(R.string.attack_un_on_player_dialog_message);

            View flagName = attackLayout.findViewById(R.id.countryBlock);
            if (flagName != null) {
                flagName.setVisibility(View.GONE);
            }
        } else if (getInvasionId() > 0) {

            ImageView flagIcon = (ImageView) attackLayout.findViewById(R.id.flagIcon);
            flagIcon.setImageResource(CountryFactory.get(countryId).flagSmall);

            OpenSansTextView countryName = (OpenSansTextView) attackLayout.findViewById(R.id.countryNameAttack);
            countryName.setText(CountryFactory.get(countryId).countryName);

            ImageView openMap = (ImageView) attackLayout.findViewById(R.id.openMap);
            // One listener serves the map icon, the name and the flag. It plays the click sound,
            // leaves the space screen if that is showing, moves the camera to the sender, and
            // opens the country from its map id.
            OnOneClickListener listener = new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    SoundEffectsUtils.clickPlayer();
                    if (GdxMapRender.screenMap == ScreenMap.SPACE) {
                        GameEngineController.getBase().spaceBack();
                    }
                    UpdatesListener.updateMap(GdxMapType.UPDATE_CAMERA, countryId, true);
                    ShowDialogs.openCountryFromMessage(MapController.getCountryOnMapById(countryId).getMapId());
                }
            };
            openMap.setOnClickListener(listener);

            // The name view is made non-selectable and non-focusable, so a single tap goes to the
            // click listener rather than to focus or text selection.
            countryName.setTextIsSelectable(false);
            countryName.setFocusable(false);
            countryName.setFocusableInTouchMode(false);
            countryName.setClickable(true);
            countryName.setOnClickListener(listener);

            flagIcon.setOnClickListener(listener);

            // The description view is made visible only in the invasion branch; the UN branch
            // leaves it as the layout defines it.
            attackLayout.findViewById(R.id.messageDescription).setVisibility(View.VISIBLE);

            if (getInvasionId() == 1) {
                ((OpenSansTextView) attackLayout.findViewById(R.id.messageDescription)).setText(R.string.message_attack_annex_countries);
            } else {
                ((OpenSansTextView) attackLayout.findViewById(R.id.messageDescription)).setText(R.string.message_attack_low_relation);
            }
        }

        return attackLayout;
    }

    /**
     * Offer to sell getSaved() units of getResourceType() for getAmount() gold. It shows the
     * resource, quantity, price and arrival date, and wires Yes/No while the offer is undecided.
     */
    private View loadTradeOfferLayout(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.message_trade_offer, null, true);

        ViewGroup layout = (ViewGroup) view.findViewById(R.id.emptyFastScroll);
        CreateFastScroller.createBuilderCloseButton(layout);

        ((OpenSansTextView) view.findViewById(R.id.resourceName)).setText(
                StringsFactory.getProduction(getResourceType()));

        // NumberHelp.set formats the BigDecimal into the view; quantity comes from SAVED and price
        // from AMOUNT.
        NumberHelp.set((OpenSansTextView) view.findViewById(R.id.resourceCount), getSaved());
        NumberHelp.set((OpenSansTextView) view.findViewById(R.id.resourcePrice), getAmount());

        // The same trade icon is used for the resource row and for the viewConst1 image.
        int resourceIcon = IconFactory.getResourceTrade(getResourceType());
        ((ImageView) view.findViewById(R.id.resourceIcon)).setImageResource(resourceIcon);
        ((ImageView) view.findViewById(R.id.viewConst1)).setImageResource(resourceIcon);

        OpenSansTextView resourceDateView = (OpenSansTextView) view.findViewById(R.id.resourceDate);
        OpenSansTextView arrivalTimeView = (OpenSansTextView) view.findViewById(R.id.viewConst3);
        OpenSansTextView resourceTimeView = (OpenSansTextView) view.findViewById(R.id.viewConst5);

        // French labels gain a trailing space before setColon runs; Arabic (AR) and HE_AI get no
        // colon at all.
        AppLocale appLocale = LocaleManager.getAppLocale();
        if (appLocale == AppLocale.FR) {
            arrivalTimeView.setText(arrivalTimeView.getText().toString() + " ");
            resourceTimeView.setText(resourceTimeView.getText().toString() + " ");
        }
        if (appLocale != AppLocale.AR && appLocale != AppLocale.HE_AI) {
            arrivalTimeView.setColon();
            resourceTimeView.setColon();
        }

        // Date text depends on the decision. Undecided offers estimate arrival from the distance
        // between player and seller, accepted offers show the stored arrival day, and refused
        // offers keep " - ".
        String resourceDate = " - ";
        if (decision == DecisionType.NONE) {
            resourceDate = CaravanController.getArrivalDate(CountryDistances.getDistancePlayer(1.0, false, countryId));
        } else if (decision == DecisionType.AGREED) {
            resourceDate = CalendarController.getAfterStartDate(arrivalDateFromStartGame);
        }
        if (resourceDateView != null) {
            resourceDateView.setText(resourceDate);
        }

        View horizontalView = view.findViewById(R.id.dateHorizontal);
        View verticalView = view.findViewById(R.id.dateVertical);
        OpenSansTextView dateHorizontal = (OpenSansTextView) view.findViewById(R.id.resourceDate2);
        OpenSansTextView dateVertical = (OpenSansTextView) view.findViewById(R.id.viewConst6);

        // Rough width of the one-line date row: 37dp plus 7dp per character of date and label. A
        // 10-character date and a 14-character label need 37 + 7 × 24 = 205dp, so a message frame
        // of 205dp or less switches to the stacked variant, and the label and date are copied into
        // it.
        float showHorizontalLayout = (GameEngineController.getDp(37) + GameEngineController.getDp(7) * (resourceDateView.getText().length() + resourceTimeView.getText().length()));
        if (DisplayMetricsHelper.getSizeFrameForMessage() <= showHorizontalLayout) {
            horizontalView.setVisibility(View.GONE);
            verticalView.setVisibility(View.VISIBLE);
            dateVertical.setText(resourceTimeView.getText());
            dateHorizontal.setText(resourceDate);
        } else {
            horizontalView.setVisibility(View.VISIBLE);
            verticalView.setVisibility(View.GONE);
        }

        // An offer with nothing left to sell is marked obsolete and saved at once. That also stops
        // the buttons below from appearing, in this and later renders.
        if (getSaved().compareTo(BigDecimal.ZERO) == 0) {
            obsolete = true;
            MessagesRepository.update(this);
        }

        // Buttons appear only while the offer is undecided and not obsolete; afterwards the agreed
        // or refused badge is shown instead.
        if (decision == DecisionType.NONE && !obsolete) {
            view.findViewById(R.id.messageGroup).setVisibility(View.VISIBLE);
            View noButton = view.findViewById(R.id.messageNoButton);
            // Initial focus goes to No rather than Yes.
            noButton.requestFocus();
            final Message instance = this;
            noButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // Guard against a second tap after a decision was recorded, for example from a
                    // list row that has not been rebuilt yet.
                    if (decision != DecisionType.NONE) {
                        return;
                    }
                    SoundEffectsUtils.clickPlayer();
                    decision = DecisionType.DISAGREED;
                    MessagesRepository.update(instance);
                    UpdatesListener.updateFrag(MenuMessageAdapter.class);
                }
            });

            view.findViewById(R.id.messageYesButton).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    if (decision != DecisionType.NONE) {
                        return;
                    }

                    // The cost is a single GOLD line of getAmount(); the deal itself runs only
                    // inside the callback passed to GemsInstantController.buyResourceOnGems.
                    ResourceCostAdapter adapter = new ResourceCostAdapter(1);
                    adapter.addResource(FossilBuildingType.GOLD, getAmount());

                    GemsInstantController.buyResourceOnGems(adapter, () -> {
                        decision = DecisionType.AGREED;

                        SoundEffectsUtils.successfulBuy();
                        // makeBuyDeal returns the id of the caravan carrying the goods. It is
                        // stored under INVASION_ID before getInvasionId() reads it back, so these
                        // two steps must stay in this order.
                        int tradeInvasionId = TradeController.makeBuyDeal(countryId, getResourceType(), getSaved(), getAmount(), true);

                        putAdditionalData(MessageJsonType.INVASION_ID.nameIdField, String.valueOf(tradeInvasionId));
                        Caravan resourceInvasion = ModelController.getCaravan(getInvasionId());

                        // The trade tab's progress is updated with the same player-to-seller
                        // distance used for the arrival estimate.
                        MenuProgressController.update(
                                MenuProgressType.TAB_TRADE,
                                CountryDistances.getDistancePlayer(1.0, false, countryId));

                        // Arrival day = today's day count + the caravan's remaining days. Day 120
                        // with 7 days left gives 127, which CalendarController later turns into
                        // the shown date.
                        arrivalDateFromStartGame = ModelController.getTime().getDaysForStart() + resourceInvasion.getDaysLeft();

                        MessagesRepository.update(instance);
                        UpdatesListener.updateFrag(MenuMessageAdapter.class);
                    });
                }
            });
        } else if (decision == DecisionType.AGREED) {
            view.findViewById(R.id.decisionAgreed).setVisibility(View.VISIBLE);
        } else if (decision == DecisionType.DISAGREED) {
            view.findViewById(R.id.decisionDisagreed).setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Epidemic report with injured (getSaved), dead (getDead) and cleanup cost (getAmount), plus a
     * pay button that turns the cost into president rating.
     */
    private View loadEpidemyLayout(LayoutInflater inflater) {
        View epidemyLayout = inflater.inflate(R.layout.message_epidemy_result, null, true);

        OpenSansButton pay = (OpenSansButton) epidemyLayout.findViewById(R.id.messagePayButton);
        // Once paid, the button is hidden on every later render.
        if (decision == DecisionType.AGREED) {
            pay.setVisibility(View.GONE);
        }

        // Pads the button label with two spaces on each side.
        pay.setText("  ".concat(pay.getText().toString()).concat("  "));

        pay.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {

                ResourceCostAdapter adapter = new ResourceCostAdapter(1);
                adapter.addResource(FossilBuildingType.GOLD, getAmount());
                GemsInstantController.buyResourceOnGems(adapter, () -> {
                    SoundEffectsUtils.giftHelp();
                    // Rating gain = cost / 10000 to four decimals, HALF_UP: 25,000 gold gives 2.5,
                    // and 1,234 gives 0.1234.
                    double addRating = getAmount()
                            .divide(new BigDecimal("10000"), 4, RoundingMode.HALF_UP)
                            .doubleValue();

                    PlayerCountry.addRating(addRating);
                    GameEngineController.getBase().updateRatingUI();

                    pay.setVisibility(View.GONE);

                    // decision changes only inside the purchase callback, so if the callback does
                    // not run the message stays payable.
                    decision = DecisionType.AGREED;
                    MessagesRepository.update(Message.this);
                });
            }
        });

        // epidemy_dead is a format string; formatting it with an empty argument leaves just its
        // label.
        setTitleTextIconField(
                epidemyLayout,
                R.id.messageInjuredLayout,
                GameEngineController.getString(R.string.epidemy_injured),
                NumberHelp.get(getSaved()), R.drawable.ic_tb_population);
        setTitleTextIconField(
                epidemyLayout,
                R.id.messageDeadLayout,
                GameEngineController.getString(R.string.epidemy_dead, ""),
                NumberHelp.get(getDead()), R.drawable.ic_tb_population);
        // liquidation_costs is formatted with an empty argument and its newline removed so it fits
        // the one-line field.
        setTitleTextIconField(
                epidemyLayout,
                R.id.messagePriceLayout,
                GameEngineController.getString(R.string.liquidation_costs, "").replace("\n", ""),
                NumberHelp.get(getAmount()), R.drawable.ic_tb_money);

        return epidemyLayout;
    }

    /**
     * Terror attack report with the same three figures as an epidemic, a pay button worth cost /
     * 10000 rating, and a map button that searches for bandits.
     */
    private View loadTerrorismLayout(LayoutInflater inflater) {
        View terrorismLayout = inflater.inflate(R.layout.message_terrorism, null, true);

        ViewGroup layout = (ViewGroup) terrorismLayout.findViewById(R.id.emptyFastScroll);
        CreateFastScroller.createBuilderCloseButton(layout);

        setTitleTextIconField(
                terrorismLayout,
                R.id.messageInjuredLayout,
                GameEngineController.getString(R.string.epidemy_injured),
                NumberHelp.get(getSaved()), R.drawable.ic_tb_population);
        setTitleTextIconField(
                terrorismLayout,
                R.id.messageDeadLayout,
                GameEngineController.getString(R.string.epidemy_dead, ""),
                NumberHelp.get(getDead()), R.drawable.ic_tb_population);
        setTitleTextIconField(
                terrorismLayout,
                R.id.messagePriceLayout,
                GameEngineController.getString(R.string.message_terrorism_damage),
                NumberHelp.get(getAmount()), R.drawable.ic_tb_money);

        OpenSansButton pay = (OpenSansButton) terrorismLayout.findViewById(R.id.messagePayButton);
        if (decision == DecisionType.AGREED) {
            pay.setVisibility(View.GONE);
        }

        pay.setText("  ".concat(pay.getText().toString()).concat("  "));

        pay.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {

                ResourceCostAdapter adapter = new ResourceCostAdapter(1);
                adapter.addResource(FossilBuildingType.GOLD, getAmount());
                GemsInstantController.buyResourceOnGems(adapter, () -> {
                    SoundEffectsUtils.giftHelp();
                    double addRating = getAmount()
                            .divide(new BigDecimal("10000"), 4, RoundingMode.HALF_UP)
                            .doubleValue();
                    PlayerCountry.addRating(addRating);
                    GameEngineController.getBase().updateRatingUI();

                    pay.setVisibility(View.GONE);

                    decision = DecisionType.AGREED;
                    MessagesRepository.update(Message.this);
                });
            }
        });

        ImageView findPirates = (ImageView) terrorismLayout.findViewById(R.id.openMap);
        // The search button is hidden when getBanditsIdInCountry returns -1, that is, when there
        // are no bandits in the country.
        if (BanditsController.getBanditsIdInCountry() == -1) {
            findPirates.setVisibility(View.GONE);
        }
        findPirates.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {

                if (type != MessageType.TERRORISM) {
                    SoundEffectsUtils.clickPlayer();
                }
                // A real tap (non-null view) also plays the tab-change sound before the map is
                // asked to locate the pirates.
                if (v != null) {
                    SoundEffectsUtils.setChangeTabOnly();
                }
                UpdatesListener.updateMap(GdxMapType.FIND_PIRATE, false, false);
            }
        });

        return terrorismLayout;
    }

    /**
     * Pandemic report. Unlike the epidemic, payment uses a 20000 divisor and also clears the
     * global pandemic counter in ModelController.getEvents().
     */
    private View loadPandemicLayout(LayoutInflater inflater) {
        View pandemicLayout = inflater.inflate(R.layout.message_pandemic_result, null, true);

        ViewGroup layout = (ViewGroup) pandemicLayout.findViewById(R.id.emptyFastScroll);
        CreateFastScroller.createBuilderCloseButton(layout);

        if (getDead() == null) {
            putAdditionalData(
                    MessageJsonType.DEAD.nameIdField,
                    String.valueOf(0));
        }
        if (getSaved() == null) {
            putAdditionalData(
                    MessageJsonType.SAVED.nameIdField,
                    String.valueOf(0));
        }

        setTitleTextIconField(
                pandemicLayout,
                R.id.messageInjuredLayout,
                GameEngineController.getString(R.string.epidemy_injured),
                NumberHelp.get(getSaved()), R.drawable.ic_tb_population);
        setTitleTextIconField(
                pandemicLayout,
                R.id.messageDeadLayout,
                GameEngineController.getString(R.string.epidemy_dead, ""),
                NumberHelp.get(getDead()), R.drawable.ic_tb_population);
        setTitleTextIconField(
                pandemicLayout,
                R.id.messagePriceLayout,
                GameEngineController.getString(R.string.message_terrorism_damage),
                NumberHelp.get(getAmount()), R.drawable.ic_tb_money);

        final OpenSansTextView descriptionInfluence = (OpenSansTextView) pandemicLayout.findViewById(R.id.economic_effect);
        // The economic-effect line is formatted with "10" and coloured red from its first '-' to
        // the end. The formatted text must contain a '-', because indexOf would give -1 and
        // setSpan rejects a negative start.
        SpannableString economicEffectText = new SpannableString(GameEngineController.getString(
                R.string.message_economic_crisis_description, "10"));
        economicEffectText.setSpan(
                new ForegroundColorSpan(GameEngineController.getColor(R.color.color_text_red)),
                economicEffectText.toString().indexOf('-'),
                economicEffectText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        descriptionInfluence.setText(economicEffectText);

        final OpenSansButton pay = (OpenSansButton) pandemicLayout.findViewById(R.id.messagePayButton);
        // A pandemic counter already at 0 means the pandemic is over, so this message is treated
        // as settled: the effect line and button are hidden. The change to decision is not saved
        // here.
        if (ModelController.getEvents().getPandemic() == 0) {
            decision = DecisionType.AGREED;
        }
        if (decision == DecisionType.AGREED) {
            descriptionInfluence.setVisibility(View.GONE);
            pay.setVisibility(View.GONE);
        }

        pay.setText("  ".concat(pay.getText().toString()).concat("  "));

        pay.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {

                ResourceCostAdapter adapter = new ResourceCostAdapter(1);
                adapter.addResource(FossilBuildingType.GOLD, getAmount());
                GemsInstantController.buyResourceOnGems(adapter, () -> {
                    SoundEffectsUtils.giftHelp();
                    // Rating gain = cost / 20000 to four decimals: 25,000 gold gives 1.25.
                    double addRating = getAmount()
                            .divide(new BigDecimal("20000"), 4, RoundingMode.HALF_UP)
                            .doubleValue();

                    PlayerCountry.addRating(addRating);
                    GameEngineController.getBase().updateRatingUI();

                    pay.setVisibility(View.GONE);

                    decision = DecisionType.AGREED;

                    descriptionInfluence.setVisibility(View.GONE);
                    // Clearing the counter makes later renders of this and other pandemic messages
                    // take the settled path above.
                    ModelController.getEvents().setPandemic(0);

                    MessagesRepository.update(Message.this);
                });
            }
        });

        return pandemicLayout;
    }

    /**
     * Shared view for the three protest types: a rating-loss field, bold title and red text, the
     * large protest image, and a link to tab 1 of the rating menu.
     */
    private View loadManifestationsAgainstPowerLayout(LayoutInflater inflater) {
        // Content is inflated into a LinearLayout wrapped in ViewCreateManager's fast-scroll
        // ScrollView. The scroll view is what gets searched and returned.
        LinearLayout mainLayout = ViewCreateManager.getLinearLayout();
        FastScrollScrollView powerLayout = ViewCreateManager.getScrollView(mainLayout, true);
        // setFillViewport stretches short content to the scroll view's height.
        powerLayout.setFillViewport(true);

        inflater.inflate(R.layout.message_manifestation_rally, mainLayout, true);

        final OpenSansTextView rating = (OpenSansTextView) powerLayout.findViewById(R.id.upRating);

        // The loss is shown with a minus sign after setScale(1, RoundingMode.UP), which rounds
        // away from zero: 2.31 becomes -2.4.
        setTitleTextIconField(
                powerLayout,
                R.id.rationDownLayout,
                GameEngineController.getString(R.string.president_rating_down),
                "-".concat(NumberHelp.get(getAmount().setScale(1, RoundingMode.UP))), R.drawable.ic_tb_rating
        );

        final OpenSansTextView title = (OpenSansTextView) powerLayout.findViewById(R.id.title);
        final OpenSansTextView text = (OpenSansTextView) powerLayout.findViewById(R.id.text);

        // Reapplies each label's current typeface with the BOLD style.
        title.setTypeface(title.getTypeface(), Typeface.BOLD);
        text.setTypeface(text.getTypeface(), Typeface.BOLD);

        AppLocale appLocale = LocaleManager.getAppLocale();
        // French gets a space before the colon that setColon adds.
        if (appLocale == AppLocale.FR) title.setText(title.getText().toString() + " ");
        title.setColon();

        ((OpenSansTextView) powerLayout.findViewById(R.id.text)).setTextColor(GameEngineController.getColor(R.color.color_text_red));
        ((ImageView) powerLayout.findViewById(R.id.messageImg)).setImageResource(R.drawable.ic_message_big_manifestation);
        powerLayout.findViewById(R.id.messageImg).setVisibility(View.VISIBLE);

        rating.setText(GameEngineController.getString(R.string.message_text_button_improve_rating));

        rating.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GameEngineController.onEvent(new MenuRatingDialogV2(), new BundleUtil().tab(1).get());
            }
        });

        return powerLayout;
    }

    /**
     * Protests-across-country report. It shows the affected population, the improve-rating link,
     * and a description filled only when MinistriesController reports a financing difference.
     */
    private View loadProtestsAcrossCountryLayout(LayoutInflater inflater) {
        LinearLayout mainLayout = ViewCreateManager.getLinearLayout();
        FastScrollScrollView powerLayout = ViewCreateManager.getScrollView(mainLayout, true);
        powerLayout.setFillViewport(true);

        inflater.inflate(R.layout.message_manifestation_protests_across_country, mainLayout, true);

        setTitleTextIconField(
                powerLayout,
                R.id.rationDownLayout,
                GameEngineController.getString(R.string.message_field_protest_across_country),
                NumberHelp.get(getAmount()), R.drawable.ic_tb_population
        );

        final OpenSansTextView title = (OpenSansTextView) powerLayout.findViewById(R.id.messageTitle);
        final OpenSansTextView description = (OpenSansTextView) powerLayout.findViewById(R.id.textDoIt);
        final OpenSansTextView rating = (OpenSansTextView) powerLayout.findViewById(R.id.upRating);

        rating.setText(GameEngineController.getString(R.string.message_text_button_improve_rating));

        rating.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GameEngineController.onEvent(new MenuRatingDialogV2(), new BundleUtil().tab(1).get());
            }
        });

        title.setText(GameEngineController.getString(R.string.message_descr_protest_across_country));
        description.setVisibility(View.VISIBLE);

        // getDiffFinancing returns the styled text of the difference; an empty result leaves
        // textDoIt with its layout text.
        SpannableStringBuilder totalIncomes = MinistriesController.getDiffFinancing();

        if (!totalIncomes.toString().isEmpty()) {
            // The difference text is put into the template as a plain string, then
            // MinistriesController restyles the whole message.
            SpannableString spannableString = new SpannableString(GameEngineController.getString(R.string.message_text_protest_across_country, totalIncomes.toString()));
            description.setText(MinistriesController.setStyleDiffFinancingMessage(spannableString.toString()));
        }

        return powerLayout;
    }

    /**
     * Rally report laid out like the protest view: the same rating field with a plus sign (2.31
     * becomes +2.4) and green text.
     */
    private View loadRallyLayout(LayoutInflater inflater) {
        LinearLayout mainLayout = ViewCreateManager.getLinearLayout();
        FastScrollScrollView powerLayout = ViewCreateManager.getScrollView(mainLayout, true);
        powerLayout.setFillViewport(true);

        inflater.inflate(R.layout.message_rally, mainLayout, true);

        powerLayout.setFillViewport(true);

        final OpenSansTextView description = (OpenSansTextView) powerLayout.findViewById(R.id.text);

        setTitleTextIconField(
                powerLayout,
                R.id.rationDownLayout,
                GameEngineController.getString(R.string.president_rating_down),
                "+".concat(NumberHelp.get(getAmount().setScale(1, RoundingMode.UP))), R.drawable.ic_tb_rating
        );

        final OpenSansTextView title = (OpenSansTextView) powerLayout.findViewById(R.id.title);

        AppLocale appLocale = LocaleManager.getAppLocale();
        if (appLocale == AppLocale.FR) title.setText(title.getText().toString() + " ");
        title.setColon();

        description.setTextColor(GameEngineController.getColor(R.color.color_text_green));

        return powerLayout;
    }

    /**
     * Economic crisis: effect text formatted with "10" and coloured by
     * StringsFactory.setColorProcent (last argument true), a term from getAmount() with a clock
     * icon, and the crisis image.
     */
    private View loadEconomicCrisisLayout(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.message_economic_crisis_prosperity, null, true);
        final OpenSansTextView economicEffect = (OpenSansTextView) view.findViewById(R.id.viewConst1);
        StringsFactory.setColorProcent(GameEngineController.getString(
                R.string.message_economic_crisis_description,
                "10"),
                economicEffect, true);

        ((ConstraintLayout) view.findViewById(R.id.mesContent)).setPadding(GameEngineController.getDp(7), 0, 0, 0);

        setTitleTextIconField(
                view,
                R.id.timeLayout,
                GameEngineController.getString(R.string.research_dialog_title_term),
                NumberHelp.get(getAmount()), R.drawable.ic_meeting_clock
        );

        ImageView crisis = view.findViewById(R.id.messageImg);
        crisis.setImageResource(R.drawable.ic_message_big_economic_crisis);

        return view;
    }

    /**
     * Prosperity reuses the crisis layout inside a scroll view. It formats the effect with "5",
     * changes every '-' to '+', and passes false to setColorProcent.
     */
    private View loadEconomicProsperityLayout(LayoutInflater inflater) {

        LinearLayout mainLayout = ViewCreateManager.getLinearLayout();
        FastScrollScrollView powerLayout = ViewCreateManager.getScrollView(mainLayout);

        inflater.inflate(R.layout.message_economic_crisis_prosperity, mainLayout, true);

        ((ConstraintLayout) powerLayout.findViewById(R.id.mesContent)).setPadding(GameEngineController.getDp(7), 0, 0, 0);

        final OpenSansTextView economicEffect = (OpenSansTextView) powerLayout.findViewById(R.id.viewConst1);

        // The '-' in the template is turned into '+' after formatting, so the sign and colour show
        // a gain.
        StringsFactory.setColorProcent(GameEngineController.getString(
                R.string.message_economic_crisis_description,
                "5").replace("-", "+"),
                economicEffect, false);

        setTitleTextIconField(
                powerLayout,
                R.id.timeLayout,
                GameEngineController.getString(R.string.research_dialog_title_term),
                NumberHelp.get(getAmount()), R.drawable.ic_meeting_clock
        );

        ImageViewTable messageImg = powerLayout.findViewById(R.id.messageImg);
        messageImg.setImageResource(R.drawable.ic_message_big_economic_prosperity);

        return powerLayout;
    }

    /**
     * Enemy saboteur report. The unit type comes from getResourceType() and the losses from
     * getAmount(). Invasion id 0 builds a sentence ending in a clickable, flagged target country;
     * any other id shows a fixed string chosen by StringsFactory.getInfoSaboteurEvent.
     */
    private View loadSaboteurLayout(LayoutInflater inflater) {
        View saboteurLayout = inflater.inflate(R.layout.message_saboteur, null, true);

        // ArmyUnitType.fromString must resolve the stored name, because its title, description and
        // icon are all read below.
        ArmyUnitType type = ArmyUnitType.fromString(getResourceType());
        OpenSansTextView count = (OpenSansTextView) saboteurLayout.findViewById(R.id.tvCount);
        count.setText(NumberHelp.get(getAmount()));

        final OpenSansTextView info = (OpenSansTextView) saboteurLayout.findViewById(R.id.info);

        OpenSansTextView infoText = (OpenSansTextView) saboteurLayout.findViewById(R.id.infoText);
        infoText.setVisibility(View.VISIBLE);

        ((OpenSansTextView) saboteurLayout.findViewById(R.id.tvDescription)).setText(type.title);
        infoText.setText(type.description);

        if (getInvasionId() == 0) {
            String dinamicInfo = GameEngineController.getString(StringsFactory.getInfoSaboteurEvent(getInvasionId()));
            String targetCountry = ResByName.stringById(getTargetCountryId());
            // The target's name is appended to the template text, and ClickableCountryOnMessage
            // then adds the flag and click handling around that name.
            dinamicInfo = dinamicInfo.concat(targetCountry);
            SpannableString spanText = new SpannableString(dinamicInfo);

            info.setText(ClickableCountryOnMessage.createClickableCountryWithFlag(spanText, targetCountry, getTargetCountryId()));

            // ClickableSpans only receive taps when the TextView has a LinkMovementMethod; the
            // transparent highlight hides the pressed colour.
            info.setMovementMethod(new LinkMovementMethod());
            info.setHighlightColor(GameEngineController.getColor(R.color.color_transparent));
        } else {
            // setText(int) uses the string resource id returned by getInfoSaboteurEvent.
            info.setText(StringsFactory.getInfoSaboteurEvent(getInvasionId()));
        }

        ((ImageView) saboteurLayout.findViewById(R.id.icon)).setImageResource(type.icon);

        return saboteurLayout;
    }

    /**
     * LOW_RELATIONSHIP shows a button that opens the foreign-affairs menu with the votes field
     * highlighted. LOSS_MEMBERSHIP_UN discards that view and inflates the other layout, whose
     * button opens tab 1 of the meeting menu.
     */
    private View loadLowRelationshipLayout(LayoutInflater inflater) {

        View view = inflater.inflate(R.layout.message_low_relationship_new, null, true);

        final OpenSansButton pay = (OpenSansButton) view.findViewById(R.id.messagePayButton);
        pay.setText("  ".concat(pay.getText().toString()).concat("  "));
        pay.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Registers the highlight for R.id.textVotes under LOW_RELATIONSHIP, then opens
                // MenuForeignDialogV2 with a true flag.
                HighlightController.highlightView(R.id.textVotes, MessageType.LOW_RELATIONSHIP);
                GameEngineController.onEvent(new MenuForeignDialogV2(), new BundleUtil().bool(true).get());
            }
        });

        if (type == MessageType.LOSS_MEMBERSHIP_UN) {
            view = inflater.inflate(R.layout.message_low_relationship, null, true);

            final OpenSansButton button = (OpenSansButton) view.findViewById(R.id.messagePayButton);
            button.setText("  ".concat(button.getText().toString()).concat("  "));
            button.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    GameEngineController.onEvent(new MenuMeetingDialog(), new BundleUtil().tab(1).bool(true).get());
                }
            });
        }

        return view;
    }

    /**
     * Loan repayment. AGREED shows the collected amount. Otherwise it shows the outstanding debt
     * of the credit whose id is stored under CARAVAN_ID, with a button to pay it off.
     */
    private View loadCreditLayout(LayoutInflater inflater) {

        LinearLayout mainLayout = ViewCreateManager.getLinearLayout();
        final FastScrollScrollView powerLayout = ViewCreateManager.getScrollView(mainLayout, true);

        powerLayout.setFillViewport(true);

        inflater.inflate(R.layout.message_credit, mainLayout, true);

        final OpenSansButton button = (OpenSansButton) powerLayout.findViewById(R.id.messagePayButton);
        final OpenSansTextView messageTitle = (OpenSansTextView) powerLayout.findViewById(R.id.messageTitle);
        final OpenSansTextView messageDead = (OpenSansTextView) powerLayout.findViewById(R.id.messageDead);
        final OpenSansTextView messagePriceCount = (OpenSansTextView) powerLayout.findViewById(R.id.deadNumber);
        ((ImageView) powerLayout.findViewById(R.id.messageDeadImage)).setImageResource(R.drawable.ic_tb_money);

        // The AGREED branch only displays values; no credit is looked up.
        if (decision.equals(DecisionType.AGREED)) {
            messageTitle.setText(R.string.message_loan_repayment_can_pay);
            messageDead.setText(GameEngineController.getString(R.string.debt_collected));
            messagePriceCount.setText(NumberHelp.get(getAmount()));

            powerLayout.findViewById(R.id.messagePayButton).setVisibility(View.GONE);
            button.setVisibility(View.GONE);

        } else {
            final Credit credit = ModelController.getCreditNull(getCaravanId());
            messageTitle.setText(R.string.message_loan_repayment_cant_pay);
            messageDead.setText(GameEngineController.getString(R.string.loan_debt));
            messageDead.setColon();

            // A loan debt of -1 is the value this method writes after payment and is shown as 0; a
            // missing credit also shows 0.
            BigDecimal amount = (credit != null && credit.getLoanDebt().compareTo(new BigDecimal("-1")) != 0) ?
                    credit.getLoanDebt() : BigDecimal.ZERO;
            messagePriceCount.setText(NumberHelp.get(amount));

            // No button when the credit is gone or nothing positive is owed.
            if (credit == null || credit.getLoanDebt().compareTo(BigDecimal.ZERO) <= 0) {
                button.setVisibility(View.GONE);
            }
            button.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {

                    ResourceCostAdapter adapter = new ResourceCostAdapter(1);
                    // amount is captured when the view is built, so the payment charges the debt
                    // as it was displayed.
                    adapter.addResource(FossilBuildingType.GOLD, amount);
                    GemsInstantController.buyResourceOnGems(adapter, () -> {
                        SoundEffectsUtils.successfulBuy();
                        // Payment sets the debt to the -1 value and records the whole displayed
                        // amount as written off: a debt of 500 becomes -1 with 500 written off.
                        credit.setLoanDebt(new BigDecimal("-1"));
                        credit.setWriteOffDebt(amount);

                        // The shown figure drops to 0 in place, so the open view does not need
                        // rebuilding.
                        messagePriceCount.setText(NumberHelp.get(Integer.valueOf(0)));
                        button.setVisibility(View.GONE);
                        MessagesRepository.update(Message.this);
                    });
                }
            });
        }

        return powerLayout;
    }

    /**
     * Builds the description from the cant_pay_loan_description template as a SpannableString.
     * Text markers are replaced with a flag and a money icon, the country name is made clickable
     * and bold, and the amount is coloured red.
     */
    private View loadBotCantPayLoanByAttackPlayer(LayoutInflater inflater) {
        View layout = inflater.inflate(R.layout.message_bot_pay_loan, null, true);
        final OpenSansTextView descriptionOne = (OpenSansTextView) layout.findViewById(R.id.viewConst1);
        String targetCountry = ResByName.stringById(getTargetCountryId());

        String fullText = GameEngineController.getString(R.string.cant_pay_loan_description, targetCountry, NumberHelp.get(getAmount()));
        // Every occurrence of the country name gets the location marker and a space in front; the
        // marker characters are later covered by the flag image.
        fullText = fullText.replace(targetCountry, "[img src=ic_map_location/] " + targetCountry);
        // A non-breaking space before the money marker keeps the icon on the same line as the
        // number.
        fullText = fullText.replace("[img src=ic_tb_money/]", "\u00A0[img src=ic_tb_money/]");

        SpannableString spanString = new SpannableString(fullText);

        // The span covers exactly the marker's characters. A marker at index 12, which is 26
        // characters long, spans 12 to 38, so the flag is drawn in place of the marker text.
        int locationImgStart = fullText.indexOf("[img src=ic_map_location/]");
        if (locationImgStart != -1) {
            int locationImgEnd = locationImgStart + "[img src=ic_map_location/]".length();
            Drawable flag = GameEngineController.getDrawable(CountryFactory.get(getTargetCountryId()).getFlagSmall());
            if (flag != null) {
                // Flags are drawn at 30 × 20dp.
                flag.setBounds(0, 0, GameEngineController.getDp(30), GameEngineController.getDp(20));
                ImageSpan span = new ImageSpan(flag, DynamicDrawableSpan.ALIGN_BOTTOM);
                spanString.setSpan(span, locationImgStart, locationImgEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Tapping the flag also opens the target country, with the same default colour as the
            // name.
            spanString.setSpan(makeOpenCountryClickSpan(GameEngineController.getColor(R.color.color_text_default), getTargetCountryId()), locationImgStart, locationImgEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // indexOf finds the first occurrence of the name, which after the replacement above
        // follows the first marker.
        int countryStart = fullText.indexOf(targetCountry);
        if (countryStart != -1) {
            int countryEnd = countryStart + targetCountry.length();
            // Inline ClickableSpan that opens the country through SpannedUtils and draws the name
            // bold, without underline, in the default text colour.
            ClickableSpan openCountryClick = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    SpannedUtils.onCountryClick(widget, getTargetCountryId());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setTypeface(Typeface.create(descriptionOne.getTypeface(), Typeface.BOLD));
                    ds.setColor(GameEngineController.getColor(R.color.color_text_default));
                }
            };

            descriptionOne.setMovementMethod(LinkMovementMethod.getInstance());
            descriptionOne.setHighlightColor(GameEngineController.getColor(R.color.color_transparent));

            spanString.setSpan(openCountryClick, countryStart, countryEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new StyleSpan(Typeface.BOLD), countryStart, countryEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Equivalent to a plain indexOf: -1 when the template has no money marker.
        int imageStart = (fullText.indexOf("[img src=ic_tb_money/]") != -1) ? fullText.indexOf("[img src=ic_tb_money/]") : -1;

        if (imageStart != -1) {
            int imageEnd = imageStart + "[img src=ic_tb_money/]".length();
            ImageSpan span = new ImageSpan(layout.getContext(), R.drawable.ic_tb_money, DynamicDrawableSpan.ALIGN_BOTTOM);
            spanString.setSpan(span, imageStart, imageEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        String loanCount = NumberHelp.get(getAmount());
        // Colours the first occurrence of the formatted amount red. It must be formatted the same
        // way as the value passed into the template, or it will not be found.
        int loanCountStart = fullText.indexOf(loanCount);
        if (loanCountStart != -1) {
            int loanCountEnd = loanCountStart + loanCount.length();
            spanString.setSpan(new ForegroundColorSpan(GameEngineController.getColor(R.color.color_text_red)), loanCountStart, loanCountEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        descriptionOne.setText(spanString);
        return layout;
    }

    /**
     * Same construction as the attack variant, with the country_cant_pay_loan template and the
     * invasion image. Here the flag marker gets no click span; only the name is clickable.
     */
    private View loadBotCantPayLoanLayout(LayoutInflater inflater) {
        View layout = inflater.inflate(R.layout.message_bot_pay_loan, null, true);
        final OpenSansTextView descriptionOne = (OpenSansTextView) layout.findViewById(R.id.viewConst1);
        ((ImageView) layout.findViewById(R.id.mesImage)).setImageResource(R.drawable.ic_message_big_military_invasion);

        String targetCountry = ResByName.stringById(getTargetCountryId());
        String fullText = GameEngineController.getString(R.string.message_description_country_cant_pay_loan, targetCountry, NumberHelp.get(getAmount()));
        fullText = fullText.replace(targetCountry, "[img src=ic_map_location/] " + targetCountry);
        fullText = fullText.replace("[img src=ic_tb_money/]", "\u00A0[img src=ic_tb_money/]");

        SpannableString spanString = new SpannableString(fullText);

        int locationImgStart = fullText.indexOf("[img src=ic_map_location/]");
        if (locationImgStart != -1) {
            int locationImgEnd = locationImgStart + "[img src=ic_map_location/]".length();
            Drawable flag = GameEngineController.getDrawable(CountryFactory.get(getTargetCountryId()).getFlagSmall());
            if (flag != null) {
                flag.setBounds(0, 0, GameEngineController.getDp(30), GameEngineController.getDp(20));
                ImageSpan span = new ImageSpan(flag, DynamicDrawableSpan.ALIGN_BOTTOM);
                spanString.setSpan(span, locationImgStart, locationImgEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        int countryStart = fullText.indexOf(targetCountry);
        if (countryStart != -1) {
            int countryEnd = countryStart + targetCountry.length();

            ClickableSpan openCountryClick = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    SpannedUtils.onCountryClick(widget, getTargetCountryId());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setTypeface(Typeface.create(descriptionOne.getTypeface(), Typeface.BOLD));
                    ds.setColor(GameEngineController.getColor(R.color.color_text_default));
                }
            };

            descriptionOne.setMovementMethod(LinkMovementMethod.getInstance());
            descriptionOne.setHighlightColor(GameEngineController.getColor(R.color.color_transparent));

            spanString.setSpan(openCountryClick, countryStart, countryEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new StyleSpan(Typeface.BOLD), countryStart, countryEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        int imageStart = (fullText.indexOf("[img src=ic_tb_money/]") != -1) ? fullText.indexOf("[img src=ic_tb_money/]") : -1;

        if (imageStart != -1) {
            int imageEnd = imageStart + "[img src=ic_tb_money/]".length();
            ImageSpan span = new ImageSpan(layout.getContext(), R.drawable.ic_tb_money, DynamicDrawableSpan.ALIGN_BOTTOM);
            spanString.setSpan(span, imageStart, imageEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        String loanCount = NumberHelp.get(getAmount());
        int loanCountStart = fullText.indexOf(loanCount);
        if (loanCountStart != -1) {
            int loanCountEnd = loanCountStart + loanCount.length();
            spanString.setSpan(new ForegroundColorSpan(GameEngineController.getColor(R.color.color_text_red)), loanCountStart, loanCountEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        descriptionOne.setText(spanString);
        return layout;
    }

    /**
     * Loan repaid. The money marker becomes an icon, the amount is bold in the default colour, and
     * ClickableCountryOnMessage adds the flag and click to the country name.
     */
    private View loadBotPayLoanLayout(LayoutInflater inflater) {
        View layout = inflater.inflate(R.layout.message_bot_pay_loan_all, null, true);
        final OpenSansTextView descriptionOne = (OpenSansTextView) layout.findViewById(R.id.viewConst1);
        descriptionOne.setMovementMethod(new LinkMovementMethod());
        descriptionOne.setHighlightColor(GameEngineController.getColor(R.color.color_transparent));
        final String targetCountry = ResByName.stringById(getTargetCountryId());

        String fullText = GameEngineController.getString(R.string.message_description_country_pay_loan, targetCountry, NumberHelp.get(getAmount()));
        fullText = fullText.replace("[img src=ic_tb_money/]", "\u00A0[img src=ic_tb_money/]");

        SpannableString spanString = new SpannableString(fullText);

        int imageStart = fullText.indexOf("[img src=ic_tb_money/]");
        if (imageStart != -1) {
            int imageEnd = imageStart + "[img src=ic_tb_money/]".length();
            ImageSpan span = new ImageSpan(layout.getContext(), R.drawable.ic_tb_money, DynamicDrawableSpan.ALIGN_BOTTOM);
            spanString.setSpan(span, imageStart, imageEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        String loanCount = NumberHelp.get(getAmount());
        int loanCountStart = fullText.indexOf(loanCount);
        if (loanCountStart != -1) {
            int loanCountEnd = loanCountStart + loanCount.length();
            spanString.setSpan(new ForegroundColorSpan(GameEngineController.getColor(R.color.color_text_default)), loanCountStart, loanCountEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new StyleSpan(Typeface.BOLD), loanCountStart, loanCountEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The movement method and highlight are set again after setText; the clickable spans come
        // from ClickableCountryOnMessage.
        descriptionOne.setText(ClickableCountryOnMessage.createClickableCountryWithFlag(spanString, targetCountry, getTargetCountryId()));
        descriptionOne.setMovementMethod(new LinkMovementMethod());
        descriptionOne.setHighlightColor(GameEngineController.getColor(R.color.color_transparent));
        return layout;
    }

    /**
     * Loan term changed: a flagged, clickable, bold country name built from markers as in the loan
     * layouts above, with no amount.
     */
    private View loadChangedLoanTermLayout(LayoutInflater inflater) {
        View layout = inflater.inflate(R.layout.message_bot_pay_loan, null, true);
        final OpenSansTextView descriptionOne = (OpenSansTextView) layout.findViewById(R.id.viewConst1);
        String targetCountry = ResByName.stringById(getTargetCountryId());

        String fullText = GameEngineController.getString(R.string.pay_loan_date_changed_description, targetCountry);
        fullText = fullText.replace(targetCountry, "[img src=ic_map_location/] " + targetCountry);

        SpannableString spanString = new SpannableString(fullText);

        int locationImgStart = fullText.indexOf("[img src=ic_map_location/]");
        if (locationImgStart != -1) {
            int locationImgEnd = locationImgStart + "[img src=ic_map_location/]".length();
            Drawable flag = GameEngineController.getDrawable(CountryFactory.get(getTargetCountryId()).getFlagSmall());
            if (flag != null) {
                flag.setBounds(0, 0, GameEngineController.getDp(30), GameEngineController.getDp(20));
                ImageSpan span = new ImageSpan(flag, DynamicDrawableSpan.ALIGN_BOTTOM);
                spanString.setSpan(span, locationImgStart, locationImgEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            spanString.setSpan(makeOpenCountryClickSpan(GameEngineController.getColor(R.color.color_text_default), getTargetCountryId()), locationImgStart, locationImgEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        int countryStart = fullText.indexOf(targetCountry);
        if (countryStart != -1) {
            int countryEnd = countryStart + targetCountry.length();
            ClickableSpan openCountryClick = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    SpannedUtils.onCountryClick(widget, getTargetCountryId());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setTypeface(Typeface.create(descriptionOne.getTypeface(), Typeface.BOLD));
                    ds.setColor(GameEngineController.getColor(R.color.color_text_default));
                }
            };

            descriptionOne.setMovementMethod(LinkMovementMethod.getInstance());
            descriptionOne.setHighlightColor(GameEngineController.getColor(R.color.color_transparent));

            spanString.setSpan(openCountryClick, countryStart, countryEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new StyleSpan(Typeface.BOLD), countryStart, countryEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        descriptionOne.setText(spanString);
        return layout;
    }

    /**
     * Vote result. AGREED shows the accepted text; any other decision shows rejected in red with
     * the failed-vote image. MeetingHolder then fills the embedded meeting row from this message.
     */
    private View loadMeetingResult(LayoutInflater inflater) {
        View layout = inflater.inflate(R.layout.message_meeting_result, null, true);
        OpenSansTextView infoTitle = (OpenSansTextView) layout.findViewById(R.id.infoTitle);

        infoTitle.setText(decision == DecisionType.AGREED ?
                R.string.meetings_info_event_accepted : R.string.meetings_info_event_rejected);
        if (decision != DecisionType.AGREED) {
            infoTitle.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            ((ImageViewTable) layout.findViewById(R.id.mainImage)).setImageResource(R.drawable.ic_message_big_failed_vote);
        }

        View view = layout.findViewById(R.id.messageLayoutMeeting);

        new MeetingHolder(view).bind(this);

        return layout;
    }

    /**
     * getAmount() selects the outcome: 0 success, 1 not successful, any other value ruled out,
     * which swaps the organization icon for the red image. The organization comes from the name in
     * getResourceType().
     */
    private View loadInternationalOrganizationLayout(LayoutInflater inflater) {
        // With a null parent, attachToRoot false and true both return the inflated root.
        View view = inflater.inflate(R.layout.message_international_organization, null, false);
        ImageView mesImg = (ImageView) view.findViewById(R.id.imageIcon);
        mesImg.setImageResource(InternationalOrganizationType.fromString(getResourceType()).icon);
        if (getAmount().intValue() == 0) {
            ((TextView) view.findViewById(R.id.messageInfo)).setText(R.string.info_message_success);
        } else if (getAmount().intValue() == 1) {
            ((TextView) view.findViewById(R.id.messageInfo)).setText(R.string.info_message_not_success);
        } else {
            ((TextView) view.findViewById(R.id.messageInfo)).setText(R.string.info_message_ruled_out);

            view.findViewById(R.id.imageIcon).setVisibility(View.GONE);
            view.findViewById(R.id.messageImgRed).setVisibility(View.VISIBLE);
        }

        view.findViewById(R.id.goButton).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GameEngineController.onEvent(new MenuInternationalOrganizationDialog(), null);
            }
        });

        return view;
    }

    /**
     * Nuclear program finished: a scroll-wrapped layout whose button opens the nuclear menu.
     */
    private View loadNuclearProgramFinished(LayoutInflater inflater) {
        LinearLayout mainLayout = ViewCreateManager.getLinearLayout();
        FastScrollScrollView powerLayout = ViewCreateManager.getScrollView(mainLayout, true);
        powerLayout.setFillViewport(true);

        inflater.inflate(R.layout.message_nuclear_program, mainLayout, true);

        ((OpenSansButton) powerLayout.findViewById(R.id.goButton)).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GameEngineController.onEvent(new MenuNuclearDialog(), null);
            }
        });

        return powerLayout;
    }

    /**
     * Insurrection result for countryId. Name, flag and map link behave as in the attack layout;
     * the fail type swaps in the crushed text and the suppressed-coup image.
     */
    private View loadInsurrectionLayout(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.message_insurrection, null, true);
        final ImageView flagIcon = (ImageView) view.findViewById(R.id.flagIcon);
        ImageView openMap = (ImageView) view.findViewById(R.id.openMap);
        final TextView countryName = (TextView) view.findViewById(R.id.countryNameAttack);
        // Here CountryFactory's countryName is used as a string resource id passed to getString.
        countryName.setText(GameEngineController.getString(CountryFactory.get(countryId).countryName));
        flagIcon.setImageResource(CountryFactory.get(countryId).getFlagSmall());


        if (type == MessageType.INSURRECTION_FAIL) {
            TextView description = (TextView) view.findViewById(R.id.messageDescription);
            description.setText(GameEngineController.getString(R.string.insurrection_was_crushed));

            ImageView messageImg = (ImageView) view.findViewById(R.id.messageImg);
            messageImg.setImageResource(R.drawable.ic_message_big_coup_suppressed);
        }

        // Same map listener as in loadAttackLayout, shared by the map icon, name and flag.
        final OnOneClickListener listener = new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                if (GdxMapRender.screenMap == ScreenMap.SPACE) {
                    GameEngineController.getBase().spaceBack();
                }
                UpdatesListener.updateMap(GdxMapType.UPDATE_CAMERA, countryId, true);
                ShowDialogs.openCountryFromMessage(MapController.getCountryOnMapById(countryId).getMapId());
            }
        };
        openMap.setOnClickListener(listener);

        countryName.setTextIsSelectable(false);
        countryName.setFocusable(false);
        countryName.setFocusableInTouchMode(false);
        countryName.setClickable(true);
        countryName.setOnClickListener(listener);

        flagIcon.setOnClickListener(listener);

        return view;
    }

    /**
     * Serves three types. DEFENSIVE_ALLIANCE_BROKEN shows the sender's current relation and a
     * button to tab 2 of its info. MULTI_INTERNAL_RELATIONS lists several flagged countries.
     * INTERNAL_RELATIONS shows the target's relation and its info button. A missing country marks
     * the message obsolete and returns the obsolete layout.
     */
    private View loadDefensiveAllianceBrokenLayout(LayoutInflater inflater) {
        View allianceBrokenLayout = inflater.inflate(R.layout.message_defensive_alliance_broken, null, true);
        TextView relationType = (TextView) allianceBrokenLayout.findViewById(R.id.countryRelationsType);
        final String countryName = ResByName.stringById(countryId);
        final String targetCountryName = ResByName.stringById(getTargetCountryId());


        ViewGroup fastScrollLayout = (ViewGroup) allianceBrokenLayout.findViewById(R.id.emptyFastScroll);
        CreateFastScroller.createBuilderCloseButton(fastScrollLayout);

        if (type == MessageType.DEFENSIVE_ALLIANCE_BROKEN) {
            Country country = ModelController.getCountryNull(countryId);
            if (country != null) {
                // The relationship is cast to int for this call, whereas the INTERNAL_RELATIONS
                // branch passes it without a cast.
                relationType.setText(StringsFactory.getRelationColorTextWithFirstCap((int) country.getRelationship()));
            } else {
                obsolete = true;
                MessagesRepository.update(Message.this);
                // true makes the obsolete layout name the country; the INTERNAL_RELATIONS branch
                // below asks for the generic text.
                return getObsoleteLayout(true);
            }

            TextView message = (TextView) allianceBrokenLayout.findViewById(R.id.messagesTitle);
            SpannedUtils.setCountryNameWithFlag(message, R.string.country_broke_defensive_alliance,
                    countryName, countryId);

            final OpenSansTextView openInfo = (OpenSansTextView) allianceBrokenLayout.findViewById(R.id.btnAction);
            openInfo.setVisibility(View.VISIBLE);
            openInfo.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    GameEngineController.onEvent(new CountryInfoAllDialog(), new BundleUtil().tab(2).id(countryId).get());
                }
            });
        } else {
            if (type == MessageType.MULTI_INTERNAL_RELATIONS) {
                TextView message = (TextView) allianceBrokenLayout.findViewById(R.id.messagesTitle);

                ViewGroup layout = (ViewGroup) allianceBrokenLayout.findViewById(R.id.emptyFastScroll);
                CreateFastScroller.createBuilderCloseButton(layout);

                message.setText(GameEngineController.getString(R.string.message_multi_internal_relations));

                // The resource-type field holds a JSON list of country ids, decoded in
                // getInternalRelationsTitle.
                relationType.setText(getInternalRelationsTitle(true));
            } else {
                if (type == MessageType.INTERNAL_RELATIONS) {
                    Country country = ModelController.getCountryNull(getTargetCountryId());
                    if (country != null) {
                        relationType.setText(StringsFactory.getRelationColorTextWithFirstCap(country.getRelationship()));
                    } else {
                        obsolete = true;
                        MessagesRepository.update(Message.this);
                        return getObsoleteLayout(false);
                    }

                    TextView message = (TextView) allianceBrokenLayout.findViewById(R.id.messagesTitle);
                    SpannedUtils.setCountryNameWithFlag(message, R.string.diplomacy_info_dialog_message_treaty_broken,
                            targetCountryName, getTargetCountryId());

                    final OpenSansTextView openInfo = (OpenSansTextView) allianceBrokenLayout.findViewById(R.id.btnAction);
                    openInfo.setVisibility(View.VISIBLE);
                    openInfo.setOnClickListener(new OnOneClickListener() {
                        @Override
                        public void onOneClick(View v) {
                            GameEngineController.onEvent(new CountryInfoAllDialog(), new BundleUtil().tab(2).id(getTargetCountryId()).get());
                        }
                    });
                }
            }
        }

        return allianceBrokenLayout;
    }

    /**
     * An ally asks for help. With invasion id 0 only the description is shown. Otherwise the
     * message goes obsolete once the country is gone or, for this type, once the defensive
     * alliance has ended. The action button then sends troops, or withdraws an army already sent.
     */
    private View loadDefensiveAllianceRequestHelp(LayoutInflater inflater) {
        View allianceRequestHelpMessage = inflater.inflate(R.layout.message_alliance_request_help, null, true);
        String countryName = ResByName.stringById(countryId);

        TextView desription = (TextView) allianceRequestHelpMessage.findViewById(R.id.messageInfo);
        SpannedUtils.setCountryNameWithFlag(desription, R.string.military_state_request_help_country, countryName, countryId);

        // Invasion id 0 skips the obsolete check and leaves the action button as the layout
        // defines it.
        if (getInvasionId() != 0) {
            Country country = ModelController.getCountryNull(countryId);
            if (country == null || (country.getAssets().getHasDefensiveAlliance() == 0 && type == MessageType.DEFENSIVE_ALLIANCE_REQUEST_HELP)) {
                obsolete = true;
                MessagesRepository.update(Message.this);
                return getObsoleteLayout(false);
            }

            final OpenSansTextView btnAction = (OpenSansTextView) allianceRequestHelpMessage.findViewById(R.id.btnAction);

            if (type == MessageType.DEFENSIVE_ALLIANCE_REQUEST_HELP) {
                // The order of the label checks matters. AGREED sets return-troops first; the
                // send-troops label then overrides it whenever no allied army exists and the
                // request was not refused.
                if (decision == DecisionType.AGREED) {
                    btnAction.setText(GameEngineController.getString(R.string.title_return_troops));
                }
                if (AlliedArmyController.getAlliedArmyToCountry(countryId, true) == null && decision != DecisionType.DISAGREED) {
                    btnAction.setText(GameEngineController.getString(R.string.title_send_troops));
                }
                btnAction.setVisibility(View.VISIBLE);
                btnAction.setOnClickListener(new OnOneClickListener() {
                    @Override
                    public void onOneClick(View v) {
                        // getAlliedArmyToCountry is queried again on each tap, because the army
                        // can arrive, turn back or be cancelled between renders.
                        if (AlliedArmyController.getAlliedArmyToCountry(countryId, true) != null) {
                            // movement stage 2: the army is already on its way back
                            if (AlliedArmyController.getAlliedArmyToCountry(countryId, true).getMovementStage() == 2) {
                                GameEngineController.onEvent(new BasePersonageDialog(),
                                        new BundleUtil()
                                                .bool(true)
                                                .mes(R.string.tip_wait_for_return_of_expeditionary_army)
                                                .get());
                            } else {
                                // Withdrawal goes through a confirmation dialog. Its callback,
                                // stored through StorageListener, checks again that the army still
                                // exists before cancelling it and resetting decision to NONE.
                                BundleUtil args = new BundleUtil()
                                        .mes(R.string.confirmation_sure_to_withdraw_troops)
                                        .confirm(StorageListener.put(() -> {
                                            if (AlliedArmyController.getAlliedArmyToCountry(countryId, true) != null) {
                                                AlliedArmyController.cancelMilitaryAction(AlliedArmyController.getAlliedArmyToCountry(countryId, true));
                                                decision = DecisionType.NONE;
                                            }
                                        }));
                                GameEngineController.onEvent(new BasePersonageDialog(), args.get());
                            }
                        } else {
                            // No army yet: the send dialog gets the ally's id and this message's
                            // save id so its result can be tied back to the message.
                            GameEngineController.onEvent(new AttackSendDialog(),
                                    new BundleUtil()
                                            .id(countryId)
                                            .mes(getIdSave())
                                            .bool(false)
                                            .get());
                        }
                    }
                });
            } else {
                btnAction.setVisibility(View.GONE);
            }
        }

        return allianceRequestHelpMessage;
    }

    /**
     * Common layout with the ordinal-based description and the expeditionary-army image.
     */
    private View loadAlliedArmiesDoneDuty(LayoutInflater inflater) {
        View alliedArmiesDoneDuty = createCommonLayout(inflater);
        TextView description = (TextView) alliedArmiesDoneDuty.findViewById(R.id.messageInfo);
        ImageView mesImg = (ImageView) alliedArmiesDoneDuty.findViewById(R.id.mainImage);

        description.setText(getMessageDescriptionInfo());
        mesImg.setImageResource(R.drawable.ic_message_big_expeditionary_army);

        return alliedArmiesDoneDuty;
    }

    /**
     * Common layout with the ordinal-based description and the signing image.
     */
    private View loadResearchContractSuccess(LayoutInflater inflater) {
        View researchContractSuccess = createCommonLayout(inflater);
        TextView messageInfo = (TextView) researchContractSuccess.findViewById(R.id.messageInfo);
        ImageView mainImage = (ImageView) researchContractSuccess.findViewById(R.id.mainImage);

        messageInfo.setText(getMessageDescriptionInfo());
        mainImage.setImageResource(R.drawable.ic_message_big_trade_agreement_signing);

        return researchContractSuccess;
    }

    /**
     * RESEARCH_CONTRACT_FAIL builds its two-line text with a flagged country name; BROKEN and
     * LOW_RELATION use getMessageDescriptionInfo. All three show the failure image.
     */
    private View loadResearchContractFail(LayoutInflater inflater) {
        View researchContractSuccess = createCommonLayout(inflater);
        TextView messageInfo = (TextView) researchContractSuccess.findViewById(R.id.messageInfo);
        ImageView mainImage = (ImageView) researchContractSuccess.findViewById(R.id.mainImage);
        String countryName = ResByName.stringById(countryId);

        if (type == MessageType.RESEARCH_CONTRACT_FAIL) {
            SpannedUtils.setCountryNameWithFlag(messageInfo, GameEngineController.getString(
                            R.string.diplomacy_info_dialog_need_better_relationship, countryName)
                            .concat("\n")
                            .concat(GameEngineController.getString(R.string.raise_relationship)),
                    countryName, countryId);
        } else {
            messageInfo.setText(getMessageDescriptionInfo());
        }

        mainImage.setImageResource(R.drawable.ic_message_big_trade_agreement_failure);

        return researchContractSuccess;
    }

    /**
     * Non-aggression term ended: the sender is shown with map links, plus a button to renew the
     * treaty.
     */
    private View loadDiplomacyStatusCancelLayout(LayoutInflater inflater) {
        View diplomacyStatusCancelLayout = inflater.inflate(R.layout.message_nonaggression_cancel_term, null, true);
        final TextView button = (TextView) diplomacyStatusCancelLayout.findViewById(R.id.buttonAction);

        final DiplomacyAssets assets = ModelController.getAssets(countryId);
        final ImageView flagIcon = (ImageView) diplomacyStatusCancelLayout.findViewById(R.id.flagIcon);
        flagIcon.setImageResource(CountryFactory.get(countryId).flagSmall);
        final TextView countryName = (TextView) diplomacyStatusCancelLayout.findViewById(R.id.countryNameAttack);
        countryName.setText(CountryFactory.get(countryId).countryName);
        ImageView openMap = (ImageView) diplomacyStatusCancelLayout.findViewById(R.id.openMap);
        final OnOneClickListener listener = new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                if (GdxMapRender.screenMap == ScreenMap.SPACE) {
                    GameEngineController.getBase().spaceBack();
                }
                UpdatesListener.updateMap(GdxMapType.UPDATE_CAMERA, countryId, true);
                ShowDialogs.openCountryFromMessage(MapController.getCountryOnMapById(countryId).getMapId());
            }
        };
        openMap.setOnClickListener(listener);

        countryName.setTextIsSelectable(false);
        countryName.setFocusable(false);
        countryName.setFocusableInTouchMode(false);
        countryName.setClickable(true);
        countryName.setOnClickListener(listener);

        flagIcon.setOnClickListener(listener);

        // The button is hidden while a treaty is in force and no request is pending.
        if (assets.getPeaceTreatyTerm() > 0 && assets.getPeaceTreatyRequestDays() == 0) {
            button.setVisibility(View.GONE);
        } else {
            button.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // Checks run in order. First a complete blockade on the bot, then one on the
                    // player, then a missing or unfinished embassy. A pending request opens the
                    // instant-finish dialog; with no treaty at all, the treaty dialog opens.
                    if (MeetingsController.isUnderBlockade(countryId, MeetingsTypeUN.COMPLETE_BLOCKADE)) {
                        MeetingsController.showDialogBotUnderCompleteBlockade(countryId);
                    } else if (MeetingsController.isCountryUnderCompleteBlockade(ModelController.getPlayer().getId())) {
                        MeetingsController.showDialogPlayerUnderCompleteBlockade();
                    } else {
                        if (assets.getHasEmbassy() == 0 || (assets.getHasEmbassy() == 1 && assets.getEmbassyBuildDays() > 0)) {
                            ShowDialogs.firstBuildEmbassy(countryId);
                            return;
                        }
                        if (assets.getPeaceTreatyRequestDays() > 0) {
                            GameEngineController.onEvent(new InstantBuildDialog(), new BundleUtil().type(MilitaryActionType.NONAGGRESSION_PACT.name()).id(countryId).get());
                        } else {
                            if (assets.getPeaceTreatyTerm() == 0) {
                                GameEngineController.onEvent(new DiplomacyTreatyDialog(), new BundleUtil().id(countryId).get());
                            }
                        }
                    }
                }
            });
        }

        return diplomacyStatusCancelLayout;
    }

    /**
     * Common layout with the refusal text and a flagged name. The null check on messageInfo also
     * guards the image, which stays unset when the view is missing.
     */
    private View loadNonaggressionDenyLayout(LayoutInflater inflater) {
        View nonaggressionDeny = createCommonLayout(inflater);
        TextView message = (TextView) nonaggressionDeny.findViewById(R.id.messageInfo);
        String countryName = ResByName.stringById(countryId);
        if (message != null) {
            String defaultMessageFinal = GameEngineController.getString(R.string.diplomacy_treaty_result_dialog_fail_message, countryName).concat("\n")
                    .concat(GameEngineController.getString(R.string.raise_relationship));
            SpannedUtils.setCountryNameWithFlag(message, defaultMessageFinal, countryName, countryId);
            ((ImageView) nonaggressionDeny.findViewById(R.id.mainImage)).setImageResource(R.drawable.ic_message_big_trade_agreement_failure);
        }

        return nonaggressionDeny;
    }

    /**
     * Peace treaty offer lasting getAmount() days. An undecided offer from a country that no
     * longer exists goes obsolete. Otherwise the text shows flag, name and term, and Yes/No decide
     * the offer.
     */
    private View loadNonaggressionOfferLayout(LayoutInflater inflater) {
        View nonaggressionOfferLayout = inflater.inflate(R.layout.message_nonaggression_offer, null, true);
        final String countryName = ResByName.stringById(countryId);
        final int peaceTreatyTerm = getAmount().intValue();
        final NewsTextView description = (NewsTextView) nonaggressionOfferLayout.findViewById(R.id.diplomacyEventMessage);
        description.setHighlightColor(GameEngineController.getColor(R.color.color_transparent));

        // Checking decision.equals(NONE) limits this to unanswered offers; answered ones still
        // render their badge even if the country is gone.
        if (ModelController.getCountryNull(countryId) == null && decision.equals(DecisionType.NONE)) {
            obsolete = true;
            MessagesRepository.update(Message.this);
            return getObsoleteLayout(true);
        } else {
            description.setMovementMethod(new LinkMovementMethod());
            SpannedUtils.setIconNameDays(description, R.string.diplomacy_event_dialog_title_peace_treaty, countryName, peaceTreatyTerm, countryId);
        }

        if (decision == DecisionType.NONE) {
            nonaggressionOfferLayout.findViewById(R.id.messageGroup).setVisibility(View.VISIBLE);
            nonaggressionOfferLayout.findViewById(R.id.messageNoButton).requestFocus();

            final Message instance = this;
            nonaggressionOfferLayout.findViewById(R.id.messageNoButton).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    if (decision != DecisionType.NONE) {
                        return;
                    }
                    SoundEffectsUtils.clickPlayer();
                    decision = DecisionType.DISAGREED;
                    KievanLog.user("NonaggressionOfferMessage -> rejected peace treaty proposal with " + countryName);
                    MessagesRepository.update(instance);
                    UpdatesListener.updateFrag(MenuMessageAdapter.class);
                }
            });
            nonaggressionOfferLayout.findViewById(R.id.messageYesButton).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    if (decision != DecisionType.NONE) {
                        return;
                    }

                    if (MeetingsController.isUnderBlockade(countryId, MeetingsTypeUN.COMPLETE_BLOCKADE)) {
                        MeetingsController.showDialogBotUnderCompleteBlockade(countryId);
                    } else if (MeetingsController.isCountryUnderCompleteBlockade(ModelController.getPlayer().getId())) {
                        MeetingsController.showDialogPlayerUnderCompleteBlockade();
                    } else {
                        // decision is set to AGREED before the embassy check. Without a finished
                        // embassy it goes back to NONE and is not saved, so the offer stays open.
                        decision = DecisionType.AGREED;
                        KievanLog.user("NonaggressionOfferMessage -> accepted peace treaty with " + countryName);
                        DiplomacyAssets assets = ModelController.getAssets(countryId);

                        if (assets.getHasEmbassy() == 0 || (assets.getHasEmbassy() == 1 && assets.getEmbassyBuildDays() > 0)) {
                            ShowDialogs.firstBuildEmbassy(countryId);
                            decision = DecisionType.NONE;
                        } else {
                            SoundEffectsUtils.appointMinister();

                            // Any pending NONAGGRESSION_PACT action toward this country is
                            // cancelled before the term is applied and the request counter
                            // cleared.
                            DiplomacyController.cancelMilitaryAction(countryId, MilitaryActionType.NONAGGRESSION_PACT);

                            // The term is the offered number of days, captured as peaceTreatyTerm
                            // when the view was built.
                            assets.setPeaceTreatyTerm(peaceTreatyTerm);
                            assets.setPeaceTreatyRequestDays(0);

                            MissionsController.checkMissionForCompletion(MissionType.STANDARD_NONAGRESSION, 1);

                            MessagesRepository.update(instance);
                            UpdatesListener.updateFrag(MenuMessageAdapter.class);
                        }
                    }
                }
            });
        } else if (decision == DecisionType.AGREED) {
            nonaggressionOfferLayout.findViewById(R.id.decisionAgreed).setVisibility(View.VISIBLE);
        } else if (decision == DecisionType.DISAGREED) {
            nonaggressionOfferLayout.findViewById(R.id.decisionDisagreed).setVisibility(View.VISIBLE);
        }

        return nonaggressionOfferLayout;
    }

    /**
     * Common layout with the flagged treaty-accepted text and the signing image.
     */
    private View loadNonaggressionApprove(LayoutInflater inflater) {
        View nonaggressionApprove = createCommonLayout(inflater);
        TextView message = (TextView) nonaggressionApprove.findViewById(R.id.messageInfo);
        String countryName = ResByName.stringById(countryId);
        SpannedUtils.setCountryNameWithFlag(message, R.string.diplomacy_treaty_result_dialog_success_message, countryName, countryId);
        ((ImageView) nonaggressionApprove.findViewById(R.id.mainImage)).setImageResource(R.drawable.ic_message_big_trade_agreement_signing);

        return nonaggressionApprove;
    }

    /**
     * Treaty-broken notice with the country name made clickable by ClickableCountryOnMessage.
     */
    private View loadNonaggressionCancelRelation(LayoutInflater inflater) {
        View nonaggressionCancelRelation = inflater.inflate(R.layout.message_empty_textview, null, true);
        String countryName = ResByName.stringById(countryId);
        OpenSansTextView message = (OpenSansTextView) nonaggressionCancelRelation.findViewById(R.id.messageInfo);
        message.setMovementMethod(new LinkMovementMethod());
        message.setHighlightColor(GameEngineController.getColor(R.color.color_transparent));
        String defaultMessage = GameEngineController.getString(R.string.diplomacy_info_dialog_message_treaty_broken, countryName);
        message.setText(ClickableCountryOnMessage.createClickableCountry(defaultMessage, countryName, countryId));

        return nonaggressionCancelRelation;
    }

    /**
     * Reuses the trade offer layout with the buttons, price, background and some labels hidden. It
     * shows a flagged sender line, quantity getAmount() of getResourceType(), and the arrival date
     * from arrivalDateFromStartGame.
     */
    private View loadWeGotHelpLayout(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.message_trade_offer, null, true);
        String countryName = ResByName.stringById(countryId);

        ViewGroup layout = (ViewGroup) view.findViewById(R.id.emptyFastScroll);
        CreateFastScroller.createBuilderCloseButton(layout);
        view.findViewById(R.id.buttonsLayout).setVisibility(View.GONE);
        view.findViewById(R.id.viewConst1).setVisibility(View.GONE);
        view.findViewById(R.id.viewConst3).setVisibility(View.GONE);
        view.findViewById(R.id.resourcePrice).setVisibility(View.GONE);
        view.findViewById(R.id.viewConst4).setVisibility(View.GONE);
        view.findViewById(R.id.background).setVisibility(View.GONE);
        ((ImageView) view.findViewById(R.id.messageImg)).setImageResource(R.drawable.ic_message_big_help_received);

        final OpenSansTextView resourceName = (OpenSansTextView) view.findViewById(R.id.resourceName);
        resourceName.setMovementMethod(LinkMovementMethod.getInstance());
        resourceName.setHighlightColor(GameEngineController.getColor(R.color.color_transparent));
        SpannedUtils.setCountryNameWithFlag(resourceName, R.string.message_we_got_help_new,
                countryName, countryId);

        OpenSansTextView resourceTimeView = (OpenSansTextView) view.findViewById(R.id.viewConst5);

        AppLocale appLocale = LocaleManager.getAppLocale();
        if (appLocale == AppLocale.FR) {
            resourceTimeView.setText(resourceTimeView.getText() + " ");
        }
        if (appLocale != AppLocale.AR && appLocale != AppLocale.HE_AI) {
            resourceTimeView.setColon();
        }

        ((OpenSansTextView) view.findViewById(R.id.viewConst2)).setText(R.string.dialog_construction_amount);
        ((OpenSansTextView) view.findViewById(R.id.viewConst2)).setColon();

        // Here the quantity comes from AMOUNT, whereas the trade offer reads it from SAVED.
        NumberHelp.set((OpenSansTextView) view.findViewById(R.id.resourceCount), getAmount());
        ((ImageView) view.findViewById(R.id.resourceIcon)).setImageResource(IconFactory.getResourceTrade(getResourceType()));

        OpenSansTextView resourceDate = (OpenSansTextView) view.findViewById(R.id.resourceDate);
        String resourceDateStr = CalendarController.getAfterStartDate(arrivalDateFromStartGame);
        resourceDate.setText(resourceDateStr);

        View horizontalView = view.findViewById(R.id.dateHorizontal);
        View verticalView = view.findViewById(R.id.dateVertical);
        OpenSansTextView dateHorizontal = (OpenSansTextView) view.findViewById(R.id.resourceDate2);
        OpenSansTextView dateVertical = (OpenSansTextView) view.findViewById(R.id.viewConst6);

        // Same width check as in loadTradeOfferLayout: 37dp plus 7dp per character of date and
        // label.
        float showHorizontalLayout = (GameEngineController.getDp(37) + GameEngineController.getDp(7) * (resourceDate.getText().length() + resourceTimeView.getText().length()));
        if (DisplayMetricsHelper.getSizeFrameForMessage() <= showHorizontalLayout) {
            horizontalView.setVisibility(View.GONE);
            verticalView.setVisibility(View.VISIBLE);
            dateVertical.setText(resourceTimeView.getText());
            dateHorizontal.setText(resourceDateStr);
        } else {
            horizontalView.setVisibility(View.VISIBLE);
            verticalView.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Shared layout for the seven disaster types. The image comes from
     * MessageType.getDisasterImage, and the pay button turns the cost into rating.
     */
    private View loadNaturalDisaster(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.message_disaster, null, true);

        if (getDead() == null) {
            putAdditionalData(MessageJsonType.DEAD.nameIdField, String.valueOf(BigDecimal.ZERO));
        }
        if (getSaved() == null) {
            putAdditionalData(MessageJsonType.SAVED.nameIdField, String.valueOf(BigDecimal.ZERO));
        }

        setTitleTextIconField(
                view,
                R.id.messageInjuredLayout,
                GameEngineController.getString(R.string.epidemy_injured),
                NumberHelp.get(getSaved()), R.drawable.ic_tb_population);
        setTitleTextIconField(
                view,
                R.id.messageDeadLayout,
                GameEngineController.getString(R.string.epidemy_dead, ""),
                NumberHelp.get(getDead()), R.drawable.ic_tb_population);
        setTitleTextIconField(
                view,
                R.id.messagePriceLayout,
                GameEngineController.getString(R.string.message_terrorism_damage),
                NumberHelp.get(getAmount()), R.drawable.ic_tb_money);

        ((ImageView) view.findViewById(R.id.mainImage)).setImageResource(MessageType.getDisasterImage(type));

        final OpenSansTextView pay = (OpenSansTextView) view.findViewById(R.id.messagePayButton);
        if (decision == DecisionType.AGREED) {
            pay.setVisibility(View.GONE);
        }

        // Pads the label with one space on each side, unlike the two spaces used for epidemics and
        // terrorism.
        pay.setText(" ".concat(pay.getText().toString()).concat(" "));

        pay.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                ResourceCostAdapter adapter = new ResourceCostAdapter(1);
                adapter.addResource(FossilBuildingType.GOLD, getAmount());
                GemsInstantController.buyResourceOnGems(adapter, () -> {
                    SoundEffectsUtils.giftHelp();

                    // Gain = cost / 10000, but at least 1: 5,000 gives 0.5, raised to 1; 25,000
                    // gives 2.5.
                    double addRating = getAmount()
                            .divide(new BigDecimal("10000"), 4, RoundingMode.HALF_UP)
                            .max(BigDecimal.ONE)
                            .doubleValue();

                    PlayerCountry.addRating(addRating);
                    GameEngineController.getBase().updateRatingUI();

                    pay.setVisibility(View.GONE);

                    // As with the other pay buttons, decision is set and saved only after the
                    // purchase callback runs.
                    decision = DecisionType.AGREED;
                    MessagesRepository.update(Message.this);
                });
            }
        });

        return view;
    }

    /**
     * Successful sabotage: unit title and icon from getResourceType(), with losses shown behind a
     * minus sign.
     */
    private View loadSaboteursSucceedLayout(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.message_saboteurs_succeed, null, true);

        ((OpenSansTextView) view.findViewById(R.id.tvDescription)).setText(ArmyUnitType.fromString(getResourceType()).title);
        ((OpenSansTextView) view.findViewById(R.id.tvCount)).setText(new StringBuilder("-" + NumberHelp.get(getAmount())));
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(ArmyUnitType.fromString(getResourceType()).smallIcon);

        return view;
    }

    /**
     * Failed sabotage: captured count from getDead(), released count from getSaved(). The resource
     * type "isWar" hides the released row and the influence line.
     */
    private View loadSaboteursFailedLayout(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.message_saboteurs_failed, null, true);

        if (getResourceType().equals("isWar")) {
            view.findViewById(R.id.aliveSaboteursLayout).setVisibility(View.GONE);
            view.findViewById(R.id.tvInfluence).setVisibility(View.GONE);
        }

        ((OpenSansTextView) view.findViewById(R.id.capturedSaboteursLayout).findViewById(R.id.title)).setText(
                GameEngineController.getString(R.string.sabotage_failed_dialog_title_captured_saboteurs));

        ((OpenSansTextView) view.findViewById(R.id.aliveSaboteursLayout).findViewById(R.id.title)).setText(
                GameEngineController.getString(R.string.sabotage_failed_dialog_title_released_saboteurs));

        NumberHelp.set((OpenSansTextView) view.findViewById(R.id.capturedSaboteursLayout).findViewById(R.id.text), getDead());
        NumberHelp.set((OpenSansTextView) view.findViewById(R.id.aliveSaboteursLayout).findViewById(R.id.text), getSaved());

        return view;
    }

    /**
     * Failed espionage: lost spies from getDead(), released spies from getSaved(), and sender -1
     * hides viewConst2. The title view is hidden here, although getLayout still sets its text.
     */
    private View loadSpiesFailedLayout(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.message_spies_failed, null, true);

        view.findViewById(R.id.messageTitle).setVisibility(View.GONE);

        if (countryId == -1) {
            view.findViewById(R.id.viewConst2).setVisibility(View.GONE);
        }

        ((OpenSansTextView) view.findViewById(R.id.lossedSpyLayout).findViewById(R.id.text)).setText(NumberHelp.get(getDead()));

        OpenSansTextView freeSpyText = (OpenSansTextView) view.findViewById(R.id.savedSpyLayout).findViewById(R.id.text);
        ((OpenSansTextView) view.findViewById(R.id.savedSpyLayout).findViewById(R.id.title)).setText(
                R.string.espionage_failed_dialog_title_released_spies
        );

        freeSpyText.setText(NumberHelp.get(getSaved()));

        return view;
    }

    /**
     * Request for gold aid. An undecided request from a vanished country goes obsolete. Otherwise
     * the amount is shown, and Yes/No are wired while the request is undecided.
     */
    private View loadHelpGoldLayout(LayoutInflater inflater) {
        final View view = inflater.inflate(R.layout.message_help_resources, null, true);
        String countryName = ResByName.stringById(countryId);
        OpenSansTextView okButton = (OpenSansTextView) view.findViewById(R.id.messageYesButton);
        final OpenSansTextView messageTitleHelp = (OpenSansTextView) view.findViewById(R.id.messageTitleHelp);
        messageTitleHelp.setMovementMethod(new LinkMovementMethod());
        messageTitleHelp.setHighlightColor(GameEngineController.getColor(R.color.color_transparent));
        SpannedUtils.setCountryNameWithFlag(messageTitleHelp, R.string.message_financial_aid_new,
                countryName, countryId);
        final Country country = ModelController.getCountryNull(countryId);
        if (country == null && decision.equals(DecisionType.NONE)) {
            obsolete = true;
            MessagesRepository.update(Message.this);
            return getObsoleteLayout(true);
        } else {
            // The gold production name is used as the field title beside the money icon.
            String defaultMessageTitle = GameEngineController.getString(StringsFactory.getProduction(FossilBuildingType.GOLD.name()));

            setTitleTextIconField(
                    view,
                    R.id.helpLayout,
                    defaultMessageTitle,
                    NumberHelp.get(getAmount()),
                    R.drawable.ic_tb_money
            );

            OpenSansTextView title = (OpenSansTextView) view.findViewById(R.id.title);
            AppLocale appLocale = LocaleManager.getAppLocale();
            if (appLocale == AppLocale.FR) title.setText(title.getText().toString() + " ");
            title.setColon();

            if (decision == DecisionType.NONE) {
                view.findViewById(R.id.messageGroup).setVisibility(View.VISIBLE);

                // Sets the Yes label to its own text again once the view is attached, through
                // post.
                okButton.post(new Runnable() {
                    @Override
                    public void run() {
                        okButton.setText(okButton.getText().toString());
                    }
                });

                view.findViewById(R.id.messageNoButton).requestFocus();
                final Message instance = this;
                view.findViewById(R.id.messageNoButton).setOnClickListener(new OnOneClickListener() {
                    @Override
                    public void onOneClick(View v) {
                        SoundEffectsUtils.clickPlayer();
                        clickNoButton(country, instance);
                    }
                });

                okButton.setOnClickListener(new OnOneClickListener() {
                    @Override
                    public void onOneClick(View v) {

                        // The country is fetched again on tap, since it may have been annexed
                        // after the view was built. If so, the message goes obsolete and the list
                        // refreshes.
                        Country updatedCountry = ModelController.getCountryNull(countryId);
                        if (updatedCountry == null) {
                            obsolete = true;
                            MessagesRepository.update(Message.this);
                            UpdatesListener.updateFrag(MenuMessageAdapter.class);
                            return;
                        }

                        // Checked after the country lookup, so a vanished country still turns the
                        // message obsolete even when it was already answered.
                        if (decision != DecisionType.NONE) {
                            return;
                        }

                        ResourceCostAdapter adapter = new ResourceCostAdapter(1);
                        adapter.addResource(FossilBuildingType.GOLD, getAmount());
                        GemsInstantController.buyResourceOnGems(adapter, () -> {
                            SoundEffectsUtils.giftHelp();
                            decision = DecisionType.AGREED;

                            KievanLog.user("HelpGoldMessage -> accepted to donate " + getAmount() + " gold to "
                            +updatedCountry.getName());

                            // Relationship gain = amount / 250, rounded HALF_UP to a whole number,
                            // at least 1: 1,000 gold gives 4, and 100 gives 0.4 → 0 → 1. The new
                            // relationship is capped at 100 (98 + 4 = 100), while the archive
                            // records the gain itself, capped at 100.
                            BigDecimal relationAdd = getAmount().divide(new BigDecimal(250), 0, RoundingMode.HALF_UP).max(BigDecimal.ONE);
                            updatedCountry.setRelationshipNoDB(relationAdd.add(BigDecimal.valueOf(updatedCountry.getRelationship())).min(BigDecimal.valueOf(100)).doubleValue());
                            CountryRelationshipStatisticController.addRelationshipArchiveItem(updatedCountry.getId(), relationAdd.min(BigDecimal.valueOf(100)).doubleValue(), CountryRelationModifierChangeType.FINANCIAL_SUPPORT);

                            // The recipient keeps 100 minus randomBetween(50, 90) percent: a draw
                            // of 70 gives a share of 0.30, so 1,000 gold sent delivers 300.
                            BigDecimal recipientShare = BigDecimal.valueOf(100 - RandomHelper.randomBetween(50, 90))
                                    .divide(BigDecimal.valueOf(100), 4, RoundingMode.HALF_UP);

                            BigDecimal giveGold = getAmount().multiply(recipientShare);
                            updatedCountry.addResourcesByType(FossilBuildingType.GOLD, giveGold);

                            // Counts one more help sent for the player and advances the
                            // HELP_COUNTRY mission by 1.
                            ModelController.getPlayer().setHelpSentTimes(ModelController.getPlayer().getHelpSentTimes() + 1);
                            MissionsController.checkMissionForCompletion(MissionType.HELP_COUNTRY, MissionType.HELP_COUNTRY.toString(), 1);

                            MessagesRepository.update(instance);
                            UpdatesListener.updateFrag(MenuMessageAdapter.class);

                            // The diplomat confirmation opens only after the message has been
                            // saved and the list refreshed.
                            GameEngineController.onEvent(new BasePersonageDialog(),
                                            new BundleUtil()
                                                    .bool(true)
                                                    .noSound()
                                                    .res(PersonageRacesType.getDiplomat())
                                                    .mes(R.string.diplomacy_confirmation_dialog_message_help_sent)
                                                    .noSound()
                                                    .get());
                        });
                    }
                });
            } else if (decision == DecisionType.AGREED) {
                view.findViewById(R.id.decisionAgreed).setVisibility(View.VISIBLE);
            } else if (decision == DecisionType.DISAGREED) {
                view.findViewById(R.id.decisionDisagreed).setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    /**
     * Same flow as gold aid for any resource type. The cost line charges the resource itself, and
     * the relationship gain is based on its sell value.
     */
    private View loadHelpResourcesLayout(LayoutInflater inflater) {
        final View view = inflater.inflate(R.layout.message_help_resources, null, true);
        String countryName = ResByName.stringById(countryId);
        final OpenSansTextView messageTitleHelp = (OpenSansTextView) view.findViewById(R.id.messageTitleHelp);
        messageTitleHelp.setMovementMethod(new LinkMovementMethod());
        messageTitleHelp.setHighlightColor(GameEngineController.getColor(R.color.color_transparent));
        SpannedUtils.setCountryNameWithFlag(messageTitleHelp, R.string.message_resource_aid_new,
                countryName, countryId);

        final OpenSansTextView okButton = (OpenSansTextView) view.findViewById(R.id.messageYesButton);


        final Country country = ModelController.getCountryNull(countryId);
        String resType = getResourceType();
        // Unlike the gold variant, the decision block below sits outside this else; the obsolete
        // branch returns first, so it is only reached for a live country or an answered request.
        if (country == null && decision.equals(DecisionType.NONE)) {
            obsolete = true;
            MessagesRepository.update(Message.this);
            return getObsoleteLayout(true);
        } else {
            String defaultMessageTitle = GameEngineController.getString(StringsFactory.getProduction(getResourceType()));

            setTitleTextIconField(
                    view,
                    R.id.helpLayout,
                    defaultMessageTitle,
                    NumberHelp.get(getAmount()),
                    IconFactory.getResourceTradeBig(resType)
            );

            OpenSansTextView title = (OpenSansTextView) view.findViewById(R.id.title);
            AppLocale appLocale = LocaleManager.getAppLocale();
            if (appLocale == AppLocale.FR) title.setText(title.getText().toString() + " ");

            title.setColon();
        }

        if (decision == DecisionType.NONE) {
            view.findViewById(R.id.messageGroup).setVisibility(View.VISIBLE);

            okButton.post(new Runnable() {
                @Override
                public void run() {
                    okButton.setText(okButton.getText().toString());
                }
            });

            view.findViewById(R.id.messageNoButton).requestFocus();
            final Message instance = this;
            view.findViewById(R.id.messageNoButton).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    SoundEffectsUtils.clickPlayer();
                    clickNoButton(country, instance);
                }
            });

            okButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {

                    Country updatedCountry = ModelController.getCountryNull(countryId);
                    if (updatedCountry == null) {
                        obsolete = true;
                        MessagesRepository.update(Message.this);
                        UpdatesListener.updateFrag(MenuMessageAdapter.class);
                        return;
                    }

                    if (decision != DecisionType.NONE) {
                        return;
                    }
                    KievanLog.user("HelpResourcesMessage -> accepted to donate " + getResourceType() + " " + getAmount() + " to "
                            +updatedCountry.getName());
                    ResourceCostAdapter adapter = new ResourceCostAdapter(1);
                    adapter.addResource(getResourceType(), getAmount());
                    GemsInstantController.buyResourceOnGems(adapter, () -> {
                        SoundEffectsUtils.giftHelp();
                        decision = DecisionType.AGREED;

                        String resType = getResourceType();

                        // Gain = sell price × amount / 250, at least 1: 500 units at price 2 give
                        // 1,000 / 250 = 4.
                        BigDecimal relationAdd = TradeRatesFactory.getSellPriceForType(resType, false)
                                        .multiply(getAmount())
                                        .divide(new BigDecimal(250), 0, RoundingMode.HALF_UP)
                                        .max(BigDecimal.ONE);

                        updatedCountry.setRelationshipNoDB(relationAdd.add(BigDecimal.valueOf(updatedCountry.getRelationship())).min(BigDecimal.valueOf(100)).doubleValue());
                        CountryRelationshipStatisticController.addRelationshipArchiveItem(updatedCountry.getId(), relationAdd.min(BigDecimal.valueOf(100)).doubleValue(), CountryRelationModifierChangeType.RESOURCES_SUPPORT);

                        // Same random recipient share as gold aid, applied to the resource amount.
                        BigDecimal recipientShare = BigDecimal.valueOf(100  - RandomHelper.randomBetween(50, 90))
                                .divide(BigDecimal.valueOf(100), 4, RoundingMode.HALF_UP);

                        BigDecimal giveGold = getAmount().multiply(recipientShare);

                        updatedCountry.addResourcesByType(getResourceType(), giveGold);

                        MissionsController.checkMissionForCompletion(MissionType.HELP_COUNTRY, MissionType.HELP_COUNTRY.toString(), 1);
                        ModelController.getPlayer().setHelpSentTimes(ModelController.getPlayer().getHelpSentTimes() + 1);

                        MessagesRepository.update(instance);
                        UpdatesListener.updateFrag(MenuMessageAdapter.class);

                        GameEngineController.onEvent(new BasePersonageDialog(),
                                new BundleUtil()
                                        .bool(true)
                                        .noSound()
                                        .res(PersonageRacesType.getDiplomat())
                                        .mes(R.string.diplomacy_confirmation_dialog_message_help_sent)
                                        .noSound()
                                        .get());
                    });
                }
            });
        } else if (decision == DecisionType.AGREED) {
            view.findViewById(R.id.decisionAgreed).setVisibility(View.VISIBLE);
        } else {

            if (decision == DecisionType.DISAGREED) {
                view.findViewById(R.id.decisionDisagreed).setVisibility(View.VISIBLE);
            }

        }

        return view;
    }

    /**
     * An ally asks the player to attack the target. Yes starts the attack flow through
     * ShowDialogs.attackCountry with this message's save id and the requester; No lowers relations
     * through clickNoButton.
     */
    private View loadHelpWarLayout(LayoutInflater inflater) {
        final View view = inflater.inflate(R.layout.message_help_war, null, true);
        String targetCountryName = ResByName.stringById(getTargetCountryId());
        final Country country = ModelController.getCountryNull(countryId);
        if (country == null && decision.equals(DecisionType.NONE)) {
            obsolete = true;
            MessagesRepository.update(Message.this);
            return getObsoleteLayout(true);
        } else {

            TextView description = (TextView) view.findViewById(R.id.messageInfo);
            SpannedUtils.setCountryNameWithFlag(description, R.string.diplomacy_need_to_attack_country,
                    targetCountryName, getTargetCountryId());
        }

        if (decision == DecisionType.NONE) {
            view.findViewById(R.id.messageGroup).setVisibility(View.VISIBLE);

            view.findViewById(R.id.messageNoButton).requestFocus();
            final Message instance = this;
            view.findViewById(R.id.messageNoButton).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    SoundEffectsUtils.clickPlayer();
                    clickNoButton(country, instance);
                }
            });

            view.findViewById(R.id.messageYesButton).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    if (decision != DecisionType.NONE) {
                        return;
                    }

                    // -2 is passed as the final argument, where loadBuyWarLayout passes its gem
                    // reward.
                    ShowDialogs.attackCountry(
                            getTargetCountryId(),
                            getIdSave(),
                            countryId, -2);
                }
            });
        } else if (decision == DecisionType.AGREED) {
            view.findViewById(R.id.decisionAgreed).setVisibility(View.VISIBLE);
        } else if (decision == DecisionType.DISAGREED) {
            view.findViewById(R.id.decisionDisagreed).setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Paid war request: like the help-war layout, but with a reward of getAmount() gems, shown in
     * the view and passed to attackCountry as an int.
     */
    private View loadBuyWarLayout(LayoutInflater inflater) {
        final View view = inflater.inflate(R.layout.message_buy_war, null, true);
        String targetCountryName = ResByName.stringById(getTargetCountryId());
        final Country country = ModelController.getCountryNull(countryId);
        if (country == null && decision.equals(DecisionType.NONE)) {
            obsolete = true;
            MessagesRepository.update(Message.this);
            return getObsoleteLayout(true);
        } else {
            setTitleTextIconField(
                    view,
                    R.id.rewardLayout,
                    GameEngineController.getString(R.string.bandits_title_reward),
                    NumberHelp.get(getAmount()),
                    R.drawable.ic_gems);

            OpenSansTextView title = (OpenSansTextView) view.findViewById(R.id.title);
            title.setColon();

            TextView description = (TextView) view.findViewById(R.id.messageTitles);
            SpannedUtils.setCountryNameWithFlag(description, R.string.diplomacy_need_to_attack_country,
                    targetCountryName, getTargetCountryId());
        }

        if (decision == DecisionType.NONE) {
            view.findViewById(R.id.messageGroup).setVisibility(View.VISIBLE);

            view.findViewById(R.id.messageNoButton).requestFocus();
            final Message instance = this;
            view.findViewById(R.id.messageNoButton).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    SoundEffectsUtils.clickPlayer();
                    clickNoButton(country, instance);
                }
            });

            view.findViewById(R.id.messageYesButton).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    if (decision != DecisionType.NONE) {
                        return;
                    }

                    ShowDialogs.attackCountry(
                            getTargetCountryId(),
                            getIdSave(),
                            countryId,
                            getAmount().intValue());
                }
            });
        } else if (decision == DecisionType.AGREED) {
            view.findViewById(R.id.decisionAgreed).setVisibility(View.VISIBLE);
        } else if (decision == DecisionType.DISAGREED) {
            view.findViewById(R.id.decisionDisagreed).setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * The target was already annexed: a flagged, clickable target name and the invasion image.
     */
    private View loadAlreadyAnnexedLayout(LayoutInflater inflater) {
        View annexedLayout = createCommonLayout(inflater);
        String targetCountryName = ResByName.stringById(getTargetCountryId());

        TextView infoText = (TextView) annexedLayout.findViewById(R.id.messageInfo);
        SpannedUtils.setCountryNameWithFlag(infoText, R.string.attack_info_country_destroyed, targetCountryName, getTargetCountryId());
        infoText.setMovementMethod(new LinkMovementMethod());
        infoText.setHighlightColor(GameEngineController.getColor(R.color.color_transparent));
        ((ImageView) annexedLayout.findViewById(R.id.mainImage)).setImageResource(R.drawable.ic_message_big_military_invasion);

        return annexedLayout;
    }

    /**
     * Mercenaries done: shows getAmount() truncated to an int.
     */
    private View loadMilitaryMercenariesLayout(LayoutInflater inflater) {
        View mercenariesLayout = inflater.inflate(R.layout.message_mercenaries_done, null, true);
        TextView ratingDownValue = (TextView) mercenariesLayout.findViewById(R.id.ratingDownValue);
        ratingDownValue.setText(NumberHelp.get(Integer.valueOf(getAmount().intValue())));

        return mercenariesLayout;
    }

    /**
     * Builds a one-row unit table: the player's current infantry strength, to two decimals, beside
     * the number of volunteers from getAmount().
     */
    private View loadVolunteersLayout(LayoutInflater inflater) {
        LinearLayout mainLayout = ViewCreateManager.getLinearLayout();
        OpenSansTextView title;
        OpenSansTextView playerCount;
        NewsTextView hostileCount;
        final OpenSansTextView countTitle;
        // Inflated without attaching and added to mainLayout only after it is filled.
        View volunteersLayout = inflater.inflate(R.layout.message_volunteers, mainLayout, false);
        volunteersLayout.findViewById(R.id.messageTitleCount).setVisibility(View.VISIBLE);
        volunteersLayout.findViewById(R.id.infoText).setVisibility(View.VISIBLE);
        title = (OpenSansTextView) volunteersLayout.findViewById(R.id.infoText);
        title.setText(R.string.title_volunteers_joined_our_army);
        title.setGravity(Gravity.START);
        title = (OpenSansTextView) volunteersLayout.findViewById(R.id.messageTitleCount);
        title.setText(R.string.spy_report_army_title_unit);
        title = (OpenSansTextView) volunteersLayout.findViewById(R.id.messageTitleCountPlayer);
        title.setText(R.string.spy_report_army_title_power);
        title.setGravity(Gravity.CENTER);
        countTitle = (OpenSansTextView) volunteersLayout.findViewById(R.id.messageTitleCountHostile);
        countTitle.setText(GameEngineController.getString(R.string.dialog_construction_amount));
        countTitle.setGravity(Gravity.CENTER);
        volunteersLayout.setVisibility(View.VISIBLE);
        ((ImageView) volunteersLayout.findViewById(R.id.icon)).setImageResource(ArmyUnitType.INFANTRYMAN.smallIcon);

        // getStrengthOne(INFANTRYMAN, true) supplies the player's figure shown in the power
        // column.
        BigDecimal count = ModelController.getPlayer().getAllUnit().getStrengthOne(ArmyUnitType.INFANTRYMAN, true);
        playerCount = (OpenSansTextView) volunteersLayout.findViewById(R.id.messageCountPlayer);

        playerCount.setText(NumberHelp.get(count, 2, RoundingMode.HALF_UP));
        playerCount.setTextColor(GameEngineController.getColor(R.color.color_text_default));

        hostileCount = (NewsTextView) volunteersLayout.findViewById(R.id.messageCountHostile);
        hostileCount.setText(new StringBuilder(NumberHelp.get(getAmount())));
        hostileCount.setTextColor(GameEngineController.getColor(R.color.color_text_default));

        playerCount.setGravity(Gravity.CENTER);
        hostileCount.setVisibility(View.VISIBLE);
        mainLayout.addView(volunteersLayout);

        // After layout, the amount header is selected and briefly made focusable to take focus,
        // then focusable-in-touch-mode is turned off again.
        countTitle.post(new Runnable() {
            @Override
            public void run() {
                countTitle.setSelected(true);
                countTitle.setFocusableInTouchMode(true);
                countTitle.requestFocus();
                countTitle.setFocusableInTouchMode(false);
            }
        });

        mainLayout.setPadding(0, GameEngineController.getDp(8), 0, 0);
        return mainLayout;
    }

    /**
     * Caravan robbed: bold resource name and amount, with the resource icon drawn after the text.
     */
    private View loadCaravanAttackLayout(LayoutInflater inflater) {
        View caravanAttackLayout = inflater.inflate(R.layout.message_common, null, true);

        TextView messageInfo = (TextView) caravanAttackLayout.findViewById(R.id.messageInfo);

        // Build the dynamic text string

        String nameRes = GameEngineController.getString(StringsFactory.getProduction(getResourceType()));
        String amountRes = NumberHelp.get(Integer.valueOf(getAmount().intValue()));
        String text;
        text = GameEngineController.getString(R.string.caravan_attacked_bandits, nameRes, amountRes);
        // Two spaces are appended, and the icon covers the second one (index text.length() + 1) so
        // the first keeps a gap. For text of length 40 the icon span runs 41 to 42.
        SpannableStringBuilder spannable = new SpannableStringBuilder(text + "  " );

        // boldPartsInPlace bolds the name and amount substrings inside the builder.
        GameEngineController.boldPartsInPlace(spannable, false, nameRes, amountRes);

        // Set the custom drawable in the last char
        Drawable resourceIcon = GameEngineController.getDrawable(IconFactory.getResourceTrade(getResourceType()));
        // ImageSpan draws at the drawable's bounds, so they are set to its intrinsic size.
        resourceIcon.setBounds(0, 0, resourceIcon.getIntrinsicWidth(), resourceIcon.getIntrinsicHeight());
        ImageSpan img = new ImageSpan(resourceIcon, ImageSpan.ALIGN_BOTTOM);
        int indexLastChar = text.length();
        spannable.setSpan(img, indexLastChar + 1, indexLastChar + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        messageInfo.setText(spannable);

        ((ImageView) caravanAttackLayout.findViewById(R.id.mainImage)).setImageResource(R.drawable.ic_message_big_goods_stolen);

        return caravanAttackLayout;
    }

    /**
     * Trade agreement proposal with Yes/No while undecided. Acceptance needs no complete blockade
     * on either side and a finished embassy.
     */
    private View loadTradeAgreementLayout(LayoutInflater inflater) {
        View tradeAgreementLayout = inflater.inflate(R.layout.message_trade_agreement_new, null, true);
        final String countryName = ResByName.stringById(countryId);

        TextView messageInfo = (TextView) tradeAgreementLayout.findViewById(R.id.messageInfo);
        SpannedUtils.setCountryNameWithFlag(messageInfo, R.string.diplomacy_event_dialog_title_trade_agreement, countryName, countryId);
        messageInfo.setMovementMethod(new LinkMovementMethod());
        messageInfo.setHighlightColor(GameEngineController.getColor(R.color.color_transparent));

        if (decision == DecisionType.NONE) {
            tradeAgreementLayout.findViewById(R.id.messageGroup).setVisibility(View.VISIBLE);

            View buttonNo = tradeAgreementLayout.findViewById(R.id.messageNoButton);
            buttonNo.requestFocus();
            final Message instance = this;
            buttonNo.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    if (decision != DecisionType.NONE) {
                        return;
                    }
                    SoundEffectsUtils.clickPlayer();
                    decision = DecisionType.DISAGREED;
                    KievanLog.user("TradeAgreementMessage -> rejected trade agreement proposal with " + countryName);
                    MessagesRepository.update(instance);
                    UpdatesListener.updateFrag(MenuMessageAdapter.class);
                }
            });

            tradeAgreementLayout.findViewById(R.id.messageYesButton).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    if (decision != DecisionType.NONE) {
                        return;
                    }

                    if (MeetingsController.isUnderBlockade(countryId, MeetingsTypeUN.COMPLETE_BLOCKADE)) {
                        MeetingsController.showDialogBotUnderCompleteBlockade(countryId);
                    } else if (MeetingsController.isCountryUnderCompleteBlockade(ModelController.getPlayer().getId())) {
                        MeetingsController.showDialogPlayerUnderCompleteBlockade();
                    } else {
                        decision = DecisionType.AGREED;
                        KievanLog.user("TradeAgreementMessage -> accepted trade agreement with " + countryName);

                        DiplomacyAssets assets = ModelController.getAssets(countryId);
                        if (assets.getHasEmbassy() == 0 || (assets.getHasEmbassy() == 1 && assets.getEmbassyBuildDays() > 0)) {
                            ShowDialogs.firstBuildEmbassy(countryId);
                            // Without a finished embassy the decision returns to NONE unsaved, so
                            // the offer stays open.
                            decision = DecisionType.NONE;
                        } else {
                            SoundEffectsUtils.appointMinister();

                            // The agreement flag on this country's assets is set to 1 before the
                            // message is saved.
                            assets.setHasTradeAgreement(1);

                            MessagesRepository.update(instance);
                            UpdatesListener.updateFrag(MenuMessageAdapter.class);

                            MissionsController.checkMissionForCompletion(MissionType.STANDARD_TRADE_AGREEMENT, 1);

                            // A pending trade-agreement request with this country is cleared: the
                            // counter is reset, its map movement deleted, and the movement dialog
                            // and military-actions views refreshed.
                            if (assets.getTradeAgreementRequestDays() > 0) {
                                assets.setTradeAgreementRequestDays(0);
                                MapController.deleteMovement(assets.getCountryId(), MilitaryActionType.TRADE_AGREEMENT);
                                CalendarController.updateMovementOnMapDialog();

                                UpdatesListener.update(MilitaryActionsUpdated.class);
                            }
                        }
                    }
                }
            });
        } else if (decision == DecisionType.AGREED) {
            tradeAgreementLayout.findViewById(R.id.decisionAgreed).setVisibility(View.VISIBLE);
        } else if (decision == DecisionType.DISAGREED) {
            tradeAgreementLayout.findViewById(R.id.decisionDisagreed).setVisibility(View.VISIBLE);
        }

        return tradeAgreementLayout;
    }

    /**
     * Common layout with the flagged acceptance text and the signing image.
     */
    private View loadTradeAgreementApproveLayout(LayoutInflater inflater) {
        View tradeAgreementApprove = createCommonLayout(inflater);
        String countryName = ResByName.stringById(countryId);

        OpenSansTextView messageInfo = (OpenSansTextView) tradeAgreementApprove.findViewById(R.id.messageInfo);
        ((ImageView) tradeAgreementApprove.findViewById(R.id.mainImage)).setImageResource(R.drawable.ic_message_big_trade_agreement_signing);
        messageInfo.setMovementMethod(new LinkMovementMethod());
        messageInfo.setHighlightColor(GameEngineController.getColor(R.color.color_transparent));
        SpannedUtils.setCountryNameWithFlag(messageInfo, R.string.dialog_trade_agreement_accept_message, countryName, countryId);

        return tradeAgreementApprove;
    }

    /**
     * Refusal: a flagged refusal line plus the raise-relationship hint. Both are filled only when
     * messageInfoFirst exists in the layout.
     */
    private View loadTradeAgreementDenyLayout(LayoutInflater inflater) {
        View tradeAgreementDeny = inflater.inflate(R.layout.message_trade_pact_reject, null, true);
        String countryName = ResByName.stringById(countryId);

        OpenSansTextView messageInfoFirst = (OpenSansTextView) tradeAgreementDeny.findViewById(R.id.messageInfoFirst);
        if (messageInfoFirst != null) {
            messageInfoFirst.setMovementMethod(new LinkMovementMethod());
            messageInfoFirst.setHighlightColor(GameEngineController.getColor(R.color.color_transparent));
            GameEngineController.getString(R.string.raise_relationship);
            ((OpenSansTextView) tradeAgreementDeny.findViewById(R.id.messageInfo))
                    .setText(GameEngineController.getString(R.string.raise_relationship));
            SpannedUtils.setCountryNameWithFlag(messageInfoFirst, R.string.dialog_trade_agreement_refuse_message, countryName, countryId);
        }

        return tradeAgreementDeny;
    }

    /**
     * Missionaries failed. An independent country gives the plain rejection text; an annexed one
     * gives the country-destroyed text with its flag.
     */
    private View loadMissionaryWorkFailLayout(LayoutInflater inflater) {
        View missionaryWorkFail = createCommonLayout(inflater);
        String countryName = ResByName.stringById(countryId);

        TextView messageInfo = (TextView) missionaryWorkFail.findViewById(R.id.messageInfo);
        if (ModelController.getAnnexedNull(countryId) == null) {
            messageInfo.setText(GameEngineController.getString(R.string.missionary_they_rejected_our_faith));
        } else {
            SpannedUtils.setCountryNameWithFlag(messageInfo, R.string.attack_info_country_destroyed, countryName, countryId);
        }
        ((ImageView) missionaryWorkFail.findViewById(R.id.mainImage)).setImageResource(R.drawable.ic_message_big_failed_missionary);

        return missionaryWorkFail;
    }

    /**
     * Common layout for types that need only the ordinal-based description and the type's main
     * image.
     */
    private View loadCommonMessageLayout(LayoutInflater inflater) {
        View commonLayout = createCommonLayout(inflater);

        ((TextView) commonLayout.findViewById(R.id.messageInfo)).setText(getMessageDescriptionInfo());
        ((ImageView) commonLayout.findViewById(R.id.mainImage)).setImageResource(MessageType.getMessageMainImage(getType()));

        return commonLayout;
    }

    /**
     * Obsolete only when invasion id is non-zero and the sender is gone; in that case the common
     * view already inflated is discarded.
     */
    private View loadDefensiveAllianceResultLayout(LayoutInflater inflater) {
        View commonLayout = createCommonLayout(inflater);

        if (getInvasionId() != 0 && ModelController.getCountryNull(countryId) == null) {
            obsolete = true;
            MessagesRepository.update(Message.this);
            return getObsoleteLayout(false);
        }

        TextView messageInfo = (TextView) commonLayout.findViewById(R.id.messageInfo);
        ImageView mainImage = (ImageView) commonLayout.findViewById(R.id.mainImage);
        messageInfo.setText(getMessageDescriptionInfo());

        if (type == MessageType.DEFENSIVE_ALLIANCE_SUCCESS) {
            mainImage.setImageResource(R.drawable.ic_message_big_trade_agreement_signing);
        } else {
            mainImage.setImageResource(R.drawable.ic_message_big_trade_agreement_failure);
        }

        return commonLayout;
    }

    /**
     * Tax warning whose button opens the economy menu on the TAXES tab.
     */
    private View loadWarningTaxesLayout(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.message_warning_taxes_new, null, false);

        OpenSansTextView buttonAction = (OpenSansTextView) view.findViewById(R.id.buttonAction);
        view.findViewById(R.id.messageTitle).setVisibility(View.GONE);
        buttonAction.setVisibility(View.VISIBLE);
        buttonAction.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GameEngineController.onEvent(new MenuEconomyProductionDialogV2(),
                        new BundleUtil().tab(ViewPagerAdapterEconomyV2.TAXES).get());
            }
        });

        return view;
    }

    /**
     * Food warning. getResourceType() is a comma-separated list of DomesticBuildingType names;
     * each name that resolves becomes an icon plus product name, and unresolved names are skipped.
     */
    private View loadWarningFoodLayout(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.message_warning_food, null, false);

        TextView foodList = (TextView) view.findViewById(R.id.foodList);
        CreateFastScroller.createBuilderCloseButton((ViewGroup) view.findViewById(R.id.emptyFastScroll));

        SpannableStringBuilder builder = new SpannableStringBuilder();
        String[] foodTypes = getResourceType().split(",");
        for (int i = 0; i < foodTypes.length; i++) {
            DomesticBuildingType foodType = DomesticBuildingType.fromString(foodTypes[i].trim());
            if (foodType != null) {
                String foodName = GameEngineController.getString(foodType.nameProduct);
                GameEngineController.appendIconWithText(builder, foodType.icon, foodName);
                // The separator depends on position in the split array: "A,B" with two known types
                // gives A, five spaces, then B.
                if (i < foodTypes.length - 1) {
                    builder.append("     ");
                }
            }
        }
        foodList.setText(builder, TextView.BufferType.SPANNABLE);

        View buttonAction = view.findViewById(R.id.buttonAction);
        buttonAction.setVisibility(View.VISIBLE);
        buttonAction.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Opens the economy menu on RESOURCES with arg_scroll_to_bottom set.
                GameEngineController.onEvent(new MenuEconomyProductionDialogV2(),
                        new BundleUtil().tab(ViewPagerAdapterEconomyV2.RESOURCES)
                                .put("arg_scroll_to_bottom", true).get());
            }
        });

        return view;
    }

    /**
     * Rating warning; its button opens tab 1 of the rating menu.
     */
    private View loadWarningRatingLayout(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.message_warning_rating, null, true);

        ((OpenSansTextView) view.findViewById(R.id.upRating)).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GameEngineController.onEvent(new MenuRatingDialogV2(), new BundleUtil().tab(1).get());
            }
        });

        return view;
    }

    /**
     * Message with the player as sender and an empty payload.
     */
    public static Message create(MessageType type) {
        return create(type, new Message());
    }

    /**
     * Overwrites the sender id and name with the target's.
     */
    public Message setCountry(BaseCountry target) {
        countryId = target.getId();
        countryName = target.getName();
        return this;
    }

    /**
     * Stores the planet's ordinal in countryId and its enum name in countryName. The colonization
     * and space loaders and setTheme read it back with PlanetType.values()[countryId], so the enum
     * order must stay the same between saving and loading.
     */
    public Message setPlanet(PlanetType planetType) {
        countryId = planetType.ordinal();
        countryName = planetType.name();
        return this;
    }

    /**
     * Stores the target's id as a string under TARGET_COUNTRY_ID.
     */
    public Message setTarget(BaseCountry target) {
        putAdditionalData(MessageJsonType.TARGET_COUNTRY_ID.nameIdField, String.valueOf(target.getId()));
        return this;
    }

    /**
     * Stores the given text under DEAD as it is; getDead later parses it as a BigDecimal.
     */
    public Message setDead(String count) {
        putAdditionalData(MessageJsonType.DEAD.nameIdField, String.valueOf(count));
        return this;
    }

    /**
     * Unlike setCountry(BaseCountry), this leaves countryId untouched and records the annexed
     * country's id as the target; countryName becomes its non-localized name.
     */
    @JsonIgnore
    public Message setCountry(AnnexedCountry target) {
        putAdditionalData(MessageJsonType.TARGET_COUNTRY_ID.nameIdField, String.valueOf(target.getId()));
        countryName = target.getNonLocaleName();
        return this;
    }

    /**
     * Stores the resource-type text as it is; its meaning depends on the message type.
     */
    @JsonIgnore
    public Message setRes(String resType) {
        putAdditionalData(MessageJsonType.RESOURCE_TYPE.nameIdField, resType);
        return this;
    }

    /**
     * Stored in BigDecimal's string form, e.g. 1500.25 as "1500.25", which getAmount parses back.
     */
    public Message setAmount(BigDecimal count) {
        putAdditionalData(MessageJsonType.AMOUNT.nameIdField, String.valueOf(count));
        return this;
    }

    /**
     * Both counts are rounded HALF_UP to whole numbers before storing: 2.5 saved and 1.4 dead
     * become 3 and 1.
     */
    @JsonIgnore
    public Message setSave(BigDecimal savedSpies, BigDecimal deadSpies) {
        putAdditionalData(MessageJsonType.SAVED.nameIdField, String.valueOf(savedSpies.setScale(0, RoundingMode.HALF_UP)));
        putAdditionalData(MessageJsonType.DEAD.nameIdField, String.valueOf(deadSpies.setScale(0, RoundingMode.HALF_UP)));
        return this;
    }

    /**
     * true gives AGREED and false gives DISAGREED; this overload cannot set NONE.
     */
    @JsonIgnore
    public Message setDecisionBoolean(boolean decision) {
        this.decision = decision ? DecisionType.AGREED : DecisionType.DISAGREED;
        return this;
    }

    /**
     * Stored as the string "true" so getAttackUN parses it back.
     */
    public Message setAttackUN() {
        putAdditionalData(MessageJsonType.ATTACK_UN.nameIdField, "true");
        return this;
    }

    public Message setIsWarOnTerritory() {
        putAdditionalData(MessageJsonType.IS_WAR_ON_TERRITORY.nameIdField, "true");
        return this;
    }

    /**
     * Sets any DecisionType, including NONE.
     */
    public Message setDecisionBoolean(DecisionType decision) {
        this.decision = decision;
        return this;
    }

    /**
     * Writes INVASION_ID in the payload; the IdSave id is not touched.
     */
    public Message setId(int id) {
        putAdditionalData(MessageJsonType.INVASION_ID.nameIdField, String.valueOf(id));
        return this;
    }

    public Message setCaravanId(int id) {
        putAdditionalData(MessageJsonType.CARAVAN_ID.nameIdField, String.valueOf(id));
        return this;
    }

    /**
     * Inverse of getSpaceResources: five values joined with '|' in the same fixed order.
     */
    @JsonIgnore
    public Message setSpaceResources(SpaceResourcesPlanet spaceResources) {
        String resStr = "" + spaceResources.getResource(FossilBuildingType.QUARRY) +
                "|" + spaceResources.getResource(FossilBuildingType.ALUMINUM) +
                "|" + spaceResources.getResource(FossilBuildingType.IRON) +
                "|" + spaceResources.getResource(DomesticBuildingType.WATER) +
                "|" + spaceResources.getResource(SpaceResourcesType.HELIUM_3);
        putAdditionalData(MessageJsonType.SPACE_SEND_RESOURCES.nameIdField, resStr);
        return this;
    }

    /**
     * Gson turns the map into JSON for getBuildingHasMap to read back.
     */
    @JsonIgnore
    public Message setBuildingHashMap(HashMap<String, BigDecimal> buildingHashMap) {
        String resStr = new Gson().toJson(buildingHashMap);
        putAdditionalData(MessageJsonType.BUILDING_HASHMAP.nameIdField, resStr);
        return this;
    }

    public Message setArrivalDateFromStartGame(int days) {
        arrivalDateFromStartGame = days;
        return this;
    }

    public MessageType getType() {
        return type;
    }

    public DecisionType getDecision() {
        return decision;
    }

    public void setDecision(DecisionType decision) {
        this.decision = decision;
    }

    /**
     * Placeholder for a message whose context is gone. With isCountryMessage false it shows
     * generic text. With true it builds the annexed-country sentence, with a flag image and a bold
     * name that both open the country when tapped.
     */
    @JsonIgnore
    public View getObsoleteLayout(boolean isCountryMessage) {
        View view = LayoutInflater.from(GameEngineController.getContext()).inflate(R.layout.message_obsolete, null, true);
        OpenSansTextView messageView = (OpenSansTextView) view.findViewById(R.id.viewConst1);
        if (!isCountryMessage) {
            messageView.setText(GameEngineController.getString(R.string.message_not_relevent_old));
        } else {
            int colorDefault = GameEngineController.getColor(R.color.color_text_default);
            // The stored name is resolved through ResByName.stringByName before being put into the
            // template together with getAmount().
            String countryName = ResByName.stringByName(this.countryName);
            String annexedText = GameEngineController.getString(R.string.message_not_relevent_annexed, countryName, NumberHelp.get(getAmount()));

            int startIndex = annexedText.indexOf(countryName);
            // If the formatted text does not contain the name, it is shown as plain text.
            if (startIndex < 0) {
                messageView.setText(annexedText);
                return view;
            }


            // The text is rebuilt piece by piece: the part before the name, U+FFFC carrying the
            // flag, a space, the bold name, a space, then the rest after the name. With startIndex
            // 6, the flag sits at builder index 6 and the name starts at 8.
            SpannableStringBuilder builder = new SpannableStringBuilder();


            String textPart1 = annexedText.substring(0, startIndex);
            builder.append(textPart1);

            int flagStart = builder.length();
            builder.append("\uFFFC");
            int flagEnd = builder.length();


            int flagSizePx = GameEngineController.getDp(25);
            int flagHeightPx = GameEngineController.getDp(20);

            // The flag is 25 × 20dp. makeImageSpan returns null if the drawable cannot be loaded,
            // and then only the click span covers that character.
            ImageSpan flagSpan = makeImageSpan(CountryFactory.get(countryId).getFlagSmall(), flagSizePx, flagHeightPx, ImageSpan.ALIGN_BOTTOM);
            if (flagSpan != null) {
                builder.setSpan(flagSpan, flagStart, flagEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Flag tappable (same click action as the country name)
            builder.setSpan(makeOpenCountryClickSpan(colorDefault), flagStart, flagEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.append(' ');


            int countryStart = builder.length();
            builder.append(countryName);
            int countryEnd = builder.length();
            builder.setSpan(new StyleSpan(Typeface.BOLD), countryStart, countryEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(makeOpenCountryClickSpan(colorDefault), countryStart, countryEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.append(' ');


            // The remainder is cut from the original text just after the name.
            int afterCountryIndex = startIndex + countryName.length();
            if (afterCountryIndex < annexedText.length()) {
                String textPart2 = annexedText.substring(afterCountryIndex);
                builder.append(textPart2);
            }

            messageView.setText(builder, TextView.BufferType.SPANNABLE);
            // LinkMovementMethod lets the click spans receive taps; selection is turned off and
            // the highlight made transparent.
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
            messageView.setLinksClickable(true);
            messageView.setTextIsSelectable(false);
            messageView.setHighlightColor(android.graphics.Color.TRANSPARENT);
        }

        return view;
    }

    /**
     * Opens this message's countryId.
     */
    private ClickableSpan makeOpenCountryClickSpan(final int colorDefault) {
        return makeOpenCountryClickSpan(colorDefault, countryId);
    }

    /**
     * The ClickableSpan opens the country through SpannedUtils.onCountryClick and draws in
     * colorDefault without underline. The parameter named mapId receives country ids from the
     * callers in this class.
     */
    private ClickableSpan makeOpenCountryClickSpan(final int colorDefault, final int mapId) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SpannedUtils.onCountryClick(widget, mapId);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(colorDefault);
            }
        };
    }

    /**
     * AppCompatResources.getDrawable loads the image, or returns null when it cannot be resolved.
     * Width and height are clamped to at least 1 pixel.
     */
    private ImageSpan makeImageSpan(int drawableId, int width, int height, int verticalAlignment) {
        Drawable flag = AppCompatResources.getDrawable(GameEngineController.getContext(), drawableId);
        if (flag == null) return null;

        flag.setBounds(0, 0, Math.max(1, width), Math.max(1, height));
        return new ImageSpan(flag, verticalAlignment);
    }

    /**
     * Checks in order: obsolete first, then the type's own title unless it is -1, then special
     * cases by ordinal, then ruler_days_title as the default.
     */
    @JsonIgnore
    public int getTitle() {
        if (obsolete) {
            return R.string.message_not_relevent_old;
        } else if (type.title != -1) {
            return type.title;
        }
        // cases are MessageType ordinals
        switch (type.ordinal()) {
            case 48:
                // Ordinal 48 compares the player's gold with getAmount(): 1,000 gold against 800
                // gives the can-pay title, and 600 gives cant-pay.
                if (PlayerCountry.getInstance().getResourcesByType(FossilBuildingType.GOLD).compareTo(getAmount()) >= 0) {
                    return R.string.message_loan_repayment_can_pay;
                } else {
                    return R.string.message_loan_repayment_cant_pay;
                }
            case 84:
            case 85:
            case 86:
                // Ordinals 84 to 86 give the war-loss title and 87 and 91 the war-win title.
                // Senders at or above BANDITS_ID_INDICATOR get the bandit battle titles instead.
                if (countryId < BanditsController.BANDITS_ID_INDICATOR) {
                    return R.string.message_war_loss;
                } else {
                    return R.string.bandits_title_defeat_in_battle;
                }
            case 87:
            case 91:
                if (countryId < BanditsController.BANDITS_ID_INDICATOR) {
                    return R.string.message_war_win;
                } else {
                    return R.string.bandits_title_win_battle;
                }
        }

        return R.string.ruler_days_title;
    }

    /**
     * SEND_RESOURCES_SPACE names the destination planet from countryId's PlanetType ordinal; every
     * other type uses getTheme().
     */
    @JsonIgnore
    public void setTheme(OpenSansTextView themeTextView) {
        if (type == MessageType.SEND_RESOURCES_SPACE) {
            String defaultMessage = GameEngineController.getString(R.string.resources_were_delivered_to_s,
                    GameEngineController.getString(PlanetType.values()[countryId].title));
            themeTextView.setText(defaultMessage);
        } else {
            themeTextView.setText(getTheme());
        }
    }

    /**
     * Same order as getTitle: obsolete, then type.theme unless -1, then ordinal special cases,
     * then the default.
     */
    @JsonIgnore
    public int getTheme() {
        if (obsolete) {
            return R.string.message_not_relevent_old;
        }
        if (type.theme != -1) {
            return type.theme;
        }

        // cases are MessageType ordinals
        switch (type.ordinal()) {
            case 55:
                // Ordinal 55: amount 2 uses the generic organizations title; otherwise the
                // organization named by getResourceType() supplies it.
                if (getAmount().intValue() == 2) {
                    return R.string.main_menu_title_international_organization;
                }
                return InternationalOrganizationType.fromString(getResourceType()).title;
            case 8:
                // Ordinal 8 maps UNKNOWN, FLU and URTI to their own titles, and any other text to
                // the general epidemic title.
                if (getResourceType().equals(EpidemyType.UNKNOWN.toString())) {
                    return R.string.epidemy_type_unknown;
                } else if (getResourceType().equals(EpidemyType.FLU.toString())) {
                    return R.string.epidemy_type_flu;
                } else if (getResourceType().equals(EpidemyType.URTI.toString())) {
                    return R.string.epidemy_type_urti;
                } else {
                    return R.string.message_epidemy;
                }
            case 84:
            case 85:
            case 86:
                if (countryId < BanditsController.BANDITS_ID_INDICATOR) {
                    return R.string.message_war_loss;
                } else {
                    return R.string.bandits_title_defeat_in_battle;
                }
            case 87:
            case 91:
                if (countryId < BanditsController.BANDITS_ID_INDICATOR) {
                    return R.string.message_war_win;
                } else {
                    return R.string.bandits_title_win_battle;
                }
        }

        return R.string.ruler_days_title;
    }

    /**
     * Fills a reusable title/value/icon row. The view with fieldId must contain R.id.title,
     * R.id.text and an ImageViewTable R.id.endIcon, or the casts and calls fail.
     */
    private void setTitleTextIconField(View parentView, int fieldId, String title, String text, int drawable) {
        View field = parentView.findViewById(fieldId);
        ((OpenSansTextView) field.findViewById(R.id.title)).setText(title);
        ((OpenSansTextView) field.findViewById(R.id.text)).setText(text);
        ((ImageViewTable) field.findViewById(R.id.endIcon)).setImageResource(drawable);
    }

    /**
     * Inflates message_common detached; callers fill R.id.messageInfo and R.id.mainImage.
     */
    @JsonIgnore
    private View createCommonLayout(LayoutInflater inflater) {
        final View commonMessageView = inflater.inflate(R.layout.message_common, null, true);

        return commonMessageView;
    }

    /**
     * Maps the type's ordinal to a ready-made description; types without a case get "".
     */
    @JsonIgnore
    private String getMessageDescriptionInfo() {
        // cases are MessageType ordinals
        switch (type.ordinal()) {
            case 62:
                return GameEngineController.getString(R.string.title_volunteers_joined_our_army);
            case 13:
                // Ordinal 13: an independent country gives the plain rejection, while an annexed
                // one is named through countryName.
                if (ModelController.getAnnexedNull(countryId) == null) {
                    return GameEngineController.getString(R.string.missionary_they_rejected_our_faith);
                }
                return GameEngineController.getString(R.string.description_missionaries_faith_rejected,
                        ResByName.stringByName(countryName));
            case 37:
                return GameEngineController.getString(R.string.description_message_un_not_permanent);
            case 36:
                return GameEngineController.getString(R.string.description_message_un_permanent);
            case 14:
                return GameEngineController.getString(R.string.description_propagandists_completed_success);
            case 15:
                return GameEngineController.getString(R.string.description_propagandists_completed_fail);
            case 54:
                return GameEngineController.getString(R.string.budget_revenue_fell_message);
            case 12:
                return GameEngineController.getString(R.string.description_missionaries_completed_task);
            case 19:
                return GameEngineController.getString(R.string.defensive_alliance_successfully_signed);
            case 20:
                // Ordinals 20 and 21 share the refusal line and add the reason: not strong enough,
                // or relations below 75.
                return GameEngineController.getString(R.string.defensive_alliance_war_refused)
                        .concat(" ")
                        .concat(GameEngineController.getString(R.string.consider_us_not_strong));
            case 21:
                return GameEngineController.getString(R.string.defensive_alliance_war_refused)
                        .concat(" ")
                        .concat(GameEngineController.getString(R.string.raise_relationship_to, "75"));
            case 97:
                return GameEngineController.getString(R.string.military_we_done_our_duty);
            case 24:
                return GameEngineController.getString(R.string.research_contract_successfully_signed)
                        .concat("\n")
                        .concat(GameEngineController.getString(R.string.description_research_contract));
            case 27:
                return GameEngineController.getString(R.string.research_contract_was_terminated_by_them);
            case 25:
                return GameEngineController.getString(R.string.diplomacy_info_dialog_need_better_relationship,
                        ResByName.stringById(countryId))
                        .concat("\n")
                        .concat(GameEngineController.getString(R.string.raise_relationship));
            case 26:
                return GameEngineController.getString(R.string.tip_impossible_sign_research_contract);
            case 22:
                return GameEngineController.getString(R.string.military_state_request_help);
            case 23:
                return GameEngineController.getString(R.string.they_broke_defensive_alliance);
            case 18:
                return GameEngineController.getString(R.string.insurrection_was_crushed);
            case 17:
                return GameEngineController.getString(R.string.insurrection_is_finished);
            case 92:
                // Locale.US affects only the format call itself; the two localized strings are
                // joined with " \n".
                return String.format(
                        Locale.US, "%s \n%s",
                        GameEngineController.getString(R.string.description_mercenaries_completed_task),
                        GameEngineController.getString(R.string.epidemy_dead, NumberHelp.get(getAmount()))
                );
            case 28:
                // Ordinal 28 truncates the amount to an int before formatting.
                return GameEngineController.getString(R.string.caravan_attacked_bandits,
                        GameEngineController.getString(StringsFactory.getProduction(getResourceType())),
                        NumberHelp.get(Integer.valueOf(getAmount().intValue())));
        }

        return "";
    }

    /**
     * With multi set, builds a row of flagged country names from the JSON list of ids in
     * getResourceType(), decoded by DiplomacyController.countryInternal; an undecodable value
     * gives an empty row.
     */
    @JsonIgnore
    private SpannableString getInternalRelationsTitle(boolean multi) {
        if (multi) {
            ArrayList<Integer> countries = DiplomacyController.countryInternal.fromJson(
                    getResourceType(), DiplomacyController.typeJsonInternal);
            if (countries == null) {
                countries = new ArrayList<>();
            }
            int[] indexStartDollar = new int[countries.size()];
            int[] indexEndDollar = new int[countries.size()];
            String defaultMessage = " ";
            for (int i = 0; i < countries.size(); i++) {
                defaultMessage = defaultMessage.concat(" $" + i + "\u00A0" + ResByName.stringById(countries.get(i)));
                indexStartDollar[i] = defaultMessage.indexOf(" $" + i);
                indexEndDollar[i] = defaultMessage.length();
                if (i < countries.size() - 1) {
                    defaultMessage = defaultMessage.concat("   ");
                }
            }
            SpannableString spanSb = new SpannableString(defaultMessage);
            for (int i = 0; i < countries.size(); i++) {
                int indexStart = defaultMessage.indexOf("$" + i);
                // The "$i" placeholder is 2 characters for i below 10 and 3 for 10 to 99, and the
                // flag ImageSpan covers exactly it. In the example $0 is at index 2, so its span
                // is 2 to 4.
                int indexEnd = (i < 10) ? indexStart + 2 : indexStart + 3;
                Drawable flagDrawable = GameEngineController.getDrawable(CountryFactory.get(countries.get(i)).getFlagSmall());
                ImageSpan img = new ImageSpan(flagDrawable, ImageSpan.ALIGN_BASELINE);
                // Flags in this row are 1.5 × 12dp wide and 12dp high.
                img.getDrawable().setBounds(0, 0, (int) (GameEngineController.getDp(12) * 1.5), GameEngineController.getDp(12));
                spanSb.setSpan(img, indexStart, indexEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // The NORMAL style span runs from the space before $i to the end of that entry's
                // name.
                spanSb.setSpan(new StyleSpan(Typeface.NORMAL), indexStartDollar[i], indexEndDollar[i], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            return spanSb;
        }

        // Single-country form: "$ " plus the target's translated name goes into the treaty-broken
        // template, the first '$' becomes the flag, and the following text is bolded.
        String targetCountry = "$ " + ModelController.getCountryNull(getTargetCountryId()).getNameTrans();

        String text = GameEngineController.getString(R.string.diplomacy_info_dialog_message_treaty_broken, targetCountry);
        int indexStart = text.indexOf("$");
        int indexEnd = indexStart + 1;
        int indexBoldEnd = indexEnd + targetCountry.length();

        SpannableString spanSb = new SpannableString(text);
        Drawable flagDrawable = GameEngineController.getDrawable(CountryFactory.get(getTargetCountryId()).getFlagSmall());
        ImageSpan img = new ImageSpan(flagDrawable, ImageSpan.ALIGN_BASELINE);
        img.getDrawable().setBounds(0, 0, (int) (GameEngineController.getDp(11) * 1.5), GameEngineController.getDp(11));
        spanSb.setSpan(img, indexStart, indexEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanSb.setSpan(new StyleSpan(Typeface.BOLD), indexEnd, indexBoldEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanSb;
    }

    /**
     * Shared No handler for aid and war requests. A vanished country only marks the message
     * obsolete. Otherwise an undecided request becomes DISAGREED and the relationship drops by a
     * random 1.0 to 3.0, floored at 0 (2.0 minus 2.5 gives 0). Both paths save the message and
     * refresh the list.
     */
    @JsonIgnore
    private void clickNoButton(Country country, Message message) {
        if (country == null) {
            obsolete = true;
        } else {
            if (decision != DecisionType.NONE) {
                return;
            }
            decision = DecisionType.DISAGREED;
            double relationLoss = RandomHelper.randomBetween(1.0, 3.0);
            country.setRelationshipNoDB(BigDecimal.valueOf(country.getRelationship())
                    .subtract(BigDecimal.valueOf(relationLoss)).max(BigDecimal.ZERO).doubleValue());
            // The archive records the full drawn loss even when the floor cut it short, tagged
            // with this message's type.
            CountryRelationshipStatisticController.addRelationshipArchiveItem(country.getId(), -relationLoss, message.type);
        }
        MessagesRepository.update(message);
        UpdatesListener.updateFrag(MenuMessageAdapter.class);
    }

    /**
     * Colonized planet taken from countryId's PlanetType ordinal; getAmount() is shown as both the
     * quarry and iron values.
     */
    private View loadColonizationSuccess(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.layout_colonization_success, null, true);

        ViewGroup fastScrollLayout = (ViewGroup) view.findViewById(R.id.emptyFastScroll);
        CreateFastScroller.createBuilderCloseButton(fastScrollLayout);

        TextView colonizationTitle = view.findViewById(R.id.colonizationTitle);
        TextView quarryValue = view.findViewById(R.id.quarryValue);
        TextView ironValue = view.findViewById(R.id.ironValue);

        colonizationTitle.setText(GameEngineController.getString(R.string.colonization_success_text,
                GameEngineController.getString(PlanetType.values()[countryId].title)));

        quarryValue.setText(NumberHelp.get(getAmount()));
        ironValue.setText(NumberHelp.get(getAmount()));
        return view;
    }

    /**
     * Arrival delayed by getAmount() days. The button opens the campaigns menu for the delayed
     * action when its type can be found.
     */
    private View loadNavigationFailure(LayoutInflater inflater) {
        LinearLayout mainLayout = ViewCreateManager.getLinearLayout();
        final FastScrollScrollView powerLayout = ViewCreateManager.getScrollView(mainLayout, true);
        powerLayout.setFillViewport(true);

        inflater.inflate(R.layout.layout_navigation_failure, mainLayout, true);
        String defaultMessageTitle = GameEngineController.getString(R.string.arrival_time_delayed);
        setTitleTextIconField(
                powerLayout,
                R.id.timeLayout,
                defaultMessageTitle,
                NumberHelp.get(getAmount()),
                R.drawable.ic_meeting_clock
        );
        final OpenSansButton armyGoTo = (OpenSansButton) powerLayout.findViewById(R.id.armyGoTo);

        // Here CARAVAN_ID holds the id of the delayed movement.
        int actionId = getCaravanId();
        MilitaryActionType type = null;

        // The id is matched first against colonization save ids, then against send-resource
        // movements; if neither matches, the button is hidden.
        for (Colonization colonization : ModelController.getColonizations()) {
            if (colonization.getIdSave() == actionId) {
                type = MilitaryActionType.SPACE_PLAYER_COLONIZATION;
                break;
            }
        }

        if (type == null) {
            SendResource sendResource = ModelController.getSendResources(actionId);
            if (sendResource != null) {
                type = SpaceMovementController.getMilitaryActionType(sendResource);
            }
        }
        // Copied to a final local so the anonymous listener can capture it.
        final MilitaryActionType finalActionType = type;

        if (finalActionType != null) {
            armyGoTo.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // The campaigns dialog receives the action id and the action type's name under
                    // "type".
                    BundleUtil args = new BundleUtil()
                            .id(actionId)
                            .put("type", finalActionType.name());

                    GameEngineController.onEvent(new MenuMilitaryCampaignsDialog(), args.get());
                }
            });
        } else {
            armyGoTo.setVisibility(View.GONE);
        }

        return powerLayout;
    }

    private View loadColonizationFailure(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.layout_colonization_failure, null, true);

        TextView colonizationFailureText = view.findViewById(R.id.colonizationDescription);
        colonizationFailureText.setText(GameEngineController.getString(R.string.colonization_failure_text,
                GameEngineController.getString(PlanetType.values()[countryId].title)));
        return view;
    }

    private View loadSpaceRaceStarted(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.layout_space_race_started, null, true);
        String countryName = ResByName.stringById(countryId);

        TextView spaceRaceDescription = view.findViewById(R.id.spaceRaceDescription);
        TextView spaceRaceButton = view.findViewById(R.id.spaceRaceButton);

        SpannedUtils.setCountryNameWithFlag(spaceRaceDescription, R.string.space_race_description,
                countryName, countryId);

        spaceRaceButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GameEngineController.onEvent(new SpaceProgramMenuDialog());
            }
        });
        return view;
    }

    /**
     * Grid of delivered space resources decoded from the payload; the recycler's margins are
     * zeroed after inflation.
     */
    private View loadSpaceResources(LayoutInflater inflater) {
        TabMessageSendSpaceHolder tab = new TabMessageSendSpaceHolder(inflater.inflate(R.layout.message_space_send_resources, null, true));

        RecyclerView emptyRecView = tab.itemView.findViewById(R.id.emptyRecView);
        MessageSendResourcesSpaceAdapter adapter = new MessageSendResourcesSpaceAdapter(getSpaceResources());
        emptyRecView.setLayoutManager(adapter.getGrid());
        emptyRecView.setAdapter(adapter);

        // The cast needs emptyRecView's parent in message_space_send_resources to be a
        // FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) emptyRecView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);

        return tab.itemView;
    }

    /**
     * The layout's root must itself be a FastScrollScrollView, since it is cast for
     * setFillViewport.
     */
    private View loadSpaceProgramFinished(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.message_space_program, null, true);

        FastScrollScrollView scrollScrollView = (FastScrollScrollView) view.findViewById(R.id.emptyFastScroll);
        ((FastScrollScrollView) view).setFillViewport(true);
        CreateFastScroller.createBuilder(scrollScrollView);

        return view;
    }

    /**
     * Reuses the colonization failure layout with the second line hidden and the research-fuel
     * image and text swapped in.
     */
    private View loadResearchSpaceFuel(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.layout_colonization_failure, null, true);

        TextView colonizationFailureText = view.findViewById(R.id.colonizationDescription);
        TextView colonizationFailureTextTwo = view.findViewById(R.id.arksLossDescription);
        colonizationFailureTextTwo.setVisibility(View.GONE);
        ImageView messageImage = view.findViewById(R.id.messageImage);
        messageImage.setImageResource(R.drawable.ic_message_research_space_fuel);
        colonizationFailureText
                .setText(GameEngineController.getString(R.string.research_space_fuel_message));
        return view;
    }

    /**
     * getAmount() picks one of three texts (0, 1, or any other value). The reward list holds
     * getSaved() gold and getDead() of getResourceType(), built from the enum of its industry.
     */
    private View loadGeologicalAnomaly(LayoutInflater inflater) {
        LinearLayout mainLayout = ViewCreateManager.getLinearLayout();
        final FastScrollScrollView powerLayout = ViewCreateManager.getScrollView(mainLayout, true);
        powerLayout.setFillViewport(true);

        inflater.inflate(R.layout.layout_geological_anomaly, mainLayout, true);

        if (getAmount().intValue() == 0) {
            ((TextView) powerLayout.findViewById(R.id.messageInfo)).setText(R.string.during_terraforming_description);
        } else if (getAmount().intValue() == 1) {
            ((TextView) powerLayout.findViewById(R.id.messageInfo)).setText(R.string.laying_tunnels_for_new_utilities);
        } else {
            ((TextView) powerLayout.findViewById(R.id.messageInfo)).setText(R.string.terraforming_soil);
        }

        ((TextView) powerLayout.findViewById(R.id.productTitle)).setText(R.string.spy_report_army_title_unit);

        List<TrophyAdapter.TrophyItem> list = new ArrayList<>();
        list.add(new TrophyAdapter.TrophyItem(FossilBuildingType.GOLD, getSaved(), true));
        String res = getResourceType();
        IndustryType i = IndustryType.getInd(res);

        // IndustryType.getInd decides which enum parses the name; industries other than these
        // three add only the gold row.
        switch (i) {
            case FOOD:
                list.add(new TrophyAdapter.TrophyItem(DomesticBuildingType.fromString(res), getDead(), true));
                break;
            case FOSSIL:
                list.add(new TrophyAdapter.TrophyItem(FossilBuildingType.fromString(res), getDead(), true));
                break;
            case SPACE_RESOURCES:
                list.add(new TrophyAdapter.TrophyItem(SpaceResourcesType.fromString(res), getDead(), true));
                break;
        }

        GeologicalAnomalyAdapter trophyAdapter = new GeologicalAnomalyAdapter(list, true);
        RecyclerView rewardRecycler = (RecyclerView) powerLayout.findViewById(R.id.rewardRecycler);
        rewardRecycler.setLayoutManager(new GridLayoutManager(rewardRecycler.getContext(), 1));
        rewardRecycler.setAdapter(trophyAdapter);

        return powerLayout;
    }

    private View loadSolarSuperflare(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.layout_solar_superflare, null, true);

        String defaultMessageTitle = GameEngineController.getString(R.string.solar_superflare_time, "");
        setTitleTextIconField(
                view,
                R.id.timeLayout,
                defaultMessageTitle,
                NumberHelp.get(getAmount()),
                R.drawable.ic_meeting_clock
        );

        return view;
    }

    /**
     * Destroyed buildings from the JSON payload. Keys that name a BuildingType, or failing that a
     * MinistriesBuildType, become rows; other keys are dropped. Rows are sorted by amount, largest
     * first, so {A:3, B:7} lists B before A. With no rows the column headers are hidden.
     */
    private View loadDevastatingEarthquake(LayoutInflater inflater) {
        HashMap<String, BigDecimal> hashMap = getBuildingHasMap();
        // Uses a new inflater from the application context rather than the parameter.
        LayoutInflater layoutInflater = LayoutInflater.from(GameEngineController.getContext());
        View view = layoutInflater.inflate(R.layout.layout_devastating_earthquake, null, true);

        List<TrophyAdapter.TrophyItem> list = new ArrayList<>();
        for (Map.Entry<String, BigDecimal> entry : hashMap.entrySet()) {
            Enum key = BuildingType.fromString(entry.getKey());

            if (key == null) {
                key = MinistriesBuildType.fromString(entry.getKey());
            }

            if (key != null) {
                list.add(new TrophyAdapter.TrophyItem(key, entry.getValue(), true));
            }
        }

        if(!list.isEmpty()){
            ((TextView) view.findViewById(R.id.productTitle)).setText(R.string.spy_report_army_title_unit);
        }else{
            view.findViewById(R.id.productTitle).setVisibility(View.GONE);
            view.findViewById(R.id.quantityTitle).setVisibility(View.GONE);
        }

        list.sort((o1, o2) -> o2.value.compareTo(o1.value));

        DevastatingEarthquakeAdapter trophyAdapter = new DevastatingEarthquakeAdapter(list, false, true);
        RecyclerView rewardRecycler = (RecyclerView) view.findViewById(R.id.rewardRecycler);
        rewardRecycler.setLayoutManager(new GridLayoutManager(rewardRecycler.getContext(), 1));
        rewardRecycler.setAdapter(trophyAdapter);

        ViewGroup scrollScrollView = (ViewGroup) view.findViewById(R.id.emptyFastScroll);
        CreateFastScroller.createBuilder(scrollScrollView);

        return view;
    }

    /**
     * Lost transport: getAmount() 0 means a light transport and any other value a heavy one, with
     * getDead() as the count. After it, each space resource above zero is listed in the order
     * quarry, iron, aluminum, water, helium-3.
     */
    private View loadSignalLoss(LayoutInflater inflater) {
        LinearLayout mainLayout = ViewCreateManager.getLinearLayout();
        final FastScrollScrollView powerLayout = ViewCreateManager.getScrollView(mainLayout, true);
        powerLayout.setFillViewport(true);

        inflater.inflate(R.layout.layout_signal_loss, mainLayout, true);
        ((TextView) powerLayout.findViewById(R.id.productTitle)).setText(R.string.spy_report_army_title_unit);

        List<TrophyAdapter.TrophyItem> list = new ArrayList<>();
        SpaceResourcesPlanet resources = getSpaceResources();

        if (getAmount().intValue() == 0) {
            list.add(new TrophyAdapter.TrophyItem(SpaceTransportType.LIGHT, getDead(), true));
        } else {
            list.add(new TrophyAdapter.TrophyItem(SpaceTransportType.HEAVY, getDead(), true));
        }

        // compareTo against zero leaves out empty and zero values, so only cargo actually lost is
        // listed.
        if (resources.getResource(FossilBuildingType.QUARRY).compareTo(BigDecimal.ZERO) > 0) {
            list.add(new TrophyAdapter.TrophyItem(FossilBuildingType.QUARRY, resources.getResource(FossilBuildingType.QUARRY), true));
        }

        if (resources.getResource(FossilBuildingType.IRON).compareTo(BigDecimal.ZERO) > 0) {
            list.add(new TrophyAdapter.TrophyItem(FossilBuildingType.IRON, resources.getResource(FossilBuildingType.IRON), true));
        }

        if (resources.getResource(FossilBuildingType.ALUMINUM).compareTo(BigDecimal.ZERO) > 0) {
            list.add(new TrophyAdapter.TrophyItem(FossilBuildingType.ALUMINUM, resources.getResource(FossilBuildingType.ALUMINUM), true));
        }

        if (resources.getResource(DomesticBuildingType.WATER).compareTo(BigDecimal.ZERO) > 0) {
            list.add(new TrophyAdapter.TrophyItem(DomesticBuildingType.WATER, resources.getResource(DomesticBuildingType.WATER), true));
        }

        if (resources.getResource(SpaceResourcesType.HELIUM_3).compareTo(BigDecimal.ZERO) > 0) {
            list.add(new TrophyAdapter.TrophyItem(SpaceResourcesType.HELIUM_3, resources.getResource(SpaceResourcesType.HELIUM_3), true));
        }

        GeologicalAnomalyAdapter trophyAdapter = new GeologicalAnomalyAdapter(list, false);
        RecyclerView rewardRecycler = (RecyclerView) powerLayout.findViewById(R.id.rewardRecycler);
        rewardRecycler.setLayoutManager(new GridLayoutManager(rewardRecycler.getContext(), 1));
        rewardRecycler.setAdapter(trophyAdapter);

        return powerLayout;
    }

    /**
     * Reconnaissance text with a clickable, flagged target country.
     */
    private View loadReturnArmyScaryPlayer(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.layout_bot_return_army_scary_player, null, true);

        final String targetCountryName = ResByName.stringById(getTargetCountryId());

        OpenSansTextView description = (OpenSansTextView) view.findViewById(R.id.scaryDescription);
        SpannedUtils.setCountryNameWithFlag(description, R.string.reconnaissance_reports_description,
                targetCountryName, getTargetCountryId());
        description.setMovementMethod(new LinkMovementMethod());
        description.setHighlightColor(GameEngineController.getColor(R.color.color_transparent));
        return view;
    }

    /**
     * Reuses the loan layout for the plain sea-access-lost text and the ports-destroyed image.
     */
    private View loadLossSeaAccess(LayoutInflater inflater) {
        View layout = inflater.inflate(R.layout.message_bot_pay_loan, null, true);

        String fullText = GameEngineController.getString(R.string.message_loss_sea_access);
        final OpenSansTextView descriptionOne = (OpenSansTextView) layout.findViewById(R.id.viewConst1);
        descriptionOne.setText(fullText);

        ImageView messageImg = (ImageView) layout.findViewById(R.id.mesImage);
        messageImg.setImageResource(R.drawable.ic_message_big_ports_destroyed);

        return layout;
    }

    /**
     * getAmount() 0 selects the hydroelectric text; any other value selects the thermal plant one.
     */
    private View loadCollapseInfrastructure(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.layout_collapse_infrastructure, null, true);

        if(getAmount().intValue() == 0){
            ((TextView) view.findViewById(R.id.messageInfo)).setText(R.string.hydroelectric_power_plant_burst);
        }else{
            ((TextView) view.findViewById(R.id.messageInfo)).setText(R.string.thermal_power_plant_accident);
        }

        return view;
    }

    /**
     * Nothing to release: the message keeps no references to the views it builds.
     */
    public void onDestroy() {}
}
