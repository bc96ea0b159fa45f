/*
 * Writes a MenuStatisticTradeAdapterV2.StatisticsTradeModel into a trade-statistics row: three
 * texts from the model's accessors and a click listener on the root layout.
 * setStatisticsProduction and invalidateAll mark bits in mDirtyFlags under the object's lock and
 * request a rebind. executeBindings then takes and clears the bits, calls each accessor once and
 * writes the views. Most views, such as the arrows and the gold icons, are only exposed as fields
 * and get nothing from the model here.
 */
package com.garvavo.modernage2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvavo.modernage2.R;

public class RvItemStatisticsTradeBindingImpl extends RvItemStatisticsTradeBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 4 to 16 belong to views with an id but no expression. Slots 1 to 3 and the root at 0
     * are the bound views.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.productionBackgroundWhite, 4);
        sViewsWithIds.put(R.id.containerCenter, 5);
        sViewsWithIds.put(R.id.productionAllBackground, 6);
        sViewsWithIds.put(R.id.productionTextBackground, 7);
        sViewsWithIds.put(R.id.container, 8);
        sViewsWithIds.put(R.id.productionIcon, 9);
        sViewsWithIds.put(R.id.productionPlus, 10);
        sViewsWithIds.put(R.id.resource_buy_icon, 11);
        sViewsWithIds.put(R.id.productionAddArrow, 12);
        sViewsWithIds.put(R.id.buy_gold_icon, 13);
        sViewsWithIds.put(R.id.resource_sell_icon, 14);
        sViewsWithIds.put(R.id.productionRemoveArrow, 15);
        sViewsWithIds.put(R.id.sell_gold_icon, 16);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Starts as all ones, but the constructor resets it through invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public RvItemStatisticsTradeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots: the root at 0 and the views at 1 to 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private RvItemStatisticsTradeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument's slot must match the base constructor's parameter order. For example,
        // buyGoldIcon comes first and is read from slot 13.
        super(bindingComponent, root, 0
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[13]
            , (android.widget.LinearLayout) bindings[8]
            , (android.view.View) bindings[5]
            , (com.garvavo.modernage2.widgets.VectorView) bindings[12]
            , (android.view.View) bindings[6]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[4]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[1]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[9]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[3]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[10]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[2]
            , (com.garvavo.modernage2.widgets.VectorView) bindings[15]
            , (android.view.View) bindings[7]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[11]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[14]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[16]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Only the root and the three text views are cleared, since only they are bound views.
        this.mboundView0.setTag(null);
        this.productionCount.setTag(null);
        this.productionNegative.setTag(null);
        this.productionPositive.setTag(null);
        setRootTag(root);
        // Forces a first pass, so the views are written even if no model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 12 is the id of the statisticsProduction variable; other ids are refused with false.
        if (12 == variableId) {
            setStatisticsProduction((com.garvavo.modernage2.adapters.MenuStatisticTradeAdapterV2.StatisticsTradeModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStatisticsProduction(@Nullable com.garvavo.modernage2.adapters.MenuStatisticTradeAdapterV2.StatisticsTradeModel StatisticsProduction) {
        this.mStatisticsProduction = StatisticsProduction;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners of the bindable property are notified before the rebind is scheduled.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits in one locked step keeps a model set during this pass
            // from being lost. That set adds a new bit and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String statisticsProductionProductionNegative = null;
        android.view.View.OnClickListener statisticsProductionMoreResourceListener = null;
        com.garvavo.modernage2.adapters.MenuStatisticTradeAdapterV2.StatisticsTradeModel statisticsProduction = mStatisticsProduction;
        java.lang.String statisticsProductionProductionPositive = null;
        java.lang.String statisticsProductionProductionCount = null;

        // 0x3 covers the model bit and the invalidate bit. All four bound views depend on the
        // model, so either bit refreshes them all.
        if ((dirtyFlags & 0x3L) != 0) {



                // Each accessor runs once per pass. With a null model the texts stay null and the
                // listener stays null.
                if (statisticsProduction != null) {
                    // read statisticsProduction.productionNegative()
                    statisticsProductionProductionNegative = statisticsProduction.productionNegative();
                    // read statisticsProduction.productionPositive()
                    statisticsProductionProductionPositive = statisticsProduction.productionPositive();
                    // read statisticsProduction.moreResourceListener()
                    statisticsProductionMoreResourceListener = statisticsProduction.moreResourceListener();
                    // read statisticsProduction.productionCount()
                    statisticsProductionProductionCount = statisticsProduction.productionCount();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // A null listener clears any click listener that a previous model set on the row.
            this.mboundView0.setOnClickListener(statisticsProductionMoreResourceListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productionCount, statisticsProductionProductionCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productionNegative, statisticsProductionProductionNegative);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productionPositive, statisticsProductionProductionPositive);
        }
    }
    /* flag mapping
        flag 0 (0x1L): statisticsProduction
        flag 1 (0x2L): null
    flag mapping end*/
}
