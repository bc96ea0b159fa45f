/*
 * Binds an IncomeGoldModel to the income row views through a dirty-flag scheme. setIncomeGold and
 * invalidateAll raise bits in mDirtyFlags and call requestRebind. The next executeBindings
 * snapshots and zeroes those bits, then pushes the model's listener, count text, count colour and
 * name into the views. The root ConstraintLayout is held in the private rootLayout field, while
 * the parent's baseLayout receives null, so the click listener goes on rootLayout. The constructor
 * ends with invalidateAll so the views get a first pass with or without a model, and every method
 * guards mDirtyFlags with synchronized(this).
 */
package com.garvavo.modernage2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;

public class RvItemIncomeGoldBindingIwImpl extends RvItemIncomeGoldBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots for views reached by resource id; slots 0 to 2 belong to the root, statisticName
        // and statisticCount, per the constructor's casts.
        sViewsWithIds.put(R.id.background, 3);
        sViewsWithIds.put(R.id.statisticIcon, 4);
        sViewsWithIds.put(R.id.infoButton, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public RvItemIncomeGoldBindingIwImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 bindings slots, indexes 0 through 5, each read once by the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RvItemIncomeGoldBindingIwImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are observed; baseLayout is handed null here, and the root from slot 0
        // is kept in rootLayout instead.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , null
            , (android.widget.ImageView) bindings[5]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[2]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[4]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the binding tags that mapBindings used to find these views.
        this.rootLayout.setTag(null);
        this.statisticCount.setTag(null);
        this.statisticName.setTag(null);
        // Records this binding on the root so DataBindingUtil.getBinding can return it for that
        // view.
        setRootTag(root);
        // Comes after all view fields are set, since the 0x2 flag it raises makes the first pass
        // write every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment: 0x2 on its own passes the 0x3 test, forcing a rewrite of all
                // views from the current model.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true until executeBindings has cleared both the 0x1 setter bit and the 0x2
            // invalidate bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 7 is the one setIncomeGold announces; other ids return false, and a value of another
        // type under id 7 throws ClassCastException.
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
            // OR rather than assign, so an invalidate still pending stays set: 0x2 becomes 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Lets property-changed callbacks on this binding know that variable 7 changed.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false; no field observation feeds rebinding here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int incomeGoldStatisticIconColorInt0 = 0;
        android.text.SpannableString incomeGoldStatisticName = null;
        android.view.View.OnClickListener incomeGoldStatisticListener = null;
        java.lang.String incomeGoldStatisticCount = null;
        // Read once so the listener, texts and colour in this pass all come from one model.
        com.garvavo.modernage2.adaptersholder.StatisticUpHolder.IncomeGoldModel incomeGold = mIncomeGold;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags in one locked step keeps a change that arrives
            // mid-pass for the next pass.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {



                // When the model is null, the views get no listener, null texts and colour 0,
                // which is fully transparent text.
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

            // Null clears a listener left by the model this row showed before.
            this.rootLayout.setOnClickListener(incomeGoldStatisticListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statisticCount, incomeGoldStatisticCount);
            // The count text takes the model's icon colour int.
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
