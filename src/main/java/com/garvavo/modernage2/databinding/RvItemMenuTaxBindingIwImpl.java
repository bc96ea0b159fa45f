/*
 * Updates the iw row from a TaxModel: setTaxModel and invalidateAll each record a bit in
 * mDirtyFlags and schedule a rebind, and executeBindings consumes those bits. When either bit is
 * set, it reads the model's title, gold text, gold colour and bonus and writes them to the three
 * text views. Every method that touches mDirtyFlags holds the lock on this, so a pass and a
 * concurrent setter never lose a bit.
 */
package com.garvavo.modernage2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;

/**
 * Variant for layout-iw/rv_item_menu_tax. Same slots and expressions as the default layout.
 */
public class RvItemMenuTaxBindingIwImpl extends RvItemMenuTaxBinding  {

    /**
     * Null, as no layouts are included in the row.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Gives the slots of views that carry an id but no binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root and slots 1 to 3 the bound texts; the icon, the attitude image and
        // the seek bar are looked up by id only.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.taxIcon, 4);
        sViewsWithIds.put(R.id.attitude, 5);
        sViewsWithIds.put(R.id.taxAmountLevel, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public RvItemMenuTaxBindingIwImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Builds the 7-slot array, indices 0 to 6, that the private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private RvItemMenuTaxBindingIwImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields (0). Casts in base order: attitude from 5, seek bar 6, bonus 3, icon
        // 4, gold 2, title 1.
        super(bindingComponent, root, 0
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[5]
            , (android.widget.SeekBar) bindings[6]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[3]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[4]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[2]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // These four views were matched by tag, and their tags are cleared once they are held.
        this.mboundView0.setTag(null);
        this.taxBonus.setTag(null);
        this.taxTextGold.setTag(null);
        this.taxTitle.setTag(null);
        // Links the root view to this binding.
        setRootTag(root);
        // Schedules the first pass, which writes null texts and colour 0 if no model has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones start value; 0x2 alone still matches the 0x3 mask, so
                // the next pass refreshes every view.
                mDirtyFlags = 0x2L;
        }
        // Asks for a pass instead of binding now, so bursts of changes collapse into one.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero flags mean executeBindings has work left.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 15 is the id of taxModel; any other id returns false.
        if (15 == variableId) {
            setTaxModel((com.garvavo.modernage2.adapters.MenuTaxAdapter.TaxModel) variable);
        }
        else {
            // The caller learns that this layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    public void setTaxModel(@Nullable com.garvavo.modernage2.adapters.MenuTaxAdapter.TaxModel TaxModel) {
        // The model is stored first, so the pass that sees bit 0x1 reads it.
        this.mTaxModel = TaxModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Lets observers of this binding know taxModel changed.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are watched; to show changed model values, call setTaxModel again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and cleared together under the lock, so a bit set during the pass survives for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // taxModel
        com.garvavo.modernage2.adapters.MenuTaxAdapter.TaxModel taxModel = mTaxModel;
        java.lang.String taxModelTaxTitle = null;
        java.lang.String taxModelTaxTextGold = null;
        java.lang.String taxModelTaxBonus = null;
        int taxModelTaxTextGoldColor = 0;

        // Example: flags 0x3 after invalidateAll and setTaxModel give 0x3 & 0x3 = 3, so one read
        // covers both causes.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves the texts null and the gold colour 0, which is transparent.
                if (taxModel != null) {
                    // read taxModel.taxTitle
                    taxModelTaxTitle = taxModel.taxTitle();
                    // read taxModel.taxTextGold
                    taxModelTaxTextGold = taxModel.taxTextGold();
                    // read taxModel.taxBonus
                    taxModelTaxBonus = taxModel.taxBonus();
                    // read taxModel.taxTextGoldColor
                    taxModelTaxTextGoldColor = taxModel.taxTextGoldColor();
                }
        }
        // Same mask as the read, so stale defaults are never written over current values.
        if ((dirtyFlags & 0x3L) != 0) {

            // setText skips the view if the text already matches.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.taxBonus, taxModelTaxBonus);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.taxTextGold, taxModelTaxTextGold);
            // Always applied, so a null model sets colour 0.
            this.taxTextGold.setTextColor(taxModelTaxTextGoldColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.taxTitle, taxModelTaxTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): taxModel
        flag 1 (0x2L): null
    flag mapping end*/
}
