/*
 * Keeps one religion or ideology menu row in step with an IdeologyReligionModel. The model's
 * isSelected picks the selected or unselected background drawable, progress() sets the progress
 * bar value, and isInProgress shows the bar or removes it with GONE. Setters mark bit 0x1 and
 * invalidateAll marks bit 0x2 in mDirtyFlags, each followed by a rebind request. executeBindings
 * consumes the bits under the instance lock and pushes all three values to the views in a single
 * block.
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

public class RvItemMenuIdeologyReligionBindingIwImpl extends RvItemMenuIdeologyReligionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These four views are reached by id; the number is the slot mapBindings gives each one.
        sViewsWithIds.put(R.id.menuIcon, 3);
        sViewsWithIds.put(R.id.menuAccept, 4);
        sViewsWithIds.put(R.id.menuTitle, 5);
        sViewsWithIds.put(R.id.menuDescription, 6);
    }

    public RvItemMenuIdeologyReligionBindingIwImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots in all, filled by tag for 0 to 2 and by id for 3 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private RvItemMenuIdeologyReligionBindingIwImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (ImageViewTable) bindings[4]
            , (ImageViewTable) bindings[1]
            , (OpenSansTextView) bindings[6]
            , (ImageViewTable) bindings[3]
            , (OpenSansTextView) bindings[5]
            , (ProgressBar) bindings[2]
            );
        // Once held in fields, the three tagged views lose the tags mapBindings used to find them.
        this.cardItem.setTag(null);
        this.menuBackground.setTag(null);
        this.progress.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2 and queues a pass, so a row with no model yet shows the unselected
        // drawable and a hidden bar.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone is enough for the next pass to rewrite every view, since passes test
                // the mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True for any set bit, including the all-ones value held before the constructor ends.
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
            // Only id 10 is accepted; a value that is not an IdeologyReligionModel fails the cast.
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
            // 0x1 is or-ed in, so a full rebind already marked by 0x2 is not lost.
            mDirtyFlags |= 0x1L;
        }
        // Listeners of bindable property 10 hear of the change before the rebind is queued.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered here, so this is never the cause of a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy then zero under the lock; bits set by a later setter survive for the following
            // pass.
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


                // A null model leaves progress at 0 and both flags false.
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
                        // These extra bits land only in the local copy and are not read again in
                        // this pass.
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

            // Example: isInProgress true gives VISIBLE; false gives GONE, which also removes the
            // bar from layout.
            progressReligionIdeologyVISIBLEGONE = isInProgressOfClientReligionIdeology ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Views change only when 0x1 or 0x2 was set; the background drawable was loaded with
            // menuBackground's context.
            ImageViewBindingAdapter.setImageDrawable(this.menuBackground, androidxAppcompatContentResResourcesGetDrawableMenuBackgroundContextRReligionIdeologySelectRReligionIdeologyUnselect);
            this.progress.setProgress(progressReligionIdeology);
            this.progress.setVisibility(progressReligionIdeologyVISIBLEGONE);
        }
    }
    /**
     * Starts as all ones; invalidateAll in the constructor narrows it to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
