/*
 * Keeps the player's interplanetary shipments, the player's colonizations and the bot countries'
 * colonizations moving day by day, and mirrors each of them as an on-screen movement. The records
 * live in ModelController: SendResource for shipments, Colonization for player colonizations and
 * BotColonization for bot ones. Each record is turned into a MilitaryAction and then into a
 * MovementOnSpace in the shared movementsOnSpace list, whose endpoints come from the Earth points
 * and the spaceHashMap planets. dayChangedEvent advances all three kinds, finishes those that
 * reach zero days and then recomputes which movement on each route draws its dashed path. The rest
 * serves the space UI: planet-click dialogs, cost, limit and percentage helpers, and the space
 * victory check.
 */
package com.garvavo.modernage2.controllers;

import static com.garvavo.modernage2.enums.BigResearchType.SPACE_FIVE_AUTOMATION_OF_FLIGHT_OPERATIONS;
import static com.garvavo.modernage2.enums.BigResearchType.SPACE_FIVE_HELIUM_3_ENGINES;
import static com.garvavo.modernage2.enums.BigResearchType.SPACE_TWO_AUTOMATED_SHIPPING;
import static com.garvavo.modernage2.enums.BigResearchType.SPACE_TWO_COLONISATION_LOGISTICS;
import static com.garvavo.modernage2.enums.BigResearchType.SPACE_TWO_SAFE_COLONISATION;
import static com.garvavo.modernage2.enums.DomesticBuildingType.WATER;
import static com.garvavo.modernage2.enums.FossilBuildingType.ALUMINUM;
import static com.garvavo.modernage2.enums.FossilBuildingType.GOLD;
import static com.garvavo.modernage2.enums.FossilBuildingType.IRON;
import static com.garvavo.modernage2.enums.FossilBuildingType.QUARRY;
import static com.garvavo.modernage2.enums.IndustryType.SPACE_PROGRAM;
import static com.garvavo.modernage2.enums.MilitaryActionType.SPACE_BOT_COLONIZATION;
import static com.garvavo.modernage2.enums.MilitaryActionType.SPACE_EMPTY_TRANSPORT_TO_EARTH;
import static com.garvavo.modernage2.enums.MilitaryActionType.SPACE_EMPTY_TRANSPORT_TO_PLANET;
import static com.garvavo.modernage2.enums.MilitaryActionType.SPACE_GET_RESOURCES_FROM_EARTH;
import static com.garvavo.modernage2.enums.MilitaryActionType.SPACE_GET_RESOURCES_FROM_PLANET;
import static com.garvavo.modernage2.enums.MilitaryActionType.SPACE_PLAYER_COLONIZATION;
import static com.garvavo.modernage2.enums.PlanetType.EARTH;
import static com.garvavo.modernage2.enums.ScreenMap.SPACE;
import static com.garvavo.modernage2.enums.SpaceResourcesType.HELIUM_3;
import static com.garvavo.modernage2.enums.SpaceResourcesType.getFuel;
import static com.garvavo.modernage2.enums.SpaceTransportType.ARK;
import static com.garvavo.modernage2.enums.SpaceTransportType.HEAVY;
import static com.garvavo.modernage2.enums.SpaceTransportType.LIGHT;
import static com.garvavo.modernage2.utils.SoundEffectsUtils.windowClose;
import static java.math.BigDecimal.ONE;
import static java.math.BigDecimal.ZERO;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.ColonizationProgressDialog;
import com.garvavo.modernage2.dialogs.InstantBuildDialog;
import com.garvavo.modernage2.dialogs.PersonageYesButtonPaddingDialog;
import com.garvavo.modernage2.dialogs.SpaceColonyDialog;
import com.garvavo.modernage2.dialogs.SpaceConstructionDialog;
import com.garvavo.modernage2.dialogs.SpaceProgramMenuDialog;
import com.garvavo.modernage2.dialogs.StartColonizationDialog;
import com.garvavo.modernage2.dialogs.StartSpaceProgramDialog;
import com.garvavo.modernage2.dialogs.VictoryDialog;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.enums.SpaceBuildingType;
import com.garvavo.modernage2.enums.SpaceResourcesType;
import com.garvavo.modernage2.enums.SpaceStationType;
import com.garvavo.modernage2.enums.SpaceTransportType;
import com.garvavo.modernage2.enums.VictoryType;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.libgdx.model.MovementOnSpace;
import com.garvavo.modernage2.libgdx.model.PlanetOnSpace;
import com.garvavo.modernage2.libgdx.model.PlanetPointOnSpace;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.models.BotColonization;
import com.garvavo.modernage2.models.Colonization;
import com.garvavo.modernage2.models.ColonyPlanet;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.MilitaryAction;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.models.SendResource;
import com.garvavo.modernage2.models.SpaceResourcesPlanet;
import com.garvavo.modernage2.repository.ColonyPlanetRepository;
import com.garvavo.modernage2.repository.DBSave;
import com.garvavo.modernage2.updated.MilitaryActionsUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * All state is static and shared by every caller. Movements are only a view of the model records,
 * matched back to them by unique id plus action type. Methods that change a record also create,
 * update or delete its movement, and notify MilitaryActionsUpdated listeners.
 */
public class SpaceMovementController {
    /**
     * Iron and quarry granted to a newly founded player colony per ark sent; for example, 3 arks
     * give 3 * 150,000 = 450,000 of each.
     */
    private static final int RESOURCES_NUMBER = 150_000;
    /**
     * Upper bound of the daily roll for a bot colonization; a new one is considered only when the
     * roll equals this value.
     */
    private static final int START_COLONIZATION_MAX = 2_000;
    /**
     * Bot colonizations are not processed at all until 25 * 365 = 9,125 game days have passed
     * since the start.
     */
    private static final int START_BOT_COLONIZATION_DAYS_25_YEARS = 25 * 365;
    /**
     * Fixed preparation time added to every bot colonization; the player's preparation time is
     * this value scaled by research in getColonizationPreparationTime.
     */
    public static final int COLONIZATION_PREPARATION_DAYS = 365;
    // на экране
    public static final CopyOnWriteArrayList<MovementOnSpace> movementsOnSpace = new CopyOnWriteArrayList<>();

    /**
     * Filled in the static initializer with one PlanetOnSpace per PlanetType.colonization entry; a
     * lookup for any other planet type returns null.
     */
    public static final ConcurrentHashMap<PlanetType, PlanetOnSpace> spaceHashMap = new ConcurrentHashMap<>();
    /**
     * Route endpoint on the Earth side for Mercury and Venus; earth2 serves every other planet, as
     * chosen by getEarth.
     */
    public static PlanetPointOnSpace earth;
    public static PlanetPointOnSpace earth2;

    /**
     * Rebuilds the screen list from the model: shipments and player colonizations via getActions,
     * then bot colonizations, then a colony refresh for each colonization planet.
     */
    public static void collectMovementsOnSpace() {
        // сбор информации о перемещениях с цифровой модели
        if (!movementsOnSpace.isEmpty()) {
            movementsOnSpace.clear();
        }

        for (MilitaryAction militaryAction : getActions()) {
            createNewMovement(militaryAction);
        }

        List<BotColonization> collection = ModelController.getBotColonizations();
        for (BotColonization colonization : collection) {
            createNewMovement(createMilitaryAction(colonization));
        }

        for (PlanetType planetType : PlanetType.colonization) {
            // Never null here, because the static initializer puts an entry for every
            // PlanetType.colonization value.
            spaceHashMap.get(planetType).updateColonyPlanet();
        }
    }

    /**
     * Among the movements that share this one's exact start and end points and still have days
     * left, only one draws its dashed path. The one chosen has the largest share of its trip still
     * ahead, i.e. the one that most recently left. For example, A at 90/100 days and B at 20/100
     * days give 0.9 and 0.2, so A shows dashes and B hides them. Movements with zero days left are
     * not changed.
     */
    private static void showHideDashes(MovementOnSpace movementOnSpace) {
        List<MovementOnSpace> container = new ArrayList<>();

        for (MovementOnSpace ms : movementsOnSpace) {
            if (ms.endPoint.x == movementOnSpace.endPoint.x && ms.endPoint.y == movementOnSpace.endPoint.y
                    && ms.startPoint.x == movementOnSpace.startPoint.x && ms.startPoint.y == movementOnSpace.startPoint.y) {
                if (ms.daysLeft > 0) {
                    container.add(ms);
                }
            }
        }
        // The comparator puts r before l, so the order is descending by the fraction daysLeft /
        // allDays.
        Collections.sort(container, (l, r) -> Double.compare(r.daysLeft / (double) r.allDays, l.daysLeft / (double) l.allDays));

        // The first entry after sorting gets dashes and every later one has them switched off, so
        // a route never shows two overlapping dashed lines.
        boolean dashedPathAssigned = false;
        for (MovementOnSpace ms : container) {
            if (!dashedPathAssigned) {
                ms.isNoRenderDashes = false;
                dashedPathAssigned = true;
            } else {
                ms.isNoRenderDashes = true;
            }
        }
    }

