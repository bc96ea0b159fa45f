/*
 * Keeps a list of resource costs, each a type and a per-unit amount, and turns each one into a row
 * model that shows the player's current stock beside a signed cost, coloured by whether that stock
 * covers the cost. The multiplier `count` scales every amount for the affordability checks,
 * deductions, refunds and the gem price. Adding a cost appends both the raw entry and a freshly
 * built model, while the display setters rebuild every model through createModel and push the
 * difference to the RecyclerView with DiffUtil on the UI thread. setRecyclerView attaches the
 * adapter and its layout manager. In the two-column grid and the vertical list it also measures
 * text after the first layout to decide how wide the rows are. Stocks are read from
 * ModelController's player, or from the colony planet of `planetType` for space resources.
 */
package com.garvavo.modernage2.adapters;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.tools.r8.RecordTag;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.Map3DActivity;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.databinding.RvItemResourceCostBinding;
import com.garvavo.modernage2.dialogs.MenuShopDialog;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.OtherResourceType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.enums.SpacePartsType;
import com.garvavo.modernage2.enums.SpaceResourcesType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.factories.TradeRatesFactory;
import com.garvavo.modernage2.interfaces.DiffUtilComparator;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.CostBuild;
import com.garvavo.modernage2.models.CreditModel$$ExternalSyntheticRecord0;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.DiffCallBack;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.OpenSansUtils;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;

/**
 * Adapter whose rows come from resourceCostModels, while resourceCosts holds the amounts that the
 * checks and the stock changes use. It also reacts to day changes, because the stocks and the
 * income it shows depend on the current day.
 */
public class ResourceCostAdapter extends BaseMenuAdapter implements OnDayChanged {

    /**
     * Chooses both the layout manager and the width rules that onBindViewHolder applies to each
     * row.
     */
    public enum LayoutMode {
        HORIZONTAL_GRID_3, // Grid with three columns
        VERTICAL_LIST_1    // Vertical list
    }
    /**
     * Stays null until setRecyclerView runs. The `==` checks in onBindViewHolder then simply skip
     * the mode-specific width tweaks.
     */
    private LayoutMode currentMode;
    /**
     * Holds the data binding for one row. The add button is hidden whenever the row lives inside
     * Map3DActivity.
     */
    public static class ResourceHolder extends RecyclerView.ViewHolder {

