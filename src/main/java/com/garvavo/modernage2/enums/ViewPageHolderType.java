/*
 * Pairs each pager page kind with a layout resource and a stored constructor reference that builds
 * the holder for a view of that layout. Callers inflate res and hand the resulting view to get,
 * which applies the stored function and returns a new holder on every call. Many kinds share the
 * plain recycler layout and differ only in their holder class. MISSIONS and PRODUCTION_UPGRADE
 * share both layout and holder.
 */
package com.garvavo.modernage2.enums;

import android.view.View;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.CentralBankAdapter;
import com.garvavo.modernage2.adapters.CreditCountryAdapter;
import com.garvavo.modernage2.adapters.MenuBudgetAdapterV2;
import com.garvavo.modernage2.adapters.MenuBuildProductionAdapterV2;
import com.garvavo.modernage2.adapters.MenuProductionElectricityAdapterV2;
import com.garvavo.modernage2.adapters.MenuStatisticPopulationAdapterV2;
import com.garvavo.modernage2.adapters.MenuStatisticProductionAdapterV2;
import com.garvavo.modernage2.adapters.MenuStatisticTradeAdapterV2;
import com.garvavo.modernage2.adapters.MenuTaxAdapter;
import com.garvavo.modernage2.adapters.MenuTradeAdapterV2;
import com.garvavo.modernage2.adapters.MenuTradeStockAdapterV2;
import com.garvavo.modernage2.adapters.MinistryCultureAdapterV2;
import com.garvavo.modernage2.adapters.ViewPagerAdapter;
import com.garvavo.modernage2.dialogs.AnnexedCountryInfoDialog;
import com.garvavo.modernage2.dialogs.BuyResourcesDialog;
import com.garvavo.modernage2.dialogs.CountryInfoAllDialog;
import com.garvavo.modernage2.dialogs.MenuArmyDialogV2;
import com.garvavo.modernage2.dialogs.MenuIdeologyReligionDialog;
import com.garvavo.modernage2.dialogs.MenuMeetingDialog;
import com.garvavo.modernage2.dialogs.MenuMinistryDialogV2;
import com.garvavo.modernage2.dialogs.MenuShopDialog;
import com.garvavo.modernage2.dialogs.MissionsDialog;
import com.garvavo.modernage2.dialogs.SpaceColonyDialog;
import com.garvavo.modernage2.dialogs.SpaceConstructionDialog;

import java.util.function.Function;

/**
 * A ViewPagerAdapter page: the layout it inflates (res) and the holder that binds it (get).
 */
