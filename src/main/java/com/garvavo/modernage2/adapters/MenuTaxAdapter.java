/*
 * Shows one row per tax type, each with a seek bar that sets the player's rate for that tax, the
 * tax it yields per day, and an attitude icon. Rows are built from the player's current rates by
 * createMenuTax and diffed into the list by updateList. That path runs on each day change, on each
 * seek bar move (through updateValue) and again when the thumb is released. Each rate change also
 * recomputes budget and population growth and may advance the interactive tutorial.
 * TabEconomyHolder is the pager page that hosts this list.
 */
package com.garvavo.modernage2.adapters;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.PopulationController;
import com.garvavo.modernage2.controllers.TributeController;
import com.garvavo.modernage2.databinding.RvItemMenuTaxBinding;
import com.garvavo.modernage2.dialogs.MenuEconomyProductionDialogV2;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.TaxesType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.interfaces.DiffUtilComparator;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.updated.PopulationUpdated;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.DiffCallBack;
import com.garvavo.modernage2.utils.NotOptimizedScrollbarFixingCalculator;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.ScrollbarFixingLayoutManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class MenuTaxAdapter extends BaseMenuAdapter implements OnDayChanged {

    /**
     * Replaced as a whole by updateList and never changed in place; the diff compares the old list
     * object against the new one.
     */
    private List<MenuTaxModel> menuTaxModels = new ArrayList<>();

    public MenuTaxAdapter() {
        // Reads the player's taxes, so ModelController must already hold a player when the adapter
        // is created.
        menuTaxModels = createMenuTax();
    }

    /**
     * Builds one model per entry of TaxesType.types, in that order, with per-day tax rounded
     * HALF_UP to whole units, e.g. 12.5 becomes 13, 0.5 becomes 1 and 0.4 becomes 0.
     */
    public List<MenuTaxModel> createMenuTax() {
        List<MenuTaxModel> menuTaxModels = new ArrayList<>();
        for (TaxesType taxesType : TaxesType.types) {
            menuTaxModels.add(
                    new MenuTaxModel(
                            taxesType,
                            TributeController.calculateTaxPerDay(
                                    taxesType,
                                    ModelController.getPlayer().getTaxes().getTaxByType(taxesType)
                            ).setScale(
                                    0,
                                    RoundingMode.HALF_UP
                            )
                    )
            );
        }
        return menuTaxModels;
    }

    /**
     * The diff is computed on the calling thread, and the field is swapped at once. Only the
     * dispatch to the RecyclerView is sent to the UI thread, as RecyclerView needs.
     */
    public void updateList(List<MenuTaxModel> menuTaxModels) {
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                new DiffCallBack(
                        this.menuTaxModels,
                        menuTaxModels,
                        areItemsTheSame,
                        areContentsTheSame
                )
        );
        this.menuTaxModels = menuTaxModels;
        GameEngineController.runOnUiThread(() -> diffResult.dispatchUpdatesTo(this));
    }

    /**
     * Rows are keyed by tax type alone, so each type stays one stable row across updates.
     */
    public static DiffUtilComparator<MenuTaxModel> areItemsTheSame = (oldModel, newModel) -> oldModel.type == newModel.type;

    /**
     * compareTo ignores BigDecimal scale, so 5 and 5.0 count as the same content here, unlike
     * MenuTaxModel.equals.
     */
    public static DiffUtilComparator<MenuTaxModel> areContentsTheSame = (oldModel, newModel) -> (oldModel.type == newModel.type &&
            oldModel.taxPerDay().compareTo(newModel.taxPerDay()) == 0);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Not attached to the parent here, because RecyclerView attaches the row itself.
        RvItemMenuTaxBinding binding = DataBindingUtil.inflate(
                mInflater,
                R.layout.rv_item_menu_tax,
                parent,
                false
        );
        return new TaxHolder(binding);
    }

    public static class TaxHolder extends RecyclerView.ViewHolder {
        RvItemMenuTaxBinding binding;
        int progressStart = 0;

        public TaxHolder(RvItemMenuTaxBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * executePendingBindings applies the new texts at once instead of on the next frame, so a
         * row rebound during a drag shows the value right away.
         */
        public void bind(TaxModel taxModel) {
            binding.setTaxModel(taxModel);
            binding.executePendingBindings();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final TaxHolder holder = (TaxHolder) viewHolder;
        final MenuTaxModel menuTaxModel = this.menuTaxModels.get(position);
        final TaxesType taxesType = menuTaxModel.type;

        holder.binding.taxIcon.setImageResource(taxesType.icon);

        // The listener is only installed if the tutorial is on step 3 at bind time. The step is
        // checked again on click because it may have moved on since.
        if (InteractiveController.getStep() == 3) {
            holder.itemView.setOnClickListener(
                    new OnOneClickListener() {
                        @Override
                        public void onOneClick(View view) {
                            if (InteractiveController.getStep() == 3) {
                                InteractiveController.approveAction();
                                InteractiveController.initStep();
                            }
                        }
                    }
            );
        }

        holder.binding.taxAmountLevel.setMax(TributeController.getValueMaxTaxesByType(taxesType));
        // This listener is attached before setProgress below, so binding a row with a changed
        // value also fires onProgressChanged; fromUser is not checked.
        holder.binding.taxAmountLevel.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Posting runs updateValue in a later UI-thread message, so the list
                        // update it starts does not happen inside the seek bar callback or the
                        // bind pass.
                        holder.binding.taxAmountLevel.post(
                                () -> updateValue(holder, seekBar, taxesType, position)
                        );
                        UpdatesListener.updateFrag(MenuEconomyProductionDialogV2.class);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        SoundEffectsUtils.clickPlayer();
                        // Remembers the value the drag started from.
                        holder.progressStart = seekBar.getProgress();
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // On release, the final value is stored and the whole list, budget growth
                        // and population growth are recomputed once more.
                        ModelController.getPlayer().getTaxes().setTaxByType(taxesType, seekBar.getProgress());

                        updateList(createMenuTax());
                        TributeController.updateBudgetGrowth();
                        PopulationController.calculateDailyPopulationGrowth();
                        UpdatesListener.update(PopulationUpdated.class);
                        ((BaseActivity) holder.itemView.getContext()).playerBudgetUpdated();

                        // Unlike the click listener, this advances the tutorial on every release,
                        // whatever the current step.
                        InteractiveController.approveAction();
                        InteractiveController.initStep();

                        MissionsController.completionMissionTutorial(MissionType.TUTORIAL_ADJUST_TAXES);
                    }
                }
        );

        // Read from the model, not from menuTaxModel, so the bar shows the stored rate.
        int tax = ModelController.getPlayer().getTaxes().getTaxByType(taxesType);
        int maxTax = ModelController.getPlayer().getTaxes().getMaxTaxByType(taxesType);

        holder.binding.taxAmountLevel.setProgress(tax);
        // Uses integer division, e.g. tax 30 with max 60 gives 100 - 50 = 50, tax 0 gives 100, and
        // tax equal to max gives 0. A max of 0 would throw ArithmeticException.
        holder.binding.attitude.setImageResource(
                IconFactory.getTributeIcon(
                        100 - (tax * 100 / maxTax)
                )
        );

        // Uses the rounded per-day value from the row model; updateValue rebinds with an unrounded
        // one.
        holder.bind(
                new TaxModel(
                        GameEngineController.getString(taxesType.title).concat(":"),
                        getPrice(menuTaxModel.taxPerDay),
                        holder.binding.taxBonus.getTextWithPercentSymbol(String.valueOf(tax)),
                        getTaxPerDayColor(menuTaxModel.taxPerDay)
                )
        );
    }

    /**
     * Values below 1, including zero and negatives, use the default text color, and 1 or more use
     * green.
     */
    public int getTaxPerDayColor(BigDecimal taxPerDay) {
        return GameEngineController.getColor(
                taxPerDay.compareTo(BigDecimal.ONE) < 0 ? R.color.color_text_default : R.color.color_text_green
        );
    }

    /**
     * Zero shows "0", anything below 1 shows "<1", and larger values get a leading "+". Row models
     * are rounded, so there "<1" only comes from negatives. The unrounded value from updateValue
     * can show it for fractions such as 0.3.
     */
    private String getPrice(BigDecimal taxPerDay) {
        if (taxPerDay.compareTo(BigDecimal.ZERO) == 0) return  "0";
        if (taxPerDay.compareTo(BigDecimal.ONE) < 0) return "<1";
        return "+".concat(NumberHelp.get(taxPerDay));
    }

    @Override
    public int getItemCount() {
        // Counts the tax types, not the list; the two match because createMenuTax makes exactly
        // one model per type.
        return TaxesType.types.size();
    }

    /**
     * Per-day yields can change with the day, so the rows are rebuilt and diffed.
     */
    @Override
    public void onDayChanged(Date date) {
        updateList(createMenuTax());
    }

    @Override
    public BaseMenuAdapter setBaseRecycler(RecyclerView baseRecycler) {
        // The recycler is not stored; the adapter returns itself unchanged.
        return this;
    }

    /**
     * Runs for every progress change. It stores the new rate, rebuilds the list and rebinds this
     * holder directly with the unrounded yield for the new value, so the dragged row updates
     * before the diff reaches it.
     */
    private void updateValue(TaxHolder holder, SeekBar seekBar, TaxesType taxesType, int position) {
        int progress = seekBar.getProgress();
        ModelController.getPlayer().getTaxes().setTaxByType(taxesType, seekBar.getProgress());
        updateList(createMenuTax());
        final BigDecimal taxPerDay = TributeController.calculateTaxPerDay(
                taxesType,
                seekBar.getProgress()
        );

        holder.bind(
                new TaxModel(
                        GameEngineController.getString(taxesType.title).concat(":"),
                        getPrice(taxPerDay),
                        holder.binding.taxBonus.getTextWithPercentSymbol(String.valueOf(progress)),
                        getTaxPerDayColor(taxPerDay)
                )
        );
        int maxTax = ModelController.getPlayer().getTaxes().getMaxTaxByType(taxesType);
        // Same attitude formula as in onBindViewHolder, applied to the live seek bar value.
        holder.binding.attitude.setImageResource(IconFactory.getTributeIcon(100 - (seekBar.getProgress() * 100 / maxTax)));

        // Growth is recomputed on every step of the drag, not only on release.
        TributeController.updateBudgetGrowth();
        PopulationController.calculateDailyPopulationGrowth();
        UpdatesListener.update(PopulationUpdated.class);
    }

    /**
     * Immutable row state compared by the diff callback. Its equals uses BigDecimal.equals, which
     * is scale-sensitive; every value from createMenuTax has scale 0.
     */
    public static final class MenuTaxModel {
        private final TaxesType type;
        private final BigDecimal taxPerDay;

        public MenuTaxModel(TaxesType type, BigDecimal taxPerDay) {
            this.type = type;
            this.taxPerDay = taxPerDay;
        }

        public BigDecimal taxPerDay() {
            return taxPerDay;
        }

        public TaxesType type() {
            return type;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof MenuTaxModel) {
                MenuTaxModel other = (MenuTaxModel) o;
                return Objects.equals(type, other.type) && Objects.equals(taxPerDay, other.taxPerDay);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, taxPerDay);
        }

        @Override
        public String toString() {
            return "MenuTaxModel[type=" + type + ", taxPerDay=" + taxPerDay + "]";
        }
    }

    /**
     * Display-ready strings and a resolved color int, handed to the row layout through setTaxModel
     * in TaxHolder.bind.
     */
    public static final class TaxModel {
        private final String taxTitle;
        private final String taxTextGold;
        private final String taxBonus;
        private final int taxTextGoldColor;

        public TaxModel(String taxTitle, String taxTextGold, String taxBonus, int taxTextGoldColor) {
            this.taxTitle = taxTitle;
            this.taxTextGold = taxTextGold;
            this.taxBonus = taxBonus;
            this.taxTextGoldColor = taxTextGoldColor;
        }

        public String taxBonus() {
            return taxBonus;
        }

        public String taxTextGold() {
            return taxTextGold;
        }

        public int taxTextGoldColor() {
            return taxTextGoldColor;
        }

        public String taxTitle() {
            return taxTitle;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof TaxModel) {
                TaxModel other = (TaxModel) o;
                return taxTextGoldColor == other.taxTextGoldColor && Objects.equals(taxTitle, other.taxTitle)
                        && Objects.equals(taxTextGold, other.taxTextGold) && Objects.equals(taxBonus, other.taxBonus);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return Objects.hash(taxTitle, taxTextGold, taxBonus, taxTextGoldColor);
        }

        @Override
        public String toString() {
            return "TaxModel[taxTitle=" + taxTitle + ", taxTextGold=" + taxTextGold + ", taxBonus=" + taxBonus
                    + ", taxTextGoldColor=" + taxTextGoldColor + "]";
        }
    }

    /**
     * Hosts the tax list inside a pager page.
     */
    public static class TabEconomyHolder extends ViewPagerAdapter.ViewPageEmptyScrollHolder {

        public TabEconomyHolder(View itemView) {
            super(itemView, false);

            // With the item animator removed, diff updates during a drag apply without change
            // animations.
            recyclerView.setItemAnimator(null);

            // The same calculator instance goes to the layout manager and the fast scroller.
            NotOptimizedScrollbarFixingCalculator notOptimizedScrollbarFixingCalculator =
                    new NotOptimizedScrollbarFixingCalculator();

            ScrollbarFixingLayoutManager layoutManager = new ScrollbarFixingLayoutManager(
                    itemView.getContext(),
                    notOptimizedScrollbarFixingCalculator
            );
            recyclerView.setLayoutManager(layoutManager);

            // The fast scroller is only added when the tutorial step is 0 when this holder is
            // created.
            if (InteractiveController.getStep() == 0) {
                CreateFastScroller.initFastScroll(
                        recyclerView,
                        notOptimizedScrollbarFixingCalculator
                );
            }

            // Posted to the UI thread, so the tutorial advances after this constructor has
            // returned.
            GameEngineController.runOnUiThread(
                    () -> {
                        InteractiveController.approveAction();
                        InteractiveController.initStep();
                    }
            );

            // Adds 4 dp above the first row and below the last, converted to pixels with the
            // display density; for example, density 2.75 gives 11 px. A one-item list gets both.
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    final int position = parent.getChildAdapterPosition(view);
                    if (position == state.getItemCount() - 1) {
                        outRect.bottom = (int) (4 * view.getResources().getDisplayMetrics().density);
                    }
                    if (position == 0) {
                        outRect.top = (int) (4 * view.getResources().getDisplayMetrics().density);
                    }
                }
            });
        }

        @Override
        public void bind(BaseMenuAdapter baseMenuAdapter) {
            super.bind(baseMenuAdapter);
            // The adapter is attached only after the base class bind has run.
            recyclerView.setAdapter(baseMenuAdapter);
        }
    }
}
