/*
 * Backs a SpinnerRecycler for picking a trade resource from a list of enum values.
 * OtherResourceType.EXPERIENCE entries act as section headers, and all other entries are
 * selectable resources. The constructor preselects the requested or first usable resource and
 * finds the second header's index. Each resource row shows the player's stock and is dimmed and
 * tagged when it is embargoed, not produced or out of limit. These checks read a per-product state
 * map once setAllCountriesProductsStates has supplied one, and otherwise ask MeetingsController
 * and TradeController about countryId.
 */
package com.garvavo.modernage2.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.SpinnerBaseHolder;
import com.garvavo.modernage2.adaptersholder.SpinnerResourceHolder;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.MeetingsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.TradeController;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.OtherResourceType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.TradeAllCountriesProductsCalculator;
import com.garvavo.modernage2.utils.TradeAllCountriesProductsCalculator.Model;
import com.garvavo.modernage2.widgets.SpinnerRecycler;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;

public class SpinnerResourceTradeAdapter extends BaseSpinnerAdapter {

    private final List<Enum<?>> mItems;
    private final int countryId;
    /**
     * Taken from ModelController.getPlayer once at construction and reused by the embargo checks.
     */
    private final int playerCountryId;
    private final boolean isSellDialog;
    /**
     * Position of the first EXPERIENCE entry after index 0; stays 1 if there is none.
     */
    private int headerTwo = 1;
    /**
     * Null until set, and while null every trade-state check falls back to the controllers.
     */
    private Map<String, TradeAllCountriesProductsCalculator.Model> allCountriesProductsStates;

    public SpinnerResourceTradeAdapter(@NonNull List<Enum<?>> mItems, SpinnerRecycler spinner,
                                       int countryId, String resourceType, boolean isSellDialog) {
        this.mItems = mItems;
        this.countryId = countryId;
        this.isSellDialog = isSellDialog;
        this.spinner = spinner;
        PlayerCountry playerCountry = ModelController.getPlayer();
        this.playerCountryId = playerCountry.getId();
        // Read once here, so only the player's embargo state affects which resource is
        // preselected.
        boolean isEmbargoMunition = MeetingsController.getEmbargoMunitionTrade(playerCountryId);

        //setup the first item by default
        for (int i = 0; i < mItems.size(); i++) {
            // An entry is passed over if it is a header, is military equipment while the player is
            // under a munition embargo, or, in a sell dialog, is held at less than one unit.
            String resourceName = mItems.get(i).name();
            //skip embargo and empty
            if (
                    mItems.get(i).equals(OtherResourceType.EXPERIENCE)
                    || (isEmbargoMunition && (IndustryType.getInd(resourceName) == IndustryType.MILITARY_EQUIPMENT))
                    || (isSellDialog && (playerCountry.getResourcesByType(resourceName).compareTo(BigDecimal.ONE) < 0))
            ) continue;

            //If the resourceType is not set, then it goes to the first resource
            if (resourceType == null) {
                // With no requested type the first usable entry wins; otherwise only a usable
                // entry with exactly that name is chosen, and if none matches no selection is made
                // here. For example, with EXPERIENCE at 0 and entry 1 held at 0.5 units in a sell
                // dialog, a null request selects entry 2 if it is usable.
                spinner.setSelection(i, true);
                setCurrentTopic(i);
                break;
            } else {
                if (resourceName.equals(resourceType)) {
                    spinner.setSelection(i, true);
                    setCurrentTopic(i);
                    break;
                }
            }
        }

        //find the experience item to show header 2
        for (int i = 1; i < mItems.size(); i++) {
            // The scan starts at 1, so an EXPERIENCE entry at index 0 is never taken as headerTwo.
            if (mItems.get(i).equals(OtherResourceType.EXPERIENCE)) {
                headerTwo = i;
                break;
            }
        }

        setSpinner(true, true);
    }

    /**
     * Switches the three trade-state checks to map mode; this method does not redraw the rows.
     */
    public void setAllCountriesProductsStates(Map<String, TradeAllCountriesProductsCalculator.Model> allCountriesProductsStates) {
        this.allCountriesProductsStates = allCountriesProductsStates;
    }

    /**
     * Returns null both when no map is set and when the map has no entry for the product.
     */
    public Model getProductState(String product) {
        if (allCountriesProductsStates == null) {
            return null;
        }
        return allCountriesProductsStates.get(product);
    }

