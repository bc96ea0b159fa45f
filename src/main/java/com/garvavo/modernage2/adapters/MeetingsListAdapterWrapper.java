/*
 * Wraps one meetings list adapter, chosen once by the UN flag, and keeps it fed from a
 * MeetingsDataSource. setDataSource must run before updateData, which uses the source without a
 * null check.
 */
package com.garvavo.modernage2.adapters;

import androidx.lifecycle.LifecycleOwner;

import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.utils.MeetingsDataSource;

import java.util.Date;

public class MeetingsListAdapterWrapper extends BaseMenuAdapter implements OnDayChanged {

    private final MeetingsListAdapter adapter;
    public boolean isUN;
    private MeetingsDataSource dataSource;

    public MeetingsListAdapterWrapper(boolean isUN) {
        this.isUN = isUN;
        if (isUN) {
            adapter = new MeetingsUNListAdapter();
        } else {
            adapter = new MeetingsListAdapter();
        }
    }

    @Override
    public void onDayChanged(Date date) {
        // Day changes that arrive before a data source is set are ignored.
        if (dataSource != null) {
            dataSource.updateMeetings();
        }
    }

    public void updateData() {
        dataSource.updateMeetingsAsync();
    }

    public MeetingsListAdapter getAdapter() {
        return adapter;
    }

    public void setDataSource(MeetingsDataSource dataSource, LifecycleOwner lifecycleOwner) {
        this.dataSource = dataSource;
        // Each list the observable emits is submitted while the owner's lifecycle allows. The list
        // from updateMeetings is submitted right away, so rows appear before the first emission.
        dataSource.getMeetingsObservable().observe(lifecycleOwner, adapter::submitList);
        adapter.submitList(dataSource.updateMeetings());
    }

    public void expandUnOnStart() {
        adapter.expandUnOnStart();
    }

    public boolean isAnimateExpand() {
        return adapter.isAnimateExpand();
    }
}
