/*
 * Rows are SettingsHelpDataSource.Model items, diffed by id and redrawn when their expansion or
 * title changes. A tap does not change the model here: it sends the row's id to
 * OnExpandChangedListener. The row changes on screen only when a list with the new state is
 * submitted and the diff picks it up. Both view types share HelpHolder, whose bind stops early for
 * titles.
 */
package com.garvavo.modernage2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SettingsHelpDataSource;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.widgets.OpenSansTextView;

/**
 * Help list: section titles and their subtitles. A tap on a row expands or collapses it; an
 * expanded subtitle shows its description and, when it has one, a button to the screen it
 * describes.
 */
public class SettingsHelpAdapter extends ListAdapter<SettingsHelpDataSource.Model, RecyclerView.ViewHolder> {

    public interface OnExpandChangedListener {
        void onExpandChanged(int id);
    }

    private static final int VIEW_TYPE_TITLE = 0;
    private static final int VIEW_TYPE_SUBTITLE = 1;

    /**
     * A change to only the description or the button of a row with the same id, title and
     * expansion does not rebind that row.
     */
    private static final DiffUtil.ItemCallback<SettingsHelpDataSource.Model> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<SettingsHelpDataSource.Model>() {
                @Override
                public boolean areItemsTheSame(@NonNull SettingsHelpDataSource.Model oldItem, @NonNull SettingsHelpDataSource.Model newItem) {
                    return oldItem.id == newItem.id;
                }

                @Override
                public boolean areContentsTheSame(@NonNull SettingsHelpDataSource.Model oldItem, @NonNull SettingsHelpDataSource.Model newItem) {
                    // title is compared with equals, so the old item's title must not be null.
                    return oldItem.isExpanded() == newItem.isExpanded() && oldItem.title.equals(newItem.title);
                }
            };

    private final OnExpandChangedListener onExpandChangedListener;

    public SettingsHelpAdapter(OnExpandChangedListener onExpandChangedListener) {
        super(DIFF_CALLBACK);
        this.onExpandChangedListener = onExpandChangedListener;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).isTitleItem() ? VIEW_TYPE_TITLE : VIEW_TYPE_SUBTITLE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any view type other than VIEW_TYPE_TITLE gets the subtitle layout.
        if (viewType == VIEW_TYPE_TITLE) {
            return new HelpHolder(inflater.inflate(R.layout.rv_item_settings_help_title, parent, false));
        }
        return new HelpHolder(inflater.inflate(R.layout.rv_item_settings_help_subtitle, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((HelpHolder) holder).bind(getItem(position), onExpandChangedListener);
    }

    /**
     * The views are found by id in whichever layout was inflated; the title path reads only
     * helpTitle and helpArrow.
     */
    static class HelpHolder extends RecyclerView.ViewHolder {
        private final OpenSansTextView helpTitle;
        private final OpenSansTextView helpDescription;
        private final OpenSansTextView helpButton;
        private final View helpArrow;

        HelpHolder(@NonNull View itemView) {
            super(itemView);
            helpTitle = itemView.findViewById(R.id.helpTitle);
            helpDescription = itemView.findViewById(R.id.helpDescription);
            helpButton = itemView.findViewById(R.id.helpButton);
            helpArrow = itemView.findViewById(R.id.helpArrow);
        }

        void bind(SettingsHelpDataSource.Model model, OnExpandChangedListener listener) {
            helpTitle.setText(model.title);
            // The arrow points up while the row is expanded.
            helpArrow.setScaleY(model.isExpanded() ? -1 : 1);
            // The listener is replaced on every bind, so a recycled holder reports the id of the
            // model bound to it now.
            itemView.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    SoundEffectsUtils.clickPlayer();
                    listener.onExpandChanged(model.id);
                }
            });

            // Title rows stop here and never set a description or a button.
            if (model.isTitleItem()) {
                return;
            }
            helpDescription.setText(model.description);
            helpDescription.setVisibility(model.isExpanded() ? View.VISIBLE : View.GONE);
            // The button shows only on an expanded subtitle with a button title other than
            // NO_BUTTON. Otherwise it is hidden, which also clears a button left visible in a
            // holder recycled from an expanded row.
            if (model.isExpanded() && model.buttonTitle != SettingsHelpDataSource.NO_BUTTON) {
                helpButton.setVisibility(View.VISIBLE);
                helpButton.setText(model.buttonTitle);
                helpButton.setOnClickListener(new OnOneClickListener() {
                    @Override
                    public void onOneClick(View v) {
                        SoundEffectsUtils.clickPlayer();
                        model.onClick();
                    }
                });
            } else {
                helpButton.setVisibility(View.GONE);
            }
        }
    }
}
