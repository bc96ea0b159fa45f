/*
 * Queries and maintains the game's message list held by ModelController. It filters messages by
 * type, finds them by id, country or spy action, and counts unread and urgent ones for the message
 * icon. addMessage stores a message, publishes MessagesUpdated for its category, and decides
 * whether the base icon should signal a notification. The obsolete helpers flag matching messages,
 * persist each one through MessagesRepository and publish one update per affected category.
 * Deletion calls the message's onDestroy, refreshes the icon and rechecks the attack tutorial.
 */
package com.garvavo.modernage2.controllers;

import android.util.Pair;

import com.garvavo.modernage2.enums.DecisionType;
import com.garvavo.modernage2.enums.MessageCategory;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.messages.MessageWithLosses;
import com.garvavo.modernage2.messages.WarWinMessage;
import com.garvavo.modernage2.models.MilitaryAction;
import com.garvavo.modernage2.repository.MessagesRepository;
import com.garvavo.modernage2.updated.MessagesUpdated;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessagesController {

    /**
     * Keeps messages of war, invasion, allied-army, separatism and nuclear types in list order.
     */
    public static List<Message> getMessagesWithLosses() {
        List<Message> res = new ArrayList<>();
        for (Message message : ModelController.getMessage()) {
            if (message.getType().equals(MessageType.WAR_LOSE) ||
                    message.getType().equals(MessageType.WAR_LOSE_DEFENCE) ||
                    message.getType().equals(MessageType.INVASION_UN_LOSE) ||
                    message.getType().equals(MessageType.INVASION_UN_WIN) ||
                    message.getType().equals(MessageType.INVASION_UN_WIN_FREE_ANNEX) ||
                    message.getType().equals(MessageType.WAR_LOSE_PLUNDER) ||
                    message.getType().equals(MessageType.WAR_WIN) ||
                    message.getType().equals(MessageType.WAR_WIN_DEFENCE) ||
                    message.getType().equals(MessageType.ALLIED_ARMY) ||
                    message.getType().equals(MessageType.SEPARATISM) ||
                    message.getType().equals(MessageType.NUCLEAR_WARFARE_ATTACK) ||
                    message.getType().equals(MessageType.NUCLEAR_WARFARE_COUNTER_ATTACK)) {
                res.add(message);
            }
        }
        return res;
    }

    public static List<Message> getWarWinMessages() {
        List<Message> res = new ArrayList<>();
        for (Message message : ModelController.getMessage()) {
            if (message.getType().equals(MessageType.WAR_WIN)) {
                res.add(message);
            }
        }
        return res;
    }

    /**
     * Links a spy action to its result by comparing the message's caravan id with the action's
     * unique id, and only success or failure messages count. Returns the first match, or null.
     */
    public static Message getSpyMessage(MilitaryAction action) {
        for (Message message : ModelController.getMessage()) {
            if (message.getCaravanId() == action.getUniqueId() && (message.type == MessageType.SPIES_SUCCEED || message.type == MessageType.SPIES_FAILED)) {
                return message;
            }
        }
        return null;
    }

    public static List<Message> getMessagesSpiesSucceed() {
        List<Message> res = new ArrayList<>();
        for (Message message : ModelController.getMessage()) {
            if (message.getType() == MessageType.SPIES_SUCCEED) {
                res.add(message);
            }
        }
        return res;
    }

    public static List<Message> getMessagesSpiesFailed() {
        List<Message> res = new ArrayList<>();
        for (Message message : ModelController.getMessage()) {
            if (message.getType().equals(MessageType.SPIES_FAILED)) {
                res.add(message);
            }
        }
        return res;
    }

    public static List<Message> getMessagesPandemic() {
        List<Message> res = new ArrayList<>();
        for (Message message : ModelController.getMessage()) {
            if (message.getType().equals(MessageType.PANDEMIC)) {
                res.add(message);
            }
        }
        return res;
    }

    public static List<Message> getAllyHelpQueryMessages() {
        List<Message> messages = ModelController.getMessage();
        List<Message> result = new ArrayList<>();
        for (Message message : messages) {
            // Requests with an invasion id of 0 are left out.
            if (message.getType().equals(MessageType.DEFENSIVE_ALLIANCE_REQUEST_HELP) &&
                    message.getInvasionId() != 0) {
                result.add(message);
            }
        }
        return result;
    }

    public static Message getMessageById(int messageId) {
        for (Message message : ModelController.getMessage()) {
            if (message.getIdSave() == messageId) {
                return message;
            }
        }
        return null;
    }

    /**
     * Returns the first message whose type and sending country both match, or null.
     */
    public static Message getMessage(int countryFromMessageId, MessageType type) {
        for (Message message : ModelController.getMessage()) {
            if (message.type == type && message.countryId == countryFromMessageId) {
                return message;
            }
        }
        return null;
    }

    /**
     * A null message stores nothing and still refreshes the icon with no notification. The switch
     * turns notification off for the listed types; then a WarWinMessage takes its flag from
     * isBattleAgainstBandits, and a MessageWithLosses notifies only when it has a bandits type.
     * For example, a WAR_WIN message with isBattleAgainstBandits true notifies, although the
     * switch turned it off.
     */
    public static void addMessage(final Message message) {
        boolean notifications = false;

        if (message != null) {
            ModelController.addMessage(message);
            ModelController.addMessageAdding(message);
            UpdatesListener.update(MessagesUpdated.class, message.getType().category);
            switch (message.type) {
                case WAR_WIN:
                case WAR_LOSE:
                case ATTACK:
                case BUDGET:
                case LOW_RELATIONSHIP:
                case VOLUNTEERS:
                    notifications = false;
                    break;
                default:
                    notifications = true;
                    break;
            }

            if (message instanceof WarWinMessage) {
                notifications = ((WarWinMessage) message).isBattleAgainstBandits;
            }
            if (message instanceof MessageWithLosses) {
                // When a message is both kinds, this check runs last and decides.
                notifications = ((MessageWithLosses)message).getBanditsType() != null;
            }
        }

        GameEngineController.getBase().updateIconMessages(message != null && notifications);
    }

    /**
     * onDestroy runs before removal; the icon refresh and the tutorial check run even when no
     * message has that id.
     */
    public static void deleteMessage(final int idSave) {
        Message message = ModelController.getMessageNull(idSave);
        if (message != null) {
            message.onDestroy();
            ModelController.removeMessage(idSave);
        }
        GameEngineController.getBase().updateIconMessages();
        MissionsController.checkTutorialChallengeAvailability(MissionType.TUTORIAL_WE_ARE_UNDER_ATTACK);
    }

    public static void deleteAllMessages() {
        ModelController.clearMessage();
        MissionsController.checkTutorialChallengeAvailability(MissionType.TUTORIAL_WE_ARE_UNDER_ATTACK);
        GameEngineController.getBase().updateIconMessages();
    }

    /**
     * Flags as obsolete the pending offers and requests (decision NONE) from the country, pending
     * HELP_WAR and BUY_WAR messages that target it, and every BUDGET message, from any country,
     * when the player's warned budget is 0. Messages already obsolete are skipped. The map works
     * as a set, so each category is notified once.
     */
    public static void checkForObsolete(int countryId) {
        ArrayList<Message> messages = ModelController.getMessage();
        HashMap<MessageCategory, MessageCategory> toUpdate = new HashMap<>();

        for (int i = messages.size() - 1; i >= 0; i--) {
            Message message = messages.get(i);
            if (message.obsolete) continue;

            if (((message.type == MessageType.BUY_WAR
                    || message.type == MessageType.HELP_GOLD
                    || message.type == MessageType.HELP_RESOURCES
                    || message.type == MessageType.HELP_WAR
                    || message.type == MessageType.NONAGGRESSION_OFFER
                    || message.type == MessageType.NONAGGRESSION_CANCEL_TERM
                    || message.type == MessageType.TRADE_AGREEMENT
                    || message.type == MessageType.TRADE_OFFER
                    || message.type == MessageType.DEFENSIVE_ALLIANCE_REQUEST_HELP
                    || message.type == MessageType.DEFENSIVE_ALLIANCE_SUCCESS
                    || message.type == MessageType.WE_GOT_HELP)
                    && countryId == message.countryId && message.decision == DecisionType.NONE)
                    || ((message.type == MessageType.HELP_WAR || message.type == MessageType.BUY_WAR)
                    && countryId == message.getTargetCountryId() && message.decision == DecisionType.NONE)
                    || (message.type == MessageType.BUDGET
                    && ModelController.getPlayer().getWarnedBudget() == 0)) {

                message.obsolete = true;
                MessagesRepository.update(message);

                toUpdate.put(message.getType().category, message.getType().category);
            }
        }

        for (MessageCategory category : toUpdate.values()) {
            UpdatesListener.update(MessagesUpdated.class, category);
        }
    }

    /**
     * Unlike checkForObsolete, there is no decision check: every non-obsolete message of that type
     * from the country is flagged. They all share one category, so one update is enough.
     */
    public static void obsoleteMessageByType(int countryId, MessageType type) {
        ArrayList<Message> messages = ModelController.getMessage();

        MessageCategory toUpdate = null;

        for (int i = messages.size() - 1; i >= 0; i--) {
            Message message = messages.get(i);

            if (message.obsolete) continue;

            if (countryId == message.countryId && message.type == type) {
                message.obsolete = true;
                MessagesRepository.update(message);

                toUpdate = message.getType().category;
            }
        }

        if(toUpdate != null) {
            UpdatesListener.update(MessagesUpdated.class, toUpdate);
        }
    }


    /**
     * Returns the number of unread messages and whether at least one unread message has an urgent
     * type.
     */
    public static Pair<Integer, Boolean> getCountImportantMessages() {
        int messages = 0;
        boolean hasImportant = false;

        for (Message message : ModelController.getMessage()) {
            if(!message.read) {
                messages++;
            }
            if(!hasImportant && !message.read && message.getType().isUrgent) {
                hasImportant = true;
            }
        }

        return new Pair<>(messages, hasImportant);
    }

    public static boolean isHasUnreadMessagesInCategory(MessageCategory category) {
        for (Message message : ModelController.getMessage()) {
            if(message.getType().category == category && !message.read) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when an ATTACK message comes from a country the player is still at war with.
     */
    public static boolean isAttackMessageDisplayed() {
        for (Message message : ModelController.getMessage()) {
            if(message.getType() == MessageType.ATTACK) {
                if(InvasionController.isPlayerInWarWithCountry(message.countryId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same test as isAttackMessageDisplayed, but returns the first such message, or null.
     */
    public static Message getAttackMessageForTutorial() {
        for (Message message : ModelController.getMessage()) {
            if(message.getType() == MessageType.ATTACK) {
                if(InvasionController.isPlayerInWarWithCountry(message.countryId)) {
                    return message;
                }
            }
        }
        return null;
    }

    /**
     * Tabs 0 to 3 map to categories, and any other value falls back to COMMON.
     */
    public static MessageCategory tabToCategory(int tab) {
        switch (tab){
            case 0:
                return MessageCategory.COMMON;
            case 1:
                return MessageCategory.MILITARY;
            case 2:
                return MessageCategory.ACTION;
            case 3:
                return MessageCategory.SPACE;
        }
        return MessageCategory.COMMON;
    }
}
