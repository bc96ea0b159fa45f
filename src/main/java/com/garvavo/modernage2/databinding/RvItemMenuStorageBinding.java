/*
 * Declares the base binding for the storage menu row layout. It holds two bindable values, a
 * StorageAdapterModel ui and a MenuStorageAdapter.Handler, plus final references to the twelve
 * views a subclass finds in the inflated layout and passes to the constructor. The static inflate
 * and bind methods all resolve to R.layout.rv_item_menu_storage, and the overloads without a
 * component argument use DataBindingUtil's default component. Both setters are abstract, so the
 * subclass decides how setting either value marks the binding dirty and schedules a rebind.
 */
package com.garvavo.modernage2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.garvavo.modernage2.R;

public abstract class RvItemMenuStorageBinding extends androidx.databinding.ViewDataBinding {
    @Bindable
    protected com.garvavo.modernage2.models.StorageAdapterModel mUi;
    @Bindable
    protected com.garvavo.modernage2.adapters.MenuStorageAdapter.Handler mHandler;
    protected RvItemMenuStorageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View containerForProduction, com.garvavo.modernage2.widgets.ImageViewTable menuBackground
        , com.garvavo.modernage2.widgets.ImageViewTable menuIcon, android.widget.ProgressBar menuProgressBuild
        , com.garvavo.modernage2.widgets.OpenSansTextView menuStorageBuild, com.garvavo.modernage2.widgets.OpenSansTextView menuStorageCount
        , com.garvavo.modernage2.widgets.ImageViewTable menuStorageIcon, com.garvavo.modernage2.widgets.ImageViewTable menuStorageInfo
        , com.garvavo.modernage2.widgets.OpenSansTextView menuStorageProgressEnd, com.garvavo.modernage2.widgets.OpenSansTextView menuTitle
        , com.garvavo.modernage2.widgets.ImageViewTable menuUpgrade, com.garvavo.modernage2.widgets.ImageViewTable progressBackground
        ) {
        // _localFieldCount is the number of observable fields the subclass will track.
        super(_bindingComponent, _root, _localFieldCount);
        this.containerForProduction = containerForProduction;
        this.menuBackground = menuBackground;
        this.menuIcon = menuIcon;
        this.menuProgressBuild = menuProgressBuild;
        this.menuStorageBuild = menuStorageBuild;
        this.menuStorageCount = menuStorageCount;
        this.menuStorageIcon = menuStorageIcon;
        this.menuStorageInfo = menuStorageInfo;
        this.menuStorageProgressEnd = menuStorageProgressEnd;
        this.menuTitle = menuTitle;
        this.menuUpgrade = menuUpgrade;
        this.progressBackground = progressBackground;
    }
    /**
     * Implementations must store the argument in mUi, which is the only field getUi reads.
     */
    public abstract void setUi(@Nullable com.garvavo.modernage2.models.StorageAdapterModel Ui);
    @Nullable
    public com.garvavo.modernage2.models.StorageAdapterModel getUi() {
        return mUi;
    }
    /**
     * Implementations must store the argument in mHandler, which is the only field getHandler
     * reads.
     */
    public abstract void setHandler(@Nullable com.garvavo.modernage2.adapters.MenuStorageAdapter.Handler Handler);
    @Nullable
    public com.garvavo.modernage2.adapters.MenuStorageAdapter.Handler getHandler() {
        return mHandler;
    }
    /**
     * These references are set once in the constructor and stay fixed for the life of the binding.
     */
    public final View containerForProduction;
    public final com.garvavo.modernage2.widgets.ImageViewTable menuBackground;
    public final com.garvavo.modernage2.widgets.ImageViewTable menuIcon;
    public final android.widget.ProgressBar menuProgressBuild;
    public final com.garvavo.modernage2.widgets.OpenSansTextView menuStorageBuild;
    public final com.garvavo.modernage2.widgets.OpenSansTextView menuStorageCount;
    public final com.garvavo.modernage2.widgets.ImageViewTable menuStorageIcon;
    public final com.garvavo.modernage2.widgets.ImageViewTable menuStorageInfo;
    public final com.garvavo.modernage2.widgets.OpenSansTextView menuStorageProgressEnd;
    public final com.garvavo.modernage2.widgets.OpenSansTextView menuTitle;
    public final com.garvavo.modernage2.widgets.ImageViewTable menuUpgrade;
    public final com.garvavo.modernage2.widgets.ImageViewTable progressBackground;
    @NonNull
    public static RvItemMenuStorageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RvItemMenuStorageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates under root, which may be null, and attaches the result only when attachToRoot
        // is true.
        return androidx.databinding.ViewDataBinding.<RvItemMenuStorageBinding>inflateInternal(inflater, R.layout.rv_item_menu_storage, root, attachToRoot, component);
    }
    @NonNull
    public static RvItemMenuStorageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RvItemMenuStorageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent or attaching, so the caller must add the returned root view to
        // a hierarchy.
        return androidx.databinding.ViewDataBinding.<RvItemMenuStorageBinding>inflateInternal(inflater, R.layout.rv_item_menu_storage, null, false, component);
    }
    public static RvItemMenuStorageBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RvItemMenuStorageBinding bind(@NonNull View view, @Nullable Object component) {
        // Passing this layout's ID is what makes the cast valid; the view must have been inflated
        // from rv_item_menu_storage.
        return (RvItemMenuStorageBinding)bind(component, view, R.layout.rv_item_menu_storage);
    }
}
