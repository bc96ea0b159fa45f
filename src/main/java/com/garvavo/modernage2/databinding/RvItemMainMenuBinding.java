/*
 * Declares the binding for a main menu row: public handles to the thirteen views of the
 * rv_item_main_menu layout, plus a bindable slot holding a MenuDiplomacyDataSource.Model. A
 * concrete subclass finds the views, passes them to the constructor and implements setModel, while
 * getModel only returns what was stored last. Every static factory ends in
 * ViewDataBinding.inflateInternal or bind with the rv_item_main_menu layout id. Callers get either
 * a newly inflated row or a wrapper around a view already inflated from that layout.
 */
package com.garvavo.modernage2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.utils.MenuDiplomacyDataSource;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public abstract class RvItemMainMenuBinding extends ViewDataBinding {
  @NonNull
  public final ImageViewTable dot1;

  @NonNull
  public final ImageViewTable dot2;

  @NonNull
  public final ImageViewTable dot3;

  @NonNull
  public final View highlightArea;

  @NonNull
  public final ImageViewTable menuBackground;

  @NonNull
  public final ImageViewTable menuIcon;

  @NonNull
  public final OpenSansTextView menuTitle;

  @NonNull
  public final ProgressBar progress;

  /**
   * A ConstraintLayout Group; its visibility setting is applied to each view it references in the
   * layout.
   */
  @NonNull
  public final Group progressGroup;

  /**
   * Root of the row, the ConstraintLayout the subclass takes from bindings slot 0.
   */
  @NonNull
  public final ConstraintLayout rootMainMenuItem;

  @NonNull
  public final ImageViewTable warningIcon;

  @NonNull
  public final ImageViewTable warningInfo;

  @NonNull
  public final OpenSansTextView warningTitle;

  /**
   * Model stored by setModel; null until a caller sets one.
   */
  @Bindable
  protected MenuDiplomacyDataSource.Model mModel;

  /**
   * The thirteen view arguments arrive in alphabetical field order, not in layout order, and each
   * is stored unchanged.
   */
  protected RvItemMainMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageViewTable dot1, ImageViewTable dot2, ImageViewTable dot3, View highlightArea,
      ImageViewTable menuBackground, ImageViewTable menuIcon, OpenSansTextView menuTitle,
      ProgressBar progress, Group progressGroup, ConstraintLayout rootMainMenuItem,
      ImageViewTable warningIcon, ImageViewTable warningInfo, OpenSansTextView warningTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.highlightArea = highlightArea;
    this.menuBackground = menuBackground;
    this.menuIcon = menuIcon;
    this.menuTitle = menuTitle;
    this.progress = progress;
    this.progressGroup = progressGroup;
    this.rootMainMenuItem = rootMainMenuItem;
    this.warningIcon = warningIcon;
    this.warningInfo = warningInfo;
    this.warningTitle = warningTitle;
  }

  /**
   * Implementations store the model, raise a dirty flag and request a rebind; the row's views
   * change on the following binding pass.
   */
  public abstract void setModel(@Nullable MenuDiplomacyDataSource.Model model);

  @Nullable
  public MenuDiplomacyDataSource.Model getModel() {
    return mModel;
  }

  @NonNull
  public static RvItemMainMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the component registered through DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemMainMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates rv_item_main_menu, attaching the result to root only when attachToRoot is true.
    return ViewDataBinding.<RvItemMainMenuBinding>inflateInternal(inflater, R.layout.rv_item_main_menu, root, attachToRoot, component);
  }

  @NonNull
  public static RvItemMainMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemMainMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the XML root's layout params are not resolved against a container.
    return ViewDataBinding.<RvItemMainMenuBinding>inflateInternal(inflater, R.layout.rv_item_main_menu, null, false, component);
  }

  public static RvItemMainMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvItemMainMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // Succeeds only for a view inflated from rv_item_main_menu, because bind picks the binding
    // class by this layout id.
    return (RvItemMainMenuBinding)bind(component, view, R.layout.rv_item_main_menu);
  }
}
