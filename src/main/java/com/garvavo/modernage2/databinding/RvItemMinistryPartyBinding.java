/*
 * Declares the abstract binding for the rv_item_ministry_party layout. It holds eight child views
 * and one bindable CultureModel, and a subclass supplies setCultureModel and the view updates.
 * Every inflate overload ends in ViewDataBinding.inflateInternal with this layout id, and the
 * overloads without a component pass DataBindingUtil.getDefaultComponent(). bind wraps a view that
 * is already inflated. A caller inflates or binds once, then hands each row's model to
 * setCultureModel, and the subclass refreshes the views from it.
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
import com.garvavo.modernage2.adapters.MinistryCultureAdapterV2;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public abstract class RvItemMinistryPartyBinding extends ViewDataBinding {
  @NonNull
  public final ImageViewTable coin;

  @NonNull
  public final OpenSansTextView costEvent;

  @NonNull
  public final ConstraintLayout llContainer;

  @NonNull
  public final ImageViewTable menuProgressBackground;

  @NonNull
  public final ProgressBar menuProgressBuild;

  @NonNull
  public final OpenSansTextView menuStorageProgressEnd;

  @NonNull
  public final ImageViewTable missionPartyIcon;

  @NonNull
  public final OpenSansTextView missionPartyTitle;

  /**
   * Protected so the subclass can store the model in setCultureModel; it stays null until a model
   * is set.
   */
  @Bindable
  protected MinistryCultureAdapterV2.CultureModel mCultureModel;

  /**
   * The views arrive already resolved from the subclass's bindings array; _localFieldCount tells
   * the base class how many observable local fields it must track.
   */
  protected RvItemMinistryPartyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageViewTable coin, OpenSansTextView costEvent, ConstraintLayout llContainer,
      ImageViewTable menuProgressBackground, ProgressBar menuProgressBuild,
      OpenSansTextView menuStorageProgressEnd, ImageViewTable missionPartyIcon,
      OpenSansTextView missionPartyTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coin = coin;
    this.costEvent = costEvent;
    this.llContainer = llContainer;
    this.menuProgressBackground = menuProgressBackground;
    this.menuProgressBuild = menuProgressBuild;
    this.menuStorageProgressEnd = menuStorageProgressEnd;
    this.missionPartyIcon = missionPartyIcon;
    this.missionPartyTitle = missionPartyTitle;
  }

  /**
   * The implementation stores the model, marks it dirty and schedules a rebind; views are not
   * updated inside this call.
   */
  public abstract void setCultureModel(@Nullable MinistryCultureAdapterV2.CultureModel cultureModel);

  @Nullable
  public MinistryCultureAdapterV2.CultureModel getCultureModel() {
    return mCultureModel;
  }

  @NonNull
  public static RvItemMinistryPartyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component, so both paths share one
    // inflation route.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemMinistryPartyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the inflated row uses root's layout params but is not added to it,
    // which is what a RecyclerView adapter needs.
    return ViewDataBinding.<RvItemMinistryPartyBinding>inflateInternal(inflater, R.layout.rv_item_ministry_party, root, attachToRoot, component);
  }

  @NonNull
  public static RvItemMinistryPartyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemMinistryPartyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false means no parent layout params are applied to the inflated
    // root.
    return ViewDataBinding.<RvItemMinistryPartyBinding>inflateInternal(inflater, R.layout.rv_item_ministry_party, null, false, component);
  }

  public static RvItemMinistryPartyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvItemMinistryPartyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from rv_item_ministry_party; any other layout yields
    // a different binding type or none.
    return (RvItemMinistryPartyBinding)bind(component, view, R.layout.rv_item_ministry_party);
  }
}
