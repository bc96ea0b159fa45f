/*
 * Binds an IncomeGoldModel to the income row views through a dirty-flag scheme. setIncomeGold or
 * invalidateAll set bits in mDirtyFlags and call requestRebind. The following executeBindings
 * takes and clears those bits under the lock, then copies the model's click listener, count text,
 * count colour and name onto the views. In this variant the root ConstraintLayout from slot 0 is
 * passed to the parent as baseLayout, and the click listener is set on it. The constructor
 * finishes with invalidateAll, so a first pass always happens even before any model is set.
 */
package com.garvavo.modernage2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;

public class RvItemIncomeGoldBindingImpl extends RvItemIncomeGoldBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views located by resource id, mapped to their slots in the bindings array; slots 0 to 2
        // are the root, statisticName and statisticCount.
        sViewsWithIds.put(R.id.background, 3);
        sViewsWithIds.put(R.id.statisticIcon, 4);
        sViewsWithIds.put(R.id.infoButton, 5);
    }

    public RvItemIncomeGoldBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots in the bindings array, matching the highest index 5 that the private constructor
        // reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RvItemIncomeGoldBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: nothing observable is watched; slot 0, the root ConstraintLayout,
        // becomes baseLayout.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[5]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[2]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[4]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[1]
            );
        // Removes the binding tags that mapBindings used to locate these views.
        this.baseLayout.setTag(null);
        this.statisticCount.setTag(null);
        this.statisticName.setTag(null);
        // Lets DataBindingUtil.getBinding find this instance from the root view later.
        setRootTag(root);
        // Called once all view fields are set; its 0x2 flag forces the first executeBindings to
        // write every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites instead of ORing; 0x2 is enough to pass the 0x3 check, so a full
                // rewrite follows.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit, 0x1 or 0x2, means executeBindings has not yet consumed a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 7 matches the one setIncomeGold reports; any other id returns false, and a
        // non-IncomeGoldModel value for 7 fails the cast.
        if (7 == variableId) {
            setIncomeGold((com.garvavo.modernage2.adaptersholder.StatisticUpHolder.IncomeGoldModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIncomeGold(@Nullable com.garvavo.modernage2.adaptersholder.StatisticUpHolder.IncomeGoldModel IncomeGold) {
        this.mIncomeGold = IncomeGold;
        synchronized(this) {
            // OR keeps an earlier invalidate pending: 0x2 becomes 0x3, and the next pass handles
            // both at once.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        // Schedules the pass; the views are not touched inside this setter.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false in all cases, so only the setter and invalidateAll lead to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int incomeGoldStatisticIconColorInt0 = 0;
        android.text.SpannableString incomeGoldStatisticName = null;
        android.view.View.OnClickListener incomeGoldStatisticListener = null;
        java.lang.String incomeGoldStatisticCount = null;
        // One read of the model, so all views in this pass agree with each other.
        com.garvavo.modernage2.adaptersholder.StatisticUpHolder.IncomeGoldModel incomeGold = mIncomeGold;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are copied and zeroed together under the lock, so a change arriving during the
            // pass keeps its bit for the next one.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves the defaults: no listener, null texts, and colour 0, which
                // is fully transparent.
                if (incomeGold != null) {
                    // read incomeGold.statisticListener
                    incomeGoldStatisticListener = incomeGold.statisticListener();
                    // read incomeGold.statisticIconColor
                    incomeGoldStatisticIconColorInt0 = incomeGold.statisticIconColor();
                    // read incomeGold.statisticName
                    incomeGoldStatisticName = incomeGold.statisticName();
                    // read incomeGold.statisticCount
                    incomeGoldStatisticCount = incomeGold.statisticCount();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The whole row root gets the listener; passing null removes one set for a previous
            // model.
            this.baseLayout.setOnClickListener(incomeGoldStatisticListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statisticCount, incomeGoldStatisticCount);
            // The icon colour from the model is applied to the count text.
            this.statisticCount.setTextColor(incomeGoldStatisticIconColorInt0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statisticName, incomeGoldStatisticName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): incomeGold
        flag 1 (0x2L): null
    flag mapping end*/
}
