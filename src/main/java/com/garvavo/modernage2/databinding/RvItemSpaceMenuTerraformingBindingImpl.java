/*
 * Binds one terraforming entry of the space menu list. The constructor maps the layout's views,
 * hands them to the base class and schedules a full bind; setItem stores a new model and requests
 * another pass. executeBindings reads the item's status, progress, date text and type. It derives
 * one visibility from whether the status is IN_PROGRESS and applies it, together with the text,
 * icon and progress, to the views. mDirtyFlags, guarded by synchronized(this), carries work from
 * the setters to the pass: 0x1 for a new item and 0x4 for a full rebind.
 */
package com.garvavo.modernage2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;

public class RvItemSpaceMenuTerraformingBindingImpl extends RvItemSpaceMenuTerraformingBinding  {

    /**
     * Null because no included layouts are registered.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 9 through 14, which include containerForDate and frame;
     * executeBindings never writes to these views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.highlightAreaProduction, 9);
        sViewsWithIds.put(R.id.startGuideline, 10);
        sViewsWithIds.put(R.id.endGuideline, 11);
        sViewsWithIds.put(R.id.menuBackground, 12);
        sViewsWithIds.put(R.id.containerForDate, 13);
        sViewsWithIds.put(R.id.frame, 14);
    }

    public RvItemSpaceMenuTerraformingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the array length: slots 0 to 8 hold the tagged views and slots 9 to 14 hold the
        // ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private RvItemSpaceMenuTerraformingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With 0 observed local fields, a change made inside the model shows only after setItem or
        // invalidateAll.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[11]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[14]
            , (android.view.View) bindings[9]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[3]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[4]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[5]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[12]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[6]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[1]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[10]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[7]
            , (android.widget.ProgressBar) bindings[2]
            );
        // Clears the tags mapBindings used to find the bound views; the id-only views in slots 9
        // to 14 are left as they are.
        this.menuAnimation1Terraforming.setTag(null);
        this.menuAnimation2Terraforming.setTag(null);
        this.menuAnimation3Terraforming.setTag(null);
        this.menuDate.setTag(null);
        this.menuIcon.setTag(null);
        this.menuTitle.setTag(null);
        this.rootProductionMenuItem.setTag(null);
        this.statusIcon.setTag(null);
        this.terraformingProgress.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any flags with 0x4, which the 0x5 mask in executeBindings treats the
                // same way as a changed item.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work while any bit is set.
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
        // Id 8 goes to setItem and id 13 to setStatus; any other id returns false. A value of the
        // wrong type throws ClassCastException at the cast.
        if (8 == variableId) {
            setItem((com.garvavo.modernage2.models.MenuPlanetTerraformingModel) variable);
        }
        else if (13 == variableId) {
            setStatus((com.garvavo.modernage2.enums.TerraformingStatusType) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.garvavo.modernage2.models.MenuPlanetTerraformingModel Item) {
        // The field is written outside the lock, which guards only the flags.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setStatus(@Nullable com.garvavo.modernage2.enums.TerraformingStatusType Status) {
        this.mStatus = Status;
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot and clears the flags under the lock, so an item set during the pass
        // triggers another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garvavo.modernage2.models.MenuPlanetTerraformingModel item = mItem;
        int inProgressVisibility = 0;
        int itemProgress = 0;
        int titleMenuTitle = 0;
        java.lang.String itemMenuDateText = null;
        com.garvavo.modernage2.enums.TerraformingStatusType itemTerraformingStatus = null;
        com.garvavo.modernage2.enums.PlanetTerraformingType itemType = null;
        boolean statusInProgress = false;
        int typeIcon = 0;

        // The 0x5 mask runs the block for a changed item (0x1) or a full rebind (0x4).
        if ((dirtyFlags & 0x5L) != 0) {

                // With a null item, the status is null and not IN_PROGRESS, so every in-progress
                // view goes GONE. Progress is 0, the date text is null, and the title and icon
                // stay 0.
                if (item != null) {
                    // read item.terraformingStatus
                    itemTerraformingStatus = item.terraformingStatus;
                    // read item.progress
                    itemProgress = item.progress;
                    // read item.menuDateText
                    itemMenuDateText = item.menuDateText;
                    // read item.type
                    itemType = item.type;
                }


                // read item.terraformingStatus == TerraformingStatusType.IN_PROGRESS
                statusInProgress = itemTerraformingStatus == com.garvavo.modernage2.enums.TerraformingStatusType.IN_PROGRESS;
                // Bits 0x10 and 0x8 record which branch was taken; they are not read again in this
                // pass.
                if((dirtyFlags & 0x5L) != 0) {
                    if(statusInProgress) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                // read item.terraformingStatus == TerraformingStatusType.IN_PROGRESS ? View.VISIBLE : View.GONE
                inProgressVisibility = ((statusInProgress) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                // title is later passed to TextView.setText(int), so it is a string resource id;
                // icon goes to BindingAdapters.setImageResource.
                if (itemType != null) {
                    // read item.type.title
                    titleMenuTitle = itemType.title;
                    // read item.type.icon
                    typeIcon = itemType.icon;
                }
        }
        // One visibility drives six views: the three animations, the date, statusIcon and the
        // progress bar. Example: IN_PROGRESS with progress 40 makes all six VISIBLE with the bar
        // at 40. Any other status hides all six, while the date text and progress are still
        // updated.
        if ((dirtyFlags & 0x5L) != 0) {

            this.menuAnimation1Terraforming.setVisibility(inProgressVisibility);
            this.menuAnimation2Terraforming.setVisibility(inProgressVisibility);
            this.menuAnimation3Terraforming.setVisibility(inProgressVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.menuDate, itemMenuDateText);
            this.menuDate.setVisibility(inProgressVisibility);
            com.garvavo.modernage2.adapters.BindingAdapters.setImageResource(this.menuIcon, typeIcon);
            // The int overload looks the text up as a string resource rather than showing the
            // number.
            this.menuTitle.setText(titleMenuTitle);
            this.statusIcon.setVisibility(inProgressVisibility);
            // ProgressBar keeps the value within its own min..max range.
            this.terraformingProgress.setProgress(itemProgress);
            this.terraformingProgress.setVisibility(inProgressVisibility);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
