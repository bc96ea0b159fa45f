package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;

import java.math.BigDecimal;
import java.util.List;

/**
 * The eight organizations the player can join, with icon, title, the bonus text that
 * StringsFactory fills (WTO and IMO take the value twice) and the gold bid a request costs.
 * Saved by name.
 */
public enum InternationalOrganizationType {
    INTERNATIONAL_LABOUR_ORGANIZATION(R.drawable.ic_bonus_production_labour_organization,
            R.string.international_labour_organization, R.string.religion_bonus_islam),
    INTELLECTUAL_PROPERTY_ORGANIZATION(R.drawable.ic_bonus_production_intellect,
            R.string.intellectual_property_organization, R.string.officer_dialog_bonus_building_officer),
    INTERNATIONAL_MONETARY_FUND(R.drawable.ic_bonus_monetary_fund,
            R.string.international_monetary_fund, R.string.officer_dialog_bonus_tribute_officer),
    INTERNATIONAL_ATOMIC_ENERGY_AGENCY(R.drawable.ic_bonus_production_atom,
            R.string.international_atomic_energy_agency, R.string.international_atomic_energy_agency_describe),
    INTERPOL(R.drawable.ic_bonus_interpol, R.string.interpol, R.string.officer_dialog_bonus_police),
    WORLD_HEALTH_ORGANIZATION(R.drawable.ic_bonus_world_health_organization,
            R.string.world_health_organization, R.string.officer_dialog_bonus_medicine),
    WORLD_TRADE_ORGANIZATION(R.drawable.ic_trade_bonus_wto,
            R.string.world_trade_organization, R.string.religion_bonus_protestantism_trade),
    INTERNATIONAL_MARITIME_ORGANIZATION(R.drawable.ic_trade_bonus_imo,
            R.string.international_maritime_organization, R.string.religion_bonus_protestantism_trade);

    /**
     * Menu order.
     */
    public static final List<InternationalOrganizationType> internationalOrganizations = List.of(values());

    public final int icon;
    public final int title;
    public final int bonus;
    // Nothing in the code fixes the bid; one plain amount for every organization.
    public final BigDecimal bidPrice = new BigDecimal(1000000);

    InternationalOrganizationType(int icon, int title, int bonus) {
        this.icon = icon;
        this.title = title;
        this.bonus = bonus;
    }

    /**
     * Returns null for a null or unknown name.
     */
    public static InternationalOrganizationType fromString(String name) {
        try {
            return valueOf(name);
        } catch (Exception e) {
            return null;
        }
    }
}
