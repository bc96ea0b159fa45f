/*
 * Replaces the platform dropdown with a popup dialog that shows the spinner's items in a ListView.
 * On each finger lift the widget locks taps, builds a SpinnerWithHeaderPopup, copies its three
 * position flags and the rectangle from setPopupRect onto it, wraps the current adapter in
 * DropDownAdapter and passes the popup to GameEngineController.onEvent. The popup writes the
 * chosen position back with setSelection and clears the stored popup with setPopup(null). This
 * class has its own static tap lock, separate from the one in SpinnerRecycler. Flags changed while
 * a popup is open only affect the next popup.
 */
package com.garvavo.modernage2.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.utils.KievanLog;

public class SpinnerWithHeader extends AppCompatSpinner {

    private SpinnerWithHeaderPopup dialog;
    private Rect popupRect;
    private boolean animation = false;
    /**
     * Static and shared by every SpinnerWithHeader, so one tap blocks all of them until the reset
     * posted by noClickable runs.
     */
    public static boolean clickable = true;
    private boolean isLikePopup = false;
    private boolean isLowerPosition = false;
    private boolean isHigherPosition = false;

    public SpinnerWithHeader(Context context) {
        super(context);
    }

    public SpinnerWithHeader(Context context, AttributeSet attrs, int mode) {
        super(context, attrs, mode);
    }

    public SpinnerWithHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPopupRect(Rect popupRect) {
        // The rectangle is copied; if it is never set, the popup gets no rectangle and dismisses
        // itself.
        this.popupRect = new Rect(popupRect);
    }

    public void setPopup(SpinnerWithHeaderPopup dialog) {
        // The popup calls this with null after an item is chosen, so a later detach doesn't try to
        // dismiss a closed dialog.
        this.dialog = dialog;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (dialog != null && dialog.isResumed()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!clickable) {
            // While locked the event is left unconsumed; otherwise every event returns true, so
            // ACTION_DOWN is kept and ACTION_UP arrives here.
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {

            noClickable(false);
            try {
                dialog = createPopup();
                dialog.setSpinner(this);
                dialog.setLikePopup(isLikePopup);
                dialog.setLowerPosition(isLowerPosition);
                dialog.setHigherPosition(isHigherPosition);
                dialog.setPopupRect(popupRect);
                // A fresh wrapper is made on each tap, so the popup always sees the adapter that
                // is current at that moment.
                dialog.setAdapter(new DropDownAdapter(getAdapter()));
                GameEngineController.onEvent(dialog);
                if (animation) {
                    animation = false;
                }
            } catch (Exception e) {
                KievanLog.error("SpinnerWithHeader() onTouchEvent " + e.getMessage());
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Subclasses can override this to return a subclass popup; the setters below are still applied
     * to it.
     */
    protected SpinnerWithHeaderPopup createPopup() {
        return new SpinnerWithHeaderPopup();
    }

    public static void noClickable(boolean isLongDelay) {
        clickable = false;
        // For example, noClickable(true) blocks taps for 1500 ms and noClickable(false) for 600
        // ms.
        long delay = (isLongDelay) ? 1500 : 600;
        TimerController.postDelayed(() -> clickable = true, delay);
    }


    public void setPopupViewLike(boolean isLikePopup) {
        this.isLikePopup = isLikePopup;
    }

    public void setLowerPosition(boolean isLowerPosition) {
        this.isLowerPosition = isLowerPosition;
    }

    public void setHigherPosition(boolean isHigherPosition) {
        this.isHigherPosition = isHigherPosition;
    }

    /**
     * Lets a spinner adapter be used as a ListView adapter: every call is forwarded to the wrapped
     * adapter, and a null adapter acts as an empty list.
     */
    public static class DropDownAdapter implements ListAdapter, SpinnerAdapter {
        private final SpinnerAdapter mAdapter;

        public DropDownAdapter(SpinnerAdapter adapter) {
            this.mAdapter = adapter;
        }

        @Override
        public int getCount() {
            if (mAdapter == null) {
                return 0;
            }
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            if (mAdapter == null) {
                return null;
            }
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            if (mAdapter == null) {
                // -1 is returned as the id when no adapter is wrapped.
                return (long) -1;
            }
            return mAdapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are always built with getDropDownView, so the popup shows the dropdown layout
            // and not the collapsed spinner layout.
            return getDropDownView(position, convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (mAdapter == null) {
                return null;
            }
            return mAdapter.getDropDownView(position, convertView, parent);
        }

        @Override
        public boolean hasStableIds() {
            // A missing adapter reports no stable ids.
            return null != mAdapter && mAdapter.hasStableIds();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            if (mAdapter != null) {
                // Forwarding observers lets changes in the wrapped adapter refresh the ListView.
                mAdapter.registerDataSetObserver(observer);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (mAdapter != null) {
                mAdapter.unregisterDataSetObserver(observer);
            }
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        @Override
        public int getItemViewType(int position) {
            // Every row reports type 0 out of 1, so the ListView may pass any recycled row as
            // convertView to the wrapped adapter.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            // Goes through getCount, so a null adapter counts as empty.
            return getCount() == 0;
        }

    }
}
