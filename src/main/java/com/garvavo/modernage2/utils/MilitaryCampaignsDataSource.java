/*
 * Builds the list of campaign actions shown on the military campaigns screen, plus the country and
 * planet filter list that goes with it, and publishes both through LiveData. updateData takes
 * actions from CampaignsViewController and keeps those whose type matches an enabled category tab.
 * It sorts them by days left and derives the filter list from them. It then narrows the actions to
 * the selected country when that name sits above position zero in the new filter list. Which cards
 * are expanded is kept in a synchronized set of model ids that survives refreshes, and
 * onExpandChanged rebuilds models from the last list stored in militaryActionsForTutorial. Tab
 * switches, setFilteredCountry and setDateSortType only change fields, so updateData or
 * updateDataAsync has to run afterwards before any change shows.
 */
package com.garvavo.modernage2.utils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.AlliedArmyController;
import com.garvavo.modernage2.controllers.BanditsController;
import com.garvavo.modernage2.controllers.CampaignsViewController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.MessagesController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.Invasion;
import com.garvavo.modernage2.models.MilitaryAction;
import com.garvavo.modernage2.models.PlayerCountry;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MilitaryCampaignsDataSource {

    /**
     * Sentinel ids stored in CountryModel.countryId. They are negative, so they differ from the
     * planet entries, which use enum ordinals of zero or more.
     */
    public static final int UN_ARMY_COUNTRY_ID = -1;
    public static final int BANDITS_COUNTRY_ID = -10;
    /**
     * BY_STATE marks the unfiltered entry at position 0, and NO_EVENTS marks the single entry used
     * when no action passes the tab filter.
     */
    public static final int BY_STATE = -2;
    public static final int NO_EVENTS = -3;

    /**
     * Both observables are filled with postValue, because updateData and onExpandChanged may run
     * on a task started through TimerController.execute.
     */
    private final MutableLiveData<List<Model>> militaryActionsObservable = new MutableLiveData<>();
    private final MutableLiveData<CountriesResultBundle> countriesObservable = new MutableLiveData<>();

    /**
     * Holds Model ids of expanded cards. It is changed by expandOnStart on the caller's thread and
     * read and changed inside tasks started through TimerController.execute, so it is a
     * synchronized set.
     */
    private final Set<String> openedMilitaryActions = Collections.synchronizedSet(new HashSet<>());
    private boolean isExpandOnStart;
    private int positionOnStart;
    /**
     * The last filtered and sorted action list. onExpandChanged and getAttackingCountryPosition
     * reuse it, so their indexes match the models last posted.
     */
    private List<MilitaryAction> militaryActionsForTutorial = new ArrayList<>();
    private List<CountryModel> countryModels = new ArrayList<>();

    private boolean isActiveArmyTab = true;
    private boolean isActiveSpyTab = true;
    private boolean isActiveTradeTab = true;
    private boolean isActiveDiplomacyTab = true;
    private boolean isActiveSpaceTab = true;
    private boolean isScrollToTop;

    /**
     * The filter and the sort mode hold localized display text and are compared with string
     * resources, not with ids.
     */
    private String filteredCountry = GameEngineController.getString(R.string.campaign_title_by_state);
    private String dateSortType = GameEngineController.getString(R.string.campaign_title_by_date);
    /**
     * -1 means no item is recorded as expanded.
     */
    private int expandedItemPosition = -1;

    public LiveData<List<Model>> getMilitaryActionsObservable() {
        return militaryActionsObservable;
    }

    public LiveData<CountriesResultBundle> getCountriesObservable() {
        return countriesObservable;
    }

    public int getExpandedItemPosition() {
        return expandedItemPosition;
    }

    public void resetExpandedItemPosition() {
        this.expandedItemPosition = -1;
    }

    /**
     * Runs updateData on TimerController, so the caller gets the results through the observables
     * only.
     */
    public void updateDataAsync() {
        TimerController.execute(this::updateData);
    }

    /**
     * Returns an empty list and posts nothing while AlliedArmyController.updateMenuMilitary is
     * positive, so observers keep the previous values.
     */
    public List<Model> updateData() {
        List<MilitaryAction> militaryActions = new ArrayList<>();

        if (AlliedArmyController.updateMenuMilitary.intValue() > 0) {
            return new ArrayList<>();
        }

        for (MilitaryAction militaryAction : CampaignsViewController.getActionListForButtonMove()) {
            MilitaryActionType type = militaryAction.getType();
            // && binds tighter than ||, so an action passes when any one enabled tab matches one
            // of its type's categories.
            if (isActiveArmyTab && type.isArmyAction()
                    || isActiveSpyTab && type.isSpyAction()
                    || isActiveDiplomacyTab && type.isDiplomacyAction()
                    || isActiveTradeTab && type.isTradeAction()
                    || isActiveSpaceTab && type.isSpaceAction()) {
                militaryActions.add(militaryAction);
            }
        }
        if (!militaryActions.isEmpty()) {
            // "Nearest" and "by date" both sort ascending by days left, and any other sort text
            // sorts descending. For example, days 5, 2, 9 become 2, 5, 9 or 9, 5, 2.
            if (dateSortType.equals(GameEngineController.getString(R.string.campaign_title_nearest))
                    || dateSortType.equals(GameEngineController.getString(R.string.campaign_title_by_date))) {
                Collections.sort(militaryActions, (o1, o2) -> Integer.compare(o1.getDaysLeft(), o2.getDaysLeft()));
            } else {
                Collections.sort(militaryActions, (o1, o2) -> Integer.compare(o2.getDaysLeft(), o1.getDaysLeft()));
            }
        }
        // The filter list is built before the country filter is applied, so it still offers every
        // country present after tab filtering.
        countryModels = mapToCountryModels(militaryActions);
        // Position 0 means either the "by state" entry or a name that is no longer present. In
        // both cases the filter falls back to "by state" and nothing is removed.
        int position = findFilteredCountryPositionInNewList(filteredCountry);
        countriesObservable.postValue(new CountriesResultBundle(countryModels, position));

        if (position > 0) {
            removeAllButFilteredCountry(militaryActions, filteredCountry);
        } else {
            filteredCountry = GameEngineController.getString(R.string.campaign_title_by_state);
        }
        // Stored before mapping so that expand toggles and tutorial lookups work on exactly the
        // list that was posted.
        militaryActionsForTutorial = militaryActions;
        List<Model> models = mapToModels(militaryActions);

        militaryActionsObservable.postValue(models);
        return models;
    }

    /**
     * Linear search by display name that returns the first matching index, or 0 when the name is
     * absent.
     */
    private int findFilteredCountryPositionInNewList(String filteredCountry) {
        int position = 0;

        for (CountryModel model : countryModels) {
            if (model.countryName.equals(filteredCountry)) {
                return position;
            }
            position++;
        }
        return 0;
    }

    /**
     * Entry 0 is either the lone NO_EVENTS entry or the BY_STATE header. Names are collected into
     * a set to drop duplicates, sorted, and then matched back to the collected ids to form
     * entries.
     */
    private List<CountryModel> mapToCountryModels(List<MilitaryAction> militaryActions) {
        List<CountryModel> countries = new ArrayList<>();

        if (militaryActions.isEmpty()) {
            countries.add(new CountryModel(NO_EVENTS, GameEngineController.getString(R.string.military_actions_no_events)));
            return countries;
        }
        countries.add(new CountryModel());

        Set<String> names = new HashSet<>();
        Set<Integer> ids = new HashSet<>();

        for (MilitaryAction militaryAction : militaryActions) {
            // Space actions contribute only their planet title and no id, and they later become
            // planet entries.
            if (militaryAction.getType().isSpaceAction()) {
                names.add(GameEngineController.getString(militaryAction.getPlanetType().title));
                continue;
            }
            int countryId = getCountryId(militaryAction);
            // Actions whose raw country id is below BanditsController.BANDITS_ID_INDICATOR are
            // handled as regular countries. Any others are listed only when getCountryId resolved
            // them to bandits.
            if (militaryAction.getCountryId() < BanditsController.BANDITS_ID_INDICATOR) {
                if (countryId == UN_ARMY_COUNTRY_ID) {
                    names.add(GameEngineController.getString(R.string.title_campaign_military_invasion));
                } else if (militaryAction.getCountryName().equals(ModelController.getPlayer().getNameTrans())) {
                    Country country = ModelController.getCountryNull(militaryAction.getCountryId());
                    if (country != null) {
                        names.add(country.getNameTrans());
                    }
                } else {
                    names.add(militaryAction.getCountryName());
                }
                ids.add(countryId);
                continue;
            }
            if (countryId == BANDITS_COUNTRY_ID) {
                names.add(militaryAction.getCountryName());
                ids.add(countryId);
            }
        }
        List<String> namesList = new ArrayList<>(names);
        List<Integer> idsList = new ArrayList<>(ids);

        // Natural String order, which is case-sensitive, so the entries after the header are
        // alphabetical by display name.
        Collections.sort(namesList);

        for (String name : namesList) {
            // A name that matches no planet title comes back as EARTH and is treated as a country
            // name.
            PlanetType planetType = getPlanetByName(name);

            if (planetType != PlanetType.EARTH) {
                countries.add(new CountryModel(planetType));
                continue;
            }
            // Each collected id that matches the name adds an entry. The match can be a country
            // name, the UN invasion title, a bandit title, or an annexed country's name. A name
            // can therefore yield several entries, or none if no id matches.
            for (Integer id : idsList) {
                Country country = ModelController.getCountryNull(id);
                if (country != null && name.equals(country.getNameTrans())
                        || id == UN_ARMY_COUNTRY_ID && name.equals(GameEngineController.getString(R.string.title_campaign_military_invasion))
                        || id == BANDITS_COUNTRY_ID && isBandits(name)) {
                    countries.add(new CountryModel(id, name));
                    // Skips the vassal check so that the same id is not added twice for this name.
                    continue;
                }
                AnnexedCountry vassal = ModelController.getAnnexedNull(id);
                if (vassal != null && name.equals(vassal.getNameTrans())) {
                    countries.add(new CountryModel(id, name));
                }
            }
        }
        return countries;
    }

    /**
     * Reverse lookup by localized planet title. EARTH doubles as the result for any name that is
     * not a planet.
     */
    private PlanetType getPlanetByName(String name) {
        for (PlanetType planetType : PlanetType.values()) {
            if (GameEngineController.getString(planetType.title).equals(name)) {
                return planetType;
            }
        }
        return PlanetType.EARTH;
    }

    /**
     * Resolution order: bandit names win, then UN army invasions and their espionage, then actions
     * owned by the player map to their target country, and otherwise the action's own country id
     * is used.
     */
    private int getCountryId(MilitaryAction militaryAction) {
        if (isBandits(militaryAction.getCountryName())) {
            return BANDITS_COUNTRY_ID;
        }
        if (militaryAction.getType()== MilitaryActionType.INVASION_UN_ARMY || isUnArmyEspionage(militaryAction)) {
            return UN_ARMY_COUNTRY_ID;
        }
        if (PlayerCountry.getPlayerCountryId() == militaryAction.getCountryId()) {
            return militaryAction.getTargetCountryId();
        }
        return militaryAction.getCountryId();
    }

    private boolean isBandits(String name) {
        return name.equals(GameEngineController.getString(R.string.bandits_title_terrorists))
                || name.equals(GameEngineController.getString(R.string.bandits_title_pirates));
    }

    /**
     * Espionage or espionage return counts as UN army only when the linked invasion exists and is
     * itself a UN army invasion.
     */
    private boolean isUnArmyEspionage(MilitaryAction militaryAction) {
        Invasion invasion = ModelController.getInvasionNull(militaryAction.getInvasionId());
        return invasion != null && invasion.getMilitaryAction() == MilitaryActionType.INVASION_UN_ARMY
                && (militaryAction.getType() == MilitaryActionType.ESPIONAGE || militaryAction.getType() == MilitaryActionType.ESPIONAGE_RETURN);
    }

    /**
     * Walks backwards so that removing by index does not shift elements not yet visited.
     */
    private void removeAllButFilteredCountry(List<MilitaryAction> list, String filteredCountryName) {
        for (int i = list.size() - 1; i >= 0; i--) {
            MilitaryAction model = list.get(i);
            // A space action is kept outright when its planet title equals the filter.
            if (model.getType().isSpaceAction() && GameEngineController.getString(model.getPlanetType().title).equals(filteredCountryName)) {
                continue;
            }
            // UN invasions and player-side actions, which include space actions on other planets,
            // are kept only if isNotRemoveAction holds. All other actions are kept only when their
            // country name equals the filter.
            if (isUNInvasion(model, filteredCountryName) || isPlayerCountry(model)) {
                if (!isNotRemoveAction(filteredCountryName, model)) {
                    list.remove(i);
                }
                continue;
            }
            if (!model.getCountryName().equals(filteredCountryName)) {
                list.remove(i);
            }
        }
    }

    /**
     * Keeps a player-side action when the Country looked up by its own country id carries the
     * filtered name, and keeps UN invasions while the UN invasion title is the filter.
     */
    private boolean isNotRemoveAction(String filteredCountryName, MilitaryAction model) {
        return (isPlayerCountry(model) && isAlliedCountry(model, filteredCountryName))
                || isUNInvasion(model, filteredCountryName);
    }

    private boolean isAlliedCountry(MilitaryAction model, String filteredCountryName) {
        Country country = ModelController.getCountryNull(model.getCountryId());
        return country != null && country.getNameTrans().equals(filteredCountryName);
    }

    private boolean isUNInvasion(MilitaryAction model, String filteredCountryName) {
        return (model.getType() == MilitaryActionType.INVASION_UN_ARMY || isUnArmyEspionage(model))
                && filteredCountryName.equals(GameEngineController.getString(R.string.title_campaign_military_invasion));
    }

    /**
     * Space actions always count as the player's own.
     */
    private boolean isPlayerCountry(MilitaryAction action) {
        return action.getType().isSpaceAction() || action.getCountryName().equals(ModelController.getPlayer().getNameTrans());
    }

    /**
     * Positions equal list indexes. While expand-on-start is set, positionOnStart ends at the
     * index of the last opened model; for example, with cards 1 and 4 opened it becomes 4.
     */
    private List<Model> mapToModels(List<MilitaryAction> militaryActions) {
        List<Model> models = new ArrayList<>();
        int position = 0;

        for (MilitaryAction model : militaryActions) {
            Model gridModel = new Model(model);
            boolean isOpened = openedMilitaryActions.contains(gridModel.id);
            gridModel.setOpened(isOpened);
            if (isOpened && isExpandOnStart) {
                positionOnStart = position;
            }
            models.add(gridModel);
            position++;
        }
        return models;
    }

    /**
     * The position is stored at once on the caller's thread, while the set toggle and the repost
     * run later on the TimerController task.
     */
    public void onExpandChangedAsync(String id, int expandedItemPosition) {
        this.expandedItemPosition = expandedItemPosition;
        TimerController.execute(() -> onExpandChanged(id));
    }

    /**
     * Toggles membership and reposts models built from the last stored list, without filtering or
     * sorting again.
     */
    private void onExpandChanged(String id) {
        if (openedMilitaryActions.contains(id)) {
            openedMilitaryActions.remove(id);
        } else {
            openedMilitaryActions.add(id);
        }
        militaryActionsObservable.postValue(mapToModels(militaryActionsForTutorial));
    }

    /**
     * The id is invasionId, an underscore and the type's string form. It opens a card only if it
     * equals the Model id produced by CampaignsViewController.getUniqueIdAndType, and the flag
     * stays set until resetExpandedOnStart.
     */
    public void expandOnStart(int invasionId, MilitaryActionType type) {
        String id = invasionId + "_" + type;
        openedMilitaryActions.add(id);
        isExpandOnStart = true;
    }

    public boolean isExpandOnStart() {
        return isExpandOnStart;
    }

    public void resetExpandedOnStart() {
        isExpandOnStart = false;
    }

    public int getPositionOnStart() {
        return positionOnStart;
    }

    public List<MilitaryAction> getMilitaryActionsForTutorial() {
        return militaryActionsForTutorial;
    }

    public boolean isActiveArmyTab() {
        return this.isActiveArmyTab;
    }

    public void switchActiveArmyTab() {
        this.isActiveArmyTab = !this.isActiveArmyTab;
    }

    public boolean isActiveSpyTab() {
        return isActiveSpyTab;
    }

    public void switchActiveSpyTab() {
        this.isActiveSpyTab = !this.isActiveSpyTab;
    }

    public boolean isActiveTradeTab() {
        return isActiveTradeTab;
    }

    public void switchActiveTradeTab() {
        this.isActiveTradeTab = !this.isActiveTradeTab;
    }

    public boolean isActiveDiplomacyTab() {
        return isActiveDiplomacyTab;
    }

    public void switchActiveDiplomacyTab() {
        this.isActiveDiplomacyTab = !this.isActiveDiplomacyTab;
    }

    public boolean isActiveSpaceTab() {
        return isActiveSpaceTab;
    }

    public void switchActiveSpaceTab() {
        this.isActiveSpaceTab = !this.isActiveSpaceTab;
    }

    public void setFilteredCountry(String country) {
        filteredCountry = country;
    }

    /**
     * A new sort mode raises the scroll-to-top flag, which stays raised until resetScrollToTop.
     */
    public void setDateSortType(String type) {
        dateSortType = type;
        this.isScrollToTop = true;
    }

    public boolean isScrollToTop() {
        return this.isScrollToTop;
    }

    public void resetScrollToTop() {
        this.isScrollToTop = false;
    }

    /**
     * Searches the last stored list. With a tutorial attack message it returns the first DEFENCE
     * action from that message's country; without one it returns the first DEFENCE action at all.
     * It returns -1 when none is found.
     */
    public int getAttackingCountryPosition() {
        Message attackMessageForTutorial = MessagesController.getAttackMessageForTutorial();

        if (attackMessageForTutorial != null) {
            for (int i = 0; i < militaryActionsForTutorial.size(); i++) {
                MilitaryAction military = militaryActionsForTutorial.get(i);
                if (military.getType() == MilitaryActionType.DEFENCE
                        && (attackMessageForTutorial.countryId == military.getCountryId())) {
                    return i;
                }
            }
        } else {
            for (int i = 0; i < militaryActionsForTutorial.size(); i++) {
                MilitaryAction military = militaryActionsForTutorial.get(i);
                if (military.getType() == MilitaryActionType.DEFENCE) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * One card in the campaign list. The id comes from CampaignsViewController and is the key used
     * in openedMilitaryActions.
     */
    public static class Model {
        public final MilitaryAction militaryAction;
        public final String id;
        private final int daysLeft;

        private boolean isPossibleToCallToArms;
        private boolean isSpiesNotGotAllData = true;
        private boolean isOpened;

        /**
         * Both flags are computed once here, so they reflect the game state at the moment the list
         * was mapped.
         */
        private Model(MilitaryAction militaryAction) {
            this.militaryAction = militaryAction;
            this.id = CampaignsViewController.getUniqueIdAndType(militaryAction);
            this.daysLeft = militaryAction.getDaysLeft();
            setupPossibleCallToArms(militaryAction);
            setupSpiesNotGotAllData(militaryAction);
        }

        private void setupPossibleCallToArms(MilitaryAction militaryAction) {
            // Only defence actions, and UN army invasions whose country is the player, ask
            // AlliedArmyController. Every other action keeps false.
            if (militaryAction.getType() == MilitaryActionType.DEFENCE ||
                    (militaryAction.getType() == MilitaryActionType.INVASION_UN_ARMY &&
                            militaryAction.getCountryId() == ModelController.getPlayer().getId())) {
                this.isPossibleToCallToArms = AlliedArmyController.isPossibleCallToArms(militaryAction.getInvasionId());
            }
        }

        /**
         * Starts true and is cleared by a spies-succeeded message for the same invasion and
         * country, or for the UN army id in a UN invasion, whose amount is at least 8. An amount
         * of 8 clears it, while 7.5 leaves it true.
         */
        private void setupSpiesNotGotAllData(MilitaryAction militaryAction) {
            if (militaryAction.getType() == MilitaryActionType.DEFENCE || militaryAction.getType() == MilitaryActionType.INVASION_UN_ARMY) {
                for (Message message : MessagesController.getMessagesSpiesSucceed()) {
                    if (message.getInvasionId() == militaryAction.getInvasionId() &&
                            ((message.countryId == militaryAction.getCountryId()) ||
                                    (militaryAction.getType() == MilitaryActionType.INVASION_UN_ARMY && message.countryId == MilitaryCampaignsDataSource.UN_ARMY_COUNTRY_ID))) {
                        if (message.getAmount().compareTo(new BigDecimal(8)) >= 0) {
                            isSpiesNotGotAllData = false;
                            break;
                        }
                    }
                }
            }
        }

        public boolean isOpened() {
            return isOpened;
        }

        public void setOpened(boolean opened) {
            this.isOpened = opened;
        }

        public boolean isPossibleToCallToArms() {
            return isPossibleToCallToArms;
        }

        public boolean isSpiesNotGotAllData() {
            return isSpiesNotGotAllData;
        }

        /**
         * Compares only days left and the three flags, not the id or the action, so cards for
         * different actions with equal values count as equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Model model = (Model) o;
            return daysLeft == model.daysLeft &&
                    isOpened == model.isOpened &&
                    isPossibleToCallToArms == model.isPossibleToCallToArms &&
                    isSpiesNotGotAllData == model.isSpiesNotGotAllData;
        }
    }

    /**
     * One entry in the filter list. countryId is a country id, a sentinel, or a planet ordinal.
     */
    public static class CountryModel {

        public final int countryId;
        public final String countryName;
        public final PlanetType planet;

        /**
         * The "by state" header entry that starts every non-empty list.
         */
        public CountryModel() {
            this.countryId = BY_STATE;
            this.countryName = GameEngineController.getString(R.string.campaign_title_by_state);
            this.planet = PlanetType.EARTH;
        }

        private CountryModel(int id, String name) {
            this.countryId = id;
            this.countryName = name;
            this.planet = PlanetType.EARTH;
        }

        /**
         * Planet entries use the enum ordinal as their id and the localized title as their name.
         */
        public CountryModel(PlanetType planetType) {
            this.countryId = planetType.ordinal();
            this.countryName = GameEngineController.getString(planetType.title);
            this.planet = planetType;
        }
    }

    /**
     * Pairs the filter list with the index to select, which is 0 when the previous filter was not
     * found.
     */
    public static class CountriesResultBundle {
        public final List<CountryModel> countryModels;
        public final int position;

        public CountriesResultBundle(List<CountryModel> countryModels, int position) {
            this.countryModels = countryModels;
            this.position = position;
        }
    }
}
