/*
 * Shows a row of small country emblems, one for each country id, and turns a tap on an emblem into
 * the matching info dialog. The constructor copies the id set into a list, which fixes the display
 * order. Binding draws the emblem through CountryFactory and installs a click handler. That
 * handler first checks whether the country is annexed and then whether it is the player's own.
 * Player-annexed countries open the annexed-country dialog, and countries annexed by others show a
 * diplomat message. The player's country pauses the calendar and opens the player dialog, and any
 * other country opens the all-country info dialog.
 */
package com.garvavo.modernage2.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.dialogs.AnnexedCountryInfoDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.CountryInfoAllDialog;
import com.garvavo.modernage2.dialogs.PlayerCountryInfoDialogV2;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CountryEmblemsAdapter extends RecyclerView.Adapter<CountryEmblemsAdapter.ViewHolder> {

    private final List<Integer> countries;

    /**
     * The set's iteration order becomes the display order, and later changes to the set are not
     * seen because the ids are copied into a new list here.
     */
    public CountryEmblemsAdapter(Set<Integer> countryType) {
        this.countries = new ArrayList<>(countryType);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Item views are plain ImageViews built in code with no inflated layout, so all sizing
        // happens at bind time.
        return new ViewHolder(new ImageView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ImageView imageView = (ImageView) holder.itemView;
        CountryFactory.get(countries.get(position)).setSmall(imageView);

        // Each emblem is 20 dp square with a 4 dp start margin, set again on every bind so
        // recycled views get the same size.
        final int size = GameEngineController.getDp(20);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        layoutParams.setMarginStart(GameEngineController.getDp(4));

        imageView.setOnClickListener(v -> {
            // The id is read again inside the listener from the position captured when the view
            // was bound.
            final int countryId = countries.get(position);
            AnnexedCountry annexedCountry = ModelController.getAnnexedNull(countryId);
            // A non-null result is treated as the country being annexed, and null routes to the
            // plain-country branches below.
            if (annexedCountry != null) {
                // Compares the annexing country's id with the player's id to decide whose
                // annexation this is.
                if (annexedCountry.getAnnexedById() == ModelController.getPlayer().getId()) {
                    // The open CountryInfoAllDialog is closed before the next dialog is requested,
                    // and the same close happens in each of the other branches that open a dialog.
                    UpdatesListener.close(CountryInfoAllDialog.class);
                    GameEngineController.onEvent(new AnnexedCountryInfoDialog(), new BundleUtil().id(countryId).get());
                } else {
                    GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil().bool(true).res(PersonageRacesType.getDiplomat()).mes(R.string.trade_annexed_country_name).get());
                }
            } else {
                if (countryId == ModelController.getPlayer().getId()) {
                    UpdatesListener.close(CountryInfoAllDialog.class);
                    // Only the player's own country stops the game calendar and plays the tab
                    // sound. PlayerCountryInfoDialogV2 then opens with a null bundle.
                    CalendarController.stopGame();
                    SoundEffectsUtils.windowChangeTab();
                    GameEngineController.onEvent(new PlayerCountryInfoDialogV2(), null);
                } else {
                    UpdatesListener.close(CountryInfoAllDialog.class);
                    GameEngineController.onEvent(new CountryInfoAllDialog(), new BundleUtil().id(countries.get(position)).get());
                }
            }
        });

        imageView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
