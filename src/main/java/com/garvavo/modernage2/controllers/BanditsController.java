/*
 * Runs the life cycle of bandit groups (robbers and near or far pirates) on the player's map, from
 * creation through activation, growth, defeat and removal, keeping the list held by
 * ModelController as the single shared state. createBandits adds a pending group with a random
 * countdown, and dayChangedEvent ticks it each day until setBanditsActive picks a free map point,
 * builds its army and works out its travel time to the player's capital. Once active, the same day
 * counter measures time on the map and grows the army once per full year. Defeat and removal set
 * cool-downs in EventController and refresh the robber-influence flag, buttons, missions and the
 * map render cache.
 */
package com.garvavo.modernage2.controllers;

import android.util.Pair;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.dialogs.MapBanditsDialog;
import com.garvavo.modernage2.enums.AchievementState;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.BanditType;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.libgdx.core.GdxMap;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.libgdx.model.Point;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.ArmyAllUnit;
import com.garvavo.modernage2.models.Bandits;
import com.garvavo.modernage2.models.Invasion;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.Shared;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BanditsController {

    /**
     * Cached result of the last influence scan; checkIfBanditsHaveInfluence recomputes it after
     * any status change, and the getter can force it to false.
     */
    private static boolean isRobbersHaveInfluence;
    /**
     * Maps a warning text to the days it stays shown; both pirate types share one text, so a new
     * pirate appearance resets the same countdown.
     */
    private static final Map<String, Integer> warningMessageList = new HashMap<>();
    /**
     * Map distance units covered per travel day, so a group 350 units from the capital gets 350 /
     * 70 = 5 travelling days.
     */
    private static final int distanceCoefficientHd = 70;
    public static final int PIRATES_FAR_MAX = 2;
    public static final int BANDITS_ID_INDICATOR = 1000;
    public static final int ROBBERS_ID_INDICATOR = 600;

    /**
     * Status codes stored on each Bandits; pending groups are counting down to appear, and active
     * and defeated ones still occupy their map point.
     */
    public static final int BANDITS_PENDING = 0;
    public static final int BANDITS_ACTIVE = 1;
    public static final int BANDITS_DEFEATED = 2;
    public static final int BANDITS_HIDDEN = 3;

    /**
     * Rebinds saved points to map instances first, then rebuilds the influence flag from the
     * loaded list.
     */
    public static void initBanditsController() {
        loadAndSortPoints();
        checkIfBanditsHaveInfluence();
    }

    /**
     * Synchronized with dayChangedEvent and the influence getter so the count check and the add
     * happen as one step; when the per-type limit is reached nothing is created.
     */
    public static synchronized void createBandits(BanditType type) {
        if(isActiveBanditsMaximum(type)) {
            return;
        }
        int days = getDaysLeft(type);
        ModelController.addBandits(new Bandits(type, days));
        GameEngineController.getBase().updateButtons();
    }

    /**
     * Pirates get 5 to 50 warships and every other type gets 1000 to 20000 infantry; the army's
     * save id is the group's id plus one.
     */
    private static ArmyAllUnit createArmyUnits(BanditType type, int idSave) {
        ArmyAllUnit units = new ArmyAllUnit();
        units.setIdSave(idSave + 1);
        if (type.equals(BanditType.PIRATES_NEAR) || type.equals(BanditType.PIRATES_FAR)) {
            int amount = RandomHelper.randomBetween(5, 50);
            units.addAmount(ArmyUnitType.WARSHIP, new BigDecimal(amount));
        } else {
            int amount = RandomHelper.randomBetween(1000, 20000);
            units.addAmount(ArmyUnitType.INFANTRYMAN, BigDecimal.valueOf(amount));
        }
        return units;
    }

    /**
     * Applies one year's growth to every unit type in ArmyUnitType.list, including types the group
     * holds none of, which stay at zero.
     */
    private static void increaseArmy(ArmyAllUnit units, BanditType type, int years) {
        BigDecimal amount;
        for (ArmyUnitType what : ArmyUnitType.list) {
            amount = increaseArmyUnit(type, units.getAmount(what).doubleValue(), years);
            units.setAmount(what, amount);
        }
    }

    /**
     * Chooses a yearly growth rate from how many years the group has been active: robbers get 5%
     * for years 1 to 30, 3% for 31 to 100 and 1% after that, while pirates drop to 1% after year
     * 50. With years 0 the amount is only rounded. Example: 1000 infantry in year 1 becomes 1000 +
     * 1000 * 0.05 = 1050.00.
     */
    private static BigDecimal increaseArmyUnit(BanditType type, double amount, int years) {
        double growth = 0.03;
        if (years != 0) {
            if (type.equals(BanditType.ROBBERS)) {
                if ((years > 0) && (years <= 30)) {
                    growth = 0.05;
                } else if ((years > 30) && (years <= 100)){
                    growth = 0.03;
                } else {
                    growth = 0.01;
                }
            } else {
                if ((years > 0) && (years <= 30)) {
                    growth = 0.05;
                } else if ((years > 30) && (years <= 50)) {
                    growth = 0.03;
                } else {
                    growth = 0.01;
                }
            }
            amount += amount * growth;
        }
        // The result is always rounded to two decimals, half up, before it is stored back on the
        // army.
        return ((BigDecimal.valueOf(amount))).setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Compares calendar years only, so a game started in December counts one year passed a month
     * later.
     */
    private static int getYearsPassed() {
        Calendar startGameDate = ModelController.getStartDate();
        Calendar currentDate = ModelController.getCurrentDate();
        return currentDate.get(Calendar.YEAR) - startGameDate.get(Calendar.YEAR);
    }

    /**
     * Robbers and near pirates allow one present group each, far pirates allow PIRATES_FAR_MAX,
     * and any other type is never limited.
     */
    private static boolean isActiveBanditsMaximum(BanditType type) {
        int amount = getPresentBanditsAmountByType(type);
        switch (type) {
            case ROBBERS:
            case PIRATES_NEAR:
                return amount > 0;
            case PIRATES_FAR:
                return amount >= PIRATES_FAR_MAX;
            default:
                return false;
        }
    }

    /**
     * Counts only pending and active groups of the type, so defeated groups never block a new one.
     */
    private static int getPresentBanditsAmountByType(BanditType type) {
        List<Bandits> banditsList = ModelController.getBandits();
        int amount = 0;
        for (Bandits bandits : banditsList) {
            if (bandits.getType().equals(type) &&
                    (bandits.getStatus() == BANDITS_PENDING || bandits.getStatus() == BANDITS_ACTIVE)) {
                amount++;
            }
        }
        return amount;
    }

    /**
     * Pending groups count down to zero and then try to activate; active groups reuse daysLeft as
     * days on the map, so every 365th day brings one growth step, with years = daysLeft / 365.
     */
    public static synchronized void dayChangedEvent() {
        ArrayList<Bandits> banditsList = ModelController.getBandits();
        for (int i = 0; i < banditsList.size(); i++) {
            Bandits bandit = banditsList.get(i);
            if (bandit.getStatus() == BANDITS_PENDING && bandit.getDaysLeft() > 0) {
                bandit.decreaseDays();
            }
            // A failed activation puts the group back to pending with a new countdown, so it is
            // retried on a later day rather than on this one.
            if (bandit.getStatus() == BANDITS_PENDING && bandit.getDaysLeft() <= 0) {
                setBanditsActive(bandit);
            } else if (bandit.getStatus() == BANDITS_ACTIVE){
                bandit.increaseDays();
                // Example: on day 730 on the map the army grows by the year-2 rate of 5%.
                if (bandit.getDaysLeft() % 365 == 0) {
                    increaseArmy(bandit.getAllUnit(), bandit.getType(), (bandit.getDaysLeft() / 365));
                }
            }
        }
        // The iterator lets an entry be removed while the map is walked; put on an existing key
        // only replaces the value, which the iteration tolerates.
        for (Iterator<Map.Entry<String, Integer>> iterator = warningMessageList.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, Integer> messageList = iterator.next();
            // A warning set to 3 on activation goes 3 to 2 that same call, then to 1 and 0 on the
            // next two days, and is removed on the third day after activation.
            if(messageList.getValue() == 0){
               // The stored news title is cleared only when it does not hold the countrywide
               // protest title, so that headline is left in place.
               if(!Shared.getString("NewsControllerTitle", "").contains(GameEngineController.getString(R.string.message_title_protest_across_country))){
                   Shared.putString("NewsControllerTitle", "");
                   Shared.putString("NewsControllerType","OTHER");
               }
               BaseActivity.isBandit = false;
               iterator.remove();
            }
            if (messageList.getValue() > 0){
                warningMessageList.put(messageList.getKey(), messageList.getValue() - 1);
            }
        }
    }

    /**
     * Recomputes travelling days for every group toward the player's current capital.
     */
    public static void updateBanditsTravel() {
        List<Bandits> allBandits = ModelController.getBandits();
        for (Bandits bandits : allBandits) {
            Point startPoint = bandits.getPoint();
            Point endPoint = GdxMap.countryCapitalPointOnMap.get(ModelController.getPlayer().getIdDislocation());
            bandits.setTravellingDays(getLength(startPoint, endPoint) / getDistanceCoefficient());

        }
    }

    /**
     * Returns false when no free point exists; the group then stays pending with daysLeft drawn
     * between the type's cool-down and cool-down plus a fresh countdown, for example 365 to 365 +
     * 120 for robbers whose countdown drew 120.
     */
    private static boolean setBanditsActive(Bandits bandits) {
        Point point = null;
        boolean result = true;
        point = getPoint(bandits.getType());
        if (point == null) {
            result = false;
            bandits.setStatus(BANDITS_PENDING);
            int coolDown = getCoolDown(bandits.getType());
            int daysLeft = RandomHelper.randomBetween(coolDown, getDaysLeft(bandits.getType()) + coolDown);
            bandits.setDaysLeft(daysLeft);
        } else {
            Point endPoint = GdxMap.countryCapitalPointOnMap.get(ModelController.getPlayer().getIdDislocation());
            bandits.setStatus(BANDITS_ACTIVE);
            bandits.setPoint(point);
            // Travel time is set from the chosen point to the capital before the army is built,
            // and earlier player casualties are wiped so the new appearance starts clean.
            bandits.setTravellingDays(getLength(bandits.getPoint(), endPoint) / getDistanceCoefficient());
            bandits.setAllUnit(createArmyUnits(bandits.getType(), bandits.getIdSave()));
            bandits.getPlayerCasualties().cleanAmount();
            // Influence is recomputed here because a newly active robber group is what sets the
            // flag.
            checkIfBanditsHaveInfluence();
            ((BaseActivity) GameEngineController.getContext()).notifyBanditsHaveAppeared(bandits.getType());
            TimerController.startBanditNotification();
            // The warning lasts 3 day changes; see the countdown in dayChangedEvent.
            warningMessageList.put(getWarningMessageByType(bandits.getType()), 3);
            MissionsController.updateChallengeAvailability(null);
        }
        // Only an activation that succeeded adds the robbers news item.
        if (bandits.getType().equals(BanditType.ROBBERS) && bandits.getStatus() == BANDITS_ACTIVE) {
            ModelController.addNews(getWarningMessageByType(BanditType.ROBBERS), 171);
        }
        if (result) {
            GameEngineController.getBase().updateButtons();
        }
        // The map cache is refreshed on both paths, after success and after rescheduling.
        GdxMapRender.updateCache();
        return result;
    }

    /**
     * Removes the group from the model list with no cool-down or mission check, unlike
     * defeatBandits.
     */
    public static void deleteBandits(int idBandits) {
        ModelController.removeBandits(idBandits);
        GameEngineController.getBase().updateButtons();
    }

    /**
     * Sets the cool-down first: robbers and near pirates always get one, while far pirates get it
     * only when the non-defeated count, still including this group, is at least PIRATES_FAR_MAX.
     */
    public static void defeatBandits(int idBandits) {
        Bandits bandits = ModelController.getBanditsNull(idBandits);
        if (bandits.getType().equals(BanditType.PIRATES_NEAR) || bandits.getType().equals(BanditType.ROBBERS)) {
            setBanditsCoolDownByType(bandits.getType());
        } else if (bandits.getType().equals(BanditType.PIRATES_FAR)) {
            if (getBanditsAmountByType(bandits.getType()) >= PIRATES_FAR_MAX) {
                setBanditsCoolDownByType(bandits.getType());
            }
        }
        // For either pirate type the pirates circle is hidden and the pirates-destroyed
        // achievement is applied while its state is not unlocked locally and its value is at most
        // 50.
        if(bandits.getType().equals(BanditType.PIRATES_FAR) || bandits.getType().equals(BanditType.PIRATES_NEAR)){
            GameEngineController.getBase().hidePiratesCircleOffMainThread();
            Pair<AchievementState, Integer> piratesDestroyed = ModelController.getLocalAchievements().getAchievementStateValue(MissionType.THUNDERSTORM_PIRATES);
            if(piratesDestroyed.first.isNotLocalUnlockedNotReceived() && piratesDestroyed.second <= 50){
                AchievementController.applyAchievement(MissionType.THUNDERSTORM_PIRATES);
            }
        }
        // The status is set before the influence scan and the mission check so both see this group
        // as defeated.
        bandits.setStatus(BANDITS_DEFEATED);
        checkIfBanditsHaveInfluence();
        MissionsController.checkBanditsMissionForCompletion(bandits.getType());
        GameEngineController.getBase().updateButtons();
        GdxMapRender.updateCache();
    }

    public static void loadAndSortPoints() {
        initializeBanditsOnMapList();
    }

    /**
     * Robbers pick a random free point inside a random country the player holds. Pirates rank
     * every pirate point by distance to the player's capital: free points among the four closest
     * serve near pirates, and free points further out serve far pirates only when their neighbours
     * in the ranking are also free. Returns null when the chosen pool is empty.
     */
    private static Point getPoint(BanditType type) {
        Point capital;
        Point point = new Point();

        if (type.equals(BanditType.ROBBERS)) {
            List<Point> robbersPoints = new ArrayList<>();
            List<Integer> countries = getAllPlayerCountryIdsAvailableForRobbers();
            if (countries.isEmpty()) return null;
            int idCountryInDislocation = countries.get(RandomHelper.randomBetween(0, countries.size() - 1));
            for (Map.Entry<String, Point> robberPoint : GdxMap.robbersPointsOnMap.entrySet()) {
                // The first three characters of a robber point key are read as the country id.
                if (Integer.parseInt(robberPoint.getKey().substring(0, 3)) == idCountryInDislocation) {
                    if (!isUsedPoint(robberPoint.getValue())) {
                        robbersPoints.add(robberPoint.getValue());
                    }
                }
            }
            if (robbersPoints.isEmpty()) return null;
            return robbersPoints.get(RandomHelper.randomBetween(0, robbersPoints.size()-1));
        } else {
            capital = GdxMap.countryCapitalPointOnMap.get(ModelController.getPlayer().getIdDislocation());
        }

        List<Point> pointsList = new ArrayList<>();
        for (Map.Entry<String, Point> string : GdxMap.piratesPointsOnMap.entrySet()) {
            pointsList.add(string.getValue());
        }

        /**
         * Add 4 closest points
         */
        List<Point> closestAvailablePoints = new ArrayList<>();
        List<Point> farAvailablePoints = new ArrayList<>();

        // Sorting by distance to the capital makes list position mean nearness, so index 0 is the
        // closest point.
        Collections.sort(pointsList, (p1, p2) -> {
            int d1 = getLength(p1, capital);
            int d2 = getLength(p2, capital);
            return d1 - d2;
        });
        // Example with 7 points where index 5 is used: indices 0 to 3 are near candidates if free,
        // index 4 fails because its next point is used, index 6 fails because its previous point
        // is used, so no far point remains.
        for (int i = 0; i < pointsList.size(); i++) {
            Point point1 = pointsList.get(i);
            if ((i < 4) && (!isUsedPoint(point1))) {
                closestAvailablePoints.add(point1);
            } else if (!isUsedPoint(point1)) {
                Point beforePoint = null;
                Point afterPoint = null;
                // The previous point is looked at only from index 5 on, so index 4 checks just its
                // next point.
                if (i > 4) {
                    beforePoint = pointsList.get(i - 1);
                }
                if (i < pointsList.size() - 1) {
                    afterPoint = pointsList.get(i + 1);
                }
                if (((beforePoint == null) || (!isUsedPoint(beforePoint))) && ((afterPoint == null) || (!isUsedPoint(afterPoint)))) {
                    farAvailablePoints.add(pointsList.get(i));
                }
            }
        }
        if (type.equals(BanditType.PIRATES_NEAR)) {
            if (closestAvailablePoints.isEmpty()) return null;
            point = closestAvailablePoints.get(RandomHelper.randomBetween(0, closestAvailablePoints.size() - 1));
        } else if (type.equals(BanditType.PIRATES_FAR)) {
            if (farAvailablePoints.isEmpty()) return null;
            point = farAvailablePoints.get(RandomHelper.randomBetween(0, farAvailablePoints.size() - 1));
        }
        return point;
    }

    /**
     * Collects the player's own country and every country it has annexed, keeping only those with
     * at least one robber point on the map; the break stops the scan after the first match so each
     * id is added once.
     */
    private static List<Integer> getAllPlayerCountryIdsAvailableForRobbers () {
        List<Integer> allCountryIds = new ArrayList<>();
        List<Integer> countryIdsAvailableForRobbers = new ArrayList<>();

        allCountryIds.add(ModelController.getPlayer().getId());
        List<AnnexedCountry> annexedCountries = AnnexationController.getAnnexedByCountryId(ModelController.getPlayer().getId());
        for (AnnexedCountry country : annexedCountries) {
            allCountryIds.add(country.getCountryId());
        }
        for (Integer id : allCountryIds) {
            for (Map.Entry<String, Point> entry : GdxMap.robbersPointsOnMap.entrySet()) {
                if (Integer.parseInt(entry.getKey().substring(0, 3)) == id) {
                    countryIdsAvailableForRobbers.add(id);
                    break;
                }
            }
        }
        return countryIdsAvailableForRobbers;
    }

    /**
     * A point counts as taken when an active or defeated group sits on the same x and y; pending
     * groups never block a point.
     */
    private synchronized static boolean isUsedPoint(Point point) {
        List<Bandits> banditsArrayList = ModelController.getBandits();
        for (Bandits bandits : banditsArrayList) {
            if ((bandits.getStatus() == BANDITS_ACTIVE ||
                     bandits.getStatus() == BANDITS_DEFEATED) &&
                    ((bandits.getPoint().x == point.x) && (bandits.getPoint().y == point.y))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Straight-line distance truncated to an int. Any exception, such as from a null point, is
     * logged and the distance falls back to 0.
     */
    private static int getLength(Point point1, Point point2) {
        int distance = 0;
        try {
            distance = (int) Math.sqrt(Math.pow(point1.x - point2.x, 2.0) + Math.pow(point1.y - point2.y, 2.0));
        } catch (Exception e) {
            KievanLog.error("getLength " + e.getMessage());
            e.printStackTrace();
        }
        return distance;
    }

    /**
     * Clears pending warnings and swaps each saved point for the map's own instance with the same
     * pointId; groups with no point, or an id missing from piratesPointsOnMap, keep what they
     * have.
     */
    public static void initializeBanditsOnMapList() {
        warningMessageList.clear();
        checkIfBanditsHaveInfluence();
        Point remPoint;
        List<Bandits> banditsList = ModelController.getBandits();
        for(Bandits bandits : banditsList ){
            if ((bandits.getPoint() == null)) continue;
            remPoint = GdxMap.piratesPointsOnMap.get(bandits.getPoint().pointId);
            if (remPoint == null) {
                continue;
            }
            bandits.setPoint(remPoint);
        }
    }

    /**
     * Finds every non-pending robber group whose point id, up to the first underscore, names the
     * restored country. Ids are collected first and removed in a second loop, so the model list is
     * not changed while it is walked.
     */
    public static void removeRobbersOnRestoredCountry(int countryIdRestoredCountry) {
        List<Integer> indexesToRemoveRobbers = new ArrayList<>();
        List<Bandits> banditsArrayList = ModelController.getBandits();
        for(Bandits bandits : banditsArrayList) {
            if (bandits.getType().equals(BanditType.ROBBERS) && bandits.getStatus() != BANDITS_PENDING) {
                String pointId = bandits.getPoint().pointId;
                int start = pointId.indexOf("_");
                int indexCountry = Integer.valueOf(pointId.substring(0, start));
                if (indexCountry == countryIdRestoredCountry) {
                    indexesToRemoveRobbers.add(bandits.getIdSave());
                }
            }
        }

        int index;
        for (Integer integer : indexesToRemoveRobbers) {
            index = integer;
            // The group's save id is passed as the invasion target, matching how
            // returnAllInvasionsOnBandits compares getTargetCountryId; invasions aimed at the
            // group are returned before it is removed.
            if (!InvasionController.getInvasionsOnCountry(index).isEmpty()) {
                returnAllInvasionsOnBandits(index);
            }
            ModelController.removeBandits(index);
        }

        // Cool-down, influence, buttons and missions are updated only when at least one group was
        // removed.
        if (!indexesToRemoveRobbers.isEmpty()) {
            EventController.setRobbersCoolDown(365);
            checkIfBanditsHaveInfluence();
            GameEngineController.getBase().updateButtons();
            MissionsController.checkMissionForCompletion(MissionType.TUTORIAL_DESTROY_TERRORISTS,
                    MissionType.TUTORIAL_DESTROY_TERRORISTS.toString(),2);
            MissionsController.updateMissionIfUnavailable(MissionType.DESTROY_ROBBERS);
        }
    }

    private static void returnAllInvasionsOnBandits(int countryIdBandits) {
        List<Invasion> list = ModelController.getInvasion();
        for(Invasion invasion : list) {
            if (invasion.getTargetCountryId() == countryIdBandits) {
                InvasionController.returnInvasionOnBandits(invasion);
            }
        }
    }

    /**
     * Returns zero when no group has this id.
     */
    public static BigDecimal getBanditsPower(int idBandits) {
        BigDecimal power = BigDecimal.ZERO;
        Bandits bandits = ModelController.getBanditsNull(idBandits);
        if (bandits != null) {
            power = bandits.getAllUnit().getStrength(false);
        }
        return power;
    }

    /**
     * Once the diplomacy research reaches level 5 the cached flag is forced to false and stays
     * false until the next scan.
     */
    public static synchronized boolean isRobbersHaveInfluence() {
        if (ModelController.getBigResearch(BigResearchType.DIPLOMACY_FIVE_NOT_FALL_OUT_FAVOR).getLevelResearch().intValue() == 5) {
            isRobbersHaveInfluence = false;
        }
        return isRobbersHaveInfluence;
    }

    /**
     * Resets the flag, then stops at the first active robber group, which sets it to true.
     */
    public static void checkIfBanditsHaveInfluence() {
        isRobbersHaveInfluence = false;
        ArrayList<Bandits> bandits = ModelController.getBandits();
        for (int i = 0; i < bandits.size(); i++) {
            if (checkIfSpecificBanditsHaveInfluence(bandits.get(i))) return;
        }
    }

    public static boolean checkIfSpecificBanditsHaveInfluence(Bandits bandits) {
        if (bandits.getStatus() == BANDITS_ACTIVE &&
                bandits.getType().equals(BanditType.ROBBERS)) {
            isRobbersHaveInfluence = true;
            return true;
        }
        return false;
    }

    /**
     * Scans from the end of the list, so the most recently added active robber group wins; -1
     * means none.
     */
    public static int getBanditsIdInCountry() {
        ArrayList<Bandits> bandits = ModelController.getBandits();
        for (int i = bandits.size() - 1; i >= 0; i--) {
            if (bandits.get(i).getStatus() == BANDITS_ACTIVE
                    && bandits.get(i).getType().equals(BanditType.ROBBERS)) {
                return bandits.get(i).getIdSave();
            }
        }
        return -1;
    }

    /**
     * Every type except robbers uses the pirates title.
     */
    public static int getBanditsNameByType(BanditType type) {
        switch (type) {
            case ROBBERS:
                return R.string.bandits_title_terrorists;
            case PIRATES_NEAR:
            case PIRATES_FAR:
            default:
                return R.string.bandits_title_pirates;
        }
    }

    /**
     * Robbers wait 1 to 180 days in the first two game years and up to 360 later; near pirates up
     * to 180, far pirates up to 360; any other type gets 0.
     */
    private static int getDaysLeft(BanditType type) {
        switch (type) {
            case ROBBERS:
                if (getYearsPassed() < 2) {
                    return RandomHelper.randomBetween(1, 180)  ;
                } else  {
                    return RandomHelper.randomBetween(1, 360);
                }
            case PIRATES_NEAR:
                return RandomHelper.randomBetween(1, 180);
            case PIRATES_FAR:
                return RandomHelper.randomBetween(1, 360);
            default:
                return 0;
        }
    }

    /**
     * Lower bound of the reschedule window in setBanditsActive; separate from the fixed 365-day
     * EventController cool-downs set after defeat.
     */
    public static int getCoolDown(BanditType type) {
        switch (type) {
            case ROBBERS:
                return 365;
            case PIRATES_NEAR:
                return 180;
            case PIRATES_FAR:
                return 365;
            default:
                return 0;
        }
    }

    /**
     * Every type listed gets a 365-day cool-down in EventController; any other type sets none.
     */
    private static void setBanditsCoolDownByType(BanditType type) {
        switch (type) {
            case ROBBERS:
                EventController.setRobbersCoolDown(365);
                break;
            case PIRATES_NEAR:
                EventController.setPiratesNearPlayerCoolDown(365);
                break;
            case PIRATES_FAR:
                EventController.setPiratesFarFromPlayerCoolDown(365);
                break;
        }
    }

    /**
     * Returns null for any type not listed; the text is also the key of the warning countdown map.
     */
    public static String getWarningMessageByType(BanditType type) {
        switch (type) {
            case ROBBERS:
                return GameEngineController.getString(R.string.bandits_warning_terrorists_appearance);
            case PIRATES_NEAR:
            case PIRATES_FAR:
                return GameEngineController.getString(R.string.bandits_warning_pirates_appearance);
        }
        return null;
    }

    /**
     * Counts pending, active and hidden groups of the type, everything except defeated.
     */
    public static int getBanditsAmountByType(BanditType type) {
        int amount = 0;
        List<Bandits> banditsList = ModelController.getBandits();

        for (Bandits bandits : banditsList) {
            if (bandits.getStatus() != BANDITS_DEFEATED && bandits.getType().equals(type)) {
                amount ++;
            }
        }
        return amount;
    }

    public static int getActiveBanditsAmountByType(BanditType type) {
        int amount = 0;
        List<Bandits> banditsList = ModelController.getBandits();

        for (Bandits bandits : banditsList) {
            if (bandits.getStatus() == BANDITS_ACTIVE && bandits.getType().equals(type)) {
                amount ++;
            }
        }
        return amount;
    }

    public static boolean isActivePiratesAmountNotNull () {
        List<Bandits> bandits = ModelController.getBandits();
        for (Bandits bandit : bandits) {
            if (!bandit.getType().equals(BanditType.ROBBERS)
                    && bandit.getStatus() == BANDITS_ACTIVE) {
                return true;
            }
        }
        return false;
    }

    public static boolean isActiveTerroristAmountNotNull () {
        List<Bandits> bandits = ModelController.getBandits();
        for (Bandits bandit : bandits) {
            if (bandit.getType().equals(BanditType.ROBBERS)
                    && bandit.getStatus() == BANDITS_ACTIVE) {
                return true;
            }
        }
        return false;
    }

    public static Bandits findActiveRobbers() {
        List<Bandits> bandits = ModelController.getBandits();
        for (Bandits robbers : bandits) {
            if (robbers.getType().equals(BanditType.ROBBERS)
                    && robbers.getStatus() == BANDITS_ACTIVE) {
                return robbers;
            }
        }
        return null;
    }

    public static int getEmblemBitmapByType() {
        return R.drawable.ic_emblem_pirates;
    }

    public static int getFlag() {
        return R.drawable.ic_flag_power_pirates;
    }

    /**
     * With piratesOnly false, the first active robber group's point is returned right away,
     * opening its dialog when asked. Otherwise active pirate groups are sorted by travelling days;
     * with showDialog the closest is opened and returned, and without it the group at
     * GdxMap.lastChosenPiratesPoint is returned. Returns null when nothing matches.
     */
    public static Point getNextPiratesPoint(boolean piratesOnly, boolean showDialog) {
        List<Bandits> pirates = new ArrayList<>();
        List<Bandits> bandits = ModelController.getBandits();
        for (Bandits bandit : bandits) {
            if (piratesOnly) {
                if (!bandit.getType().equals(BanditType.ROBBERS)
                        && bandit.getStatus() == BANDITS_ACTIVE) {
                    pirates.add(bandit);
                }
            } else {
                if (bandit.getType().equals(BanditType.ROBBERS)
                        && bandit.getStatus() == BANDITS_ACTIVE) {
                    if (showDialog) {
                        GameEngineController.onEvent(new MapBanditsDialog(), new BundleUtil().id(bandit.getIdSave()).type(bandit.getType().name()).get());
                    }
                    return bandit.getPoint();
                }
            }
        }

        Collections.sort(pirates, (o1, o2) -> Long.compare(o1.getTravellingDays(), o2.getTravellingDays()));
        // The cursor is reset before the empty check so a cursor left past a shrunken list cannot
        // point outside it.
        if (GdxMap.lastChosenPiratesPoint >= pirates.size()) {
            resetLastChosenPoint();
        }
        if (pirates.isEmpty())
            return null;
        if (showDialog) {
            Bandits pirate = pirates.get(0);
            GameEngineController.onEvent(new MapBanditsDialog(), new BundleUtil().id(pirate.getIdSave()).type(pirate.getType().name()).get());
            return pirate.getPoint();
        } else {
            return pirates.get(GdxMap.lastChosenPiratesPoint).getPoint();
        }
    }

    /**
     * Puts the pirate cursor back to the group with the fewest travelling days.
     */
    public static void resetLastChosenPoint() {
        GdxMap.lastChosenPiratesPoint = 0;
    }

    /**
     * Divisor turning map distance into travelling days; see distanceCoefficientHd.
     */
    private static int getDistanceCoefficient() {
        return distanceCoefficientHd;
    }
}
