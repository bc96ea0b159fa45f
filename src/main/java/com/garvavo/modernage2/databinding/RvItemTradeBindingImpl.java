/*
 * Binds the trade row layout, which has no variables. mapBindings fills fourteen slots, with the
 * root in slot 0 and thirteen views located by id, and the constructor hands these to the base
 * class fields. Because nothing is data-bound, a rebind only clears the single dirty bit, and
 * setVariable ignores what it is given.
 */
package com.garvavo.modernage2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;

public class RvItemTradeBindingImpl extends RvItemTradeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id gets a fixed slot from 1 to 13, and the constructor's casts rely on these
        // numbers. For example, imageCountry is slot 13 and becomes the first view argument.
        sViewsWithIds.put(R.id.tradeBackgroundAll, 1);
        sViewsWithIds.put(R.id.textTitle, 2);
        sViewsWithIds.put(R.id.textDate, 3);
        sViewsWithIds.put(R.id.tradeBackgroundProgress, 4);
        sViewsWithIds.put(R.id.tradeProgress, 5);
        sViewsWithIds.put(R.id.tradeDayProgress, 6);
        sViewsWithIds.put(R.id.tradeDaiImage, 7);
        sViewsWithIds.put(R.id.tradeInstant, 8);
        sViewsWithIds.put(R.id.spaceCount, 9);
        sViewsWithIds.put(R.id.textCount, 10);
        sViewsWithIds.put(R.id.imageProduct, 11);
        sViewsWithIds.put(R.id.textCost, 12);
        sViewsWithIds.put(R.id.imageCountry, 13);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public RvItemTradeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the array size: slot 0 for the root plus the 13 id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private RvItemTradeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, so slots are read out of
        // sequence: 13, 11, 9, 12, 10, 3, 2, 1, 4, 7, 6, 8, 5.
        super(bindingComponent, root, 0
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[13]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[11]
            , (android.view.View) bindings[9]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[12]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[10]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[3]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[2]
            , (android.view.View) bindings[1]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[4]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[7]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[6]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[8]
            , (android.widget.ProgressBar) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Only the root's tag is cleared; every child is found by id.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets bit 0x1 so that one bind pass runs, even though that pass only resets the flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because there is no variable to track.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from invalidateAll until executeBindings runs and clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns true for every id and stores nothing; the passed object is ignored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so there are no observed fields to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view is written; clearing the flags is what makes hasPendingBindings return false
            // afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
