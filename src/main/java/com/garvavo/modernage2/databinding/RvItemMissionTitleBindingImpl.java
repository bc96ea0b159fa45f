/*
 * Binds the mission title row's views to a Model. Slot 0 is the root, slot 1 titleBackground, slot
 * 2 acceptedIcon and slot 3 missionTitle. A pending model or full invalidation makes
 * executeBindings copy the Model's background resource, accepted-icon flag and title into those
 * views. setModel and invalidateAll only mark bits in mDirtyFlags under a lock on this and request
 * a rebind; the actual view writes wait for executeBindings.
 */
package com.garvavo.modernage2.databinding;

import android.view.View;

public class RvItemMissionTitleBindingImpl extends RvItemMissionTitleBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With no includes and no id lookups, mapBindings relies on binding tags alone.
        sIncludes = null;
        sViewsWithIds = null;
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public RvItemMissionTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RvItemMissionTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: no observable is tracked.
        super(bindingComponent, root, 0
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[2]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[3]
            , (android.view.View) bindings[1]
            );
        this.acceptedIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.missionTitle.setTag(null);
        this.titleBackground.setTag(null);
        setRootTag(root);
        // invalidateAll resets the flags from all ones to 0x2, which the 0x3 mask accepts, so the
        // views are filled on the first pass.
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 9, the model, is accepted.
        if (9 == variableId) {
            setModel((com.garvavo.modernage2.utils.MissionsDataSource.Model) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(com.garvavo.modernage2.utils.MissionsDataSource.Model Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 records the model change. notifyPropertyChanged(9) then informs listeners
            // under the same id.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Read and reset happen in one lock, so no bit set concurrently is dropped.
            mDirtyFlags = 0;
        }
        com.garvavo.modernage2.utils.MissionsDataSource.Model model = mModel;
        int modelTitleBackground = 0;
        boolean modelIsAcceptedIconVisible = false;
        java.lang.String modelGetTitle = null;

        // Example: a call to invalidateAll leaves 0x2, and 0x2 & 0x3 = 2, so the views are
        // rewritten even when the model is unchanged.
        if ((dirtyFlags & 0x3L) != 0) {



                // If the model is null, the views get background 0, visibility false and a null
                // title.
                if (model != null) {
                    // read model.titleBackground
                    modelTitleBackground = model.titleBackground;
                    // read model.isAcceptedIconVisible
                    modelIsAcceptedIconVisible = model.isAcceptedIconVisible;
                    // read model.getTitle()
                    modelGetTitle = model.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityGone(this.acceptedIcon, modelIsAcceptedIconVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.missionTitle, modelGetTitle);
            com.garvavo.modernage2.adapters.BindingAdapters.setImageResource(this.titleBackground, modelTitleBackground);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
