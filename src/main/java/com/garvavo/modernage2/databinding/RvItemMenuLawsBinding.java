/*
 * Declares the four views of a law menu row and the static inflate and bind entry points for the
 * rv_item_menu_laws layout. No bindable variable is declared, so a binding of this type holds only
 * view references. The inflate overloads take the default component or an explicit one and end in
 * inflateInternal.
 */
package com.garvavo.modernage2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public abstract class RvItemMenuLawsBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout cardItem;

  @NonNull
  public final OpenSansTextView lawMinus;

  @NonNull
  public final OpenSansTextView menuDescription;

  @NonNull
  public final ImageViewTable menuIcon;

  /**
   * The views are set once here and are final, so they stay fixed for the life of the binding.
   */
  protected RvItemMenuLawsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout cardItem, OpenSansTextView lawMinus, OpenSansTextView menuDescription,
      ImageViewTable menuIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardItem = cardItem;
    this.lawMinus = lawMinus;
    this.menuDescription = menuDescription;
    this.menuIcon = menuIcon;
  }

  @NonNull
  public static RvItemMenuLawsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemMenuLawsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated row is added to root right away.
    return ViewDataBinding.<RvItemMenuLawsBinding>inflateInternal(inflater, R.layout.rv_item_menu_laws, root, attachToRoot, component);
  }

  @NonNull
  public static RvItemMenuLawsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemMenuLawsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, for callers that add the row themselves.
    return ViewDataBinding.<RvItemMenuLawsBinding>inflateInternal(inflater, R.layout.rv_item_menu_laws, null, false, component);
  }

  public static RvItemMenuLawsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvItemMenuLawsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from rv_item_menu_laws.
    return (RvItemMenuLawsBinding)bind(component, view, R.layout.rv_item_menu_laws);
  }
}
