/*
 * Feeds a spinner of map quality options. The closed spinner always shows the quality that was
 * current when the adapter was built, whatever position is asked for. The drop-down lists every
 * option, highlights that same current entry and rounds the bottom corners of the last row. Both
 * views inflate a new row on every call, ignore convertView, and fall back to a blank View if no
 * inflater is available. getStringMap turns each quality into its string resource for both views.
 */
package com.garvavo.modernage2.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.MapQualityType;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.util.ArrayList;

public class GraphicQualitySpinnerAdapter extends ArrayAdapter<MapQualityType> {

    private final ArrayList<MapQualityType> qualityList;
    /**
     * Found once at construction from GdxMapRender.mapQualityType, so it does not follow later
     * quality changes. The list must contain that value: otherwise this is -1, and
     * qualityList.get(currentTopic) in getHeaderView throws IndexOutOfBoundsException.
     */
    private final int currentTopic;

    public GraphicQualitySpinnerAdapter(int resource, ArrayList<MapQualityType> objects) {
        super(GameEngineController.getContext(), resource, objects);
        this.qualityList = objects;
        currentTopic = objects.indexOf(GdxMapRender.mapQualityType);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getItemView(position, parent);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // The position argument is ignored. The header shows the entry fixed at construction, not
        // the spinner's selection.
        return getHeaderView(parent);
    }

    private View getHeaderView(ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (layoutInflater != null) {
            View rowView = layoutInflater.inflate(R.layout.spinner_simple_header, parent, false);
            OpenSansTextView title = rowView.findViewById(R.id.spinnerTitle);
            title.setText(getStringMap(qualityList.get(currentTopic)));
            // A single line with a marquee repeat limit of -1 scrolls long titles without end.
            // setSelected(true) is what starts the marquee, since TextView scrolls only a selected
            // or focused view.
            title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            title.setMarqueeRepeatLimit(-1);
            title.setSingleLine(true);
            title.setSelected(true);
            return rowView;
        } else {
            return new View(getContext());
        }
    }

    private View getItemView(int position, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (layoutInflater != null) {
            View rowView = layoutInflater.inflate(R.layout.spinner_main_item, parent, false);
            // With three options, position 2 is the last row, so it gets the bottom-corner
            // drawables. The row at currentTopic gets the light header drawables.
            setRoundedBackgroundColor(
                    rowView,
                    position == currentTopic,
                    position == qualityList.size() - 1
            );
            OpenSansTextView title = rowView.findViewById(R.id.itemTitle);
            title.setText(getStringMap(qualityList.get(position)));
            title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            title.setMarqueeRepeatLimit(-1);
            title.setSingleLine(true);
            title.setSelected(true);
            return rowView;
        } else {
            return new View(getContext());
        }
    }

    /**
     * Picks one of four header drawables from the two flags. The body gets a bottom-corner
     * drawable on the last row and a plain dark beige colour otherwise, so only the last row has
     * rounded lower edges.
     */
    public void setRoundedBackgroundColor(View popup, boolean isCurrent, boolean isLast) {
        ConstraintLayout mainBody = popup.findViewById(R.id.base);
        View headerBg = popup.findViewById(R.id.headerBg);
        if(isCurrent) {
            if(isLast) {
                headerBg.setBackground(GameEngineController.getDrawable(R.drawable.bg_color_beige_bottom_corners_light));
                mainBody.setBackground(GameEngineController.getDrawable(R.drawable.bg_color_beige_dark_bottom_corners));
            } else {
                headerBg.setBackground(GameEngineController.getDrawable(R.drawable.bg_color_beige_all_corners_light));
                mainBody.setBackgroundColor(GameEngineController.getColor(R.color.color_bg_beige_dark));
            }
        } else {
            if(isLast) {
                headerBg.setBackground(GameEngineController.getDrawable(R.drawable.bg_color_beige_bottom_corners));
                mainBody.setBackground(GameEngineController.getDrawable(R.drawable.bg_color_beige_dark_bottom_corners));
            } else {
                headerBg.setBackground(GameEngineController.getDrawable(R.drawable.bg_color_beige_all_corners));
                mainBody.setBackgroundColor(GameEngineController.getColor(R.color.color_bg_beige_dark));
            }
        }
    }
    public int getStringMap(MapQualityType mapQualityType){
        switch (mapQualityType){
            case HIGH:
                return R.string.settings_dialog_graphics_quality_high;
            case AVERAGE:
                return R.string.settings_dialog_graphics_quality_medium;
            case LOW:
            // LOW and any other value map to the low-quality string.
            default:
                return R.string.settings_dialog_graphics_quality_low;
        }
    }
}
