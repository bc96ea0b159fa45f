/*
 * Binds the mission title row. It casts four slots found by binding tag: root 0, titleBackground
 * 1, missionTitle 2 and acceptedIcon 3. Whenever the Model or a full invalidation is pending, it
 * writes the Model's background resource, accepted-icon visibility and title text into those
 * views. mDirtyFlags, guarded by synchronizing on this, carries the pending bits from setModel and
 * invalidateAll to executeBindings.
 */
package com.garvavo.modernage2.databinding;

import android.view.View;

public class RvItemMissionTitleBindingArImpl extends RvItemMissionTitleBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no includes and no views matched only by id, so all four slots come from
        // binding tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public RvItemMissionTitleBindingArImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RvItemMissionTitleBindingArImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing is observed, which is why onFieldChange has no cases.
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
        // Replaces the all-ones initial flags with 0x2, so the first pass binds even before a
        // model is set.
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
        // Id 9 is the model variable; any other id makes this return false.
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
            // Bit 0x1 marks the model. It is set under the lock so it cannot be lost between the
            // read and the reset in executeBindings.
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
            // Clearing the flags inside the same lock as the read means that a setModel arriving
            // mid-update schedules another pass.
            mDirtyFlags = 0;
        }
        com.garvavo.modernage2.utils.MissionsDataSource.Model model = mModel;
        int ModelTitleBackground = 0;
        boolean ModelIsAcceptedIconVisible = false;
        java.lang.String modelGetTitle = null;

        // Mask 0x3 joins the model bit 0x1 and the invalidate bit 0x2. Example: setModel alone
        // leaves 0x1, and 0x1 & 0x3 = 1, so all three views are refreshed.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves the defaults in place: background 0, icon visibility false
                // and title null.
                if (model != null) {
                    // read model.titleBackground
                    ModelTitleBackground = model.titleBackground;
                    // read model.isAcceptedIconVisible
                    ModelIsAcceptedIconVisible = model.isAcceptedIconVisible;
                    // read model.getTitle()
                    modelGetTitle = model.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityGone(this.acceptedIcon, ModelIsAcceptedIconVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.missionTitle, modelGetTitle);
            com.garvavo.modernage2.adapters.BindingAdapters.setImageResource(this.titleBackground, ModelTitleBackground);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
