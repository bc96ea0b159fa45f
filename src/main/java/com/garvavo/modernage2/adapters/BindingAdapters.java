/*
 * Registers static data-binding setters that let layout XML bind int resources, booleans and
 * country values to views. Each method runs when its attribute's bound value changes. It passes
 * the value through the resource, country, string or icon helpers.
 */
package com.garvavo.modernage2.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.garvavo.modernage2.Constants;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.utils.NumberHelp;

public class BindingAdapters {

    @BindingAdapter(value = {"android:src"})
    public static void setImageResource(ImageView imageView, int resource) {
        imageView.setImageResource(resource);
    }

    @BindingAdapter(value = {"android:background"})
    public static void setImageResource(View view, int resource) {
        view.setBackgroundResource(resource);
    }

    /**
     * INVISIBLE keeps the view's layout space, unlike visibilityGone below.
     */
    @BindingAdapter(value = {"visibilityInvisible"})
    public static void setVisibilityInvisible(View view, boolean isVisibility) {
        if (isVisibility) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * GONE removes the view from layout, so the views next to it shift.
     */
    @BindingAdapter(value = {"visibilityGone"})
    public static void setVisibilityGone(View view, boolean isVisibility) {
        if (isVisibility) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @BindingAdapter(value = {"countryFlag"})
    public static void setCountryFlag(ImageView imageView, int countryId) {
        // The ALL_COUNTRIES constant gets a shared flag instead of a per-country lookup.
        if (countryId == Constants.ALL_COUNTRIES) {
            imageView.setImageResource(R.drawable.ic_flag_other_all_country);
        } else {
            CountryFactory.get(countryId).setSmall(imageView);
        }
    }

    @BindingAdapter(value = {"countryRelations"})
    public static void setCountryRelations(TextView textView, double relations) {
        // The cast truncates toward zero: 42.9 becomes 42 and -3.7 becomes -3.
        textView.setText(StringsFactory.getRelationColorText((int) relations));
    }

    @BindingAdapter(value = {"countryTensity"})
    public static void setCountryTensityText(TextView textView, int tensity) {
        textView.setText(NumberHelp.get(tensity));
    }

    /**
     * Shares its name with the text setter; the view type picks this overload for an ImageView.
     */
    @BindingAdapter(value = {"countryTensitySrc"})
    public static void setCountryTensityText(ImageView imageView, int tensity) {
        imageView.setImageResource(IconFactory.getTensityIcon(tensity));
    }

    /**
     * A custom attribute named plain background, separate from android:background above. It picks
     * one of two item drawables by the annexed flag.
     */
    @BindingAdapter(value = {"background"}, requireAll = true)
    public static void setAnnexedItemBackground(View view, boolean annexed) {
        if (annexed) {
            view.setBackgroundResource(R.drawable.annexed_item_background);
        } else {
            view.setBackgroundResource(R.drawable.all_annexed_item_background);
        }
    }
}