        RvItemResourceCostBinding binding;
        public ResourceHolder(RvItemResourceCostBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            OpenSansUtils.setFocusForMarquee(binding.resourceCount);
            if (itemView.getContext() instanceof Map3DActivity) {
                binding.resourceAdd.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * executePendingBindings pushes the model into the views at once, because onBindViewHolder
         * reads the count and cost text back from those views straight after this call.
         */
        public void bind(ResourceCostModel resourceCostModel) {
            binding.setResourceCostModel(resourceCostModel);
            binding.executePendingBindings();
        }
    }

    /**
     * Per-unit cost entry whose type is kept as the enum's string form. Every consumer multiplies
     * amount by `count` when it needs the real total.
     */
    public static class ResourceCost {
        public String type;
        public BigDecimal amount;
    }

    /**
     * Source list for the checks, deductions and gem price. resourceCostModels is derived from it
     * and can be shorter, because population entries are skipped while hidePopulationForMilitary
     * is set.
     */
    protected final ArrayList<ResourceCost> resourceCosts = new ArrayList<>();
    private List<ResourceCostModel> resourceCostModels = new ArrayList<>();
    /**
     * Multiplier applied to every per-unit amount, for example a number of units being built.
     */
    protected BigDecimal count = BigDecimal.ZERO;
    private boolean isGreenText, isRedText, isNotResourceDialog;
    /**
     * Gap between the stock shown in a type's previous model and its current stock, carried from
     * one getModel call to the next. In not-resource-dialog mode it is added onto the cost amount.
     */
    private BigDecimal differentCount = BigDecimal.ZERO;
    private boolean isBigIcon = false;
    private boolean hidePopulationForMilitary = false;
    protected PlanetType planetType = PlanetType.EARTH;
    protected boolean spaceFuel = false;
    private boolean isSpaceProgramElementUI = false;
    private boolean forceMaxWidth = false;
    /**
     * Column width in pixels for the two-column grid. It stays 0 until the first global layout
     * reports a non-zero RecyclerView width.
     */
    private int columnWidth = 0;
    private int spanCount = 3;
    /**
     * Inner width of the RecyclerView minus 20dp. Together with the next field it caps the row
     * width in vertical mode, and both stay 0 until layout has run.
     */
    private int totalWidthForVerticalMode = 0;
    private float maxNeededSizeForElementInVerticalMode = 0;

    /**
     * createModel here runs over an empty resourceCosts, so it only supplies a new mutable list
     * for addResource to append to.
     */
    public ResourceCostAdapter() {
        resourceCostModels = createModel();
    }

    public ResourceCostAdapter(int count) {
        this.count = new BigDecimal(count);
        resourceCostModels = createModel();
    }

    /**
     * planetType is assigned after createModel, which does no harm because no costs exist yet for
     * it to affect.
     */
    public ResourceCostAdapter(int count, PlanetType planetType) {
        this.count = new BigDecimal(count);
        resourceCostModels = createModel();
        this.planetType = planetType;
    }

    public ResourceCostAdapter(int count, boolean isBigIcon) {
        this.count = new BigDecimal(count);
        resourceCostModels = createModel();
        this.isBigIcon = isBigIcon;
    }

    public ResourceCostAdapter(PlanetType planetType) {
        this.planetType = planetType;
        resourceCostModels = createModel();
    }
    public ResourceCostAdapter(BigDecimal count) {
        this.count = count;
        resourceCostModels = createModel();
    }

    public ResourceCostAdapter(boolean isSpaceProgramElementUI) {
        this.isSpaceProgramElementUI = isSpaceProgramElementUI;
        resourceCostModels = createModel();
    }

    /**
     * Rebuilding is needed because the population filter is applied only inside createModel.
     */
    public void setHidePopulationForMilitary(boolean hide){
        hidePopulationForMilitary = hide;
        updateList(createModel());
    }

    /**
     * Only models built afterwards carry the new flag. Existing rows keep the old value until
     * something triggers a rebuild.
     */
    public void setElementsUIType(boolean isSpaceProgramElementUI) {
        this.isSpaceProgramElementUI = isSpaceProgramElementUI;
    }
    /**
     * In the two-column grid, recalcForceMaxWidth may later overwrite this flag with its own
     * measured result, so the forced value can be turned off again there.
     */
    public void enableMaxItemWidth(){
        this.forceMaxWidth = true;
    }
    public ArrayList<ResourceCost> getResourceCosts() {
        return resourceCosts;
    }

    public PlanetType getPlanetType() {
        return planetType;
    }

    public void addResource(Enum<?> resource, long count) {
        addResource(resource, new BigDecimal(count));
    }

    /**
     * new BigDecimal(double) keeps the exact binary value of the double, so 0.1 arrives as a long
     * expansion slightly above 0.1 rather than as 0.1.
     */
    public void addResource(Enum<?> resource, double count) {
        addResource(resource, new BigDecimal(count));
    }
    /**
     * Adds each building cost as value × cost coefficient × count. For example, a value of 100
     * with a coefficient of 1.5 and a count of 2 adds 300.
     */
    public void addResource(CostBuild costBuild, double count) {
        for (Map.Entry<Enum<?>, BigDecimal> entry : costBuild.getCostBuild().entrySet()) {
            addResource(entry.getKey(), entry.getValue().multiply(costBuild.getCostCoef()).multiply(new BigDecimal(count)));
        }
    }

    /**
     * Spreads each cost over countDay days and truncates to whole units, so 100 × 1.5 / 7 = 21.43
     * adds 21. A countDay of zero makes divide throw ArithmeticException.
     */
    public void addResourceByDay(CostBuild costBuild, BigDecimal countDay) {
        for (Map.Entry<Enum<?>, BigDecimal> entry : costBuild.getCostBuild().entrySet()) {
            addResource(entry.getKey(), entry.getValue().multiply(costBuild.getCostCoef()).divide(countDay, 0, RoundingMode.DOWN));
        }
    }

    /**
     * Refunds 70 percent of the count, so 15 gives 10.5. GOLD keeps the product as computed, while
     * every other type is set to one decimal place, rounding up.
     */
    public void addResourceCancel(Enum<?> resource, long count) {
        BigDecimal price = (new BigDecimal(count)).multiply(BigDecimal.valueOf(0.7));
        if (resource.name().equals("GOLD")) {
            addResource(resource, price);
        } else {
            addResource(resource, price.setScale(1, RoundingMode.UP));
        }
    }

    /**
     * Each scaled cost is cut to a whole number by longValue before the 70 percent is taken, so
     * 12.9 becomes 12 and then 8.4.
     */
    public void addResourceCancel(CostBuild costBuild){
        for (Map.Entry<Enum<?>, BigDecimal> entry : costBuild.getCostBuild().entrySet()) {
            Enum<?> resource = entry.getKey();
            BigDecimal value = entry.getValue().multiply(costBuild.getCostCoef());
            addResourceCancel(resource, value.longValue());
        }
    }
    /**
     * Skips an entry only when exactly one unit is cancelled and that 1 is larger than the entry's
     * truncated 70 percent refund. A cost of 1 gives 0.7, which truncates to 0, so the entry is
     * skipped. A cost of 2 gives 1.4, which truncates to 1, so the entry is still refunded as 1.4.
     */
    public void addResourceCancelForArmy(CostBuild costBuild, BigInteger countUnit){
        for (Map.Entry<Enum<?>, BigDecimal> entry : costBuild.getCostBuild().entrySet()) {
            if (!(countUnit.compareTo(BigInteger.ONE) == 0 && countUnit.compareTo(entry.getValue().multiply(costBuild.getCostCoef()).multiply(new BigDecimal("0.7")).toBigInteger()) > 0)) {
                Enum<?> resource = entry.getKey();
                BigDecimal value = entry.getValue().multiply(costBuild.getCostCoef());
                addResourceCancel(resource, value.longValue());
            }
        }
    }


    /**
     * Only positive values are kept, and zero or negative amounts are silently ignored. Adding a
     * type twice produces two entries. The model is built with the flags as they are at this
     * moment, and the RecyclerView is not notified here.
     */
    public void addResource(Enum<?> type, BigDecimal value) {
        if (value.compareTo(BigDecimal.ZERO) > 0) {
            ResourceCost resourceCost = new ResourceCost();
            resourceCost.type = String.valueOf(type);
            resourceCost.amount = value;
            resourceCosts.add(resourceCost);
            resourceCostModels.add(getModel(resourceCost));
        }
    }

    /**
     * Same as the enum overload, but the type string is stored exactly as passed. This lets
     * callers such as getHalfAdapter copy types that already come from another adapter's entries.
     */
    public void addResource(String type, BigDecimal value) {
        if (value.compareTo(BigDecimal.ZERO) > 0) {
            ResourceCost resourceCost = new ResourceCost();
            resourceCost.type = type;
            resourceCost.amount = value;
            resourceCosts.add(resourceCost);
            resourceCostModels.add(getModel(resourceCost));
        }
    }

    @Override
    public ResourceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated through data binding, and the holder keeps that binding so the bind
        // step can reach the views directly.
        RvItemResourceCostBinding binding = DataBindingUtil.inflate(mInflater, R.layout.rv_item_resource_cost, parent, false);
        return new ResourceHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ResourceHolder holder = (ResourceHolder) viewHolder;
        // A width of 0 inside a ConstraintLayout means match constraints, so a forced row
        // stretches across its cell. WRAP_CONTENT lets the row shrink to fit its text instead.
        ConstraintLayout.LayoutParams lpContainer = (ConstraintLayout.LayoutParams) holder.binding.container.getLayoutParams();
        if (forceMaxWidth) {
            lpContainer.width = 0;
        } else {
            lpContainer.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // In a two-column grid the first row is pushed to the right edge of its cell and the other
        // rows to the left edge. Positions 0 and 1 therefore meet in the middle. From position 2
        // onward, the left-column rows are also left-aligned.
        if (spanCount == 2 && currentMode == LayoutMode.HORIZONTAL_GRID_3){
            if (position == 0){
                lpContainer.horizontalBias = 1.0f;
            } else {
                lpContainer.horizontalBias = 0.0f;
            }
        }
        // Caps the vertical row at the smaller of the measured worst-case width and the available
        // width. For example, if the worst case is 400px and the available width is 350px, the row
        // width becomes 350.
        if (currentMode == LayoutMode.VERTICAL_LIST_1) {
            if (maxNeededSizeForElementInVerticalMode > 0 && totalWidthForVerticalMode > 0){
                lpContainer.width = (int) Math.min(maxNeededSizeForElementInVerticalMode, totalWidthForVerticalMode);
            }
        }
        holder.binding.container.setLayoutParams(lpContainer);
        ViewGroup.LayoutParams params = holder.binding.resourceIcon.getLayoutParams();
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) holder.binding.resourceIcon.getLayoutParams();
        // Big icons are 30dp wide and shifted 6dp to the start, while normal icons are 23dp wide
        // with no margin. recalcForceMaxWidth and getMaxWidthForVerticalElement use the same two
        // widths.
        if (isBigIcon) {
            params.width = GameEngineController.getDp(30);
            mlp.setMarginStart(GameEngineController.getDp(-6));
        } else {
            params.width = GameEngineController.getDp(23);
            mlp.setMarginStart(0);
        }
        holder.binding.resourceIcon.setLayoutParams(params);
        holder.binding.resourceIcon.setLayoutParams(mlp);

        final ResourceCostModel resourceCost = resourceCostModels.get(position);

        // The experience icon gets 6dp of start padding, and every other row resets it to 0.
        // Without that reset, a recycled view would keep the padding.
        if (resourceCost.type().equals(OtherResourceType.EXPERIENCE.name())) {
            holder.binding.resourceIcon.setPadding(GameEngineController.getDp(6), 0, 0, 0);
        } else {
            holder.binding.resourceIcon.setPadding(0, 0, 0, 0);
        }

        holder.binding.resourceIcon.setImageResource(IconFactory.getResourceTrade(resourceCost.type()));

        // Click handling is attached only outside the 3D map. Experience types use the add button.
        // GOLD_PER_DAY opens the shop dialog on tab 1. Every other type passes its cost, with the
        // minus removed and read as an int, to HighlightController.
        if (!(GameEngineController.getContext() instanceof Map3DActivity)) {
            if (resourceCost.type().equals("EXPERIENCE") || resourceCost.type().equals("EXPERIENCE_MISSION")) {
                HighlightController.setImageViewListener(holder.binding.resourceAdd, resourceCost.type, planetType, 0);
            } else if (IndustryType.getOther(resourceCost.type()) == OtherResourceType.GOLD_PER_DAY) {
                holder.binding.resourceAllBackground.setOnClickListener(new OnOneClickListener() {
                    @Override
                    public void onOneClick(View v) {
                        GameEngineController.onEvent(new MenuShopDialog(), new BundleUtil().tab(1).get());
                    }
                });
            } else {
                HighlightController.setImageViewListener(holder.binding.resourceAllBackground, resourceCost.type, planetType, NumberHelp.getTextDecimal(resourceCost.resourceCost().replace("-", "")).intValue());
            }
        }

        // The binding first fills the count and cost views from the model. Their text is then read
        // back, reformatted and merged into the count view, while the separate cost view stays
        // hidden.
        holder.bind(resourceCost);
        holder.binding.resourceCost.setVisibility(View.GONE);
        holder.binding.bgResourceCostBackground.setVisibility(View.GONE);
        final String rawResourceCountStr = holder.binding.resourceCount.getText().toString();
        BigDecimal formattedResourceCount = NumberHelp.getTextDecimal(rawResourceCountStr);

        String formattedCostStr = holder.binding.resourceCost.getText().toString();
        // The count is shortened through getKmg and prefixed with a space so it does not touch the
        // icon.
        String countText = " " + NumberHelp.getKmg(formattedResourceCount);
        String costText = formatCostWithExplicitSign(formattedCostStr);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(countText);
        // A zero stock is always drawn in the default text colour, whatever count colour the model
        // carries.
        if (NumberHelp.getTextDecimal(holder.binding.resourceCount.getText().toString()).compareTo(BigDecimal.ZERO) == 0) {
            builder.setSpan(new ForegroundColorSpan(GameEngineController.getColor(R.color.color_text_default)), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder.setSpan(new ForegroundColorSpan(resourceCost.resourceCountColor()), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        builder.append("");
        // The cost span starts where the count text ends, so the two colours cover adjacent and
        // non-overlapping parts of the same text.
        final int costStart = builder.length();
        builder.append(costText);
        builder.setSpan(new ForegroundColorSpan(resourceCost.resourceCostColor()), costStart, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.binding.resourceCount.setText(builder);
        // The same text is set again from a posted runnable. That runnable runs after the work
        // already queued on the UI thread, so the combined text is applied once more afterwards.
        holder.binding.resourceCost.post(()->
            holder.binding.resourceCount.setText(builder)
        );
        OpenSansUtils.setFocusForMarquee(holder.binding.resourceCost);
    }
    /**
     * Sets the cost view's text to its own plain string, which drops any spans it carried.
     */
    private static void refreshResourceCost(ResourceHolder holder) {
        holder.binding.resourceCost.setText(holder.binding.resourceCost.getText().toString());
    }

    /**
     * Only the raw entries are cleared. The displayed models stay as they are until they are
     * rebuilt through createModel and updateList.
     */
    public void removeAllResources() {
        resourceCosts.clear();
    }

    /**
     * Each entry is scaled by count and checked against the colony planet's stock when it is a
     * space resource, or against the player's stock otherwise. An empty cost list returns true.
     */
    public boolean isHaveAllResource() {
        for (ResourceCost resourceCost : resourceCosts) {
            if(!isSpaceResource(resourceCost)) {
                if (!ModelController.getPlayer().getHaveResourcesByType(resourceCost.type, resourceCost.amount.multiply(count))) {
                    return false;
                }
            }else {
                if (!ModelController.getPlayer().getColonyPlanets().get(planetType).getHaveResources(resourceCost.type, resourceCost.amount.multiply(count))) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Unlike isHaveAllResource, this checks every entry against the player's own stock, including
     * space resources. The returned entries keep their per-unit amounts and are not multiplied by
     * count.
     */
    public List<ResourceCost> needResourcesList(){
        List<ResourceCost> needs = new ArrayList<>();
        for (ResourceCost resourceCost : resourceCosts) {
            if (!ModelController.getPlayer().getHaveResourcesByType(resourceCost.type, resourceCost.amount.multiply(count))) {
                needs.add(resourceCost);
            }
        }
        return needs;
    }

    /**
     * Resources are removed only at tutorial step 0. GOLD and URANIUM are rounded half-up to two
     * decimals, and every other type to whole units. For example, 2.5 iron removes 3, and 1.005
     * gold removes 1.01.
     */
    public void decAllResource() {
        for (ResourceCost resourceCost : resourceCosts) {

            if (InteractiveController.getStep() == 0) {
                int scale = resourceCost.type.equals("GOLD")
                        || resourceCost.type.equals("URANIUM") ? 2 : 0;
                if (isSpaceResource(resourceCost)) {
                    ModelController.getPlayer().getColonyPlanets().get(planetType)
                            .decResourcesByType(resourceCost.type, resourceCost.amount.multiply(count).setScale(scale, RoundingMode.HALF_UP));
                } else {
                    ModelController.getPlayer().decResourcesByType(resourceCost.type, resourceCost.amount.multiply(count).setScale(scale, RoundingMode.HALF_UP));
                }
            }
        }
    }

    /**
     * The mirror of decAllResource, using the same rounding but with no tutorial-step condition.
     * Space resources go to the colony planet of planetType.
     */
    public void addAllResource(){
        for (ResourceCost resourceCost : resourceCosts) {
            int scale = resourceCost.type.equals("GOLD")
                    || resourceCost.type.equals("URANIUM") ? 2 : 0;
            if (isSpaceResource(resourceCost)){
                ModelController.getPlayer().getColonyPlanets().get(planetType)
                        .addResources(resourceCost.type, resourceCost.amount.multiply(count).setScale(scale, RoundingMode.HALF_UP));
            }else {
                ModelController.getPlayer()
                        .addResourcesByType(resourceCost.type, resourceCost.amount.multiply(count).setScale(scale, RoundingMode.HALF_UP));
            }

        }
    }

    /**
     * Returns how many whole units can be afforded, ignoring count. Each entry contributes
     * floor(stock / amount), and the smallest value wins. For example, 250 gold at 100 each gives
     * 2 and 90 iron at 30 each gives 3, so the result is 2. An empty list gives zero.
     */
    public BigDecimal maxAmountCount() {
        ArrayList<BigDecimal> list = new ArrayList<>();
        for (ResourceCost cost : resourceCosts) {
            if (isSpaceResource(cost)){
                list.add(ModelController.getPlayer().getColonyPlanets().get(planetType).getResource(cost.type).divide(cost.amount, 0, RoundingMode.DOWN));
            } else {
                list.add(ModelController.getPlayer().getResourcesByType(cost.type).divide(cost.amount, 0, RoundingMode.DOWN));
            }
        }
        if (list.isEmpty()) {
            return BigDecimal.ZERO;
        }
        Collections.sort(list);
        return list.get(0);
    }
    /**
     * Uses the first GOLD entry only, scaled by count. The method below returns that same entry's
     * per-unit amount.
     */
    public BigDecimal getGoldPrice() {
        for (ResourceCost rc :resourceCosts) {
            if (rc.type.equals("GOLD")) {
                return rc.amount.multiply(count);
            }
        }
        return BigDecimal.ZERO;
    }

    public BigDecimal getOnlyGold(){
        for (ResourceCost rc :resourceCosts) {
            if (rc.type.equals("GOLD")) {
                return rc.amount;
            }
        }
        return BigDecimal.ZERO;
    }
    /**
     * Returns the per-unit amount of the first entry whose type string matches exactly, or zero
     * when there is none.
     */
    public BigDecimal getResource(String resourceType){
        for (ResourceCost rc : resourceCosts) {
            if (rc.type.equals(resourceType)){
                return rc.amount;
            }
        }
        return BigDecimal.ZERO;
    }
    public BigDecimal getCostGems(){
        return getCostGems(BigDecimal.ZERO);
    }
    public BigDecimal getCostGems(BigDecimal amountAutoBuy) {
        return getPriceCostGems(amountAutoBuy, true);
    }
    /**
     * Converts the whole cost to gold: GOLD counts directly, WARRIORS count 1:1 when the flag is
     * set, experience is ignored, and any other type is priced at its trade buy rate. The result
     * is gold × 0.002 plus autoBuy × 0.5, plus half of the gold-per-day cost when there is one. A
     * result of zero or less returns 0, a result up to 1 returns 1, and anything higher is rounded
     * up. For example, 1200 gold gives 2.4, which returns 3.
     */
    public BigDecimal getPriceCostGems(BigDecimal amountAutoBuy, boolean shouldConsiderWarriors) {
        BigDecimal costInGold = BigDecimal.ZERO;
        BigDecimal costInGoldPerDay = BigDecimal.ZERO;
        boolean isGpd = false;
        for (ResourceCost resource : resourceCosts) {
            switch (resource.type) {
                case "GOLD":
                    costInGold = costInGold.add(resource.amount.multiply(count));
                    break;
                case "WARRIORS":
                    if (shouldConsiderWarriors) {
                        costInGold = costInGold.add(resource.amount.multiply(count).multiply(new BigDecimal(1)));
                    }
                    break;
                case "EXPERIENCE":
                case "EXPERIENCE_MISSION":
                    break;
                case "GOLD_PER_DAY":
                    isGpd = true;
                    // Assigned rather than summed, so when GOLD_PER_DAY appears more than once,
                    // the last entry wins.
                    costInGoldPerDay = resource.amount.multiply(count);
                    break;
                default:
                    costInGold = costInGold.add(
                            TradeRatesFactory.getBuyPriceForType(
                                    resource.type, false
                            ).multiply(count).multiply(resource.amount)
                    );
                    break;
            }
        }
        BigDecimal cost = costInGold.multiply(new BigDecimal("0.002")).add(amountAutoBuy.multiply(new BigDecimal("0.5")));
        if (isGpd) {
            cost = cost.add(costInGoldPerDay.divide(BigDecimal.valueOf(2), 3, RoundingMode.HALF_UP));
        }

        if (cost.compareTo(BigDecimal.ZERO) <= 0) {
            return BigDecimal.ZERO;
        }
        if (cost.compareTo(BigDecimal.ONE) > 0) {
            return cost.setScale(0, RoundingMode.UP);
        } else {
            return BigDecimal.ONE;
        }
    }
    /**
     * Builds a count-1 adapter holding only the shortfall for each unaffordable entry: the scaled
     * cost minus the truncated stock. For example, needing 500 iron while holding 320.7 gives 180.
     * GOLD_PER_DAY subtracts the daily income instead. A zero or negative shortfall is dropped by
     * addResource.
     */
    public ResourceCostAdapter getHalfAdapter(PlanetType planetType) {
        ResourceCostAdapter halfCostAdapter = new ResourceCostAdapter(1, planetType);
        PlayerCountry player = ModelController.getPlayer();
        for (ResourceCost resourceCost : resourceCosts) {
            if(isSpaceResource(resourceCost)) {
                if (!ModelController.getPlayer().getColonyPlanets().get(planetType).getHaveResources(resourceCost.type, resourceCost.amount.multiply(count))) {
                    if (resourceCost.type.equals("GOLD_PER_DAY")) {
                        halfCostAdapter.addResource(resourceCost.type, resourceCost.amount.multiply(count).subtract(PlayerCountry.getIncomePerDay()));
                    } else {
                        halfCostAdapter.addResource(resourceCost.type, resourceCost.amount.multiply(count).subtract(player.getColonyPlanets().get(planetType).getResource(resourceCost.type).setScale(0, RoundingMode.DOWN)));
                    }
                }
            }else {
                if (!ModelController.getPlayer().getHaveResourcesByType(resourceCost.type, resourceCost.amount.multiply(count))) {
                    if (resourceCost.type.equals("GOLD_PER_DAY")) {
                        halfCostAdapter.addResource(resourceCost.type, resourceCost.amount.multiply(count).subtract(PlayerCountry.getIncomePerDay()));

                    } else {
                        halfCostAdapter.addResource(resourceCost.type, resourceCost.amount.multiply(count).subtract(player.getResourcesByType(resourceCost.type).setScale(0, RoundingMode.DOWN)));
                    }
                }
            }
        }
        return halfCostAdapter;
    }
    /**
     * The row count comes from the models, which can hold fewer rows than resourceCosts has
     * entries while population is hidden.
     */
    @Override
    public int getItemCount() {
        return resourceCostModels.size();
    }


    public BigDecimal getCount() {
        return count;
    }

    /**
     * Rebuilding is needed because every model's cost string and colours depend on count.
     */
    public void setCount(BigDecimal count) {
        this.count = count;
        updateList(createModel());
    }

    public void setGreenText(boolean greenText) {
        isGreenText = greenText;
        updateList(createModel());
    }

    public void setRedText(boolean redText) {
        isRedText = redText;
        updateList(createModel());
    }

    public void setNotResourceDialog(boolean notResourceDialog) {
        this.isNotResourceDialog = notResourceDialog;

        updateList(createModel());
    }

    /**
     * Only read by getModel, so the change shows only once the models are rebuilt.
     */
    public void setSpaceFuel(boolean spaceFuel) {
        this.spaceFuel = spaceFuel;
    }
    public void setRecyclerView(RecyclerView rvResourceMenuDialog) {
        setRecyclerView(rvResourceMenuDialog, LayoutMode.HORIZONTAL_GRID_3);
    }


    public void setRecyclerView(RecyclerView rvResourceMenuDialog, LayoutMode mode) {
        setRecyclerView(rvResourceMenuDialog, 3, mode);
    }

    /**
     * spanCount is clamped to at least 1, and vertical mode then forces it to 1. The two-column
     * check further down uses the parameter as passed, not the clamped field.
     */
    public void setRecyclerView(final RecyclerView rvResourceMenuDialog, int spanCount, LayoutMode mode) {
        this.spanCount = Math.max(1, spanCount);
        rvResourceMenuDialog.setAdapter(this);
        currentMode = mode;
        switch (currentMode){
            case HORIZONTAL_GRID_3:
                rvResourceMenuDialog.setLayoutManager(
                        new GridLayoutManager(GameEngineController.getContext(),
                                this.spanCount, RecyclerView.VERTICAL, false)
                );
                break;
            case VERTICAL_LIST_1:
                this.spanCount = 1;
                rvResourceMenuDialog.setLayoutManager(
                        new LinearLayoutManager(GameEngineController.getContext(), RecyclerView.VERTICAL, false)
                );
                break;
        }


        if (spanCount == 2 && currentMode.equals(LayoutMode.HORIZONTAL_GRID_3)) {
            rvResourceMenuDialog.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override public void onGlobalLayout() {
                            // While the width is still 0 the listener stays registered, so it runs
                            // again on the next layout pass. Once the width is known, it removes
                            // itself and runs only that once.
                            if (rvResourceMenuDialog.getWidth() == 0) return;
                            rvResourceMenuDialog.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            // The column width is the inner width split evenly. For example, 600px
                            // with 20px of padding on each side over 2 columns gives 280px.
                            int availableWidth = rvResourceMenuDialog.getWidth()
                                    - rvResourceMenuDialog.getPaddingLeft()
                                    - rvResourceMenuDialog.getPaddingRight();
                            // use instance field for non-final mutable stuff
                            columnWidth = availableWidth / ResourceCostAdapter.this.spanCount;
                            // compute whether we must force equal width
                            recalcForceMaxWidth();
                        }
                    }
            );
        } else {
            if (currentMode.equals(LayoutMode.VERTICAL_LIST_1)){
                rvResourceMenuDialog.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override public void onGlobalLayout() {
                                if (rvResourceMenuDialog.getWidth() == 0) return;
                                rvResourceMenuDialog.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                // The 20dp subtracted here keeps the vertical row narrower than
                                // the RecyclerView's inner width.
                                totalWidthForVerticalMode = rvResourceMenuDialog.getWidth()
                                        - rvResourceMenuDialog.getPaddingLeft()
                                        - rvResourceMenuDialog.getPaddingRight()
                                        - GameEngineController.getDp(20);

                                // The adapter is refreshed after both widths are stored, so every
                                // bound row picks up the new cap.
                                maxNeededSizeForElementInVerticalMode = getMaxWidthForVerticalElement();
                                GameEngineController.runOnUiThread(()->{

                                    notifyDataSetChanged();
                                });

                            }
                        }
                );
            }
        }
    }
    /**
     * Measures each model's count and cost as one line in bold font_normal. If any line is wider
     * than the column minus the icon, 17dp and 6dp, every row is stretched. For example, at
     * density 1 a 280px column leaves 280 − 23 − 17 − 6 = 234px. The adapter is refreshed only
     * when the decision changes.
     */
    private void recalcForceMaxWidth() {
        if (spanCount != 2 || columnWidth <= 0 || resourceCostModels == null || resourceCostModels.isEmpty()) {
            return;
        }
        final TextView tv = new TextView(GameEngineController.getContext());
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameEngineController.getDimension(R.dimen.font_normal));
        tv.setTypeface(Typeface.DEFAULT_BOLD);

        final int iconWidth = GameEngineController.getDp(isBigIcon ? 30 : 23);

        final int spacing1 = GameEngineController.getDp(17);
        final int spacing2 = GameEngineController.getDp(6);

        int availableTextWidth = columnWidth - iconWidth - spacing1 - spacing2;
        if (availableTextWidth <= 0) return;

        boolean newForceMaxWidth = false;
        for (ResourceCostModel costModel : resourceCostModels) {
            String countText = " " + NumberHelp.getKmg(NumberHelp.getTextDecimal(costModel.resourceCount()));
            String costText = "  " + formatCostWithExplicitSign(costModel.resourceCost()); // two spaces
            String singleRowText = countText + costText;

            float singleRowWidth = tv.getPaint().measureText(singleRowText);

            if (singleRowWidth > availableTextWidth) {
                newForceMaxWidth = true;
                break;
            }
        }

        if (newForceMaxWidth != forceMaxWidth) {
            forceMaxWidth = newForceMaxWidth;
            GameEngineController.runOnUiThread(()->{
                notifyDataSetChanged();
            });
        }
    }

    /**
     * Measures a fixed worst-case sample instead of the current rows, so the vertical width does
     * not change as the values change. The spacing is 10dp here, compared with 17dp in the grid
     * check.
     */
    private float getMaxWidthForVerticalElement() {
        // Create a TextView with the same text styles
        OpenSansTextView tv = new OpenSansTextView(GameEngineController.getContext());
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameEngineController.getDimension(R.dimen.font_normal));
        tv.setTypeface(Typeface.DEFAULT_BOLD);

        // Calculate the maximum width using a large representative number
        final int iconWidth = GameEngineController.getDp(isBigIcon ? 30 : 23);
        final int spacing1 = GameEngineController.getDp(10); // Adjusted spacing for vertical mode
        final int spacing2 = GameEngineController.getDp(6);

        // Use a representative large string for measurement
        String largestCountString = "999 999 999";
        String costText = "-999999999";

        // The text is composed the same way as the rows in recalcForceMaxWidth: a leading space,
        // the shortened count, two spaces, then the signed cost.
        String singleRowText = " " + NumberHelp.getKmg(NumberHelp.getTextDecimal(largestCountString)) + "  " + formatCostWithExplicitSign(costText);
        float maxTextWidth = tv.getPaint().measureText(singleRowText);

        // Return the total width needed for an element in vertical mode
        return maxTextWidth + iconWidth + spacing1 + spacing2;
    }


    public void setRecyclerView(final RecyclerView rvResourceMenuDialog, boolean isVertical) {
        this.setRecyclerView(rvResourceMenuDialog, (isVertical? LayoutMode.VERTICAL_LIST_1 : LayoutMode.HORIZONTAL_GRID_3));
    }

    /**
     * Stocks and daily income are read when the models are built, so they are rebuilt each day to
     * show the new values.
     */
    @Override
    public void onDayChanged(Date date) {
        updateList(createModel());
    }

    /**
     * On any planet other than EARTH, every type except GOLD is treated as a space resource and
     * read from that colony.
     */
    protected boolean isSpaceResource(ResourceCost resourceCost){
        return planetType != PlanetType.EARTH && IndustryType.fromString(resourceCost.type) != IndustryType.GOLD;
    }
    /**
     * The diff runs on the calling thread against the old list, and then the new list is installed
     * before the recalculation. The DiffUtil result is dispatched later on the UI thread, and
     * because the new list is already in place, getItemCount reflects it when the updates arrive.
     * The single-element iterator only carries the result into the lambda.
     */
    public void updateList(final List<ResourceCostModel> list) {
        final ListIterator<DiffUtil.DiffResult> iterator =
                Collections.singletonList(DiffUtil.calculateDiff(new DiffCallBack<>(resourceCostModels, list, areItemsTheSame, areContentsTheSame))).listIterator();
        resourceCostModels = list;
        recalcForceMaxWidth();
        GameEngineController.runOnUiThread(() -> {
            final DiffUtil.DiffResult result = iterator.next();
            result.dispatchUpdatesTo(ResourceCostAdapter.this);
        });
    }

    /**
     * Builds one model per entry in order, skipping population while hidePopulationForMilitary is
     * set.
     */
    public List<ResourceCostModel> createModel() {
        List<ResourceCostModel> costList = new ArrayList<>();
        for (ResourceCost recipe : resourceCosts) {
            if (hidePopulationForMilitary &&
                    IndustryType.getInd(recipe.type) == IndustryType.POPULATION
            ) {
                continue;
            }
            costList.add(getModel(recipe));
        }
        return costList;
    }

    public ResourceCostModel getModel(ResourceCost resourceCost) {
        BigDecimal bankCount = BigDecimal.ONE;
        // In not-resource-dialog mode, any positive scaled amount counts as a need. Otherwise, a
        // need means the stock is below the scaled amount. For HELIUM_3 with spaceFuel, that stock
        // is the colony's and the player's amounts added together.
        boolean needTradeResource = isNotResourceDialog ?
                resourceCost.amount.multiply(count).compareTo(BigDecimal.ZERO) > 0 :
                isSpaceResource(resourceCost)?
                (
                        spaceFuel && resourceCost.type.equals(SpaceResourcesType.HELIUM_3.name()) ?
                                ModelController.getPlayer().getColonyPlanets().get(planetType).getResource(resourceCost.type).add(ModelController.getPlayer().getResourcesByType(resourceCost.type)).compareTo(resourceCost.amount.multiply(count)) < 0
                                : ModelController.getPlayer().getColonyPlanets().get(planetType).getResource(resourceCost.type).compareTo(resourceCost.amount.multiply(count)) < 0

                ) :
                ModelController.getPlayer().getResourcesByType(resourceCost.type).compareTo(resourceCost.amount.multiply(count)) < 0;
        String countStr = "0";
        String costStr = "0";
        int countTextColor = 0;
        int costTextColor = 0;
        // Finds the first existing model of the same type, so the stock it showed can be compared
        // with the current stock.
        ResourceCostModel old = null;
        for (ResourceCostModel model: resourceCostModels) {
            if (model.type().equals(resourceCost.type)){
                old = model;
                break;
            }
        }
        BigDecimal value;
        // GOLD_PER_DAY shows the daily income rounded half-up in place of a stock.
        if (IndustryType.getOther(resourceCost.type) == OtherResourceType.GOLD_PER_DAY) {
            if (needTradeResource && old != null) {
                // Spaces, commas and dots are stripped from the old count text and a Unicode minus
                // is turned into '-', then the current income is subtracted. For example, an old
                // count of "1 250" with an income of 1200 gives 50.
                differentCount = new BigDecimal(
                        old.resourceCount
                                .replaceAll("\\s+", "") // clear all spaces
                                .replace(",", "") // clear comas
                                .replace(".", "") // clear dots
                                .replace("\u2212", "-") // normalize minus sign
                ).subtract(PlayerCountry.getIncomePerDay());
            }
            value = PlayerCountry.getIncomePerDay().setScale(0, RoundingMode.HALF_UP);
            bankCount = value;
            countStr = NumberHelp.get(value, 0);
        } else {
            // The same change-since-last-build value as for gold per day, taken against the colony
            // stock, the colony-plus-player stock, or the player stock. For player stocks, types
            // in SpacePartsType.buildStr round down and all others round half-down.
            if (needTradeResource && old != null) {

                if(isSpaceResource(resourceCost)) {

                    if (spaceFuel && resourceCost.type.equals(SpaceResourcesType.HELIUM_3.name())) {
                        differentCount = new BigDecimal(
                                old.resourceCount
                                        .replaceAll("\\s+", "") // clear all spaces
                                        .replace(",", "") // clear comas
                                        .replace(".", "")  // clear dots
                        ).subtract(
                                ModelController.getPlayer().
                                        getColonyPlanets().get(planetType)
                                        .getResource(resourceCost.type).setScale(0, RoundingMode.HALF_DOWN)
                                        .add(ModelController.getPlayer().getResourcesByType(resourceCost.type).setScale(0, RoundingMode.HALF_DOWN))
                        );
                    } else {
                        differentCount = new BigDecimal(
                                old.resourceCount
                                        .replaceAll("\\s+", "") // clear all spaces
                                        .replace(",", "") // clear comas
                                        .replace(".", "")  // clear dots
                        ).subtract(
                                ModelController.getPlayer().
                                        getColonyPlanets().get(planetType)
                                        .getResource(resourceCost.type).setScale(0, RoundingMode.HALF_DOWN)
                        );
                    }
                }else {
                    differentCount = new BigDecimal(
                            old.resourceCount
                                    .replaceAll("\\s+", "") // clear all spaces
                                    .replace(",", "") // clear comas
                                    .replace(".", "")  // clear dots
                    ).subtract(
                            ModelController.getPlayer()
                                    .getResourcesByType(resourceCost.type).setScale(0,
                                        SpacePartsType.buildStr.contains(resourceCost.type) ? RoundingMode.DOWN : RoundingMode.HALF_DOWN
                                    )
                    );
                }
            }
            // The displayed stock is always truncated to whole units. For HELIUM_3 with spaceFuel,
            // it is the colony amount plus the player amount.
            if(isSpaceResource(resourceCost)) {
                if (spaceFuel && resourceCost.type.equals(SpaceResourcesType.HELIUM_3.name())) {
                    value = ModelController.getPlayer().
                            getColonyPlanets().get(planetType)
                            .getResource(resourceCost.type).setScale(0, RoundingMode.DOWN)
                            .add(ModelController.getPlayer().getResourcesByType(resourceCost.type).setScale(0, RoundingMode.DOWN));
                } else {
                    value = ModelController.getPlayer().
                            getColonyPlanets().get(planetType)
                            .getResource(resourceCost.type).setScale(0, RoundingMode.DOWN);
                }
            }else {
                value = ModelController.getPlayer()
                        .getResourcesByType(resourceCost.type).setScale(0, RoundingMode.DOWN);
            }
            bankCount = value;
            countStr = NumberHelp.get(value,0, RoundingMode.DOWN);
        }
        // Green text means a gain, so its sign is '+', and every other case shows '-'.
        String sign = isGreenText ? "+" : "-";
        // During these tutorials, both colours are green and costStr keeps its initial "0".
        switch (InteractiveController.getTutorialType()) {
            case TUTORIAL_TRADE:
            case COAT_AND_DAGGER:
            case ENTERTAINMENT_TIME:
            case FOOD_SUPPLY:
            case FIRST_TUTORIAL:
                countTextColor = GameEngineController.getColor(R.color.color_text_green);
                costTextColor = GameEngineController.getColor(R.color.color_text_green);
                break;
            default:
                costTextColor = isGreenText ? GameEngineController.getColor(R.color.color_text_green) : GameEngineController.getColor(R.color.color_text_red);
                if (isNotResourceDialog) {
                    // The stored entry's amount itself is changed, grown by differentCount and
                    // floored at zero, so the change carries over into later checks and rebuilds.
                    // For example, an amount of 10 with a shown stock that drops from 100 to 96
                    // becomes 14.
                    resourceCost.amount = (resourceCost.amount.add(differentCount)).max(BigDecimal.ZERO);
                }
                // The count turns red only when the scaled cost exceeds the shown stock, and then
                // only if the text is not green.
                if (resourceCost.amount.multiply(count).compareTo(bankCount) > 0) {
                    countTextColor = GameEngineController.getColor(!isGreenText ? R.color.color_text_red : R.color.color_text_green);
                } else {
                    countTextColor = GameEngineController.getColor(R.color.color_text_green);
                }
                // For a need, any non-URANIUM, non-green amount between 0.01 and 1 is shown as 1.
                // For example, 0.3 shows as "-1". An amount whose long value is 0 or less shows as
                // "0". URANIUM keeps one decimal, and everything else is rounded half-up to a
                // whole number, so 2.5 shows as "-3".
                if ((needTradeResource || isNotResourceDialog) && resourceCost.amount.multiply(count).doubleValue() < 1 && resourceCost.amount.multiply(count).compareTo(new BigDecimal("0.01")) > 0 && !resourceCost.type.equals(FossilBuildingType.URANIUM.name()) && !isGreenText) {
                    costStr = sign + "1";
                } else if ((needTradeResource || isNotResourceDialog) && resourceCost.amount.multiply(count).longValue() <= 0 && !resourceCost.type.equals(FossilBuildingType.URANIUM.name()) && !isGreenText) {
                    costStr = sign + "0";
                } else if (resourceCost.type.equals(FossilBuildingType.URANIUM.name())) {
                    costStr = sign + NumberHelp.get(resourceCost.amount.multiply(count), 1, RoundingMode.HALF_UP);
                } else {
                    costStr = sign + NumberHelp.get(resourceCost.amount.multiply(count), 0, RoundingMode.HALF_UP);
                }
                break;
        }
        // Red text overrides every cost colour chosen above, including the tutorial green.
        if (isRedText) {
            costTextColor = GameEngineController.getColor(R.color.color_text_red);
        }
        return new ResourceCostModel(resourceCost.type, countStr, costStr, countTextColor, costTextColor, isSpaceProgramElementUI);
    }
    /**
     * Rows are matched by type alone. Their contents are compared on type, count text and cost
     * text only.
     */
    public static DiffUtilComparator<ResourceCostModel> areItemsTheSame = (oldItem, newItem) ->
            Objects.equals(oldItem.type(), newItem.type());
    public static DiffUtilComparator<ResourceCostModel> areContentsTheSame = (oldItem, newItem) ->
            Objects.equals(oldItem.type(), newItem.type()) &&
                    Objects.equals(oldItem.resourceCount(), newItem.resourceCount()) &&
                    Objects.equals(oldItem.resourceCost(), newItem.resourceCost());

    /**
     * Any '-' or Unicode minus anywhere in the text makes the result negative, and signs and
     * spaces are stripped before the number is read. Values over 999 are rebuilt with the sign and
     * getKmg. Smaller values keep the original text and get '+' only when no sign is present, so
     * "25" becomes " +25 ". Every result is padded with a space on both sides.
     */
    private static String formatCostWithExplicitSign(String costText) {
        if (costText == null) costText = "";
        costText = costText.trim();

        // Detect explicit sign (we'll treat both '-' and '−' as negative)
        boolean explicitSignPresent = costText.startsWith("-") || costText.contains("-")
                || costText.startsWith("\u2212") || costText.contains("\u2212");

        // Strip signs and spaces to get the numeric part
        String numPart = costText
                .replace("\u2212", "-")
                .replace("-", "")
                .replace("+", "")
                .replace(" ", "")
                .trim();

        BigDecimal val = NumberHelp.getTextDecimal(numPart);
        String sign = explicitSignPresent ? "-" : "+";
        if (val.compareTo(BigDecimal.valueOf(999)) > 0) {
            return " " + sign + NumberHelp.getKmg(val) + " ";
        } else {
            // If original string already starts with sign, avoid duplicating it
            String finalText = (explicitSignPresent || costText.startsWith("+"))
                    ? costText
                    : "+" + costText;

            return " " + finalText.trim() + " ";
        }
    }

    /**
     * Immutable row data with record-style accessors. equals compares all six fields.
     */
    public static final class ResourceCostModel extends RecordTag {

        private final String type;
        private final String resourceCount;
        private final String resourceCost;
        private final int resourceCountColor;
        private final int resourceCostColor;
        private final boolean spaceView;

        public ResourceCostModel(String type, String resourceCount, String resourceCost, int resourceCountColor, int resourceCostColor, boolean spaceView) {
            this.type = type;
            this.resourceCount = resourceCount;
            this.resourceCost = resourceCost;
            this.resourceCountColor = resourceCountColor;
            this.resourceCostColor = resourceCostColor;
            this.spaceView = spaceView;
        }

        public final boolean equals(Object o) {
            return fieldsEqual(o);
        }

        public final int hashCode() {
            return CreditModel$$ExternalSyntheticRecord0.m(spaceView, resourceCountColor, resourceCostColor, type, resourceCount, resourceCost);
        }

        public String resourceCost() {
            return resourceCost;
        }

        public int resourceCostColor() {
            return resourceCostColor;
        }

        public String resourceCount() {
            return resourceCount;
        }

        public int resourceCountColor() {
            return resourceCountColor;
        }

        public boolean spaceView() {
            return spaceView;
        }

        public final String toString() {
            return CreditModel$$ExternalSyntheticRecord0.m(fieldsAsObjects(), ResourceCostModel.class, "type;resourceCount;resourceCost;resourceCountColor;resourceCostColor;spaceView");
        }

        public String type() {
            return type;
        }

        /**
         * Compares the primitive fields first and the strings with Objects.equals, so null strings
         * compare as equal to each other.
         */
        private boolean fieldsEqual(final Object thatObject) {
            if (thatObject instanceof final ResourceCostModel other) {
                return spaceView == other.spaceView && resourceCountColor == other.resourceCountColor && resourceCostColor == other.resourceCostColor && Objects.equals(type, other.type) && Objects.equals(resourceCount, other.resourceCount) && Objects.equals(resourceCost, other.resourceCost);
            }
            return false;
        }

        private Object[] fieldsAsObjects() {
            return new Object[]{this.type, this.resourceCount, this.resourceCost, this.resourceCountColor, this.resourceCostColor, this.spaceView};
        }
    }
}
