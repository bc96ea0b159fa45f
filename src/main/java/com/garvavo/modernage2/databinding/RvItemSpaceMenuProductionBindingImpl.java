/*
 * Binds one production entry of the space menu list to a MenuSpaceProductionModel. The constructor
 * maps the inflated layout into an array, hands the views to the base class and schedules a first
 * full bind; setItem stores a new model and requests another pass. All view updates happen in
 * executeBindings, which reads the model's fields, derives visibility and text from them and
 * pushes the results onto the views. The setters and the binding pass share the long bit set
 * mDirtyFlags, guarded by synchronized(this): bit 0x1 means the item changed and bit 0x2 means
 * everything must be rebound.
 */
package com.garvavo.modernage2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.widgets.ImageViewTable;

public class RvItemSpaceMenuProductionBindingImpl extends RvItemSpaceMenuProductionBinding  {

    /**
     * Null because no included layouts are registered, so mapBindings gets nothing extra to
     * resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 11 through 16 of the bindings array; these views are found by id and
     * executeBindings never writes to them.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.highlightAreaProduction, 11);
        sViewsWithIds.put(R.id.startGuideline, 12);
        sViewsWithIds.put(R.id.endGuideline, 13);
        sViewsWithIds.put(R.id.menuBackground, 14);
        sViewsWithIds.put(R.id.menuIcon, 15);
        sViewsWithIds.put(R.id.menuProductionInfo, 16);
    }
    /**
     * Slot 4 is the one mapped view not passed to the base constructor, so the reference is kept
     * here for its visibility toggle.
     */
    @NonNull
    private final ImageViewTable mboundView4;

    public RvItemSpaceMenuProductionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the array length: slots 0 to 10 hold the tagged views and slots 11 to 16 hold the
        // ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private RvItemSpaceMenuProductionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With 0 observed local fields, a change made inside the model reaches the views only
        // through setItem or invalidateAll. The arguments follow the base constructor's parameter
        // order, not slot order.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[11]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[14]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[15]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[5]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[6]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[3]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[9]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[8]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[16]
            , (android.widget.ProgressBar) bindings[1]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[2]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[12]
            );
        // Clears the tag that mapBindings used to find each bound view, so the tag is free for
        // other uses.
        this.containerForProduction.setTag(null);
        this.mboundView4 = (com.garvavo.modernage2.widgets.ImageViewTable) bindings[4];
        this.mboundView4.setTag(null);
        this.menuNotWorking.setTag(null);
        this.menuNotWorkingResource.setTag(null);
        this.menuProductionBuild.setTag(null);
        this.menuProductionCount.setTag(null);
        this.menuProductionIcon.setTag(null);
        this.menuProgressBuild.setTag(null);
        this.menuProgressEnd.setTag(null);
        this.menuTitle.setTag(null);
        this.rootProductionMenuItem.setTag(null);
        // Links the root view back to this binding, so later lookups on the root find this
        // instance.
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x2 and requests the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, so a pending 0x1 is folded into the full rebind that 0x2
        // already covers.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit reports pending work, including a change whose pass has not run yet.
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
        // 8 is the same variable id that setItem reports through notifyPropertyChanged. Any other
        // id returns false so the caller knows this layout has no such variable. A value of the
        // wrong type throws ClassCastException at the cast.
        if (8 == variableId) {
            setItem((com.garvavo.modernage2.models.MenuSpaceProductionModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.garvavo.modernage2.models.MenuSpaceProductionModel Item) {
        // The field is written outside the lock, which guards only the flags. Null is accepted and
        // binds the defaults described in executeBindings.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Reports the item property to listeners, then requestRebind schedules executeBindings
        // instead of updating the views right away.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot and clears the flags under the lock, so a setItem that arrives during
        // the pass sets 0x1 again and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when item is null. In that case isHidden false gives a VISIBLE
        // root. Resource 0 is not -1, so the not-working views stay VISIBLE. Alpha 0 hides the
        // build text and the container and shows mboundView4. A null countBuild makes the build
        // progress VISIBLE, while the build text stays null.
        java.lang.String itemMenuProductionCountText = null;
        java.lang.String countBuild = null;
        int menuNotWorkingVisibility = 0;
        int itemMenuNotWorkingResourceRes = 0;
        int menuProductionBuildVisibility = 0;
        java.lang.String itemTypeName = null;
        boolean countBuildEqualsPlus0 = false;
        float itemAlpha = 0f;
        java.lang.String itemEndDateBuilding = null;
        int menuProgressBuildVisibility = 0;
        com.garvavo.modernage2.enums.PlanetBuildingType itemType = null;
        int mboundView4Visibility = 0;
        java.lang.String itemCountAmount = null;
        int rootProductionMenuItemVisibility = 0;
        com.garvavo.modernage2.models.MenuSpaceProductionModel item = mItem;
        boolean itemIsHidden = false;
        int containerForProductionVisibility = 0;
        java.lang.String countAmountWithSpace = null;
        java.lang.String countAmountWithCountBuild = null;
        java.lang.String menuProductionBuildText = null;
        boolean notWorkingResourceMissing = false;
        boolean countBuildNotPlus0 = false;
        boolean alphaNotZero = false;

        if ((dirtyFlags & 0x3L) != 0) {

                if (item != null) {
                    // read item.menuProductionCountText
                    itemMenuProductionCountText = item.menuProductionCountText;
                    // read item.isHidden
                    itemIsHidden = item.isHidden;
                    // read item.menuNotWorkingResourceRes
                    itemMenuNotWorkingResourceRes = item.menuNotWorkingResourceRes;
                    // read item.countBuild
                    countBuild = item.countBuild;
                    // read item.endDateBuilding
                    itemEndDateBuilding = item.endDateBuilding;
                    // read item.type
                    itemType = item.type;
                    // read item.alpha
                    itemAlpha = item.alpha;
                }

                // Bits 0x40 through 0x8000 record which branch each condition took; only 0x100 and
                // 0x200 are read later, to decide whether the concatenated text must be built.
                if((dirtyFlags & 0x3L) != 0) {
                    if(itemIsHidden) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                // read item.isHidden ? View.INVISIBLE : View.VISIBLE
                rootProductionMenuItemVisibility = ((itemIsHidden) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));

                // read item.menuNotWorkingResourceRes == -1
                notWorkingResourceMissing = (itemMenuNotWorkingResourceRes) == (-1);
                // read item.countBuild != "+0" (value comparison)
                countBuildNotPlus0 = !"+0".equals(countBuild);
                // read item.alpha != 0
                alphaNotZero = (itemAlpha) != (0f);
                // A menuNotWorkingResourceRes of -1 makes both not-working views GONE; any other
                // value, 0 included, leaves them VISIBLE.
                if((dirtyFlags & 0x3L) != 0) {
                    if(notWorkingResourceMissing) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                // "+0".equals is called on the literal, so a null countBuild counts as not "+0"
                // and makes menuProgressBuild VISIBLE.
                if((dirtyFlags & 0x3L) != 0) {
                    if(countBuildNotPlus0) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                // One alpha test drives four views. With alpha 0.5, menuProductionBuild,
                // containerForProduction and menuProductionIcon are shown and mboundView4 is GONE.
                // With alpha 0, the build text is INVISIBLE, the container and icon are GONE, and
                // mboundView4 is VISIBLE. Alpha is only compared with 0 here; it is not applied to
                // any view.
                if((dirtyFlags & 0x3L) != 0) {
                    if(alphaNotZero) {
                            dirtyFlags |= 0x2028L;
                    }
                    else {
                            dirtyFlags |= 0x1014L;
                    }
                }

                // read item.countBuild.equals("+0")
                countBuildEqualsPlus0 = (countBuild) != (null) ? countBuild.equals("+0") : false;
                // A null countBuild gives false here, the opposite of countBuildNotPlus0, which
                // selects the 0x100 path that builds the concatenated text.
                if((dirtyFlags & 0x3L) != 0) {
                    if(countBuildEqualsPlus0) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }

                // read item.type.name()
                itemTypeName = (itemType) != (null) ? itemType.name() : null;

                // read item.menuNotWorkingResourceRes == -1 ? View.GONE : View.VISIBLE
                menuNotWorkingVisibility = ((notWorkingResourceMissing) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read item.countBuild != "+0" ? View.VISIBLE : View.INVISIBLE
                menuProgressBuildVisibility = ((countBuildNotPlus0) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                // read item.alpha != 0 ? View.VISIBLE : View.INVISIBLE
                menuProductionBuildVisibility = ((alphaNotZero) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                // read item.alpha != 0 ? View.VISIBLE : View.GONE
                containerForProductionVisibility = ((alphaNotZero) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read item.alpha != 0 ? View.GONE : View.VISIBLE
                mboundView4Visibility = ((alphaNotZero) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Entered whenever the item block ran, because that block just set exactly one of 0x100 or
        // 0x200.
        if ((dirtyFlags & 0x300L) != 0) {

                // read item.countAmount
                itemCountAmount = (item) != (null) ? item.countAmount : null;

                // Example: countAmount "12" with countBuild "+3" gives "12 +3"; a null countAmount
                // leaves the text null.
                if ((dirtyFlags & 0x100L) != 0) {
                    // read item.countAmount + " " + countBuild
                    countAmountWithSpace = (itemCountAmount) != (null) ? itemCountAmount.concat(" ") : null;
                    countAmountWithCountBuild = (countAmountWithSpace) != (null) ? countAmountWithSpace.concat(countBuild) : null;
                }
        }
        // When countBuild is "+0" the text is just countAmount, for example "12", so a zero build
        // adds no suffix.
        if ((dirtyFlags & 0x3L) != 0) {

                // read countBuild equals "+0" ? item.countAmount : item.countAmount + " " + countBuild
                menuProductionBuildText = ((countBuildEqualsPlus0) ? (itemCountAmount) : (countAmountWithCountBuild));
        }
        // Views are written only when the item changed or a full rebind was requested. One derived
        // visibility feeds both not-working views, and the container's visibility also drives
        // menuProductionIcon.
        if ((dirtyFlags & 0x3L) != 0) {

            this.containerForProduction.setVisibility(containerForProductionVisibility);
            this.mboundView4.setVisibility(mboundView4Visibility);
            this.menuNotWorking.setVisibility(menuNotWorkingVisibility);
            this.menuNotWorkingResource.setVisibility(menuNotWorkingVisibility);
            // The resource id is passed even when it is -1; in that case the view has just been
            // set GONE.
            com.garvavo.modernage2.widgets.ImageViewTable.setImageResource(this.menuNotWorkingResource, itemMenuNotWorkingResourceRes);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.menuProductionBuild, menuProductionBuildText);
            this.menuProductionBuild.setVisibility(menuProductionBuildVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.menuProductionCount, itemMenuProductionCountText);
            this.menuProductionIcon.setVisibility(containerForProductionVisibility);
            this.menuProgressBuild.setVisibility(menuProgressBuildVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.menuProgressEnd, itemEndDateBuilding);
            // The title is the enum constant's name, or null when the type is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.menuTitle, itemTypeName);
            this.rootProductionMenuItem.setVisibility(rootProductionMenuItemVisibility);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
