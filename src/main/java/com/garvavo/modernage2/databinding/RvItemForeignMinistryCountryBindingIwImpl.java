/*
 * Connects one country row's views to a ForeignMinistryCountriesController.Data: it collects the
 * views into a 16-slot array, keeps the model, and on rebind writes its name, id, relations and
 * six agreement flags into them. setModel and invalidateAll only set bits in mDirtyFlags under the
 * lock and request a rebind; executeBindings then clears the bits and, if 0x1 or 0x2 was set,
 * updates every bound view. Slot 13 holds endGuideline, and startGuideline is left null.
 */
package com.garvavo.modernage2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.ForeignMinistryCountriesController;

public class RvItemForeignMinistryCountryBindingIwImpl extends RvItemForeignMinistryCountryBinding {

  /**
   * Without included layouts, mapBindings has no child bindings to create.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Views without expressions are found by id into slots 10 to 15, after root slot 0 and the
    // bound-view slots 1 to 9.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.nameSpace, 10);
    sViewsWithIds.put(R.id.relationsSpace, 11);
    sViewsWithIds.put(R.id.buttonSpace, 12);
    // Slot 13 is endGuideline here, while RvItemForeignMinistryCountryBindingImpl assigns
    // startGuideline to it.
    sViewsWithIds.put(R.id.endGuideline, 13);
    sViewsWithIds.put(R.id.highlightArea, 14);
    sViewsWithIds.put(R.id.countryButton, 15);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public RvItemForeignMinistryCountryBindingIwImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The 16 sizes the array for slots 0 through 15.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }
  private RvItemForeignMinistryCountryBindingIwImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Arguments match the base constructor's parameter order, not slot order; for example, slot 12
    // (buttonSpace) is second. The null goes to the startGuideline parameter.
    super(bindingComponent, root, 0
      , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[9]
      , (android.view.View) bindings[12]
      , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[15]
      , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[1]
      , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[2]
      , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[6]
      , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[4]
      , (android.view.View) bindings[13]
      , (android.view.View) bindings[14]
      , (android.view.View) bindings[10]
      , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[5]
      , (android.view.View) bindings[11]
      , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[3]
      , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[7]
      , null
      , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[8]
      );
    // Clears each tag that mapBindings read to locate the nine bound views and the root.
    this.buildingEmbassyIcon.setTag(null);
    this.countryFlag.setTag(null);
    this.countryName.setTag(null);
    this.defensiveAllianceIcon.setTag(null);
    this.embassyIcon.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.nonAggressionIcon.setTag(null);
    this.relationsValue.setTag(null);
    this.researchContractIcon.setTag(null);
    this.tradeAgreementIcon.setTag(null);
    // Stores this binding on the root so that a later bind of the same view returns it.
    setRootTag(root);
    // Placed after all view assignments because the scheduled rebind writes to each of them.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Plain assignment: 0x2 requests a full rebind, which also covers any pending 0x1 because
        // executeBindings checks mask 0x3.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Returns true whenever any bit is set, that is, after setModel or invalidateAll and
        // before the next executeBindings.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
        // Variable id 9 is the only one handled, and other ids report false. Passing a non-Data
        // object throws ClassCastException.
        if (9 == variableId) {
            setModel((com.garvavo.modernage2.controllers.ForeignMinistryCountriesController.Data) variable);
        }
        else {
            variableSet = false;
        }
    return variableSet;
  }

  public void setModel(@Nullable ForeignMinistryCountriesController.Data Model) {
    this.mModel = Model;
    synchronized(this) {
        // ORing keeps an unprocessed 0x2; for example, the flags go from 0x2 to 0x3 after the
        // first setModel.
        mDirtyFlags |= 0x1L;
    }
    // Notifies callbacks registered on this binding of the change to variable 9.
    notifyPropertyChanged(9);
    // Schedules the update instead of running it, so several calls before it runs lead to one
    // executeBindings.
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, since the local field count is 0, so every call returns false.
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Reading and zeroing under one lock ensures a concurrent setModel is not lost; its bit
        // survives for the next pass.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.String modelCountryName = null;
    boolean modelIsEmbassy = false;
    boolean modelIsResearchContract = false;
    boolean modelIsTradeAgreement = false;
    boolean modelIsDefensiveAlliance = false;
    // A single read of mModel keeps all view values from the same object.
    com.garvavo.modernage2.controllers.ForeignMinistryCountriesController.Data model = mModel;
    int modelId = 0;
    double modelRelations = 0.0;
    boolean modelIsNonAggressionPact = false;
    boolean modelIsEmbassyBuilding = false;

    if ((dirtyFlags & 0x3L) != 0) {



            // A null model leaves the defaults: null name, id 0, relations 0.0 and every flag
            // false.
            if (model != null) {
                // read model.countryName
                modelCountryName = model.countryName;
                // read model.isEmbassy
                modelIsEmbassy = model.isEmbassy;
                // read model.isResearchContract
                modelIsResearchContract = model.isResearchContract;
                // read model.isTradeAgreement
                modelIsTradeAgreement = model.isTradeAgreement;
                // read model.isDefensiveAlliance
                modelIsDefensiveAlliance = model.isDefensiveAlliance;
                // read model.id
                modelId = model.id;
                // read model.relations
                modelRelations = model.relations;
                // read model.isNonAggressionPact
                modelIsNonAggressionPact = model.isNonAggressionPact;
                // read model.isEmbassyBuilding
                modelIsEmbassyBuilding = model.isEmbassyBuilding;
            }
    }
    // Either bit triggers the full set of nine adapter calls; nothing is updated selectively.
    if ((dirtyFlags & 0x3L) != 0) {

            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityGone(this.buildingEmbassyIcon, modelIsEmbassyBuilding);
            com.garvavo.modernage2.adapters.BindingAdapters.setCountryFlag(this.countryFlag, modelId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countryName, modelCountryName);
            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityGone(this.defensiveAllianceIcon, modelIsDefensiveAlliance);
            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityGone(this.embassyIcon, modelIsEmbassy);
            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityGone(this.nonAggressionIcon, modelIsNonAggressionPact);
            // setCountryRelations receives the relations double as is and decides how to show it.
            com.garvavo.modernage2.adapters.BindingAdapters.setCountryRelations(this.relationsValue, modelRelations);
            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityGone(this.researchContractIcon, modelIsResearchContract);
            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityGone(this.tradeAgreementIcon, modelIsTradeAgreement);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
