/*
 * Binds the shop screen's RecyclerView rows: pack offers, purchase restore, rewarded-ad tiles, and
 * the gem and gold tabs with their weekly subscription block and first-purchase x2 badges. Each
 * row binder looks up child views, fills prices and bonuses through InAppShopFactory and
 * ABTestingController, and routes clicks to buyItemClicked or watchRewardedVideoAd. Bound tiles,
 * ad images and tap positions are kept in fields so that animation() can later fly a reward icon
 * from the tile the player used to the activity's gold or gems counter. The inherited currentTab
 * steers span sizes, the VIP header text and which position refreshPerfectPackage redraws.
 * removeAdapters detaches the nested recyclers and clears shopPrice7, after which updateTime does
 * nothing until a gems or gold row is bound again.
 */
package com.garvavo.modernage2.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.adaptersholder.AdsHolder;
import com.garvavo.modernage2.adaptersholder.VipShopProgressHolder;
import com.garvavo.modernage2.controllers.ABTestingController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InAppShopController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.dialogs.AvatarDialog;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.ContentHeightBasePersonageDialog;
import com.garvavo.modernage2.dialogs.EventInfoDialog;
import com.garvavo.modernage2.dialogs.LoadingVideoAdsDialog;
import com.garvavo.modernage2.dialogs.MenuShopDialog;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.factories.InAppShopFactory;
import com.garvavo.modernage2.interfaces.ConfirmPositive;
import com.garvavo.modernage2.models.InAppShopMoneyItemData;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MenuShopBaseAdapter extends BaseMenuAdapter {
    /**
     * Offer types rebuilt from scratch by updateMenu; VIP_STATUS leads the list only when the VIP
     * block is enabled, so it holds six or seven entries.
     */
    protected final ArrayList<InAppPurchaseType> menuSpecial = new ArrayList<>();
    /**
     * Unvisited social networks shown in the first social row, filled once in the constructor and
     * capped at four entries, none of them an INVITE_FRIENDS_ type.
     */
    protected final ArrayList<InAppPurchaseType> socialNetworksSubscribe = new ArrayList<>();
    /**
     * Every unvisited social type that did not fit into socialNetworksSubscribe, which includes
     * all INVITE_FRIENDS_ types and any overflow past the fourth network.
     */
    protected final ArrayList<InAppPurchaseType> menuSocialOther = new ArrayList<>();
    /**
     * Proposition types rebuilt by updatePropositions; the index of PERFECT_PACKAGE here matches
     * the position that refreshPerfectPackage redraws.
     */
    protected final ArrayList<InAppPurchaseType> menuPropositions = new ArrayList<>();
    /**
     * Window coordinates of the ad image the player tapped, keyed by ad type; written by the ad
     * tile click and read by animation() as the start point of the reward flight.
     */
    protected final HashMap<InAppPurchaseType, int[]> animationItems;
    /**
     * Ad tile images in the order their rows were bound; animation() reads them by fixed index, so
     * bind order decides which image each ad reward starts from.
     */
    protected final List<ImageView> shopImages;
    /**
     * Raised only while updateHolders runs updateHoldersNoUI, so code reached from that call can
     * tell it is inside a holder refresh.
     */
    public boolean nonUpdateVip;
    /**
     * Last VIP progress holder handed to setVipShop by a gems or gold bind.
     */
    private VipShopProgressHolder vipHolder;
    /**
     * Six tile slots shared by the gems and gold tabs, so each slot holds whichever tab was bound
     * last; the six GoldForever slots are created only when the gold tab shows its forever block.
     */
    protected GemsItemHolder shopGems1, shopGems2, shopGems3, shopGems4, shopGems5, shopGems6,
            shopGoldForever11, shopGoldForever12, shopGoldForever13,
            shopGoldForever14, shopGoldForever15, shopGoldForever16;
    /**
     * Shows the time left on an active subscription; null until a gems or gold row is bound and
     * again after removeAdapters, which updateTime checks before writing.
     */
    protected OpenSansTextView shopPrice7;
    protected RecyclerView multiplyTabRecycler;
    protected RecyclerView socialFirstRecycler;
    protected RecyclerView socialSecondRecycler;
    protected SocialAdapter socialAdapterFirst;
    protected SocialAdapter socialAdapterSecond;

    /**
     * Splits the unvisited social networks between the two social rows once, at construction; a
     * network later marked visited stays in its list until a new adapter is built.
     */
    public MenuShopBaseAdapter() {
        shopImages = new ArrayList<>();
        animationItems = new HashMap<>();

        for(InAppPurchaseType type : InAppPurchaseType.social) {
            // Networks already marked visited in Shared are left out of both lists.
            if(!Shared.getBoolean("SocialVisited" + type.name())) {
                // The size check uses the list's current length, so with six unvisited plain
                // networks the first four go to the subscribe row and the last two fall into
                // menuSocialOther, as does every INVITE_FRIENDS_ type.
                if(socialNetworksSubscribe.size() < 4 && !type.name().startsWith("INVITE_FRIENDS_")) {
                    socialNetworksSubscribe.add(type);
                } else {
                    menuSocialOther.add(type);
                }
            }
        }

        animationItems.clear();
    }

    /**
     * Rebuilds menuSpecial on each call, so repeated calls never add duplicates.
     */
    public void updateMenu() {
        menuSpecial.clear();
        if (ABTestingController.VIP_BLOCK_DISPLAY) {
            menuSpecial.add(InAppPurchaseType.VIP_STATUS);
        }
        menuSpecial.add(InAppPurchaseType.PREMIUM_ACCOUNT);
        menuSpecial.add(InAppPurchaseType.EPIDEMIES);
        menuSpecial.add(InAppPurchaseType.RIOTS);
        menuSpecial.add(InAppPurchaseType.ATTACKS);
        menuSpecial.add(InAppPurchaseType.PACK_EVENTS);
        menuSpecial.add(InAppPurchaseType.HEADER_RESTORE);
    }

    /**
     * Redraws only the PERFECT_PACKAGE row while the tab with index 3 is shown.
     */
    public void refreshPerfectPackage() {
        if (currentTab == 3) {
            // PERFECT_PACKAGE sits at index 6 of menuPropositions when VIP_STATUS leads the list
            // and at index 5 otherwise, which is why the position follows the same flag.
            notifyItemChanged(ABTestingController.VIP_BLOCK_DISPLAY ? 6 : 5);
        }
    }

    /**
     * Rebuilds the proposition list from empty; the order fixed here is the order the index in
     * refreshPerfectPackage depends on.
     */
    public void updatePropositions() {
        menuPropositions.clear();

        if (ABTestingController.VIP_BLOCK_DISPLAY) {
            menuPropositions.add(InAppPurchaseType.VIP_STATUS);
        }
        menuPropositions.add(InAppPurchaseType.EASY_START);
        menuPropositions.add(InAppPurchaseType.GEMS_MADNESS);
        menuPropositions.add(InAppPurchaseType.IMMORTAL_ARMY);
        menuPropositions.add(InAppPurchaseType.TOP_3_SALES);
        menuPropositions.add(InAppPurchaseType.ROYAL_SET);
        menuPropositions.add(InAppPurchaseType.PERFECT_PACKAGE);
    }

    /**
     * Posts the refresh to the UI thread, so it can be called from any thread but takes effect
     * later.
     */
    @Override
    public void updateHolders() {
        GameEngineController.runOnUiThread(() -> {
            // The flag is set and cleared around the call within one UI-thread task, so it reads
            // true only for the length of that call.
            nonUpdateVip = true;
            updateHoldersNoUI();
            nonUpdateVip = false;
        });
    }

    /**
     * Binds a pack offer row: tapping anywhere on the row or its button starts the same purchase
     * of the given type.
     */
    public void onBindViewHolderPack(StatisticPackHolder holder, final InAppPurchaseType type) {
        holder.itemView.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                buyItemClicked(type);
            }
        });
        holder.shopButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                buyItemClicked(type);
            }
        });
        // Small-screen checks run in order, so a screen matching isSmallSaleSellOut gets the 145dp
        // width and the negative bottom margin and never the 165dp width for small event shops.
        if (DisplayMetricsHelper.isSmallSaleSellOut()) {
            holder.shopSpecial.getLayoutParams().width = GameEngineController.getDp(145);
            ((ConstraintLayout.LayoutParams) holder.shopSpecialBackgroundBottom.getLayoutParams()).setMargins(0, 0, 0, GameEngineController.getDp(-20));
        } else if (DisplayMetricsHelper.isSmallEventShop()) {
            holder.shopSpecial.getLayoutParams().width = GameEngineController.getDp(165);
        }
        // The button shows the current pack price and both old-price views show the same
        // crossed-out value taken from the A/B pack settings.
        holder.shopButton.setText(InAppShopFactory.getLocalePrice(type, ABTestingController.getPackNewPrice()));
        String oldPriceText = InAppShopFactory.getOldPrice(type, ABTestingController.getPackOldPrice());
        holder.oldPrice.setText(oldPriceText);
        holder.oldPriceVisible.setText(oldPriceText);
        // The VIP bonus views are always filled with PACK_EVENTS values, whatever type this row is
        // bound for.
        InAppShopFactory.setScoreNew(holder.vipShopBonusPlus, holder.vipImage, holder.vipShopBonusText, InAppPurchaseType.PACK_EVENTS);
    }

    /**
     * Binds the restore-purchases row; only the row's shopButton reacts to taps.
     */
    public void onBindViewHolderRestore(@NonNull RecyclerView.ViewHolder holder) {
        holder.itemView.findViewById(R.id.shopButton).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                SoundEffectsUtils.openingWindow();
                // Without a network the restore is never requested and the player sees a
                // no-internet dialog instead.
                if (GameEngineController.isNetworkAvailable()) {
                    GameEngineController.getBase().setBillingUpdate();
                    // The success dialog is posted straight after setBillingUpdate, without
                    // waiting here for any result of that request.
                    GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                            .bool(true).noSound()
                            .res(PersonageRacesType.getTrade())
                            .multiply().mes(R.string.in_app_shop_purchases_restored)
                            .get());
                } else {
                    GameEngineController.onEvent(new EventInfoDialog(), new BundleUtil()
                            .multiply().mes(R.string.in_app_shop_error_no_internet)
                            .noSound()
                            .get());
                }
            }
        });
    }

    /**
     * Binds one rewarded-ad tile: title, icon, the greyed look when the daily limit is used up,
     * and the click that starts the video.
     */
    public void onBindViewHolderAds(AdsHolder holder, final InAppPurchaseType type) {
        holder.shopBonusWatch.setText(getAdsTitle(type).concat(" "));
        // Appended on every bind, so animation() finds this image at the index given by how many
        // ad tiles were bound before it.
        shopImages.add(holder.shopImage);
        holder.shopImage.setImageResource(getIconAds(type));
        // Sets the label only when it differs, which avoids a needless setText on rebinds.
        if (!holder.shopButton.getText().equals(GameEngineController.getString(R.string.in_app_shop_watch_ads))) {
            holder.shopButton.setText(R.string.in_app_shop_watch_ads);
        }
        // One array per bind, shared by all clicks on this tile and stored by reference in
        // animationItems, so a later tap overwrites the coordinates of the earlier one.
        final int[] location = new int[2];

        // With the limit switched off the tile is never greyed and the count is not consulted
        // here.
        if (!ABTestingController.LIMITATION) {
            holder.shopSpecialBackground.clearColorFilter();
        } else {
            // once the ads time has run out and the clock is synchronized, reset the counter
            if (ABTestingController.adsTime(type) <= 0 && BaseActivity.isTimeSynchronized && BaseActivity.updateSynchronizedTime) {
                // The reset only happens once the server-synchronized time is known, so a device
                // clock alone cannot refill the counter.
                ABTestingController.adsDefault(type);
            }
            if (ABTestingController.adsCount(type) <= 0) {
                // A zero or negative count greys the tile; any positive count restores full
                // colour.
                holder.shopSpecialBackground.setColorFilter(IconFactory.colorBlackWhiteFilter);
            } else if (ABTestingController.adsCount(type) > 0) {
                holder.shopSpecialBackground.clearColorFilter();
            }
        }
        if (DisplayMetricsHelper.isSmallSaleSellOut()) {
            holder.shopSpecialBackground.getLayoutParams().width = GameEngineController.getDp(115);
        }
        holder.shopButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                // The limit is checked again at tap time, because the count may have dropped since
                // the tile was bound.
                if (ABTestingController.adsCount(type) <= 0 && ABTestingController.LIMITATION) {
                    GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil().bool(true)
                            .res(PersonageRacesType.getDiplomat())
                            .mes(R.string.rewarding_video_ads_limit)
                            .get());
                    return;
                }
                Context context = holder.itemView.getContext();
                // Only a BaseActivity context learns which ad type earned the reward; with another
                // context the video still starts but no type is recorded.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).setRewardingVideoAdType(type);
                }
                // The tile position is captured before the ad covers the screen, so the reward
                // animation can later start from where the player tapped.
                holder.shopImage.getLocationInWindow(location);
                animationItems.put(type, location);
                watchRewardedVideoAd();
            }
        });
        holder.shopSpecial.setImageResource(R.drawable.ic_shop_special_ads);
    }

    /**
     * Binds the gems tab row; the holder passed in must be a VipShopProgressHolder, because the
     * last step casts it for setVipShop.
     */
    public void onBindViewHolderGems(RecyclerView.ViewHolder holder) {
        // These six holders replace whatever the gold tab put into the shared slots, so
        // animation() for gems works only after this bind.
        shopGems1 = new GemsItemHolder(holder.itemView.findViewById(R.id.shopGems1), InAppPurchaseType.GEMS_600);
        shopGems2 = new GemsItemHolder(holder.itemView.findViewById(R.id.shopGems2), InAppPurchaseType.GEMS_3940);
        shopGems3 = new GemsItemHolder(holder.itemView.findViewById(R.id.shopGems3), InAppPurchaseType.GEMS_8250);
        shopGems4 = new GemsItemHolder(holder.itemView.findViewById(R.id.shopGems4), InAppPurchaseType.GEMS_17250);
        shopGems5 = new GemsItemHolder(holder.itemView.findViewById(R.id.shopGems5), InAppPurchaseType.GEMS_45000);
        shopGems6 = new GemsItemHolder(holder.itemView.findViewById(R.id.shopGems6), InAppPurchaseType.GEMS_93750);
        ((ImageView) holder.itemView.findViewById(R.id.shopGems7Money)).setImageResource(R.drawable.ic_gems);

        holder.itemView.findViewById(R.id.everydaySubscriptionInfo).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                GameEngineController.onEvent(new EventInfoDialog(), new BundleUtil()
                        .bool(true)
                        .mes(GameEngineController.getString(R.string.subscription_info))
                        .put("multiply", true)
                        .put("urlLink", true)
                        .get()
                );
            }
        });

        // Japanese text gets a 15dp title instead of 17dp; sizes go through getDp and are applied
        // as raw pixels.
        if (LocaleManager.getAppLocale() == AppLocale.JA) {
            ((OpenSansTextView)holder.itemView.findViewById(R.id.subscriptionTitle)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameEngineController.getDp(15));
        } else {
            ((OpenSansTextView)holder.itemView.findViewById(R.id.subscriptionTitle)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameEngineController.getDp(17));
        }

        ((OpenSansTextView) holder.itemView.findViewById(R.id.shopGems7Count)).setText(NumberHelp.get(ABTestingController.SUBSCRIPTION_GEMS));
        // The gems tab never shows the forever block, unlike the gold tab where a flag decides.
        holder.itemView.findViewById(R.id.layoutShopForever).setVisibility(View.GONE);
        shopPrice7 = holder.itemView.findViewById(R.id.shopPrice7);

        OpenSansTextView shopDescriptionTitle2 = holder.itemView.findViewById(R.id.shopDescriptionTitleWeek);

        // A stored value of -1 is the default returned when no local offer price has been saved
        // for the offer product.
        long localPriceCents = Shared.getLong("LOCAL_PRICE_" + InAppPurchaseType.GEMS_SUBSCRIPTION_OFFER.name(), -1);

        // The second-week offer line is hidden when offers are switched on globally, when no offer
        // price is known, or when the gems subscription is already running.
        if (ABTestingController.SUBSCRIPTION_OFFERS_GOLD_GEMS || localPriceCents == -1 || InAppShopController.isGemsSubscriptionAndTime()) {
            shopDescriptionTitle2.setVisibility(View.GONE);
        } else {
            shopDescriptionTitle2.setVisibility(View.VISIBLE);
            // The line is filled with the regular and the offer price of the gems subscription,
            // each passed through getLocalePrice with a second string argument.
            shopDescriptionTitle2.setText(
                    GameEngineController.getString(R.string.subscription_info_buy_week2,
                            InAppShopFactory.getLocalePrice(InAppPurchaseType.GEMS_SUBSCRIPTION, "$0.99"),
                            InAppShopFactory.getLocalePrice(InAppPurchaseType.GEMS_SUBSCRIPTION_OFFER, "$1.99")
                    )
            );
        }

        View vipCoinsSubscription = holder.itemView.findViewById(R.id.viewVipCoinsSubscription);
        InAppShopFactory.setScoreNew(
                vipCoinsSubscription.findViewById(R.id.vipShopBonusPlus),
                vipCoinsSubscription.findViewById(R.id.vipImage),
                vipCoinsSubscription.findViewById(R.id.vipBonusText),
                InAppPurchaseType.GEMS_SUBSCRIPTION
        );

        final OpenSansTextView yesButton = holder.itemView.findViewById(R.id.yesButton);
        yesButton.setText(GameEngineController.getString(R.string.subscription_info_buy_week, InAppShopFactory.getLocalePrice(InAppPurchaseType.GEMS_SUBSCRIPTION, "1,99$")));
        // An active subscription swaps the buy button and VIP bonus for a countdown and the
        // accepted and time badges.
        if (InAppShopController.isGemsSubscriptionAndTime()) {
            vipCoinsSubscription.findViewById(R.id.vipImage).setVisibility(View.GONE);
            vipCoinsSubscription.findViewById(R.id.vipShopBonusPlus).setVisibility(View.GONE);
            vipCoinsSubscription.findViewById(R.id.vipBonusText).setVisibility(View.GONE);
            yesButton.setVisibility(View.GONE);
            shopPrice7.setVisibility(View.VISIBLE);
            // The countdown text is set once here; updateTime keeps it current afterwards through
            // the shared shopPrice7 field.
            long time = InAppShopController.getSubscriptionTimeLeft(InAppPurchaseType.GEMS_SUBSCRIPTION);
            String millisUntilFinished = InAppShopController.getTimeStr(time);
            shopPrice7.setText(millisUntilFinished);
            holder.itemView.findViewById(R.id.shopGemsAccept7).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(R.id.shopGemsTime7).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(R.id.shopGems7).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    // State is checked again at tap time: if the subscription ran out after
                    // binding, the same tile starts a new purchase instead of opening the gift.
                    if (InAppShopController.isGemsSubscriptionAndTime()) {
                        GameEngineController.getBase().clickGiftButton();
                    } else {
                        buyItemClicked(InAppPurchaseType.GEMS_SUBSCRIPTION);
                    }

                }
            });
        } else {
            // With the VIP block switched off these three views keep whatever visibility
            // setScoreNew gave them.
            if (ABTestingController.VIP_BLOCK_DISPLAY) {
                vipCoinsSubscription.findViewById(R.id.vipImage).setVisibility(View.VISIBLE);
                vipCoinsSubscription.findViewById(R.id.vipShopBonusPlus).setVisibility(View.VISIBLE);
                vipCoinsSubscription.findViewById(R.id.vipBonusText).setVisibility(View.VISIBLE);
            }

            yesButton.setVisibility(View.VISIBLE);
            yesButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    buyItemClicked(InAppPurchaseType.GEMS_SUBSCRIPTION);
                }
            });
            shopPrice7.setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.shopGemsAccept7).setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.shopGemsTime7).setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.shopGems7).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    buyItemClicked(InAppPurchaseType.GEMS_SUBSCRIPTION);
                }
            });
        }
        // The x2 badges and first-purchase banner appear only for a player with no recorded
        // purchase and only while the gems double-bonus test is on.
        if (!Shared.getBoolean("IS_FIRST_PURCHASE") && ABTestingController.TWO_X_BONUS_GEMS) {
            setFirstTimePurchase(holder, true);
            shopGems1.imageX2.setVisibility(View.VISIBLE);
            shopGems2.imageX2.setVisibility(View.VISIBLE);
            shopGems3.imageX2.setVisibility(View.VISIBLE);
            shopGems4.imageX2.setVisibility(View.VISIBLE);
            shopGems5.imageX2.setVisibility(View.VISIBLE);
            shopGems6.imageX2.setVisibility(View.VISIBLE);
        } else {
            setFirstTimePurchase(holder, false);
            shopGems1.imageX2.setVisibility(View.GONE);
            shopGems2.imageX2.setVisibility(View.GONE);
            shopGems3.imageX2.setVisibility(View.GONE);
            shopGems4.imageX2.setVisibility(View.GONE);
            shopGems5.imageX2.setVisibility(View.GONE);
            shopGems6.imageX2.setVisibility(View.GONE);
        }
        // Runs last, so on the tabs with index 2 and 3 setVipShop replaces the first-purchase
        // banner chosen just above with the tab title.
        setVipShop((VipShopProgressHolder) holder);
    }

    /**
     * Binds the gold tab row; like the gems bind it needs a VipShopProgressHolder and overwrites
     * the six shared tile slots.
     */
    public void onBindViewHolderGold(RecyclerView.ViewHolder holder) {
        shopGems1 = new GemsItemHolder(holder.itemView.findViewById(R.id.shopGems1), InAppPurchaseType.GOLD_500K);
        shopGems2 = new GemsItemHolder(holder.itemView.findViewById(R.id.shopGems2), InAppPurchaseType.GOLD_3000K);
        shopGems3 = new GemsItemHolder(holder.itemView.findViewById(R.id.shopGems3), InAppPurchaseType.GOLD_7000K);
        shopGems4 = new GemsItemHolder(holder.itemView.findViewById(R.id.shopGems4), InAppPurchaseType.GOLD_16000K);
        shopGems5 = new GemsItemHolder(holder.itemView.findViewById(R.id.shopGems5), InAppPurchaseType.GOLD_45000K);
        shopGems6 = new GemsItemHolder(holder.itemView.findViewById(R.id.shopGems6), InAppPurchaseType.GOLD_100000K);

        if (LocaleManager.getAppLocale() == AppLocale.JA) {
            ((OpenSansTextView)holder.itemView.findViewById(R.id.subscriptionTitle)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameEngineController.getDp(15));
        } else {
            ((OpenSansTextView)holder.itemView.findViewById(R.id.subscriptionTitle)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameEngineController.getDp(17));
        }

        ((OpenSansTextView) holder.itemView.findViewById(R.id.shopGems7Count)).setText(NumberHelp.get(ABTestingController.SUBSCRIPTION_GOLD));
        holder.itemView.findViewById(R.id.everydaySubscriptionInfo).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                GameEngineController.onEvent(new EventInfoDialog(), new BundleUtil()
                        .bool(true)
                        .mes(GameEngineController.getString(R.string.subscription_info))
                        .put("multiply", true)
                        .put("urlLink", true)
                        .get()
                );
            }
        });
        // When the income-per-day flag is on, the forever block is hidden and its six holders are
        // not created, so those fields keep their earlier value, null on a fresh adapter.
        if (ABTestingController.SHOP_INCOME_PER_DAY_VISIBILITY) {
            holder.itemView.findViewById(R.id.layoutShopForever).setVisibility(View.GONE);
        } else {
            holder.itemView.findViewById(R.id.layoutShopForever).setVisibility(View.VISIBLE);
            shopGoldForever11 = new GemsItemHolder(holder.itemView.findViewById(R.id.shopGems11), InAppPurchaseType.GOLD_FOREVER_500);
            shopGoldForever12 = new GemsItemHolder(holder.itemView.findViewById(R.id.shopGems12), InAppPurchaseType.GOLD_FOREVER_3K);
            shopGoldForever13 = new GemsItemHolder(holder.itemView.findViewById(R.id.shopGems13), InAppPurchaseType.GOLD_FOREVER_7K);
            shopGoldForever14 = new GemsItemHolder(holder.itemView.findViewById(R.id.shopGems14), InAppPurchaseType.GOLD_FOREVER_16K);
            shopGoldForever15 = new GemsItemHolder(holder.itemView.findViewById(R.id.shopGems15), InAppPurchaseType.GOLD_FOREVER_45K);
            shopGoldForever16 = new GemsItemHolder(holder.itemView.findViewById(R.id.shopGems16), InAppPurchaseType.GOLD_FOREVER_100K);
        }

        final OpenSansTextView yesButton = holder.itemView.findViewById(R.id.yesButton);
        // The buy label uses the gold subscription price, formatted into the weekly purchase
        // string.
        yesButton.setText(GameEngineController.getString(R.string.subscription_info_buy_week, InAppShopFactory.getLocalePrice(InAppPurchaseType.GOLD_SUBSCRIPTION, "1,99$")));
        ((OpenSansTextView) holder.itemView.findViewById(R.id.firstPurchaseText)).setText(R.string.in_app_shop_money_first_purchase);
        ((ImageView) holder.itemView.findViewById(R.id.chestImg)).setImageResource(R.drawable.ic_shop_subscription_gold);

        shopPrice7 = holder.itemView.findViewById(R.id.shopPrice7);

        OpenSansTextView shopDescriptionTitle2 = holder.itemView.findViewById(R.id.shopDescriptionTitleWeek);

        // Same offer check as the gems tab, keyed on the gold offer product and the gold
        // subscription state.
        long localPriceCents = Shared.getLong("LOCAL_PRICE_" + InAppPurchaseType.GOLD_SUBSCRIPTION_OFFER.name(), -1);

        if (ABTestingController.SUBSCRIPTION_OFFERS_GOLD_GEMS || localPriceCents == -1 || InAppShopController.isGoldSubscriptionAndTime()) {
            shopDescriptionTitle2.setVisibility(View.GONE);
        } else {
            shopDescriptionTitle2.setVisibility(View.VISIBLE);
            shopDescriptionTitle2.setText(
                    GameEngineController.getString(R.string.subscription_info_buy_week2,
                            InAppShopFactory.getLocalePrice(InAppPurchaseType.GOLD_SUBSCRIPTION, "$0.99"),
                            InAppShopFactory.getLocalePrice(InAppPurchaseType.GOLD_SUBSCRIPTION_OFFER, "$1.99")
                    )
            );
        }

        View vipCoinsSubscription = holder.itemView.findViewById(R.id.viewVipCoinsSubscription);
        InAppShopFactory.setScoreNew(
                vipCoinsSubscription.findViewById(R.id.vipShopBonusPlus),
                vipCoinsSubscription.findViewById(R.id.vipImage),
                vipCoinsSubscription.findViewById(R.id.vipBonusText),
                InAppPurchaseType.GOLD_SUBSCRIPTION
        );

        // While the gold subscription runs, the buy button and VIP bonus are hidden and the
        // countdown is shown instead.
        if (InAppShopController.isGoldSubscriptionAndTime()) {
            vipCoinsSubscription.findViewById(R.id.vipImage).setVisibility(View.GONE);
            vipCoinsSubscription.findViewById(R.id.vipShopBonusPlus).setVisibility(View.GONE);
            vipCoinsSubscription.findViewById(R.id.vipBonusText).setVisibility(View.GONE);
            yesButton.setVisibility(View.GONE);
            shopPrice7.setVisibility(View.VISIBLE);
            long time = InAppShopController.getSubscriptionTimeLeft(InAppPurchaseType.GOLD_SUBSCRIPTION);
            String millisUntilFinished = InAppShopController.getTimeStr(time);
            shopPrice7.setText(millisUntilFinished);
            holder.itemView.findViewById(R.id.shopGemsAccept7).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(R.id.shopGemsTime7).setVisibility(View.VISIBLE);
        } else {
            if (ABTestingController.VIP_BLOCK_DISPLAY) {
                vipCoinsSubscription.findViewById(R.id.vipImage).setVisibility(View.VISIBLE);
                vipCoinsSubscription.findViewById(R.id.vipShopBonusPlus).setVisibility(View.VISIBLE);
                vipCoinsSubscription.findViewById(R.id.vipBonusText).setVisibility(View.VISIBLE);
            }
            // Unlike the gems tab, the gold tile's click is wired once below for both states,
            // while this button covers only the inactive state.
            yesButton.setVisibility(View.VISIBLE);
            yesButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    buyItemClicked(InAppPurchaseType.GOLD_SUBSCRIPTION);
                }
            });
            shopPrice7.setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.shopGemsAccept7).setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.shopGemsTime7).setVisibility(View.GONE);
        }
        if (!Shared.getBoolean("IS_FIRST_PURCHASE") && ABTestingController.TWO_X_BONUS_GOLD) {
            setFirstTimePurchase(holder, true);

            shopGems1.imageX2.setVisibility(View.VISIBLE);
            shopGems2.imageX2.setVisibility(View.VISIBLE);
            shopGems3.imageX2.setVisibility(View.VISIBLE);
            shopGems4.imageX2.setVisibility(View.VISIBLE);
            shopGems5.imageX2.setVisibility(View.VISIBLE);
            shopGems6.imageX2.setVisibility(View.VISIBLE);

            // The forever badges are touched under the same flag that decided whether their
            // holders were created above.
            if (!ABTestingController.SHOP_INCOME_PER_DAY_VISIBILITY) {
                shopGoldForever11.imageX2.setVisibility(View.VISIBLE);
                shopGoldForever12.imageX2.setVisibility(View.VISIBLE);
                shopGoldForever13.imageX2.setVisibility(View.VISIBLE);
                shopGoldForever14.imageX2.setVisibility(View.VISIBLE);
                shopGoldForever15.imageX2.setVisibility(View.VISIBLE);
                shopGoldForever16.imageX2.setVisibility(View.VISIBLE);
            }
        } else {
            setFirstTimePurchase(holder, false);

            shopGems1.imageX2.setVisibility(View.GONE);
            shopGems2.imageX2.setVisibility(View.GONE);
            shopGems3.imageX2.setVisibility(View.GONE);
            shopGems4.imageX2.setVisibility(View.GONE);
            shopGems5.imageX2.setVisibility(View.GONE);
            shopGems6.imageX2.setVisibility(View.GONE);

            if (!ABTestingController.SHOP_INCOME_PER_DAY_VISIBILITY) {
                shopGoldForever11.imageX2.setVisibility(View.GONE);
                shopGoldForever12.imageX2.setVisibility(View.GONE);
                shopGoldForever13.imageX2.setVisibility(View.GONE);
                shopGoldForever14.imageX2.setVisibility(View.GONE);
                shopGoldForever15.imageX2.setVisibility(View.GONE);
                shopGoldForever16.imageX2.setVisibility(View.GONE);
            }
        }
        // Checks the subscription at tap time: an active one opens the gift, an expired one starts
        // a new purchase.
        holder.itemView.findViewById(R.id.shopGems7).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                if (InAppShopController.isGoldSubscriptionAndTime()) {
                    GameEngineController.getBase().clickGiftButton();
                } else {
                    buyItemClicked(InAppPurchaseType.GOLD_SUBSCRIPTION);
                }
            }
        });
        setVipShop((VipShopProgressHolder) holder);
    }

    /**
     * Shared tail of the gems and gold binds: keeps the holder, opens the avatar dialog from the
     * VIP background, and sets the tab title on the tabs with index 2 and 3.
     */
    protected void setVipShop(VipShopProgressHolder holder) {
        vipHolder = holder;
        holder.vipBackground.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                GameEngineController.onEvent(new AvatarDialog(), null);
            }
        });
        // On these tabs the first-purchase banner is always replaced by a tab title, whatever the
        // earlier bind chose.
        if (currentTab == 2) {
            setFirstTimePurchase(holder, false);
            ((OpenSansTextView) holder.itemView.findViewById(R.id.secondPurchaseText)).setText(R.string.premium_account_tab_title);
        } else if (currentTab == 3) {
            setFirstTimePurchase(holder, false);
            ((OpenSansTextView) holder.itemView.findViewById(R.id.secondPurchaseText)).setText(R.string.ads_tab_title);
        }
        // The VIP progress is only updated when the VIP block is part of the shop.
        if (ABTestingController.VIP_BLOCK_DISPLAY) {
            holder.updateProgress();
        }
    }

    /**
     * Refreshes the subscription countdown; isGems picks the gems subscription, false the gold
     * one.
     */
    public void updateTime(final boolean isGems) {
        // Null before any gems or gold row is bound and after removeAdapters, so calls from a
        // timer are ignored then.
        if (shopPrice7 == null) {
            return;
        }
        long time = InAppShopController.getSubscriptionTimeLeft(isGems ? InAppPurchaseType.GEMS_SUBSCRIPTION : InAppPurchaseType.GOLD_SUBSCRIPTION);
        String millisUntilFinished = InAppShopController.getTimeStr(time);
        shopPrice7.setText(millisUntilFinished);
        // A new time string can change the text width, so the view is asked to lay out again.
        shopPrice7.requestLayout();
    }

    /**
     * Detaches the adapters of the nested recyclers that were set, and drops shopPrice7 so later
     * updateTime calls stop writing to a view that is going away.
     */
    public void removeAdapters() {
        if (multiplyTabRecycler != null) {
            multiplyTabRecycler.setAdapter(null);
        }
        if (socialFirstRecycler != null) {
            socialFirstRecycler.setAdapter(null);
        }
        if (socialSecondRecycler != null) {
            socialSecondRecycler.setAdapter(null);
        }
        shopPrice7 = null;
    }

    /**
     * Builds a 120-column grid so rows can be split into halves, thirds, quarters and the uneven
     * split of the tab with index 2.
     */
    @Override
    public GridLayoutManager getGrid() {
        final GridLayoutManager gridLayout = new GridLayoutManager(GameEngineController.getContext(), 120);
        gridLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (currentTab == 2) {
                    // On the tab with index 2, positions 0, 1 and 6 take the full width.
                    if (position == 0 || position == 1 || position == 6) {
                        return 120;
                    }
                    // Positions 2 to 4 take 28 columns each and position 5 takes 36, so 3 × 28 +
                    // 36 = 120 and the four tiles fill exactly one row.
                    if (position == 2 || position == 3 || position == 4) {
                        return 28;
                    }
                    if (position == 5) {
                        return 36;
                    }
                    return 120;
                }
                if (currentTab == 1) {
                    return 120;
                }
                if (currentTab == 0) {
                    return 120;
                }
                if (currentTab == 3) {
                    return 120;
                }
                // On the tab with index 4, the leading ad tiles share one row evenly: four ads
                // give 30 columns each, three give 40, two give 60; a single ad and every later
                // position get the full 120.
                if (currentTab == 4) {
                    int v = ABTestingController.shopAds.size();
                    if (position <= 3 && v == 4) return 30;
                    if (position <= 2 && v == 3) return 40;
                    if (position <= 1 && v == 2) return 60;
                }
                return 120;
            }
        });
        return gridLayout;
    }

    /**
     * Picks the social adapter that holds the network the player last visited; with nothing saved,
     * FACEBOOK is looked up, and any type not in the subscribe list sends the animation to the
     * second adapter.
     */
    public SocialAdapter getSocialAdapterForAnimation() {
        if(socialNetworksSubscribe.contains(InAppPurchaseType.fromString(Shared.getString("LastVisitedSocial", InAppPurchaseType.FACEBOOK.name())))) {
            return socialAdapterFirst;
        } else {
            return socialAdapterSecond;
        }
    }

    /**
     * Static entry for every purchase tap; GameEngineController.getContext() must return a
     * BaseActivity, or the cast throws ClassCastException.
     */
    public static void buyItemClicked(InAppPurchaseType type) {
        KievanLog.user("InAppShopPremiumFragment -> item clicked - " + type);
        ((BaseActivity) GameEngineController.getContext()).buyInAppShopProduct(type, false);
    }

    /**
     * Plays the rewarded video if one is loaded, otherwise waits for it behind a loading dialog
     * and polls with a timer until it loads or the attempts run out.
     */
    protected void watchRewardedVideoAd() {
        OnOneClickListener.globalClick();

        // A loaded ad is shown at once with a click sound and no loading dialog.
        if (GameEngineController.getBase().rewardAdNotNull()) {
            SoundEffectsUtils.clickPlayer();

            KievanLog.user("InAppShopRewardedVideoFragment -> watchButtonClicked() showing ad");

            GameEngineController.getBase().showRewardedVideoAd();
        } else {
            KievanLog.user("InAppShopRewardedVideoFragment -> watchButtonClicked() waiting for ad");

            if (GameEngineController.isNetworkAvailable()) {
                GameEngineController.onEvent(new LoadingVideoAdsDialog(), new BundleUtil()
                        .mes(R.string.rewarding_video_ads_loading)
                        .multiply()
                        .get());
                // The listener registered through StorageListener is called on each timer tick;
                // its count field lives in this anonymous object and starts at 0 for every wait.
                TimerController.startUpdateAds(StorageListener.put(new ConfirmPositive() {
                    int count = 0;

                    @Override
                    public void onPositive() {
                        // Ticks 1 to 119 try to show the ad; the 120th ends the wait. Paused ticks
                        // count too, because the counter is raised before the pause check.
                        if (++count < 120) {
                            if (!GameEngineController.getBase().isPaused()) {
                                if (GameEngineController.getBase().rewardAdNotNull()) {
                                    // If the loading dialog is still on screen, the ad is shown,
                                    // the dialog closed and the timer stopped right away.
                                    BaseDialog regDialog = UpdatesListener.getBase(BaseDialogType.MULTIPLY);
                                    if (regDialog instanceof LoadingVideoAdsDialog) {
                                        LoadingVideoAdsDialog dialog = (LoadingVideoAdsDialog) regDialog;
                                        if (regDialog.isAdded()) {
                                            GameEngineController.getBase().showRewardedVideoAd();
                                            dialog.dismiss();
                                            TimerController.cancelUpdateAds();
                                            return;
                                        }
                                    }

                                    // If the loading dialog is gone but the shop is still open on
                                    // its tab with index 4, the ad is shown anyway; in every other
                                    // case it is skipped.
                                    if (!UpdatesListener.dialogVisibly.dialogs.isEmpty()) {
                                        BaseDialog dialog = UpdatesListener.getBase(BaseDialogType.DIALOG);
                                        if (dialog instanceof MenuShopDialog
                                                && dialog.isAdded()
                                                && dialog.adapter != null
                                                && dialog.adapter.currentTab == 4)
                                            GameEngineController.getBase().showRewardedVideoAd();
                                    }

                                    // Reached once the ad has loaded, whether or not it was shown,
                                    // so polling stops after the first successful load.
                                    TimerController.cancelUpdateAds();
                                } else {
                                    // While no ad is ready, every unpaused tick asks the base to
                                    // load one again.
                                    GameEngineController.getBase().loadRewardedAd();
                                }
                            }
                        } else {
                            BaseDialog regDialog = UpdatesListener.getBase(BaseDialogType.MULTIPLY);
                            // The failure dialog appears only if the game is not paused and the
                            // loading dialog is still the open multiply dialog; the timer is
                            // cancelled in every case.
                            if (!GameEngineController.getBase().isPaused() && regDialog instanceof LoadingVideoAdsDialog) {
                                KievanLog.main("InAppShopRewardedVideoFragment -> watchButtonClicked() -> onFinish() failed to load Ad");

                                regDialog.dismiss();
                                GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                                        .bool(true)
                                        .multiply()
                                        .res(PersonageRacesType.getTrade())
                                        .mes(R.string.rewarding_video_ads_failed_to_load)
                                        .get());
                            }
                            TimerController.cancelUpdateAds();
                        }
                    }
                }));
            } else {
                KievanLog.main("InAppShopRewardedVideoFragment -> no Internet");

                // No network: no loading dialog or timer is started, only the bad-internet
                // message.
                GameEngineController.onEvent(new ContentHeightBasePersonageDialog(), new BundleUtil()
                        .bool(true)
                        .multiply()
                        .res(PersonageRacesType.getTrade())
                        .mes(R.string.rewarding_video_ads_bad_internet)
                        .get());
            }
        }
    }

    /**
     * Flies a reward icon to the activity's gold or gems counter from the tile or ad image that
     * matches the purchased type; each case returns quietly when its tile or adapter has not been
     * bound, and types not listed do nothing.
     */
    public void animation(InAppPurchaseType type, BaseActivity activity) {
        switch (type) {
            // Gold and gems types share the slots shopGems1 to shopGems6, so GOLD_500K and
            // GEMS_600 both start from slot 1 of whichever tab was bound last.
            case GOLD_500K:
                if (shopGems1 == null) {
                    return;
                }
                activity.showAnimation(shopGems1.imageForAnimation, activity.iconGold, 400);

                break;
            case GOLD_3000K:
                if (shopGems2 == null) {
                    return;
                }
                activity.showAnimation(shopGems2.imageForAnimation, activity.iconGold, 400);

                break;
            case GOLD_7000K:
                if (shopGems3 == null) {
                    return;
                }
                activity.showAnimation(shopGems3.imageForAnimation, activity.iconGold, 400);

                break;
            case GOLD_16000K:
                if (shopGems4 == null) {
                    return;
                }
                activity.showAnimation(shopGems4.imageForAnimation, activity.iconGold, 400);

                break;
            case GOLD_45000K:
                if (shopGems5 == null) {
                    return;
                }
                activity.showAnimation(shopGems5.imageForAnimation, activity.iconGold, 400);

                break;
            case GOLD_100000K:
                if (shopGems6 == null) {
                    return;
                }
                activity.showAnimation(shopGems6.imageForAnimation, activity.iconGold, 400);

                break;
            // The forever slots stay null on a fresh adapter when the gold tab hid its forever
            // block, and the guard then skips the animation.
            case GOLD_FOREVER_500:
                if (shopGoldForever11 == null) {
                    return;
                }
                activity.showAnimation(shopGoldForever11.imageForAnimation, activity.iconGold, 400);

                break;
            case GOLD_FOREVER_3K:
                if (shopGoldForever12 == null) {
                    return;
                }
                activity.showAnimation(shopGoldForever12.imageForAnimation, activity.iconGold, 400);

                break;
            case GOLD_FOREVER_7K:
                if (shopGoldForever13 == null) {
                    return;
                }
                activity.showAnimation(shopGoldForever13.imageForAnimation, activity.iconGold, 400);

                break;
            case GOLD_FOREVER_16K:
                if (shopGoldForever14 == null) {
                    return;
                }
                activity.showAnimation(shopGoldForever14.imageForAnimation, activity.iconGold, 400);

                break;
            case GOLD_FOREVER_45K:
                if (shopGoldForever15 == null) {
                    return;
                }
                activity.showAnimation(shopGoldForever15.imageForAnimation, activity.iconGold, 400);

                break;
            case GOLD_FOREVER_100K:
                if (shopGoldForever16 == null) {
                    return;
                }
                activity.showAnimation(shopGoldForever16.imageForAnimation, activity.iconGold, 400);

                break;
            case GEMS_600:
                if (shopGems1 == null) {
                    return;
                }
                activity.showAnimation(shopGems1.imageForAnimation, activity.iconGems, 400);

                break;
            case GEMS_3940:
                if (shopGems2 == null) {
                    return;
                }
                activity.showAnimation(shopGems2.imageForAnimation, activity.iconGems, 400);
                break;
            case GEMS_8250:
                if (shopGems3 == null) {
                    return;
                }
                activity.showAnimation(shopGems3.imageForAnimation, activity.iconGems, 400);

                break;
            case GEMS_17250:
                if (shopGems4 == null) {
                    return;
                }
                activity.showAnimation(shopGems4.imageForAnimation, activity.iconGems, 400);

                break;
            case GEMS_45000:
                if (shopGems5 == null) {
                    return;
                }
                activity.showAnimation(shopGems5.imageForAnimation, activity.iconGems, 400);

                break;
            case GEMS_93750:
                if (shopGems6 == null) {
                    return;
                }
                activity.showAnimation(shopGems6.imageForAnimation, activity.iconGems, 400);

                break;
            // The start point comes from the coordinates saved on tap, the image from bind order:
            // index 0 here, 1 for ADMOB_PURCHASE and 2 for ADMOB_GEMS, each guarded by the list
            // size.
            case ADMOB_SINGLE_PURCHASE:
                if (shopImages.isEmpty()) {
                    return;
                }
                activity.showAnimation(animationItems.get(type), shopImages.get(0), activity.iconGold, 400);

                break;
            case ADMOB_PURCHASE:
                if (shopImages.size() <= 1) {
                    return;
                }
                activity.showAnimation(animationItems.get(type), shopImages.get(1), activity.iconGold, 400);

                break;
            case ADMOB_GEMS:
                if (shopImages.size() <= 2) {
                    return;
                }
                activity.showAnimation(animationItems.get(type), shopImages.get(2), activity.iconGems, 400);

                break;
            // Social rewards use the social adapter's own saved coordinates and images, indexed by
            // the type's position in ABTestingController.shopAds.
            case FACEBOOK:
                if (socialAdapterFirst == null) {
                    return;
                }
                activity.showAnimation(socialAdapterFirst.animationItems.get(type), socialAdapterFirst.shopImages.get(getPositionAdsByType(InAppPurchaseType.FACEBOOK)), activity.iconGold, 400);

                break;
            case DISCORD:
                if (socialAdapterFirst == null) {
                    return;
                }
                activity.showAnimation(socialAdapterFirst.animationItems.get(type), socialAdapterFirst.shopImages.get(getPositionAdsByType(InAppPurchaseType.DISCORD)), activity.iconGold, 400);

                break;
            case TWITTER:
                if (socialAdapterFirst == null) {
                    return;
                }
                activity.showAnimation(socialAdapterFirst.animationItems.get(type), socialAdapterFirst.shopImages.get(getPositionAdsByType(InAppPurchaseType.TWITTER)), activity.iconGold, 400);

                break;
            case INSTAGRAM:
                if (socialAdapterFirst == null) {
                    return;
                }
                activity.showAnimation(socialAdapterFirst.animationItems.get(type), socialAdapterFirst.shopImages.get(getPositionAdsByType(InAppPurchaseType.INSTAGRAM)), activity.iconGold, 400);

                break;
            // REDDIT and TIKTOK share one case and look up their own type in the second social
            // adapter.
            case REDDIT:
            case TIKTOK:
                if (socialAdapterSecond == null) {
                    return;
                }
                activity.showAnimation(socialAdapterSecond.animationItems.get(type), socialAdapterSecond.shopImages.get(getPositionAdsByType(type)), activity.iconGold, 400);

                break;
            // Invite rewards fly to the gems counter, while the other social rewards fly to gold.
            case INVITE_FRIENDS_FACEBOOK:
                if (socialAdapterSecond == null) {
                    return;
                }
                activity.showAnimation(socialAdapterSecond.animationItems.get(type), socialAdapterSecond.shopImages.get(getPositionAdsByType(InAppPurchaseType.INVITE_FRIENDS_FACEBOOK)), activity.iconGems, 400);

                break;
            case INVITE_FRIENDS_X:
                if (socialAdapterSecond == null) {
                    return;
                }
                activity.showAnimation(socialAdapterSecond.animationItems.get(type), socialAdapterSecond.shopImages.get(getPositionAdsByType(InAppPurchaseType.INVITE_FRIENDS_X)), activity.iconGems, 400);

                break;
        }
    }

    /**
     * ADMOB_PURCHASE gets a formatted sentence with the constant payment; ADMOB_GEMS and every
     * other type get a plus sign and a number, gems or single payment.
     */
    public String getAdsTitle(InAppPurchaseType title) {
        switch (title) {
            case ADMOB_PURCHASE:
                return GameEngineController.getString(R.string.in_app_shop_rewarding_video_admob, String.valueOf(ABTestingController.REWARDING_ADS_CONSTANT_PAYMENT.get()));
            case ADMOB_GEMS:
                return "+".concat(NumberHelp.get(ABTestingController.REWARDING_ADS_GEMS.get()));
            default:
                return "+".concat(NumberHelp.get(ABTestingController.REWARDING_ADS_SINGLE_PAYMENT.get()));
        }
    }

    /**
     * Switches the header between the first-purchase banner and the second-purchase text; the
     * divider is hidden in both states.
     */
    protected void setFirstTimePurchase(final RecyclerView.ViewHolder holder, final boolean isFirstPurchase) {
        if (isFirstPurchase) {
            ((ImageView) holder.itemView.findViewById(R.id.firstPurchasePersonIcon)).setImageResource(PersonageRacesType.getTradeMiniPersonage());
            holder.itemView.findViewById(R.id.firstPurchasePersonIcon).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(R.id.firstPurchaseText).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(R.id.divider).setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.secondPurchaseText).setVisibility(View.GONE);
        } else {
            holder.itemView.findViewById(R.id.firstPurchasePersonIcon).setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.firstPurchaseText).setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.divider).setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.secondPurchaseText).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the index of the type in ABTestingController.shopAds, for example 1 for the second
     * entry; a type not in the list yields 0, so the first image is used.
     */
    protected int getPositionAdsByType(InAppPurchaseType type) {
        for (int i = 0; i < ABTestingController.shopAds.size(); i++) {
            if (ABTestingController.shopAds.get(i) == type) {
                return i;
            }
        }
        return 0;
    }

    /**
     * ADMOB_GEMS gets the gems icon; every other type falls back to the money icon.
     */
    public int getIconAds(InAppPurchaseType title) {
        switch (title) {
            case ADMOB_GEMS:
                return R.drawable.ic_gems;
            default:
                return R.drawable.ic_tb_money;
        }
    }

    /**
     * Holder for a social row; it only keeps the nested recycler found in the row layout.
     */
    public static class SocialHolder extends RecyclerView.ViewHolder {
        final RecyclerView emptyRecView;

        public SocialHolder(@NonNull View itemView) {
            super(itemView);
            emptyRecView = itemView.findViewById(R.id.emptyRecView);
        }
    }

    /**
     * Caches the views of a pack offer row so onBindViewHolderPack can fill them without new
     * lookups.
     */
    public static class StatisticPackHolder extends RecyclerView.ViewHolder {
        final ImageView shopSpecial;
        final OpenSansTextView shopButton;
        final OpenSansTextView oldPrice;
        final OpenSansTextView oldPriceVisible;
        final OpenSansTextView shopPrice;
        final OpenSansTextView vipShopBonusPlus;
        final ImageView vipImage;
        final OpenSansTextView vipShopBonusText;
        final ImageView shopSpecialBackgroundBottom;

        public StatisticPackHolder(@NonNull View itemView) {
            super(itemView);
            shopSpecial = itemView.findViewById(R.id.shopSpecial);
            shopButton = itemView.findViewById(R.id.shopButton);
            oldPrice = itemView.findViewById(R.id.oldPrice);
            oldPriceVisible = itemView.findViewById(R.id.oldPriceVisible);
            shopPrice = itemView.findViewById(R.id.shopPrice);
            vipShopBonusPlus = itemView.findViewById(R.id.vipShopBonusPlus);
            vipImage = itemView.findViewById(R.id.vipImage);
            vipShopBonusText = itemView.findViewById(R.id.vipBonusText);
            shopSpecialBackgroundBottom = itemView.findViewById(R.id.shopSpecialBackgroundBottom);
        }
    }

    /**
     * Builds one gold or gems tile from its own view and purchase type, filling price, count,
     * image, VIP bonus and border label, and wiring the tap to buy that type.
     */
    public static class GemsItemHolder extends RecyclerView.ViewHolder {
        final ImageView imageForAnimation;
        final ImageView shopImage;
        final ImageView shopSpecial;
        final OpenSansTextView shopCount;
        final OpenSansTextView shopPrice;
        final ImageView shopBorderImage;
        final ImageView imageX2;
        final OpenSansTextView shopBorderText;
        final OpenSansTextView vipShopBonusText;
        final ImageView shopSpecialBackground;

        public GemsItemHolder(@NonNull View itemView, final InAppPurchaseType type) {
            super(itemView);
            shopImage = itemView.findViewById(R.id.shopImage);
            shopSpecial = itemView.findViewById(R.id.shopSpecial);
            shopCount = itemView.findViewById(R.id.shopCount);
            shopPrice = itemView.findViewById(R.id.shopPrice);
            shopBorderImage = itemView.findViewById(R.id.shopBorderImage);
            shopBorderText = itemView.findViewById(R.id.shopBorderText);
            imageForAnimation = itemView.findViewById(R.id.imageForAnimation);
            imageX2 = itemView.findViewById(R.id.ivX2);
            vipShopBonusText = itemView.findViewById(R.id.vipBonusText);
            shopSpecialBackground = itemView.findViewById(R.id.shopSpecialBackground);

            // Price, count, image and border text all come from this one data object for the type.
            InAppShopMoneyItemData moneyItem = IconFactory.getMoney(type);

            // Any type whose name contains GOLD, the forever types included, gets the money icon;
            // all others get the gems icon.
            if (type.toString().contains("GOLD")) {
                imageForAnimation.setImageResource(R.drawable.ic_tb_money);
                shopSpecial.setImageResource(R.drawable.ic_tb_money);
            } else {
                imageForAnimation.setImageResource(R.drawable.ic_gems);
                shopSpecial.setImageResource(R.drawable.ic_gems);
            }

            if (DisplayMetricsHelper.isSmallSaleSellOut()) {
                shopImage.getLayoutParams().width = GameEngineController.getDp(60);
                shopImage.getLayoutParams().height = GameEngineController.getDp(60);
                shopSpecialBackground.getLayoutParams().width = GameEngineController.getDp(100);
            }

            shopPrice.setText(moneyItem.getPrice());
            shopCount.setText(moneyItem.getCount());
            shopImage.setImageResource(moneyItem.getImageMoney());
            InAppShopFactory.setScoreNew(itemView.findViewById(R.id.vipShopBonusPlus), itemView.findViewById(R.id.vipImage), vipShopBonusText, type);
            // With no VIP bonus line the count is pushed down by 10dp, so it takes up the space
            // the bonus line would use.
            if (vipShopBonusText.getVisibility() == View.GONE) {
                shopCount.setPadding(0, GameEngineController.getDp(10), 0, 0);
            }

            // An empty border text hides the label and its frame as INVISIBLE, which keeps their
            // space in the layout, unlike GONE.
            if (moneyItem.getBackgroundText().equals("")) {
                shopBorderImage.setVisibility(View.INVISIBLE);
                shopBorderText.setVisibility(View.INVISIBLE);
            } else {
                shopBorderImage.setVisibility(View.VISIBLE);
                shopBorderText.setVisibility(View.VISIBLE);
                shopBorderText.setText(moneyItem.getBackgroundText());
            }
            // Only the tile's click area starts the purchase, and it always buys the type this
            // holder was built with.
            itemView.findViewById(R.id.shopClickArea).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    buyItemClicked(type);
                }
            });
        }
    }
}
