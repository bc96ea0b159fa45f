/*
 * Binds the mission title row, casting slot 1 to titleBackground, slot 2 to missionTitle and slot
 * 3 to acceptedIcon, with slot 0 as the root ConstraintLayout. When the model bit or the
 * invalidate bit is pending, executeBindings reads the Model's titleBackground,
 * isAcceptedIconVisible and getTitle() and writes them to the views. Pending state is kept in
 * mDirtyFlags under synchronization on this, so calls from setModel and invalidateAll can overlap
 * with an update without losing bits.
 */
package com.garvavo.modernage2.databinding;

import android.view.View;

public class RvItemMissionTitleBindingIwImpl extends RvItemMissionTitleBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Every view is reached through its binding tag; nothing is included or looked up by id.
        sIncludes = null;
        sViewsWithIds = null;
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public RvItemMissionTitleBindingIwImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RvItemMissionTitleBindingIwImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means there are no local observable fields, matching the empty switch in
        // onFieldChange.
        super(bindingComponent, root, 0
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[3]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[2]
            , (android.view.View) bindings[1]
            );
        this.acceptedIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.missionTitle.setTag(null);
        this.titleBackground.setTag(null);
        setRootTag(root);
        // Turns the all-ones initial value into 0x2, so the first executeBindings call writes the
        // views.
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
        // Variable id 9 carries the Model; other ids report false.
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
            // The model bit 0x1 is set under the lock so a concurrent executeBindings cannot reset
            // it unseen.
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
            mDirtyFlags = 0;
        }
        com.garvavo.modernage2.utils.MissionsDataSource.Model model = mModel;
        int modelTitleBackground = 0;
        boolean modelIsAcceptedIconVisible = false;
        java.lang.String modelGetTitle = null;

        // Bits 0x1 (model) and 0x2 (invalidate) both pass mask 0x3. Example: setModel followed by
        // invalidateAll leaves 0x2, and 0x2 & 0x3 = 2, so the views update.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null model keeps titleBackground 0, visibility false and title null.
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
