/*
 * Declares the base binding for the production menu row layout. It holds one bindable
 * MenuProductionModelV2 item and final references to the row's views; a subclass finds those views
 * in the inflated layout and passes them to the constructor. Every static inflate and bind method
 * resolves to R.layout.rv_item_menu_production, and the overloads without a component argument
 * pass DataBindingUtil's default component. setItem is abstract, so the subclass decides how a new
 * item marks its dirty state and triggers a rebind.
 */
package com.garvavo.modernage2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.garvavo.modernage2.R;

public abstract class RvItemMenuProductionBinding extends androidx.databinding.ViewDataBinding {
    @Bindable
    protected com.garvavo.modernage2.models.MenuProductionModelV2 mItem;
    protected RvItemMenuProductionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.garvavo.modernage2.widgets.ImageViewTable animateLeft, View containerForProduction
        , View endGuideline, View highlightAreaProduction, com.garvavo.modernage2.widgets.ImageViewTable menuBackground
        , com.garvavo.modernage2.widgets.ImageViewTable menuIcon, com.garvavo.modernage2.widgets.ImageViewTable menuNotWorking
        , com.garvavo.modernage2.widgets.ImageViewTable menuNotWorkingResource, com.garvavo.modernage2.widgets.OpenSansTextView menuProductionBuild
        , com.garvavo.modernage2.widgets.OpenSansTextView menuProductionCount, com.garvavo.modernage2.widgets.ImageViewTable menuProductionIcon
        , com.garvavo.modernage2.widgets.ImageViewTable menuProductionInfluence, com.garvavo.modernage2.widgets.ImageViewTable menuProductionInfo
        , android.widget.ProgressBar menuProgressBuild, com.garvavo.modernage2.widgets.OpenSansTextView menuProgressEnd
        , com.garvavo.modernage2.widgets.OpenSansTextView menuTitle, androidx.constraintlayout.widget.ConstraintLayout rootProductionMenuItem
        , View startGuideline) {
        // _localFieldCount is the number of observable fields the subclass tracks; the production
        // subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.animateLeft = animateLeft;
        this.containerForProduction = containerForProduction;
        this.endGuideline = endGuideline;
        this.highlightAreaProduction = highlightAreaProduction;
        this.menuBackground = menuBackground;
        this.menuIcon = menuIcon;
        this.menuNotWorking = menuNotWorking;
        this.menuNotWorkingResource = menuNotWorkingResource;
        this.menuProductionBuild = menuProductionBuild;
        this.menuProductionCount = menuProductionCount;
        this.menuProductionIcon = menuProductionIcon;
        this.menuProductionInfluence = menuProductionInfluence;
        this.menuProductionInfo = menuProductionInfo;
        this.menuProgressBuild = menuProgressBuild;
        this.menuProgressEnd = menuProgressEnd;
        this.menuTitle = menuTitle;
        this.rootProductionMenuItem = rootProductionMenuItem;
        this.startGuideline = startGuideline;
    }
    /**
     * Implementations must store the argument in mItem, because getItem reads only that field.
     */
    public abstract void setItem(@Nullable com.garvavo.modernage2.models.MenuProductionModelV2 Item);
    @Nullable
    public com.garvavo.modernage2.models.MenuProductionModelV2 getItem() {
        return mItem;
    }
    /**
     * These references are assigned once in the constructor and never change. The subclass writes
     * the item's texts, images and visibilities into them on each bind.
     */
    public final com.garvavo.modernage2.widgets.ImageViewTable animateLeft;
    public final View containerForProduction;
    public final View endGuideline;
    public final View highlightAreaProduction;
    public final com.garvavo.modernage2.widgets.ImageViewTable menuBackground;
    public final com.garvavo.modernage2.widgets.ImageViewTable menuIcon;
    public final com.garvavo.modernage2.widgets.ImageViewTable menuNotWorking;
    public final com.garvavo.modernage2.widgets.ImageViewTable menuNotWorkingResource;
    public final com.garvavo.modernage2.widgets.OpenSansTextView menuProductionBuild;
    public final com.garvavo.modernage2.widgets.OpenSansTextView menuProductionCount;
    public final com.garvavo.modernage2.widgets.ImageViewTable menuProductionIcon;
    public final com.garvavo.modernage2.widgets.ImageViewTable menuProductionInfluence;
    public final com.garvavo.modernage2.widgets.ImageViewTable menuProductionInfo;
    public final android.widget.ProgressBar menuProgressBuild;
    public final com.garvavo.modernage2.widgets.OpenSansTextView menuProgressEnd;
    public final com.garvavo.modernage2.widgets.OpenSansTextView menuTitle;
    public final androidx.constraintlayout.widget.ConstraintLayout rootProductionMenuItem;
    public final View startGuideline;
    @NonNull
    public static RvItemMenuProductionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RvItemMenuProductionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout under root, attaches the result to root when
        // attachToRoot is true, and returns the binding created for it. root may be null.
        return androidx.databinding.ViewDataBinding.<RvItemMenuProductionBinding>inflateInternal(inflater, R.layout.rv_item_menu_production, root, attachToRoot, component);
    }
    @NonNull
    public static RvItemMenuProductionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RvItemMenuProductionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must place the returned
        // root view into a hierarchy itself.
        return androidx.databinding.ViewDataBinding.<RvItemMenuProductionBinding>inflateInternal(inflater, R.layout.rv_item_menu_production, null, false, component);
    }
    public static RvItemMenuProductionBinding bind(@NonNull View view) {
        // Wraps a view that was already inflated from this layout, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RvItemMenuProductionBinding bind(@NonNull View view, @Nullable Object component) {
        // Passes this layout's ID so that the binding built for the view is of this class. The
        // cast relies on that match.
        return (RvItemMenuProductionBinding)bind(component, view, R.layout.rv_item_menu_production);
    }
}
