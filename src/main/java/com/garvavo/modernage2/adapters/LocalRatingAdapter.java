/*
 * Shows a ranked list of countries, each entry a pair of a country id and a score, in the order
 * given. The rank label comes from the row position. The player's own country gets the player's
 * translated name and full opacity, while every other row is half transparent and named from its
 * id through ResByName. The flag comes from CountryFactory for the same id.
 */
package com.garvavo.modernage2.adapters;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.util.List;

public class LocalRatingAdapter extends BaseMenuAdapter {

    private final List<Pair<Integer, BigDecimal>> ratingList;

    public LocalRatingAdapter(List<Pair<Integer, BigDecimal>> ratingList) {
        this.ratingList = ratingList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CountryViewHolder(
                mInflater.inflate(R.layout.rv_local_rating, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vHolder, int position) {
        CountryViewHolder holder = ((CountryViewHolder) vHolder);

        // Position 0 gives "1." in left-to-right locales and ".1" in right-to-left ones, so the
        // dot moves to the other side.
        String text = LocaleManager.isRtl() ? "." + (position + 1) : (position + 1) + ".";
        holder.score.setText(text);

        // The Integer id is unboxed for the comparison with the player's int id, so values are
        // compared, not references.
        if (ratingList.get(position).first == PlayerCountry.getInstance().getId()) {
            holder.title.setText(PlayerCountry.getInstance().getNameTrans());
            holder.background.setAlpha(1f);
        } else {
            holder.title.setText(ResByName.stringById(ratingList.get(position).first));
            holder.background.setAlpha(0.5f);
        }

        holder.number.setText(text);
        // NumberHelp formats the pair's score into the score view.
        NumberHelp.set(holder.score, ratingList.get(position).second);
        // The flag image is looked up by the same country id used for the name.
        CountryFactory.get(ratingList.get(position).first).setSmall(holder.flag);
    }

    @Override
    public int getItemCount() {
        return ratingList.size();
    }

    private static class CountryViewHolder extends RecyclerView.ViewHolder {

        final OpenSansTextView title;
        final OpenSansTextView score;
        final ImageView flag;
        final OpenSansTextView number;
        View background;
        final LinearLayout container;

        public CountryViewHolder(View itemView) {
            super(itemView);

            background = itemView.findViewById(R.id.background);
            title = itemView.findViewById(R.id.title);
            number = itemView.findViewById(R.id.number);
            score = itemView.findViewById(R.id.score);
            flag = itemView.findViewById(R.id.icon);
            container = itemView.findViewById(R.id.llContainer);
        }
    }
}
