package com.garvavo.modernage2.adaptersholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.widgets.OpenSansTextView;

/**
 * Member row of the UN list: emblem, name and a vote mark coloured by the member's stance.
 */
public class UNHolder extends RecyclerView.ViewHolder {

    public final ImageView meetingTargetEmblem;
    public final OpenSansTextView meetingTargetName;
    public final OpenSansTextView meetingResultVotes;

    public UNHolder(@NonNull View itemView) {
        super(itemView);
        meetingTargetEmblem = itemView.findViewById(R.id.meetingTargetEmblem);
        meetingTargetName = itemView.findViewById(R.id.meetingTargetName);
        meetingResultVotes = itemView.findViewById(R.id.meetingResultVotes);
    }
}
