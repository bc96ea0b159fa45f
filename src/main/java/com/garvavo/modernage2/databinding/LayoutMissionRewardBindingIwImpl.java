/*
 * Binds a MissionsDataSource.Model to a mission reward layout with four reward icons, four reward
 * value texts and a reward button. Construction maps the views into 11 binding slots, passes them
 * to the superclass, resets their tags and calls invalidateAll to schedule the first bind. The
 * model setters mark dirty bit 0x1, and invalidateAll marks bit 0x2. executeBindings swaps the
 * flags to 0 under the lock and, if either bit was set, pulls every model value and writes all the
 * views in one pass. All changes to mDirtyFlags in these methods are made inside
 * synchronized(this).
 */
package com.garvavo.modernage2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.BindingAdapters;

public class LayoutMissionRewardBindingIwImpl extends LayoutMissionRewardBinding {

    /**
     * This layout has no included layouts, so mapBindings receives null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds the id-to-slot pairs for views that are located by id instead of by binding tag.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // rewardHeaderText goes to slot 10 and reaches the superclass through the constructor; no
        // tag reset and no bound value follow for it.
        sViewsWithIds.put(R.id.rewardHeaderText, 10);
    }

    /**
     * Root ConstraintLayout taken from slot 0; stored so its tag can be reset.
     */
    private final ConstraintLayout mboundView0;

