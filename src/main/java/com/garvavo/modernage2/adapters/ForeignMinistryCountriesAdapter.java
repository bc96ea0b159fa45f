/*
 * Lists countries for the foreign ministry screen through data binding, one row per
 * ForeignMinistryCountriesController.Data. submitList replaces the whole list and redraws every
 * row. Tapping a row's country button approves the pending interactive action and moves the map
 * camera to that country. It then opens CountryInfoAllDialog for that country's id, on tab 2 while
 * the improve-relation tutorial runs.
 */
package com.garvavo.modernage2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.ForeignMinistryCountriesController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.databinding.RvItemForeignMinistryCountryBinding;
import com.garvavo.modernage2.dialogs.CountryInfoAllDialog;
import com.garvavo.modernage2.enums.GdxMapType;
import com.garvavo.modernage2.enums.TutorialType;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.util.ArrayList;
import java.util.List;

public class ForeignMinistryCountriesAdapter extends BaseMenuAdapter {

    /**
     * Starts empty, so getItemCount returns 0 before the first submitList. After that, the
     * submitted list is held by reference and is not copied.
     */
    private List<ForeignMinistryCountriesController.Data> items = new ArrayList<>();

    public void submitList(List<ForeignMinistryCountriesController.Data> list) {
        items = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CountryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Runs before CountryHolder.from inflates from the same context, so any change it makes to
        // that context applies to the new row.
        LocaleManager.fixContextLocale(parent.getContext());
        return CountryHolder.from(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((CountryHolder) holder).bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class CountryHolder extends RecyclerView.ViewHolder {

        private final RvItemForeignMinistryCountryBinding binding;

        public CountryHolder(RvItemForeignMinistryCountryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(final ForeignMinistryCountriesController.Data countryData) {
            binding.setModel(countryData);
            // Applies the new model at once instead of on the next frame. Without this, a recycled
            // row could briefly show the previous country's values while scrolling.
            binding.executePendingBindings();
            binding.countryButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    InteractiveController.approveAction();
                    UpdatesListener.updateMap(GdxMapType.UPDATE_CAMERA, countryData.id, false);
                    // Both branches pass the country id. Only the improve-relation tutorial adds
                    // tab(2) to the bundle.
                    if(InteractiveController.getTutorialType() == TutorialType.IMPROVE_RELATION) {
                        GameEngineController.onEvent(
                                new CountryInfoAllDialog(),
                                new BundleUtil().id(countryData.id).tab(2).get()
                        );
                    } else {
                        GameEngineController.onEvent(
                                new CountryInfoAllDialog(),
                                new BundleUtil().id(countryData.id).get()
                        );
                    }

                }
            });
        }

        /**
         * Inflates through DataBindingUtil so the holder gets the generated binding with its
         * countryButton field. attachToRoot is false because RecyclerView attaches rows itself.
         */
        public static CountryHolder from(ViewGroup parent) {
            RvItemForeignMinistryCountryBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()),
                    R.layout.rv_item_foreign_ministry_country,
                    parent,
                    false
            );
            return new CountryHolder(binding);
        }
    }
}
