/*
 * Binds a MissionsDataSource.Model to the mission row and to its two included layouts. mapBindings
 * fills six slots: the root at 0, the mission image at 1, the title and reward bindings at 2 and
 * 3, and two views found by id at 4 and 5. setModel raises bit 0x4 and requests a rebind. On the
 * next pass executeBindings reads model.icon into the image and gives the model to both nested
 * bindings, then always runs their pending bindings. Child change reports raise bits 0x1 and 0x2,
 * and the invalidate, pending and lifecycle calls reach both children as well.
 */
package com.garvavo.modernage2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvavo.modernage2.R;

public class RvItemMissionBindingImpl extends RvItemMissionBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // IncludedLayouts is sized to the six slots; the included layouts live in the view at
        // index 0, and their bindings are stored in slots 2 and 3.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"rv_item_mission_title", "layout_mission_reward"},
            new int[] {2, 3},
            new int[] {R.layout.rv_item_mission_title,
                R.layout.layout_mission_reward});
        sViewsWithIds = new android.util.SparseIntArray();
        // Id-only views are placed in slots 4 and 5, with no binding expressions.
        sViewsWithIds.put(R.id.missionBackDescription, 4);
        sViewsWithIds.put(R.id.missionSizeImage, 5);
    }

    public RvItemMissionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 6 must agree with every index the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RvItemMissionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: the nested title and reward bindings, observed as fields 0 and 1.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.garvavo.modernage2.databinding.LayoutMissionRewardBinding) bindings[3]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[4]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[1]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[5]
            , (com.garvavo.modernage2.databinding.RvItemMissionTitleBinding) bindings[2]
            );
        this.constraint.setTag(null);
        // Makes this binding the container of the child, so child changes arrive through
        // onFieldChange.
        setContainedBinding(this.layoutMissionReward);
        this.missionImage.setTag(null);
        setContainedBinding(this.rvItemMissionTitle);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x8 suffices, because the mask 0xc in executeBindings includes it
                // and triggers a full model push.
                mDirtyFlags = 0x8L;
        }
        // Children are invalidated as well, so a full refresh reaches the included views too.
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
        // Either nested binding with pending work keeps the whole row pending.
        if (rvItemMissionTitle.hasPendingBindings()) {
            return true;
        }
        if (layoutMissionReward.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 9, the model variable, is accepted; other ids return false so the caller knows
        // the value was ignored.
        if (9 == variableId) {
            setModel((com.garvavo.modernage2.utils.MissionsDataSource.Model) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.garvavo.modernage2.utils.MissionsDataSource.Model Model) {
        // The field is written before the dirty bit is raised, so the rebind reads the new model.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is passed down so the nested bindings share the row's lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        rvItemMissionTitle.setLifecycleOwner(lifecycleOwner);
        layoutMissionReward.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Case 0 is the title child and case 1 the reward child; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeRvItemMissionTitle((com.garvavo.modernage2.databinding.RvItemMissionTitleBinding) object, fieldId);
            case 1 :
                return onChangeLayoutMissionReward((com.garvavo.modernage2.databinding.LayoutMissionRewardBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRvItemMissionTitle(RvItemMissionTitleBinding RvItemMissionTitle, int fieldId) {
        // A general child change (fieldId 0) raises 0x1 only; because 0x1 & 0xc is 0, the model
        // values are not pushed again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutMissionReward(LayoutMissionRewardBinding LayoutMissionReward, int fieldId) {
        // The reward child uses bit 0x2, which is likewise outside the 0xc mask.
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
            // The flags are taken and cleared atomically, so changes during this pass start
            // another rebind rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int ModelIcon = 0;
        com.garvavo.modernage2.utils.MissionsDataSource.Model model = mModel;

        // Example: after invalidateAll the flags are 0x8, and 0x8 & 0xc is nonzero, so the model
        // is read even when it is null.
        if ((dirtyFlags & 0xcL) != 0) {



                // With no model, ModelIcon stays 0 and both children receive null.
                if (model != null) {
                    // read Model.icon
                    ModelIcon = model.icon;
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.layoutMissionReward.setModel(model);
            // Icon resource id from the model, applied through BindingAdapters.setImageResource.
            com.garvavo.modernage2.adapters.BindingAdapters.setImageResource(this.missionImage, ModelIcon);
            this.rvItemMissionTitle.setModel(model);
        }
        // These run on every pass, so changes pending in the included layouts appear in the same
        // frame as the parent's.
        executeBindingsOn(rvItemMissionTitle);
        executeBindingsOn(layoutMissionReward);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): rvItemMissionTitle
        flag 1 (0x2L): layoutMissionReward
        flag 2 (0x4L): model
        flag 3 (0x8L): null
    flag mapping end*/
}
