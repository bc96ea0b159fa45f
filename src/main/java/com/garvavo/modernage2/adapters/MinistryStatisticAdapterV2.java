/*
 * Lists the statistics of one ministry, with an icon, a localized name and a value in each row. On
 * construction it wraps each statistic enum from MinistryBuildingFactory in a SportItem and sorts
 * the list by name. sortCountriesUpdated can later reorder the same list in place by name or by
 * value, and each call posts notifyDataSetChanged to the UI thread. Binding turns a few
 * environment statistics into words and shows every other value as a formatted number.
 */
package com.garvavo.modernage2.adapters;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.MinistriesType;
import com.garvavo.modernage2.enums.MinistriesTypeV2;
import com.garvavo.modernage2.enums.SortCountryType;
import com.garvavo.modernage2.factories.MinistryBuildingFactory;
import com.garvavo.modernage2.models.SportItem;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MinistryStatisticAdapterV2 extends BaseMenuAdapter {

    /**
     * Rebuilt only by updateStatisticItems; sortCountriesUpdated reorders it in place.
     */
    protected List<SportItem> ministryItemsList;

    private final MinistriesTypeV2 ministry;

    /**
     * Rows exist and are sorted by name before the adapter is attached.
     */
    public MinistryStatisticAdapterV2(MinistriesTypeV2 ministry) {
        this.ministry = ministry;
        updateStatisticItems();
    }

    public static class StatisticHolder extends RecyclerView.ViewHolder {
        public final ImageViewTable image;
        public final OpenSansTextView type;
        public final OpenSansTextView result;

        public StatisticHolder(View view) {
            super(view);
            image = view.findViewById(R.id.typeImage);
            type = view.findViewById(R.id.typeName);
            result = view.findViewById(R.id.value);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StatisticHolder(mInflater.inflate(getItemLayout(), parent, false));
    }

    private void updateStatisticItems() {
        ministryItemsList = new ArrayList<>();
        for (Enum type : MinistryBuildingFactory.getStatisticItems(ministry)) {
            ministryItemsList.add(new SportItem(type, ministry));
        }
        sortCountriesUpdated(SortCountryType.NAME_DOWN);
    }

    /**
     * NAME_DOWN sorts ascending by localized name, and NAME_UP reverses that order. RELATION_UP
     * sorts ascending by value and RELATION_DOWN descending, with name breaking ties. For example,
     * values B=5, A=5, C=2 under RELATION_DOWN give A, B, C. Any other sort type leaves the order
     * as it is but still notifies.
     */
    public void sortCountriesUpdated(SortCountryType sort) {
        if (sort == SortCountryType.NAME_UP || sort == SortCountryType.NAME_DOWN) {
            Collections.sort(ministryItemsList, this::compareStrings);
            if (sort == SortCountryType.NAME_UP) {
                Collections.reverse(ministryItemsList);
            }
        } else if (sort == SortCountryType.RELATION_UP || sort == SortCountryType.RELATION_DOWN) {
            Collections.sort(ministryItemsList, (o1, o2) -> {
                int comparePrice = sort == SortCountryType.RELATION_UP
                        ? o1.getValue().compareTo(o2.getValue())
                        : o2.getValue().compareTo(o1.getValue());
                return comparePrice == 0 ? compareStrings(o1, o2) : comparePrice;
            });
        }

        GameEngineController.runOnUiThread(this::notifyDataSetChanged);
    }

    /**
     * Compares the resolved strings, not the resource ids, so name order follows the current
     * language.
     */
    private int compareStrings(SportItem o1, SportItem o2) {
        return GameEngineController.getString(o1.getType()).compareTo(GameEngineController.getString(o2.getType()));
    }

    @Override
    public int getItemCount() {
        return ministryItemsList.size();
    }

    @Override
    public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder holder, final int position) {
        LocaleManager.fixContextLocale(holder.itemView.getContext());
        // Stores this holder under its position in the inherited holders map.
        holders.put(position, holder);
        StatisticHolder statisticHolder = (StatisticHolder) holder;
        SportItem item = ministryItemsList.get(position);
        Enum type = item.getStatisticType();
        // The value is truncated to a long, and the 0/1/2 word mappings below switch on it.
        long result = item.getValue().longValue();
        statisticHolder.image.setImageResource(item.getImage());
        statisticHolder.type.setText(item.getType());
        // Pre-sets start gravity for right-to-left locales; every non-numeric branch below
        // overrides it with END.
        if (LocaleManager.isRtl()) {
            statisticHolder.result.setGravity(Gravity.START);
        }

        // 0, 1 and 2 map to low, average and high text; any other value sets no text.
        if (type == MinistriesType.Environment.Statistic.DRINK_QUALITY) {
            switch ((int) result) {
                case 0:
                    statisticHolder.result.setText(R.string.low2);
                    break;
                case 1:
                    statisticHolder.result.setText(R.string.average2);
                    break;
                case 2:
                    statisticHolder.result.setText(R.string.high2);
                    break;
            }
            statisticHolder.result.setGravity(Gravity.END);
        } else if (type == MinistriesType.Environment.Statistic.SEA_LEVEL
                || type == MinistriesType.Environment.Statistic.POACHING_LEVEL) {
            switch ((int) result) {
                case 0:
                    statisticHolder.result.setText(R.string.low);
                    break;
                case 1:
                    statisticHolder.result.setText(R.string.average);
                    break;
                case 2:
                    statisticHolder.result.setText(R.string.high);
                    break;
            }
            statisticHolder.result.setGravity(Gravity.END);
        } else if (type == MinistriesType.Environment.Statistic.RIVERS_DEATH) {
            // Only 1 shows yes; any other value shows no.
            statisticHolder.result.setText(result == 1
                    ? R.string.confirmation_dialog_btn_title_yes : R.string.confirmation_dialog_btn_title_no);
            statisticHolder.result.setGravity(Gravity.END);
        } else {
            NumberHelp.set(statisticHolder.result, result);
            statisticHolder.result.setTextColor(GameEngineController.getColor(R.color.color_dark_grey));
            if (LocaleManager.isRtl()) {
                statisticHolder.result.setGravity(Gravity.START);
            } else {
                statisticHolder.result.setGravity(Gravity.END);
            }
        }
    }

    /**
     * Layout hook; subclasses can override it to inflate a different row.
     */
    protected int getItemLayout() {
        return R.layout.rv_item_trade_stock;
    }
}
