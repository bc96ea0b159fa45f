/*
 * Shows a row of meeting-type icons that works as a selector. The row at currentTab is
 * highlighted, and tapping another row makes it current and notifies the ClickListener. tab picks
 * the icon set, 0 for MeetingsType and 1 for MeetingsTypeUN, and isMarineCountry decides whether
 * the full UN list or one entry fewer is shown. updateTab only stores the values, so no redraw
 * happens there.
 */
package com.garvavo.modernage2.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.MeetingsType;
import com.garvavo.modernage2.enums.MeetingsTypeUN;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;

public class MeetingsTypeAdapter extends BaseMenuAdapter {

    private final ClickListener clickListener;
    private int tab;
    private boolean isMarineCountry;

    public MeetingsTypeAdapter(int tab, boolean isMarineCountry, ClickListener clickListener) {
        this.clickListener = clickListener;
        updateTab(tab, isMarineCountry);
    }

    public void updateTab(int tab, boolean isMarineCountry){
        this.tab = tab;
        this.isMarineCountry = isMarineCountry;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MeetingsTypeHolder(mInflater.inflate(R.layout.rv_item_meetings_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MeetingsTypeHolder meetingsTypeHolder = (MeetingsTypeHolder) holder;

        meetingsTypeHolder.itemView.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Tapping the selected row does nothing. Otherwise a sound plays, and the index is
                // stored before the listener runs so the listener sees the new selection. All rows
                // are then redrawn on the UI thread to move the highlight; position is the value
                // captured at bind time.
                if (currentTab != position) {
                    SoundEffectsUtils.clickPlayer();
                    currentTab = position;
                    clickListener.onClick();
                    GameEngineController.runOnUiThread(() -> notifyDataSetChanged());
                }
            }
        });

        if (currentTab == position) {
            meetingsTypeHolder.itemView.setBackground(GameEngineController.getDrawable(R.drawable.ic_selected_meeting_title_background));
        } else {
            meetingsTypeHolder.itemView.setBackground(null);
        }

        // Any tab other than 0 or 1 leaves the image as it was.
        if (tab == 0) {
            meetingsTypeHolder.meetingImg.setImageResource(MeetingsType.values()[position].icon);
        } else if (tab == 1) {
            meetingsTypeHolder.meetingImg.setImageResource(getMeetingsTypeUN(position).icon);
        }
    }

    private MeetingsTypeUN getMeetingsTypeUN(int position){
        // Non-marine lists drop one UN type: positions 1 to 4 map to fixed types, and 0, like any
        // other value, maps to CONDEMN; for example, position 3 gives COMPLETE_BLOCKADE.
        if (isMarineCountry) {
            return MeetingsTypeUN.values()[position];
        } else {
            switch (position){
                case 1 : return MeetingsTypeUN.SUPPORT_STATE;
                case 2 : return MeetingsTypeUN.ECONOMIC_BLOCKADE;
                case 3 : return MeetingsTypeUN.COMPLETE_BLOCKADE;
                case 4 : return MeetingsTypeUN.MILITARY_INVASION;
                default: return MeetingsTypeUN.CONDEMN;
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count has to agree with the icon lookups in onBindViewHolder: non-marine UN lists
        // have one row fewer, and unknown tabs have no rows.
        if (tab == 0) {
            return MeetingsType.values().length;
        } else if (tab == 1){
            if (isMarineCountry) {
                return MeetingsTypeUN.values().length;
            } else {
                return MeetingsTypeUN.values().length - 1;
            }
        }
        return 0;
    }

    public interface ClickListener {
        public void onClick();
    }

    public static class MeetingsTypeHolder extends RecyclerView.ViewHolder {

        final ImageView meetingImg;

        public MeetingsTypeHolder(@NonNull View itemView) {
            super(itemView);
            meetingImg = itemView.findViewById(R.id.meetingImg);
        }
    }
}
