/*
 * Shows the diplomacy menu as a four-column grid. The adapter gets an initial list straight from
 * the data source's updateData, then receives later lists through a LiveData observer tied to the
 * view lifecycle. On a day change the data source is asked to update again. During the relations
 * tutorial step, the adapter's relations area is highlighted after layout.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.adapters.MenuDiplomacyAdapter;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.MenuDiplomacyDataSource;
import com.garvavo.modernage2.utils.StopScrollGridLayoutManager;

import java.util.Date;

public class MenuDiplomacyDialogV2 extends BaseDialog implements OnDayChanged {
    
    private MenuDiplomacyDataSource dataSource;
    MenuDiplomacyAdapter listAdapter;

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        super.create(inflater, DialogImageType.MAIN_MENU, R.layout.fragment_empty_fast_scroll);
        menuBack.setVisibility(View.VISIBLE);

        recyclerView = (RecyclerView) view.findViewById(R.id.emptyRecView);
        recyclerView.setPadding(0, 0, 0, 0);

        dataSource = new MenuDiplomacyDataSource();

        listAdapter = new MenuDiplomacyAdapter(getViewLifecycleOwner());
        // Submitted at once, so the grid has content before the LiveData emits.
        listAdapter.submitList(dataSource.updateData());

        // Bound to the view lifecycle owner, so the observer stops when the view is destroyed, not
        // the fragment.
        dataSource.getItems().observe(getViewLifecycleOwner(), strings -> {
            listAdapter.submitList(strings);
        });

        StopScrollGridLayoutManager layoutManager =
                new StopScrollGridLayoutManager(getContext(), 4);

        recyclerView.setAdapter(listAdapter);
        recyclerView.setLayoutManager(layoutManager);

        CreateFastScroller.createBuilder(
                (ViewGroup) view.findViewById(R.id.emptyFastScroll)
        );
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            HighlightController.uiLoaded(((BaseActivity) activity).getAndroidContent());
        }

        if (InteractiveController.isHighlightRelationsStep()) {
            // Deferred with post until after the view is laid out; if the adapter has no relations
            // area yet, nothing is highlighted.
            view.post(() -> {
                View relationsView = listAdapter.getRelationsHighlightArea();
                if (relationsView != null) {
                    InteractiveController.highlightView(relationsView);
                }
            });
        }

        return view;
    }

    @Override
    public void onDayChanged(Date currentDate) {
        // The return value is ignored here; the grid changes only when the data source's LiveData
        // emits to the observer set in onCreateView.
        dataSource.updateData();
    }
}
