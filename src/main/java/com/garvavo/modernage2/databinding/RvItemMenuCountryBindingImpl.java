/*
 * Binds a country row model to the name text, the emblem image and the power text. The constructor
 * gathers the inflated views into an eleven-slot array, passes them to the parent's fields and
 * forces a first pass. setData records a model and raises a dirty bit. executeBindings, run on the
 * library's binding pass, takes and clears the bits under the object's lock, then writes the
 * model's values into the three views. mDirtyFlags is the shared state, and later reads and writes
 * of it happen inside synchronized(this).
 */
package com.garvavo.modernage2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;

public class RvItemMenuCountryBindingImpl extends RvItemMenuCountryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 4 to 10 are the views located by id alone. Slots 0 to 3 come from views tagged for
        // binding expressions, whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.viewConst1, 4);
        sViewsWithIds.put(R.id.viewConst2, 5);
        sViewsWithIds.put(R.id.orderPowerImageStart, 6);
        sViewsWithIds.put(R.id.orderPowerImage, 7);
        sViewsWithIds.put(R.id.viewConst10, 8);
        sViewsWithIds.put(R.id.highlightArea, 9);
        sViewsWithIds.put(R.id.orderImage, 10);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public RvItemMenuCountryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once. The count of 11 must exceed the highest slot
        // index, which is 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private RvItemMenuCountryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Maps slots to the parent's parameter order. For example, slot 2 becomes
        // orderCountryName, slot 3 becomes orderPower and slot 6 becomes orderPowerImageStart.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[9]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[2]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[1]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[10]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[3]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[7]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[6]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Removes the binding markers mapBindings used to find the four bound views, so no
        // leftover tags remain on them.
        this.mboundView0.setTag(null);
        this.orderCountryName.setTag(null);
        this.orderEmblem.setTag(null);
        this.orderPower.setTag(null);
        // Keeps this binding as the root view's tag, so the library can look it up again from that
        // view.
        setRootTag(root);
        // Forces an initial pass even without setData. A null model then writes null texts and
        // icon 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs, which discards a pending data bit. The 0x2 bit still
                // satisfies the 0x3 test, so the pass re-reads the current mData anyway.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones value held before the
            // constructor's invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 4 is the only one handled. Other ids change nothing and return false, so the
        // caller can tell the value was not applied.
        if (4 == variableId) {
            setData((com.garvavo.modernage2.controllers.OrderCountriesController.Data) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.garvavo.modernage2.controllers.OrderCountriesController.Data Data) {
        // The model is assigned before the bit is set under the lock. A pass that takes the bit
        // under the same lock therefore also sees this model.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Fires the change for the same id setVariable accepts, then schedules a pass. Repeated
        // calls before that pass are merged into one bind.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count given to the parent is 0, so there are no observed fields whose
        // changes could need a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags in one locked step lets a setData that arrives during the
        // view writes raise a new bit and cause another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataOrderPowerText = null;
        java.lang.String dataCountryName = null;
        com.garvavo.modernage2.controllers.OrderCountriesController.Data Data = mData;
        int dataIcon = 0;

        // Mask 0x3 accepts either the data bit or the invalidate bit. For example, flags of 0x1
        // after setData, or 0x2 after invalidateAll, both lead to a full re-read of mData.
        if ((dirtyFlags & 0x3L) != 0) {

                // With no model the defaults remain, null texts and icon 0, and they still reach
                // the views below.
                if (Data != null) {
                    // read data.getOrderPowerText()
                    dataOrderPowerText = Data.getOrderPowerText();
                    // read data.countryName
                    dataCountryName = Data.countryName;
                    // read data.icon
                    dataIcon = Data.icon;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderCountryName, dataCountryName);
            // The emblem gets a resource id through the app's adapter method. That id is 0 when
            // mData is null.
            com.garvavo.modernage2.adapters.BindingAdapters.setImageResource(this.orderEmblem, dataIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderPower, dataOrderPowerText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
