/*
 * Decides when to open sale, subscription, premium-account and rate-game dialogs, and grants the
 * rewards of the perfect packages and quick-rebuild offers. All state is static and shared across
 * calls: in-memory timestamps pace the offers, and day-scoped "shown" flags persist in Shared.
 * createDateIfNeed clears those flags when the day changes. quickRebuildArmy and
 * quickRebuildResources price a loss and store it along with an offer tier in quickRecovery.
 * showQuickRebuildDialog opens that offer and clears the tier, and quickAddRebuildArmy or
 * quickAddRebuildResources pays out k times the stored loss and drops it. setIcFinish and
 * setStartAnimation store views that animation() plays once and then clears.
 */
package com.garvavo.modernage2.controllers;

import android.widget.ImageView;

import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.dialogs.AvatarSaleDialog;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.PremiumAccountDialog;
import com.garvavo.modernage2.dialogs.RateGameDialog;
import com.garvavo.modernage2.dialogs.SaleSellOutDialog;
import com.garvavo.modernage2.dialogs.SubscriptionDialog;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.enums.PerfectPackageType;
import com.garvavo.modernage2.enums.SpaceResourcesType;
import com.garvavo.modernage2.factories.TradeRatesFactory;
import com.garvavo.modernage2.models.ArmyAllUnit;
import com.garvavo.modernage2.models.DomesticResources;
import com.garvavo.modernage2.models.FossilResources;
import com.garvavo.modernage2.models.MilitaryEquipmentResources;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;

public class SellOutInfoController {

    /**
     * Becomes true only after createDateIfNeed resets the daily flags; until then every call
     * repeats the day comparison.
     */
    private static boolean firstStartGame = false;

    /**
     * Start stamps for the periodic offers, taken at class load; clearTimer moves them to the
     * current time, and elapsed time is measured from them.
     */
    private  static long royalStart = System.currentTimeMillis();
    private  static long top3Start = System.currentTimeMillis();
    private  static long gemsMadnessStart = System.currentTimeMillis();
    private  static long subscriptionPremiumStart = System.currentTimeMillis();
    public static long startRateGame = System.currentTimeMillis();

    /**
     * Offer intervals in milliseconds, e.g. 30*60*1000 = 1,800,000 ms for the royal set.
     */
    private final static long royalTimer = 30*60*1000;
    private final static long top3Timer = 10*60*1000;
    private final static long gemsMadnessTimer = 20*60*1000;
    private final static long startSubscriptionPremiumTime = 15*60*1000 ;//15 min
    private final static long startSubscriptionGoldGemsTime = 20*60*1000 ;//20 min

    /**
     * Starting at 0 means the first 20-minute cooldown check passes at once, because current epoch
     * millis far exceed 20 minutes.
     */
    public  static long quickRebuildResourcesStart = 0;
    /**
     * Cooldown stamps for the shop subscription offers; 0 lets the first eligible call show its
     * dialog.
     */
    private  static long subscriptionGemsStartShop = 0;
    private  static long subscriptionGoldStartShop = 0;
    public static long quickRebuildArmyStart = 0;

    private static final long startImmortalArmyTime = 30*60*1000 ;//30 min

    /**
     * Stamp of the last immortal-army offer; 0 lets the first call pass the 30-minute check.
     */
    private  static long immortalArmyStart = 0;
    /**
     * Three perfect-package slots; each holds the package type chosen for it, and NOTHING_SELECT
     * is the default.
     */
    public static PerfectPackageType selectPerfect1 = PerfectPackageType.NOTHING_SELECT;
    public static PerfectPackageType selectPerfect2 = PerfectPackageType.NOTHING_SELECT;
    public static PerfectPackageType selectPerfect3 = PerfectPackageType.NOTHING_SELECT;

    /**
     * Losses saved by the quick-rebuild checks; null means nothing is waiting to be paid back.
     */
    public static ArmyAllUnit casualtiesPlayerRecovery = null;
    /**
     * Pending quick-rebuild offer tier. Army and resource checks both write it, and
     * showQuickRebuildDialog always clears it.
     */
    public static InAppPurchaseType quickRecovery = null;
    public static DomesticResources domesticResourcesRecovery = null;
    public static MilitaryEquipmentResources equipmentResourcesRecovery = null;
    public static FossilResources fossilResourcesRecovery = null;

    public static boolean turnGame = false;

