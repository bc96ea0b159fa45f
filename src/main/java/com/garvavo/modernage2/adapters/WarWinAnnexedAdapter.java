/*
 * Lists annexed buildings, each given as a pair of a building enum and a count. Every row shows
 * the count. The icon and title depend on the enum's type: BuildingType, MinistriesBuildType or
 * MinistriesType.Tourism.Build.
 */
package com.garvavo.modernage2.adapters;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.MinistriesBuildType;
import com.garvavo.modernage2.enums.MinistriesType;
import com.garvavo.modernage2.factories.MinistryResourcesFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.util.ArrayList;

public class WarWinAnnexedAdapter extends BaseMenuAdapter {

    /**
     * The caller's entries are copied into this adapter's own list, so adding or removing entries
     * in the caller's list later does not change the rows.
     */
    private final ArrayList<Pair<Enum<?>, Integer>> annexedBuild = new ArrayList<>();

    public WarWinAnnexedAdapter(ArrayList<Pair<Enum<?>, Integer>> annexedBuild) {
        this.annexedBuild.addAll(annexedBuild);
    }

    public static class LostStepBackHolder extends RecyclerView.ViewHolder {

        final ImageView warIcon;
        final OpenSansTextView warCount;
        final OpenSansTextView warBuilding;

        public LostStepBackHolder(View view) {
            super(view);
            warIcon = view.findViewById(R.id.warIcon);
            warCount = view.findViewById(R.id.warCount);
            warBuilding = view.findViewById(R.id.warBuilding);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LostStepBackHolder(mInflater.inflate(R.layout.rv_item_war_win_annexed, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final LostStepBackHolder buildingHolder = (LostStepBackHolder) holder;

        // The count is set for every row, whatever the enum type.
        NumberHelp.set(buildingHolder.warCount, annexedBuild.get(position).second);

        Enum<?> building = annexedBuild.get(position).first;
        // BuildingType rows use the type's smallIcon, and the title comes from StringsFactory
        // keyed by the enum constant's name.
        if (building instanceof BuildingType) {
            buildingHolder.warIcon.setImageResource(((BuildingType) building).smallIcon);

            buildingHolder.warBuilding.setText(StringsFactory.getProduction(annexedBuild.get(position).first.name()));
        } else if (building instanceof MinistriesBuildType) {
            MinistriesBuildType buildingType = (MinistriesBuildType) building;
            buildingHolder.warIcon.setImageResource(buildingType.smallIcon);
            buildingHolder.warBuilding.setText(buildingType.title);
        } else if (building instanceof MinistriesType.Tourism.Build) {
            MinistriesType.Tourism.Build buildingType = (MinistriesType.Tourism.Build) building;
            buildingHolder.warIcon.setImageResource(MinistryResourcesFactory.getProductionMinistry(buildingType, true, true));
            buildingHolder.warBuilding.setText(MinistryResourcesFactory.getProductionMinistry(buildingType, false, false));
        }
    }

    @Override
    public int getItemCount() {
        return annexedBuild.size();
    }
}
