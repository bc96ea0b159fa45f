package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;

import java.util.List;

/**
 * Saved by name in the laws table. NO_LAW is first and stands for no active law; NewspaperController
 * picks values()[1..6], so the six laws must follow it.
 */
public enum LawEconomicType {
    // NO_LAW is never shown with a title or texts: the menu puts a separator in its place.
    NO_LAW(0, R.drawable.ic_tab_laws, 0, 0),
    IMPROVED_PRODUCTION(R.string.law_title_economic_production, R.drawable.ic_bonus_production_peaceful_society,
            R.string.religion_bonus_islam, R.string.law_dialog_economic_production_disadvantage),
    IMPROVED_IMPORT(R.string.law_title_economic_import, R.drawable.ic_trade_bonus_import,
            R.string.law_dialog_economic_import_advantage, R.string.law_dialog_economic_import_disadvantage),
    IMPROVED_EXPORT(R.string.law_title_economic_export, R.drawable.ic_trade_bonus_export,
            R.string.law_dialog_economic_export_advantage, R.string.law_dialog_economic_export_disadvantage),
    IMPROVED_DIPLOMACY(R.string.law_title_economic_diplomacy, R.drawable.ic_law_economic_diplomacy,
            R.string.law_dialog_economic_diplomacy_advantage, R.string.law_dialog_economic_diplomacy_disadvantage),
    IMPROVED_BUILDING(R.string.law_title_economic_building, R.drawable.ic_bonus_production_economic_building,
            R.string.law_dialog_economic_building_advantage, R.string.law_dialog_economic_building_disadvantage),
    IMPROVED_ONE_CHILD(R.string.law_title_economic_one_child, R.drawable.ic_law_economic_one_child,
            R.string.law_dialog_economic_one_child_advantage, R.string.law_dialog_economic_one_child_disadvantage);

    /**
     * The six laws in menu order; MenuLawsAdapterV2 relies on exactly six.
     */
    public static final List<LawEconomicType> typeList = List.of(
            IMPROVED_PRODUCTION, IMPROVED_IMPORT, IMPROVED_EXPORT, IMPROVED_DIPLOMACY, IMPROVED_BUILDING, IMPROVED_ONE_CHILD
    );

    public final int title;
    public final int icon;
    public final int advantageInfo;
    public final int disadvantageInfo;

    LawEconomicType(int title, int icon, int advantageInfo, int disadvantageInfo) {
        this.title = title;
        this.icon = icon;
        this.advantageInfo = advantageInfo;
        this.disadvantageInfo = disadvantageInfo;
    }

    public int getBigIcon() {
        return icon;
    }

    /**
     * Returns null for a null or unknown name.
     */
    public static LawEconomicType fromString(String name) {
        try {
            return valueOf(name);
        } catch (Exception e) {
            return null;
        }
    }
}
