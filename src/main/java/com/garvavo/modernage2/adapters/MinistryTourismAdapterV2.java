/*
 * Shows the player's attractions ranked by income, below one header row that states the country's
 * tourism rank. The list is read and sorted once, in the constructor. getItemViewType puts the
 * header at position 0, and onBindViewHolder shifts every later position back by one to index the
 * list. Each attraction row shows the icon, title and income of its type, and tapping it opens the
 * attraction info dialog with player-country data added to the bundle.
 */
package com.garvavo.modernage2.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.TitleHolder;
import com.garvavo.modernage2.controllers.AttractionController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.MinistriesController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.dialogs.AttractionInfoDialog;
import com.garvavo.modernage2.enums.MinistriesType;
import com.garvavo.modernage2.enums.MinistriesTypeV2;
import com.garvavo.modernage2.factories.MinistryResourcesFactory;
import com.garvavo.modernage2.models.Attraction;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.RoundingMode;
import java.util.List;

public class MinistryTourismAdapterV2 extends BaseMenuAdapter {

    private final List<Attraction> attractionList;

    public MinistryTourismAdapterV2() {
        // The list is sorted once at construction. getItemCount and onBindViewHolder both read this
        // same list.
        attractionList = AttractionController.sortAttractionsByIncome(ModelController.getPlayer().getAttractions(), ModelController.getPlayer().getId());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 4 inflates an attraction row; any other type, meaning the header, inflates the
        // header layout.
        return viewType == 4
                ? new MenuTourismHolder(mInflater.inflate(R.layout.rv_item_tourism, parent, false))
                : new TitleHolder(mInflater.inflate(R.layout.rv_item_tourism_header, parent, false));
    }

    public static class MenuTourismHolder extends RecyclerView.ViewHolder {
        public final OpenSansTextView menuTitle;
        public final ImageView menuIcon;
        public final OpenSansTextView menuStorageCount;
        public final ImageView menuBackground;

        public MenuTourismHolder(View view) {
            super(view);
            menuTitle = view.findViewById(R.id.menuTitle);
            menuIcon = view.findViewById(R.id.menuIcon);
            menuStorageCount = view.findViewById(R.id.menuStorageCount);
            menuBackground = view.findViewById(R.id.menuBackground);
        }

        /**
         * The same factory call gives both the icon and the title resource; only the second flag
         * differs.
         */
        private void bind(MinistriesType.Tourism.Build type) {
            menuIcon.setImageResource(MinistryResourcesFactory.getProductionMinistry(type, true, false));
            menuTitle.setText(MinistryResourcesFactory.getProductionMinistry(type, false, false));
            // Income is first rounded half-up to 2 places, then formatted with 2 places rounding
            // down. For example, 12.345 becomes 12.35, and the row shows "+12.35 ".
            String incomeText = "+" + NumberHelp.get(AttractionController.getIncomeAttractionByType(type, PlayerCountry.getPlayerCountryId())
                    .setScale(2, RoundingMode.HALF_UP), 2, RoundingMode.DOWN) + " ";
            menuStorageCount.setText(incomeText);
            menuBackground.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    OnOneClickListener.globalDelayedReset(400);
                    // The bundle carries the attraction type's name and is enriched with
                    // player-country data before the dialog event fires.
                    BundleUtil bundleUtil = new BundleUtil().type(type.name());
                    UpdatesListener.addMultiplyInPlayerCountryInfo(bundleUtil);
                    GameEngineController.onEvent(new AttractionInfoDialog(), bundleUtil.get());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header.
        return attractionList.size() + 1;
    }

    @Override
    public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder holder, int position) {
        LocaleManager.fixContextLocale(holder.itemView.getContext());
        if (holder.getItemViewType() == 4) {
            // Position 1 maps to list index 0, because position 0 is the header.
            MinistriesType.Tourism.Build type = attractionList.get(position - 1).getType();
            ((MenuTourismHolder) holder).bind(type);
        } else if (holder.getItemViewType() == 5) {
            ((TitleHolder) holder).titleHolder.setText(GameEngineController.getString(R.string.position_of_state_in_tourism, MinistriesController.getRate(MinistriesTypeV2.MIN_TOURISM)));
        }
    }

    // The first row is the header (5), the rest are attractions (4)
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 5;
        } else {
            return 4;
        }
    }
}
