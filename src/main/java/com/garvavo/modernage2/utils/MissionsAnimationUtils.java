/*
 * Plays reward fly animations from a mission or achievement row toward the activity's resource
 * icons. moveResourceAnimation walks the mission's rewards and skips experience and non-positive
 * amounts. For each remaining reward it gets a source image from getStartImage and a target from
 * BaseActivity, then starts the animation. Gold and crystal rewards first swap toolbars when the
 * resources toolbar is showing. A static counter, reset at the start of each call, lets
 * getStartImage pick successive images for mission rows.
 */
package com.garvavo.modernage2.utils;

import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.adapters.AchievementsListAdapter;
import com.garvavo.modernage2.adapters.MissionsListAdapter;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.models.Mission;

import java.math.BigDecimal;
import java.util.Map;

public class MissionsAnimationUtils {

	/**
	 * Pre-incremented by getStartImage, so the first animated reward of a call uses image 1.
	 */
	private static int positionStartImage = 0;

	/**
	 * Returns at once for a null mission and does nothing unless the row's context is a
	 * BaseActivity.
	 */
	public static void moveResourceAnimation(RecyclerView.ViewHolder holder, Mission mission) {
		if (mission == null) {
			return;
		}
		Context context = holder.itemView.getContext();
		if (context instanceof BaseActivity) {
			BaseActivity baseActivity = (BaseActivity) context;

			// Domestic building missions turn off wrap-content sizing while the loop runs. Sizing
			// is set back to true after the loop in every case.
			if (DomesticBuildingType.fromString(mission.getObjectType()) != null) {
				baseActivity.setAnimationImageSizeWrapContent(false);
			}

			positionStartImage = 0;

			for (Map.Entry<String, BigDecimal> reward : mission.getRewards().entrySet()) {
				// longValue truncates, so a reward of 0.5 counts as 0 and is skipped.
				if (reward.getValue().longValue() > 0 && !reward.getKey().equals(IndustryType.EXPERIENCE_MISSION.name())) {

					if (reward.getKey().equals(FossilBuildingType.GOLD.name()) || reward.getKey().equals(FossilBuildingType.CRISTAL.name())) {
						// When the resources toolbar is visible, the code switches to the main
						// toolbar, refreshes gems and budget, and toggles the add toolbar 550 ms
						// later on the main thread.
						if (baseActivity.isResourcesToolbarVisible()) {
							baseActivity.toggleMainToolbar();
							baseActivity.updateGemsUI();
							baseActivity.playerBudgetUpdated();
							TimerController.postMainDelayed(baseActivity::toggleAddToolbar, 550);
						}
					}

					ImageView startImage = getStartImage(holder);
					ImageView finishImage = baseActivity.getFinishImage(reward.getKey());

					if (startImage != null && finishImage != null) {
						// Warship rewards pass an extra argument of 25 to showAnimation.
						if (reward.getKey().equals(ArmyUnitType.WARSHIP.name())) {
							baseActivity.showAnimation(startImage, finishImage, 300, 25);
						} else {
							baseActivity.showAnimation(startImage, finishImage, 300);
						}
					}
				}
			}
			baseActivity.setAnimationImageSizeWrapContent(true);
		}
	}

	/**
	 * Returns the image in the list item that the reward animation starts from
	 */
	private static ImageView getStartImage(RecyclerView.ViewHolder holder) {
		// Mission rows advance the shared counter to choose their image. Any other holder is cast
		// to AchievementHolder and always starts from its first achievement icon.
		if (holder instanceof MissionsListAdapter.MissionsHolder) {
			return ((MissionsListAdapter.MissionsHolder) holder).getStartImage(++positionStartImage);
		} else {
			return ((AchievementsListAdapter.AchievementHolder) holder).itemView.findViewById(R.id.achievementFirstIcon);
		}
	}
}
