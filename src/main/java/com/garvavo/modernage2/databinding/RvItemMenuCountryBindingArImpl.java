/*
 * Binds a country row model to the name text, the emblem image and the power text. The constructor
 * collects the inflated views into an eleven-slot array, hands them to the parent's fields and
 * forces a first pass. setData stores a model and sets a dirty bit. executeBindings runs on the
 * library's binding pass: it takes and clears the bits under the object's lock, then copies the
 * model's values into the three views. mDirtyFlags is the state these steps share, and later reads
 * and writes of it happen inside synchronized(this).
 */
package com.garvavo.modernage2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;

public class RvItemMenuCountryBindingArImpl extends RvItemMenuCountryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 4 to 10 hold views found only by id. Slots 0 to 3 come from views tagged for
        // binding expressions, and the constructor clears those tags.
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

    public RvItemMenuCountryBindingArImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once. The count of 11 must cover the highest slot
        // index used, which is 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private RvItemMenuCountryBindingArImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reorders slots into the parent's parameter order. For example, slot 9 becomes
        // highlightArea, slot 1 becomes orderEmblem and slot 10 becomes orderImage.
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
        // Clears the markers mapBindings used to locate the four bound views (slots 0 to 3), so no
        // binding tags stay on them.
        this.mboundView0.setTag(null);
        this.orderCountryName.setTag(null);
        this.orderEmblem.setTag(null);
        this.orderPower.setTag(null);
        // Stores this binding on the root view, so the library can find it again for that view.
        setRootTag(root);
        // Guarantees a first pass even if setData is never called. With a null model, both texts
        // are set to null and the icon to 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which drops a pending data bit. The 0x2 bit alone still
                // passes the 0x3 test in executeBindings, so the current mData is re-read in full.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts, including the all-ones initial value that exists before
            // the constructor's invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 4 is accepted. Any other id leaves the binding unchanged and returns
        // false, so the caller knows the value was not applied.
        if (4 == variableId) {
            setData((com.garvavo.modernage2.controllers.OrderCountriesController.Data) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.garvavo.modernage2.controllers.OrderCountriesController.Data Data) {
        // The model is written before the dirty bit is set under the lock. A pass that later takes
        // that bit under the same lock therefore sees the new model.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners with the same id that setVariable accepts, then schedules a pass.
        // Several setData calls before that pass collapse into one bind.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed up is 0, so no observable fields are watched and no change
        // needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and zeroing in one locked step means a setData that lands while views are
        // updated sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataOrderPowerText = null;
        java.lang.String dataCountryName = null;
        com.garvavo.modernage2.controllers.OrderCountriesController.Data Data = mData;
        int dataIcon = 0;

        // Mask 0x3 covers both the data bit and the invalidate bit. For example, flags of 0x2
        // right after construction pass this test and read mData even if it is still null.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null model keeps the defaults, null texts and icon 0, and those defaults are
                // still written to the views below.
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
            // The icon is passed as a resource id to the app's own adapter method. It is 0
            // whenever there is no model.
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
