/*
 * Decides which in-game dialog to open for map taps, trade, embassies, attacks, sabotage, nuclear
 * strikes and one-off notices, by first checking game state through the controllers. Each method
 * fills a BundleUtil with the dialog's arguments (message, personage icon, button labels, id,
 * type) and hands a new dialog instance and the bundle to GameEngineController.onEvent. Confirm
 * actions are lambdas registered with StorageListener.put, and the value it returns goes into the
 * bundle, so most of them read game state again only when the player confirms. Some flows call
 * into each other: the buy and sell buttons go through tradeDialog, which may call
 * showDialogNotEnough, and needTradeAgreement can fall back to firstBuildEmbassy, which leads to
 * buildEmbassy. Two static fields hold shared state: showGeminiWarning, a flag that
 * showGeminiTranslatedSettingsDialog acts on and then clears, and messageIdSave, which
 * openCountryFromMessage resets.
 */
package com.garvavo.modernage2.utils;

import android.os.Bundle;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.DiplomacyController;
import com.garvavo.modernage2.controllers.FakeDiplomacyMovementController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.MapController;
import com.garvavo.modernage2.controllers.MeetingsController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.NuclearProgramController;
import com.garvavo.modernage2.controllers.PlayerCountryController;
import com.garvavo.modernage2.controllers.SaboteurController;
import com.garvavo.modernage2.controllers.SpaceMovementController;
import com.garvavo.modernage2.controllers.TradeController;
import com.garvavo.modernage2.dialogs.AnnexedCountryInfoDialog;
import com.garvavo.modernage2.dialogs.AttackDialog;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialogOneButton;
import com.garvavo.modernage2.dialogs.BasePersonageImageDialog;
import com.garvavo.modernage2.dialogs.BuildEmbassyDialog;
import com.garvavo.modernage2.dialogs.BuyResourcesDialog;
import com.garvavo.modernage2.dialogs.ContentHeightBasePersonageDialog;
import com.garvavo.modernage2.dialogs.ContentHeightPersonageOneButtonDialog;
import com.garvavo.modernage2.dialogs.CountryInfoAllDialog;
import com.garvavo.modernage2.dialogs.DiplomacyTreatyBreakDialog;
import com.garvavo.modernage2.dialogs.DiplomacyTreatyTradeDialog;
import com.garvavo.modernage2.dialogs.EventInfoDialog;
import com.garvavo.modernage2.dialogs.InstantBuildDialog;
import com.garvavo.modernage2.dialogs.MenuArmyDialogV2;
import com.garvavo.modernage2.dialogs.MenuForeignDialogV2;
import com.garvavo.modernage2.dialogs.MenuMilitaryCampaignsDialog;
import com.garvavo.modernage2.dialogs.NuclearMBRDialog;
import com.garvavo.modernage2.dialogs.NuclearWarfareDialog;
import com.garvavo.modernage2.dialogs.PersonageGravityCenterDialog;
import com.garvavo.modernage2.dialogs.PlayerCountryInfoDialogV2;
import com.garvavo.modernage2.dialogs.PremiumAccountDialog;
import com.garvavo.modernage2.dialogs.SabotageDialog;
import com.garvavo.modernage2.dialogs.SendHelpDialog;
import com.garvavo.modernage2.dialogs.SettingsUserDialog;
import com.garvavo.modernage2.dialogs.StartUnitWar3dDialog;
import com.garvavo.modernage2.dialogs.TradeDealDialog;
import com.garvavo.modernage2.dialogs.TradeDealSellEverythingDialog;
import com.garvavo.modernage2.enums.CountryMenuItemType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.MeetingsType;
import com.garvavo.modernage2.enums.MeetingsTypeUN;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.enums.TutorialType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.libgdx.model.CountryOnMap;
import com.garvavo.modernage2.libgdx.model.MovementOnMap;
import com.garvavo.modernage2.libgdx.model.MovementOnSpace;
import com.garvavo.modernage2.models.BotColonization;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.DiplomacyAssets;
import com.garvavo.modernage2.models.MilitaryAction;
import com.garvavo.modernage2.models.TradeDeal;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Every member is static, so callers use the class directly and the two public fields act as
 * global state.
 */
public class ShowDialogs {

    /**
     * When true, the next showGeminiTranslatedSettingsDialog call shows its notice. That method
     * resets it to false whether or not it was set.
     */
    public static boolean showGeminiWarning = false;

    /**
     * -1 marks no saved message; openCountryFromMessage resets it to -1 when the given id has no
     * country on the map.
     */
    public static int messageIdSave = -1;

    /**
     * Entry point for building an embassy. The war check runs before the country lookup, so the
     * war notice can appear even for an id that getCountryNull would not resolve. The Build button
     * calls buildEmbassy with the Country read here, not one read again at click time.
     */
    public static void firstBuildEmbassy(int idCountry) {
        if (InvasionController.isPlayerInWarWithCountry(idCountry)) {
            BundleUtil bundle = new BundleUtil()
                .bool(true)
                .type(CountryMenuItemType.BUILD_EMBASSY.name())
                .id(idCountry)
                .res(PersonageRacesType.getDiplomat())
                .mes(R.string.dialog_we_are_at_war);
            GameEngineController.onEvent(new BasePersonageImageDialog(), bundle.get());
            return;
        }

        final Country country = ModelController.getCountryNull(idCountry);
        // An unknown id shows nothing; the method simply returns.
        if (country == null) return;

        GameEngineController.onEvent(new BasePersonageImageDialog(), new BundleUtil()
            .res(PersonageRacesType.getDiplomat())
            .type(CountryMenuItemType.BUILD_EMBASSY.name())
            .id(idCountry)
            .height(230f).mes(R.string.map_build_embassy_first)
            .no(R.string.war_end_dialog_btn_title_dismiss)
            .yes(R.string.build)
            .confirm(StorageListener.put(() ->
                ShowDialogs.buildEmbassy(country))
            ).get());
    }