    /**
     * A screen movement is created only while the current context is a MapActivity; listeners are
     * notified in every case, even for a null action.
     */
    public static void addMovement(MilitaryAction militaryAction) {
        if (militaryAction != null) {
            if (GameEngineController.getContext() instanceof MapActivity) {
                createNewMovement(militaryAction);
            }
        }

        UpdatesListener.update(MilitaryActionsUpdated.class);
    }

    /**
     * Matches on both id and action type, because ids from different record kinds are compared in
     * the same list. Only the first match is changed, and nothing happens if none is found.
     */
    public static void updateMovement(int id, MilitaryActionType type, int days) {
        for (MovementOnSpace movement : movementsOnSpace) {
            if (movement.id == id && movement.actionType == type) {
                movement.daysLeft = days;
                break;
            }
        }
    }

    /**
     * Removing inside the for-each is allowed because a CopyOnWriteArrayList iterator walks a
     * snapshot. After removal the dash choice is redone for the remaining movements on the same
     * route.
     */
    public static void deleteMovement(int id, MilitaryActionType type) {
        for (MovementOnSpace movement : movementsOnSpace) {
            if (movement.id == id && movement.actionType == type) {
                movementsOnSpace.remove(movement);
                showHideDashes(movement);
                break;
            }
        }

        UpdatesListener.update(MilitaryActionsUpdated.class);
    }

    /**
     * Synchronized on the class, the same lock dayChangedEvent holds, so a movement is never added
     * halfway through a daily pass.
     */
    private synchronized static void createNewMovement(MilitaryAction militaryAction) {
        MovementOnSpace movement = new MovementOnSpace();
        movement.id = militaryAction.getUniqueId();
        movement.planetType = militaryAction.getPlanetType();
        movement.countryId = militaryAction.getCountryId();
        movement.actionType = militaryAction.getType();

        // Each flight kind uses its own lane of points: bots the botMovement points, the player's
        // outbound flights the playerMovement points, and flights back to Earth the backMovement
        // points in reverse direction.
        if (movement.actionType == SPACE_BOT_COLONIZATION) {
            movement.startPoint = getEarth(movement.planetType).botMovement;
            movement.endPoint = spaceHashMap.get(movement.planetType).planetPoint.botMovement;
        } else if (movement.actionType == SPACE_PLAYER_COLONIZATION
                || movement.actionType == SPACE_EMPTY_TRANSPORT_TO_PLANET
                || movement.actionType == SPACE_GET_RESOURCES_FROM_EARTH) {
            // Player colonizations and both outbound shipment legs go from Earth to the planet.
            movement.startPoint = getEarth(movement.planetType).playerMovement;
            movement.endPoint = spaceHashMap.get(movement.planetType).planetPoint.playerMovement;
        } else if (movement.actionType == MilitaryActionType.SPACE_GET_RESOURCES_FROM_PLANET
                || movement.actionType == SPACE_EMPTY_TRANSPORT_TO_EARTH) {
            // Both return kinds start at the planet and end at Earth.
            movement.startPoint = spaceHashMap.get(movement.planetType).planetPoint.backMovement;
            movement.endPoint = getEarth(movement.planetType).backMovement;
        }

        // Only shipments have a SendResource to look up; colonization movements keep the default
        // isHeavy value.
        if (movement.actionType == SPACE_EMPTY_TRANSPORT_TO_PLANET
                || movement.actionType == SPACE_GET_RESOURCES_FROM_EARTH
                || movement.actionType == MilitaryActionType.SPACE_GET_RESOURCES_FROM_PLANET
                || movement.actionType == SPACE_EMPTY_TRANSPORT_TO_EARTH) {

            SendResource sendResource = ModelController.getSendResources(militaryAction.getUniqueId());
            if (sendResource != null) {
                // One heavy transport is enough to mark the whole shipment as heavy.
                movement.isHeavy = sendResource.getHeavyTransport().compareTo(BigDecimal.ZERO) > 0;
            }
        }

        // Days and endpoints are set before initBaseForMap and before the add, so the dash
        // recalculation below already sees this movement's progress.
        movement.daysLeft = militaryAction.getDaysLeft();
        movement.allDays = militaryAction.getTotalDays();
        movement.initBaseForMap();
        movementsOnSpace.add(movement);
        showHideDashes(movement);
    }

    public static PlanetPointOnSpace getEarth(PlanetType planetType) {
        // Mercury and Venus share one Earth point and every other planet uses earth2, which keeps
        // inner-planet routes and outer-planet routes apart.
        return planetType == PlanetType.MERCURY || planetType == PlanetType.VENUS ? earth : earth2;
    }

    static {
        // Runs once when the class is loaded, so every static method sees a filled planet map and
        // non-null Earth points.
        for (PlanetType type : PlanetType.colonization) {
            spaceHashMap.put(type, new PlanetOnSpace(type));
        }

        earth = new PlanetPointOnSpace();
        earth2 = new PlanetPointOnSpace();
    }

    /**
     * Builds actions for shipments first and player colonizations second; bot colonizations are
     * not part of this list.
     */
    public static List<MilitaryAction> getActions() {
        List<MilitaryAction> list = new ArrayList<>();

        for (SendResource sendResources : ModelController.getSendResources()) {
            MilitaryAction militaryAction = createMilitaryAction(sendResources);
            list.add(militaryAction);
        }

        for (Colonization colonization : ModelController.getColonizations()) {
            MilitaryAction militaryAction = createMilitaryAction(colonization);
            list.add(militaryAction);
        }

        return list;
    }

    //start send resources ------------------------------------------------------------------------
    public static void sendResourcesFromEarthToPlanet(PlanetType planetType, SpaceResourcesPlanet spaceResourcesPlanet,
                                                      BigDecimal light, BigDecimal heavy) {

        // Only quarry, aluminum, iron and water are taken from Earth, and they are taken
        // immediately, not when the ships arrive. isSend true makes the first leg a loaded trip to
        // the planet.
        subtractResourcesFromEarth(spaceResourcesPlanet);
        sendResources(planetType, light, heavy, spaceResourcesPlanet, true);

    }

    /**
     * The shipment is stored in the model before its action is built, and the action takes the
     * shipment's save id as its unique id, which later ties updates and deletions back to it.
     */
    private static void sendResources(PlanetType planetType, BigDecimal light, BigDecimal heavy,
                                      SpaceResourcesPlanet spaceResourcesPlanet, boolean isSend) {

        SendResource sendResource = createSendResource(planetType, spaceResourcesPlanet, light, heavy, isSend);

        ModelController.addSendResources(sendResource);

        MilitaryAction militaryAction = createMilitaryAction(sendResource);

        addMovement(militaryAction);
        UpdatesListener.update(MilitaryActionsUpdated.class);
    }

    /**
     * isReturn false marks the first leg, and daysLeft starts equal to allDays. Together with
     * isSend, these two flags decide the leg's action type in getMilitaryActionType.
     */
    private static SendResource createSendResource(PlanetType planetType, SpaceResourcesPlanet spaceResourcesPlanet,
                                                   BigDecimal light, BigDecimal heavy, boolean isSend) {
        SendResource sendResource = new SendResource();
        sendResource.setPlanetType(planetType);
        sendResource.setLightTransport(light);
        sendResource.setHeavyTransport(heavy);
        sendResource.setResourcesPlanet(spaceResourcesPlanet);
        sendResource.setReturn(false);
        sendResource.setSend(isSend);
        sendResource.setAllDays(getAllDays(planetType, isSend, heavy));
        sendResource.setDaysLeft(sendResource.getAllDays());

        return sendResource;
    }

