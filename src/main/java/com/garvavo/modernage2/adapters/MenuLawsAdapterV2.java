/*
 * Shows the player's economic and military laws as a two-column grid of cards, with a full-width
 * separator row between the two groups, and highlights the law currently in force in each group.
 * createModels reads the current laws from ModelController to build one model per law, and
 * onBindViewHolder turns each model into an icon, a description and a selected or unselected
 * background. Each day change rebuilds the models and diffs them against the shown list, so only
 * cards whose selection flag changed are rebound. Tapping a card opens one of two dialogs, chosen
 * by whether that law is in force.
 */
package com.garvavo.modernage2.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.EmptyHolder;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.databinding.RvItemMenuLawsBinding;
import com.garvavo.modernage2.dialogs.LawSelectDialog;
import com.garvavo.modernage2.dialogs.SelectedLawDialog;
import com.garvavo.modernage2.enums.LawEconomicType;
import com.garvavo.modernage2.enums.LawMilitaryType;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.interfaces.DiffUtilComparator;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.DiffCallBack;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.OnOneClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MenuLawsAdapterV2 extends BaseMenuAdapter implements OnDayChanged {

    /**
     * Items match when they hold the same enum constant, compared by identity; their contents
     * differ only when the selection flag changes, so switching the economic law rebinds just the
     * old and new cards.
     */
    public static DiffUtilComparator<LawsModel> areItemsTheSame = (oldItem, newItem) -> oldItem.type() == newItem.type();
    public static DiffUtilComparator<LawsModel> areContentsTheSame = (oldItem, newItem) -> oldItem.select() == newItem.select();

    /**
     * Replaced wholesale by updateList on the UI thread, so getItemCount and onBindViewHolder
     * always read the same list that DiffUtil was told about.
     */
    List<LawsModel> lawsModels = new ArrayList<>();

    public MenuLawsAdapterV2() {
        lawsModels = createModels();
    }

    public void updateList(List<LawsModel> newItems) {
        // The diff is computed on the calling thread, but the list swap and its dispatch run on the UI thread.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallBack(lawsModels, newItems, areItemsTheSame, areContentsTheSame));
        GameEngineController.runOnUiThread(() -> {
            lawsModels = newItems;
            result.dispatchUpdatesTo(this);
        });
    }

    public List<LawsModel> createModels() {
        List<LawsModel> models = new ArrayList<>();
        for (LawEconomicType lawEconomicType : LawEconomicType.typeList) {
            // Only the law equal to the current one gets true, so at most one economic card is
            // marked as selected.
            boolean isSelect = lawEconomicType == ModelController.getLaws().getCurrentEconomicLaw();
            models.add(new LawsModel(lawEconomicType, isSelect));
        }
        // Separator entry between economic and military laws
        models.add(new LawsModel(LawEconomicType.NO_LAW, false));

        for (LawMilitaryType lawMilitaryType : LawMilitaryType.typeList) {
            boolean isSelect = lawMilitaryType == ModelController.getLaws().getCurrentMilitaryLaw();
            models.add(new LawsModel(lawMilitaryType, isSelect));
        }
        return models;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 comes from getItemViewType for every position except 6, which gets the data-bound
        // law card.
        if (viewType == 1) {
            RvItemMenuLawsBinding holder = DataBindingUtil.inflate(mInflater, R.layout.rv_item_menu_laws, parent, false);
            return new LawsHolder(holder);
        } else {
            // The separator has no data, so a plain inflated view in EmptyHolder is enough and
            // onBindViewHolder skips it.
            View holder = mInflater.inflate(R.layout.rv_item_menu_laws_separator, parent, false);
            return new EmptyHolder(holder);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof EmptyHolder) return;
        LawsHolder holder = (LawsHolder) viewHolder;
        LawsModel lawsModel = lawsModels.get(i);
        // Positions below 7 are cast to LawEconomicType; this relies on the economic entries
        // filling positions 0 to 5 ahead of the separator at 6, with military entries from 7 on.
        if (i < 7) {
            LawEconomicType lawItem = (LawEconomicType) lawsModel.type();
            holder.binding.menuIcon.setImageResource(lawItem.icon);
            StringsFactory.setLawDescription(holder.binding.menuDescription, holder.binding.lawMinus, lawItem, false);
        } else {
            LawMilitaryType militaryLawItem = (LawMilitaryType) lawsModel.type();
            holder.binding.menuIcon.setImageResource(militaryLawItem.icon);
            StringsFactory.setLawDescription(holder.binding.menuDescription, holder.binding.lawMinus, militaryLawItem, false);
        }


        // The listener captures this bind's model; when the selection changes, the diff marks the
        // item changed and the rebind installs a listener with the new flag.
        holder.itemView.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // A law already in force opens SelectedLawDialog, any other opens LawSelectDialog,
                // both passing the enum constant's name as the bundle type.
                if (lawsModel.select) {
                    GameEngineController.onEvent(new SelectedLawDialog(), new BundleUtil().type(lawsModel.type.name()).get());
                    return;
                }
                GameEngineController.onEvent(new LawSelectDialog(), new BundleUtil().type(lawsModel.type.name()).get());
            }
        });

        if (lawsModel.select()) {
            holder.binding.cardItem.setBackgroundResource(R.drawable.ic_religion_select);
        } else {
            holder.binding.cardItem.setBackgroundResource(R.drawable.ic_religion_unselect);
        }

        // Right-to-left layouts pad the description and cost text by 6dp on the right. Otherwise
        // the description is padded 6dp at the bottom and shifted down 6dp, or only 2dp for
        // IMPROVED_ONE_CHILD.
        if (LocaleManager.isRtl()) {
            holder.binding.menuDescription.setPadding(0, 0, GameEngineController.getDp(6), 0);
            holder.binding.lawMinus.setPadding(0, 0, GameEngineController.getDp(6), 0);
        } else {
            holder.binding.menuDescription.setPadding(0, 0, 0, GameEngineController.getDp(6));
            if (i < 7) {
                LawEconomicType lawType = (LawEconomicType) lawsModel.type();
                if (LawEconomicType.IMPROVED_ONE_CHILD == lawType) {
                    holder.binding.menuDescription.setTranslationY(GameEngineController.getDp(2));
                } else {
                    holder.binding.menuDescription.setTranslationY(GameEngineController.getDp(6));
                }
            } else {
                holder.binding.menuDescription.setTranslationY(GameEngineController.getDp(6));
            }
        }
    }

    @Override
    public GridLayoutManager getGrid() {
        // With two spans per row and the separator at position 6 spanning both, positions 0 to 5
        // form three rows of two, the separator takes a full row, and military laws pair up below
        // it.
        GridLayoutManager layoutManager = new GridLayoutManager(GameEngineController.getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 6) {
                    return 2;
                }
                return 1;
            }
        });
        return layoutManager;
    }

    @Override
    public void onDayChanged(Date date) {
        // Re-reading the current laws each day picks up any law change and lets updateList diff
        // only the cards whose selection flag moved.
        updateList(createModels());
    }

    @Override
    public int getItemCount() {
        return lawsModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Must stay in step with createModels and getSpanSize, which also treat position 6 as the
        // separator.
        if (position == 6) {
            return 0;
        }
        return 1;
    }

    public static class LawsHolder extends RecyclerView.ViewHolder {
        public RvItemMenuLawsBinding binding;

        public LawsHolder(@NonNull RvItemMenuLawsBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
        }
    }

    /**
     * type holds either a LawEconomicType or a LawMilitaryType, which is why it is typed as Enum
     * and cast in onBindViewHolder by position.
     */
    public record LawsModel(Enum<?> type, boolean select) {
    }
}
