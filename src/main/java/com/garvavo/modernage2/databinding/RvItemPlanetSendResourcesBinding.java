/*
 * Abstract binding for the send-resources list row. It exposes the icon, max button, quantity
 * field, thousand-quantity button and title as final fields, and has no bound variable. Its static
 * inflate and bind factories resolve to rv_item_planet_send_resources, using DataBindingUtil's
 * default component when none is given.
 */
package com.garvavo.modernage2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansEditText;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public abstract class RvItemPlanetSendResourcesBinding extends ViewDataBinding {
  public final ImageViewTable iconResource;

  public final ImageViewTable maxButton;

  public final OpenSansEditText quantity;

  public final ImageViewTable thousandQuantity;

  public final OpenSansTextView title;

  /**
   * Only stores the views handed in by the subclass; _localFieldCount goes to ViewDataBinding
   * unchanged.
   */
  protected RvItemPlanetSendResourcesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageViewTable iconResource, ImageViewTable maxButton,
      OpenSansEditText quantity, ImageViewTable thousandQuantity, OpenSansTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconResource = iconResource;
    this.maxButton = maxButton;
    this.quantity = quantity;
    this.thousandQuantity = thousandQuantity;
    this.title = title;
  }

  public static RvItemPlanetSendResourcesBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvItemPlanetSendResourcesBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // When attachToRoot is false, root serves only as the parent reference and the caller must add
    // the view.
    return ViewDataBinding.<RvItemPlanetSendResourcesBinding>inflateInternal(inflater, R.layout.rv_item_planet_send_resources, root, attachToRoot, component);
  }

  public static RvItemPlanetSendResourcesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvItemPlanetSendResourcesBinding inflate(LayoutInflater inflater, Object component) {
    // Uses a null root and attachToRoot false, so the view is inflated without a parent.
    return ViewDataBinding.<RvItemPlanetSendResourcesBinding>inflateInternal(inflater, R.layout.rv_item_planet_send_resources, null, false, component);
  }

  public static RvItemPlanetSendResourcesBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvItemPlanetSendResourcesBinding bind(View view, Object component) {
    // The cast assumes the view was inflated from rv_item_planet_send_resources.
    return (RvItemPlanetSendResourcesBinding)bind(component, view, R.layout.rv_item_planet_send_resources);
  }
}