    /**
     * Source and target views for the reward fly-in animation, held until animationClear.
     */
    private static ImageView icGem,icGemFinish;
    private static ImageView icGold,icGoldFinish;
    /**
     * Code of the tapped button; -1 means no animation is pending.
     */
    private static int lastTap=-1;


    /**
     * Compares the day of month of the stored CurrentTimeAndroid with that of
     * SellOutDateNoInternet. On a difference it stores the current time as the new sell-out date
     * and clears every daily one-shot flag, so each offer can show again today.
     */
    public static void createDateIfNeed() {

        if(!firstStartGame){

            Calendar calendar = Calendar.getInstance();

            // A missing key reads as 0, which the Calendar maps to the epoch date.
            calendar.setTimeInMillis(Shared.getLong("CurrentTimeAndroid", 0));
            int dayLastGame = calendar.get(Calendar.DAY_OF_MONTH);

            calendar.setTimeInMillis(Shared.getLong("SellOutDateNoInternet",0));

            // Sets the welcome-package flag when more than two days (172,800,000 ms) have passed
            // since the stored sell-out date, but never when no date was stored yet (0). Example:
            // stored T, now T+3 days gives true.
            if( (Shared.getLong("CurrentTimeAndroid",0) > Shared.getLong("SellOutDateNoInternet",0)+3600000*24*2)
                    && Shared.getLong("SellOutDateNoInternet",0) != 0 ){
                Shared.putBoolean("SellOutWelcomePackage",true);
            }

            // The calendar now holds the sell-out date, so this checks whether the last game and
            // the last reset fall on different days.
            if(dayLastGame != calendar.get(Calendar.DAY_OF_MONTH)){
                firstStartGame = true;

                // Recording today's time makes the next comparison match, so the reset happens
                // once per day.
                Shared.putLong("SellOutDateNoInternet",Shared.getLong("CurrentTimeAndroid",0));

                Shared.putBoolean("SellOutGems",false);
                Shared.putBoolean("SellOutGemsBuilding",false);
                Shared.putBoolean("SellOutGemsMadnessTime",false);
                Shared.putBoolean("SellOutTop3",false);
                Shared.putBoolean("SellOutRoyal",false);
                Shared.putBoolean("SellOutSubscriptionGems",false);
                Shared.putBoolean("SellOutSubscriptionGold",false);
                Shared.putBoolean("ABDoubleCrystalFirst",false);

                Shared.putBoolean("SellOutSubscriptionPremiumAccount", false);
                Shared.putBoolean("SellOutSubscriptionPremiumAccountAds",false);
                Shared.putBoolean("SellOutSubscriptionPremiumAccountTime",false);
            }
        }
    }

    /**
     * Counts how many of the three slots hold the given type, from 0 to 3; duplicates each count,
     * e.g. GOLD, GOLD, GEMS gives 2 for GOLD.
     */
    public static int getSelectedPerfectCount(PerfectPackageType perfectPackageType) {
        int count = 0;
        if (selectPerfect1.equals(perfectPackageType)) count++;
        if (selectPerfect2.equals(perfectPackageType)) count++;
        if (selectPerfect3.equals(perfectPackageType)) count++;

        return count;
    }

    /**
     * 1 and 2 pick those slots; any other index, including 0, 3 or a negative number, returns slot
     * 3.
     */
    public static PerfectPackageType getSelectPerfect(int index){
        return  index == 1 ? selectPerfect1 : index == 2 ? selectPerfect2:selectPerfect3;
    }

    /**
     * Same mapping as getSelectPerfect: any number other than 1 or 2 writes slot 3.
     */
    public static void setSelectPerfect(PerfectPackageType type, int selectNumber) {
        if(selectNumber == 1){
            selectPerfect1 = type;
        }
        else if(selectNumber == 2){
            selectPerfect2 = type;
        }else {
            selectPerfect3 = type;
        }

    }

    /**
     * Pays each slot separately, so a type chosen twice is paid twice.
     */
    public static void getPerfectPackageReward(int k) {
        getPerfectPackageReward(selectPerfect1,k);
        getPerfectPackageReward(selectPerfect2,k);
        getPerfectPackageReward(selectPerfect3,k);
    }

