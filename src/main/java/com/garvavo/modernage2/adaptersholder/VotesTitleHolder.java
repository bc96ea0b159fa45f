/*
 * Header row for the meeting votes list. Its two header areas sort countries by name or by votes
 * through BaseSortingHolder, and its location button smoothly scrolls the list to the player's
 * country. None of these clicks work until setupListeners has been called with the list.
 */
package com.garvavo.modernage2.adaptersholder;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.MeetingVotesController;
import com.garvavo.modernage2.enums.SortCountryType;
import com.garvavo.modernage2.utils.SoundEffectsUtils;

import java.util.Objects;

public class VotesTitleHolder extends BaseSortingHolder {

    public final View meetingLocation;
    public final View countryBack;
    public final View votesBack;

    public VotesTitleHolder(View itemView) {
        super(itemView);

        meetingLocation = itemView.findViewById(R.id.meetingLocation);
        // These inherited spinner fields are assigned before the constructor ends by calling
        // updateArrow.
        spinnerTitleOne = itemView.findViewById(R.id.spinnerCountry);
        spinnerTitleTwo = itemView.findViewById(R.id.spinnerVotes);
        countryBack = itemView.findViewById(R.id.viewConst1);
        votesBack = itemView.findViewById(R.id.viewConst2);

        updateArrow();
    }

    public void setupListeners(Context context, RecyclerView list) {
        // Each area is paired with a descending and an ascending sort type.
        setOnClickSort(countryBack, SortCountryType.NAME_DOWN, SortCountryType.NAME_UP);
        setOnClickSort(votesBack, SortCountryType.VOTES_DOWN, SortCountryType.VOTES_UP);

        meetingLocation.setOnClickListener(view -> {
            SoundEffectsUtils.clickPlayer();
            int playerPosition = MeetingVotesController.getInstance().getPlayerCountryPosition();
            // A position of -1 leaves the list where it is, after the click sound has played.
            if (playerPosition == -1) {
                return;
            }
            // Snaps the target row to the top and scrolls at 75 / ydpi milliseconds per pixel. At
            // 480 ydpi that is about 0.16 ms per pixel, so 1000 px takes roughly 156 ms.
            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(context) {
                @Override protected int getVerticalSnapPreference() {
                    return LinearSmoothScroller.SNAP_TO_START;
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    return 75.0F / displayMetrics.ydpi;
                }
            };
            smoothScroller.setTargetPosition(playerPosition);
            // Throws NullPointerException if the list has no layout manager.
            Objects.requireNonNull(list.getLayoutManager()).startSmoothScroll(smoothScroller);
        });
    }
}
