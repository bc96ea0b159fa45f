/*
 * Binds a ProductionStatisticsDataSource.Model onto a statistics row. It sets the count text, the
 * icon, the positive and negative values with their colors, the negative value's visibility and
 * the spinner arrow's rotation. setModel and invalidateAll only set bits in mDirtyFlags under the
 * object's lock and then request a rebind. executeBindings later takes and clears those bits in
 * one locked step, reads each model field once and writes the views. The constructor ends with
 * invalidateAll, so the first pass runs and writes the defaults even before a model is set.
 */
package com.garvavo.modernage2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.utils.ProductionStatisticsDataSource;

public class RvItemStatisticsProductionBindingImpl extends RvItemStatisticsProductionBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their slots in the bindings array for views that have an id but no
     * expression. Slots 1 to 5 hold the expression-bound views and are not listed here.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.productionBackgroundWhite, 6);
        sViewsWithIds.put(R.id.productionBackgroundBlue, 7);
        sViewsWithIds.put(R.id.productionTextBackground, 8);
        sViewsWithIds.put(R.id.container, 9);
        sViewsWithIds.put(R.id.productionPlus, 10);
        sViewsWithIds.put(R.id.containerCenter, 11);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Bit 0x1 marks a changed model and 0x2 a full invalidation. The constructor replaces the
     * initial all-ones value through invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public RvItemStatisticsProductionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the size of the bindings array: the root at slot 0 plus the views in slots 1 to
        // 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private RvItemStatisticsProductionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[9]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[7]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[6]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[2]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[1]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[5]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[10]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[4]
            , (android.view.View) bindings[8]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The tags that mapBindings used to find the bound views are cleared once the array is
        // filled.
        this.mboundView0.setTag(null);
        this.productionCount.setTag(null);
        this.productionIcon.setTag(null);
        this.productionNegative.setTag(null);
        this.productionPositive.setTag(null);
        this.spinnerStatisticAmount.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. 0x2 alone already passes the 0x3 test in
                // executeBindings, so a pending model bit would add nothing.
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
        // 9 is the id of the model variable. Any other id leaves the state untouched and returns
        // false, so the caller knows the value was not accepted.
        if (9 == variableId) {
            setModel((ProductionStatisticsDataSource.Model) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable ProductionStatisticsDataSource.Model Model) {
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
        // Reading and clearing under the same lock means a setModel that races with this pass sets
        // a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int modelIcon = 0;
        java.lang.String modelQuantityString = null;
        int modelColor1 = 0;
        java.lang.String modelValue1 = null;
        int modelColor2 = 0;
        java.lang.String modelValue2 = null;
        com.garvavo.modernage2.utils.ProductionStatisticsDataSource.Model model = mModel;
        boolean modelIsExpanded = false;
        int modelIsExpandedInt270Int90 = 0;

        // 0x3 is the model bit or the invalidate bit. Every bound view depends on the model, so
        // either bit refreshes all of them.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the locals keep their defaults: null texts, icon 0, color 0
                // and not expanded, which gives a rotation of 90.
                if (model != null) {
                    // read model.icon
                    modelIcon = model.icon;
                    // read model.quantityString
                    modelQuantityString = model.quantityString;
                    // read model.color1
                    modelColor1 = model.color1;
                    // read model.value1
                    modelValue1 = model.value1;
                    // read model.color2
                    modelColor2 = model.color2;
                    // read model.value2
                    modelValue2 = model.value2;
                    // read model.isExpanded
                    modelIsExpanded = model.isExpanded;
                }
            // Records the chosen branch in the local copy of the flags: 0x8 when expanded, 0x4
            // otherwise. For example, an expanded model sets 0x8 and the arrow is rotated to 270.
            if((dirtyFlags & 0x3L) != 0) {
                if(modelIsExpanded) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // spinner arrow rotation depends on the expanded state
                modelIsExpandedInt270Int90 = modelIsExpanded ? 270 : 90;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productionCount, modelQuantityString);
            com.garvavo.modernage2.adapters.BindingAdapters.setImageResource(this.productionIcon, modelIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productionNegative, modelValue2);
            // The color is a raw int passed as is. With a null model it is 0, which is fully
            // transparent.
            this.productionNegative.setTextColor(modelColor2);
            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityGone(this.productionNegative, modelIsExpanded);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productionPositive, modelValue1);
            this.productionPositive.setTextColor(modelColor1);
            // View.setRotation exists only from API 11, so the rotation is skipped on older
            // platforms.
            if (getBuildSdkInt() >= 11) {
                this.spinnerStatisticAmount.setRotation(modelIsExpandedInt270Int90);
            }
        }
    }
}