    /**
     * Amounts scale linearly with k; the long literals make the multiplication long. Example: k=2
     * gives 7,880 crystals, 6,000,000 gold, 100,000 per resource and fuel, and 10,000 per
     * equipment type.
     */
    public static void getPerfectPackageReward(PerfectPackageType select, int k) {

        final BigDecimal crystal = BigDecimal.valueOf(k * 3940L);
        final BigDecimal gold = BigDecimal.valueOf(k * 3000000L);
        final BigDecimal building = BigDecimal.valueOf(k * 50000L);
        final BigDecimal equipment = BigDecimal.valueOf(k * 5000L);

        switch (select) {
            // nothing selected counts as the gems package
            case NOTHING_SELECT:
            case PACKAGE_GEMS:
                ModelController.getPlayer().addResourcesByType(FossilBuildingType.CRISTAL, crystal);
                break;
            case PACKAGE_GOLD:
                ModelController.getPlayer().addResourcesByType(FossilBuildingType.GOLD, gold);
                break;
            // Every resource-type fossil, every domestic resource and fuel get the building
            // amount; military equipment gets the smaller equipment amount.
            case PACKAGE_RESOURCES:
                for (FossilBuildingType buildingType : FossilBuildingType.onlyResources) {
                    ModelController.getPlayer().addResourcesByType(buildingType, building);
                }

                for (DomesticBuildingType buildingType : DomesticBuildingType.list) {
                    ModelController.getPlayer().addResourcesByType(buildingType, building);
                }

                for (MilitaryEquipmentType equipmentType : MilitaryEquipmentType.list) {
                    ModelController.getPlayer().addResourcesByType(equipmentType, equipment);
                }

                ModelController.getPlayer().addResourcesByType(SpaceResourcesType.getFuel(), building);
                break;

                // Other package types pay nothing.
                default:
                    break;
        }

    }

    /**
     * Runs at most once per 20 minutes after the last quick-rebuild army dialog;
     * showQuickRebuildDialog sets that stamp. The offer price is half the gold value of the lost
     * units. Below 500,000 nothing is stored and quickRecovery stays as it was. Tiers: from
     * 500,000 the base offer, from 3M _5, from 7M _10, and from 16M _20. Example: losses worth
     * 8,000,000 halve to 4,000,000, giving QUICK_REBUILD_ARMY_5.
     */
    public static void quickRebuildArmy(ArmyAllUnit casualtiesPlayer) {
        if((System.currentTimeMillis() - quickRebuildArmyStart) >= 20*60*1000 ){

            long callGold = 0;
            for (ArmyUnitType type : ArmyUnitType.list) {
                // longValue drops any fractional unit count before it is priced.
                callGold+=type.goldCost*casualtiesPlayer.getAmount(type).longValue();
            }
            callGold = callGold/2;
            if(callGold>=500000) {
                casualtiesPlayerRecovery = casualtiesPlayer;
            }

            if (callGold >= 500000 && callGold < 3000000) {
                quickRecovery = InAppPurchaseType.QUICK_REBUILD_ARMY;
            } else if (callGold >= 3000000 && callGold < 7000000) {
                quickRecovery = InAppPurchaseType.QUICK_REBUILD_ARMY_5;
            } else if (callGold >= 7000000 && callGold < 16000000) {
                quickRecovery = InAppPurchaseType.QUICK_REBUILD_ARMY_10;
            } else if (callGold >= 16000000) {
                quickRecovery = InAppPurchaseType.QUICK_REBUILD_ARMY_20;
            }
        }

    }

    /**
     * Returns k times each lost unit count, and credits permanent gold equal to the units' gold
     * cost times (k-1). Example: k=5 with 10 lost units costing 1,000 each returns 50 units and
     * 40,000 gold; k=1 returns the units with no gold. Does nothing when no loss is stored.
     */
    public static void quickAddRebuildArmy(int k) {

        if(casualtiesPlayerRecovery == null) return;

        BigDecimal returnGold = BigDecimal.ZERO;
        for (ArmyUnitType type : ArmyUnitType.list) {
            ModelController.getPlayer().getAllUnit().addAmount(type, new BigDecimal(
                    casualtiesPlayerRecovery.getAmount(type).longValue() * k));

            //sum all units cost
            returnGold=  returnGold.add(BigDecimal.valueOf(type.goldCost).multiply(
                    new BigDecimal(casualtiesPlayerRecovery.getAmount(type).longValue() * (k-1)) ));
        }

        // setScale(0, UP) rounds the gold credit to whole units, upward.
        ModelController.getPlayer().setGoldForever(ModelController.getPlayer().getGoldForever().add(
                returnGold.setScale(0,RoundingMode.UP)));

        // Dropping the stored loss makes the payout one-shot; a second call returns right away.
        casualtiesPlayerRecovery = null;

    }

