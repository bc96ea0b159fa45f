/*
 * Keeps a toolbar strip in step with ModelController's list of newly added messages.
 * updateMessageToolbar stamps each unseen message id with elapsedRealtime in shownSince, drops
 * from the adding list those stamped SHOW_TIME ago or more, sorts the rest newest first and swaps
 * them into messages on the UI thread. Taps, single deletions and full reloads all remove entries
 * from the adding list and shownSince, then rerun updateMessageToolbar. The adapter's own list is
 * therefore only replaced inside the posted task, while the stamp map is shared between threads.
 */
package com.garvavo.modernage2.adapters;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.dialogs.MenuMessageDialog;
import com.garvavo.modernage2.enums.MessageCategory;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.updated.MessagesUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Strip of newly arrived messages in the toolbar (ModelController's "adding" list), newest first.
 * Each stays SHOW_TIME ms and then leaves the list; a tap opens it in the messages screen.
 */
public class ToolbarMessageAdapter extends BaseMenuAdapter implements MessagesUpdated {
    /**
     * Five seconds, measured on elapsedRealtime, so changes to the wall clock do not shorten or
     * stretch it.
     */
    private static final long SHOW_TIME = 5000;

    private final RecyclerView messageRecView;
    /**
     * Changed only inside the task posted to the UI thread, where onBindViewHolder and
     * getItemCount also read it.
     */
    private final List<Message> messages = new ArrayList<>();
    /**
     * Keyed by message save id; concurrent because updateMessageToolbar runs on the timer thread
     * while click handlers call removeMessage on the UI thread.
     */
    private final Map<Integer, Long> shownSince = new ConcurrentHashMap<>();

    public ToolbarMessageAdapter(RecyclerView messageRecView) {
        this.messageRecView = messageRecView;
    }

    /**
     * The strip takes a third of the screen width, a quarter while a dialog is open.
     */
    public void setWidthMessageRecView() {
        boolean isDialogOpen = !UpdatesListener.dialogVisibly.dialogs.isEmpty()
                || !UpdatesListener.dialogVisibly.multiplyDialogs.isEmpty();
        ViewGroup.LayoutParams params = messageRecView.getLayoutParams();
        // Example: a 1080 px wide screen gives 360 px normally and 270 px while a dialog is open.
        params.width = DisplayMetricsHelper.getScreenWidth() / (isDialogOpen ? 4 : 3);
        messageRecView.setLayoutParams(params);
    }

    /**
     * Runs every second on the timer thread; the list is swapped on the UI thread.
     */
    public void updateMessageToolbar() {
        long now = SystemClock.elapsedRealtime();
        List<Message> visible = new ArrayList<>();
        for (Message message : ModelController.getMessageAdding()) {
            Long since = shownSince.get(message.getIdSave());
            // A message seen for the first time is stamped now and shown in this same pass.
            if (since == null) {
                shownSince.put(message.getIdSave(), now);
                visible.add(message);
            } else if (now - since >= SHOW_TIME) {
                shownSince.remove(message.getIdSave());
                ModelController.removeMessageAdding(message);
            } else {
                visible.add(message);
            }
        }
        // Descending date: a message with date 12 comes before one with date 9.
        visible.sort((first, second) -> Integer.compare(second.date, first.date));
        // The new list is built off the UI thread and copied in the posted task, so the data and
        // notifyDataSetChanged change together.
        GameEngineController.runOnUiThread(() -> {
            messages.clear();
            messages.addAll(visible);
            notifyDataSetChanged();
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ToolbarMessageHolder(mInflater.inflate(R.layout.rv_item_toolbar_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ToolbarMessageHolder messageHolder = (ToolbarMessageHolder) holder;
        Message message = messages.get(position);
        messageHolder.icon.setImageResource(message.getType().personageType.getIcon());
        message.setTheme(messageHolder.messageTitle);
        messageHolder.messageTitle.setTextColor(GameEngineController.getColor(
                message.getType().isUrgent ? R.color.color_text_red : R.color.color_dark_grey));
        // The tapped message leaves the strip at once rather than after SHOW_TIME, then
        // MenuMessageDialog opens with its save id in the bundle.
        messageHolder.itemView.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                removeMessage(message.getIdSave());
                GameEngineController.onEvent(new MenuMessageDialog(), new BundleUtil().messageId(message.getIdSave()).get());
            }
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Every adding-list entry with this id is removed, its stamp is dropped, and the strip is
     * rebuilt.
     */
    private void removeMessage(int id) {
        for (Message message : ModelController.getMessageAdding()) {
            if (message.getIdSave() == id) {
                ModelController.removeMessageAdding(message);
            }
        }
        shownSince.remove(id);
        updateMessageToolbar();
    }

    @Override
    public void messageDeleted(int id) {
        // A message deleted elsewhere also leaves the strip right away.
        removeMessage(id);
    }

    @Override
    public void messageUpdated(MessageCategory category) {
        updateMessageToolbar();
    }

    /**
     * A full reload of the messages empties the strip.
     */
    @Override
    public void messageDeleteAll(List<Integer> ids) {
        // Both the adding list and every stamp are cleared before the strip is rebuilt, which then
        // comes out empty.
        ModelController.clearMessageAdding();
        shownSince.clear();
        updateMessageToolbar();
    }

    static class ToolbarMessageHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final OpenSansTextView messageTitle;

        ToolbarMessageHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            messageTitle = itemView.findViewById(R.id.messageTitle);
        }
    }
}
