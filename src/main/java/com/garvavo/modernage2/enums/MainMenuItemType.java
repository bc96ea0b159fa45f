/*
 * Entries of the international-relations menu, each with a tab icon drawable and a title string.
 * internationalRelations sets an order that differs from the declaration: FOREIGN comes first and
 * FOREIGN_AFFAIRS third.
 */
package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;

import java.util.Arrays;
import java.util.List;

public enum MainMenuItemType {
    FOREIGN_AFFAIRS(R.drawable.ic_tab_relation, R.string.title_ministry_of_foreign_affairs),
    FOREIGN(R.drawable.ic_tab_un, R.string.main_menu_title_international_meetings),
    INTERNATIONAL_ORGANIZATION(R.drawable.ic_tab_diplomacy, R.string.main_menu_title_international_organization),
    HELP_COUNTRY(R.drawable.ic_tab_help, R.string.tabhost_tab_title_help_diplomacy),
    RELIGION(R.drawable.ic_tab_religion, R.string.main_menu_title_religion),
    IDEOLOGY(R.drawable.ic_tab_ideology_imposition, R.string.ideology);

    /**
     * This is a fixed-size list from Arrays.asList, so add and remove throw
     * UnsupportedOperationException.
     */
    public static final List<MainMenuItemType> internationalRelations = Arrays.asList(
            FOREIGN,
            INTERNATIONAL_ORGANIZATION,
            FOREIGN_AFFAIRS,
            HELP_COUNTRY,
            RELIGION,
            IDEOLOGY);

    public final int icon;
    public final int title;

    MainMenuItemType(int icon, int title) {
        this.icon = icon;
        this.title = title;
    }
}
