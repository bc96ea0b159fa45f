/*
 * Binds an IncomeGoldModel to the income row views through a dirty-flag scheme. setIncomeGold or
 * invalidateAll set bits in mDirtyFlags and call requestRebind. The next executeBindings snapshots
 * and clears those bits, then copies the model's listener, count text, count colour and name onto
 * the views. The constructor locates six views with mapBindings and keeps the root
 * ConstraintLayout in its own rootLayout field, while the inherited baseLayout receives null. It
 * ends with invalidateAll, so the first pass runs even with no model. Each method touches
 * mDirtyFlags only inside synchronized(this), so a setter can run while a pass is in progress.
 */
package com.garvavo.modernage2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;

public class RvItemIncomeGoldBindingArImpl extends RvItemIncomeGoldBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by resource id, each paired with its slot in the bindings array; slots 0 to
        // 2 hold the root, statisticName and statisticCount, as the constructor's casts show.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.background, 3);
        sViewsWithIds.put(R.id.statisticIcon, 4);
        sViewsWithIds.put(R.id.infoButton, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public RvItemIncomeGoldBindingArImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the size of the bindings array, one slot for each view the private constructor
        // reads (indexes 0 to 5).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RvItemIncomeGoldBindingArImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count is 0 because no observable fields are watched; baseLayout is given
        // null here, and the root from slot 0 is kept in rootLayout instead.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , null
            , (android.widget.ImageView) bindings[5]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[2]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[4]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the binding tags on these views now that mapBindings has used them to find the
        // views.
        this.rootLayout.setTag(null);
        this.statisticCount.setTag(null);
        this.statisticName.setTag(null);
        // Stores this binding on the root so DataBindingUtil.getBinding can return it later for
        // the same view.
        setRootTag(root);
        // Runs after every view field is assigned, because it sets flag 0x2, which makes the first
        // executeBindings write all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x2 alone passes the 0x3 test in executeBindings, so
                // every view is rewritten from whatever model is current.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while flag 0x1 from setIncomeGold or 0x2 from invalidateAll is still waiting
            // for executeBindings to clear it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 7 is the same id setIncomeGold passes to notifyPropertyChanged; a value of the wrong
        // type for id 7 throws ClassCastException, and other ids return false.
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
            // ORing keeps a pending invalidate: flags 0x2 become 0x3, and either bit triggers the
            // same full update.
            mDirtyFlags |= 0x1L;
        }
        // Informs callbacks added through addOnPropertyChangedCallback that variable 7 changed.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, so no field change triggers a rebind; only setIncomeGold and invalidateAll
        // schedule one.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int incomeGoldStatisticIconColorInt0 = 0;
        android.text.SpannableString incomeGoldStatisticName = null;
        android.view.View.OnClickListener incomeGoldStatisticListener = null;
        java.lang.String incomeGoldStatisticCount = null;
        // Model read once, so every view in this pass comes from the same object.
        com.garvavo.modernage2.adaptersholder.StatisticUpHolder.IncomeGoldModel incomeGold = mIncomeGold;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot then clear under the lock; a bit set after this point survives for the next
            // pass instead of being wiped.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the defaults stand: null listener, null texts and colour 0,
                // which setTextColor treats as fully transparent.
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

            // A null listener clears any listener left by an earlier model on this reused row.
            this.rootLayout.setOnClickListener(incomeGoldStatisticListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statisticCount, incomeGoldStatisticCount);
            // The model's icon colour int is used as the text colour of the count.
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
