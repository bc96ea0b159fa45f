/*
 * Applies a ResourceCostAdapter.ResourceCostModel to a resource cost row by setting the text and
 * the text color of the cost and count views. setResourceCostModel and invalidateAll set bits in
 * mDirtyFlags under the object's lock and request a rebind. executeBindings reads and zeroes those
 * bits, then rewrites both views if either bit was set. setVariable routes variable id 11 to
 * setResourceCostModel.
 */
package com.garvavo.modernage2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvavo.modernage2.R;

public class RvItemResourceCostBindingImpl extends RvItemResourceCostBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots 3 to 8 go to views with no bound values. Slots 0 to 2 are the root, resourceCost
        // and resourceCount, which is why mapBindings receives size 9.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bg_resource_cost_background, 3);
        sViewsWithIds.put(R.id.resourceAllBackground, 4);
        sViewsWithIds.put(R.id.resourceTextBackground, 5);
        sViewsWithIds.put(R.id.container, 6);
        sViewsWithIds.put(R.id.resourceIcon, 7);
        sViewsWithIds.put(R.id.resourceAdd, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public RvItemResourceCostBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private RvItemResourceCostBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments must follow the superclass constructor's parameter order; the slots are cast
        // in that order.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[8]
            , (android.view.View) bindings[4]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[1]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[2]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[7]
            , (android.view.View) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.resourceCost.setTag(null);
        this.resourceCount.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first rebind runs without a model being set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Either this 0x2 or the 0x1 from the setter satisfies the 0x3 test in
                // executeBindings.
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
        // 11 matches the id passed to notifyPropertyChanged in setResourceCostModel; other ids
        // report false.
        if (11 == variableId) {
            setResourceCostModel((com.garvavo.modernage2.adapters.ResourceCostAdapter.ResourceCostModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setResourceCostModel(@Nullable com.garvavo.modernage2.adapters.ResourceCostAdapter.ResourceCostModel ResourceCostModel) {
        this.mResourceCostModel = ResourceCostModel;
        synchronized(this) {
            // OR-ing keeps any pending 0x2 from invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing under the lock lets a concurrent setter queue another pass instead of being
            // cleared.
            mDirtyFlags = 0;
        }
        // With a null model, both colors stay 0, which as an ARGB int is fully transparent, and
        // both texts are set to null.
        int modelResourceCountColor = 0;
        // The field is read once, so all four values come from a single model.
        com.garvavo.modernage2.adapters.ResourceCostAdapter.ResourceCostModel model = mResourceCostModel;
        int modelResourceCostColor = 0;
        java.lang.String modelResourceCost = null;
        java.lang.String modelResourceCount = null;

        if ((dirtyFlags & 0x3L) != 0) {
            if (model != null) {
                // These are method calls, each run once per rebind, and unlike the research row's
                // plain field reads.
                modelResourceCountColor = model.resourceCountColor();
                modelResourceCostColor = model.resourceCostColor();
                modelResourceCost = model.resourceCost();
                modelResourceCount = model.resourceCount();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Each view receives its text and then its own color; the cost and count colors are
            // independent.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.resourceCost, modelResourceCost);
            this.resourceCost.setTextColor(modelResourceCostColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.resourceCount, modelResourceCount);
            this.resourceCount.setTextColor(modelResourceCountColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): resourceCostModel
        flag 1 (0x2L): null
    flag mapping end*/
}
