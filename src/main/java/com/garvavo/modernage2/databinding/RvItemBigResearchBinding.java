/*
 * Declares typed references to the views of the large research row, the bindable research model,
 * and the static methods that inflate or attach the rv_item_big_research layout. Each view field
 * is set once in the constructor from the views the concrete subclass has mapped. getModel reads
 * the model back, while setModel is left to the subclass, which stores the value and schedules the
 * rebind.
 */
package com.garvavo.modernage2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.ThreeResearchAdapter;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public abstract class RvItemBigResearchBinding extends ViewDataBinding {
  @NonNull
  public final View activeResearchBackground;

  @NonNull
  public final ImageViewTable bigResearchIcon;

  @NonNull
  public final OpenSansTextView bigResearchTextCount;

  @NonNull
  public final OpenSansTextView bigResearchTitle;

  @NonNull
  public final OpenSansTextView currentResearchDays;

  @NonNull
  public final ImageViewTable currentResearchIcon;

  @NonNull
  public final OpenSansTextView currentResearchTitle;

  @NonNull
  public final ImageViewTable menuAnimation1;

  @NonNull
  public final ImageViewTable menuAnimation2;

  @NonNull
  public final ImageViewTable menuAnimation3;

  @NonNull
  public final ProgressBar researchProgress;

  @NonNull
  public final View titleProgressFrame;

  /**
   * Read through getModel; only the subclass setter writes it.
   */
  @Bindable
  protected ThreeResearchAdapter.ThreeResearch mModel;

  /**
   * _localFieldCount goes to ViewDataBinding, which sizes its table of observed fields from it.
   */
  protected RvItemBigResearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View activeResearchBackground, ImageViewTable bigResearchIcon,
      OpenSansTextView bigResearchTextCount, OpenSansTextView bigResearchTitle,
      OpenSansTextView currentResearchDays, ImageViewTable currentResearchIcon,
      OpenSansTextView currentResearchTitle, ImageViewTable menuAnimation1,
      ImageViewTable menuAnimation2, ImageViewTable menuAnimation3, ProgressBar researchProgress,
      View titleProgressFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activeResearchBackground = activeResearchBackground;
    this.bigResearchIcon = bigResearchIcon;
    this.bigResearchTextCount = bigResearchTextCount;
    this.bigResearchTitle = bigResearchTitle;
    this.currentResearchDays = currentResearchDays;
    this.currentResearchIcon = currentResearchIcon;
    this.currentResearchTitle = currentResearchTitle;
    this.menuAnimation1 = menuAnimation1;
    this.menuAnimation2 = menuAnimation2;
    this.menuAnimation3 = menuAnimation3;
    this.researchProgress = researchProgress;
    this.titleProgressFrame = titleProgressFrame;
  }

  /**
   * Implementations store the model and request a rebind; a null model is allowed.
   */
  public abstract void setModel(@Nullable ThreeResearchAdapter.ThreeResearch model);

  @Nullable
  public ThreeResearchAdapter.ThreeResearch getModel() {
    return mModel;
  }

  @NonNull
  public static RvItemBigResearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the app-wide default DataBindingComponent, which is null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemBigResearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates rv_item_big_research and returns the binding created for it; with
    // attachToRoot false the parent only supplies layout parameters.
    return ViewDataBinding.<RvItemBigResearchBinding>inflateInternal(inflater, R.layout.rv_item_big_research, root, attachToRoot, component);
  }

  @NonNull
  public static RvItemBigResearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemBigResearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the inflated view gets no layout parameters from a container.
    return ViewDataBinding.<RvItemBigResearchBinding>inflateInternal(inflater, R.layout.rv_item_big_research, null, false, component);
  }

  public static RvItemBigResearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvItemBigResearchBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds or creates the binding for a view already inflated from rv_item_big_research; the cast
    // assumes that layout.
    return (RvItemBigResearchBinding)bind(component, view, R.layout.rv_item_big_research);
  }
}
