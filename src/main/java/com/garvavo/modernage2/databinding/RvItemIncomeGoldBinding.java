/*
 * Declares the common shape of the income row binding: public handles to the six views of the
 * rv_item_income_gold layout, the bindable mIncomeGold model slot, and static factories that build
 * an instance. Concrete subclasses pass the located views into the constructor and implement
 * setIncomeGold, while getIncomeGold only returns the stored model. Every factory overload ends in
 * ViewDataBinding.inflateInternal or bind with this layout id. Callers either inflate a fresh view
 * tree or wrap one already inflated from the same layout.
 */
package com.garvavo.modernage2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.StatisticUpHolder;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public abstract class RvItemIncomeGoldBinding extends ViewDataBinding {
  @NonNull
  public final View background;

  @NonNull
  public final ConstraintLayout baseLayout;

  @NonNull
  public final ImageView infoButton;

  @NonNull
  public final OpenSansTextView statisticCount;

  @NonNull
  public final ImageViewTable statisticIcon;

  @NonNull
  public final OpenSansTextView statisticName;

  /**
   * Model last handed to setIncomeGold; it stays null until a caller sets one, so readers must
   * allow for null.
   */
  @Bindable
  protected StatisticUpHolder.IncomeGoldModel mIncomeGold;

  /**
   * _localFieldCount is how many observable fields the subclass watches; the view arguments are
   * stored in the order the subclass passes them.
   */
  protected RvItemIncomeGoldBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View background, ConstraintLayout baseLayout, ImageView infoButton,
      OpenSansTextView statisticCount, ImageViewTable statisticIcon,
      OpenSansTextView statisticName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.baseLayout = baseLayout;
    this.infoButton = infoButton;
    this.statisticCount = statisticCount;
    this.statisticIcon = statisticIcon;
    this.statisticName = statisticName;
  }

  /**
   * Implementations store the model, mark it dirty and call requestRebind, so the views change on
   * the next binding pass rather than inside this call.
   */
  public abstract void setIncomeGold(@Nullable StatisticUpHolder.IncomeGoldModel incomeGold);

  @Nullable
  public StatisticUpHolder.IncomeGoldModel getIncomeGold() {
    return mIncomeGold;
  }

  @NonNull
  public static RvItemIncomeGoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes whatever component was registered through DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemIncomeGoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RvItemIncomeGoldBinding>inflateInternal(inflater, R.layout.rv_item_income_gold, root, attachToRoot, component);
  }

  @NonNull
  public static RvItemIncomeGoldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemIncomeGoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the layout params declared on the XML root are not resolved against any
    // container.
    return ViewDataBinding.<RvItemIncomeGoldBinding>inflateInternal(inflater, R.layout.rv_item_income_gold, null, false, component);
  }

  public static RvItemIncomeGoldBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvItemIncomeGoldBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from rv_item_income_gold, because bind picks the
    // binding class by this layout id.
    return (RvItemIncomeGoldBinding)bind(component, view, R.layout.rv_item_income_gold);
  }
}
