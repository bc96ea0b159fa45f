/*
 * Binds a four-column sort-header row to a CreditHeaderUi and a CreditActions object. Column
 * layouts get click handling through bindSortClick, and VectorView arrows get their state through
 * bindSortArrow, both in CreditBindingAdapters. Setters mark the header as bit 0x1 and actions as
 * 0x2 in mDirtyFlags, and invalidateAll uses 0x4. executeBindings snapshots and clears the flags
 * under a lock, then runs click bindings when any bit is set, and arrow bindings only for a header
 * change or a full rebind. Views come from a 17-slot array filled once by mapBindings in the
 * constructor.
 */
package com.garvavo.modernage2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvavo.modernage2.R;

public class RvHeaderGrantedCreditBotBindingArImpl extends RvHeaderGrantedCreditBotBinding {

    /**
     * There are no included layouts, so no child bindings need creating or rebinding.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 9 to 16 hold the guidelines and titles, which have ids but no bound expression; slots
     * 0 to 8 are the root, the four columns and the four arrows.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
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
    /**
     * mboundView1, 3, 5 and 7 are the column layouts that receive click bindings; mboundView0 is
     * the root and gets none.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView3;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView5;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView7;

    /**
     * mapBindings sizes the array at 17, one past the highest slot 16, and then the private
     * constructor unpacks it.
     */
    public RvHeaderGrantedCreditBotBindingArImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private RvHeaderGrantedCreditBotBindingArImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // colCountry is passed null, so that superclass field stays null for this class; the other
        // slot numbers must match sViewsWithIds and the tagged views.
        super(bindingComponent, root, 0
            , (com.garvavo.modernage2.widgets.OpenSansTextViewTwoLines) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) null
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
        // Tags are cleared after capture so the marker that mapBindings matched on does not stay
        // on the view.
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
        // setRootTag links root to this binding; invalidateAll then overwrites the all-ones
        // initial value of mDirtyFlags with 0x4 and requests the first pass.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x4 alone passes both the 0x7 and the 0x5 tests, so every adapter call runs on the next
     * pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Reports true while any bit is still waiting for executeBindings.
     */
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
     * Id 6 goes to setHeader and 1 to setActions, with a cast that throws on the wrong type; other
     * ids return false and leave the binding untouched.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable ids: 6 = header, 1 = actions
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

    /**
     * Bit 0x1 is matched by both masks, so a new header rebinds clicks and arrows;
     * notifyPropertyChanged(6) informs property listeners, and requestRebind defers the work.
     */
    @Override
    public void setHeader(@Nullable com.garvavo.modernage2.models.CreditHeaderUi Header) {
        this.mHeader = Header;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    /**
     * Bit 0x2 is matched only by 0x7, so new actions rerun the four click bindings and leave the
     * arrows alone.
     */
    @Override
    public void setActions(@Nullable com.garvavo.modernage2.interfaces.CreditActions Actions) {
        this.mActions = Actions;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing in one locked block means bits a setter sets during the pass
        // survive for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // If header is null, requestList stays false and the sort type stays null, and those
        // defaults are passed to the adapters.
        com.garvavo.modernage2.models.CreditHeaderUi header = mHeader;
        com.garvavo.modernage2.enums.SortCountryType headerCurrentSortType = null;
        boolean headerRequestList = false;
        com.garvavo.modernage2.interfaces.CreditActions actions = mActions;

        // Worked case: setActions after the first pass leaves flags at 0x2; 0x2 & 0x7 = 2, so
        // requestList is read again for the click bindings, while 0x2 & 0x5 = 0 skips the
        // sort-type read.
        if ((dirtyFlags & 0x7L) != 0) {


                if (header != null) {
                    // read header.requestList
                    headerRequestList = header.isRequestList();
                }
            if ((dirtyFlags & 0x5L) != 0) {


                    if (header != null) {
                        // read header.currentSortType
                        headerCurrentSortType = header.getCurrentSortType();
                    }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // COUNTRY, AMOUNT, TERM and RATE are each paired with their layout and given the
            // shared actions and requestList.
            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortClick(this.mboundView1, actions, com.garvavo.modernage2.enums.SortKey.COUNTRY, headerRequestList);
            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortClick(this.mboundView3, actions, com.garvavo.modernage2.enums.SortKey.AMOUNT, headerRequestList);
            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortClick(this.mboundView5, actions, com.garvavo.modernage2.enums.SortKey.TERM, headerRequestList);
            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortClick(this.mboundView7, actions, com.garvavo.modernage2.enums.SortKey.RATE, headerRequestList);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Arrows are paired with keys by name, not by position: spinnerInterestRate takes RATE
            // and spinnerLoanAmount takes AMOUNT.
            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortArrow(this.spinnerCountry, headerCurrentSortType, com.garvavo.modernage2.enums.SortKey.COUNTRY);
            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortArrow(this.spinnerInterestRate, headerCurrentSortType, com.garvavo.modernage2.enums.SortKey.RATE);
            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortArrow(this.spinnerLoanAmount, headerCurrentSortType, com.garvavo.modernage2.enums.SortKey.AMOUNT);
            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortArrow(this.spinnerTermLoan, headerCurrentSortType, com.garvavo.modernage2.enums.SortKey.TERM);
        }
    }

    /**
     * No observable fields are tracked, matching the local field count of 0, so a field change
     * never triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): actions
        flag 2 (0x4L): null
    flag mapping end*/
}
