/*
 * Binds one deficit row to a SurplusDeficitDataSource.Model. The constructor sorts the row's views
 * into seven slots, passes six of them to RvItemDeficitBinding, keeps the root ConstraintLayout
 * itself and requests a full bind. setModel or setVariable stores the model, raises dirty bit 0x1
 * and asks for a rebind. executeBindings reads the model's number and icon and writes them to
 * resourceCount and resourceIcon. mDirtyFlags, guarded by this object's lock, carries the pending
 * bits from the setters to the binding pass.
 */
package com.garvavo.modernage2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvavo.modernage2.R;

public class RvItemDeficitBindingImpl extends RvItemDeficitBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 3 to 6 hold views that have ids but no expressions: the two backgrounds, the container
     * and resourceAdd. Slots 0 to 2 are the root, resourceIcon and resourceCount.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.resourceAllBackground, 3);
        sViewsWithIds.put(R.id.resourceTextBackground, 4);
        sViewsWithIds.put(R.id.container, 5);
        sViewsWithIds.put(R.id.resourceAdd, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public RvItemDeficitBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 to 2 for the root and the bound views, plus 3 to 6 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private RvItemDeficitBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[5]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[6]
            , (android.view.View) bindings[3]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[2]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[1]
            , (android.view.View) bindings[4]
            );
        // The superclass has no field for the root, so slot 0 is kept here as a ConstraintLayout.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.resourceCount.setTag(null);
        this.resourceIcon.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial flags with 0x2, so the first pass binds both views.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 9 is handled. Other ids return false, and a value that is not a Model
        // throws ClassCastException on the cast.
        if (9 == variableId) {
            setModel((com.garvavo.modernage2.utils.SurplusDeficitDataSource.Model) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A null model is allowed. The next pass then sets a null count text and passes icon 0 on to
     * setImageResource.
     */
    public void setModel(@Nullable com.garvavo.modernage2.utils.SurplusDeficitDataSource.Model Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step keeps a setModel made during the pass
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String number = null;
        com.garvavo.modernage2.utils.SurplusDeficitDataSource.Model model = mModel;
        int icon = 0;

        // Bit 0x1 (model set) or 0x2 (full rebind) means both views are refreshed.
        if ((dirtyFlags & 0x3L) != 0) {



                // Reads the public fields directly, not through getters. With a null model, number
                // stays null and icon stays 0.
                if (model != null) {
                    // read model.number
                    number = model.number;
                    // read model.icon
                    icon = model.icon;
                }


        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.resourceCount, number);
            // icon goes as a plain int to the app's BindingAdapters.setImageResource, which
            // decides how to treat 0.
            com.garvavo.modernage2.adapters.BindingAdapters.setImageResource(this.resourceIcon, icon);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
