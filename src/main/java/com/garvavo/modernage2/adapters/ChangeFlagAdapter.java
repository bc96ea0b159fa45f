/*
 * Feeds a RecyclerView grid in which the player picks which country's flag becomes the VIP emblem.
 * Models with an empty name render as title rows and all others as flag tiles. Tiles are bound
 * from the model's CountryFactory, and the current player's country is highlighted. Tapping any
 * other country saves it as the emblem, refreshes the main flag icon and closes the
 * ChangeFlagDialog. Call setupSpanSizeLookup on the grid's manager so that titles get their wider
 * span.
 */
package com.garvavo.modernage2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.dialogs.ChangeFlagDialog;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.utils.ChangeFlagDataSource;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class ChangeFlagAdapter extends ListAdapter<ChangeFlagDataSource.Model, RecyclerView.ViewHolder> {

    /**
     * Rows match by id and count as unchanged while their type is equal, so a change only to the
     * title or name does not rebind an existing row.
     */
    public static final DiffUtil.ItemCallback<ChangeFlagDataSource.Model> DIFF_CALLBACK = new DiffUtil.ItemCallback<ChangeFlagDataSource.Model>() {
        @Override
        public boolean areItemsTheSame(@NonNull ChangeFlagDataSource.Model oldItem, @NonNull ChangeFlagDataSource.Model newItem) {
            return oldItem.id == newItem.id;
        }

        @Override
        public boolean areContentsTheSame(@NonNull ChangeFlagDataSource.Model oldItem, @NonNull ChangeFlagDataSource.Model newItem) {
            return oldItem.type.equals(newItem.type);
        }
    };

    private static final int VIEW_TYPE_HEADER = 111;
    private static final int VIEW_TYPE_ITEM = 112;

    /**
     * Items are supplied later through submitList and diffed with DIFF_CALLBACK.
     */
    public ChangeFlagAdapter() {
        super(DIFF_CALLBACK);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_HEADER) {
            return new TitleFlagHolder(inflater.inflate(R.layout.rv_item_titile_change_flag, parent, false));
        }
        return new FlagHolder(inflater.inflate(R.layout.rv_item_change_flag, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Title rows show titleRes as a string resource, and flag rows bind the model's
        // CountryFactory.
        if (holder instanceof ChangeFlagAdapter.TitleFlagHolder) {
            ((ChangeFlagAdapter.TitleFlagHolder) holder).vipTitleName.setText(getItem(position).titleRes);
        } else if (holder instanceof ChangeFlagAdapter.FlagHolder) {
            ((ChangeFlagAdapter.FlagHolder) holder).bind(getItem(position).type);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An empty name marks a header; this test must agree with getSpanSize below, or headers
        // will be laid out as single cells.
        if (getItem(position).name.isEmpty()) {
            return VIEW_TYPE_HEADER;
        }
        return VIEW_TYPE_ITEM;
    }

    public void setupSpanSizeLookup(GridLayoutManager manager) {
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int pos) {
                // A header takes 4 spans and a tile takes 1, so with a span count of 4 a header
                // fills its own row and tiles sit four to a row.
                return getItem(pos).name.isEmpty() ? 4 : 1;
            }
        });
    }

    public static class TitleFlagHolder extends RecyclerView.ViewHolder {
        public final OpenSansTextView vipTitleName;

        public TitleFlagHolder(@NonNull View itemView) {
            super(itemView);

            vipTitleName = itemView.findViewById(R.id.vipTitleName);
        }
    }

    public static class FlagHolder extends RecyclerView.ViewHolder {
        public final ImageView vipFlag;
        public final OpenSansTextView vipName;
        public final View vipBackground;

        public FlagHolder(@NonNull View itemView) {
            super(itemView);
            vipFlag = itemView.findViewById(R.id.vipFlag);
            vipName = itemView.findViewById(R.id.vipName);
            vipBackground = itemView.findViewById(R.id.vipBackground);
        }

        private void bind(CountryFactory factory) {
            vipFlag.setImageResource(factory.flagBig);
            vipName.setText(factory.countryName);

            // The factory is compared by reference with the player's country, which gets the
            // stronger 0.6 alpha instead of 0.22.
            if (factory == CountryFactory.getPlayer()) {
                vipBackground.setAlpha(0.6f);
            } else {
                vipBackground.setAlpha(0.22f);
            }

            // The listener is set again on each bind, so a recycled holder acts on its current
            // factory.
            vipBackground.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // Tapping the player's own country only plays a sound and leaves the dialog
                    // open.
                    if (factory == CountryFactory.getPlayer()) {
                        SoundEffectsUtils.clickPlayer();
                        return;
                    }
                    SoundEffectsUtils.windowClose();
                    // The emblem is stored before the main flag icon is refreshed, so the refresh
                    // can read the new choice; the icon is refreshed only when the engine's
                    // context is a BaseActivity.
                    CountryFactory.setVipEmblem(factory);
                    Context context = GameEngineController.getContext();
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).updateMainFlagIcon();
                    }
                    UpdatesListener.close(ChangeFlagDialog.class);
                }
            });
        }
    }
}
