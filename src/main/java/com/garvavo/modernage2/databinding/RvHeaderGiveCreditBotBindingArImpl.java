/*
 * Binds the credit header for the layout variant in which each sortable column is wrapped in its
 * own ConstraintLayout. setHeader and setActions store their values and set bits 0x1 and 0x2 in
 * mDirtyFlags. executeBindings then puts a sort click handler on each of the five wrapper layouts
 * and sets the five spinner arrows from the header's current sort type. The id table and the
 * constructor place 22 views: slots 0 to 10 hold the views the binding writes to, and slots 11 to
 * 21 hold views found by id.
 */
package com.garvavo.modernage2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;

public class RvHeaderGiveCreditBotBindingArImpl extends RvHeaderGiveCreditBotBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only slots 11 to 21 appear here; slots 0 to 10 are filled without this table.
        sViewsWithIds.put(R.id.guidelineRightCountry, 11);
        sViewsWithIds.put(R.id.guidelineRightAmountLoan, 12);
        sViewsWithIds.put(R.id.guidelineLeftLoanTerm, 13);
        sViewsWithIds.put(R.id.guidelineRightLoanTerm, 14);
        sViewsWithIds.put(R.id.guidelineRightLoanInterestRate, 15);
        sViewsWithIds.put(R.id.guidelineRightPercentPay, 16);
        sViewsWithIds.put(R.id.countryTitle, 17);
        sViewsWithIds.put(R.id.amountLoanTitle, 18);
        sViewsWithIds.put(R.id.loanTermTitle, 19);
        sViewsWithIds.put(R.id.loanInterestRateTitle, 20);
        sViewsWithIds.put(R.id.loanPercentPay, 21);
    }
    /**
     * The root and the five column wrappers at slots 1, 3, 5, 7 and 9 that receive the click
     * handlers; the parent has no fields for them, so they are kept here.
     */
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
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView9;

    /**
     * Bits: 0x1 header, 0x2 actions, 0x4 full invalidation; -1 sets every bit until the
     * constructor's invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;
    public RvHeaderGiveCreditBotBindingArImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private RvHeaderGiveCreditBotBindingArImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // colCountry and guidelineLeftAmountLoan get null, so those parent fields are null in this
        // variant; the title text views come from id slots 17 to 21 and the spinners from slots 2,
        // 4, 6, 8 and 10.
        super(bindingComponent, root, 0
            , (com.garvavo.modernage2.widgets.OpenSansTextViewTwoLines) bindings[18]
            , null
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[17]
            , null
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (com.garvavo.modernage2.widgets.OpenSansTextViewTwoLines) bindings[20]
            , (com.garvavo.modernage2.widgets.OpenSansTextViewTwoLines) bindings[21]
            , (com.garvavo.modernage2.widgets.OpenSansTextViewTwoLines) bindings[19]
            , (com.garvavo.modernage2.widgets.VectorView) bindings[2]
            , (com.garvavo.modernage2.widgets.VectorView) bindings[8]
            , (com.garvavo.modernage2.widgets.VectorView) bindings[4]
            , (com.garvavo.modernage2.widgets.VectorView) bindings[10]
            , (com.garvavo.modernage2.widgets.VectorView) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Tags are cleared only on the views that executeBindings writes to; the views found by id
        // are left as inflated.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.spinnerCountry.setTag(null);
        this.spinnerInterestRate.setTag(null);
        this.spinnerLoanAmount.setTag(null);
        this.spinnerPercentPay.setTag(null);
        this.spinnerTermLoan.setTag(null);
        setRootTag(root);
        // Runs after every field is assigned, so the first bind finds all the views in place.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 is enough: 0x4 passes both the 0x7 and the 0x5 mask, so every
                // binding runs again.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 6 goes to setHeader and id 1 to setActions; an object of the wrong type makes the
        // cast throw ClassCastException, and any other id returns false.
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

    public void setHeader(@Nullable com.garvavo.modernage2.models.CreditHeaderUi Header) {
        this.mHeader = Header;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    /**
     * A change to the actions alone sets 0x2, which redoes the click bindings and skips the
     * arrows, because 0x2 & 0x5 is 0.
     */
    public void setActions(@Nullable com.garvavo.modernage2.interfaces.CreditActions Actions) {
        this.mActions = Actions;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because nothing is observed, which matches the 0 local field count passed
        // to the parent; only the setters and invalidateAll cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a setter that runs during the
            // bind sets a new bit and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garvavo.modernage2.models.CreditHeaderUi header = mHeader;
        com.garvavo.modernage2.interfaces.CreditActions actions = mActions;
        boolean headerRequestList = false;
        com.garvavo.modernage2.enums.SortCountryType headerCurrentSortType = null;

        if ((dirtyFlags & 0x7L) != 0) {

                // The request-list flag is read under any dirty bit, even when only the actions
                // changed, because every click binding takes it; a null header leaves it false.
                if (header != null) {
                    // read header.requestList()
                    headerRequestList = header.isRequestList();
                }
                // The sort type is read only when the header or a full invalidation is pending.
                // Example: setActions alone leaves the flags at 0x2, and 0x2 & 0x5 is 0, so the
                // type stays null; the arrow block is skipped as well, so that null is never used.
                if ((dirtyFlags & 0x5L) != 0 && header != null) {
                    // read header.currentSortType()
                    headerCurrentSortType = header.getCurrentSortType();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

                // Clicks go on the wrapper layouts rather than the title views, each with its
                // column's SortKey and the shared request-list flag; a null actions is passed on
                // unchanged.
                com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortClick(this.mboundView1, actions, com.garvavo.modernage2.enums.SortKey.COUNTRY, headerRequestList);
                com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortClick(this.mboundView3, actions, com.garvavo.modernage2.enums.SortKey.AMOUNT, headerRequestList);
                com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortClick(this.mboundView5, actions, com.garvavo.modernage2.enums.SortKey.TERM, headerRequestList);
                com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortClick(this.mboundView7, actions, com.garvavo.modernage2.enums.SortKey.RATE, headerRequestList);
                com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortClick(this.mboundView9, actions, com.garvavo.modernage2.enums.SortKey.PERCENT_PAY, headerRequestList);
        }
        if ((dirtyFlags & 0x5L) != 0) {

                // Each call pairs one spinner with its column's SortKey; a null header gives all
                // five a null sort type.
                com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortArrow(this.spinnerCountry, headerCurrentSortType, com.garvavo.modernage2.enums.SortKey.COUNTRY);
                com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortArrow(this.spinnerInterestRate, headerCurrentSortType, com.garvavo.modernage2.enums.SortKey.RATE);
                com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortArrow(this.spinnerLoanAmount, headerCurrentSortType, com.garvavo.modernage2.enums.SortKey.AMOUNT);
                com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortArrow(this.spinnerPercentPay, headerCurrentSortType, com.garvavo.modernage2.enums.SortKey.PERCENT_PAY);
                com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortArrow(this.spinnerTermLoan, headerCurrentSortType, com.garvavo.modernage2.enums.SortKey.TERM);
        }
    }
}
