/*
 * Shows international organizations in a four-column grid fed by a data source's LiveData. The
 * list is observed with the view lifecycle owner, so delivery follows the view's lifecycle, and
 * each day tick asks the data source to reload. An info button opens a hint dialog for this menu.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.MenuInternationalOrganizationAdapter;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.MenuInternationalOrganizationDataSource;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.StopScrollGridLayoutManager;

import java.util.Date;

public class MenuInternationalOrganizationDialog extends BaseDialog implements OnDayChanged {
    private MenuInternationalOrganizationAdapter listAdapter;
    private MenuInternationalOrganizationDataSource dataSource;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.MAIN_MENU, R.layout.fragment_empty_fast_scroll);

        menuBack.setVisibility(View.VISIBLE);

        recyclerView = (RecyclerView) view.findViewById(R.id.emptyRecView);
        recyclerView.setPadding(0, 0, 0, 0);
        // The grid uses StopScrollGridLayoutManager with 4 spans; padding is cleared so cells
        // reach the edges.
        recyclerView.setLayoutManager(new StopScrollGridLayoutManager(getContext(), 4));

        CreateFastScroller.createBuilder((ViewGroup) view.findViewById(R.id.emptyFastScroll));

        dataSource = new MenuInternationalOrganizationDataSource();
        listAdapter = new MenuInternationalOrganizationAdapter(getViewLifecycleOwner());
        recyclerView.setAdapter(listAdapter);
        // Observation starts before updateData is called, so the first loaded list reaches the
        // adapter through submitList.
        dataSource.getItems().observe(getViewLifecycleOwner(), items -> listAdapter.submitList(items));
        recyclerView.setItemAnimator(null);
        dataSource.updateData();

        dialogInfo.setVisibility(View.VISIBLE);
        dialogInfo.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GameEngineController.onEvent(new MenuInfoDialog(), new BundleUtil().mes(R.string.menu_info_hint_international).multiply().get());
            }
        });

        HighlightController.uiLoaded((ViewGroup) GameEngineController.getBase().findViewById(android.R.id.content));

        return view;
    }

    @Override
    public void onDayChanged(Date currentDate) {
        // Only triggers a reload; the new list reaches the adapter through the observer registered
        // in onCreateView.
        dataSource.updateData();
    }
}
