/*
 * Shows a SpinnerRecycler's items as a single-column RecyclerView laid over the screen at the
 * spinner's rectangle. set must be called before the view is created, because onCreateView reads
 * the adapter and rect and dismisses itself when rect is missing. The popup closes when the
 * background is tapped or when the adapter reports a selection through its selectItem callback.
 * The fast scrollbar stays hidden unless the list has more than 22 items or its last row can't be
 * fully seen after the first layout. When the view is destroyed, the popup detaches the shared
 * adapter and drops its spinner reference.
 */
package com.garvavo.modernage2.widgets;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.adapters.BaseSpinnerAdapter;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StopScrollGridLayoutManager;

public class SpinnerRecyclerPopup extends BaseDialog {

    protected RecyclerView spinnerPopupList;
    private SpinnerRecycler spinner;
    protected Rect rect;
    private BaseSpinnerAdapter adapter;

    public void set(SpinnerRecycler spinner, BaseSpinnerAdapter adapter, Rect rect) {
        this.spinner = spinner;
        this.adapter = adapter;
        // The rect is copied so the spinner can reuse its own Rect without moving this popup.
        this.rect = new Rect(rect);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(getSpinnerRecyclerPopup(), container, false);
        // Without a rectangle the list can't be placed, so the dialog closes itself and creates no
        // view.
        if (rect == null || view == null) {
            dismiss();
            return null;
        }
        setCancelable(true);
        view.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                dismiss();
            }
        });
        // The adapter outlives the dialog, so this callback is replaced each time a new popup is
        // created.
        adapter.selectItem = () -> dismiss();
        spinnerPopupList = view.findViewById(R.id.spinnerPopupList);
        spinnerPopupList.setAdapter(adapter);
        // This must run before the size checks below, because it installs the layout manager that
        // onGlobalLayout later casts.
        setupScrollbar();
        // The list is as wide as the spinner's rectangle; for example, a rect of (100, 50, 400,
        // 80) gives a width of 300.
        spinnerPopupList.getLayoutParams().width = rect.right - rect.left;
        setupPopupListLayoutParams();
        
        // With more than 22 items the scrollbar is shown at once; shorter lists are measured after
        // layout instead.
        if (adapter.getCount() > 22) {
            adapter.isHideScroll = false;
            adapter.notifyDataSetChanged();
        } else {
            spinnerPopupList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) spinnerPopupList.getLayoutManager();

                    // For example, with 10 items and the last fully visible position being 7, the
                    // check is 7 < 9, so the scrollbar is turned on.
                    if (linearLayoutManager.findLastCompletelyVisibleItemPosition() < adapter.getItemCount() - 1) {
                        adapter.isHideScroll = false;
                        adapter.notifyDataSetChanged();
                    }
                    // The listener is removed after its first call, so the check runs only once
                    // per popup.
                    spinnerPopupList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        return view;
    }

    /**
     * rect.left and rect.top become the left and top margins and rect.bottom becomes the bottom
     * margin, so rect.bottom acts as a distance from the bottom; this cast requires the list's
     * parent to be a FrameLayout.
     */
    protected void setupPopupListLayoutParams() {
        ((FrameLayout.LayoutParams) spinnerPopupList.getLayoutParams()).setMargins(rect.left, rect.top, 0, rect.bottom);
    }

    protected void setupScrollbar() {
        // A span count of 1 gives a single column.
        spinnerPopupList.setLayoutManager(new StopScrollGridLayoutManager(GameEngineController.getContext(), 1));
        CreateFastScroller.createBuilderSpinner(spinnerPopupList);
    }

    @Override
    public void onDestroyView() {
        if (spinnerPopupList != null) {
            // Detaching the adapter stops the list from holding the adapter's data after the
            // dialog is gone.
            spinnerPopupList.setAdapter(null);
        }
        if (spinner != null) {
            spinner = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void playSoundOnCreate() {
        SoundEffectsUtils.clickPlayer();
    }

    @Override
    protected void playSoundOnDestroy(BaseActivity activity) {
        SoundEffectsUtils.clickPlayer();
    }

    @Override
    public BaseDialogType getType() {
        return BaseDialogType.TUTORIAL;
    }

    /**
     * Subclasses can override this to inflate another layout, but it must still contain
     * R.id.spinnerPopupList.
     */
    protected int getSpinnerRecyclerPopup() {
        return R.layout.spinner_recycler_popup;
    }
}
