/*
 * Runs a trade dialog where the player picks a partner country and a resource in two spinners,
 * types a quantity, and then sells or buys through TradeController. A buy can go to one country or
 * be split over several countries. On creation, configureSpinners chooses the starting country and
 * resource from pending follow-up flags, passed-in values or the last selection, and may decide
 * nothing can be traded and close the dialog. updateViewsMain recomputes the gold price, delivery
 * days and gem cost after every quantity edit, accepted selection or day change. Touch selections
 * pass a chain of checks that can show an explanatory dialog and revert the spinner. Those dialogs
 * write their choice into the shared HelpSpinners state, which configureSpinners and the spinner
 * listeners read later.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.text.Editable;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.garvavo.modernage2.CountryDistances;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.adapters.SpinnerCountriesTradeAdapter;
import com.garvavo.modernage2.adapters.SpinnerResourceTradeAdapter;
import com.garvavo.modernage2.controllers.AchievementController;
import com.garvavo.modernage2.controllers.AnnexationController;
import com.garvavo.modernage2.controllers.CaravanController;
import com.garvavo.modernage2.controllers.CountriesController;
import com.garvavo.modernage2.controllers.CountryRelationshipStatisticController;
import com.garvavo.modernage2.controllers.DiplomacyController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.MeetingsController;
import com.garvavo.modernage2.controllers.MenuProgressController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.SellOutInfoController;
import com.garvavo.modernage2.controllers.TradeController;
import com.garvavo.modernage2.enums.CountryRelationModifierChangeType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.MeetingsTypeUN;
import com.garvavo.modernage2.enums.MenuProgressType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.OtherResourceType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.TutorialType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.interfaces.Territory;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.DiplomacyAssets;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.models.TradeDeal;
import com.garvavo.modernage2.updated.CountryDeleted;
import com.garvavo.modernage2.updated.MilitaryActionsUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.ShowDialogs;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.TextChangedListener;
import com.garvavo.modernage2.utils.TradeAllCountriesProductsCalculator;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansEditText;
import com.garvavo.modernage2.widgets.OpenSansTextView;
import com.garvavo.modernage2.widgets.SpinnerRecycler;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Implements the country-deletion and day-change callbacks. The first rebuilds or closes the
 * spinners; the second refreshes the figures.
 */
