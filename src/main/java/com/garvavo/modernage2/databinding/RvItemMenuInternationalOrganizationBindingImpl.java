/*
 * Binds an international organization menu row to a MenuInternationalOrganizationDataSource.Model:
 * the accept mark's visibility, the icon, the title text and the progress value all come from the
 * model's fields. setModel stores the model, sets bit 0x1 in mDirtyFlags and requests a rebind;
 * invalidateAll sets bit 0x2. executeBindings copies and clears the bits under the instance lock,
 * reads the five fields once and updates the four views together.
 */
package com.garvavo.modernage2.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.BindingAdapters;
import com.garvavo.modernage2.utils.MenuInternationalOrganizationDataSource;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class RvItemMenuInternationalOrganizationBindingImpl extends RvItemMenuInternationalOrganizationBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Four views are reached by id and placed in slots 5 to 8 of the mapBindings array.
    sViewsWithIds.put(R.id.menuBorder, 5);
    sViewsWithIds.put(R.id.dot1, 6);
    sViewsWithIds.put(R.id.dot2, 7);
    sViewsWithIds.put(R.id.dot3, 8);
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  public RvItemMenuInternationalOrganizationBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Nine slots: 0 to 4 come from tagged views, and 5 to 8 from sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private RvItemMenuInternationalOrganizationBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageViewTable) bindings[3]
        , (ImageViewTable) bindings[6]
        , (ImageViewTable) bindings[7]
        , (ImageViewTable) bindings[8]
        , (ImageViewTable) bindings[1]
        , (ImageViewTable) bindings[5]
        , (OpenSansTextView) bindings[4]
        , (ProgressBar) bindings[2]
        );
    this.accept.setTag(null);
    this.iconOrganization.setTag(null);
    // The root ConstraintLayout in slot 0 is kept privately because the base class has no field
    // for it.
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.menuTitle.setTag(null);
    this.progress.setTag(null);
    setRootTag(root);
    // Replaces the starting all-ones flags with 0x2, so the first pass runs even with no model
    // set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 9 is the variable id of model
    if (9 == variableId) {
      // Id 9 is the only one handled; a value of another type fails the cast.
      setModel((MenuInternationalOrganizationDataSource.Model) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable MenuInternationalOrganizationDataSource.Model Model) {
    this.mModel = Model;
    synchronized(this) {
      // Or-ed in so that a pending full rebind (0x2) survives; listeners of property 9 are told
      // before the rebind is queued.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so field changes never trigger a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Clearing under the lock lets a setter running during this pass mark the next one.
      mDirtyFlags = 0;
    }
    boolean inProgressModel = false;
    int titleModel = 0;
    int progress30Model = 0;
    int iconModel = 0;
    int acceptedModelVISIBLEINVISIBLE = 0;
    MenuInternationalOrganizationDataSource.Model Model = mModel;
    boolean acceptedModel = false;
    int inProgressModelInvisibleModelProgress30Model = 0;

    if ((dirtyFlags & 0x3L) != 0) {


      // With a null model every value stays 0 or false: accept mark INVISIBLE, icon id 0, title id
      // 0, progress 0.
      if (Model != null) {
        // read Model.inProgress
        inProgressModel = Model.inProgress;
        // read Model.title
        titleModel = Model.title;
        // read Model.progress30
        progress30Model = Model.progress30;
        // read Model.icon
        iconModel = Model.icon;
        // read Model.accepted
        acceptedModel = Model.accepted;
      }
      if((dirtyFlags & 0x3L) != 0) {
        if(inProgressModel) {
          // Bits 0x4 to 0x20 mark the chosen branches in the local copy only; the 0x3 test below
          // ignores them.
          dirtyFlags |= 0x20L;
        }
        else {
          dirtyFlags |= 0x10L;
        }
      }
      if((dirtyFlags & 0x3L) != 0) {
        if(acceptedModel) {
          dirtyFlags |= 0x8L;
        }
        else {
          dirtyFlags |= 0x4L;
        }
      }


      // read Model.accepted ? View.VISIBLE : View.INVISIBLE
      acceptedModelVISIBLEINVISIBLE = ((acceptedModel) ? (View.VISIBLE) : (View.INVISIBLE));

      // read Model.inProgress ? Model.progress30 : 0
      inProgressModelInvisibleModelProgress30Model = ((inProgressModel) ? (progress30Model) : 0);
    }
    // INVISIBLE keeps the accept mark's space in the layout. Progress shows progress30 only while
    // in progress: inProgress true with progress30 18 gives 18, and false gives 0. The title is
    // passed as an int, so TextView.setText treats it as a string resource id.
    if ((dirtyFlags & 0x3L) != 0) {

      this.accept.setVisibility(acceptedModelVISIBLEINVISIBLE);
      BindingAdapters.setImageResource(this.iconOrganization, iconModel);
      this.menuTitle.setText(titleModel);
      this.progress.setProgress(inProgressModelInvisibleModelProgress30Model);
    }
  }
  /**
   * Starts as all ones; the constructor's invalidateAll narrows it to 0x2.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
