/*
 * Declares the view fields and the model slot for the rv_item_deficit row, plus static factories
 * that produce a binding. The inflate overloads create the layout and the bind overloads wrap a
 * view that already exists, and all of them end in the ViewDataBinding factories for
 * R.layout.rv_item_deficit. A concrete subclass fills the final view fields through the protected
 * constructor and implements setModel. getModel returns whatever that setter last stored in
 * mModel.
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
import com.garvavo.modernage2.utils.SurplusDeficitDataSource;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public abstract class RvItemDeficitBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageViewTable resourceAdd;

  @NonNull
  public final View resourceAllBackground;

  @NonNull
  public final OpenSansTextView resourceCount;

  @NonNull
  public final ImageViewTable resourceIcon;

  @NonNull
  public final View resourceTextBackground;

  /**
   * Written by the subclass's setModel and exposed as a bindable property; it stays null until a
   * model is set.
   */
  @Bindable
  protected SurplusDeficitDataSource.Model mModel;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass tracks. The six
   * views are stored once and never reassigned.
   */
  protected RvItemDeficitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, ImageViewTable resourceAdd, View resourceAllBackground,
      OpenSansTextView resourceCount, ImageViewTable resourceIcon, View resourceTextBackground) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.resourceAdd = resourceAdd;
    this.resourceAllBackground = resourceAllBackground;
    this.resourceCount = resourceCount;
    this.resourceIcon = resourceIcon;
    this.resourceTextBackground = resourceTextBackground;
  }

  public abstract void setModel(@Nullable SurplusDeficitDataSource.Model model);

  @Nullable
  public SurplusDeficitDataSource.Model getModel() {
    return mModel;
  }

  /**
   * Uses the default binding component. With attachToRoot false, root only supplies layout
   * parameters and the view is not added to it.
   */
  @NonNull
  public static RvItemDeficitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemDeficitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RvItemDeficitBinding>inflateInternal(inflater, R.layout.rv_item_deficit, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, passing the default component.
   */
  @NonNull
  public static RvItemDeficitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemDeficitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RvItemDeficitBinding>inflateInternal(inflater, R.layout.rv_item_deficit, null, false, component);
  }

  /**
   * The view is expected to be the root of an inflated rv_item_deficit layout.
   */
  @NonNull
  public static RvItemDeficitBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemDeficitBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the generic bind returning the binding class registered for
    // R.layout.rv_item_deficit.
    return (RvItemDeficitBinding)bind(component, view, R.layout.rv_item_deficit);
  }
}
