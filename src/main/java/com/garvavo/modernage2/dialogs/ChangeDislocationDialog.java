/*
 * Lets the player move their army's dislocation to their own capital or the capital of a country
 * they have annexed, for a price of 100 gems. When the view is created, the candidate capitals are
 * collected into a sorted list with the current dislocation moved to the top, and that list is
 * bound to the spinner. The change button maps the chosen capital name back to a country index,
 * then asks the gem controller to charge for the move. A callback from that controller applies the
 * change. The spinner list is redrawn each game day while the dialog is attached.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.MarqueeSpinnerAdapter;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.AnnexationController;
import com.garvavo.modernage2.controllers.BanditsController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.widgets.OpenSansTextView;
import com.garvavo.modernage2.widgets.SpinnerRecycler;

import java.math.BigDecimal;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ChangeDislocationDialog extends BaseDialog implements OnDayChanged {

    /**
     * Owned by this dialog and rebuilt by configureSpinners, and the change handler reads the
     * selected entry from it, so its order must match what the spinner shows.
     */
    private final List<SpinnerCountryItem> capitalsNames = new ArrayList<>();
    private SpinnerRecycler countriesSpinner;
    private MarqueeSpinnerAdapter dislocationsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle Bundle) {
        // The cost shown below is a fixed label and must match the 100 gems charged in the change
        // handler.
        create(inflater, DialogImageType.BUILD_CONSTRUCT.getInDp(420, 150), R.layout.dialog_change_dislocation);
        OpenSansTextView spinnerTitle = view.findViewById(R.id.spinnerTitle);
        spinnerTitle.setText(R.string.draft_dislocation);
        spinnerTitle.setColon();
        countriesSpinner = view.findViewById(R.id.spinner);
        TextView costCount = view.findViewById(R.id.costCount);
        ImageView costIcon = view.findViewById(R.id.costIcon);
        costCount.setText("100");
        costIcon.setImageResource(R.drawable.ic_gems);
        // configureViews wires the buttons only after the spinner has an adapter, because the
        // change handler reads the spinner's selected position.
        if (configureSpinners()) {
            configureViews(view);
        } else {
            dismiss();
        }
        return view;
    }

    /**
     * One spinner row, holding the translated capital name shown to the player and the small flag
     * drawable that goes with it.
     */
    public class SpinnerCountryItem {
        private String capitalName;
        private int flagResourceId;

        public SpinnerCountryItem(String capitalName, int flagResourceId) {
            this.capitalName = capitalName;
            this.flagResourceId = flagResourceId;
        }

        public String getCapitalName() {
            return capitalName;
        }

        public int getFlagResourceId() {
            return flagResourceId;
        }
    }

    /**
     * Always rebuilds from scratch, so calling it again does not add duplicate rows.
     */
    private boolean configureSpinners() {
        capitalsNames.clear();
        capitalsNames.add(new SpinnerCountryItem(
                PlayerCountry.getInstance().getCapitalNameTrans(),
                CountryFactory.get(PlayerCountry.getInstance().getId()).getFlagSmall()));

        for (AnnexedCountry annexedCountry : AnnexationController.getAnnexedByCountryId(PlayerCountry.getInstance().getId())) {
            CountryFactory countryFactory = CountryFactory.get(annexedCountry.getId());
            capitalsNames.add(new SpinnerCountryItem(
                    GameEngineController.getString(countryFactory.capital),
                    countryFactory.flagSmall));
        }

        // Sorts with the app locale's collation rules, not the raw character order, so translated
        // names with accents or other scripts sort the way a reader of that language expects.
        Collator appLocaleCollator = Collator.getInstance(LocaleManager.getAppLocale().locale);
        Collections.sort(capitalsNames, (first, second) -> appLocaleCollator.compare(first.getCapitalName(), second.getCapitalName()));
        String draftDislocationName = PlayerCountry.getInstance().getCapitalDislocationName();
        // Swaps the current dislocation into slot 0 so the spinner opens on it. This is a swap,
        // not a shift: with the sorted list [A, B, C] and C as the dislocation at i = 2, the
        // result is [C, B, A]. If no name matches, the sorted order stays as it is.
        for (int i = 0; i < capitalsNames.size(); i++) {
            if (capitalsNames.get(i).getCapitalName().equals(draftDislocationName)) {
                if (i > 0) {
                    SpinnerCountryItem temp = capitalsNames.get(0);
                    capitalsNames.set(0, capitalsNames.get(i));
                    capitalsNames.set(i, temp);
                }
                break;
            }

        }

        dislocationsAdapter = new MarqueeSpinnerAdapter(capitalsNames, countriesSpinner);
        countriesSpinner.setAdapter(dislocationsAdapter);
        return true;
    }

    private void configureViews(View view) {
        view.findViewById(R.id.cancelButton).requestFocus();
        view.findViewById(R.id.cancelButton).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                dismissWithCloseWindowSound();
            }
        });
        view.findViewById(R.id.changeButton).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // A one-element array, so the lambda passed to instantOnGems can capture the
                // chosen id.
                final Integer[] dislocationId = {null};
                int i = 0;
                // The position of a country in CountryFactory.type is taken as its id. There is no
                // break, so if two entries share a capital name, the last one wins.
                for (CountryFactory countryFactory : CountryFactory.type) {
                    if (GameEngineController.getString(countryFactory.capital).equals(capitalsNames.get(countriesSpinner.getSelectedItemPosition()).capitalName)) {
                        dislocationId[0] = i;
                    }
                    i++;
                }
                // No capital matched the selected name, so the player's own country id is used
                // instead.
                if (dislocationId[0] == null) {
                    dislocationId[0] = ModelController.getPlayer().getId();
                }

                // The gem purchase starts only if the target differs from the current dislocation
                // and getCountryNull returns null for that id.
                if (dislocationId[0] != ModelController.getPlayer().getIdDislocation()
                        && ModelController.getCountryNull(dislocationId[0]) == null) {
                    new ResourceCostAdapter(1).addResource(FossilBuildingType.CRISTAL, 100L);

                    // The dislocation is set, bandit travel is recomputed and the dialog is
                    // dismissed only inside this callback, which runs when instantOnGems invokes
                    // it.
                    GemsInstantController.instantOnGems(new BigDecimal(100), () -> {
                        SoundEffectsUtils.armyDislocation();
                        ModelController.getPlayer().setIdDislocation(dislocationId[0]);
                        BanditsController.updateBanditsTravel();
                        dismiss();
                    });
                }

                // Runs on every path, so the dialog closes with its sound whether or not a
                // purchase was started.
                dismissWithCloseWindowSound();
            }
        });
    }

    @Override
    public void onDayChanged(Date date) {
        // isAdded stops the refresh once the fragment is detached. The redraw itself is posted to
        // the UI thread because the adapter is a view component.
        if (isAdded()) {
            GameEngineController.runOnUiThread(() -> dislocationsAdapter.notifyDataSetChanged());
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter from the spinner before the view is torn down.
        countriesSpinner.setAdapter(null);
        super.onDestroyView();
    }
}
