/*
 * Fills an annexed-country row from an AnnexedCountriesDataSource.Model, writing its name, flag,
 * tensity and background. Changes arrive through setModel or invalidateAll, which set dirty bits
 * under the lock and ask for a rebind. On the next pass executeBindings snapshots and clears the
 * bits, reads countryName, tensity, isTensityVisible and countryId, and hands them to the
 * adapters. The views are looked up once in the constructor, which finishes by invalidating so the
 * first frame is drawn with data.
 */
package com.garvavo.modernage2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;

public class RvItemAnnexedCountryBindingIwImpl extends RvItemAnnexedCountryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * IDs of views that are only referenced, never bound; they get slots 5 to 10 in the array
     * built by mapBindings.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.viewConst1, 5);
        sViewsWithIds.put(R.id.viewConst2, 6);
        sViewsWithIds.put(R.id.tensityDivider, 7);
        sViewsWithIds.put(R.id.viewConst10, 8);
        sViewsWithIds.put(R.id.highlightArea, 9);
        sViewsWithIds.put(R.id.orderImage, 10);
    }

    public RvItemAnnexedCountryBindingIwImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 11 entries: bound views by tag in 0 to 4, then the ID-only views above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private RvItemAnnexedCountryBindingIwImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[2]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[1]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[10]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[3]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[4]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[6]
            );
        // Removing the per-view tags leaves the binding stored only on the root, via setRootTag
        // below.
        this.layout.setTag(null);
        this.orderCountryName.setTag(null);
        this.orderEmblem.setTag(null);
        this.orderPower.setTag(null);
        this.orderPowerImage.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial flags with 0x2 and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks every binding stale; the 0x3 mask in executeBindings treats this bit like
                // a model change.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 9 is the binding id of the "model" variable
        if (9 == variableId) {
            // Variable id 9 is the only one handled; a wrong object type there makes the cast
            // throw.
            setModel((com.garvavo.modernage2.utils.AnnexedCountriesDataSource.Model) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.garvavo.modernage2.utils.AnnexedCountriesDataSource.Model Model) {
        this.mModel = Model;
        synchronized(this) {
            // Sets the model bit 0x1 while keeping any 0x2 that is still pending.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so nothing is observed and this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The lock around the copy and reset keeps a concurrent setModel's bit for the
            // following pass.
            mDirtyFlags = 0;
        }
        com.garvavo.modernage2.utils.AnnexedCountriesDataSource.Model model = mModel;
        java.lang.String modelCountryName = null;
        int modelTensity = 0;
        boolean modelIsTensityVisible = false;
        int modelCountryId = 0;

        // Either 0x1 (model set) or 0x2 (invalidated) is enough to read the model; with neither,
        // nothing below runs.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves name null, tensity 0, countryId 0 and isTensityVisible
                // false, and those defaults still reach the views.
                if (model != null) {
                    // read model.countryName
                    modelCountryName = model.countryName;
                    // read model.tensity
                    modelTensity = model.tensity;
                    // read model.isTensityVisible
                    modelIsTensityVisible = model.isTensityVisible;
                    // read model.countryId
                    modelCountryId = model.countryId;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The same tensity value goes to orderPower and orderPowerImage, and both are shown or
            // hidden by isTensityVisible.
            com.garvavo.modernage2.adapters.BindingAdapters.setAnnexedItemBackground(this.layout, modelIsTensityVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderCountryName, modelCountryName);
            com.garvavo.modernage2.adapters.BindingAdapters.setCountryFlag(this.orderEmblem, modelCountryId);
            com.garvavo.modernage2.adapters.BindingAdapters.setCountryTensityText(this.orderPower, modelTensity);
            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityGone(this.orderPower, modelIsTensityVisible);
            com.garvavo.modernage2.adapters.BindingAdapters.setCountryTensityText(this.orderPowerImage, modelTensity);
            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityGone(this.orderPowerImage, modelIsTensityVisible);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
