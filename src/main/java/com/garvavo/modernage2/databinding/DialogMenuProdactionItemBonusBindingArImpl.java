/*
 * Binds a production bonus model to one list item. It maps the four views of the layout, keeps a
 * word of dirty flags, and on each binding pass copies the model's icon into bonusImg and its
 * description into nameBonus. setModel and invalidateAll only set a flag and schedule a rebind.
 * executeBindings later takes and clears the flags and applies the values.
 */
package com.garvavo.modernage2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.utils.BuildBonusDataSource;

public class DialogMenuProdactionItemBonusBindingArImpl extends DialogMenuProdactionItemBonusBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Only navigateBtn is found by id, at slot 3. The other views fill slots 0 to 2 through their
    // binding tags, which the constructor clears after mapping.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.navigateBtn, 3);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  /**
   * Maps four views: slot 0 is the root ConstraintLayout, 1 is bonusImg, 2 is nameBonus and 3 is
   * navigateBtn.
   */
  public DialogMenuProdactionItemBonusBindingArImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private DialogMenuProdactionItemBonusBindingArImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[1]
        , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[2]
        , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[3]
        );
    this.bonusImg.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.nameBonus.setTag(null);
    setRootTag(root);
    // Sets the full-rebind flag, so the first binding pass fills the views even if no model is
    // ever set.
    invalidateAll();
  }

  /**
   * Replaces the flag word with 0x2 instead of ORing into it, which also discards the all-ones
   * start value of mDirtyFlags.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  /**
   * Reports pending work while any dirty flag is still set.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  /**
   * Only variable id 9 is accepted, and it is routed to setModel. Any other id returns false and
   * changes nothing.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (9 == variableId) {
      setModel((BuildBonusDataSource.Model) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Flag 0x1 marks the model dirty. The views change only when executeBindings runs.
   */
  public void setModel(@Nullable BuildBonusDataSource.Model Model) {
    this.mModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  /**
   * No observable fields are tracked (the local field count is 0), so field changes never trigger
   * a rebind.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Takes and clears the flags under the lock. A setModel call arriving during this pass sets
   * fresh flags and causes another pass.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int modelIcon = 0;
    android.text.SpannableStringBuilder modelDescription = null;
    com.garvavo.modernage2.utils.BuildBonusDataSource.Model model = mModel;

    // Mask 0x3 covers both the model flag and the full-rebind flag. With a null model the defaults
    // stay, so setModel(null) gives icon 0 and null text.
    if ((dirtyFlags & 0x3L) != 0) {



                if (model != null) {
                    // read model.icon
                    modelIcon = model.icon;
                    // read model.description
                    modelDescription = model.description;
                }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        // The icon goes through the app's BindingAdapters.setImageResource, and the description
        // through the library's TextViewBindingAdapter.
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