    /**
     * Shipment actions always belong to the player country, and their type follows from the send
     * and return flags.
     */
    private static MilitaryAction createMilitaryAction(SendResource sendResource) {
        MilitaryAction militaryAction = new MilitaryAction();
        militaryAction.setUniqueId(sendResource.getIdSave());
        militaryAction.setCountryId(PlayerCountry.getPlayerCountryId());
        militaryAction.setType(getMilitaryActionType(sendResource));
        militaryAction.setPlanetType(sendResource.getPlanetType());
        militaryAction.setDaysLeft(sendResource.getDaysLeft());
        militaryAction.setTotalDays(sendResource.getAllDays());

        return militaryAction;
    }

    /**
     * The trip length is speed * coefficient * the planet's time from Earth, rounded up. Shipments
     * that start from Earth use the automated-shipping effect as the coefficient. Shipments that
     * start from the planet use 1 minus the Helium-3 engine effect minus the officers' logistics
     * coefficient. For example, a speed of 2, a coefficient of 0.75 and a travel time of 30 give
     * 45 days, and 30.2 would become 31.
     */
    public static int getAllDays(PlanetType planetType, boolean isSend, BigDecimal heavy) {
        BigDecimal logistic;
        if (isSend) {
            logistic = BigDecimal.valueOf(BigResearchController.getSpaceHeliumEffect(SPACE_TWO_AUTOMATED_SHIPPING));
        } else {
            double spaceLogisticsCoeff = OfficersController.getSpaceLogisticsCoeff();
            logistic = BigDecimal.valueOf(1 - BigResearchController.getCoefEffect(SPACE_FIVE_HELIUM_3_ENGINES)
                    - spaceLogisticsCoeff);
        }
        // минимум м.б. 0.01 т.е. 1%
        double coeff = logistic.doubleValue() < 0.01 ? 0.01 : logistic.doubleValue();

        BigDecimal speed;

        // A single heavy transport makes the whole shipment travel at heavy speed.
        if (heavy.compareTo(BigDecimal.ZERO) > 0) {
            speed = HEAVY.speed;
        } else {
            speed = LIGHT.speed;
        }

        double allDaysD = speed.doubleValue() * coeff * planetType.getTimeFromEarth();

        return (int) Math.ceil(allDaysD);
    }

    /**
     * Quarry, aluminum, iron, water and Helium-3 are deducted from the colony at once. isSend
     * false makes the first leg an empty flight out to the planet, and the return leg then carries
     * the cargo back to Earth.
     */
    public static void sendResourcesFromPlanetToEarth(ColonyPlanet colonyPlanet, SpaceResourcesPlanet spaceResources,
                                                      BigDecimal light, BigDecimal heavy) {
        subtractResourcesFromPlanet(colonyPlanet, spaceResources);
        sendResources(colonyPlanet.getPlanetType(), light, heavy, spaceResources, false);
    }

    /**
     * Instant transfer with no flight record or movement: Earth loses the four base resources and
     * the colony gets the whole resources object.
     */
    public static void instantSendResourcesFromEarthToPlanet(ColonyPlanet colonyPlanet,
                                                             SpaceResourcesPlanet spaceResources) {
        subtractResourcesFromEarth(spaceResources);
        addResourcesToPlanet(colonyPlanet, spaceResources);
        CalculateAdapterModelController.updateSpaceTransport();
    }

    /**
     * Instant transfer the other way: the colony loses its five resources and Earth gets every
     * non-zero amount in the resources object.
     */
    public static void instantSendResourcesFromPlanetToEarth(ColonyPlanet colonyPlanet, SpaceResourcesPlanet spaceResources) {
        subtractResourcesFromPlanet(colonyPlanet, spaceResources);
        addResourcesToEarth(spaceResources);
        CalculateAdapterModelController.updateSpaceTransport();
    }

    /**
     * Completes the current leg of a shipment at once, whatever days it has left; an unknown id
     * does nothing.
     */
    public static void finishSendResources(int id) {
        SendResource sendResource = ModelController.getSendResources(id);
        if (sendResource != null) {
            finishSendResource(sendResource);
        }
    }

    /**
     * The three updates run in a fixed order: shipments, then player colonizations, then bots.
     * Only after all of them does the dash choice run again for every movement, so movements
     * removed or added during the day are already taken into account.
     */
    public synchronized static void dayChangedEvent() {
        sendResourcedDayChangedEvent();
        colonizationDayChangedEvent();
        botColonizationDayChangedEvent();

        for (MovementOnSpace ms : movementsOnSpace) {
            showHideDashes(ms);
        }
    }

    /**
     * Each shipment loses one day and its movement is updated with the new count. The leg is
     * finished only when the count is exactly zero.
     */
    private static void sendResourcedDayChangedEvent() {
        List<SendResource> list = ModelController.getSendResources();
        for (SendResource sendResource : list) {
            sendResource.decreaseDays();
            MilitaryActionType actionType = SpaceMovementController.getMilitaryActionType(sendResource);
            updateMovement(sendResource.getIdSave(), actionType, sendResource.getDaysLeft());

            if (sendResource.getDaysLeft() == 0) {
                finishSendResource(sendResource);
            }
        }
    }

    /**
     * Each leg ends in one of four ways. A loaded trip from Earth delivers to the colony and
     * spawns an empty return leg. An empty return to Earth is simply removed. An empty trip to the
     * planet spawns a loaded return leg. A loaded return delivers to Earth and is removed.
     * Messages are sent only for the two legs that deliver cargo.
     */
    public static void finishSendResource(SendResource sendResource) {
        MilitaryActionType actionType = getMilitaryActionType(sendResource);
        if (actionType == SPACE_GET_RESOURCES_FROM_EARTH) {// доставка ресурсов
            addResourcesToPlanet(sendResource);
            returnEmptyTransportToEarth(sendResource);

            createMessage(sendResource.getResourcesPlanet(), sendResource.getPlanetType());

        } else if (actionType == SPACE_EMPTY_TRANSPORT_TO_EARTH) {// доставка транспорта на землю
            ModelController.removeSendResources(sendResource);
            deleteMovement(sendResource.getIdSave(), actionType);

        } else if (actionType == SPACE_EMPTY_TRANSPORT_TO_PLANET) {// пустой транспорт прибыл на планету, возврат с ресурсами
            returnResourcesTransportToEarth(sendResource);

        } else if (actionType == MilitaryActionType.SPACE_GET_RESOURCES_FROM_PLANET) {// доставка ресурсов на землю с планеты
            addResourcesToEarth(sendResource);
            ModelController.removeSendResources(sendResource);
            deleteMovement(sendResource.getIdSave(), actionType);
            createMessage(sendResource.getResourcesPlanet(), EARTH);
        }

        UpdatesListener.update(MilitaryActionsUpdated.class);
    }

    /**
     * Delivery goes to the player's ColonyPlanet for the shipment's planet; when the map has no
     * entry for that planet, nothing is added.
     */
    private static void addResourcesToPlanet(SendResource sendResource) {
        Map<PlanetType, ColonyPlanet> map = ModelController.getPlayer().getColonyPlanets();
        ColonyPlanet colonyPlanet = map.get(sendResource.getPlanetType());
        if (colonyPlanet != null) {
            SpaceResourcesPlanet spaceResourcesPlanet = sendResource.getResourcesPlanet();
            addResourcesToPlanet(colonyPlanet, spaceResourcesPlanet);
        }
    }

    private static void addResourcesToPlanet(ColonyPlanet colonyPlanet, SpaceResourcesPlanet spaceResourcesPlanet) {
        colonyPlanet.addResources(spaceResourcesPlanet);
        updateTopToolbar();
    }

    /**
     * The toolbar refresh is posted to the UI thread because delivery can run from the daily
     * update.
     */
    private static void updateTopToolbar() {
        GameEngineController.runOnUiThread(() -> GameEngineController.getBase().updateSelectedAdditionalToolbar());
    }

