/*
 * Declares the view references and three bindable variables (actions, header and item) for the
 * rv_item_bot_credit row, and the static methods that inflate or attach that layout. The
 * constructor receives every view, including seven ConstraintLayout guidelines, from a subclass
 * that has mapped the inflated layout. The three variables are read back through getters, while
 * their setters are abstract and left to the subclass, which is expected to store the value and
 * request a rebind.
 */
package com.garvavo.modernage2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.interfaces.CreditActions;
import com.garvavo.modernage2.models.CreditCountryUi;
import com.garvavo.modernage2.models.CreditHeaderUi;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public abstract class RvItemBotCreditBinding extends ViewDataBinding {
  @NonNull
  public final OpenSansTextView amountLoan;

  @NonNull
  public final ImageViewTable clockImage;

  @NonNull
  public final ImageViewTable countryFlag;

  @NonNull
  public final OpenSansTextView countryName;

  /**
   * The seven Guideline fields are positioning anchors inside the ConstraintLayout and are exposed
   * like any other view.
   */
  @NonNull
  public final Guideline guidelineLeftLoanTerm;

  @NonNull
  public final Guideline guidelineRightAmountLoan;

  @NonNull
  public final Guideline guidelineRightCountry;

  @NonNull
  public final Guideline guidelineRightLoanInterestRate;

  @NonNull
  public final Guideline guidelineRightLoanPay;

  @NonNull
  public final Guideline guidelineRightLoanTerm;

  @NonNull
  public final Guideline guidelineRightPayButton;

  @NonNull
  public final ImageViewTable iconAmountLoan;

  @NonNull
  public final ImageViewTable iconPercentPay;

  @NonNull
  public final OpenSansTextView loanInterestRate;

  @NonNull
  public final OpenSansTextView loanPercentPay;

  @NonNull
  public final OpenSansTextView loanTerm;

  @NonNull
  public final ImageViewTable payButton;

  @NonNull
  public final View tradeBackgroundAll;

  /**
   * mActions, mHeader and mItem are written only by subclass setters and returned unchanged by the
   * getters; each may be null.
   */
  @Bindable
  protected CreditActions mActions;

  @Bindable
  protected CreditHeaderUi mHeader;

  @Bindable
  protected CreditCountryUi mItem;

  /**
   * _localFieldCount is passed to ViewDataBinding to size its observed-field table; the view
   * parameters are stored in the same order as the fields.
   */
  protected RvItemBotCreditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      OpenSansTextView amountLoan, ImageViewTable clockImage, ImageViewTable countryFlag,
      OpenSansTextView countryName, Guideline guidelineLeftLoanTerm,
      Guideline guidelineRightAmountLoan, Guideline guidelineRightCountry,
      Guideline guidelineRightLoanInterestRate, Guideline guidelineRightLoanPay,
      Guideline guidelineRightLoanTerm, Guideline guidelineRightPayButton,
      ImageViewTable iconAmountLoan, ImageViewTable iconPercentPay, OpenSansTextView loanInterestRate,
      OpenSansTextView loanPercentPay, OpenSansTextView loanTerm, ImageViewTable payButton,
      View tradeBackgroundAll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amountLoan = amountLoan;
    this.clockImage = clockImage;
    this.countryFlag = countryFlag;
    this.countryName = countryName;
    this.guidelineLeftLoanTerm = guidelineLeftLoanTerm;
    this.guidelineRightAmountLoan = guidelineRightAmountLoan;
    this.guidelineRightCountry = guidelineRightCountry;
    this.guidelineRightLoanInterestRate = guidelineRightLoanInterestRate;
    this.guidelineRightLoanPay = guidelineRightLoanPay;
    this.guidelineRightLoanTerm = guidelineRightLoanTerm;
    this.guidelineRightPayButton = guidelineRightPayButton;
    this.iconAmountLoan = iconAmountLoan;
    this.iconPercentPay = iconPercentPay;
    this.loanInterestRate = loanInterestRate;
    this.loanPercentPay = loanPercentPay;
    this.loanTerm = loanTerm;
    this.payButton = payButton;
    this.tradeBackgroundAll = tradeBackgroundAll;
  }

  /**
   * Implementations store the header and request a rebind; null is accepted.
   */
  public abstract void setHeader(@Nullable CreditHeaderUi header);

  @Nullable
  public CreditHeaderUi getHeader() {
    return mHeader;
  }

  /**
   * Implementations store the actions object; null is accepted.
   */
  public abstract void setActions(@Nullable CreditActions actions);

  @Nullable
  public CreditActions getActions() {
    return mActions;
  }

  /**
   * Implementations store the row item; null is accepted.
   */
  public abstract void setItem(@Nullable CreditCountryUi item);

  @Nullable
  public CreditCountryUi getItem() {
    return mItem;
  }

  @NonNull
  public static RvItemBotCreditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, which is null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemBotCreditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates rv_item_bot_credit, adds it to root only when attachToRoot is true,
    // and returns the binding for the new view.
    return ViewDataBinding.<RvItemBotCreditBinding>inflateInternal(inflater, R.layout.rv_item_bot_credit, root, attachToRoot, component);
  }

  @NonNull
  public static RvItemBotCreditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemBotCreditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the view gets no layout parameters from a container.
    return ViewDataBinding.<RvItemBotCreditBinding>inflateInternal(inflater, R.layout.rv_item_bot_credit, null, false, component);
  }

  public static RvItemBotCreditBinding bind(@NonNull View view) {
    // Works on a view already inflated from rv_item_bot_credit, reusing its binding if one is
    // stored.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvItemBotCreditBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from rv_item_bot_credit.
    return (RvItemBotCreditBinding)bind(component, view, R.layout.rv_item_bot_credit);
  }
}
