/*
 * Binds one credit row. It holds header, item and actions values and marks each change with a bit
 * in mDirtyFlags, and executeBindings reads the marked values and pushes them through
 * CreditBindingAdapters into the row's views. Setters and invalidateAll only set bits and ask for
 * a rebind. executeBindings reads and clears those bits together under the object's lock before it
 * starts. Bit 0x8 stands for a full refresh and is part of every mask tested there, so
 * invalidateAll redraws everything.
 */
package com.garvavo.modernage2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;

public class RvItemBotCreditBindingImpl extends RvItemBotCreditBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps id-only views to slots 8 to 18 of the bindings array; slots 0 to 7 hold the root
        // and the views that get bound values.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tradeBackgroundAll, 8);
        sViewsWithIds.put(R.id.guidelineRightCountry, 9);
        sViewsWithIds.put(R.id.guidelineRightAmountLoan, 10);
        sViewsWithIds.put(R.id.guidelineLeftLoanTerm, 11);
        sViewsWithIds.put(R.id.guidelineRightLoanTerm, 12);
        sViewsWithIds.put(R.id.guidelineRightLoanInterestRate, 13);
        sViewsWithIds.put(R.id.guidelineRightLoanPay, 14);
        sViewsWithIds.put(R.id.guidelineRightPayButton, 15);
        sViewsWithIds.put(R.id.iconAmountLoan, 16);
        sViewsWithIds.put(R.id.clockImage, 17);
        sViewsWithIds.put(R.id.iconPercentPay, 18);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public RvItemBotCreditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for 19 slots, one per view index 0 to 18, and hands the array to the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private RvItemBotCreditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the local field count because the row observes no fields, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[3]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[17]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[1]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[16]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[18]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[5]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[6]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[4]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[7]
            , (android.view.View) bindings[8]
            );
        // Tags of the bound views and the root are set to null after mapping; the id-only views in
        // slots 8 to 18 keep theirs.
        this.amountLoan.setTag(null);
        this.countryFlag.setTag(null);
        this.countryName.setTag(null);
        this.loanInterestRate.setTag(null);
        this.loanPercentPay.setTag(null);
        this.loanTerm.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.payButton.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with the full-refresh bit, so the first
        // executeBindings binds every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x8 alone already matches every mask in
                // executeBindings and other bits would add nothing.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than 6, 8 or 1, so a caller can tell this layout does not
        // use that variable; a value of the wrong type for a known id fails at the cast.
        boolean variableSet = true;
        // variable ids: 6 header, 8 item, 1 actions
        if (6 == variableId) {
            setHeader((com.garvavo.modernage2.models.CreditHeaderUi) variable);
        }
        else if (8 == variableId) {
            setItem((com.garvavo.modernage2.models.CreditCountryUi) variable);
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
        // Stores the value before setting bit 0x1 and asking for a rebind, so the pass that
        // follows reads the new header.
        this.mHeader = Header;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable com.garvavo.modernage2.models.CreditCountryUi Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setActions(@Nullable com.garvavo.modernage2.interfaces.CreditActions Actions) {
        this.mActions = Actions;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits in one locked step, so a setter called while binding runs
        // sets fresh bits and causes a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garvavo.modernage2.models.CreditHeaderUi header = mHeader;
        com.garvavo.modernage2.models.CreditCountryUi item = mItem;
        com.garvavo.modernage2.interfaces.CreditActions actions = mActions;
        boolean headerIsRequestList = false;
        java.math.BigDecimal itemInfoLoanPercentPay = null;
        int itemInfoCountryId = 0;
        java.math.BigDecimal itemInfoAmountLoan = null;
        java.math.BigDecimal itemInfoLoanInterestRate = null;
        com.garvavo.modernage2.models.CountryLoanInfo itemInfo = null;

        // 0xb means header, item or full refresh, which are the inputs of the loan term binding.
        // For example, after only setHeader the bits are 0x1: this block, the item read and
        // bindLoanTerm run, while the 0xa and 0xe blocks are skipped.
        if ((dirtyFlags & 0xbL) != 0) {

                if (header != null) {
                    // read header.isRequestList()
                    headerIsRequestList = header.isRequestList();
                }
        }
        // 0xf matches any bit, so itemInfo is read for every binding below that needs it; with a
        // null item or null info the amounts stay null and the country id stays 0.
        if ((dirtyFlags & 0xfL) != 0) {

                if (item != null) {
                    // read item.getInfo()
                    itemInfo = item.getInfo();
                }


                if ((dirtyFlags & 0xaL) != 0 && itemInfo != null) {
                    // read item.info.loanPercentPay
                    itemInfoLoanPercentPay = itemInfo.getLoanPercentPay();
                    // read item.info.countryId
                    itemInfoCountryId = itemInfo.getCountryId();
                    // read item.info.amountLoan
                    itemInfoAmountLoan = itemInfo.getAmountLoan();
                    // read item.info.loanInterestRate
                    itemInfoLoanInterestRate = itemInfo.getLoanInterestRate();
                }
        }
        // 0xa means item or full refresh; these adapters receive the null and 0 defaults when the
        // item or its info is null.
        if ((dirtyFlags & 0xaL) != 0) {

            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindMoney(this.amountLoan, itemInfoAmountLoan);
            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindCountryFlag(this.countryFlag, itemInfoCountryId);
            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindCountryName(this.countryName, itemInfoCountryId);
            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindPercentRate(this.loanInterestRate, itemInfoLoanInterestRate);
            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindLoanPercentPay(this.loanPercentPay, itemInfoLoanPercentPay);
            // Writes to the same loanPercentPay view as the line above, and runs after it.
            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindLoanProfit(this.loanPercentPay, itemInfo);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // Needs both the item info and the header flag, which is why its mask is wider.
            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindLoanTerm(this.loanTerm, itemInfo, headerIsRequestList);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // 0xe means item, actions or full refresh; actions and itemInfo may be null here.
            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindGiveLoanClick(this.payButton, actions, itemInfo);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): item
        flag 2 (0x4L): actions
        flag 3 (0x8L): null
    flag mapping end*/
}
