/*
 * Binds one stock row: the root constraint layout and three text views are filled from a
 * StockTripleModel, and an image and one other view are only located by id. Setting the model
 * through setStockTriple or setVariable marks a dirty bit and requests a rebind. executeBindings
 * later takes and clears the bits under a lock, reads the model once, and writes the count, growth
 * and product texts and the growth colour. invalidateAll drives the same write path through its
 * own bit, and the constructor uses it for the first bind.
 */
package com.garvavo.modernage2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;

public class RvItemStockBindingImpl extends RvItemStockBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without bound expressions get fixed slots in the bindings array: viewConst1 goes
        // to 4 and imageProduct to 5, matching the casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewConst1, 4);
        sViewsWithIds.put(R.id.imageProduct, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public RvItemStockBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a 6-slot array: slot 0 is the root, slots 1 to 3 are
        // the text views, and slots 4 and 5 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RvItemStockBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange just returns false.
        super(bindingComponent, root, 0
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[5]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[2]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[3]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[1]
            , (android.view.View) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags on the root and on the three text views that executeBindings writes.
        this.mboundView0.setTag(null);
        this.textCount.setTag(null);
        this.textGrowth.setTag(null);
        this.textProduct.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so the rows are written once even before setStockTriple is
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so only bit 0x4 remains; it still hits the 0x6
                // mask in executeBindings, so every bound view is rewritten.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the setters use, so a bit set on another thread is seen.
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
        // Ids 7 and 14 are the only accepted variables; any other id returns false and stores
        // nothing. An object of the wrong type for 7 or 14 throws ClassCastException at the cast.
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
        // Stores the reference only: it sets no dirty bit, sends no notification and requests no
        // rebind, and executeBindings does not read it.
        this.mIncomeGold = IncomeGold;
    }

    public void setStockTriple(@Nullable com.garvavo.modernage2.adapters.MenuTradeStockAdapterV2.StockTripleModel StockTriple) {
        // The field is written before the flag, so an executeBindings that sees bit 0x2 also reads
        // this model; null is allowed and blanks the row.
        this.mStockTriple = StockTriple;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // 14 is the same id that setVariable routes here, so property callbacks registered on this
        // binding hear about the change.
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
            // Copy, then clear under the lock: if a setter runs while the views are being written,
            // it sets fresh bits for the next pass instead of having them wiped.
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

        // 0x6 covers stockTriple (0x2) and invalidateAll (0x4). For example, after a bind clears
        // the flags, setStockTriple leaves 0x2, and 0x2 & 0x6 = 0x2, so the views are written.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null model the defaults above stay: all three texts become null and the
                // growth colour is 0, which as an ARGB int is fully transparent.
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
        // Uses the same mask as the read block, so views are written only in a pass that has just
        // read the values.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textCount, stockTripleTextCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textGrowth, stockTripleTextGrowth);
            // The colour is set on every pass that sets the text, so it always matches the current
            // model.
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
