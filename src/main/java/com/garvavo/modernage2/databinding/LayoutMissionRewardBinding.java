/*
 * Declares the views and the bindable MissionsDataSource.Model of the layout_mission_reward
 * layout, leaving setModel to subclasses. The static inflate and bind helpers create or attach a
 * binding for that layout and return it typed as this class, so callers reach the ten widget
 * fields directly. The variants without a component argument fill in DataBindingUtil's default
 * component. The model is held in mModel, which subclasses assign in setModel and getModel reads
 * back.
 */
package com.garvavo.modernage2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.utils.MissionsDataSource;

public abstract class LayoutMissionRewardBinding extends ViewDataBinding {

    /**
     * Each of the ten widget fields is final and assigned once in the constructor from views the
     * subclass finds in the layout.
     */
    @NonNull
    public final com.garvavo.modernage2.widgets.ImageViewTable missionFirstIcon;
    @NonNull
    public final com.garvavo.modernage2.widgets.ImageViewTable missionFourIcon;
    @NonNull
    public final com.garvavo.modernage2.widgets.OpenSansTextView missionGetReward;
    @NonNull
    public final com.garvavo.modernage2.widgets.ImageViewTable missionThreeIcon;
    @NonNull
    public final com.garvavo.modernage2.widgets.ImageViewTable missionTwoIcon;
    @NonNull
    public final com.garvavo.modernage2.widgets.OpenSansTextView rewardHeaderText;
    @NonNull
    public final com.garvavo.modernage2.widgets.OpenSansTextView rewardValueFirst;
    @NonNull
    public final com.garvavo.modernage2.widgets.OpenSansTextView rewardValueFour;
    @NonNull
    public final com.garvavo.modernage2.widgets.OpenSansTextView rewardValueThree;
    @NonNull
    public final com.garvavo.modernage2.widgets.OpenSansTextView rewardValueTwo;
    /**
     * Written by the subclass's setModel; stays null until a model is set, and getModel returns it
     * as is.
     */
    @Bindable
    protected MissionsDataSource.Model mModel;

    /**
     * The argument order is fixed and must match the order in which subclasses cast their bindings
     * array slots; _localFieldCount is passed straight to ViewDataBinding.
     */
    protected LayoutMissionRewardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.garvavo.modernage2.widgets.ImageViewTable missionFirstIcon
        , com.garvavo.modernage2.widgets.ImageViewTable missionFourIcon
        , com.garvavo.modernage2.widgets.OpenSansTextView missionGetReward
        , com.garvavo.modernage2.widgets.ImageViewTable missionThreeIcon
        , com.garvavo.modernage2.widgets.ImageViewTable missionTwoIcon
        , com.garvavo.modernage2.widgets.OpenSansTextView rewardHeaderText
        , com.garvavo.modernage2.widgets.OpenSansTextView rewardValueFirst
        , com.garvavo.modernage2.widgets.OpenSansTextView rewardValueFour
        , com.garvavo.modernage2.widgets.OpenSansTextView rewardValueThree
        , com.garvavo.modernage2.widgets.OpenSansTextView rewardValueTwo
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.missionFirstIcon = missionFirstIcon;
        this.missionFourIcon = missionFourIcon;
        this.missionGetReward = missionGetReward;
        this.missionThreeIcon = missionThreeIcon;
        this.missionTwoIcon = missionTwoIcon;
        this.rewardHeaderText = rewardHeaderText;
        this.rewardValueFirst = rewardValueFirst;
        this.rewardValueFour = rewardValueFour;
        this.rewardValueThree = rewardValueThree;
        this.rewardValueTwo = rewardValueTwo;
    }
    /**
     * Implementations store the model, mark the binding dirty and request a rebind; null is
     * accepted.
     */
    public abstract void setModel(@Nullable MissionsDataSource.Model model);
    @Nullable
    public MissionsDataSource.Model getModel() {
        return mModel;
    }
    @NonNull
    public static LayoutMissionRewardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component. With attachToRoot true, the inflated layout is added to root
        // as LayoutInflater does.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutMissionRewardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.layout_mission_reward and returns the binding created
        // for it, cast to this type.
        return ViewDataBinding.<LayoutMissionRewardBinding>inflateInternal(inflater, R.layout.layout_mission_reward, root, attachToRoot, component);
    }
    @NonNull
    public static LayoutMissionRewardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutMissionRewardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and attachToRoot false, so the caller must add the returned root
        // view to a hierarchy itself.
        return ViewDataBinding.<LayoutMissionRewardBinding>inflateInternal(inflater, R.layout.layout_mission_reward, null, false, component);
    }
    public static LayoutMissionRewardBinding bind(@NonNull View view) {
        // Binds a view that already holds this layout, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutMissionRewardBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view was inflated from R.layout.layout_mission_reward.
        return (LayoutMissionRewardBinding)bind(component, view, R.layout.layout_mission_reward);
    }
}
