/*
 * Builds the rows of a tabbed in-game shop list and fills in each sale offer's view. The inherited
 * currentTab picks what getItemCount and getItemViewType read: tab 0 and tab 1 each show one row
 * (types 4 and 5), tab 2 shows menuSpecial, tab 3 shows menuPropositions, and tab 4 shows the ads
 * in ABTestingController.shopAds followed by up to two social rows. onCreateViewHolder turns each
 * integer view type into a layout and holder, and onBindViewHolder sends each holder to a binder
 * for its type. The public static helpers setSaleSell, basePriceQuick, setPerfectPackage and
 * setPerfectPackageSummary read only their arguments and global controllers, so they can fill any
 * view that has the matching ids. Purchases start from click listeners, through
 * GameEngineController.getBase().buyInAppShopProduct or the inherited buyItemClicked.
 */
package com.garvavo.modernage2.adapters;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garvavo.modernage2.Constants;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.AdsHolder;
import com.garvavo.modernage2.adaptersholder.EmptyHolder;
import com.garvavo.modernage2.adaptersholder.NoCountryHolder;
import com.garvavo.modernage2.adaptersholder.VipShopProgressHolder;
import com.garvavo.modernage2.controllers.ABTestingController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InAppShopController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.SellOutInfoController;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.ContentHeightBasePersonageDialog;
import com.garvavo.modernage2.dialogs.MenuShopDialog;
import com.garvavo.modernage2.dialogs.SpecialPerfectPackageSelectDialog;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.enums.PerfectPackageType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.factories.InAppShopFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.models.ArmyUnit;
import com.garvavo.modernage2.models.StatisticItem;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.TapJoyUtils;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.ImageViewCorner;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.util.ArrayList;

import me.zhanghai.android.fastscroll.FastScrollNestedScrollView;

/**
 * Relies on state inherited from MenuShopBaseAdapter: mInflater, holders, currentTab, menuSpecial,
 * menuPropositions, the social lists and adapters, and nonUpdateVip. The integer view types used
 * here must agree across getItemViewType, onCreateViewHolder and onBindViewHolder.
 */
public class MenuShopAdapter extends MenuShopBaseAdapter {

    /**
     * Maps a view type to a layout and holder. Types 4 and 5 inflate the same gems layout, and
     * types 8 and 9 inflate the same social layout; onBindViewHolder tells them apart. Types 15 to
     * 20 reuse the sale dialog layouts as list rows. Any type without a branch, such as 2, 6 or
     * 10, falls through to the empty ministry row.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new StatisticPackHolder(mInflater.inflate(R.layout.rv_item_shop_special_pack, parent, false));
        } else if (viewType == 1) {
            return new EmptyHolder(mInflater.inflate(R.layout.rv_item_shop_special_restore, parent, false));
        } else if (viewType == 13) {
            return new ShopEventsHolder(mInflater.inflate(R.layout.rv_item_shop_special_event, parent, false));
        } else if (viewType == 11) {
            return new VipShopProgressHolder(mInflater.inflate(R.layout.rv_item_shop_vip_status, parent, false));
        } else if (viewType == 3) {
            return new AdsHolder(mInflater.inflate(R.layout.rv_item_shop_ads, parent, false));
        } else if (viewType == 4) {
            return new VipShopProgressHolder(mInflater.inflate(R.layout.rv_item_shop_gems_new, parent, false));
        } else if (viewType == 5) {
            return new VipShopProgressHolder(mInflater.inflate(R.layout.rv_item_shop_gems_new, parent, false));
        } else if (viewType == 7) {
            return new NoCountryHolder(mInflater.inflate(R.layout.rv_item_shop_special_event_header, parent, false));
        } else if (viewType == 9) {
            return new SocialHolder(mInflater.inflate(R.layout.shop_social_recycler, parent, false));
        } else if (viewType == 8) {
            return new SocialHolder(mInflater.inflate(R.layout.shop_social_recycler, parent, false));
        } else if (viewType == 15) {
            return new SpecialPropositionsHolder(mInflater.inflate(R.layout.dialog_sale_sell_out_easy_start, parent, false), InAppPurchaseType.EASY_START);
        } else if (viewType == 16) {
            return new SpecialPropositionsHolder(mInflater.inflate(R.layout.dialog_sale_sell_out_gems_madness, parent, false), InAppPurchaseType.GEMS_MADNESS);
        } else if (viewType == 17) {
            return new SpecialPropositionsHolder(mInflater.inflate(R.layout.dialog_sale_sell_out_immortal_army, parent, false), InAppPurchaseType.IMMORTAL_ARMY);
        } else if (viewType == 18) {
            return new SpecialPropositionsHolder(mInflater.inflate(R.layout.dialog_sale_sell_out_top_3, parent, false), InAppPurchaseType.TOP_3_SALES);
        } else if (viewType == 19) {
            return new SpecialPropositionsHolder(mInflater.inflate(R.layout.dialog_sale_sell_out_president, parent, false), InAppPurchaseType.ROYAL_SET);
        } else if (viewType == 20) {
            // On wide screens the perfect package row uses the large layout variant. setSaleSell
            // later gets the same isWideScreen value as its landscape flag.
            return new SpecialPropositionsHolder(mInflater.inflate(DisplayMetricsHelper.isWideScreen() ? R.layout.dialog_sale_sell_out_perfect_package_large : R.layout.dialog_sale_sell_out_perfect_package, parent, false), InAppPurchaseType.PERFECT_PACKAGE);
        } else if (viewType == 12) {
            return new EmptyHolder(mInflater.inflate(R.layout.rv_item_shop_tapjoy, parent, false));
        } else if (viewType == 14) {
            // Premium account rows also switch to a large layout on wide screens.
            // PremiumAccountHolder looks up the same ids in either variant, so both layouts must
            // define all of them.
            return new PremiumAccountHolder(mInflater.inflate(DisplayMetricsHelper.isWideScreen() ? R.layout.rv_shop_premium_account_large : R.layout.rv_shop_premium_account, parent, false));
        }
        // Fallback row for any unhandled type. onBindViewHolder has no branch for it, so it stays
        // as inflated.
        return new EmptyHolder(mInflater.inflate(R.layout.rv_item_ministry_empty, parent, false));
    }

    /**
     * Stores each bound holder in holders under its adapter position, replacing any earlier holder
     * for that position, then binds by view type. changeTab empties the map so positions from the
     * old tab do not linger.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder basicHolder, int i) {
        holders.put(i, basicHolder);
        if (basicHolder.getItemViewType() == 0) {
            // Type 0 only comes from tab 2, so position i indexes menuSpecial directly.
            onBindViewHolderPack((StatisticPackHolder) basicHolder, menuSpecial.get(i));
        } else if (basicHolder.getItemViewType() == 1) {
            onBindViewHolderRestore(basicHolder);
        } else if (basicHolder.getItemViewType() == 3) {
            // Type 3 only comes from tab 4 at positions below shopAds.size(), so i is a valid
            // index into shopAds.
            onBindViewHolderAds((AdsHolder) basicHolder, ABTestingController.shopAds.get(i));
        } else if (basicHolder.getItemViewType() == 4) {
            onBindViewHolderGems(basicHolder);
        } else if (basicHolder.getItemViewType() == 5) {
            onBindViewHolderGold(basicHolder);
        } else if (basicHolder.getItemViewType() == 8) {
            SocialHolder socialHolder = (SocialHolder) basicHolder;

            // Builds a new SocialAdapter on every bind, and the shared socialAdapterFirst and
            // socialFirstRecycler fields are reassigned to point at the latest one.
            socialAdapterFirst = new SocialAdapter(socialNetworksSubscribe);
            socialHolder.emptyRecView.setAdapter(socialAdapterFirst);
            socialFirstRecycler = socialHolder.emptyRecView;

            // GridLayoutManager rejects a span count below 1, so an empty list still gets one
            // column. For example, three subscribe entries give three columns, which lay all icons
            // out in a single row.
            int size = Math.max(socialAdapterFirst.types.size(), 1);

            socialHolder.emptyRecView.setLayoutManager(new GridLayoutManager(socialHolder.itemView.getContext(), size));

        } else if (basicHolder.getItemViewType() == 9) {
            SocialHolder socialHolder = (SocialHolder) basicHolder;

            socialAdapterSecond = new SocialAdapter(menuSocialOther);
            socialHolder.emptyRecView.setAdapter(socialAdapterSecond);
            socialSecondRecycler = socialHolder.emptyRecView;
            // Same single-row grid for the second social row. Here the span count comes from
            // menuSocialOther directly, not from the adapter's types list.
            int size = Math.max(menuSocialOther.size(), 1);
            socialHolder.emptyRecView.setLayoutManager(new GridLayoutManager(socialHolder.itemView.getContext(), size));

        } else if (basicHolder.getItemViewType() == 11) {
            // When nonUpdateVip is set, the VIP row is left as it was last bound and is not
            // redrawn.
            if (!nonUpdateVip) {
                setVipShop((VipShopProgressHolder) basicHolder);
                // Only the left padding is kept, at 16dp. The other three sides are forced to 0.
                basicHolder.itemView.findViewById(R.id.shopVipStatus).setPadding(GameEngineController.getDp(16), 0, GameEngineController.getDp(0), GameEngineController.getDp(0));
            }
        } else if (basicHolder.getItemViewType() == 12) {
            basicHolder.itemView.findViewById(R.id.shopButton).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // Casts the row's context to Activity. The offerwall call therefore needs the
                    // list to be inflated from an Activity context.
                    TapJoyUtils.callShowOffers((Activity) basicHolder.itemView.getContext());
                }
            });
            // On small sale screens the offerwall background is narrowed to a fixed 115dp.
            if (DisplayMetricsHelper.isSmallSaleSellOut()) {
                basicHolder.itemView.findViewById(R.id.shopSpecialBackground).getLayoutParams().width = GameEngineController.getDp(115);
            }
            basicHolder.itemView.findViewById(R.id.shopSpecialInfo).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    // Builds the info dialog bundle through BundleUtil's chained setters with a
                    // width of 360 and a height of 200. The extra dimens_in_dp flag is added to
                    // the finished Bundle afterwards so it travels with those size values.
                    Bundle data = new BundleUtil().bool(true).multiply().width(360).height(200).res(PersonageRacesType.getDiplomat()).mes(R.string.tapjoy_info_button).get();
                    data.putBoolean("dimens_in_dp", true);
                    GameEngineController.onEvent(new BasePersonageDialog(), data);
                }
            });
        } else if (basicHolder.getItemViewType() == 13) {
            // Attack, riot and epidemic rows (type 13) are filled by bindEvent, which reads
            // menuSpecial at this position.
            bindEvent(basicHolder, i);
        } else if (basicHolder.getItemViewType() == 14) {
            // The premium account row needs its price buttons chosen by updateOffer before any
            // visibility changes; bindPremiumAccount keeps that order.
            bindPremiumAccount(basicHolder);
        } else if (basicHolder.getItemViewType() == 15 || basicHolder.getItemViewType() == 16
                || basicHolder.getItemViewType() == 17 || basicHolder.getItemViewType() == 18
                || basicHolder.getItemViewType() == 19 || basicHolder.getItemViewType() == 20
        ) {
            // An offer the player may not see is collapsed to height 1 and GONE, not removed. This
            // keeps getItemCount equal to menuPropositions.size() and leaves later positions
            // unshifted.
            if (!SellOutInfoController.isEnableToSee(menuPropositions.get(i))) {
                basicHolder.itemView.getLayoutParams().height = 1;
                basicHolder.itemView.setVisibility(View.GONE);
            } else {
                onBindViewHolderPropositions(basicHolder, menuPropositions.get(i));
            }
        }
    }

    /**
     * Adapts a sale dialog layout for use as a list row. The dialog frame's height becomes
     * WRAP_CONTENT so it fits its content inside the list, and the close button is hidden because
     * a row has nothing to close. All offer-specific content is then filled by setSaleSell.
     */
    private void onBindViewHolderPropositions(RecyclerView.ViewHolder basicHolder, InAppPurchaseType data) {
        View baseDialog = basicHolder.itemView.findViewById(R.id.baseDialog);
        ViewGroup.LayoutParams params = baseDialog.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        baseDialog.setLayoutParams(params);
        basicHolder.itemView.findViewById(R.id.closeDialog).setVisibility(View.GONE);
        setSaleSell(data, basicHolder.itemView, DisplayMetricsHelper.isWideScreen());
    }

