/*
 * Binds a mission list item. It maps the row's views and two included layouts out of the inflated
 * tree and holds a single Model. On rebind it passes that Model into both included bindings and
 * puts its icon into missionImage. Pending work is tracked in mDirtyFlags, a bit set guarded by
 * synchronizing on this. setModel, invalidateAll and change reports from the included bindings set
 * bits, and executeBindings reads and clears those bits in one locked step before it decides what
 * to update.
 */
package com.garvavo.modernage2.databinding;

import android.view.View;

import com.garvavo.modernage2.R;

public class RvItemMissionBindingIwImpl extends RvItemMissionBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are six binding slots. Slot 0, the root, holds two includes: the title layout in
        // slot 2 and the reward layout in slot 3, taken in the order of the name, index and layout
        // arrays.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"rv_item_mission_title", "layout_mission_reward"},
            new int[] {2, 3},
            new int[] {com.garvavo.modernage2.R.layout.rv_item_mission_title,
                com.garvavo.modernage2.R.layout.layout_mission_reward});
        // These views are found by id, not by binding tag: missionBackDescription goes to slot 4
        // and missionSizeImage to slot 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.missionBackDescription, 4);
        sViewsWithIds.put(R.id.missionSizeImage, 5);
    }

    public RvItemMissionBindingIwImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RvItemMissionBindingIwImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local field count. The title and reward bindings are observed as local
        // fields 0 and 1, which onFieldChange dispatches on.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.garvavo.modernage2.databinding.LayoutMissionRewardBinding) bindings[3]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[4]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[1]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[5]
            , (com.garvavo.modernage2.databinding.RvItemMissionTitleBinding) bindings[2]
            );
        this.constraint.setTag(null);
        setContainedBinding(this.layoutMissionReward);
        this.missionImage.setTag(null);
        setContainedBinding(this.rvItemMissionTitle);
        setRootTag(root);
        // The field initializer has set every bit; invalidateAll replaces them with 0x8, so the
        // first executeBindings pass pushes the model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so any pending bits collapse to 0x8, which the
                // 0xc mask in executeBindings still accepts.
                mDirtyFlags = 0x8L;
        }
        rvItemMissionTitle.invalidateAll();
        layoutMissionReward.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (rvItemMissionTitle.hasPendingBindings()) {
            return true;
        }
        if (layoutMissionReward.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 9 is the same id that setModel passes to notifyPropertyChanged. Any other id is
        // refused and the method returns false.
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
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        rvItemMissionTitle.setLifecycleOwner(lifecycleOwner);
        layoutMissionReward.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeRvItemMissionTitle((com.garvavo.modernage2.databinding.RvItemMissionTitleBinding) object, fieldId);
            case 1 :
                return onChangeLayoutMissionReward((com.garvavo.modernage2.databinding.LayoutMissionRewardBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRvItemMissionTitle(com.garvavo.modernage2.databinding.RvItemMissionTitleBinding RvItemMissionTitle, int fieldId) {
        // Only fieldId 0 marks this binding dirty, using bit 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutMissionReward(com.garvavo.modernage2.databinding.LayoutMissionRewardBinding LayoutMissionReward, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and the reset happen under one lock, so changes that arrive during the
            // update set fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garvavo.modernage2.utils.MissionsDataSource.Model model = mModel;
        int ModelIcon = 0;

        // Mask 0xc covers the model bit 0x4 and the full-invalidate bit 0x8. Example: after
        // setModel, 0x4 & 0xc = 0x4, so the model is read. A change from the title binding alone
        // sets 0x1, and 0x1 & 0xc = 0, so nothing is pushed.
        if ((dirtyFlags & 0xcL) != 0) {



                // With a null model, ModelIcon stays 0 and null is handed to both included
                // bindings.
                if (model != null) {
                    // read model.icon
                    ModelIcon = model.icon;
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.layoutMissionReward.setModel(model);
            com.garvavo.modernage2.adapters.BindingAdapters.setImageResource(this.missionImage, ModelIcon);
            this.rvItemMissionTitle.setModel(model);
        }
        // Both included bindings run on every pass, even when only their own bits were set.
        executeBindingsOn(rvItemMissionTitle);
        executeBindingsOn(layoutMissionReward);
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): rvItemMissionTitle
        flag 1 (0x2L): layoutMissionReward
        flag 2 (0x4L): model
        flag 3 (0x8L): null
    flag mapping end*/
}
