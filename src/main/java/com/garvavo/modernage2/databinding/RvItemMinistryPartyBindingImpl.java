/*
 * Fills the ministry party row from a CultureModel. mapBindings gathers nine views into an array:
 * slots 5 to 8 are found by id through sViewsWithIds, and the rest are the views whose tags the
 * constructor clears. setCultureModel, or setVariable with id 3, stores the model, sets bit 0x1 in
 * mDirtyFlags and requests a rebind. executeBindings later takes the flags under the lock and
 * writes the model's progress, cost text, storage text, title resource and active state into the
 * views. Every read or write of mDirtyFlags is synchronized on this, because setters and the
 * rebind can run at different times.
 */
package com.garvavo.modernage2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvavo.modernage2.R;

public class RvItemMinistryPartyBindingImpl extends RvItemMinistryPartyBinding {

    /**
     * Null because this layout includes no nested layouts with their own bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps a view id to its slot in the bindings array; for example menuProgressBackground
        // lands in bindings[5] and is passed to the superclass as its fourth view.
        sViewsWithIds.put(R.id.menuProgressBackground, 5);
        sViewsWithIds.put(R.id.llContainer, 6);
        sViewsWithIds.put(R.id.missionPartyIcon, 7);
        sViewsWithIds.put(R.id.coin, 8);
    }
    /**
     * The root ConstraintLayout at bindings[0]; it is kept here because the superclass's only
     * ConstraintLayout field, llContainer, is a different view (bindings[6]).
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public RvItemMinistryPartyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the array size, one slot for each index from 0 to 8 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private RvItemMinistryPartyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: no observable objects are tracked, which is why onFieldChange has
        // nothing to react to.
        super(bindingComponent, root, 0
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[8]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[5]
            , (android.widget.ProgressBar) bindings[1]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[4]
            , (com.garvavo.modernage2.widgets.ImageViewTable) bindings[7]
            , (com.garvavo.modernage2.widgets.OpenSansTextView) bindings[3]
            );
        // Views located through binding tags have those tags reset to null once they are mapped.
        this.costEvent.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.menuProgressBuild.setTag(null);
        this.menuStorageProgressEnd.setTag(null);
        this.missionPartyTitle.setTag(null);
        // Stores this binding on the root view so a later bind(view) on the same row can find it.
        setRootTag(root);
        // Forces a first full bind, so the views reflect the model or the null defaults before
        // anything is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the refresh-everything bit; executeBindings tests the mask 0x3, so this
                // bit alone (0x2 & 0x3 != 0) triggers every view write.
                mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings instead of running it now, so several changes can merge into
        // one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means some view has not yet caught up with the model.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the id for the cultureModel variable, the same value used in notifyPropertyChanged;
        // an argument of another type fails the cast with ClassCastException, and any other id
        // returns false.
        if (3 == variableId) {
            setCultureModel((com.garvavo.modernage2.adapters.MinistryCultureAdapterV2.CultureModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCultureModel(@Nullable com.garvavo.modernage2.adapters.MinistryCultureAdapterV2.CultureModel CultureModel) {
        // The field is written before the flag is raised, so the rebind that the flag triggers
        // reads the new model.
        this.mCultureModel = CultureModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that property 3 changed.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered (local field count 0), so no field change can require a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs during this pass raises
            // a fresh bit and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when the model is null: progress 0, null
        // texts, title id 0, and isActive false, which gives GONE.
        int cultureModelProgress = 0;
        java.lang.String cultureModelCostEvent = null;
        java.lang.String cultureModelMenuStorageProgressEnd = null;
        int cultureModelMissionPartyTitle = 0;
        int cultureModelIsActiveViewVISIBLEViewGONE = 0;
        boolean cultureModelIsActive = false;
        com.garvavo.modernage2.adapters.MinistryCultureAdapterV2.CultureModel cultureModel = mCultureModel;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null model skips every read, so the defaults above are applied.
                if (cultureModel != null) {
                    // read cultureModel.progress
                    cultureModelProgress = cultureModel.progress();
                    // read cultureModel.costEvent
                    cultureModelCostEvent = cultureModel.costEvent();
                    // read cultureModel.menuStorageProgressEnd
                    cultureModelMenuStorageProgressEnd = cultureModel.menuStorageProgressEnd();
                    // read cultureModel.missionPartyTitle
                    cultureModelMissionPartyTitle = cultureModel.missionPartyTitle();
                    // read cultureModel.isActive
                    cultureModelIsActive = cultureModel.isActive();
                }
            // Records which branch was taken in the local copy only: 0x8 when active, 0x4 when
            // not.
            if((dirtyFlags & 0x3L) != 0) {
                if(cultureModelIsActive) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read cultureModel.isActive ? View.VISIBLE : View.GONE
                cultureModelIsActiveViewVISIBLEViewGONE = ((cultureModelIsActive) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // One mask guards all five writes, so a model change always refreshes the whole row
        // together.
        if ((dirtyFlags & 0x3L) != 0) {

            // TextViewBindingAdapter.setText skips the update when the new text equals the current
            // one, which avoids needless relayouts while rows are bound again.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.costEvent, cultureModelCostEvent);
            this.menuProgressBuild.setProgress(cultureModelProgress);
            // GONE rather than INVISIBLE, so an inactive item's progress bar takes no space in the
            // layout.
            this.menuProgressBuild.setVisibility(cultureModelIsActiveViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.menuStorageProgressEnd, cultureModelMenuStorageProgressEnd);
            // The int overload of setText treats the value as a string resource id, not as a
            // number to display.
            this.missionPartyTitle.setText(cultureModelMissionPartyTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
