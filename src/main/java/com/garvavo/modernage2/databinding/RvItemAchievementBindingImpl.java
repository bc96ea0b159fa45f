/*
 * Fills one achievement row from an AchievementsDataSource.Model. The constructor collects twelve
 * views from the inflated root, hands them to the base class, and flags everything dirty so the
 * first rebind populates each view. setModel sets dirty bit 0x1 and invalidateAll resets the flags
 * to 0x2; both request a rebind. executeBindings swaps the flags to zero under the lock, reads the
 * model's fields once, and pushes them to the title, description, reward, image and button views.
 * Callers and the rebind share only the dirty flags, which is why each access to them holds the
 * object lock.
 */
package com.garvavo.modernage2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;

public class RvItemAchievementBindingImpl extends RvItemAchievementBinding  {

    /**
     * No included layouts, so null is passed to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of four views that carry no binding expression to slots 8 to 11 of the bindings
     * array. The bound views fill slots 0 to 7.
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
     * mapBindings fills a 12-slot array from the root, with the root ConstraintLayout at slot 0.
     */
    public RvItemAchievementBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    /**
     * Passes each slot, cast to its widget type, in the base constructor's parameter order rather
     * than slot order. For example, slot 11 (id achievementTwoIcon) is eighth and slot 9 (id
     * rewardTitle) is eleventh. A view whose type changes in the layout makes its cast throw
     * ClassCastException.
     */
    private RvItemAchievementBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // Resets the tags of the eight bound views now that they have been located.
        this.acceptedIcon.setTag(null);
        this.achievementDescription.setTag(null);
        this.achievementFirstReward.setTag(null);
        this.achievementGetReward.setTag(null);
        this.achievementImage.setTag(null);
        this.achievementTitle.setTag(null);
        this.achievementTwoReward.setTag(null);
        this.missionContainer.setTag(null);
        // Links this binding to the root view so it can be retrieved from that view later.
        setRootTag(root);
        // Flag 0x2 forces a full first bind before any model exists. Text then becomes null, image
        // resources 0 and both visibility flags false.
        invalidateAll();
    }

    /**
     * Assigns 0x2 outright, discarding a pending 0x1. That is harmless because 0x2 already
     * satisfies the 0x3 mask used in executeBindings.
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
     * Only id 9 is handled, and its value is cast to the Model type, which throws
     * ClassCastException for another type. Other ids return false without side effects.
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
     * A null model is allowed. The views update only on the later executeBindings, not here.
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
        // Takes and clears the flags atomically. A setModel during the pass sets a new bit and
        // triggers one more rebind rather than vanishing.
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
        // Reads mModel into a local once so all views reflect one instance even if setModel swaps
        // it mid-pass.
        com.garvavo.modernage2.utils.AchievementsDataSource.Model model = mModel;

        // 0x3 tests both bits. A setModel alone gives 0x1 & 0x3 = 1, so the block runs.
        if ((dirtyFlags & 0x3L) != 0) {



                // For a null model, the declared defaults are written unchanged.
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

            // Every view is rewritten on either bit, since the only tracked input is the whole
            // model.
            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityGone(this.acceptedIcon, modelIsAcceptedIconVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.achievementDescription, modelDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.achievementFirstReward, modelGetRewardValue1);
            com.garvavo.modernage2.adapters.BindingAdapters.setImageResource(this.achievementGetReward, modelButtonBackground);
            // buttonTitle is an int, so the int overload of setText is called directly.
            this.achievementGetReward.setText(modelButtonTitle);
            // Visibility comes last, after the button's background and text.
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
