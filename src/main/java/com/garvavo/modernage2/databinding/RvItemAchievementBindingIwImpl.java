/*
 * Populates one achievement row from an AchievementsDataSource.Model. Twelve views are gathered
 * from the inflated root and handed to the base class, and the binding starts fully dirty so the
 * first rebind sets each view. setModel ORs in dirty bit 0x1 and invalidateAll sets the flags to
 * 0x2; both schedule a rebind. executeBindings reads and zeroes the flags under the object lock,
 * takes the model's values once, and writes them into the title, description, reward, image and
 * button views. The dirty flags are the one piece of state shared between callers and the rebind,
 * and they are only touched while holding the lock.
 */
package com.garvavo.modernage2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;

public class RvItemAchievementBindingIwImpl extends RvItemAchievementBinding  {

    /**
     * No included layouts, so mapBindings is given null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives the four id-only views slots 8 to 11 in the bindings array. Slots 0 to 7 hold the
     * views that have binding expressions.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBackground, 8);
        sViewsWithIds.put(R.id.rewardTitle, 9);
        sViewsWithIds.put(R.id.achievementFirstIcon, 10);
        sViewsWithIds.put(R.id.achievementTwoIcon, 11);
    }

    /**
     * mapBindings produces a 12-slot array from the root, with slot 0 holding the root
     * ConstraintLayout.
     */
    public RvItemAchievementBindingIwImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    /**
     * Hands each slot, cast to its widget type, to the base constructor in parameter order, not
     * slot order. For example, slot 1 comes first and slot 8 (id titleBackground) comes last. A
     * cast throws ClassCastException if the layout changes that view's type.
     */
    private RvItemAchievementBindingIwImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[1]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[4]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[10]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[5]
            , (com.garvavo.modernage2.widgets.OpenSansButton) bindings[7]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[3]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[2]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[11]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[9]
            , (android.view.View) bindings[8]
            );
        // Resets the tags of the eight bound views once they have been found.
        this.acceptedIcon.setTag(null);
        this.achievementDescription.setTag(null);
        this.achievementFirstReward.setTag(null);
        this.achievementGetReward.setTag(null);
        this.achievementImage.setTag(null);
        this.achievementTitle.setTag(null);
        this.achievementTwoReward.setTag(null);
        this.missionContainer.setTag(null);
        // Associates this binding with the root view so it can be found from that view afterwards.
        setRootTag(root);
        // Flag 0x2 makes the first executeBindings write all views even with no model. Text
        // becomes null, images resource 0 and both visibility flags false.
        invalidateAll();
    }

    /**
     * Replaces the flags rather than OR-ing, so a pending 0x1 is dropped. 0x2 still passes the 0x3
     * mask, so no update is skipped.
     */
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
     * Handles only id 9, casting the value to the Model type, so a mismatched object throws
     * ClassCastException. Other ids return false and leave the binding unchanged.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (9 == variableId) {
            setModel((com.garvavo.modernage2.utils.AchievementsDataSource.Model) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Null is accepted. View updates happen in the later executeBindings, not in this call.
     */
    public void setModel(@Nullable com.garvavo.modernage2.utils.AchievementsDataSource.Model Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Snapshots and zeroes the flags under the lock, so a setModel racing with the pass sets a
        // new bit and gets its own rebind.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelTitle = null;
        java.lang.String modelGetRewardValue1 = null;
        int modelIcon = 0;
        int modelButtonBackground = 0;
        boolean modelIsAcceptedIconVisible = false;
        java.lang.String modelGetRewardValue2 = null;
        boolean modelIsButtonVisible = false;
        java.lang.String modelDescription = null;
        int modelButtonTitle = 0;
        // A single read of mModel keeps every view consistent with one instance for the whole
        // pass.
        com.garvavo.modernage2.utils.AchievementsDataSource.Model model = mModel;

        // The 0x3 mask admits either bit. For example, invalidateAll leaves 0x2, and 0x2 & 0x3 = 2
        // is nonzero.
        if ((dirtyFlags & 0x3L) != 0) {



                // Without a model, the initial defaults are what the views receive.
                if (model != null) {
                    // read model.getTitle()
                    modelTitle = model.getTitle();
                    // read model.getRewardValue1()
                    modelGetRewardValue1 = model.getRewardValue1();
                    // read model.icon
                    modelIcon = model.icon;
                    // read model.buttonBackground
                    modelButtonBackground = model.buttonBackground;
                    // read model.isAcceptedIconVisible
                    modelIsAcceptedIconVisible = model.isAcceptedIconVisible;
                    // read model.getRewardValue2()
                    modelGetRewardValue2 = model.getRewardValue2();
                    // read model.isButtonVisible
                    modelIsButtonVisible = model.isButtonVisible;
                    // read model.description
                    modelDescription = model.description;
                    // read model.buttonTitle
                    modelButtonTitle = model.buttonTitle;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All views are rewritten on any dirty bit, because the whole model is the only
            // tracked input.
            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityGone(this.acceptedIcon, modelIsAcceptedIconVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.achievementDescription, modelDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.achievementFirstReward, modelGetRewardValue1);
            com.garvavo.modernage2.adapters.BindingAdapters.setImageResource(this.achievementGetReward, modelButtonBackground);
            // buttonTitle is an int, so the int overload of setText is used directly.
            this.achievementGetReward.setText(modelButtonTitle);
            // The button's visibility is set after its background and text.
            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityInvisible(this.achievementGetReward, modelIsButtonVisible);
            com.garvavo.modernage2.adapters.BindingAdapters.setImageResource(this.achievementImage, modelIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.achievementTitle, modelTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.achievementTwoReward, modelGetRewardValue2);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
