/*
 * Declares the row binding for rv_item_menu_tax that the default, ar and iw implementations
 * extend: six view references fixed at construction, a taxModel slot, and static factories that
 * inflate or bind the layout. A caller gets an instance from inflate or bind, then calls
 * setTaxModel, which each implementation overrides to store the model, mark the row dirty and
 * schedule a rebind that writes the model's texts to the views.
 */
package com.garvavo.modernage2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.MenuTaxAdapter;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;

/**
 * Abstract binding for the rv_item_menu_tax row: the views with ids plus the taxModel variable.
 * The layout folders (default, ar, iw) each have their own implementation.
 */
public abstract class RvItemMenuTaxBinding extends ViewDataBinding {
  /**
   * Filled from the layout's attitude view. No implementation binds it to the model, so callers
   * set it directly.
   */
  @NonNull
  public final ImageViewTable attitude;

  /**
   * The bindings never touch this seek bar, so its range and progress are left to whoever holds
   * the binding.
   */
  @NonNull
  public final SeekBar taxAmountLevel;

  /**
   * Receives taxModel.taxBonus() on each rebind.
   */
  @NonNull
  public final OpenSansTextView taxBonus;

  @NonNull
  public final ImageViewTable taxIcon;

  /**
   * Receives both the text and the text colour from the model on each rebind.
   */
  @NonNull
  public final OpenSansTextView taxTextGold;

  @NonNull
  public final OpenSansTextView taxTitle;

  /**
   * Written only through setTaxModel, so it stays null until a model is set. The rebind reads it
   * into a local before using it.
   */
  @Bindable
  protected MenuTaxAdapter.TaxModel mTaxModel;

  /**
   * Parameters come in alphabetical order of field name; the three text views share one type, so
   * the subclasses must keep this order.
   */
  protected RvItemMenuTaxBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageViewTable attitude, SeekBar taxAmountLevel, OpenSansTextView taxBonus,
      ImageViewTable taxIcon, OpenSansTextView taxTextGold, OpenSansTextView taxTitle) {
    // The local field count tells the base class how many observable fields it must watch; the
    // implementations pass 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.attitude = attitude;
    this.taxAmountLevel = taxAmountLevel;
    this.taxBonus = taxBonus;
    this.taxIcon = taxIcon;
    this.taxTextGold = taxTextGold;
    this.taxTitle = taxTitle;
  }

  /**
   * Abstract because each implementation keeps its own dirty bits and must set them itself.
   */
  public abstract void setTaxModel(@Nullable MenuTaxAdapter.TaxModel taxModel);

  @Nullable
  public MenuTaxAdapter.TaxModel getTaxModel() {
    return mTaxModel;
  }

  @NonNull
  public static RvItemMenuTaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component set through DataBindingUtil.setDefaultComponent, if any.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemMenuTaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates rv_item_menu_tax, with root and attachToRoot meaning what they mean for
    // LayoutInflater, and returns the binding that matches the layout the resources resolved.
    return ViewDataBinding.<RvItemMenuTaxBinding>inflateInternal(inflater, R.layout.rv_item_menu_tax, root, attachToRoot, component);
  }

  @NonNull
  public static RvItemMenuTaxBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the two-argument form, with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemMenuTaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The row is inflated with no parent and not attached, so the caller adds it to a parent
    // later.
    return ViewDataBinding.<RvItemMenuTaxBinding>inflateInternal(inflater, R.layout.rv_item_menu_tax, null, false, component);
  }

  public static RvItemMenuTaxBinding bind(@NonNull View view) {
    // Binds an already inflated rv_item_menu_tax view, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds with a chosen component instead of the default one.
   */
  @Deprecated
  public static RvItemMenuTaxBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from rv_item_menu_tax.
    return (RvItemMenuTaxBinding)bind(component, view, R.layout.rv_item_menu_tax);
  }
}