    /**
     * The return leg copies the transport counts and the trip length but carries no resources. It
     * is stored before the outbound leg and its movement are removed, and a movement is then
     * created for the new record.
     */
    private static void returnEmptyTransportToEarth(SendResource sendResource) {
        SendResource returnLeg = new SendResource();
        returnLeg.setPlanetType(sendResource.getPlanetType());
        returnLeg.setLightTransport(sendResource.getLightTransport());
        returnLeg.setHeavyTransport(sendResource.getHeavyTransport());
        returnLeg.setReturn(true);
        returnLeg.setSend(sendResource.isSend());
        returnLeg.setAllDays(sendResource.getAllDays());
        returnLeg.setDaysLeft(sendResource.getAllDays());

        ModelController.addSendResources(returnLeg);

        deleteMovement(sendResource.getIdSave(), SPACE_GET_RESOURCES_FROM_EARTH);
        ModelController.removeSendResources(sendResource);

        MilitaryAction action = createMilitaryAction(returnLeg);
        addMovement(action);
    }

    /**
     * Same hand-over as the empty return, but the resources object moves to the return leg; the
     * cargo is counted only when that leg finishes as SPACE_GET_RESOURCES_FROM_PLANET.
     */
    private static void returnResourcesTransportToEarth(SendResource sendResource) {
        SendResource returnLeg = new SendResource();
        returnLeg.setPlanetType(sendResource.getPlanetType());
        returnLeg.setLightTransport(sendResource.getLightTransport());
        returnLeg.setHeavyTransport(sendResource.getHeavyTransport());
        returnLeg.setResourcesPlanet(sendResource.getResourcesPlanet());
        returnLeg.setReturn(true);
        returnLeg.setSend(sendResource.isSend());
        returnLeg.setAllDays(sendResource.getAllDays());
        returnLeg.setDaysLeft(sendResource.getAllDays());

        ModelController.addSendResources(returnLeg);

        deleteMovement(sendResource.getIdSave(), SPACE_EMPTY_TRANSPORT_TO_PLANET);
        ModelController.removeSendResources(sendResource);

        MilitaryAction action = createMilitaryAction(returnLeg);
        addMovement(action);
    }

    public static void createMessage(SpaceResourcesPlanet resources, PlanetType planetType) {
        MessagesController.addMessage(Message.create(MessageType.SEND_RESOURCES_SPACE)
                .setPlanet(planetType)
                .setSpaceResources(resources));
    }

    private static void addResourcesToEarth(SendResource sendResource) {
        SpaceResourcesPlanet spaceResources = sendResource.getResourcesPlanet();
        addResourcesToEarth(spaceResources);
    }

    /**
     * Walks every space, fossil and domestic resource type and credits each non-zero amount to the
     * player, so Helium-3 and anything else in the object reach Earth.
     */
    private static void addResourcesToEarth(SpaceResourcesPlanet spaceResources) {
        SpaceResourcesType[] values = SpaceResourcesType.values();
        for (SpaceResourcesType value : values) {
            BigDecimal resource = spaceResources.getResource(value);
            if (!resource.equals(BigDecimal.ZERO)) {
                ModelController.getPlayer().addResourcesByType(value, resource);
            }
        }

        FossilBuildingType[] fossil = FossilBuildingType.values();
        for (FossilBuildingType type : fossil) {
            BigDecimal resource = spaceResources.getResource(type);
            if (!resource.equals(BigDecimal.ZERO)) {
                ModelController.getPlayer().addResourcesByType(type, resource);
            }
        }

        DomesticBuildingType[] domestic = DomesticBuildingType.values();
        for (DomesticBuildingType type : domestic) {
            BigDecimal resource = spaceResources.getResource(type);
            if (!resource.equals(BigDecimal.ZERO)) {
                ModelController.getPlayer().addResourcesByType(type, resource);
            }
        }

        updateTopToolbar();
    }

    /**
     * Helium-3 is not taken from Earth, unlike the planet-side deduction below, which also removes
     * it.
     */
    private static void subtractResourcesFromEarth(SpaceResourcesPlanet spaceResourcesPlanet) {
        ModelController.getPlayer().decResourcesByType(QUARRY, spaceResourcesPlanet.getResource(QUARRY));
        ModelController.getPlayer().decResourcesByType(ALUMINUM, spaceResourcesPlanet.getResource(ALUMINUM));
        ModelController.getPlayer().decResourcesByType(IRON, spaceResourcesPlanet.getResource(IRON));
        ModelController.getPlayer().decResourcesByType(WATER, spaceResourcesPlanet.getResource(WATER));
    }

    private static void subtractResourcesFromPlanet(ColonyPlanet colonyPlanet, SpaceResourcesPlanet spaceResources) {
        colonyPlanet.decResourcesByType(QUARRY, spaceResources.getResource(QUARRY));
        colonyPlanet.decResourcesByType(ALUMINUM, spaceResources.getResource(ALUMINUM));
        colonyPlanet.decResourcesByType(IRON, spaceResources.getResource(IRON));
        colonyPlanet.decResourcesByType(WATER, spaceResources.getResource(WATER));
        colonyPlanet.decResourcesByType(HELIUM_3, spaceResources.getResource(HELIUM_3));
    }

    /**
     * isSend marks a shipment that started on Earth, and isReturn marks its second leg. The four
     * combinations give the four action types, and each finished leg moves to the next
     * combination.
     */
    public static MilitaryActionType getMilitaryActionType(SendResource sendResource) {
        if (sendResource.isSend()) {
            if (sendResource.isReturn()) {
                return SPACE_EMPTY_TRANSPORT_TO_EARTH;
            } else {
                return SPACE_GET_RESOURCES_FROM_EARTH;
            }
        } else {
            if (sendResource.isReturn()) {
                return SPACE_GET_RESOURCES_FROM_PLANET;
            } else {
                return SPACE_EMPTY_TRANSPORT_TO_PLANET;
            }
        }
    }

    /**
     * Returns zero for an unknown id, which is the same value a shipment that has just arrived
     * would show.
     */
    public static BigInteger getDaysById(int id) {
        SendResource sendResources = ModelController.getSendResources(id);
        if (sendResources != null) {
            return BigInteger.valueOf(sendResources.getDaysLeft());
        }

        return BigInteger.ZERO;
    }

    /**
     * Returns null when no shipment has the action's unique id.
     */
    public static SpaceResourcesPlanet getSendResources(MilitaryAction militaryAction) {
        SendResource sendResource = ModelController.getSendResources(militaryAction.getUniqueId());
        if (sendResource != null) {
            return sendResource.getResourcesPlanet();
        }

        return null;
    }
//end send resources ----------------------------------------------------------------------------

    //start colonization ----------------------------------------------------------------------------
    private static volatile ColonizationProgress instance;
    /**
     * Lock for the double-checked creation in getInstanceColony; instance is volatile, so other
     * threads see the object only once it is fully built.
     */
    private static final Object LOCK_COLONY = new Object();

    /**
     * Publishes the days left of player colonizations to UI observers. postValue hands the value
     * to the main thread, so it can be called from the daily update.
     */
    public static class ColonizationProgress {
        private final MutableLiveData<DaysLeftModel> days = new MutableLiveData<>();

        public LiveData<DaysLeftModel> getDays() {
            return days;
        }

        public void postValue(Colonization value) {
            days.postValue(new DaysLeftModel(value));
        }

        /**
         * An immutable snapshot of one colonization's planet and days left, taken when the update
         * is posted.
         */
        public static class DaysLeftModel {
            public final PlanetType planet;
            public final int daysLeft;

            private DaysLeftModel(Colonization colonization) {
                this.planet = colonization.getPlanetType();
                this.daysLeft = colonization.getDaysLeft();
            }
        }
    }

    /**
     * Creates the progress holder on first use; the second null check inside the lock stops two
     * threads from creating two holders.
     */
    public static ColonizationProgress getInstanceColony() {
        if (instance == null) {
            synchronized (LOCK_COLONY) {
                if (instance == null) {
                    instance = new ColonizationProgress();
                }
            }
        }

        return instance;
    }

    /**
     * Called with the full trip length from getTotalDays. The record is stored, the arks are
     * deducted from the player's transport and the transport view is refreshed. The movement is
     * added last, once the record is in the model.
     */
    public static void startColonization(PlanetType planetType, int arksNumber, int allDays) {

        Colonization colonization = new Colonization();
        colonization.setPlanetType(planetType);
        colonization.setArksNumber(arksNumber);
        colonization.setDaysLeft(allDays);
        colonization.setAllDays(allDays);

        ModelController.addColonization(colonization);

        UpdatesListener.update(MilitaryActionsUpdated.class);

        ModelController.getPlayer().decSpaceTransportByType(ARK, BigDecimal.valueOf(colonization.getArksNumber()));
        CalculateAdapterModelController.updateSpaceTransport();

        MilitaryAction militaryAction = createMilitaryAction(colonization);
        addMovement(militaryAction);
    }

