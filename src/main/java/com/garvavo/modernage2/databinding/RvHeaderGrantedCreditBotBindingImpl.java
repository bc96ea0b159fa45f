/*
 * Binds a header row with four sortable columns to a CreditHeaderUi and a CreditActions handler.
 * Setters store the value, set a dirty bit (0x1 header, 0x2 actions, 0x4 full refresh) and request
 * a rebind. executeBindings then snapshots and clears those bits. When the header or full-refresh
 * bit is set, it derives each column's arrow visibility and rotation from the header's current
 * sort type. Title clicks arrive through four OnClickListener wrappers numbered 1 to 4.
 * _internalCallbackOnClick routes them to onHeaderSort with a fixed sort key, reading header and
 * actions only at click time.
 */
package com.garvavo.modernage2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvavo.modernage2.R;

/**
 * Implements the callback Listener so each of the four click wrappers can call back into
 * _internalCallbackOnClick with its own id.
 */
public class RvHeaderGrantedCreditBotBindingImpl extends RvHeaderGrantedCreditBotBinding implements com.garvavo.modernage2.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry an id but no binding expression are placed in slots 9 to 13 of the
        // binding array. Slots 0 to 8 hold the root and the views that are updated or clicked.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guidelineRightCountry, 9);
        sViewsWithIds.put(R.id.guidelineRightAmountLoan, 10);
        sViewsWithIds.put(R.id.guidelineRightLoanTerm, 11);
        sViewsWithIds.put(R.id.guidelineRightLoanInterestRate, 12);
        sViewsWithIds.put(R.id.countryTitle, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Collects the layout's 14 views into an array, by binding tag or by the id table above, then
     * hands the array to the private constructor.
     */
    public RvHeaderGrantedCreditBotBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private RvHeaderGrantedCreditBotBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields. Nothing is observed, which is why
        // onFieldChange always returns false. Each array index picks the view for one typed slot
        // in the base class.
        super(bindingComponent, root, 0
            , (com.garvavo.modernage2.widgets.OpenSansTextViewTwoLines) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (com.garvavo.modernage2.widgets.OpenSansTextViewTwoLines) bindings[8]
            , (com.garvavo.modernage2.widgets.OpenSansTextViewTwoLines) bindings[6]
            , (com.garvavo.modernage2.widgets.VectorView) bindings[2]
            , (com.garvavo.modernage2.widgets.VectorView) bindings[7]
            , (com.garvavo.modernage2.widgets.VectorView) bindings[3]
            , (com.garvavo.modernage2.widgets.VectorView) bindings[5]
            );
        // Clears the binding tags that mapBindings used to locate these views.
        this.amountLoanTitle.setTag(null);
        this.colCountry.setTag(null);
        this.loanInterestRateTitle.setTag(null);
        this.loanTermTitle.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.spinnerCountry.setTag(null);
        this.spinnerInterestRate.setTag(null);
        this.spinnerLoanAmount.setTag(null);
        this.spinnerTermLoan.setTag(null);
        // Tags the root with this binding so the binding can later be found from the view.
        setRootTag(root);
        // listeners
        mCallback2 = new com.garvavo.modernage2.generated.callback.OnClickListener(this, 2);
        // Each wrapper keeps the id given here: 1 country, 2 amount, 3 term and 4 rate. These ids
        // match the switch cases in _internalCallbackOnClick.
        mCallback1 = new com.garvavo.modernage2.generated.callback.OnClickListener(this, 1);
        mCallback4 = new com.garvavo.modernage2.generated.callback.OnClickListener(this, 4);
        mCallback3 = new com.garvavo.modernage2.generated.callback.OnClickListener(this, 3);
        // Replaces the all-ones starting flags with 0x4 and schedules the first pass. That pass
        // attaches the click listeners. Because the 0x5 mask includes 0x4, it also computes the
        // arrows even if no header has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x4 alone drives the listener block and, through
                // the 0x5 mask, the arrow block, so a pending header bit adds nothing.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left means a setter or invalidateAll ran since executeBindings last cleared
            // the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 6 routes to setHeader and id 1 routes to setActions. Any other id returns false,
        // telling the caller this layout has no such variable. A value of the wrong type fails the
        // cast with ClassCastException.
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
        // The field is written outside the lock; the lock guards only the flag word that
        // executeBindings also reads and clears.
        this.mHeader = Header;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property-change listeners on this binding, then requestRebind schedules
        // executeBindings to apply bit 0x1.
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setActions(@Nullable com.garvavo.modernage2.interfaces.CreditActions Actions) {
        this.mActions = Actions;
        // Bit 0x2 is set, but executeBindings tests only the 0x4 and 0x5 masks, so a new actions
        // object changes no view here. The click handler picks up mActions when a click happens.
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 there is no observed field to report a change, so the
        // answer is always false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the flags and zeroes them under the lock, so a setter called during this pass
        // marks the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Header is read once. A null header leaves every derived value at its default: arrows
        // hidden, rotation 0.
        com.garvavo.modernage2.models.CreditHeaderUi header = mHeader;
        float headerSpinnerLoanTermRotation = 0f;
        int headerSpinnerTermLoanVisibilityVISIBLEViewGONE = 0;
        int headerSpinnerLoanAmountVisibilityVISIBLEViewGONE = 0;
        float headerSpinnerInterestRateRotation = 0f;
        float headerSpinnerLoanAmountRotation = 0f;
        int headerSpinnerCountryVisibilityVISIBLEViewGONE = 0;
        com.garvavo.modernage2.enums.SortCountryType headerCurrentSortType = null;
        int headerSpinnerInterestRateVisibilityVISIBLEViewGONE = 0;
        boolean headerCurrentSortTypeLOANAMOUNTUP = false;
        float headerSpinnerCountryRotation = 0f;
        boolean headerCurrentSortTypeNAMEDOWN = false;
        boolean headerCurrentSortTypeLOANINTERESTRATEDOWN = false;
        boolean headerCurrentSortTypeNAMEUP = false;
        boolean headerCurrentSortTypeLOANTERMDOWN = false;
        boolean headerCurrentSortTypeLOANAMOUNTDOWN = false;
        boolean headerCurrentSortTypeLOANTERMUP = false;
        boolean headerCurrentSortTypeLOANINTERESTRATEUP = false;
        boolean headerCurrentSortTypeNAMEUPHeaderCurrentSortTypeNAMEDOWN = false;
        boolean headerCurrentSortTypeLOANAMOUNTUPHeaderCurrentSortTypeLOANAMOUNTDOWN = false;
        boolean headerCurrentSortTypeLOANTERMUPHeaderCurrentSortTypeLOANTERMDOWN = false;
        boolean headerCurrentSortTypeLOANINTERESTRATEUPHeaderCurrentSortTypeLOANINTERESTRATEDOWN = false;

        // Runs for a header change (0x1) or a full refresh (0x4). With a null header the sort type
        // stays null and every comparison is false, so all four arrows end GONE at rotation 0.
        if ((dirtyFlags & 0x5L) != 0) {



                if (header != null) {
                    // read header.currentSortType
                    headerCurrentSortType = header.getCurrentSortType();
                }


                // read header.currentSortType == com.garvavo.modernage2.enums.SortCountryType.LOAN_AMOUNT_UP
                headerCurrentSortTypeLOANAMOUNTUP = (headerCurrentSortType) == (com.garvavo.modernage2.enums.SortCountryType.LOAN_AMOUNT_UP);
                // read header.currentSortType == com.garvavo.modernage2.enums.SortCountryType.LOAN_TERM_UP
                headerCurrentSortTypeLOANTERMUP = (headerCurrentSortType) == (com.garvavo.modernage2.enums.SortCountryType.LOAN_TERM_UP);
                // read header.currentSortType == com.garvavo.modernage2.enums.SortCountryType.NAME_UP
                headerCurrentSortTypeNAMEUP = (headerCurrentSortType) == (com.garvavo.modernage2.enums.SortCountryType.NAME_UP);
                // read header.currentSortType == com.garvavo.modernage2.enums.SortCountryType.LOAN_INTEREST_RATE_UP
                headerCurrentSortTypeLOANINTERESTRATEUP = (headerCurrentSortType) == (com.garvavo.modernage2.enums.SortCountryType.LOAN_INTEREST_RATE_UP);
            // Each UP test sets a pair of local bits. Its else branch sets the bit that gates the
            // matching DOWN comparison below: 0x2000 amount, 0x200000 term, 0x20000 name, 0x80000
            // rate.
            if((dirtyFlags & 0x5L) != 0) {
                if(headerCurrentSortTypeLOANAMOUNTUP) {
                        dirtyFlags |= 0x4040L;
                }
                else {
                        dirtyFlags |= 0x2020L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(headerCurrentSortTypeLOANTERMUP) {
                        dirtyFlags |= 0x400100L;
                }
                else {
                        dirtyFlags |= 0x200080L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(headerCurrentSortTypeNAMEUP) {
                        dirtyFlags |= 0x40010L;
                }
                else {
                        dirtyFlags |= 0x20008L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(headerCurrentSortTypeLOANINTERESTRATEUP) {
                        dirtyFlags |= 0x101000L;
                }
                else {
                        dirtyFlags |= 0x80800L;
                }
            }
                // An UP sort turns that column's arrow by 180 degrees; DOWN or any other type
                // leaves it at 0. Example: LOAN_TERM_UP gives the term arrow 180 and the other
                // three 0.
                if (headerCurrentSortTypeLOANAMOUNTUP ) {
                    headerSpinnerLoanAmountRotation = 180.0f;
                } else {
                    headerSpinnerLoanAmountRotation = 0.0f;
                }


                if (headerCurrentSortTypeLOANTERMUP ) {
                    headerSpinnerLoanTermRotation = 180.0f;
                } else {
                    headerSpinnerLoanTermRotation = 0.0f;
                }


                if (headerCurrentSortTypeNAMEUP ) {
                    headerSpinnerCountryRotation = 180.0f;
                } else {
                    headerSpinnerCountryRotation = 0.0f;
                }


                if (headerCurrentSortTypeLOANINTERESTRATEUP ) {
                    headerSpinnerInterestRateRotation = 180.0f;
                } else {
                    headerSpinnerInterestRateRotation = 0.0f;
                }
        }

        // the DOWN comparisons are only read where the matching UP comparison failed
        if ((dirtyFlags & 0x20000L) != 0) {
            // read header.currentSortType == com.garvavo.modernage2.enums.SortCountryType.NAME_DOWN
            headerCurrentSortTypeNAMEDOWN = (headerCurrentSortType) == (com.garvavo.modernage2.enums.SortCountryType.NAME_DOWN);
        }
        if ((dirtyFlags & 0x200000L) != 0) {
            // read header.currentSortType == com.garvavo.modernage2.enums.SortCountryType.LOAN_TERM_DOWN
            headerCurrentSortTypeLOANTERMDOWN = (headerCurrentSortType) == (com.garvavo.modernage2.enums.SortCountryType.LOAN_TERM_DOWN);
        }
        if ((dirtyFlags & 0x80000L) != 0) {
            // read header.currentSortType == com.garvavo.modernage2.enums.SortCountryType.LOAN_INTEREST_RATE_DOWN
            headerCurrentSortTypeLOANINTERESTRATEDOWN = (headerCurrentSortType) == (com.garvavo.modernage2.enums.SortCountryType.LOAN_INTEREST_RATE_DOWN);
        }
        if ((dirtyFlags & 0x2000L) != 0) {
            // read header.currentSortType == com.garvavo.modernage2.enums.SortCountryType.LOAN_AMOUNT_DOWN
            headerCurrentSortTypeLOANAMOUNTDOWN = (headerCurrentSortType) == (com.garvavo.modernage2.enums.SortCountryType.LOAN_AMOUNT_DOWN);
        }

        // A column's arrow shows when its sort is either UP or DOWN. Example: NAME_DOWN fails
        // NAME_UP, so 0x20000 is set, NAMEDOWN becomes true, and the country arrow is VISIBLE at
        // rotation 0. One value can equal only one constant, so at most one arrow shows.
        if ((dirtyFlags & 0x5L) != 0) {

                headerCurrentSortTypeLOANAMOUNTUPHeaderCurrentSortTypeLOANAMOUNTDOWN = ((headerCurrentSortTypeLOANAMOUNTUP) ? (true) : (headerCurrentSortTypeLOANAMOUNTDOWN));
                headerCurrentSortTypeNAMEUPHeaderCurrentSortTypeNAMEDOWN = ((headerCurrentSortTypeNAMEUP) ? (true) : (headerCurrentSortTypeNAMEDOWN));
                headerCurrentSortTypeLOANINTERESTRATEUPHeaderCurrentSortTypeLOANINTERESTRATEDOWN = ((headerCurrentSortTypeLOANINTERESTRATEUP) ? (true) : (headerCurrentSortTypeLOANINTERESTRATEDOWN));
                headerCurrentSortTypeLOANTERMUPHeaderCurrentSortTypeLOANTERMDOWN = ((headerCurrentSortTypeLOANTERMUP) ? (true) : (headerCurrentSortTypeLOANTERMDOWN));

            // These bits record which visibility branch was taken. The views below are set from
            // the booleans themselves.
            if((dirtyFlags & 0x5L) != 0) {
                if(headerCurrentSortTypeLOANAMOUNTUPHeaderCurrentSortTypeLOANAMOUNTDOWN) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(headerCurrentSortTypeNAMEUPHeaderCurrentSortTypeNAMEDOWN) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(headerCurrentSortTypeLOANINTERESTRATEUPHeaderCurrentSortTypeLOANINTERESTRATEDOWN) {
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(headerCurrentSortTypeLOANTERMUPHeaderCurrentSortTypeLOANTERMDOWN) {
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x2000000L;
                }
            }

                // GONE, unlike INVISIBLE, also removes the arrow's space from the layout.
                if (headerCurrentSortTypeLOANAMOUNTUPHeaderCurrentSortTypeLOANAMOUNTDOWN) {
                    headerSpinnerLoanAmountVisibilityVISIBLEViewGONE = android.view.View.VISIBLE;
                }
                else {
                    headerSpinnerLoanAmountVisibilityVISIBLEViewGONE = android.view.View.GONE;
                }


                if (headerCurrentSortTypeNAMEUPHeaderCurrentSortTypeNAMEDOWN) {
                    headerSpinnerCountryVisibilityVISIBLEViewGONE = android.view.View.VISIBLE;
                }
                else {
                    headerSpinnerCountryVisibilityVISIBLEViewGONE = android.view.View.GONE;
                }


                if (headerCurrentSortTypeLOANINTERESTRATEUPHeaderCurrentSortTypeLOANINTERESTRATEDOWN) {
                    headerSpinnerInterestRateVisibilityVISIBLEViewGONE = android.view.View.VISIBLE;
                }
                else {
                    headerSpinnerInterestRateVisibilityVISIBLEViewGONE = android.view.View.GONE;
                }


                if (headerCurrentSortTypeLOANTERMUPHeaderCurrentSortTypeLOANTERMDOWN) {
                    headerSpinnerTermLoanVisibilityVISIBLEViewGONE = android.view.View.VISIBLE;
                }
                else {
                    headerSpinnerTermLoanVisibilityVISIBLEViewGONE = android.view.View.GONE;
                }
        }
        // Listeners are attached only on a full refresh. They are fixed objects, and the actions
        // they reach are read at click time, so a later setActions needs no reattachment.
        if ((dirtyFlags & 0x4L) != 0) {

            this.amountLoanTitle.setOnClickListener(mCallback2);
            this.colCountry.setOnClickListener(mCallback1);
            this.loanInterestRateTitle.setOnClickListener(mCallback4);
            this.loanTermTitle.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.spinnerCountry.setVisibility(headerSpinnerCountryVisibilityVISIBLEViewGONE);
            this.spinnerInterestRate.setVisibility(headerSpinnerInterestRateVisibilityVISIBLEViewGONE);
            this.spinnerLoanAmount.setVisibility(headerSpinnerLoanAmountVisibilityVISIBLEViewGONE);
            this.spinnerTermLoan.setVisibility(headerSpinnerTermLoanVisibilityVISIBLEViewGONE);
            // View.setRotation exists only from API 11, so older builds get the visibility change
            // but no rotation.
            if(getBuildSdkInt() >= 11) {

                    this.spinnerCountry.setRotation(headerSpinnerCountryRotation);
                    this.spinnerInterestRate.setRotation(headerSpinnerInterestRateRotation);
                    this.spinnerLoanAmount.setRotation(headerSpinnerLoanAmountRotation);
                    this.spinnerTermLoan.setRotation(headerSpinnerLoanTermRotation);
            }
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The source id picks the sort key: 1 country, 2 amount, 3 term, 4 rate. The header's
        // isRequestList value is passed along with the key.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                com.garvavo.modernage2.interfaces.CreditActions actions = mActions;
                com.garvavo.modernage2.models.CreditHeaderUi header = mHeader;
                // A click before both variables are set, or after either is set to null, does
                // nothing.
                if (actions != null && header != null) {
                    actions.onHeaderSort(header.isRequestList(), com.garvavo.modernage2.enums.SortKey.AMOUNT);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                com.garvavo.modernage2.interfaces.CreditActions actions = mActions;
                com.garvavo.modernage2.models.CreditHeaderUi header = mHeader;
                if (actions != null && header != null) {
                    actions.onHeaderSort(header.isRequestList(), com.garvavo.modernage2.enums.SortKey.COUNTRY);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                com.garvavo.modernage2.interfaces.CreditActions actions = mActions;
                com.garvavo.modernage2.models.CreditHeaderUi header = mHeader;
                if (actions != null && header != null) {
                    actions.onHeaderSort(header.isRequestList(), com.garvavo.modernage2.enums.SortKey.RATE);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.garvavo.modernage2.interfaces.CreditActions actions = mActions;
                com.garvavo.modernage2.models.CreditHeaderUi header = mHeader;
                if (actions != null && header != null) {
                    actions.onHeaderSort(header.isRequestList(), com.garvavo.modernage2.enums.SortKey.TERM);
                }
                break;
            }
        }
    }
}
