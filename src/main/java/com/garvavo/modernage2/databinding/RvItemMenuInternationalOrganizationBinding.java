/*
 * Declares the view fields and the bindable Model of the international organization menu row, and
 * gives static inflate and bind entry points for the rv_item_menu_international_organization
 * layout. The view fields are final and fixed in the constructor; only mModel changes, through the
 * abstract setModel. Each inflate overload either passes DataBindingUtil's default component or
 * takes one as an Object, and all of them end in inflateInternal with this layout.
 */
package com.garvavo.modernage2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.utils.MenuInternationalOrganizationDataSource;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public abstract class RvItemMenuInternationalOrganizationBinding extends ViewDataBinding {
  @NonNull
  public final ImageViewTable accept;

  @NonNull
  public final ImageViewTable dot1;

  @NonNull
  public final ImageViewTable dot2;

  @NonNull
  public final ImageViewTable dot3;

  @NonNull
  public final ImageViewTable iconOrganization;

  @NonNull
  public final ImageViewTable menuBorder;

  @NonNull
  public final OpenSansTextView menuTitle;

  @NonNull
  public final ProgressBar progress;

  /**
   * Holds the last model passed to setModel; getModel returns it, and it is null until one is set.
   */
  @Bindable
  protected MenuInternationalOrganizationDataSource.Model mModel;

  protected RvItemMenuInternationalOrganizationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageViewTable accept, ImageViewTable dot1, ImageViewTable dot2,
      ImageViewTable dot3, ImageViewTable iconOrganization, ImageViewTable menuBorder,
      OpenSansTextView menuTitle, ProgressBar progress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accept = accept;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.iconOrganization = iconOrganization;
    this.menuBorder = menuBorder;
    this.menuTitle = menuTitle;
    this.progress = progress;
  }

  /**
   * RvItemMenuInternationalOrganizationBindingImpl stores the model, marks it dirty and asks for a
   * rebind.
   */
  public abstract void setModel(@Nullable MenuInternationalOrganizationDataSource.Model model);

  @Nullable
  public MenuInternationalOrganizationDataSource.Model getModel() {
    return mModel;
  }

  @NonNull
  public static RvItemMenuInternationalOrganizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemMenuInternationalOrganizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated row is added to root at once or only takes root's
    // layout params.
    return ViewDataBinding.<RvItemMenuInternationalOrganizationBinding>inflateInternal(inflater, R.layout.rv_item_menu_international_organization, root, attachToRoot, component);
  }

  @NonNull
  public static RvItemMenuInternationalOrganizationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemMenuInternationalOrganizationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the row is inflated detached and without parent layout params.
    return ViewDataBinding.<RvItemMenuInternationalOrganizationBinding>inflateInternal(inflater, R.layout.rv_item_menu_international_organization, null, false, component);
  }

  public static RvItemMenuInternationalOrganizationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvItemMenuInternationalOrganizationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of this layout; the result is cast to this type.
    return (RvItemMenuInternationalOrganizationBinding)bind(component, view, R.layout.rv_item_menu_international_organization);
  }
}
