/*
 * Declares the views and bindable variables of a sort-header layout, plus the static ways to
 * obtain an instance. inflate builds the view tree from R.layout.rv_header_granted_credit_bot, and
 * bind attaches to a view already inflated from it. Both go through ViewDataBinding, which
 * supplies the concrete subclass. Subclasses fill the view fields through the constructor and
 * implement setHeader and setActions, which write mHeader and mActions.
 */
package com.garvavo.modernage2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.interfaces.CreditActions;
import com.garvavo.modernage2.models.CreditHeaderUi;
import com.garvavo.modernage2.widgets.OpenSansTextView;
import com.garvavo.modernage2.widgets.OpenSansTextViewTwoLines;
import com.garvavo.modernage2.widgets.VectorView;

public abstract class RvHeaderGrantedCreditBotBinding extends ViewDataBinding {
    @NonNull
    public final OpenSansTextViewTwoLines amountLoanTitle;
    @Bindable
    protected CreditHeaderUi mHeader;

    @Bindable
    protected CreditActions mActions;
    /**
     * Holds whatever the subclass passes; RvHeaderGrantedCreditBotBindingArImpl passes null, so
     * this field can be null there.
     */
    @NonNull
    public final ConstraintLayout colCountry;
    @NonNull
    public final OpenSansTextView countryTitle;
    @NonNull
    public final Guideline guidelineRightAmountLoan;
    @NonNull
    public final Guideline guidelineRightCountry;
    @NonNull
    public final Guideline guidelineRightLoanInterestRate;
    @NonNull
    public final Guideline guidelineRightLoanTerm;
    @NonNull
    public final OpenSansTextViewTwoLines loanInterestRateTitle;
    @NonNull
    public final OpenSansTextViewTwoLines loanTermTitle;
    @NonNull
    public final VectorView spinnerCountry;
    @NonNull
    public final VectorView spinnerInterestRate;
    @NonNull
    public final VectorView spinnerLoanAmount;
    @NonNull
    public final VectorView spinnerTermLoan;

    /**
     * Only stores the views; _localFieldCount tells ViewDataBinding how many observable fields the
     * subclass tracks.
     */
    protected RvHeaderGrantedCreditBotBinding(Object _bindingComponent, View _root, int _localFieldCount,
        OpenSansTextViewTwoLines amountLoanTitle, ConstraintLayout colCountry,
        OpenSansTextView countryTitle, Guideline guidelineRightAmountLoan,
        Guideline guidelineRightCountry, Guideline guidelineRightLoanInterestRate,
        Guideline guidelineRightLoanTerm, OpenSansTextViewTwoLines loanInterestRateTitle,
        OpenSansTextViewTwoLines loanTermTitle, VectorView spinnerCountry,
        VectorView spinnerInterestRate, VectorView spinnerLoanAmount, VectorView spinnerTermLoan) {
        super(_bindingComponent, _root, _localFieldCount);
        this.amountLoanTitle = amountLoanTitle;
        this.colCountry = colCountry;
        this.countryTitle = countryTitle;
        this.guidelineRightAmountLoan = guidelineRightAmountLoan;
        this.guidelineRightCountry = guidelineRightCountry;
        this.guidelineRightLoanInterestRate = guidelineRightLoanInterestRate;
        this.guidelineRightLoanTerm = guidelineRightLoanTerm;
        this.loanInterestRateTitle = loanInterestRateTitle;
        this.loanTermTitle = loanTermTitle;
        this.spinnerCountry = spinnerCountry;
        this.spinnerInterestRate = spinnerInterestRate;
        this.spinnerLoanAmount = spinnerLoanAmount;
        this.spinnerTermLoan = spinnerTermLoan;
    }

    /**
     * Subclasses implement this to store the header, mark it changed and schedule a rebind.
     */
    public abstract void setHeader(@Nullable CreditHeaderUi Header);

    @Nullable
    public CreditHeaderUi getHeader() {
        return mHeader;
    }

    public abstract void setActions(@Nullable CreditActions Actions);
    @Nullable
    public CreditActions getActions() {
        return mActions;
    }

    /**
     * Uses the default DataBindingComponent from DataBindingUtil; when attachToRoot is true, the
     * inflated layout is added to root.
     */
    @NonNull
    public static RvHeaderGrantedCreditBotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes the explicit component straight through to inflateInternal together with this layout
     * id.
     */
    @NonNull
    @Deprecated
    public static RvHeaderGrantedCreditBotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<RvHeaderGrantedCreditBotBinding>inflateInternal(inflater, R.layout.rv_header_granted_credit_bot, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent, so nothing is attached and no parent layout params are applied.
     */
    @NonNull
    public static RvHeaderGrantedCreditBotBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RvHeaderGrantedCreditBotBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<RvHeaderGrantedCreditBotBinding>inflateInternal(inflater, R.layout.rv_header_granted_credit_bot, null, false, component);
    }
    /**
     * For a view that already holds this layout, using the default component.
     */
    @NonNull
    public static RvHeaderGrantedCreditBotBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The cast assumes the view was inflated from rv_header_granted_credit_bot, whose layout id
     * selects the binding class.
     */
    @NonNull
    @Deprecated
    public static RvHeaderGrantedCreditBotBinding bind(@NonNull View view, @Nullable Object component) {
        return (RvHeaderGrantedCreditBotBinding)bind(component, view, R.layout.rv_header_granted_credit_bot);
    }
}