    /**
     * Same cooldown, halving, 500,000 floor and tier bounds as quickRebuildArmy, but the value is
     * the buy price times the amount, summed over domestic, equipment and fossil types. Each term
     * is cast to long, which drops its fraction.
     */
    public static void quickRebuildResources(DomesticResources domesticResources, MilitaryEquipmentResources equipmentResources,
                                             FossilResources fossilResources) {
        if((System.currentTimeMillis() - quickRebuildResourcesStart) >= 20*60*1000 ){
            long callResourceCost = 0;

            for ( DomesticBuildingType type : DomesticBuildingType.list ) {
                callResourceCost+= (long) (TradeRatesFactory.getBuyPriceForType(type.name())*domesticResources.getAmountByType(type).doubleValue());
            }

            for ( MilitaryEquipmentType type : MilitaryEquipmentType.list ) {
                callResourceCost+= (long) (TradeRatesFactory.getBuyPriceForType(type.name())*equipmentResources.getAmountByType(type).doubleValue());
            }

            for ( FossilBuildingType type : FossilBuildingType.list ) {
                callResourceCost+= (long) (TradeRatesFactory.getBuyPriceForType(type.name())*fossilResources.getAmountByType(type).doubleValue());
            }

            // Example: a raw value of 1,200,000 halves to 600,000, which selects
            // QUICK_REBUILD_RESOURCES.
            callResourceCost = callResourceCost/2;

            if(callResourceCost >=500_000) {
                // save data
                domesticResourcesRecovery = domesticResources;
                equipmentResourcesRecovery = equipmentResources;
                fossilResourcesRecovery = fossilResources;
            }

            // The same quickRecovery field serves army offers, so a qualifying call here replaces
            // a pending army tier.
            if (callResourceCost >= 500_000 && callResourceCost < 3000_000) {
                quickRecovery= InAppPurchaseType.QUICK_REBUILD_RESOURCES;
            } else if (callResourceCost >= 3000_000 && callResourceCost < 7000_000) {
                quickRecovery = InAppPurchaseType.QUICK_REBUILD_RESOURCES_5;
            } else if (callResourceCost >= 7000_000 && callResourceCost < 16000_000) {
                quickRecovery = InAppPurchaseType.QUICK_REBUILD_RESOURCES_10;
            } else if (callResourceCost >= 16000_000) {
                quickRecovery = InAppPurchaseType.QUICK_REBUILD_RESOURCES_20;
            }

        }
    }

    /**
     * Needs all three stored parts. It adds k times each stored amount without halving, then
     * clears them so the payout happens once.
     */
    public static void quickAddRebuildResources(int k) {

        if(domesticResourcesRecovery == null || equipmentResourcesRecovery == null || fossilResourcesRecovery == null)
            return;

        for ( DomesticBuildingType type : DomesticBuildingType.list ) {
            ModelController.getPlayer().addResourcesByType(type, domesticResourcesRecovery.getAmountByType(type).multiply(new BigDecimal(k)));
        }

        for ( MilitaryEquipmentType type : MilitaryEquipmentType.list ) {
            ModelController.getPlayer().addResourcesByType(type, equipmentResourcesRecovery.getAmountByType(type).multiply(new BigDecimal(k)));
        }

        for ( FossilBuildingType type : FossilBuildingType.list ) {
            ModelController.getPlayer().addResourcesByType(type, fossilResourcesRecovery.getAmountByType(type).multiply(new BigDecimal(k)));
        }

        domesticResourcesRecovery = null;
        equipmentResourcesRecovery = null;
        fossilResourcesRecovery = null;
    }

    /**
     * With a pending tier, dialogs allowed and a network present, it restarts the cooldown for the
     * offer's kind (army tiers versus resource tiers) and opens the sale dialog named by the tier.
     * In every case the tier is cleared, so an offer that cannot be shown is dropped, while the
     * stored loss data stays.
     */
    public static boolean showQuickRebuildDialog() {
        if(quickRecovery != null && !GameEngineController.isNotAvailableStartAnyDialog() && GameEngineController.isNetworkAvailable()) {
            if (quickRecovery == InAppPurchaseType.QUICK_REBUILD_ARMY || quickRecovery == InAppPurchaseType.QUICK_REBUILD_ARMY_5 || quickRecovery == InAppPurchaseType.QUICK_REBUILD_ARMY_10 || quickRecovery == InAppPurchaseType.QUICK_REBUILD_ARMY_20)
                quickRebuildArmyStart = System.currentTimeMillis();
            else
                quickRebuildResourcesStart = System.currentTimeMillis();

            GameEngineController.onEvent(new SaleSellOutDialog(),new BundleUtil().type(quickRecovery.name()).get());
            quickRecovery = null;
            return true;
        }else{
            quickRecovery = null;
            return false;
        }
    }

