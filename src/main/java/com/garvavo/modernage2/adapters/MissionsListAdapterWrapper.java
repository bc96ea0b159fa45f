/*
 * Joins a MissionsListAdapter to its MissionsDataSource. Lists from the data source's observable,
 * or from a synchronous update, go into the adapter, and after each diff is applied the dialog
 * tab's empty state is refreshed. Reward pickups go to MissionsController, and the data is
 * reloaded 700 ms later. Day changes and updateData also start an asynchronous reload.
 */
package com.garvavo.modernage2.adapters;

import androidx.lifecycle.LifecycleOwner;

import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.dialogs.MissionsDialog;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.Mission;
import com.garvavo.modernage2.updated.MissionsUpdateAnimation;
import com.garvavo.modernage2.utils.MissionsDataSource;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.util.Date;
import java.util.List;

public class MissionsListAdapterWrapper extends BaseMenuAdapter implements OnDayChanged {

    private final MissionsListAdapter adapter = new MissionsListAdapter();
    private final MissionsDataSource dataSource = new MissionsDataSource();

    private MissionsDialog.TabHolder tabHolder;
    private boolean isEmpty;

    public MissionsListAdapterWrapper() {
        adapter.setListener(this::pickUpReward);
    }

    private void pickUpReward(Mission mission) {
        MissionsController.pickUpRewardAsync(mission);
        // The follow-up runs on the main thread 700 ms after the asynchronous pickup starts. If no
        // active achievement is done and no completed missions remain, MissionsUpdateAnimation is
        // sent update(true), and then the data reloads.
        TimerController.postMainDelayed(() -> {
            if (!MissionsController.isActiveAchievementsDoneActive() && MissionsController.getCompleteMissions().isEmpty()) {
                UpdatesListener.update(MissionsUpdateAnimation.class, true);
            }
            dataSource.updateDataAsync();
        }, 700);
    }

    public void setupObserver(LifecycleOwner lifecycleOwner, boolean isNeedUpdateDataNow) {
        // The observer is bound to the lifecycle owner. With isNeedUpdateDataNow set, a
        // synchronous list is also pushed at once instead of waiting for the observable.
        dataSource.getMissionsObservable().observe(lifecycleOwner, this::submitList);
        if (isNeedUpdateDataNow) {
            submitList(dataSource.updateData());
        }
    }

    private void submitList(List<MissionsDataSource.Model> list) {
        //always contains header
        isEmpty = list.size() == 1;
        // The empty state is applied in the commit callback, after the diff is on screen. Until a
        // tab holder is set it is skipped, and setTabHolder applies the stored flag later.
        adapter.submitList(list, () -> {
            if (tabHolder != null) {
                tabHolder.setupEmptyState(isEmpty);
            }
        });
    }

    public MissionsListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onDayChanged(Date date) {
        dataSource.updateDataAsync();
    }

    public void updateData() {
        dataSource.updateDataAsync();
    }

    public void updateExperience() {
        // Only the header at position 0 is rebound; mission rows stay unchanged.
        adapter.notifyItemChanged(0);
    }

    public void setTabHolder(MissionsDialog.TabHolder tabHolder) {
        this.tabHolder = tabHolder;
        // The tab holder must be non-null. It receives the last computed flag at once, which is
        // false if nothing has been submitted yet.
        tabHolder.setupEmptyState(isEmpty);
    }

}
