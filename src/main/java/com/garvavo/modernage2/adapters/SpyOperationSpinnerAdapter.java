/*
 * Backs an Android Spinner of spy operations. The collapsed view always shows the title of the
 * operation at currentTopic, whatever position the framework passes in. Drop-down rows get a top,
 * middle or bottom background by position and a lighter highlight on the current index.
 * setCurrentTopic only stores the index and does not ask for a redraw, so the new title appears
 * the next time the spinner draws its views. Titles are single-line marquees that scroll without
 * end.
 */
package com.garvavo.modernage2.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.SpyOperationType;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.util.List;

public class SpyOperationSpinnerAdapter extends ArrayAdapter<SpyOperationType> {

    private final List<SpyOperationType> operationList;
    /**
     * Index into operationList of the operation shown in the header and highlighted in the
     * drop-down; it starts at 0.
     */
    private int currentTopic;

    public SpyOperationSpinnerAdapter(int resource, List<SpyOperationType> operationList) {
        super(GameEngineController.getContext(), resource, operationList);
        this.operationList = operationList;

        currentTopic = 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return getItemView(position, parent);
    }

    @Override
    public @NonNull View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return getHeaderView(parent);
    }

    /**
     * If the system returns no inflater, an empty View is returned so the spinner still gets a
     * non-null view.
     */
    private View getHeaderView(ViewGroup parent) {
        LayoutInflater inflater = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        if (inflater == null) {
            return new View(getContext());
        }
        View view = inflater.inflate(R.layout.spinner_simple_header, parent, false);
        OpenSansTextView title = view.findViewById(R.id.spinnerTitle);
        title.setText(operationList.get(currentTopic).title);
        // Marquee scrolling needs single-line text and a selected view; a repeat limit of -1 makes
        // it scroll forever.
        title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        title.setMarqueeRepeatLimit(-1);
        title.setSingleLine(true);
        title.setSelected(true);
        return view;
    }

    private View getItemView(int position, ViewGroup parent) {
        LayoutInflater inflater = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        if (inflater == null) {
            return new View(getContext());
        }
        View view = inflater.inflate(R.layout.spinner_main_item, parent, false);
        OpenSansTextView title = view.findViewById(R.id.itemTitle);
        View background = view.findViewById(R.id.base);
        // Only positions 0, 1 and 2 get their own background and margins; any later position keeps
        // what the layout defines.
        if (position == 0) {
            background.setBackground(GameEngineController.getDrawable(R.drawable.bg_color_beige_dark_top));
            ((ConstraintLayout.LayoutParams) title.getLayoutParams()).topMargin = GameEngineController.getDp(6);
        } else if (position == 1) {
            background.setBackground(GameEngineController.getDrawable(R.color.color_bg_beige_dark));
        } else if (position == 2) {
            background.setBackground(GameEngineController.getDrawable(R.drawable.bg_color_beige_dark_bottom_corners));
            ((ConstraintLayout.LayoutParams) title.getLayoutParams()).bottomMargin = GameEngineController.getDp(6);
        }
        // Sets the default dark frame first, which the branches below then replace.
        view.findViewById(R.id.headerBg).setBackground(GameEngineController.getDrawable(R.drawable.bg_color_beige_all_corners_dark));
        // The first three cases cover the first, middle and last indexes, so the light frame is
        // used exactly when position equals currentTopic; every other row gets the plain frame.
        if (position == 0 && position == currentTopic) {
            view.findViewById(R.id.headerBg).setBackground(GameEngineController.getDrawable(R.drawable.bg_color_beige_all_corners_light));
        } else if (position > 0 && position < operationList.size() - 1 && position == currentTopic) {
            view.findViewById(R.id.headerBg).setBackground(GameEngineController.getDrawable(R.drawable.bg_color_beige_all_corners_light));
        } else if (position == operationList.size() - 1 && position == currentTopic) {
            view.findViewById(R.id.headerBg).setBackground(GameEngineController.getDrawable(R.drawable.bg_color_beige_all_corners_light));
        } else {
            view.findViewById(R.id.headerBg).setBackground(GameEngineController.getDrawable(R.drawable.bg_color_beige_all_corners));
        }
        title.setTextColor(GameEngineController.getColor(R.color.color_text_default));
        title.setText(operationList.get(position).title);
        title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        title.setMarqueeRepeatLimit(-1);
        title.setSingleLine(true);
        title.setSelected(true);
        return view;
    }

    /**
     * Only the stored index changes; no change notification is sent.
     */
    public void setCurrentTopic(int currentTopic) {
        this.currentTopic = currentTopic;
    }
}
