/*
 * Builds a RecyclerView list of countries for a religion or ideology menu, with one row per
 * country showing its current religion or ideology and a button to act on it. The rows come from
 * two lists: every free country with the player's country pinned first, and the countries the
 * player has annexed. When the annexed list is non-empty, a separator and a second header come
 * between the two lists. Each header sorts its own list by name or by group size and redraws
 * everything. A daily callback rebuilds both lists and applies the change through DiffUtil against
 * a snapshot that mirrors the adapter rows.
 */
package com.garvavo.modernage2.adapters;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.AnnexationController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.databinding.RvItemCountryReligionOrIdeologyBinding;
import com.garvavo.modernage2.dialogs.DiplomacyMissionaryDialog;
import com.garvavo.modernage2.dialogs.InstantBuildDialog;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.SortCountryType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.interfaces.DiffUtilComparator;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.DiffCallBack;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.ShowDialogs;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;
import com.garvavo.modernage2.widgets.VectorView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Header clicks reorder a whole list, so they call notifyDataSetChanged; daily refreshes go
 * through DiffUtil instead.
 */
@SuppressLint("NotifyDataSetChanged")
public class ReligionOrIdeologyCountriesAdapter extends BaseMenuAdapter implements OnDayChanged {

    /**
     * These constants serve as both view types and position arithmetic. 0 is the first header's
     * position, 1 is the offset of the first country row, and 2 is the count of extra rows
     * (separator plus second header) added when annexed countries exist.
     */
    private static final int HEADER_LIST_COUNTRIES = 0;
    private static final int LIST_COUNTRIES = 1;

    private static final int SEPARATOR = 2;

    private final boolean isReligion;
    private List<CountryInfo> countryList;
    private List<CountryInfo> countryListAnnex;
    /**
     * Holds one entry per adapter row, with placeholders in the header and separator slots. It is
     * the old list for the next diff, so it must be rebuilt whenever countryList or
     * countryListAnnex is reordered or replaced.
     */
    private List<CountryInfo> diffUtilCountryList;
    /**
     * Every placeholder shares id -1 and equal fields, so DiffUtil treats header and separator
     * rows as unchanged items.
     */
    private final CountryInfo placeholderInfo = new CountryInfo(-1, "", "", 0,0, false, false);
    /**
     * The sort types outlive each list rebuild, so a daily refresh keeps the player's chosen
     * order; both start as ascending by name.
     */
    private SortCountryType freeCountrySortType = SortCountryType.NAME_DOWN;
    private SortCountryType annexedCountrySortType = SortCountryType.NAME_DOWN;

    /**
     * isReligion must be set before updateCountries, because the CountryInfo builders read it.
     * Both lists must be built before the snapshot, which copies them.
     */
    public ReligionOrIdeologyCountriesAdapter(boolean isReligion) {

        countryList = new ArrayList<>();
        countryListAnnex = new ArrayList<>();
        diffUtilCountryList = new ArrayList<>();
        this.isReligion = isReligion;
        countryList = updateCountries(false);
        countryListAnnex = updateCountries(true);
        diffUtilCountryList = createDiffUtilCountryInfoList();
    }

    /**
     * Rows are the same item when their ids match; placeholders therefore always match each other.
     */
    public static DiffUtilComparator<CountryInfo> areItemsTheSame = (oldItem, newItem) -> oldItem.countryId == newItem.countryId;

