/*
 * Binds a sort-header row to a CreditHeaderUi and a CreditActions object. Five clickable
 * ConstraintLayout columns get click handling through CreditBindingAdapters.bindSortClick, and
 * five VectorView arrows get their state through bindSortArrow. Each setter records which input
 * changed as a bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears
 * those bits under the lock and reruns only the adapter calls that depend on them. Views are found
 * once, in the constructor, by mapBindings, which fills a 22-slot array whose indexes the
 * constructor hands to the superclass.
 */
package com.garvavo.modernage2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvavo.modernage2.R;

public class RvHeaderGiveCreditBotBindingIwImpl extends RvHeaderGiveCreditBotBinding {

    /**
     * There are no included layouts, so mapBindings has no nested bindings to create here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 11 to 21 of the bindings array, for guidelines and titles that have
     * an id but no bound expression; slots 0 to 10 hold the root, the five column layouts and the
     * five arrows.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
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
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * mboundView1, 3, 5, 7 and 9 are the five clickable columns, each paired with one SortKey in
     * executeBindings; mboundView0 is the root and gets no binding.
     */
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
     * mapBindings walks root once and fills an array of 22 slots, one past the highest slot 21,
     * before the private constructor unpacks it.
     */
    public RvHeaderGiveCreditBotBindingIwImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private RvHeaderGiveCreditBotBindingIwImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers here must match sViewsWithIds and the tagged views; the second and fourth
        // arguments are null, so the superclass receives no view for those two parameters in this
        // class.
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
        // Each bound view's tag is cleared once its reference is stored, so the marker that
        // mapBindings matched on does not stay on the view.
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
        this.mboundView9 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.spinnerCountry.setTag(null);
        this.spinnerInterestRate.setTag(null);
        this.spinnerLoanAmount.setTag(null);
        this.spinnerPercentPay.setTag(null);
        this.spinnerTermLoan.setTag(null);
        // setRootTag links root back to this binding so a later lookup on the same view finds it;
        // invalidateAll then schedules the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x4 rather than OR-ing into them; 0x4 & 0x7 and 0x4 & 0x5 are both
     * nonzero, so every click and arrow binding reruns, and the all-ones starting value is
     * overwritten here too.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Any set bit means executeBindings still has work; with no included layouts there are no
     * child bindings to consult.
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
     * Lets generic code set variables by id: 6 goes to setHeader and 1 to setActions, each cast to
     * its type, so a wrong object type throws ClassCastException; any other id is ignored and
     * reported with false.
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
     * Sets bit 0x1 under the same lock that executeBindings uses to read and clear the flags;
     * notifyPropertyChanged(6) tells listeners of id 6, and requestRebind schedules
     * executeBindings instead of running it now.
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
     * Bit 0x2 is matched only by the 0x7 test, so after setActions alone the click bindings rerun
     * and the arrows are left as they are.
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
        // Snapshot and clear happen in one locked step, so a setter called while views are being
        // updated sets a fresh bit and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The locals start at null and false; if header is null they stay that way, and the
        // adapters receive those defaults.
        com.garvavo.modernage2.models.CreditHeaderUi header = mHeader;
        com.garvavo.modernage2.enums.SortCountryType headerCurrentSortType = null;
        boolean headerRequestList = false;
        com.garvavo.modernage2.interfaces.CreditActions actions = mActions;

        if ((dirtyFlags & 0x7L) != 0) {


                // 0x7 matches any changed input, and requestList is read even when only actions
                // changed, because every bindSortClick call takes both actions and this flag.
                if (header != null) {
                    // read header.requestList
                    headerRequestList = header.isRequestList();
                }
            // 0x5 covers header or invalidateAll; for example, flags 0x2 give 0x2 & 0x5 = 0, so
            // the sort type is neither read nor used on that pass.
            if ((dirtyFlags & 0x5L) != 0) {


                    if (header != null) {
                        // read header.currentSortType
                        headerCurrentSortType = header.getCurrentSortType();
                    }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Each call pairs one column layout with its own SortKey while sharing the same
            // actions and requestList.
            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortClick(this.mboundView1, actions, com.garvavo.modernage2.enums.SortKey.COUNTRY, headerRequestList);
            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortClick(this.mboundView3, actions, com.garvavo.modernage2.enums.SortKey.AMOUNT, headerRequestList);
            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortClick(this.mboundView5, actions, com.garvavo.modernage2.enums.SortKey.TERM, headerRequestList);
            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortClick(this.mboundView7, actions, com.garvavo.modernage2.enums.SortKey.RATE, headerRequestList);
            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortClick(this.mboundView9, actions, com.garvavo.modernage2.enums.SortKey.PERCENT_PAY, headerRequestList);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Arrows are paired with keys by name rather than column order: spinnerInterestRate
            // takes RATE and spinnerLoanAmount takes AMOUNT.
            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortArrow(this.spinnerCountry, headerCurrentSortType, com.garvavo.modernage2.enums.SortKey.COUNTRY);
            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortArrow(this.spinnerInterestRate, headerCurrentSortType, com.garvavo.modernage2.enums.SortKey.RATE);
            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortArrow(this.spinnerLoanAmount, headerCurrentSortType, com.garvavo.modernage2.enums.SortKey.AMOUNT);
            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortArrow(this.spinnerPercentPay, headerCurrentSortType, com.garvavo.modernage2.enums.SortKey.PERCENT_PAY);
            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindSortArrow(this.spinnerTermLoan, headerCurrentSortType, com.garvavo.modernage2.enums.SortKey.TERM);
        }
    }

    /**
     * Returns false because no observable fields are tracked; the superclass was given a local
     * field count of 0.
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
