/*
 * Shows a table of electricity consumption, one row per use type with an icon, a title and the
 * amount used. Tapping a row's navigation view opens the build menu or dialog that matches that
 * use type. submitList swaps in a new list and redraws every row.
 */
package com.garvavo.modernage2.adapters;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.dialogs.MenuBuildDialogV2;
import com.garvavo.modernage2.dialogs.SpaceConstructionDialog;
import com.garvavo.modernage2.enums.ElectricityUseType;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.util.List;

public class UsingElectricityTableAdapter extends BaseMenuAdapter {

    /**
     * Each pair is a consumption category and its amount. Replaced wholesale by submitList.
     */
    private List<Pair<ElectricityUseType, BigDecimal>> electricityUseType;

    public UsingElectricityTableAdapter(List<Pair<ElectricityUseType, BigDecimal>> electricityUseType) {
        this.electricityUseType = electricityUseType;
    }

    public void submitList(List<Pair<ElectricityUseType, BigDecimal>> electricityUseType) {
        this.electricityUseType = electricityUseType;

        // A full refresh, because the new list is not diffed against the old one.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        return new UsingElectricityTableHolder(mInflater.inflate(
                R.layout.rv_item_using_electricity_table, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final UsingElectricityTableHolder tableHolder = (UsingElectricityTableHolder) holder;
        final ElectricityUseType info = electricityUseType.get(position).first;

        tableHolder.usingIcon.setImageResource(info.icon);
        tableHolder.usingTitle.setText(info.title);
        // The same title goes into both text views, which the row layout holds separately.
        tableHolder.usingTitleVisible.setText(info.title);
        // A new listener is attached on every bind, so a recycled row always navigates for the
        // item it currently shows.
        tableHolder.navigation.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                navigate(info);
            }
        });
        // Any amount below 1, including 0 and negatives, shows as "<1". Otherwise the amount is
        // prefixed with "- " to read as consumption. For example, 0.4 shows "<1" and 250 shows "-
        // " followed by the formatted 250.
        if (electricityUseType.get(position).second.compareTo(BigDecimal.ONE) < 0) {
            tableHolder.usingText.setText("<1");
        } else {
            tableHolder.usingText.setText("- " + NumberHelp.get(electricityUseType.get(position).second));
        }
    }

    /**
     * Maps each use type to a screen. PRODUCTION opens build tab 0 and ARMY opens tab 1. The
     * ministry-related types open tab 2 at build index 0 for infrastructure, 1 for education, 2
     * for science, 3 for health, 4 for sport, 5 for justice, 6 for police and 7 for house
     * communal. SPACE_PRODUCTION opens a separate dialog with no bundle. Any type not listed does
     * nothing.
     */
    private void navigate(ElectricityUseType info) {
        switch (info) {
            case PRODUCTION:
                GameEngineController.onEvent(new MenuBuildDialogV2(), new BundleUtil().tab(0).get());
                break;
            case MINISTRY_EDUCATION:
                GameEngineController.onEvent(new MenuBuildDialogV2(), new BundleUtil().tab(2).build(1).get());
                break;
            case ARMY:
                GameEngineController.onEvent(new MenuBuildDialogV2(), new BundleUtil().tab(1).get());
                break;
            case SPACE_PRODUCTION:
                GameEngineController.onEvent(new SpaceConstructionDialog());
                break;
            case SCIENCE:
                GameEngineController.onEvent(new MenuBuildDialogV2(), new BundleUtil().tab(2).build(2).get());
                break;
            case MINISTRY_INFRASTRUCTURE:
                GameEngineController.onEvent(new MenuBuildDialogV2(), new BundleUtil().tab(2).build(0).get());
                break;
            case HOUSE_COMMUNAL:
                GameEngineController.onEvent(new MenuBuildDialogV2(), new BundleUtil().tab(2).build(7).get());
                break;
            case MINISTRY_HEALTH:
                GameEngineController.onEvent(new MenuBuildDialogV2(), new BundleUtil().tab(2).build(3).get());
                break;
            case POLICE:
                GameEngineController.onEvent(new MenuBuildDialogV2(), new BundleUtil().tab(2).build(6).get());
                break;
            case MINISTRY_SPORT:
                GameEngineController.onEvent(new MenuBuildDialogV2(), new BundleUtil().tab(2).build(4).get());
                break;
            case MINISTRY_JUSTICE:
                GameEngineController.onEvent(new MenuBuildDialogV2(), new BundleUtil().tab(2).build(5).get());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return electricityUseType.size();
    }

    /**
     * Caches the row's views so that binding avoids repeated lookups.
     */
    public static class UsingElectricityTableHolder extends RecyclerView.ViewHolder {

        public final ImageView usingIcon;
        public final OpenSansTextView usingTitle;
        public final OpenSansTextView usingTitleVisible;
        public final ImageView navigation;
        public final OpenSansTextView usingText;

        public UsingElectricityTableHolder(View itemView) {
            super(itemView);
            usingIcon = itemView.findViewById(R.id.usingIcon);
            usingTitle = itemView.findViewById(R.id.usingTitle);
            usingTitleVisible = itemView.findViewById(R.id.usingTitleVisible);
            navigation = itemView.findViewById(R.id.navigation);
            usingText = itemView.findViewById(R.id.usingText);
        }
    }
}
