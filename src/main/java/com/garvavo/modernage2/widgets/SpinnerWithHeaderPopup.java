/*
 * Shows a SpinnerWithHeader's items in a ListView dialog placed by a screen rectangle, with
 * optional vertical shifts. The spinner calls the setters before the dialog is shown, and
 * onCreateView reads those values once: rect sets the list's width and margins, and the three
 * flags choose translations. Choosing a row dismisses the dialog, sets the spinner's selection and
 * clears the spinner's popup reference; tapping the background only dismisses. When the view is
 * destroyed, the dialog detaches the adapter and drops its spinner reference.
 */
package com.garvavo.modernage2.widgets;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;

public class SpinnerWithHeaderPopup extends BaseDialog {

    protected ListView listView;
    private SpinnerWithHeader spinner;
    protected Rect rect;
    protected SpinnerWithHeader.DropDownAdapter adapter;
    private boolean isLikePopup = false;
    private boolean isLowerPosition = false;
    private boolean isHigherPosition = false;

    public void setPopupRect(Rect rect) {
        // Copied so the spinner's own Rect can change without moving an open popup.
        this.rect = new Rect(rect);
    }

    public void setAdapter(SpinnerWithHeader.DropDownAdapter adapter) {
        this.adapter = adapter;
    }

    public void setSpinner(SpinnerWithHeader spinner) {
        this.spinner = spinner;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Without a rectangle the list can't be placed, so the dialog closes itself and creates no
        // view.
        if (rect == null) {
            dismiss();
            return null;
        }
        setCancelable(true);
        View rootView = inflater.inflate(getLayout(), container, false);
        rootView.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                dismiss();
            }
        });

        listView = rootView.findViewById(R.id.spinnerPopupList);

        // The flags aren't exclusive: lower and higher set translationY right away, so when both
        // are set the later call wins, and the posted like-popup shift runs after layout and
        // overrides both.
        if (isLikePopup) {
            setupListViewVerticalPosition(rootView);
        }
        if (isLowerPosition) {
            setupListViewLowerPosition(rootView);
        }
        if (isHigherPosition) {
            setupListViewHigherPosition(rootView);
        }

        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);
        listView.setDividerHeight(0);
        // A zero height together with a null divider removes the lines between rows.
        listView.setDivider(null);

        listView.setOnItemClickListener((adapter, view, position, id) -> {
            dismiss();
            if (spinner != null) {
                // The dialog is dismissed before the selection is set, and the check guards
                // against a spinner reference already cleared in onDestroyView.
                spinner.setSelection(position);
                spinner.setPopup(null);
            }
        });

        // The list is as wide as the rectangle; for example, a rect of (100, 50, 400, 80) gives
        // 300.
        listView.getLayoutParams().width = rect.right - rect.left;
        setupListViewLayoutParams();
        return rootView;
    }


    protected void setupListViewVerticalPosition(View rootView) {
        // Posted so the window position is read after layout; a list laid out at y=400 with
        // rect.top=150 gets translationY -250, which lines its top up with rect.top.
        listView.post(() -> {
            int[] array = new int[2];
            listView.getLocationInWindow(array);
            listView.setTranslationY(-(array[1] - rect.top));
        });
    }

    protected void setupListViewLowerPosition(View rootView) {

        int[] array = new int[2];
        listView.getLocationInWindow(array);
        // Shifts the list down by 28 dp from its laid-out spot; the window position read above
        // doesn't affect the result.
        listView.setTranslationY(GameEngineController.getDp(28));
    }

    protected void setupListViewHigherPosition(View rootView) {

        int[] array = new int[2];
        listView.getLocationInWindow(array);
        // Shifts the list up by 29 dp; as in the lower case, the stored location isn't used.
        listView.setTranslationY(GameEngineController.getDp(-29));
    }

    protected void setupListViewLayoutParams() {
        // With fewer than 10 rows the list wraps its content and only the left margin is set; with
        // longer lists the top margin and a bottom margin equal to rect.bottom limit its height.
        // Both casts require the list's parent to be a ConstraintLayout.
        if (adapter.getCount() < 10) {
            listView.getLayoutParams().height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            ((ConstraintLayout.LayoutParams) listView.getLayoutParams()).setMargins(rect.left, 0, 0, 0);
        } else {
            ((ConstraintLayout.LayoutParams) listView.getLayoutParams()).setMargins(rect.left, rect.top, 0, rect.bottom);
        }
    }

    public void setLowerPosition(boolean isLowerPosition) {
        this.isLowerPosition = isLowerPosition;
    }

    public void setHigherPosition(boolean isHigherPosition) {
        this.isHigherPosition = isHigherPosition;
    }

    public void setLikePopup(boolean isLikePopup) {
        this.isLikePopup = isLikePopup;
    }


    @Override
    public void onDestroyView() {
        if (listView != null) {
            listView.setAdapter(null);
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
    protected int getLayout() {
        return R.layout.spinner_with_header_popup;
    }
}
