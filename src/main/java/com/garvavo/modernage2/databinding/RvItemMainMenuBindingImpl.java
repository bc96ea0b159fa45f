/*
 * Binds a MenuDiplomacyDataSource.Model to the main menu row, though only the menu icon and title
 * are driven by the model. The constructor locates thirteen views through mapBindings and passes
 * them to the parent. It then clears their binding tags and calls invalidateAll so the first pass
 * runs. setModel stores the model, ORs flag 0x1 into mDirtyFlags and calls requestRebind. The
 * later executeBindings snapshots and clears the flags under synchronized(this), then writes the
 * model's icon and title resource ids into the views. The other eleven views are only exposed as
 * fields and are never written here.
 */
package com.garvavo.modernage2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;

public class RvItemMainMenuBindingImpl extends RvItemMainMenuBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ten views found by resource id, taking slots 3 to 12; slots 0 to 2 hold the root,
        // menuIcon and menuTitle, as the constructor's casts show.
        sViewsWithIds.put(R.id.menuBackground, 3);
        sViewsWithIds.put(R.id.warningInfo, 4);
        sViewsWithIds.put(R.id.warningIcon, 5);
        sViewsWithIds.put(R.id.warningTitle, 6);
        sViewsWithIds.put(R.id.dot1, 7);
        sViewsWithIds.put(R.id.dot2, 8);
        sViewsWithIds.put(R.id.dot3, 9);
        sViewsWithIds.put(R.id.progress, 10);
        sViewsWithIds.put(R.id.progressGroup, 11);
        sViewsWithIds.put(R.id.highlightArea, 12);
    }

    public RvItemMainMenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots in the bindings array, one for each view handed to the parent constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private RvItemMainMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order: for example slot 7 feeds
        // dot1 and slot 0 feeds rootMainMenuItem.
        super(bindingComponent, root, 0
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[7]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[8]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[9]
            , (android.view.View) bindings[12]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[3]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[1]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[2]
            , (android.widget.ProgressBar) bindings[10]
            , (androidx.constraintlayout.widget.Group) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[5]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[4]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[6]
            );
        // Clears the binding tags that mapBindings used to locate the three views from slots 0 to
        // 2.
        this.menuIcon.setTag(null);
        this.menuTitle.setTag(null);
        this.rootMainMenuItem.setTag(null);
        // Registers this binding on the root so DataBindingUtil.getBinding can retrieve it later.
        setRootTag(root);
        // Placed after all fields are set; its 0x2 flag makes the first executeBindings write the
        // icon and title even with no model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed, since 0x2 alone passes the 0x3 test and forces a full
                // rewrite.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while bit 0x1 from setModel or bit 0x2 from invalidateAll has not yet been
            // cleared by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 9 is the id setModel sends to notifyPropertyChanged; other ids return false, and a value
        // that is not a Model under id 9 throws ClassCastException.
        if (9 == variableId) {
            setModel((com.garvavo.modernage2.utils.MenuDiplomacyDataSource.Model) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.garvavo.modernage2.utils.MenuDiplomacyDataSource.Model Model) {
        this.mModel = Model;
        synchronized(this) {
            // OR preserves a pending invalidate: flags 0x2 become 0x3, and one pass covers both.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        // Schedules the pass; the views are not updated inside this call.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, so no field change leads to rebinding; only setModel and invalidateAll do.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int modelTitle = 0;
        int modelIcon = 0;
        // Read once so the icon and title in this pass come from the same model.
        com.garvavo.modernage2.utils.MenuDiplomacyDataSource.Model model = mModel;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copy and zero happen under one lock, so a setModel arriving during the pass keeps
            // its bit for the next one.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {



                // title and icon are plain int fields read directly; with a null model both stay
                // 0.
                if (model != null) {
                    // read model.title
                    modelTitle = model.title;
                    // read model.icon
                    modelIcon = model.icon;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Icon assignment goes through the project's BindingAdapters.setImageResource with the
            // model's icon id.
            com.garvavo.modernage2.adapters.BindingAdapters.setImageResource(this.menuIcon, modelIcon);
            // The int overload of setText loads the string resource whose id is modelTitle.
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