    ///RATE GAME DIALOG
    public static void showRateGame(){
        // RatingGameStatus sets the wait: 0 waits 40 minutes, 1 waits 20, 3 waits 15 and 4 waits
        // 10; any other value never opens the dialog. Once the wait is reached the timer restarts
        // whatever happens next. When the dialog is blocked or the device is offline, status 4 is
        // stored, so the next try comes 10 minutes later.
        int status = Shared.getInt("RatingGameStatus",0);
        long diff = System.currentTimeMillis() - startRateGame;

        if((status == 0 && diff >= 20*60*1000*2)
                || (diff >= 20*60*1000 && status == 1)
                || (diff >= 15*60*1000 && status == 3)
                || (diff >= 10*60*1000 && status == 4)){
            startRateGame = System.currentTimeMillis();

            if(GameEngineController.isNotAvailableStartAnyDialog()){
                Shared.putInt("RatingGameStatus",4);
                return;
            }

            if(GameEngineController.isNetworkAvailable()){
                GameEngineController.onEventMainThread(new RateGameDialog());
            }else{
                Shared.putInt("RatingGameStatus",4);
            }
        }


    }

    /**
     * Restarts only the four periodic sale timers; the quick-rebuild, rate-game, subscription-shop
     * and immortal-army stamps keep their values.
     */
    public static void clearTimer() {
        royalStart = System.currentTimeMillis();
        top3Start = System.currentTimeMillis();
        gemsMadnessStart = System.currentTimeMillis();
        subscriptionPremiumStart = System.currentTimeMillis();
    }

    /**
     * Makes four independent checks on each call, so several dialogs can open together: royal set
     * at 30 minutes, top 3 at 10, gems madness at 20 (only while the player lacks 25,000 crystals)
     * and premium account at 15. A daily flag limits each one to once per day. If dialogs are
     * blocked, an AvatarSaleDialog is open or the device is offline, the timer is moved back so
     * the offer retries sooner instead of waiting a full interval.
     */
    public static void showSellOutDialog() {
        AvatarSaleDialog openSaleDialog = null;
        // openSaleDialog stays null unless UpdatesListener returns an AvatarSaleDialog.
        BaseDialog dialog =  UpdatesListener.getType(AvatarSaleDialog.class);
        if(dialog instanceof  AvatarSaleDialog){
            openSaleDialog = (AvatarSaleDialog) dialog;
        }

        if(System.currentTimeMillis() - royalStart >= royalTimer && !Shared.getBoolean("SellOutRoyal") && isEnableToSee(InAppPurchaseType.ROYAL_SET) ){
            if(GameEngineController.isNotAvailableStartAnyDialog() || (openSaleDialog != null) || !GameEngineController.isNetworkAvailable()){
                // Counting 25 of the 30 minutes as elapsed makes the royal offer retry after 5
                // minutes.
                royalStart = System.currentTimeMillis() - 25*60*1000;
            }else{
                Shared.putBoolean("SellOutRoyal",true);
                GameEngineController.onEventMainThread(new SaleSellOutDialog(), new BundleUtil().type(InAppPurchaseType.ROYAL_SET.name()).get());
            }
        }

        if(System.currentTimeMillis() - top3Start >= top3Timer && !Shared.getBoolean("SellOutTop3") && isEnableToSee(InAppPurchaseType.TOP_3_SALES) ){
            if(GameEngineController.isNotAvailableStartAnyDialog() || (openSaleDialog != null) || !GameEngineController.isNetworkAvailable()){
                // 80% of 10 minutes (8 minutes) counts as elapsed, so top 3 retries after 2
                // minutes.
                top3Start = System.currentTimeMillis() - (long)((double)top3Timer*0.8);
            }else{
                Shared.putBoolean("SellOutTop3",true);
                GameEngineController.onEventMainThread(new SaleSellOutDialog(), new BundleUtil().type(InAppPurchaseType.TOP_3_SALES.name()).get());
            }
        }

        if(System.currentTimeMillis() - gemsMadnessStart >= gemsMadnessTimer && !Shared.getBoolean("SellOutGemsMadnessTime") && isEnableToSee(InAppPurchaseType.GEMS_MADNESS) && !ModelController.getPlayer().getHaveResourcesByType(FossilBuildingType.CRISTAL, new BigDecimal(25000))){
            if(GameEngineController.isNotAvailableStartAnyDialog() || (openSaleDialog != null) || !GameEngineController.isNetworkAvailable()){
                // Half of 20 minutes counts as elapsed, so gems madness retries after 10 minutes.
                gemsMadnessStart = System.currentTimeMillis() - (long)((double)gemsMadnessTimer*0.5);
            }else{
                Shared.putBoolean("SellOutGemsMadnessTime",true);
                GameEngineController.onEventMainThread(new SaleSellOutDialog(), new BundleUtil().type(InAppPurchaseType.GEMS_MADNESS.name()).get());
            }
        }

        if(!Shared.getBoolean("SellOutSubscriptionPremiumAccount") &&
                !InAppShopController.isPremiumAccountSubscriptionAndTime() &&
                System.currentTimeMillis() - subscriptionPremiumStart >= startSubscriptionPremiumTime){
            if(GameEngineController.isNotAvailableStartAnyDialog() || (openSaleDialog != null) || !GameEngineController.isNetworkAvailable()){
                // 80% of 15 minutes counts as elapsed, so the premium offer retries after 3
                // minutes.
                subscriptionPremiumStart = System.currentTimeMillis() - (long)((double)startSubscriptionPremiumTime*0.8);
            }else{
                Shared.putBoolean("SellOutSubscriptionPremiumAccount", true);
                GameEngineController.onEventMainThread(new PremiumAccountDialog());
            }
        }

    }

