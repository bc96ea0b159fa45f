/*
 * Binds a MissionsDataSource.Model to the mission reward layout, filling four reward slots, each
 * an icon plus a value text, and a get-reward button. setModel, or setVariable with id 9, stores
 * the model, sets dirty bit 0x1 and requests a rebind. executeBindings copies and clears the flags
 * under the lock, reads every model property into locals and writes them all to the views. If any
 * flag under mask 0x3 is set, every view is updated in that pass. invalidateAll, called from the
 * constructor, sets bit 0x2 so the first pass runs before any model is assigned.
 */
package com.garvavo.modernage2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;

public class LayoutMissionRewardBindingArImpl extends LayoutMissionRewardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // rewardHeaderText is found by id into slot 10; it is passed to the superclass but takes
        // no data in executeBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rewardHeaderText, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutMissionRewardBindingArImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an 11-slot array (0 to 10) from the view tree: 0 is the root, 1 to 9
        // are the bound views and 10 is the header text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private LayoutMissionRewardBindingArImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass's parameter order, not by index: first icon 2, fourth
        // icon 8, button 1, third icon 6, second icon 4, header 10, value texts 3, 9, 7 and 5 for
        // slots one, four, three and two.
        super(bindingComponent, root, 0
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[2]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[8]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[1]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[6]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[4]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[10]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[3]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[9]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[7]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[5]
            );
        // Tags are cleared on every view found through binding markers; rewardHeaderText is
        // skipped because it was matched by id.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.missionFirstIcon.setTag(null);
        this.missionFourIcon.setTag(null);
        this.missionGetReward.setTag(null);
        this.missionThreeIcon.setTag(null);
        this.missionTwoIcon.setTag(null);
        this.rewardValueFirst.setTag(null);
        this.rewardValueFour.setTag(null);
        this.rewardValueThree.setTag(null);
        this.rewardValueTwo.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces any pending bits, which is harmless because mask 0x3 in
                // executeBindings fires on bit 0x2 alone.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 9 routes to setModel; any other id returns false. A value that is not a
        // MissionsDataSource.Model fails the cast.
        if (9 == variableId) {
            setModel((com.garvavo.modernage2.utils.MissionsDataSource.Model) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.garvavo.modernage2.utils.MissionsDataSource.Model Model) {
        this.mModel = Model;
        synchronized(this) {
            // hasPendingBindings returns true from here until executeBindings runs.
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
        synchronized(this) {
            // Copying then zeroing under one lock means a setModel arriving mid-pass leaves a new
            // bit and causes another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when the model is null: null value texts, icon
        // and button resources 0, and false for every visibility flag.
        com.garvavo.modernage2.utils.MissionsDataSource.Model model = mModel;
        java.lang.String modelRewardValue3 = null;
        boolean modelRewardValue3Visible = false;
        java.lang.String modelRewardValue1 = null;
        java.lang.String modelRewardValue4 = null;
        java.lang.String modelRewardValue2 = null;
        int modelRewardIcon4 = 0;
        boolean modelRewardValue1Visible = false;
        int modelRewardIcon1 = 0;
        int modelRewardIcon3 = 0;
        int modelButtonBackground = 0;
        int modelButtonText = 0;
        boolean modelRewardValue4Visible = false;
        boolean modelRewardValue2Visible = false;
        int modelRewardIcon2 = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // All fourteen properties are read in one block, so each pass reflects a single
                // model snapshot. Most come from getters; buttonBackground and buttonText are read
                // straight from fields.
                if (model != null) {
                    // read model.rewardValue3
                    modelRewardValue3 = model.getRewardValue3();
                    // read model.rewardValue1
                    modelRewardValue1 = model.getRewardValue1();
                    // read model.rewardValue3Visible
                    modelRewardValue3Visible = model.isRewardValue3Visible();
                    // read model.rewardValue1Visible
                    modelRewardValue1Visible = model.isRewardValue1Visible();
                    // read model.rewardIcon1
                    modelRewardIcon1 = model.getRewardIcon1();
                    // read model.rewardIcon3
                    modelRewardIcon3 = model.getRewardIcon3();
                    // read model.buttonBackground
                    modelButtonBackground = model.buttonBackground;
                    // read model.buttonText
                    modelButtonText = model.buttonText;
                    // read model.rewardValue4
                    modelRewardValue4 = model.getRewardValue4();
                    // read model.rewardValue2
                    modelRewardValue2 = model.getRewardValue2();
                    // read model.rewardValue4Visible
                    modelRewardValue4Visible = model.isRewardValue4Visible();
                    // read model.rewardValue2Visible
                    modelRewardValue2Visible = model.isRewardValue2Visible();
                    // read model.rewardIcon2
                    modelRewardIcon2 = model.getRewardIcon2();
                    // read model.rewardIcon4
                    modelRewardIcon4 = model.getRewardIcon4();
                }
        }
        // For example, after construction the flags are 0x2, and 0x2 & 0x3 = 2, so this block runs
        // even with a null model and writes the defaults.
        if ((dirtyFlags & 0x3L) != 0) {
            com.garvavo.modernage2.adapters.BindingAdapters.setImageResource(this.missionFirstIcon, modelRewardIcon1);
            // Each slot's single visibility flag is applied to both its icon and its value text,
            // so the two change together; slot one uses rewardValue1Visible for missionFirstIcon
            // here and for rewardValueFirst below.
            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityInvisible(this.missionFirstIcon, modelRewardValue1Visible);
            com.garvavo.modernage2.adapters.BindingAdapters.setImageResource(this.missionFourIcon, modelRewardIcon4);
            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityInvisible(this.missionFourIcon, modelRewardValue4Visible);
            // The button's background goes through the same image-resource adapter as the icons.
            com.garvavo.modernage2.adapters.BindingAdapters.setImageResource(this.missionGetReward, modelButtonBackground);
            // buttonText is an int, so TextView.setText(int) treats it as a string resource id
            // rather than as text to show.
            this.missionGetReward.setText(modelButtonText);
            com.garvavo.modernage2.adapters.BindingAdapters.setImageResource(this.missionThreeIcon, modelRewardIcon3);
            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityInvisible(this.missionThreeIcon, modelRewardValue3Visible);
            com.garvavo.modernage2.adapters.BindingAdapters.setImageResource(this.missionTwoIcon, modelRewardIcon2);
            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityInvisible(this.missionTwoIcon, modelRewardValue2Visible);
            // Value strings go through TextViewBindingAdapter.setText, which accepts the null
            // defaults used when there is no model.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rewardValueFirst, modelRewardValue1);
            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityInvisible(this.rewardValueFirst, modelRewardValue1Visible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rewardValueFour, modelRewardValue4);
            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityInvisible(this.rewardValueFour, modelRewardValue4Visible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rewardValueThree, modelRewardValue3);
            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityInvisible(this.rewardValueThree, modelRewardValue3Visible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rewardValueTwo, modelRewardValue2);
            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityInvisible(this.rewardValueTwo, modelRewardValue2Visible);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
