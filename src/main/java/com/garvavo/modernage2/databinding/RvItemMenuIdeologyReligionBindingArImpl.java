/*
 * Renders an ideology/religion model into the card: a selected or unselected background drawable,
 * the progress bar's value, and whether the bar is shown. The constructor maps the inflated tree
 * into seven slots, hands them to the parent, clears the tags on the three bound views and forces
 * a first pass. setReligionIdeology stores a model and sets a dirty bit. executeBindings snapshots
 * and clears the bits under the lock, reads the model once, and writes the three results. The
 * dirty flags are the only state these methods share, and later reads and writes of them occur
 * inside synchronized(this).
 */
package com.garvavo.modernage2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;

public class RvItemMenuIdeologyReligionBindingArImpl extends RvItemMenuIdeologyReligionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 3 to 6 hold views found only by id. Slots 0 to 2 come from views tagged for
        // binding, which the constructor untags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.menuIcon, 3);
        sViewsWithIds.put(R.id.menuAccept, 4);
        sViewsWithIds.put(R.id.menuTitle, 5);
        sViewsWithIds.put(R.id.menuDescription, 6);
    }

    public RvItemMenuIdeologyReligionBindingArImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 7 covers the highest slot index used, which is 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private RvItemMenuIdeologyReligionBindingArImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, becomes cardItem, slot 1 becomes menuBackground and slot 2 becomes
        // progress. Slots 3 to 6 go to the id-only views.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[4]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[1]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[6]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[3]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[5]
            , (android.widget.ProgressBar) bindings[2]
            );
        // Clears the binding markers on the three views that mapBindings found by tag.
        this.cardItem.setTag(null);
        this.menuBackground.setTag(null);
        this.progress.setTag(null);
        // Stores this binding on the root view so the library can locate it from that view.
        setRootTag(root);
        // Forces a first pass with a null model. That shows the unselected background, progress 0
        // and a hidden bar.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 and discards any pending 0x1. The 0x3 test below still passes, so
                // mReligionIdeology is re-read in full.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones value held before the
            // constructor's invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 10 is accepted. Other ids return false and leave the binding unchanged.
        if (10 == variableId) {
            setReligionIdeology((com.garvavo.modernage2.adapters.MenuIdeologyReligionAdapter.IdeologyReligionModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setReligionIdeology(@Nullable com.garvavo.modernage2.adapters.MenuIdeologyReligionAdapter.IdeologyReligionModel ReligionIdeology) {
        // The model is written before the bit is set under the lock. A pass that takes that bit
        // under the same lock therefore reads this model.
        this.mReligionIdeology = ReligionIdeology;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies with the same id setVariable accepts, then schedules a pass. Several calls
        // before the pass merge into one bind.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The parent was given a local field count of 0, so no observed field exists to trigger a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags together means a model set during the view writes raises a
        // fresh bit and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garvavo.modernage2.adapters.MenuIdeologyReligionAdapter.IdeologyReligionModel reli = mReligionIdeology;
        int progressProgressD = 0;
        int reliProgressVISIBLEProgressGONE = 0;
        android.graphics.drawable.Drawable menuBackgroundAndroidDrawableIcReligionSelectMenuBackgroundContextAndroidDrawableIcReligionUnselect = null;
        boolean reliIsSelected = false;
        boolean reliIsInProgress = false;

        // Either bit in 0x3 triggers the reads. For example, 0x1 after setReligionIdeology and 0x2
        // after invalidateAll both re-read the model.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null model keeps progress 0 and both booleans false. The card then gets the
                // unselected drawable and a GONE progress bar.
                if (reli != null) {
                    // read reli.progress()
                    progressProgressD = reli.progress();
                    // read reli.isSelected()
                    reliIsSelected = reli.isSelected();
                    // read reli.isInProgress()
                    reliIsInProgress = reli.isInProgress();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(reliIsSelected) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(reliIsInProgress) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read reli.isSelected() ? @drawable/ic_religion_select : @drawable/ic_religion_unselect
                menuBackgroundAndroidDrawableIcReligionSelectMenuBackgroundContextAndroidDrawableIcReligionUnselect = reliIsSelected ? androidx.appcompat.content.res.AppCompatResources.getDrawable(menuBackground.getContext(), R.drawable.ic_religion_select) : androidx.appcompat.content.res.AppCompatResources.getDrawable(menuBackground.getContext(), R.drawable.ic_religion_unselect);
                // read reli.isInProgress() ? View.VISIBLE : View.GONE
                reliProgressVISIBLEProgressGONE = ((reliIsInProgress) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // All three writes happen together whenever a bit is set. The drawable is fetched through
        // AppCompatResources with menuBackground's context on every pass, so isSelected true
        // yields ic_religion_select and false yields ic_religion_unselect.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.menuBackground, menuBackgroundAndroidDrawableIcReligionSelectMenuBackgroundContextAndroidDrawableIcReligionUnselect);
            // The value is set even when the bar is hidden. For example, progress() returning 40
            // with isInProgress false stores 40 in a GONE bar.
            this.progress.setProgress(progressProgressD);
            this.progress.setVisibility(reliProgressVISIBLEProgressGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): religionIdeology
        flag 1 (0x2L): null
    flag mapping end*/
}
