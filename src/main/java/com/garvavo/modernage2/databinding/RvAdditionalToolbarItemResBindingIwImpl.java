/*
 * Binds one toolbar-item row: a model passed to setModel or setVariable is stored in mModel and
 * marked dirty in mDirtyFlags, and on the next rebind executeBindings copies model.text() into
 * toolbarResourceText. The static id table lets mapBindings place the remaining views in a
 * four-slot bindings array, and the constructor hands those slots to the parent's view fields.
 */
package com.garvavo.modernage2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;

public class RvAdditionalToolbarItemResBindingIwImpl extends RvAdditionalToolbarItemResBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout ids to slots in the bindings array; slots 0 and 1 are the views this binding
        // writes to, and they are filled without this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbarResourceTitle, 2);
        sViewsWithIds.put(R.id.toolbarResourceIcon, 3);
    }

    /**
     * Bit 0x1 marks a new model and bit 0x2 a full invalidation; starting at -1 sets every bit
     * until the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;
    public RvAdditionalToolbarItemResBindingIwImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RvAdditionalToolbarItemResBindingIwImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[3]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[1]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[2]
            );
        // The tags on the two written views are cleared and the root is tagged once the fields are
        // captured; invalidateAll runs last, so the first bind happens even if no model is ever
        // set.
        this.mainView.setTag(null);
        this.toolbarResourceText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending 0x1 is dropped, but 0x2 alone still
                // passes the 0x3 mask in executeBindings and nothing is skipped.
                mDirtyFlags = 0x2L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 9 is accepted; any other id returns false and leaves the binding
        // untouched.
        if (9 == variableId) {
            setModel((com.garvavo.modernage2.adapters.RecyclerItemPopupAdapter.ItemPopupModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.garvavo.modernage2.adapters.RecyclerItemPopupAdapter.ItemPopupModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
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
            // The flags are read and cleared under the lock, so a setModel that runs during the
            // bind sets a fresh bit and gets another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garvavo.modernage2.adapters.RecyclerItemPopupAdapter.ItemPopupModel modelJavaLangObjectNull = mModel;
        java.lang.String modelText = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null model leaves modelText null, and setText is then called with null.
                // Example: setModel(m) leaves the flags at 0x1; 0x1 & 0x3 is 1, so m.text() is
                // read and written.
                if (modelJavaLangObjectNull != null) {
                    // read model.text()
                    modelText = modelJavaLangObjectNull.text();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toolbarResourceText, modelText);
        }
    }
}
