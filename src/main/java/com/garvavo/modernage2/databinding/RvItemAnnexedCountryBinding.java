/*
 * Base binding for one annexed-country row. It holds final references to eleven views of the
 * rv_item_annexed_country layout plus the bindable model, and offers static inflate and bind
 * factories. The factories without a component argument pass DataBindingUtil's default component
 * to their deprecated counterparts. setModel is left to subclasses, one of which stores the model
 * and schedules a rebind.
 */
package com.garvavo.modernage2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.utils.AnnexedCountriesDataSource;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public abstract class RvItemAnnexedCountryBinding extends ViewDataBinding {
  @Bindable
  protected AnnexedCountriesDataSource.Model mModel;

  public final View highlightArea;

  public final ConstraintLayout layout;

  public final OpenSansTextView orderCountryName;

  public final ImageViewTable orderEmblem;

  public final ImageViewTable orderImage;

  public final OpenSansTextView orderPower;

  public final ImageViewTable orderPowerImage;

  public final View tensityDivider;

  public final View viewConst1;

  public final View viewConst10;

  public final View viewConst2;

  /**
   * Stores the views exactly as given. _localFieldCount is the number of observable fields the
   * binding tracks and is handed to the base class.
   */
  protected RvItemAnnexedCountryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View highlightArea, ConstraintLayout layout, OpenSansTextView orderCountryName,
      ImageViewTable orderEmblem, ImageViewTable orderImage, OpenSansTextView orderPower,
      ImageViewTable orderPowerImage, View tensityDivider, View viewConst1, View viewConst10,
      View viewConst2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.highlightArea = highlightArea;
    this.layout = layout;
    this.orderCountryName = orderCountryName;
    this.orderEmblem = orderEmblem;
    this.orderImage = orderImage;
    this.orderPower = orderPower;
    this.orderPowerImage = orderPowerImage;
    this.tensityDivider = tensityDivider;
    this.viewConst1 = viewConst1;
    this.viewConst10 = viewConst10;
    this.viewConst2 = viewConst2;
  }

  public abstract void setModel(@Nullable AnnexedCountriesDataSource.Model model);

  /**
   * Returns whatever the last setModel stored, or null before any call.
   */
  @Nullable
  public AnnexedCountriesDataSource.Model getModel() {
    return mModel;
  }

  /**
   * Uses the default component. When attachToParent is true, the inflated root is added to parent.
   */
  @NonNull
  public static RvItemAnnexedCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemAnnexedCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding, typed by the generic argument.
    return ViewDataBinding.<RvItemAnnexedCountryBinding>inflateInternal(inflater, R.layout.rv_item_annexed_country, parent, attachToParent, component);
  }

  @NonNull
  public static RvItemAnnexedCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemAnnexedCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the root's layout params are not resolved against any parent.
    return ViewDataBinding.<RvItemAnnexedCountryBinding>inflateInternal(inflater, R.layout.rv_item_annexed_country, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout, using the default component.
   */
  public static RvItemAnnexedCountryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvItemAnnexedCountryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from rv_item_annexed_country.
    return (RvItemAnnexedCountryBinding)bind(component, view, R.layout.rv_item_annexed_country);
  }
}
