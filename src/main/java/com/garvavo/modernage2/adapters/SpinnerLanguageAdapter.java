/*
 * Lists the languages in LocaleManager.localeListInProject for a SpinnerRecycler, with
 * currentTopic starting at the index of the active app locale. Open rows show each locale's icon
 * and name, with the selected row and the last row styled apart. getView builds the collapsed
 * header from the current locale, and a row click stores the new index and passes it to the
 * spinner.
 */
package com.garvavo.modernage2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.SpinnerBaseHolder;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;
import com.garvavo.modernage2.widgets.SpinnerRecycler;

public class SpinnerLanguageAdapter extends BaseSpinnerAdapter {

    public SpinnerLanguageAdapter(SpinnerRecycler spinner) {
        this.spinner = spinner;
        // indexOf yields -1 when the active locale is not in the project list.
        currentTopic = LocaleManager.localeListInProject.indexOf(LocaleManager.getAppLocale());
        setSpinner(true, false);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.spinner_language_item, parent, false);
        return new SpinnerBaseHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        SpinnerBaseHolder holder = (SpinnerBaseHolder) viewHolder;
        // The second flag marks the final row, so its background can be drawn differently; with 4
        // locales that is position 3.
        holder.setRoundedBackgroundColor(position == currentTopic,
                position == LocaleManager.localeListInProject.size() - 1);

        AppLocale language = LocaleManager.localeListInProject.get(position);
        holder.spinnerImage.setImageResource(language.iconRes);
        holder.spinnerTitle.setText(language.nameRes);

        // Uses the holder's position at click time, so a recycled row selects the locale it
        // currently displays.
        holder.itemView.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                setCurrentTopic(holder.getLayoutPosition());
                spinner.setSelection(holder.getLayoutPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return LocaleManager.localeListInProject.size();
    }

    @Override
    public View getView(int position, View view, @NonNull ViewGroup parent) {
        // Inflates a fresh header row on each call and fills it from currentTopic rather than from
        // the position argument.
        View row = mInflater.inflate(R.layout.spinner_arrow_header, parent, false);

        AppLocale appLocale = LocaleManager.localeListInProject.get(currentTopic);
        ((ImageView) row.findViewById(R.id.spinnerImage)).setImageResource(appLocale.iconRes);
        ((OpenSansTextView) row.findViewById(R.id.spinnerTitle)).setText(appLocale.nameRes);

        return row;
    }

    @Override
    public void setCurrentTopic(int currentTopic) {
        // Stores the index locally before handing it to the base class.
        this.currentTopic = currentTopic;
        super.setCurrentTopic(currentTopic);
    }
}
