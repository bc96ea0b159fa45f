/*
 * Fills the production menu row from a MenuProductionModelV2. setItem stores the item, sets dirty
 * bit 0x1 and requests a rebind; executeBindings then copies the item's fields, derives texts and
 * visibilities from them, and writes them into the views. The item bit 0x1 and the invalidateAll
 * bit 0x2 both trigger the full update through the 0x3 mask. The higher bits only record which
 * branch each condition took, and only 0x100 and 0x200 are read back, to build the count text.
 * Access to mDirtyFlags is synchronized, while the views are written outside the lock.
 */
package com.garvavo.modernage2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvavo.modernage2.R;

public class RvItemMenuProductionBindingImpl extends RvItemMenuProductionBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The five IDs listed here get slots 14 to 18. The constructor clears tags on slots 0 to
        // 13 and never on these five.
        sViewsWithIds.put(R.id.highlightAreaProduction, 14);
        sViewsWithIds.put(R.id.startGuideline, 15);
        sViewsWithIds.put(R.id.endGuideline, 16);
        sViewsWithIds.put(R.id.menuBackground, 17);
        sViewsWithIds.put(R.id.animateLeft, 18);
    }
    @NonNull
    private final com.garvavo.modernage2.widgets.ImageViewTable mboundView4;

    public RvItemMenuProductionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 19 slots: 0 to 13 for the tagged views plus the five mapped IDs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private RvItemMenuProductionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the superclass constructor's parameter list, and each
        // index must point at a view of the type it is cast to.
        super(bindingComponent, root, 0
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[18]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[14]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[17]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[5]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[6]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[7]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[3]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[10]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[9]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[12]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[11]
            , (android.widget.ProgressBar) bindings[1]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[2]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[15]
            );
        this.containerForProduction.setTag(null);
        this.mboundView4 = (com.garvavo.modernage2.widgets.ImageViewTable) bindings[4];
        this.mboundView4.setTag(null);
        this.menuIcon.setTag(null);
        this.menuNotWorking.setTag(null);
        this.menuNotWorkingResource.setTag(null);
        this.menuProductionBuild.setTag(null);
        this.menuProductionCount.setTag(null);
        this.menuProductionIcon.setTag(null);
        this.menuProductionInfluence.setTag(null);
        this.menuProductionInfo.setTag(null);
        this.menuProgressBuild.setTag(null);
        this.menuProgressEnd.setTag(null);
        this.menuTitle.setTag(null);
        this.rootProductionMenuItem.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full invalidation. executeBindings treats it like an item change
                // because every update block tests the mask 0x3.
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
        // 8 is the variable ID used for item, and setItem announces the change with the same ID.
        // Any other ID returns false and leaves the binding untouched.
        if (8 == variableId) {
            setItem((com.garvavo.modernage2.models.MenuProductionModelV2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.garvavo.modernage2.models.MenuProductionModelV2 Item) {
        // The item is stored before the bit is set, so a bind that sees 0x1 reads the new item.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. A setItem that arrives while the views
        // are being written therefore sets a fresh bit and requests another pass, and the change
        // is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemMenuProductionCountText = null;
        boolean itemIsHidden = false;
        int itemMenuProductionInfoRes = 0;
        int itemMenuNotWorkingResourceRes = 0;
        java.lang.String itemCountBuild = null;
        java.lang.String itemEndDateBuilding = null;
        int itemMenuProductionInfluence = 0;
        com.garvavo.modernage2.enums.BuildingType itemType = null;
        float itemAlpha = 0;
        java.lang.String itemCountAmount = null;
        java.lang.String itemTypeName = null;
        int itemTypeIcon = 0;
        int itemTypeResourceIcon = 0;
        boolean itemMenuNotWorkingResourceResNotNegativeOne = false;
        boolean itemCountBuildNotPlusZero = false;
        boolean itemMenuProductionInfluenceNotNegativeOne = false;
        boolean itemAlphaNotHalf = false;
        boolean itemCountBuildEqualsPlusZero = false;
        int itemIsHiddenViewINVISIBLEViewVISIBLE = 0;
        int itemMenuNotWorkingResourceResViewVISIBLEViewGONE = 0;
        int itemCountBuildViewVISIBLEViewINVISIBLE = 0;
        int itemMenuProductionInfluenceViewVISIBLEViewGONE = 0;
        int itemAlphaViewVISIBLEViewINVISIBLE = 0;
        int itemAlphaViewVISIBLEViewGONE = 0;
        int itemAlphaViewGONEViewVISIBLE = 0;
        java.lang.String itemCountAmountConcat = null;
        java.lang.String itemCountAmountConcatCountBuild = null;
        java.lang.String menuProductionBuildText = null;
        // mItem is read once here. If it is null, the locals keep the defaults above: null texts,
        // resource IDs of 0, alpha 0 and isHidden false. The row is then shown, with the progress
        // bar and the normal alpha 1 layout visible.
        com.garvavo.modernage2.models.MenuProductionModelV2 item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    itemMenuProductionCountText = item.menuProductionCountText;
                    itemIsHidden = item.isHidden;
                    itemMenuProductionInfoRes = item.menuProductionInfoRes;
                    itemMenuNotWorkingResourceRes = item.menuNotWorkingResourceRes;
                    itemCountBuild = item.countBuild;
                    itemEndDateBuilding = item.endDateBuilding;
                    itemMenuProductionInfluence = item.menuProductionInfluence;
                    itemType = item.type;
                    itemAlpha = item.alpha;
                }

                if ((dirtyFlags & 0x3L) != 0) {
                    if (itemIsHidden) {
                            // Bits 0x40 and 0x80 record the isHidden branch; nothing later reads
                            // them.
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                // read item.isHidden ? View.INVISIBLE : View.VISIBLE
                itemIsHiddenViewINVISIBLEViewVISIBLE = ((itemIsHidden) ? (View.INVISIBLE) : (View.VISIBLE));
                // A value of -1 hides the related view with GONE. Any other value shows it,
                // including 0 from a null item.
                itemMenuNotWorkingResourceResNotNegativeOne = (itemMenuNotWorkingResourceRes) != (-1);
                // The literal is the receiver of equals, so a null countBuild counts as not "+0"
                // and keeps menuProgressBuild visible.
                itemCountBuildNotPlusZero = !"+0".equals(itemCountBuild);
                itemMenuProductionInfluenceNotNegativeOne = (itemMenuProductionInfluence) != (-1);
                // The comparison is done as a double. Only an alpha of exactly 0.5 switches the
                // row: containerForProduction and menuProductionIcon become GONE,
                // menuProductionBuild becomes INVISIBLE, and mboundView4 becomes VISIBLE.
                itemAlphaNotHalf = (itemAlpha) != (0.5);

                if ((dirtyFlags & 0x3L) != 0) {
                    if (itemMenuNotWorkingResourceResNotNegativeOne) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (itemCountBuildNotPlusZero) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (itemMenuProductionInfluenceNotNegativeOne) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (itemAlphaNotHalf) {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x10L;
                    }
                }

                // This is null-checked because equals is called on countBuild itself. With null,
                // itemCountBuildEqualsPlusZero stays false and the build text takes the
                // concatenated branch.
                if (itemCountBuild != null) {
                    itemCountBuildEqualsPlusZero = itemCountBuild.equals("+0");
                }
                // 0x200L selects the plain amount, 0x100L the amount followed by the build count
                if ((dirtyFlags & 0x3L) != 0) {
                    if (itemCountBuildEqualsPlusZero) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }

                // With a null type, the title text is null and both icon resources stay 0.
                if (itemType != null) {
                    // read item.type.name()
                    itemTypeName = itemType.name();
                    // read item.type.icon
                    itemTypeIcon = itemType.icon;
                    // read item.type.resourceIcon
                    itemTypeResourceIcon = itemType.resourceIcon;
                }

                itemCountBuildViewVISIBLEViewINVISIBLE = ((itemCountBuildNotPlusZero) ? (View.VISIBLE) : (View.INVISIBLE));
                itemAlphaViewGONEViewVISIBLE = ((itemAlphaNotHalf) ? (View.GONE) : (View.VISIBLE));
                itemMenuNotWorkingResourceResViewVISIBLEViewGONE = ((itemMenuNotWorkingResourceResNotNegativeOne) ? (View.VISIBLE) : (View.GONE));
                itemAlphaViewVISIBLEViewINVISIBLE = ((itemAlphaNotHalf) ? (View.VISIBLE) : (View.INVISIBLE));
                itemMenuProductionInfluenceViewVISIBLEViewGONE = ((itemMenuProductionInfluenceNotNegativeOne) ? (View.VISIBLE) : (View.GONE));
                itemAlphaViewVISIBLEViewGONE = ((itemAlphaNotHalf) ? (View.VISIBLE) : (View.GONE));
        }
        // Bits 0x100 and 0x200 are only set inside the 0x3 block, so countAmount is read only
        // after an item change or a full invalidation.
        if ((dirtyFlags & 0x300L) != 0) {
                if (item != null) {
                    // read item.countAmount
                    itemCountAmount = item.countAmount;
                }
                if ((dirtyFlags & 0x100L) != 0) {
                    if (itemCountAmount != null) {
                        // For example, countAmount "120" with countBuild "+5" gives "120 +5". With
                        // countBuild "+0", the 0x200 branch uses "120" unchanged.
                        itemCountAmountConcat = itemCountAmount.concat(" ");
                    }
                    if (itemCountAmountConcat != null) {
                        itemCountAmountConcatCountBuild = itemCountAmountConcat.concat(itemCountBuild);
                    }
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // read item.countBuild.equals("+0") ? item.countAmount : item.countAmount.concat(" ").concat(item.countBuild)
                menuProductionBuildText = ((itemCountBuildEqualsPlusZero) ? (itemCountAmount) : (itemCountAmountConcatCountBuild));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // All view writes use only the locals computed above and happen outside the lock.
            this.containerForProduction.setVisibility(itemAlphaViewVISIBLEViewGONE);
            this.mboundView4.setVisibility(itemAlphaViewGONEViewVISIBLE);
            // Images go through the static ImageViewTable.setImageResource adapter, which takes
            // the view and a resource ID.
            com.garvavo.modernage2.widgets.ImageViewTable.setImageResource(this.menuIcon, itemTypeIcon);
            this.menuNotWorking.setVisibility(itemMenuNotWorkingResourceResViewVISIBLEViewGONE);
            // menuNotWorkingResource receives the resource even when -1 hides menuNotWorking. Its
            // own visibility is never set in this method.
            com.garvavo.modernage2.widgets.ImageViewTable.setImageResource(this.menuNotWorkingResource, itemMenuNotWorkingResourceRes);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.menuProductionBuild, menuProductionBuildText);
            this.menuProductionBuild.setVisibility(itemAlphaViewVISIBLEViewINVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.menuProductionCount, itemMenuProductionCountText);
            this.menuProductionIcon.setVisibility(itemAlphaViewVISIBLEViewGONE);
            com.garvavo.modernage2.widgets.ImageViewTable.setImageResource(this.menuProductionIcon, itemTypeResourceIcon);
            this.menuProductionInfluence.setVisibility(itemMenuProductionInfluenceViewVISIBLEViewGONE);
            // The influence value serves both as the visibility test and as the image resource, so
            // -1 reaches the adapter while the view is GONE.
            com.garvavo.modernage2.widgets.ImageViewTable.setImageResource(this.menuProductionInfluence, itemMenuProductionInfluence);
            com.garvavo.modernage2.widgets.ImageViewTable.setImageResource(this.menuProductionInfo, itemMenuProductionInfoRes);
            this.menuProgressBuild.setVisibility(itemCountBuildViewVISIBLEViewINVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.menuProgressEnd, itemEndDateBuilding);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.menuTitle, itemTypeName);
            // Hidden rows use INVISIBLE rather than GONE, so they still take up their space in the
            // list.
            this.rootProductionMenuItem.setVisibility(itemIsHiddenViewINVISIBLEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
