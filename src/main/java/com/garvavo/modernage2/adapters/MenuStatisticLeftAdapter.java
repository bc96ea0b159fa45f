/*
 * Lists the player's gold income sources from TributeController, one row per source, and shows
 * their summed total in a separate header view. updateList fetches a fresh list and, on the UI
 * thread, diffs it against the current one before swapping it in and dispatching only the changed
 * rows. Each row shows a title, an icon and a formatted amount coloured by sign. Tapping a row
 * opens the dialog for that income source. On a day change the list is refreshed and the header
 * total is recomputed on the UI thread.
 */
package com.garvavo.modernage2.adapters;

import android.text.Html;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.StatisticUpHolder;
import com.garvavo.modernage2.controllers.ABTestingController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.TributeController;
import com.garvavo.modernage2.databinding.RvItemIncomeGoldBinding;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.MenuBuildDialogV2;
import com.garvavo.modernage2.dialogs.MenuEconomyProductionDialogV2;
import com.garvavo.modernage2.dialogs.MenuShopDialog;
import com.garvavo.modernage2.dialogs.PlayerCountryInfoDialogV2;
import com.garvavo.modernage2.enums.IncomeGoldType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.StatisticItem;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.DiffCallBack;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MenuStatisticLeftAdapter extends BaseMenuAdapter implements OnDayChanged {

    /**
     * Filled once when the adapter is created. Afterwards it is replaced only inside updateList's
     * UI-thread block.
     */
    private List<StatisticItem> statisticItemList = TributeController.getGoldUp();
    /**
     * Must be set through setHeaderLeft before the first day change, because onDayChanged passes
     * it straight to configureTitle, which looks up views in it.
     */
    private View headerLeft;

    public void updateList() {
        // The new list is fetched on the calling thread. Only the diff and the swap are moved to
        // the UI thread.
        ArrayList<StatisticItem> statisticItems = TributeController.getGoldUp();
        // The diff, the list swap and the dispatch all run on the UI thread, so each diff starts
        // from the list the view last saw and the notified positions index the new list.
        GameEngineController.runOnUiThread(() -> {
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallBack(this.statisticItemList, statisticItems, StatisticUpHolder.areItemsTheSame, StatisticUpHolder.areContentsTheSame));
            statisticItemList = statisticItems;
            diffResult.dispatchUpdatesTo(MenuStatisticLeftAdapter.this);
        });
    }

    public void setHeaderLeft(View headerLeft) {
        this.headerLeft = headerLeft;
        // The header is filled at once from the list held at that moment.
        configureTitle(headerLeft);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RvItemIncomeGoldBinding binding =
                DataBindingUtil.inflate(
                    mInflater,
                    R.layout.rv_item_income_gold,
                    parent,
                    false
                );
        // Every row uses the same layout and holder, which matches the constant view type below.
        return new StatisticUpHolder(binding, false);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        StatisticUpHolder holder = (StatisticUpHolder) viewHolder;
        // Every item's type is cast to IncomeGoldType, so the list must hold only that kind of
        // item.
        IncomeGoldType type = (IncomeGoldType) statisticItemList.get(position).getType();
        String title = GameEngineController.getString(type.title);
        SpannableString incomeTitle = new SpannableString(title);
        OnOneClickListener onClickListener = new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Types without a case here do nothing when tapped. The ads row opens the shop's
                // tab 4 only when the ads tab is enabled, and otherwise does nothing.
                switch (type) {
                    case GOLD_FOR_MINE:
                        GameEngineController.onEvent(new MenuBuildDialogV2(), new BundleUtil()
                                .build(1).get());
                        break;
                    case ATTRACTIONS:
                        GameEngineController.onEvent(new PlayerCountryInfoDialogV2(), new BundleUtil()
                                .tab(1)
                                .get());
                        break;
                    case TRIBUTE:
                        GameEngineController.onEvent(new MenuEconomyProductionDialogV2(), new BundleUtil()
                                .tab(ViewPagerAdapterEconomyV2.TAXES)
                                .get());
                        break;
                    case BONUS:
                        BundleUtil bundleUtil = new BundleUtil()
                                .bool(true)
                                .height(0.42f)
                                .width(0.58f)
                                .res(PersonageRacesType.getDiplomat())
                                .mes(R.string.investition_message);
                        GameEngineController.onEvent(new BasePersonageDialog(), bundleUtil.get());
                        break;
                    case ADS:
                        if (ABTestingController.isHaveAdsTab()) {
                            GameEngineController.onEvent(new MenuShopDialog(), new BundleUtil().tab(4).get());
                        }
                        break;
                    case GOLD_SHOP_FOREVER:
                        GameEngineController.onEvent(new MenuShopDialog(), new BundleUtil().tab(1).get());
                        break;
                }
            }
        };

        String value;
        int textColor;
        BigDecimal amountBigDecimal = statisticItemList.get(position).getValue();
        // A positive value below 1 shows as "<1", so 0.4 gives "<1", while 12 gives "+" followed
        // by the formatted 12, both in green. Zero or any negative value shows as "0" in black, so
        // -5 also reads "0".
        if (amountBigDecimal.compareTo(BigDecimal.ZERO) > 0) {
            value = amountBigDecimal.compareTo(BigDecimal.ONE) < 0 ? "<1" : "+" + NumberHelp.get(amountBigDecimal);
            textColor = GameEngineController.getColor(R.color.color_text_green);
        } else {
            value = "0";
            textColor = GameEngineController.getColor(R.color.color_black);
        }

        StatisticUpHolder.IncomeGoldModel model = new StatisticUpHolder.IncomeGoldModel(incomeTitle, value, textColor, onClickListener);
        holder.bind(model, type.icon);
    }

    private void configureTitle(View rootView) {
        // The total sums every value, negatives included. A negative total shows in the expenses
        // header's red, without "+".
        BigDecimal fullIncome = BigDecimal.ZERO;
        for (StatisticItem item : statisticItemList) {
            fullIncome = fullIncome.add(item.getValue());
        }
        // signum tells the sign apart without depending on scale, so 0.00 counts as not negative
        // and gets "+".
        boolean negative = fullIncome.signum() < 0;
        String title = GameEngineController.getString(R.string.statistics_money_income_title);
        ((OpenSansTextView) rootView.findViewById(R.id.titleHolder))
                .setText(
                    Html.fromHtml(
                            String.format(
                                "%s<font color='%s'> %s%s</font>",
                                title,
                                negative ? "#FF9595" : "#6BFF46",
                                negative ? "" : "+",
                                NumberHelp.get(fullIncome)
                            )
                    )
                );
        ((ImageView)rootView.findViewById(R.id.titleImage)).setImageResource(R.drawable.ic_tb_money);
        // Sets 3dp of padding above and below the header icon.
        rootView.findViewById(R.id.titleImage).setPadding(0, GameEngineController.getDp(3),0, GameEngineController.getDp(3));
    }

    @Override
    public int getItemCount() {
        return statisticItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, since every row is an income row.
        return 1;
    }

    @Override
    public void onDayChanged(Date currentDate) {
        updateList();
        // configureTitle reads statisticItemList, so it sums whichever list is current when it
        // runs on the UI thread.
        GameEngineController.runOnUiThread(() -> configureTitle(headerLeft));
    }
}
