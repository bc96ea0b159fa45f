/*
 * Fills a recycler-backed spinner with countries for trading one resource, in a buy or a sell
 * variant fixed at construction. updateTrade sorts the countries into groups by trade agreement,
 * munition embargo, plant and limit. It orders each group by price or name, refills the
 * constructor's list in place and picks a selection. In the buy dialog, when more than one partner
 * qualifies, an extra all-countries row sits at adapter position 0. getAddToIndexValue supplies
 * the offset between adapter positions and list indices that binding, selection and getCurrentItem
 * all use. Rows show the price for a fixed quantity and the current limit, each with an inline
 * icon.
 */
package com.garvavo.modernage2.adapters;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.SpinnerBaseHolder;
import com.garvavo.modernage2.adaptersholder.SpinnerCountryTradeHolder;
import com.garvavo.modernage2.controllers.DiplomacyController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.MeetingsController;
import com.garvavo.modernage2.controllers.TradeController;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.OtherResourceType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.interfaces.Territory;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.widgets.SpinnerRecycler;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpinnerCountriesTradeAdapter extends BaseSpinnerAdapter {

    /**
     * Fixed for the adapter's life; it reverses the price order, hides the all-countries row and
     * changes how countries are grouped and drawn.
     */
    private final boolean isSellDialog;
    /**
     * Resource constant found from the current resource name in updateTrade; used as the key for
     * price lookups while sorting.
     */
    public Enum<?> resourceEnum;
    public IndustryType industryType;
    /**
     * This class's own selected adapter position, -1 until updateTrade or setCurrentTopic first
     * sets it. With the all-countries row shown, 0 means that row and country rows start at 1.
     */
    private int currentTopic = -1;
    public String resource;
    /**
     * The list given to the constructor, kept by reference; updateTrade clears and refills it, so
     * the caller sees the new order too.
     */
    private final List<Territory> countries;
    /**
     * Raw flag, true when the partner group has more than one country. Read it through
     * isAllCountriesItemDisplayed, which also rules out the sell dialog.
     */
    private boolean isAllCountriesItemDisplayed;
    /**
     * Partner group from the last updateTrade, priced and limited together by the all-countries
     * row; empty before the first update.
     */
    private List<Territory> allTradeCountries = new ArrayList<>();
    private static final float TRANSPARENT_ALPHA = 0.6f;
    private final Collator collator;
    /**
     * Set only by updateTrade's special selection case and cleared by enableSelectionListener;
     * this class has no other reads of it.
     */
    private boolean isSelectionListenerDisabled;
    /**
     * Quantity for which every displayed price is calculated.
     */
    private final BigDecimal defaultAmount = new BigDecimal("1000");

    /**
     * Until the first updateTrade, the list is shown in the order given; nothing is sorted here.
     */
    public SpinnerCountriesTradeAdapter(List<? extends Territory> items, SpinnerRecycler spinnerRecycler, boolean isSellDialog, String resource) {
        super();
        this.isSellDialog = isSellDialog;
        //noinspection unchecked
        countries = (List<Territory>) items;
        spinner = spinnerRecycler;
        this.resource = resource;
        collator = Collator.getInstance(LocaleManager.getAppLocale().locale);

        setSpinner(true, true);
    }

    public boolean isSelectionListenerDisabled() {
        return isSelectionListenerDisabled;
    }

    public void enableSelectionListener() {
        isSelectionListenerDisabled = false;
    }

    @Override
    public void setSpinner(boolean hideScroll, boolean spacing) {
        // Row width is taken from the spinner's layout params and applied to each bound row in
        // onBindViewHolder.
        width = spinner.getLayoutParams().width;
        setupPopupRect(hideScroll, spacing);
    }

    public void updateTrade(String res, int idCountry, boolean isScrollTo) {
        // A null resource or the experience resource leaves the adapter unchanged.
        if (res == null || res.equals(OtherResourceType.EXPERIENCE.name())) {
            return;
        }

        resource = res;

        List<Territory> partner = new ArrayList<>();
        List<Territory> allCountries = new ArrayList<>();
        List<Territory> embargo = new ArrayList<>();
        List<Territory> trade = new ArrayList<>();
        List<Territory> plant = new ArrayList<>();
        List<Territory> noPlant = new ArrayList<>();

        industryType = IndustryType.getInd(resource);

        // Only fossil, food and military equipment resources assign resourceEnum here.
        switch (industryType) {
            case FOSSIL:
                resourceEnum = IndustryType.getFossil(resource);
                break;
            case FOOD:
                resourceEnum = IndustryType.getFood(resource);
                break;
            case MILITARY_EQUIPMENT:
                resourceEnum = IndustryType.getMilitaryEquipment(resource);
                break;
        }

        // A failed lookup stops the update after resource and industryType were already replaced,
        // but before any list changes.
        if (resourceEnum == null) {
            return;
        }

        boolean isMilitaryEquipmentType = industryType.equals(IndustryType.MILITARY_EQUIPMENT);

        // Each country lands in exactly one group. With an active trade agreement, military
        // equipment under a munition embargo goes to embargo. Otherwise, when the country has a
        // plant or this is the sell dialog, it goes to partner if isLimit holds and to
        // allCountries if not. The rest, buy dialog without a plant, go to trade. Without an
        // agreement the country goes to plant or noPlant.
        for (Territory country : countries) {
            boolean isLimit = TradeController.isLimit(resource, country.getId(), isSellDialog);
            boolean isPlant = TradeController.isPlant(resource, country.getId());

            boolean trading = DiplomacyController.countryHasActiveTradeAgreement(country.getId());

            if (trading) {
                if (isMilitaryEquipmentType && MeetingsController.getEmbargoMunitionTrade(country.getId())) {
                    embargo.add(country);
                } else if (isLimit && isPlant || isLimit && isSellDialog) {
                    partner.add(country);
                } else if ((!isLimit && isPlant) || (!isLimit && isSellDialog)) {
                    allCountries.add(country);
                } else {
                    trade.add(country);
                }

            } else {
                if (!isPlant) {
                    noPlant.add(country);
                } else {
                    plant.add(country);
                }
            }
        }
        // Priced groups are ordered cheapest first when buying and dearest first when selling;
        // trade is ordered by name only.
        sortPriceName(partner, industryType, resourceEnum);
        sortPriceName(allCountries, industryType, resourceEnum);
        sortPriceName(embargo, industryType, resourceEnum);

        sortName(trade);

        List<Territory> all = new ArrayList<>(partner);
        all.addAll(allCountries);
        all.addAll(embargo);
        all.addAll(trade);

        // The all-countries row needs at least two partners; allTradeCountries keeps the sorted
        // partner list object itself.
        isAllCountriesItemDisplayed = partner.size() > 1;
        allTradeCountries = partner;

        // In the sell dialog, countries without a plant are merged into plant and priced together.
        // In the buy dialog, noPlant is sorted by name and appended after plant.
        if (isSellDialog)
            plant.addAll(noPlant);

        sortPriceName(plant, industryType, resourceEnum);

        List<Territory> others = new ArrayList<>(plant);
        if (!isSellDialog) {
            sortName(noPlant);
            others.addAll(noPlant);
        }

        // The constructor's list is cleared and refilled in place on the UI thread. The final
        // order is partner, allCountries, embargo, trade, then plant, then noPlant.
        all.addAll(others);
        // Off the main thread, the shared list is not touched here; the same refill runs later
        // inside the runOnUiThread block.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            countries.clear();
            countries.addAll(all);
        }

        // The selection is found in the new order. For example, in the buy dialog with the
        // all-countries row shown, a match at index 2 of the combined list gives currentTopic 3.
        if (isScrollTo) {
            boolean found = false;
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).getId() == idCountry) {
                    currentTopic = i + getAddToIndexValue();
                    spinner.setSelection(currentTopic, false);
                    found = true;
                    break;
                }
            }
            // requested country not in the list: fall back to the first country
            if (!found) {
                setCurrentTopic(getAddToIndexValue());
                spinner.setSelection(currentTopic, false);
            }
        }

        // Runs only if there is no selection yet. A selection from an earlier call is kept as a
        // position, so after reordering it may point to a different country. With the
        // all-countries row, idCountry -10 selects that row and any other value selects the first
        // country row.
        if (currentTopic == -1) {
            if (isAllCountriesItemDisplayed()) {
                if (idCountry == -10) {
                    currentTopic = 0;
                } else {
                    currentTopic = 1;
                }

                spinner.setSelection(currentTopic, false);
            } else {
                currentTopic = 0;
            }
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyDataSetChanged();
            // This case needs no all-countries row, idCountry -10 and at least two countries. The
            // spinner moves to position 1 while currentTopic stays 0, isSelectionListenerDisabled
            // is set, and the method returns before the posted selection below.
            if (currentTopic == 0
                    && !isAllCountriesItemDisplayed()
                    && idCountry == -10
                    && countries.size() > 1) {
                spinner.setSelection(1);
                isSelectionListenerDisabled = true;
                return;
            }
            // Posted so the selection is applied on a later turn of the UI thread, after the data
            // change above.
            spinner.post(() -> spinner.setSelection(currentTopic, false));

        } else {
            // Worker-thread path: refill, notify and select all run on the UI thread, in that
            // order.
            GameEngineController.runOnUiThread(() -> {
                countries.clear();
                countries.addAll(all);
                notifyDataSetChanged();
                spinner.post(() ->
                        spinner.setSelection(currentTopic, false)
                );
            });
        }
    }

    /**
     * Returns the live list, which updateTrade clears and refills.
     */
    public List<Territory> getCountries() {
        return countries;
    }

    public List<Territory> getAllTradeCountries() {
        return allTradeCountries;
    }

    /**
     * Elements must be Country, since the comparator casts them. Equal prices fall back to
     * comparing, with the locale collator, the names looked up from the ids.
     */
    private void sortPriceName(List<Territory> countriesList, IndustryType type, Enum<?> resourceEnum) {
        Collections.sort(countriesList, (o1, o2) -> {
            int result;
            if (isSellDialog) {
                result = ((Country) o2).getTradeRatesNew().getPriceByType(type, resourceEnum).compareTo(
                        ((Country) o1).getTradeRatesNew().getPriceByType(type, resourceEnum));
            } else {
                result = ((Country) o1).getTradeRatesNew().getPriceByType(type, resourceEnum).compareTo(
                        ((Country) o2).getTradeRatesNew().getPriceByType(type, resourceEnum));
            }

            if (result == 0) {
                return collator.compare(ResByName.stringById(o1.getId()), ResByName.stringById(o2.getId()));
            }
            return result;
        });
    }

    /**
     * Names come from ResByName by id, not from the getNameTrans text used for display.
     */
    private void sortName(List<Territory> countriesList) {
        Collections.sort(countriesList, (o1, o2) -> collator.compare(ResByName.stringById(o1.getId()), ResByName.stringById(o2.getId())));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int ViewHolderType) {
        return new SpinnerCountryTradeHolder(mInflater.inflate(R.layout.spinner_country_trade_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final SpinnerCountryTradeHolder holder = (SpinnerCountryTradeHolder) viewHolder;

        holder.spinnerBackgroundEnd.setVisibility(isHideScroll ? View.INVISIBLE : View.VISIBLE);

        // Adapter position 0 is the all-countries row only when that row is displayed; other
        // positions map to countries through getAddToIndexValue.
        if (position == 0 && isAllCountriesItemDisplayed()) {
            bindAllCountries(holder);
        } else {
            bindCountry(holder, position);
        }

        // The highlight compares adapter positions, so with the all-countries row the first
        // country is highlighted at currentTopic 1.
        if (position == currentTopic) {
            holder.spinnerBackgroundStart.setBackground(GameEngineController.getDrawable(R.drawable.bg_meeting_time_selected_item));
        } else {
            holder.spinnerBackgroundStart.setBackground(GameEngineController.getDrawable(R.drawable.bg_meeting_time_item));
        }

        holder.itemView.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Stores the tapped adapter position, which counts the all-countries row, and
                // moves the spinner there.
                setCurrentTopic(holder.getLayoutPosition());
                spinner.setSelection(holder.getLayoutPosition());
            }
        });

        // Every row is forced to the width read from the spinner in setSpinner.
        holder.itemView.getLayoutParams().width = width;
    }

    public boolean isAllCountriesItemDisplayed() {
        // Never true in the sell dialog, whatever updateTrade found.
        return isAllCountriesItemDisplayed && !isSellDialog;
    }

    private void bindAllCountries(SpinnerCountryTradeHolder holder) {
        // Alphas are reset because holders are recycled and country rows may have dimmed them.
        holder.spinnerImage.setAlpha(1f);

        holder.spinnerTitle.setAlpha(1f);

        holder.spinnerCostCount.setAlpha(1f);

        holder.spinnerImage.setVisibility(View.VISIBLE);
        holder.spinnerImage.setImageResource(R.drawable.ic_flag_other_all_countries);

        holder.spinnerTitle.setVisibility(View.VISIBLE);
        holder.spinnerTitle.setText(getAllCountriesCost());

        holder.spinnerTitleCopy.setVisibility(View.GONE);

        holder.spinnerCostCount.setVisibility(View.VISIBLE);
        holder.spinnerCostCount.setText(getAllCountriesLimit());

        holder.header.setVisibility(View.GONE);

        holder.spinnerMeetingImage.setVisibility(View.GONE);
        holder.spinnerMeetingBlock.setVisibility(View.GONE);
    }

    private SpannableString getAllCountriesCost() {
        String all = GameEngineController.getString(R.string.all_country) + "   " +  NumberHelp.get(getAllCountriesRoundedPrice(defaultAmount));

        int dp = GameEngineController.getDp(14);
        SpannableString descriptionSpannable = new SpannableString(all);
        Drawable dPlus = GameEngineController.getDrawable(R.drawable.ic_tb_money);
        dPlus.setBounds(0, 0, dp, dp);

        // The label and price are joined by three spaces, and the middle one is replaced by a 14dp
        // money icon. With a label of length 3, the span covers index 4, leaving one space on each
        // side of the icon.
        descriptionSpannable.setSpan(new ImageSpan(dPlus, ImageSpan.ALIGN_BOTTOM), GameEngineController.getString(R.string.all_country).length() + 1, GameEngineController.getString(R.string.all_country).length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return descriptionSpannable;
    }

    private BigDecimal getAllCountriesRoundedPrice(BigDecimal quantity) {
        // Rounds to a whole number with half-even rounding: 12.5 gives 12 and 13.5 gives 14.
        return getAllCountriesPrice(quantity).setScale(0, RoundingMode.HALF_EVEN);
    }

    public BigDecimal getAllCountriesPrice(BigDecimal quantity) {
        // Price for the given quantity across every country in allTradeCountries, computed by
        // TradeController.
        return TradeController.calculateAllCountriesPrice(allTradeCountries, resource, quantity);
    }

    private SpannableString getAllCountriesLimit() {
        // The limit on the all-countries row is taken over the partner list from the last update.
        BigDecimal cost = getCountriesLimit();

        String all = GameEngineController.getString(R.string.army_construction_info_message_current_limit) + "   " + NumberHelp.get(cost);

        SpannableString descriptionSpannable = new SpannableString(all);

        int iconHeight = GameEngineController.getDp(18);

        Drawable drawable = GameEngineController.getDrawable(IconFactory.getResourceTrade(resource));
        int imgH = drawable.getIntrinsicHeight();
        int imgW = drawable.getIntrinsicWidth();

        // The icon is only ever scaled down, to iconHeight pixels high, and its aspect ratio is
        // kept. A 48×32 (height×width) icon with iconHeight = 36 gives scale = 0.75, so its bounds
        // are 24 wide by 36 high.
        float scale = 1;
        if (imgH > iconHeight) {
            scale = (float) iconHeight / (float) imgH;
        }

        drawable.setBounds(0, 0, (int) (imgW * scale), (int) (imgH * scale));

        // The resource icon replaces the middle of the three spaces after the label, as in
        // getAllCountriesCost.
        descriptionSpannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), GameEngineController.getString(R.string.army_construction_info_message_current_limit).length() + 1, GameEngineController.getString(R.string.army_construction_info_message_current_limit).length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return descriptionSpannable;
    }

    public BigDecimal getCountriesLimit() {
        return TradeController.getAllCountriesLimit(allTradeCountries, resource);
    }

    /**
     * Visibility is reset first because a recycled holder may still carry the all-countries row's
     * layout or another branch's.
     */
    private void bindCountry(SpinnerCountryTradeHolder holder, int position) {
        holder.header.setVisibility(View.GONE);
        holder.spinnerImage.setVisibility(View.VISIBLE);
        holder.spinnerCostCount.setVisibility(View.VISIBLE);
        holder.spinnerTitle.setVisibility(View.VISIBLE);
        holder.spinnerTitleCopy.setVisibility(View.GONE);

        // The adapter position is shifted back by the all-countries offset; for example, position
        // 1 reads countries index 0 when that row is shown.
        Territory country = countries.get(position - getAddToIndexValue());

        int id = country.getId();

        CountryFactory.get(id).setSmall(holder.spinnerImage);

        // Every country row gets its limit line; the branches below only hide or dim it.
        BigDecimal cost = TradeController.getLimit(resource, isSellDialog, id);
        String all = GameEngineController.getString(R.string.army_construction_info_message_current_limit) + "   " + NumberHelp.get(cost);
        SpannableString descriptionSpannable = new SpannableString(all);

        int iconHeight = GameEngineController.getDp(18);

        Drawable drawable = GameEngineController.getDrawable(IconFactory.getResourceTrade(resource));
        int imgH = drawable.getIntrinsicHeight();
        int imgW = drawable.getIntrinsicWidth();

        // Same downscale-only sizing as in getAllCountriesLimit.
        float scale = 1;
        if (imgH > iconHeight) {
            scale = (float) iconHeight / (float) imgH;
        }

        drawable.setBounds(0, 0, (int) (imgW * scale), (int) (imgH * scale));

        descriptionSpannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), GameEngineController.getString(R.string.army_construction_info_message_current_limit).length() + 1, GameEngineController.getString(R.string.army_construction_info_message_current_limit).length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        holder.spinnerCostCount.setText(descriptionSpannable);

        boolean isTrade = DiplomacyController.countryHasActiveTradeAgreement(id);
        boolean isPlant = TradeController.isPlant(resource, id);
        // The branches mirror the groups in updateTrade and return after the first one that
        // applies. Buy dialog, no agreement and no plant: only the dimmed name and a diplomacy
        // icon are shown.
        if (!isTrade && !isPlant && !isSellDialog) {
            holder.spinnerTitleCopy.setText(country.getNameTrans());
            holder.spinnerTitleCopy.setAlpha(TRANSPARENT_ALPHA);

            holder.spinnerCostCount.setVisibility(View.INVISIBLE);

            holder.spinnerTitle.setText("");
            holder.spinnerTitle.setVisibility(View.INVISIBLE);

            holder.spinnerTitleCopy.setVisibility(View.VISIBLE);

            holder.spinnerMeetingImage.setVisibility(View.VISIBLE);
            holder.spinnerMeetingBlock.setVisibility(View.VISIBLE);
            holder.spinnerMeetingImage.setImageResource(R.drawable.ic_tab_diplomacy);
            return;
        }

        // No agreement but a plant, or the sell dialog: dimmed name and price with the diplomacy
        // icon.
        if (!isTrade) {
            holder.spinnerTitle.setAlpha(TRANSPARENT_ALPHA);
            holder.spinnerTitle.setText(getStringCost(country));
            holder.spinnerCostCount.setAlpha(TRANSPARENT_ALPHA);

            holder.spinnerMeetingImage.setVisibility(View.VISIBLE);
            holder.spinnerMeetingBlock.setVisibility(View.VISIBLE);
            holder.spinnerMeetingImage.setImageResource(R.drawable.ic_tab_diplomacy);
            return;
        }

        // Munition embargo: dimmed as above, with the meeting block shown but its image cleared.
        if (industryType.equals(IndustryType.MILITARY_EQUIPMENT) && MeetingsController.getEmbargoMunitionTrade(id)) {
            holder.spinnerTitle.setAlpha(TRANSPARENT_ALPHA);
            holder.spinnerTitle.setText(getStringCost(country));
            holder.spinnerCostCount.setAlpha(TRANSPARENT_ALPHA);

            holder.spinnerMeetingImage.setVisibility(View.VISIBLE);
            holder.spinnerMeetingBlock.setVisibility(View.VISIBLE);
            holder.spinnerMeetingImage.setImageResource(0);
            return;
        }

        // Agreement but no plant in the buy dialog: dimmed name only, with the resource's build
        // icon.
        if (!isSellDialog && !isPlant) {
            holder.spinnerTitleCopy.setAlpha(TRANSPARENT_ALPHA);

            holder.spinnerTitle.setText("");
            holder.spinnerTitleCopy.setText(country.getNameTrans());

            holder.spinnerCostCount.setVisibility(View.INVISIBLE);
            holder.spinnerTitle.setVisibility(View.INVISIBLE);

            holder.spinnerTitleCopy.setVisibility(View.VISIBLE);

            holder.spinnerMeetingImage.setVisibility(View.VISIBLE);
            holder.spinnerMeetingBlock.setVisibility(View.VISIBLE);
            holder.spinnerMeetingImage.setImageResource(IconFactory.getBuildSmallByResource(resource));
            return;
        }

        // What reaches here are the partner and allCountries groups. They are drawn at full
        // opacity without the meeting block when isLimit holds, and otherwise dimmed with the
        // resource icon.
        if (TradeController.isLimit(resource, id, isSellDialog)) {
            holder.spinnerImage.setAlpha(1f);

            holder.spinnerTitle.setAlpha(1f);
            holder.spinnerTitle.setText(getStringCost(country));
            holder.spinnerCostCount.setAlpha(1f);

            holder.spinnerMeetingImage.setVisibility(View.GONE);
            holder.spinnerMeetingBlock.setVisibility(View.GONE);
        } else {
            holder.spinnerTitle.setAlpha(TRANSPARENT_ALPHA);
            holder.spinnerTitle.setText(getStringCost(country));
            holder.spinnerCostCount.setAlpha(TRANSPARENT_ALPHA);

            holder.spinnerMeetingImage.setVisibility(View.VISIBLE);
            holder.spinnerMeetingBlock.setVisibility(View.VISIBLE);
            holder.spinnerMeetingImage.setImageResource(IconFactory.getResourceTrade(resource));
        }
    }

    private SpannableString getStringCost(Territory country) {

        // The price is for defaultAmount, 1000 units, rounded half-even to a whole number; the
        // country must be a Country for the cast.
        String cost = country.getNameTrans() + "   " + NumberHelp.get(TradeController.calculatePrice((Country) country, resource, defaultAmount, isSellDialog).setScale(0, RoundingMode.HALF_EVEN));

        int iconSize = GameEngineController.getDp(14);

        SpannableString descriptionSpannable = new SpannableString(cost);
        Drawable moneyIcon = GameEngineController.getDrawable(R.drawable.ic_tb_money);
        moneyIcon.setBounds(0, 0, iconSize, iconSize);

        // The icon goes at name length plus one, the middle of the three spaces after the name.
        descriptionSpannable.setSpan(new ImageSpan(moneyIcon, ImageSpan.ALIGN_BOTTOM), country.getNameTrans().length() + 1, country.getNameTrans().length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return descriptionSpannable;
    }

    @Override
    public int getItemCount() {
        // One extra position when the all-countries row is shown.
        return countries.size() + getAddToIndexValue();
    }

    /**
     * Offset between adapter positions and indices in countries: 1 with the all-countries row,
     * otherwise 0.
     */
    public int getAddToIndexValue() {
        if (isAllCountriesItemDisplayed()) {
            return 1;
        }
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final SpinnerBaseHolder holder;
        // The closed-spinner view reuses the passed view through its tag, inflating and tagging a
        // new one only when none is given.
        if (view == null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            view = layoutInflater.inflate(R.layout.spinner_base_item, parent, false);
            holder = new SpinnerBaseHolder(view);
            view.setTag(holder);
        } else {
            holder = (SpinnerBaseHolder) view.getTag();
        }

        holder.spinnerBackgroundStart.setBackground(GameEngineController.getDrawable(R.drawable.bg_gradient_base_title_all_corners_4));

        // Checks the position argument, not currentTopic; every other position shows the current
        // selection from getCurrentItem.
        if (position == 0 && isAllCountriesItemDisplayed()) {
            holder.spinnerImage.setImageResource(R.drawable.ic_flag_other_all_countries);
            holder.spinnerTitle.setText(R.string.all_country);
            return holder.itemView;
        }

        CountryFactory.get(getCurrentItem().getId()).setSmall(holder.spinnerImage);

        holder.spinnerTitle.setText(getCurrentItem().getNameTrans());

        return holder.itemView;
    }

    public Territory getCurrentItem() {
        // Maps the selection to a list index and clamps it to 0. With the all-countries row,
        // currentTopic 0 and 1 both give countries index 0, and so does -1.
        int position = Math.max(currentTopic - getAddToIndexValue(), 0);
        return countries.get(position);
    }

    @Override
    public void setCurrentTopic(int currentTopic) {
        // Negative positions are raised to 0 before storing, so this method never sets the field
        // below 0.
        if (currentTopic < 0) {
            currentTopic = 0;
        }
        this.currentTopic = currentTopic;
        super.setCurrentTopic(currentTopic);
    }

    public int getCurrentTopic() {
        return currentTopic;
    }

    public boolean isAllCountriesItemSelected() {
        // True only when the row exists and is selected; getCurrentItem still returns the first
        // country in that case.
        return isAllCountriesItemDisplayed() && currentTopic == 0;
    }
}
