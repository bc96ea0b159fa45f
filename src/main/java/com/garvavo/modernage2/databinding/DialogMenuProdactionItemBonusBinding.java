/*
 * Declares the bound views and the model variable for the production bonus list item layout, and
 * offers static inflate and bind factories. The concrete subclasses implement setModel and, when
 * bindings run, copy the model's icon into bonusImg and its description into nameBonus.
 * navigateBtn is exposed but gets no model data from them.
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
import com.garvavo.modernage2.utils.BuildBonusDataSource;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public abstract class DialogMenuProdactionItemBonusBinding extends ViewDataBinding {
  @NonNull
  public final ImageViewTable bonusImg;

  @NonNull
  public final OpenSansTextView nameBonus;

  @NonNull
  public final ImageViewTable navigateBtn;

  /**
   * Holds the current model. The subclass setModel writes it, and getModel and executeBindings
   * read it.
   */
  @Bindable
  protected BuildBonusDataSource.Model mModel;

  protected DialogMenuProdactionItemBonusBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageViewTable bonusImg, OpenSansTextView nameBonus,
      ImageViewTable navigateBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bonusImg = bonusImg;
    this.nameBonus = nameBonus;
    this.navigateBtn = navigateBtn;
  }

  /**
   * Implementations store the model, mark it dirty and schedule a rebind. Null is allowed and
   * leaves the icon at 0 and the text null.
   */
  public abstract void setModel(@Nullable BuildBonusDataSource.Model model);

  @Nullable
  public BuildBonusDataSource.Model getModel() {
    return mModel;
  }

  /**
   * Uses the default binding component; with attachToRoot true the inflated view is added to root.
   */
  @NonNull
  public static DialogMenuProdactionItemBonusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the production bonus item layout through the library's inflateInternal with the given
   * component.
   */
  @NonNull
  @Deprecated
  public static DialogMenuProdactionItemBonusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogMenuProdactionItemBonusBinding>inflateInternal(inflater, R.layout.dialog_menu_prodaction_item_bonus, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so no container layout params are applied to the item.
   */
  @NonNull
  public static DialogMenuProdactionItemBonusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogMenuProdactionItemBonusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogMenuProdactionItemBonusBinding>inflateInternal(inflater, R.layout.dialog_menu_prodaction_item_bonus, null, false, component);
  }

  /**
   * Wraps a view of this layout that is already inflated, using the default component.
   */
  public static DialogMenuProdactionItemBonusBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Looks up the binding by the production bonus item layout id and casts it to this type.
   */
  @Deprecated
  public static DialogMenuProdactionItemBonusBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (DialogMenuProdactionItemBonusBinding)bind(component, view, R.layout.dialog_menu_prodaction_item_bonus);
  }
}
