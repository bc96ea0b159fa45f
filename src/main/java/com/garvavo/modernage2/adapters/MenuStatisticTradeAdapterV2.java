/*
 * Shows trade prices in a RecyclerView grid: a main title, then fossil resources, military
 * equipment and domestic goods, each section led by its own header. Buy and sell prices come from
 * a StatisticsTrade snapshot held in a static field. The constructor and onDayChanged reload that
 * snapshot from StatisticsController. Each row is bound by rebuilding its model from the type at
 * that position. listTradeStatistics repeats the same layout and serves only as the old side of
 * the DiffUtil diff. TabPriceHolder hosts the list and installs the span lookup after attaching
 * the adapter, so header rows fill the full width.
 */
package com.garvavo.modernage2.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.tools.r8.RecordTag;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.EmptyHolder;
import com.garvavo.modernage2.adaptersholder.StatisticHeaderHolder;
import com.garvavo.modernage2.adaptersholder.TitleHolder;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.StatisticsController;
import com.garvavo.modernage2.databinding.RvItemStatisticsTradeBinding;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.interfaces.DiffUtilComparator;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.StatisticsTrade;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.DiffCallBack;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.StatisticsScrollbarFixingCalculator;
import com.garvavo.modernage2.widgets.ScrollbarFixingLayoutManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class MenuStatisticTradeAdapterV2 extends BaseMenuAdapter implements OnDayChanged {

    /**
     * View type ids returned by getItemViewType; onCreateViewHolder maps each one to a holder
     * class.
     */
    private static final int VIEW_TYPE_HEADER_MAIN = 1;
    private static final int VIEW_TYPE_HEADER_SECONDARY = 2;
    private static final int VIEW_TYPE_PRICES = 4;

    /**
     * Rows count as the same item when their type strings match, so every header entry, all typed
     * OTHER_VIEW, matches any other header entry.
     */
    public static DiffUtilComparator<StatisticsTradeModel> areItemsTheSame =
            (oldItem, newItem) -> oldItem.type.equals(newItem.type);

    /**
     * Contents compare the type and the three display strings but not the click listener.
     * createStatisticTradeModel makes a new listener for every model, so a row whose numbers did
     * not change still counts as unchanged.
     */
    public static DiffUtilComparator<StatisticsTradeModel> areContentsTheSame =
            (oldItem, newItem) -> oldItem.type().equals(newItem.type())
                    && oldItem.productionCount().equals(newItem.productionCount())
                    && oldItem.productionPositive().equals(newItem.productionPositive())
                    && oldItem.productionNegative().equals(newItem.productionNegative());

    /**
     * Row order for each section; the position arithmetic in binding maps into these arrays, so
     * their lengths decide where each header falls.
     */
    private final FossilBuildingType[] fossilByOrder = FossilBuildingType.getOnlyResources();
    private final MilitaryEquipmentType[] militaryByOrder = MilitaryEquipmentType.values();
    private final DomesticBuildingType[] domesticByOrder = DomesticBuildingType.values();

    /**
     * Static, so every instance shares it; the constructor and onDayChanged replace it, and the
     * price lookups read whichever snapshot was loaded last.
     */
    private static StatisticsTrade statisticsTrade;
    /**
     * Entry placed in listTradeStatistics at each header position so list indices line up with
     * adapter positions; header binding never reads it.
     */
    private final StatisticsTradeModel otherViewsTradeStatistics = new StatisticsTradeModel(
            "OTHER_VIEW",
            "",
            "",
            "",
            null
    );

    /**
     * Last list given to DiffUtil; only updateTradeStatisticsList reads it, as the old side of the
     * diff.
     */
    private List<StatisticsTradeModel> listTradeStatistics;

    public MenuStatisticTradeAdapterV2() {
        // Loaded before the list is built, because createTradeStatisticList reads every price from
        // this field.
        statisticsTrade = StatisticsController.getTradeStatistics();
        // This runs before the initial list is built, so that list holds military rows in the
        // reversed order that binding and every later list use.
        reverseMilitaryByOrder();
        listTradeStatistics = createTradeStatisticList();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_HEADER_MAIN) {
            return new TitleHolder(mInflater.inflate(R.layout.rv_header_statistics_main, parent, false));
        } else if (viewType == VIEW_TYPE_HEADER_SECONDARY) {
            return new StatisticHeaderHolder(mInflater.inflate(R.layout.rv_header_statistics_secondary, parent, false));
        } else if (viewType == VIEW_TYPE_PRICES) {

            // Trade rows use data binding, and the holder keeps the binding so bind can set each
            // new model on it.
            RvItemStatisticsTradeBinding itemStatisticsTradeBinding = DataBindingUtil.inflate(
                    mInflater,
                    R.layout.rv_item_statistics_trade,
                    parent,
                    false
            );
            return new StatisticItemHolder(itemStatisticsTradeBinding);
        }

        // Any other view type value gets an empty holder.
        return new EmptyHolder(mInflater.inflate(R.layout.fragment_empty_recycler_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each bound holder is recorded under its position in the inherited holders map.
        holders.put(position, holder);

        if (holder.getItemViewType() == VIEW_TYPE_HEADER_MAIN) {
            ((TitleHolder) holder).titleHolder.setText(
                    String.format(
                            "%s. %s",
                            GameEngineController.getString(R.string.statistics_trade_title_main),
                            GameEngineController.getString(R.string.dialog_trade_deal_countries_spinner_hint)
                    )
            );
        } else if (holder.getItemViewType() == VIEW_TYPE_HEADER_SECONDARY) {
            StatisticHeaderHolder secHolder = (StatisticHeaderHolder) holder;

            // The header positions are the same ones getItemViewType uses; with 3 fossil and 2
            // military types, the headers sit at 1, 5 and 8.
            if (position == 1) {
                secHolder.titleHolder.setText(R.string.production_type_fossil);
                secHolder.titleImage.setImageResource(R.drawable.ic_experience_fossil);
            } else if (position == fossilByOrder.length + 2) {
                secHolder.titleHolder.setText(R.string.production_industry_military);
                secHolder.titleImage.setImageResource(R.drawable.ic_experience_military);
            } else if (position == fossilByOrder.length + militaryByOrder.length + 3) {
                secHolder.titleHolder.setText(R.string.production_industry_food);
                secHolder.titleImage.setImageResource(R.drawable.ic_experience_domestic);
            }
        } else if (holder.getItemViewType() == VIEW_TYPE_PRICES) {
            StatisticItemHolder priceHolder = (StatisticItemHolder) holder;
            String typeEnum;

            // Each row position is shifted back by the headers before it. With 3 fossil and 2
            // military types, position 2 maps to fossil[0], position 6 to military[6-3-3=0] and
            // position 9 to domestic[9-2-3-4=0].
            if (position < fossilByOrder.length + 2) {
                typeEnum = fossilByOrder[position - 2].name();
            } else if (position < fossilByOrder.length + militaryByOrder.length + 3) {
                typeEnum = militaryByOrder[position - fossilByOrder.length - 3].name();
            } else {
                typeEnum = domesticByOrder[position - militaryByOrder.length - fossilByOrder.length - 4].name();
            }

            // The model is rebuilt from current player and price data on each bind rather than
            // taken from listTradeStatistics.
            priceHolder.bind(
                    createStatisticTradeModel(typeEnum),
                    IconFactory.getResourceTrade(typeEnum)
            );
        }
    }

    /**
     * The diff is computed on the calling thread against the previous list and the field is
     * swapped at once. Only the dispatch of change notifications is posted to the UI thread.
     */
    public void updateTradeStatisticsList(List<StatisticsTradeModel> newListItems) {
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                new DiffCallBack(listTradeStatistics, newListItems, areItemsTheSame, areContentsTheSame)
        );
        this.listTradeStatistics = newListItems;

        GameEngineController.runOnUiThread(() -> {
            diffResult.dispatchUpdatesTo(this);
        });
    }

    /**
     * Builds one row's display values from a resource type name, which must be a name that
     * IndustryType.getInd and the per-industry lookups accept.
     */
    public StatisticsTradeModel createStatisticTradeModel(String type) {
        String productionCount = NumberHelp.get(ModelController.getPlayer().getResourcesByType(type), 0, RoundingMode.DOWN);

        // The stored per-unit price is multiplied by 1000 before it is formatted.
        BigDecimal priceBuyKg = getBuyPriceForType(type).multiply(
                new BigDecimal(
                        1000
                )
        );
        // Values of at least 1 are formatted by NumberHelp.getKmg, values between 0 and 1 show as
        // "<1", and zero or negative values show as an empty string. For example, a stored price
        // of 0.0004 becomes 0.4 and shows "<1", while 0.002 becomes 2.
        String productionPositive = priceBuyKg.compareTo(BigDecimal.ZERO) != 0 && priceBuyKg.compareTo(BigDecimal.ONE) >= 0
                ? NumberHelp.getKmg(priceBuyKg)
                : priceBuyKg.compareTo(BigDecimal.ZERO) > 0 && priceBuyKg.compareTo(BigDecimal.ONE) < 0 ? "<1" : "";

        BigDecimal priceSellKg = getSellPriceForType(type).multiply(
                new BigDecimal(
                        1000
                )
        );
        // The sell price follows the same display rule as the buy price above.
        String productionNegative = priceSellKg.compareTo(BigDecimal.ZERO) != 0 && priceSellKg.compareTo(BigDecimal.ONE) >= 0
                ? NumberHelp.getKmg(priceSellKg)
                : priceSellKg.compareTo(BigDecimal.ZERO) > 0 && priceSellKg.compareTo(BigDecimal.ONE) < 0 ? "<1" : "";

        // Clicking the row passes this resource's industry enum to HighlightController with
        // PlanetType.EARTH.
        View.OnClickListener moreResourceListener = new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                HighlightController.onResourceClicked(IndustryType.getEnum(type), false, PlanetType.EARTH, 0);
            }
        };

        return new StatisticsTradeModel(
                type,
                productionCount,
                productionPositive,
                productionNegative,
                moreResourceListener
        );
    }

    /**
     * The order must match adapter positions: two header entries for the main title and the fossil
     * header, then fossil rows, then a header and military rows, then a header and domestic rows.
     * That gives the same count getItemCount returns.
     */
    public List<StatisticsTradeModel> createTradeStatisticList() {
        List<StatisticsTradeModel> tradeStatisticsModels = new ArrayList<>();

        tradeStatisticsModels.add(otherViewsTradeStatistics);
        tradeStatisticsModels.add(otherViewsTradeStatistics);

        for (FossilBuildingType type : fossilByOrder) {
            tradeStatisticsModels.add(
                    createStatisticTradeModel(type.toString())
            );
        }

        tradeStatisticsModels.add(otherViewsTradeStatistics);

        for (MilitaryEquipmentType type : militaryByOrder) {
            tradeStatisticsModels.add(
                    createStatisticTradeModel(type.toString())
            );
        }

        tradeStatisticsModels.add(otherViewsTradeStatistics);

        for (DomesticBuildingType type : domesticByOrder) {
            tradeStatisticsModels.add(
                    createStatisticTradeModel(type.toString())
            );
        }

        return tradeStatisticsModels;
    }

    /**
     * Arrays.asList is a view over the array, so reversing it reverses militaryByOrder itself; a
     * second call would restore the enum order.
     */
    private void reverseMilitaryByOrder() {
        Collections.reverse(Arrays.asList(this.militaryByOrder));
    }

    /**
     * Picks the buy price map for the type's industry. Any industry other than the three handled
     * gets zero, which displays as an empty price.
     */
    private BigDecimal getBuyPriceForType(String type) {
        IndustryType industryType = IndustryType.getInd(type);
        switch (industryType) {
            case MILITARY_EQUIPMENT:
                return statisticsTrade.getMilitaryGoodsBuyPrices().get(IndustryType.getMilitaryEquipment(type));
            case FOSSIL:
                return statisticsTrade.getFossilGoodsBuyPrices().get(IndustryType.getFossil(type));
            case FOOD:
                return statisticsTrade.getDomesticGoodsBuyPrices().get(IndustryType.getFood(type));
        }

        return BigDecimal.ZERO;
    }

    /**
     * Same lookup as getBuyPriceForType, but against the sell price maps.
     */
    private BigDecimal getSellPriceForType(String type) {
        IndustryType industryType = IndustryType.getInd(type);
        switch (industryType) {
            case MILITARY_EQUIPMENT:
                return statisticsTrade.getMilitaryGoodsSellPrices().get(IndustryType.getMilitaryEquipment(type));
            case FOSSIL:
                return statisticsTrade.getFossilGoodsSellPrices().get(IndustryType.getFossil(type));
            case FOOD:
                return statisticsTrade.getDomesticGoodsSellPrices().get(IndustryType.getFood(type));
        }

        return BigDecimal.ZERO;
    }

    /**
     * Immutable value for one row, with accessors named after its fields. Its equals and hashCode
     * cover all five fields including the listener, unlike the DiffUtil comparators above.
     */
    public static final class StatisticsTradeModel extends RecordTag{
        private final String type;
        private final String productionCount;
        private final String productionPositive;
        private final String productionNegative;
        private final @Nullable View.OnClickListener moreResourceListener;

        public StatisticsTradeModel(
                String type,
                String productionCount,
                String productionPositive,
                String productionNegative,
                @Nullable View.OnClickListener moreResourceListener
        ) {
            this.type = type;
            this.productionCount = productionCount;
            this.productionPositive = productionPositive;
            this.productionNegative = productionNegative;
            this.moreResourceListener = moreResourceListener;
        }

        @Override
        public final boolean equals(Object o) {
            if (o instanceof StatisticsTradeModel) {
                StatisticsTradeModel other = (StatisticsTradeModel) o;
                return Objects.equals(type, other.type)
                        && Objects.equals(productionCount, other.productionCount)
                        && Objects.equals(productionPositive, other.productionPositive)
                        && Objects.equals(productionNegative, other.productionNegative)
                        && Objects.equals(moreResourceListener, other.moreResourceListener);
            }
            return false;
        }

        @Override
        public final int hashCode() {
            return Objects.hash(type, productionCount, productionPositive, productionNegative, moreResourceListener);
        }

        @Override
        public final String toString() {
            return "StatisticsTradeModel[type=" + type
                    + ", productionCount=" + productionCount
                    + ", productionPositive=" + productionPositive
                    + ", productionNegative=" + productionNegative
                    + ", moreResourceListener=" + moreResourceListener + "]";
        }

        public View.OnClickListener moreResourceListener() {
            return moreResourceListener;
        }

        public String productionCount() {
            return productionCount;
        }

        public String productionNegative() {
            return productionNegative;
        }

        public String productionPositive() {
            return productionPositive;
        }

        public String type() {
            return type;
        }
    }

    @Override
    public void onDayChanged(Date date) {
        // Prices are reloaded before the list is rebuilt, because each new model reads them from
        // this static field.
        statisticsTrade = StatisticsController.getTradeStatistics();
        updateTradeStatisticsList(createTradeStatisticList());
    }

    @Override
    public int getItemCount() {
        // One main title, three section headers and one row per type; for example, 3 fossil, 2
        // military and 2 domestic types give 11 positions.
        return fossilByOrder.length + domesticByOrder.length + militaryByOrder.length + 4;
    }

    @Override
    public int getItemViewType(int position) {
        // These three positions must match the header entries createTradeStatisticList inserts and
        // the checks in onBindViewHolder.
        boolean isSecondaryTitle = position == 1
                || position == fossilByOrder.length + 2
                || position == fossilByOrder.length + militaryByOrder.length + 3;

        if (position == 0) {
            return VIEW_TYPE_HEADER_MAIN;
        } else if (isSecondaryTitle) {
            return VIEW_TYPE_HEADER_SECONDARY;
        }

        return VIEW_TYPE_PRICES;
    }

    public Set<Integer> setupSpanSizeLookup(GridLayoutManager layoutManager,
                                            int columns) {
        // Set.of rejects duplicates, but these four are always distinct: fossilByOrder.length + 2
        // is at least 2, and the last value is one more than that plus militaryByOrder.length.
        final Set<Integer> titlePositions = Set.of(
                0,
                1,
                fossilByOrder.length + 2,
                fossilByOrder.length + militaryByOrder.length + 3
        );

        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Titles take the whole row; every other cell takes one column.
                if (titlePositions.contains(position)) {
                    return columns;
                }

                return 1;
            }
        };

        layoutManager.setSpanSizeLookup(spanSizeLookup);
        // Returned so the caller can give the same positions to its scrollbar calculator.
        return titlePositions;
    }

    @Override
    public BaseMenuAdapter setBaseRecycler(RecyclerView recycler) {
        // Returns this without keeping any reference to the recycler.
        return this;
    }

    public static class StatisticItemHolder extends RecyclerView.ViewHolder {

        private final RvItemStatisticsTradeBinding binding;
        int iconRes;

        public StatisticItemHolder(RvItemStatisticsTradeBinding itemStatisticsTradeBinding) {
            super(itemStatisticsTradeBinding.getRoot());
            this.binding = itemStatisticsTradeBinding;
        }

        /**
         * Icons are set only when no id is cached yet or the new id differs, since a recycled
         * holder may already show the right drawable; all three icons use the same drawable.
         */
        public void bind(StatisticsTradeModel statistics, int iconResId) {

            if (this.iconRes == 0 || this.iconRes != iconResId) {
                this.iconRes = iconResId;
                this.binding.productionIcon.setImageResource(iconRes);
                this.binding.resourceBuyIcon.setImageResource(iconRes);
                this.binding.resourceSellIcon.setImageResource(iconRes);
            }
            this.binding.setStatisticsProduction(statistics);
            // Applies the new model at once, so a recycled view does not show the previous row's
            // values for a frame.
            binding.executePendingBindings();
        }
    }

    public static class TabPriceHolder extends ViewPagerAdapter.ViewPageEmptyScrollHolder {
        /**
         * The calculator, the layout manager and the span lookup all use this count, so they agree
         * on the number of columns.
         */
        private static final int SPAN_COUNT = 4;
        private final ScrollbarFixingLayoutManager layoutManager;
        private final StatisticsScrollbarFixingCalculator calculator;

        public TabPriceHolder(View root) {
            super(root, false);
            // Item animations are off, so diff updates appear without animation.
            recyclerView.setItemAnimator(null);
            calculator = new StatisticsScrollbarFixingCalculator(SPAN_COUNT);
            layoutManager = new ScrollbarFixingLayoutManager(root.getContext(), SPAN_COUNT, calculator);
            recyclerView.setLayoutManager(layoutManager);
            CreateFastScroller.initFastScroll(recyclerView, calculator);
        }

        @Override
        public void bind(BaseMenuAdapter abstractAdapter) {
            super.bind(abstractAdapter);
            recyclerView.setAdapter(abstractAdapter);
            // The adapter must be a MenuStatisticTradeAdapterV2 or this cast fails. The span
            // lookup is installed after the adapter is attached, and the calculator then gets the
            // same title positions.
            Set<Integer> titlePositions = ((MenuStatisticTradeAdapterV2) abstractAdapter).setupSpanSizeLookup(layoutManager, SPAN_COUNT);
            calculator.setTitlePositions(titlePositions);
        }
    }
}
