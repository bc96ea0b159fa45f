/*
 * Abstract base for the mission title row binding. It holds the three title views and the Model
 * field, and declares setModel for subclasses to apply. Its static inflate and bind factories all
 * resolve to the rv_item_mission_title layout; the forms without a component argument fill in
 * DataBindingUtil's default component.
 */
package com.garvavo.modernage2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.utils.MissionsDataSource;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public abstract class RvItemMissionTitleBinding extends ViewDataBinding {
  public final ImageViewTable acceptedIcon;

  public final OpenSansTextView missionTitle;

  public final View titleBackground;

  @Bindable
  protected MissionsDataSource.Model mModel;

  /**
   * Stores the views that the subclass took from its binding slots. _localFieldCount is passed to
   * ViewDataBinding unchanged.
   */
  protected RvItemMissionTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageViewTable acceptedIcon, OpenSansTextView missionTitle, View titleBackground) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptedIcon = acceptedIcon;
    this.missionTitle = missionTitle;
    this.titleBackground = titleBackground;
  }

  public abstract void setModel(MissionsDataSource.Model model);

  public MissionsDataSource.Model getModel() {
    return mModel;
  }

  public static RvItemMissionTitleBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvItemMissionTitleBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<RvItemMissionTitleBinding>inflateInternal(inflater, R.layout.rv_item_mission_title, root, attachToRoot, component);
  }

  public static RvItemMissionTitleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvItemMissionTitleBinding inflate(LayoutInflater inflater, Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the root view to a
    // parent itself.
    return ViewDataBinding.<RvItemMissionTitleBinding>inflateInternal(inflater, R.layout.rv_item_mission_title, null, false, component);
  }

  public static RvItemMissionTitleBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvItemMissionTitleBinding bind(View view, Object component) {
    // Binds a view that is already inflated. The cast assumes the view came from
    // rv_item_mission_title.
    return (RvItemMissionTitleBinding)bind(component, view, R.layout.rv_item_mission_title);
  }
}
