/*
 * Binds one credit row of a list to a CreditModel. The constructor maps the row's views into 17
 * slots for RvItemCreditBinding and then asks for a full bind. Changing the model through
 * setCredit or setVariable sets dirty bit 0x1 and schedules a rebind. executeBindings reads the
 * model once, clears the bits, and sets three texts, the pay click listener and four visibilities.
 * The dirty bits in mDirtyFlags are the only state shared between the setters and the binding
 * pass, and they are always touched inside synchronized(this).
 */
package com.garvavo.modernage2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvavo.modernage2.R;

public class RvItemCreditBindingIwImpl extends RvItemCreditBinding  {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Fixes slots 7 to 16 for views with ids but no binding expressions, so the constructor finds
     * each at a known index.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.backgroundItem, 7);
        sViewsWithIds.put(R.id.guideline1, 8);
        sViewsWithIds.put(R.id.guideline2, 9);
        sViewsWithIds.put(R.id.guideline3, 10);
        sViewsWithIds.put(R.id.colon1, 11);
        sViewsWithIds.put(R.id.colon2, 12);
        sViewsWithIds.put(R.id.icCreditSum, 13);
        sViewsWithIds.put(R.id.colon3, 14);
        sViewsWithIds.put(R.id.icNeedPay, 15);
        sViewsWithIds.put(R.id.colon4, 16);
    }

    public RvItemCreditBindingIwImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 covers the bound-view slots 0 to 6 and the id-mapped slots 7 to 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private RvItemCreditBindingIwImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[7]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[4]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[13]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[15]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[5]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[1]
            );
        // After mapping, the bound views no longer need their tags, so they are cleared, and
        // setRootTag attaches this binding to the root view.
        this.clockImage.setTag(null);
        this.creditSum.setTag(null);
        this.datePay.setTag(null);
        this.needPay.setTag(null);
        this.payButton.setTag(null);
        this.rvCreditItem.setTag(null);
        this.view0.setTag(null);
        setRootTag(root);
        // The field initializer has left mDirtyFlags at all ones; this call overwrites it with
        // 0x2, and that value still triggers the full first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // 0x2 is the full-rebind bit. Assigning rather than OR-ing clears other bits without loss,
        // since 0x2 passes every 0x3 test.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending; this binding has no children to check.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 is bound here. Any other id yields false with no side effect, and a
        // value of the wrong type fails the CreditModel cast.
        if (2 == variableId) {
            setCredit((com.garvavo.modernage2.models.CreditModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Null is permitted. The next bind then clears the texts and listener, hides payButton and
     * view0, and shows clockImage and datePay.
     */
    public void setCredit(@Nullable com.garvavo.modernage2.models.CreditModel Credit) {
        this.mCredit = Credit;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 2 hear of the change. The rebind itself is only scheduled here.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reading and zeroing the flags in one locked step keeps a concurrent setCredit's bit for
        // the following pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean showPayButton = false;
        java.lang.String datePay = null;
        java.lang.String creditSum = null;
        android.view.View.OnClickListener creditPayClickListener = null;
        // This local gets the pay button's visibility, from showPayButton.
        int viewVisibleView0GoneView10 = 0;
        // view0's visibility: VISIBLE only when paidOff is true, the reverse of clockImage and
        // datePay.
        int view0PaidOffVisibleView8PaidOffGoneView0 = 0;
        boolean paidOff = false;
        // Despite its name, this local gets the visibility of clockImage and datePay, GONE once
        // paidOff is true.
        int viewGoneView0VisibleView10 = 0;
        java.lang.String needPay = null;
        com.garvavo.modernage2.models.CreditModel credit = mCredit;

        // True after setCredit (0x1) or invalidateAll (0x2); otherwise the pass leaves the views
        // untouched.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null credit leaves all locals at their defaults: null texts, a null listener
                // and both flags false.
                if (credit != null) {
                    // read credit.datePay
                    datePay = credit.datePay();
                    // read credit.showPayButton
                    showPayButton = credit.showPayButton();
                    // read credit.paidOff
                    paidOff = credit.paidOff();
                    // read credit.payClickListener
                    creditPayClickListener = credit.payClickListener();
                    // read credit.needPay
                    needPay = credit.needPay();
                    // read credit.creditSum
                    creditSum = credit.creditSum();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(showPayButton) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(paidOff) {
                        dirtyFlags |= 0xa0L;
                }
                else {
                        dirtyFlags |= 0x50L;
                }
            }


                // read showPayButton ? View.VISIBLE : View.GONE
                viewVisibleView0GoneView10 = ((showPayButton) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read paidOff ? View.GONE : View.VISIBLE
                viewGoneView0VisibleView10 = ((paidOff) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read paidOff ? View.VISIBLE : View.GONE
                view0PaidOffVisibleView8PaidOffGoneView0 = ((paidOff) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // For example, paidOff true and showPayButton true hide clockImage and datePay but
            // show payButton and view0.
            this.clockImage.setVisibility(viewGoneView0VisibleView10);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.creditSum, creditSum);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.datePay, datePay);
            this.datePay.setVisibility(viewGoneView0VisibleView10);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.needPay, needPay);
            // A null listener from a null credit or a null return overrides any listener from an
            // earlier bind.
            this.payButton.setOnClickListener(creditPayClickListener);
            this.payButton.setVisibility(viewVisibleView0GoneView10);
            this.view0.setVisibility(view0PaidOffVisibleView8PaidOffGoneView0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): credit
        flag 1 (0x2L): null
        flag 2 (0x4L): showPayButton
        flag 3 (0x8L): showPayButton
        flag 4 (0x10L): paidOff
        flag 5 (0x20L): paidOff
        flag 6 (0x40L): paidOff
        flag 7 (0x80L): paidOff
    flag mapping end*/
}
