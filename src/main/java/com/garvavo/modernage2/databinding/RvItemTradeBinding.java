/*
 * Holds the view references for the rv_item_trade layout: thirteen public final fields filled once
 * by the constructor, which a subclass calls with views it has already cast. The static inflate
 * overloads create the layout and its binding in one step, and bind wraps a view that is already
 * inflated. Each overload without a component forwards to its deprecated counterpart, passing
 * DataBindingUtil's default component.
 */
package com.garvavo.modernage2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public abstract class RvItemTradeBinding extends ViewDataBinding {
  @NonNull
  public final ImageViewTable imageCountry;
  @NonNull
  public final ImageViewTable imageProduct;
  @NonNull
  public final View spaceCount;
  @NonNull
  public final OpenSansTextView textCost;
  @NonNull
  public final OpenSansTextView textCount;
  @NonNull
  public final OpenSansTextView textDate;
  @NonNull
  public final OpenSansTextView textTitle;
  @NonNull
  public final View tradeBackgroundAll;
  @NonNull
  public final ImageViewTable tradeBackgroundProgress;
  @NonNull
  public final ImageViewTable tradeDaiImage;
  @NonNull
  public final OpenSansTextView tradeDayProgress;
  @NonNull
  public final ImageViewTable tradeInstant;
  @NonNull
  public final ProgressBar tradeProgress;

  /**
   * _localFieldCount goes to ViewDataBinding and sets how many observable fields it tracks; the
   * view arguments are stored as given, with no null checks here.
   */
  protected RvItemTradeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageViewTable imageCountry, ImageViewTable imageProduct, View spaceCount,
      OpenSansTextView textCost, OpenSansTextView textCount, OpenSansTextView textDate,
      OpenSansTextView textTitle, View tradeBackgroundAll, ImageViewTable tradeBackgroundProgress,
      ImageViewTable tradeDaiImage, OpenSansTextView tradeDayProgress, ImageViewTable tradeInstant,
      ProgressBar tradeProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageCountry = imageCountry;
    this.imageProduct = imageProduct;
    this.spaceCount = spaceCount;
    this.textCost = textCost;
    this.textCount = textCount;
    this.textDate = textDate;
    this.textTitle = textTitle;
    this.tradeBackgroundAll = tradeBackgroundAll;
    this.tradeBackgroundProgress = tradeBackgroundProgress;
    this.tradeDaiImage = tradeDaiImage;
    this.tradeDayProgress = tradeDayProgress;
    this.tradeInstant = tradeInstant;
    this.tradeProgress = tradeProgress;
  }

  @NonNull
  public static RvItemTradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated row is added to root. With false, root only supplies
    // layout parameters and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RvItemTradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.rv_item_trade and returns the binding created for that
    // layout, typed here as RvItemTradeBinding.
    return ViewDataBinding.<RvItemTradeBinding>inflateInternal(inflater, R.layout.rv_item_trade, root, attachToRoot, component);
  }

  @NonNull
  public static RvItemTradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row gets no layout parameters from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RvItemTradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false leaves the new row detached.
    return ViewDataBinding.<RvItemTradeBinding>inflateInternal(inflater, R.layout.rv_item_trade, null, false, component);
  }

  @NonNull
  public static RvItemTradeBinding bind(@NonNull View view) {
    // Uses the default component, so the view must already be an inflated rv_item_trade root.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RvItemTradeBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind looks up the binding by layout id, and the result is cast to this type.
    return (RvItemTradeBinding)bind(component, view, R.layout.rv_item_trade);
  }
}
