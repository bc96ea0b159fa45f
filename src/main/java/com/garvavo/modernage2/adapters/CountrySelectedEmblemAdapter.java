/*
 * Feeds an endlessly scrolling carousel of large country flags for the country selection dialog.
 * getItemCount returns Integer.MAX_VALUE, and each bind maps its position onto countryLightWeights
 * with modulo, so the countries repeat. Tapping a flag stores the raw position in realPos and sets
 * GameEngineController.playerCountryId. It then asks PlayerCountrySelectDialog to update, provided
 * the country is free or the adapter was built with isFreeCountry; otherwise a premium notice
 * appears. changeTab smooth-scrolls a position to the start and rebinds so the selected highlight
 * follows the global player id. A tap on the item outside the icon confirms the open dialog
 * through onPositive.
 */
package com.garvavo.modernage2.adapters;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.PlayerCountrySelectDialog;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.models.CountryLightWeight;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.ShowDialogs;
import com.garvavo.modernage2.utils.SoftKeyboardCloser;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.util.List;

public class CountrySelectedEmblemAdapter extends BaseMenuAdapter {
    private final List<CountryLightWeight> countryLightWeights;
    private final RecyclerView countryEmblemRecView;
    /**
     * Raw adapter position of the last tapped flag, not reduced by modulo, so it can be used as a
     * scroll target inside the infinite range.
     */
    private int realPos = 0;
    /**
     * This class only ever sets the flag to true, when a flag is tapped.
     */
    public boolean clickBottomEmblem = false;
    private final boolean isFreeCountry;

    public CountrySelectedEmblemAdapter(RecyclerView countryEmblemRecView, List<CountryLightWeight> countryLightWeights,
                                        boolean isFreeCountry) {
        // currentTab and mInflater are inherited from BaseMenuAdapter, and the carousel starts at
        // position 1.
        currentTab = 1;
        this.countryEmblemRecView = countryEmblemRecView;
        this.countryLightWeights = countryLightWeights;
        this.isFreeCountry = isFreeCountry;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.rv_item_country_selected_flag, parent, false);
        return new CountryEmblemHolder(view);
    }

    @Override
    public void changeTab(int currentTab) {
        this.currentTab = currentTab;
        // calculateSpeedPerPixel returns milliseconds per pixel, so 30 / densityDpi means about 30
        // ms per inch of travel. At 480 dpi that is 0.0625 ms per pixel. SNAP_TO_START aligns the
        // target flag with the start edge.
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(GameEngineController.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return 30f / displayMetrics.densityDpi;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        smoothScroller.setTargetPosition(this.currentTab);
        // The RecyclerView must already have a layout manager when changeTab is called, because
        // getLayoutManager() is dereferenced directly.
        countryEmblemRecView.getLayoutManager().startSmoothScroll(smoothScroller);
        // Rebinding every visible flag refreshes the selected background and the grey filter after
        // the scroll starts.
        GameEngineController.runOnUiThread(this::notifyDataSetChanged);
    }

    public int getRealPos() {
        return realPos;
    }

    public void setRealPos(int realPos) {
        this.realPos = realPos;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        CountryEmblemHolder countryEmblemHolder = (CountryEmblemHolder) holder;

        countryEmblemHolder.itemView.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // getType returns whatever dialog is registered for that class, and the instanceof
                // check also rules out null before onPositive is called.
                BaseDialog type = UpdatesListener.getType(PlayerCountrySelectDialog.class);
                if (type instanceof PlayerCountrySelectDialog) {
                    PlayerCountrySelectDialog dialog = (PlayerCountrySelectDialog) type;
                    SoftKeyboardCloser.hideSoftKeyboard(GameEngineController.getBase());
                    dialog.onPositive();
                }
            }
        });

        // Example: with 10 countries, position 1234 maps to 1234 % 10 = 4.
        final int pos = position % countryLightWeights.size();

        countryEmblemHolder.itemIcon.setImageResource(CountryFactory.get(countryLightWeights.get(pos).id).flagBig);

        countryEmblemHolder.itemIcon.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoftKeyboardCloser.hideSoftKeyboard(GameEngineController.getBase());
                // The constructor flag unlocks every country. Otherwise each id is checked with
                // CountryFactory.isFreeCountry.
                if (isFreeCountry || CountryFactory.isFreeCountry(countryLightWeights.get(pos).id)){
                    // realPos keeps the unwrapped position, while pos is used only to look up the
                    // country.
                    realPos = position;
                    clickBottomEmblem = true;
                    GameEngineController.playerCountryId = countryLightWeights.get(pos).id;
                    // The dialog update is posted to the UI thread with the selected country id.
                    GameEngineController.runOnUiThread(() -> UpdatesListener.updateFrag(PlayerCountrySelectDialog.class,
                            countryLightWeights.get(pos).id));
                }else{
                    ShowDialogs.showPremiumCountry();
                }
            }
        });

        if (!countryLightWeights.isEmpty()) {
            // The background is marked selected only for the flag whose id equals the global
            // playerCountryId.
            countryEmblemHolder.background.setSelected(countryLightWeights.get(pos).id == GameEngineController.playerCountryId);
            // Locked countries get a black-and-white filter on both icon and background. Free ones
            // have the filter cleared explicitly, because recycled holders may still carry it.
            if (isFreeCountry ||
                    CountryFactory.isFreeCountry(countryLightWeights.get(pos).id)) {
                countryEmblemHolder.itemIcon.setColorFilter(null);
                countryEmblemHolder.background.setColorFilter(null);
            }else {
                countryEmblemHolder.itemIcon.setColorFilter(IconFactory.colorBlackWhiteFilter);
                countryEmblemHolder.background.setColorFilter(IconFactory.colorBlackWhiteFilter);
            }

        }
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    public static class CountryEmblemHolder extends RecyclerView.ViewHolder {
        final ImageView itemIcon, background;

        public CountryEmblemHolder(@NonNull View view) {
            super(view);
            background = view.findViewById(R.id.background);
            itemIcon = view.findViewById(R.id.itemIcon);
        }
    }
}