public class TradeDealDialog extends BaseDialog
    implements CountryDeleted, OnDayChanged {

    
    /**
     * Gold price of the current quantity, set by updateViewsMain. The all-countries buy methods
     * subtract each full share from it while splitting, then set it to each deal's cost in turn,
     * because increaseRelation reads this field rather than taking a cost parameter.
     */
    private BigDecimal goldNeeded;
    /**
     * Gems charged for an instant buy. Only updateViewsMain sets it, and only in buy mode, so it
     * stays null until a buy-mode refresh has run.
     */
    private BigDecimal costGems;
    
    /**
     * Candidate partners: the model's countries as filtered by
     * MeetingsController.filterCompleteBlockade. Loaded once per instance, so a rebuilt view
     * reuses the same list.
     */
    private List<Country> countries;
    /**
     * The countries spinner's list as stored by configureCountrySpinnerWithRestrictions. Spinner
     * positions are offset from its indices by the adapter's getAddToIndexValue().
     */
    private List<Territory> mItemsTerritories;
    /**
     * Products for the products spinner: a copy of IndustryType.allResourceForTrade with three
     * EXPERIENCE entries inserted. The product listener ignores those entries when they are
     * selected.
     */
    private List<Enum<?>> mItemsResources;
    
    /**
     * Created only after configureSpinners succeeds. updateViewsMain uses it to turn delivery days
     * into gems.
     */
    @Nullable
    private ResourceCostAdapter costAdapter;
    
    private OpenSansTextView maxProductQuantity;
    private OpenSansTextView tradeGoldQuantity;
    private ImageView maxProductImage;
    private SpinnerRecycler productsSpinner;
    private SpinnerRecycler countriesSpinner;
    private OpenSansEditText quantity;
    /**
     * Chosen by the arguments' boolean: true for selling, false for buying.
     */
    private boolean isSellDialog;
    /**
     * Country id to open on, or -1 for none. In the single-country case configureSpinners applies
     * it once and then resets it to -1.
     */
    private int countyId = -1;
    /**
     * Resource enum name the dialog should open on. The tutorial or getNewResource may replace it,
     * and it is cleared to null once an external country and type have been applied.
     */
    private String type;
    /**
     * Null on the first onCreateView. On a repeated creation, onCreateView reads country and type
     * from it instead of the arguments; onDestroy stores the last selection into it.
     */
    private BundleUtil myBundle;
    /**
     * Selection state shared by the spinner listeners, the follow-up dialogs and
     * configureSpinners.
     */
    private HelpSpinners helpSpinners;

    /**
     * Sentinel passed to the adapters in place of a country id, meaning every country at once.
     */
    public static final int ALL_COUNTRIES = -10;
    /**
     * Captured from the countries adapter in onDestroyView, before the adapter is detached, so the
     * next configureSpinners can restore all-countries mode.
     */
    private boolean isAllCountriesItemSelected;
    /**
     * Static, so it is shared by every instance of the dialog. It becomes true after a purchase
     * split across countries and false after a single-country deal, and the next buy dialog
     * reopens in all-countries mode when it is true.
     */
    private static boolean isAllCountriesLastDeal = false;

    /**
     * Compares localized country names to break price ties in getHaveTrade.
     */
    private Collator collator;
    /**
     * Last positions the two selection listeners acted on. A callback for the same position is not
     * handled again as a new choice.
     */
    private int currentTopicCountriesSpinner = 0;
    private int currentTopicProductsSpinner = 0;
    /**
     * Set by any touch on either spinner. showNotPlant and showDialogNotEnough act only while it
     * is true and then clear it, so they show at most one dialog per touch and none for selections
     * made from code.
     */
    public boolean userSelect;

    /**
     * Builds the layout, picks buy or sell mode and resolves the starting country and resource.
     * When configureSpinners reports nothing tradable, the views stay unconfigured and the dialog
     * dismisses itself; in sell mode it first explains why. The view is returned either way.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    	create(inflater, DialogImageType.BUILD_CONSTRUCT.getInDp(420, 220), R.layout.dialog_trade_deal);
    	setTextYesNoButton(R.string.dialog_trade_deal_btn_title_sell);
        buildTitleText.setText(R.string.dialog_trade_deal_btn_title_buy);
        isSellDialog = BundleUtil.isBool(arguments);
    	
    	// Created once per instance, so pending flags and the last selection survive a repeated
    	// onCreateView.
    	if (helpSpinners == null) {
    		helpSpinners = new HelpSpinners();
    	}
    	
        // A bundle exists only from an earlier onCreateView of this instance. Its type and
        // country, written in onDestroy, replace the original arguments.
        if (myBundle != null) {
            countyId = BundleUtil.getCountryId(myBundle.get());
            type = BundleUtil.getType(myBundle.get());
        } else {
            myBundle = new BundleUtil();
            countyId = BundleUtil.getCountryId(arguments);
            // Before tutorial step 5 the trade tutorial always opens on QUARRY, whatever resource
            // was requested.
            if (InteractiveController.getTutorialType() == TutorialType.TUTORIAL_TRADE && InteractiveController.getStep() < 5) {
                type = FossilBuildingType.QUARRY.name();
            } else {
                type = BundleUtil.getType(arguments);
            }
        }

        // The collator follows the app locale, so name ties sort like the displayed names.
        collator = Collator.getInstance(LocaleManager.getAppLocale().locale);
        
        // costAdapter and the views are prepared only when something can be traded, since
        // updateViewsMain reads both the spinners and costAdapter.
        if (configureSpinners()) {
	        	    	
	        // A single-slot cost adapter whose getCostGems converts delivery days into gems in
	        // updateViewsMain.
	        costAdapter = new ResourceCostAdapter(1);
	        
	        configureViews();
	        updateViewsMain();
	        
	        hideTextSelectHandle(quantity);
        }
        else {
        	// Only sell mode explains here; in buy mode any explanation was already shown by
        	// getNewResource when it rejected the open.
        	if (isSellDialog) {
         		// No partner with an active trade agreement means there is no buyer. Otherwise the
         		// limit-reached dialog below offers a jump to the foreign menu.
         		if (getAvailableCountries().isEmpty()) {
         			GameEngineController.onEvent(new TradeDealSellEverythingDialog(), 
         					new BundleUtil()
         					.mes(R.string.trade_no_goods)
         					.bool(false)
         					.yes(R.string.war_end_dialog_btn_title_dismiss)
         					.get());
         		}
         		else {
         			// Confirming opens the foreign menu dialog through GameEngineController.
         			GameEngineController.onEvent(new BasePersonageDialog(),
                             new BundleUtil()
                                     .width(0.685f)
                                     .height(0.46f)
                                     .res(PersonageRacesType.getTrade())
                                     .mes(R.string.title_limit_reached)
                                     .no(R.string.war_end_dialog_btn_title_dismiss)
                                     .yes(R.string.countries_go)
                                     .confirm(StorageListener.put(() -> GameEngineController.onEvent(new MenuForeignDialogV2())))
                                     .get());
         		}    		
         	}    		        
        	
        	// Reached when the country list is empty or no usable resource was found.
        	dismiss();
        }
        
        return view;
    }

    /**
     * Plays the opening sound only on a fresh open; isComingBack suppresses it when the dialog is
     * shown again.
     */
    @Override
    protected void playSoundOnCreate() {
        if (!isComingBack) {
            SoundEffectsUtils.openingWindow();
        }
    }

    /**
     * Fills both spinners and picks the first country and resource. Sources are tried in this
     * order: a pending resource change from a follow-up dialog (needUpdateRes), a pending country
     * change (needUpdateCountry), an external country and type, an external country without a
     * type, and finally the last or default resource. Returns false when there are no countries or
     * when getNewResource finds no usable resource. The selection listeners are attached only on
     * success.
     */
    private boolean configureSpinners() {
        // Spinners
        productsSpinner = view.findViewById(R.id.productsSpinner);
        countriesSpinner = view.findViewById(R.id.countriesSpinner);
                
        // A copy, so the marker inserts below leave the shared IndustryType list unchanged.
        mItemsResources = new ArrayList<>(IndustryType.allResourceForTrade);
        
        // Markers go in from the highest index down, so each index is computed before the lower
        // inserts shift the list. With 3 fossil and 4 military resources, inserts at 7, then 3,
        // then 0 leave markers at positions 0, 4 and 9.
        int index = MilitaryEquipmentType.values().length + FossilBuildingType.getOnlyResources().length;
        mItemsResources.add(index, OtherResourceType.EXPERIENCE);

        index = FossilBuildingType.getOnlyResources().length;
        mItemsResources.add(index, OtherResourceType.EXPERIENCE);

        //first index
        mItemsResources.add(0, OtherResourceType.EXPERIENCE);

        // Reuses the list from an earlier view of this instance when present.
        if (countries == null) {
            countries = MeetingsController.filterCompleteBlockade(ModelController.getCountry());
        }
        
        // Nothing to trade with, so both adapters stay unset.
        if (countries.isEmpty()) {
            return false;
        }
        
        //init first spinner
        countriesSpinner.setAdapter(new SpinnerCountriesTradeAdapter(countries, countriesSpinner, isSellDialog, helpSpinners.lastType));

        //first spinner always on 0-value
        productsSpinner.setAdapter(new SpinnerResourceTradeAdapter(mItemsResources, productsSpinner,
                countries.get(0).getId(), helpSpinners.lastType, isSellDialog));

        // True unless an embargo-free partner for military equipment was found and written into
        // countyId. The external-data branch uses it to decide whether to check the resource at
        // all.
        boolean bResetIntoToDefaultModel = fixFirstCountryMilitaryEmbargoChangeCountry();

        // updateTrade sorts this adapter's countries; real entries start at spinner position
        // getAddToIndexValue().
        SpinnerCountriesTradeAdapter adapterCountry = (SpinnerCountriesTradeAdapter)countriesSpinner.getAdapter();

        //UPDATE FROM "NEED" TO "MAIN"
        if (helpSpinners.needUpdateRes) {
            // needUpdateCountryRes means a follow-up dialog chose another country and resource
            // pair, already stored in lastCountryId and lastType.
            if (helpSpinners.needUpdateCountryRes) {
                helpSpinners.needUpdateCountryRes = false;
                adapterCountry.updateTrade(helpSpinners.lastType, helpSpinners.lastCountryId, true);
                type = helpSpinners.lastType;

                helpSpinners.lastPositionCountry = adapterCountry.getCurrentTopic();
                // Posted, so the selection runs after this method has attached the listeners and
                // its callback reaches the country listener.
                countriesSpinner.post(() -> countriesSpinner.setSelection(helpSpinners.lastPositionCountry, true));
            }
            else {
                // Otherwise keeps the resource and lets updateTrade re-sort the countries for it.
                // The first sorted country becomes the partner.
                adapterCountry.updateTrade(helpSpinners.lastType, getCountry().getId(), false);

                helpSpinners.lastCountryId = adapterCountry.getCountries().get(0).getId();

                // Position of the first real country, after any leading all-countries entry.
                helpSpinners.lastPositionCountry = adapterCountry.getAddToIndexValue();
                adapterCountry.setCurrentTopic(helpSpinners.lastPositionCountry);
                countriesSpinner.post(() -> countriesSpinner.setSelection(adapterCountry.getAddToIndexValue(), true));

                type = helpSpinners.lastType;
            }

            // Products are rebuilt for the chosen partner, and the pending resource position is
            // selected in a posted call, after the listeners exist.
            productsSpinner.setAdapter(new SpinnerResourceTradeAdapter(mItemsResources, productsSpinner,
                    helpSpinners.lastCountryId, type, isSellDialog));
            ((SpinnerResourceTradeAdapter)productsSpinner.getAdapter()).setCurrentTopic(helpSpinners.lastPositionType);
            productsSpinner.post(() -> productsSpinner.setSelection(helpSpinners.lastPositionType, true));
        }
        else if (helpSpinners.needUpdateCountry) {
            // needUpdateCountry means the user accepted another country for the same resource.
            helpSpinners.needUpdateCountry = false;
            type = helpSpinners.lastType;
            productsSpinner.setAdapter(new SpinnerResourceTradeAdapter(mItemsResources, productsSpinner,
                    helpSpinners.lastCountryId, type, isSellDialog));
            ((SpinnerResourceTradeAdapter)productsSpinner.getAdapter()).setCurrentTopic(helpSpinners.lastPositionType);

            // The first country of the re-sorted list becomes the partner.
            helpSpinners.lastCountryId = adapterCountry.getCountries().get(0).getId();

            helpSpinners.lastPositionCountry = adapterCountry.getAddToIndexValue();
            adapterCountry.updateTrade(helpSpinners.lastType, helpSpinners.lastCountryId, true);
        }
        //EXTERNAL DATA
        else if (countyId != -1 && type != null) {
            // getNewResource runs only when the embargo fix picked no partner. If it also rejects
            // the type, QUARRY is used.
            if (bResetIntoToDefaultModel && getNewResource()) {
                type = FossilBuildingType.QUARRY.name();
            }

            // Restores the all-countries mode remembered by onDestroyView.
            if (isAllCountriesItemSelected) {
                adapterCountry.updateTrade(type, ALL_COUNTRIES, false);
                updateAllCountriesProductsAdapter();
            }
            else {
                // The products spinner is bound to the requested country before the requested
                // resource is located in it.
                productsSpinner.setAdapter(new SpinnerResourceTradeAdapter(mItemsResources, productsSpinner,
                        countyId, type, isSellDialog));
                adapterCountry.updateTrade(type, countyId, true);

                // Finds the requested resource by enum name. If it is absent, the spinner keeps
                // its default selection and lastType is unchanged.
                for (int i = 0; i < mItemsResources.size(); ++i) {
                    if (mItemsResources.get(i).name().equals(type)) {
                        productsSpinner.setSelection(i);
                        helpSpinners.lastType = mItemsResources.get(i).name();
                        ((SpinnerResourceTradeAdapter)productsSpinner.getAdapter()).setCurrentTopic(i);
                        break;
                    }
                }
                // This local list shadows the countries field and holds the adapter's sorted
                // entries.
                List<Territory> countries = adapterCountry.getCountries();
                for (int i = 0; i < countries.size(); ++i) {
                    if (countries.get(i).getId() == countyId) {
                        // List index plus adapter offset gives the spinner position: index 2 with
                        // offset 1 selects position 3.
                        int selection = i + adapterCountry.getAddToIndexValue();
                        countriesSpinner.setSelection(selection);
                        adapterCountry.setCurrentTopic(selection);
                        break;
                    }
                }

                //RESET
                helpSpinners.lastCountryId = countyId;
                // External values are consumed once, so a later configureSpinners does not reapply
                // them.
                countyId = -1;
                type = null;
            }
        }
        else if (type == null && countyId != -1) {
            // A country given without a resource opens on SAWMILL. The products adapter receives
            // null as its type.
            adapterCountry.updateTrade(FossilBuildingType.SAWMILL.name(), getCountry().getId(), false);
            helpSpinners.lastCountryId = getCountry().getId();
            helpSpinners.lastType = FossilBuildingType.SAWMILL.name();
            // indexOf yields -1 when the resource enum is not in the list.
            helpSpinners.lastPositionType = mItemsResources.indexOf(IndustryType.getEnum(helpSpinners.lastType));
            productsSpinner.setAdapter(new SpinnerResourceTradeAdapter(mItemsResources, productsSpinner,
                    helpSpinners.lastCountryId, null, isSellDialog));
        }
        //MAIN DATA
        else {
            // No tradable resource, so the caller dismisses the dialog.
            if (getNewResource()) {
                return false;
            }

            //CASE ALL COUNTRIES IN PRODUCT ADAPTER
            if (isAllCountriesLastDeal && !isSellDialog) {
                adapterCountry.updateTrade(type, ALL_COUNTRIES, false);
                helpSpinners.lastType = type;
                helpSpinners.lastPositionType = mItemsResources.indexOf(IndustryType.getEnum(type));
                updateAllCountriesProductsAdapter();
            }
            else {
                // Otherwise sorts the countries for the resource and takes the adapter's current
                // country as partner.
                adapterCountry.updateTrade(type, getCountry().getId(), false);
                helpSpinners.lastCountryId = getCountry().getId();
                helpSpinners.lastType = type;
                helpSpinners.lastPositionType = mItemsResources.indexOf(IndustryType.getEnum(type));
                productsSpinner.setAdapter(new SpinnerResourceTradeAdapter(mItemsResources, productsSpinner,
                        helpSpinners.lastCountryId, type, isSellDialog));
            }
        }

        // Listeners are attached only after every adapter and selection above is in place.
        configureCountrySpinnerWithRestrictions(countries);

        return true;
    }

    // when the best trade partner for military equipment is under a munitions embargo, pick the first one that is not
    private boolean fixFirstCountryMilitaryEmbargoChangeCountry() {
        // Acts only for military equipment while countryId is -1. haveTrade lists the best partner
        // first: if that one is embargoed, the first embargo-free one is taken.
        if (countryId == -1 && IndustryType.getInd(type) == IndustryType.MILITARY_EQUIPMENT) {
            List<Territory> availableEmbargoCountries = getAvailableCountries();
            List<Territory> haveTrade = getHaveTrade(type, availableEmbargoCountries);
            if (haveTrade.isEmpty() ||
                    !MeetingsController.getEmbargoMunitionTrade(haveTrade.get(0).getId())) {
                // No partner, or the best partner is not embargoed, so nothing changes.
                return true;
            }
            for (Territory territory : haveTrade) {
                if (!MeetingsController.getEmbargoMunitionTrade(territory.getId())) {
                    countyId = territory.getId();
                    return false;
                }
            }
        }

        // Also reached when every partner is embargoed.
        return true;
    }

    /**
     * Checks whether type, or lastType when type is null, can be traded with its best partner. If
     * not, it stores the first other resource in mItemsResources that can be traded and returns
     * false. When none exists it returns true: in sell mode after setting QUARRY, in buy mode
     * after showing a message. Under complete blockade a buy returns false with type unchanged.
     */
    private boolean getNewResource() {
        if (type == null) {
            type = helpSpinners.lastType;
        }
        String resourceName = type;

        // Countries with an active trade agreement, in adapter order.
        List<Territory> availableEmbargoCountries = getAvailableCountries();

        // Best partner first: cheapest when buying, highest paying when selling.
        List<Territory> haveTrade = getHaveTrade(resourceName, availableEmbargoCountries);

        // A munitions embargo on the player blocks military equipment with every partner.
        boolean isPlayerEmbargo = MeetingsController.getEmbargoMunitionTrade(PlayerCountry.getPlayerCountryId());
        boolean isEmbargoMunitions = false;
        boolean isFieldEquipment = false;

        // With no partner both flags stay false; the empty list already forces a search below.
        if (!haveTrade.isEmpty()) {
            isEmbargoMunitions = isPlayerEmbargo ||
                    MeetingsController.getEmbargoMunitionTrade(haveTrade.get(0).getId());

            isFieldEquipment = IndustryType.getInd(resourceName) == IndustryType.MILITARY_EQUIPMENT;
        }

        if (isSellDialog) {
            // Selling needs stock passing getHaveResourcesByType for one unit and a best partner
            // within its limit. Military equipment also needs no munitions embargo on either side.
            if (!ModelController.getPlayer().getHaveResourcesByType(resourceName, BigDecimal.ONE) ||
                    haveTrade.isEmpty() || !TradeController.isLimit(resourceName, haveTrade.get(0).getId(), isSellDialog) ||
                    (isFieldEquipment && isEmbargoMunitions)) {
                // Alternatives skip the markers and the current type. They need stock and at least
                // one agreement country that accepts them.
                for (int i = 0; i < mItemsResources.size(); ++i) {
                    resourceName = mItemsResources.get(i).name();
                    if (!resourceName.equals(OtherResourceType.EXPERIENCE.name()) &&
                            !resourceName.equals(type) && ModelController.getPlayer().getHaveResourcesByType(resourceName, BigDecimal.ONE) &&
                            getAvailableCountryForResource(resourceName, availableEmbargoCountries, isPlayerEmbargo)) {
                        type = resourceName;
                        return false;
                    }
                }
                // No alternative: QUARRY is stored and true returned, so callers treat the open as
                // failed.
                type = FossilBuildingType.QUARRY.name();
                return true;
            }
        } else {
            // Buying needs a best partner that is within its limit. Military equipment also needs
            // no munitions embargo on either side.
            if (haveTrade.isEmpty() || !TradeController.isLimit(resourceName, haveTrade.get(0).getId(), isSellDialog) ||
                    (isFieldEquipment && isEmbargoMunitions)) {
                // The first alternative with a producing partner within its limit, not blocked by
                // a munitions embargo, becomes the type.
                for (int i = 0; i < mItemsResources.size(); ++i) {
                    resourceName = mItemsResources.get(i).name();
                    if (!resourceName.equals(OtherResourceType.EXPERIENCE.name()) && !resourceName.equals(type)) {
                        List<Territory> resHaveTrade = getHaveTrade(resourceName, availableEmbargoCountries);
                        if (!resHaveTrade.isEmpty() &&
                                (IndustryType.getInd(resourceName) != IndustryType.MILITARY_EQUIPMENT ||
                                        (!MeetingsController.getEmbargoMunitionTrade(resHaveTrade.get(0).getId()) &&
                                                !isPlayerEmbargo)) &&
                                TradeController.isLimit(resourceName, resHaveTrade.get(0).getId(), isSellDialog) &&
                                TradeController.isPlant(resourceName, resHaveTrade.get(0).getId())) {
                            type = resourceName;
                            return false;
                        }
                    }
                }

                boolean showDialog = true;
                // Under complete blockade no message is shown and false is returned.
                if (MeetingsController.isUnderBlockade(ModelController.getPlayer().getId(),
                        MeetingsTypeUN.COMPLETE_BLOCKADE)) {
                    showDialog = false;
                }

                if (showDialog) {
                    // No country with a trade agreement: the message's confirm also closes this
                    // dialog.
                    if (availableEmbargoCountries.isEmpty()) {
                        GameEngineController.onEvent(new BasePersonageDialog(),
                                new BundleUtil()
                                        .bool(true)
                                        .res(PersonageRacesType.getTrade())
                                        .confirm(StorageListener.put(() -> {
                                            SoundEffectsUtils.windowClose();
                                            dismiss();
                                        }))
                                        .mes(R.string.trade_no_countries)
                                        .get());
                    }
                    else {
                        GameEngineController.onEvent(new BasePersonageDialog(),
                                new BundleUtil()
                                        .width(0.685f)
                                        .height(0.46f)
                                        .res(PersonageRacesType.getTrade())
                                        .mes(R.string.title_limit_reached)
                                        .no(R.string.war_end_dialog_btn_title_dismiss)
                                        .yes(R.string.countries_go)
                                        .confirm(StorageListener.put(() -> GameEngineController.onEvent(new MenuForeignDialogV2())))
                                        .get());
                    }

                    return true;
                }

                return false;
            }
        }
        return false;
    }

    /**
     * Returns true when some country in embargoList passes the military equipment check and
     * TradeController.isLimit. The trailing isSellDialog test makes it false for every country in
     * buy mode. The third parameter carries the player's own embargo, which blocks military
     * equipment with every country.
     */
    public boolean getAvailableCountryForResource(String resourceName, List<Territory> embargoList, boolean isEmbargoMunitions) {
        for (Territory enable : embargoList) {
            if (!IndustryType.getInd(resourceName).equals(IndustryType.MILITARY_EQUIPMENT) ||
                    (!isEmbargoMunitions && !MeetingsController.getEmbargoMunitionTrade(enable.getId()))) {
                if (TradeController.isLimit(resourceName, enable.getId(), isSellDialog) && isSellDialog) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Countries from the countries adapter with an active trade agreement, in adapter order. The
     * adapter must already be set.
     */
    public List<Territory> getAvailableCountries() {
        List<Territory> list = new ArrayList<>();
        for (Territory territory : ((SpinnerCountriesTradeAdapter)countriesSpinner.getAdapter()).getCountries()) {
            if (DiplomacyController.countryHasActiveTradeAgreement(territory.getId())) {
                list.add(territory);
            }
        }
        return list;
    }

    /**
     * Returns the countries from available that can trade resource, best price first. Buying puts
     * the cheapest first and selling the highest paying first; ties are ordered by localized name.
     * Example: buying at prices 5, 3 and 3 gives the two 3s, sorted by name, then the 5. Returns
     * an empty list for EXPERIENCE or null.
     */
    public List<Territory> getHaveTrade(String resource, List<Territory> available) {
        if (resource != null && !resource.equals(OtherResourceType.EXPERIENCE.name())) {
            //have trade
            List<Territory> haveTrade = new ArrayList<>();

            for (Territory territory : available) {
                boolean isLimit = TradeController.isLimit(resource, territory.getId(), isSellDialog);
                boolean isPlant = TradeController.isPlant(resource, territory.getId());
                // Buying needs the country to produce the resource within its limit; selling needs
                // only the limit.
                if ((isLimit && isPlant) || (isLimit && isSellDialog)) {
                    haveTrade.add(territory);
                }
            }

            // Elements are cast to Country to read their trade rates, so every entry must be a
            // Country.
            Collections.sort(haveTrade, (Comparator<Territory>) (o1, o2) -> {
                int diff;
                if (isSellDialog) {
                    diff = ((Country) o2).getTradeRatesNew().getPrice(resource)
                            .compareTo(((Country) o1).getTradeRatesNew().getPrice(resource));
                } else {
                    diff = ((Country) o1).getTradeRatesNew().getPrice(resource)
                            .compareTo(((Country) o2).getTradeRatesNew().getPrice(resource));
                }
                if (diff == 0) {
                    return collator.compare(ResByName.stringById(o1.getId()), ResByName.stringById(o2.getId()));
                }
                return diff;
            });

            return haveTrade;
        }

        return new ArrayList<>();
    }

    /**
     * Stores the country list and installs the listeners that route each touch-driven choice
     * through its checks.
     */
    private void configureCountrySpinnerWithRestrictions(List<? extends Territory> countries) {
        mItemsTerritories = (List<Territory>) countries;

        // A touch only marks the selection as the user's. Returning false lets the spinner handle
        // the touch as usual.
        countriesSpinner.setOnTouchListener((v, event) -> {
            userSelect = true;
            return false;
        });
        productsSpinner.setOnTouchListener((v, event) -> {
            userSelect = true;
            return false;
        });

        countriesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerCountriesTradeAdapter adapter = (SpinnerCountriesTradeAdapter) parent.getAdapter();

                // The adapter can suppress one callback; that callback is consumed here and the
                // listener is re-enabled.
                if (adapter.isSelectionListenerDisabled()) {
                    adapter.enableSelectionListener();
                    return;
                }

                // Position 0 is the all-countries entry only while the adapter displays it.
                if (position == 0 && adapter.isAllCountriesItemDisplayed()) {
                    onAllCountriesItemSelected();
                    return;
                }

                onCountryItemSelected(adapter, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        productsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                SpinnerResourceTradeAdapter adapter = (SpinnerResourceTradeAdapter) adapterView.getAdapter();

                KievanLog.log("SpinnerResource OnItemSelected -> " + position + ", " +  adapter.getItem(position).name());

                // EXPERIENCE markers are not products and are ignored.
                if (adapter.getItem(position) == OtherResourceType.EXPERIENCE) {
                    return;
                }

                // A new position is handled only when no resource change from a follow-up dialog
                // is pending. A pending change instead reselects lastPositionType, and the flag is
                // cleared.
                if (currentTopicProductsSpinner != position && !helpSpinners.needUpdateRes) {
                    currentTopicProductsSpinner = position;

                    SpinnerCountriesTradeAdapter countriesAdapter = (SpinnerCountriesTradeAdapter) countriesSpinner.getAdapter();
                    if (countriesAdapter.isAllCountriesItemSelected()) {
                        onAllCountriesProductSelected(adapter, countriesAdapter, position);
                    }
                    else {
                        onProductSelected(adapter, countriesAdapter, position);
                    }

                } else {
                    if (helpSpinners.needUpdateRes) {
                        productsSpinner.setSelection(helpSpinners.lastPositionType);
                    }

                    // Cleared in both cases, so the pending change is applied only once.
                    helpSpinners.needUpdateRes = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Switches the products spinner to all-countries states and refreshes the price.
     */
    private void onAllCountriesItemSelected() {
        updateAllCountriesProductsAdapter();
        currentTopicCountriesSpinner = 0;
        updateViews();
    }

    /**
     * Computes product availability across all countries asynchronously. Each result replaces the
     * products adapter and reselects lastPositionType. The observer uses the view lifecycle, so
     * LiveData stops delivering results once the view is destroyed.
     */
    private void updateAllCountriesProductsAdapter() {
        TradeAllCountriesProductsCalculator viewModel = new TradeAllCountriesProductsCalculator(mItemsResources);
        viewModel.getProductsStates().observe(getViewLifecycleOwner(), productsStates -> {
            SpinnerResourceTradeAdapter adapter = new SpinnerResourceTradeAdapter(mItemsResources, productsSpinner, ALL_COUNTRIES, type, false);
            adapter.setAllCountriesProductsStates(productsStates);
            productsSpinner.setAdapter(adapter);
            ((SpinnerResourceTradeAdapter)productsSpinner.getAdapter()).setCurrentTopic(helpSpinners.lastPositionType);
            productsSpinner.setSelection(helpSpinners.lastPositionType, true);
        });
        viewModel.calculateAsync();
    }

    /**
     * Handles a country pick. A new position (not 0, no pending change) is checked in turn for
     * munitions embargo, missing production, missing embassy or agreement, and an insufficient
     * limit. Each while loop breaks after one pass, so it acts as an if and each check runs only
     * when every earlier one passed. The first check that shows a dialog rejects the pick and
     * restores lastPositionCountry; otherwise the products spinner is rebuilt for the new partner.
     */
    private void onCountryItemSelected(SpinnerCountriesTradeAdapter adapter, int position) {
        if (currentTopicCountriesSpinner != position && position != 0 && !helpSpinners.needUpdateCountry &&
                !helpSpinners.needUpdateAnotherCountry) {
            currentTopicCountriesSpinner = position;
            // Spinner position minus the adapter offset indexes the list: with offset 1, position
            // 3 maps to index 2.
            int countyId = mItemsTerritories.get(position - adapter.getAddToIndexValue()).getId();
            String currentResource = helpSpinners.lastType;

            // Early tutorial steps check against QUARRY, whatever resource is selected.
            if (InteractiveController.getTutorialType() == TutorialType.TUTORIAL_TRADE && InteractiveController.getStep() < 5) {
                currentResource = FossilBuildingType.QUARRY.name();
            }

            boolean show = !ShowDialogs.showEmbargoMunitionTrade(countyId, currentResource);
            while (show) {
                show = !showNotPlant(countyId, currentResource, false);
                break;
            }
            while (show) {
                show = !showDialogBuildEmbassyOrTradeAgreement(countyId);
                break;
            }
            while (show) {
                show = !showDialogNotEnough(countyId, currentResource, BigDecimal.ONE, isSellDialog, false);
                break;
            }
            if (show) {
                adapter.setCurrentTopic(position);
                countriesSpinner.setSelection(position);

                helpSpinners.lastCountryId = countyId;
                helpSpinners.lastPositionCountry = position;

                productsSpinner.setAdapter(new SpinnerResourceTradeAdapter(mItemsResources, productsSpinner,
                        helpSpinners.lastCountryId, type, isSellDialog));
                ((SpinnerResourceTradeAdapter)productsSpinner.getAdapter()).setCurrentTopic(helpSpinners.lastPositionType);
                // Keeps the previous product position under the new partner, then refreshes the
                // price.
                productsSpinner.setSelection(helpSpinners.lastPositionType, true);
                updateViews();
            } else {
                // Rejected: return to the last accepted country and mark it as current.
                adapter.setCurrentTopic(helpSpinners.lastPositionCountry);
                countriesSpinner.setSelection(helpSpinners.lastPositionCountry, false);
                currentTopicCountriesSpinner = helpSpinners.lastPositionCountry;
            }
        } else {
            // A pending country change moves to the first real country and clears its flag.
            if (helpSpinners.needUpdateCountry) {
                helpSpinners.needUpdateCountry = false;
                adapter.setCurrentTopic(adapter.getAddToIndexValue());
                countriesSpinner.setSelection(adapter.getAddToIndexValue());
                currentTopicCountriesSpinner = position;
            } else if (helpSpinners.needUpdateAnotherCountry) {
                helpSpinners.needUpdateAnotherCountry = false;
                adapter.setCurrentTopic(helpSpinners.lastPositionCountry);
                countriesSpinner.setSelection(helpSpinners.lastPositionCountry);
                currentTopicCountriesSpinner = position;
            }

            // Position 0 maps to the first real country in the list.
            if (position == 0) {
                currentTopicCountriesSpinner = adapter.getAddToIndexValue();
                helpSpinners.lastCountryId = mItemsTerritories.get(0).getId();
                helpSpinners.lastPositionCountry = currentTopicCountriesSpinner;
            }
        }
    }

    /**
     * Handles a product pick in all-countries mode using the precomputed state for that product.
     * Embargo, no production or no stock each show a message and restore the last product. A
     * missing state leaves everything unchanged.
     */
    private void onAllCountriesProductSelected(SpinnerResourceTradeAdapter adapter, SpinnerCountriesTradeAdapter countriesAdapter, int selectedPosition) {
        String productName = adapter.getItem(selectedPosition).name();
        TradeAllCountriesProductsCalculator.Model state = adapter.getProductState(productName);
        if (null == state) {
            return;
        }

        if (state.isEmbargo()) {
            showSimpleTradePersonageDialog(R.string.trade_military_restricted_error);
        } else if (state.isNotProduced()) {
            showNoProductionDialog(productName, true, true);
        } else if (state.isOutOfLimit()) {
            showSimpleTradePersonageDialog(R.string.title_not_enough_item_in_stock);
        } else {
            // Accepted: the product becomes the last selection and the countries are re-sorted for
            // it.
            adapter.setCurrentTopic(selectedPosition);
            productsSpinner.setSelection(selectedPosition, true);

            helpSpinners.lastType = productName;
            helpSpinners.lastPositionType = selectedPosition;

            countriesAdapter.updateTrade(productName, ALL_COUNTRIES, false);
            updateViews();

            return;
        }

        // Any failed state returns to the last accepted product.
        adapter.setCurrentTopic(helpSpinners.lastPositionType);
        productsSpinner.setSelection(helpSpinners.lastPositionType, false);
    }

    /**
     * Handles a product pick for one country, checked in turn for munitions embargo, no goods, no
     * production and an insufficient limit. The first failing check reverts the products spinner
     * to lastPositionType.
     */
    private void onProductSelected(SpinnerResourceTradeAdapter adapter, SpinnerCountriesTradeAdapter countriesAdapter, int position) {
        int countryId = getCountry().getId();
        String productName = adapter.getItem(position).name();

        boolean show = !ShowDialogs.showEmbargoMunitionTrade(countryId, productName);
        while (show) {
            show = !ShowDialogs.showDialogNoGoods(productName, isSellDialog);
            break;
        }
        while (show) {
            show = !showNotPlant(countryId, productName, true);
            break;
        }
        while (show) {
            show = !showDialogNotEnough(countryId, productName, BigDecimal.ONE, isSellDialog, true);
            break;
        }
        if (show) {
            // Accepted: stores the product and re-sorts the countries for it around the current
            // partner.
            adapter.setCurrentTopic(position);
            productsSpinner.setSelection(position, true);

            helpSpinners.lastType = productName;
            helpSpinners.lastPositionType = position;

            countriesAdapter.updateTrade(productName, helpSpinners.lastCountryId, true);
            updateViews();
        } else {
            adapter.setCurrentTopic(helpSpinners.lastPositionType);
            productsSpinner.setSelection(helpSpinners.lastPositionType, false);
        }
    }

    /**
     * Binds the quantity, price and available-amount views and all buttons. Sell mode hides the
     * instant-buy layout and shows the player's stock of the product. Buy mode hides the other
     * button layout and the stock row.
     */
    private void configureViews() {
    	
    	quantity = view.findViewById(R.id.quantity);
    	
    	// The generic info-row ids are reused here to show the available amount.
    	OpenSansTextView availableInfoText = view.findViewById(R.id.infoIdeologyTitle);
        availableInfoText.setText(R.string.dialog_trade_deal_title_amount_available);
        availableInfoText.setColon();
        maxProductQuantity = view.findViewById(R.id.infoIdeologyNumber);
        availableInfoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameEngineController.getDp(14));
        maxProductQuantity.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameEngineController.getDp(14));
        maxProductImage = view.findViewById(R.id.infoIdeologyImage);

    	OpenSansTextView priceText = view.findViewById(R.id.costTitle);
        priceText.setText(R.string.dialog_trade_deal_title_price);
    	tradeGoldQuantity = view.findViewById(R.id.costCount);
    	
    	ImageViewTable quantityPlus = view.findViewById(R.id.numQuantity);
    	quantityPlus.setVisibility(View.VISIBLE);
    	quantityPlus.setImageResource(R.drawable.ic_dialog_plus_thousand);
    	quantityPlus.setOnClickListener(new OnOneClickListener(200) {
    		
    		@Override
    		public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
    			// Adds 1000 to the typed quantity; the text listener then recomputes the price.
    			quantity.setText(quantity.getTextDecimal().add(BigDecimal.valueOf(1000)));
    		}
    	});
    	
    	if (isSellDialog) {
            view.findViewById(R.id.buttonsInstantLayout).setVisibility(View.GONE);

            NumberHelp.set(maxProductQuantity, ModelController.getPlayer().getResourcesByType(getSelectedProductName()));

            maxProductImage.setImageResource(IconFactory.getResourceTrade(getSelectedProductName()));
        } else {
            view.findViewById(R.id.buttonsLayout).setVisibility(View.GONE);
            view.findViewById(R.id.layoutIdeology).setVisibility(View.GONE);
        	closeDialog.setVisibility(View.VISIBLE);
        }
    	
        // The yes button sells after the annexation, embargo, embassy or agreement, production and
        // amount checks, and only for a positive quantity. The trade tutorial skips the production
        // and amount checks and also takes the sell path.
        yesButton.setOnClickListener(new OnOneClickListener() {

            @Override
            public void onOneClick(View view) {
                if (!AnnexationController.isAnnex(getCountry().getId()) &&
                        !ShowDialogs.showEmbargoMunitionTrade(getCountry().getId(), getSelectedProductName())
                        && !showDialogBuildEmbassyOrTradeAgreement(getCountry().getId())
                        && (!showNotPlant(getCountry().getId(), getSelectedProductName(), false) ||
                        InteractiveController.getTutorialType() == TutorialType.TUTORIAL_TRADE)
                        && (!ShowDialogs.showDialogNotEnough(getCountry().getId(), getSelectedProductName(),
                        quantity.getTextDecimal(), isSellDialog) ||
                        InteractiveController.getTutorialType() == TutorialType.TUTORIAL_TRADE)
                        && quantity.getTextDecimal().compareTo(BigDecimal.ZERO) > 0) {

                    // Outside any tutorial, completes the trade tutorial mission while Shared
                    // holds 1 for it.
                    if (InteractiveController.getTutorialType() == TutorialType.NONE_TUTORIAL &&
                            Shared.getInt(MissionType.TUTORIAL_TUTORIAL_TRADE.name(), 1) == 1) {
                        MissionsController.completionMissionTutorial(MissionType.TUTORIAL_TUTORIAL_TRADE);
                    }

                    if (isSellDialog || InteractiveController.getTutorialType() == TutorialType.TUTORIAL_TRADE) {
                        // The relation change is computed from goldNeeded before the deal is made.
                        increaseRelation(getCountry().getId());
                        SoundEffectsUtils.successfulBuy();
                        TradeController.makeSellDeal(getCountry().getId(), getSelectedProductName(),
                                quantity.getTextDecimal(), goldNeeded);
                        isAllCountriesLastDeal = false;
                        UpdatesListener.update(OnDayChanged.class, null);
                        InteractiveController.approveAction();
                        dismiss();
                    }
                }
            }
        });
    	
        // The instant button buys with gems: split across all countries, or from the selected
        // country after the same checks as the build button.
        view.findViewById(R.id.instantButton).setOnClickListener(new OnOneClickListener() {

            @Override
            public void onOneClick(View view) {
                SpinnerCountriesTradeAdapter adapter = (SpinnerCountriesTradeAdapter)countriesSpinner.getAdapter();
                if (adapter.isAllCountriesItemSelected()) {
                    instantBuyFromAllCountries(adapter);
                    return;
                }

                if (!AnnexationController.isAnnex(getCountry().getId()) &&
                        !ShowDialogs.showEmbargoMunitionTrade(getCountry().getId(), getSelectedProductName())
                        && !showDialogBuildEmbassyOrTradeAgreement(getCountry().getId())
                        && !showNotPlant(getCountry().getId(), getSelectedProductName(), false)
                        && !ShowDialogs.showDialogNotEnough(getCountry().getId(), getSelectedProductName(),
                        quantity.getTextDecimal(), isSellDialog)) {

                    BigDecimal textDecimal = quantity.getTextDecimal();

                    // Selling and non-positive quantities make no deal, though approveAction still
                    // runs below.
                    if (textDecimal.compareTo(BigDecimal.ZERO) > 0 && !isSellDialog) {
                        // The deal is made inside the callback passed with costGems to
                        // GemsInstantController.instantOnGems. The partner and product are read
                        // again when it runs.
                        GemsInstantController.instantOnGems(costGems, () -> {
                            increaseRelation(getCountry().getId());
                            // The returned key fetches the stored TradeDeal for the news entry and
                            // its caravan.
                            int key = TradeController.makeBuyDeal(getCountry().getId(), getSelectedProductName(),
                                    textDecimal, goldNeeded, false);
                            isAllCountriesLastDeal = false;

                            // show msg (news)
                            TradeDeal tradeDeal = ModelController.getTradeDeal(key);
                            int idImage = IconFactory.getResourceTrade(tradeDeal.getResType());
                            // Inline image markup naming the product icon for the news text.
                            String resImg = "[img src=" + GameEngineController.getResourceEntryName(idImage) + "/]";
                            ModelController.addNews(GameEngineController.getString(R.string.news_goods_arrived,
                                    NumberHelp.get(tradeDeal.getAmount().longValue())) + resImg,
                                    116, tradeDeal.getAmount().longValue());

                            checkAchievements(goldNeeded);

                            if (Shared.getInt(MissionType.TUTORIAL_TUTORIAL_TRADE.name(), 1) == 1) {
                                MissionsController.completionMissionTutorial(MissionType.TUTORIAL_TUTORIAL_TRADE);
                            }

                            //! speed up a caravan
                            CaravanController.endZeroDay(ModelController.getCaravan(
                                    tradeDeal.getCaravanId()), false);

                            UpdatesListener.update(MilitaryActionsUpdated.class);
                            GameEngineController.getBase().updateSelectedAdditionalToolbar();

                            SoundEffectsUtils.successfulBuy();
                            showTradeDealBuyMessage();
                            dismiss();
                        });
                    }
                    InteractiveController.approveAction();
                }
            }
        });

    	// The build button buys with gold. In all-countries mode it delegates to
    	// buyFromAllCountries; otherwise it runs the checks and also requires a known
    	// lastCountryId.
    	buildButton.setOnClickListener(new OnOneClickListener() {

            @Override
            public void onOneClick(View view) {
                SpinnerCountriesTradeAdapter adapter = (SpinnerCountriesTradeAdapter)countriesSpinner.getAdapter();
                if (adapter.isAllCountriesItemSelected()) {
                    buyFromAllCountries(adapter);
                    return;
                }

                if (!AnnexationController.isAnnex(getCountry().getId()) &&
                        !ShowDialogs.showEmbargoMunitionTrade(getCountry().getId(), getSelectedProductName())
                        && !showDialogBuildEmbassyOrTradeAgreement(getCountry().getId())
                        && !showNotPlant(getCountry().getId(), getSelectedProductName(), false)
                        && !ShowDialogs.showDialogNotEnough(getCountry().getId(), getSelectedProductName(),
                        quantity.getTextDecimal(), isSellDialog)
                        && helpSpinners.lastCountryId != -1) {
                    
                    // Quantity and product are captured now, so the callback below buys what was
                    // shown when the button was pressed, even if the views change meanwhile.
                    BigDecimal buyAmount = quantity.getTextDecimal();

                    if (buyAmount.compareTo(BigDecimal.ZERO) > 0) {
                        String selType = getSelectedProductName();

                        boolean show = true;

                        if (!isSellDialog && InteractiveController.getTutorialType() != TutorialType.TUTORIAL_TRADE) {

                            // The gold cost is goldNeeded as last computed by updateViewsMain.
                            ResourceCostAdapter goldCost = new ResourceCostAdapter(1);

                            checkAchievements(goldNeeded);
                            goldCost.addResource(FossilBuildingType.GOLD, goldNeeded);

                            GemsInstantController.buyResourceOnGems(goldCost, () -> {

                                boolean undefinedCountryId = true;
                                // The partner is checked again inside the callback, since it may
                                // have been annexed by then. When no deal is made, isDecResources
                                // is cleared.
                                if (!AnnexationController.isAnnex(helpSpinners.lastCountryId)) {
                                    SoundEffectsUtils.successfulBuy();
                                    TradeController.makeBuyDeal(helpSpinners.lastCountryId, selType, buyAmount, goldNeeded, true);
                                    isAllCountriesLastDeal = false;
                                    UpdatesListener.update(MilitaryActionsUpdated.class);
                                    increaseRelation(helpSpinners.lastCountryId);
                                    undefinedCountryId = false;

                                    showTradeDealBuyMessage();
                                    SellOutInfoController.showSubscriptionGoldDialogLoosinAllMoney();

                                    MenuProgressController.update(MenuProgressType.TAB_TRADE,
                                            CountryDistances.getDistancePlayer(1, false, helpSpinners.lastCountryId));
                                }
                                if (undefinedCountryId) {
                                    GemsInstantController.isDecResources = false;
                                }

                                dismiss();
                            });

                            // Clears show so the tutorial branch below cannot make a second deal.
                            show = false;
                        }

                        if (InteractiveController.getTutorialType() == TutorialType.NONE_TUTORIAL &&
                                Shared.getInt(MissionType.TUTORIAL_TUTORIAL_TRADE.name(), 1) == 1) {
                            MissionsController.completionMissionTutorial(MissionType.TUTORIAL_TUTORIAL_TRADE);
                        }

                        // The tutorial buys directly, without the buyResourceOnGems step.
                        if (InteractiveController.getTutorialType() == TutorialType.TUTORIAL_TRADE && show) {
                            SoundEffectsUtils.successfulBuy();
                            TradeController.makeBuyDeal(helpSpinners.lastCountryId, selType, buyAmount, goldNeeded, true);
                            UpdatesListener.update(MilitaryActionsUpdated.class);
                            dismiss();
                        }
                    }
                    InteractiveController.approveAction();
                }
            }
        });

        // Every quantity edit recomputes the price, days and gem cost.
        quantity.addTextChangedListener(new TextChangedListener() {

            @Override
            public void afterTextChanged(Editable s) {
                updateViewsMain();
            }
        });
    	
    	view.findViewById(R.id.maxQuantity).setOnClickListener(new OnOneClickListener() {
			
			@Override
			public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
				setMaxValue();
			}
		});
    	
    	// The tutorial starts at 1000 units and, at step 3, selects product position 2.
    	if (InteractiveController.getTutorialType() == TutorialType.TUTORIAL_TRADE) {
            quantity.setText(new BigDecimal(1000));

            // change spinner product type in step three
            if (InteractiveController.getStep() == 3) {
                productsSpinner.setSelection(2);
            }

        } else {
            quantity.setDefaultTextOne();
        }
    }

    /**
     * Splits the quantity across eligible countries in the adapter's order. Each country takes its
     * full limit while quantity remains, and the last one takes the rest. A full share is priced
     * by adapter.getAllCountriesPrice and subtracted from goldNeeded. Example: 250 units with
     * limits 100 and 200 give shares of 100 at price p and 150 at goldNeeded minus p.
     */
    private void instantBuyFromAllCountries(SpinnerCountriesTradeAdapter adapter) {
        BigDecimal quantityAmount = quantity.getTextDecimal();
        BigDecimal availableLimit;

        List<CountryBuyModel> models = new ArrayList<>();

        for (Territory territory : adapter.getAllTradeCountries()) {
            // Annexed, embargoed or agreement-less countries, and countries that do not produce
            // the product, get no share.
            if (AnnexationController.isAnnex(territory.getId()) ||
                    isEmbargoMunitionTrade(territory.getId(), getSelectedProductName()) ||
                    isNoEmbassyOrTradeAgreement(territory.getId())) {
                continue;
            }
            if (!TradeController.isPlant(getSelectedProductName(), territory.getId())) {
                continue;
            }

            availableLimit = TradeController.getLimit(getSelectedProductName(), false, territory.getId());
            BigDecimal price;
            // An exact match also takes this branch and leaves zero, so later countries get
            // zero-sized shares and are skipped.
            if (quantityAmount.compareTo(availableLimit) >= 0) {
                quantityAmount = quantityAmount.subtract(availableLimit);
                price = adapter.getAllCountriesPrice(availableLimit);
                goldNeeded = goldNeeded.subtract(price);
            }
            else {
                // The partial share is priced at whatever goldNeeded remains rather than
                // recalculated.
                price = goldNeeded;
                availableLimit = quantityAmount;
                goldNeeded = BigDecimal.ZERO;
                quantityAmount = BigDecimal.ZERO;
            }

            if (availableLimit.compareTo(BigDecimal.ZERO) > 0) {
                // Only positive shares become deals.
                models.add(new CountryBuyModel(territory.getId(), getSelectedProductName(), availableLimit, price));
            }
        }

        // With no share, no gems are charged and the dialog stays open.
        if (!models.isEmpty()) {
            GemsInstantController.instantOnGems(costGems, () -> {

                boolean dealMade = false;

                for (CountryBuyModel model : models) {
                    // Annexation is checked again when the callback runs.
                    if (!AnnexationController.isAnnex(model.id)) {
                        int key = TradeController.makeBuyDeal(model.id, model.product, model.amount, model.cost, false);
                        // goldNeeded is set to this share's cost so increaseRelation sees the
                        // amount paid to this country.
                        goldNeeded = model.cost;
                        increaseRelation(model.id);

                        TradeDeal tradeDeal = ModelController.getTradeDeal(key);

                        checkAchievements(model.cost);

                        //! speed up a caravan
                        CaravanController.endZeroDay(ModelController.getCaravan(
                                tradeDeal.getCaravanId()), false);

                        dealMade = true;
                    }
                }

                if (dealMade) {
                    // Lets the next buy dialog reopen in all-countries mode.
                    isAllCountriesLastDeal = true;
                    SoundEffectsUtils.successfulBuy();
                    UpdatesListener.update(MilitaryActionsUpdated.class);
                    FragmentActivity activity = getActivity();
                    if (activity instanceof BaseActivity){
                        ((BaseActivity) activity).updateAdditionalToolbar();
                    }

                    showTradeDealBuyMessage();
                    dismiss();
                }
            });
        }
    }

    // one country's share of a purchase from all countries
    private record CountryBuyModel(int id, String product, BigDecimal amount, BigDecimal cost) {
    }

    /**
     * Confirmation message after a purchase, opened without its sound.
     */
    private void showTradeDealBuyMessage() {
        GameEngineController.onEvent(new ContentHeightBasePersonageDialog(),
                new BundleUtil()
                        .noSound()
                        .bool(true)
                        .res(PersonageRacesType.getTrade())
                        .mes(R.string.dialog_trade_deal_buy_message)
                        .get());
    }

    /**
     * Adds the amount to the static LOCAL_DEALER_BAY total, capped at 10,000,000, and reapplies
     * the dealer achievement. Once the cap is reached nothing more is added. Example: 9,990,000
     * plus 50,000 stores 10,000,000.
     */
    private void checkAchievements(BigDecimal goldNeeded) {
        if (AchievementController.LOCAL_DEALER_BAY.compareTo(new BigDecimal(10000000)) < 0) {
            AchievementController.LOCAL_DEALER_BAY =
                    goldNeeded.add(AchievementController.LOCAL_DEALER_BAY).min(new BigDecimal(10000000));
            AchievementController.applyAchievement(MissionType.DEALER);
        }
    }

    /**
     * Uses the same split as instantBuyFromAllCountries but pays in gold through
     * buyResourceOnGems.
     */
    private void buyFromAllCountries(SpinnerCountriesTradeAdapter adapter) {
        //! save current values
        BigDecimal quantityAmount = quantity.getTextDecimal();
        BigDecimal availableLimit;

        // Built before the split reduces goldNeeded, so it holds the full price of the whole
        // quantity.
        ResourceCostAdapter goldCost = new ResourceCostAdapter(1);
        goldCost.addResource(FossilBuildingType.GOLD, goldNeeded);

        List<CountryBuyModel> models = new ArrayList<>();

        for (Territory territory : adapter.getAllTradeCountries()) {
            if (AnnexationController.isAnnex(territory.getId()) ||
                    isEmbargoMunitionTrade(territory.getId(), getSelectedProductName()) ||
                    isNoEmbassyOrTradeAgreement(territory.getId())) {
                continue;
            }
            if (!TradeController.isPlant(getSelectedProductName(), territory.getId())) {
                continue;
            }

            availableLimit = TradeController.getLimit(getSelectedProductName(), false, territory.getId());
            BigDecimal price;
            if (quantityAmount.compareTo(availableLimit) >= 0) {
                quantityAmount = quantityAmount.subtract(availableLimit);
                price = adapter.getAllCountriesPrice(availableLimit);
                goldNeeded = goldNeeded.subtract(price);
            }
            else {
                price = goldNeeded;
                availableLimit = quantityAmount;
                goldNeeded = BigDecimal.ZERO;
                quantityAmount = BigDecimal.ZERO;
            }

            if (availableLimit.compareTo(BigDecimal.ZERO) > 0) {
                String selType = getSelectedProductName();
                models.add(new CountryBuyModel(territory.getId(), selType, availableLimit, price));
            }
        }

        if (!models.isEmpty()) {
            GemsInstantController.buyResourceOnGems(goldCost, () -> {

                boolean dealMade = false;

                for (CountryBuyModel model : models) {
                    if (!AnnexationController.isAnnex(model.id)) {
                        // Each share becomes its own deal with its own cost.
                        TradeController.makeBuyDeal(model.id, model.product, model.amount, model.cost, true);

                        checkAchievements(model.cost);

                        goldNeeded = model.cost;
                        increaseRelation(model.id);
                        MenuProgressController.update(MenuProgressType.TAB_TRADE,
                                CountryDistances.getDistancePlayer(1, false, model.id));
                        dealMade = true;
                    }
                }

                if (dealMade) {
                    isAllCountriesLastDeal = true;
                    SoundEffectsUtils.successfulBuy();
                    UpdatesListener.update(MilitaryActionsUpdated.class);
                    SellOutInfoController.showSubscriptionGoldDialogLoosinAllMoney();

                    showTradeDealBuyMessage();
                    dismiss();
                }
                else {
                    // No deal was made, so isDecResources is cleared.
                    GemsInstantController.isDecResources = false;
                }
            });
        }
    }

    /**
     * True without an embassy (0), with embassy state 1 still being built (build days above 0), or
     * without an active trade agreement. && binds before ||.
     */
    private boolean isNoEmbassyOrTradeAgreement(int countryId) {
        DiplomacyAssets counterpartAssets = ModelController.getAssets(countryId);

        return counterpartAssets.getHasEmbassy() == 0 ||
                counterpartAssets.getHasEmbassy() == 1 && counterpartAssets.getEmbassyBuildDays() > 0 ||
                !DiplomacyController.countryHasActiveTradeAgreement(countryId);
    }

    /**
     * Only military equipment types are affected. An embargo on either the partner or the player
     * blocks them.
     */
    private boolean isEmbargoMunitionTrade(int countryId, String resType) {
        return MilitaryEquipmentType.fromString(resType) != null &&
                (MeetingsController.getEmbargoMunitionTrade(countryId)
                        || MeetingsController.getEmbargoMunitionTrade(ModelController.getPlayer().getId()));
    }

    /**
     * Fills the quantity with the largest allowed amount, truncated to whole units, and moves the
     * cursor to the end.
     */
    private void setMaxValue() {
        if (isSellDialog) {
        	BigDecimal toSellMax = TradeController.getLimit(getSelectedProductName(),
                    isSellDialog, getCountry().getId());
        	BigDecimal totalAmountResource = ModelController.getPlayer().getResourcesByType(getSelectedProductName());
        	
        	// A negative limit, or one not below the stock, yields the stock. With 300 in stock, a
        	// limit of 500 gives 300 and a limit of 200 gives 200.
        	if ((toSellMax.compareTo(BigDecimal.ZERO) < 0) || (toSellMax.compareTo(totalAmountResource) >= 0))
        		toSellMax = totalAmountResource;
            quantity.setText(toSellMax.setScale(0, RoundingMode.DOWN));
        }
        else {
            SpinnerCountriesTradeAdapter adapter = (SpinnerCountriesTradeAdapter)countriesSpinner.getAdapter();
            BigDecimal toBuyMax;
            if (adapter.isAllCountriesItemSelected()) {
                toBuyMax = adapter.getCountriesLimit();
            }
            else {
                toBuyMax = TradeController.getLimit(getSelectedProductName(), isSellDialog, getCountry().getId());
            }

        	// Affordable units are gold divided by the price of one unit, rounded down: 1050 gold
        	// at 10 each gives 105.
        	BigDecimal oneResPrice =  ModelController.getPlayer().getResourcesByType(FossilBuildingType.GOLD)
                    .divide(adapter.isAllCountriesItemSelected() ?
                                    adapter.getAllCountriesPrice(BigDecimal.ONE) :
                                    TradeController.calculatePrice(getCountry(),
                                    getSelectedProductName(), BigDecimal.ONE, isSellDialog),
                            0, RoundingMode.DOWN);
        	// A negative limit, or one not below the affordable amount, yields the affordable
        	// amount. Against 105 affordable, a limit of 80 gives 80.
        	if ((toBuyMax.compareTo(BigDecimal.ZERO) < 0) || (toBuyMax.compareTo(oneResPrice) >= 0))
        		toBuyMax = oneResPrice;
            quantity.setText(toBuyMax.setScale(0, RoundingMode.DOWN));
        }

        int len = quantity.length();
        quantity.setSelection(len);
    }

    /**
     * The relation change is goldNeeded divided by 100,000 to four decimals, passed to
     * decRelationCountry. From 1 upward it is also archived as a major trade transaction. Example:
     * 250,000 gold gives 2.5 and is archived; 50,000 gives 0.5 and is not.
     */
    private void increaseRelation(int countryId) {
        double increaseRelation = goldNeeded.divide(new BigDecimal(100000), 4, RoundingMode.HALF_EVEN).doubleValue();
        CountriesController.decRelationCountry(countryId, increaseRelation);
        if (increaseRelation >= 1) {
            CountryRelationshipStatisticController.addRelationshipArchiveItem(countryId,
                    increaseRelation, CountryRelationModifierChangeType.MAJOR_TRADE_TRANSACTION);
        }
    }

    /**
     * Runs updateViewsMain on the UI thread, for callers such as onDayChanged and the selection
     * handlers.
     */
    public void updateViews() {
        GameEngineController.runOnUiThread(this::updateViewsMain);
    }

    /**
     * Recomputes price, price colour, delivery days and gem cost for the current quantity, then
     * clamps the quantity. Nothing is computed while an EXPERIENCE marker is selected.
     */
    private void updateViewsMain() {
        BigDecimal resourceMax = BigDecimal.ZERO;
        BigDecimal gold = BigDecimal.ZERO;
        BigDecimal qty = quantity.getTextDecimal();

        if (isSellDialog) {
            // Sell mode shows the whole-unit stock as the maximum.
            resourceMax = ModelController.getPlayer().getResourcesByType(getSelectedProductName())
                            .setScale(0, RoundingMode.DOWN);

            NumberHelp.set(maxProductQuantity, resourceMax);

            maxProductImage.setImageResource(IconFactory.getResourceTrade(getSelectedProductName()));
        } else {
            gold = ModelController.getPlayer().getResourcesByType(FossilBuildingType.GOLD);
        }

        if (!getSelectedProductName().equals(OtherResourceType.EXPERIENCE.name())) {
            SpinnerCountriesTradeAdapter adapter = (SpinnerCountriesTradeAdapter)countriesSpinner.getAdapter();
            if (adapter != null && adapter.isAllCountriesItemSelected()) {
                // All-countries mode takes the price from the adapter, without the scale-4
                // rounding used for one country.
                goldNeeded = adapter.getAllCountriesPrice(qty);
            }
            else {
                goldNeeded = TradeController.calculatePrice(
                                getCountry(), getSelectedProductName(), qty, isSellDialog).setScale(4, RoundingMode.HALF_UP);
            }

            NumberHelp.setRoundText(tradeGoldQuantity, goldNeeded);

            if (!isSellDialog) {
                // Red when the price exceeds the player's gold.
                if (goldNeeded.compareTo(gold) > 0) {
                    tradeGoldQuantity.setTextColor(GameEngineController.getColor(R.color.color_text_red));
                } else {
                    tradeGoldQuantity.setTextColor(GameEngineController.getColor(R.color.color_dark_grey));
                }

                int days;
                if (adapter != null && adapter.isAllCountriesItemSelected()) {
                    days = getAllCountriesDays(adapter);
                }
                else {
                    // A single country's delivery days come from its distance to the player.
                    days = CountryDistances.getDistancePlayer(1.0d, false, getCountry().getId());
                }
                buildText.setText(days + " " + GameEngineController.getString(R.string.dialog_construction_time_value));

                // Gems are goldNeeded over 500 plus the gem cost of the delivery days, at least 1,
                // rounded up. Example: 1200 gold and 3 day-gems give 2.4 + 3 = 5.4, so 6.
                costGems = goldNeeded.divide(BigDecimal.valueOf(500), 8, RoundingMode.HALF_UP).add(
                        costAdapter.getCostGems(BigDecimal.valueOf(days))).max(BigDecimal.ONE)
                        .setScale(0, RoundingMode.UP);
                NumberHelp.setWithRightSpace(instantText, costGems);
            }

            // setMaxValue and setText rewrite the quantity, which calls this method again through
            // the text listener; that second pass stops because the quantity now fits.
            if (qty.compareTo(resourceMax) > 0  && isSellDialog && InteractiveController.getTutorialType() != TutorialType.TUTORIAL_TRADE) {
                setMaxValue();
            }
            else if (adapter != null && adapter.isAllCountriesItemSelected()) {
                // All-countries mode caps the quantity at the countries' combined limit.
                BigDecimal allMax = adapter.getCountriesLimit();
                if (qty.compareTo(allMax) > 0) {
                    quantity.setText(allMax.setScale(0, RoundingMode.DOWN));
                }
            }
        }
    }

    /**
     * Delivery days for the all-countries split, using the same share rules as the buy methods.
     * Days are summed over the contributing countries, so shares arriving in 3 and 5 days give 8.
     */
    private int getAllCountriesDays(SpinnerCountriesTradeAdapter adapter) {
        BigDecimal daysQuantity = quantity.getTextDecimal();
        BigDecimal availableLimit;
        int result = 0;
        for (Territory territory : adapter.getAllTradeCountries()) {
            if (AnnexationController.isAnnex(territory.getId()) ||
                    isEmbargoMunitionTrade(territory.getId(), getSelectedProductName()) ||
                    isNoEmbassyOrTradeAgreement(territory.getId())) {
                continue;
            }
            if (!TradeController.isPlant(getSelectedProductName(), territory.getId())) {
                continue;
            }

            availableLimit = TradeController.getLimit(getSelectedProductName(), false, territory.getId());
            if (daysQuantity.compareTo(availableLimit) >= 0) {
                daysQuantity = daysQuantity.subtract(availableLimit);
            }
            else {
                availableLimit = daysQuantity;
                daysQuantity = BigDecimal.ZERO;
            }

            if (availableLimit.compareTo(BigDecimal.ZERO) > 0) {
                // Only countries with a positive share add their distance.
                result += CountryDistances.getDistancePlayer(1.0d, false, territory.getId());
            }
        }
        return result;
    }

    /**
     * Saves the last resource and country into myBundle, when it exists, before the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        if (myBundle != null) {
            myBundle.type(helpSpinners.lastType);
            myBundle.id(helpSpinners.lastCountryId);
        }

        super.onDestroy();
    }

    /**
     * Returns SAWMILL while the products adapter is detached, for example after onDestroyView.
     */
    private String getSelectedProductName() {
        SpinnerResourceTradeAdapter adapter = (SpinnerResourceTradeAdapter)productsSpinner.getAdapter();
        if (adapter != null)
            return adapter.getCurrentItem().name();
        return FossilBuildingType.SAWMILL.name();
    }

    /**
     * Recreates the countries adapter if it was detached, so callers always get a current item.
     * That item is cast to Country.
     */
    private Country getCountry() {
        SpinnerCountriesTradeAdapter adapter = (SpinnerCountriesTradeAdapter)countriesSpinner.getAdapter();
        if (adapter == null) {
            adapter = new SpinnerCountriesTradeAdapter(countries, countriesSpinner, isSellDialog, helpSpinners.lastType);
            countriesSpinner.setAdapter(adapter);
        }
        return (Country)adapter.getCurrentItem();
    }

    /**
     * Closes when no countries remain in the model. Otherwise, on the UI thread, it removes the
     * deleted country from the spinner list. If the current product still has an available
     * partner, the first listed country becomes the partner and both spinners are reselected; if
     * not, the dialog closes.
     */
    @Override
    public void countryDeleted(int id) {
        if (ModelController.getCountry().isEmpty()) {
            dismiss();
            return;
        }

        GameEngineController.runOnUiThread(() -> {
            // The view may already be gone by the time this runs.
            if (countriesSpinner == null || countriesSpinner.getAdapter() == null) {
                return;
            }

            List<Territory> list = ((SpinnerCountriesTradeAdapter) countriesSpinner.getAdapter()).getCountries();
            // Iterating backwards keeps the indices valid during removal; only the first match is
            // removed.
            for (int i = list.size() - 1; i >= 0; --i) {
                if (list.get(i).getId() == id) {
                    list.remove(i);

                    ((SpinnerCountriesTradeAdapter) countriesSpinner.getAdapter()).notifyDataSetChanged();

                    if (isAvailableCountry(getSelectedProductName())) {
                        type = helpSpinners.lastType;

                        // The first remaining country becomes the partner before the list is
                        // re-sorted for the resource.
                        helpSpinners.lastCountryId = list.get(0).getId();

                        ((SpinnerCountriesTradeAdapter) countriesSpinner.getAdapter()).updateTrade(helpSpinners.lastType, helpSpinners.lastCountryId, true);
                        helpSpinners.lastPositionCountry = ((SpinnerCountriesTradeAdapter) countriesSpinner.getAdapter()).getCurrentTopic();
                        countriesSpinner.post(() -> countriesSpinner.setSelection(helpSpinners.lastPositionCountry, true));

                        //spinner available products for selected country
                        productsSpinner.setAdapter(new SpinnerResourceTradeAdapter(mItemsResources, productsSpinner,
                                helpSpinners.lastCountryId, helpSpinners.lastType, isSellDialog));
                        ((SpinnerResourceTradeAdapter) productsSpinner.getAdapter()).setCurrentTopic(helpSpinners.lastPositionType);
                        productsSpinner.post(() -> productsSpinner.setSelection(helpSpinners.lastPositionType, true));
                    } else {
                        dismiss();
                    }
                    break;
                }
            }
        });
    }

    /**
     * True when some listed country has an active trade agreement, no munitions embargo for
     * military equipment, and a limit allowing the trade. When buying, it must also produce the
     * resource. Only the partner's embargo is checked here, not the player's.
     */
    private boolean isAvailableCountry(String resource) {
        boolean available = false;
        int tradeId;
        boolean isEmbargoMunitions;
        for (Territory territory : mItemsTerritories) {
            tradeId = territory.getId();
            if (!isSellDialog && !TradeController.isPlant(resource, tradeId)) {
                continue;
            }
            isEmbargoMunitions = IndustryType.getInd(resource) == IndustryType.MILITARY_EQUIPMENT &&
                    MeetingsController.getEmbargoMunitionTrade(tradeId);
            if (DiplomacyController.countryHasActiveTradeAgreement(tradeId) &&
                    !isEmbargoMunitions && TradeController.isLimit(resource, tradeId, isSellDialog)) {
                available = true;
                break;
            }
        }

        return available;
    }

    /**
     * Shows the no-production dialog only for a touch-made selection in buy mode when the country
     * does not produce the resource. Returns whether it was shown.
     */
    private boolean showNotPlant(int countryId, String type, boolean oneCountry) {
        boolean isPlant = TradeController.isPlant(type, countryId);
        if (userSelect && !isSellDialog && !isPlant) {
            userSelect = false;
            boolean hasTradeAgreement = DiplomacyController.countryHasActiveTradeAgreement(countryId);
            showNoProductionDialog(type, oneCountry, hasTradeAgreement);
            return true;
        }

        return false;
    }

    /**
     * Shows only a plain message without a single-country context, without an agreement or without
     * any available country. Otherwise the user may change country: confirming stores the resource
     * and sets needUpdateRes. Declining or closing resets currentTopicProductsSpinner, so the same
     * product can be picked again.
     */
    private void showNoProductionDialog(String type, boolean oneCountry, boolean hasTradeAgreement) {
        boolean availableCountry = isAvailableCountry(type);

        if (!oneCountry || !hasTradeAgreement || !availableCountry) {
            GameEngineController.onEvent(new ContentHeightBasePersonageDialog(),
                    new BundleUtil()
                            .bool(true)
                            .res(PersonageRacesType.getTrade())
                            .mes(R.string.title_not_manufacture_product)
                            .get());
            return;
        }

        GameEngineController.onEvent(new ContentHeightBasePersonageDialog(),
                new BundleUtil()
                        .bool(false)
                        .res(PersonageRacesType.getTrade())
                        .mes(R.string.title_not_manufacture_product)
                        .yes(R.string.countries_change)
                        .no(R.string.war_end_dialog_btn_title_dismiss)
                        .confirm(StorageListener.put(() -> {
                                    SoundEffectsUtils.windowClose();
                                    helpSpinners.lastType = type;
                                    helpSpinners.lastPositionType = mItemsResources.indexOf(IndustryType.getEnum(type));
                                    helpSpinners.needUpdateRes = true;
                        }))
                        .negate(StorageListener.put(() -> {
                                    SoundEffectsUtils.windowClose();
                                    currentTopicProductsSpinner = helpSpinners.lastPositionType;
                                    helpSpinners.needUpdateRes = false;
                        }))
                        .noDecision(StorageListener.put(() -> {
                                    currentTopicProductsSpinner = helpSpinners.lastPositionType;
                                    helpSpinners.needUpdateRes = false;
                        }))
                        .get());
    }

    /**
     * Checks whether the partner's limit covers the quantity, only for a touch-made selection, and
     * clears userSelect. If the limit falls short and an alternative exists, a country pick gets a
     * change offer. Confirming stores a new country for the same resource (needUpdateCountry) or a
     * new country and resource (needUpdateCountryRes and needUpdateRes), unless only one country
     * is available. A product pick gets the out-of-limit dialog or a plain message. Without
     * alternatives a plain message appears. Returns true only when a dialog was shown.
     */
    public boolean showDialogNotEnough(int countryId, String resource, BigDecimal quantity,
                                       boolean isSellDialog, boolean oneCountry) {

        if (userSelect) {
            userSelect = false;

            BigDecimal total = TradeController.getLimit(resource, isSellDialog, countryId);
            boolean available = TradeController.isAvailableCountryForResource(mItemsTerritories,
                    helpSpinners.lastCountryId, isSellDialog, resource);

            boolean oneAvailableCountry = TradeController.isOneAvailableCountryForResource(mItemsTerritories,
                    isSellDialog, resource);

            Pair<String, Integer> availableAnotherCountryAnotherResource =
                    TradeController.isAvailableCountryForAnotherResource(mItemsTerritories, mItemsResources,
                            helpSpinners.lastCountryId, isSellDialog, resource);

            boolean isAvailableAnotherCountryAnotherResource = (availableAnotherCountryAnotherResource != null);

            int text;
            if (!isSellDialog) {
                text = R.string.title_not_enough_item_in_stock;
            } else {
                text = R.string.title_warehouses_are_full;
            }

            if (available || isAvailableAnotherCountryAnotherResource) {

                // The quantity exceeds what this partner allows.
                if (total.compareTo(quantity) < 0) {
                    if (!oneCountry) {
                        boolean finalAvailable = isAvailableAnotherCountryAnotherResource;

                        GameEngineController.onEvent(new ContentHeightBasePersonageDialog(),
                                new BundleUtil()
                                        .mes(text)
                                        .res(PersonageRacesType.getTrade())
                                        .yes(R.string.countries_change)
                                        .no(R.string.war_end_dialog_btn_title_dismiss)
                                        .confirm(StorageListener.put(() -> {
                                                    SoundEffectsUtils.windowClose();
                                                    // With only one available country there is nothing
                                                    // to switch to, so confirming stores nothing.
                                                    if (!oneAvailableCountry) {
                                                        if (available) {
                                                            helpSpinners.lastType = resource;
                                                            helpSpinners.lastPositionType = mItemsResources.indexOf(IndustryType.getEnum(resource));
                                                            helpSpinners.needUpdateCountry = true;
                                                        } else if (finalAvailable) {
                                                            helpSpinners.lastType = availableAnotherCountryAnotherResource.first;
                                                            helpSpinners.lastPositionType = mItemsResources.indexOf(IndustryType
                                                                    .getEnum(availableAnotherCountryAnotherResource.first));
                                                            helpSpinners.lastCountryId = availableAnotherCountryAnotherResource.second;
                                                            helpSpinners.needUpdateCountryRes = true;
                                                            helpSpinners.needUpdateRes = true;
                                                        }
                                                    }
                                        }))
                                        .negate(StorageListener.put(() -> {
                                                    SoundEffectsUtils.windowChangeTab();
                                                    currentTopicProductsSpinner = helpSpinners.lastPositionType;
                                                    helpSpinners.needUpdateCountry = false;
                                        }))
                                        .noDecision(StorageListener.put(() -> {
                                                    currentTopicProductsSpinner = helpSpinners.lastPositionType;
                                                    helpSpinners.needUpdateCountry = false;
                                        }))
                                        .get());
                    } else {
                        if (available) {
                            showOutOfLimitProductDialog(text, resource);
                        } else {
                            showSimpleTradePersonageDialog(text);
                        }
                    }

                    return true;
                }
            } else if (total.compareTo(quantity) < 0) {
                showSimpleTradePersonageDialog(text);

                return true;
            }
        }

        return false;
    }

    /**
     * Offers to change country for the resource. Confirming stores it and sets needUpdateRes;
     * declining or closing restores the product position.
     */
    private void showOutOfLimitProductDialog(int text, String resource) {
        GameEngineController.onEvent(new ContentHeightBasePersonageDialog(),
                new BundleUtil()
                        .res(PersonageRacesType.getTrade())
                        .mes(text)
                        .yes(R.string.countries_change)
                        .no(R.string.war_end_dialog_btn_title_dismiss)
                        .confirm(StorageListener.put(() -> {
                                    SoundEffectsUtils.windowClose();
                                    helpSpinners.lastType = resource;
                                    helpSpinners.lastPositionType = mItemsResources.indexOf(IndustryType.getEnum(resource));
                                    helpSpinners.needUpdateRes = true;
                        }))
                        .negate(StorageListener.put(() -> {
                                    SoundEffectsUtils.windowClose();
                                    currentTopicProductsSpinner = helpSpinners.lastPositionType;
                                    helpSpinners.needUpdateRes = false;
                        }))
                        .noDecision(StorageListener.put(() -> {
                                    currentTopicProductsSpinner = helpSpinners.lastPositionType;
                                    helpSpinners.needUpdateRes = false;
                        }))
                        .get());
    }

    /**
     * A plain trade message with a single dismiss button.
     */
    private void showSimpleTradePersonageDialog(int text) {
        GameEngineController.onEvent(new ContentHeightBasePersonageDialog(),
                new BundleUtil()
                        .bool(true)
                        .yes(R.string.war_end_dialog_btn_title_dismiss)
                        .mes(text)
                        .res(PersonageRacesType.getTrade())
                        .get());
    }

    /**
     * Opens the trade-agreement prompt and returns true when the country has no active agreement,
     * or, for a touch-made selection only, has no finished embassy. userSelect is cleared in
     * either case.
     */
    private boolean showDialogBuildEmbassyOrTradeAgreement(int countryId) {
    	DiplomacyAssets counterpartAssets = ModelController.getAssets(countryId);
    	
    	if ((userSelect && (counterpartAssets.getHasEmbassy() == 0 ||
                (counterpartAssets.getHasEmbassy() == 1
                        && counterpartAssets.getEmbassyBuildDays() > 0)))
                || !DiplomacyController.countryHasActiveTradeAgreement(countryId)) {
            ShowDialogs.needTradeAgreement(countryId);
            userSelect = false;
            return true;
        }
    	
    	return false;
    }

	@Override
	public void onDayChanged(Date passedDay) {
		// Skips updates while the fragment is not attached.
		if (isAdded()) {
            updateViews();
        }
	}
	
	/**
	 * Detaches both adapters. The all-countries flag is read first, so configureSpinners can
	 * restore it.
	 */
	@Override
	public void onDestroyView() {
		if (productsSpinner!=null)
			productsSpinner.setAdapter(null);
		if (countriesSpinner!=null && countriesSpinner.getAdapter()!=null) {
            isAllCountriesItemSelected = ((SpinnerCountriesTradeAdapter)countriesSpinner.getAdapter()).isAllCountriesItemSelected();
			countriesSpinner.setAdapter(null);
		}

		super.onDestroyView();
	}

    /**
     * Selection state shared across the listeners, the follow-up dialogs and view rebuilds.
     */
    private static class HelpSpinners {
        /**
         * Partner of the last accepted selection, or -1 when there is none.
         */
        public int lastCountryId = -1;
        public int lastPositionCountry = 1;
        /**
         * Last accepted resource name; lastPositionType is its spinner position.
         */
        public String lastType = FossilBuildingType.SAWMILL.name();
        public int lastPositionType = 1;
        /**
         * Set by follow-up dialogs to request a resource change; consumed by configureSpinners and
         * the product listener.
         */
        public boolean needUpdateRes = false;
        /**
         * Requests moving to the first sorted country for the same resource; consumed by
         * configureSpinners and the country listener.
         */
        public boolean needUpdateCountry = false;
        public boolean needUpdateAnotherCountry = false;
        /**
         * Requests switching to the country and resource stored in lastCountryId and lastType.
         */
        public boolean needUpdateCountryRes = false;
    }
}
