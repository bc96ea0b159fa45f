/*
 * Backs the message list screen: it splits the saved game messages into four tab lists by category
 * (common, military, action, space), newest first. It shows the current tab's list in a
 * RecyclerView and sends the opened message to a MessageDetailsHost detail pane. Two id-keyed
 * indexes tie these together: one maps message id to row in the current tab, the other maps id to
 * a packed tab-and-row pair for every tab. Any change to the lists (reload, tab switch,
 * swipe-dismiss, drag-move) rebuilds or edits those indexes, so that selection and the opened
 * message still point at the same message. Opening a message marks it read, saves it and moves the
 * selection highlight.
 */
package com.garvavo.modernage2.adapters;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.BanditsController;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.CountryRelationshipStatisticController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.MessagesController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.CountryRelationModifierChangeType;
import com.garvavo.modernage2.enums.MessageCategory;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.interfaces.ItemTouchHelperAdapter;
import com.garvavo.modernage2.interfaces.MessageDetailsHost;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.repository.MessagesRepository;
import com.garvavo.modernage2.updated.MessagesUpdated;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.OpenSansUtils;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MenuMessageAdapter extends BaseMenuAdapter implements ItemTouchHelperAdapter {

    /**
     * Full message list from the last reload, sorted newest first; the four tab lists below hold
     * the same Message objects.
     */
    public List<Message> allMessages;
    /**
     * Row of the current tab drawn with the "chosen" background; -1 until a message has been
     * opened.
     */
    public int selectedPosition = -1;
    /**
     * Tab 0: COMMON messages. Tabs 1, 2 and 3 hold MILITARY, ACTION and SPACE in that order,
     * matching currentTab values 0 to 3.
     */
    public final ArrayList<Message> messagesFirst = new ArrayList<>();
    public final ArrayList<Message> messagesTwo = new ArrayList<>();
    public final ArrayList<Message> messagesThree = new ArrayList<>();
    public final ArrayList<Message> messagesFour = new ArrayList<>();

    /**
     * Set only by openMessageFromToolbar so that changeTab does not auto-open the first row of the
     * new tab; openMessage clears it again.
     */
    private boolean isMessageFromToolbar;

    /**
     * Row last opened in the current tab. -1 means the tab was emptied by a dismiss, which makes
     * the next reload open that tab's first message.
     */
    private int positionLastOpened = 0;
    /**
     * Id (getIdSave) of the message shown in the detail pane; -1 when none.
     */
    private int messageIdOpened = -1;
    private int numberTab;
    private int positionRecycler;
    /**
     * Width available to a title, used to measure how many lines it wraps to; 52dp is reserved for
     * the row's other content.
     */
    private final int textViewWidth;
    /**
     * Message id to row index, for the current tab only; rebuilt whenever the tab or its order
     * changes.
     */
    private final SparseIntArray posById = new  SparseIntArray();
    /**
     * Message id to pack(tab, row), covering every tab, so a message can be found without knowing
     * its tab.
     */
    private final SparseIntArray tabPosById = new SparseIntArray();
    private final MessageDetailsHost detailsHost;

    /**
     * messageIdOpened is stored before the first reload so that updateListMessages can reselect
     * that message and avoid marking it read.
     */
    public MenuMessageAdapter(MessageDetailsHost messageDetailsHost,
                              int messageIdOpened, int width) {
        this.detailsHost = messageDetailsHost;
        this.messageIdOpened = messageIdOpened;

        textViewWidth = width - GameEngineController.getDp(52);

        updateListMessages();
    }

    /**
     * Opens a message by id from outside the list. It returns false when the id is -1 or unknown,
     * and otherwise switches tab if needed and opens it. The flag is set before changeTab, so
     * changeTab leaves the first row closed and openMessage then opens this one.
     */
    public boolean openMessageFromToolbar(int messageId) {
        if (messageId == -1) {
            return false;
        }
        int packed = tabPosById.get(messageId, -1);
        if (packed == -1) {
            return false;
        }

        int tab = unpackTab(packed);
        int pos = unpackPos(packed);

        // Tab values other than 0, 1 or 2 fall through to the space list.
        Message msg = tab == 0 ? messagesFirst.get(pos) :
                tab == 1 ? messagesTwo.get(pos) :
                        tab == 2 ? messagesThree.get(pos) :
                                messagesFour.get(pos);

        isMessageFromToolbar = true;
        numberTab = tab;
        positionRecycler = pos;

        if (currentTab != tab) {
            changeTab(tab);
        }

        openMessage(msg, pos, true);
        return true;
    }

    public int getTab() {
        return numberTab;
    }

    public int getMessageIdOpened() {
        return messageIdOpened;
    }

    public int getPositionRecyclerView() {
        return positionRecycler;
    }

    /**
     * Refills posById for the current tab and refreshes that tab's entries in tabPosById. Entries
     * for other tabs are left as they are, so it is enough after a change confined to the current
     * tab.
     */
    private void rebuildIndexForCurrentTab() {
        posById.clear();
        List<Message> list = getListMessages();
        for (int i = 0; i < list.size(); i++) {
            posById.put(list.get(i).getIdSave(), i);
            tabPosById.put(list.get(i).getIdSave(), pack(currentTab, i));
        }
    }

    /**
     * Reloads all messages and rebuilds the four tab lists and the global index, then chooses what
     * to open. In the current tab, the message matching messageIdOpened wins. If
     * positionLastOpened was -1, the first message of the tab is taken and the row resets to 0,
     * since only -1 triggers that case.
     */
    public void updateListMessages() {
        allMessages = ModelController.getMessage();
        // Comparing t1 to message sorts by date descending, so row 0 of every tab is the newest
        // message.
        Collections.sort(allMessages, (message, t1) -> Integer.compare(t1.date, message.date));

        // The tab lists are rebuilt from scratch, so any manual order from onItemMove is lost on
        // reload.
        messagesFirst.clear();
        messagesTwo.clear();
        messagesThree.clear();
        messagesFour.clear();
        tabPosById.clear();

        Message latestUnreadMessage = null;

        for (Message message : allMessages) {
            if (message.getType().category == MessageCategory.COMMON) {
                messagesFirst.add(message);

                tabPosById.put(message.getIdSave(), pack(0, messagesFirst.size() - 1));

                // Row indexes are taken as size - 1 right after add, so they match the message's
                // place in its tab list.
                if (currentTab == 0
                        && (message.getIdSave() == messageIdOpened
                        || positionLastOpened == -1)) {
                    positionLastOpened = messagesFirst.size() - 1;
                    latestUnreadMessage = message;
                }
            } else if (message.getType().category == MessageCategory.MILITARY) {
                messagesTwo.add(message);

                tabPosById.put(message.getIdSave(), pack(1, messagesTwo.size() - 1));

                if (currentTab == 1
                        && (message.getIdSave() == messageIdOpened
                            || positionLastOpened == -1)) {
                    positionLastOpened = messagesTwo.size() - 1;
                    latestUnreadMessage = message;
                }
            } else if (message.getType().category == MessageCategory.ACTION) {
                messagesThree.add(message);

                tabPosById.put(message.getIdSave(), pack(2, messagesThree.size() - 1));

                if (currentTab == 2
                        && (message.getIdSave() == messageIdOpened
                            || positionLastOpened == -1)) {
                    positionLastOpened = messagesThree.size() - 1;
                    latestUnreadMessage = message;
                }
            } else if (message.getType().category == MessageCategory.SPACE) {
                messagesFour.add(message);

                tabPosById.put(message.getIdSave(), pack(3,messagesFour.size() - 1));

                if (currentTab == 3
                        && (message.getIdSave() == messageIdOpened
                            || positionLastOpened == -1)) {
                    positionLastOpened = messagesFour.size() - 1;
                    latestUnreadMessage = message;
                }
            }
        }

        List<Message> messages = getListMessages();

        // When the adapter was created with a message id, that message is shown but not marked
        // read; canReadMessage only controls the read flag.
        boolean doNotOpenMessage = messageIdOpened != -1;
        // With no match and the row still 0, the newest message of the tab is opened. In the else
        // branch a null message or a row of -1 makes openMessage return without changing anything.
        if (positionLastOpened == 0 && latestUnreadMessage == null && !messages.isEmpty()) {
            openMessage(messages.get(0), positionLastOpened, !doNotOpenMessage);
        } else {
            openMessage(latestUnreadMessage, positionLastOpened, !doNotOpenMessage);
        }

        // Called last so posById reflects the freshly built current tab list.
        rebuildIndexForCurrentTab();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MenuMessageHolder(mInflater.inflate(R.layout.rv_item_message_multiply, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // getMessage returns null for a row at or past the end of the current tab, for example
        // while the lists are being changed.
        final Message message = getMessage(position);

        if (message == null) {
            return;
        }

        LocaleManager.fixContextLocale(holder.itemView.getContext());

        holders.put(position, holder);

        MenuMessageHolder messageHolder = (MenuMessageHolder) holder;

        // The selected row gets the chosen background with no margins; the others are inset 10dp
        // on the right, so the selected row visibly stands out.
        if (selectedPosition == position) {
            messageHolder.multiplyBackground.setImageResource(R.drawable.bg_message_chosen);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) messageHolder.multiplyBackground.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
        } else {
            int marginRight = GameEngineController.getDp(10);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) messageHolder.multiplyBackground.getLayoutParams();
            params.setMargins(0, 0, marginRight, 0);

            messageHolder.multiplyBackground.setImageResource(R.drawable.bg_message_unchosen);
        }

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) messageHolder.layoutMessageCountryDate.getLayoutParams();
        params.rightMargin = GameEngineController.getDp(12);

        // The click reads the holder's current adapter position, not the bound position, because
        // rows can move or be removed after binding.
        messageHolder.itemView.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                int current = messageHolder.getAdapterPosition();
                // message is already open
                if (MenuMessageAdapter.this.selectedPosition == current) {
                    return;
                }
                SoundEffectsUtils.clickPlayer();
                openMessage(message, current, true);
            }
        });

        // Both title views start hidden; after the line count is measured, exactly one of them is
        // made visible.
        messageHolder.messageTitle.setVisibility(View.INVISIBLE);
        messageHolder.messageTitleMarquee.setVisibility(View.GONE);

        message.setTheme(messageHolder.messageTitle);
        message.setTheme(messageHolder.messageTitleMarquee);

        // A title longer than two lines at textViewWidth switches to the marquee view; two lines
        // or fewer use the regular view.
        int linesCountFirst = StringsFactory.getLineCountSync(messageHolder.messageTitle, textViewWidth);

        if (linesCountFirst > 2) {
            messageHolder.messageTitleMarquee.setVisibility(View.VISIBLE);
            messageHolder.messageTitle.setVisibility(View.GONE);
        } else {
            messageHolder.messageTitle.setVisibility(View.VISIBLE);
        }

        int colorId = GameEngineController.getColor(getColorRes(message));
        messageHolder.messageTitle.setTextColor(colorId);
        messageHolder.messageTitleMarquee.setTextColor(colorId);

        // The row icon comes from the personage type of the message's type.
        messageHolder.multiplyTabIcon.setImageResource(message.getType().personageType.getIcon());

        bindFlag(messageHolder, message);

        // The "new" badge is shown only for messages still unread.
        messageHolder.newMessage.setVisibility(message.read ? View.GONE : View.VISIBLE);

        bindCountryName(messageHolder, message);

        messageHolder.messageDate.setText(CalendarController.getAfterStartDate(message.date));
    }

    /**
     * Picks the row flag. Colonization messages hold a PlanetType ordinal in countryId and show
     * that planet's icon. The listed UN-invasion, annex, volunteer, sea-access and space-resource
     * types show the player's own flag, and allied-duty messages show a generic all-countries
     * flag. Any other message uses countryId as a country id.
     */
    private void bindFlag(MenuMessageHolder holder, Message message) {
        if (message.type == MessageType.COLONIZATION_SUCCESS
                || message.type == MessageType.COLONIZATION_FAILURE) {
            holder.messageFlag.setImageResource(PlanetType.values()[message.countryId].icon);
        } else if (message.getType() == MessageType.INVASION_UN_WIN
                || message.getType() == MessageType.INVASION_UN_WIN_FREE_ANNEX
                || message.getType() == MessageType.INVASION_UN_LOSE
                || message.getType() == MessageType.WAR_ALREADY_ANNEXED
                || message.getType() == MessageType.VOLUNTEERS
                || message.getType() == MessageType.LOSS_SEA_ACCESS
                || message.type == MessageType.SEND_RESOURCES_SPACE) {
            CountryFactory.get(ModelController.getPlayer().getId()).setSmall(holder.messageFlag);
        } else if (message.getType() == MessageType.ALLIED_ARMIES_DONE_DUTY) {
            holder.messageFlag.setImageResource(R.drawable.ic_flag_other_all_country);
        } else {
            // Ids at or above BANDITS_ID_INDICATOR belong to bandits and get the bandits flag; ids
            // below it are countries.
            if (message.countryId < BanditsController.BANDITS_ID_INDICATOR) {
                // Because && binds tighter than ||, this reads countryId == -1 OR (an ATTACK
                // flagged as UN); both show the UN flag.
                if (message.countryId == -1 || message.getType() == MessageType.ATTACK && message.getAttackUN()) {
                    holder.messageFlag.setImageResource(R.drawable.ic_flag_small_un);
                } else {
                    if (message.getType().isAnnexedCountryMessage()) {
                        // For annexed-country messages the flag of the annexed country looked up
                        // by target id is preferred; if there is no such annexed country, it falls
                        // back to countryId.
                        AnnexedCountry annexedCountry = ModelController.getAnnexedNull(message.getTargetCountryId());
                        if (annexedCountry != null) {
                            CountryFactory.get(annexedCountry.getId()).setSmall(holder.messageFlag);
                        } else {
                            CountryFactory.get(message.countryId).setSmall(holder.messageFlag);
                        }
                    } else {
                        CountryFactory.get(message.countryId).setSmall(holder.messageFlag);
                    }
                }
            } else {
                holder.messageFlag.setImageResource(BanditsController.getFlag());
            }
        }
    }

    /**
     * Sets the country caption, mirroring bindFlag's cases. Planet titles are used for
     * colonization and anomaly messages, the allies title for allied duty, and the player's name
     * for the player's own country and the listed player-side types. Other messages use
     * countryName as a string resource name, the invasion title for UN messages, or the bandits'
     * name.
     */
    private void bindCountryName(MenuMessageHolder holder, Message message) {
        PlayerCountry player = ModelController.getPlayer();
        if (message.getType() == MessageType.COLONIZATION_SUCCESS
                || message.getType() == MessageType.COLONIZATION_FAILURE) {
            holder.messageNameCountry.setText(GameEngineController.getString(PlanetType.values()[message.countryId].title));
        } else if (message.getType() == MessageType.ALLIED_ARMIES_DONE_DUTY) {
            holder.messageNameCountry.setText(GameEngineController.getString(R.string.title_allies));
        } else if (message.getType() == MessageType.GEOLOGICAL_ANOMALY) {
            holder.messageNameCountry.setText(GameEngineController.getString(message.getPlanetType().title));
        } else if (message.countryId == player.getId()
                || message.getType() == MessageType.INVASION_UN_WIN
                || message.getType() == MessageType.INVASION_UN_WIN_FREE_ANNEX
                || message.getType() == MessageType.INVASION_UN_LOSE
                || message.getType() == MessageType.WAR_ALREADY_ANNEXED
                || message.getType() == MessageType.VOLUNTEERS
                || message.getType() == MessageType.LOSS_SEA_ACCESS
                || message.type == MessageType.SEND_RESOURCES_SPACE) {
            // The annexed-country name is shown only when the type is an annexed-country message
            // and the target is still annexed; otherwise the player's name is used.
            if (message.getType().isAnnexedCountryMessage()) {
                AnnexedCountry annexedCountry = ModelController.getAnnexedNull(message.getTargetCountryId());
                if (annexedCountry != null) {
                    holder.messageNameCountry.setText(annexedCountry.getNameTrans());
                } else {
                    holder.messageNameCountry.setText(player.getNameTrans());
                }
            } else {
                holder.messageNameCountry.setText(player.getNameTrans());
            }
        } else {
            if (message.countryId < BanditsController.BANDITS_ID_INDICATOR) {
                if (message.countryId == -1 || message.getType() == MessageType.ATTACK && message.getAttackUN()) {
                    holder.messageNameCountry.setText(R.string.title_campaign_military_invasion);
                } else {
                    holder.messageNameCountry.setText(ResByName.stringByName(message.countryName));
                }
            } else {
                holder.messageNameCountry.setText(BanditsController.getBanditsNameByType(message.getBanditsType()));
            }
        }
        OpenSansUtils.setFocusForMarquee(holder.messageNameCountry);
    }

    /**
     * Urgent message types are titled in red; all others in dark grey.
     */
    private int getColorRes(Message message) {
        if (message.type.isUrgent) {
            return R.color.color_text_red;
        }
        return R.color.color_dark_grey;
    }

    /**
     * Re-sends the opened message to the detail pane. It does nothing when no message is open or
     * the opened message is not in the current tab, because the lookup goes through posById.
     */
    public void updateFrameLayout() {
        int mId = messageIdOpened;
        if (mId == -1) {
            return;
        }

        int pos = posById.get(mId, -1);
        if (pos == -1) {
            return;
        }

        Message opened = getMessage(pos);
        if (opened != null) {
            detailsHost.showMessage(opened);
        }
    }

    /**
     * Refreshes a message that changed while open. Messages other than the opened one are ignored.
     * If the index is stale, it is rebuilt once before giving up.
     */
    public void updateMessage(Message message) {
        if (message == null) {
            return;
        }

        int id = message.getIdSave();

        boolean isOpened = id == messageIdOpened;
        if (!isOpened) {
            return;
        }

        detailsHost.showMessage(message);

        int idx = posById.get(id, -1);
        if (idx == -1) {
            rebuildIndexForCurrentTab();
            idx = posById.get(id, -1);
            if (idx == -1) {
                return;
            }
        }

        // When the selection moves, the old row is redrawn too so it loses the chosen background;
        // the new row is always redrawn.
        int prev = selectedPosition;
        if (prev != idx) {
            selectedPosition = idx;
            if (prev >= 0) {
                notifyItemChanged(prev);
            }
        }
        notifyItemChanged(idx);
    }

    public Message getMessage(int position) {
        if (currentTab == 0) {
            if (messagesFirst.isEmpty() || position >= messagesFirst.size()) {
                return null;
            }
            return messagesFirst.get(position);
        } else if (currentTab == 1) {
            if (messagesTwo.isEmpty() || position >= messagesTwo.size()) {
                return null;
            }
            return messagesTwo.get(position);
        } else if (currentTab == 2) {
            if (messagesThree.isEmpty() || position >= messagesThree.size()) {
                return null;
            }
            return messagesThree.get(position);
        } else {
            if (messagesFour.isEmpty() || position >= messagesFour.size()) {
                return null;
            }
            return messagesFour.get(position);
        }
    }

    /**
     * Switches the visible tab. Cached holders are dropped and the id index rebuilt first, so
     * later lookups refer to the new tab's rows. Selection resets to row 0 and the detail pane is
     * cleared before the first message of the new tab is opened. That message is not opened when
     * the switch came from openMessageFromToolbar, which opens its own message right after.
     */
    @Override
    public void changeTab(int tab) {
        holders.clear();
        currentTab = tab;

        rebuildIndexForCurrentTab();

        selectedPosition = 0;
        detailsHost.clearMessage();
        notifyDataSetChanged();
        positionLastOpened = 0;

        List<Message> messages = getListMessages();
        if (!messages.isEmpty() && !isMessageFromToolbar) {
            openMessage(messages.get(0), positionLastOpened, true);
        } else {
            messageIdOpened = -1;
        }

        // Announces the category of the newly shown tab to MessagesUpdated listeners.
        UpdatesListener.update(MessagesUpdated.class, MessagesController.tabToCategory(currentTab));
    }

    @Override
    public int getItemCount() {
        if (currentTab == 0) {
            return messagesFirst.size();
        } else if (currentTab == 1) {
            return messagesTwo.size();
        } else if (currentTab == 2) {
            return messagesThree.size();
        } else {
            return messagesFour.size();
        }
    }

    /**
     * Swipe-dismiss of a row in the current tab; after removal, the row indexes of later messages
     * shift down, hence the rebuild.
     */
    @Override
    public void onItemDismiss(int position) {
        List<Message> listMessages = getListMessages();
        needOpenMessage(position, listMessages);
        rebuildIndexForCurrentTab();
    }

    /**
     * Removes the message at the given row from the current tab, moves the selection, applies side
     * effects and deletes it. If the removed message was open, the row now at the same place
     * opens, or the previous row when the last one was removed. For example, with 5 rows and row 4
     * open, removing it leaves 4 rows and opens row 3.
     */
    private void needOpenMessage(int position, List<Message> listMessages) {
        Message message = listMessages.get(position);
        int id = message.getIdSave();

        boolean isSelected = id == messageIdOpened;
        listMessages.remove(position);
        tabPosById.delete(id);
        // Listeners are told the removed id first, then, after deletion, the current tab's
        // category.
        UpdatesListener.update(MessagesUpdated.class, Integer.valueOf(id));

        // An emptied tab sets positionLastOpened to -1 so the next reload opens that tab's first
        // message.
        if (listMessages.isEmpty()) {
            positionLastOpened = -1;
            detailsHost.clearMessage();
        } else {
            if (isSelected) {
                int numPos = listMessages.size() > position
                        ? position : position - 1;
                openMessage(
                        numPos == -1 ? null : listMessages.get(numPos),
                        numPos,
                        true
                );
                positionLastOpened = numPos;
            } else if (position < positionLastOpened) {
                positionLastOpened -= 1;
                if (positionLastOpened < listMessages.size()) {
                    openMessage(listMessages.get(positionLastOpened), positionLastOpened, true);
                }
            } else if (position == 0 && positionLastOpened == 0) {
                openMessage(listMessages.get(positionLastOpened), positionLastOpened, true);
            }
        }

        // Dismissing a still-valid defensive-alliance help request lowers that country's
        // relationship by 5 and records the change with the inaction-in-invasion reason.
        if (message.type == MessageType.DEFENSIVE_ALLIANCE_REQUEST_HELP && !message.obsolete) {
            Country country = ModelController.getCountryNull(message.countryId);
            if (country != null) {
                country.setRelationshipNoDB(country.getRelationship() - 5.0);
                CountryRelationshipStatisticController.addRelationshipArchiveItem(
                        country.getId(),
                        -5.0,
                        CountryRelationModifierChangeType.INACTION_IN_MILITARY_INVASION);
            }
        }

        MessagesController.deleteMessage(id);
        UpdatesListener.update(MessagesUpdated.class, MessagesController.tabToCategory(currentTab));
        notifyItemRemoved(position);
    }

    /**
     * Makes a message the opened one: records its id, optionally marks it read, shows it, and
     * moves the selection to the given row. A null message or negative row is ignored.
     */
    private void openMessage(Message message, int position, boolean canReadMessage) {
        if (position < 0 || message == null) {
            return;
        }
        isMessageFromToolbar = false;
        messageIdOpened = message.getIdSave();

        // The read flag is set in memory at once and the repository update is run through
        // TimerController; the base screen's message icon is then refreshed.
        if (!message.read && canReadMessage) {
            message.read = true;
            TimerController.execute(() -> MessagesRepository.update(message));
            GameEngineController.getBase().updateIconMessages();
        }

        detailsHost.showMessage(message);

        // Opening an ATTACK message while the under-attack tutorial is shown reports step 2 of
        // that tutorial mission.
        if (message.getType() == MessageType.ATTACK) {
            if (MissionsController.isWeUnderAttackTutorialDisplayed()) {
                MissionsController.checkMissionForCompletion(MissionType.TUTORIAL_WE_ARE_UNDER_ATTACK, 2);
            }
        }

        selectedPosition = position;
        positionLastOpened = position;

        updateHoldersNoUI();
    }

    /**
     * Drag-move within the current tab. Adjacent swaps shift every row between the two positions
     * by one. For example, moving 0 to 2 swaps (0,1) then (1,2), so the item lands at 2 and the
     * former rows 1 and 2 move up.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(getListMessages(), i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(getListMessages(), i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);

        // After reordering, the selection is found again by the opened message's id, so the
        // highlight follows the message and not its old row.
        rebuildIndexForCurrentTab();
        int openedPos = posById.get(messageIdOpened, -1);
        if (openedPos != -1) {
            selectedPosition = openedPos;
            positionLastOpened = openedPos;
        }
        return true;
    }

    /**
     * The list is returned directly, not copied, so callers that change it change the tab list
     * itself.
     */
    private List<Message> getListMessages() {
        if (currentTab == 0) {
            return messagesFirst;
        } else if (currentTab == 1) {
            return messagesTwo;
        } else if (currentTab == 2) {
            return messagesThree;
        } else {
            return messagesFour;
        }
    }

    /**
     * Returns the full list from the last reload, not the current tab's list.
     */
    public List<Message> getListMesForDelete() {
        return allMessages;
    }

    /**
     * Holds the views of one row of rv_item_message_multiply, looked up once when the holder is
     * created.
     */
    public static class MenuMessageHolder extends RecyclerView.ViewHolder {

        final ImageView multiplyTabIcon;
        final ImageView multiplyBackground;
        final ImageView messageFlag;
        final ImageView newMessage;

        final OpenSansTextView messageTitle;
        final OpenSansTextView messageTitleMarquee;
        final OpenSansTextView messageNameCountry;
        final OpenSansTextView messageDate;
        final LinearLayout layoutMessageCountryDate;

        public MenuMessageHolder(@NonNull View itemView) {
            super(itemView);

            multiplyTabIcon = itemView.findViewById(R.id.multiplyTabIcon);
            multiplyBackground = itemView.findViewById(R.id.multiplyBackground);
            messageFlag = itemView.findViewById(R.id.messageFlag);
            newMessage = itemView.findViewById(R.id.newMessage);

            messageTitle = itemView.findViewById(R.id.messageTitle);
            messageTitleMarquee = itemView.findViewById(R.id.messageTitleMarquee);
            messageNameCountry = itemView.findViewById(R.id.messageNameCountry);
            messageDate = itemView.findViewById(R.id.messageDate);
            layoutMessageCountryDate = itemView.findViewById(R.id.layoutMessageCountryDate);
        }
    }

    // tab in the bits above 20, position in the low 20 bits
    private static int pack(int tab, int pos) {
        // The 20-bit mask allows rows 0 to 1048575. For example, pack(2, 5) = 2097152 | 5 =
        // 2097157, and unpacking gives tab 2097157 >>> 20 = 2 and row 2097157 & 0xFFFFF = 5. A tab
        // of 0 to 3 always yields a non-negative result, so -1 stays free as the "not found"
        // default.
        return (tab << 20) | (pos & 0xFFFFF);
    }

    private static int unpackPos(int packed) {
        return packed & 0xFFFFF;
    }

    private static int unpackTab(int packed) {
        // The unsigned shift drops the row bits and returns the tab stored above them.
        return packed >>> 20;
    }
}
