/*
 * Fills one stock row from a StockTripleModel: three text views in the root constraint layout get
 * the count, growth and product strings, and the growth view also gets a text colour. The image
 * and one other view are found by id and never written. A dirty-flag word shared under a lock
 * links the parts: setStockTriple and invalidateAll set bits and request a rebind, and
 * executeBindings consumes them.
 */
package com.garvavo.modernage2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;

public class RvItemStockBindingIwImpl extends RvItemStockBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Fixed array slots for views that are not data-bound: viewConst1 is slot 4 and
        // imageProduct is slot 5. The private constructor casts exactly these slots.
        sViewsWithIds.put(R.id.viewConst1, 4);
        sViewsWithIds.put(R.id.imageProduct, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public RvItemStockBindingIwImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 6 entries: slot 0 is the root constraint layout, slots 1 to 3 hold the
        // three text views, and slots 4 and 5 are filled by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RvItemStockBindingIwImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 passed as local field count means nothing observable is registered, so
        // onFieldChange has no work.
        super(bindingComponent, root, 0
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[5]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[2]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[3]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[1]
            , (android.view.View) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Only the root and the three written text views have their tags cleared; the image and
        // slot-4 view are left alone.
        this.mboundView0.setTag(null);
        this.textCount.setTag(null);
        this.textGrowth.setTag(null);
        this.textProduct.setTag(null);
        setRootTag(root);
        // Runs the initial bind so the text views get values, or null and a transparent colour,
        // without waiting for a model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops every other bit and leaves 0x4, which the 0x6 mask in
                // executeBindings still catches.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, and the read shares the lock with the writers.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only ids 7 and 14 are handled; other ids give false and leave both fields unchanged. A
        // value of the wrong class throws ClassCastException.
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

    public void setIncomeGold(@Nullable com.garvavo.modernage2.adaptersholder.StatisticUpHolder.IncomeGoldModel IncomeGold) {
        // Keeps the reference without setting a flag or requesting a rebind; executeBindings never
        // looks at it.
        this.mIncomeGold = IncomeGold;
    }

    public void setStockTriple(@Nullable com.garvavo.modernage2.adapters.MenuTradeStockAdapterV2.StockTripleModel StockTriple) {
        // The model is stored before bit 0x2 is set, so the pass that consumes the bit reads this
        // model; passing null empties the texts.
        this.mStockTriple = StockTriple;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies property callbacks on this binding using id 14, the same id setVariable maps to
        // this model.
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
            // Taking and zeroing the flags together under the lock keeps a concurrent setter's bit
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // stockTriple
        com.garvavo.modernage2.adapters.MenuTradeStockAdapterV2.StockTripleModel stockTriple = mStockTriple;
        java.lang.String stockTripleTextGrowth = null;
        java.lang.String stockTripleTextCount = null;
        java.lang.String stockTripleTextProduct = null;
        int stockTripleTextGrowthColor = 0;

        // Either source of change passes the mask: 0x2 from setStockTriple or 0x4 from
        // invalidateAll, for example 0x4 & 0x6 = 0x4 after construction.
        if ((dirtyFlags & 0x6L) != 0) {



                // A null model leaves null texts and colour 0, which is a fully transparent ARGB
                // value.
                if (stockTriple != null) {
                    // read stockTriple.textGrowth
                    stockTripleTextGrowth = stockTriple.textGrowth();
                    // read stockTriple.textCount
                    stockTripleTextCount = stockTriple.textCount();
                    // read stockTriple.textProduct
                    stockTripleTextProduct = stockTriple.textProduct();
                    // read stockTriple.textGrowthColor
                    stockTripleTextGrowthColor = stockTriple.textGrowthColor();
                }
        }
        // Guarded by the same mask as the reads, so only freshly read values reach the views.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textCount, stockTripleTextCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textGrowth, stockTripleTextGrowth);
            // Applied together with the growth text, so a model change always refreshes both.
            this.textGrowth.setTextColor(stockTripleTextGrowthColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textProduct, stockTripleTextProduct);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): incomeGold
        flag 1 (0x2L): stockTriple
        flag 2 (0x4L): null
    flag mapping end*/
}
