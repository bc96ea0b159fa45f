/*
 * Binds a granted credit row. Only the item drives the views, through CreditBindingAdapters, while
 * actions and header are stored without triggering any work. Changes to the item set bit 0x4 and
 * request a rebind, and invalidateAll sets bit 0x8. executeBindings reads and clears the bits
 * under the object's lock and redraws every bound view when either bit is present.
 */
package com.garvavo.modernage2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;

public class RvItemBotCreditGrantedBindingImpl extends RvItemBotCreditGrantedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps id-only views to slots 6 to 11; slots 0 to 5 hold the root and the views that get
        // bound values.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tradeBackgroundAll, 6);
        sViewsWithIds.put(R.id.guidelineRightCountry, 7);
        sViewsWithIds.put(R.id.guidelineRightAmountLoan, 8);
        sViewsWithIds.put(R.id.guidelineRightLoanTerm, 9);
        sViewsWithIds.put(R.id.guidelineRightLoanInterestRate, 10);
        sViewsWithIds.put(R.id.iconAmountLoan, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public RvItemBotCreditGrantedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 12 slots, one per view index 0 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private RvItemBotCreditGrantedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[3]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[1]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[11]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[5]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[4]
            , (android.view.View) bindings[6]
            );
        // Only the bound views in slots 1 to 5 and the root have their tags set to null.
        this.amountLoan.setTag(null);
        this.countryFlag.setTag(null);
        this.countryName.setTag(null);
        this.loanInterestRate.setTag(null);
        this.loanTerm.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit so the first pass fills every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Accepts ids 1, 6 and 8; any other id returns false.
        boolean variableSet = true;
        // variable ids: 1 actions, 6 header, 8 item
        if (1 == variableId) {
            setActions((com.garvavo.modernage2.interfaces.CreditActions) variable);
        }
        else if (6 == variableId) {
            setHeader((com.garvavo.modernage2.models.CreditHeaderUi) variable);
        }
        else if (8 == variableId) {
            setItem((com.garvavo.modernage2.models.CreditCountryUi) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActions(@Nullable com.garvavo.modernage2.interfaces.CreditActions Actions) {
        // The value is only stored: no bit is set, no rebind is requested, and executeBindings
        // never reads actions.
        this.mActions = Actions;
    }
    @Override
    public void setHeader(@Nullable com.garvavo.modernage2.models.CreditHeaderUi Header) {
        // The value is likewise only stored; the loan term is bound with a fixed false instead of
        // the header's value.
        this.mHeader = Header;
    }
    @Override
    public void setItem(@Nullable com.garvavo.modernage2.models.CreditCountryUi Item) {
        // Sets bit 0x4 before requesting the rebind so the next pass reads this item.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears the bits in one locked step, so a setItem call during binding
            // queues another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garvavo.modernage2.models.CreditCountryUi item = mItem;
        java.math.BigDecimal itemInfoAmountLoan = null;
        int itemInfoCountryId = 0;
        java.math.BigDecimal itemInfoLoanInterestRate = null;
        com.garvavo.modernage2.models.CountryLoanInfo itemInfo = null;

        // 0xc means item or full refresh, the only bits that can lead to work here. With a null
        // item or null info, the amounts stay null and the country id stays 0.
        if ((dirtyFlags & 0xcL) != 0) {

                if (item != null) {
                    // read item.getInfo()
                    itemInfo = item.getInfo();
                }


                if (itemInfo != null) {
                    // read item.info.amountLoan
                    itemInfoAmountLoan = itemInfo.getAmountLoan();
                    // read item.info.loanInterestRate
                    itemInfoLoanInterestRate = itemInfo.getLoanInterestRate();
                    // read item.info.countryId
                    itemInfoCountryId = itemInfo.getCountryId();
                }
        }
        // Uses the same mask as the read block, so the adapters always see values read in this
        // pass.
        if ((dirtyFlags & 0xcL) != 0) {

            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindMoney(this.amountLoan, itemInfoAmountLoan);
            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindCountryFlag(this.countryFlag, itemInfoCountryId);
            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindCountryName(this.countryName, itemInfoCountryId);
            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindPercentRate(this.loanInterestRate, itemInfoLoanInterestRate);
            // Passes false where the other credit row passes the header's isRequestList value.
            com.garvavo.modernage2.adapters.CreditBindingAdapters.bindLoanTerm(this.loanTerm, itemInfo, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): actions
        flag 1 (0x2L): header
        flag 2 (0x4L): item
        flag 3 (0x8L): null
    flag mapping end*/
}