    /**
     * Player colonization actions always belong to the player country and use
     * SPACE_PLAYER_COLONIZATION.
     */
    private static MilitaryAction createMilitaryAction(Colonization colonization) {
        MilitaryAction militaryAction = new MilitaryAction();
        militaryAction.setUniqueId(colonization.getIdSave());
        militaryAction.setCountryId(PlayerCountry.getPlayerCountryId());
        militaryAction.setType(SPACE_PLAYER_COLONIZATION);
        militaryAction.setPlanetType(colonization.getPlanetType());
        militaryAction.setDaysLeft(colonization.getDaysLeft());
        militaryAction.setTotalDays(colonization.getAllDays());

        return militaryAction;
    }

    /**
     * Ends the first player colonization with the given id immediately, with the usual random
     * outcome; an unknown id does nothing.
     */
    public static void finishColonization(int id) {
        List<Colonization> colonizationList = ModelController.getColonizations();
        for (Colonization colonization : colonizationList) {
            if (colonization.getIdSave() == id) {
                finishColonization(colonization);
                break;
            }
        }
    }

    /**
     * Only colonizations with days left are advanced, and each change is both pushed to the
     * movement and posted to the progress observers. The outcome is decided on the day the count
     * reaches zero.
     */
    private static void colonizationDayChangedEvent() {
        List<Colonization> colonizationList = ModelController.getColonizations();
        for (Colonization colonization : colonizationList) {
            if (isInProgress(colonization)) {
                colonization.decreaseDays();
                updateMovement(colonization.getIdSave(), SPACE_PLAYER_COLONIZATION, colonization.getDaysLeft());

                getInstanceColony().postValue(colonization);

                if (isCompleted(colonization)) {
                    finishColonization(colonization);
                }
            }
        }
    }

    private static boolean isInProgress(Colonization colonization) {
        return colonization.getDaysLeft() > 0;
    }

    private static boolean isCompleted(Colonization colonization) {
        return colonization.getDaysLeft() == 0;
    }

    /**
     * Success or failure only decides the effects. In both cases the movement is deleted and the
     * record removed, and the arks taken at launch are not returned.
     */
    private static void finishColonization(Colonization colonization) {
        if (isSuccess(colonization)) {
            onSuccess(colonization);
        } else {
            onFailure(colonization);
        }

        deleteMovement(colonization.getIdSave(), SPACE_PLAYER_COLONIZATION);

        ModelController.removeColonization(colonization);
    }

    /**
     * The roll starts at 0 and succeeds when it is below the chance from
     * getChanceOfColonizationSuccess; for example, 2 arks with no research give a chance of 50.
     */
    private static boolean isSuccess(Colonization colonization) {
        int number = RandomHelper.randomBetween(0, 100);
        int arksNumber = colonization.getArksNumber();
        return number < getChanceOfColonizationSuccess(arksNumber);
    }

    /**
     * The planet must already have a ColonyPlanet entry; without one, nothing in this method
     * happens and the colonization is still removed by the caller.
     */
    private static void onSuccess(Colonization colonization) {
        Map<PlanetType, ColonyPlanet> map = ModelController.getPlayer().getColonyPlanets();
        ColonyPlanet colonyPlanet = map.get(colonization.getPlanetType());

        if (colonyPlanet != null) {
            colonyPlanet.setPlayerColony(true);
            ColonyPlanetRepository.update(colonization.getPlanetType(), colonyPlanet);
            showSuccessDialog(colonization.getPlanetType());
            PlanetOnSpace planetOnSpace = spaceHashMap.get(colonyPlanet.getPlanetType());
            if (planetOnSpace != null) {
                planetOnSpace.updateColonyPlanet();
            }

            // The cast to long keeps the product from overflowing int; for example, 20,000 arks
            // give 3,000,000,000, which is more than an int can hold.
            BigDecimal resourcesNumber = BigDecimal.valueOf(colonization.getArksNumber() * (long) RESOURCES_NUMBER);
            colonyPlanet.addIronAndQuarry(resourcesNumber);
            updateTopToolbar();

            MessagesController.addMessage(Message.create(MessageType.COLONIZATION_SUCCESS)
                    .setAmount(resourcesNumber)
                    .setPlanet(colonization.getPlanetType()));

            AchievementController.applyAchievement(MissionType.FULL_CONTROL);
        }
    }

    private static void showSuccessDialog(PlanetType planetType) {
        // The planet title is a string resource id, so it is resolved before being inserted into
        // the message.
        String message = GameEngineController.getString(R.string.colonization_success_text, GameEngineController.getString(planetType.title));
        showResultDialog(message, 180);
    }

    /**
     * The flag stored under "dimens_in_dp" is added to the bundle after the builder returns;
     * heights differ per caller, 180 for success and 230 for the longer failure text.
     */
    private static void showResultDialog(String message, int height) {
        Bundle bundle = new BundleUtil()
                .bool(true)
                .res(PersonageRacesType.getAstronaut())
                .mes(message)
                .width(400)
                .height(height)
                .get();

        bundle.putBoolean("dimens_in_dp", true);
        GameEngineController.onEvent(new BasePersonageDialog(), bundle);
    }

    /**
     * A failure only informs the player through a dialog and a message; the colony state does not
     * change.
     */
    private static void onFailure(Colonization colonization) {
        showFailureDialog(colonization.getPlanetType());
        MessagesController.addMessage(Message.create(MessageType.COLONIZATION_FAILURE)
                .setPlanet(colonization.getPlanetType()));
    }

    private static void showFailureDialog(PlanetType planetType) {
        String message = GameEngineController.getString(R.string.colonization_failure_text, GameEngineController.getString(planetType.title));
        message += "\n\n" + GameEngineController.getString(R.string.our_brave_colonists_and_their_ships_were_destroyed);
        showResultDialog(message, 230);
    }

