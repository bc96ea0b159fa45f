/*
 * Adds SpinnerAdapter support to the menu adapter, so one adapter drives a SpinnerRecycler and
 * sizes its popup. The spinner field must be assigned before setSpinner is called. setSpinner
 * reads the spinner's width, selects currentTopic and schedules a one-time measurement of the
 * popup rectangle. setCurrentTopic records the chosen index and fires the optional selectItem
 * callback. getCount reports the RecyclerView item count.
 */
package com.garvavo.modernage2.adapters;

import android.database.DataSetObserver;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.SpinnerAdapter;

import com.garvavo.modernage2.interfaces.ConfirmPositive;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.widgets.SpinnerRecycler;

public class BaseSpinnerAdapter extends BaseMenuAdapter implements SpinnerAdapter {

    public boolean isHideScroll = true;

    protected SpinnerRecycler spinner;
    /**
     * Popup width. It starts as the layout width and is replaced by the widened rectangle's width
     * when scrolling is enabled.
     */
    protected int width;
    protected int currentTopic = 0;

    public void setSpinner(boolean isScroll, boolean isSpinnerWw7_9) {
        width = spinner.getLayoutParams().width;
        spinner.setSelection(currentTopic, false);
        setupPopupRect(isScroll, isSpinnerWw7_9);
    }

    protected void setupPopupRect(boolean isScroll, boolean isSpinnerWW79) {
        spinner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect popupRect = new Rect();

                spinner.getGlobalVisibleRect(popupRect);

                if (isScroll) {
                    // Sets the widening divisor: width/3.6 for the countries trade spinner and
                    // width/3 for other spinners when the flag is set, else width/10. A 300-pixel
                    // spinner grows by 83, 100 or 30 pixels.
                    double div = BaseSpinnerAdapter.this instanceof SpinnerCountriesTradeAdapter ? 3.6 : 3;
                    //increase the spinner width
                    popupRect.right += (int) ((popupRect.right - popupRect.left) / (isSpinnerWW79 ? div : 10.0));

                    width = popupRect.right - popupRect.left;
                }
                // Top and bottom both become one twentieth of the screen width, e.g. 54 on a
                // screen 1080 pixels wide.
                popupRect.top = DisplayMetricsHelper.getScreenWidth() / 20;
                popupRect.bottom = DisplayMetricsHelper.getScreenWidth() / 20;
                spinner.setPopupRect(popupRect);
                // Removed after the first layout pass, so the rectangle is computed only once.
                spinner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void setCurrentTopic(int currentTopic) {
        this.currentTopic = currentTopic;
        // The callback is optional and fires after the index is stored, so it can read the new
        // topic.
        if (selectItem != null) selectItem.onPositive();
    }

    public ConfirmPositive selectItem;

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
