/*
 * Holds typed references to every view in one country row of layout
 * rv_item_foreign_ministry_country, plus the ForeignMinistryCountriesController.Data model last
 * bound to it. Callers get an instance through inflate or bind, which pass the layout id to
 * ViewDataBinding. The concrete subclass implements setModel and copies the model into the views.
 * getModel returns the model last stored by setModel, or null before any call.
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
import com.garvavo.modernage2.controllers.ForeignMinistryCountriesController;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public abstract class RvItemForeignMinistryCountryBinding extends ViewDataBinding {
  @NonNull
  public final ImageViewTable buildingEmbassyIcon;

  @NonNull
  public final View buttonSpace;

  @NonNull
  public final ImageViewTable countryButton;

  @NonNull
  public final ImageViewTable countryFlag;

  @NonNull
  public final OpenSansTextView countryName;

  @NonNull
  public final ImageViewTable defensiveAllianceIcon;

  @NonNull
  public final ImageViewTable embassyIcon;

  /**
   * RvItemForeignMinistryCountryBindingImpl passes null for this slot, so code that reads this
   * field must allow for null.
   */
  @NonNull
  public final View endGuideline;

  @NonNull
  public final View highlightArea;

  @NonNull
  public final View nameSpace;

  @NonNull
  public final ImageViewTable nonAggressionIcon;

  @NonNull
  public final View relationsSpace;

  @NonNull
  public final OpenSansTextView relationsValue;

  @NonNull
  public final ImageViewTable researchContractIcon;

  /**
   * The ArImpl and IwImpl subclasses pass null for this slot, so code that reads this field must
   * allow for null.
   */
  @NonNull
  public final View startGuideline;

  @NonNull
  public final ImageViewTable tradeAgreementIcon;

  /**
   * Written by setModel and read once per rebind in the subclasses' executeBindings. It may be
   * null, in which case default values are bound.
   */
  @Bindable
  protected ForeignMinistryCountriesController.Data mModel;

  protected RvItemForeignMinistryCountryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageViewTable buildingEmbassyIcon, View buttonSpace,
      ImageViewTable countryButton, ImageViewTable countryFlag, OpenSansTextView countryName,
      ImageViewTable defensiveAllianceIcon, ImageViewTable embassyIcon, View endGuideline,
      View highlightArea, View nameSpace, ImageViewTable nonAggressionIcon, View relationsSpace,
      OpenSansTextView relationsValue, ImageViewTable researchContractIcon, View startGuideline,
      ImageViewTable tradeAgreementIcon) {
    // 0 is the number of observable local fields. None are tracked, which is why the subclasses'
    // onFieldChange always returns false.
    super(_bindingComponent, _root, _localFieldCount);
    this.buildingEmbassyIcon = buildingEmbassyIcon;
    this.buttonSpace = buttonSpace;
    this.countryButton = countryButton;
    this.countryFlag = countryFlag;
    this.countryName = countryName;
    this.defensiveAllianceIcon = defensiveAllianceIcon;
    this.embassyIcon = embassyIcon;
    this.endGuideline = endGuideline;
    this.highlightArea = highlightArea;
    this.nameSpace = nameSpace;
    this.nonAggressionIcon = nonAggressionIcon;
    this.relationsSpace = relationsSpace;
    this.relationsValue = relationsValue;
    this.researchContractIcon = researchContractIcon;
    this.startGuideline = startGuideline;
    this.tradeAgreementIcon = tradeAgreementIcon;
  }

  /**
   * Implementations store the model, mark it dirty and schedule a rebind. The views change when
   * executeBindings later runs, not inside this call.
   */
  public abstract void setModel(@Nullable ForeignMinistryCountriesController.Data model);

  @Nullable
  public ForeignMinistryCountriesController.Data getModel() {
    return mModel;
  }

  @NonNull
  public static RvItemForeignMinistryCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemForeignMinistryCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only provides layout parameters and the returned row is not
    // added to it.
    return ViewDataBinding.<RvItemForeignMinistryCountryBinding>inflateInternal(inflater, R.layout.rv_item_foreign_ministry_country, root, attachToRoot, component);
  }

  @NonNull
  public static RvItemForeignMinistryCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemForeignMinistryCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the row receives no layout parameters from a container.
    return ViewDataBinding.<RvItemForeignMinistryCountryBinding>inflateInternal(inflater, R.layout.rv_item_foreign_ministry_country, null, false, component);
  }

  public static RvItemForeignMinistryCountryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvItemForeignMinistryCountryBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Returns the binding for a view already inflated from rv_item_foreign_ministry_country. The
    // cast expects that layout's binding class.
    return (RvItemForeignMinistryCountryBinding)bind(component, view, R.layout.rv_item_foreign_ministry_country);
  }
}