    public LayoutMissionRewardBindingIwImpl(androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 11 slots span indexes 0 to 10, the highest being the one cast for the header text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private LayoutMissionRewardBindingIwImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The indexes cast here must match the layout tags and sViewsWithIds, or a cast fails or
        // the wrong view reaches the superclass.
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
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // After mapping, the binding tags are no longer needed to find the views and are set to
        // null.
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
        // Attaches this binding to the root view so it can be retrieved from that view.
        setRootTag(root);
        // Queues an initial full bind; skipping it leaves the layout defaults on screen until a
        // model arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the flags to exactly 0x2, replacing the all-ones start value; since 0x2 is
            // within the 0x3 mask, the next pass rebinds everything.
            mDirtyFlags = 0x2L;
        }
        // Queues executeBindings rather than running it in this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A nonzero value, from either bit, reports a pending bind until executeBindings
            // clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 9 is the model of this layout; other ids leave state untouched and return
        // false. A wrong value type fails the cast with ClassCastException.
        if (9 == variableId) {
            setModel((com.garvavo.modernage2.utils.MissionsDataSource.Model) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@androidx.annotation.Nullable com.garvavo.modernage2.utils.MissionsDataSource.Model Model) {
        // A null model is allowed and leads to default values on the next bind.
        this.mModel = Model;
        synchronized(this) {
            // Using OR preserves a pending 0x2 from invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        // Fires a change for id 9, the same id setVariable accepts.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 nothing is observed, so this always returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swapping under the lock ensures a setModel during this pass sets a new bit and
            // triggers a further pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // When the model is null these defaults are bound: null strings, false flags and 0
        // resource values.
        java.lang.String stringValueOfRewardValue3 = null;
        java.lang.String stringValueOfRewardValue1 = null;
        boolean booleanValueOfRewardValue3IsRewardValue3Visible = false;
        boolean booleanValueOfRewardValue1IsRewardValue1Visible = false;
        int integerValueOfRewardIcon1GetRewardIcon1 = 0;
        int integerValueOfRewardIcon3GetRewardIcon3 = 0;
        int integerValueOfRewardValue4ButtonBackground = 0;
        int integerValueOfButtonText = 0;
        java.lang.String stringValueOfRewardValue4 = null;
        java.lang.String stringValueOfRewardValue2 = null;
        boolean booleanValueOfRewardValue4IsRewardValue4Visible = false;
        boolean booleanValueOfRewardValue2IsRewardValue2Visible = false;
        int integerValueOfRewardIcon2GetRewardIcon2 = 0;
        int integerValueOfRewardValue4GetRewardIcon4 = 0;
        // A single read of mModel keeps the pass consistent if setModel runs concurrently.
        com.garvavo.modernage2.utils.MissionsDataSource.Model model = mModel;

        // Either the model bit or the invalidate bit passes the 0x3 test, and both lead to reading
        // all values at once.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null model skips every read and leaves the defaults declared above.
                if (model != null) {
                    // read model.getRewardValue3()
                    stringValueOfRewardValue3 = model.getRewardValue3();
                    // read model.getRewardValue1()
                    stringValueOfRewardValue1 = model.getRewardValue1();
                    // read model.isRewardValue3Visible()
                    booleanValueOfRewardValue3IsRewardValue3Visible = model.isRewardValue3Visible();
                    // read model.isRewardValue1Visible()
                    booleanValueOfRewardValue1IsRewardValue1Visible = model.isRewardValue1Visible();
                    // read model.getRewardIcon1()
                    integerValueOfRewardIcon1GetRewardIcon1 = model.getRewardIcon1();
                    // read model.getRewardIcon3()
                    integerValueOfRewardIcon3GetRewardIcon3 = model.getRewardIcon3();
                    // read model.buttonBackground
                    integerValueOfRewardValue4ButtonBackground = model.buttonBackground;
                    // read model.buttonText
                    integerValueOfButtonText = model.buttonText;
                    // read model.getRewardValue4()
                    stringValueOfRewardValue4 = model.getRewardValue4();
                    // read model.getRewardValue2()
                    stringValueOfRewardValue2 = model.getRewardValue2();
                    // read model.isRewardValue4Visible()
                    booleanValueOfRewardValue4IsRewardValue4Visible = model.isRewardValue4Visible();
                    // read model.isRewardValue2Visible()
                    booleanValueOfRewardValue2IsRewardValue2Visible = model.isRewardValue2Visible();
                    // read model.getRewardIcon2()
                    integerValueOfRewardIcon2GetRewardIcon2 = model.getRewardIcon2();
                    // read model.getRewardIcon4()
                    integerValueOfRewardValue4GetRewardIcon4 = model.getRewardIcon4();
                }
        }
        // The write block tests the same mask as the read block, so it only runs after a read. For
        // example, after invalidateAll alone dirtyFlags is 0x2 and 0x2 & 0x3 is 0x2, so both
        // blocks run. Icon and value text of a reward share one flag, as missionTwoIcon and
        // rewardValueTwo both use isRewardValue2Visible.
        if ((dirtyFlags & 0x3L) != 0) {
            // View Binding
            BindingAdapters.setImageResource(missionFirstIcon, integerValueOfRewardIcon1GetRewardIcon1);
            // View Binding
            BindingAdapters.setVisibilityInvisible(missionFirstIcon, booleanValueOfRewardValue1IsRewardValue1Visible);

            // View Binding
            BindingAdapters.setImageResource(missionFourIcon, integerValueOfRewardValue4GetRewardIcon4);
            // View Binding
            BindingAdapters.setVisibilityInvisible(missionFourIcon, booleanValueOfRewardValue4IsRewardValue4Visible);

            // buttonBackground goes through the image adapter, as the icons do.
            BindingAdapters.setImageResource(missionGetReward, integerValueOfRewardValue4ButtonBackground);
            // The int overload of setText treats buttonText as a string resource id.
            missionGetReward.setText(integerValueOfButtonText);

            // View Binding
            BindingAdapters.setImageResource(missionThreeIcon, integerValueOfRewardIcon3GetRewardIcon3);
            // View Binding
            BindingAdapters.setVisibilityInvisible(missionThreeIcon, booleanValueOfRewardValue3IsRewardValue3Visible);

            // View Binding
            BindingAdapters.setImageResource(missionTwoIcon, integerValueOfRewardIcon2GetRewardIcon2);
            // View Binding
            BindingAdapters.setVisibilityInvisible(missionTwoIcon, booleanValueOfRewardValue2IsRewardValue2Visible);

            // View Binding
            TextViewBindingAdapter.setText(rewardValueFirst, stringValueOfRewardValue1);
            // View Binding
            BindingAdapters.setVisibilityInvisible(rewardValueFirst, booleanValueOfRewardValue1IsRewardValue1Visible);

            // View Binding
            TextViewBindingAdapter.setText(rewardValueFour, stringValueOfRewardValue4);
            // View Binding
            BindingAdapters.setVisibilityInvisible(rewardValueFour, booleanValueOfRewardValue4IsRewardValue4Visible);

            // View Binding
            TextViewBindingAdapter.setText(rewardValueThree, stringValueOfRewardValue3);
            // View Binding
            BindingAdapters.setVisibilityInvisible(rewardValueThree, booleanValueOfRewardValue3IsRewardValue3Visible);

            // View Binding
            TextViewBindingAdapter.setText(rewardValueTwo, stringValueOfRewardValue2);
            // View Binding
            BindingAdapters.setVisibilityInvisible(rewardValueTwo, booleanValueOfRewardValue2IsRewardValue2Visible);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