    /**
     * Only colonizations with days left count, so a record that is being finished no longer blocks
     * a new start.
     */
    public static boolean isColonizationStarted(PlanetType planetType) {
        List<Colonization> colonizationList = ModelController.getColonizations();

        for (Colonization colonization : colonizationList) {
            if (colonization.getPlanetType() == planetType && isInProgress(colonization)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns zero for an unknown id.
     */
    public static BigInteger getColonyDaysById(int id) {
        List<Colonization> colonizationList = ModelController.getColonizations();

        for (Colonization colonization : colonizationList) {
            if (colonization.getIdSave() == id) {
                return BigInteger.valueOf(colonization.getDaysLeft());
            }
        }

        return BigInteger.ZERO;
    }
    //end colonization ----------------------------------------------------------------------------

    //bot colonization ----------------------------------------------------------------------------
    private static void botColonizationDayChangedEvent() {
        // Both new bot flights and bot flights already under way stay frozen until the 25-year
        // threshold is reached.
        if (ModelController.getTime().getDaysForStart() < START_BOT_COLONIZATION_DAYS_25_YEARS) {
            return;
        }

        // At most one new bot colonization can start per day, and only after the random roll and
        // the feasibility check both pass.
        if (isStartColonization()) {
            Country country = selectCountry();
            PlanetType planetType = selectPlanet(country);
            startColonization(country, planetType);
        }

        List<BotColonization> botColonizationList = ModelController.getBotColonizations();
        for (BotColonization colonization : botColonizationList) {
            // Unlike player colonizations, bot colonizations have no days-left guard, and each one
            // finishes only when its count is exactly zero.
            colonization.decreaseDays();

            updateMovement(colonization.getIdSave(), SPACE_BOT_COLONIZATION, colonization.getDaysLeft());
            if (isCompleted(colonization)) {
                finishColonization(colonization);
            }
        }
    }

    /**
     * Rare start: the feasibility scan runs only on the day the roll hits its maximum, which keeps
     * the scan infrequent.
     */
    static boolean isStartColonization() {
        if (RandomHelper.randomBetween(1, START_COLONIZATION_MAX) == START_COLONIZATION_MAX) {
            return isColonizationByCountriesPossible();
        }

        return false;
    }

    /**
     * True as soon as any country has any planet it can colonize; selectCountry and selectPlanet
     * rely on this to avoid indexing an empty list.
     */
    private static boolean isColonizationByCountriesPossible() {
        List<Country> countryList = ModelController.getCountry();
        if (countryList.isEmpty()) {
            return false;
        }

        Map<PlanetType, ColonyPlanet> map = ModelController.getPlayer().getColonyPlanets();
        for (Country country : countryList) {
            for (PlanetType type : PlanetType.values()) {
                ColonyPlanet colony = map.get(type);
                if (colony != null && isColonizationPossible(country, colony)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A planet accepts a country when at least one place remains after counting bot flights
     * already heading there, no flight of that country is heading there, and the country is not in
     * any of the three colonist slots. For example, 2 free places with 2 bot flights under way
     * leave 0, so the answer is false.
     */
    private static boolean isColonizationPossible(Country country, ColonyPlanet colony) {
        int botColonizationsToPlanetNumber = getColonizationsToPlanetNumber(colony);
        boolean isVacancies = colony.getFreePlaces() - botColonizationsToPlanetNumber >= 1;
        if (!isVacancies) {
            return false;
        }

        boolean isColonizationStarted = isColonizationStarted(country, colony);
        if (isColonizationStarted) {
            return false;
        }

        boolean isNoColony = colony.getCountryColonistId1() != country.getId()
                && colony.getCountryColonistId2() != country.getId()
                && colony.getCountryColonistId3() != country.getId();
        return isNoColony;

    }

    /**
     * Counts bot flights of every country to this planet, because each will take a place on
     * arrival.
     */
    private static int getColonizationsToPlanetNumber(ColonyPlanet colonyPlanet) {
        int colonizationsToPlanetNumber = 0;
        for (BotColonization colonization : ModelController.getBotColonizations()) {
            if (colonization.getPlanetType() == colonyPlanet.getPlanetType()) {
                colonizationsToPlanetNumber++;
            }
        }

        return colonizationsToPlanetNumber;
    }

    private static boolean isColonizationStarted(Country country, ColonyPlanet colonyPlanet) {
        for (BotColonization colonization : ModelController.getBotColonizations()) {
            if (colonization.getPlanetType() == colonyPlanet.getPlanetType()) {
                if (colonization.getCountryId() == country.getId()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Keeps the countries that can colonize somewhere, ranks them by military power from strongest
     * down, keeps at most the top 10 and picks one of them at random after shuffling. It expects
     * at least one eligible country, which the earlier feasibility check provides.
     */
    static Country selectCountry() {
        List<Country> list = new ArrayList<>();

        Map<PlanetType, ColonyPlanet> map = ModelController.getPlayer().getColonyPlanets();
        for (Country country : ModelController.getCountry()) {
            if (isColonizationPossible(country, map)) {
                list.add(country);
            }
        }

        Collections.sort(list, (l, r) -> r.getMilitaryPower().compareTo(l.getMilitaryPower()));
        if (list.size() > 10) {
            list = list.subList(0, 10);
        }

        Collections.shuffle(list);

        return list.get(0);
    }

    private static boolean isColonizationPossible(Country country, Map<PlanetType, ColonyPlanet> map) {
        for (PlanetType type : PlanetType.values()) {
            ColonyPlanet colony = map.get(type);
            if (colony != null && isColonizationPossible(country, colony)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The very first bot pick always returns Mars, whatever its eligibility, and the stored flag
     * makes this happen only once. After that, the nearest eligible planet by time from Earth is
     * chosen.
     */
    static PlanetType selectPlanet(Country country) {
        // первая колонизация ботом всегда на Марс
        if (Shared.getBoolean("is_first_planet_selection", true)) {
            Shared.putBoolean("is_first_planet_selection", false);
            return PlanetType.MARS;
        }

        List<PlanetType> list = new ArrayList<>();
        Map<PlanetType, ColonyPlanet> map = ModelController.getPlayer().getColonyPlanets();
        for (PlanetType type : PlanetType.values()) {
            ColonyPlanet colony = map.get(type);
            if (colony != null) {
                if (isColonizationPossible(country, colony)) {
                    list.add(type);
                }
            }
        }

        Collections.sort(list, (l, r) -> Integer.compare(l.getTimeFromEarth(), r.getTimeFromEarth()));

        return list.get(0);
    }

    /**
     * Only days left are stored on a bot record, and its total is recomputed from the planet
     * whenever an action is built.
     */
    static void startColonization(Country country, PlanetType planetType) {
        BotColonization colonization = new BotColonization();
        colonization.setPlanetType(planetType);
        colonization.setCountryId(country.getId());
        colonization.setDaysLeft(getBotColonizationAllDays(planetType));

        ModelController.addBotColonization(colonization);

        MilitaryAction militaryAction = createMilitaryAction(colonization);
        addMovement(militaryAction);
        UpdatesListener.update(MilitaryActionsUpdated.class);
    }

    /**
     * Bot trip length = travel time + 365 preparation days + research time, with no research
     * scaling; for example, 200 + 365 + 100 = 665 days.
     */
    public static int getBotColonizationAllDays(PlanetType type) {
        return type.getTimeFromEarth()
                + COLONIZATION_PREPARATION_DAYS
                + type.getTimeResearch();
    }

    /**
     * The country-name field is filled with the planet's title; the total days come from the
     * formula, not from the record.
     */
    private static MilitaryAction createMilitaryAction(BotColonization colonization) {
        MilitaryAction militaryAction = new MilitaryAction();
        militaryAction.setUniqueId(colonization.getIdSave());
        militaryAction.setCountryId(colonization.getCountryId());
        militaryAction.setType(SPACE_BOT_COLONIZATION);
        militaryAction.setPlanetType(colonization.getPlanetType());
        militaryAction.setCountryName(GameEngineController.getString(militaryAction.getPlanetType().title));
        militaryAction.setDaysLeft(colonization.getDaysLeft());
        militaryAction.setTotalDays(getBotColonizationAllDays(colonization.getPlanetType()));

        return militaryAction;
    }

    static boolean isCompleted(BotColonization colonization) {
        return colonization.getDaysLeft() == 0;
    }

    /**
     * The country is placed on the planet before the movement and record go, so the planet render
     * already shows it.
     */
    static void finishColonization(BotColonization colonization) {
        addCountryToPlanet(colonization);

        deleteMovement(colonization.getIdSave(), SPACE_BOT_COLONIZATION);

        if (isSendMessage()) {
            sendMessage(colonization.getCountryId());
        }

        ModelController.removeBotColonization(colonization);
    }

    /**
     * Stores the change through ColonyPlanetRepository and then refreshes that planet's on-screen
     * state.
     */
    private static void addCountryToPlanet(BotColonization colonization) {
        Map<PlanetType, ColonyPlanet> map = ModelController.getPlayer().getColonyPlanets();
        ColonyPlanet colonyPlanet = map.get(colonization.getPlanetType());

        if (colonyPlanet != null) {
            colonyPlanet.addCountry(colonization.getCountryId());
            ColonyPlanetRepository.update(colonyPlanet.getPlanetType(), colonyPlanet);
            PlanetOnSpace planetOnSpace = spaceHashMap.get(colonyPlanet.getPlanetType());
            if (planetOnSpace != null) {
                planetOnSpace.updateColonyPlanet();
            }
        }
    }

    /**
     * The stored flag is cleared on the first call, whatever the other conditions are, so the
     * space race message can be sent at most once. It is sent only if, at that first bot arrival,
     * the player has no colony and no colonization in flight.
     */
    private static boolean isSendMessage() {
        boolean isFirstMessage = Shared.getBoolean("is_show_space_race_message", true);
        if (isFirstMessage) {
            Shared.putBoolean("is_show_space_race_message", false);
        }

        int colonizedPlanetsNumber = getColonizedPlanetsNumber();
        int colonizationsNumber = ModelController.getColonizations().size();
        return colonizedPlanetsNumber == 0 && colonizationsNumber == 0 && isFirstMessage;
    }

    private static void sendMessage(int countryId) {
        Country country = ModelController.getCountryNull(countryId);
        if (country != null) {
            MessagesController.addMessage(Message.create(MessageType.SPACE_RACE_STARTED, country));
        }
    }

    /**
     * Removes each bot colonization of this country together with its movement, so none of them
     * can later land on a planet.
     */
    public static void removeCountryColonizationsById(int countryId) {
        List<BotColonization> botColonizationList = ModelController.getBotColonizations();
        for (BotColonization colonization : botColonizationList) {
            if (colonization.getCountryId() == countryId) {
                deleteMovement(colonization.getIdSave(), SPACE_BOT_COLONIZATION);
                ModelController.removeBotColonization(colonization);
            }
        }
    }
    //end bot colonization ----------------------------------------------------------------------------

    //start open planet
    // вход в космос с земли с диалогом,
    // позиция на открыте планеты без списка
    public static void openPlanet(Context context, PlanetType planetType) {
        // When the space program is finished, the space screen is opened and the planet opened on
        // it. Otherwise control goes to centerOnPlanet.
        if (SpaceProgramProgress.getInstance().isCompleted()) {
            showSpaceExplorationDialog(context);
            UpdatesListener.openPlanet(planetType);
        } else {
            centerOnPlanet(context, planetType);
        }
    }

    //в космосе - закрыть список, центрировать камеру, в космосе без диалога и списка - только центровка камеры
    public static void centerOnPlanet(Context context, PlanetType planetType) {
        if (GdxMapRender.screenMap == SPACE) {
            UpdatesListener.centerOnPlanet(planetType, true);
        } else {
            showSpaceExplorationDialog(context);
            UpdatesListener.centerOnPlanet(planetType, false);
        }
    }

    /**
     * Contexts that are not a BaseActivity are ignored.
     */
    public static void showSpaceExplorationDialog(Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openSpace();
        }
    }
    //end open planet

    //from earth
    public static void onPlanetClick(PlanetType planetType, Point position) {
        // A click without a position is ignored. Earth returns to the Earth map. Any other planet
        // shows a dialog: no program, colony menu, colonization progress, start colonization or
        // missing supply stations, checked in that order.
        if (position == null) {
            return;
        }

        if (planetType == EARTH) {
            backToEarth();
        } else {
            if (SpaceProgramProgress.getInstance().isCompleted()) {
                if (isPlanetColonized(planetType)) {
                    //6. Меню колонии планеты
                    showSpaceColonyDialog(planetType, position);
                } else if (isColonizationStarted(planetType)) {
                    //12. Диалог отслеживания прогресса колонизации
                    showColonizationProgressDialog(planetType, position);
                } else {
                    if (isSupplyStationsEnough()) {
                        //13. Диалог начата колонизации
                        showStartColonizationDialog(planetType, position);
                    } else {
                        //23. Диалог отсутствуют обслуживающие станции
                        showNoSupplyStationsDialog();
                    }
                }
            } else {
                //11. Диалог отсутствует программа
                showNoSpaceProgramDialog();
            }
        }
    }

    /**
     * Leaves space only when the space screen is showing, without closing open dialogs as
     * backToEarthMain does.
     */
    public static void backToEarthFromTutorial() {
        if (GdxMapRender.screenMap == SPACE) {
            Context context = GameEngineController.getContext();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).spaceBack();
            }
        }
    }

    /**
     * Only acts on the space screen; the dialog-closing back step is queued on the UI thread and
     * spaceBack is called directly.
     */
    public static void backToEarthChecked(Context context) {
        if (GdxMapRender.screenMap == SPACE) {
            backToEarth();

            if (context instanceof BaseActivity) {
                ((BaseActivity) context).spaceBack();
            }
        }
    }

    public static void backToEarth() {
        GameEngineController.runOnUiThread(SpaceMovementController::backToEarthMain);
    }

    /**
     * Open dialogs are closed and the menu reopen flag is reset before the back press, so the back
     * press itself leaves the space screen.
     */
    public static void backToEarthMain() {
        UpdatesListener.closeAllDialogs();
        windowClose();

        Context context = GameEngineController.getContext();
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            SpaceProgramMenuDialog.resetOpenOnBackPressed();
            activity.onBackPressed();
        }
    }

    //from space
    public static boolean isPlanetColonized(PlanetType planetType) {
        Map<PlanetType, ColonyPlanet> map = ModelController.getPlayer().getColonyPlanets();
        ColonyPlanet colonyPlanet = map.get(planetType);

        if (colonyPlanet != null) {
            return colonyPlanet.isPlayerColony();
        }

        return false;
    }

    // 6. Меню колонии планеты
    private static void showSpaceColonyDialog(PlanetType planetType, Point position) {
        // The dialog receives the planet by its enum name and the click point under
        // "planet_position"; the two dialogs below use the same bundle layout.
        Bundle bundle = new BundleUtil().type(planetType.name()).get();
        bundle.putParcelable("planet_position", position);
        GameEngineController.onEvent(new SpaceColonyDialog(), bundle);
    }

    // 12. Диалог отслеживания прогресса колонизации
    public static void showColonizationProgressDialog(PlanetType planetType, Point position) {
        Bundle bundle = new BundleUtil().type(planetType.name()).get();
        bundle.putParcelable("planet_position", position);
        GameEngineController.onEvent(new ColonizationProgressDialog(), bundle);
    }

    //13. Диалог начата колонизации
    private static boolean isSupplyStationsEnough() {
        int supplyStations = ModelController.getPlayer().getSpaceProgram().getSupplyStation().intValue();
        int colonizedPlanetsNumber = getColonizedPlanetsNumber();
        int nowColonization = supplyStations - ModelController.getColonizations().size() - colonizedPlanetsNumber;
        return nowColonization > 0;
    }

    /**
     * Counts player colonies over every PlanetType; planets without an entry are skipped.
     */
    public static int getColonizedPlanetsNumber() {
        int number = 0;

        PlanetType[] values = PlanetType.values();
        for (PlanetType value : values) {
            ColonyPlanet colonyPlanet = ModelController.getPlayer().getColonyPlanets().get(value);
            if (colonyPlanet != null && colonyPlanet.isPlayerColony()) {
                number++;
            }
        }

        return number;
    }

    /**
     * Counts only planets whose terraforming is exactly 100.
     */
    public static int getTerraFormedPlanetsNumber() {
        int number = 0;

        PlanetType[] values = PlanetType.values();
        for (PlanetType value : values) {
            ColonyPlanet colonyPlanet = ModelController.getPlayer().getColonyPlanets().get(value);
            if (colonyPlanet != null && colonyPlanet.getTerraFormingPercent() == 100) {
                number++;
            }
        }

        return number;
    }

    private static void showStartColonizationDialog(PlanetType planetType, Point position) {
        Bundle bundle = new BundleUtil().type(planetType.name()).get();
        bundle.putParcelable("planet_position", position);
        GameEngineController.onEvent(new StartColonizationDialog(), bundle);
    }

    //23. Диалог отсутствуют обслуживающие станции
    private static void showNoSupplyStationsDialog() {
        Bundle bundle = new BundleUtil()
                .res(PersonageRacesType.getAstronaut())
                .mes(R.string.no_supply_stations_message)
                .no(R.string.war_end_dialog_btn_title_dismiss)
                .yes(R.string.build)
                .width(400)
                .height(180)
                .confirm(StorageListener.put(SpaceMovementController::openSupplyStationBuildingDialog))
                .get();
        bundle.putBoolean("dimens_in_dp", true);
        GameEngineController.onEvent(new BasePersonageDialog(), bundle);
    }

    /**
     * Highlights the supply station and opens the construction dialog on tab index 2.
     */
    private static void openSupplyStationBuildingDialog() {
        HighlightController.setHighlightType(SpaceStationType.SUPPLY_STATION);
        GameEngineController.onEvent(new SpaceConstructionDialog(), new BundleUtil().tab(2).get());
    }

    //11. Диалог отсутствует программа
    public static void showNoSpaceProgramDialog() {
        Bundle bundle = new BundleUtil()
                .res(PersonageRacesType.getAstronaut())
                .mes(R.string.no_space_program_message)
                .no(R.string.war_end_dialog_btn_title_dismiss)
                .yes(R.string.space_program_title)
                .width(420)
                .height(180)
                .confirm(StorageListener.put(SpaceMovementController::startSpaceProgram))
                .get();
        bundle.putBoolean("dimens_in_dp", true);
        GameEngineController.onEvent(new PersonageYesButtonPaddingDialog(), bundle);
    }

    /**
     * Not started opens the start dialog, in progress offers to finish the SPACE_PROGRAM industry
     * instantly, and a finished program does nothing.
     */
    public static void startSpaceProgram() {
        if (SpaceProgramProgress.getInstance().isNotStarted()) {
            GameEngineController.onEvent(new StartSpaceProgramDialog());
        } else if (SpaceProgramProgress.getInstance().isInProgress()) {
            GameEngineController.onEvent(new InstantBuildDialog(),
                    new BundleUtil().type(SPACE_PROGRAM.name()).get());
        }
    }

    /**
     * The int cast drops any fraction; for example, an effect of 0.8 gives 365 * 0.8 = 292 days.
     */
    public static int getColonizationPreparationTime() {
        return (int) (COLONIZATION_PREPARATION_DAYS * BigResearchController.getSpaceEffect(SPACE_TWO_COLONISATION_LOGISTICS));
    }

    // стоимость топлива с учётом обслуживающих станций
    public static BigDecimal getColonizationCostFuel(PlanetType planetType, int arks) {
        BigDecimal fuel = BigDecimal.valueOf(planetType.getColonizationTravelTime())
                .multiply(ARK.getFuel())
                .multiply(BigDecimal.valueOf(arks));
        BigDecimal supplyStationCount = PlayerCountry.getInstance().getSpaceProgram().getSupplyStation();

        if (ModelController.getEvents().getSolarSuperflareEffect() > 0) {
            supplyStationCount = ZERO;
        }

        if (supplyStationCount.compareTo(ONE) >= 0 && !SpaceBuildingController.isNotEnoughResourcesForSupplyStation(supplyStationCount)) {
            return fuel.multiply(ONE.subtract(supplyStationCount.movePointLeft(2)));
        } else {
            return fuel;
        }
    }

    /**
     * Integer percent rounded down, and zero when no arks are on Earth; for example, 3 of 8 arks
     * gives 37.
     */
    public static int getPercentByNumberOfArks(int number) {
        int allNumber = getNumberOfArksOnEarth();
        if (allNumber != 0) {
            return number * 100 / allNumber;
        } else {
            return 0;
        }
    }

    /**
     * The inverse rounds down too, so the two do not round-trip; for example, 37% of 8 arks is 296
     * / 100 = 2, not 3.
     */
    public static int getNumberOfArksByPercent(int percent) {
        return Math.floorDiv(getNumberOfArksOnEarth() * percent, 100);
    }

    /**
     * Same as the ark version, but for the currently available transports of the given type.
     */
    public static int getAvailablePercentByNumberOfTransport(int number, SpaceTransportType transportType) {
        int allNumber = ModelController.getPlayer().getSpaceProgram().getAvailableSpaceTransport(transportType).intValue();
        if (allNumber != 0) {
            return number * 100 / allNumber;
        } else {
            return 0;
        }
    }

    /**
     * Inverse of the method above, rounded down by floorDiv in the same way.
     */
    public static int getAvailableNumberOfTransportByPercent(int percent, SpaceTransportType transportType) {
        return Math.floorDiv(ModelController.getPlayer().getSpaceProgram().getAvailableSpaceTransport(transportType).intValue() * percent, 100);
    }

    public static int getNumberOfArksOnEarth() {
        return ModelController.getPlayer().getSpaceProgram().getArk().intValue();
    }

    /**
     * The chance is arks / 0.04 * (1 + safe-colonisation effect), capped at 100, so each ark adds
     * 25 before research; for example, 1 ark with an effect of 0.2 gives 30, and 4 arks with no
     * research already reach 100.
     */
    public static double getChanceOfColonizationSuccess(int arksNumber) {
        return Math.min(arksNumber
                / 0.04
                * (1 + BigResearchController.getCoefEffect(SPACE_TWO_SAFE_COLONISATION)), 100);
    }

    // проверка на текущие лимиты межпланетных экспедиций
    public static boolean isNotCurrentLimitActiveFlights() {
        int actualAutomationFlights = ModelController.getPlayer().getSpaceProgram().getMissionControlCenter().intValue() + 1
                + ModelController.getBigResearch(SPACE_FIVE_AUTOMATION_OF_FLIGHT_OPERATIONS).getLevelResearch().intValue();
        int allActiveFlights = ModelController.getSendResources().size() + ModelController.getColonizations().size();

        // When the limit is reached, the build prompt is shown as a side effect, and the method
        // then returns false.
        if (actualAutomationFlights <= allActiveFlights) {
            GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                    .multiply().width(0.69F).height(0.49F)
                    .no(R.string.war_end_dialog_btn_title_dismiss).yes(R.string.build)
                    .res(PersonageRacesType.getAstronaut())
                    .mes(R.string.reached_our_current_limit_active_flights)
                    .confirm(StorageListener.put(SpaceMovementController::openMissionControlCenterBuildingDialog)).get());
        }

        return actualAutomationFlights > allActiveFlights;
    }

    /**
     * Opens the construction dialog with the mission control center highlighted.
     */
    private static void openMissionControlCenterBuildingDialog() {
        HighlightController.setHighlightType(SpaceBuildingType.MISSION_CONTROL_CENTER);
        GameEngineController.onEvent(new SpaceConstructionDialog());
    }

    /**
     * Checks the flight limit first, then asks for the gold and fuel cost through
     * buyResourceOnGems. The launch sound and the colonization start run only inside the callback
     * passed to it.
     */
    public static void startColonizationWithCost(PlanetType planetType, int arksNumber) {
        if (isNotCurrentLimitActiveFlights()) {
            BigDecimal costGold = BigDecimal.valueOf(planetType.getColonizationCostGold());
            BigDecimal costFuel = SpaceMovementController.getColonizationCostFuel(planetType, arksNumber);
            ResourceCostAdapter adapter = new ResourceCostAdapter(1);
            adapter.addResource(GOLD, costGold);
            adapter.addResource(getFuel(), costFuel);

            GemsInstantController.buyResourceOnGems(adapter, () -> {
                SoundEffectsUtils.rocketLaunch();
                startColonization(planetType, arksNumber, getTotalDays(planetType));
            });
        }
    }

    /**
     * The player's total = research-scaled preparation + colonization travel time + colonization
     * research time, unlike the bot formula, which uses different planet values and a flat 365
     * days.
     */
    private static int getTotalDays(PlanetType planetType) {
        return getColonizationPreparationTime()
                + planetType.getColonizationTravelTime()
                + planetType.getColonizationResearchTime();
    }

    /**
     * Removes the country from every planet that has an entry, then stores and refreshes each one,
     * whether or not the country was there.
     */
    public static void removeCountryFromPlanets(int countryId) {
        for (PlanetType type : PlanetType.values()) {
            ColonyPlanet colonyPlanet = ModelController.getPlayer().getColonyPlanets().get(type);

            if (colonyPlanet != null) {
                colonyPlanet.removeCountry(countryId);
                ColonyPlanetRepository.update(colonyPlanet.getPlanetType(), colonyPlanet);
                PlanetOnSpace planetOnSpace = spaceHashMap.get(colonyPlanet.getPlanetType());
                if (planetOnSpace != null) {
                    planetOnSpace.updateColonyPlanet();
                }
            }
        }
    }

    /**
     * The stored "SpaceVictory" flag makes this a one-time check, and any colony below 100%
     * terraforming returns early. The flag is set before the dialog check, so when a different
     * victory dialog is already recorded, no space victory dialog is shown here and this method
     * will not try again. Otherwise the game is saved before the victory dialog opens.
     */
    public static void checkOnSpaceVictory() {
        if (!Shared.getBoolean("SpaceVictory")) {
            for (ColonyPlanet planet : ModelController.getPlayer().getColonyPlanets().values()) {
                if (planet.getTerraFormingPercent() < 100) {
                    return;
                }
            }
            Shared.putBoolean("SpaceVictory", true);
            String activeVictoryDialog = Shared.getString("ActiveVictoryDialog", "NoVictoryDialog");
            if (activeVictoryDialog.equals("NoVictoryDialog")) {
                Shared.putString("ActiveVictoryDialog", VictoryType.SPACE_VICTORY.sharedPrefName);
                DBSave.saveGame(true);
                GameEngineController.onEvent(new VictoryDialog(),
                        new BundleUtil().type(VictoryType.SPACE_VICTORY.name()).get());
            }
        }
    }
    //end colonization ----------------------------------------------------------------------------
}
