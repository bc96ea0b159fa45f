/*
 * Keeps the player avatar's score, level and picture, and turns the level into bonus factors and a
 * bonus description. The score is read and saved through ModelController. The level is never
 * stored: each call derives it from the score via the threshold table in getLevelAvatar(int), and
 * getScoreNextLevel gives each level's upper bound, so the two tables must stay in step. addScore
 * compares the level before and after saving to trigger recalculations elsewhere, then notifies
 * AvatarListener. The discount section keeps the chosen sale index and its start time in Shared
 * preferences and picks a new random item once an hour has passed.
 */
package com.garvavo.modernage2.controllers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Pair;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.interfaces.AvatarListener;
import com.garvavo.modernage2.models.AvatarInfo;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;

public class AvatarController {

    /**
     * Reached at 800000 points. Several methods compare against literal levels such as 17 and 16
     * next to this field, so changing it alone does not move the other thresholds.
     */
    public static int MAX_LEVEL = 18;

    /**
     * Returns only the built-in photo index; a custom picture is reached through getSavedBitmap
     * instead.
     */
    public static int getPersonageAvatar() {
        AvatarInfo avatarInfo = ModelController.getAvatarInfo();
        return avatarInfo.getPhoto();
    }

    /**
     * Clearing the path and image means getSavedBitmap returns null afterwards, so the chosen
     * built-in index is what remains set.
     */
    public static void setPersonageAvatar(int index) {
        AvatarInfo avatarInfo = ModelController.getAvatarInfo();
        avatarInfo.setPhoto(index);
        avatarInfo.setPathToImage(null);
        avatarInfo.setImage(null);
        ModelController.saveAvatarInfo(avatarInfo);
    }

    public static void addScore(int value) {
        addScore(ModelController.getAvatarInfo(), value);
    }

    /**
     * The level is taken before the score changes. getLevelAvatar() reads the avatar from
     * ModelController, not the argument, so the later comparison sees the new score only once that
     * stored object has been updated. Example: 9990 + 20 = 10010 moves the level from 4 to 5 and
     * runs the recalculations. A negative value can lower the level, and that also triggers them.
     */
    public static void addScore(AvatarInfo avatarInfo, int value) {
        int level = getLevelAvatar();
        avatarInfo.setScore(avatarInfo.getScore().add(new BigDecimal(value)));
        ModelController.saveAvatarInfo(avatarInfo);
        // The days-left and bonus recalculations run only when the level actually changed, not on
        // every score gain.
        if (level != getLevelAvatar()) {
            BuildingController.changeDaysLeft();
            SpaceBuildingController.changeDaysLeft();
            MinistryProductionController.changeDaysLeft();
            DomesticResourcesController.recalculateBonus();
        }
        // Listeners are notified 600 ms later on the main thread, whether or not the level
        // changed.
        TimerController.postMainDelayed(() -> UpdatesListener.update(AvatarListener.class), 600);
    }

    /****************
     * for In App Discount
     */

    public static boolean isShowSaleDialog() {
        // True once 24 hours (86400 s) have passed since the stored stamp. With no stamp the
        // default 0 makes this true immediately.
        int time = Shared.getInt("AvatarDiscountBonusTime", 0) + 24 * 60 * 60;
        return (CalendarController.getCurrentTimeInSeconds() - time) >= 0;
    }

    public static int getTimeIsUpDiscount() {
        // Seconds left in the one-hour window started by updateDiscountTime. The result is
        // negative once the window has expired, and strongly negative when no stamp exists.
        return Shared.getInt("AvatarDiscountTypeBonusTime", 0) + 60 * 60 - CalendarController.getCurrentTimeInSeconds();
    }

    /**
     * Stores the new sale index and the current time together, which starts a fresh one-hour
     * window for getTimeIsUpDiscount.
     */
    public static InAppPurchaseType updateDiscountTime() {
        Pair<Integer, InAppPurchaseType> next = getNextAvatarDiscountBonus();
        InAppPurchaseType currentType = next.second;
        Shared.putInt("AvatarDiscountBonus", next.first);
        Shared.putInt("AvatarDiscountTypeBonusTime", CalendarController.getCurrentTimeInSeconds());
        return currentType;
    }

