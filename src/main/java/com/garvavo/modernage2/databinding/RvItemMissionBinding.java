/*
 * Declares the abstract binding for the rv_item_mission layout. It holds four views, two nested
 * bindings for included layouts, and one bindable MissionsDataSource.Model. A subclass implements
 * setModel and pushes the model into the views and the nested bindings. The inflate and bind
 * helpers resolve this layout through ViewDataBinding, and the overloads without a component use
 * DataBindingUtil.getDefaultComponent().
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
import com.garvavo.modernage2.utils.MissionsDataSource;
import com.garvavo.modernage2.widgets.ImageViewTable;

public abstract class RvItemMissionBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraint;

  /**
   * A binding for an included layout, not a plain view; its own model and refresh are driven
   * through this binding.
   */
  @NonNull
  public final LayoutMissionRewardBinding layoutMissionReward;

  @NonNull
  public final ImageViewTable missionBackDescription;

  @NonNull
  public final ImageViewTable missionImage;

  @NonNull
  public final ImageViewTable missionSizeImage;

  /**
   * Nested binding for the included title layout; it receives the same model as this binding.
   */
  @NonNull
  public final RvItemMissionTitleBinding rvItemMissionTitle;

  /**
   * Set only through setModel in the subclass; null until then, and getModel returns it as is.
   */
  @Bindable
  protected MissionsDataSource.Model mModel;

  /**
   * Arguments come from the subclass's bindings array already cast; _localFieldCount counts the
   * observable fields, here the two nested bindings.
   */
  protected RvItemMissionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraint, LayoutMissionRewardBinding layoutMissionReward,
      ImageViewTable missionBackDescription, ImageViewTable missionImage,
      ImageViewTable missionSizeImage, RvItemMissionTitleBinding rvItemMissionTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraint = constraint;
    this.layoutMissionReward = layoutMissionReward;
    this.missionBackDescription = missionBackDescription;
    this.missionImage = missionImage;
    this.missionSizeImage = missionSizeImage;
    this.rvItemMissionTitle = rvItemMissionTitle;
  }

  /**
   * The implementation stores the model and defers view and child updates to the next rebind.
   */
  public abstract void setModel(@Nullable MissionsDataSource.Model model);

  @Nullable
  public MissionsDataSource.Model getModel() {
    return mModel;
  }

  @NonNull
  public static RvItemMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so both inflate paths share one route.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The binding is created from layout rv_item_mission; root only provides layout params unless
    // attachToRoot is true.
    return ViewDataBinding.<RvItemMissionBinding>inflateInternal(inflater, R.layout.rv_item_mission, root, attachToRoot, component);
  }

  @NonNull
  public static RvItemMissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false means no parent layout params are applied to the root.
    return ViewDataBinding.<RvItemMissionBinding>inflateInternal(inflater, R.layout.rv_item_mission, null, false, component);
  }

  public static RvItemMissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvItemMissionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from rv_item_mission.
    return (RvItemMissionBinding)bind(component, view, R.layout.rv_item_mission);
  }
}
