/*
 * Declares the typed view fields and factory methods for the rv_item_achievement layout, and
 * leaves setModel to a subclass. The constructor only stores the twelve views it is given. Every
 * inflate overload ends in inflateInternal with that layout id, and bind wraps a view that is
 * already inflated. Overloads without a component argument use DataBindingUtil's default
 * component.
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
import com.garvavo.modernage2.utils.AchievementsDataSource;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansButton;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public abstract class RvItemAchievementBinding extends ViewDataBinding {
  @NonNull
  public final ImageViewTable acceptedIcon;

  @NonNull
  public final OpenSansTextView achievementDescription;

  @NonNull
  public final ImageViewTable achievementFirstIcon;

  @NonNull
  public final OpenSansTextView achievementFirstReward;

  @NonNull
  public final OpenSansButton achievementGetReward;

  @NonNull
  public final ImageViewTable achievementImage;

  @NonNull
  public final OpenSansTextView achievementTitle;

  @NonNull
  public final ImageViewTable achievementTwoIcon;

  @NonNull
  public final OpenSansTextView achievementTwoReward;

  @NonNull
  public final ConstraintLayout missionContainer;

  @NonNull
  public final OpenSansTextView rewardTitle;

  @NonNull
  public final View titleBackground;

  /**
   * Holds the model last stored by a subclass; getModel returns it unchanged, so it is null until
   * setModel has run.
   */
  @Bindable
  protected AchievementsDataSource.Model mModel;

  protected RvItemAchievementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageViewTable acceptedIcon, OpenSansTextView achievementDescription,
      ImageViewTable achievementFirstIcon, OpenSansTextView achievementFirstReward,
      OpenSansButton achievementGetReward, ImageViewTable achievementImage,
      OpenSansTextView achievementTitle, ImageViewTable achievementTwoIcon,
      OpenSansTextView achievementTwoReward, ConstraintLayout missionContainer,
      OpenSansTextView rewardTitle, View titleBackground) {
    // The local field count is passed to the data binding base, which sizes its observer slots
    // from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptedIcon = acceptedIcon;
    this.achievementDescription = achievementDescription;
    this.achievementFirstIcon = achievementFirstIcon;
    this.achievementFirstReward = achievementFirstReward;
    this.achievementGetReward = achievementGetReward;
    this.achievementImage = achievementImage;
    this.achievementTitle = achievementTitle;
    this.achievementTwoIcon = achievementTwoIcon;
    this.achievementTwoReward = achievementTwoReward;
    this.missionContainer = missionContainer;
    this.rewardTitle = rewardTitle;
    this.titleBackground = titleBackground;
  }

  /**
   * Abstract, so each concrete binding decides how the model reaches the views.
   */
  public abstract void setModel(@Nullable AchievementsDataSource.Model model);

  @Nullable
  public AchievementsDataSource.Model getModel() {
    return mModel;
  }

  @NonNull
  public static RvItemAchievementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Unless attachToRoot is true, root only supplies layout parameters for the inflated view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemAchievementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RvItemAchievementBinding>inflateInternal(inflater, R.layout.rv_item_achievement, root, attachToRoot, component);
  }

  @NonNull
  public static RvItemAchievementBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add the returned root view
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemAchievementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RvItemAchievementBinding>inflateInternal(inflater, R.layout.rv_item_achievement, null, false, component);
  }

  @NonNull
  public static RvItemAchievementBinding bind(@NonNull View view) {
    // For a view already inflated from rv_item_achievement, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemAchievementBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding class to build; the result is cast to this
    // type.
    return (RvItemAchievementBinding)bind(component, view, R.layout.rv_item_achievement);
  }
}
