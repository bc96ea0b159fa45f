/*
 * Lists a country's tourist attractions with a name, icon and income per row. Each bind maps the
 * attraction's enum type, through its string form, to a Tourism build and asks
 * MinistryResourcesFactory for the text and image resources. It asks AttractionController for the
 * income of that type in the country given to the constructor. The list is held as passed, so its
 * current size is the row count whenever RecyclerView asks.
 */
package com.garvavo.modernage2.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.AttractionController;
import com.garvavo.modernage2.enums.MinistriesType;
import com.garvavo.modernage2.factories.MinistryResourcesFactory;
import com.garvavo.modernage2.models.Attraction;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.util.List;

public class LionsAdapter extends BaseMenuAdapter {

    private final List<Attraction> attractions;
    private final int countryId;

    public LionsAdapter(List<Attraction> attractions, int countryId) {
        this.attractions = attractions;
        this.countryId = countryId;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LionsHolder(
                mInflater.inflate(R.layout.rv_item_lions, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vHolder, int position) {
        LionsHolder holder = ((LionsHolder) vHolder);

        Enum<?> type = attractions.get(position).getType();
        BigDecimal income = AttractionController.getIncomeAttractionByType(type, countryId);
        // The same build lookup is used twice: the (false, false) result is used as the string
        // resource for the name, and the (true, true) result as the drawable for the icon.
        int name = MinistryResourcesFactory.getProductionMinistry(MinistriesType.Tourism.Build.fromString(type.toString()), false, false);
        int icon = MinistryResourcesFactory.getProductionMinistry(MinistriesType.Tourism.Build.fromString(type.toString()), true, true);

        holder.lionsText.setText(name);
        holder.lionsIcon.setImageResource(icon);
        // The plus sign goes after the number in right-to-left locales, so a formatted income of
        // "250" reads "+250" left-to-right and "250+" right-to-left.
        String incomeText = LocaleManager.isRtl() ? NumberHelp.get(income) + "+" : "+" + NumberHelp.get(income);
        holder.lionsIncome.setText(incomeText);
    }

    @Override
    public int getItemCount() {
        return attractions.size();
    }

    public static class LionsHolder extends RecyclerView.ViewHolder {

        final OpenSansTextView lionsIncome;
        final OpenSansTextView lionsText;
        final ImageView lionsIcon;

        public LionsHolder(View itemView) {
            super(itemView);

            lionsText = itemView.findViewById(R.id.lionsText);
            lionsIncome = itemView.findViewById(R.id.lionsIncome);
            lionsIcon = itemView.findViewById(R.id.lionsIcon);
        }
    }
}
