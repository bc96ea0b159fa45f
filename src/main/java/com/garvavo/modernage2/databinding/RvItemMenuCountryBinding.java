/*
 * Holds typed references to the views of the country menu row and offers the static entry points
 * that inflate or bind the rv_item_menu_country layout. The overloads without a component fetch
 * the default component and pass it to the deprecated overloads. Those overloads hand the layout
 * id to ViewDataBinding. Concrete bindings fill the final view fields through the protected
 * constructor, keep the row model in mData, and render it on their binding pass.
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
import com.garvavo.modernage2.controllers.OrderCountriesController;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public abstract class RvItemMenuCountryBinding extends ViewDataBinding {
  @NonNull
  public final View highlightArea;

  @NonNull
  public final OpenSansTextView orderCountryName;

  @NonNull
  public final ImageViewTable orderEmblem;

  @NonNull
  public final ImageViewTable orderImage;

  @NonNull
  public final OpenSansTextView orderPower;

  @NonNull
  public final ImageViewTable orderPowerImage;

  @NonNull
  public final ImageViewTable orderPowerImageStart;

  @NonNull
  public final View viewConst1;

  @NonNull
  public final View viewConst10;

  @NonNull
  public final View viewConst2;

  /**
   * Row model being shown. It is null until setData is called, and getData returns it unchanged.
   * The implementations assign it in setData before they schedule a rebind.
   */
  @Bindable
  protected OrderCountriesController.Data mData;

  /**
   * Only stores the views it is given. The caller must pass them in this exact parameter order, or
   * a field ends up holding the wrong view.
   */
  protected RvItemMenuCountryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View highlightArea, OpenSansTextView orderCountryName, ImageViewTable orderEmblem,
      ImageViewTable orderImage, OpenSansTextView orderPower, ImageViewTable orderPowerImage,
      ImageViewTable orderPowerImageStart, View viewConst1, View viewConst10, View viewConst2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.highlightArea = highlightArea;
    this.orderCountryName = orderCountryName;
    this.orderEmblem = orderEmblem;
    this.orderImage = orderImage;
    this.orderPower = orderPower;
    this.orderPowerImage = orderPowerImage;
    this.orderPowerImageStart = orderPowerImageStart;
    this.viewConst1 = viewConst1;
    this.viewConst10 = viewConst10;
    this.viewConst2 = viewConst2;
  }

  /**
   * Implementations record the model and mark the row dirty. The views change later, on the
   * binding pass, not during this call.
   */
  public abstract void setData(@Nullable OrderCountriesController.Data data);

  @Nullable
  public OrderCountriesController.Data getData() {
    return mData;
  }

  /**
   * As with LayoutInflater.inflate, attachToRoot false means root only supplies layout parameters,
   * and the row is not added to it.
   */
  @NonNull
  public static RvItemMenuCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemMenuCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RvItemMenuCountryBinding>inflateInternal(inflater, R.layout.rv_item_menu_country, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the root view gets no layout parameters from a
   * container.
   */
  @NonNull
  public static RvItemMenuCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemMenuCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RvItemMenuCountryBinding>inflateInternal(inflater, R.layout.rv_item_menu_country, null, false, component);
  }

  /**
   * Wraps a view that is already inflated. The view is expected to be the root of the
   * rv_item_menu_country layout.
   */
  @NonNull
  public static RvItemMenuCountryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast relies on the library returning a binding for this layout id.
   */
  @NonNull
  @Deprecated
  public static RvItemMenuCountryBinding bind(@NonNull View view, @Nullable Object component) {
    return (RvItemMenuCountryBinding)bind(component, view, R.layout.rv_item_menu_country);
  }
}