    /**
     * Picks a random index into saleList that differs from the stored one. On first use the stored
     * default is 0, so index 0 is never the first pick. The loop needs saleList to hold at least
     * two entries to be able to leave.
     */
    private static Pair<Integer, InAppPurchaseType> getNextAvatarDiscountBonus() {
        int lastType = Shared.getInt("AvatarDiscountBonus", 0);
        int newType = RandomHelper.randomBetween(0, InAppPurchaseType.saleList.size() - 1);
        while (lastType == newType) {
            newType = RandomHelper.randomBetween(0, InAppPurchaseType.saleList.size() - 1);
        }
        return new Pair<>(newType, InAppPurchaseType.saleList.get(newType));
    }

    /**
     * If the hour has run out, a new item is rotated in; otherwise the stored one is reused.
     * Holiday mode then swaps in the 80% variant of that item.
     */
    public static InAppPurchaseType startAvatarDiscountBonus(boolean isHoliday) {
        InAppPurchaseType currentType;
        if (getTimeIsUpDiscount() < 0) {
            currentType = updateDiscountTime();
        } else {
            currentType = currentAvatarDiscountBonus();
        }

        if (isHoliday) {
            currentType = getHolidayDiscounts(currentType);
        }
        return currentType;
    }

    private static InAppPurchaseType getHolidayDiscounts(InAppPurchaseType defaultType) {
        // Maps each base sale item to its _DISCOUNT_80 counterpart. Any other type is logged and
        // falls back to the GOLD_FOREVER_100K 80% item, so the method never returns null.
        switch (defaultType) {
            case GEMS_93750:
                return InAppPurchaseType.GEMS_93750_DISCOUNT_80;
            case GEMS_45000:
                return InAppPurchaseType.GEMS_45000_DISCOUNT_80;
            case GOLD_45000K:
                return InAppPurchaseType.GOLD_45000K_DISCOUNT_80;
            case GOLD_100000K:
                return InAppPurchaseType.GOLD_100000K_DISCOUNT_80;
            case GOLD_FOREVER_45K:
                return InAppPurchaseType.GOLD_FOREVER_45K_DISCOUNT_80;
            case GOLD_FOREVER_100K:
                return InAppPurchaseType.GOLD_FOREVER_100K_DISCOUNT_80;
            default:
                KievanLog.error("AvatarController -> getHolidayDiscounts() currentType invalid");
                return InAppPurchaseType.GOLD_FOREVER_100K_DISCOUNT_80;
        }
    }

    private static InAppPurchaseType currentAvatarDiscountBonus() {
        // The random index is only the default for when nothing is stored yet. Once a value has
        // been saved, that saved index is returned. The stored value must be a valid position in
        // saleList.
        int type = RandomHelper.randomBetween(0, InAppPurchaseType.saleList.size() - 1);
        int currentType = Shared.getInt("AvatarDiscountBonus", type);
        return InAppPurchaseType.saleList.get(currentType);
    }

    /**
     * end In App Discount
     *****************/

    public static int getLevelAvatar() {
        // intValue drops any fraction of the BigDecimal score before the threshold lookup.
        return getLevelAvatar(ModelController.getAvatarInfo().getScore().intValue());
    }

    public static boolean isNotMaxLevelAvatar() {
        return getLevelAvatar() != MAX_LEVEL;
    }

    /**
     * Decides whether a cloud copy should replace local data. A higher score wins outright; on
     * equal scores, a larger timeBonus wins. Example: 5000/10 versus local 5000/8 gives true,
     * while 4999 against 5000 gives false regardless of timeBonus.
     */
    public static boolean isNeedSaveFromCloud(AvatarInfo avatarInfoNewNeedSave) {
        AvatarInfo avatarInfoCurrent = ModelController.getAvatarInfo();
        if (avatarInfoNewNeedSave.getScore().intValue() > avatarInfoCurrent.getScore().intValue()) {
            return true;
        }
        return avatarInfoNewNeedSave.getScore().intValue() == avatarInfoCurrent.getScore().intValue()
                && avatarInfoNewNeedSave.getTimeBonus() > avatarInfoCurrent.getTimeBonus();
    }

