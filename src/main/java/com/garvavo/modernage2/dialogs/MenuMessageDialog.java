/*
 * Builds the messages dialog on fields inherited from BaseDialog (view, tabsView, recyclerView,
 * adapter, menuBack) and keeps one MenuMessageAdapter across view recreations, so a later
 * onCreateView reloads that adapter's list instead of building a new one. The adapter calls back
 * through MessageDetailsHost to show or clear a message in messageFrame, and message changes
 * arrive through MessagesUpdated. Each callback posts its work with
 * GameEngineController.runOnUiThread so the views change on the UI thread. messageUpdated,
 * messageDeleted and messageDeleteAll each end by recolouring the tabs from MessagesController's
 * unread state.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.MenuMessageAdapter;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.MessagesController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.MessageCategory;
import com.garvavo.modernage2.interfaces.MessageDetailsHost;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.updated.MessagesUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.widgets.CustomTabsView;
import com.garvavo.modernage2.widgets.SwipeToDeleteCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages screen: four tabs (common, military, actions, space), the list of the tab on the left
 * and the open message on the right. A swipe deletes a message. The arguments may name a message
 * to open (messageId) or a tab to show (tab).
 */
public class MenuMessageDialog extends BaseDialog implements MessageDetailsHost, MessagesUpdated {

    /**
     * The tab count; updateRedTabs loops over exactly this many indices, so it must match the
     * descriptors added below.
     */
    private static final int TABS = 4;

    /**
     * Holds the open message's layout. It is found again on each onCreateView, so it always refers
     * to the current view.
     */
    private FrameLayout messageFrame;
    /**
     * Survives view recreation, which is why onCreateView builds it only when it is null.
     */
    private MenuMessageAdapter messageAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.MAIN_MENU, R.layout.dialog_menu_message);
        List<CustomTabsView.TabDescriptor> tabDescriptors = new ArrayList<>();
        // Adding order gives the tab indices 0 to 3 that MessagesController.tabToCategory turns
        // into categories.
        tabDescriptors.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_info, null));
        tabDescriptors.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_menu_order, null));
        tabDescriptors.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_events, null));
        tabDescriptors.add(new CustomTabsView.TabDescriptor(R.drawable.ic_tab_space, null));
        tabsView.setTabs(tabDescriptors, 0);
        setMaxCountTab(TABS);

        menuBack.setVisibility(View.VISIBLE);
        messageFrame = view.findViewById(R.id.messageFrame);
        recyclerView = view.findViewById(R.id.emptyRecView);

        // The adapter opens a message while it is built, so the frame must be bound first.
        if (messageAdapter == null) {
            int messageId = BundleUtil.getMessageId(arguments);
            // The same object is kept in the base adapter field and in the typed field.
            adapter = messageAdapter = new MenuMessageAdapter(this, messageId,
                    (int) DisplayMetricsHelper.getSizeFrameForMessage());
            // A named message wins over a named tab: it opens in its own tab.
            if (!messageAdapter.openMessageFromToolbar(messageId) && BundleUtil.getTab(arguments) != -1) {
                messageAdapter.changeTab(BundleUtil.getTab(arguments));
            }
        } else {
            // A recreated view keeps the old adapter but reloads its list, because messages may
            // have changed meanwhile.
            messageAdapter.updateListMessages();
        }

        recyclerView.setAdapter(messageAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Swipes go to SwipeToDeleteCallback, which is given the adapter.
        new ItemTouchHelper(new SwipeToDeleteCallback(messageAdapter)).attachToRecyclerView(recyclerView);
        CreateFastScroller.createBuilder(recyclerView);
        // Scrolls to the row the adapter reports, so a message opened from the arguments is in
        // view.
        recyclerView.scrollToPosition(messageAdapter.getPositionRecyclerView());

        // Syncs the tab strip with the adapter's tab, which changeTab or a named message may have
        // moved off 0.
        updateTab(messageAdapter.currentTab);
        updateRedTabs();
        return view;
    }

    @Override
    public void showMessage(Message message) {
        // Clears the frame first, so at most one message layout is shown; a null layout leaves the
        // frame empty.
        GameEngineController.runOnUiThread(() -> {
            messageFrame.removeAllViews();
            View layout = message.getLayout();
            if (layout != null) {
                messageFrame.addView(layout);
            }
        });
    }

    @Override
    public void clearMessage() {
        GameEngineController.runOnUiThread(() -> messageFrame.removeAllViews());
    }

    @Override
    public void messageDeleted(int id) {
        // Only the tab colours are recomputed here.
        GameEngineController.runOnUiThread(this::updateRedTabs);
    }

    /**
     * A new or changed message in the shown category reloads the list.
     */
    @Override
    public void messageUpdated(MessageCategory category) {
        GameEngineController.runOnUiThread(() -> {
            // Changes in other categories only recolour the tabs; the shown list is reloaded only
            // for its own category.
            if (category == MessagesController.tabToCategory(messageAdapter.currentTab)) {
                messageAdapter.updateListMessages();
                // Redraws every row, because the reloaded list may differ in length and order.
                messageAdapter.notifyDataSetChanged();
            }
            updateRedTabs();
        });
    }

    @Override
    public void messageDeleteAll(List<Integer> ids) {
        GameEngineController.runOnUiThread(() -> {
            messageAdapter.updateListMessages();
            // An empty tab has nothing to show, so the open message is removed.
            if (messageAdapter.getItemCount() == 0) {
                messageFrame.removeAllViews();
            }
            messageAdapter.notifyDataSetChanged();
            updateRedTabs();
        });
    }

    /**
     * A tab with unread messages is drawn red.
     */
    private void updateRedTabs() {
        for (int tab = 0; tab < TABS; tab++) {
            // Each tab is set red or not from whether its category still has unread messages, so a
            // tab whose last unread message is gone turns back.
            tabsView.setRedTab(tab, MessagesController.isHasUnreadMessagesInCategory(MessagesController.tabToCategory(tab)));
        }
    }
}
