/*
 * Binds the large research row to a ThreeResearchAdapter.ThreeResearch model: titles, count text,
 * current-research details, progress bar and click listener. setModel and invalidateAll set a
 * dirty bit under the lock and request a rebind. executeBindings copies and clears the bits, calls
 * each of the model's eight getters once, and turns isInProgress into one visibility value applied
 * to eight views. When no research is running those eight views are GONE, while the big icon,
 * title and count stay shown.
 */
package com.garvavo.modernage2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;

public class RvItemBigResearchBindingImpl extends RvItemBigResearchBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // titleProgressFrame has an ID but no binding, so it takes the last slot, 12.
        sViewsWithIds.put(R.id.titleProgressFrame, 12);
    }
    /**
     * The root ConstraintLayout is kept here only so its tag can be cleared; nothing is bound to
     * it.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public RvItemBigResearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: 0 is the root, 1 to 11 are bound views found by tag, 12 is the ID-only frame.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private RvItemBigResearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the layout's tags, not the parameter order; e.g. bigResearchTextCount comes
        // from slot 10 and bigResearchTitle from slot 9.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[1]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[10]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[9]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[5]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[3]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[4]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[6]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[7]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[8]
            , (android.widget.ProgressBar) bindings[11]
            , (android.view.View) bindings[12]
            );
        this.activeResearchBackground.setTag(null);
        this.bigResearchIcon.setTag(null);
        this.bigResearchTextCount.setTag(null);
        this.bigResearchTitle.setTag(null);
        this.currentResearchDays.setTag(null);
        this.currentResearchIcon.setTag(null);
        this.currentResearchTitle.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.menuAnimation1.setTag(null);
        this.menuAnimation2.setTag(null);
        this.menuAnimation3.setTag(null);
        this.researchProgress.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x2 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until the first executeBindings, since only that clears the 0x2
        // bit.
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
        // 9 is the binding id of the "model" variable
        if (9 == variableId) {
            // Handles id 9 only; a non-ThreeResearch value there makes the cast throw, other ids
            // return false.
            setModel((com.garvavo.modernage2.adapters.ThreeResearchAdapter.ThreeResearch) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.garvavo.modernage2.adapters.ThreeResearchAdapter.ThreeResearch Model) {
        this.mModel = Model;
        synchronized(this) {
            // OR adds the model bit 0x1 while keeping any pending 0x2.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never dirty this row.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // A setModel that runs during binding sets bits after this reset and so is picked up
            // by the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garvavo.modernage2.adapters.ThreeResearchAdapter.ThreeResearch model = mModel;
        // These defaults are what a null model binds: no texts, no listener, icon 0, progress 0
        // and GONE for the in-progress views.
        boolean modelIsInProgress = false;
        java.lang.String modelCurrentResearchTitleGet = null;
        java.lang.String modelBigResearchTitleGet = null;
        java.lang.String modelCurrentResearchDays = null;
        android.view.View.OnClickListener modelOpenResearchListener = null;
        int modelCurrentResearchIconGet = 0;
        int modelProgressGet = 0;
        java.lang.String modelBigResearchTextCountGet = null;
        int modelIsInProgressBooleanViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // Each getter runs once per pass and its result is reused below, e.g. one listener
                // for both the big icon and the big title.
                if (model != null) {
                    // read model.isInProgress()
                    modelIsInProgress = model.isInProgress();
                    // read model.currentResearchTitle()
                    modelCurrentResearchTitleGet = model.currentResearchTitle();
                    // read model.bigResearchTitle()
                    modelBigResearchTitleGet = model.bigResearchTitle();
                    // read model.currentResearchDays()
                    modelCurrentResearchDays = model.currentResearchDays();
                    // read model.openResearchListener()
                    modelOpenResearchListener = model.openResearchListener();
                    // read model.currentResearchIcon()
                    modelCurrentResearchIconGet = model.currentResearchIcon();
                    // read model.progress()
                    modelProgressGet = model.progress();
                    // read model.bigResearchTextCount()
                    modelBigResearchTextCountGet = model.bigResearchTextCount();
                }


                // Records in the local flag copy which visibility branch is taken, 0x8 for in
                // progress and 0x4 otherwise; the apply step still tests only 0x3.
                if((dirtyFlags & 0x3L) != 0) {
                    if(modelIsInProgress) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }

                    // read (model.isInProgress()) ? (View.VISIBLE) : (View.GONE)
                    modelIsInProgressBooleanViewVISIBLEViewGONE = (modelIsInProgress) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // One value drives eight views: isInProgress() true makes the background, current
            // title, days, icon, three menu animations and progress bar VISIBLE; false makes all
            // eight GONE.
            this.activeResearchBackground.setVisibility(modelIsInProgressBooleanViewVISIBLEViewGONE);
            // Tapping the big icon or the big title runs the same listener; a null model clears it
            // on both.
            this.bigResearchIcon.setOnClickListener(modelOpenResearchListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bigResearchTextCount, modelBigResearchTextCountGet);
            this.bigResearchTitle.setOnClickListener(modelOpenResearchListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bigResearchTitle, modelBigResearchTitleGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentResearchDays, modelCurrentResearchDays);
            this.currentResearchDays.setVisibility(modelIsInProgressBooleanViewVISIBLEViewGONE);
            // currentResearchIcon() supplies a resource id; a null model passes 0.
            com.garvavo.modernage2.adapters.BindingAdapters.setImageResource(this.currentResearchIcon, modelCurrentResearchIconGet);
            this.currentResearchIcon.setVisibility(modelIsInProgressBooleanViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentResearchTitle, modelCurrentResearchTitleGet);
            this.currentResearchTitle.setVisibility(modelIsInProgressBooleanViewVISIBLEViewGONE);
            this.menuAnimation1.setVisibility(modelIsInProgressBooleanViewVISIBLEViewGONE);
            this.menuAnimation2.setVisibility(modelIsInProgressBooleanViewVISIBLEViewGONE);
            this.menuAnimation3.setVisibility(modelIsInProgressBooleanViewVISIBLEViewGONE);
            // Progress is written even while the bar is GONE, so it already holds the value when
            // shown.
            this.researchProgress.setProgress(modelProgressGet);
            this.researchProgress.setVisibility(modelIsInProgressBooleanViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
