package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;

/**
 * Bonuses live in ReligionController. textBonus takes the arguments StringsFactory.getReligionBonus
 * passes: one for ISLAM, CATHOLICS, CONFUCIANISM and BUDDHISM, two for PROTESTANTISM, none for
 * the rest. Country tables give the starting religion by values() index, so the order is fixed.
 */
public enum ReligionType {
    ISLAM(R.drawable.ic_religion_islam, R.string.religion_title_islam, R.string.religion_bonus_islam),
    DAOISM(R.drawable.ic_religion_daoism, R.string.religion_title_daoism, R.string.religion_bonus_daoism),
    PROTESTANTISM(R.drawable.ic_religion_protestantism, R.string.religion_title_protestantism, R.string.religion_bonus_protestantism_trade),
    ORTHODOXY(R.drawable.ic_religion_orthodoxy, R.string.religion_title_orthodoxy, R.string.religion_bonus_orthodoxy),
    CATHOLICS(R.drawable.ic_religion_catholics, R.string.religion_title_catholics, R.string.religion_bonus_catholics),
    JUDAISM(R.drawable.ic_religion_judaism, R.string.religion_title_judaism, R.string.religion_bonus_judaism),
    SCIENTIFIC_ATHEISM(R.drawable.ic_religion_scientific_atheism, R.string.religion_title_scientific_atheism, R.string.religion_bonus_scientific_atheism),
    BUDDHISM(R.drawable.ic_religion_buddhism, R.string.religion_title_buddhism, R.string.religion_bonus_buddhism),
    SHINTOISM(R.drawable.ic_religion_shintoism, R.string.religion_title_shintoism, R.string.religion_bonus_shintoism),
    CONFUCIANISM(R.drawable.ic_religion_confucianism, R.string.religion_title_confucianism, R.string.religion_bonus_confucianism),
    HINDUISM(R.drawable.ic_religion_hinduism, R.string.religion_title_hinduism, R.string.religion_bonus_hinduism);

    public final int icon;
    public final int title;
    public final int textBonus;

    ReligionType(int icon, int title, int textBonus) {
        this.icon = icon;
        this.title = title;
        this.textBonus = textBonus;
    }

    public static ReligionType fromString(String name) {
        try {
            return valueOf(name);
        } catch (Exception e) {
            return null;
        }
    }
}
