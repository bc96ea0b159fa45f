/*
 * Binds a religion or ideology menu row to an IdeologyReligionModel. The background switches
 * between a selected and an unselected drawable, and a progress bar takes the model's progress and
 * is visible only while the model is in progress. setReligionIdeology stores the model, sets bit
 * 0x1 in mDirtyFlags and asks for a rebind, while invalidateAll sets bit 0x2. executeBindings then
 * takes and clears those bits under the instance lock, reads the model once and writes all three
 * view properties together.
 */
package com.garvavo.modernage2.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.MenuIdeologyReligionAdapter;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class RvItemMenuIdeologyReligionBindingImpl extends RvItemMenuIdeologyReligionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views are found by id rather than by tag; each value is the view's slot in the
        // array that mapBindings fills.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.menuIcon, 3);
        sViewsWithIds.put(R.id.menuAccept, 4);
        sViewsWithIds.put(R.id.menuTitle, 5);
        sViewsWithIds.put(R.id.menuDescription, 6);
    }

    public RvItemMenuIdeologyReligionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 3 to 6 come from sViewsWithIds, and 0 to 2 from the tagged views of the
        // layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private RvItemMenuIdeologyReligionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (ImageViewTable) bindings[4]
            , (ImageViewTable) bindings[1]
            , (OpenSansTextView) bindings[6]
            , (ImageViewTable) bindings[3]
            , (OpenSansTextView) bindings[5]
            , (ProgressBar) bindings[2]
            );
        // The tags that let mapBindings place these views are cleared now that the views sit in
        // fields.
        this.cardItem.setTag(null);
        this.menuBackground.setTag(null);
        this.progress.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting flags with 0x2, so the first pass shows the null-model
        // defaults until a model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any bit inside mask 0x3 makes executeBindings rewrite every bound view property.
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
        // 10 is the variable id of religionIdeology
        if (10 == variableId) {
            // A value of another type fails the cast; ids other than 10 change nothing and return
            // false.
            setReligionIdeology((MenuIdeologyReligionAdapter.IdeologyReligionModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setReligionIdeology(@Nullable MenuIdeologyReligionAdapter.IdeologyReligionModel ReligionIdeology) {
        this.mReligionIdeology = ReligionIdeology;
        synchronized(this) {
            // Or-ing keeps a pending 0x2; notifyPropertyChanged(10) then tells listeners of the
            // bindable property before the rebind is queued.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so no field change triggers a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing under the lock means a setter that runs during this pass leaves its bit for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int progressReligionIdeology = 0;
        boolean isInProgressOfClientReligionIdeology = false;
        boolean selectedReligionIdeology = false;
        MenuIdeologyReligionAdapter.IdeologyReligionModel ReligionIdeology = mReligionIdeology;
        Drawable androidxAppcompatContentResResourcesGetDrawableMenuBackgroundContextRReligionIdeologySelectRReligionIdeologyUnselect = null;
        int progressReligionIdeologyVISIBLEGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {


                // With a null model the defaults stay: progress 0, unselected drawable, bar
                // hidden.
                if (ReligionIdeology != null) {
                    // read ReligionIdeology.progress()
                    progressReligionIdeology = ReligionIdeology.progress();
                    // read ReligionIdeology.isSelected()
                    selectedReligionIdeology = ReligionIdeology.isSelected();
                    // read ReligionIdeology.isInProgress()
                    isInProgressOfClientReligionIdeology = ReligionIdeology.isInProgress();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(selectedReligionIdeology) {
                        // Bits 0x4 to 0x20 record the chosen branches in this local copy; the 0x3
                        // tests below do not read them.
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isInProgressOfClientReligionIdeology) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read selected ? @drawable/ic_religion_select : @drawable/ic_religion_unselect
                androidxAppcompatContentResResourcesGetDrawableMenuBackgroundContextRReligionIdeologySelectRReligionIdeologyUnselect = selectedReligionIdeology ? AppCompatResources.getDrawable(menuBackground.getContext(), R.drawable.ic_religion_select) : AppCompatResources.getDrawable(menuBackground.getContext(), R.drawable.ic_religion_unselect);

            // GONE also frees the bar's layout space; for example, isInProgress false with
            // progress 40 still sets 40 but hides the bar.
            progressReligionIdeologyVISIBLEGONE = isInProgressOfClientReligionIdeology ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The drawable was loaded above through AppCompatResources with menuBackground's
            // context and chosen by isSelected.
            ImageViewBindingAdapter.setImageDrawable(this.menuBackground, androidxAppcompatContentResResourcesGetDrawableMenuBackgroundContextRReligionIdeologySelectRReligionIdeologyUnselect);
            this.progress.setProgress(progressReligionIdeology);
            this.progress.setVisibility(progressReligionIdeologyVISIBLEGONE);
        }
    }
    /**
     * Every bit is set until the constructor's invalidateAll replaces the value with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
