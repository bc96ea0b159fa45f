/*
 * Lists countries that can receive help. Each row has a flag, a name, a help image, an amount and
 * a help button that reports the row's data to the ClickListener. At construction the list is
 * filled from HelpCountriesController, after asking it to build and sort the data, but only when
 * InteractiveController's step is above 0. Otherwise the list stays empty until submitList. On
 * each day change, the adapter asks the controller for an asynchronous refresh when the model's
 * day is 1.
 */
package com.garvavo.modernage2.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.HelpCountriesController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.OpenSansUtils;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HelpCountriesAdapter extends BaseMenuAdapter implements OnDayChanged {


    public interface ClickListener {
        void onClick(HelpCountriesController.Data item);
    }

    private final ClickListener clickListener;
    private List<HelpCountriesController.Data> items = new ArrayList<>();

    public HelpCountriesAdapter(ClickListener clickListener) {
        this.clickListener = clickListener;
        if (InteractiveController.getStep() > 0) {
            HelpCountriesController.getInstance().createCountriesData();
            HelpCountriesController.getInstance().sortCountriesData();

            // The controller's list is copied into a new ArrayList before adding, so later changes
            // to the controller's list do not alter these rows. submitList, by contrast, keeps the
            // given list by reference.
            items.addAll(new ArrayList<>(HelpCountriesController.getInstance().getCountriesData()));
        }
    }

    public void submitList(List<HelpCountriesController.Data> list) {
        items = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CountryHelpHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CountryHelpHolder.from(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((CountryHelpHolder) holder).bind(items.get(position), clickListener);
    }

    @Override
    public void onDayChanged(Date date) {
        // This only starts the refresh. The method itself leaves items and the displayed rows
        // unchanged.
        if (ModelController.getTime().getDay() == 1) {
            HelpCountriesController.getInstance().updateDataAsync();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class CountryHelpHolder extends RecyclerView.ViewHolder {

        private final ImageView helpEmblem;
        private final OpenSansTextView helpCountryName;
        private final ImageView helpCountImage;
        private final OpenSansTextView helpCount;
        private final OpenSansTextView helpButton;
        private final ConstraintLayout layout;

        private CountryHelpHolder(View itemView) {
            super(itemView);
            helpEmblem = itemView.findViewById(R.id.helpEmblem);
            helpCountryName = itemView.findViewById(R.id.helpCountryName);
            helpCountImage = itemView.findViewById(R.id.helpCountImage);
            helpCount = itemView.findViewById(R.id.helpCount);
            helpButton = itemView.findViewById(R.id.helpButton);
            layout = itemView.findViewById(R.id.layout);
        }

        /**
         * Rows are recycled, so each branch sets the views the other one changes.
         * bindAllCountriesHeader hides the count and uses the selected background. bindCountry
         * shows the count again, sets a normal typeface and uses the plain background.
         */
        public void bind(final HelpCountriesController.Data countryData, final ClickListener clickListener) {

            // id -11 marks the "all countries" row
            if (countryData.id == -11) {
                bindAllCountriesHeader();
            } else {
                bindCountry(countryData);
            }

            // The listener is replaced on every bind, so a recycled row reports the data it now
            // shows rather than the data it was first bound to.
            helpButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    clickListener.onClick(countryData);
                }
            });
            OpenSansUtils.setFocusForMarquee(helpButton);
        }

        private void bindAllCountriesHeader() {
            helpCountryName.setText(R.string.all_country);
            helpCountImage.setImageResource(R.drawable.ic_tb_money);
            helpEmblem.setImageResource(R.drawable.ic_flag_other_all_country);
            helpCount.setVisibility(View.GONE);
            layout.setBackgroundResource(R.drawable.bg_meeting_time_selected_item);
        }

        private void bindCountry(HelpCountriesController.Data data) {
            helpCountryName.setText(data.countryNameRes);
            helpCountImage.setImageResource(data.helpImageRes);
            // The emblem comes from CountryFactory by country id rather than from a resource field
            // of the data.
            CountryFactory.get(data.id).setSmall(helpEmblem);
            helpCountryName.setTypeface(null, Typeface.NORMAL);
            helpCount.setText(data.productAmountText);
            helpCount.setVisibility(View.VISIBLE);
            layout.setBackgroundResource(R.drawable.bg_meeting_time_item);
        }

        public static CountryHelpHolder from(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.rv_item_country_help, parent, false);
            return new CountryHelpHolder(itemView);
        }
    }
}
