/*
 * Fills one country row by locating its views in a 16-slot array and copying fields of a
 * ForeignMinistryCountriesController.Data into them. setModel and invalidateAll set bits in
 * mDirtyFlags under the instance lock and request a rebind. executeBindings later takes and clears
 * those bits; if bit 0x1 or 0x2 is set, it pushes every model value to the views through
 * BindingAdapters and TextViewBindingAdapter. In this class slot 13 holds endGuideline, and
 * startGuideline stays null.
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

public class RvItemForeignMinistryCountryBindingArImpl extends RvItemForeignMinistryCountryBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Views without a binding expression are looked up by id and placed in slots 10 to 15. The
    // root sits in slot 0 and the nine expression-bound views in slots 1 to 9.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.nameSpace, 10);
    sViewsWithIds.put(R.id.relationsSpace, 11);
    sViewsWithIds.put(R.id.buttonSpace, 12);
    // Slot 13 holds endGuideline here, whereas RvItemForeignMinistryCountryBindingImpl puts
    // startGuideline in that slot.
    sViewsWithIds.put(R.id.endGuideline, 13);
    sViewsWithIds.put(R.id.highlightArea, 14);
    sViewsWithIds.put(R.id.countryButton, 15);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public RvItemForeignMinistryCountryBindingArImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 16 is the array length, covering slots 0 through 15.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }
  private RvItemForeignMinistryCountryBindingArImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Arguments follow the base constructor's parameter order, not slot order. For example, slot 9
    // (buildingEmbassyIcon) comes first, and the null fills the startGuideline parameter.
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
    // Clears the tag on each view that mapBindings located by tag: the nine bound views and the
    // root.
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
    // Records this binding on the root view so that a later bind call for that view can find it.
    setRootTag(root);
    // Must run last because the rebind it schedules writes to every view field assigned above.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Uses assignment, not OR: bit 0x2 alone forces a full rebind. Any pending 0x1 is covered
        // because executeBindings tests mask 0x3. This also replaces the all-ones starting value
        // during construction.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Returns true from any setModel or invalidateAll until the next executeBindings clears
        // the bits.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
        // Id 9 is the only variable accepted here, and other ids return false without change. A
        // value of the wrong type throws ClassCastException at the cast.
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
        // OR keeps a pending 0x2. For example, a setModel right after construction moves the flags
        // from 0x2 to 0x3.
        mDirtyFlags |= 0x1L;
    }
    // Notifies property-change callbacks registered on this binding that variable 9 changed.
    notifyPropertyChanged(9);
    // Only schedules executeBindings, so several setModel calls before the rebind runs produce a
    // single update.
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With zero local fields nothing is observed, so every id takes the default branch and returns
    // false.
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Copies and clears the flags under the lock, so a setModel that arrives during the update
        // sets a fresh bit and gets its own rebind.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.String modelCountryName = null;
    boolean modelIsEmbassy = false;
    boolean modelIsResearchContract = false;
    boolean modelIsTradeAgreement = false;
    boolean modelIsDefensiveAlliance = false;
    // mModel is read once, so every view gets values from the same model object even if setModel
    // replaces it meanwhile.
    com.garvavo.modernage2.controllers.ForeignMinistryCountriesController.Data model = mModel;
    int modelId = 0;
    double modelRelations = 0.0;
    boolean modelIsNonAggressionPact = false;
    boolean modelIsEmbassyBuilding = false;

    if ((dirtyFlags & 0x3L) != 0) {



            // With a null model the defaults declared above are bound: name null, id 0, relations
            // 0.0 and every flag false.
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
    // The same mask guards the whole update, so no single field is skipped. For example, flags 0x1
    // still refresh all nine views.
    if ((dirtyFlags & 0x3L) != 0) {

            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityGone(this.buildingEmbassyIcon, modelIsEmbassyBuilding);
            com.garvavo.modernage2.adapters.BindingAdapters.setCountryFlag(this.countryFlag, modelId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countryName, modelCountryName);
            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityGone(this.defensiveAllianceIcon, modelIsDefensiveAlliance);
            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityGone(this.embassyIcon, modelIsEmbassy);
            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityGone(this.nonAggressionIcon, modelIsNonAggressionPact);
            // The raw double is handed over unchanged, and formatting is up to
            // setCountryRelations.
            com.garvavo.modernage2.adapters.BindingAdapters.setCountryRelations(this.relationsValue, modelRelations);
            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityGone(this.researchContractIcon, modelIsResearchContract);
            com.garvavo.modernage2.adapters.BindingAdapters.setVisibilityGone(this.tradeAgreementIcon, modelIsTradeAgreement);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
