/*
 * Binds one annexed-country row to an AnnexedCountriesDataSource.Model. Eleven views are located
 * under the root and passed to the base class, and the binding starts dirty so its first rebind
 * fills the row. setModel sets dirty bit 0x1, invalidateAll sets 0x2, and both request a rebind.
 * executeBindings clears the flags under the lock and reads the country name, id, tensity and
 * visibility flag once. It then sets the row background, name text, flag image, and the power text
 * and image with their visibility. No observable fields are tracked, so the model changes the
 * views only through setModel or invalidateAll.
 */
package com.garvavo.modernage2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;

public class RvItemAnnexedCountryBindingArImpl extends RvItemAnnexedCountryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views with an id but no binding expression take slots 5 to 10. Bound views and the root
        // occupy slots 0 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewConst1, 5);
        sViewsWithIds.put(R.id.viewConst2, 6);
        sViewsWithIds.put(R.id.tensityDivider, 7);
        sViewsWithIds.put(R.id.viewConst10, 8);
        sViewsWithIds.put(R.id.highlightArea, 9);
        sViewsWithIds.put(R.id.orderImage, 10);
    }

    public RvItemAnnexedCountryBindingArImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an 11-slot array from the root, with slot 0 holding the
        // ConstraintLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private RvItemAnnexedCountryBindingArImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes slots in the base constructor's parameter order, not slot order. For example,
        // highlightArea (slot 9) is first, layout (slot 0) second and viewConst2 (slot 6) last. A
        // view whose type changes in the layout makes its cast throw ClassCastException.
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
        // Resets the tags of the root layout and the four bound child views after mapBindings has
        // located them.
        this.layout.setTag(null);
        this.orderCountryName.setTag(null);
        this.orderEmblem.setTag(null);
        this.orderPower.setTag(null);
        this.orderPowerImage.setTag(null);
        // Links the binding to its root so it can be retrieved from that view.
        setRootTag(root);
        // Starts with flag 0x2 so the first pass writes every view. Without a model, the name is
        // null, the id and tensity are 0, and isTensityVisible is false.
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

    /**
     * Only variable id 9 is handled, and the value is cast to the Model type, so another type
     * throws ClassCastException. Other ids return false and change nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (9 == variableId) {
            setModel((com.garvavo.modernage2.utils.AnnexedCountriesDataSource.Model) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Null is allowed. The views change only when executeBindings runs later.
     */
    public void setModel(@Nullable com.garvavo.modernage2.utils.AnnexedCountriesDataSource.Model Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and zeroes the flags under the lock. A setModel arriving mid-pass sets a new bit
        // and causes another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelCountryName = null;
        int modelTensity = 0;
        com.garvavo.modernage2.utils.AnnexedCountriesDataSource.Model model = mModel;
        boolean modelIsTensityVisible = false;
        int modelCountryId = 0;

        // 0x3 admits either bit. After setModel the flags are 0x1, and 0x1 & 0x3 = 1, so the model
        // is read.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves the defaults declared above, and those are written to the
                // views.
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

            // isTensityVisible drives three things here: the row background and the visibility of
            // both power views.
            com.garvavo.modernage2.adapters.BindingAdapters.setAnnexedItemBackground(this.layout, modelIsTensityVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderCountryName, modelCountryName);
            com.garvavo.modernage2.adapters.BindingAdapters.setCountryFlag(this.orderEmblem, modelCountryId);
            // The same tensity value goes to both the power text view and the power image view
            // through one adapter method.
            com.garvavo.modernage2.adapters.BindingAdapters.setCountryTensityText(this.orderPower, modelTensity);
            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityGone(this.orderPower, modelIsTensityVisible);
            com.garvavo.modernage2.adapters.BindingAdapters.setCountryTensityText(this.orderPowerImage, modelTensity);
            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityGone(this.orderPowerImage, modelIsTensityVisible);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
