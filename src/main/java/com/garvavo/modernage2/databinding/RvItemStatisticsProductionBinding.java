/*
 * Declares the views of the rv_item_statistics_production layout as public final fields, plus one
 * bindable ProductionStatisticsDataSource.Model. setModel is abstract, so the concrete binding
 * decides how a new model reaches the views, while getModel returns the stored field. The static
 * inflate and bind overloads fill in DataBindingUtil's default component and pass this layout's id
 * to ViewDataBinding.inflateInternal or bind, which build the concrete binding.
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
import com.garvavo.modernage2.utils.ProductionStatisticsDataSource;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public abstract class RvItemStatisticsProductionBinding extends ViewDataBinding {
  /**
   * Like every view field here, it is assigned once by the constructor and never reassigned.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View containerCenter;

  @NonNull
  public final View productionBackgroundBlue;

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
  public final View productionTextBackground;

  @NonNull
  public final ImageViewTable spinnerStatisticAmount;

  @Bindable
  protected ProductionStatisticsDataSource.Model mModel;

  /**
   * Views are assigned strictly in parameter order, so a caller must pass views of matching types
   * in exactly this order.
   */
  protected RvItemStatisticsProductionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout container, View containerCenter,
      View productionBackgroundBlue, ImageViewTable productionBackgroundWhite,
      OpenSansTextView productionCount, ImageViewTable productionIcon,
      OpenSansTextView productionNegative, ImageViewTable productionPlus,
      OpenSansTextView productionPositive, View productionTextBackground,
      ImageViewTable spinnerStatisticAmount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.containerCenter = containerCenter;
    this.productionBackgroundBlue = productionBackgroundBlue;
    this.productionBackgroundWhite = productionBackgroundWhite;
    this.productionCount = productionCount;
    this.productionIcon = productionIcon;
    this.productionNegative = productionNegative;
    this.productionPlus = productionPlus;
    this.productionPositive = productionPositive;
    this.productionTextBackground = productionTextBackground;
    this.spinnerStatisticAmount = spinnerStatisticAmount;
  }

  /**
   * An implementation must store the model and arrange for the views to be refreshed; null is
   * accepted.
   */
  public abstract void setModel(@Nullable ProductionStatisticsDataSource.Model Model);

  @Nullable
  public ProductionStatisticsDataSource.Model getModel() {
    return mModel;
  }

  @NonNull
  public static RvItemStatisticsProductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static RvItemStatisticsProductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<RvItemStatisticsProductionBinding>inflateInternal(inflater, R.layout.rv_item_statistics_production, root, attachToRoot, component);
  }

  @NonNull
  public static RvItemStatisticsProductionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the two-argument form, using DataBindingUtil's default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static RvItemStatisticsProductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the new root is neither attached nor given layout parameters
    // from a parent.
    return ViewDataBinding.<RvItemStatisticsProductionBinding>inflateInternal(inflater, R.layout.rv_item_statistics_production, null, false, component);
  }

  @NonNull
  public static RvItemStatisticsProductionBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static RvItemStatisticsProductionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passes this layout's id so the binding built matches rv_item_statistics_production; the cast
    // expects the view to come from that layout.
    return (RvItemStatisticsProductionBinding)bind(component, view, R.layout.rv_item_statistics_production);
  }
}
