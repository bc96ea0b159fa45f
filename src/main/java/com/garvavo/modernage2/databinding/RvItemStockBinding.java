/*
 * Declares the view references for the rv_item_stock layout and two bindable model fields. It also
 * provides static methods that inflate the layout or bind an existing view, each using
 * DataBindingUtil's default component when none is given. A subclass fills the view fields through
 * the constructor and implements both setters.
 */
package com.garvavo.modernage2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.MenuTradeStockAdapterV2;
import com.garvavo.modernage2.adaptersholder.StatisticUpHolder;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public abstract class RvItemStockBinding extends ViewDataBinding {
  @NonNull
  public final ImageViewTable imageProduct;

  @NonNull
  public final OpenSansTextView textCount;

  @NonNull
  public final OpenSansTextView textGrowth;

  @NonNull
  public final OpenSansTextView textProduct;

  @NonNull
  public final View viewConst1;

  /**
   * The stock row model; null until setStockTriple stores one.
   */
  @Bindable
  protected MenuTradeStockAdapterV2.StockTripleModel mStockTriple;

  /**
   * An income model held alongside the stock model. The getter returns whatever the subclass
   * setter stored, or null.
   */
  @Bindable
  protected StatisticUpHolder.IncomeGoldModel mIncomeGold;

  /**
   * Arguments come in this fixed order, so a subclass must pass its bindings-array slots to match
   * it.
   */
  protected RvItemStockBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageViewTable imageProduct, OpenSansTextView textCount, OpenSansTextView textGrowth,
      OpenSansTextView textProduct, View viewConst1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageProduct = imageProduct;
    this.textCount = textCount;
    this.textGrowth = textGrowth;
    this.textProduct = textProduct;
    this.viewConst1 = viewConst1;
  }

  /**
   * The implementation decides whether storing the model also schedules a rebind.
   */
  public abstract void setStockTriple(@Nullable MenuTradeStockAdapterV2.StockTripleModel stockTriple);

  @Nullable
  public MenuTradeStockAdapterV2.StockTripleModel getStockTriple() {
    return mStockTriple;
  }

  public abstract void setIncomeGold(@Nullable StatisticUpHolder.IncomeGoldModel incomeGold);

  @Nullable
  public StatisticUpHolder.IncomeGoldModel getIncomeGold() {
    return mIncomeGold;
  }

  @NonNull
  public static RvItemStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates rv_item_stock, attaches it to root only when attachToRoot is true,
    // and returns the binding for it.
    return ViewDataBinding.<RvItemStockBinding>inflateInternal(inflater, R.layout.rv_item_stock, root, attachToRoot, component);
  }

  @NonNull
  public static RvItemStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and not attached.
    return ViewDataBinding.<RvItemStockBinding>inflateInternal(inflater, R.layout.rv_item_stock, null, false, component);
  }

  public static RvItemStockBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvItemStockBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind works on the general binding type, so the result is cast here.
    return (RvItemStockBinding)bind(component, view, R.layout.rv_item_stock);
  }
}
