/*
 * Binds the laws menu row layout. The ID map sends the icon, description and minus views to
 * binding slots 1 to 3, and slot 0 holds the root ConstraintLayout. The private constructor casts
 * those slots into the superclass view fields. The dirty flags are the only state: invalidateAll
 * sets them and requests a rebind, and executeBindings clears them without writing anything to the
 * views.
 */
package com.garvavo.modernage2.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import com.garvavo.modernage2.R;

public class RvItemMenuLawsBindingIwImpl extends RvItemMenuLawsBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each ID maps to its slot in the array that mapBindings fills, and the private
        // constructor casts those same indices, so the map and the casts must change together.
        sViewsWithIds.put(R.id.menuIcon, 1);
        sViewsWithIds.put(R.id.menuDescription, 2);
        sViewsWithIds.put(R.id.lawMinus, 3);
    }

    public RvItemMenuLawsBindingIwImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The array size of 4 covers the root at slot 0 plus the three IDs mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RvItemMenuLawsBindingIwImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[3]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[2]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[1]
            );
        this.cardItem.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so the row counts as pending until executeBindings clears the
        // flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns the flag rather than ORing it. Any non-zero value makes
                // hasPendingBindings report true.
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
