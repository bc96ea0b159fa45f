/*
 * Binds a ForeignMinistryCountriesController.Data to one country row: it locates the row's views
 * in a 16-slot array, stores the model, and later writes its fields into the views. setModel ORs
 * 0x1 into mDirtyFlags and invalidateAll sets 0x2, both under the instance lock, then each
 * requests a rebind. executeBindings takes and clears the flags and refreshes all nine bound views
 * if either bit was set. In this class slot 13 holds startGuideline, and endGuideline stays null.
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

public class RvItemForeignMinistryCountryBindingImpl extends RvItemForeignMinistryCountryBinding {

  /**
   * No included layouts exist, so mapBindings builds no nested bindings.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Views with no binding expression are located by id into slots 10 to 15. Slot 0 is the root
    // and slots 1 to 9 are the views written by executeBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.nameSpace, 10);
    sViewsWithIds.put(R.id.relationsSpace, 11);
    sViewsWithIds.put(R.id.buttonSpace, 12);
    // Slot 13 holds startGuideline in this class, whereas the ArImpl and IwImpl subclasses put
    // endGuideline there.
    sViewsWithIds.put(R.id.startGuideline, 13);
    sViewsWithIds.put(R.id.highlightArea, 14);
    sViewsWithIds.put(R.id.countryButton, 15);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public RvItemForeignMinistryCountryBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 16 is the array size, so slots run from 0 to 15.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }
  private RvItemForeignMinistryCountryBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the base constructor's parameter order, not slot order; for example, slot 9
    // (buildingEmbassyIcon) is passed first. Here the null is passed for endGuideline, and slot 13
    // fills the startGuideline parameter.
    super(bindingComponent, root, 0
      , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[9]
      , (android.view.View) bindings[12]
      , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[15]
      , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[1]
      , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[2]
      , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[6]
      , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[4]
      , null
      , (android.view.View) bindings[14]
      , (android.view.View) bindings[10]
      , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[5]
      , (android.view.View) bindings[11]
      , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[3]
      , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[7]
      , (android.view.View) bindings[13]
      , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[8]
      );
    // Resets the tags that mapBindings used to find the bound views and the root.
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
    // Attaches this binding to the root view, so binding that view again can return this instance.
    setRootTag(root);
    // Comes after every view field is assigned, since the rebind it schedules touches all of them.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites rather than ORs: bit 0x2 means rebind everything, and executeBindings treats
        // it the same as 0x1 via mask 0x3.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Reports pending work while either dirty bit is set.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
        // Only id 9 maps to a variable here, and anything else returns false. A non-Data value
        // throws ClassCastException.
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
        // The OR preserves a pending 0x2, so right after construction the flags become 0x3.
        mDirtyFlags |= 0x1L;
    }
    // Informs callbacks registered on this binding that variable 9 changed.
    notifyPropertyChanged(9);
    // Defers the view update to executeBindings, so repeated calls before it runs cost one rebind.
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No local fields are observed, so this always returns false.
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Swapping under the lock means a setModel that comes during the update leaves a new bit
        // set and triggers another pass.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.String modelCountryName = null;
    boolean modelIsEmbassy = false;
    boolean modelIsResearchContract = false;
    boolean modelIsTradeAgreement = false;
    boolean modelIsDefensiveAlliance = false;
    // Reading mModel into a local once keeps all views consistent with a single model object.
    com.garvavo.modernage2.controllers.ForeignMinistryCountriesController.Data model = mModel;
    int modelId = 0;
    double modelRelations = 0.0;
    boolean modelIsNonAggressionPact = false;
    boolean modelIsEmbassyBuilding = false;

    if ((dirtyFlags & 0x3L) != 0) {



            // When the model is null the defaults stay: null name, id 0, relations 0.0 and all
            // flags false.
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
    // Any dirty bit refreshes all nine views together; there is no per-field change tracking.
    if ((dirtyFlags & 0x3L) != 0) {

            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityGone(this.buildingEmbassyIcon, modelIsEmbassyBuilding);
            com.garvavo.modernage2.adapters.BindingAdapters.setCountryFlag(this.countryFlag, modelId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countryName, modelCountryName);
            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityGone(this.defensiveAllianceIcon, modelIsDefensiveAlliance);
            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityGone(this.embassyIcon, modelIsEmbassy);
            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityGone(this.nonAggressionIcon, modelIsNonAggressionPact);
            // The relations value reaches setCountryRelations as an unrounded double, and
            // formatting happens there.
            com.garvavo.modernage2.adapters.BindingAdapters.setCountryRelations(this.relationsValue, modelRelations);
            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityGone(this.researchContractIcon, modelIsResearchContract);
            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityGone(this.tradeAgreementIcon, modelIsTradeAgreement);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
