/*
 * Wraps the achievements list adapter together with its data source, wiring reward pickup,
 * observation of the data source and a daily refresh. Picking up a reward updates mission state,
 * may signal the missions animation and check pending achievements, then reloads the data and
 * redraws the experience row.
 */
package com.garvavo.modernage2.adapters;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.controllers.AchievementController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.Mission;
import com.garvavo.modernage2.updated.MissionsUpdateAnimation;
import com.garvavo.modernage2.utils.AchievementsDataSource;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.util.Date;

public class AchievementsListAdapterWrapper extends BaseMenuAdapter implements OnDayChanged {

    private final AchievementsListAdapter adapter = new AchievementsListAdapter();
    private final AchievementsDataSource dataSource = new AchievementsDataSource();

    public AchievementsListAdapterWrapper(FragmentActivity activity) {
        adapter.setListener(mission -> getReward(activity, mission));
    }

    /**
     * Runs the steps after a reward is collected: the missions update animation is signalled only
     * when isActiveAchievementsDoneActive returns false and getCompleteMissions is empty, and
     * pending achievements are checked only for a BaseActivity whose auth controller reports a
     * signed-in user.
     */
    private void getReward(FragmentActivity activity, Mission mission) {
        MissionsController.pickUpAchievementReward(mission.getMissionType());

        boolean hasIncompleteAchievements = MissionsController.isActiveAchievementsDoneActive();

        boolean hasAchievementReady = !hasIncompleteAchievements &&
                MissionsController.getCompleteMissions().isEmpty();

        if (!hasIncompleteAchievements && hasAchievementReady) {
            UpdatesListener.update(MissionsUpdateAnimation.class, true);
        }

        if (activity instanceof BaseActivity) {
            if (((BaseActivity) activity).authController != null &&
                    ((BaseActivity) activity).authController.checkIfSignedIn()) {
                AchievementController.checkForPendingAchievements();
            }
        }

        // Reloads asynchronously, and the fresh list reaches the adapter through the observer
        // registered in setupObserver, so nothing changes on screen before that observer exists.
        dataSource.updateDataAsync();

        updateExperience();
    }

    public void setupObserver(LifecycleOwner lifecycleOwner, boolean submitCurrent) {
        dataSource.getAchievementsObservable().observe(lifecycleOwner, adapter::submitList);

        // Passing true also submits the data source's current list synchronously, so the list
        // shows before the first observed update.
        if (submitCurrent) {
            adapter.submitList(dataSource.updateData());
        }
    }

    @Override
    public void onDayChanged(Date date) {
        //daily event
        dataSource.updateData();
    }

    public AchievementsListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Position 0 is the experience row, so only that row is rebound.
     */
    public void updateExperience() {
        adapter.notifyItemChanged(0);
    }
}
