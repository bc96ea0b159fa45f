/*
 * Binds the same header variables as RvHeaderGrantedCreditBotBindingImpl but hands all view work
 * to CreditBindingAdapters. The four column containers mboundView1, 3, 5 and 7 go to bindSortClick
 * with the actions, a fixed sort key and the header's isRequestList value. The four arrows go to
 * bindSortArrow with the current sort type and their key. Dirty bits follow the same scheme (0x1
 * header, 0x2 actions, 0x4 full refresh), but here a change of actions alone reruns the click
 * binding.
 */
package com.garvavo.modernage2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvavo.modernage2.R;

public class RvHeaderGrantedCreditBotBindingIwImpl extends RvHeaderGrantedCreditBotBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 9 to 16 are views found only by id, including the three titles, which receive no
        // binding. Slots 0 to 8 hold the root, the four containers and the four arrows.
        sViewsWithIds.put(R.id.guidelineRightCountry, 9);
        sViewsWithIds.put(R.id.guidelineRightAmountLoan, 10);
        sViewsWithIds.put(R.id.guidelineRightLoanTerm, 11);
        sViewsWithIds.put(R.id.guidelineRightLoanInterestRate, 12);
        sViewsWithIds.put(R.id.countryTitle, 13);
        sViewsWithIds.put(R.id.amountLoanTitle, 14);
        sViewsWithIds.put(R.id.loanTermTitle, 15);
        sViewsWithIds.put(R.id.loanInterestRateTitle, 16);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView3;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView5;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView7;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public RvHeaderGrantedCreditBotBindingIwImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots: the nine tagged views plus the eight id-only ones.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private RvHeaderGrantedCreditBotBindingIwImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The second view argument is null because this layout has nothing for that slot, so the
        // inherited field it fills is null in this binding.
        super(bindingComponent, root, 0
            , (com.garvavo.modernage2.widgets.OpenSansTextViewTwoLines) bindings[14]
            , null
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (com.garvavo.modernage2.widgets.OpenSansTextViewTwoLines) bindings[16]
            , (com.garvavo.modernage2.widgets.OpenSansTextViewTwoLines) bindings[15]
            , (com.garvavo.modernage2.widgets.VectorView) bindings[2]
            , (com.garvavo.modernage2.widgets.VectorView) bindings[8]
            , (com.garvavo.modernage2.widgets.VectorView) bindings[4]
            , (com.garvavo.modernage2.widgets.VectorView) bindings[6]
            );
        // The containers are kept locally because they are the views handed to bindSortClick.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.spinnerCountry.setTag(null);
        this.spinnerInterestRate.setTag(null);
        this.spinnerLoanAmount.setTag(null);
        this.spinnerTermLoan.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x4, which both masks in executeBindings include, so the first pass
        // binds clicks and arrows.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // Id 6 routes to setHeader and id 1 to setActions; any other id returns false.
        if (6 == variableId) {
            setHeader((com.garvavo.modernage2.models.CreditHeaderUi) variable);
        }
        else if (1 == variableId) {
            setActions((com.garvavo.modernage2.interfaces.CreditActions) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHeader(@Nullable com.garvavo.modernage2.models.CreditHeaderUi Header) {
        this.mHeader = Header;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setActions(@Nullable com.garvavo.modernage2.interfaces.CreditActions Actions) {
        // Here bit 0x2 matters, because the 0x7 mask reruns bindSortClick with the new actions.
        this.mActions = Actions;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so there is never a change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock so a setter called during this pass schedules the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garvavo.modernage2.models.CreditHeaderUi header = mHeader;
        com.garvavo.modernage2.enums.SortCountryType headerCurrentSortType = null;
        boolean headerRequestList = false;
        com.garvavo.modernage2.interfaces.CreditActions actions = mActions;

        // Any of the three bits needs isRequestList because the click binding takes it; a null
        // header gives false.
        if ((dirtyFlags & 0x7L) != 0) {



                if (header != null) {
                    // read header.requestList
                    headerRequestList = header.isRequestList();
                }
            // Only a header change or full refresh reads the sort type. Example: setActions alone
            // gives flags 0x2, so the sort type stays null here, but the arrow block below is
            // skipped as well.
            if ((dirtyFlags & 0x5L) != 0) {

                    if (header != null) {
                        // read header.currentSortType
                        headerCurrentSortType = header.getCurrentSortType();
                    }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Each container gets its own key. The actions value is passed even when it is null.
            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortClick(this.mboundView1, actions, com.garvavo.modernage2.enums.SortKey.COUNTRY, headerRequestList);
            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortClick(this.mboundView3, actions, com.garvavo.modernage2.enums.SortKey.AMOUNT, headerRequestList);
            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortClick(this.mboundView5, actions, com.garvavo.modernage2.enums.SortKey.TERM, headerRequestList);
            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortClick(this.mboundView7, actions, com.garvavo.modernage2.enums.SortKey.RATE, headerRequestList);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // For a null header the sort type passed is null.
            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortArrow(this.spinnerCountry, headerCurrentSortType, com.garvavo.modernage2.enums.SortKey.COUNTRY);
            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortArrow(this.spinnerInterestRate, headerCurrentSortType, com.garvavo.modernage2.enums.SortKey.RATE);
            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortArrow(this.spinnerLoanAmount, headerCurrentSortType, com.garvavo.modernage2.enums.SortKey.AMOUNT);
            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortArrow(this.spinnerTermLoan, headerCurrentSortType, com.garvavo.modernage2.enums.SortKey.TERM);
        }
    }
}
