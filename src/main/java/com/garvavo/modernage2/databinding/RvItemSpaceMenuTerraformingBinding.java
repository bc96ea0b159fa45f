/*
 * Declares the views of the rv_item_space_menu_terraforming layout as public final fields, plus
 * two bindable variables: a MenuPlanetTerraformingModel item and a TerraformingStatusType status.
 * The setters are abstract, so the concrete binding decides how a new value reaches the views,
 * while the getters just return the stored fields. The static inflate and bind overloads fill in
 * DataBindingUtil's default component and pass this layout's id to ViewDataBinding.inflateInternal
 * or bind, which build the concrete binding.
 */
package com.garvavo.modernage2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.enums.TerraformingStatusType;
import com.garvavo.modernage2.models.MenuPlanetTerraformingModel;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public abstract class RvItemSpaceMenuTerraformingBinding extends ViewDataBinding {
  /**
   * Like every view field here, it is assigned once by the constructor and never reassigned.
   */
  @NonNull
  public final View containerForDate;

  @NonNull
  public final View endGuideline;

  @NonNull
  public final ImageViewTable frame;

  @NonNull
  public final View highlightAreaProduction;

  @NonNull
  public final ImageViewTable menuAnimation1Terraforming;

  @NonNull
  public final ImageViewTable menuAnimation2Terraforming;

  @NonNull
  public final ImageViewTable menuAnimation3Terraforming;

  @NonNull
  public final ImageViewTable menuBackground;

  @NonNull
  public final OpenSansTextView menuDate;

  @NonNull
  public final ImageViewTable menuIcon;

  @NonNull
  public final OpenSansTextView menuTitle;

  @NonNull
  public final ConstraintLayout rootProductionMenuItem;

  @NonNull
  public final View startGuideline;

  @NonNull
  public final ImageViewTable statusIcon;

  @NonNull
  public final ProgressBar terraformingProgress;

  @Bindable
  protected MenuPlanetTerraformingModel mItem;

  /**
   * Bindable in the same way as mItem; only the subclass's setStatus writes it.
   */
  @Bindable
  protected TerraformingStatusType mStatus;

  /**
   * Views are assigned strictly in parameter order, so a caller must pass them in exactly this
   * order; _localFieldCount tells the base class how many observable locals to track.
   */
  protected RvItemSpaceMenuTerraformingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View containerForDate, View endGuideline, ImageViewTable frame,
      View highlightAreaProduction, ImageViewTable menuAnimation1Terraforming,
      ImageViewTable menuAnimation2Terraforming, ImageViewTable menuAnimation3Terraforming,
      ImageViewTable menuBackground, OpenSansTextView menuDate, ImageViewTable menuIcon,
      OpenSansTextView menuTitle, ConstraintLayout rootProductionMenuItem, View startGuideline,
      ImageViewTable statusIcon, ProgressBar terraformingProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerForDate = containerForDate;
    this.endGuideline = endGuideline;
    this.frame = frame;
    this.highlightAreaProduction = highlightAreaProduction;
    this.menuAnimation1Terraforming = menuAnimation1Terraforming;
    this.menuAnimation2Terraforming = menuAnimation2Terraforming;
    this.menuAnimation3Terraforming = menuAnimation3Terraforming;
    this.menuBackground = menuBackground;
    this.menuDate = menuDate;
    this.menuIcon = menuIcon;
    this.menuTitle = menuTitle;
    this.rootProductionMenuItem = rootProductionMenuItem;
    this.startGuideline = startGuideline;
    this.statusIcon = statusIcon;
    this.terraformingProgress = terraformingProgress;
  }

  /**
   * An implementation must store the item and arrange for the views to be refreshed; null is
   * accepted.
   */
  public abstract void setItem(@Nullable MenuPlanetTerraformingModel Item);

  @Nullable
  public MenuPlanetTerraformingModel getItem() {
    return mItem;
  }

  /**
   * An implementation stores the status; null is accepted.
   */
  public abstract void setStatus(@Nullable TerraformingStatusType Status);

  @Nullable
  public TerraformingStatusType getStatus() {
    return mStatus;
  }

  @NonNull
  public static RvItemSpaceMenuTerraformingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static RvItemSpaceMenuTerraformingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<RvItemSpaceMenuTerraformingBinding>inflateInternal(inflater, R.layout.rv_item_space_menu_terraforming, root, attachToRoot, component);
  }

  @NonNull
  public static RvItemSpaceMenuTerraformingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the two-argument form, using DataBindingUtil's default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static RvItemSpaceMenuTerraformingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the new root is neither attached nor given layout parameters
    // from a parent.
    return ViewDataBinding.<RvItemSpaceMenuTerraformingBinding>inflateInternal(inflater, R.layout.rv_item_space_menu_terraforming, null, false, component);
  }

  @NonNull
  public static RvItemSpaceMenuTerraformingBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static RvItemSpaceMenuTerraformingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passes this layout's id so the binding built matches rv_item_space_menu_terraforming; the
    // cast expects the view to come from that layout.
    return (RvItemSpaceMenuTerraformingBinding)bind(component, view, R.layout.rv_item_space_menu_terraforming);
  }
}