    /**
     * Picks one of three dialogs in priority order. Relations below 10 offer the
     * improve-relationship screen. An embassy that is flagged but still has build days left offers
     * instant completion. Any other case opens the normal build dialog. For example, relationship
     * 9 always takes the first branch, even while an embassy is under construction. Relationship
     * 10 with hasEmbassy 1 and 3 build days takes the second. country must be non-null because it
     * is dereferenced at once.
     */
    public static void buildEmbassy(Country country) {
        int countryId = country.getId();
        DiplomacyAssets assets = country.getAssets();

        if (country.getRelationship() < 10) {
            // The threshold is appended as literal text to the label, so it has to be kept in step
            // with the < 10 check above.
            String minRelations = GameEngineController.getString(R.string.parley_min_level) + " 10";
            GameEngineController.onEvent(
                new BasePersonageImageDialog(), new BundleUtil()
                    .res(PersonageRacesType.getDiplomat())
                    .mes(R.string.parley_raise_level)
                    .no(R.string.war_end_dialog_btn_title_dismiss)
                    .yes(R.string.title_improve_relationship)
                    .mesTwo(minRelations)
                    .type(CountryMenuItemType.BUILD_EMBASSY.name())
                    .id(countryId)
                    .confirm(StorageListener.put(() -> GameEngineController.onEvent(
                        new SendHelpDialog(), new BundleUtil()
                            .id(countryId)
                            .type(CountryMenuItemType.IMPROVE_RELATIONSHIP.name())
                            .get())
                    ))
                    .get()
            );
        } else if ((assets.getHasEmbassy() == 1) && assets.getEmbassyBuildDays() > 0) {
            // The instant-build dialog is opened with the DIPLOMACY_ACTIVITY action type, not
            // BUILD_EMBASSY.
            GameEngineController.onEvent(new InstantBuildDialog(), new BundleUtil()
                .id(countryId)
                .type(MilitaryActionType.DIPLOMACY_ACTIVITY.name())
                .get()
                );
        } else {
            BundleUtil bundle = new BundleUtil()
                .id(countryId)
                .type(CountryMenuItemType.BUILD_EMBASSY.name());
            GameEngineController.onEvent(new BuildEmbassyDialog(), bundle.get());
        }
    }

    /**
     * A complete blockade on the player blocks trading before approveAction is recorded. The buy
     * button takes the first deal in getTradeDealReverse order whose getBuySell() is 1, yet it
     * passes buySell=false to tradeDialog. In tradeDialog, true is the sell side, so the two
     * encodings are opposite.
     */
    public static void tradeBuyButtonDialog() {
        if (MeetingsController.isCountryUnderCompleteBlockade(
            ModelController.getPlayer().getId()
        )) {
            MeetingsController.showDialogPlayerUnderCompleteBlockade();
            return;
        }
        InteractiveController.approveAction();
        TradeDeal tradeDealBuy = null;
        // break keeps only the first match in the reversed list.
        for (TradeDeal t : ModelController.getTradeDealReverse()) {
            if (t.getBuySell() == 1) {
                tradeDealBuy = t;
                break;
            }
        }
        // fromLastDeal true means the dialog starts from the previous deal's resource.
        if (tradeDealBuy != null) {
            tradeDialog(tradeDealBuy, false, true);
        } else {
            tradeDialog(null, false, false);
        }
    }

    /**
     * Mirror of the buy button: it looks for a stored deal with getBuySell() == 0 and calls
     * tradeDialog with buySell=true.
     */
    public static void tradeSellButtonDialog() {
        if (MeetingsController.isCountryUnderCompleteBlockade(
            ModelController.getPlayer().getId()
        )) {
            MeetingsController.showDialogPlayerUnderCompleteBlockade();
            return;
        }
        InteractiveController.approveAction();
        TradeDeal tradeDealSell = null;
        for (TradeDeal t : ModelController.getTradeDealReverse()) {
            if (t.getBuySell() == 0) {
                tradeDealSell = t;
                break;
            }
        }
        // The last sell deal is reused only while the interactive step is below 2. From step 2 on,
        // the sell dialog always opens with no preset resource.
        if (tradeDealSell != null
            && InteractiveController.getStep() < 2) {
            tradeDialog(tradeDealSell, true, true);
        } else {
            tradeDialog(null, true, false);
        }
    }

