/*
 * Declares the views and the two bindable values of the credit-list header row, and the concrete
 * header bindings for its layout variants extend it. Each variant's constructor passes in the
 * views it found, or null for views it does not supply, and implements setHeader and setActions;
 * the getters return mHeader and mActions. Every static inflate and bind method ends in the
 * library's inflateInternal or bind for R.layout.rv_header_give_credit_bot, which returns the
 * binding built for that layout.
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

public abstract class RvHeaderGiveCreditBotBinding extends ViewDataBinding {
  @NonNull
  public final OpenSansTextViewTwoLines amountLoanTitle;

  @NonNull
  public final ConstraintLayout colCountry;

  @NonNull
  public final OpenSansTextView countryTitle;

  @NonNull
  public final Guideline guidelineLeftAmountLoan;

  @NonNull
  public final Guideline guidelineLeftLoanTerm;

  @NonNull
  public final Guideline guidelineRightAmountLoan;

  @NonNull
  public final Guideline guidelineRightCountry;

  @NonNull
  public final Guideline guidelineRightLoanInterestRate;

  @NonNull
  public final Guideline guidelineRightLoanTerm;

  @NonNull
  public final Guideline guidelineRightPercentPay;

  @NonNull
  public final OpenSansTextViewTwoLines loanInterestRateTitle;

  @NonNull
  public final OpenSansTextViewTwoLines loanPercentPay;

  @NonNull
  public final OpenSansTextViewTwoLines loanTermTitle;

  @NonNull
  public final VectorView spinnerCountry;

  @NonNull
  public final VectorView spinnerInterestRate;

  @NonNull
  public final VectorView spinnerLoanAmount;

  @NonNull
  public final VectorView spinnerPercentPay;

  @NonNull
  public final VectorView spinnerTermLoan;

  /**
   * Holds the current header state; the subclasses read its request-list flag and current sort
   * type from it when they rebind.
   */
  @Bindable
  protected CreditHeaderUi mHeader;

  /**
   * Click target handed to every sort-column click binding in the subclasses; a null value is
   * passed on unchanged.
   */
  @Bindable
  protected CreditActions mActions;

  protected RvHeaderGiveCreditBotBinding(Object _bindingComponent, View _root, int _localFieldCount,
      OpenSansTextViewTwoLines amountLoanTitle, ConstraintLayout colCountry,
      OpenSansTextView countryTitle, Guideline guidelineLeftAmountLoan,
      Guideline guidelineLeftLoanTerm, Guideline guidelineRightAmountLoan,
      Guideline guidelineRightCountry, Guideline guidelineRightLoanInterestRate,
      Guideline guidelineRightLoanTerm, Guideline guidelineRightPercentPay,
      OpenSansTextViewTwoLines loanInterestRateTitle, OpenSansTextViewTwoLines loanPercentPay,
      OpenSansTextViewTwoLines loanTermTitle, VectorView spinnerCountry,
      VectorView spinnerInterestRate, VectorView spinnerLoanAmount, VectorView spinnerPercentPay,
      VectorView spinnerTermLoan) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amountLoanTitle = amountLoanTitle;
    this.colCountry = colCountry;
    this.countryTitle = countryTitle;
    this.guidelineLeftAmountLoan = guidelineLeftAmountLoan;
    this.guidelineLeftLoanTerm = guidelineLeftLoanTerm;
    this.guidelineRightAmountLoan = guidelineRightAmountLoan;
    this.guidelineRightCountry = guidelineRightCountry;
    this.guidelineRightLoanInterestRate = guidelineRightLoanInterestRate;
    this.guidelineRightLoanTerm = guidelineRightLoanTerm;
    this.guidelineRightPercentPay = guidelineRightPercentPay;
    this.loanInterestRateTitle = loanInterestRateTitle;
    this.loanPercentPay = loanPercentPay;
    this.loanTermTitle = loanTermTitle;
    this.spinnerCountry = spinnerCountry;
    this.spinnerInterestRate = spinnerInterestRate;
    this.spinnerLoanAmount = spinnerLoanAmount;
    this.spinnerPercentPay = spinnerPercentPay;
    this.spinnerTermLoan = spinnerTermLoan;
  }

  /**
   * Implementations store the header, set dirty bit 0x1 and request a rebind; the screen only
   * changes when executeBindings later runs.
   */
  public abstract void setHeader(@Nullable CreditHeaderUi header);

  @Nullable
  public CreditHeaderUi getHeader() {
    return mHeader;
  }

  /**
   * Implementations store the actions and set bit 0x2, which redoes the click handlers but not the
   * sort arrows.
   */
  public abstract void setActions(@Nullable CreditActions actions);

  @Nullable
  public CreditActions getActions() {
    return mActions;
  }

  /**
   * Uses the default component from DataBindingUtil, which is null unless one has been registered.
   */
  @NonNull
  public static RvHeaderGiveCreditBotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvHeaderGiveCreditBotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot follows LayoutInflater: when it is true, the inflated row is added to root;
    // root may be null.
    return ViewDataBinding.<RvHeaderGiveCreditBotBinding>inflateInternal(inflater, R.layout.rv_header_give_credit_bot, root, attachToRoot, component);
  }

  @NonNull
  public static RvHeaderGiveCreditBotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvHeaderGiveCreditBotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the new view is not attached and gets no layout params from a
    // parent.
    return ViewDataBinding.<RvHeaderGiveCreditBotBinding>inflateInternal(inflater, R.layout.rv_header_give_credit_bot, null, false, component);
  }

  /**
   * Wraps a view that is already inflated instead of inflating a new one.
   */
  public static RvHeaderGiveCreditBotBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvHeaderGiveCreditBotBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build for the view, and the result is cast
    // to this base type.
    return (RvHeaderGiveCreditBotBinding)bind(component, view, R.layout.rv_header_give_credit_bot);
  }
}
