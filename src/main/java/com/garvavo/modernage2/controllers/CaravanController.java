/*
 * Handles caravans, which carry military, fossil and domestic cargo to or from a country over a
 * number of days. Factory methods build trade, help and return caravans, and sendCaravan stores
 * each one in ModelController and shows it as a movement on MapController. dayChangedEvent runs
 * once per game day: it triggers any scheduled attack, counts down travel days, and calls
 * endZeroDay when a caravan arrives. endZeroDay hands the cargo to a country and removes the map
 * movement. The daysLeft value is shared state: positive while travelling, 1 on the arrival day,
 * and -1 once delivered, after which the caravan is kept only while it is bound to a message.
 */
package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.Constants;
import com.garvavo.modernage2.CountryDistances;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.MenuMessageAdapter;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.MenuProgressType;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.MovementType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.BaseCountry;
import com.garvavo.modernage2.models.Caravan;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.DomesticResources;
import com.garvavo.modernage2.models.FossilResources;
import com.garvavo.modernage2.models.MilitaryAction;
import com.garvavo.modernage2.models.MilitaryEquipmentResources;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.models.TradeDeal;
import com.garvavo.modernage2.updated.MilitaryActionsUpdated;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CaravanController {

    /**
     * Only one of the three resource containers gets cargo, chosen by the industry category of
     * type; the other two stay empty. Travel time is the player's distance to the country, and it
     * sets both the remaining and the total days so the map can show progress.
     */
    public static Caravan createTradeCaravan(String type, BigDecimal count, Country country, BigDecimal priceForType) {
        Caravan caravan = new Caravan();
        caravan.setCountryId(country.getId());
        int travelTimeInDays = CountryDistances.getDistancePlayer(1d, false, country.getId());
        caravan.setDaysLeft(travelTimeInDays);
        caravan.setTotalDays(travelTimeInDays);

        caravan.setPriceForType(priceForType.doubleValue());
        MilitaryEquipmentResources militaryEquipment = new MilitaryEquipmentResources();
        FossilResources fossilResources = new FossilResources();
        fossilResources.dropResources();
        DomesticResources domesticResources = new DomesticResources();

        switch (IndustryType.getInd(type)) {
            case MILITARY_EQUIPMENT:
                militaryEquipment.setAmountByType(IndustryType.getMilitaryEquipment(type), count);
                break;
            case FOSSIL:
                fossilResources.setAmountByType(IndustryType.getFossil(type), count);
                break;
            case FOOD:
                domesticResources.setAmountByType(IndustryType.getFood(type), count);
                break;
        }

        caravan.setMilitaryResources(militaryEquipment);
        caravan.setFossilResources(fossilResources);
        caravan.setDomesticResources(domesticResources);

        // Small chance that the caravan gets attacked on a random day of its trip
        int randomNumber = RandomHelper.randomBetween(1, 1000);
        if(randomNumber < 8){
            caravan.setAttackType(1);
            caravan.setDaysLeftToCheck(RandomHelper.randomBetween(1, caravan.getDaysLeft() - 1));

        } else {
            caravan.setAttackType(0);
            caravan.setDaysLeftToCheck(0);
        }

        return caravan;
    }

    public static String getArrivalDate(int daysLeft) {
        return CalendarController.getFormatTime(daysLeft);
    }

    /**
     * Robbery caravans are stored but get no map movement, so they travel unseen; getActions
     * filters them out for the same reason.
     */
    public static void sendCaravan(Caravan caravan) {
        ModelController.addCaravan(caravan);
        if (caravan.getIsTrade() != Constants.CARAVAN_ROBBERY) {
            MapController.addMovement(createMilitaryAction(caravan));
        }
    }

    public static void sendHelpCaravan(String type, BigDecimal count, Country country) {
        Caravan caravan = createHelpCaravan(type, count, country);
        sendCaravan(caravan);
    }

    /**
     * Help caravans from a bot are never attacked: attackType and the countdown are both forced to
     * 0.
     */
    public static Caravan createHelpCaravan(String type, BigDecimal count, Country country) {
        Caravan caravan = new Caravan();
        caravan.setCountryId(country.getId());
        int travelTimeInDays = CountryDistances.getDistancePlayer(1d, false, country.getId());
        caravan.setIsTrade(Constants.CARAVAN_HELP_FROM_BOT);
        caravan.setDaysLeft(travelTimeInDays);
        caravan.setTotalDays(travelTimeInDays);

        MilitaryEquipmentResources militaryEquipment = new MilitaryEquipmentResources();
        FossilResources fossilResources = new FossilResources();
        fossilResources.dropResources();
        DomesticResources domesticResources = new DomesticResources();

        switch (IndustryType.getInd(type)) {
            case MILITARY_EQUIPMENT:
                militaryEquipment.setAmountByType(IndustryType.getMilitaryEquipment(type), count);
                break;
            case FOSSIL:
                fossilResources.setAmountByType(IndustryType.getFossil(type), count);
                break;
            case FOOD:
                domesticResources.setAmountByType(IndustryType.getFood(type), count);
                break;
        }

        caravan.setMilitaryResources(militaryEquipment);
        caravan.setFossilResources(fossilResources);
        caravan.setDomesticResources(domesticResources);

        caravan.setAttackType(0);
        caravan.setDaysLeftToCheck(0);

        return caravan;
    }

    /**
     * Walks the list backwards and then reverses the result, so the returned actions keep the
     * stored caravan order. Delivered caravans (daysLeft -1) that are kept only for a message are
     * skipped.
     */
    public static List<MilitaryAction> getActions() {
        List<MilitaryAction> actions = new ArrayList<>();
        ArrayList<Caravan> caravans = ModelController.getCaravan();
        for (int c = caravans.size() - 1; c >= 0; c--) {
            Caravan caravan = caravans.get(c);
            if (caravan.getIsTrade() != Constants.CARAVAN_ROBBERY && caravan.getDaysLeft() >= 0) {
                actions.add(createMilitaryAction(caravan));
            }
        }

        Collections.reverse(actions);

        return actions;
    }

    /**
     * Value 3 is tested as a literal, the same robbery code that getActionTypeCaravan and
     * endZeroDay use. Any value that matches no branch leaves the action type unset.
     */
    private static MilitaryAction createMilitaryAction(Caravan caravan) {
        Country country = ModelController.getCountryNull(caravan.getCountryId());
        AnnexedCountry annexedCountry = ModelController.getAnnexedNull(caravan.getCountryId());
        MilitaryAction movement = new MilitaryAction();
        if (caravan.getIsTrade() == Constants.CARAVAN_TRADE) {
            movement.setType(MilitaryActionType.CARAVAN);
        } else if (caravan.getIsTrade() == 3) {
            movement.setType(MilitaryActionType.ROBBERY_CARAVAN);
        } else if (caravan.getIsTrade() == Constants.CARAVAN_HELP_TO_BOT) {
            movement.setType(MilitaryActionType.HELP_CARAVAN_TO_BOT);
        } else if (caravan.getIsTrade() == Constants.CARAVAN_HELP_FROM_BOT) {
            movement.setType(MilitaryActionType.HELP_CARAVAN_FROM_BOT);
        } else if (caravan.getIsTrade() == Constants.CARAVAN_RETURN_TO_BOT) {
            movement.setType(MilitaryActionType.RETURN_CARAVAN_TO_BOT);
        }
        // The name falls back from a live country to an annexed one and then to an empty string,
        // so caravans to annexed countries still get a label.
        movement.setCountryName(country != null ? ResByName.stringById(country.getId()) : annexedCountry != null ? annexedCountry.getNameTrans() : "");
        movement.setCountryId(caravan.getCountryId());
        movement.setDaysLeft(caravan.getDaysLeft());
        movement.setTotalDays(caravan.getTotalDays());
        movement.setUniqueId(caravan.getIdSave());
        return movement;
    }

    /**
     * The whole cargo is lost because the caravan is removed, but the message reports only one
     * resource. That is the last type (highest index) with a positive amount, checking military
     * first, then fossil, then domestic. For example, a caravan carrying only fuel skips every
     * military type and reports the fuel amount.
     */
    private static void attackCaravan(Caravan caravan) {
        BigDecimal lostQuantity = BigDecimal.ZERO;
        String lostResourceName = "";
        boolean lostResources = false;

        for (int i = MilitaryEquipmentType.values().length - 1; i >= 0; i--) {
            lostQuantity = caravan.getMilitaryResources().getAmountByType(MilitaryEquipmentType.values()[i]);
            if (lostQuantity.compareTo(BigDecimal.ZERO) > 0) {
                lostResourceName = MilitaryEquipmentType.values()[i].toString();
                lostResources = true;
                break;
            }
        }

        if (!lostResources) {
            for (int i = FossilBuildingType.getOnlyResources().length - 1; i >= 0; i--) {
                lostQuantity = caravan.getFossilResources().getAmountByType(FossilBuildingType.getOnlyResources()[i]);
                if (lostQuantity.compareTo(BigDecimal.ZERO) > 0) {
                    lostResourceName = FossilBuildingType.getOnlyResources()[i].toString();
                    lostResources = true;
                    break;
                }
            }
        }

        if (!lostResources) {
            // If no cargo was found anywhere, the name stays empty and the quantity is whatever
            // the final lookup returned.
            for (int i = DomesticBuildingType.values().length - 1; i >= 0; i--) {
                lostQuantity = caravan.getDomesticResources().getAmountByType(DomesticBuildingType.values()[i]);
                if (lostQuantity.compareTo(BigDecimal.ZERO) > 0) {
                    lostResourceName = DomesticBuildingType.values()[i].toString();
                    break;
                }
            }
        }

        MapController.deleteMovement(caravan.getIdSave(), MilitaryActionType.CARAVAN);
        ModelController.removeCaravan(caravan);
        Message message = Message.create(MessageType.CARAVAN_ATTACK)
                .setAmount(lostQuantity)
                .setRes(lostResourceName);
        MessagesController.addMessage(message);
    }

    /**
     * synchronized so that one day's countdown and deliveries are not interleaved with another
     * call. Of all trade caravans arriving today, only the one with the largest deal amount
     * produces a news item. For example, deals of 500 and 1200 arriving together give one item for
     * 1200.
     */
    public static synchronized void dayChangedEvent() {
        BigDecimal max = BigDecimal.ZERO;
        int income = 0;

        for (Caravan caravan : ModelController.getCaravan()) {

            // The attack check runs before the arrival check. A caravan attacked today is removed
            // and does not also deliver on the same day.
            if (caravan.getAttackType() == 1 && caravan.getDaysLeftToCheck() == 0 && caravan.getDaysLeft() >= 0) {
                attackCaravan(caravan);
            } else if (caravan.getDaysLeftToCheck() > 0 && caravan.getDaysLeft() >= 0) {
                caravan.daysLeftToCheckDec();
            }
            // Arrival happens at daysLeft 1, not 0. endZeroDay sets daysLeft to -1, so the removal
            // check below can apply in the same pass.
            if (caravan.getDaysLeft() == 1) {
                if (caravan.getIsTrade() == Constants.CARAVAN_TRADE) {
                    TradeDeal tradeDeal = ModelController.getTradeDeal(caravan.getIdSave());
                    BigDecimal amount = tradeDeal.getAmount();
                    if (amount != null && amount.compareTo(max) > 0) {
                        max = amount;
                        income = caravan.getIdSave();
                    }
                }
                endZeroDay(caravan, true);
            } else if (caravan.getDaysLeft() > 0) {
                caravan.daysDec();
                MapController.updateMovement(caravan.getIdSave(), getActionTypeCaravan(caravan), caravan.getDaysLeft());
            }
            // Delivered caravans still bound to a message are kept until boundedMessageDeleted
            // releases them.
            if (caravan.getDaysLeft() < 0 && !caravan.isBindToMessage()) {
                ModelController.removeCaravan(caravan);
            }
        }

        if (max.compareTo(BigDecimal.ZERO) > 0) {
            TradeDeal tradeDeal = ModelController.getTradeDeal(income);
            String imageTag = "[img src=" + GameEngineController.getResourceEntryName(IconFactory.getResourceTrade(tradeDeal.getResType())) + "/]";
            ModelController.addNews(GameEngineController.getString(R.string.news_goods_arrived, NumberHelp.get(tradeDeal.getAmount().longValue())) + imageTag, 116, tradeDeal.getAmount().longValue());
        }
    }

    /**
     * Gives the map movement type used for the daily progress update. Values other than 3, 5 and 6
     * map to CARAVAN.
     */
    private static MilitaryActionType getActionTypeCaravan(Caravan caravan) {
        switch (caravan.getIsTrade()) {
            case 3:
                return MilitaryActionType.ROBBERY_CARAVAN;
            case 5:
                return MilitaryActionType.HELP_CARAVAN_FROM_BOT;
            case 6:
                return MilitaryActionType.RETURN_CARAVAN_TO_BOT;
            default:
                return MilitaryActionType.CARAVAN;
        }
    }

    /**
     * The caravan is matched to its map movement by idSave. If it is a robbery caravan with no
     * movement, the cargo goes to the player or to its country and the method returns early,
     * skipping the UI refresh at the end. A caravan with no movement and any other type is marked
     * delivered but gives no cargo. A null caravan only triggers the UI refresh.
     */
    public static void endZeroDay(Caravan caravan, boolean actionCaravanFailed) {
        if (caravan != null) {
            PlayerCountry playerCountry = ModelController.getPlayer();
            MilitaryAction helpCaravanMovement = null;
            Iterator<MilitaryAction> movements = MapController.getAllMilitaryActions().iterator();
            while (movements.hasNext()) {
                MilitaryAction movement = movements.next();
                if (movement.getUniqueId() == caravan.getIdSave()) {
                    helpCaravanMovement = movement;
                    break;
                }
            }
            // Set before any branch, so every caravan reaching this point counts as delivered,
            // even when no resources are handed over.
            caravan.setDaysLeft(-1);
            if (helpCaravanMovement == null && caravan.getIsTrade() == Constants.CARAVAN_ROBBERY && caravan.getCountryId() == playerCountry.getId()) {
                addResourcesFromCaravan(caravan, ModelController.getPlayer());
                return;
            } else if (helpCaravanMovement == null && caravan.getIsTrade() == Constants.CARAVAN_ROBBERY && caravan.getCountryId() != playerCountry.getId() && ModelController.getCountryNull(caravan.getCountryId()) != null) {
                addResourcesFromCaravan(caravan, ModelController.getCountryNull(caravan.getCountryId()));
                return;
            } else if (helpCaravanMovement == null) {
                return;
            }

            // A movement whose type counts as RETURN sends the cargo back to the player; every
            // other type delivers to the caravan's country. getCountryNull may return null, and
            // addResourcesFromCaravan then drops the cargo.
            BaseCountry country = MovementType.getType(helpCaravanMovement.getType()) == MovementType.RETURN ?
                    ModelController.getPlayer()
                    : ModelController.getCountryNull(caravan.getCountryId());
            KievanLog.main("CaravanController -> caravan returned");
            addResourcesFromCaravan(caravan, country);


            MilitaryActionType caravanType;
            if (caravan.getIsTrade() == 3) {
                caravanType = MilitaryActionType.ROBBERY_CARAVAN;
            } else if (caravan.getIsTrade() == Constants.CARAVAN_HELP_TO_BOT) {
                caravanType = MilitaryActionType.HELP_CARAVAN_TO_BOT;
            } else if (caravan.getIsTrade() == Constants.CARAVAN_HELP_FROM_BOT) {
                caravanType = MilitaryActionType.HELP_CARAVAN_FROM_BOT;
            } else if (caravan.getIsTrade() == Constants.CARAVAN_RETURN_TO_BOT) {
                caravanType = MilitaryActionType.RETURN_CARAVAN_TO_BOT;
            } else {
                // Only plain trade caravans add their total travel days to the trade tab progress.
                caravanType = MilitaryActionType.CARAVAN;
                MenuProgressController.addFinishedDays(MenuProgressType.TAB_TRADE, caravan.getTotalDays());
            }
            MapController.deleteMovement(caravan.getIdSave(), caravanType, actionCaravanFailed);

        }
        CalendarController.updateMovementOnMapDialog();
        // The toolbar update is posted to the UI thread because this method can run from the daily
        // game tick.
        GameEngineController.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameEngineController.getBase().updateSelectedAdditionalToolbar();
            }
        });

        UpdatesListener.update(MilitaryActionsUpdated.class);
        UpdatesListener.updateFrag(MenuMessageAdapter.class);
    }

    /**
     * Adds all three cargo containers to the receiving country. Mission progress and the gems and
     * budget views are updated only when that country is the player's, and the views only when the
     * base screen exists.
     */
    private static void addResourcesFromCaravan(Caravan caravan, BaseCountry country) {
        if (country != null) {
            country.getMilitaryResources().addResources(caravan.getMilitaryResources());
            country.getFossilResources().addResources(caravan.getFossilResources());
            country.getDomesticResources().addResources(caravan.getDomesticResources());

            if (country.getId() == ModelController.getPlayer().getId()) {
                updateMissions(caravan);
            }

            if (GameEngineController.getBase() != null) {
                GameEngineController.getBase().updateGemsUI();
                GameEngineController.getBase().playerBudgetUpdated();
            }
        }
    }

    /**
     * Only domestic and fossil cargo counts toward PRODUCE missions, using the enum name as the
     * mission key; military equipment is not counted.
     */
    public static void updateMissions(Caravan caravan) {
        for (DomesticBuildingType domesticType : DomesticBuildingType.values()) {
            BigDecimal amount = caravan.getDomesticResources().getAmountByType(domesticType);
            if (amount.compareTo(BigDecimal.ZERO) > 0) {
                MissionsController.updateMission(MissionType.PRODUCE,
                        domesticType.name(), amount.doubleValue());
            }
        }
        for (FossilBuildingType fossilType : FossilBuildingType.values()) {
            BigDecimal amount = caravan.getFossilResources().getAmountByType(fossilType);
            if (amount.compareTo(BigDecimal.ZERO) > 0) {
                MissionsController.updateMission(MissionType.PRODUCE,
                        fossilType.name(), amount.doubleValue());
            }
        }
    }

    /**
     * Acts on the first caravan whose idSave matches. A delivered caravan (-1) is removed at once.
     * One still travelling is only unbound, so dayChangedEvent removes it after it arrives.
     */
    public static void boundedMessageDeleted(int uniqueId) {
        ArrayList<Caravan> caravans = ModelController.getCaravan();
        for (int k = 0; k < caravans.size(); k++) {
            Caravan caravan = caravans.get(k);
            if (caravan.getIdSave() == uniqueId) {
                if (caravan.getDaysLeft() == -1) {
                    ModelController.removeCaravan(caravan);
                    return;
                }
                caravan.setBindToMessage(false);
                return;
            }
        }
    }


    /**
     * Called for a country that has been attacked. Help arriving from that bot turns into a return
     * caravan, and help going to that bot is simply cancelled. Message binding is cleared first so
     * the caravan can be removed later.
     */
    public static void deleteCaravanFromAttackCountry(int countryId) {
        ArrayList<Caravan> caravans = ModelController.getCaravan();
        for (int k = 0; k < caravans.size(); k++) {
            Caravan caravan = caravans.get(k);
            if (caravan.getCountryId() == countryId && (caravan.getIsTrade() == Constants.CARAVAN_HELP_TO_BOT || caravan.getIsTrade() == Constants.CARAVAN_HELP_FROM_BOT)) {
                if(caravan.isBindToMessage()) {
                    caravan.setBindToMessage(false);
                }

                if (caravan.getIsTrade() == Constants.CARAVAN_HELP_FROM_BOT) {
                    CaravanController.sendCaravan(CaravanController.createReturnCaravanToBot(caravan));
                } else {
                    ModelController.removeCaravan(caravan);
                    MapController.deleteMovement(caravan.getIdSave(), MilitaryActionType.HELP_CARAVAN_TO_BOT);
                }
            }
        }
    }

    /**
     * Replaces a help-from-bot caravan with a return caravan. The related WE_GOT_HELP message is
     * marked obsolete, and the original movement and caravan are removed. The caller must send the
     * returned caravan, as deleteCaravanFromAttackCountry does.
     */
    public static Caravan createReturnCaravanToBot(Caravan caravan) {
        Caravan helpFromBotReturnCaravan = getHelpFromBotReturnCaravan(caravan);

        Message message = MessagesController.getMessage(caravan.getCountryId(), MessageType.WE_GOT_HELP);
        if (message != null) {
            message.obsolete = true;
        }

        MapController.deleteMovement(caravan.getIdSave(), MilitaryActionType.HELP_CARAVAN_FROM_BOT);
        ModelController.removeCaravan(caravan);
        CalendarController.updateMovementOnMapDialog();
        UpdatesListener.update(MilitaryActionsUpdated.class);

        return helpFromBotReturnCaravan;
    }

    private static Caravan getHelpFromBotReturnCaravan(Caravan caravan) {
        Caravan helpFromBotReturnCaravan = new Caravan();
        helpFromBotReturnCaravan.setDomesticResources(caravan.getDomesticResources());
        helpFromBotReturnCaravan.setMilitaryResources(caravan.getMilitaryResources());
        helpFromBotReturnCaravan.setFossilResources(caravan.getFossilResources());
        helpFromBotReturnCaravan.setIsTrade(Constants.CARAVAN_RETURN_TO_BOT);

        // The return trip takes as long as the caravan has already travelled. For example, a
        // 10-day trip with 4 days left returns in 6 days.
        int daysSpent = caravan.getTotalDays() - caravan.getDaysLeft();
        helpFromBotReturnCaravan.setTotalDays(daysSpent);
        helpFromBotReturnCaravan.setDaysLeft(daysSpent);
        helpFromBotReturnCaravan.setAttackType(0);
        helpFromBotReturnCaravan.setDaysLeftToCheck(0);
        helpFromBotReturnCaravan.setCountryId(caravan.getCountryId());
        return helpFromBotReturnCaravan;
    }

}