    /**
     * Thresholds are lower bounds checked from the top. Example: 45000 fails the 50000 check and
     * passes 40000, giving level 8. Anything below 1000, including negative values, gives level 0.
     */
    public static int getLevelAvatar(int value) {
        if (value >= 800000) {
            return MAX_LEVEL;
        } else if (value >= 700000) {
            return 17;
        } else if (value >= 600000) {
            return 16;
        } else if (value >= 500000) {
            return 15;
        } else if (value >= 400000) {
            return 14;
        } else if (value >= 300000) {
            return 13;
        } else if (value >= 200000) {
            return 12;
        } else if (value >= 150000) {
            return 11;
        } else if (value >= 100000) {
            return 10;
        } else if (value >= 50000) {
            return 9;
        } else if (value >= 40000) {
            return 8;
        } else if (value >= 30000) {
            return 7;
        } else if (value >= 20000) {
            return 6;
        } else if (value >= 10000) {
            return 5;
        } else if (value >= 5000) {
            return 4;
        } else if (value >= 3000) {
            return 3;
        } else if (value >= 2000) {
            return 2;
        } else if (value >= 1000) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Percent progress within the current level, using integer division throughout. Example at
     * level 5 with score 15000: next = 20000, cur = getScoreNextLevel(4) = 10000, span 10000/100 =
     * 100, (15000 - 10000)/100 = 50. At level 0 with score 250: cur 0, next 1000, span 10, giving
     * 25.
     */
    public static int getLevelProgress() {
        AvatarInfo avatarInfo = ModelController.getAvatarInfo();
        int level = getLevelAvatar();
        // Returning before any division keeps the maximum level from using getScoreNextLevel's
        // 1000 fallback.
        if (level >= MAX_LEVEL) {
            return 100;
        }
        int nextLevel = getScoreNextLevel(level);
        int curLevel = (level == 0 ? 0 : getScoreNextLevel(level - 1));
        String score = String.valueOf(avatarInfo.getScore());
        // The logged progress repeats the return expression, so both must be edited together.
        String progressFormat = "avatarLevel ->  " + level + ", " + nextLevel + ", " + curLevel + ", " + score + ", progress - " + ((avatarInfo.getScore().intValue() - curLevel) / ((nextLevel - curLevel) / 100));

        KievanLog.user(progressFormat);
        return ((avatarInfo.getScore().intValue() - curLevel) / ((nextLevel - curLevel) / 100));
    }

    public static Bitmap getSavedBitmap() {
        AvatarInfo avatarInfo = ModelController.getAvatarInfo();
        String path = avatarInfo.getPathToImage();
        if (path == null) {
            return null;
        }
        File imgFile = new File(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel instead of four and has no alpha channel, which
        // lowers the memory the avatar takes.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // The stream is closed by try-with-resources. A missing file raises FileNotFoundException,
        // which is an IOException, so it ends in the null branch. decodeStream itself can also
        // return null for undecodable data.
        try (FileInputStream fis = new FileInputStream(imgFile)) {
            return BitmapFactory.decodeStream(fis, null, options);
        } catch (IOException e) {
            KievanLog.error("getSavedBitmap " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    public static String encodeImage(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 90 here. Base64.DEFAULT also
        // inserts line breaks into long output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, byteArrayBitmapStream);
        byte[] imageBytes = byteArrayBitmapStream.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    public static Bitmap getUserImage(String encodedImage) {
        // This reverses encodeImage. Base64.decode throws IllegalArgumentException on malformed
        // input, and decodeByteArray returns null when the bytes are not an image.
        byte[] imageBytes = Base64.decode(encodedImage, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
    }

    /**
     * Builds one bullet line per unlocked bonus. Each scaled bonus grows per level from its unlock
     * level and then stays at a cap. Example for level 5: building 15%, sport/police 40,
     * communal/disaster/medicine 30, navy/military 20%, culture/ideology 10. The numbers mirror
     * the getters further down (getBuildTime, getCrime and so on), so both places change together.
     */
    public static String getDescriptionAvatarBonusLevel(int level) {
        // A negative level also ends up empty, because no branch below matches it.
        if (level == 0) {
            return "";
        }
        StringBuilder description = new StringBuilder();

        if (level >= 1 && level <= 16) {
            // This grows by 3% per level, up to 48% at 16; from 17 on it shows a flat 50%,
            // matching getBuildTime's 0.5.
            description.append("•  ").append(GameEngineController.getString(R.string.officer_dialog_bonus_building_officer, StringsFactory.getPercentString(level * 3))).append("\n");
        } else if (level > 16) {
            description.append("•  ").append(GameEngineController.getString(R.string.officer_dialog_bonus_building_officer, StringsFactory.getPercentString(50))).append("\n");
        }
        if (level >= 2 && level <= 9) {
            description.append("•  ").append(GameEngineController.getString(R.string.officer_dialog_bonus_sport, (level - 1) * 10)).append("\n");
            description.append("•  ").append(GameEngineController.getString(R.string.officer_dialog_bonus_police, (level - 1) * 10)).append("\n");
        } else if (level > 9) {
            description.append("•  ").append(GameEngineController.getString(R.string.officer_dialog_bonus_sport, 90)).append("\n");
            description.append("•  ").append(GameEngineController.getString(R.string.officer_dialog_bonus_police, 90)).append("\n");
        }
        if (level >= 3 && level <= 10) {
            description.append("•  ").append(GameEngineController.getString(R.string.officer_dialog_bonus_house_communal, (level - 2) * 10)).append("\n");
            description.append("•  ").append(GameEngineController.getString(R.string.officer_dialog_bonus_disaster, (level - 2) * 10)).append("\n");
            description.append("•  ").append(GameEngineController.getString(R.string.officer_dialog_bonus_medicine, (level - 2) * 10)).append("\n");
        } else if (level > 10) {
            description.append("•  ").append(GameEngineController.getString(R.string.officer_dialog_bonus_house_communal, 90)).append("\n");
            description.append("•  ").append(GameEngineController.getString(R.string.officer_dialog_bonus_disaster, 90)).append("\n");
            description.append("•  ").append(GameEngineController.getString(R.string.officer_dialog_bonus_medicine, 90)).append("\n");
        }
        if (level >= 4 && level <= 12) {
            description.append("•  ").append(GameEngineController.getString(R.string.officer_dialog_bonus_navy_officer, StringsFactory.getPercentString((level - 3) * 10))).append("\n");
            description.append("•  ").append(GameEngineController.getString(R.string.officer_dialog_bonus_military_officer, StringsFactory.getPercentString((level - 3) * 10))).append("\n");
        } else if (level > 12) {
            description.append("•  ").append(GameEngineController.getString(R.string.officer_dialog_bonus_navy_officer, StringsFactory.getPercentString(100))).append("\n");
            description.append("•  ").append(GameEngineController.getString(R.string.officer_dialog_bonus_military_officer, StringsFactory.getPercentString(100))).append("\n");
        }
        if (level >= 5 && level <= 13) {
            description.append("•  ").append(GameEngineController.getString(R.string.officer_dialog_bonus_culture, (level - 4) * 10)).append("\n");
            description.append("•  ").append(GameEngineController.getString(R.string.officer_dialog_bonus_ideology_religion, (level - 4) * 10)).append("\n");
        } else if (level > 13) {
            description.append("•  ").append(GameEngineController.getString(R.string.officer_dialog_bonus_culture, 100)).append("\n");
            description.append("•  ").append(GameEngineController.getString(R.string.officer_dialog_bonus_ideology_religion, 100)).append("\n");
        }
        if (level >= 6 && level <= 13) {
            description.append("•  ").append(GameEngineController.getString(R.string.officer_dialog_bonus_espionage_sabotage, (level - 5) * 10)).append("\n");
        } else if (level > 13) {
            description.append("•  ").append(GameEngineController.getString(R.string.officer_dialog_bonus_espionage_sabotage, 90)).append("\n");
        }
        if (level >= 7 && level <= 14) {
            description.append("•  ").append(GameEngineController.getString(R.string.officer_dialog_bonus_diplomacy, (level - 6) * 10)).append("\n");
        } else if (level > 14) {
            description.append("•  ").append(GameEngineController.getString(R.string.officer_dialog_bonus_diplomacy, 90)).append("\n");
        }
        // Tourism rises 20 per level (level 11 gives 80) and is 100 from 12 on, matching
        // getAttendanceTouristAttractions returning 2.0.
        if (level >= 8 && level <= 11) {
            description.append("•  ").append(GameEngineController.getString(R.string.officer_dialog_bonus_tourism, (level - 7) * 20)).append("\n");
        } else if (level > 11) {
            description.append("•  ").append(GameEngineController.getString(R.string.officer_dialog_bonus_tourism, 100)).append("\n");
        }
        if (level >= 9 && level <= 12) {
            description.append("•  ").append(GameEngineController.getString(R.string.officer_dialog_bonus_general_officer, StringsFactory.getPercentString((level - 8) * 20))).append("\n");
        } else if (level > 12) {
            description.append("•  ").append(GameEngineController.getString(R.string.officer_dialog_bonus_general_officer, StringsFactory.getPercentString(100))).append("\n");
        }
        // From here on the bonuses are flat: each appears with a fixed value once its level is
        // reached.
        if (level >= 10) {
            description.append("•  ").append(GameEngineController.getString(R.string.new_officer_dialog_bonus_intervation_cost, 50)).append("\n");
        }
        if (level >= 11) {
            description.append("•  ").append(GameEngineController.getString(R.string.new_officer_dialog_bonus_trade, 90)).append("\n");
        }
        if (level >= 12) {
            description.append("•  ").append(GameEngineController.getString(R.string.officer_dialog_bonus_science, StringsFactory.getPercentString(50))).append("\n");
        }
        if (level >= 13) {
            description.append("•  ").append(GameEngineController.getString(R.string.officer_dialog_bonus_finance, 100)).append("\n");
        }
        if (level >= 14) {
            description.append("•  ").append(GameEngineController.getString(R.string.officer_dialog_bonus_travel, 50)).append("\n");
        }
        if (level >= 15) {
            description.append("•  ").append(GameEngineController.getString(R.string.officer_dialog_bonus_resource, StringsFactory.getPercentString(90))).append("\n");
        }
        if (level >= 16) {
            description.append("•  ").append(GameEngineController.getString(R.string.officer_dialog_bonus_tribute_officer, StringsFactory.getPercentString(100))).append("\n");
        }
        if (level >= 17) {
            // The 0 shown here is the value getCredit returns from level 17 onward.
            description.append("•  ").append(GameEngineController.getString(R.string.officer_dialog_bonus_credit, 0)).append("\n");
        }
        if (level >= MAX_LEVEL) {
            description.append("•  ").append(GameEngineController.getString(R.string.officer_four_dialog_bonus_separatism)).append("\n");
        }
        String result = description.toString();
        // Drops only the final line break so the text ends without an empty line; earlier line
        // breaks are kept.
        return result.endsWith("\n") ? result.substring(0, result.length() - 1) : result;
    }

    /**
     * Returns ZERO from level 17, ONE below it.
     */
    public static BigDecimal getCredit() {
        if (getLevelAvatar() >= 17) {
            return BigDecimal.ZERO;
        }
        return BigDecimal.ONE;
    }

    public static boolean getSeparatism() {
        if (getLevelAvatar() >= MAX_LEVEL) {
            return true;
        }
        return false;
    }

    /**
     * Returns 1 from level 16, 0 below it. The description shows this as the tribute bonus at
     * 100%.
     */
    public static double getProfitTaxes() {
        if (getLevelAvatar() >= 16) {
            return 1;
        }
        return 0;
    }

    /**
     * 0.90 from level 15, matching the 90% resource line in the description.
     */
    public static double getProduction() {
        if (getLevelAvatar() >= 15) {
            return 0.90;
        }
        return 0;
    }

    public static double getReducesMovementTime() {
        if (getLevelAvatar() >= 14) {
            return 0.5;
        }
        return 0;
    }

    public static double getIncreaseInvestmentIncome() {
        if (getLevelAvatar() >= 13) {
            return 1.0;
        }
        return 0;
    }

    public static double getReducesResearchTime() {
        if (getLevelAvatar() >= 12) {
            return 0.5;
        }
        return 0;
    }

    public static double getIncomeFromSale() {
        if (getLevelAvatar() >= 11) {
            return 0.9;
        }
        return 0;
    }

    public static double getMilitaryInterventionCost() {
        if (getLevelAvatar() >= 10) {
            return 0.5;
        }
        return 0;
    }

    /**
     * 0.2 per level above 8. Example: level 10 gives 0.4. It is capped at 1.0 from level 13.
     */
    public static double getAttackDefenseArmy() {
        int avatarLevel = getLevelAvatar();
        if (avatarLevel >= 9 && avatarLevel <= 12) {
            return (avatarLevel - 8) * 0.2;
        } else if (avatarLevel > 12) {
            return 1.0;
        }
        return 0;
    }

    /**
     * Unlike most getters this is a multiplier with a neutral value of 1.0. Example: level 9 gives
     * 1.4, and level 12 or higher gives 2.0.
     */
    public static double getAttendanceTouristAttractions() {
        int avatarLevel = getLevelAvatar();
        if (avatarLevel >= 8 && avatarLevel <= 11) {
            return 1.0 + (avatarLevel - 7) * 0.2;
        } else if (avatarLevel > 11) {
            return 2.0;
        }
        return 1.0;
    }

    /**
     * This factor falls instead of rising. Example: level 10 gives 1.0 - 0.4 = 0.6, and levels
     * above 14 stay at 0.1. Below 7 it is the neutral 1.0.
     */
    public static double getDiplomaticRelations() {
        int avatarLevel = getLevelAvatar();
        if (avatarLevel >= 7 && avatarLevel <= 14) {
            return 1.0 - (avatarLevel - 6) * 0.1;
        } else if (avatarLevel > 14) {
            return 0.1;
        }
        return 1.0;
    }

    /**
     * Example: level 8 gives 0.3; levels above 13 give 0.9.
     */
    public static double getEffectivenessSpies() {
        int avatarLevel = getLevelAvatar();
        if (avatarLevel >= 6 && avatarLevel <= 13) {
            return (avatarLevel - 5) * 0.1;
        } else if (avatarLevel > 13) {
            return 0.9;
        }
        return 0;
    }

    /**
     * Example: level 7 gives 0.3; levels above 13 give 1.0.
     */
    public static double getChanceEvents() {
        int avatarLevel = getLevelAvatar();
        if (avatarLevel >= 5 && avatarLevel <= 13) {
            return (avatarLevel - 4) * 0.1;
        } else if (avatarLevel > 13) {
            return 1.0;
        }
        return 0;
    }

    /**
     * Example: level 6 gives 0.3; levels above 12 give 1.0.
     */
    public static double getFleetGroundForces() {
        int avatarLevel = getLevelAvatar();
        if (avatarLevel >= 4 && avatarLevel <= 12) {
            return (avatarLevel - 3) * 0.1;
        } else if (avatarLevel > 12) {
            return 1.0;
        }
        return 0;
    }

    /**
     * Example: level 4 gives 0.2; levels above 10 give 0.9.
     */
    public static double getCommunalDisastersMortality() {
        int avatarLevel = getLevelAvatar();
        if (avatarLevel >= 3 && avatarLevel <= 10) {
            return (avatarLevel - 2) * 0.1;
        } else if (avatarLevel > 10) {
            return 0.9;
        }
        return 0;
    }

    /**
     * This uses the same curve as getRate. Level 3 gives 0.2, and levels above 9 give 0.9.
     */
    public static double getCrime() {
        int avatarLevel = getLevelAvatar();
        if (avatarLevel >= 2 && avatarLevel <= 9) {
            return (avatarLevel - 1) * 0.1;
        } else if (avatarLevel > 9) {
            return 0.9;
        }
        return 0;
    }

    public static double getRate() {
        int avatarLevel = getLevelAvatar();
        if (avatarLevel >= 2 && avatarLevel <= 9) {
            return (avatarLevel - 1) * 0.1;
        } else if (avatarLevel > 9) {
            return 0.9;
        }
        return 0;
    }

    /**
     * Example: level 16 gives 0.48; level 17 and above give 0.5.
     */
    public static double getBuildTime() {
        int avatarLevel = getLevelAvatar();
        if (avatarLevel >= 1 && avatarLevel <= 16) {
            return avatarLevel * 0.03;
        } else if (avatarLevel > 16) {
            return 0.5;
        }
        return 0;
    }

    /**
     * Returns the score at which the given level ends, matching the lower bounds in
     * getLevelAvatar(int). Level 0 and any unlisted value, including 18 or negatives, fall through
     * to 1000. getLevelProgress avoids 18 by returning 100 first.
     */
    public static int getScoreNextLevel(int level) {
        if (level == 17) {
            return 800000;
        } else if (level == 16) {
            return 700000;
        } else if (level == 15) {
            return 600000;
        } else if (level == 14) {
            return 500000;
        } else if (level == 13) {
            return 400000;
        } else if (level == 12) {
            return 300000;
        } else if (level == 11) {
            return 200000;
        } else if (level == 10) {
            return 150000;
        } else if (level == 9) {
            return 100000;
        } else if (level == 8) {
            return 50000;
        } else if (level == 7) {
            return 40000;
        } else if (level == 6) {
            return 30000;
        } else if (level == 5) {
            return 20000;
        } else if (level == 4) {
            return 10000;
        } else if (level == 3) {
            return 5000;
        } else if (level == 2) {
            return 3000;
        } else if (level == 1) {
            return 2000;
        } else {
            return 1000;
        }
    }

}