    /**
     * Fills a sale offer view for one purchase type. It first sets the shared discount and old
     * price texts, then runs type-specific setup (backgrounds, amounts, buy button), and ends with
     * the localized price, the VIP bonus and the background listeners. It is static and works only
     * through view ids, so any layout with the same ids can use it. isLandScape only chooses the
     * large background drawables.
     */
    public static void setSaleSell(InAppPurchaseType data, View view, boolean isLandScape) {
        OpenSansTextView saleButton = view.findViewById(R.id.saleButton);
        boolean smallSaleSellOut = DisplayMetricsHelper.isSmallSaleSellOut();
        ImageViewCorner themedBackgroundIcon = view.findViewById(R.id.themedBackgroundIcon);
        ImageView themedBackground = view.findViewById(R.id.themedBackground);
        OpenSansTextView discont = view.findViewById(R.id.salesDiscont);
        // Some offer layouts have no discount or old price view, so both are null-checked. The
        // discount text is the gems_sell format string filled with InAppShopFactory.getSellProcent
        // for this type.
        if (discont != null)  {
            discont.setText(String.format(LocaleManager.getLocale(), GameEngineController.getString(R.string.gems_sell), InAppShopFactory.getSellProcent(data)));
        }
        OpenSansTextView oldPrice = view.findViewById(R.id.oldPrice);
        if (oldPrice != null) {
            // basePriceQuick writes fixed price texts for the quick-rebuild types first.
            // getOldPrice here and getLocalePrice at the end of this method run later, so anything
            // they write to these views replaces those defaults.
            basePriceQuick(oldPrice, saleButton, data);
            InAppShopFactory.getOldPrice(data, oldPrice);
        }
        OpenSansTextView salesLimit = view.findViewById(R.id.salesLimit);
        // Every branch that touches themedBackground or themedBackgroundIcon dereferences them
        // without a null check, so layouts for those types must contain both ids. salesLimit, by
        // contrast, is optional.
        switch (data) {
            case ROYAL_SET:
            case WELCOME_PACKAGE:
                // The sales limit label stays visible only when the A/B flag for limiting this
                // offer is on. The same pattern repeats for the other limited offers below.
                if (salesLimit != null && !ABTestingController.LIMITING_ROYAL_SET) {
                    salesLimit.setVisibility(View.GONE);
                }
                // In landscape, the plain large background is combined with an offer-specific
                // large icon. WELCOME_PACKAGE shares this branch with ROYAL_SET and differs only
                // in that icon.
                if (isLandScape) {
                    themedBackground.setImageResource(R.drawable.bg_shop_proposition_empty_large);
                    themedBackgroundIcon.setImageResource(data == InAppPurchaseType.ROYAL_SET ? R.drawable.bg_dialog_sale_sell_out_president_large : R.drawable.bg_shop_proposition_welcome_package_large);
                }
                // Small sale screens pin the background to 328dp and the icon to 325dp. Each offer
                // branch repeats these two widths.
                if (smallSaleSellOut) {
                    themedBackground.getLayoutParams().width = GameEngineController.getDp(328);
                    themedBackgroundIcon.getLayoutParams().width = GameEngineController.getDp(325);
                }
                saleButton.setOnClickListener(new OnOneClickListener(true) {
                    @Override
                    public void onOneClick(View v) {
                        // The last argument picks the reward animation variant. Across this method
                        // ROYAL_SET and WELCOME_PACKAGE pass 0, TOP_3_SALES 1, EASY_START 2,
                        // GEMS_MADNESS 3 and PERFECT_PACKAGE 4.
                        SellOutInfoController.setStartAnimation(view.findViewById(R.id.animationIconGem), view.findViewById(R.id.animationIconGold), 0);
                        GameEngineController.getBase().buyInAppShopProduct(data, false);
                    }
                });
                OpenSansTextView quantityCrystals = view.findViewById(R.id.quantityCrystals);
                // Gem and gold amounts come from A/B-configured values. Fossil and military
                // amounts below are fixed at 50000 and 5000 and are formatted into string
                // templates.
                quantityCrystals.setText(NumberHelp.get(ABTestingController.PRESIDENT_GEMS));

                OpenSansTextView quantityGold = view.findViewById(R.id.quantityGold);
                quantityGold.setText(NumberHelp.get(ABTestingController.PRESIDENT_GOLD));

                OpenSansTextView quantityFossil = view.findViewById(R.id.quantityFossil);
                quantityFossil.setText(GameEngineController.getString(R.string.gems_perfect_set_description_fossil, NumberHelp.get(50000)));

                OpenSansTextView quantityMilitary = view.findViewById(R.id.quantityMilitary);
                quantityMilitary.setText(GameEngineController.getString(R.string.gems_perfect_set_description_military, NumberHelp.get(5000)));
                break;
            case GEMS_MADNESS:
                if (salesLimit != null && !ABTestingController.LIMITING_CRYSTAL_MADNESS) {
                    salesLimit.setVisibility(View.GONE);
                }
                if (isLandScape) {
                    themedBackground.setImageResource(R.drawable.bg_shop_proposition_empty_large);
                    // Posted so the icon has been laid out first; before layout getWidth and
                    // getHeight return 0. Glide then decodes the large drawable at the view's
                    // measured size and fits it centered, not at full resolution.
                    themedBackgroundIcon.post(() -> Glide.with(themedBackgroundIcon).load(R.drawable.bg_shop_proposition_gem_madness_large).override(themedBackgroundIcon.getWidth(), themedBackgroundIcon.getHeight()).fitCenter().into(themedBackgroundIcon));
                }
                if (smallSaleSellOut) {
                    themedBackground.getLayoutParams().width = GameEngineController.getDp(328);
                    themedBackgroundIcon.getLayoutParams().width = GameEngineController.getDp(325);
                }
                saleButton.setOnClickListener(new OnOneClickListener(true) {
                    @Override
                    public void onOneClick(View v) {
                        SellOutInfoController.setStartAnimation(view.findViewById(R.id.animationIconGem), view.findViewById(R.id.animationIconGold), 3);
                        GameEngineController.getBase().buyInAppShopProduct(data, false);
                    }
                });
                OpenSansTextView gemsText = view.findViewById(R.id.gemsText);
                // Gems Madness shows two gem figures, the first and last amounts from
                // ABTestingController, in separate text views.
                gemsText.setText(NumberHelp.get(ABTestingController.MADNESS_GEMS_FIRST));

                OpenSansTextView quantityAdditionalGems = view.findViewById(R.id.quantityAdditionalGems);
                quantityAdditionalGems.setText(NumberHelp.get(ABTestingController.MADNESS_GEMS_LAST));

                break;
            case QUICK_REBUILD_RESOURCES:
            case QUICK_REBUILD_RESOURCES_5:
            case QUICK_REBUILD_RESOURCES_10:
            case QUICK_REBUILD_RESOURCES_20:
                if (smallSaleSellOut) {
                    themedBackground.getLayoutParams().width = GameEngineController.getDp(328);
                    themedBackgroundIcon.getLayoutParams().width = GameEngineController.getDp(325);
                }
                // The recovery background loads through Glide at the laid-out size in every
                // orientation, not only in landscape.
                themedBackgroundIcon.post(() -> Glide.with(themedBackgroundIcon).load(R.drawable.bg_shop_proposition_recovery_resources).override(themedBackgroundIcon.getWidth(), themedBackgroundIcon.getHeight()).fitCenter().into(themedBackgroundIcon));
                RecyclerView emptyRecView = view.findViewById(R.id.emptyRecView);
                FastScrollNestedScrollView emptyFastScroll = view.findViewById(R.id.emptyFastScroll);
                // Sets up the left-side fast scroller on the nested scroll view that holds the
                // recovery list.
                CreateFastScroller.createBuilderSpinnerLeft(emptyFastScroll);
                // Collects every resource type with a positive recovery amount, in enum order:
                // domestic buildings, then military equipment, then fossil buildings.
                ArrayList<StatisticItem> listRecovery = new ArrayList<>();
                // Only domesticResourcesRecovery is null-checked, and the list and adapter are
                // built only when it is set. Otherwise the RecyclerView is left without a new
                // adapter.
                if (SellOutInfoController.domesticResourcesRecovery != null) {
                    for (DomesticBuildingType type : DomesticBuildingType.values()) {
                        // compareTo(ZERO) > 0 drops zero and negative amounts. For example,
                        // amounts of 0, 120 and 0 for three types give a single list entry.
                        if (SellOutInfoController.domesticResourcesRecovery.getAmountByType(type).compareTo(BigDecimal.ZERO) > 0) {
                            listRecovery.add(new StatisticItem(type, SellOutInfoController.domesticResourcesRecovery.getAmountByType(type)));
                        }
                    }
                    for (MilitaryEquipmentType type : MilitaryEquipmentType.values()) {
                        if (SellOutInfoController.equipmentResourcesRecovery.getAmountByType(type).compareTo(BigDecimal.ZERO) > 0) {
                            listRecovery.add(new StatisticItem(type, SellOutInfoController.equipmentResourcesRecovery.getAmountByType(type)));
                        }
                    }
                    for (FossilBuildingType type : FossilBuildingType.values()) {
                        if (SellOutInfoController.fossilResourcesRecovery.getAmountByType(type).compareTo(BigDecimal.ZERO) > 0) {
                            listRecovery.add(new StatisticItem(type, SellOutInfoController.fossilResourcesRecovery.getAmountByType(type)));
                        }
                    }
                    SpecialSellResourcesAdapter adapter = new SpecialSellResourcesAdapter(listRecovery);
                    emptyRecView.setAdapter(adapter);
                }

                saleButton.setOnClickListener(new OnOneClickListener(true) {
                    @Override
                    public void onOneClick(View v) {
                        GameEngineController.getBase().buyInAppShopProduct(data, false);
                    }
                });
                break;
            case QUICK_REBUILD_ARMY:
            case QUICK_REBUILD_ARMY_5:
            case QUICK_REBUILD_ARMY_10:
            case QUICK_REBUILD_ARMY_20:
                if (smallSaleSellOut) {
                    themedBackground.getLayoutParams().width = GameEngineController.getDp(328);
                    themedBackgroundIcon.getLayoutParams().width = GameEngineController.getDp(325);
                }
                RecyclerView emptyRecView1 = view.findViewById(R.id.emptyRecView);
                FastScrollNestedScrollView emptyFastScroll1 = view.findViewById(R.id.emptyFastScroll);
                CreateFastScroller.createBuilderSpinnerLeft(emptyFastScroll1);
                // Builds display-only ArmyUnit entries with -1 as the first constructor argument
                // for every unit type whose recovered casualty amount is positive.
                ArrayList<ArmyUnit> list = new ArrayList<>();
                if (SellOutInfoController.casualtiesPlayerRecovery != null) {
                    for (ArmyUnitType key : ArmyUnitType.list) {
                        BigDecimal value = SellOutInfoController.casualtiesPlayerRecovery.getAmount(key);
                        // getAmount may return null for a unit type, and such types are skipped
                        // together with zero amounts.
                        if (value != null && value.compareTo(BigDecimal.ZERO) > 0) {
                            list.add(new ArmyUnit(-1, key, value));
                        }
                    }
                    SpecialSellArmyAdapter adapter = new SpecialSellArmyAdapter(list);
                    emptyRecView1.setAdapter(adapter);
                }
                saleButton.setOnClickListener(new OnOneClickListener(true) {
                    @Override
                    public void onOneClick(View v) {
                        GameEngineController.getBase().buyInAppShopProduct(data, false);
                    }
                });
                break;

            case BACK_TO_TRONE:
            case PEOPLES_SUPPORT:
                if (smallSaleSellOut) {
                    themedBackground.getLayoutParams().width = GameEngineController.getDp(328);
                    themedBackgroundIcon.getLayoutParams().width = GameEngineController.getDp(325);
                }
                OpenSansTextView quantityCrystals2 = view.findViewById(R.id.quantityCrystals);
                // These two offers show fixed rewards of 1000 gems and 1000000 gold, not A/B
                // values.
                quantityCrystals2.setText(NumberHelp.get(1000));

                OpenSansTextView quantityGold2 = view.findViewById(R.id.quantityGold);
                quantityGold2.setText(NumberHelp.get(1000000));

                saleButton.setOnClickListener(new OnOneClickListener(true) {
                    @Override
                    public void onOneClick(View v) {
                        GameEngineController.getBase().buyInAppShopProduct(data, false);
                    }
                });
                break;
            case TOP_3_SALES:
                // Top 3 hides its limit label when LIMITING_TOP_3_SALES is off, like the other
                // limited offers.
                if (salesLimit != null && !ABTestingController.LIMITING_TOP_3_SALES) {
                    salesLimit.setVisibility(View.GONE);
                }

                saleButton.setOnClickListener(new OnOneClickListener(true) {
                    @Override
                    public void onOneClick(View v) {
                        SellOutInfoController.setStartAnimation(view.findViewById(R.id.animationIconGem), view.findViewById(R.id.animationIconGold), 1);
                        // The product actually bought depends on state at click time. If
                        // acceleration is already owned the TOP_3_SALES product is bought,
                        // otherwise TOP_3_SINGLE_SALES.
                        if (ModelController.getPurchases().getAccelerationEnabled()) {
                            GameEngineController.getBase().buyInAppShopProduct(InAppPurchaseType.TOP_3_SALES, false);
                        } else {
                            GameEngineController.getBase().buyInAppShopProduct(InAppPurchaseType.TOP_3_SINGLE_SALES, false);
                        }
                    }
                });
                OpenSansTextView quantityGold3 = view.findViewById(R.id.quantityGold);
                quantityGold3.setText(NumberHelp.get(ABTestingController.TOP_3_GOLD));

                OpenSansTextView quantityCrystals3 = view.findViewById(R.id.quantityCrystals);
                quantityCrystals3.setText(NumberHelp.get(ABTestingController.TOP_3_GEMS));

                // The bonus icons and text below show one premium perk, picked by the nested
                // checks that follow.
                ImageView iconBonus = view.findViewById(R.id.iconBonus);
                ImageView iconBonusLarge = view.findViewById(R.id.iconBonusLarge);
                OpenSansTextView bonusText = view.findViewById(R.id.bonusText);

                // In this branch the landscape icon is set before the background, the reverse of
                // the other offers. Neither call depends on the other.
                if (isLandScape) {
                    themedBackgroundIcon.setImageResource(R.drawable.bg_shop_proposition_top_3_large);
                    themedBackground.setImageResource(R.drawable.bg_shop_proposition_empty_large);
                }
                if (smallSaleSellOut) {
                    themedBackground.getLayoutParams().width = GameEngineController.getDp(328);
                    themedBackgroundIcon.getLayoutParams().width = GameEngineController.getDp(325);
                }
                // Picks the first perk not yet owned, in the order acceleration, attacks,
                // epidemics, riots. For example, with acceleration and attacks owned but epidemics
                // not, the disaster icon and the EPIDEMIES info are shown. If all four are owned,
                // the branch falls back to the wars/attacks perk.
                if (ModelController.getPurchases().getAccelerationEnabled()) {
                    if (ModelController.getPurchases().getAttacksDisabled()) {
                        if (ModelController.getPurchases().getEpidemiesDisabled()) {
                            if (ModelController.getPurchases().getRiotsDisabled()) {
                                iconBonus.setImageResource(R.drawable.ic_military_no_war);
                                iconBonusLarge.setImageResource(R.drawable.ic_shop_proposition_top_3_no_war);
                                bonusText.setText(R.string.in_app_shop_events_title_wars);
                                // The info icon opens a trade-personage dialog explaining the
                                // premium perk that is currently shown.
                                view.findViewById(R.id.shopInfo).setOnClickListener(view1 -> GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil().bool(true).res(PersonageRacesType.getTrade()).mes(StringsFactory.getPremiumInfo(InAppPurchaseType.ATTACKS)).multiply().get()));
                            } else {
                                iconBonus.setImageResource(R.drawable.ic_uprisings);
                                iconBonusLarge.setImageResource(R.drawable.ic_shop_proposition_top_3_no_uprising);
                                bonusText.setText(R.string.in_app_shop_events_title_uprising);
                                view.findViewById(R.id.shopInfo).setOnClickListener(view1 -> GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil().bool(true).res(PersonageRacesType.getTrade()).mes(StringsFactory.getPremiumInfo(InAppPurchaseType.RIOTS)).multiply().get()));
                            }
                        } else {
                            iconBonus.setImageResource(R.drawable.ic_disaster_alert);
                            iconBonusLarge.setImageResource(R.drawable.ic_shop_proposition_top_3_no_disasters);
                            bonusText.setText(R.string.in_app_shop_events_title_disasters);
                            view.findViewById(R.id.shopInfo).setOnClickListener(view1 -> GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil().bool(true).res(PersonageRacesType.getTrade()).mes(StringsFactory.getPremiumInfo(InAppPurchaseType.EPIDEMIES)).multiply().get()));
                        }
                    } else {
                        iconBonus.setImageResource(R.drawable.ic_military_no_war);
                        iconBonusLarge.setImageResource(R.drawable.ic_shop_proposition_top_3_no_war);
                        bonusText.setText(R.string.in_app_shop_events_title_wars);
                        view.findViewById(R.id.shopInfo).setOnClickListener(view1 -> GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil().bool(true).res(PersonageRacesType.getTrade()).mes(StringsFactory.getPremiumInfo(InAppPurchaseType.ATTACKS)).multiply().get()));
                    }
                } else {
                    iconBonus.setImageResource(R.drawable.ic_shop_special_acceleration);
                    iconBonusLarge.setImageResource(R.drawable.ic_shop_special_acceleration);
                    // The time title may contain line breaks. They are replaced with spaces so the
                    // bonus label stays on one line.
                    bonusText.setText(GameEngineController.getString(R.string.in_app_shop_premium_title_time).replace("\n", " "));
                    // The acceleration info uses ContentHeightBasePersonageDialog, where the other
                    // perks use BasePersonageDialog.
                    view.findViewById(R.id.shopInfo).setOnClickListener(view1 -> GameEngineController.onEvent(new ContentHeightBasePersonageDialog(), new BundleUtil().bool(true).res(PersonageRacesType.getTrade()).mes(StringsFactory.getPremiumInfo(InAppPurchaseType.ACCELERATION)).multiply().get()));
                }

                break;
            case EASY_START:
                if (salesLimit != null && !ABTestingController.LIMITING_EASY_START) {
                    salesLimit.setVisibility(View.GONE);
                }
                if (isLandScape) {
                    themedBackground.setImageResource(R.drawable.bg_shop_proposition_empty_large);
                    themedBackgroundIcon.setImageResource(R.drawable.bg_shop_proposition_easy_start_large);
                }
                if (smallSaleSellOut) {
                    themedBackground.getLayoutParams().width = GameEngineController.getDp(328);
                    themedBackgroundIcon.getLayoutParams().width = GameEngineController.getDp(325);
                }
                // The info dialog here is sized with fractional width and height values, 0.53 and
                // 0.42, not the fixed numbers used for the offerwall info. Its text is the
                // EPIDEMIES premium info.
                view.findViewById(R.id.shopInfo).setOnClickListener(view12 -> GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil().width(0.53f).height(0.42f).bool(true).res(PersonageRacesType.getTrade()).mes(StringsFactory.getPremiumInfo(InAppPurchaseType.EPIDEMIES)).multiply().get()));
                saleButton.setOnClickListener(new OnOneClickListener(true) {
                    @Override
                    public void onOneClick(View v) {
                        SellOutInfoController.setStartAnimation(view.findViewById(R.id.animationIconGem), view.findViewById(R.id.animationIconGold), 2);
                        GameEngineController.getBase().buyInAppShopProduct(data, false);
                    }
                });
                OpenSansTextView quantityAdditionalGold = view.findViewById(R.id.quantityAdditionalGold);
                // The gold amount and the two gem figures come from ABTestingController constants.
                quantityAdditionalGold.setText(NumberHelp.get(ABTestingController.EASY_START_GOLD));

                OpenSansTextView quantityGems = view.findViewById(R.id.quantityGems);
                quantityGems.setText(NumberHelp.get(ABTestingController.EASY_STAR_GEMS_FIRST));

                OpenSansTextView quantityAdditionalGems2 = view.findViewById(R.id.quantityAdditionalGems);
                quantityAdditionalGems2.setText(NumberHelp.get(ABTestingController.EASY_STAR_GEMS_LAST));

                break;
            case IMMORTAL_ARMY:
                if (salesLimit != null && !ABTestingController.LIMITING_INVINCIBLE_ARMY) {
                    salesLimit.setVisibility(View.GONE);
                }
                if (isLandScape) {
                    themedBackground.setImageResource(R.drawable.bg_shop_proposition_empty_large);
                    themedBackgroundIcon.post(() -> Glide.with(themedBackgroundIcon).load(R.drawable.bg_shop_proposition_immortal_army_large).override(themedBackgroundIcon.getWidth(), themedBackgroundIcon.getHeight()).fitCenter().into(themedBackgroundIcon));
                }
                if (smallSaleSellOut) {
                    themedBackground.getLayoutParams().width = GameEngineController.getDp(328);
                    themedBackgroundIcon.getLayoutParams().width = GameEngineController.getDp(325);
                    // On small screens this offer also caps the VIP bonus background at 100dp
                    // high, besides the shared width limits.
                    view.findViewById(R.id.vipBonusBg).getLayoutParams().height = GameEngineController.getDp(100);
                }
                saleButton.setOnClickListener(new OnOneClickListener(true) {
                    @Override
                    public void onOneClick(View v) {
                        GameEngineController.getBase().buyInAppShopProduct(data, false);
                    }
                });

                OpenSansTextView quantityTank = view.findViewById(R.id.quantityTank);
                // Unit rewards are fixed: 8000 tanks, 15000 cannons, 1000 bombers and 2000
                // helicopters.
                quantityTank.setText(NumberHelp.get(8000));

                OpenSansTextView quantityCannon = view.findViewById(R.id.quantityCannon);
                quantityCannon.setText(NumberHelp.get(15000));

                OpenSansTextView quantityBomber = view.findViewById(R.id.quantityBomber);
                quantityBomber.setText(NumberHelp.get(1000));

                OpenSansTextView quantityHelicopter = view.findViewById(R.id.quantityHelicopter);
                quantityHelicopter.setText(NumberHelp.get(2000));

                break;
            case PERFECT_PACKAGE:
                if (smallSaleSellOut) {
                    themedBackground.getLayoutParams().width = GameEngineController.getDp(328);
                    themedBackgroundIcon.getLayoutParams().width = GameEngineController.getDp(325);
                }
                // Fills the three pick slots, numbered 1 to 3, each with its own highlight on the
                // left, center or right. Each slot reads its stored choice from
                // SellOutInfoController.
                setPerfectPackage(view.findViewById(R.id.resourceUnselected1), view.findViewById(R.id.resourceSelected1), view.findViewById(R.id.resourceUnselectIcon1), view.findViewById(R.id.resourceHighlightLeft), 1);
                setPerfectPackage(view.findViewById(R.id.resourceUnselected2), view.findViewById(R.id.resourceSelected2), view.findViewById(R.id.resourceUnselectIcon2), view.findViewById(R.id.resourceHighlightCenter), 2);
                setPerfectPackage(view.findViewById(R.id.resourceUnselected3), view.findViewById(R.id.resourceSelected3), view.findViewById(R.id.resourceUnselectIcon3), view.findViewById(R.id.resourceHighlightRight), 3);

                // Runs after the slots so the totals reflect the current choices.
                setPerfectPackageSummary(view);
                saleButton.setOnClickListener(new OnOneClickListener(true) {
                    @Override
                    public void onOneClick(View v) {
                        SellOutInfoController.setStartAnimation(view.findViewById(R.id.animationIconGem), view.findViewById(R.id.animationIconGold), 4);
                        GameEngineController.getBase().buyInAppShopProduct(data, false);
                    }
                });
                break;
            // VIP_STATUS and any other type get no type-specific setup, only the common steps
            // after the switch.
            case VIP_STATUS:
            default:
                break;
        }
        // Done after the switch so the localized price replaces any default text basePriceQuick
        // wrote on the sale button.
        InAppShopFactory.getLocalePrice(data, saleButton);
        InAppShopFactory.setScoreNew(view.findViewById(R.id.vipShopBonusPlus), view.findViewById(R.id.vipImage), view.findViewById(R.id.vipBonusText), data);
        // setOnClickListener makes a view clickable even when the listener is null. These two
        // backgrounds therefore take taps without doing anything, which drops any listener set on
        // them before.
        view.findViewById(R.id.themedBackground).setOnClickListener(null);
        view.findViewById(R.id.propositionBackground).setOnClickListener(null);
    }

    /**
     * Writes fixed old and new price texts for the four quick-rebuild tiers, with the army and
     * resource variants of a tier sharing prices. For example, QUICK_REBUILD_ARMY_10 sets 24,99$
     * and 9,99$. Any other type leaves both views unchanged.
     */
    public static void basePriceQuick(OpenSansTextView oldPrice, OpenSansTextView newPrice, InAppPurchaseType type) {
        switch (type) {
            case QUICK_REBUILD_ARMY:
            case QUICK_REBUILD_RESOURCES:
                oldPrice.setText("2,49$");
                newPrice.setText("0,99$");
                break;
            case QUICK_REBUILD_ARMY_5:
            case QUICK_REBUILD_RESOURCES_5:
                oldPrice.setText("12,49$");
                newPrice.setText("4,99$");
                break;
            case QUICK_REBUILD_ARMY_10:
            case QUICK_REBUILD_RESOURCES_10:
                oldPrice.setText("24,99$");
                newPrice.setText("9,99$");
                break;
            case QUICK_REBUILD_ARMY_20:
            case QUICK_REBUILD_RESOURCES_20:
                oldPrice.setText("49,99$");
                newPrice.setText("19,99$");
                break;
            // Every other purchase type leaves both price views as they are.
            default:
        }
    }

    /**
     * Binds the premium account row. updateDescription and updateOffer run first because
     * updateOffer assigns newPriceButton and newPriceButton30, and setVisibility and the listeners
     * below use them. With an active subscription the purchase buttons are hidden and the time
     * left is shown; otherwise the buttons are shown and wired to buy the weekly or 30-day
     * product.
     */
    private void bindPremiumAccount(RecyclerView.ViewHolder basicHolder) {
        PremiumAccountHolder shopHolder = (PremiumAccountHolder) basicHolder;
        shopHolder.updateDescription();
        shopHolder.updateOffer();
        if (InAppShopController.isPremiumAccountSubscriptionAndTime()) {
            // INVISIBLE, not GONE, keeps the buttons' space in the layout while the remaining time
            // is shown in their place.
            shopHolder.setVisibility(View.INVISIBLE);
            shopHolder.shopPrice7.setVisibility(View.VISIBLE);
            shopHolder.shopGemsTime7.setVisibility(View.VISIBLE);
            // Shows the subscription time left for PREMIUM_ACCOUNT, formatted by getTimeStr.
            String timeInfo = InAppShopController.getTimeStr(InAppShopController.getSubscriptionTimeLeft(InAppPurchaseType.PREMIUM_ACCOUNT));
            shopHolder.shopPrice7.setText(timeInfo);
        } else {
            shopHolder.setVisibility(View.VISIBLE);
            shopHolder.shopPrice7.setVisibility(View.GONE);
            shopHolder.shopGemsTime7.setVisibility(View.GONE);
            // Both buttons show the reward animation with variant 2 and then buy through
            // buyItemClicked. The weekly button buys PREMIUM_ACCOUNT and the 30-day button buys
            // PREMIUM_ACCOUNT_30.
            shopHolder.newPriceButton.setOnClickListener(new OnOneClickListener(){
                @Override
                public void onOneClick(View v) {
                    // The animation icons are made visible before the animation starts.
                    shopHolder.animationIconGold.setVisibility(View.VISIBLE);
                    shopHolder.animationIconGem.setVisibility(View.VISIBLE);
                    SellOutInfoController.setStartAnimation(shopHolder.animationIconGem, shopHolder.animationIconGold, 2);
                    buyItemClicked(InAppPurchaseType.PREMIUM_ACCOUNT);
                }
            });
            shopHolder.newPriceButton30.setOnClickListener(new OnOneClickListener(){
                @Override
                public void onOneClick(View v) {
                    shopHolder.animationIconGold.setVisibility(View.VISIBLE);
                    shopHolder.animationIconGem.setVisibility(View.VISIBLE);
                    SellOutInfoController.setStartAnimation(shopHolder.animationIconGem, shopHolder.animationIconGold, 2);
                    buyItemClicked(InAppPurchaseType.PREMIUM_ACCOUNT_30);
                }
            });
        }
    }

    /**
     * Binds one premium event row (attacks, riots or epidemics) from menuSpecial at position i. It
     * sets title, icons and a fallback price, then shows either the time left on an active
     * purchase or the VIP bonus. It also wires the buy and info taps and dims the row when
     * purchasing is disabled.
     */
    private void bindEvent(RecyclerView.ViewHolder basicHolder, int i) {
        InAppPurchaseType data = menuSpecial.get(i);
        ShopEventsHolder shopHolder = (ShopEventsHolder) basicHolder;
        shopHolder.shopTitle.setText(StringsFactory.getPremiumTitle(data));
        // With the Spanish locale, the epidemics title has every space turned into a line break,
        // which stacks the words on separate lines.
        if (data == InAppPurchaseType.EPIDEMIES &&
                LocaleManager.getAppLocale() == AppLocale.ES) {
            shopHolder.shopTitle.setText(GameEngineController.getString(StringsFactory.getPremiumTitle(data)).replace(" ", "\n"));
        }
        shopHolder.shopSpecialBackground.setImageResource(IconFactory.getPremium(data));
        shopHolder.shopSpecialSmallIcon.setImageResource(IconFactory.getPremiumSmallIcon(data));
        // The fallback price is PACK_PRICE_2 with commas turned into dots plus a dollar sign. A
        // value of 1,99 would give 1.99$ until getLocalePrice has a store price for this type.
        String locale = InAppShopFactory.getLocalePrice(data, ABTestingController.PACK_PRICE_2.replace(",",".") + "$");
        shopHolder.shopPrice.setText(locale);
        shopHolder.shopInfo.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil().bool(true).multiply().res(PersonageRacesType.getTrade()).mes(StringsFactory.getPremiumInfo(data)).get());
            }
        });
        // Small sale screens narrow the background to 100dp, and small event shops to 115dp.
        // Otherwise the layout width is kept.
        if (DisplayMetricsHelper.isSmallSaleSellOut()) {
            shopHolder.shopSpecialBackground.getLayoutParams().width = GameEngineController.getDp(100);

        } else if (DisplayMetricsHelper.isSmallEventShop()) {
            shopHolder.shopSpecialBackground.getLayoutParams().width = GameEngineController.getDp(115);
        }

        // While a timed purchase is active, the countdown and its icons replace the VIP bonus
        // views. Both branches set every one of these views, because a recycled holder may come
        // from the other state.
        if (InAppShopController.isPurchasesInTime(data)) {
            shopHolder.shopTime.setVisibility(View.VISIBLE);
            shopHolder.shopTimeIcon.setVisibility(View.VISIBLE);
            shopHolder.vipShopBonusPlus.setVisibility(View.GONE);
            shopHolder.vipImage.setVisibility(View.GONE);
            shopHolder.vipShopBonusText.setVisibility(View.GONE);
            shopHolder.shopTimeAccepted.setVisibility(View.VISIBLE);
            String timeInfo = InAppShopController.getTimeStr(InAppShopController.getPurchasesTimeLeft(data));
            shopHolder.shopTime.setText(timeInfo);
        } else {
            shopHolder.vipShopBonusPlus.setVisibility(View.VISIBLE);
            shopHolder.vipImage.setVisibility(View.VISIBLE);
            shopHolder.vipShopBonusText.setVisibility(View.VISIBLE);
            InAppShopFactory.setScoreNew(shopHolder.vipShopBonusPlus, shopHolder.vipImage, shopHolder.vipShopBonusText, data);
            shopHolder.shopTime.setVisibility(View.GONE);
            shopHolder.shopTimeIcon.setVisibility(View.GONE);
            shopHolder.shopTimeAccepted.setVisibility(View.GONE);
        }

        // Only the first row is highlighted, and only while a map select or map info render is
        // active. The work is posted so the background has its laid-out bounds.
        // getGlobalVisibleRect then fills rect with on-screen coordinates for highlightRect.
        if (i == 0 && (GdxMapRender.isMapSelectRender || GdxMapRender.isMapInfoRender)) {
            shopHolder.shopSpecialBackground.post(() -> {
                Rect rect = new Rect();
                rect.bottom = shopHolder.shopSpecialBackground.getBottom();
                rect.left = shopHolder.shopSpecialBackground.getLeft();
                rect.right = shopHolder.shopSpecialBackground.getRight();
                rect.top = shopHolder.shopSpecialBackground.getTop();
                shopHolder.shopSpecialBackground.getGlobalVisibleRect(rect);
                InteractiveController.highlightRect(rect);
            });
        }
        // Tapping anywhere on the row buys the item and then clears the interactive views.
        shopHolder.itemView.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                buyItemClicked(data);
                InteractiveController.clearViews();
            }
        });
        // When buying this non-consumable is disabled, the row is dimmed to half alpha and its VIP
        // bonus views are hidden. The else branch restores full alpha for recycled holders.
        if (ModelController.getPurchases().getPurchaseNonConsDisabled(data)) {
            shopHolder.itemView.setAlpha(0.5f);
            shopHolder.vipShopBonusPlus.setVisibility(View.GONE);
            shopHolder.vipImage.setVisibility(View.GONE);
            shopHolder.vipShopBonusText.setVisibility(View.GONE);
        } else {
            shopHolder.itemView.setAlpha(1f);
        }
    }

    /**
     * Caches the event row's views once per holder so bindEvent does not repeat findViewById on
     * each bind.
     */
    public static class ShopEventsHolder extends RecyclerView.ViewHolder {

        final OpenSansTextView shopTitle;
        public final ImageView shopSpecialBackground;
        public final ImageView shopSpecialSmallIcon;
        final ImageView shopInfo;
        public final ImageView shopTimeIcon;
        final OpenSansTextView shopPrice;

        final OpenSansTextView shopTime;
        final ImageView shopTimeAccepted;

        final OpenSansTextView vipShopBonusPlus;
        final ImageView vipImage;
        final OpenSansTextView vipShopBonusText;

        public ShopEventsHolder(View itemView) {
            super(itemView);
            shopSpecialBackground = itemView.findViewById(R.id.shopSpecialBackground);
            shopSpecialSmallIcon = itemView.findViewById(R.id.smallIcon);
            shopInfo = itemView.findViewById(R.id.shopInfo);
            shopTimeIcon = itemView.findViewById(R.id.shopTimeIcon);
            shopTitle = itemView.findViewById(R.id.shopTitle);
            shopPrice = itemView.findViewById(R.id.shopPrice);
            shopTime = itemView.findViewById(R.id.shopTime);
            shopTimeAccepted = itemView.findViewById(R.id.shopTimeAccepted);
            vipShopBonusPlus = itemView.findViewById(R.id.vipShopBonusPlus);
            vipImage = itemView.findViewById(R.id.vipImage);
            vipShopBonusText = itemView.findViewById(R.id.vipBonusText);
            // vipImage starts hidden. bindEvent shows it only when no timed purchase is active.
            vipImage.setVisibility(View.GONE);
        }
    }

    /**
     * Caches views for the premium account row: ten benefit rows, each with its own text and icon,
     * the animation icons, subscription time views and the VIP bonus labels for both offer
     * layouts. newPriceButton and newPriceButton30 are not final, because updateOffer points them
     * at the offer or non-offer buttons.
     */
    public static class PremiumAccountHolder extends RecyclerView.ViewHolder {

        public final View benefitItem0;
        public final View benefitItem1;
        public final View benefitItem2;
        public final View benefitItem3;
        public final View benefitItem4;
        public final View benefitItem5;
        public final View benefitItem6;
        public final View benefitItem7;
        public final View benefitItem8;
        public final View benefitItem9;

        public final OpenSansTextView benefitText0;
        public final OpenSansTextView benefitText1;
        public final OpenSansTextView benefitText2;
        public final OpenSansTextView benefitText3;
        public final OpenSansTextView benefitText4;
        public final OpenSansTextView benefitText5;
        public final OpenSansTextView benefitText6;
        public final OpenSansTextView benefitText7;
        public final OpenSansTextView benefitText8;
        public final OpenSansTextView benefitText9;

        /**
         * Null until updateOffer runs, so setVisibility and the bind listeners depend on
         * updateOffer having been called first.
         */
        public OpenSansTextView newPriceButton;
        public OpenSansTextView newPriceButton30;

        public final ImageViewTable benefitIcon0;
        public final ImageViewTable benefitIcon1;
        public final ImageViewTable benefitIcon2;
        public final ImageViewTable benefitIcon3;
        public final ImageViewTable benefitIcon4;
        public final ImageViewTable benefitIcon5;
        public final ImageViewTable benefitIcon6;
        public final ImageViewTable benefitIcon7;
        public final ImageViewTable benefitIcon8;
        public final ImageViewTable benefitIcon9;

        public final ImageViewTable animationIconGold;
        public final ImageViewTable animationIconGem;

        public final OpenSansTextView shopPrice7;
        public final ImageView shopGemsTime7;

        public final View vipImageSub;
        public final View vipBonusTextSub;
        public final View vipImageSub2;
        public final View vipBonusTextSub2;
        public final View vipImageSubOffer;
        public final View vipBonusTextSubOffer;
        public final View vipImageSub2Offer;
        public final View vipBonusTextSub2Offer;

        public final View bgVipBonusTextSub;
        public final View bgVipBonusTextSub2;

        public PremiumAccountHolder(@NonNull View itemView) {
            super(itemView);
            benefitItem0 = itemView.findViewById(R.id.benefitItem0);
            benefitItem1 = itemView.findViewById(R.id.benefitItem1);
            benefitItem2 = itemView.findViewById(R.id.benefitItem2);
            benefitItem3 = itemView.findViewById(R.id.benefitItem3);
            benefitItem4 = itemView.findViewById(R.id.benefitItem4);
            benefitItem5 = itemView.findViewById(R.id.benefitItem5);
            benefitItem6 = itemView.findViewById(R.id.benefitItem6);
            benefitItem7 = itemView.findViewById(R.id.benefitItem7);
            benefitItem8 = itemView.findViewById(R.id.benefitItem8);
            benefitItem9 = itemView.findViewById(R.id.benefitItem9);

            // Each benefit row uses the same child ids, so text and icon are looked up inside
            // their row, not on itemView.
            benefitText0 = benefitItem0.findViewById(R.id.text);
            benefitText1 = benefitItem1.findViewById(R.id.text);
            benefitText2 = benefitItem2.findViewById(R.id.text);
            benefitText3 = benefitItem3.findViewById(R.id.text);
            benefitText4 = benefitItem4.findViewById(R.id.text);
            benefitText5 = benefitItem5.findViewById(R.id.text);
            benefitText6 = benefitItem6.findViewById(R.id.text);
            benefitText7 = benefitItem7.findViewById(R.id.text);
            benefitText8 = benefitItem8.findViewById(R.id.text);
            benefitText9 = benefitItem9.findViewById(R.id.text);

            benefitIcon0 = benefitItem0.findViewById(R.id.icon);
            benefitIcon1 = benefitItem1.findViewById(R.id.icon);
            benefitIcon2 = benefitItem2.findViewById(R.id.icon);
            benefitIcon3 = benefitItem3.findViewById(R.id.icon);
            benefitIcon4 = benefitItem4.findViewById(R.id.icon);
            benefitIcon5 = benefitItem5.findViewById(R.id.icon);
            benefitIcon6 = benefitItem6.findViewById(R.id.icon);
            benefitIcon7 = benefitItem7.findViewById(R.id.icon);
            benefitIcon8 = benefitItem8.findViewById(R.id.icon);
            benefitIcon9 = benefitItem9.findViewById(R.id.icon);

            animationIconGold = itemView.findViewById(R.id.animationIconGold);
            animationIconGem = itemView.findViewById(R.id.animationIconGem);

            shopPrice7 = itemView.findViewById(R.id.shopPrice7);
            shopGemsTime7 = itemView.findViewById(R.id.shopGemsTime7);

            vipImageSub = itemView.findViewById(R.id.vipImageSub);
            vipBonusTextSub = itemView.findViewById(R.id.vipBonusTextSub);
            vipImageSub2 = itemView.findViewById(R.id.vipImageSub2);
            vipBonusTextSub2 = itemView.findViewById(R.id.vipBonusTextSub2);

            vipImageSubOffer = itemView.findViewById(R.id.vipImageSubOffer);
            vipBonusTextSubOffer = itemView.findViewById(R.id.vipBonusTextSubOffer);
            vipImageSub2Offer = itemView.findViewById(R.id.vipImageSub2Offer);
            vipBonusTextSub2Offer = itemView.findViewById(R.id.vipBonusTextSub2Offer);

            bgVipBonusTextSub = itemView.findViewById(R.id.bgVipBonusTextSub);
            bgVipBonusTextSub2 = itemView.findViewById(R.id.bgVipBonusTextSub2);
        }

        /**
         * Applies one visibility to both price buttons and to every VIP bonus label in both the
         * offer and non-offer layouts. It throws if updateOffer has not yet assigned the buttons.
         */
        public void setVisibility(int visibility) {
            newPriceButton.setVisibility(visibility);
            newPriceButton30.setVisibility(visibility);

            vipImageSub.setVisibility(visibility);
            vipBonusTextSub.setVisibility(visibility);
            vipImageSub2.setVisibility(visibility);
            vipBonusTextSub2.setVisibility(visibility);

            vipImageSubOffer.setVisibility(visibility);
            vipBonusTextSubOffer.setVisibility(visibility);
            vipImageSub2Offer.setVisibility(visibility);
            vipBonusTextSub2Offer.setVisibility(visibility);
            bgVipBonusTextSub.setVisibility(visibility);
            bgVipBonusTextSub2.setVisibility(visibility);
        }

        /**
         * Fills the ten benefit rows. Rows 1 to 3, 8 and 9 always show fixed icons and texts, and
         * rows 0 and 4 to 7 depend on A/B flags. Rows 0, 5, 6 and 7 are shown when their flag is
         * false, while row 4 is shown when PREMIUM_OFFLINE_PROGRESS is true. A row set GONE here
         * is never made visible again by this method.
         */
        public void updateDescription() {
            if (!ABTestingController.PREMIUM_COUNTRY) {
                benefitIcon0.setImageResource(R.drawable.ic_premium_account_descript_country);
                benefitText0.setText(GameEngineController.getString(R.string.shop_premium_account_description_11_country));
            } else {
                benefitItem0.setVisibility(View.GONE);
            }

            benefitIcon1.setImageResource(R.drawable.ic_premium_account_descript_1);
            benefitText1.setText(GameEngineController.getString(R.string.shop_premium_account_description_2));
            benefitIcon2.setImageResource(R.drawable.ic_premium_account_descript_2);
            benefitText2.setText(GameEngineController.getString(R.string.shop_premium_account_description_3));
            benefitIcon3.setImageResource(R.drawable.ic_premium_account_descript_3);
            benefitText3.setText(GameEngineController.getString(R.string.shop_premium_account_description_4));


            if (ABTestingController.PREMIUM_OFFLINE_PROGRESS) {
                benefitIcon4.setImageResource(R.drawable.ic_premium_account_descript_offline);
                benefitText4.setText(GameEngineController.getString(R.string.offline_progress_for_up_to_365_ingame_dayskeep_dev));
            } else {
                benefitItem4.setVisibility(View.GONE);
            }

            if (!ABTestingController.PREMIUM_CLOUD) {

                benefitIcon5.setImageResource(R.drawable.ic_premium_account_descript_save);
                benefitText5.setText(GameEngineController.getString(R.string.shop_premium_account_description_11_save));
            } else {
                benefitItem5.setVisibility(View.GONE);
            }

            if (!ABTestingController.PREMIUM_NUCLEAR) {

                benefitIcon6.setImageResource(R.drawable.ic_premium_account_descript_nuclear);
                benefitText6.setText(GameEngineController.getString(R.string.shop_premium_account_description_9_nuclear));
            } else {
                benefitItem6.setVisibility(View.GONE);
            }

            if (!ABTestingController.PREMIUM_SPACE) {

                benefitIcon7.setImageResource(R.drawable.ic_premium_account_descript_space);
                benefitText7.setText(GameEngineController.getString(R.string.shop_premium_account_description_10_space));
            } else {
                benefitItem7.setVisibility(View.GONE);
            }
            benefitIcon8.setImageResource(R.drawable.ic_premium_account_descript_4);
            benefitText8.setText(GameEngineController.getString(R.string.shop_premium_account_description_5));
            benefitIcon9.setImageResource(R.drawable.ic_premium_account_descript_5);
            benefitText9.setText(GameEngineController.getString(R.string.shop_premium_account_description_6));
        }

        public void updateOffer() {
            // Reads the cached offer price saved under LOCAL_PRICE_ followed by the enum name. The
            // default -1 means no price has been cached.
            long localPrice = Shared.getLong("LOCAL_PRICE_" + InAppPurchaseType.PREMIUM_ACCOUNT_OFFER.name(), -1);
            // The plain layout is used when subscription offers are on, when no offer price is
            // cached, or when a subscription is already active. Only when all three are false does
            // the offer layout appear.
            if (ABTestingController.SUBSCRIPTION_OFFERS || localPrice == -1 || InAppShopController.isPremiumAccountSubscriptionAndTime()) {
                itemView.findViewById(R.id.premiumWithOffer).setVisibility(View.GONE);
                itemView.findViewById(R.id.premiumWithoutOffer).setVisibility(View.VISIBLE);

                newPriceButton = itemView.findViewById(R.id.newPriceButton);
                newPriceButton30 = itemView.findViewById(R.id.newPriceButton30);

            } else {
                itemView.findViewById(R.id.premiumWithOffer).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.premiumWithoutOffer).setVisibility(View.GONE);

                newPriceButton = itemView.findViewById(R.id.newPriceButtonOffer);
                newPriceButton30 = itemView.findViewById(R.id.newPriceButton30Offer);

                OpenSansTextView newPriceButtonDescriptOffer = itemView.findViewById(R.id.newPriceButtonDescriptOffer);
                OpenSansTextView newPriceButton30DescriptOffer = itemView.findViewById(R.id.newPriceButton30DescriptOffer);

                // Each offer description formats two localized prices, the regular subscription
                // and its offer product. Literal dollar fallbacks are used when no store price is
                // known.
                newPriceButtonDescriptOffer.setText(GameEngineController.getString(R.string.subscription_info_buy_week2, InAppShopFactory.getLocalePrice(InAppPurchaseType.PREMIUM_ACCOUNT, "$0.99"), InAppShopFactory.getLocalePrice(InAppPurchaseType.PREMIUM_ACCOUNT_OFFER, "$1.99")));
                newPriceButton30DescriptOffer.setText(GameEngineController.getString(R.string.subscription_info_buy_month2, InAppShopFactory.getLocalePrice(InAppPurchaseType.PREMIUM_ACCOUNT_30, "$2.99"), InAppShopFactory.getLocalePrice(InAppPurchaseType.PREMIUM_ACCOUNT_30_OFFER, "$4.99")));
            }
            // The fallback price passed to getLocalePrice is whatever text the chosen button shows
            // now: the layout's text on first bind, or the label written by an earlier bind.
            newPriceButton.setText(GameEngineController.getString(R.string.subscription_info_buy_week, InAppShopFactory.getLocalePrice(InAppPurchaseType.PREMIUM_ACCOUNT, newPriceButton.getText().toString())));
            newPriceButton30.setText(GameEngineController.getString(R.string.subscription_info_buy_month, InAppShopFactory.getLocalePrice(InAppPurchaseType.PREMIUM_ACCOUNT_30, newPriceButton30.getText().toString())));
        }
    }

    /**
     * Switching tabs empties holders, since their positions belonged to the old list, then sets
     * currentTab and rebinds everything with notifyDataSetChanged.
     */
    @Override
    public void changeTab(int position) {
        holders.clear();
        currentTab = position;
        notifyDataSetChanged();
    }

    /**
     * Returns the row count for the current tab; an unknown tab has no rows. Tabs 0 and 1 show one
     * row.
     */
    @Override
    public int getItemCount() {
        if (currentTab == 2) {
            return menuSpecial.size();
        } else if (currentTab == 0 || currentTab == 1) {
            return 1;
        } else if (currentTab == 3) {
            return menuPropositions.size();
        } else if (currentTab == 4) {
            // Tab 4 counts every ad and adds one row for each non-empty social list. For example,
            // 3 ads with both lists non-empty give 5 rows.
            int index = ABTestingController.shopAds.size();
            if (!socialNetworksSubscribe.isEmpty()) index++;
            if (!menuSocialOther.isEmpty()) index++;
            return index;
        }
        return 0;
    }

    /**
     * Must match getItemCount for the same tab. Tab 2 maps purchase types to rows, with
     * HEADER_RESTORE and any unlisted type giving the restore row (1). Tab 3 maps offers to their
     * sale layouts, with PERFECT_PACKAGE and unlisted types giving 20. An unknown tab returns 15.
     */
    @Override
    public int getItemViewType(int i) {
        if (currentTab == 2) {
            switch (menuSpecial.get(i)) {
                case PREMIUM_ACCOUNT:
                    return 14;
                case VIP_STATUS:
                    return 11;
                case ATTACKS:
                case RIOTS:
                case EPIDEMIES:
                    return 13;
                case PACK_EVENTS:
                    return 0;
                case HEADER_RESTORE:
                    return 1;
                default:
                    return 1;
            }
        } else if (currentTab == 1) {
            return 5;
        } else if (currentTab == 0) {
            return 4;
        } else if (currentTab == 3) {
            switch (menuPropositions.get(i)) {
                case TOP_3_SALES:
                    return 18;
                case VIP_STATUS:
                    return 11;
                case IMMORTAL_ARMY:
                    return 17;
                case EASY_START:
                    return 15;
                case ROYAL_SET:
                    return 19;
                case GEMS_MADNESS:
                    return 16;
                case PERFECT_PACKAGE:
                default:
                    return 20;

            }
        } else if (currentTab == 4) {
            // Positions below the ads count are ads, and the social rows follow them. With 3 ads
            // and a non-empty subscribe list, position 3 is type 8 and position 4 is type 9. With
            // an empty subscribe list, position 3 is type 9.
            int index = ABTestingController.shopAds.size();
            if (i == index && !socialNetworksSubscribe.isEmpty()) {
                return 8;
            } else if (i == index || i == index + 1) {
                return 9;
            } else if (i == (index-1) && ABTestingController.OFFERWALL_EVENT) {
                return 12;
            }
            return 3;
        }
        return 15;
    }

    /**
     * For each perfect package kind, gems, gold and resources, hides its benefit block when no
     * slot selects it. Otherwise it shows the per-pack constant times the number of selected
     * slots, so two gem slots show twice GEMS_AMOUNT_PER_PACK_PERFECT_PACKAGE. Resources fill both
     * the fossil and the military line.
     */
    public static void setPerfectPackageSummary(View view) {
        if (SellOutInfoController.getSelectedPerfectCount(PerfectPackageType.PACKAGE_GEMS) == 0) {
            view.findViewById(R.id.benefitLayoutGems).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.benefitLayoutGems).setVisibility(View.VISIBLE);
            OpenSansTextView quantityCrystals = view.findViewById(R.id.quantityCrystals);
            quantityCrystals.setText(NumberHelp.get(Constants.GEMS_AMOUNT_PER_PACK_PERFECT_PACKAGE * SellOutInfoController.getSelectedPerfectCount(PerfectPackageType.PACKAGE_GEMS)));
        }
        if (SellOutInfoController.getSelectedPerfectCount(PerfectPackageType.PACKAGE_GOLD) == 0) {
            view.findViewById(R.id.benefitLayoutGold).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.benefitLayoutGold).setVisibility(View.VISIBLE);
            OpenSansTextView quantityGold = view.findViewById(R.id.quantityGold);
            quantityGold.setText(NumberHelp.get(Constants.GOLD_AMOUNT_PER_PACK_PERFECT_PACKAGE * SellOutInfoController.getSelectedPerfectCount(PerfectPackageType.PACKAGE_GOLD)));
        }
        if (SellOutInfoController.getSelectedPerfectCount(PerfectPackageType.PACKAGE_RESOURCES) == 0) {
            view.findViewById(R.id.benefitLayoutFossil).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.benefitLayoutFossil).setVisibility(View.VISIBLE);

            String fossilAmount = NumberHelp.get(Constants.FOSSIL_AMOUNT_PER_PACK_PERFECT_PACKAGE * SellOutInfoController.getSelectedPerfectCount(PerfectPackageType.PACKAGE_RESOURCES));
            String militaryAmount = NumberHelp.get(Constants.MILITARY_AMOUNT_PER_PACK_PERFECT_PACKAGE * SellOutInfoController.getSelectedPerfectCount(PerfectPackageType.PACKAGE_RESOURCES));

            OpenSansTextView quantityFossil = view.findViewById(R.id.quantityFossil);
            // The fossil and military strings are passed through Html.fromHtml, so markup in these
            // string resources is rendered.
            quantityFossil.setText(Html.fromHtml(GameEngineController.getString(R.string.gems_perfect_set_description_fossil, fossilAmount)));
            OpenSansTextView quantityMilitary = view.findViewById(R.id.quantityMilitary);
            quantityMilitary.setText(Html.fromHtml(GameEngineController.getString(R.string.gems_perfect_set_description_military, militaryAmount)));

        }
    }

    /**
     * Shows one perfect package slot (position 1 to 3) from the choice SellOutInfoController
     * holds. An empty slot shows only the unselected placeholder. A chosen slot shows the type's
     * image, the highlight and the clear icon. Tapping either image opens the pick dialog for this
     * slot. Tapping the clear icon resets the slot and redraws it.
     */
    public static void setPerfectPackage(final ImageView resourceUnselected, final ImageView resourceSelected, final ImageView resourceUnselectIcon, final ImageView resourceHighlight, final int position) {
        PerfectPackageType currentSelectType = SellOutInfoController.getSelectPerfect(position);
        if (currentSelectType == PerfectPackageType.NOTHING_SELECT) {
            resourceUnselected.setVisibility(View.VISIBLE);
            resourceSelected.setVisibility(View.INVISIBLE);
            resourceHighlight.setVisibility(View.INVISIBLE);
            resourceUnselectIcon.setVisibility(View.INVISIBLE);
        } else {
            resourceUnselected.setVisibility(View.INVISIBLE);
            resourceSelected.setVisibility(View.VISIBLE);
            resourceHighlight.setVisibility(View.VISIBLE);
            resourceUnselectIcon.setVisibility(View.VISIBLE);
            // The selected slot image comes from the chosen package type's image field.
            resourceSelected.setImageResource(currentSelectType.image);
        }
        resourceUnselectIcon.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                // Clears the stored choice, redraws this slot with the same views, and then
                // refreshes the rest of the open shop tab.
                SellOutInfoController.setSelectPerfect(PerfectPackageType.NOTHING_SELECT, position);
                setPerfectPackage(resourceUnselected, resourceSelected, resourceUnselectIcon, resourceHighlight, position);
                // The summary is refreshed only when the open dialog is a MenuShopDialog.
                // Elsewhere, only this slot is redrawn.
                BaseDialog dialog = UpdatesListener.getBase(BaseDialogType.DIALOG);
                if (dialog instanceof MenuShopDialog) {
                    ((MenuShopDialog) dialog).getCurrentTabAdapter().refreshPerfectPackage();
                }
            }
        });

        OnOneClickListener listener = new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                // Opens the pick dialog with this slot's position passed as the tab value, so the
                // choice made there applies to the same slot.
                GameEngineController.onEvent(new SpecialPerfectPackageSelectDialog(), new BundleUtil().tab(position).multiply().get());
            }
        };

        resourceUnselected.setOnClickListener(listener);
        resourceSelected.setOnClickListener(listener);
    }


    /**
     * Holds only itemView for the sale offer rows. onBindViewHolderPropositions and setSaleSell
     * look up every view they need on each bind.
     */
    public static class SpecialPropositionsHolder extends RecyclerView.ViewHolder {
        public SpecialPropositionsHolder(@NonNull View itemView, InAppPurchaseType type) {
            super(itemView);
        }
    }
}
