/*
 * Binds a BuildSpaceBonusDataSource.Model into a ConstraintLayout-rooted layout, sending the
 * model's icon to bonusImg and its description to nameBonus. Setting the model, directly or by
 * setVariable with id 9, marks a dirty bit and schedules a rebind. executeBindings swaps the bits
 * out under the object's lock and applies the values. The constructor's invalidateAll call
 * guarantees a first pass with default values before any model exists.
 */
package com.garvavo.modernage2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;

public class DialogMenuSpaceProductionItemBonusBindingIwImpl extends DialogMenuSpaceProductionItemBonusBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 3 of the bindings array receives navigateBtn by id lookup; nothing in this class
        // binds data to it.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.navigateBtn, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DialogMenuSpaceProductionItemBonusBindingIwImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 4 slots from the view tree: root 0, image 1, text 2, navigateBtn 3,
        // matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogMenuSpaceProductionItemBonusBindingIwImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[1]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[2]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[3]
            );
        // Clearing the binding tags once the views are mapped; the id-matched navigateBtn keeps
        // its tag.
        this.bonusImg.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameBonus.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs. That is harmless, since executeBindings treats bit
                // 0x2 and bit 0x1 alike through mask 0x3.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 9 is the only variable this binding accepts; other ids return false.
        if (9 == variableId) {
            setModel((com.garvavo.modernage2.utils.BuildSpaceBonusDataSource.Model) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.garvavo.modernage2.utils.BuildSpaceBonusDataSource.Model Model) {
        this.mModel = Model;
        synchronized(this) {
            // hasPendingBindings reports true from here until executeBindings resets the flags to
            // 0.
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
            // The read and the clear share the lock, so a concurrent setModel sets a fresh bit
            // instead of being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garvavo.modernage2.utils.BuildSpaceBonusDataSource.Model model = mModel;
        int modelIcon = 0;
        android.text.SpannableStringBuilder modelDescription = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // When the model is null, bonusImg receives resource 0 and nameBonus receives null
                // text.
                if (model != null) {
                    // read model.icon
                    modelIcon = model.icon;
                    // read model.description
                    modelDescription = model.description;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            com.garvavo.modernage2.adapters.BindingAdapters.setImageResource(this.bonusImg, modelIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameBonus, modelDescription);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