    /**
     * Has no daily flag and no dialog-availability check; only the network and isEnableToSee gate
     * it.
     */
    public static void showSellOutEasyDialog() {
        if(GameEngineController.isNetworkAvailable() && isEnableToSee(InAppPurchaseType.EASY_START)){
            GameEngineController.onEvent(new SaleSellOutDialog(),new BundleUtil().type(InAppPurchaseType.EASY_START.name()).get());
        }
    }

    /**
     * The SellOutGems flag is separate from the timed gems flag, so this trigger and the timed one
     * can each show once on the same day.
     */
    public static void showSellGemsMadnessDialog() {
        if(!Shared.getBoolean("SellOutGems") && isEnableToSee(InAppPurchaseType.GEMS_MADNESS) && !ModelController.getPlayer().getHaveResourcesByType(FossilBuildingType.CRISTAL, new BigDecimal(25000))
                && GameEngineController.isNetworkAvailable() && !GameEngineController.isNotAvailableStartAnyDialog()){

            Shared.putBoolean("SellOutGems",true);
            GameEngineController.onEvent(new SaleSellOutDialog(), new BundleUtil().type(InAppPurchaseType.GEMS_MADNESS.name()).get());
        }
    }

    /**
     * Opens at most one dialog per call, in this priority: gems madness, premium account, gems
     * subscription. Each has its own daily flag, so repeated calls move down the list.
     */
    public static void showSellGemsMadnessBuildingDialog() {
        if(GameEngineController.isNetworkAvailable() && !GameEngineController.isNotAvailableStartAnyDialog()) {
            if (!Shared.getBoolean("SellOutGemsBuilding") && !ModelController.getPlayer().getHaveResourcesByType(FossilBuildingType.CRISTAL, new BigDecimal(25000)) && isEnableToSee(InAppPurchaseType.GEMS_MADNESS)) {
                Shared.putBoolean("SellOutGemsBuilding", true);
                GameEngineController.onEvent(new SaleSellOutDialog(), new BundleUtil().type(InAppPurchaseType.GEMS_MADNESS.name()).get());
            }else if( !Shared.getBoolean("SellOutSubscriptionPremiumAccountTime") &&
                    !InAppShopController.isPremiumAccountSubscriptionAndTime()	){
                Shared.putBoolean("SellOutSubscriptionPremiumAccountTime",true);
                GameEngineController.onEvent(new PremiumAccountDialog(), null);

            } else if(!Shared.getBoolean("SellOutSubscriptionGems") && !ModelController.getPlayer().getHaveResourcesByType(FossilBuildingType.CRISTAL, new BigDecimal(5000)) && !InAppShopController.isGemsSubscriptionAndTime() ){
                Shared.putBoolean("SellOutSubscriptionGems",true);
                GameEngineController.onEvent(new SubscriptionDialog(),new BundleUtil().bool(true).get());
            }
        }
    }

