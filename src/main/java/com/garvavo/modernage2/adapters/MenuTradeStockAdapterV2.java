/*
 * Shows the player's stock of each tradeable resource with its daily growth, as a table that can
 * be sorted by clicking its column headers. updateStatistic reads a production statistics
 * snapshot, wires the three header click listeners, builds the sorted rows and sets the header
 * arrows. It dereferences titleHolder, so setTitleHolder must run first. Header clicks and
 * onDayChanged rebuild the rows with updateStock and pass them to updateList. updateList diffs the
 * old and new lists by resource type and dispatches the changes on the UI thread. TabTradeHolder
 * ties the adapter to its tab page and wires the sell-all, buy and sell buttons.
 */
package com.garvavo.modernage2.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.TradeTitleHolder;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.MeetingsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.StatisticsController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.databinding.RvItemStockBinding;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.SortStockType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.interfaces.DiffUtilComparator;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.StatisticsProduction;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.DiffCallBack;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.ShowDialogs;
import com.garvavo.modernage2.utils.SoundEffectsUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import me.zhanghai.android.fastscroll.FastScrollNestedScrollView;

public class MenuTradeStockAdapterV2 extends BaseMenuAdapter implements OnDayChanged {

    /**
     * Header views for the column labels and sort arrows. This is null until setTitleHolder runs,
     * and both updateStatistic and updateArrow dereference it.
     */
    private TradeTitleHolder titleHolder;

    /**
     * Snapshot that updateStock reads growth from. It is refreshed only in updateStatistic and
     * onDayChanged, so it must be set before any updateStock call.
     */
    private StatisticsProduction statistics;

    /**
     * Rows that are currently bound, already in sort order. They are replaced as a whole list,
     * either directly in updateStatistic or through updateList.
     */
    private ArrayList<StockTriple> stockTriples = new ArrayList<>();

    /**
     * Active sort order. RESOURCE_DOWN keeps the order of allResourceForTrade unchanged.
     */
    private SortStockType stockType = SortStockType.RESOURCE_DOWN;

    public void setTitleHolder(TradeTitleHolder titleHolder) {
        this.titleHolder = titleHolder;
    }

    /**
     * Statistics must be loaded before updateStock reads growth from them. The rows are assigned
     * directly here without a diff, so this method itself sends no change notifications to the
     * recycler.
     */
    public void updateStatistic() {
        statistics = StatisticsController.getProductionStatistics();
        setOnClickSort(titleHolder.viewConst10, SortStockType.RESOURCE_DOWN, SortStockType.RESOURCE_UP);
        setOnClickSort(titleHolder.viewConst11, SortStockType.STOCK_COUNT_DOWN, SortStockType.STOCK_COUNT_UP);
        setOnClickSort(titleHolder.viewConst12, SortStockType.STOCK_GROWTH_DOWN, SortStockType.STOCK_GROWTH_UP);
        stockTriples = updateStock();
        updateArrow();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StockHolder(DataBindingUtil.inflate(mInflater, R.layout.rv_item_stock, parent, false));
    }

    @Override
    public void changeTab(int currentTab) {
        this.currentTab = currentTab;
    }

    /**
     * Counts the tradeable resources rather than stockTriples. onBindViewHolder therefore skips
     * positions that stockTriples does not yet cover, for example before updateStatistic has
     * filled it.
     */
    @Override
    public int getItemCount() {
        return IndustryType.allResourceForTrade.size();
    }

