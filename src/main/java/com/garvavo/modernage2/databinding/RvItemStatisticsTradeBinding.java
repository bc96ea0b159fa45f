/*
 * Declares the view references and the bindable trade-statistics model for the
 * rv_item_statistics_trade layout. It also provides the static entry points that inflate that
 * layout or attach to a view already inflated from it. Every view field is assigned once by the
 * constructor from arguments a subclass supplies. The subclass also implements
 * setStatisticsProduction, which stores the model and writes the views. The overloads without a
 * component pass DataBindingUtil's default component on to the deprecated overloads.
 */
package com.garvavo.modernage2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.MenuStatisticTradeAdapterV2;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;
import com.garvavo.modernage2.widgets.VectorView;

public abstract class RvItemStatisticsTradeBinding extends ViewDataBinding {
  @NonNull
  public final ImageViewTable buyGoldIcon;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View containerCenter;

  @NonNull
  public final VectorView productionAddArrow;

  @NonNull
  public final View productionAllBackground;

  @NonNull
  public final ImageViewTable productionBackgroundWhite;

  @NonNull
  public final OpenSansTextView productionCount;

  @NonNull
  public final ImageViewTable productionIcon;

  @NonNull
  public final OpenSansTextView productionNegative;

  @NonNull
  public final ImageViewTable productionPlus;

  @NonNull
  public final OpenSansTextView productionPositive;

  @NonNull
  public final VectorView productionRemoveArrow;

  @NonNull
  public final View productionTextBackground;

  @NonNull
  public final ImageViewTable resourceBuyIcon;

  @NonNull
  public final ImageViewTable resourceSellIcon;

  @NonNull
  public final ImageViewTable sellGoldIcon;

  /**
   * The current model, null until a subclass setter stores one; getStatisticsProduction returns it
   * unchanged.
   */
  @Bindable
  protected MenuStatisticTradeAdapterV2.StatisticsTradeModel mStatisticsProduction;

  /**
   * Parameters come in this fixed order, so a subclass must cast its bindings-array slots to match
   * them one for one.
   */
  protected RvItemStatisticsTradeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageViewTable buyGoldIcon, LinearLayout container, View containerCenter,
      VectorView productionAddArrow, View productionAllBackground,
      ImageViewTable productionBackgroundWhite, OpenSansTextView productionCount,
      ImageViewTable productionIcon, OpenSansTextView productionNegative,
      ImageViewTable productionPlus, OpenSansTextView productionPositive,
      VectorView productionRemoveArrow, View productionTextBackground,
      ImageViewTable resourceBuyIcon, ImageViewTable resourceSellIcon,
      ImageViewTable sellGoldIcon) {
    // The local field count tells the base class how many observable fields the subclass watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.buyGoldIcon = buyGoldIcon;
    this.container = container;
    this.containerCenter = containerCenter;
    this.productionAddArrow = productionAddArrow;
    this.productionAllBackground = productionAllBackground;
    this.productionBackgroundWhite = productionBackgroundWhite;
    this.productionCount = productionCount;
    this.productionIcon = productionIcon;
    this.productionNegative = productionNegative;
    this.productionPlus = productionPlus;
    this.productionPositive = productionPositive;
    this.productionRemoveArrow = productionRemoveArrow;
    this.productionTextBackground = productionTextBackground;
    this.resourceBuyIcon = resourceBuyIcon;
    this.resourceSellIcon = resourceSellIcon;
    this.sellGoldIcon = sellGoldIcon;
  }

  /**
   * The implementation stores the model and schedules a rebind that copies its values into the
   * views.
   */
  public abstract void setStatisticsProduction(@Nullable MenuStatisticTradeAdapterV2.StatisticsTradeModel statisticsProduction);

  @Nullable
  public MenuStatisticTradeAdapterV2.StatisticsTradeModel getStatisticsProduction() {
    return mStatisticsProduction;
  }

  @NonNull
  public static RvItemStatisticsTradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so the four-argument overload does the work.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemStatisticsTradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout, adds it to root only when attachToRoot is true, and
    // returns the binding created for it.
    return ViewDataBinding.<RvItemStatisticsTradeBinding>inflateInternal(inflater, R.layout.rv_item_statistics_trade, root, attachToRoot, component);
  }

  @NonNull
  public static RvItemStatisticsTradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemStatisticsTradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the returned root has no parent.
    return ViewDataBinding.<RvItemStatisticsTradeBinding>inflateInternal(inflater, R.layout.rv_item_statistics_trade, null, false, component);
  }

  public static RvItemStatisticsTradeBinding bind(@NonNull View view) {
    // Attaches to a view already inflated from rv_item_statistics_trade, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvItemStatisticsTradeBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns the general binding type, so the result is cast to this class.
    return (RvItemStatisticsTradeBinding)bind(component, view, R.layout.rv_item_statistics_trade);
  }
}
