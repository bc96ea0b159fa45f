/*
 * Binds a MissionsDataSource.Model to the mission row. mapBindings fills six slots: 0 is the root
 * ConstraintLayout, 1 the mission image, 2 and 3 the bindings of the two included layouts, and 4
 * and 5 views found by id. setModel raises bit 0x4 and requests a rebind. executeBindings then
 * sets the image from model.icon, hands the same model to both nested bindings, and ends every
 * pass by running their pending bindings. Changes that the nested bindings report raise bits 0x1
 * and 0x2, and invalidateAll, hasPendingBindings and setLifecycleOwner each fan out to both
 * children.
 */
package com.garvavo.modernage2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvavo.modernage2.R;

public class RvItemMissionBindingArImpl extends RvItemMissionBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized to the six binding slots. setIncludes(0, ...) says the two included layouts sit
        // inside the view at index 0 and that their bindings go into slots 2 and 3.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"rv_item_mission_title", "layout_mission_reward"},
            new int[] {2, 3},
            new int[] {com.garvavo.modernage2.R.layout.rv_item_mission_title,
                com.garvavo.modernage2.R.layout.layout_mission_reward});
        sViewsWithIds = new android.util.SparseIntArray();
        // Views without binding expressions are found by id and go into slots 4 and 5.
        sViewsWithIds.put(R.id.missionBackDescription, 4);
        sViewsWithIds.put(R.id.missionSizeImage, 5);
    }

    public RvItemMissionBindingArImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 must match the slot count used in sIncludes and in the constructor's indices.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RvItemMissionBindingArImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2: the title and reward bindings are observed as local fields 0 and 1,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.garvavo.modernage2.databinding.LayoutMissionRewardBinding) bindings[3]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[4]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[1]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[5]
            , (com.garvavo.modernage2.databinding.RvItemMissionTitleBinding) bindings[2]
            );
        this.constraint.setTag(null);
        // Registers the child as contained by this binding, so its changes report back here
        // instead of rebinding on their own.
        setContainedBinding(this.layoutMissionReward);
        this.missionImage.setTag(null);
        setContainedBinding(this.rvItemMissionTitle);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the refresh-everything bit; with the mask 0xc (0x8 | 0x4) in
                // executeBindings it forces the model to be pushed again.
                mDirtyFlags = 0x8L;
        }
        // The children are invalidated too; otherwise their views would keep stale values after a
        // full refresh.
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
        // The row counts as pending while either included layout still has work, not only when
        // this binding's own flags are set.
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
        // 9 is the id of the model variable, also used in notifyPropertyChanged; a value of
        // another type fails the cast.
        if (9 == variableId) {
            setModel((com.garvavo.modernage2.utils.MissionsDataSource.Model) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.garvavo.modernage2.utils.MissionsDataSource.Model Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        // Scheduled, not immediate; several setModel calls before the next frame lead to one
        // executeBindings.
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Both nested bindings get the same owner, so they observe on the same lifecycle as the
        // row.
        super.setLifecycleOwner(lifecycleOwner);
        rvItemMissionTitle.setLifecycleOwner(lifecycleOwner);
        layoutMissionReward.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the title binding and 1 the reward binding, in the order set by the
        // constructor's field count.
        switch (localFieldId) {
            case 0 :
                return onChangeRvItemMissionTitle((com.garvavo.modernage2.databinding.RvItemMissionTitleBinding) object, fieldId);
            case 1 :
                return onChangeLayoutMissionReward((com.garvavo.modernage2.databinding.LayoutMissionRewardBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRvItemMissionTitle(RvItemMissionTitleBinding RvItemMissionTitle, int fieldId) {
        // fieldId 0 means the child reported a general change. It raises 0x1, but 0x1 & 0xc is 0,
        // so that change alone only reaches the executeBindingsOn calls at the end.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutMissionReward(LayoutMissionRewardBinding LayoutMissionReward, int fieldId) {
        // Same rule for the reward child, using bit 0x2, which the 0xc mask also ignores.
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
            // Copying and clearing under the lock lets a setModel during this pass raise a new bit
            // and get its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int ModelIcon = 0;
        com.garvavo.modernage2.utils.MissionsDataSource.Model model = mModel;

        // Runs when the model bit or the refresh-everything bit is set; for example, after
        // setModel 0x4 & 0xc is 0x4, so the model values are read.
        if ((dirtyFlags & 0xcL) != 0) {



                // A null model leaves ModelIcon at 0, and the nested bindings below still receive
                // null.
                if (model != null) {
                    // read Model.icon
                    ModelIcon = model.icon;
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.layoutMissionReward.setModel(model);
            // The icon is passed as a resource id through the app's
            // BindingAdapters.setImageResource.
            com.garvavo.modernage2.adapters.BindingAdapters.setImageResource(this.missionImage, ModelIcon);
            this.rvItemMissionTitle.setModel(model);
        }
        // These run on every pass, whatever the flags, so the children's views update in the same
        // pass as the parent instead of on a later frame.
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
