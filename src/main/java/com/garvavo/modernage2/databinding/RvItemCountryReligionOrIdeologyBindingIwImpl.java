/*
 * Binds a ReligionOrIdeologyCountriesAdapter.CountryInfo model to one list row. The constructor
 * finds the row's views, setModel stores the model and asks for a rebind, and executeBindings
 * later copies the model's icons, texts and two flags onto the views. The setters and
 * executeBindings share mDirtyFlags under synchronized(this), where bit 1 marks a model change and
 * bit 2 a full refresh. The constructor's closing invalidateAll ensures the first pass fills every
 * view even if setModel is never called.
 */
package com.garvavo.modernage2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.BindingAdapters;
import com.garvavo.modernage2.adapters.ReligionOrIdeologyCountriesAdapter;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class RvItemCountryReligionOrIdeologyBindingIwImpl extends RvItemCountryReligionOrIdeologyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Four extra views get slots 7 to 10 of the bindings array; executeBindings does not write
        // to them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.firstColumn, 7);
        sViewsWithIds.put(R.id.secondColumn, 8);
        sViewsWithIds.put(R.id.thirdColumn, 9);
        sViewsWithIds.put(R.id.iconInProgress, 10);
    }

    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;

    public RvItemCountryReligionOrIdeologyBindingIwImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 11 slots: 0 is the root layout, 1 to 6 are the bound views, and 7 to
        // 10 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private RvItemCountryReligionOrIdeologyBindingIwImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageViewTable) bindings[5], (ImageViewTable) bindings[1], (OpenSansTextView) bindings[4], (View) bindings[7], (ImageViewTable) bindings[6], (ImageViewTable) bindings[3], (ImageViewTable) bindings[10], (OpenSansTextView) bindings[2], (View) bindings[8], (View) bindings[9]);
        // Clears the view tags that mapBindings used to locate the bound views.
        this.backgroundChangeTypeCountry.setTag(null);
        this.countryFlag.setTag(null);
        this.countryType.setTag(null);
        this.iconChangeTypeCountry.setTag(null);
        this.iconCountryType.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameCountry.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 2 replaces any pending bit, but bit 2 lies inside the mask 3, so the next
            // pass still refreshes every view.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 9 is handled, via setModel; any other id returns false.
        switch (variableId) {
            case 9:
                setModel((ReligionOrIdeologyCountriesAdapter.CountryInfo) variable);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void setModel(@Nullable ReligionOrIdeologyCountriesAdapter.CountryInfo Model) {
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        // Notifies property listeners for id 9, then requestRebind schedules executeBindings.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int countryFlagIcon = 0;
        float backgroundChangeTypeCountryAlpha = 0.0f;
        boolean modelIsCanChangeView = false;
        int countryViewIcon = 0;
        boolean modelIsPlayerInWarWithCountry = false;
        String modelCountryNameText = null;
        int modelCountryViewTypeViewGONEViewVISIBLE = 0;
        String modelCountryViewType = null;
        synchronized (this) {
            // Copies and clears the flags atomically, so a setModel during this pass sets a fresh
            // bit for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ReligionOrIdeologyCountriesAdapter.CountryInfo model = mModel;

        // Mask 3 covers bit 1 from setModel and bit 2 from invalidateAll; either one recomputes
        // all values.
        if ((dirtyFlags & 3L) != 0) {


            // With a null model the defaults remain: icons 0, texts null and both booleans false,
            // giving GONE and alpha 1.0.
            if (model != null) {
                // read model.countryFlagIcon()
                countryFlagIcon = model.countryFlagIcon();
                // read model.isCanChangeView()
                modelIsCanChangeView = model.isCanChangeView();
                // read model.countryViewIcon()
                countryViewIcon = model.countryViewIcon();
                // read model.countryNameText()
                modelCountryNameText = model.countryNameText();
                // read model.countryViewType()
                modelCountryViewType = model.countryViewType();
                // read model.isPlayerInWarWithCountry()
                modelIsPlayerInWarWithCountry = model.isPlayerInWarWithCountry();
            }
            if ((dirtyFlags & 3L) != 0) {
                if (modelIsCanChangeView) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }
            if ((dirtyFlags & 3L) != 0) {
                if (modelIsPlayerInWarWithCountry) {
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 16L;
                }
            }


            // read modelIsCanChangeView ? View.VISIBLE : View.GONE
            modelCountryViewTypeViewGONEViewVISIBLE = (modelIsCanChangeView) ? (View.VISIBLE) : (View.GONE);
            // read modelIsPlayerInWarWithCountry ? 0.5f : 1.0f
            backgroundChangeTypeCountryAlpha = (modelIsPlayerInWarWithCountry) ? (0.5f) : (1.0f);
        }
        // batch finished
        if ((dirtyFlags & 3L) != 0) {

            // setAlpha runs only on API 11 or later. For example, isPlayerInWarWithCountry true
            // sets 0.5 on the change-type background and icon, while false sets 1.0.
            if (getBuildSdkInt() >= 11) {
                this.backgroundChangeTypeCountry.setAlpha(backgroundChangeTypeCountryAlpha);
                this.iconChangeTypeCountry.setAlpha(backgroundChangeTypeCountryAlpha);
            }
            // The same value sets both change-type views: VISIBLE if isCanChangeView is true, GONE
            // otherwise.
            this.backgroundChangeTypeCountry.setVisibility(modelCountryViewTypeViewGONEViewVISIBLE);
            BindingAdapters.setImageResource(this.countryFlag, countryFlagIcon);
            TextViewBindingAdapter.setText(this.countryType, modelCountryViewType);
            this.iconChangeTypeCountry.setVisibility(modelCountryViewTypeViewGONEViewVISIBLE);
            BindingAdapters.setImageResource(this.iconCountryType, countryViewIcon);
            TextViewBindingAdapter.setText(this.nameCountry, modelCountryNameText);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change is handled.
        return false;
    }

}
