/*
 * Shows the shop's special offers as a RecyclerView list, one row per entry in the inherited
 * menuPropositions list, with an optional VIP progress row. getItemViewType maps each purchase
 * type to a view type, onCreateViewHolder inflates the matching offer layout, and onBindViewHolder
 * either hides the row or passes it to setSaleSell. setSaleSell fills each offer's quantities,
 * images and info popups from ABTestingController, ModelController and SellOutInfoController, and
 * wires its buy button to buyInAppShopProduct. The static setPerfectPackage and
 * setPerfectPackageSummary draw the three-slot perfect package from the slot choices stored in
 * SellOutInfoController, so they also work on views outside this adapter.
 */
package com.garvavo.modernage2.adapters;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.Constants;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.VipShopProgressHolder;
import com.garvavo.modernage2.controllers.ABTestingController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.SellOutInfoController;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.ContentHeightBasePersonageDialog;
import com.garvavo.modernage2.dialogs.MenuShopDialog;
import com.garvavo.modernage2.dialogs.SpecialPerfectPackageSelectDialog;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.enums.PerfectPackageType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.factories.InAppShopFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.models.ArmyUnit;
import com.garvavo.modernage2.models.StatisticItem;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.util.ArrayList;

import me.zhanghai.android.fastscroll.FastScrollNestedScrollView;

public class MenuShopSellOutAdapter extends MenuShopBaseAdapter {

    /**
     * View type ids that getItemViewType returns and onCreateViewHolder switches on; each id must
     * stay distinct so RecyclerView keeps separate recycle pools for the different layouts.
     */
    public static final int VIEW_TYPE_VIP_STATUS = 11;
    public static final int VIEW_TYPE_EASY_START = 15;
    public static final int VIEW_TYPE_GEMS_MADNESS = 16;
    public static final int VIEW_TYPE_IMMORTAL_ARMY = 17;
    public static final int VIEW_TYPE_TOP_3_SALES = 18;
    public static final int VIEW_TYPE_ROYAL_SET = 19;
    public static final int VIEW_TYPE_PERFECT_PACKAGE = 20;

    /**
     * Builds an empty holder for a view type; the holder records nothing, and all content is
     * filled in later by onBindViewHolder. Five offers each have a single fixed layout, while the
     * perfect package picks between a large and a normal layout from
     * DisplayMetricsHelper.isWideScreen() at creation time.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_VIP_STATUS) {
            return new VipShopProgressHolder(mInflater.inflate(R.layout.rv_item_shop_vip_status, parent, false));
        } else if (viewType == VIEW_TYPE_EASY_START) {
            return new SpecialPropositionsHolder(mInflater.inflate(R.layout.dialog_sale_sell_out_easy_start, parent, false), InAppPurchaseType.EASY_START);
        } else if (viewType == VIEW_TYPE_GEMS_MADNESS) {
            return new SpecialPropositionsHolder(mInflater.inflate(R.layout.dialog_sale_sell_out_gems_madness, parent, false), InAppPurchaseType.GEMS_MADNESS);
        } else if (viewType == VIEW_TYPE_IMMORTAL_ARMY) {
            return new SpecialPropositionsHolder(mInflater.inflate(R.layout.dialog_sale_sell_out_immortal_army, parent, false), InAppPurchaseType.IMMORTAL_ARMY);
        } else if (viewType == VIEW_TYPE_TOP_3_SALES) {
            return new SpecialPropositionsHolder(mInflater.inflate(R.layout.dialog_sale_sell_out_top_3, parent, false), InAppPurchaseType.TOP_3_SALES);
        } else if (viewType == VIEW_TYPE_ROYAL_SET) {
            return new SpecialPropositionsHolder(mInflater.inflate(R.layout.dialog_sale_sell_out_president, parent, false), InAppPurchaseType.ROYAL_SET);
        } else if (viewType == VIEW_TYPE_PERFECT_PACKAGE) {
            // The perfect package layout depends on screen width; the large variant is used when
            // isWideScreen() is true.
            View view;
            if (DisplayMetricsHelper.isWideScreen()) {
                view = mInflater.inflate(R.layout.dialog_sale_sell_out_perfect_package_large, parent, false);
            } else {
                view = mInflater.inflate(R.layout.dialog_sale_sell_out_perfect_package, parent, false);
            }
            return new SpecialPropositionsHolder(view, InAppPurchaseType.PERFECT_PACKAGE);
        } else {
            // Any other view type id also gets the perfect package layout, which matches
            // getItemViewType, where unlisted purchase types fall through to
            // VIEW_TYPE_PERFECT_PACKAGE.
            View view = mInflater.inflate(DisplayMetricsHelper.isWideScreen() ? R.layout.dialog_sale_sell_out_perfect_package_large : R.layout.dialog_sale_sell_out_perfect_package, parent, false);
            return new SpecialPropositionsHolder(view, InAppPurchaseType.PERFECT_PACKAGE);
        }
    }

    /**
     * Binds one row. The VIP row is refreshed through setVipShop unless nonUpdateVip is set. Offer
     * rows are either collapsed, when SellOutInfoController.isEnableToSee rejects their type, or
     * restored and filled by onBindViewHolderPropositions.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Stores the holder under its position before either early return, so collapsed rows and
        // skipped VIP refreshes are recorded as well.
        holders.put(position, holder);
        if (holder.getItemViewType() == VIEW_TYPE_VIP_STATUS) {
            // While nonUpdateVip is true, the VIP row keeps whatever it showed from its last bind.
            if (nonUpdateVip) {
                return;
            }
            setVipShop((VipShopProgressHolder) holder);
            View view1 = holder.itemView.findViewById(R.id.shopVipStatus);
            // Adds a 16 dp left padding to the VIP status view and sets the other three sides to
            // zero, each time the row is bound.
            view1.setPadding(GameEngineController.getDp(16), 0, GameEngineController.getDp(0), GameEngineController.getDp(0));
        } else {
            // An offer the player may not see is collapsed to a height of 1 and GONE, not removed,
            // so positions in menuPropositions and getItemCount stay unchanged.
            if (!SellOutInfoController.isEnableToSee(menuPropositions.get(position))) {
                holder.itemView.getLayoutParams().height = 1;
                holder.itemView.setVisibility(View.GONE);
                return;
            }
            // Holders are recycled between positions, so a holder collapsed for a hidden offer can
            // come back for a visible one. Without restoring WRAP_CONTENT and VISIBLE here, that
            // row would stay one pixel high.
            if (holder.itemView.getVisibility() == View.GONE) {
                holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.itemView.setVisibility(View.VISIBLE);
            }
            onBindViewHolderPropositions(holder, menuPropositions.get(position));
        }
    }

    /**
     * Prepares an inflated offer layout for use as a list row, then delegates all offer content to
     * setSaleSell.
     */
    private void onBindViewHolderPropositions(@NonNull RecyclerView.ViewHolder holder, InAppPurchaseType type) {
        // The layout's root container is reset to WRAP_CONTENT so the row takes the height of its
        // content instead of any fixed height the layout defines.
        View baseDialog = holder.itemView.findViewById(R.id.baseDialog);
        ViewGroup.LayoutParams layoutParams = baseDialog.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        baseDialog.setLayoutParams(layoutParams);

        // The layout includes a closeDialog control; inside the list it has no use, so it is
        // hidden on every bind.
        holder.itemView.findViewById(R.id.closeDialog).setVisibility(View.GONE);
        setSaleSell(type, holder.itemView, DisplayMetricsHelper.isWideScreen());
    }

