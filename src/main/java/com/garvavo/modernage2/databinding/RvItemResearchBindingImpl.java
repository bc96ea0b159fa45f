/*
 * Binds an IndustryUpgradeDataSource.Model onto the views of a research list row. The constructor
 * resolves the row's views, clears their tags and marks everything dirty. executeBindings then
 * copies the model's fields into those views when a rebind runs. setModel and invalidateAll set
 * bits in mDirtyFlags under the object's lock and request a rebind. executeBindings reads and
 * zeroes those bits in one locked step, so a change made while it runs sets fresh bits for the
 * next pass instead of being lost.
 */
package com.garvavo.modernage2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvavo.modernage2.R;

public class RvItemResearchBindingImpl extends RvItemResearchBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views listed here get slots 8 to 13 of the array that mapBindings fills. Slots 0 to 7
        // hold the views whose tags the constructor clears, which is why the array size passed
        // below is 14.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.menuProgressBackground, 8);
        sViewsWithIds.put(R.id.progressStartGuideline, 9);
        sViewsWithIds.put(R.id.progressEndGuideline, 10);
        sViewsWithIds.put(R.id.menuBackground, 11);
        sViewsWithIds.put(R.id.menuUpgrade, 12);
        sViewsWithIds.put(R.id.countBackground, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public RvItemResearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 14 must cover the highest slot used (13); a smaller size would leave the indexes
        // read by the private constructor out of range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private RvItemResearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The view arguments are positional and must follow the superclass constructor's parameter
        // order, since each is cast from a fixed slot. The 0 means the binding tracks no
        // observable local fields.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[13]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[11]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[4]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[8]
            , (android.widget.ProgressBar) bindings[1]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[3]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[5]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[6]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[2]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[7]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[12]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[9]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The tags on these eight views let mapBindings find them; once the views are held in
        // fields, the tags are reset to null.
        this.mboundView0.setTag(null);
        this.menuIcon.setTag(null);
        this.menuProgressBuild.setTag(null);
        this.menuResearchBuild.setTag(null);
        this.menuResearchCount.setTag(null);
        this.menuResearchIcon.setTag(null);
        this.menuStorageProgressEnd.setTag(null);
        this.menuTitle.setTag(null);
        // Associates this binding with the root view so that later lookups from that view return
        // this instance.
        setRootTag(root);
        // Marks every expression dirty so that the first rebind fills the views even if setModel
        // is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough, because executeBindings tests the
                // combined mask 0x3. Either 0x1 from setModel or 0x2 from here triggers the full
                // rebinding.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // With no included child bindings, only this binding's own flags decide whether work
            // is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 9 is the same id that setModel passes to notifyPropertyChanged. Any other id returns
        // false, so the caller learns that this binding does not hold that variable.
        if (9 == variableId) {
            setModel((com.garvavo.modernage2.controllers.IndustryUpgradeDataSource.Model) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.garvavo.modernage2.controllers.IndustryUpgradeDataSource.Model Model) {
        this.mModel = Model;
        synchronized(this) {
            // The OR keeps a pending 0x2 from invalidateAll rather than overwriting it.
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 9 are notified first, then executeBindings is scheduled through
        // requestRebind.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing inside the lock means a setModel that lands after this point
            // sets new bits and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when the model is null: null strings, zero
        // ints and false visibility flags.
        java.lang.String modelDate = null;
        boolean modelIsDateVisible = false;
        int modelProgress = 0;
        // mModel is read once, so every value below comes from the same model even if setModel
        // runs meanwhile.
        com.garvavo.modernage2.controllers.IndustryUpgradeDataSource.Model model = mModel;
        int modelIcon = 0;
        int modelProgressMax = 0;
        java.lang.String modelCount = null;
        int modelTitle = 0;
        java.lang.String modelLevel = null;
        boolean modelIsProgressVisible = false;

        if ((dirtyFlags & 0x3L) != 0) {
            if (model != null) {
                // read model.progress
                modelProgress = model.progress;
                // read model.date
                modelDate = model.date;
                // read model.isDateVisible
                modelIsDateVisible = model.isDateVisible;
                // read model.title
                modelTitle = model.title;
                // read model.icon
                modelIcon = model.icon;
                // read model.count
                modelCount = model.count;
                // read model.progressMax
                modelProgressMax = model.progressMax;
                // read model.level
                modelLevel = model.level;
                // read model.isProgressVisible
                modelIsProgressVisible = model.isProgressVisible;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // menuIcon and menuResearchIcon both show the same model.icon resource.
            com.garvavo.modernage2.adapters.BindingAdapters.setImageResource(this.menuIcon, modelIcon);
            // The max is set before the progress because a ProgressBar clamps progress to its
            // current max. For example, if the old max is 100 and the new values are max 200 and
            // progress 150, setting progress first would store 100.
            this.menuProgressBuild.setMax(modelProgressMax);
            this.menuProgressBuild.setProgress(modelProgress);
            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityGone(this.menuProgressBuild, modelIsProgressVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.menuResearchBuild, modelLevel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.menuResearchCount, modelCount);
            com.garvavo.modernage2.adapters.BindingAdapters.setImageResource(this.menuResearchIcon, modelIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.menuStorageProgressEnd, modelDate);
            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityGone(this.menuStorageProgressEnd, modelIsDateVisible);
            // title is an int handed straight to setText, while the String fields go through
            // TextViewBindingAdapter.setText.
            this.menuTitle.setText(modelTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
