/*
 * Declares the binding for the resource cost row layout. It holds final references to the eight
 * views of R.layout.rv_item_resource_cost and the bindable ResourceCostModel, and leaves it to a
 * subclass to apply the model to the views. The inflate overloads build a new view hierarchy
 * through inflateInternal, while the bind overloads attach to a view that already exists.
 * Overloads without a component argument pass DataBindingUtil.getDefaultComponent().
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
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public abstract class RvItemResourceCostBinding extends ViewDataBinding {
  @NonNull
  public final View bgResourceCostBackground;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageViewTable resourceAdd;

  @NonNull
  public final View resourceAllBackground;

  @NonNull
  public final OpenSansTextView resourceCost;

  @NonNull
  public final OpenSansTextView resourceCount;

  @NonNull
  public final ImageViewTable resourceIcon;

  @NonNull
  public final View resourceTextBackground;

  /**
   * Protected so that the subclass setter can store the model; getResourceCostModel returns this
   * field unchanged.
   */
  @Bindable
  protected ResourceCostAdapter.ResourceCostModel mResourceCostModel;

  /**
   * _localFieldCount is forwarded to ViewDataBinding, and each view argument is stored in the
   * field of the same name.
   */
  protected RvItemResourceCostBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bgResourceCostBackground, LinearLayout container, ImageViewTable resourceAdd,
      View resourceAllBackground, OpenSansTextView resourceCost, OpenSansTextView resourceCount,
      ImageViewTable resourceIcon, View resourceTextBackground) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgResourceCostBackground = bgResourceCostBackground;
    this.container = container;
    this.resourceAdd = resourceAdd;
    this.resourceAllBackground = resourceAllBackground;
    this.resourceCost = resourceCost;
    this.resourceCount = resourceCount;
    this.resourceIcon = resourceIcon;
    this.resourceTextBackground = resourceTextBackground;
  }

  /**
   * An implementation is expected to store the model, mark it dirty and schedule a rebind, as
   * RvItemResourceCostBindingImpl does.
   */
  public abstract void setResourceCostModel(@Nullable ResourceCostAdapter.ResourceCostModel resourceCostModel);

  @Nullable
  public ResourceCostAdapter.ResourceCostModel getResourceCostModel() {
    return mResourceCostModel;
  }

  @NonNull
  public static RvItemResourceCostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemResourceCostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Following LayoutInflater's rules, root supplies the layout parameters, and the new row is
    // added to root only when attachToRoot is true.
    return ViewDataBinding.<RvItemResourceCostBinding>inflateInternal(inflater, R.layout.rv_item_resource_cost, root, attachToRoot, component);
  }

  @NonNull
  public static RvItemResourceCostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemResourceCostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the row gets no parent layout parameters, and the
    // caller must add it to a parent.
    return ViewDataBinding.<RvItemResourceCostBinding>inflateInternal(inflater, R.layout.rv_item_resource_cost, null, false, component);
  }

  /**
   * The view passed in should be the root of an inflated rv_item_resource_cost layout, because
   * bind looks the binding up by that layout id.
   */
  public static RvItemResourceCostBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvItemResourceCostBinding bind(@NonNull View view, @Nullable Object component) {
    return (RvItemResourceCostBinding)bind(component, view, R.layout.rv_item_resource_cost);
  }
}