    public boolean isAllCountriesProducts() {
        return allCountriesProductsStates != null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 is the EXPERIENCE header layout and 1 is the resource row, matching
        // getItemViewType; both use SpinnerResourceHolder.
        if (viewType == 0) {
            View listItem = mInflater.inflate(R.layout.spinner_trade_resource_header, parent, false);
            return new SpinnerResourceHolder(listItem);
        } else {
            View listItem = mInflater.inflate(R.layout.spinner_trade_resource_item, parent, false);
            return new SpinnerResourceHolder(listItem);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        SpinnerResourceHolder holder = (SpinnerResourceHolder) viewHolder;
        holder.spinnerBackgroundEnd.setVisibility(isHideScroll ? View.INVISIBLE : View.VISIBLE);

        // Header rows only get their title and header-two flag and no click listener, so they
        // cannot be picked by tapping. Because headers have their own view type, a resource row's
        // listener is never carried onto them.
        if (getItem(position).equals(OtherResourceType.EXPERIENCE)) {
            holder.setTitle(position, isHideScroll, position == headerTwo);
        } else {
            if (position == currentTopic) {
                holder.spinnerBackgroundStart.setBackground(GameEngineController.getDrawable(R.drawable.bg_meeting_time_selected_item));
            } else {
                holder.spinnerBackgroundStart.setBackground(GameEngineController.getDrawable(R.drawable.bg_meeting_time_item));
            }
            holder.setResourceCountGravity();
            // The count column takes a third of the row width, and that width is applied to the
            // whole row at the end.
            holder.countResource.getLayoutParams().width = width / 3;

            String resourceType = getItem(position).name();
            holder.spinnerImage.setImageResource(IconFactory.getResourceTrade(resourceType));
            holder.spinnerTitle.setText(StringsFactory.getProduction(resourceType));
            // Stock is shown truncated toward zero, so 12.9 units display as 12.
            NumberHelp.set(holder.countResource, ModelController.getPlayer().getResourcesByType(resourceType)
                    .setScale(0, RoundingMode.DOWN));

            //set alpha and meeting icon by trade state
            if (isMilitaryEmbargo(resourceType)) {
                // Embargo is checked first, so it takes precedence over the not-produced and
                // out-of-limit cases below, and only the final branch restores full alpha.
                holder.setAlphaBaseMeeting(false);
                holder.spinnerMeetingImage.setImageResource(R.drawable.ic_meeting_embargo_military_trade);
                holder.tradeEmbargo.setVisibility(View.GONE);
            } else if (isNotProduced(resourceType)) {
                holder.setAlphaBaseMeeting(false);
                holder.spinnerMeetingImage.setImageResource(IconFactory.getBuildSmallByResource(resourceType));
                holder.tradeEmbargo.setVisibility(View.VISIBLE);
            } else if (isOutOfLimit(resourceType)) {
                holder.setAlphaBaseMeeting(false);
                holder.spinnerMeetingImage.setImageResource(IconFactory.getResourceTrade(resourceType));
                holder.tradeEmbargo.setVisibility(View.VISIBLE);
            } else {
                holder.setAlphaBaseMeeting(true);
                holder.tradeEmbargo.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // The click uses the holder's current position and updates currentTopic before
                    // telling the spinner.
                    setCurrentTopic(holder.getLayoutPosition());
                    spinner.setSelection(holder.getLayoutPosition());
                }
            });
        }
        // Applied to every row, headers included, after the view-type branch.
        holder.itemView.getLayoutParams().width = width;
    }

    /**
     * In map mode a product missing from the map counts as not embargoed. Otherwise only military
     * equipment can be embargoed, and it is when either the player or countryId is under a
     * munition trade embargo.
     */
    private boolean isMilitaryEmbargo(String resource) {
        if (allCountriesProductsStates != null) {
            Model product = allCountriesProductsStates.get(resource);
            if (product != null) {
                return product.isEmbargo();
            }
            return false;
        }
        return IndustryType.getInd(resource) == IndustryType.MILITARY_EQUIPMENT
                && (MeetingsController.getEmbargoMunitionTrade(playerCountryId)
                    || MeetingsController.getEmbargoMunitionTrade(countryId));
    }

    /**
     * Without a map, a resource counts as not produced only in a buy dialog where countryId has no
     * plant for it, so sell dialogs never report it.
     */
    private boolean isNotProduced(String resource) {
        if (allCountriesProductsStates != null) {
            Model product = allCountriesProductsStates.get(resource);
            if (product != null) {
                return product.isNotProduced();
            }
            return false;
        }
        return !isSellDialog && !TradeController.isPlant(resource, countryId);
    }

    /**
     * Without a map, a resource is out of limit when TradeController.isLimit returns false for
     * this country and dialog direction.
     */
    private boolean isOutOfLimit(String resource) {
        if (allCountriesProductsStates != null) {
            Model product = allCountriesProductsStates.get(resource);
            if (product != null) {
                return product.isOutOfLimit();
            }
            return false;
        }
        return !TradeController.isLimit(resource, countryId, isSellDialog);
    }

    @Override
    public View getView(int position, View view, @NonNull ViewGroup parent) {
        // A new header view is inflated on each call and filled from currentTopic, ignoring the
        // position argument.
        SpinnerBaseHolder holder =
                new SpinnerBaseHolder(mInflater.inflate(R.layout.spinner_resource_item, parent, false));
        holder.spinnerBackgroundStart.setBackground(GameEngineController.getDrawable(R.drawable.bg_gradient_base_title_all_corners_4));

        holder.spinnerImage.setImageResource(IconFactory.getResourceTrade(getItem(currentTopic).name()));
        holder.spinnerTitle.setText(StringsFactory.getProduction(getItem(currentTopic).name()));
        return holder.itemView;
    }

    @Override
    public int getItemViewType(int position) {
        // EXPERIENCE entries are type 0 headers, and every other entry is type 1.
        if (getItem(position).equals(OtherResourceType.EXPERIENCE)) {
            return 0;
        } else {
            return 1;
        }
    }

    public Enum<?> getCurrentItem(){
        return getItem(currentTopic);
    }

    @Override
    public Enum<?> getItem(int pos) {
        return mItems.get(pos);
    }

    @Override
    public void setCurrentTopic(int currentTopic) {
        // Stores the index locally before passing it to the base class.
        this.currentTopic = currentTopic;
        super.setCurrentTopic(currentTopic);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
