/*
 * Declares the view fields and bindable values for the granted credit row, plus the static methods
 * that inflate or attach the rv_item_bot_credit_granted layout. The subclass receives the views
 * through the protected constructor and decides in its setters how changes reach the views. The
 * getters here only return the stored fields.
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
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public abstract class RvItemBotCreditGrantedBinding extends ViewDataBinding {
  /**
   * View references are fixed for the life of the binding and are marked non-null.
   */
  @NonNull
  public final OpenSansTextView amountLoan;

  @NonNull
  public final ImageViewTable countryFlag;

  @NonNull
  public final OpenSansTextView countryName;

  @NonNull
  public final Guideline guidelineRightAmountLoan;

  @NonNull
  public final Guideline guidelineRightCountry;

  @NonNull
  public final Guideline guidelineRightLoanInterestRate;

  @NonNull
  public final Guideline guidelineRightLoanTerm;

  @NonNull
  public final ImageViewTable iconAmountLoan;

  @NonNull
  public final OpenSansTextView loanInterestRate;

  @NonNull
  public final OpenSansTextView loanTerm;

  @NonNull
  public final View tradeBackgroundAll;

  /**
   * Header, actions and item are written only by the subclass setters; the getters return whatever
   * was last set, which is null until then.
   */
  @Bindable
  protected com.garvavo.modernage2.models.CreditHeaderUi mHeader;

  @Bindable
  protected com.garvavo.modernage2.interfaces.CreditActions mActions;

  @Bindable
  protected com.garvavo.modernage2.models.CreditCountryUi mItem;

  /**
   * Stores the views in the order the subclass passes them; _localFieldCount goes to
   * ViewDataBinding unchanged.
   */
  protected RvItemBotCreditGrantedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      OpenSansTextView amountLoan, ImageViewTable countryFlag, OpenSansTextView countryName,
      Guideline guidelineRightAmountLoan, Guideline guidelineRightCountry,
      Guideline guidelineRightLoanInterestRate, Guideline guidelineRightLoanTerm,
      ImageViewTable iconAmountLoan, OpenSansTextView loanInterestRate, OpenSansTextView loanTerm,
      View tradeBackgroundAll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amountLoan = amountLoan;
    this.countryFlag = countryFlag;
    this.countryName = countryName;
    this.guidelineRightAmountLoan = guidelineRightAmountLoan;
    this.guidelineRightCountry = guidelineRightCountry;
    this.guidelineRightLoanInterestRate = guidelineRightLoanInterestRate;
    this.guidelineRightLoanTerm = guidelineRightLoanTerm;
    this.iconAmountLoan = iconAmountLoan;
    this.loanInterestRate = loanInterestRate;
    this.loanTerm = loanTerm;
    this.tradeBackgroundAll = tradeBackgroundAll;
  }

  public abstract void setHeader(
      @Nullable com.garvavo.modernage2.models.CreditHeaderUi header);

  @Nullable
  public com.garvavo.modernage2.models.CreditHeaderUi getHeader() {
    return mHeader;
  }

  public abstract void setActions(@Nullable com.garvavo.modernage2.interfaces.CreditActions actions);

  @Nullable
  public com.garvavo.modernage2.interfaces.CreditActions getActions() {
    return mActions;
  }

  public abstract void setItem(@Nullable com.garvavo.modernage2.models.CreditCountryUi item);

  @Nullable
  public com.garvavo.modernage2.models.CreditCountryUi getItem() {
    return mItem;
  }

  /**
   * Uses the default binding component and passes root and attachToRoot on to inflateInternal as
   * given.
   */
  @NonNull
  public static RvItemBotCreditGrantedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemBotCreditGrantedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout by its resource id and returns the result typed as this binding.
    return ViewDataBinding.<RvItemBotCreditGrantedBinding>inflateInternal(inflater, R.layout.rv_item_bot_credit_granted, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller adds the root view to a container
   * itself.
   */
  @NonNull
  public static RvItemBotCreditGrantedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemBotCreditGrantedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RvItemBotCreditGrantedBinding>inflateInternal(inflater, R.layout.rv_item_bot_credit_granted, null, false, component);
  }

  /**
   * Attaches to a view already inflated from rv_item_bot_credit_granted, using the default
   * component.
   */
  @NonNull
  public static RvItemBotCreditGrantedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemBotCreditGrantedBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds by this layout's id and casts the result to this type.
    return (RvItemBotCreditGrantedBinding)bind(component, view, R.layout.rv_item_bot_credit_granted);
  }
}
