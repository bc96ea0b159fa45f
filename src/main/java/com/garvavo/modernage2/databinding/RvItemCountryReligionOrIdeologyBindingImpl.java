/*
 * Pushes a ReligionOrIdeologyCountriesAdapter.CountryInfo model onto the views of one list row.
 * The constructor locates the views, setModel stores the model and requests a rebind, and
 * executeBindings then writes flag and type icons, name and type text, visibility and alpha. Both
 * paths share mDirtyFlags, guarded by synchronized(this). Bit 0x1 means the model changed and bit
 * 0x2 means everything must refresh. Because the constructor calls invalidateAll last, the first
 * binding pass always updates every view, with or without a model.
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

public class RvItemCountryReligionOrIdeologyBindingImpl extends RvItemCountryReligionOrIdeologyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views with ids but no bound values get slots 7 to 10 in the bindings array built by
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.firstColumn, 7);
        sViewsWithIds.put(R.id.secondColumn, 8);
        sViewsWithIds.put(R.id.thirdColumn, 9);
        sViewsWithIds.put(R.id.iconInProgress, 10);
    }

    /**
     * Begins with all bits set; invalidateAll at the end of the constructor overwrites this with
     * 0x2.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;

    public RvItemCountryReligionOrIdeologyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Requests an 11-slot array from mapBindings: slot 0 is the root ConstraintLayout, slots 1
        // to 6 are the bound views, and slots 7 to 10 are listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private RvItemCountryReligionOrIdeologyBindingImpl(DataBindingComponent bindingComponent,
                                                       View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order, and the local field count 0
        // means no observable fields are watched.
        super(bindingComponent, root, 0,
                (ImageViewTable) bindings[5], (ImageViewTable) bindings[1],
                (OpenSansTextView) bindings[4], (View) bindings[7], (ImageViewTable) bindings[6],
                (ImageViewTable) bindings[3], (ImageViewTable) bindings[10], (OpenSansTextView) bindings[2],
                (View) bindings[8], (View) bindings[9]);
        // Clears the tags that mapBindings relied on to find each bound view.
        this.backgroundChangeTypeCountry
                .setTag(null);
        this.countryFlag
                .setTag(null);
        this.countryType
                .setTag(null);
        this.iconChangeTypeCountry
                .setTag(null);
        this.iconCountryType
                .setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0
                .setTag(null);
        this.nameCountry
                .setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs; bit 0x2 alone is enough, since executeBindings tests the
            // mask 0x3.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            // Variable id 9 is the only one accepted and goes to setModel; other ids return false.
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
            mDirtyFlags |= 0x1L;
        }
        // Listeners for id 9 are told of the change before requestRebind queues executeBindings.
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
            // Reads and resets the flags under one lock, so a setModel call during this pass
            // leaves a new bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so every view in this pass is fed from the same model.
        ReligionOrIdeologyCountriesAdapter.CountryInfo model = mModel;

        if ((dirtyFlags & 0x3L) != 0) {


            // A null model leaves the defaults: icons 0, texts null and both booleans false, which
            // yields GONE and alpha 1.0.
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
            if ((dirtyFlags & 0x3L) != 0) {
                if (modelIsCanChangeView) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (modelIsPlayerInWarWithCountry) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }


            // read modelIsCanChangeView ? View.VISIBLE : View.GONE
            modelCountryViewTypeViewGONEViewVISIBLE = (modelIsCanChangeView) ? (View.VISIBLE) : (View.GONE);
            // read modelIsPlayerInWarWithCountry ? 0.5f : 1.0f
            backgroundChangeTypeCountryAlpha = (modelIsPlayerInWarWithCountry) ? (0.5f) : (1.0f);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Alpha is only set from API 11 on. A model with isPlayerInWarWithCountry true dims
            // the change-type background and icon to 0.5; otherwise they stay at 1.0.
            if (getBuildSdkInt() >= 11) {
                this.backgroundChangeTypeCountry.setAlpha(backgroundChangeTypeCountryAlpha);
                this.iconChangeTypeCountry.setAlpha(backgroundChangeTypeCountryAlpha);
            }
            // isCanChangeView true shows both change-type views; false makes them GONE, so they
            // take no layout space.
            this.backgroundChangeTypeCountry.setVisibility(modelCountryViewTypeViewGONEViewVISIBLE);
            BindingAdapters.setImageResource(this
                            .countryFlag,
                    countryFlagIcon);
            TextViewBindingAdapter.setText(this.countryType, modelCountryViewType);
            this.iconChangeTypeCountry.setVisibility(modelCountryViewTypeViewGONEViewVISIBLE);
            BindingAdapters.setImageResource(this.iconCountryType, countryViewIcon);
            TextViewBindingAdapter.setText(this.nameCountry, modelCountryNameText);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered, there is never a field change to react to.
        return false;
    }

}