    /**
     * Fills one offer view for the given type. The shared steps come first: discount text, old
     * price and the salesLimit lookup. A per-type switch then sets images, quantities, info popups
     * and the buy button. Last come the common price and VIP bonus steps. Views that only some
     * layouts contain are null-checked. themedBackground and themedBackgroundIcon are used without
     * checks whenever isLarge or smallSaleSellOut applies, so every offer layout that reaches
     * those branches must contain both ids.
     */
    private void setSaleSell(final InAppPurchaseType type, final View view, boolean isLarge) {

        OpenSansTextView saleButton = view.findViewById(R.id.saleButton);
        // Read once per bind; when true, most offers pin their two background images to fixed
        // widths of 328 dp and 325 dp.
        boolean smallSaleSellOut = DisplayMetricsHelper.isSmallSaleSellOut();

        ImageView themedBackgroundIcon = view.findViewById(R.id.themedBackgroundIcon);
        ImageView themedBackground = view.findViewById(R.id.themedBackground);
        OpenSansTextView textView = view.findViewById(R.id.salesDiscont);
        // Only some layouts have a discount label; where it exists, it shows the percentage from
        // InAppShopFactory.getSellProcent formatted with the app locale.
        if (textView != null) {
            textView.setText(String.format(LocaleManager.getLocale(), GameEngineController.getString(R.string.gems_sell), InAppShopFactory.getSellProcent(type)));
        }

        OpenSansTextView oldPrice = view.findViewById(R.id.oldPrice);
        // basePriceQuick writes fixed price texts only for the QUICK_REBUILD types and leaves
        // other types alone. InAppShopFactory.getOldPrice then receives the same oldPrice view,
        // and getLocalePrice receives saleButton after the switch.
        if (oldPrice != null) {
            basePriceQuick(oldPrice, saleButton, type);
            InAppShopFactory.getOldPrice(type, oldPrice);
        }
        OpenSansTextView salesLimit = view.findViewById(R.id.salesLimit);

        // Each case hides salesLimit when its ABTestingController limiting flag is false. On wide
        // screens it swaps in the large background images, then binds the buy button. Types not
        // listed reach the default case and get only the common price and VIP steps below.
        switch (type) {
            case EASY_START:
                if (salesLimit != null && !ABTestingController.LIMITING_EASY_START) {
                    salesLimit.setVisibility(View.GONE);
                }
                if (isLarge) {
                    themedBackground.setImageResource(R.drawable.bg_shop_proposition_empty_large);
                    themedBackgroundIcon.setImageResource(R.drawable.bg_shop_proposition_easy_start_large);
                }
                if (smallSaleSellOut) {
                    themedBackground.getLayoutParams().width = GameEngineController.getDp(328);
                    themedBackgroundIcon.getLayoutParams().width = GameEngineController.getDp(325);
                }
                // The info button opens a personage dialog sized 0.53 by 0.42 whose message comes
                // from the EPIDEMIES premium info.
                view.findViewById(R.id.shopInfo).setOnClickListener(v -> GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil().width(0.53f).height(0.42f).bool(true)
                        .res(PersonageRacesType.getTrade())
                        .mes(StringsFactory.getPremiumInfo(InAppPurchaseType.EPIDEMIES))
                        .multiply().get()));
                saleButton.setOnClickListener(new OnOneClickListener(true) {
                    @Override
                    public void onOneClick(View v) {
                        // Each offer starts the gem and gold icon animation with its own integer
                        // argument before the purchase call: 2 here, 3 for GEMS_MADNESS, 1 for
                        // TOP_3_SALES, 0 for ROYAL_SET and WELCOME_PACKAGE, and 4 for
                        // PERFECT_PACKAGE.
                        SellOutInfoController.setStartAnimation(view.findViewById(R.id.animationIconGem), view.findViewById(R.id.animationIconGold), 2);
                        GameEngineController.getBase().buyInAppShopProduct(type, false);
                    }
                });
                ((OpenSansTextView) view.findViewById(R.id.quantityAdditionalGold)).setText(NumberHelp.get(ABTestingController.EASY_START_GOLD));
                ((OpenSansTextView) view.findViewById(R.id.quantityGems)).setText(NumberHelp.get(ABTestingController.EASY_STAR_GEMS_FIRST));
                ((OpenSansTextView) view.findViewById(R.id.quantityAdditionalGems)).setText(NumberHelp.get(ABTestingController.EASY_STAR_GEMS_LAST));
                // The three quantities come from ABTestingController, so they change with that
                // controller's values; the row does not change them itself.
                break;
            case GEMS_MADNESS:
                if (salesLimit != null && !ABTestingController.LIMITING_CRYSTAL_MADNESS) {
                    salesLimit.setVisibility(View.GONE);
                }
                if (isLarge) {
                    themedBackground.setImageResource(R.drawable.bg_shop_proposition_empty_large);
                    themedBackgroundIcon.setImageResource(R.drawable.bg_shop_proposition_gem_madness_large);
                }
                if (smallSaleSellOut) {
                    themedBackground.getLayoutParams().width = GameEngineController.getDp(328);
                    themedBackgroundIcon.getLayoutParams().width = GameEngineController.getDp(325);
                }
                saleButton.setOnClickListener(new OnOneClickListener(true) {
                    @Override
                    public void onOneClick(View v) {
                        SellOutInfoController.setStartAnimation(view.findViewById(R.id.animationIconGem), view.findViewById(R.id.animationIconGold), 3);
                        GameEngineController.getBase().buyInAppShopProduct(type, false);
                    }
                });

                ((OpenSansTextView) view.findViewById(R.id.gemsText)).setText(NumberHelp.get(ABTestingController.MADNESS_GEMS_FIRST));
                ((OpenSansTextView) view.findViewById(R.id.quantityAdditionalGems)).setText(NumberHelp.get(ABTestingController.MADNESS_GEMS_LAST));
                break;
            case IMMORTAL_ARMY:
                if (salesLimit != null && !ABTestingController.LIMITING_INVINCIBLE_ARMY) {
                    salesLimit.setVisibility(View.GONE);
                }
                if (isLarge) {
                    themedBackground.setImageResource(R.drawable.bg_shop_proposition_empty_large);
                    themedBackgroundIcon.setImageResource(R.drawable.bg_shop_proposition_immortal_army_large);
                }
                if (smallSaleSellOut) {
                    themedBackground.getLayoutParams().width = GameEngineController.getDp(328);
                    themedBackgroundIcon.getLayoutParams().width = GameEngineController.getDp(325);
                    // On small sale screens this offer also shrinks vipBonusBg to 100 dp high,
                    // which no other case does.
                    view.findViewById(R.id.vipBonusBg).getLayoutParams().height = GameEngineController.getDp(100);
                }
                saleButton.setOnClickListener(new OnOneClickListener(true) {
                    @Override
                    public void onOneClick(View v) {
                        // This offer starts no animation before buying.
                        GameEngineController.getBase().buyInAppShopProduct(type, false);
                    }
                });
                ((OpenSansTextView) view.findViewById(R.id.quantityTank)).setText(NumberHelp.get(8000));
                ((OpenSansTextView) view.findViewById(R.id.quantityCannon)).setText(NumberHelp.get(15000));
                ((OpenSansTextView) view.findViewById(R.id.quantityBomber)).setText(NumberHelp.get(1000));
                ((OpenSansTextView) view.findViewById(R.id.quantityHelicopter)).setText(NumberHelp.get(2000));
                break;
            case TOP_3_SALES:
                if (salesLimit != null && !ABTestingController.LIMITING_TOP_3_SALES) {
                    salesLimit.setVisibility(View.GONE);
                }
                saleButton.setOnClickListener(new OnOneClickListener(true) {
                    @Override
                    public void onOneClick(View v) {
                        // The product bought depends on getAccelerationEnabled() at click time:
                        // TOP_3_SALES when it returns true, TOP_3_SINGLE_SALES otherwise. A change
                        // to that flag after binding is still respected.
                        SellOutInfoController.setStartAnimation(view.findViewById(R.id.animationIconGem), view.findViewById(R.id.animationIconGold), 1);
                        if (ModelController.getPurchases().getAccelerationEnabled()) {
                            GameEngineController.getBase().buyInAppShopProduct(InAppPurchaseType.TOP_3_SALES, false);
                        } else {
                            GameEngineController.getBase().buyInAppShopProduct(InAppPurchaseType.TOP_3_SINGLE_SALES, false);
                        }
                    }
                });
                ((OpenSansTextView) view.findViewById(R.id.quantityGold)).setText(NumberHelp.get(ABTestingController.TOP_3_GOLD));
                ((OpenSansTextView) view.findViewById(R.id.quantityCrystals)).setText(NumberHelp.get(ABTestingController.TOP_3_GEMS));

                ImageView iconBonus = view.findViewById(R.id.iconBonus);
                ImageView iconBonusLarge = view.findViewById(R.id.iconBonusLarge);
                OpenSansTextView bonusText = view.findViewById(R.id.bonusText);
                if (isLarge) {
                    themedBackgroundIcon.setImageResource(R.drawable.bg_shop_proposition_top_3_large);
                    themedBackground.setImageResource(R.drawable.bg_shop_proposition_empty_large);
                }
                if (smallSaleSellOut) {
                    themedBackground.getLayoutParams().width = GameEngineController.getDp(328);
                    themedBackgroundIcon.getLayoutParams().width = GameEngineController.getDp(325);
                }
                // Chooses the bonus icon, text and info popup. When getAccelerationEnabled()
                // returns false, the acceleration bonus is shown. Otherwise the first of attacks,
                // epidemies and riots whose Disabled getter returns false is shown, and wars is
                // the fallback when all three return true. Example: acceleration true, attacks
                // disabled true, epidemies disabled false gives the disasters icon and the
                // EPIDEMIES info popup.
                if (ModelController.getPurchases().getAccelerationEnabled()) {
                    if (ModelController.getPurchases().getAttacksDisabled()) {
                        if (ModelController.getPurchases().getEpidemiesDisabled()) {
                            if (ModelController.getPurchases().getRiotsDisabled()) {
                                iconBonus.setImageResource(R.drawable.ic_military_no_war);
                                iconBonusLarge.setImageResource(R.drawable.ic_shop_proposition_top_3_no_war);
                                bonusText.setText(R.string.in_app_shop_events_title_wars);

                                view.findViewById(R.id.shopInfo).setOnClickListener(v -> GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil().bool(true)
                                        .res(PersonageRacesType.getTrade())
                                        .mes(StringsFactory.getPremiumInfo(InAppPurchaseType.ATTACKS))
                                        .multiply().get()));
                            } else {
                                iconBonus.setImageResource(R.drawable.ic_uprisings);
                                iconBonusLarge.setImageResource(R.drawable.ic_shop_proposition_top_3_no_uprising);
                                bonusText.setText(R.string.in_app_shop_events_title_uprising);
                                view.findViewById(R.id.shopInfo).setOnClickListener(v -> GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil().bool(true)
                                        .res(PersonageRacesType.getTrade())
                                        .mes(StringsFactory.getPremiumInfo(InAppPurchaseType.RIOTS))
                                        .multiply().get()));
                            }
                        } else {
                            iconBonus.setImageResource(R.drawable.ic_disaster_alert);
                            iconBonusLarge.setImageResource(R.drawable.ic_shop_proposition_top_3_no_disasters);
                            bonusText.setText(R.string.in_app_shop_events_title_disasters);

                            view.findViewById(R.id.shopInfo).setOnClickListener(v -> GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil().bool(true)
                                    .res(PersonageRacesType.getTrade())
                                    .mes(StringsFactory.getPremiumInfo(InAppPurchaseType.EPIDEMIES))
                                    .multiply().get()));
                        }
                    } else {
                        // Reached when getAttacksDisabled() returns false; this is the same wars
                        // bonus and ATTACKS popup as the case where all three getters return true.
                        iconBonus.setImageResource(R.drawable.ic_military_no_war);
                        iconBonusLarge.setImageResource(R.drawable.ic_shop_proposition_top_3_no_war);
                        bonusText.setText(R.string.in_app_shop_events_title_wars);
                        view.findViewById(R.id.shopInfo).setOnClickListener(v -> GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil().bool(true)
                                .res(PersonageRacesType.getTrade())
                                .mes(StringsFactory.getPremiumInfo(InAppPurchaseType.ATTACKS))
                                .multiply().get()));
                    }
                } else {
                    iconBonus.setImageResource(R.drawable.ic_shop_special_acceleration);
                    iconBonusLarge.setImageResource(R.drawable.ic_shop_special_acceleration);
                    // The premium time title may contain line breaks; they are replaced with
                    // spaces so the bonus label stays on one line. This branch alone uses
                    // ContentHeightBasePersonageDialog for its info popup.
                    bonusText.setText(GameEngineController.getString(R.string.in_app_shop_premium_title_time).replace("\n", " "));
                    view.findViewById(R.id.shopInfo).setOnClickListener(v -> GameEngineController.onEvent(new ContentHeightBasePersonageDialog(), new BundleUtil().bool(true)
                            .res(PersonageRacesType.getTrade())
                            .mes(StringsFactory.getPremiumInfo(InAppPurchaseType.ACCELERATION))
                            .multiply().get()));
                }
                break;
            case ROYAL_SET:
            // WELCOME_PACKAGE shares the ROYAL_SET binding and its LIMITING_ROYAL_SET flag; the
            // two differ only in the large background icon picked by type.
            case WELCOME_PACKAGE:
                if (salesLimit != null && !ABTestingController.LIMITING_ROYAL_SET) {
                    salesLimit.setVisibility(View.GONE);
                }
                if (isLarge) {
                    themedBackground.setImageResource(R.drawable.bg_shop_proposition_empty_large);
                    themedBackgroundIcon.setImageResource(type == InAppPurchaseType.ROYAL_SET ? R.drawable.bg_dialog_sale_sell_out_president_large : R.drawable.bg_shop_proposition_welcome_package_large);
                }
                if (smallSaleSellOut) {
                    themedBackground.getLayoutParams().width = GameEngineController.getDp(328);
                    themedBackgroundIcon.getLayoutParams().width = GameEngineController.getDp(325);
                }
                saleButton.setOnClickListener(new OnOneClickListener(true) {
                    @Override
                    public void onOneClick(View v) {
                        SellOutInfoController.setStartAnimation(view.findViewById(R.id.animationIconGem), view.findViewById(R.id.animationIconGold), 0);
                        GameEngineController.getBase().buyInAppShopProduct(type, false);
                    }
                });
                ((OpenSansTextView) view.findViewById(R.id.quantityCrystals)).setText(NumberHelp.get(ABTestingController.PRESIDENT_GEMS));
                ((OpenSansTextView) view.findViewById(R.id.quantityGold)).setText(NumberHelp.get(ABTestingController.PRESIDENT_GOLD));
                ((OpenSansTextView) view.findViewById(R.id.quantityFossil)).setText(GameEngineController.getString(R.string.gems_perfect_set_description_fossil, NumberHelp.get(50000)));
                ((OpenSansTextView) view.findViewById(R.id.quantityMilitary)).setText(GameEngineController.getString(R.string.gems_perfect_set_description_military, NumberHelp.get(5000)));
                break;
            // All four rebuild-resource tiers share one binding; only the price texts from
            // basePriceQuick and the product bought through type differ.
            case QUICK_REBUILD_RESOURCES:
            case QUICK_REBUILD_RESOURCES_5:
            case QUICK_REBUILD_RESOURCES_10:
            case QUICK_REBUILD_RESOURCES_20:
                if (smallSaleSellOut) {
                    themedBackground.getLayoutParams().width = GameEngineController.getDp(328);
                    themedBackgroundIcon.getLayoutParams().width = GameEngineController.getDp(325);
                }
                RecyclerView emptyRecView = view.findViewById(R.id.emptyRecView);
                CreateFastScroller.createBuilderSpinnerLeft((FastScrollNestedScrollView) view.findViewById(R.id.emptyFastScroll));
                // Lists every resource with a positive recovered amount: domestic buildings first,
                // then military equipment, then fossil buildings, each in its enum's declaration
                // order. Example: an amount of 0 is skipped and an amount of 12.5 adds one
                // StatisticItem.
                final ArrayList<StatisticItem> resourceItemsAdditional = new ArrayList<>();
                // Only domesticResourcesRecovery is checked for null; the equipment and fossil
                // recovery sets are read inside the same branch. If it is null, no list adapter is
                // attached at all.
                if (SellOutInfoController.domesticResourcesRecovery != null) {
                    for (DomesticBuildingType domesticType : DomesticBuildingType.values()) {
                        if (SellOutInfoController.domesticResourcesRecovery.getAmountByType(domesticType).compareTo(BigDecimal.ZERO) > 0) {
                            resourceItemsAdditional.add(new StatisticItem(domesticType, SellOutInfoController.domesticResourcesRecovery.getAmountByType(domesticType)));
                        }
                    }
                    for (MilitaryEquipmentType equipmentType : MilitaryEquipmentType.values()) {
                        if (SellOutInfoController.equipmentResourcesRecovery.getAmountByType(equipmentType).compareTo(BigDecimal.ZERO) > 0) {
                            resourceItemsAdditional.add(new StatisticItem(equipmentType, SellOutInfoController.equipmentResourcesRecovery.getAmountByType(equipmentType)));
                        }
                    }
                    for (FossilBuildingType fossilType : FossilBuildingType.values()) {
                        if (SellOutInfoController.fossilResourcesRecovery.getAmountByType(fossilType).compareTo(BigDecimal.ZERO) > 0) {
                            resourceItemsAdditional.add(new StatisticItem(fossilType, SellOutInfoController.fossilResourcesRecovery.getAmountByType(fossilType)));
                        }
                    }
                    emptyRecView.setAdapter(new SpecialSellResourcesAdapter(resourceItemsAdditional));
                }
                saleButton.setOnClickListener(new OnOneClickListener(true) {
                    @Override
                    public void onOneClick(View v) {
                        GameEngineController.getBase().buyInAppShopProduct(type, false);
                    }
                });
                break;

            // Same pattern as the resource tiers, but the list is built from the player's
            // recovered casualties.
            case QUICK_REBUILD_ARMY:
            case QUICK_REBUILD_ARMY_5:
            case QUICK_REBUILD_ARMY_10:
            case QUICK_REBUILD_ARMY_20:
                if (smallSaleSellOut) {
                    themedBackground.getLayoutParams().width = GameEngineController.getDp(328);
                    themedBackgroundIcon.getLayoutParams().width = GameEngineController.getDp(325);
                }
                RecyclerView emptyRecView1 = view.findViewById(R.id.emptyRecView);
                CreateFastScroller.createBuilderSpinnerLeft((FastScrollNestedScrollView) view.findViewById(R.id.emptyFastScroll));
                final ArrayList<ArmyUnit> resourceItemsArmyAdditional = new ArrayList<>();
                if (SellOutInfoController.casualtiesPlayerRecovery != null) {
                    for (ArmyUnitType unitType : ArmyUnitType.list) {
                        BigDecimal amount = SellOutInfoController.casualtiesPlayerRecovery.getAmount(unitType);
                        // Null and non-positive amounts are skipped; each remaining unit type
                        // becomes an ArmyUnit with id -1 in ArmyUnitType.list order.
                        if (amount != null && amount.compareTo(BigDecimal.ZERO) > 0) {
                            resourceItemsArmyAdditional.add(new ArmyUnit(-1, unitType, amount));
                        }
                    }
                    emptyRecView1.setAdapter(new SpecialSellArmyAdapter(resourceItemsArmyAdditional));
                }

                saleButton.setOnClickListener(new OnOneClickListener(true) {
                    @Override
                    public void onOneClick(View v) {
                        GameEngineController.getBase().buyInAppShopProduct(type, false);
                    }
                });
                break;
            // BACK_TO_TRONE and PEOPLES_SUPPORT share one layout binding with fixed amounts of
            // 1,000,000 gold and 1000 crystals.
            case BACK_TO_TRONE:
            case PEOPLES_SUPPORT:
                if (smallSaleSellOut) {
                    themedBackground.getLayoutParams().width = GameEngineController.getDp(328);
                    themedBackgroundIcon.getLayoutParams().width = GameEngineController.getDp(325);
                }
                ((OpenSansTextView) view.findViewById(R.id.quantityGold)).setText(NumberHelp.get(1000000));
                ((OpenSansTextView) view.findViewById(R.id.quantityCrystals)).setText(NumberHelp.get(1000));
                saleButton.setOnClickListener(new OnOneClickListener(true) {
                    @Override
                    public void onOneClick(View v) {
                        GameEngineController.getBase().buyInAppShopProduct(type, false);
                    }
                });
                break;
            case PERFECT_PACKAGE:
                if (smallSaleSellOut) {
                    themedBackground.getLayoutParams().width = GameEngineController.getDp(328);
                    themedBackgroundIcon.getLayoutParams().width = GameEngineController.getDp(325);
                }
                // Draws the three selectable slots, numbered 1 to 3 and paired with left, center
                // and right highlights, then the totals for the current selection.
                setPerfectPackage(view.findViewById(R.id.resourceUnselected1),
                        view.findViewById(R.id.resourceSelected1),
                        view.findViewById(R.id.resourceUnselectIcon1),
                        view.findViewById(R.id.resourceHighlightLeft), 1);
                setPerfectPackage(view.findViewById(R.id.resourceUnselected2),
                        view.findViewById(R.id.resourceSelected2),
                        view.findViewById(R.id.resourceUnselectIcon2),
                        view.findViewById(R.id.resourceHighlightCenter), 2);
                setPerfectPackage(view.findViewById(R.id.resourceUnselected3),
                        view.findViewById(R.id.resourceSelected3),
                        view.findViewById(R.id.resourceUnselectIcon3),
                        view.findViewById(R.id.resourceHighlightRight), 3);
                setPerfectPackageSummary(view);
                saleButton.setOnClickListener(new OnOneClickListener(true) {
                    @Override
                    public void onOneClick(View v) {
                        SellOutInfoController.setStartAnimation(view.findViewById(R.id.animationIconGem), view.findViewById(R.id.animationIconGold), 4);
                        GameEngineController.getBase().buyInAppShopProduct(type, false);
                    }
                });
                break;
            default:
                break;

        }

        // Runs for every type, including those that reach the default case; the button text is
        // handed to InAppShopFactory.getLocalePrice after the switch, following basePriceQuick
        // when that applied.
        InAppShopFactory.getLocalePrice(type, saleButton);

        // Passes the layout's VIP bonus views and the purchase type to
        // InAppShopFactory.setScoreNew.
        InAppShopFactory.setScoreNew(
                view.findViewById(R.id.vipShopBonusPlus),
                view.findViewById(R.id.vipImage),
                view.findViewById(R.id.vipBonusText),
                type);
        // Both background views get a null click listener on every bind, which removes any handler
        // left on them from the layout or an earlier bind.
        view.findViewById(R.id.themedBackground).setOnClickListener(null);
        view.findViewById(R.id.propositionBackground).setOnClickListener(null);
    }

    /**
     * Writes fixed old-price and button texts for the four QUICK_REBUILD tiers; the ARMY and
     * RESOURCES variant of each tier gets the same pair. Any other type leaves both views
     * untouched. It is static and public, so it can also be called on views outside this adapter.
     */
    public static void basePriceQuick(final OpenSansTextView oldPrice, final OpenSansTextView view, InAppPurchaseType type) {
        switch (type) {
            case QUICK_REBUILD_ARMY:
            case QUICK_REBUILD_RESOURCES:
                oldPrice.setText("2,49\u0024");
                view.setText("0,99\u0024");
                break;
            case QUICK_REBUILD_ARMY_5:
            case QUICK_REBUILD_RESOURCES_5:
                oldPrice.setText("12,49\u0024");
                view.setText("4,99\u0024");
                break;
            case QUICK_REBUILD_ARMY_10:
            case QUICK_REBUILD_RESOURCES_10:
                oldPrice.setText("24,99\u0024");
                view.setText("9,99\u0024");
                break;
            case QUICK_REBUILD_ARMY_20:
            case QUICK_REBUILD_RESOURCES_20:
                oldPrice.setText("49,99\u0024");
                view.setText("19,99\u0024");
                break;
        }
    }


    /**
     * The VIP row counts as one item because VIP_STATUS is itself an entry of menuPropositions,
     * and hidden offers still count because they are only collapsed.
     */
    @Override
    public int getItemCount() {
        return menuPropositions.size();
    }

    /**
     * Maps a position's purchase type to a view type id. Types not listed, such as the
     * QUICK_REBUILD tiers or WELCOME_PACKAGE, fall through to VIEW_TYPE_PERFECT_PACKAGE and so get
     * the perfect package layout.
     */
    @Override
    public int getItemViewType(int position) {
        switch (menuPropositions.get(position)) {
            case VIP_STATUS:
                return VIEW_TYPE_VIP_STATUS;
            case EASY_START:
                return VIEW_TYPE_EASY_START;
            case GEMS_MADNESS:
                return VIEW_TYPE_GEMS_MADNESS;
            case IMMORTAL_ARMY:
                return VIEW_TYPE_IMMORTAL_ARMY;
            case TOP_3_SALES:
                return VIEW_TYPE_TOP_3_SALES;
            case ROYAL_SET:
                return VIEW_TYPE_ROYAL_SET;
            case PERFECT_PACKAGE:
            default:
                return VIEW_TYPE_PERFECT_PACKAGE;
        }
    }

    /**
     * Shows the totals for the current perfect package choice. For each of gems, gold and
     * resources, a selected count of 0 hides that benefit row; otherwise the shown amount is the
     * per-pack constant times the count. Example: gems chosen in two slots shows 2 ×
     * GEMS_AMOUNT_PER_PACK_PERFECT_PACKAGE.
     */
    public static void setPerfectPackageSummary(final View view) {
        if (SellOutInfoController.getSelectedPerfectCount(PerfectPackageType.PACKAGE_GEMS) == 0) {
            view.findViewById(R.id.benefitLayoutGems).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.benefitLayoutGems).setVisibility(View.VISIBLE);
            ((OpenSansTextView) view.findViewById(R.id.quantityCrystals)).setText(NumberHelp.get(Constants.GEMS_AMOUNT_PER_PACK_PERFECT_PACKAGE * SellOutInfoController.getSelectedPerfectCount(PerfectPackageType.PACKAGE_GEMS)));
        }
        if (SellOutInfoController.getSelectedPerfectCount(PerfectPackageType.PACKAGE_GOLD) == 0) {
            view.findViewById(R.id.benefitLayoutGold).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.benefitLayoutGold).setVisibility(View.VISIBLE);
            ((OpenSansTextView) view.findViewById(R.id.quantityGold)).setText(NumberHelp.get(Constants.GOLD_AMOUNT_PER_PACK_PERFECT_PACKAGE * SellOutInfoController.getSelectedPerfectCount(PerfectPackageType.PACKAGE_GOLD)));
        }

        // A single resources count drives two lines, fossils and military equipment, each
        // multiplied by its own per-pack constant.
        if (SellOutInfoController.getSelectedPerfectCount(PerfectPackageType.PACKAGE_RESOURCES) == 0) {
            view.findViewById(R.id.benefitLayoutFossil).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.benefitLayoutFossil).setVisibility(View.VISIBLE);

            String fossils = NumberHelp.get(Constants.FOSSIL_AMOUNT_PER_PACK_PERFECT_PACKAGE * SellOutInfoController.getSelectedPerfectCount(PerfectPackageType.PACKAGE_RESOURCES));
            String militaryEquipment = NumberHelp.get(Constants.MILITARY_AMOUNT_PER_PACK_PERFECT_PACKAGE * SellOutInfoController.getSelectedPerfectCount(PerfectPackageType.PACKAGE_RESOURCES));
            ((OpenSansTextView) view.findViewById(R.id.quantityFossil)).setText(Html.fromHtml(GameEngineController.getString(R.string.gems_perfect_set_description_fossil, fossils)));
            ((OpenSansTextView) view.findViewById(R.id.quantityMilitary)).setText(Html.fromHtml(GameEngineController.getString(R.string.gems_perfect_set_description_military, militaryEquipment)));
        }
    }

    /**
     * Draws one perfect package slot from SellOutInfoController.getSelectPerfect(position) and
     * wires its clicks. Because the unselect handler calls this method again, the slot's view
     * state and listeners are rebuilt in place each time.
     */
    public static void setPerfectPackage(final ImageView resourceUnselected,
                                         final ImageView resourceSelected,
                                         final ImageView resourceUnselectIcon,
                                         final ImageView resourceHighlight,
                                         final int position) {
        PerfectPackageType type = SellOutInfoController.getSelectPerfect(position);

        // An empty slot shows only the placeholder image. A filled slot hides the placeholder and
        // shows the chosen type's image, its highlight and the unselect icon.
        if (type == PerfectPackageType.NOTHING_SELECT) {
            resourceUnselected.setVisibility(View.VISIBLE);
            resourceSelected.setVisibility(View.INVISIBLE);
            resourceHighlight.setVisibility(View.INVISIBLE);
            resourceUnselectIcon.setVisibility(View.INVISIBLE);
        } else {
            resourceUnselected.setVisibility(View.INVISIBLE);
            resourceSelected.setVisibility(View.VISIBLE);
            resourceHighlight.setVisibility(View.VISIBLE);
            resourceUnselectIcon.setVisibility(View.VISIBLE);
            resourceSelected.setImageResource(type.image);
        }
        // Clearing a slot stores NOTHING_SELECT for this position and redraws the slot. If the
        // current base dialog is a MenuShopDialog, its current tab adapter is then asked to run
        // refreshPerfectPackage.
        resourceUnselectIcon.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SellOutInfoController.setSelectPerfect(PerfectPackageType.NOTHING_SELECT, position);
                setPerfectPackage(resourceUnselected, resourceSelected, resourceUnselectIcon, resourceHighlight, position);
                BaseDialog dialog = UpdatesListener.getBase(BaseDialogType.DIALOG);
                if (dialog instanceof MenuShopDialog) {
                    ((MenuShopDialog) dialog).getCurrentTabAdapter().refreshPerfectPackage();
                }
            }
        });

        // One listener serves both the placeholder and the selected image, so tapping a slot opens
        // the selection dialog for that position whether it is empty or filled. The slot number is
        // passed through BundleUtil.tab.
        OnOneClickListener selectListener = new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GameEngineController.onEvent(new SpecialPerfectPackageSelectDialog(), new BundleUtil().tab(position).multiply().get());
            }
        };
        resourceUnselected.setOnClickListener(selectListener);
        resourceSelected.setOnClickListener(selectListener);
    }

    /**
     * Holder with no fields of its own; binding finds every child view by id on itemView each
     * time.
     */
    public static class SpecialPropositionsHolder extends RecyclerView.ViewHolder {

        public SpecialPropositionsHolder(View itemView, final InAppPurchaseType type) {
            super(itemView);
        }
    }
}
