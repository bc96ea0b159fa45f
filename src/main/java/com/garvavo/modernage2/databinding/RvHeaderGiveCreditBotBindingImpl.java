/*
 * Binds the credit header for the layout variant in which the column title views themselves take
 * the clicks. The setters set bits in mDirtyFlags and request a rebind. executeBindings then puts
 * a sort click handler on colCountry and the four loan titles and sets the five spinner arrows
 * from the header's current sort type. The constructor fills all 18 parent view fields, none of
 * them null, from slots 1 to 10 and from id slots 11 to 18; slot 0 is the root.
 */
package com.garvavo.modernage2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;

public class RvHeaderGiveCreditBotBindingImpl extends RvHeaderGiveCreditBotBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Unlike RvHeaderGiveCreditBotBindingArImpl, this table includes guidelineLeftAmountLoan,
        // and countryTitle at slot 18 is the only text view found by id.
        sViewsWithIds.put(R.id.guidelineRightCountry, 11);
        sViewsWithIds.put(R.id.guidelineLeftAmountLoan, 12);
        sViewsWithIds.put(R.id.guidelineRightAmountLoan, 13);
        sViewsWithIds.put(R.id.guidelineLeftLoanTerm, 14);
        sViewsWithIds.put(R.id.guidelineRightLoanTerm, 15);
        sViewsWithIds.put(R.id.guidelineRightLoanInterestRate, 16);
        sViewsWithIds.put(R.id.guidelineRightPercentPay, 17);
        sViewsWithIds.put(R.id.countryTitle, 18);
    }
    /**
     * Only the root is kept here, because the click handlers go on the parent's own fields and no
     * wrapper layouts are needed.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Same bit layout as RvHeaderGiveCreditBotBindingArImpl: 0x1 header, 0x2 actions, 0x4 full
     * invalidation, all set at start.
     */
    private long mDirtyFlags = -1L;
    public RvHeaderGiveCreditBotBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private RvHeaderGiveCreditBotBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The spinner slots are 2, 3, 5, 7 and 9, with colCountry at 1 and the loan titles at 4,
        // 6, 8 and 10 placed between them, so slot numbers differ from those in
        // RvHeaderGiveCreditBotBindingArImpl.
        super(bindingComponent, root, 0
            , (com.garvavo.modernage2.widgets.OpenSansTextViewTwoLines) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[18]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (androidx.constraintlayout.widget.Guideline) bindings[17]
            , (com.garvavo.modernage2.widgets.OpenSansTextViewTwoLines) bindings[8]
            , (com.garvavo.modernage2.widgets.OpenSansTextViewTwoLines) bindings[10]
            , (com.garvavo.modernage2.widgets.OpenSansTextViewTwoLines) bindings[6]
            , (com.garvavo.modernage2.widgets.VectorView) bindings[2]
            , (com.garvavo.modernage2.widgets.VectorView) bindings[7]
            , (com.garvavo.modernage2.widgets.VectorView) bindings[3]
            , (com.garvavo.modernage2.widgets.VectorView) bindings[9]
            , (com.garvavo.modernage2.widgets.VectorView) bindings[5]
            );
        // Tags are cleared only on the views written in executeBindings and on the root slot; the
        // guidelines and countryTitle, found by id, are left alone.
        this.amountLoanTitle.setTag(null);
        this.colCountry.setTag(null);
        this.loanInterestRateTitle.setTag(null);
        this.loanPercentPay.setTag(null);
        this.loanTermTitle.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.spinnerCountry.setTag(null);
        this.spinnerInterestRate.setTag(null);
        this.spinnerLoanAmount.setTag(null);
        this.spinnerPercentPay.setTag(null);
        this.spinnerTermLoan.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A pending 0x1 or 0x2 is overwritten, but 0x4 alone passes both masks, so no
                // update is lost.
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
        // Same variable ids as RvHeaderGiveCreditBotBindingArImpl; any other id returns false and
        // leaves the state unchanged.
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
     * Example: setHeader(h) leaves the flags at 0x1; 0x1 & 0x7 and 0x1 & 0x5 are both nonzero, so
     * both the click handlers and the arrows are redone from h.
     */
    public void setHeader(@Nullable com.garvavo.modernage2.models.CreditHeaderUi Header) {
        this.mHeader = Header;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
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
        // Nothing is observed, so no change callback causes a rebind; only the setters and
        // invalidateAll do.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a setter that races with the
            // bind sets a fresh bit and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garvavo.modernage2.models.CreditHeaderUi header = mHeader;
        com.garvavo.modernage2.interfaces.CreditActions actions = mActions;
        boolean headerRequestList = false;
        com.garvavo.modernage2.enums.SortCountryType headerCurrentSortType = null;

        if ((dirtyFlags & 0x7L) != 0) {

                // Read under any dirty bit because each click binding needs it; a null header
                // keeps it false.
                if (header != null) {
                    // read header.requestList()
                    headerRequestList = header.isRequestList();
                }
                // Stays null unless the header or a full invalidation is pending; only the arrow
                // block uses it, and that block runs under the same 0x5 mask.
                if ((dirtyFlags & 0x5L) != 0 && header != null) {
                    // read header.currentSortType()
                    headerCurrentSortType = header.getCurrentSortType();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

                // Handlers go on colCountry and the four loan title views, each with its column's
                // SortKey; countryTitle receives none.
                com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortClick(this.amountLoanTitle, actions, com.garvavo.modernage2.enums.SortKey.AMOUNT, headerRequestList);
                com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortClick(this.colCountry, actions, com.garvavo.modernage2.enums.SortKey.COUNTRY, headerRequestList);
                com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortClick(this.loanInterestRateTitle, actions, com.garvavo.modernage2.enums.SortKey.RATE, headerRequestList);
                com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortClick(this.loanPercentPay, actions, com.garvavo.modernage2.enums.SortKey.PERCENT_PAY, headerRequestList);
                com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortClick(this.loanTermTitle, actions, com.garvavo.modernage2.enums.SortKey.TERM, headerRequestList);
        }
        if ((dirtyFlags & 0x5L) != 0) {

                // One call per spinner with its column's SortKey; a null header gives every arrow
                // a null sort type.
                com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortArrow(this.spinnerCountry, headerCurrentSortType, com.garvavo.modernage2.enums.SortKey.COUNTRY);
                com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortArrow(this.spinnerInterestRate, headerCurrentSortType, com.garvavo.modernage2.enums.SortKey.RATE);
                com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortArrow(this.spinnerLoanAmount, headerCurrentSortType, com.garvavo.modernage2.enums.SortKey.AMOUNT);
                com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortArrow(this.spinnerPercentPay, headerCurrentSortType, com.garvavo.modernage2.enums.SortKey.PERCENT_PAY);
                com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortArrow(this.spinnerTermLoan, headerCurrentSortType, com.garvavo.modernage2.enums.SortKey.TERM);
        }
    }
}