    /**
     * Contents match only when every field shown by a row is equal, so any change in name, icon,
     * view or war state redraws that row.
     */
    public static DiffUtilComparator<CountryInfo> areContentsTheSame =
            (oldItem, newItem) -> oldItem.countryId() == newItem.countryId() &&
                    oldItem.countryFlagIcon() == newItem.countryFlagIcon() &&
                    oldItem.countryNameText().equals(newItem.countryNameText()) &&
                    oldItem.countryViewIcon() == newItem.countryViewIcon() &&
                    oldItem.countryViewType().equals(newItem.countryViewType()) &&
                    oldItem.isCanChangeView() == newItem.isCanChangeView() &&
                    oldItem.isPlayerInWarWithCountry() == newItem.isPlayerInWarWithCountry();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The item view type picks the layout: a header, the separator, or a data-bound country
        // row.
        if (viewType == HEADER_LIST_COUNTRIES) {
            return new TitleCountriesViewHolder(mInflater.inflate(R.layout.rv_title_ideology_or_religion_countries, parent, false), isReligion);
        } else if (viewType == SEPARATOR) {
            return new SeparatorAdapter.SeparatorViewHolder(mInflater.inflate(R.layout.rv_separator_annexed_countries, parent, false));
        } else {
            RvItemCountryReligionOrIdeologyBinding binding = DataBindingUtil
                    .inflate(mInflater, R.layout.rv_item_country_religion_or_ideology, parent, false);
            return new CountryReligionOrIdeologyViewHolder(binding, isReligion);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // RecyclerView reports -1 for a holder with no assigned type; such holders are left
        // unbound.
        if(holder.getItemViewType() == -1){
            return;
        }
        // The header at position 0 controls the free-country list; the header at
        // countryList.size() + 2 controls the annexed list with its own sort type.
        if (holder instanceof TitleCountriesViewHolder && position == HEADER_LIST_COUNTRIES) {
            ((TitleCountriesViewHolder) holder).countryNamesTextView.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    SoundEffectsUtils.clickPlayer();
                    // Clicking the column already in use flips its direction. Clicking it from any
                    // other sort starts it descending, e.g. IDEOLOGY_UP becomes NAME_DOWN.
                    if (freeCountrySortType == SortCountryType.NAME_DOWN) {
                        freeCountrySortType = SortCountryType.NAME_UP;
                    } else {
                        freeCountrySortType = SortCountryType.NAME_DOWN;
                    }
                    // The list is reordered and the diff snapshot is rebuilt to match it.
                    sortListByName(countryList, freeCountrySortType);
                    diffUtilCountryList = createDiffUtilCountryInfoList();
                    notifyDataSetChanged();
                }
            });
            ((TitleCountriesViewHolder) holder).countryViewsTextView.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    SoundEffectsUtils.clickPlayer();
                    if (freeCountrySortType == SortCountryType.IDEOLOGY_DOWN) {
                        freeCountrySortType = SortCountryType.IDEOLOGY_UP;
                    } else {
                        freeCountrySortType = SortCountryType.IDEOLOGY_DOWN;
                    }
                    sortListByViews(countryList, freeCountrySortType);
                    diffUtilCountryList = createDiffUtilCountryInfoList();
                    notifyDataSetChanged();
                }
            });

            ((TitleCountriesViewHolder) holder).setSpinner(freeCountrySortType);

        } else if (holder instanceof TitleCountriesViewHolder && position != HEADER_LIST_COUNTRIES) {
            ((TitleCountriesViewHolder) holder).countryNamesTextView.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    SoundEffectsUtils.clickPlayer();
                    if (annexedCountrySortType == SortCountryType.NAME_DOWN) {
                        annexedCountrySortType = SortCountryType.NAME_UP;
                    } else {
                        annexedCountrySortType = SortCountryType.NAME_DOWN;
                    }
                    sortListByName(countryListAnnex, annexedCountrySortType);
                    diffUtilCountryList = createDiffUtilCountryInfoList();
                    notifyDataSetChanged();
                }
            });
            ((TitleCountriesViewHolder) holder).countryViewsTextView.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    SoundEffectsUtils.clickPlayer();
                    if (annexedCountrySortType == SortCountryType.IDEOLOGY_DOWN) {
                        annexedCountrySortType = SortCountryType.IDEOLOGY_UP;
                    } else {
                        annexedCountrySortType = SortCountryType.IDEOLOGY_DOWN;
                    }
                    sortListByViews(countryListAnnex, annexedCountrySortType);
                    diffUtilCountryList = createDiffUtilCountryInfoList();
                    notifyDataSetChanged();
                }
            });
            ((TitleCountriesViewHolder) holder).setSpinner(annexedCountrySortType);

        } else if (holder instanceof CountryReligionOrIdeologyViewHolder) {

            // Free rows start at position 1, and annexed rows start three rows after the free
            // list. With 5 free countries, position 5 binds countryList[4], and position 8 binds
            // countryListAnnex[8 - 1 - 2 - 5] = countryListAnnex[0].
            if (position <= countryList.size()) {
                ((CountryReligionOrIdeologyViewHolder) holder).bind(countryList.get(position - LIST_COUNTRIES));
            } else {
                ((CountryReligionOrIdeologyViewHolder) holder).bind(countryListAnnex.get(position - LIST_COUNTRIES - 2 - countryList.size()));
            }
        }
    }

    @Override
    public void onDayChanged(Date date) {
        // Both lists are rebuilt with the current sort types, so a daily refresh keeps the order
        // the player chose. They are swapped on the UI thread, together with the dispatch.
        GameEngineController.runOnUiThread(() -> {
            countryList = updateCountries(false);
            countryListAnnex = updateCountries(true);
            updateCountryInfoList();
        });
    }

    /**
     * Mirrors the adapter rows: one placeholder for the first header, then the free countries,
     * then two placeholders for the separator and second header, but only when annexed countries
     * exist.
     */
    private List<CountryInfo> createDiffUtilCountryInfoList() {
        List<CountryInfo> list = new ArrayList<>();
        list.add(placeholderInfo);
        list.addAll(countryList);
        if (!countryListAnnex.isEmpty()) {
            list.add(placeholderInfo);
            list.add(placeholderInfo);
            list.addAll(countryListAnnex);
        }
        return list;
    }

    /**
     * Diffs the stored snapshot against one built from the current lists, then stores the new
     * snapshot before dispatching. Callers must replace countryList and countryListAnnex first, or
     * the diff sees no change.
     */
    public void updateCountryInfoList() {
        List<CountryInfo> newList = createDiffUtilCountryInfoList();
        final DiffCallBack diffCallback = new DiffCallBack(diffUtilCountryList, newList, areItemsTheSame, areContentsTheSame);
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);

        diffUtilCountryList = newList;
        GameEngineController.runOnUiThread(() -> diffResult.dispatchUpdatesTo(this));
    }

    /**
     * Builds CountryInfo rows either from the player's annexed countries or from every free
     * country plus the player's own. Each list is then sorted with the sort type remembered for
     * it.
     */
    private List<CountryInfo> updateCountries(final boolean isAnnexedCounty) {
        List<CountryInfo> list = new ArrayList<>();

        if (isAnnexedCounty) {
            List<AnnexedCountry> annexedCountries = AnnexationController.getAnnexedByCountryId(ModelController.getPlayer().getId());
            for (AnnexedCountry annexedCountry : annexedCountries) {
                list.add(createCountryInfoFromAnnexedCountry(annexedCountry));
            }
        } else {
            List<Country> countries = ModelController.getCountry();
            for (Country country : countries) {
                list.add(createCountryInfoFromCountry(country));
            }
            // Inserting the player row at index 0 matters only when no sort applies; both
            // comparators also pin it first.
            list.add(0, createCountryInfoFromPlayerCountry()); // always player country will be first in the list
        }

        sortCountries(list, !isAnnexedCounty ? freeCountrySortType : annexedCountrySortType);
        return list;
    }

    /**
     * Sort types other than the name and ideology ones leave the list in build order.
     */
    private void sortCountries(List<CountryInfo> list, SortCountryType sortType) {
        if (sortType == SortCountryType.NAME_DOWN || sortType == SortCountryType.NAME_UP) {
            sortListByName(list, sortType);
        } else if (sortType == SortCountryType.IDEOLOGY_DOWN || sortType == SortCountryType.IDEOLOGY_UP) {
            sortListByViews(list, sortType);
        }
    }

    /**
     * Compares names with a Collator for the app locale, so ordering follows that language's rules
     * rather than raw character codes.
     */
    private void sortListByName(List<CountryInfo> list, SortCountryType sortType) {
        Collator coll = Collator.getInstance(LocaleManager.getAppLocale().locale);
        Collections.sort(list, (o1, o2) -> {
            // The player's country compares lower than every other row, keeping it on top in
            // either direction.
            if (o1.countryId == ModelController.getPlayer().getId()) {
                return -1;
            }
            if (o2.countryId == ModelController.getPlayer().getId()) {
                return 1;
            }

            // NAME_DOWN sorts in ascending collation order; NAME_UP swaps the arguments to reverse
            // it.
            if (sortType == SortCountryType.NAME_DOWN) {
                return coll.compare(o1.countryNameText, o2.countryNameText);
            } else {
                return coll.compare(o2.countryNameText, o1.countryNameText);
            }
        });
    }

    private void sortListByViews(List<CountryInfo> list, SortCountryType sortType) {
        // Counts how many rows share each religion or ideology title; these counts are the primary
        // sort key.
        Map<String, Integer> viewsIdeologyCount = new HashMap<>();
        for (CountryInfo countryInfo : list) {
            Integer count = viewsIdeologyCount.get(countryInfo.countryViewType);
            if (count == null) {
                viewsIdeologyCount.put(countryInfo.countryViewType, 1);
            } else {
                viewsIdeologyCount.put(countryInfo.countryViewType, count + 1);
            }
        }

        Collator coll = Collator.getInstance(LocaleManager.getAppLocale().locale);
        Collections.sort(list, (lhs, rhs) -> {
            if (lhs.countryId == ModelController.getPlayer().getId()) {
                return -1;
            }
            if (rhs.countryId == ModelController.getPlayer().getId()) {
                return 1;
            }

            Integer lhsValue = viewsIdeologyCount.get(lhs.countryViewType);
            Integer rhsValue = viewsIdeologyCount.get(rhs.countryViewType);
            int comparison = coll.compare(lhs.countryNameText, rhs.countryNameText);

            // Larger groups come first for IDEOLOGY_DOWN. With three rows of title A and one of
            // title B, rhs - lhs puts all A rows first. The counts are bounded by the list size,
            // so the subtraction cannot overflow.
            if (lhsValue != null && rhsValue != null) {
                if (!lhsValue.equals(rhsValue)) {
                    if (sortType == SortCountryType.IDEOLOGY_DOWN) {
                        return rhsValue - lhsValue;
                    } else if (sortType == SortCountryType.IDEOLOGY_UP) {
                        return lhsValue - rhsValue;
                    }
                } else {
                    // When two groups are the same size, they are ordered by title so that their
                    // members do not interleave.
                    int viewComparison = coll.compare(lhs.countryViewType, rhs.countryViewType);
                    if (viewComparison != 0) {
                        return viewComparison;
                    }
                }
            } else if (lhsValue != null) {
                return -1;
            } else if (rhsValue != null) {
                return 1;
            }
            // Rows with the same title are finally ordered by country name.
            return comparison;
        });
    }

    @Override
    public int getItemCount() {
        // One header row, plus the free rows, plus the annexed rows and two extra rows when
        // annexed exist. For example, 5 free and 3 annexed give 5 + 1 + 3 + 2 = 11 rows.
        return countryList.size() + LIST_COUNTRIES + countryListAnnex.size() + (!countryListAnnex.isEmpty() ? SEPARATOR : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // With 5 free countries, the headers sit at 0 and 7 and the separator at 6. Position 7 is
        // reached only when annexed rows make the count large enough.
        if (position == HEADER_LIST_COUNTRIES || position == (countryList.size() + 2)) { // List Country Header
            viewType = HEADER_LIST_COUNTRIES;
        } else if (position == countryList.size() + LIST_COUNTRIES) { // Separator
            viewType = SEPARATOR;
        } else {
            viewType = LIST_COUNTRIES;
        }
        return viewType;

    }

    /**
     * A row can be acted on only when its religion or ideology differs from the player's current
     * one.
     */
    private CountryInfo createCountryInfoFromAnnexedCountry(AnnexedCountry annexedCountry) {
        int viewIcon = isReligion ? annexedCountry.getReligionType().icon : annexedCountry.getIdeologyType().icon;
        String viewType = GameEngineController.getString(isReligion ? annexedCountry.getReligionType().title : annexedCountry.getIdeologyType().title);
        int flagIcon = CountryFactory.get(annexedCountry.getId()).getFlagSmall();
        boolean isCanChangeView = isReligion ? ModelController.getReligion().getCurrentReligion() != annexedCountry.getReligionType() :
                                                ModelController.getIdeology().getCurrentIdeology() != annexedCountry.getIdeologyType();

        return new CountryInfo(annexedCountry.getId(), annexedCountry.getNameTrans(), viewType, viewIcon, flagIcon, isCanChangeView, InvasionController.isPlayerInWarWithCountry(annexedCountry.getId()));
    }

    private CountryInfo createCountryInfoFromCountry(Country country) {
        int viewIcon = isReligion ? country.getReligion().icon : country.getIdeology().icon;
        String viewType = GameEngineController.getString(isReligion ? country.getReligion().title : country.getIdeology().title);
        int flagIcon = CountryFactory.get(country.getId()).getFlagSmall();
        boolean isCanChangeView = isReligion ? ModelController.getReligion().getCurrentReligion() != country.getReligion() :
                                                ModelController.getIdeology().getCurrentIdeology() != country.getIdeology();

        return new CountryInfo(country.getId(), country.getNameTrans(), viewType, viewIcon, flagIcon, isCanChangeView, InvasionController.isPlayerInWarWithCountry(country.getId()));
    }

    /**
     * The player's row shows the player's current religion or ideology. It is never actionable and
     * never at war.
     */
    private CountryInfo createCountryInfoFromPlayerCountry() {
        PlayerCountry playerCountry = ModelController.getPlayer();
        int viewIcon = isReligion ? ModelController.getReligion().getCurrentReligion().icon :
                                    ModelController.getIdeology().getCurrentIdeology().icon;

        String viewType = GameEngineController.getString(isReligion ?
                ModelController.getReligion().getCurrentReligion().title : ModelController.getIdeology().getCurrentIdeology().title);

        int flagIcon = CountryFactory.get(playerCountry.getId()).getFlagSmall();

        return new CountryInfo(playerCountry.getId(), playerCountry.getNameTrans(),viewType , viewIcon, flagIcon, false, false);
    }

    /**
     * One row's display data, compared field by field by areContentsTheSame.
     */
    public record CountryInfo(int countryId, String countryNameText, String countryViewType, int countryViewIcon,
                              int countryFlagIcon, boolean isCanChangeView, boolean isPlayerInWarWithCountry) {

    }

    public static class CountryReligionOrIdeologyViewHolder extends RecyclerView.ViewHolder {

        public boolean isReligion;
        RvItemCountryReligionOrIdeologyBinding binding;

        public CountryReligionOrIdeologyViewHolder(RvItemCountryReligionOrIdeologyBinding binding, boolean isReligion) {
            super(binding.getRoot());
            this.binding = binding;
            this.isReligion = isReligion;
        }

        /**
         * Holders are recycled, so every visibility and listener is set on each bind rather than
         * left from a previous row.
         */
        public void bind(CountryInfo country) {
            // The progress icon is shown when ModelController returns a non-null entry for this
            // country.
            if (isReligion ? ModelController.getReligionNull(country.countryId) != null :
                    ModelController.getIdeologyNull(country.countryId) != null) {
                binding.iconInProgress.setVisibility(View.VISIBLE);
            } else {
                binding.iconInProgress.setVisibility(View.INVISIBLE);
            }
            // The player's row never shows the progress icon, whatever the lookup returned.
            if (country.countryId == ModelController.getPlayer().getId()) {
                binding.iconInProgress.setVisibility(View.INVISIBLE);
            }
            // The action button always shows the player's own religion or ideology icon, not the
            // target country's.
            binding.iconChangeTypeCountry.setImageResource(isReligion ? ModelController
                    .getReligion().getCurrentReligion().icon : ModelController.getIdeology().getCurrentIdeology().icon);

            // The listener captures this bind's CountryInfo, so it acts on the row currently
            // shown.
            if (country.isCanChangeView) {
                binding.backgroundChangeTypeCountry.setOnClickListener(new OnOneClickListener() {
                    @Override
                    public void onOneClick(View view) {
                        if (isReligion) {
                            // At war, only the state-of-war dialog appears and no action bundle is
                            // built.
                            if (country.isPlayerInWarWithCountry) {
                                ShowDialogs.showReligionStateOfWarDialog();
                                return;
                            }
                            BundleUtil bundle = new BundleUtil()
                                    .type(MilitaryActionType.MISSIONARY_WORK.name())
                                    .id(country.countryId);
                            UpdatesListener.addMultiplyInPlayerCountryInfo(bundle);
                            // If an entry already exists for the country, the instant-build dialog
                            // opens; otherwise the missionary dialog opens with the same bundle.
                            if (ModelController.getReligionNull(country.countryId) != null) {
                                GameEngineController.onEvent(new InstantBuildDialog(), bundle.get());
                            } else {
                                GameEngineController.onEvent(new DiplomacyMissionaryDialog(), bundle.get());
                            }

                        } else {
                            if (country.isPlayerInWarWithCountry) {
                                ShowDialogs.showIdeologyStateOfWarDialog();
                                return;
                            }
                            BundleUtil bundle = new BundleUtil()
                                    .type(MilitaryActionType.IMPOSE_IDEOLOGY.name())
                                    .id(country.countryId);
                            UpdatesListener.addMultiplyInPlayerCountryInfo(bundle);
                            if (ModelController.getIdeologyNull(country.countryId) != null) {
                                GameEngineController.onEvent(new InstantBuildDialog(), bundle.get());
                            } else {
                                GameEngineController.onEvent(new DiplomacyMissionaryDialog(), bundle.get());
                            }
                        }
                    }
                });
            } else {
                // The listener is cleared so that a recycled holder cannot fire a previous row's
                // action.
                binding.backgroundChangeTypeCountry.setOnClickListener(null);
                binding.iconInProgress.setVisibility(View.INVISIBLE);
            }
            binding.setModel(country);
            // Applies the bound model immediately, so a recycled row does not briefly show the
            // previous country.
            binding.executePendingBindings();
        }

    }

    /**
     * Header row whose two labels act as sort buttons; the adapter attaches their click listeners
     * on each bind.
     */
    public static class TitleCountriesViewHolder extends RecyclerView.ViewHolder {

        public final OpenSansTextView countryNamesTextView;
        public final OpenSansTextView countryViewsTextView;
        private final VectorView spinnerCountry;
        private final VectorView spinnerView;

        public TitleCountriesViewHolder(final View itemView, boolean isReligion) {
            super(itemView);
            countryNamesTextView = itemView.findViewById(R.id.meetingTargetName);
            countryViewsTextView = itemView.findViewById(R.id.textVotes);
            spinnerCountry = itemView.findViewById(R.id.spinnerCountry);
            spinnerView = itemView.findViewById(R.id.spinnerView);

            countryNamesTextView.setText(GameEngineController.getString(R.string.potential_country));
            countryViewsTextView.setText(GameEngineController.getString(isReligion ? R.string.main_menu_title_religion : R.string.ideology));
        }

        /**
         * Shows the arrow of the active column only, pointing down (0 degrees) for DOWN types and
         * up (180 degrees) for UP types.
         */
        public void setSpinner(SortCountryType sortType) {
            if (sortType == SortCountryType.NAME_DOWN) {
                spinnerCountry.setRotation(0);
                spinnerCountry.setVisibility(View.VISIBLE);
                spinnerView.setVisibility(View.INVISIBLE);

            } else if (sortType == SortCountryType.NAME_UP) {
                spinnerCountry.setRotation(180);
                spinnerCountry.setVisibility(View.VISIBLE);
                spinnerView.setVisibility(View.INVISIBLE);
            } else if (sortType == SortCountryType.IDEOLOGY_DOWN) {
                spinnerCountry.setVisibility(View.INVISIBLE);
                spinnerView.setRotation(0);
                spinnerView.setVisibility(View.VISIBLE);
            } else if (sortType == SortCountryType.IDEOLOGY_UP) {
                spinnerCountry.setVisibility(View.INVISIBLE);
                spinnerView.setRotation(180);
                spinnerView.setVisibility(View.VISIBLE);
            }
        }
    }
}