    /**
     * Conditions are checked when the posted task runs 100 ms later, not at call time. The task
     * needs more than 365 game days, less than 100 gold and no active gold subscription.
     */
    public static void showSubscriptionGoldDialogLoosinAllMoney() {
        TimerController.postDelayed(() -> {
            if(!Shared.getBoolean("SellOutSubscriptionGold")  && ModelController.getTime().getDaysForStart() > 365
                    && !ModelController.getPlayer().getHaveResourcesByType(FossilBuildingType.GOLD,new BigDecimal(100))
                    && !InAppShopController.isGoldSubscriptionAndTime()
                    && !GameEngineController.isNotAvailableStartAnyDialog() && GameEngineController.isNetworkAvailable()){
                Shared.putBoolean("SellOutSubscriptionGold",true);
                GameEngineController.onEvent(new SubscriptionDialog(),new BundleUtil().bool(false).get());
            }
        }, 100L);
    }

    //true - cristal , false - gold
    public static boolean showSubscriptionGoldDialog() {

        // This offer has no daily flag and is limited by its own 20-minute cooldown. The cooldown
        // restarts only when the dialog opens, and the return value reports whether it opened.
        if(!ModelController.getPlayer().getHaveResourcesByType(FossilBuildingType.GOLD,new BigDecimal(5000000))
                && (System.currentTimeMillis() - subscriptionGoldStartShop) >= startSubscriptionGoldGemsTime
                && !InAppShopController.isGoldSubscriptionAndTime()
                && !GameEngineController.isNotAvailableStartAnyDialog() && GameEngineController.isNetworkAvailable()){

            subscriptionGoldStartShop = System.currentTimeMillis();
            GameEngineController.onEvent(new SubscriptionDialog(),new BundleUtil().bool(false).get());
            return true;
        }

        return false;
    }

    //true - cristal , false - gold
    public static boolean showSubscriptionGemsDialog() {

        // Same as the gold version, with a 5,000-crystal threshold and its own cooldown stamp;
        // bool(true) picks crystals.
        if(!ModelController.getPlayer().getHaveResourcesByType(FossilBuildingType.CRISTAL,new BigDecimal(5000))
                && (System.currentTimeMillis() - subscriptionGemsStartShop) >= startSubscriptionGoldGemsTime
                && !InAppShopController.isGemsSubscriptionAndTime()
                && !GameEngineController.isNotAvailableStartAnyDialog() && GameEngineController.isNetworkAvailable()){

            subscriptionGemsStartShop = System.currentTimeMillis();
            GameEngineController.onEvent(new SubscriptionDialog(),new BundleUtil().bool(true).get());
            return true;
        }
        return false;
    }


    /**
     * isObsolete skips the 30-minute cooldown but not the dialog-availability and network checks.
     * The stamp is set only when the dialog opens, so a blocked attempt can retry on the next
     * call.
     */
    public static void showImmortalArmyDialog(boolean isObsolete) {

        if(isEnableToSee(InAppPurchaseType.IMMORTAL_ARMY) && ((System.currentTimeMillis() - immortalArmyStart) >= startImmortalArmyTime || isObsolete)){
            if(!GameEngineController.isNotAvailableStartAnyDialog() && GameEngineController.isNetworkAvailable()){
                immortalArmyStart = System.currentTimeMillis();
                GameEngineController.onEventMainThread(new SaleSellOutDialog(), new BundleUtil().type(InAppPurchaseType.IMMORTAL_ARMY.name()).get());
            }

        }

    }

