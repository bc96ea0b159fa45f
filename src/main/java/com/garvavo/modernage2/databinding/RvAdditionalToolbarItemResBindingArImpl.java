/*
 * Binds an ItemPopupModel to the toolbar resource row; only toolbarResourceText receives data,
 * from model.text(), while the icon and title are found by id and keep their inflated content.
 * setModel sets dirty bit 0x1 and invalidateAll sets 0x2. executeBindings clears both under the
 * lock and rebinds when either was set.
 */
package com.garvavo.modernage2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garvavo.modernage2.R;

public class RvAdditionalToolbarItemResBindingArImpl extends RvAdditionalToolbarItemResBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Here the icon takes slot 2 and the title slot 3; the constructor casts must use the same
        // slots.
        sViewsWithIds.put(R.id.toolbarResourceIcon, 2);
        sViewsWithIds.put(R.id.toolbarResourceTitle, 3);
    }

    public RvAdditionalToolbarItemResBindingArImpl(androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 4 slots: 0 is the root, 1 the text, 2 the icon, 3 the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private RvAdditionalToolbarItemResBindingArImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[2]
                , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[1]
                , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[3]
        );
        // Only the tagged views get their tags reset; the icon and title were found by id.
        this.mainView.setTag(null);
        this.toolbarResourceText.setTag(null);
        setRootTag(root);
        // Schedules the first bind so the text is set even before a model is supplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the all-ones start value with 0x2, which the 0x3 mask in executeBindings
            // accepts.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
        // Id 9 is the model variable; any other id returns false, and a value of the wrong type
        // fails the cast.
        if (9 == variableId) {
            setModel((com.garvavo.modernage2.adapters.RecyclerItemPopupAdapter.ItemPopupModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@androidx.annotation.Nullable com.garvavo.modernage2.adapters.RecyclerItemPopupAdapter.ItemPopupModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // OR keeps a pending 0x2 from being lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so there is never a change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Take-and-clear under the lock lets a concurrent setModel trigger a later pass.
            mDirtyFlags = 0;
        }
        java.lang.String modelText = null;
        com.garvavo.modernage2.adapters.RecyclerItemPopupAdapter.ItemPopupModel model = mModel;

        // After setModel alone, dirtyFlags is 0x1 and 0x1 & 0x3 is nonzero, so the text is
        // rebound.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model, modelText stays null and null is passed to the text adapter.
                if (model != null) {
                    // read model.text()
                    modelText = model.text();
                }


            // View Binding
            TextViewBindingAdapter.setText(toolbarResourceText, modelText);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
