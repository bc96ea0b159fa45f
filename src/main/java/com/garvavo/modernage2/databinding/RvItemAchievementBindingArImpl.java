/*
 * Binds one achievement row to an AchievementsDataSource.Model. The constructor finds twelve views
 * under the inflated root, passes them to the base class, and marks the binding dirty so the first
 * rebind fills every view. setModel stores the model and sets dirty bit 0x1, while invalidateAll
 * replaces the flags with 0x2; both then ask for a rebind. executeBindings takes and clears the
 * flags under the object lock, reads the model once, and writes the values into the title,
 * description, reward, image and button views. The dirty flags are the state shared between
 * callers and the rebind, so every access to them is synchronized.
 */
package com.garvavo.modernage2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;

public class RvItemAchievementBindingArImpl extends RvItemAchievementBinding  {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists views that have an id but no binding expression, each mapped to its slot in the
     * bindings array. They take slots 8 to 11, after the bound views in slots 0 to 7.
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
     * mapBindings walks the root and fills a 12-slot array, with the root ConstraintLayout in slot
     * 0, then hands it to the private constructor.
     */
    public RvItemAchievementBindingArImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to its widget type and passes it in the base constructor's parameter order,
     * which is not slot order. For example, slot 10 (id achievementFirstIcon) goes third and slot
     * 8 (id titleBackground) goes last. If the layout changes a view's type, the cast throws
     * ClassCastException.
     */
    private RvItemAchievementBindingArImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // Resets the tags on the eight bound views once mapBindings has located them.
        this.acceptedIcon.setTag(null);
        this.achievementDescription.setTag(null);
        this.achievementFirstReward.setTag(null);
        this.achievementGetReward.setTag(null);
        this.achievementImage.setTag(null);
        this.achievementTitle.setTag(null);
        this.achievementTwoReward.setTag(null);
        this.missionContainer.setTag(null);
        // Attaches this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // Sets flag 0x2 so the first executeBindings writes every view even before a model is set.
        // With no model, text views get null, images get resource 0 and both visibility flags are
        // false.
        invalidateAll();
    }

    /**
     * Overwrites the flags instead of OR-ing them, which drops a pending 0x1. Nothing is lost
     * because 0x2 alone still passes the 0x3 mask in executeBindings.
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
     * Accepts only variable id 9, casting the value to the Model type, so an object of another
     * type throws ClassCastException. Any other id returns false and changes nothing.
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
     * Accepts null. The views change only when executeBindings later runs, not inside this call.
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
        // Copies and zeroes the flags under the lock. A setModel that arrives during the rebind
        // then sets a fresh bit and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelGetRewardValue2 = null;
        boolean modelIsButtonVisible = false;
        java.lang.String modelGetRewardValue1 = null;
        int modelButtonTitle = 0;
        int modelIcon = 0;
        boolean modelIsAcceptedIconVisible = false;
        java.lang.String modelDescription = null;
        int modelButtonBackground = 0;
        // Reads mModel once, so every view is filled from the same instance even if setModel
        // replaces it during the pass.
        com.garvavo.modernage2.utils.AchievementsDataSource.Model model = mModel;
        java.lang.String modelGetTitle = null;

        // The 0x3 mask covers both the model bit and the invalidate-all bit. After construction
        // the flags are 0x2, and 0x2 & 0x3 = 2, so this block runs.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model, the defaults declared above are what get written.
                if (model != null) {
                    // read model.isButtonVisible
                    modelIsButtonVisible = model.isButtonVisible;
                    // read model.getRewardValue2()
                    modelGetRewardValue2 = model.getRewardValue2();
                    // read model.getRewardValue1()
                    modelGetRewardValue1 = model.getRewardValue1();
                    // read model.buttonTitle
                    modelButtonTitle = model.buttonTitle;
                    // read model.icon
                    modelIcon = model.icon;
                    // read model.isAcceptedIconVisible
                    modelIsAcceptedIconVisible = model.isAcceptedIconVisible;
                    // read model.description
                    modelDescription = model.description;
                    // read model.buttonBackground
                    modelButtonBackground = model.buttonBackground;
                    // read model.getTitle()
                    modelGetTitle = model.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Every view is rewritten whenever either bit is set. There is no per-property check
            // because the only tracked input is the whole model.
            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityGone(this.acceptedIcon, modelIsAcceptedIconVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.achievementDescription, modelDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.achievementFirstReward, modelGetRewardValue1);
            com.garvavo.modernage2.adapters.BindingAdapters.setImageResource(this.achievementGetReward, modelButtonBackground);
            // buttonTitle is an int, so this calls the int overload of setText directly instead of
            // a binding adapter.
            this.achievementGetReward.setText(modelButtonTitle);
            // The button's visibility is applied after its background and text.
            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityInvisible(this.achievementGetReward, modelIsButtonVisible);
            com.garvavo.modernage2.adapters.BindingAdapters.setImageResource(this.achievementImage, modelIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.achievementTitle, modelGetTitle);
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