    /**
     * Before time is synchronized, it returns true for every type. Once synchronized, each of the
     * five types whose A/B limiting flag is on becomes visible only after more than 24 hours have
     * passed since its stored time, and a missing time (0) counts as long past. Example: stored at
     * T, it is hidden at T+23h and visible at T+25h. All other types are always visible.
     */
    public static boolean isEnableToSee(InAppPurchaseType inAppPurchaseType){
        if(BaseActivity.isTimeSynchronized){

            if (inAppPurchaseType == InAppPurchaseType.EASY_START && ABTestingController.LIMITING_EASY_START) {
                long timeLimit = Shared.getLong("LimitingEasyStartTime",0);
                // The test is strict, so exactly 24 hours after the stored time the offer is still
                // hidden.
                if(timeLimit + 24 * 60 * 60 * 1000 - System.currentTimeMillis() < 0 ){
                    return true;
                }
                return false;
            }


            if (inAppPurchaseType == InAppPurchaseType.GEMS_MADNESS && ABTestingController.LIMITING_CRYSTAL_MADNESS) {
                long timeLimit = Shared.getLong("LimitingCrystalMadnessTime",0);
                if(timeLimit + 24 * 60 * 60 * 1000 - System.currentTimeMillis() < 0 ){
                    return true;
                }
                return false;
            }

            if (inAppPurchaseType == InAppPurchaseType.TOP_3_SALES && ABTestingController.LIMITING_TOP_3_SALES) {
                long timeLimit = Shared.getLong("LimitingTop3SalesTime",0);
                if(timeLimit + 24 * 60 * 60 * 1000 - System.currentTimeMillis() < 0 ){
                    return true;
                }
                return false;
            }

            if (inAppPurchaseType == InAppPurchaseType.ROYAL_SET && ABTestingController.LIMITING_ROYAL_SET) {
                long timeLimit = Shared.getLong("LimitingRoyalSetTime",0);
                if(timeLimit + 24 * 60 * 60 * 1000 - System.currentTimeMillis() < 0 ){
                    return true;
                }
                return false;
            }

            if (inAppPurchaseType == InAppPurchaseType.IMMORTAL_ARMY && ABTestingController.LIMITING_INVINCIBLE_ARMY) {
                long timeLimit = Shared.getLong("LimitingInvincibleArmyTime",0);
                if(timeLimit + 24 * 60 * 60 * 1000 - System.currentTimeMillis() < 0 ){
                    return true;
                }
                return false;
            }

        }
        return true;
    }


    /**
     * Stores target views; when set, animation() flies to them instead of the activity's own gold
     * and gem icons.
     */
    public static void setIcFinish(ImageView icGem1, ImageView icGold1) {
        icGemFinish = icGem1;
        icGoldFinish = icGold1;
    }

    /**
     * Stores the source views and the tapped-button code; codes 3, 4 and 5 change what animation()
     * plays.
     */
    public static void setStartAnimation(ImageView icGemOld, ImageView icGoldOld, int lastTapInt) {
        icGem = icGemOld;
        icGold = icGoldOld;
        lastTap = lastTapInt;
    }
    /**
     * With target views and code 4, it animates gold and/or gems depending on which perfect
     * packages are selected; a NOTHING_SELECT slot triggers neither. Other codes fly the gem icon
     * to both targets. Without targets it flies gold to the activity icon unless the code is 3,
     * and gems unless it is 5. Every path that animates ends with animationClear, so one setup
     * plays once.
     */
    public static void animation() {
        if(lastTap==-1){
            return;
        }
        BaseActivity base = GameEngineController.getBase();
        // With no activity to draw on, the stored views are dropped so none are kept waiting.
        if(base==null){
            animationClear();
            return;
        }
        if(icGemFinish!=null) {

            if (lastTap == 4) {
                boolean isGems = selectPerfect1.equals(PerfectPackageType.PACKAGE_GEMS)
                        || selectPerfect2.equals(PerfectPackageType.PACKAGE_GEMS)
                        || selectPerfect3.equals(PerfectPackageType.PACKAGE_GEMS);
                boolean isGold = selectPerfect1.equals(PerfectPackageType.PACKAGE_GOLD)
                        || selectPerfect2.equals(PerfectPackageType.PACKAGE_GOLD)
                        || selectPerfect3.equals(PerfectPackageType.PACKAGE_GOLD);
                if(isGold){
                    base.showAnimation(icGold, icGoldFinish, 400,15);
                }

                if(isGems){
                    base.showAnimation(icGem, icGemFinish, 400,15);
                }

                animationClear();
            }else {
                base.showAnimation(icGem, icGoldFinish, 400,15);
                base.showAnimation(icGem, icGemFinish, 400,15);
                animationClear();
            }
        }else {
            if(lastTap!=3) {
                base.showAnimation(icGold, base.iconGold, 400, 15);
            }
            if(lastTap!=5){
                base.showAnimation(icGem, base.iconGems, 400, 15);
            }
            animationClear();
        }

    }

    /**
     * Returns to idle: lastTap -1 makes the next animation() return at once, and the view
     * references are released.
     */
    public static void animationClear() {
        icGem = null;
        icGold = null;
        lastTap = -1;
        icGemFinish = null;
        icGoldFinish = null;
    }
}
