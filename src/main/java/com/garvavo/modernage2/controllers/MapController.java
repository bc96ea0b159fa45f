/*
 * Keeps the shared map-side state for the game map: a cache of countries keyed by map id, the
 * borders between them, the in-progress movements drawn between countries, and ally flagpoles,
 * plus a connection-lines JSON that is parsed once. initBase builds the country and border cache
 * once, then on every call resets and reapplies player, annexation and relation flags from
 * ModelController. collectMovementsOnMap rebuilds all movements from the military actions of every
 * controller; each action becomes a MovementOnMap whose endpoints are the nearest anchor points,
 * possibly measured across the horizontal map wrap. Cancel requests pass through confirmation
 * dialogs to the owning controller's cancel method. The collections are copy-on-write lists or
 * concurrent maps, so iterating them while entries are added or removed does not throw.
 */
package com.garvavo.modernage2.controllers;

import com.badlogic.gdx.math.Vector2;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.DiplomacyCountryMessageDialog;
import com.garvavo.modernage2.dialogs.SpyDialog;
import com.garvavo.modernage2.enums.BanditType;
import com.garvavo.modernage2.enums.CountryMenuItemType;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.MovementType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.libgdx.MapConstants;
import com.garvavo.modernage2.libgdx.core.GdxMap;
import com.garvavo.modernage2.libgdx.model.BorderOnMap;
import com.garvavo.modernage2.libgdx.model.CountryOnMap;
import com.garvavo.modernage2.libgdx.model.FlagpoleOnMap;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.libgdx.model.MovementOnMap;
import com.garvavo.modernage2.libgdx.model.Point;
import com.garvavo.modernage2.libgdx.model.SeaOnMap;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.Bandits;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.MilitaryAction;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.updated.MilitaryActionsUpdated;
import com.garvavo.modernage2.utils.AddMovementAnimation;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.JSONParserForMapConnectionLines;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class MapController {

    /**
     * One entry per drawn movement, in insertion order; deleteMovement removes entries while
     * iterating, which is allowed because copy-on-write iterators walk a snapshot.
     */
    public static final CopyOnWriteArrayList<MovementOnMap> movementsOnMap = new CopyOnWriteArrayList<>();
    /**
     * Allied-army arrivals (ALLIED_ARMY_CAME and ALLIED_ARMY_CAME_BOT) are shown as flagpoles here
     * rather than as movements.
     */
    public static final CopyOnWriteArrayList<FlagpoleOnMap> flagpolesOnMap = new CopyOnWriteArrayList<>();

    //cache
    public static final ConcurrentHashMap<String, CountryOnMap> countriesOnMap = new ConcurrentHashMap<>();
    /**
     * Keyed by the short border id from MapConstants.idCountryConnection; each border object is
     * also held in the borderOnMaps list of both countries it joins, so a flag set on it is seen
     * from either side.
     */
    public static final ConcurrentHashMap<String, BorderOnMap> bordersOnMap = new ConcurrentHashMap<>();
    public static final CopyOnWriteArrayList<SeaOnMap> seasOnMap = new CopyOnWriteArrayList<>();

    /**
     * Stays null until initConnectionLines runs; null is the "not parsed yet" marker.
     */
    public static JSONObject connectionLines = null;

    /**
     * The integer id is turned into the string map key by NumberHelp.map; returns null when no
     * country is registered under that key.
     */
    public static synchronized CountryOnMap getCountryOnMapById(Integer countryId) {
        return countriesOnMap.get(NumberHelp.map(countryId));
    }

    public static synchronized CountryOnMap getCountryOnMapById(String id) {
        return countriesOnMap.get(id);
    }

    /**
     * Matches on id alone, unlike updateMovement and deleteMovement, which also compare
     * actionType; if several movements share an id, the earliest added one is returned.
     */
    public static synchronized MovementOnMap getMovement(int id) {
        for (MovementOnMap movement : movementsOnMap) {
            if (movement.id == id) {
                return movement;
            }
        }
        return null;
    }

    /**
     * Both lists are cleared first, so calling this again rebuilds rather than duplicates;
     * flagpoles are cleared too because createNewMovement recreates them for allied arrivals.
     * Bandit markers are initialized only after the movements exist.
     */
    public static void collectMovementsOnMap() {
        flagpolesOnMap.clear();
        movementsOnMap.clear();
        for (MilitaryAction militaryAction : getAllMilitaryActions()) {
            createNewMovement(militaryAction);
        }
        BanditsController.initializeBanditsOnMapList();
    }

    /**
     * Parses only on the first call; later calls do nothing. The elapsed time is logged in
     * seconds, e.g. 1250 ms is logged as 1.25.
     */
    public static void initConnectionLines() {
        if (connectionLines == null) {
            long time = System.currentTimeMillis();
            JSONParserForMapConnectionLines parserLines = new JSONParserForMapConnectionLines();
            connectionLines = parserLines.getConnectionLines();
            KievanLog.timer("initConnectionLines create gameLoaded() " + (double) (System.currentTimeMillis() - time) / 1000 + " seconds");
        }
    }

    /**
     * Runs in two phases: the country and border cache is built only while countriesOnMap is
     * empty, and the per-game flags below are reset and reapplied on every call.
     */
    public static void initBase() {
        if (countriesOnMap.isEmpty()) {
            for (CountryFactory key : CountryFactory.type) {
                CountryOnMap country = new CountryOnMap(key.ordinal());
                countriesOnMap.put(country.getMapId(), country);
            }

            for (String[] strings : MapConstants.idCountryConnection) {
                for (String idShort : strings) {
                    // Each border is attached to both of its end countries; an end whose id has no
                    // country is skipped, but the border is still stored in bordersOnMap.
                    BorderOnMap border = new BorderOnMap(idShort);

                    CountryOnMap first = getCountryOnMapById(border.idFirst);
                    if (first != null) {
                        first.borderOnMaps.add(border);
                    }

                    CountryOnMap last = getCountryOnMapById(border.idLast);
                    if (last != null) {
                        last.borderOnMaps.add(border);
                    }

                    bordersOnMap.put(idShort, border);
                }
            }

        }

        // The cache survives between calls, so flags left by an earlier call must be cleared
        // before the current player and annexations are applied.
        for (CountryOnMap countryOnMap : countriesOnMap.values()) {
            countryOnMap.isPlayer = false;
            countryOnMap.annexedById = -1;
            for (BorderOnMap border : countryOnMap.borderOnMaps) {
                border.isPlayer = false;
            }
        }

        // The player's country must be in the cache; if it is not, the next line throws a
        // NullPointerException.
        CountryOnMap player = getCountryOnMapById(PlayerCountry.getMapIdName());
        player.isPlayer = true;
        for (BorderOnMap border : player.borderOnMaps) {
            border.isPlayer = true;
        }

        // Annexation owners are set before any updateHasAnnexedCountries call, so those counts
        // reflect the current annexations.
        for (AnnexedCountry annexedCountries : ModelController.getAnnexed()) {
            getCountryOnMapById(annexedCountries.getCountryId()).setAnnexedById(annexedCountries.getAnnexedById());
        }
        player.updateHasAnnexedCountries();

        // Every country in the model must have a cached map entry, or this loop throws on a null
        // countryOnMap.
        for (Country country : ModelController.getCountry()) {
            CountryOnMap countryOnMap = getCountryOnMapById(country.getId());
            countryOnMap.updateHasAnnexedCountries();
            countryOnMap.setRelation((float) country.getRelationship());
        }
    }

    /**
     * Gives the country its new relation, copies the same value onto every country it has annexed
     * so they display the same relation, and only then refreshes the render cache.
     */
    public static void updateRelation(int relation, int countryId) {
        CountryOnMap country = getCountryOnMapById(countryId);
        country.setRelation(relation);

        for (AnnexedCountry annexedCountry : AnnexationController.getAnnexedByCountryId(countryId)) {
            CountryOnMap annexedCountryOnMap = getCountryOnMapById(annexedCountry.getCountryId());
            annexedCountryOnMap.setRelation(relation);
        }

        GdxMapRender.updateCache();
    }

    /**
     * Concatenates the actions of every controller in a fixed order; nothing is deduplicated, so
     * an action returned by two controllers would produce two movements.
     */
    public static List<MilitaryAction> getAllMilitaryActions() {
        List<MilitaryAction> militaryActions = new ArrayList<>(SpiesController.getActions());
        militaryActions.addAll(SaboteurController.getActions());
        militaryActions.addAll(InvasionController.getActions());
        militaryActions.addAll(InvasionController.getBotActions());
        militaryActions.addAll(DiplomacyController.getActions());
        militaryActions.addAll(CaravanController.getActions());
        militaryActions.addAll(MercenariesController.getActions());
        militaryActions.addAll(ReligionController.getActions());
        militaryActions.addAll(AlliedArmyController.getActions());
        militaryActions.addAll(IdeologyController.getActions());
        militaryActions.addAll(FakeDiplomacyMovementController.getActions());
        return militaryActions;
    }

    /**
     * Among in-progress movements (daysLeft > 0) with exactly the same start and end coordinates
     * as the given one, only one draws a dashed path. The group is sorted by descending fraction
     * of days left, and the first gets the dashes: with ratios 3/10 = 0.3 and 8/10 = 0.8, the 0.8
     * movement draws dashes and the 0.3 one is hidden. createNewMovement keeps allDays at least
     * daysLeft, so for these movements the ratio lies in (0, 1].
     */
    private static void showHideDashes(MovementOnMap movement) {
        List<MovementOnMap> movementOnMaps = new ArrayList<>();
        for (MovementOnMap movementOnMap : movementsOnMap) {
            if (movementOnMap.endPoint.x == movement.endPoint.x && movementOnMap.endPoint.y == movement.endPoint.y &&
                    movementOnMap.startPoint.x == movement.startPoint.x && movementOnMap.startPoint.y == movement.startPoint.y &&
                    movementOnMap.daysLeft > 0) {
                movementOnMaps.add(movementOnMap);
            }
        }

        Collections.sort(movementOnMaps, (o1, o2) -> Double.compare((double) o2.daysLeft / o2.allDays, (double) o1.daysLeft / o1.allDays));

        // The given movement need not be in the list; deleteMovement calls this after removing it,
        // so its coordinates are used only to find the remaining group.
        boolean dashedPathAssigned = false;
        for (MovementOnMap movementOnMap : movementOnMaps) {
            if (!dashedPathAssigned) {
                movementOnMap.isNoRenderDashes = false;
                dashedPathAssigned = true;
                continue;
            }
            movementOnMap.isNoRenderDashes = true;
        }

    }

    /**
     * Recomputes dash visibility once a day as daysLeft values change; a group is recomputed once
     * for each of its members, with the same result each time.
     */
    public static synchronized void dayChangedEvent() {
        for (MovementOnMap movement : movementsOnMap) {
            showHideDashes(movement);
        }
    }

    /**
     * Picks the from and to countries and their movement types by action type, then resolves
     * screen points. Allied arrivals become a flagpole; every other action becomes a
     * MovementOnMap.
     */
    private static synchronized void createNewMovement(MilitaryAction military) {
        // Null actions, army spies and caravans returning to a bot get no visual at all.
        if (military == null || military.isArmySpy() || military.getType() == MilitaryActionType.RETURN_CARAVAN_TO_BOT) {
            return;
        }

        MovementOnMap newMovement = new MovementOnMap();

        // Bot invasion: the path runs from the acting country to its target, and
        // MovementType.getType with a boolean gives different start and end types.
        if (military.getType() == MilitaryActionType.INVASION_BOT) {
            newMovement.fromCountryId = military.getCountryId();
            newMovement.fromType = MovementType.getType(military.getType(), true);
            newMovement.toCountryId = military.getTargetCountryId();
            newMovement.toType = MovementType.getType(military.getType(), false);
            newMovement.fromCountryIdFlag = newMovement.fromCountryId;
            newMovement.toCountryIdFlag = newMovement.toCountryId;
        } else if (military.getType() == MilitaryActionType.INVASION_UN_ARMY) {
            newMovement.fromCountryId = military.getTargetCountryId();
            newMovement.fromType = MovementType.getType(military.getType());
            if (military.getCountryId() == ModelController.getPlayer().getId()) {
                newMovement.fromType = MovementType.DEFENCES;
            }
            newMovement.toCountryId = military.getCountryId();
            newMovement.toType = newMovement.fromType;
            newMovement.fromCountryIdFlag = newMovement.fromCountryId;
            newMovement.toCountryIdFlag = newMovement.toCountryId;
        } else if (military.getType() == MilitaryActionType.FAKE_DIPLOMACY) {
            if (GdxMapRender.lowerQualityMap()) {
                return;
            }
            if (military.getInvasionId() == 999) {
                newMovement.fakeDiplomacy = true;
            }
            newMovement.fromCountryId = military.getCountryId();
            newMovement.fromType = MovementType.ACTIVE;
            newMovement.toCountryId = military.getTargetCountryId();
            newMovement.toType = newMovement.fromType;
            newMovement.fromCountryIdFlag = newMovement.fromCountryId;
            newMovement.toCountryIdFlag = newMovement.toCountryId;
        } else if (MovementType.getType(military.getType()).equals(MovementType.ACTIVE)) {

            if (military.getType() == MilitaryActionType.INVASION ||
                    military.getType() == MilitaryActionType.INVASION_PIRATES ||
                    military.getType() == MilitaryActionType.INVASION_TERRORIST ||
                    military.getType() == MilitaryActionType.ALLIED_ARMY) {
                newMovement.fromCountryId = ModelController.getPlayer().getIdDislocation();
            } else {
                newMovement.fromCountryId = ModelController.getPlayer().getId();
            }
            newMovement.fromType = MovementType.getType(military.getType());

            if ((military.getType().equals(MilitaryActionType.ALLIED_ARMY) || military.getType().equals(MilitaryActionType.ALLIED_ARMY_CAME)) &&
                    military.getCountryId() == ModelController.getPlayer().getId()) {
                newMovement.toCountryId = military.getTargetCountryId();
            } else {
                newMovement.toCountryId = military.getCountryId();
            }
            newMovement.toType = newMovement.fromType;
            newMovement.fromCountryIdFlag = ModelController.getPlayer().getId();
            newMovement.toCountryIdFlag = newMovement.toCountryId;
        } else {
            newMovement.fromCountryId = military.getCountryId();
            newMovement.fromType = MovementType.getType(military.getType());
            if (military.getType().equals(MilitaryActionType.RETURN) || military.getType().equals(MilitaryActionType.ALLIED_ARMY_RETURN)) {
                newMovement.toCountryId = ModelController.getPlayer().getIdDislocation();
            } else {
                newMovement.toCountryId = ModelController.getPlayer().getId();
            }
            newMovement.toType = newMovement.fromType;
            newMovement.fromCountryIdFlag = newMovement.fromCountryId;
            newMovement.toCountryIdFlag = ModelController.getPlayer().getId();
        }

        newMovement.id = military.getUniqueId();
        newMovement.actionType = military.getType();
        newMovement.allDays = military.getTotalDays();
        newMovement.daysLeft = military.getDaysLeft();

        // Raises allDays to at least daysLeft so the progress ratio never exceeds 1: total 5 with
        // 7 left becomes 7 of 7.
        if (newMovement.daysLeft > newMovement.allDays) {
            newMovement.allDays = newMovement.daysLeft;
        }

        // Null when either country has no usable points; the action then gets no movement and no
        // flagpole.
        Point[] points = getPoints(newMovement);
        if (points == null) {
            return;
        }
        newMovement.startPoint = points[0];
        newMovement.endPoint = points[1];

        newMovement.startPoint.type = newMovement.fromType;
        newMovement.endPoint.type = newMovement.toType;

        // points[2] is negative only when the shortest route crosses the map edge, and
        // initBaseForMap receives true in that case; a null marker from the fallback path counts
        // as no wrap.
        if (military.getType() != MilitaryActionType.ALLIED_ARMY_CAME && military.getType() != MilitaryActionType.ALLIED_ARMY_CAME_BOT) {
            newMovement.initBaseForMap(points[2] != null && points[2].x < 0 && points[2].y < 0);
            movementsOnMap.add(newMovement);
            showHideDashes(newMovement);
        } else {
            setAllyFlagpole(newMovement.toCountryId, newMovement.id, military.getType());
        }
    }

    /**
     * Defaults to the destination's "_2" anchor point, which may be null if that key is absent. If
     * a bot invasion or defence movement already heads to the same country, the flag is placed at
     * its end point instead, so flag and army end meet.
     */
    public static void setAllyFlagpole(int idCountryFlagpole, int idFlagpole, MilitaryActionType actionType) {
        FlagpoleOnMap flagpole = new FlagpoleOnMap();
        flagpole.id = idFlagpole;
        Point point = getAllCountryPoints(idCountryFlagpole).get(2);

        for (MovementOnMap newMovement : movementsOnMap) {
            if (newMovement.toCountryId == idCountryFlagpole && (newMovement.actionType.equals(MilitaryActionType.INVASION_BOT) || newMovement.actionType.equals(MilitaryActionType.DEFENCE))) {
                point = newMovement.endPoint;
                break;
            }
        }
        flagpole.point = point;
        flagpole.actionType = actionType;

        flagpolesOnMap.add(flagpole);
    }

    /**
     * Removes only the first flagpole with this id; index-based removal is fine on a copy-on-write
     * list.
     */
    public static void deleteAllyFlagpole(int idFlagpole) {
        for (int i = 0; i < flagpolesOnMap.size(); i++) {
            if (flagpolesOnMap.get(i).id == idFlagpole) {
                flagpolesOnMap.remove(i);
                break;
            }
        }
    }

    /**
     * Ids above 1000 are looked up as bandits. Robbers resolve through robbersPointsOnMap and all
     * other bandit types through piratesPointsOnMap; pirate points "12" and "13" are shifted by
     * +75 on both axes. The returned single-element list can contain null, which getPoints treats
     * as failure. Other ids return the country's three anchor points.
     */
    public static List<Point> getPointsById(int id) {
        if (id > 1000) {
            Bandits bandits = ModelController.getBanditsNull(id);
            if (bandits == null) {
                return null;
            }
            if (bandits.getType() == BanditType.ROBBERS) {
                return Collections.singletonList(GdxMap.robbersPointsOnMap.get(bandits.getPoint().pointId));
            } else {
                Point point = GdxMap.piratesPointsOnMap.get(bandits.getPoint().pointId);
                if (point != null && ("12".equals(bandits.getPoint().pointId) || "13".equals(bandits.getPoint().pointId))) {
                    point = new Point(bandits.getPoint().pointId, point.x + 75, point.y + 75);
                }

                return Collections.singletonList(point);
            }

        } else {
            return getAllCountryPoints(id);
        }

    }

    /**
     * Looks up the mapped id with suffixes "_0", "_1" and "_2"; missing keys leave null entries in
     * the list instead of shortening it.
     */
    private static List<Point> getAllCountryPoints(int id) {
        String needPointsId = NumberHelp.map(id);
        List<Point> points = new ArrayList<>();
        points.add(GdxMap.movementPointsOnMap.get(needPointsId + "_0"));
        points.add(GdxMap.movementPointsOnMap.get(needPointsId + "_1"));
        points.add(GdxMap.movementPointsOnMap.get(needPointsId + "_2"));

        return points;
    }

    /**
     * points[0] - START
     * points[1] - END
     * points[2] - wrap marker, negative when the shortest path crosses the map edge
     */
    private static Point[] getPoints(MovementOnMap newMovement) {
        // Runs in two stages. First, each candidate list is narrowed to the first point whose type
        // exactly matches the wanted type. Then the closest pair of acceptable points is chosen,
        // trying both the direct distance and the distance across the horizontal wrap.
        List<Point> start = getPointsById(newMovement.fromCountryId);
        List<Point> end = getPointsById(newMovement.toCountryId);
        if (start == null || end == null) {
            return null;
        }
        Point[] points = new Point[3];

        // A null point met before a type match aborts the whole lookup. Once a match is found, it
        // becomes the only start candidate.
        for (Point pointFrom : start) {
            if (pointFrom == null) {
                return null;
            }
            if (pointFrom.type == newMovement.fromType) {
                start = Collections.singletonList(pointFrom);
                break;
            }
        }

        for (Point pointTo : end) {
            if (pointTo == null) {
                return null;
            }
            if (pointTo.type == newMovement.toType) {
                end = Collections.singletonList(pointTo);
                break;
            }
        }

        // 100000 acts as infinity; a pair replaces the current best only when strictly closer, so
        // on ties the earlier pair is kept.
        float minDistance = 100000.f;
        for (Point pointFrom : start) {
            // Only untyped (NOTHING) points or points of the wanted type may serve as endpoints.
            if (pointFrom.type != MovementType.NOTHING && pointFrom.type != newMovement.fromType) {
                continue;
            }
            for (Point pointTo : end) {
                if (pointTo.type != MovementType.NOTHING && pointTo.type != newMovement.toType) {
                    continue;
                }
                Vector2 insideOneScreen = new Vector2(pointFrom.x, pointFrom.y);
                Vector2 insideOneScreen2 = new Vector2(pointTo.x, pointTo.y);

                if (insideOneScreen.dst(insideOneScreen2) < minDistance) {
                    minDistance = insideOneScreen.dst(insideOneScreen2);
                    points[0] = pointFrom;
                    points[1] = pointTo;
                    // (1, 1) marks a direct route; (-1, -1) below marks a wrapped one.
                    points[2] = new Point(1, 1);
                }

                // The point further left is shifted right by one map width before measuring. With
                // width W, from x = 100 and to x = W - 50, the direct distance is W - 150, but the
                // shifted from lies at W + 100, only 150 away, so the wrapped route wins.
                if (pointFrom.x < pointTo.x) {
                    Vector2 wrappedFrom = new Vector2(pointFrom.x + MapConstants.MAP_WIDTH_HD, pointFrom.y);
                    if (wrappedFrom.dst(insideOneScreen2) < minDistance) {
                        minDistance = wrappedFrom.dst(insideOneScreen2);
                        points[0] = pointFrom;
                        points[1] = pointTo;
                        points[2] = new Point(-1, -1);
                    }
                } else {
                    Vector2 wrappedTo = new Vector2(insideOneScreen2.x + MapConstants.MAP_WIDTH_HD, insideOneScreen2.y);
                    if (wrappedTo.dst(insideOneScreen) < minDistance) {
                        minDistance = wrappedTo.dst(insideOneScreen);
                        points[0] = pointFrom;
                        points[1] = pointTo;
                        points[2] = new Point(-1, -1);
                    }
                }
            }
        }

        // If no pair qualified, the first candidate is used and points[2] stays null. Otherwise
        // the chosen points get the movement's types written back onto them.
        if (points[0] == null) {
            points[0] = start.get(0);
        } else {
            points[0].type = newMovement.fromType;
        }

        if (points[1] == null) {
            points[1] = end.get(0);
        } else {
            points[1].type = newMovement.toType;
        }
        return points;
    }

    /**
     * Defaults to refreshing the calendar dialog and, for most types, playing the add animation.
     */
    public static void addMovement(MilitaryAction military) {
        addMovement(military, false);
    }

    public static void addMovement(MilitaryAction military, boolean isNoNeedChangeData) {
        // A movement is built only while the current context is MapActivity, but
        // MilitaryActionsUpdated is posted in every case, even for a null action.
        if (military != null && GameEngineController.getContext() instanceof MapActivity) {
            createNewMovement(military);  // define from and to points

            if (!isNoNeedChangeData) {

                CalendarController.updateMovementOnMapDialog();

                // These types skip the add-movement animation; every other type triggers it.
                switch (military.getType()) {
                    case SABOTEUR_RETURN:
                    case ESPIONAGE_RETURN:
                    case RETURN_CARAVAN_TO_BOT:
                    case FAKE_DIPLOMACY:
                    case INVASION_BOT:
                    case RETURN:
                        break;
                    default:
                        UpdatesListener.updateFrag(AddMovementAnimation.class);
                        break;
                }
            }
        }

        UpdatesListener.update(MilitaryActionsUpdated.class);
    }

    /**
     * Changes only the first movement matching both id and type; the dash order is recomputed at
     * the next dayChangedEvent.
     */
    public static void updateMovement(int armyId, MilitaryActionType type, int daysLeft) {
        for (MovementOnMap movementOnMap : movementsOnMap) {
            if (movementOnMap.id == armyId && movementOnMap.actionType == type) {
                movementOnMap.daysLeft = daysLeft;
                break;
            }
        }
    }

    public static void deleteMovement(int idMovement, MilitaryActionType actionType) {
        deleteMovement(idMovement, actionType, false);
    }

    public static void deleteMovement(int idMovement, MilitaryActionType actionType, boolean isNoNeedChangeData) {
        if (!isNoNeedChangeData) {
            CalendarController.updateMovementOnMapDialog();
        }
        for (MovementOnMap movementOnMap : movementsOnMap) {

            // Matches the same id with the same action type. A DEFENSIVE_ALLIANCE or null type
            // also matches a bot invasion with that id. Only the first match is removed.
            if (movementOnMap.id == idMovement && (movementOnMap.actionType == actionType || (
                    actionType == MilitaryActionType.DEFENSIVE_ALLIANCE || actionType == null) && movementOnMap.actionType == MilitaryActionType.INVASION_BOT) || (
                    MeetingsController.isCountryUnderCompleteBlockade(ModelController.getPlayer().getId()) &&
                            (movementOnMap.fromCountryId == ModelController.getPlayer().getId()) && (movementOnMap.actionType == actionType && movementOnMap.id == idMovement))) {
                // Removal is safe during copy-on-write iteration. Calling showHideDashes afterward
                // lets another movement on the same route take over the dashed path.
                movementsOnMap.remove(movementOnMap);
                showHideDashes(movementOnMap);
                break;
            }
        }
        // A flagpole with the same id is removed whether or not a movement matched, which covers
        // allied arrivals that never had a movement.
        deleteAllyFlagpole(idMovement);

        UpdatesListener.update(MilitaryActionsUpdated.class);
    }

    /**
     * Routes each cancelable type to its confirmation dialog; types not listed here do nothing.
     */
    public static void onCancelMovementClicked(MilitaryAction militaryAction) {
        switch (militaryAction.getType()) {

            case INVASION:
            case INVASION_PIRATES:
            case INVASION_TERRORIST:
            case SABOTEUR:
            case ESPIONAGE:
                showConfirmationMilitaryDialog(militaryAction);
                break;

            case ALLIED_ARMY:
            case ALLIED_ARMY_CAME:
                showConfirmationAlliedMilitary(militaryAction);
                break;

            case NONAGGRESSION_PACT:
            case TRADE_AGREEMENT:
            case RESEARCH_CONTRACT:
            case DEFENSIVE_ALLIANCE:
                showConfirmationDiplomacyDialog(militaryAction);
                break;
            // A defence is not cancelled from here; instead, SpyDialog opens with the country id
            // and the invasion id.
            case DEFENCE:
                GameEngineController.onEvent(new SpyDialog(),
                        new BundleUtil().id(militaryAction.getCountryId()).put("InvasionId", militaryAction.getInvasionId()).get());
                break;

            case ALLIED_ARMY_CAME_BOT:
            case ALLIED_ARMY_BOT:
                showConfirmationCountryDialog(militaryAction);
                break;
        }
    }

    /**
     * The confirm action is stored through StorageListener.put and handed to the dialog bundle; on
     * confirmation, the window-close sound plays and the campaign is cancelled. The dialog shows
     * the diplomat portrait.
     */
    private static void showConfirmationDiplomacyDialog(MilitaryAction military) {
        GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                .res(PersonageRacesType.getDiplomat())
                .mes(R.string.confirmation_cancel_campaign)
                .confirm(StorageListener.put(() -> {
                    SoundEffectsUtils.windowClose();
                    cancelCampaign(military);
                }))
                .get());
    }

    /**
     * Same flow as the diplomacy dialog, but without a personage image.
     */
    private static void showConfirmationMilitaryDialog(MilitaryAction military) {
        GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                .mes(R.string.confirmation_cancel_campaign)
                .confirm(StorageListener.put(() -> {
                    SoundEffectsUtils.windowClose();
                    cancelCampaign(military);
                }))
                .get());
    }

    /**
     * After the withdrawal is confirmed and cancelled, a second dialog reports that the troops are
     * returning home.
     */
    private static void showConfirmationAlliedMilitary(MilitaryAction military) {
        GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                .mes(R.string.confirmation_sure_to_withdraw_troops)
                .confirm(StorageListener.put(() -> {
                    cancelCampaign(military);
                    GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                            .bool(true)
                            .mes(R.string.dialog_troops_returning_home)
                            .get());
                }))
                .get());
    }

    /**
     * For allies sent by a bot, a country message dialog of type CALL_TO_ARMS opens for the
     * sending country, and confirming cancels the help.
     */
    private static void showConfirmationCountryDialog(MilitaryAction military) {
        GameEngineController.onEvent(new DiplomacyCountryMessageDialog(), new BundleUtil()
                .id(military.getCountryId())
                .type(CountryMenuItemType.CALL_TO_ARMS.name())
                .mes(R.string.confirmation_sure_no_need_help)
                .confirm(StorageListener.put(() -> cancelCampaign(military)))
                .get());
    }

    /**
     * Dispatches to the owning controller. Allied armies are cancelled by unique id and diplomacy
     * missions by country id and type; unlisted types such as DEFENCE are ignored.
     */
    private static void cancelCampaign(MilitaryAction military) {
        switch (military.getType()) {

            case INVASION:
            case INVASION_PIRATES:
            case INVASION_TERRORIST:
                KievanLog.user("MilitaryCampaignsDataFragment -> user returns invasion home");
                InvasionController.cancelMilitaryAction(military);
                break;

            case SABOTEUR:
                KievanLog.user("MilitaryCampaignsDataFragment -> user returns saboteurs home");
                SaboteurController.cancelMilitaryAction(military);
                break;

            case ESPIONAGE:
                KievanLog.user("MilitaryCampaignsDataFragment -> user returns spies home");
                SpiesController.cancelMilitaryAction(military);
                break;

            case ALLIED_ARMY:
            case ALLIED_ARMY_CAME:
            case ALLIED_ARMY_BOT:
            case ALLIED_ARMY_CAME_BOT:
                AlliedArmyController.cancelMilitaryAction(military.getUniqueId());
                break;

            case NONAGGRESSION_PACT:
            case TRADE_AGREEMENT:
            case RESEARCH_CONTRACT:
            case DEFENSIVE_ALLIANCE:
                KievanLog.user("MilitaryCampaignsDataFragment -> user returns mission home");
                DiplomacyController.cancelMilitaryAction(military.getCountryId(), military.getType());
                break;
        }
    }

}
