/*
 * Declares the views and the single bindable model of the rv_item_country_religion_or_ideology
 * row, plus static methods that inflate that layout or bind an existing view to it. The subclass
 * supplies the views through the constructor and implements setModel. getModel only returns the
 * stored field.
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
import com.garvavo.modernage2.adapters.ReligionOrIdeologyCountriesAdapter;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public abstract class RvItemCountryReligionOrIdeologyBinding extends ViewDataBinding {
  @NonNull
  public final ImageViewTable backgroundChangeTypeCountry;

  @NonNull
  public final ImageViewTable countryFlag;

  @NonNull
  public final OpenSansTextView countryType;

  @NonNull
  public final View firstColumn;

  @NonNull
  public final ImageViewTable iconChangeTypeCountry;

  @NonNull
  public final ImageViewTable iconCountryType;

  @NonNull
  public final ImageViewTable iconInProgress;

  @NonNull
  public final OpenSansTextView nameCountry;

  @NonNull
  public final View secondColumn;

  @NonNull
  public final View thirdColumn;

  /**
   * Holds the adapter's CountryInfo value, which is null until setModel is called.
   */
  @Bindable
  protected ReligionOrIdeologyCountriesAdapter.CountryInfo mModel;

  /**
   * Keeps the views in fields that never change afterwards; _localFieldCount goes unchanged to
   * ViewDataBinding.
   */
  protected RvItemCountryReligionOrIdeologyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageViewTable backgroundChangeTypeCountry, ImageViewTable countryFlag,
      OpenSansTextView countryType, View firstColumn, ImageViewTable iconChangeTypeCountry,
      ImageViewTable iconCountryType, ImageViewTable iconInProgress, OpenSansTextView nameCountry,
      View secondColumn, View thirdColumn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundChangeTypeCountry = backgroundChangeTypeCountry;
    this.countryFlag = countryFlag;
    this.countryType = countryType;
    this.firstColumn = firstColumn;
    this.iconChangeTypeCountry = iconChangeTypeCountry;
    this.iconCountryType = iconCountryType;
    this.iconInProgress = iconInProgress;
    this.nameCountry = nameCountry;
    this.secondColumn = secondColumn;
    this.thirdColumn = thirdColumn;
  }

  /**
   * The subclass decides how a new model reaches the views.
   */
  public abstract void setModel(@Nullable ReligionOrIdeologyCountriesAdapter.CountryInfo model);

  @Nullable
  public ReligionOrIdeologyCountriesAdapter.CountryInfo getModel() {
    return mModel;
  }

  /**
   * Uses the default binding component and passes root and attachToRoot on as given.
   */
  @NonNull
  public static RvItemCountryReligionOrIdeologyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemCountryReligionOrIdeologyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RvItemCountryReligionOrIdeologyBinding>inflateInternal(inflater, R.layout.rv_item_country_religion_or_ideology, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching; the caller adds the root view itself.
   */
  @NonNull
  public static RvItemCountryReligionOrIdeologyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemCountryReligionOrIdeologyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RvItemCountryReligionOrIdeologyBinding>inflateInternal(inflater, R.layout.rv_item_country_religion_or_ideology, null, false, component);
  }

  /**
   * For a view already inflated from this layout, using the default component.
   */
  @NonNull
  public static RvItemCountryReligionOrIdeologyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemCountryReligionOrIdeologyBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds by this layout's id and casts the result to this type.
    return (RvItemCountryReligionOrIdeologyBinding)bind(component, view, R.layout.rv_item_country_religion_or_ideology);
  }
}
