/*
 * Declares the view fields and the bindable CreditModel for a credit list row, while the binding
 * logic itself lives in a concrete subclass. That subclass's constructor hands every view
 * reference in once, and the fields stay final afterwards. Callers get an instance through the
 * static inflate overloads, which inflate layout rv_item_credit, or through bind, which wraps a
 * view already inflated from that layout.
 */
package com.garvavo.modernage2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.models.CreditModel;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public abstract class RvItemCreditBinding extends ViewDataBinding {

    public final View backgroundItem;
    public final ImageViewTable clockImage;
    public final ConstraintLayout colon1;
    public final ConstraintLayout colon2;
    public final ConstraintLayout colon3;
    public final ConstraintLayout colon4;
    public final OpenSansTextView creditSum;
    public final OpenSansTextView datePay;
    public final Guideline guideline1;
    public final Guideline guideline2;
    public final Guideline guideline3;
    public final ImageViewTable icCreditSum;
    public final ImageViewTable icNeedPay;
    public final OpenSansTextView needPay;
    public final OpenSansTextView payButton;
    public final ConstraintLayout rvCreditItem;
    public final View view0;
    /**
     * getCredit returns this field; it stays null until a subclass assigns it.
     */
    @Bindable
    protected CreditModel mCredit;

    /**
     * Stores each view reference exactly as given; a subclass must pass the views in this
     * parameter order.
     */
    protected RvItemCreditBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  View backgroundItem, ImageViewTable clockImage, ConstraintLayout colon1, ConstraintLayout colon2,
                                  ConstraintLayout colon3, ConstraintLayout colon4, OpenSansTextView creditSum, OpenSansTextView datePay,
                                  Guideline guideline1, Guideline guideline2, Guideline guideline3, ImageViewTable icCreditSum,
                                  ImageViewTable icNeedPay, OpenSansTextView needPay, OpenSansTextView payButton,
                                  ConstraintLayout rvCreditItem, View view0) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundItem = backgroundItem;
        this.clockImage = clockImage;
        this.colon1 = colon1;
        this.colon2 = colon2;
        this.colon3 = colon3;
        this.colon4 = colon4;
        this.creditSum = creditSum;
        this.datePay = datePay;
        this.guideline1 = guideline1;
        this.guideline2 = guideline2;
        this.guideline3 = guideline3;
        this.icCreditSum = icCreditSum;
        this.icNeedPay = icNeedPay;
        this.needPay = needPay;
        this.payButton = payButton;
        this.rvCreditItem = rvCreditItem;
        this.view0 = view0;
    }

    /**
     * Uses the default DataBindingComponent; attachToRoot decides whether the new view is added to
     * root.
     */
    public static RvItemCreditBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RvItemCreditBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates rv_item_credit and returns its binding typed as
        // RvItemCreditBinding.
        return ViewDataBinding.<RvItemCreditBinding>inflateInternal(inflater, R.layout.rv_item_credit, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so no parent layout params are applied to the
     * row.
     */
    public static RvItemCreditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RvItemCreditBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<RvItemCreditBinding>inflateInternal(inflater, R.layout.rv_item_credit, null, false, component);
    }

    /**
     * For a view already inflated from rv_item_credit, using the default component.
     */
    public static RvItemCreditBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RvItemCreditBinding bind(View view, Object component) {
        // Passes the rv_item_credit layout id so the matching binding is returned, then casts it
        // to this type.
        return (RvItemCreditBinding) bind(component, view, R.layout.rv_item_credit);
    }

    /**
     * Left to the concrete subclass; getCredit only reads mCredit and does not call this.
     */
    public abstract void setCredit(CreditModel Credit);

    public CreditModel getCredit() {
        return this.mCredit;
    }
}
