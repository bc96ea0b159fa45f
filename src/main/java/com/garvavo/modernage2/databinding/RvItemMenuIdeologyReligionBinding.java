/*
 * Holds typed references to the views of the ideology/religion menu card and offers the static
 * entry points that inflate or bind the rv_item_menu_ideology_religion layout. The overloads
 * without a component obtain the default component and delegate to the deprecated ones. Those pass
 * the layout id to ViewDataBinding. The card's model lives in mReligionIdeology, which a concrete
 * binding sets through setReligionIdeology and renders on its binding pass.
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
import com.garvavo.modernage2.adapters.MenuIdeologyReligionAdapter;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public abstract class RvItemMenuIdeologyReligionBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout cardItem;

  @NonNull
  public final ImageViewTable menuAccept;

  @NonNull
  public final ImageViewTable menuBackground;

  @NonNull
  public final OpenSansTextView menuDescription;

  @NonNull
  public final ImageViewTable menuIcon;

  @NonNull
  public final OpenSansTextView menuTitle;

  @NonNull
  public final ProgressBar progress;

  /**
   * Model shown by the card. It is null until setReligionIdeology runs, and getReligionIdeology
   * returns it unchanged.
   */
  @Bindable
  protected MenuIdeologyReligionAdapter.IdeologyReligionModel mReligionIdeology;

  /**
   * Only stores the views in parameter order. cardItem is typed as a ConstraintLayout and progress
   * as a ProgressBar, so the caller's casts must match those types.
   */
  protected RvItemMenuIdeologyReligionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout cardItem, ImageViewTable menuAccept,
      ImageViewTable menuBackground, OpenSansTextView menuDescription, ImageViewTable menuIcon,
      OpenSansTextView menuTitle, ProgressBar progress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardItem = cardItem;
    this.menuAccept = menuAccept;
    this.menuBackground = menuBackground;
    this.menuDescription = menuDescription;
    this.menuIcon = menuIcon;
    this.menuTitle = menuTitle;
    this.progress = progress;
  }

  /**
   * Implementations record the model and mark the card dirty. The visible changes come later, on
   * the binding pass.
   */
  public abstract void setReligionIdeology(
      @Nullable MenuIdeologyReligionAdapter.IdeologyReligionModel ideology);

  @Nullable
  public MenuIdeologyReligionAdapter.IdeologyReligionModel getReligionIdeology() {
    return mReligionIdeology;
  }

  /**
   * As with LayoutInflater.inflate, attachToRoot false makes root supply layout parameters only,
   * without adding the card to it.
   */
  @NonNull
  public static RvItemMenuIdeologyReligionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemMenuIdeologyReligionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RvItemMenuIdeologyReligionBinding>inflateInternal(inflater, R.layout.rv_item_menu_ideology_religion, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root receives no layout parameters from a container.
   */
  @NonNull
  public static RvItemMenuIdeologyReligionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemMenuIdeologyReligionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RvItemMenuIdeologyReligionBinding>inflateInternal(inflater, R.layout.rv_item_menu_ideology_religion, null, false, component);
  }

  /**
   * Wraps a view that is already inflated. The view is expected to be the root of the
   * rv_item_menu_ideology_religion layout.
   */
  @NonNull
  public static RvItemMenuIdeologyReligionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the library returns a binding made for this layout id.
   */
  @NonNull
  @Deprecated
  public static RvItemMenuIdeologyReligionBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (RvItemMenuIdeologyReligionBinding)bind(component, view, R.layout.rv_item_menu_ideology_religion);
  }
}