public enum ViewPageHolderType {
    /**
     * The constructor references are only stored when the enum is initialized. No holder exists
     * until get is called, and each get builds a fresh one.
     */
    COUNTRY(R.layout.fragment_empty_recycler_view, CountryInfoAllDialog.TabHolder::new),
    ANNEXED_COUNTRY(R.layout.fragment_empty_recycler_view, AnnexedCountryInfoDialog.TabHolder::new),
    MENU_MEETINGS(R.layout.view_page_menu_meetings, MenuMeetingDialog.TabHolder::new),
    /**
     * SHOP and SHOP_RECYCLER_VIEW use two different holder classes of the same dialog, one bound
     * to a scroll-view layout and one to the empty recycler layout, so the layout and the holder
     * must change together.
     */
    SHOP(R.layout.view_page_shop, MenuShopDialog.ScrollViewTabHolder::new),
    SHOP_RECYCLER_VIEW(R.layout.fragment_empty_recycler_view, MenuShopDialog.RecyclerViewTabHolder::new),
    /**
     * MENU_ORDER_V2 and MENU_ARMY_V2 likewise pair two holder classes of one dialog with two
     * different layouts.
     */
    MENU_ORDER_V2(R.layout.fragment_empty_recycler_view, MenuArmyDialogV2.TabHolder::new),
    MENU_ARMY_V2(R.layout.view_page_menu_army_v2, MenuArmyDialogV2.TabArmyHolder::new),
    MENU_BUILD_PRODUCTION_V2(R.layout.fragment_empty_recycler_view, MenuBuildProductionAdapterV2.TabBuildProductionHolder::new),
    MENU_SPACE_CONSTRUCTION(R.layout.fragment_empty_recycler_view, SpaceConstructionDialog.TabSpaceConstructionHolder::new),
    MENU_SPACE_COLONIZATION(R.layout.fragment_empty_recycler_view, SpaceColonyDialog.TabHolder::new),
    MISSIONS(R.layout.view_page_missions, MissionsDialog.TabHolder::new),
    /**
     * Same layout and holder as MISSIONS, so the two kinds differ only as enum constants. Code
     * that tells them apart must compare the constant itself, not res or the holder class.
     */
    PRODUCTION_UPGRADE(R.layout.view_page_missions, MissionsDialog.TabHolder::new),
    MENU_STATISTIC_POPULATION_V2(R.layout.view_page_menu_statistic_population_v2, MenuStatisticPopulationAdapterV2.TabBudgetHolder::new),
    MENU_CULTURE_V2(R.layout.fragment_empty_recycler_view, MinistryCultureAdapterV2.TabCultureHolder::new),
    MENU_IDEOLOGY(R.layout.view_page_menu_ideology, MenuIdeologyReligionDialog.IdeologyTabHolder::new),
    MENU_RELIGION_ALL_IDEOLOGY_COUNTRIES(R.layout.view_page_menu_religion_all_ideology_countries, MenuIdeologyReligionDialog.TabHolder::new),
    /**
     * The only page that inflates the fast-scroll layout instead of the plain recycler one.
     */
    BUY_RESOURCES(R.layout.fragment_empty_fast_scroll, BuyResourcesDialog.TabHolder::new),
    MENU_TRADE_V2(R.layout.view_page_menu_trade_v2, MenuTradeAdapterV2.TabTradeHolder::new),
    MENU_TAXES_V2(R.layout.fragment_empty_recycler_view, MenuTaxAdapter.TabEconomyHolder::new),
    MENU_CREDIT_V2(R.layout.view_page_menu_credit_v2, CreditCountryAdapter.TabCreditHolder::new),
    MENU_BUDGET_V2(R.layout.view_page_menu_budget_v2, MenuBudgetAdapterV2.TabBudgetHolder::new),
    MENU_ELECTRICITY_V2(R.layout.view_page_menu_electricity_v2, MenuProductionElectricityAdapterV2.TabElectricityHolder::new),
    MENU_STATISTIC_PRODUCTION_V2(R.layout.fragment_empty_recycler_view, MenuStatisticProductionAdapterV2.TabProductionHolder::new),
    MENU_STATISTIC_PRICE_V2(R.layout.fragment_empty_recycler_view, MenuStatisticTradeAdapterV2.TabPriceHolder::new),
    MENU_TRADE_STOCK_V2(R.layout.view_page_menu_trade_stock_v2, MenuTradeStockAdapterV2.TabTradeHolder::new),
    MENU_CENTRAL_BANK_V2(R.layout.view_page_menu_central_bank_v2, CentralBankAdapter.SecondTabHolder::new),
    MENU_MINISTRY_V2(R.layout.fragment_empty_recycler_view, MenuMinistryDialogV2.TabMinistryHolder::new),
    MENU_LAWS_V2(R.layout.view_page_menu_laws_v2, MenuMinistryDialogV2.TabLawsHolder::new);

    /**
     * A layout resource id. The view passed to get should come from inflating it, since each
     * holder is built for its own layout.
     */
    public final int res;
    /**
     * Private, so a holder is only made through get.
     */
    private final Function<View, ViewPagerAdapter.ViewPageHolder> holder;

    ViewPageHolderType(int res, Function<View, ViewPagerAdapter.ViewPageHolder> holder) {
        this.res = res;
        this.holder = holder;
    }

    /**
     * Holders are not cached: every call runs the constructor again on the given view, and
     * anything that constructor throws reaches the caller.
     */
    public ViewPagerAdapter.ViewPageHolder get(View view) {
        return holder.apply(view);
    }
}
