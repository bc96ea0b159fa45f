/*
 * Holds the views of a law menu row with no data bound to them. mapBindings finds the views and
 * the constructor stores them. executeBindings has nothing to write, so it only clears the dirty
 * flags, and the pass scheduled by the constructor's invalidateAll ends at once.
 */
package com.garvavo.modernage2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class RvItemMenuLawsBindingArImpl extends RvItemMenuLawsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 are found by id; slot 0 is the tagged root.
        sViewsWithIds.put(R.id.menuIcon, 1);
    sViewsWithIds.put(R.id.menuDescription, 2);
    sViewsWithIds.put(R.id.lawMinus, 3);
    }

    public RvItemMenuLawsBindingArImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots, matching the four views passed to the base class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RvItemMenuLawsBindingArImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (OpenSansTextView) bindings[3]
            , (OpenSansTextView) bindings[2]
            , (ImageViewTable) bindings[1]
            );
        this.cardItem.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x1, so hasPendingBindings is true until the first pass clears them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // No variables exist here; any id returns true and nothing is stored.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no bound values, a pass only resets the flags to 0.
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
