/*
 * Shows every planet in PlanetType.colonization as a two-column grid of cards, one per list
 * position. Each card is filled from the player's ColonyPlanet for that planet type. Colonized
 * planets also get a colony badge and a terraforming line, and reaching 100 percent changes that
 * line's color and shows a done badge. Tapping a card opens the planet through
 * SpaceMovementController and raises the static needReturnToPlayerInfo flag, which stays set for
 * any code that reads it.
 */
package com.garvavo.modernage2.adapters;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.SpaceMovementController;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.models.ColonyPlanet;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.StopScrollGridLayoutManager;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class SpaceVictoryAdapter extends BaseMenuAdapter {

    /**
     * Static, so one value is shared by every instance and by other classes; this file only sets
     * it to true, on a card tap, and never clears it.
     */
    public static boolean needReturnToPlayerInfo = false;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder
            (@NonNull ViewGroup parent, int viewType) {

        return new PlanetHolder(mInflater.inflate(
                R.layout.rv_planet_victory, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
            int position) {
        ((PlanetHolder) holder).bind(PlanetType.colonization.get(position));
    }

    @Override
    public int getItemCount() {
        // Row count follows the shared colonization list, so each position maps by index to one
        // planet type in onBindViewHolder.
        return PlanetType.colonization.size();
    }

    @Override
    public GridLayoutManager getGrid() {
        return new StopScrollGridLayoutManager(GameEngineController.getContext(), 2);
    }


    private static class PlanetHolder extends RecyclerView.ViewHolder {
        private final ImageView planetIcon;
        private final ImageView colonyIcon;
        private final ImageView doneIcon;
        private final OpenSansTextView planetName;
        private final OpenSansTextView terraFormingValue;
        /**
         * Captured once from the inflated layout so that a recycled card that was turned green at
         * 100 percent can get its original colors back when rebound for an unfinished planet.
         */
        private final ColorStateList defaultTerraFormingColors;


        public PlanetHolder(@NonNull View itemView) {
            super(itemView);

            planetIcon = itemView.findViewById(R.id.planetIcon);
            colonyIcon = itemView.findViewById(R.id.colonyIcon);
            doneIcon = itemView.findViewById(R.id.doneIcon);

            planetName = itemView.findViewById(R.id.planetName);
            terraFormingValue = itemView.findViewById(R.id.titleTerraforming);
            defaultTerraFormingColors = terraFormingValue.getTextColors();
        }


        private void bind(PlanetType type) {
            ColonyPlanet colony = ModelController.getPlayer().getColonyPlanets().get(type);
            // With no ColonyPlanet entry for this type, the card keeps whatever it showed before
            // and no click listener is attached in this call.
            if (colony == null) {
                return;
            }

            planetIcon.setImageResource(type.icon);
            planetName.setText(type.title);

            if (colony.isPlayerColony()) {
                colonyIcon.setVisibility(View.VISIBLE);
                terraFormingValue.setVisibility(View.VISIBLE);
                int terraFormingPercent = colony.getTerraFormingPercent();
                String terraFormingTitle = itemView.getContext().
                        getString(R.string.space_terraforming_title);

                // Joins the localized title, one space and the percent text, so a value of 45
                // reads as the title followed by NumberHelp's form of 45 with StringsFactory's
                // percent sign added.
                String value = terraFormingTitle.concat(" ").concat(StringsFactory
                        .addPercentSymbol(NumberHelp.get(terraFormingPercent)));
                terraFormingValue.setText(value);

                // Only exactly 100 counts as finished; 99, or any other value, keeps the default
                // colors and hides the done badge.
                if (terraFormingPercent == 100) {
                    terraFormingValue.setTextColor(GameEngineController.getColor
                            (R.color.color_text_green));
                    doneIcon.setVisibility(View.VISIBLE);
                } else {
                    terraFormingValue.setTextColor(defaultTerraFormingColors);
                    doneIcon.setVisibility(View.GONE);
                }

            } else {
                // All three extras are hidden explicitly because the holder may be reused from a
                // colonized planet's card.
                colonyIcon.setVisibility(View.GONE);
                terraFormingValue.setVisibility(View.GONE);
                doneIcon.setVisibility(View.GONE);
            }

            // A fresh listener on each bind captures the current type, so a reused card never
            // opens the planet it showed before.
            itemView.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    SpaceMovementController.openPlanet(itemView.getContext(), type);
                    needReturnToPlayerInfo = true;
                }
            });
        }
    }
}
