/*
 * Shows one gold income or expense row of the statistics list through a data-binding layout. The
 * adapter builds the holder once with the expense flag, which fixes the info button for the
 * holder's whole life. It then calls bind for each row with an IncomeGoldModel and an icon
 * resource. The two static comparators match rows by type alone and treat a row as unchanged only
 * when its value also compares equal.
 */
package com.garvavo.modernage2.adaptersholder;

import android.text.SpannableString;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.databinding.RvItemIncomeGoldBinding;
import com.garvavo.modernage2.interfaces.DiffUtilComparator;
import com.garvavo.modernage2.models.StatisticItem;

/**
 * One gold income or expense row of the statistics screen. Expense rows show the info button.
 */
public class StatisticUpHolder extends RecyclerView.ViewHolder {

    public static DiffUtilComparator<StatisticItem> areItemsTheSame = (oldItem, newItem) ->
            oldItem.getType() == newItem.getType();

    public static DiffUtilComparator<StatisticItem> areContentsTheSame = (oldItem, newItem) ->
            oldItem.getType() == newItem.getType() && oldItem.getValue().compareTo(newItem.getValue()) == 0;

    private final RvItemIncomeGoldBinding binding;

    public StatisticUpHolder(@NonNull RvItemIncomeGoldBinding binding, boolean isExpense) {
        super(binding.getRoot());
        this.binding = binding;
        // Set once here rather than in bind, so a holder made for income rows never shows the
        // button whatever model it later binds.
        binding.infoButton.setVisibility(isExpense ? View.VISIBLE : View.GONE);
    }

    public void bind(IncomeGoldModel model, int icon) {
        binding.setIncomeGold(model);
        binding.statisticIcon.setImageResource(icon);
        // Applies the model and icon now instead of on the next frame, so a recycled row never
        // shows the previous item.
        binding.executePendingBindings();
    }

    public record IncomeGoldModel(SpannableString statisticName, String statisticCount, int statisticIconColor,
                                  View.OnClickListener statisticListener) {
    }
}