    /**
     * Toggles only when the same column is clicked again: its DOWN order becomes UP. Any other
     * state, including another column's order, switches to this column's DOWN. For example, if the
     * rows are in STOCK_COUNT_UP and the growth header is clicked, they become STOCK_GROWTH_DOWN,
     * and a second click gives STOCK_GROWTH_UP.
     */
    public void setOnClickSort(View view, SortStockType down, SortStockType up) {
        view.setOnClickListener(new OnOneClickListener(200) {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                if (stockType == down) {
                    stockType = up;
                } else {
                    stockType = down;
                }
                updateList(updateStock());
                updateArrow();
            }
        });
    }

    /**
     * Builds one row per tradeable resource in list order, rounding count and growth to one
     * decimal with HALF_UP, so 12.35 becomes 12.4. Because the diff compares these rounded values,
     * a change from 12.31 to 12.34 causes no rebind. RESOURCE_DOWN matches no case and falls
     * through with the base order, while RESOURCE_UP just reverses it. Collections.sort is stable,
     * so rows with equal values keep their resource order.
     */
    public ArrayList<StockTriple> updateStock() {
        ArrayList<StockTriple> stockList = new ArrayList<>();
        for (int i = 0; i < IndustryType.allResourceForTrade.size(); i++) {
            stockList.add(new StockTriple(
                    IndustryType.allResourceForTrade.get(i),
                    ModelController.getPlayer().getResourcesByType(IndustryType.allResourceForTrade.get(i)).setScale(1, RoundingMode.HALF_UP),
                    statistics.getResourceGrowth(IndustryType.allResourceForTrade.get(i)).setScale(1, RoundingMode.HALF_UP)));
        }
        switch (stockType) {
            case RESOURCE_UP:
                Collections.reverse(stockList);
                return stockList;
            case STOCK_COUNT_DOWN:
                Collections.sort(stockList, (pair1, pair2) -> pair2.count.compareTo(pair1.count));
                return stockList;
            case STOCK_COUNT_UP:
                Collections.sort(stockList, (pair1, pair2) -> pair1.count.compareTo(pair2.count));
                return stockList;
            case STOCK_GROWTH_DOWN:
                Collections.sort(stockList, (pair1, pair2) -> pair2.growth.compareTo(pair1.growth));
                return stockList;
            case STOCK_GROWTH_UP:
                Collections.sort(stockList, (pair1, pair2) -> pair1.growth.compareTo(pair2.growth));
                return stockList;
        }
        return stockList;
    }

    /**
     * Posted to the UI thread because callers may run elsewhere. Only the active column's arrow is
     * visible. A scaleY of -1 flips it for the UP orders and 1 is used for DOWN, and the default
     * case covers RESOURCE_DOWN.
     */
    public void updateArrow() {
        GameEngineController.runOnUiThread(() -> {
            switch (stockType) {
                case RESOURCE_UP:
                    titleHolder.spinnerProduct.setVisibility(View.VISIBLE);
                    titleHolder.spinnerProduct.setScaleY(-1);
                    titleHolder.spinnerCount.setVisibility(View.INVISIBLE);
                    titleHolder.spinnerGrowth.setVisibility(View.INVISIBLE);
                    return;
                case STOCK_COUNT_DOWN:
                    titleHolder.spinnerProduct.setVisibility(View.INVISIBLE);
                    titleHolder.spinnerCount.setVisibility(View.VISIBLE);
                    titleHolder.spinnerCount.setScaleY(1);
                    titleHolder.spinnerGrowth.setVisibility(View.INVISIBLE);
                    return;
                case STOCK_COUNT_UP:
                    titleHolder.spinnerProduct.setVisibility(View.INVISIBLE);
                    titleHolder.spinnerCount.setVisibility(View.VISIBLE);
                    titleHolder.spinnerCount.setScaleY(-1);
                    titleHolder.spinnerGrowth.setVisibility(View.INVISIBLE);
                    return;
                case STOCK_GROWTH_DOWN:
                    titleHolder.spinnerProduct.setVisibility(View.INVISIBLE);
                    titleHolder.spinnerCount.setVisibility(View.INVISIBLE);
                    titleHolder.spinnerGrowth.setVisibility(View.VISIBLE);
                    titleHolder.spinnerGrowth.setScaleY(1);
                    return;
                case STOCK_GROWTH_UP:
                    titleHolder.spinnerProduct.setVisibility(View.INVISIBLE);
                    titleHolder.spinnerCount.setVisibility(View.INVISIBLE);
                    titleHolder.spinnerGrowth.setVisibility(View.VISIBLE);
                    titleHolder.spinnerGrowth.setScaleY(-1);
                    return;
                default:
                    titleHolder.spinnerProduct.setVisibility(View.VISIBLE);
                    titleHolder.spinnerProduct.setScaleY(1);
                    titleHolder.spinnerCount.setVisibility(View.INVISIBLE);
                    titleHolder.spinnerGrowth.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * The icon is reloaded only when the recycled holder last showed a different resource. Growth
     * above zero is shown in green with a "+" placed before the formatted text. Growth below zero
     * is red, and exactly zero is dark grey.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (stockTriples.size() <= position) {
            return;
        }
        StockHolder stockHolder = (StockHolder) holder;
        StockTriple pair = stockTriples.get(position);

        if (stockHolder.type != pair.type) {
            stockHolder.binding.imageProduct.setImageResource(IconFactory.getResourceTrade(pair.type.name()));
        }

        String textProduct = GameEngineController.getString(StringsFactory.getProduction(pair.type.name()));
        String textCount = NumberHelp.get(pair.count, 1);
        String textGrowth = NumberHelp.get(pair.growth, 1);
        int textGrowthColor;

        if (pair.growth.compareTo(BigDecimal.ZERO) > 0) {
            textGrowthColor = GameEngineController.getColor(R.color.color_text_green);
            textGrowth = "+" + textGrowth;
        } else if (pair.growth.compareTo(BigDecimal.ZERO) < 0) {
            textGrowthColor = GameEngineController.getColor(R.color.color_text_red);
        } else {
            textGrowthColor = GameEngineController.getColor(R.color.color_dark_grey);
        }

        // The type is recorded after the icon check so that the next bind of this holder can skip
        // an unchanged icon.
        stockHolder.type = pair.type;
        stockHolder.bind(new StockTripleModel(
            textProduct,
            textCount,
            textGrowth,
            textGrowthColor
        ));
    }

    /**
     * Statistics are refreshed before rebuilding so that the new day's growth is sorted and shown.
     */
    @Override
    public void onDayChanged(Date calendar) {
        statistics = StatisticsController.getProductionStatistics();
        updateList(updateStock());
    }

    /**
     * The diff runs on the calling thread against the old rows. The field is swapped before
     * dispatch, so binds triggered by the dispatched updates read the new list. Matching items by
     * type turns a re-sort into moves rather than remove-and-insert.
     */
    public void updateList(ArrayList<StockTriple> stockTriples) {
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallBack(this.stockTriples, stockTriples, areItemsTheSame, areContentsTheSame));
        this.stockTriples = stockTriples;
        GameEngineController.runOnUiThread(() -> result.dispatchUpdatesTo(MenuTradeStockAdapterV2.this));
    }

    /**
     * The type field remembers which resource icon this holder has loaded. It starts as null, so
     * the first bind always sets the icon.
     */
    public static class StockHolder extends RecyclerView.ViewHolder {

        public Enum<?> type = null;

        public RvItemStockBinding binding;

        public StockHolder(RvItemStockBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(StockTripleModel stockTriple) {
            binding.setStockTriple(stockTriple);
            binding.executePendingBindings();
        }
    }

    /**
     * Display-ready values: formatted strings and a resolved color int, not a resource id.
     */
    public record StockTripleModel(
        String textProduct,
        String textCount,
        String textGrowth,
        int textGrowthColor
    ) {
    }

    /**
     * Raw values used for sorting and for the diff comparisons.
     */
    public static class StockTriple {
        final Enum<?> type;
        BigDecimal count, growth;

        public StockTriple(Enum<?> type, BigDecimal count, BigDecimal growth) {
            this.type = type;
            this.count = count;
            this.growth = growth;
        }
    }

    public static DiffUtilComparator<StockTriple> areItemsTheSame = (item1, item2) -> item1.type == item2.type;

    /**
     * compareTo ignores BigDecimal scale, so 1.0 and 1.00 count as equal contents, whereas equals
     * would treat them as different.
     */
    public static DiffUtilComparator<StockTriple> areContentsTheSame = (item1, item2) -> (item1.type == item2.type)
            && (item1.count.compareTo(item2.count) == 0)
            && (item1.growth.compareTo(item2.growth) == 0);

    /**
     * With the item animator set to null, diff updates such as re-sorts are applied without move
     * or change animations.
     */
    public static class TabTradeHolder extends ViewPagerAdapter.ViewPageHolder {

        private final RecyclerView stockRecView;
        private final FastScrollNestedScrollView stockFastScroll;

        public TabTradeHolder(View view) {
            super(view);

            stockRecView = view.findViewById(R.id.stockRecView);
            stockRecView.setHasFixedSize(true);
            stockRecView.setItemAnimator(null);

            stockFastScroll = view.findViewById(R.id.stockFastScroll);
            CreateFastScroller.createBuilder(stockFastScroll);

            // A player under complete blockade only gets the blockade dialog. Otherwise the action
            // is approved first and then the trade-all dialog opens.
            view.findViewById(R.id.tradeSellAllButton).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    if (MeetingsController.isCountryUnderCompleteBlockade(ModelController.getPlayer().getId())) {
                        MeetingsController.showDialogPlayerUnderCompleteBlockade();
                        return;
                    }
                    InteractiveController.approveAction();
                    ShowDialogs.tradeAllDialog();
                }
            });

            view.findViewById(R.id.tradeBuyButton).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    ShowDialogs.tradeBuyButtonDialog();
                }
            });

            view.findViewById(R.id.tradeSellButton).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    ShowDialogs.tradeSellButtonDialog();
                }
            });
        }


        /**
         * The title holder is built from this page's view and must be set before updateStatistic,
         * which wires its headers.
         */
        @Override
        public void bind(BaseMenuAdapter adapter) {
            MenuTradeStockAdapterV2 menuTradeAdapter = (MenuTradeStockAdapterV2) adapter;
            menuTradeAdapter.setTitleHolder(new TradeTitleHolder(itemView));
            menuTradeAdapter.updateStatistic();

            adapter.setBaseRecycler(stockRecView);
        }

        /**
         * Scroll position comes from the fast-scroll container rather than from the recycler
         * itself.
         */
        @Override
        public int getScrollY() {
            return stockFastScroll.getScrollY();
        }

        @Override
        public void updateScrollY(int scrollY) {
            // The scroll is posted to the main thread with zero delay instead of being applied
            // within this call.
            TimerController.postMainDelayed(() -> stockFastScroll.scrollTo(0, scrollY), 0);
            loadScrollDialog();
        }
    }

}
