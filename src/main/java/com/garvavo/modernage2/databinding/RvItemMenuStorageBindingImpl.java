package com.garvavo.modernage2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;

/**
 * Binds a StorageAdapterModel to a storage card: icon, title, level and capacity, and while an
 * upgrade runs its progress and days left in place of the upgrade mark. The card and the info
 * button hand their clicks to the Handler.
 */
public class RvItemMenuStorageBindingImpl extends RvItemMenuStorageBinding implements com.garvavo.modernage2.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 to 10 are the root and the bound views; these two have ids only.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.menuBackground, 11);
        sViewsWithIds.put(R.id.menuStorageIcon, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public RvItemMenuStorageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private RvItemMenuStorageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[11]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[2]
            , (android.widget.ProgressBar) bindings[8]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[4]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[5]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[12]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[10]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[9]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[3]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[6]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[7]
            );
        this.containerForProduction.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.menuIcon.setTag(null);
        this.menuProgressBuild.setTag(null);
        this.menuStorageBuild.setTag(null);
        this.menuStorageCount.setTag(null);
        this.menuStorageInfo.setTag(null);
        this.menuStorageProgressEnd.setTag(null);
        this.menuTitle.setTag(null);
        this.menuUpgrade.setTag(null);
        this.progressBackground.setTag(null);
        setRootTag(root);
        // listeners
        // Id 1 is the card, id 2 the info button; see _internalCallbackOnClick.
        mCallback1 = new com.garvavo.modernage2.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.garvavo.modernage2.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full rebind, which also attaches the click listeners.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 16 is ui and 5 is handler; any other id returns false.
        if (16 == variableId) {
            setUi((com.garvavo.modernage2.models.StorageAdapterModel) variable);
        }
        else if (5 == variableId) {
            setHandler((com.garvavo.modernage2.adapters.MenuStorageAdapter.Handler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUi(@Nullable com.garvavo.modernage2.models.StorageAdapterModel Ui) {
        this.mUi = Ui;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setHandler(@Nullable com.garvavo.modernage2.adapters.MenuStorageAdapter.Handler Handler) {
        // The click callbacks read mHandler when clicked, so no view depends on this bit.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garvavo.modernage2.models.StorageAdapterModel ui = mUi;
        int uiIcon = 0;
        int uiTitle = 0;
        int uiLevel = 0;
        java.math.BigDecimal uiCapacity = null;
        int uiProgress = 0;
        int uiDaysToUpgrade = 0;
        boolean uiIsUpgrading = false;
        java.lang.String uiLevelString = null;
        java.lang.String numberHelpGetUiCapacity = null;
        java.lang.String uiDaysToUpgradeText = null;
        int uiIsUpgradingViewVISIBLEViewINVISIBLE = 0;
        int uiIsUpgradingViewGONEViewVISIBLE = 0;

        if ((dirtyFlags & 0x5L) != 0) {



                // A null model gives resource 0, null texts and the not-upgrading state.
                if (ui != null) {
                    // read ui.icon
                    uiIcon = ui.icon;
                    // read ui.title
                    uiTitle = ui.title;
                    // read ui.level
                    uiLevel = ui.level;
                    // read ui.capacity
                    uiCapacity = ui.capacity;
                    // read ui.progress
                    uiProgress = ui.progress;
                    // read ui.daysToUpgrade
                    uiDaysToUpgrade = ui.daysToUpgrade;
                    // read ui.isUpgrading()
                    uiIsUpgrading = ui.isUpgrading();
                }

                // read String.valueOf(ui.level)
                uiLevelString = java.lang.String.valueOf(uiLevel);
                if (uiCapacity != null) {
                    // read NumberHelp.get(ui.capacity)
                    numberHelpGetUiCapacity = com.garvavo.modernage2.utils.NumberHelp.get(uiCapacity);
                }
                // read String.valueOf(ui.daysToUpgrade).concat(" ").concat(@string/dialog_construction_time_value)
                uiDaysToUpgradeText = java.lang.String.valueOf(uiDaysToUpgrade).concat(" ").concat(menuStorageProgressEnd.getResources().getString(R.string.dialog_construction_time_value));
                // read ui.isUpgrading() ? View.VISIBLE : View.INVISIBLE
                uiIsUpgradingViewVISIBLEViewINVISIBLE = ((uiIsUpgrading) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                // read ui.isUpgrading() ? View.GONE : View.VISIBLE
                uiIsUpgradingViewGONEViewVISIBLE = ((uiIsUpgrading) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // The listeners never change, so they are attached only on a full rebind.
        if ((dirtyFlags & 0x4L) != 0) {

            this.containerForProduction.setOnClickListener(mCallback1);
            this.menuStorageInfo.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            com.garvavo.modernage2.widgets.ImageViewTable.setImageResource(this.menuIcon, uiIcon);
            this.menuProgressBuild.setProgress(uiProgress);
            this.menuProgressBuild.setVisibility(uiIsUpgradingViewVISIBLEViewINVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.menuStorageBuild, uiLevelString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.menuStorageCount, numberHelpGetUiCapacity);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.menuStorageProgressEnd, uiDaysToUpgradeText);
            this.menuStorageProgressEnd.setVisibility(uiIsUpgradingViewVISIBLEViewINVISIBLE);
            // A title of 0 (no model) would not resolve, so it is only set from a model.
            if (uiTitle != 0) {
                this.menuTitle.setText(uiTitle);
            }
            this.menuUpgrade.setVisibility(uiIsUpgradingViewGONEViewVISIBLE);
            this.progressBackground.setVisibility(uiIsUpgradingViewVISIBLEViewINVISIBLE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.garvavo.modernage2.adapters.MenuStorageAdapter.Handler handler = mHandler;
                com.garvavo.modernage2.models.StorageAdapterModel ui = mUi;
                // A click is dropped while the handler is null.
                if (handler != null) {
                    handler.onCardClick(ui);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.garvavo.modernage2.adapters.MenuStorageAdapter.Handler handler = mHandler;
                com.garvavo.modernage2.models.StorageAdapterModel ui = mUi;
                if (handler != null) {
                    handler.onInfoClick(ui);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ui
        flag 1 (0x2L): handler
        flag 2 (0x4L): null
    flag mapping end*/
}