    /**
     * Checks run in this order. With no countries left it shows the end-of-world notice. With no
     * partner that has a trade agreement it offers the foreign menu. When selling with nothing to
     * sell it shows a no-goods or tutorial path. Otherwise it opens TradeDealDialog with country
     * and resource, resource only, or nothing, depending on selectDeal and fromLastDeal.
     */
    public static void tradeDialog(TradeDeal selectDeal, boolean buySell, boolean fromLastDeal) {
        if (ModelController.getCountry().isEmpty()) {
            ShowDialogs.noCountryLeftInWorld();
            return;
        }

        // countriesWithTradeAgreementAvailable gates every trade dialog below. Without it the
        // player is offered MenuForeignDialogV2.
        if (!DiplomacyController.countriesWithTradeAgreementAvailable()) {
            if (!ModelController.getCountry().isEmpty()) {
                GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                    .res(PersonageRacesType.getTrade())
                    .mes(R.string.trade_no_countries)
                    .no(R.string.war_end_dialog_btn_title_dismiss)
                    .yes(R.string.countries_go)
                    .confirm(StorageListener.put(() ->
                        GameEngineController.onEvent(new MenuForeignDialogV2()))
                    ).get());
            } else {
                GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                    .bool(true)
                    .res(PersonageRacesType.getTrade())
                    .mes(R.string.trade_no_countries)
                    .get());
            }
        } else if (buySell && TradeController.getTotalResourceCost().compareTo(BigDecimal.ZERO) <= 0
            || !fromLastDeal && selectDeal != null && buySell
            && ModelController.getPlayer().getResourcesByType(selectDeal.getResType())
            .compareTo(BigDecimal.ONE) < 0) {

            // This branch runs in two cases, because && binds tighter than ||. The first is
            // selling (buySell true) while the total resource cost is zero or less. The second is
            // selling a specific chosen deal (fromLastDeal false) whose resource the player holds
            // less than 1 unit of. During the trade tutorial the deal dialog opens preset to
            // QUARRY instead of refusing.
            boolean tutorialTrade = InteractiveController.getTutorialType() == TutorialType.TUTORIAL_TRADE;
            if (tutorialTrade) {
                GameEngineController.onEvent(
                    new TradeDealDialog(), new BundleUtil()
                        .type(FossilBuildingType.QUARRY.name())
                        .bool(buySell)
                        .get()
                );
            } else {
                // The no-goods notice goes through TradeDealSellEverythingDialog with bool(false)
                // and a single dismiss label.
                GameEngineController.onEvent(new TradeDealSellEverythingDialog(), new BundleUtil()
                    .mes(R.string.trade_no_goods)
                    .bool(false)
                    .yes(R.string.war_end_dialog_btn_title_dismiss)
                    .get());
            }

        } else {
            // A deal chosen directly (not from the last deal) names both country and resource, so
            // the partner's limit for one unit is checked first. If showDialogNotEnough already
            // showed a notice, the deal dialog is not opened.
            if (selectDeal != null && !fromLastDeal) {
                if (showDialogNotEnough(
                    selectDeal.getCountryId(), selectDeal.getResType(),
                    BigDecimal.ONE, buySell)) {
                    return;
                }
                BundleUtil bundle = new BundleUtil()
                    .id(selectDeal.getCountryId())
                    .type(selectDeal.getResType())
                    .bool(buySell);
                GameEngineController.onEvent(new TradeDealDialog(), bundle.get());
            } else if (selectDeal != null) {
                GameEngineController.onEvent(new TradeDealDialog(), new BundleUtil()
                    .type(selectDeal.getResType())
                    .bool(buySell)
                    .get());
            } else {
                GameEngineController.onEvent(new TradeDealDialog(), new BundleUtil()
                    .bool(buySell)
                    .get());
            }
        }
    }

    /**
     * Returns true only when it has shown the no-goods notice: selling (buySell true) a resource
     * the player holds less than 1 of, for example 0.5 units. In the trade tutorial the string
     * "QUARRY" is exempt and returns false, so the tutorial can sell it. Buying never triggers the
     * notice.
     */
    public static boolean showDialogNoGoods(String currentResType, boolean buySell) {
        if (buySell && (ModelController.getPlayer().getResourcesByType(currentResType)
            .compareTo(BigDecimal.ONE) < 0)) {

            boolean tutorialTrade = InteractiveController.getTutorialType() == TutorialType.TUTORIAL_TRADE;
            boolean quarryNeed = tutorialTrade && currentResType.equals("QUARRY");
            if (quarryNeed) {
                return false;
            }

            GameEngineController.onEvent(new TradeDealSellEverythingDialog(), new BundleUtil()
                .mes(R.string.trade_no_goods)
                .bool(false)
                .yes(R.string.war_end_dialog_btn_title_dismiss)
                .get());
            return true;
        }
        return false;
    }

    /**
     * Returns true after showing a notice when the trade limit for resType with countryId is below
     * multiplier. With limit 0.4 and multiplier 1 it returns true; with limit exactly 1 it returns
     * false, because the check is a strict <. The button set depends on whether any alternative
     * exists, either this country for the resource or one found by
     * isAvailableCountryForAnotherResource. If so, the confirm reopens TradeDealDialog for the
     * same resource with no country; if not, only a dismiss button is shown.
     */
    public static boolean showDialogNotEnough(int countryId, String resType,
                                              BigDecimal multiplier, boolean buySell) {
        BigDecimal limit = TradeController.getLimit(resType, buySell, countryId);
        List countries = MeetingsController.filterCompleteBlockade(ModelController.getCountry());
        boolean availableCountry = TradeController.isAvailableCountryForResource(
            countries, countryId, buySell, resType
        );
        // A non-null result counts as an alternative. The callee receives a new list copied from
        // IndustryType.allResourceForTrade, so changes it makes to that list stay out of the
        // shared one.
        boolean anotherCountry = TradeController.isAvailableCountryForAnotherResource(
            countries, new ArrayList<>(IndustryType.allResourceForTrade), countryId, buySell, resType
        ) != null;
        // buySell false (buying) means the partner lacks stock; true (selling) means its
        // warehouses are full.
        int message = !buySell
            ? R.string.title_not_enough_item_in_stock
            : R.string.title_warehouses_are_full;

        if (availableCountry || anotherCountry) {
            // Both branches apply the same limit test and differ only in the buttons offered.
            if (limit.compareTo(multiplier) < 0) {
                BundleUtil bundle = new BundleUtil()
                    .mes(message)
                    .res(PersonageRacesType.getTrade())
                    .yes(R.string.countries_change)
                    .no(R.string.war_end_dialog_btn_title_dismiss)
                    .confirm(StorageListener.put(() -> GameEngineController.onEvent(
                        new TradeDealDialog(), new BundleUtil()
                            .type(resType)
                            .bool(buySell)
                            .get())
                    ));
                GameEngineController.onEvent(new ContentHeightBasePersonageDialog(), bundle.get());
                return true;
            }
        } else {
            if (limit.compareTo(multiplier) < 0) {
                BundleUtil bundle = new BundleUtil()
                    .bool(true)
                    .yes(R.string.war_end_dialog_btn_title_dismiss)
                    .mes(message)
                    .res(PersonageRacesType.getTrade());
                GameEngineController.onEvent(new ContentHeightBasePersonageDialog(), bundle.get());
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true after showing a notice when either the other country or the player is under a
     * munitions embargo and actionTag matches any MilitaryEquipmentType constant. The match
     * compares against each constant's String.valueOf, ignoring case. Non-military tags return
     * false even under embargo. The date shown is the finish date stored for countryId.
     */
    public static boolean showEmbargoMunitionTrade(int countryId, String actionTag) {
        if (MeetingsController.getEmbargoMunitionTrade(countryId)
            || MeetingsController.getEmbargoMunitionTrade(
                ModelController.getPlayer().getId())) {
            MilitaryEquipmentType[] equipment = MilitaryEquipmentType.values();
            for (int i = 0; i < equipment.length; i++) {
                if (actionTag.equalsIgnoreCase(String.valueOf(equipment[i]))) {
                    String errorMessage = GameEngineController.getString(R.string.trade_military_restricted_error);
                    String embargoDate = "\n("
                        + MeetingsController.getEmbargoFinishDate(countryId) + ")";
                    GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                        .bool(false)
                        .res(PersonageRacesType.getDiplomat())
                        .mes(errorMessage)
                        .mesTwo(embargoDate)
                        .no(R.string.war_end_dialog_btn_title_dismiss)
                        .yes(R.string.meetings_info_btn_cancel_proposal)
                        .confirm(StorageListener.put(() -> {
                            String embargoFinishDate = MeetingsController.getEmbargoFinishDate(countryId);
                            Date finishDate = DateFormatHelper.parseDate(embargoFinishDate);
                            if (finishDate.after(ModelController.getCurrentDate().getTime())) {
                                MeetingsController.setHighlightCountryId(countryId);
                                HighlightController.onResourceClicked(
                                    MeetingsType.EMBARGO_MUNITION_TRADE,
                                    false,
                                    PlanetType.EARTH,
                                    0
                                );
                            }
                        })).get());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The prompt names the country through ResByName.stringById. Everything in the confirm lambda
     * reads the country's assets at click time, so the route reflects state when the player
     * presses Trade.
     */
    public static void needTradeAgreement(int countryId) {
        String tip = GameEngineController.getString(
            R.string.dialog_no_trade_agreement_message,
            ResByName.stringById(countryId)
        );
        GameEngineController.onEvent(new ContentHeightBasePersonageDialog(), new BundleUtil()
            .id(countryId)
            .res(PersonageRacesType.getTrade())
            .yes(R.string.diplomacy_options_dialog_btn_trade)
            .no(R.string.war_end_dialog_btn_title_dismiss)
            .mes(tip)
            .confirm(StorageListener.put(() -> {
                DiplomacyAssets assets = ModelController.getAssets(countryId);
                // An embassy is still needed when none exists (0) or when one is flagged (1) but
                // still has build days left. Both cases send the player to the embassy flow first.
                boolean embassyNeed = assets.getHasEmbassy() == 0
                    || (assets.getHasEmbassy() == 1 && assets.getEmbassyBuildDays() > 0);
                if (embassyNeed) {
                    ShowDialogs.firstBuildEmbassy(countryId);
                    return;
                }
                // Pending request days mean an agreement request is already in progress, so
                // instant completion is offered under the TRADE_AGREEMENT action type.
                if (assets.getTradeAgreementRequestDays() > 0) {
                    GameEngineController.onEvent(
                        new InstantBuildDialog(), new BundleUtil()
                            .type(MilitaryActionType.TRADE_AGREEMENT.name())
                            .id(countryId)
                            .get()
                    );
                } else {
                    int playerId = ModelController.getPlayer().getId();
                    // The blockade is checked only just before the treaty dialog, so the embassy
                    // and instant-build routes above are still reachable while under blockade.
                    if (MeetingsController.isUnderBlockade(
                        playerId, MeetingsTypeUN.COMPLETE_BLOCKADE)) {
                        MeetingsController.showDialogPlayerUnderCompleteBlockade();
                        return;
                    }
                    GameEngineController.onEvent(
                        new DiplomacyTreatyTradeDialog(), new BundleUtil()
                            .id(countryId)
                            .type(CountryMenuItemType.TRADE_AGREEMENT.name())
                            .get()
                    );
                }
            })).get());
    }

    /**
     * The offered sale value is half the total resource cost: a total of 3 gives 1.5, which is
     * shown through NumberHelp. A total of 1.2 gives 0.6, which is shown as "<1" through mesTwo. A
     * total of 0 or less shows the no-goods notice with no sale.
     */
    public static void tradeAllDialog() {
        BigDecimal sellPrice = TradeController.getTotalResourceCost().multiply(BigDecimal.valueOf(0.5));
        if (sellPrice.compareTo(BigDecimal.ONE) >= 0) {
            GameEngineController.onEvent(new TradeDealSellEverythingDialog(), new BundleUtil()
                .mes(NumberHelp.get(sellPrice))
                .bool(true)
                .confirm(StorageListener.put(() -> {
                    // Confirm order matters: the sale runs first, then the budget display
                    // refreshes, the trade tutorial mission is completed if pending, and finally
                    // OnDayChanged listeners are notified with a null payload so views update.
                    TradeController.makeSellAllDeal();
                    GameEngineController.getBase().playerBudgetUpdated();
                    // A missing key reads as the default 1, so the mission counts as pending until
                    // something stores a different value.
                    if (Shared.getInt(MissionType.TUTORIAL_TUTORIAL_TRADE.name(), 1) == 1) {
                        MissionsController.completionMissionTutorial(MissionType.TUTORIAL_TUTORIAL_TRADE);
                    }
                    UpdatesListener.update(OnDayChanged.class, null);
                })).get());
        } else if (sellPrice.compareTo(BigDecimal.ZERO) > 0) {
            GameEngineController.onEvent(new TradeDealSellEverythingDialog(), new BundleUtil()
                .mesTwo("<1")
                .bool(true)
                .confirm(StorageListener.put(() -> {
                    // Same confirm sequence as the branch above, for sales worth less than one
                    // unit.
                    TradeController.makeSellAllDeal();
                    GameEngineController.getBase().playerBudgetUpdated();
                    if (Shared.getInt(MissionType.TUTORIAL_TUTORIAL_TRADE.name(), 1) == 1) {
                        MissionsController.completionMissionTutorial(MissionType.TUTORIAL_TUTORIAL_TRADE);
                    }
                    UpdatesListener.update(OnDayChanged.class, null);
                })).get());
        } else {
            BundleUtil bundle = new BundleUtil()
                .res(PersonageRacesType.getTrade())
                .mes(R.string.trade_no_goods)
                .bool(true);
            GameEngineController.onEvent(new PersonageGravityCenterDialog(), bundle.get());
        }
    }

    /**
     * Plain attack with no linked message, sender or gem offer; each is passed as -1.
     */
    public static void attackCountry(int countryId) {
        attackCountry(countryId, -1, -1, -1);
    }

    /**
     * Unknown country ids show nothing. A no-wars resolution blocks attacks first. Next,
     * isNoArmyAvailable, given the target's sea access, decides whether to suggest hiring. Only
     * then is AttackDialog opened, with the message, sender and gem values under their string
     * keys.
     */
    public static void attackCountry(int countryId, int messageId, int senderId, int gems) {
        Country country = ModelController.getCountryNull(countryId);
        if (country == null) return;

        if (MeetingsController.isNoWars()) {
            ShowDialogs.noWarsResolutionDialog();
        } else if (PlayerCountryController.isNoArmyAvailable(country.isSeaAccess())) {
            ShowDialogs.showHireArmyDialog();
        } else {
            BundleUtil bundleUtil = new BundleUtil()
                .id(countryId)
                .put("diplomacyEventCountryId", senderId)
                .put("foreignOfferGems", gems)
                .put("messageId", messageId);
            // The bundle passes through UpdatesListener.addMultiplyInPlayerCountryInfo before
            // dispatch, so whatever that call adds reaches AttackDialog too.
            UpdatesListener.addMultiplyInPlayerCountryInfo(bundleUtil);
            GameEngineController.onEvent(new AttackDialog(), bundleUtil.get());
        }
    }

    /**
     * The message is formatted with the resolution's end date from
     * MeetingsController.getNoWarsEndDate.
     */
    public static void noWarsResolutionDialog() {
        String mes = GameEngineController.getString(R.string.staff_orders_no_wars_error,
            MeetingsController.getNoWarsEndDate()
        );
        GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
            .bool(false)
            .res(PersonageRacesType.getDiplomat())
            .mes(mes)
            .no(R.string.war_end_dialog_btn_title_dismiss)
            .yes(R.string.meetings_info_btn_cancel_proposal)
            .confirm(StorageListener.put(() -> {
                // isNoWars is checked again at click time so the NO_WARS highlight opens only if
                // the resolution still holds.
                if (MeetingsController.isNoWars()) {
                    HighlightController.onResourceClicked(
                        MeetingsType.NO_WARS,
                        false, PlanetType.EARTH, 0
                    );
                }
            }))
            .get());
    }

    /**
     * All open dialogs and any BaseDialog are closed, and the shared visibility flag is set,
     * before the 3D unit war dialog is dispatched. The id travels in the mes slot, not in id.
     */
    public static void formationDetachments(int id) {
        UpdatesListener.closeAllDialogs();
        UpdatesListener.close(BaseDialog.class);
        Shared.putBoolean("isStartUnitWar3dDialogVisible", true);
        BundleUtil bundle = new BundleUtil().mes(id);
        GameEngineController.onEvent(new StartUnitWar3dDialog(), bundle.get());
    }

    /**
     * An active peace treaty (term > 0 with no pending request days) comes first and sends the
     * player to the break-treaty dialog. Next, a saboteur cooldown shows SaboteurController's info
     * message. Only then does SabotageDialog open.
     */
    public static void sabotageCountry(int countryId) {
        Country country = ModelController.getCountryNull(countryId);
        if (country == null) return;

        final Bundle bundle = new BundleUtil().id(countryId).get();
        final DiplomacyAssets assets = country.getAssets();
        if (assets.getPeaceTreatyTerm() > 0 && assets.getPeaceTreatyRequestDays() == 0) {
            GameEngineController.onEvent(new DiplomacyTreatyBreakDialog(), bundle);
        } else {
            if (ModelController.getDaysCooldownSaboteur(countryId) > 0) {
                BundleUtil dialogBundle = new BundleUtil()
                    .bool(false)
                    .yes(R.string.war_end_dialog_btn_title_dismiss)
                    .mes(SaboteurController.setInfoMessage(countryId))
                    .id(countryId);
                GameEngineController.onEvent(new BasePersonageDialogOneButton(), dialogBundle.get());
            } else {
                // The opening sound is played here, and the dialog's bundle is marked noSound.
                SoundEffectsUtils.openingWindow();
                GameEngineController.onEvent(
                    new SabotageDialog(), new BundleUtil()
                        .id(countryId)
                        .noSound()
                        .get()
                );
            }
        }
    }

    /**
     * Priority order: no-wars resolution, then active peace treaty, then an empty missile stock
     * (offering to build through NuclearMBRDialog with a null bundle), and otherwise
     * NuclearWarfareDialog. Unlike sabotageCountry, assets come from ModelController.getAssets
     * without a country null check.
     */
    public static void nuclearAttack(int countryId) {
        if (MeetingsController.isNoWars()) {
            ShowDialogs.noWarsResolutionDialog();
            return;
        }

        DiplomacyAssets assets = ModelController.getAssets(countryId);
        Bundle bundle = new BundleUtil().id(countryId).get();
        if (assets.getPeaceTreatyTerm() > 0 && assets.getPeaceTreatyRequestDays() == 0) {
            GameEngineController.onEvent(new DiplomacyTreatyBreakDialog(), bundle);
        } else if (NuclearProgramController.getMbrAmount().compareTo(BigDecimal.ZERO) == 0) {
            BundleUtil dialogBundle = new BundleUtil()
                .mes(R.string.nuclear_not_enough_mbr)
                .res(PersonageRacesType.getMilitary())
                .yes(R.string.build)
                .no(R.string.war_end_dialog_btn_title_dismiss)
                .id(countryId)
                .confirm(StorageListener.put(() -> GameEngineController.onEvent(
                    new NuclearMBRDialog(), null)
                ));
            GameEngineController.onEvent(new BasePersonageDialog(), dialogBundle.get());
        } else {
            GameEngineController.onEvent(new NuclearWarfareDialog(), bundle);
        }
    }

    /**
     * The newspaper-impossible text serves as the notice when trade finds no country left in the
     * world.
     */
    public static void noCountryLeftInWorld() {
        String notifyDayGame = GameEngineController.getString(R.string.newspaper_publication_impossible);
        BundleUtil bundle = new BundleUtil()
            .bool(false)
            .mes(notifyDayGame)
            .res(PersonageRacesType.getMilitary())
            .yes(R.string.war_end_dialog_btn_title_dismiss);
        GameEngineController.onEvent(new BasePersonageDialogOneButton(), bundle.get());
    }

    /**
     * Tap handler for an Earth map movement. Bot invasion actions and fake diplomacy actions are
     * merged into one list. addAll is called on the list returned by
     * InvasionController.getBotActions.
     */
    public static void militaryDialogOnMap(MovementOnMap movementOnMap) {
        List<MilitaryAction> unitsMove = InvasionController.getBotActions();
        unitsMove.addAll(FakeDiplomacyMovementController.getActions());

        // A bot invasion matching any merged action, by target or by source, hides the enemy army
        // and shows the no-information notice. The FAKE_DIPLOMACY branch does not use the action,
        // so it fires on the first element whenever the merged list is not empty. With an empty
        // list, a fake diplomacy movement falls through to the campaigns menu below.
        for (MilitaryAction action : unitsMove) {
            if (movementOnMap.actionType == MilitaryActionType.INVASION_BOT
                && (movementOnMap.toCountryId == action.getTargetCountryId()
                || movementOnMap.fromCountryId == action.getCountryId())) {

                String text = GameEngineController.getString(R.string.dialog_no_information_about_enemy_army);
                BundleUtil bundle = new BundleUtil()
                    .bool(false)
                    .res(PersonageRacesType.getMilitary())
                    .mes(text)
                    .yes(R.string.war_end_dialog_btn_title_dismiss);
                GameEngineController.onEvent(new BasePersonageDialogOneButton(), bundle.get());
                return;
            } else if (movementOnMap.actionType == MilitaryActionType.FAKE_DIPLOMACY) {
                FakeDiplomacyMovementController.openDiplomat(movementOnMap.id);
                return;
            }
        }
        // A UN army invasion between two countries that are both not the player, where
        // isUnitedUNArmy holds and the player is not a UN member (getMemberUN() == 0), is hidden
        // the same way. Every other movement opens MenuMilitaryCampaignsDialog with the movement
        // id and action type name.
        if (movementOnMap.actionType == MilitaryActionType.INVASION_UN_ARMY
            && movementOnMap.fromCountryId != ModelController.getPlayer().getId()
            && movementOnMap.toCountryId != ModelController.getPlayer().getId()
            && InvasionController.isUnitedUNArmy(movementOnMap.fromCountryId,
            movementOnMap.toCountryId)
            && ModelController.getPlayer().getMemberUN() == 0) {

            String text = GameEngineController.getString(R.string.dialog_no_information_about_enemy_army);
            BundleUtil bundle = new BundleUtil()
                .bool(false)
                .res(PersonageRacesType.getMilitary())
                .mes(text)
                .yes(R.string.war_end_dialog_btn_title_dismiss);
            GameEngineController.onEvent(new BasePersonageDialogOneButton(), bundle.get());
        } else {
            BundleUtil bundle = new BundleUtil()
                .id(movementOnMap.id)
                .put("type", movementOnMap.actionType.name());
            GameEngineController.onEvent(new MenuMilitaryCampaignsDialog(), bundle.get());
        }
    }

    /**
     * Space overload. A bot colonization shows which country is colonizing, or nothing if no
     * record matches the movement id. All other space movements open the campaigns menu the same
     * way as on Earth.
     */
    public static void militaryDialogOnMap(MovementOnSpace movementOnMap) {
        if (movementOnMap.actionType == MilitaryActionType.SPACE_BOT_COLONIZATION) {
            BotColonization botColonization = ModelController.getBotColonizations(movementOnMap.id);
            if (botColonization != null) {
                String name = ResByName.stringById(botColonization.getCountryId());
                String mes = GameEngineController.getString(R.string.currently_in_the_process_colonizing, name);
                BundleUtil bundle = new BundleUtil()
                    .multiply()
                    .bool(true)
                    .res(PersonageRacesType.getAstronaut())
                    .mes(mes);
                GameEngineController.onEvent(new BasePersonageDialog(), bundle.get());
            }
        } else {
            BundleUtil bundle = new BundleUtil()
                .id(movementOnMap.id)
                .put("type", movementOnMap.actionType.name());
            GameEngineController.onEvent(new MenuMilitaryCampaignsDialog(), bundle.get());
        }
    }

    /**
     * Unlike other methods here, confirm receives countryId itself rather than a StorageListener
     * value. Whether the dialog can be cancelled follows isHelper.
     */
    public static void terminateDefenceAllianceBeforeAttackDialog(int countryId, boolean isHelper) {
        BundleUtil bundle = new BundleUtil()
            .width(0.65f)
            .height(0.46f)
            .mes(R.string.tip_terminate_alliance_before_attack)
            .mesTwo(R.string.description_this_will_worsen_relations)
            .confirm(countryId)
            .isCancelable(isHelper);
        GameEngineController.onEvent(new BasePersonageDialog(), bundle.get());
    }

    /**
     * Routes a country id from a message to the right info dialog and resets messageIdSave when
     * the id has no map country. The player's own country pauses the calendar and opens the player
     * info. An unannexed country opens its info, except at step 1 of the first tutorial. A country
     * annexed by someone else opens the annexer's info. A country annexed by the player opens the
     * annexed-country view.
     */
    public static void openCountryFromMessage(String countryId) {
        CountryOnMap country = MapController.getCountryOnMapById(countryId);
        if (country == null) {
            messageIdSave = -1;
            return;
        }

        // country.id, the map entry id, is what the unannexed branch passes, while the other
        // branches use getCountryId or getAnnexedById.
        int idToOpen = country.id;
        int playerId = ModelController.getPlayer().getId();
        if (country.getCountryId() == playerId) {
            CalendarController.stopGame();
            GameEngineController.onEvent(new PlayerCountryInfoDialogV2());
        } else if (!country.isAnnexed()) {
            if (InteractiveController.getTutorialType() == TutorialType.FIRST_TUTORIAL
                && InteractiveController.getStep() == 1) {
                return;
            }
            GameEngineController.onEvent(new CountryInfoAllDialog(), new BundleUtil().id(idToOpen).get());
        } else if (country.isAnnexed() && country.getAnnexedById() != playerId) {
            GameEngineController.onEvent(
                new CountryInfoAllDialog(), new BundleUtil()
                    .id(country.getAnnexedById())
                    .get()
            );
        } else if (country.isAnnexed() && country.getAnnexedById() == playerId) {
            GameEngineController.onEvent(
                new AnnexedCountryInfoDialog(), new BundleUtil()
                    .id(country.getCountryId())
                    .get()
            );
        }
    }

    /**
     * Same routing as openCountryFromMessage for a map tap, but an unknown id leaves messageIdSave
     * untouched. The player info dialog is also dispatched here with an explicit null bundle.
     */
    public static void tapCountryOnMap(String countryId) {
        CountryOnMap country = MapController.getCountryOnMapById(countryId);
        if (country != null) {
            int idToOpen = country.id;
            int playerId = ModelController.getPlayer().getId();
            if (country.getCountryId() == playerId) {
                CalendarController.stopGame();
                GameEngineController.onEvent(new PlayerCountryInfoDialogV2(), null);
            } else if (!country.isAnnexed()) {
                if (InteractiveController.getTutorialType() == TutorialType.FIRST_TUTORIAL
                    && InteractiveController.getStep() == 1) {
                    return;
                }
                GameEngineController.onEvent(
                    new CountryInfoAllDialog(), new BundleUtil()
                        .id(idToOpen)
                        .get()
                );
            } else if (country.isAnnexed() && country.getAnnexedById() != playerId) {
                GameEngineController.onEvent(
                    new CountryInfoAllDialog(), new BundleUtil()
                        .id(country.getAnnexedById())
                        .get()
                );
            } else if (country.isAnnexed() && country.getAnnexedById() == playerId) {
                GameEngineController.onEvent(
                    new AnnexedCountryInfoDialog(), new BundleUtil()
                        .id(country.getCountryId())
                        .get()
                );
            }
        }
    }

    /**
     * Uses the shared war message with the ideology personage. The religion variant below differs
     * only in its icon.
     */
    public static void showIdeologyStateOfWarDialog() {
        BundleUtil bundle = new BundleUtil()
            .bool(false)
            .mes(GameEngineController.getString(R.string.dialog_we_are_at_war))
            .res(PersonageRacesType.getIdeology())
            .yes(R.string.war_end_dialog_btn_title_dismiss);
        GameEngineController.onEvent(new BasePersonageDialogOneButton(), bundle.get());
    }

    /**
     * The icon comes from the current religion's personageIcon, so a religion must be set on the
     * model.
     */
    public static void showReligionStateOfWarDialog() {
        BundleUtil bundle = new BundleUtil()
            .bool(false)
            .mes(GameEngineController.getString(R.string.dialog_we_are_at_war))
            .res(ModelController.getReligion().getCurrentReligion().personageIcon)
            .yes(R.string.war_end_dialog_btn_title_dismiss);
        GameEngineController.onEvent(new BasePersonageDialogOneButton(), bundle.get());
    }

    /**
     * The figure shown is 5% of the population that CountryFactory holds for id: a population of
     * 2,000,000 shows 100,000. The multiplication is done in double before conversion to
     * BigDecimal.
     */
    public static void showLowPopulationDialog(int id) {
        BigDecimal fivePercent = BigDecimal.valueOf(CountryFactory.get(id).population * 0.05);
        BundleUtil bundle = new BundleUtil()
            .bool(true)
            .res(PersonageRacesType.getDiplomat())
            .mes(GameEngineController.getString(R.string.game_over_dialog_message_population,
                NumberHelp.get(fivePercent)));
        GameEngineController.onEvent(new BasePersonageDialog(), bundle.get());
    }

    /**
     * Hire opens MenuArmyDialogV2 on tab 1.
     */
    public static void showHireArmyDialog() {
        BundleUtil bundle = new BundleUtil()
            .mes(R.string.description_there_are_no_military_units)
            .no(R.string.war_end_dialog_btn_title_dismiss)
            .yes(R.string.hire)
            .confirm(StorageListener.put(() -> GameEngineController.onEvent(
                new MenuArmyDialogV2(), new BundleUtil().tab(1).get())
            ));
        GameEngineController.onEvent(new BasePersonageDialog(), bundle.get());
    }

    /**
     * Reuses EventInfoDialog for a connection message with only a message set.
     */
    public static void showNoInternetConnectionDialog() {
        BundleUtil bundle = new BundleUtil().mes(R.string.tip_unable_to_connect_check_internet_connection);
        GameEngineController.onEvent(new EventInfoDialog(), bundle.get());
    }

    /**
     * Blocks a premium-only country; the single confirm opens PremiumAccountDialog.
     */
    public static void showPremiumCountry() {
        BundleUtil bundle = new BundleUtil()
            .multiply()
            .res(PersonageRacesType.getDiplomat())
            .yes(R.string.premium_account)
            .confirm(StorageListener.put(() -> GameEngineController.onEvent(new PremiumAccountDialog())))
            .mes(R.string.this_country_is_only_available_with_a_premium_acco);
        GameEngineController.onEvent(new ContentHeightBasePersonageDialog(), bundle.get());
    }

    /**
     * Informs that text was machine-translated and offers a shortcut to SettingsUserDialog.
     */
    public static void showGeminiTranslatedDialog() {
        BundleUtil bundle = new BundleUtil()
            .mes(R.string.translated_by_gemini_message)
            .yes(R.string.open_settings)
            .res(PersonageRacesType.getDiplomat())
            .confirm(StorageListener.put(
                () -> GameEngineController.onEvent(new SettingsUserDialog())
            ));
        GameEngineController.onEvent(new ContentHeightBasePersonageDialog(), bundle.get());
    }

    /**
     * One-shot variant without a settings button: it shows only when showGeminiWarning is true and
     * then clears the flag, so repeated calls show nothing until the flag is set again.
     */
    public static void showGeminiTranslatedSettingsDialog() {
        BundleUtil bundle = new BundleUtil()
            .mes(R.string.translated_by_gemini_message)
            .yes(R.string.war_end_dialog_btn_title_dismiss)
            .res(PersonageRacesType.getDiplomat());

        if (showGeminiWarning) {
            GameEngineController.onEvent(new ContentHeightPersonageOneButtonDialog(), bundle.get());
        }

        showGeminiWarning = false;
    }

    /**
     * Offers to return from space when a resource is unavailable there. The bundle is tagged as
     * tutorial, and confirm hands tab on to returnToEarth.
     */
    public static void showNotAvailableResourceDialog(int tab) {
        BundleUtil bundle = new BundleUtil()
            .res(PersonageRacesType.getAstronaut())
            .mes(R.string.return_to_earth)
            .yes(R.string.earth_name)
            .no(R.string.war_end_dialog_btn_title_dismiss)
            .confirm(StorageListener.put(() -> returnToEarth(tab)))
            .tutorial();
        GameEngineController.onEvent(new ContentHeightBasePersonageDialog(), bundle.get());
    }

    /**
     * Movement back to Earth runs before BuyResourcesDialog opens on the requested tab.
     */
    private static void returnToEarth(int tab) {
        SpaceMovementController.backToEarthMain();
        BundleUtil bundle = new BundleUtil().tab(tab);
        GameEngineController.onEvent(new BuyResourcesDialog(), bundle.get());
    }
}
