/*
 * Builds a searchable, expandable list of help sections from string-array resources and publishes
 * filtered snapshots through LiveData. The constructor schedules a task on TimerController that
 * flattens section titles and their subtitle and description arrays into allItems. updateData then
 * walks allItems against the current query and expanded ids and posts copies. onExpandChanged and
 * onQueryTextChange change that state on the same executor under a static lock and republish.
 * Items with an empty description act as section titles, and the others carry a HelpType for
 * navigation.
 */
package com.garvavo.modernage2.utils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.HelpType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.models.PlayerCountry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SettingsHelpDataSource {
    public static final int NO_BUTTON = -1;
    /**
     * Static, so all instances share the same lock.
     */
    private static final Object LOCK = new Object();
    private final List<Model> allItems = new ArrayList<>();
    private final MutableLiveData<List<Model>> helpItems = new MutableLiveData<>();
    /**
     * Holds the ids of expanded items, both titles and subtitles.
     */
    private final Set<Integer> expandedItems = new HashSet<>();
    private String query = "";

    /**
     * Indexed by title position; a position outside the array falls back to the last entry in
     * getSubTitlesByPosition.
     */
    private static final int[] SUBTITLES_RES_IDS = {
            R.array.help_economic,
            R.array.help_roles_goals,
            R.array.help_ruler_state,
            R.array.help_domestic_poliycy,
            R.array.help_ministries_authorities,
            R.array.help_diplomacy,
            R.array.help_troops,
            R.array.help_military_solutions,
            R.array.help_title_interaction_annexed,
            R.array.help_title_events,
            R.array.help_title_interethnic_policy,
            R.array.help_title_space_program
    };

    private static final int[] DESCRIPTIONS_RES_IDS = {
            R.array.help_description_economic,
            R.array.help_description_roles_goals,
            R.array.help_description_ruler_state,
            R.array.help_description_domestic_poliycy,
            R.array.help_description_ministries_authorities,
            R.array.help_description_diplomacy,
            R.array.help_description_troops,
            R.array.help_description_military_solutions,
            R.array.help_description_title_interaction_annexed,
            R.array.help_description_title_events,
            R.array.help_description_title_interethnic_policy,
            R.array.help_description_title_space_program
    };

    public SettingsHelpDataSource() {
        // Until this task posts, getHelpItems holds no value.
        TimerController.execute(this::initAllItems);
    }

    public LiveData<List<Model>> getHelpItems() {
        return helpItems;
    }

    public void onExpandChanged(int id) {
        TimerController.execute(() -> {
            synchronized (LOCK) {
                if (expandedItems.contains(id)) {
                    expandedItems.remove(id);
                } else {
                    expandedItems.add(id);
                }
                updateData();
            }
        });
    }

    private void initAllItems() {
        allItems.clear();
        List<String> titles = Arrays.asList(GameEngineController.getStringArray(R.array.help_titles));
        // ids run across titles and subtitles alike; e.g. a first title with three subtitles takes
        // ids 0 to 3, and the next title gets 4.
        int id = 0;
        int index = 0;
        for (int titlePos = 0; titlePos < titles.size(); titlePos++) {
            List<String> subtitles = getSubTitlesByPosition(titlePos);
            List<String> descriptions = getDescriptionsByPos(titlePos);
            allItems.add(new Model(id++, titles.get(titlePos)));
            for (int subtitlePos = 0; subtitlePos < subtitles.size(); subtitlePos++) {
                // The HelpType is picked by a running index over all subtitles, so the enum order
                // must match the concatenated subtitle arrays; more subtitles than values throws
                // ArrayIndexOutOfBoundsException.
                HelpType type = HelpType.values()[index++];
                // Descriptions are read at the subtitle's position, so each description array must
                // be at least as long as its subtitle array.
                allItems.add(new Model(id++, subtitles.get(subtitlePos), descriptions.get(subtitlePos), type));
            }
        }
        updateData();
    }

    /**
     * With an empty query, every title is shown and a title's subtitles only when it is expanded.
     * With a query, a matching title is shown and, when expanded, all its subtitles; otherwise a
     * title appears only if one of its subtitles matches. Items are keyed by id in a
     * LinkedHashMap, so adding a title again keeps its first place.
     */
    private void updateData() {
        boolean shouldAddTitle = false;
        Model title = null;
        Map<Integer, Model> map = new LinkedHashMap<>();
        boolean expanded = false;
        for (Model item : allItems) {
            if (item.isTitleItem()) {
                expanded = expandedItems.contains(item.id);
                if (query.isEmpty()) {
                    Model copy = new Model(item);
                    copy.isExpanded = expanded;
                    map.put(copy.id, copy);
                } else {
                    shouldAddTitle = false;
                    if (item.title.toLowerCase().contains(query)) {
                        Model copy = new Model(item);
                        copy.isExpanded = expanded;
                        shouldAddTitle = true;
                        map.put(copy.id, copy);
                    }
                    title = item;
                }
                continue;
            }

            // title is only set while a query is active, so this branch never runs for an empty
            // query. Clearing shouldAddTitle means subtitles after a matching one are shown only
            // if they match too.
            if (title != null && isSubtitleContainsQuery(item)) {
                Model copy = new Model(title);
                copy.isExpanded = expanded;
                shouldAddTitle = false;
                map.put(copy.id, copy);
            }

            if (expanded) {
                // && binds tighter than ||, so this reads: no query, or the subtitle matches, or
                // it does not match but its title did.
                if (query.isEmpty() || isSubtitleContainsQuery(item) || !isSubtitleContainsQuery(item) && shouldAddTitle) {
                    Model copy = new Model(item);
                    copy.isExpanded = expandedItems.contains(item.id);
                    map.put(copy.id, copy);
                }
            } else {
                // Subtitles under a collapsed title lose their expanded state, so reopening the
                // title shows them collapsed.
                expandedItems.remove(item.id);
            }
        }
        // postValue allows publishing from the background executor; each post is a new list of
        // fresh copies.
        helpItems.postValue(new ArrayList<>(map.values()));
    }

    private boolean isSubtitleContainsQuery(Model item) {
        return item.title.toLowerCase().contains(query) || item.description.toLowerCase().contains(query);
    }

    @NonNull
    private static List<String> getSubTitlesByPosition(int titlePos) {
        int id = titlePos >= 0 && titlePos < SUBTITLES_RES_IDS.length ? SUBTITLES_RES_IDS[titlePos] : R.array.help_title_space_program;
        return Arrays.asList(GameEngineController.getStringArray(id));
    }

    private static List<String> getDescriptionsByPos(int titlePos) {
        int id = titlePos >= 0 && titlePos < DESCRIPTIONS_RES_IDS.length ? DESCRIPTIONS_RES_IDS[titlePos] : R.array.help_description_title_space_program;
        // For the second section, the first description is replaced by a formatted string built
        // from 5% of the player's country population (2,000,000 gives 100,000), with "%%" turned
        // into "%". The original array is returned as is when that first entry is null.
        if (titlePos == 1) {
            List<String> descriptions = Arrays.asList(GameEngineController.getStringArray(id));
            if (descriptions.get(0) == null) {
                return descriptions;
            }
            String loseDescription = GameEngineController.getString(R.string.help_description_lose,
                    NumberHelp.get((int) (CountryFactory.get(PlayerCountry.getInstance().getId()).population * 0.05))).replace("%%", "%");
            descriptions.set(0, loseDescription);
            return descriptions;
        }
        return Arrays.asList(GameEngineController.getStringArray(id));
    }

    /**
     * Work is skipped when the trimmed query equals the current one; a new query clears every
     * expanded id, so results start collapsed.
     */
    public void onQueryTextChange(String query) {
        TimerController.execute(() -> {
            synchronized (LOCK) {
                String trimmedQuery = query.trim();
                if (!trimmedQuery.equals(this.query)) {
                    this.query = trimmedQuery.trim();
                    expandedItems.clear();
                    updateData();
                }
            }
        });

    }

    /**
     * Every field but isExpanded is final; updateData publishes copies, so observers never receive
     * the objects held in allItems.
     */
    public static class Model {
        public final int id;
        public final String title;
        public final String description;
        public final int buttonTitle;
        private final HelpType subtitleType;
        private boolean isExpanded;

        /**
         * The empty description is what makes isTitleItem true; titles carry no HelpType and no
         * button.
         */
        private Model(int id, String title) {
            this.id = id;
            this.title = title;
            this.buttonTitle = NO_BUTTON;
            this.description = "";
            subtitleType = null;
        }

        /**
         * The type must not be null, since needNavigationButton is called on it.
         */
        private Model(int id, String title, String description, HelpType type) {
            this.id = id;
            this.title = title;
            this.description = description;
            subtitleType = type;
            if (type.needNavigationButton()) {
                buttonTitle = type.getButtonTitle();
            } else {
                buttonTitle = NO_BUTTON;
            }
        }

        private Model(Model item) {
            this.id = item.id;
            this.title = item.title;
            this.description = item.description;
            subtitleType = item.subtitleType;
            buttonTitle = item.buttonTitle;
            isExpanded = item.isExpanded;
        }

        public boolean isExpanded() {
            return isExpanded;
        }

        /**
         * Any item whose description is empty counts as a title, including a subtitle whose
         * description resource is empty.
         */
        public boolean isTitleItem() {
            return description.isEmpty();
        }

        /**
         * Only meant for subtitle items, because title items carry a null HelpType.
         */
        public void onClick() {
            subtitleType.navigateToScreen();
        }
    }
}
