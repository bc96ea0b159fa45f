/*
 * Writes a MenuTradeStockAdapterV2.StockTripleModel into a stock row: the product, count and
 * growth texts, and the growth text's color. setStockTriple and invalidateAll set bits in
 * mDirtyFlags under the object's lock and request a rebind. executeBindings takes and clears those
 * bits and writes the views only when the stock bit or the invalidate bit is set. setIncomeGold
 * only stores its value and sets no bit, so it does not cause a pass by itself.
 */
package com.garvavo.modernage2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvavo.modernage2.R;

public class RvItemStockBindingArImpl extends RvItemStockBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the constant view and the product image have ids without expressions, at slots 4 and 5.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.viewConst1, 4);
        sViewsWithIds.put(R.id.imageProduct, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The constructor replaces the initial all-ones value through invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public RvItemStockBindingArImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0, the three text views at 1 to 3, and the two id-only views at 4
        // and 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RvItemStockBindingArImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[5]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[2]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[3]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[1]
            , (android.view.View) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textCount.setTag(null);
        this.textGrowth.setTag(null);
        this.textProduct.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate bit here, since 0x1 and 0x2 belong to the two variables.
                mDirtyFlags = 0x4L;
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
        // 7 selects the income model and 14 the stock model; any other id is refused with false.
        if (7 == variableId) {
            setIncomeGold((com.garvavo.modernage2.adaptersholder.StatisticUpHolder.IncomeGoldModel) variable);
        }
        else if (14 == variableId) {
            setStockTriple((com.garvavo.modernage2.adapters.MenuTradeStockAdapterV2.StockTripleModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIncomeGold(@Nullable com.garvavo.modernage2.adaptersholder.StatisticUpHolder.IncomeGoldModel IncomeGold) {
        this.mIncomeGold = IncomeGold;
    }
    @Override
    public void setStockTriple(@Nullable com.garvavo.modernage2.adapters.MenuTradeStockAdapterV2.StockTripleModel StockTriple) {
        this.mStockTriple = StockTriple;
        synchronized(this) {
            // 0x2 is the stock bit, which executeBindings tests through the 0x6 mask.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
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
            // Taking and clearing the bits under one lock keeps a model set during this pass from
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String stockTripleTextGrowth = null;
        int stockTripleTextGrowthColor = 0;
        com.garvavo.modernage2.adapters.MenuTradeStockAdapterV2.StockTripleModel stockTriple = mStockTriple;
        java.lang.String stockTripleTextCount = null;
        java.lang.String stockTripleTextProduct = null;

        // 0x6 is the stock bit or the invalidate bit. For example, after setStockTriple the flags
        // are 0x2, and 0x2 & 0x6 is 0x2, so the views are written. A value of 0x1 alone would give
        // 0 and skip the pass.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null model the texts stay null and the color stays 0.
                if (stockTriple != null) {
                    // read stockTriple.textGrowth()
                    stockTripleTextGrowth = stockTriple.textGrowth();
                    // read stockTriple.textCount()
                    stockTripleTextCount = stockTriple.textCount();
                    // read stockTriple.textProduct()
                    stockTripleTextProduct = stockTriple.textProduct();
                    // read stockTriple.textGrowthColor()
                    stockTripleTextGrowthColor = stockTriple.textGrowthColor();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textCount, stockTripleTextCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textGrowth, stockTripleTextGrowth);
            // The color int is applied as is; 0 from a null model is fully transparent.
            this.textGrowth.setTextColor(stockTripleTextGrowthColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textProduct, stockTripleTextProduct);
        }
    }
    /* flag mapping
        flag 0 (0x1L): incomeGold
        flag 1 (0x2L): stockTriple
        flag 2 (0x4L): null
    flag mapping end*/
}
