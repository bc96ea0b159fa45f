/*
 * Binds one annexed-country list row to an AnnexedCountriesDataSource.Model: country name, flag,
 * tensity texts and row background. setModel and invalidateAll set a bit in mDirtyFlags under the
 * object lock and request a rebind. executeBindings later takes and clears those bits, reads the
 * model's four fields and passes them to the binding adapters. The constructor resolves every view
 * once from the inflated root and ends with invalidateAll, so the first frame is bound.
 */
package com.garvavo.modernage2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;

public class RvItemAnnexedCountryBindingImpl extends RvItemAnnexedCountryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an ID but no binding expression; mapBindings puts them in slots 5 to 10 so
     * the superclass fields still receive them.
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

    public RvItemAnnexedCountryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: 0 to 4 are bound views found by their tags, 5 to 10 the ID-only views listed
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private RvItemAnnexedCountryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // Clears the tags the layout set on bound views; the binding itself is then stored on the
        // root by setRootTag.
        this.layout.setTag(null);
        this.orderCountryName.setTag(null);
        this.orderEmblem.setTag(null);
        this.orderPower.setTag(null);
        this.orderPowerImage.setTag(null);
        setRootTag(root);
        // The field initializer already set mDirtyFlags to all ones; this replaces it with 0x2 and
        // schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit, one of the two bits tested by the 0x3 mask in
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
        // 9 is the binding id of the "model" variable
        if (9 == variableId) {
            // Any other type passed under id 9 makes this cast throw; null is accepted and binds
            // the default values.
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
            // 0x1 marks the model as changed; OR keeps a pending 0x2 from being dropped.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so field changes never mark
        // this row dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and resetting under the lock means a setModel that arrives during binding
            // sets bits for the next pass instead of being erased.
            mDirtyFlags = 0;
        }
        com.garvavo.modernage2.utils.AnnexedCountriesDataSource.Model model = mModel;
        java.lang.String modelCountryName = null;
        int modelTensity = 0;
        boolean modelIsTensityVisible = false;
        int modelCountryId = 0;

        // After setModel the flags are 0x1, and 0x1 & 0x3 = 1, so the model is read; 0x2 from
        // invalidateAll passes the same test.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the defaults stay (null name, tensity 0, countryId 0,
                // isTensityVisible false) and are still pushed to the views.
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
            // isTensityVisible drives both the row background and the visibility of both tensity
            // views below.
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
