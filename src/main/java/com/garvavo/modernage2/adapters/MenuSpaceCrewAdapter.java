/*
 * Shows the space crew population types as tiles, four to a row, using the same item layout as the
 * building menu. Counts are read from the player's population each time a tile binds, so a day
 * change only calls updateHolders, with no recalculation step. Tapping a tile opens the draft
 * dialog for that type, and its info button shows the type's description through the astronaut
 * dialog.
 */
package com.garvavo.modernage2.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.PopulationDraftDialog;
import com.garvavo.modernage2.dialogs.SpaceConstructionDialog;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.PopulationType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.StopScrollGridLayoutManager;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.util.Date;
import java.util.List;

public class MenuSpaceCrewAdapter extends BaseMenuAdapter implements OnDayChanged {
    /**
     * Adapter positions index straight into this list, so its order sets the tile order and its
     * size sets the item count.
     */
    List<PopulationType> crewList = PopulationType.space;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MenuSpaceBuildingsHolder(mInflater.inflate(R.layout.rv_item_menu_space_building, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Records the holder under its position. The cast below holds because onCreateViewHolder
        // only ever creates this holder type.
        holders.put(position, holder);
        PopulationType crewType = crewList.get(position);
        ((MenuSpaceBuildingsHolder)holder).bind(crewType);
    }

    @Override
    public int getItemCount() {
        return crewList.size();
    }

    @Override
    public GridLayoutManager getGrid() {
        // Every position spans one of the four columns, so each crew type takes exactly one cell.
        StopScrollGridLayoutManager grid = new StopScrollGridLayoutManager(GameEngineController.getContext(), 4);
        
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        return grid;
    }

    @Override
    public void onDayChanged(Date date) {
        updateHolders();
    }

    /**
     * Same layout and sizing as the building holder, but with only the views crew tiles use. The
     * production container is hidden once here because no crew tile ever shows production.
     */
    public static class MenuSpaceBuildingsHolder extends RecyclerView.ViewHolder {

        public final OpenSansTextView menuTitle;
        final ImageView menuIcon;
        final ImageView menuProductionInfo;
        final ProgressBar menuProgressBuild;
        final ImageView menuBackground;
        final ImageView menuNotWorking;
        final ImageView menuNotWorkingResource;
        final OpenSansTextView menuProgressEnd;
        final OpenSansTextView menuProductionBuild;

        public MenuSpaceBuildingsHolder(View itemView) {
            super(itemView);

            menuTitle = itemView.findViewById(R.id.menuTitle);
            menuIcon = itemView.findViewById(R.id.menuIcon);
            menuProductionInfo = itemView.findViewById(R.id.menuProductionInfo);
            menuProgressBuild = itemView.findViewById(R.id.menuProgressBuild);
            menuBackground = itemView.findViewById(R.id.menuBackground);
            menuNotWorking = itemView.findViewById(R.id.menuNotWorking);
            menuNotWorkingResource = itemView.findViewById(R.id.menuNotWorkingResource);
            menuProgressEnd = itemView.findViewById(R.id.menuProgressEnd);
            menuProductionBuild = itemView.findViewById(R.id.menuProductionBuild);

            itemView.findViewById(R.id.containerForProduction).setVisibility(View.GONE);
        }

        public void bind(PopulationType crewType) {
            menuIcon.setImageResource(crewType.icon);
            menuTitle.setText(crewType.title);
            // Read live at bind time, so a count changes on screen only when the holder is bound
            // again.
            menuProductionBuild.setText(
                    NumberHelp.get(PlayerCountry.getInstance().populationModel.getAmountByType(crewType))
            );
            itemView.findViewById(R.id.menuProductionIcon).setVisibility(View.GONE);
            itemView.findViewById(R.id.menuProductionCount).setVisibility(View.GONE);

            menuProgressBuild.setVisibility(View.INVISIBLE);
            menuProgressEnd.setVisibility(View.INVISIBLE);

            // Both listeners are replaced on each bind and use this bind's crewType, so a recycled
            // holder opens dialogs for its current type.
            itemView.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    GameEngineController.onEvent(new PopulationDraftDialog(), new BundleUtil().type(crewType.name()).get());
                }
            });
            menuProductionInfo.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                                    .bool(true)
                                    .res(PersonageRacesType.getAstronaut())
                                    .multiply()
                                    .mes(GameEngineController.getString(crewType.description))
                                    .get()
                    );
                }
            });

            applyOrCalculateSizesOnce();
        }

        /**
         * Applies the static sizes from SpaceConstructionDialog only once all three are set;
         * before that, the layout's own dimensions remain.
         */
        private void applyOrCalculateSizesOnce() {
            if (SpaceConstructionDialog.sFinalIconW != null
                    && SpaceConstructionDialog.sFinalIconH != null
                    && SpaceConstructionDialog.sFinalBgH != null) {
                applySizesToViews(menuIcon, menuBackground,
                        SpaceConstructionDialog.sFinalIconW,
                        SpaceConstructionDialog.sFinalIconH,
                        SpaceConstructionDialog.sFinalBgH);
            }
        }

        /**
         * Sets the icon to iconW by iconH and the background to bgH plus 10dp, replacing layout
         * params only when they differ.
         */
        private static void applySizesToViews(View iconView, View textView,
                                              int iconW, int iconH, int bgH) {
            ViewGroup.LayoutParams lp = iconView.getLayoutParams();
            if (lp.width != iconW || lp.height != iconH) {
                lp.width = iconW;
                lp.height = iconH;
                iconView.setLayoutParams(lp);
            }

            ViewGroup.LayoutParams lpt = textView.getLayoutParams();
            if (lpt.height != bgH) {
                lpt.height = bgH + GameEngineController.getDp(10);
                textView.setLayoutParams(lpt);
            }

            iconView.requestLayout();
            textView.requestLayout();
        }
    }
}
