/*
 * Lists the eleven religions, each carrying six resource ids: an icon, a title, bonus text, two
 * missionary pictures and a victory emblem. All six are public final fields set once in the
 * constructor. fromString recovers a constant from its stored name, or gives null.
 */
package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;

/**
 * Icon, title, bonus text, missionary (dialog and message) and victory emblem. Bonuses live in
 * ReligionController. textBonus takes the arguments StringsFactory.getReligionBonus
 * passes: one for ISLAM, CATHOLICS, CONFUCIANISM and BUDDHISM, two for PROTESTANTISM, none for
 * the rest. Country tables give the starting religion by values() index, so the order is fixed.
 */
public enum ReligionType {
    /**
     * Index 0 in the country tables; its bonus text takes one argument.
     */
    ISLAM(
            R.drawable.ic_religion_islam,
            R.string.religion_title_islam,
            R.string.religion_bonus_islam,
            R.drawable.ic_per_missionary_islam,
            R.drawable.ic_per_mes_missionary_islam,
            R.drawable.ic_emblem_religion_islam),

    DAOISM(
            R.drawable.ic_religion_daoism,
            R.string.religion_title_daoism,
            R.string.religion_bonus_daoism,
            R.drawable.ic_per_missionary_daoism,
            R.drawable.ic_per_mes_missionary_daoism,
            R.drawable.ic_emblem_religion_daoism),

    /**
     * Index 2. Unlike the others, its bonus text is the trade string and takes two arguments.
     */
    PROTESTANTISM(
            R.drawable.ic_religion_protestantism,
            R.string.religion_title_protestantism,
            R.string.religion_bonus_protestantism_trade,
            R.drawable.ic_per_missionary_protestantism,
            R.drawable.ic_per_mes_missionary_protestantism,
            R.drawable.ic_emblem_religion_protestantism),

    ORTHODOXY(
            R.drawable.ic_religion_orthodoxy,
            R.string.religion_title_orthodoxy,
            R.string.religion_bonus_orthodoxy,
            R.drawable.ic_per_missionary_orthodoxy,
            R.drawable.ic_per_mes_missionary_orthodoxy,
            R.drawable.ic_emblem_religion_orthodoxy),

    /**
     * Index 4; its bonus text takes one argument.
     */
    CATHOLICS(
            R.drawable.ic_religion_catholics,
            R.string.religion_title_catholics,
            R.string.religion_bonus_catholics,
            R.drawable.ic_per_missionary_catholics,
            R.drawable.ic_per_mes_missionary_catholics,
            R.drawable.ic_emblem_religion_catholics),

    JUDAISM(
            R.drawable.ic_religion_judaism,
            R.string.religion_title_judaism,
            R.string.religion_bonus_judaism,
            R.drawable.ic_per_missionary_judaism,
            R.drawable.ic_per_mes_missionary_judaism,
            R.drawable.ic_emblem_religion_judaism),

    /**
     * Index 6; its bonus text takes no arguments.
     */
    SCIENTIFIC_ATHEISM(
            R.drawable.ic_religion_scientific_atheism,
            R.string.religion_title_scientific_atheism,
            R.string.religion_bonus_scientific_atheism,
            R.drawable.ic_per_missionary_scientific_atheism,
            R.drawable.ic_per_mes_missionary_scientific_atheism,
            R.drawable.ic_emblem_religion_scientific_atheism),

    /**
     * Index 7; its bonus text takes one argument.
     */
    BUDDHISM(
            R.drawable.ic_religion_buddhism,
            R.string.religion_title_buddhism,
            R.string.religion_bonus_buddhism,
            R.drawable.ic_per_missionary_buddhism,
            R.drawable.ic_per_mes_missionary_buddhism,
            R.drawable.ic_emblem_religion_buddhism),

    SHINTOISM(
            R.drawable.ic_religion_shintoism,
            R.string.religion_title_shintoism,
            R.string.religion_bonus_shintoism,
            R.drawable.ic_per_missionary_shintoism,
            R.drawable.ic_per_mes_missionary_shintoism,
            R.drawable.ic_emblem_religion_shintoism),

    /**
     * Index 9, the last religion whose bonus text takes one argument.
     */
    CONFUCIANISM(
            R.drawable.ic_religion_confucianism,
            R.string.religion_title_confucianism,
            R.string.religion_bonus_confucianism,
            R.drawable.ic_per_missionary_confucianism,
            R.drawable.ic_per_mes_missionary_confucianism,
            R.drawable.ic_emblem_religion_confucianism),

    /**
     * Index 10, the last one. Adding a religion after it leaves the table indexes of the others
     * unchanged, while inserting one above shifts them.
     */
    HINDUISM(
            R.drawable.ic_religion_hinduism,
            R.string.religion_title_hinduism,
            R.string.religion_bonus_hinduism,
            R.drawable.ic_per_missionary_hinduism,
            R.drawable.ic_per_mes_missionary_hinduism,
            R.drawable.ic_emblem_religion_hinduism);

    public final int icon;
    public final int title;
    /**
     * String resource whose placeholder count must stay equal to the argument count given for this
     * religion in the class comment.
     */
    public final int textBonus;
    // The missionary shown in dialogs and in messages.
    public final int personageIcon;
    public final int personageMessageIcon;
    // The emblem of a religious victory.
    public final int iconWin;

    /**
     * Parameters run icon, title, bonus, dialog missionary, message missionary, emblem. All are
     * int, so a swap in a constant compiles silently.
     */
    ReligionType(int icon, int title, int textBonus, int personageIcon, int personageMessageIcon,
                 int iconWin) {
        this.icon = icon;
        this.title = title;
        this.textBonus = textBonus;
        this.personageIcon = personageIcon;
        this.personageMessageIcon = personageMessageIcon;
        this.iconWin = iconWin;
    }

    /**
     * A null or unknown name makes valueOf throw, and the catch returns null instead.
     */
    public static ReligionType fromString(String name) {
        try {
            return valueOf(name);
        } catch (Exception e) {
            return null;
        }
    }
}
