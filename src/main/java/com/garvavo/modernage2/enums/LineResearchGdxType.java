/*
 * Defines 160 constants, 40 for each of four categories (economy, military, diplomacy and space),
 * and answers per-constant questions about them through static lookups and one switch.
 * isHorizontalLine and getCategory test membership in immutable sets that are built once during
 * class initialization. isLineInvisible maps each constant to one or more BigResearchType entries
 * and asks those entries whether their requirements are disabled. Nothing is cached, so that
 * answer reflects whatever BigResearchType reports at the moment of the call. fromString turns a
 * constant name back into a constant and returns null instead of throwing.
 */
package com.garvavo.modernage2.enums;

import java.util.Set;

/**
 * Constant names follow CATEGORY_A_B_LEVEL_N. When A equals B, the group has levels ONE to FOUR.
 * When B is one tier above A, the group has levels ONE to FIVE. Each category has nine groups
 * (ONE_ONE, ONE_TWO, TWO_TWO, TWO_THREE, THREE_THREE, THREE_FOUR, FOUR_FOUR, FOUR_FIVE,
 * FIVE_FIVE), giving 4+5+4+5+4+5+4+5+4 = 40 constants per category. ordinal() and values() follow
 * this declaration order, so inserting or moving a constant shifts the ordinal of every constant
 * after it.
 */
public enum LineResearchGdxType {

    /**
     * The ECONOMY_ONE_ONE group has no case in isLineInvisible, so it falls to the default branch
     * and always reports false. It is also absent from horizontalLines.
     */
    ECONOMY_ONE_ONE_LEVEL_ONE,
    ECONOMY_ONE_ONE_LEVEL_TWO,
    ECONOMY_ONE_ONE_LEVEL_THREE,
    ECONOMY_ONE_ONE_LEVEL_FOUR,
    /**
     * Each ECONOMY_ONE_TWO level N is checked in isLineInvisible against the Nth tier-two economy
     * research alone, in this order: WOOD, CONCRETE, ALUMINUM, OIL, IRON. All five levels are in
     * horizontalLines.
     */
    ECONOMY_ONE_TWO_LEVEL_ONE,
    ECONOMY_ONE_TWO_LEVEL_TWO,
    ECONOMY_ONE_TWO_LEVEL_THREE,
    ECONOMY_ONE_TWO_LEVEL_FOUR,
    ECONOMY_ONE_TWO_LEVEL_FIVE,
    /**
     * ECONOMY_TWO_TWO level K depends on the neighbouring tier-two researches K and K+1. For
     * example, LEVEL_TWO returns true when either CONCRETE or ALUMINUM has requirements disabled.
     * That is why this group has one level fewer than ECONOMY_ONE_TWO.
     */
    ECONOMY_TWO_TWO_LEVEL_ONE,
    ECONOMY_TWO_TWO_LEVEL_TWO,
    ECONOMY_TWO_TWO_LEVEL_THREE,
    ECONOMY_TWO_TWO_LEVEL_FOUR,
    /**
     * ECONOMY_TWO_THREE level N is tied to the Nth tier-three economy research: GOLD_MINE,
     * RUBBER_MINE, URANIUM_MINE, NUCLEAR_POWER_PLANT, HYDRO_POWER_PLANT.
     */
    ECONOMY_TWO_THREE_LEVEL_ONE,
    ECONOMY_TWO_THREE_LEVEL_TWO,
    ECONOMY_TWO_THREE_LEVEL_THREE,
    ECONOMY_TWO_THREE_LEVEL_FOUR,
    ECONOMY_TWO_THREE_LEVEL_FIVE,
    /**
     * ECONOMY_THREE_THREE pairs adjacent tier-three researches in the same way as TWO_TWO.
     * LEVEL_ONE, for instance, combines GOLD_MINE and RUBBER_MINE.
     */
    ECONOMY_THREE_THREE_LEVEL_ONE,
    ECONOMY_THREE_THREE_LEVEL_TWO,
    ECONOMY_THREE_THREE_LEVEL_THREE,
    ECONOMY_THREE_THREE_LEVEL_FOUR,
    /**
     * ECONOMY_THREE_FOUR_LEVEL_FIVE is declared apart from the other four THREE_FOUR levels, which
     * appear further down in descending order. The sets and the switch refer to constants by name,
     * so this placement affects only ordinal() and values() order.
     */
    ECONOMY_THREE_FOUR_LEVEL_FIVE,
    /**
     * ECONOMY_FOUR_FOUR level K pairs tier-four researches K and K+1 from the list GOLD, RUBBER,
     * URANIUM, ELECTRICITY, FOOD_RESOURCES.
     */
    ECONOMY_FOUR_FOUR_LEVEL_ONE,
    ECONOMY_FOUR_FOUR_LEVEL_TWO,
    ECONOMY_FOUR_FOUR_LEVEL_THREE,
    ECONOMY_FOUR_FOUR_LEVEL_FOUR,
    /**
     * The remaining ECONOMY_THREE_FOUR levels run FOUR down to ONE. Their isLineInvisible cases
     * still map level N to the Nth tier-four research.
     */
    ECONOMY_THREE_FOUR_LEVEL_FOUR,
    ECONOMY_THREE_FOUR_LEVEL_THREE,
    ECONOMY_THREE_FOUR_LEVEL_TWO,
    ECONOMY_THREE_FOUR_LEVEL_ONE,
    /**
     * Every ECONOMY_FOUR_FIVE level shares one condition with every ECONOMY_FIVE_FIVE level. That
     * condition is the OR over all five tier-five economy researches, so these nine constants
     * always report the same visibility.
     */
    ECONOMY_FOUR_FIVE_LEVEL_ONE,
    ECONOMY_FOUR_FIVE_LEVEL_TWO,
    ECONOMY_FOUR_FIVE_LEVEL_THREE,
    ECONOMY_FOUR_FIVE_LEVEL_FOUR,
    ECONOMY_FOUR_FIVE_LEVEL_FIVE,
    ECONOMY_FIVE_FIVE_LEVEL_ONE,
    ECONOMY_FIVE_FIVE_LEVEL_TWO,
    ECONOMY_FIVE_FIVE_LEVEL_THREE,
    ECONOMY_FIVE_FIVE_LEVEL_FOUR,
    /**
     * The MILITARY_ONE_ONE levels have explicit false cases in isLineInvisible. This gives the
     * same result the default branch gives the ECONOMY_ONE_ONE group.
     */
    MILITARY_ONE_ONE_LEVEL_ONE,
    MILITARY_ONE_ONE_LEVEL_TWO,
    MILITARY_ONE_ONE_LEVEL_THREE,
    MILITARY_ONE_ONE_LEVEL_FOUR,
    /**
     * MILITARY_ONE_TWO level N maps to the Nth tier-two military research:
     * EXOSKELETON_INTEGRATION, USE_122_CANNONS, INSTALLATION_ANTI_CUMULATIVE_SCREENS,
     * INCREASED_LIFTING_WEIGHT, COUNTERINTELLIGENCE_DEPARTMENT.
     */
    MILITARY_ONE_TWO_LEVEL_ONE,
    MILITARY_ONE_TWO_LEVEL_TWO,
    MILITARY_ONE_TWO_LEVEL_THREE,
    MILITARY_ONE_TWO_LEVEL_FOUR,
    MILITARY_ONE_TWO_LEVEL_FIVE,
    MILITARY_TWO_TWO_LEVEL_ONE,
    MILITARY_TWO_TWO_LEVEL_TWO,
    MILITARY_TWO_TWO_LEVEL_THREE,
    MILITARY_TWO_TWO_LEVEL_FOUR,
    MILITARY_TWO_THREE_LEVEL_ONE,
    MILITARY_TWO_THREE_LEVEL_TWO,
    MILITARY_TWO_THREE_LEVEL_THREE,
    MILITARY_TWO_THREE_LEVEL_FOUR,
    MILITARY_TWO_THREE_LEVEL_FIVE,
    MILITARY_THREE_THREE_LEVEL_ONE,
    MILITARY_THREE_THREE_LEVEL_TWO,
    MILITARY_THREE_THREE_LEVEL_THREE,
    MILITARY_THREE_THREE_LEVEL_FOUR,
    /**
     * As in the economy block, THREE_FOUR_LEVEL_FIVE is declared before the FOUR_FOUR group. Here
     * the other THREE_FOUR levels follow in ascending order.
     */
    MILITARY_THREE_FOUR_LEVEL_FIVE,
    MILITARY_FOUR_FOUR_LEVEL_ONE,
    MILITARY_FOUR_FOUR_LEVEL_TWO,
    MILITARY_FOUR_FOUR_LEVEL_THREE,
    MILITARY_FOUR_FOUR_LEVEL_FOUR,
    MILITARY_THREE_FOUR_LEVEL_ONE,
    MILITARY_THREE_FOUR_LEVEL_TWO,
    MILITARY_THREE_FOUR_LEVEL_THREE,
    MILITARY_THREE_FOUR_LEVEL_FOUR,
    /**
     * The MILITARY_FOUR_FIVE and MILITARY_FIVE_FIVE levels share a single combined condition over
     * all five tier-five military researches, just as in economy and space.
     */
    MILITARY_FOUR_FIVE_LEVEL_ONE,
    MILITARY_FOUR_FIVE_LEVEL_TWO,
    MILITARY_FOUR_FIVE_LEVEL_THREE,
    MILITARY_FOUR_FIVE_LEVEL_FOUR,
    MILITARY_FOUR_FIVE_LEVEL_FIVE,
    MILITARY_FIVE_FIVE_LEVEL_ONE,
    MILITARY_FIVE_FIVE_LEVEL_TWO,
    MILITARY_FIVE_FIVE_LEVEL_THREE,
    MILITARY_FIVE_FIVE_LEVEL_FOUR,
    /**
     * DIPLOMACY is the only category whose FOUR_FIVE and FIVE_FIVE groups get individual and
     * pairwise conditions, instead of one shared condition over the whole tier five.
     */
    DIPLOMACY_ONE_ONE_LEVEL_ONE,
    DIPLOMACY_ONE_ONE_LEVEL_TWO,
    DIPLOMACY_ONE_ONE_LEVEL_THREE,
    DIPLOMACY_ONE_ONE_LEVEL_FOUR,
    DIPLOMACY_ONE_TWO_LEVEL_ONE,
    DIPLOMACY_ONE_TWO_LEVEL_TWO,
    DIPLOMACY_ONE_TWO_LEVEL_THREE,
    DIPLOMACY_ONE_TWO_LEVEL_FOUR,
    DIPLOMACY_ONE_TWO_LEVEL_FIVE,
    DIPLOMACY_TWO_TWO_LEVEL_ONE,
    DIPLOMACY_TWO_TWO_LEVEL_TWO,
    DIPLOMACY_TWO_TWO_LEVEL_THREE,
    DIPLOMACY_TWO_TWO_LEVEL_FOUR,
    DIPLOMACY_TWO_THREE_LEVEL_ONE,
    DIPLOMACY_TWO_THREE_LEVEL_TWO,
    DIPLOMACY_TWO_THREE_LEVEL_THREE,
    DIPLOMACY_TWO_THREE_LEVEL_FOUR,
    DIPLOMACY_TWO_THREE_LEVEL_FIVE,
    DIPLOMACY_THREE_THREE_LEVEL_ONE,
    DIPLOMACY_THREE_THREE_LEVEL_TWO,
    DIPLOMACY_THREE_THREE_LEVEL_THREE,
    DIPLOMACY_THREE_THREE_LEVEL_FOUR,
    /**
     * DIPLOMACY_THREE_FOUR_LEVEL_FIVE is declared out of sequence, like its economy and military
     * counterparts. The remaining THREE_FOUR levels below run in descending order.
     */
    DIPLOMACY_THREE_FOUR_LEVEL_FIVE,
    DIPLOMACY_FOUR_FOUR_LEVEL_ONE,
    DIPLOMACY_FOUR_FOUR_LEVEL_TWO,
    DIPLOMACY_FOUR_FOUR_LEVEL_THREE,
    DIPLOMACY_FOUR_FOUR_LEVEL_FOUR,
    DIPLOMACY_THREE_FOUR_LEVEL_FOUR,
    DIPLOMACY_THREE_FOUR_LEVEL_THREE,
    DIPLOMACY_THREE_FOUR_LEVEL_TWO,
    DIPLOMACY_THREE_FOUR_LEVEL_ONE,
    DIPLOMACY_FOUR_FIVE_LEVEL_ONE,
    DIPLOMACY_FOUR_FIVE_LEVEL_TWO,
    DIPLOMACY_FOUR_FIVE_LEVEL_THREE,
    DIPLOMACY_FOUR_FIVE_LEVEL_FOUR,
    DIPLOMACY_FOUR_FIVE_LEVEL_FIVE,
    DIPLOMACY_FIVE_FIVE_LEVEL_ONE,
    DIPLOMACY_FIVE_FIVE_LEVEL_TWO,
    DIPLOMACY_FIVE_FIVE_LEVEL_THREE,
    DIPLOMACY_FIVE_FIVE_LEVEL_FOUR,
    /**
     * SPACE_ONE_ONE has no case in isLineInvisible. Like ECONOMY_ONE_ONE, it reaches the default
     * branch and reports false.
     */
    SPACE_ONE_ONE_LEVEL_ONE,
    SPACE_ONE_ONE_LEVEL_TWO,
    SPACE_ONE_ONE_LEVEL_THREE,
    SPACE_ONE_ONE_LEVEL_FOUR,
    /**
     * SPACE_ONE_TWO level N maps to the Nth tier-two space research: COLONISATION_LOGISTICS,
     * PRIORITY_LOGISTICS_REGISTRY, INNOVATIVE_APPROACH, AUTOMATED_SHIPPING, SAFE_COLONISATION.
     */
    SPACE_ONE_TWO_LEVEL_ONE,
    SPACE_ONE_TWO_LEVEL_TWO,
    SPACE_ONE_TWO_LEVEL_THREE,
    SPACE_ONE_TWO_LEVEL_FOUR,
    SPACE_ONE_TWO_LEVEL_FIVE,
    SPACE_TWO_TWO_LEVEL_ONE,
    SPACE_TWO_TWO_LEVEL_TWO,
    SPACE_TWO_TWO_LEVEL_THREE,
    SPACE_TWO_TWO_LEVEL_FOUR,
    SPACE_TWO_THREE_LEVEL_ONE,
    SPACE_TWO_THREE_LEVEL_TWO,
    SPACE_TWO_THREE_LEVEL_THREE,
    SPACE_TWO_THREE_LEVEL_FOUR,
    SPACE_TWO_THREE_LEVEL_FIVE,
    SPACE_THREE_THREE_LEVEL_ONE,
    SPACE_THREE_THREE_LEVEL_TWO,
    SPACE_THREE_THREE_LEVEL_THREE,
    SPACE_THREE_THREE_LEVEL_FOUR,
    SPACE_THREE_FOUR_LEVEL_FIVE,
    SPACE_FOUR_FOUR_LEVEL_ONE,
    SPACE_FOUR_FOUR_LEVEL_TWO,
    SPACE_FOUR_FOUR_LEVEL_THREE,
    SPACE_FOUR_FOUR_LEVEL_FOUR,
    SPACE_THREE_FOUR_LEVEL_FOUR,
    SPACE_THREE_FOUR_LEVEL_THREE,
    SPACE_THREE_FOUR_LEVEL_TWO,
    SPACE_THREE_FOUR_LEVEL_ONE,
    SPACE_FOUR_FIVE_LEVEL_ONE,
    SPACE_FOUR_FIVE_LEVEL_TWO,
    SPACE_FOUR_FIVE_LEVEL_THREE,
    SPACE_FOUR_FIVE_LEVEL_FOUR,
    SPACE_FOUR_FIVE_LEVEL_FIVE,
    SPACE_FIVE_FIVE_LEVEL_ONE,
    SPACE_FIVE_FIVE_LEVEL_TWO,
    SPACE_FIVE_FIVE_LEVEL_THREE,
    /**
     * The semicolon ends the constant list. Java requires constants to come first, and they are
     * all created before any static field below is initialized.
     */
    SPACE_FIVE_FIVE_LEVEL_FOUR;

    /**
     * Returns true only for the cross-tier groups (ONE_TWO, TWO_THREE, THREE_FOUR, FOUR_FIVE), all
     * five levels, in every category. For example, MILITARY_TWO_THREE_LEVEL_FOUR gives true, while
     * MILITARY_TWO_TWO_LEVEL_FOUR gives false. The same-tier groups and FIVE_FIVE are never in the
     * set.
     */
    public boolean isHorizontalLine() {
        // The method reads the static set, which is only populated once class initialization has
        // finished. Any call made after the enum is loaded sees all 80 entries.
        return horizontalLines.contains(this);
    }

    /**
     * Holds the 80 cross-tier constants, 20 per category. Set.of rejects duplicate and null
     * elements by throwing, so listing a constant twice here makes initialization of the whole
     * enum fail. Each name is already bound here, because constants are initialized before this
     * field.
     */
    private static final Set<LineResearchGdxType> horizontalLines = Set.of(
            ECONOMY_ONE_TWO_LEVEL_ONE, ECONOMY_ONE_TWO_LEVEL_TWO, ECONOMY_ONE_TWO_LEVEL_THREE, ECONOMY_ONE_TWO_LEVEL_FOUR, ECONOMY_ONE_TWO_LEVEL_FIVE,
            ECONOMY_TWO_THREE_LEVEL_ONE, ECONOMY_TWO_THREE_LEVEL_TWO, ECONOMY_TWO_THREE_LEVEL_THREE, ECONOMY_TWO_THREE_LEVEL_FOUR, ECONOMY_TWO_THREE_LEVEL_FIVE,
            ECONOMY_THREE_FOUR_LEVEL_ONE, ECONOMY_THREE_FOUR_LEVEL_TWO, ECONOMY_THREE_FOUR_LEVEL_THREE, ECONOMY_THREE_FOUR_LEVEL_FOUR, ECONOMY_THREE_FOUR_LEVEL_FIVE,
            ECONOMY_FOUR_FIVE_LEVEL_ONE, ECONOMY_FOUR_FIVE_LEVEL_TWO, ECONOMY_FOUR_FIVE_LEVEL_THREE, ECONOMY_FOUR_FIVE_LEVEL_FOUR, ECONOMY_FOUR_FIVE_LEVEL_FIVE,
            MILITARY_ONE_TWO_LEVEL_ONE, MILITARY_ONE_TWO_LEVEL_TWO, MILITARY_ONE_TWO_LEVEL_THREE, MILITARY_ONE_TWO_LEVEL_FOUR, MILITARY_ONE_TWO_LEVEL_FIVE,
            MILITARY_TWO_THREE_LEVEL_ONE, MILITARY_TWO_THREE_LEVEL_TWO, MILITARY_TWO_THREE_LEVEL_THREE, MILITARY_TWO_THREE_LEVEL_FOUR, MILITARY_TWO_THREE_LEVEL_FIVE,
            MILITARY_THREE_FOUR_LEVEL_ONE, MILITARY_THREE_FOUR_LEVEL_TWO, MILITARY_THREE_FOUR_LEVEL_THREE, MILITARY_THREE_FOUR_LEVEL_FOUR, MILITARY_THREE_FOUR_LEVEL_FIVE,
            MILITARY_FOUR_FIVE_LEVEL_ONE, MILITARY_FOUR_FIVE_LEVEL_TWO, MILITARY_FOUR_FIVE_LEVEL_THREE, MILITARY_FOUR_FIVE_LEVEL_FOUR, MILITARY_FOUR_FIVE_LEVEL_FIVE,
            DIPLOMACY_ONE_TWO_LEVEL_ONE, DIPLOMACY_ONE_TWO_LEVEL_TWO, DIPLOMACY_ONE_TWO_LEVEL_THREE, DIPLOMACY_ONE_TWO_LEVEL_FOUR, DIPLOMACY_ONE_TWO_LEVEL_FIVE,
            DIPLOMACY_TWO_THREE_LEVEL_ONE, DIPLOMACY_TWO_THREE_LEVEL_TWO, DIPLOMACY_TWO_THREE_LEVEL_THREE, DIPLOMACY_TWO_THREE_LEVEL_FOUR, DIPLOMACY_TWO_THREE_LEVEL_FIVE,
            DIPLOMACY_THREE_FOUR_LEVEL_ONE, DIPLOMACY_THREE_FOUR_LEVEL_TWO, DIPLOMACY_THREE_FOUR_LEVEL_THREE, DIPLOMACY_THREE_FOUR_LEVEL_FOUR, DIPLOMACY_THREE_FOUR_LEVEL_FIVE,
            DIPLOMACY_FOUR_FIVE_LEVEL_ONE, DIPLOMACY_FOUR_FIVE_LEVEL_TWO, DIPLOMACY_FOUR_FIVE_LEVEL_THREE, DIPLOMACY_FOUR_FIVE_LEVEL_FOUR, DIPLOMACY_FOUR_FIVE_LEVEL_FIVE,
            SPACE_ONE_TWO_LEVEL_ONE, SPACE_ONE_TWO_LEVEL_TWO, SPACE_ONE_TWO_LEVEL_THREE, SPACE_ONE_TWO_LEVEL_FOUR, SPACE_ONE_TWO_LEVEL_FIVE,
            SPACE_TWO_THREE_LEVEL_ONE, SPACE_TWO_THREE_LEVEL_TWO, SPACE_TWO_THREE_LEVEL_THREE, SPACE_TWO_THREE_LEVEL_FOUR, SPACE_TWO_THREE_LEVEL_FIVE,
            SPACE_THREE_FOUR_LEVEL_ONE, SPACE_THREE_FOUR_LEVEL_TWO, SPACE_THREE_FOUR_LEVEL_THREE, SPACE_THREE_FOUR_LEVEL_FOUR, SPACE_THREE_FOUR_LEVEL_FIVE,
            SPACE_FOUR_FIVE_LEVEL_ONE, SPACE_FOUR_FIVE_LEVEL_TWO, SPACE_FOUR_FIVE_LEVEL_THREE, SPACE_FOUR_FIVE_LEVEL_FOUR, SPACE_FOUR_FIVE_LEVEL_FIVE
    );

    /**
     * Hands the visibility question to BigResearchType. A constant reports true when a research it
     * touches has requirements disabled. Cross-tier constants check one research each. Same-tier
     * constants check the two neighbours they sit between. Tier-five constants in economy,
     * military and space check all five researches of that tier. Because nothing is stored,
     * repeated calls can return different results if BigResearchType state changes.
     */
    public boolean isLineInvisible() {
        // The switch runs on this, which is never null inside an instance method. Every branch
        // returns directly, so no case falls through into another case's body. The stacked case
        // labels share only the body that follows them.
        switch (this) {
            // Cross-tier case: ECONOMY_ONE_TWO_LEVEL_ONE depends on ECONOMY_TWO_WOOD alone.
            case ECONOMY_ONE_TWO_LEVEL_ONE:
                return BigResearchType.ECONOMY_TWO_WOOD.isRequirementsDisabled();
            case ECONOMY_ONE_TWO_LEVEL_TWO:
                return BigResearchType.ECONOMY_TWO_CONCRETE.isRequirementsDisabled();
            case ECONOMY_ONE_TWO_LEVEL_THREE:
                return BigResearchType.ECONOMY_TWO_ALUMINUM.isRequirementsDisabled();
            case ECONOMY_ONE_TWO_LEVEL_FOUR:
                return BigResearchType.ECONOMY_TWO_OIL.isRequirementsDisabled();
            case ECONOMY_ONE_TWO_LEVEL_FIVE:
                return BigResearchType.ECONOMY_TWO_IRON.isRequirementsDisabled();
            // Same-tier case: the line is reported invisible when either neighbour is disabled.
            // With WOOD enabled and CONCRETE disabled, the result is false || true = true.
            case ECONOMY_TWO_TWO_LEVEL_ONE:
                return BigResearchType.ECONOMY_TWO_WOOD.isRequirementsDisabled() || BigResearchType.ECONOMY_TWO_CONCRETE.isRequirementsDisabled();
            case ECONOMY_TWO_TWO_LEVEL_TWO:
                return BigResearchType.ECONOMY_TWO_CONCRETE.isRequirementsDisabled() || BigResearchType.ECONOMY_TWO_ALUMINUM.isRequirementsDisabled();
            case ECONOMY_TWO_TWO_LEVEL_THREE:
                return BigResearchType.ECONOMY_TWO_ALUMINUM.isRequirementsDisabled() || BigResearchType.ECONOMY_TWO_OIL.isRequirementsDisabled();
            case ECONOMY_TWO_TWO_LEVEL_FOUR:
                return BigResearchType.ECONOMY_TWO_OIL.isRequirementsDisabled() || BigResearchType.ECONOMY_TWO_IRON.isRequirementsDisabled();
            // From here, level N of ECONOMY_TWO_THREE looks at the Nth tier-three economy
            // research.
            case ECONOMY_TWO_THREE_LEVEL_ONE:
                return BigResearchType.ECONOMY_THREE_GOLD_MINE.isRequirementsDisabled();
            case ECONOMY_TWO_THREE_LEVEL_TWO:
                return BigResearchType.ECONOMY_THREE_RUBBER_MINE.isRequirementsDisabled();
            case ECONOMY_TWO_THREE_LEVEL_THREE:
                return BigResearchType.ECONOMY_THREE_URANIUM_MINE.isRequirementsDisabled();
            case ECONOMY_TWO_THREE_LEVEL_FOUR:
                return BigResearchType.ECONOMY_THREE_NUCLEAR_POWER_PLANT.isRequirementsDisabled();
            case ECONOMY_TWO_THREE_LEVEL_FIVE:
                return BigResearchType.ECONOMY_THREE_HYDRO_POWER_PLANT.isRequirementsDisabled();
            case ECONOMY_THREE_THREE_LEVEL_ONE:
                return BigResearchType.ECONOMY_THREE_GOLD_MINE.isRequirementsDisabled() || BigResearchType.ECONOMY_THREE_RUBBER_MINE.isRequirementsDisabled();
            case ECONOMY_THREE_THREE_LEVEL_TWO:
                return BigResearchType.ECONOMY_THREE_RUBBER_MINE.isRequirementsDisabled() || BigResearchType.ECONOMY_THREE_URANIUM_MINE.isRequirementsDisabled();
            case ECONOMY_THREE_THREE_LEVEL_THREE:
                return BigResearchType.ECONOMY_THREE_URANIUM_MINE.isRequirementsDisabled() || BigResearchType.ECONOMY_THREE_NUCLEAR_POWER_PLANT.isRequirementsDisabled();
            // The operands are listed in the opposite order to the neighbouring same-tier cases,
            // HYDRO before NUCLEAR. The boolean result is the same either way.
            case ECONOMY_THREE_THREE_LEVEL_FOUR:
                return BigResearchType.ECONOMY_THREE_HYDRO_POWER_PLANT.isRequirementsDisabled() || BigResearchType.ECONOMY_THREE_NUCLEAR_POWER_PLANT.isRequirementsDisabled();
            // ECONOMY_THREE_FOUR level N looks at the Nth tier-four economy research.
            case ECONOMY_THREE_FOUR_LEVEL_ONE:
                return BigResearchType.ECONOMY_FOUR_GOLD.isRequirementsDisabled();
            case ECONOMY_THREE_FOUR_LEVEL_TWO:
                return BigResearchType.ECONOMY_FOUR_RUBBER.isRequirementsDisabled();
            case ECONOMY_THREE_FOUR_LEVEL_THREE:
                return BigResearchType.ECONOMY_FOUR_URANIUM.isRequirementsDisabled();
            case ECONOMY_THREE_FOUR_LEVEL_FOUR:
                return BigResearchType.ECONOMY_FOUR_ELECTRICITY.isRequirementsDisabled();
            case ECONOMY_THREE_FOUR_LEVEL_FIVE:
                return BigResearchType.ECONOMY_FOUR_FOOD_RESOURCES.isRequirementsDisabled();
            case ECONOMY_FOUR_FOUR_LEVEL_ONE:
                return BigResearchType.ECONOMY_FOUR_GOLD.isRequirementsDisabled() || BigResearchType.ECONOMY_FOUR_RUBBER.isRequirementsDisabled();
            case ECONOMY_FOUR_FOUR_LEVEL_TWO:
                return BigResearchType.ECONOMY_FOUR_RUBBER.isRequirementsDisabled() || BigResearchType.ECONOMY_FOUR_URANIUM.isRequirementsDisabled();
            case ECONOMY_FOUR_FOUR_LEVEL_THREE:
                return BigResearchType.ECONOMY_FOUR_URANIUM.isRequirementsDisabled() || BigResearchType.ECONOMY_FOUR_ELECTRICITY.isRequirementsDisabled();
            case ECONOMY_FOUR_FOUR_LEVEL_FOUR:
                return BigResearchType.ECONOMY_FOUR_ELECTRICITY.isRequirementsDisabled() || BigResearchType.ECONOMY_FOUR_FOOD_RESOURCES.isRequirementsDisabled();
            // All nine tier-five economy constants share the body below. The whole group therefore
            // turns invisible together as soon as any one tier-five economy research is disabled.
            // For example, if only IMPROVED_INFRASTRUCTURE is disabled, every one of the nine
            // returns true.
            case ECONOMY_FOUR_FIVE_LEVEL_ONE:
            case ECONOMY_FOUR_FIVE_LEVEL_TWO:
            case ECONOMY_FOUR_FIVE_LEVEL_THREE:
            case ECONOMY_FOUR_FIVE_LEVEL_FOUR:
            case ECONOMY_FOUR_FIVE_LEVEL_FIVE:
            case ECONOMY_FIVE_FIVE_LEVEL_ONE:
            case ECONOMY_FIVE_FIVE_LEVEL_TWO:
            case ECONOMY_FIVE_FIVE_LEVEL_THREE:
            case ECONOMY_FIVE_FIVE_LEVEL_FOUR:
                // The || chain stops at the first research that reports true, so the later
                // researches are not queried in that case.
                return BigResearchType.ECONOMY_FIVE_ADDED_VALUE.isRequirementsDisabled() ||
                        BigResearchType.ECONOMY_FIVE_EXPLORATION_OF_ANTARCTICA.isRequirementsDisabled() ||
                        BigResearchType.ECONOMY_FIVE_IMPROVED_INFRASTRUCTURE.isRequirementsDisabled() ||
                        BigResearchType.ECONOMY_FIVE_LOYALTY_TO_TAXES.isRequirementsDisabled() ||
                        BigResearchType.ECONOMY_FIVE_FAVORABLE_CONDITIONS.isRequirementsDisabled();
            // MILITARY_ONE_ONE levels always report false without consulting BigResearchType.
            case MILITARY_ONE_ONE_LEVEL_ONE:
            case MILITARY_ONE_ONE_LEVEL_TWO:
            case MILITARY_ONE_ONE_LEVEL_THREE:
            case MILITARY_ONE_ONE_LEVEL_FOUR:
                return false;
            // Military tier two: cross-tier level N checks the Nth tier-two military research
            // alone.
            case MILITARY_ONE_TWO_LEVEL_ONE:
                return BigResearchType.MILITARY_TWO_EXOSKELETON_INTEGRATION.isRequirementsDisabled();
            case MILITARY_ONE_TWO_LEVEL_TWO:
                return BigResearchType.MILITARY_TWO_USE_122_CANNONS.isRequirementsDisabled();
            case MILITARY_ONE_TWO_LEVEL_THREE:
                return BigResearchType.MILITARY_TWO_INSTALLATION_ANTI_CUMULATIVE_SCREENS.isRequirementsDisabled();
            case MILITARY_ONE_TWO_LEVEL_FOUR:
                return BigResearchType.MILITARY_TWO_INCREASED_LIFTING_WEIGHT.isRequirementsDisabled();
            case MILITARY_ONE_TWO_LEVEL_FIVE:
                return BigResearchType.MILITARY_TWO_COUNTERINTELLIGENCE_DEPARTMENT.isRequirementsDisabled();
            // Same-tier military pairs follow the K and K+1 rule. LEVEL_ONE combines
            // EXOSKELETON_INTEGRATION with USE_122_CANNONS.
            case MILITARY_TWO_TWO_LEVEL_ONE:
                return BigResearchType.MILITARY_TWO_EXOSKELETON_INTEGRATION.isRequirementsDisabled() || BigResearchType.MILITARY_TWO_USE_122_CANNONS.isRequirementsDisabled();
            case MILITARY_TWO_TWO_LEVEL_TWO:
                return BigResearchType.MILITARY_TWO_USE_122_CANNONS.isRequirementsDisabled() || BigResearchType.MILITARY_TWO_INSTALLATION_ANTI_CUMULATIVE_SCREENS.isRequirementsDisabled();
            case MILITARY_TWO_TWO_LEVEL_THREE:
                return BigResearchType.MILITARY_TWO_INSTALLATION_ANTI_CUMULATIVE_SCREENS.isRequirementsDisabled() || BigResearchType.MILITARY_TWO_INCREASED_LIFTING_WEIGHT.isRequirementsDisabled();
            case MILITARY_TWO_TWO_LEVEL_FOUR:
                return BigResearchType.MILITARY_TWO_INCREASED_LIFTING_WEIGHT.isRequirementsDisabled() || BigResearchType.MILITARY_TWO_COUNTERINTELLIGENCE_DEPARTMENT.isRequirementsDisabled();
            // MILITARY_TWO_THREE level N checks the Nth tier-three military research, in the order
            // LASER_AIMING_SYSTEM to ADVANCED_TECHNOLOGY_SABOTEURS.
            case MILITARY_TWO_THREE_LEVEL_ONE:
                return BigResearchType.MILITARY_THREE_LASER_AIMING_SYSTEM.isRequirementsDisabled();
            case MILITARY_TWO_THREE_LEVEL_TWO:
                return BigResearchType.MILITARY_THREE_INCREASED_BOMBING_ACCURACY.isRequirementsDisabled();
            case MILITARY_TWO_THREE_LEVEL_THREE:
                return BigResearchType.MILITARY_THREE_GUIDED_TORPEDO_TUBES.isRequirementsDisabled();
            case MILITARY_TWO_THREE_LEVEL_FOUR:
                return BigResearchType.MILITARY_THREE_BALLISTIC_MISSILES.isRequirementsDisabled();
            case MILITARY_TWO_THREE_LEVEL_FIVE:
                return BigResearchType.MILITARY_THREE_ADVANCED_TECHNOLOGY_SABOTEURS.isRequirementsDisabled();
            // MILITARY_THREE_THREE level K reports true if tier-three research K or K+1 is
            // disabled.
            case MILITARY_THREE_THREE_LEVEL_ONE:
                return BigResearchType.MILITARY_THREE_LASER_AIMING_SYSTEM.isRequirementsDisabled() || BigResearchType.MILITARY_THREE_INCREASED_BOMBING_ACCURACY.isRequirementsDisabled();
            case MILITARY_THREE_THREE_LEVEL_TWO:
                return BigResearchType.MILITARY_THREE_INCREASED_BOMBING_ACCURACY.isRequirementsDisabled() || BigResearchType.MILITARY_THREE_GUIDED_TORPEDO_TUBES.isRequirementsDisabled();
            case MILITARY_THREE_THREE_LEVEL_THREE:
                return BigResearchType.MILITARY_THREE_GUIDED_TORPEDO_TUBES.isRequirementsDisabled() || BigResearchType.MILITARY_THREE_BALLISTIC_MISSILES.isRequirementsDisabled();
            case MILITARY_THREE_THREE_LEVEL_FOUR:
                return BigResearchType.MILITARY_THREE_BALLISTIC_MISSILES.isRequirementsDisabled() || BigResearchType.MILITARY_THREE_ADVANCED_TECHNOLOGY_SABOTEURS.isRequirementsDisabled();
            // MILITARY_THREE_FOUR level N checks the Nth tier-four military research, from
            // USE_30_CANNONS to SABOTAGE_PLANNING_CENTER.
            case MILITARY_THREE_FOUR_LEVEL_ONE:
                return BigResearchType.MILITARY_FOUR_USE_30_CANNONS.isRequirementsDisabled();
            case MILITARY_THREE_FOUR_LEVEL_TWO:
                return BigResearchType.MILITARY_FOUR_SUPERSONIC_CRUISE_MISSILES.isRequirementsDisabled();
            case MILITARY_THREE_FOUR_LEVEL_THREE:
                return BigResearchType.MILITARY_FOUR_SET_NAVIGATION_DEVICES.isRequirementsDisabled();
            case MILITARY_THREE_FOUR_LEVEL_FOUR:
                return BigResearchType.MILITARY_FOUR_INSTALLATION_INTERCEPTOR_MISSILES.isRequirementsDisabled();
            case MILITARY_THREE_FOUR_LEVEL_FIVE:
                return BigResearchType.MILITARY_FOUR_SABOTAGE_PLANNING_CENTER.isRequirementsDisabled();
            // MILITARY_FOUR_FOUR level K combines tier-four researches K and K+1.
            case MILITARY_FOUR_FOUR_LEVEL_ONE:
                return BigResearchType.MILITARY_FOUR_USE_30_CANNONS.isRequirementsDisabled() || BigResearchType.MILITARY_FOUR_SUPERSONIC_CRUISE_MISSILES.isRequirementsDisabled();
            case MILITARY_FOUR_FOUR_LEVEL_TWO:
                return BigResearchType.MILITARY_FOUR_SUPERSONIC_CRUISE_MISSILES.isRequirementsDisabled() || BigResearchType.MILITARY_FOUR_SET_NAVIGATION_DEVICES.isRequirementsDisabled();
            case MILITARY_FOUR_FOUR_LEVEL_THREE:
                return BigResearchType.MILITARY_FOUR_SET_NAVIGATION_DEVICES.isRequirementsDisabled() || BigResearchType.MILITARY_FOUR_INSTALLATION_INTERCEPTOR_MISSILES.isRequirementsDisabled();
            case MILITARY_FOUR_FOUR_LEVEL_FOUR:
                return BigResearchType.MILITARY_FOUR_INSTALLATION_INTERCEPTOR_MISSILES.isRequirementsDisabled() || BigResearchType.MILITARY_FOUR_SABOTAGE_PLANNING_CENTER.isRequirementsDisabled();
            // The nine tier-five military constants share one condition over the five tier-five
            // military researches, so they become invisible together.
            case MILITARY_FOUR_FIVE_LEVEL_ONE:
            case MILITARY_FOUR_FIVE_LEVEL_TWO:
            case MILITARY_FOUR_FIVE_LEVEL_THREE:
            case MILITARY_FOUR_FIVE_LEVEL_FOUR:
            case MILITARY_FOUR_FIVE_LEVEL_FIVE:
            case MILITARY_FIVE_FIVE_LEVEL_ONE:
            case MILITARY_FIVE_FIVE_LEVEL_TWO:
            case MILITARY_FIVE_FIVE_LEVEL_THREE:
            case MILITARY_FIVE_FIVE_LEVEL_FOUR:
                return BigResearchType.MILITARY_FIVE_UNITY_NATION.isRequirementsDisabled() ||
                        BigResearchType.MILITARY_FIVE_FUNDING_PROGRAM.isRequirementsDisabled() ||
                        BigResearchType.MILITARY_FIVE_DEPLOYMENT_BASES_NEUTRAL_ZONES.isRequirementsDisabled() ||
                        BigResearchType.MILITARY_FIVE_CENTER_MILITARY_STRATEGIC_STUDIES.isRequirementsDisabled() ||
                        BigResearchType.MILITARY_FIVE_IMPROVED_LOGISTICS.isRequirementsDisabled();
            // DIPLOMACY_ONE_ONE levels always report false.
            case DIPLOMACY_ONE_ONE_LEVEL_ONE:
            case DIPLOMACY_ONE_ONE_LEVEL_TWO:
            case DIPLOMACY_ONE_ONE_LEVEL_THREE:
            case DIPLOMACY_ONE_ONE_LEVEL_FOUR:
                return false;
            // DIPLOMACY_ONE_TWO level N checks the Nth tier-two diplomacy research, from
            // FASTER_TO_BUSINESS to WORTHY_RESPECT.
            case DIPLOMACY_ONE_TWO_LEVEL_ONE:
                return BigResearchType.DIPLOMACY_TWO_FASTER_TO_BUSINESS.isRequirementsDisabled();
            case DIPLOMACY_ONE_TWO_LEVEL_TWO:
                return BigResearchType.DIPLOMACY_TWO_FOREIGN_POLICY.isRequirementsDisabled();
            case DIPLOMACY_ONE_TWO_LEVEL_THREE:
                return BigResearchType.DIPLOMACY_TWO_EARLY_MOBILIZATION.isRequirementsDisabled();
            case DIPLOMACY_ONE_TWO_LEVEL_FOUR:
                return BigResearchType.DIPLOMACY_TWO_FREE_MEDICINES.isRequirementsDisabled();
            case DIPLOMACY_ONE_TWO_LEVEL_FIVE:
                return BigResearchType.DIPLOMACY_TWO_WORTHY_RESPECT.isRequirementsDisabled();
            // DIPLOMACY_TWO_TWO level K reports true if tier-two research K or K+1 is disabled.
            case DIPLOMACY_TWO_TWO_LEVEL_ONE:
                return BigResearchType.DIPLOMACY_TWO_FASTER_TO_BUSINESS.isRequirementsDisabled() || BigResearchType.DIPLOMACY_TWO_FOREIGN_POLICY.isRequirementsDisabled();
            case DIPLOMACY_TWO_TWO_LEVEL_TWO:
                return BigResearchType.DIPLOMACY_TWO_FOREIGN_POLICY.isRequirementsDisabled() || BigResearchType.DIPLOMACY_TWO_EARLY_MOBILIZATION.isRequirementsDisabled();
            case DIPLOMACY_TWO_TWO_LEVEL_THREE:
                return BigResearchType.DIPLOMACY_TWO_EARLY_MOBILIZATION.isRequirementsDisabled() || BigResearchType.DIPLOMACY_TWO_FREE_MEDICINES.isRequirementsDisabled();
            case DIPLOMACY_TWO_TWO_LEVEL_FOUR:
                return BigResearchType.DIPLOMACY_TWO_FREE_MEDICINES.isRequirementsDisabled() || BigResearchType.DIPLOMACY_TWO_WORTHY_RESPECT.isRequirementsDisabled();
            // DIPLOMACY_TWO_THREE level N checks the Nth tier-three diplomacy research, from
            // BIG_POLITICS to UNPRECEDENTED_HOLIDAYS.
            case DIPLOMACY_TWO_THREE_LEVEL_ONE:
                return BigResearchType.DIPLOMACY_THREE_BIG_POLITICS.isRequirementsDisabled();
            case DIPLOMACY_TWO_THREE_LEVEL_TWO:
                return BigResearchType.DIPLOMACY_THREE_CULTURAL_INFLUENCE.isRequirementsDisabled();
            case DIPLOMACY_TWO_THREE_LEVEL_THREE:
                return BigResearchType.DIPLOMACY_THREE_PEACEFUL_SOCIETY.isRequirementsDisabled();
            case DIPLOMACY_TWO_THREE_LEVEL_FOUR:
                return BigResearchType.DIPLOMACY_THREE_NATIONAL_SCIENCE_ACADEMY.isRequirementsDisabled();
            case DIPLOMACY_TWO_THREE_LEVEL_FIVE:
                return BigResearchType.DIPLOMACY_THREE_UNPRECEDENTED_HOLIDAYS.isRequirementsDisabled();
            // DIPLOMACY_THREE_THREE level K combines tier-three researches K and K+1.
            case DIPLOMACY_THREE_THREE_LEVEL_ONE:
                return BigResearchType.DIPLOMACY_THREE_BIG_POLITICS.isRequirementsDisabled() || BigResearchType.DIPLOMACY_THREE_CULTURAL_INFLUENCE.isRequirementsDisabled();
            case DIPLOMACY_THREE_THREE_LEVEL_TWO:
                return BigResearchType.DIPLOMACY_THREE_CULTURAL_INFLUENCE.isRequirementsDisabled() || BigResearchType.DIPLOMACY_THREE_PEACEFUL_SOCIETY.isRequirementsDisabled();
            case DIPLOMACY_THREE_THREE_LEVEL_THREE:
                return BigResearchType.DIPLOMACY_THREE_PEACEFUL_SOCIETY.isRequirementsDisabled() || BigResearchType.DIPLOMACY_THREE_NATIONAL_SCIENCE_ACADEMY.isRequirementsDisabled();
            case DIPLOMACY_THREE_THREE_LEVEL_FOUR:
                return BigResearchType.DIPLOMACY_THREE_NATIONAL_SCIENCE_ACADEMY.isRequirementsDisabled() || BigResearchType.DIPLOMACY_THREE_UNPRECEDENTED_HOLIDAYS.isRequirementsDisabled();
            // DIPLOMACY_THREE_FOUR level N checks the Nth tier-four diplomacy research, from
            // CREATE_MAJORITY to COMMON_TRADITIONS.
            case DIPLOMACY_THREE_FOUR_LEVEL_ONE:
                return BigResearchType.DIPLOMACY_FOUR_CREATE_MAJORITY.isRequirementsDisabled();
            case DIPLOMACY_THREE_FOUR_LEVEL_TWO:
                return BigResearchType.DIPLOMACY_FOUR_RESPECTED_AND_FEARED.isRequirementsDisabled();
            case DIPLOMACY_THREE_FOUR_LEVEL_THREE:
                return BigResearchType.DIPLOMACY_FOUR_TRUSTING_RELATIONSHIP.isRequirementsDisabled();
            case DIPLOMACY_THREE_FOUR_LEVEL_FOUR:
                return BigResearchType.DIPLOMACY_FOUR_WINNERS_ARE_NOT_JUDGED.isRequirementsDisabled();
            case DIPLOMACY_THREE_FOUR_LEVEL_FIVE:
                return BigResearchType.DIPLOMACY_FOUR_COMMON_TRADITIONS.isRequirementsDisabled();
            // DIPLOMACY_FOUR_FOUR level K combines tier-four researches K and K+1.
            case DIPLOMACY_FOUR_FOUR_LEVEL_ONE:
                return BigResearchType.DIPLOMACY_FOUR_CREATE_MAJORITY.isRequirementsDisabled() || BigResearchType.DIPLOMACY_FOUR_RESPECTED_AND_FEARED.isRequirementsDisabled();
            case DIPLOMACY_FOUR_FOUR_LEVEL_TWO:
                return BigResearchType.DIPLOMACY_FOUR_RESPECTED_AND_FEARED.isRequirementsDisabled() || BigResearchType.DIPLOMACY_FOUR_TRUSTING_RELATIONSHIP.isRequirementsDisabled();
            case DIPLOMACY_FOUR_FOUR_LEVEL_THREE:
                return BigResearchType.DIPLOMACY_FOUR_TRUSTING_RELATIONSHIP.isRequirementsDisabled() || BigResearchType.DIPLOMACY_FOUR_WINNERS_ARE_NOT_JUDGED.isRequirementsDisabled();
            case DIPLOMACY_FOUR_FOUR_LEVEL_FOUR:
                return BigResearchType.DIPLOMACY_FOUR_WINNERS_ARE_NOT_JUDGED.isRequirementsDisabled() || BigResearchType.DIPLOMACY_FOUR_COMMON_TRADITIONS.isRequirementsDisabled();
            // Unlike the other categories, diplomacy tier five uses the same per-level rule as the
            // lower tiers. DIPLOMACY_FOUR_FIVE level N checks only the Nth tier-five research,
            // from NOT_FALL_OUT_FAVOR to TOURIST_CENTRE.
            case DIPLOMACY_FOUR_FIVE_LEVEL_ONE:
                return BigResearchType.DIPLOMACY_FIVE_NOT_FALL_OUT_FAVOR.isRequirementsDisabled();
            case DIPLOMACY_FOUR_FIVE_LEVEL_TWO:
                return BigResearchType.DIPLOMACY_FIVE_DOMINANCE_POLITICAL_ARENA.isRequirementsDisabled();
            case DIPLOMACY_FOUR_FIVE_LEVEL_THREE:
                return BigResearchType.DIPLOMACY_FIVE_TAKING_BEAST.isRequirementsDisabled();
            case DIPLOMACY_FOUR_FIVE_LEVEL_FOUR:
                return BigResearchType.DIPLOMACY_FIVE_COMPLIANCE_LAWS.isRequirementsDisabled();
            case DIPLOMACY_FOUR_FIVE_LEVEL_FIVE:
                return BigResearchType.DIPLOMACY_FIVE_TOURIST_CENTRE.isRequirementsDisabled();
            // DIPLOMACY_FIVE_FIVE level K combines tier-five researches K and K+1. For example,
            // LEVEL_THREE combines TAKING_BEAST and COMPLIANCE_LAWS.
            case DIPLOMACY_FIVE_FIVE_LEVEL_ONE:
                return BigResearchType.DIPLOMACY_FIVE_NOT_FALL_OUT_FAVOR.isRequirementsDisabled() || BigResearchType.DIPLOMACY_FIVE_DOMINANCE_POLITICAL_ARENA.isRequirementsDisabled();
            case DIPLOMACY_FIVE_FIVE_LEVEL_TWO:
                return BigResearchType.DIPLOMACY_FIVE_DOMINANCE_POLITICAL_ARENA.isRequirementsDisabled() || BigResearchType.DIPLOMACY_FIVE_TAKING_BEAST.isRequirementsDisabled();
            case DIPLOMACY_FIVE_FIVE_LEVEL_THREE:
                return BigResearchType.DIPLOMACY_FIVE_TAKING_BEAST.isRequirementsDisabled() || BigResearchType.DIPLOMACY_FIVE_COMPLIANCE_LAWS.isRequirementsDisabled();
            case DIPLOMACY_FIVE_FIVE_LEVEL_FOUR:
                return BigResearchType.DIPLOMACY_FIVE_COMPLIANCE_LAWS.isRequirementsDisabled() || BigResearchType.DIPLOMACY_FIVE_TOURIST_CENTRE.isRequirementsDisabled();
            // Space starts at its cross-tier group, because the SPACE_ONE_ONE constants have no
            // case here.
            case SPACE_ONE_TWO_LEVEL_ONE:
                return BigResearchType.SPACE_TWO_COLONISATION_LOGISTICS.isRequirementsDisabled();
            case SPACE_ONE_TWO_LEVEL_TWO:
                return BigResearchType.SPACE_TWO_PRIORITY_LOGISTICS_REGISTRY.isRequirementsDisabled();
            case SPACE_ONE_TWO_LEVEL_THREE:
                return BigResearchType.SPACE_TWO_INNOVATIVE_APPROACH.isRequirementsDisabled();
            case SPACE_ONE_TWO_LEVEL_FOUR:
                return BigResearchType.SPACE_TWO_AUTOMATED_SHIPPING.isRequirementsDisabled();
            case SPACE_ONE_TWO_LEVEL_FIVE:
                return BigResearchType.SPACE_TWO_SAFE_COLONISATION.isRequirementsDisabled();
            // SPACE_TWO_TWO level K combines tier-two space researches K and K+1.
            case SPACE_TWO_TWO_LEVEL_ONE:
                return BigResearchType.SPACE_TWO_COLONISATION_LOGISTICS.isRequirementsDisabled() || BigResearchType.SPACE_TWO_PRIORITY_LOGISTICS_REGISTRY.isRequirementsDisabled();
            case SPACE_TWO_TWO_LEVEL_TWO:
                return BigResearchType.SPACE_TWO_PRIORITY_LOGISTICS_REGISTRY.isRequirementsDisabled() || BigResearchType.SPACE_TWO_INNOVATIVE_APPROACH.isRequirementsDisabled();
            case SPACE_TWO_TWO_LEVEL_THREE:
                return BigResearchType.SPACE_TWO_INNOVATIVE_APPROACH.isRequirementsDisabled() || BigResearchType.SPACE_TWO_AUTOMATED_SHIPPING.isRequirementsDisabled();
            case SPACE_TWO_TWO_LEVEL_FOUR:
                return BigResearchType.SPACE_TWO_AUTOMATED_SHIPPING.isRequirementsDisabled() || BigResearchType.SPACE_TWO_SAFE_COLONISATION.isRequirementsDisabled();
            // SPACE_TWO_THREE level N checks the Nth tier-three space research: ATMOSPHERE,
            // HYDROSPHERE, MAGNETOSPHERE, TEMPERATURE, BIODIVERSITY.
            case SPACE_TWO_THREE_LEVEL_ONE:
                return BigResearchType.SPACE_THREE_ATMOSPHERE.isRequirementsDisabled();
            case SPACE_TWO_THREE_LEVEL_TWO:
                return BigResearchType.SPACE_THREE_HYDROSPHERE.isRequirementsDisabled();
            case SPACE_TWO_THREE_LEVEL_THREE:
                return BigResearchType.SPACE_THREE_MAGNETOSPHERE.isRequirementsDisabled();
            case SPACE_TWO_THREE_LEVEL_FOUR:
                return BigResearchType.SPACE_THREE_TEMPERATURE.isRequirementsDisabled();
            case SPACE_TWO_THREE_LEVEL_FIVE:
                return BigResearchType.SPACE_THREE_BIODIVERSITY.isRequirementsDisabled();
            // SPACE_THREE_THREE level K combines tier-three researches K and K+1.
            case SPACE_THREE_THREE_LEVEL_ONE:
                return BigResearchType.SPACE_THREE_ATMOSPHERE.isRequirementsDisabled() || BigResearchType.SPACE_THREE_HYDROSPHERE.isRequirementsDisabled();
            case SPACE_THREE_THREE_LEVEL_TWO:
                return BigResearchType.SPACE_THREE_HYDROSPHERE.isRequirementsDisabled() || BigResearchType.SPACE_THREE_MAGNETOSPHERE.isRequirementsDisabled();
            case SPACE_THREE_THREE_LEVEL_THREE:
                return BigResearchType.SPACE_THREE_MAGNETOSPHERE.isRequirementsDisabled() || BigResearchType.SPACE_THREE_TEMPERATURE.isRequirementsDisabled();
            case SPACE_THREE_THREE_LEVEL_FOUR:
                return BigResearchType.SPACE_THREE_TEMPERATURE.isRequirementsDisabled() || BigResearchType.SPACE_THREE_BIODIVERSITY.isRequirementsDisabled();
            // SPACE_THREE_FOUR level N checks the Nth tier-four space research: GRAVITY,
            // SOIL_QUALITY, CLIMATIC_CONDITIONS, SEISMIC_ACTIVITY, AIR_QUALITY.
            case SPACE_THREE_FOUR_LEVEL_ONE:
                return BigResearchType.SPACE_FOUR_GRAVITY.isRequirementsDisabled();
            case SPACE_THREE_FOUR_LEVEL_TWO:
                return BigResearchType.SPACE_FOUR_SOIL_QUALITY.isRequirementsDisabled();
            case SPACE_THREE_FOUR_LEVEL_THREE:
                return BigResearchType.SPACE_FOUR_CLIMATIC_CONDITIONS.isRequirementsDisabled();
            case SPACE_THREE_FOUR_LEVEL_FOUR:
                return BigResearchType.SPACE_FOUR_SEISMIC_ACTIVITY.isRequirementsDisabled();
            case SPACE_THREE_FOUR_LEVEL_FIVE:
                return BigResearchType.SPACE_FOUR_AIR_QUALITY.isRequirementsDisabled();
            // SPACE_FOUR_FOUR level K combines tier-four researches K and K+1.
            case SPACE_FOUR_FOUR_LEVEL_ONE:
                return BigResearchType.SPACE_FOUR_GRAVITY.isRequirementsDisabled() || BigResearchType.SPACE_FOUR_SOIL_QUALITY.isRequirementsDisabled();
            case SPACE_FOUR_FOUR_LEVEL_TWO:
                return BigResearchType.SPACE_FOUR_SOIL_QUALITY.isRequirementsDisabled() || BigResearchType.SPACE_FOUR_CLIMATIC_CONDITIONS.isRequirementsDisabled();
            case SPACE_FOUR_FOUR_LEVEL_THREE:
                return BigResearchType.SPACE_FOUR_CLIMATIC_CONDITIONS.isRequirementsDisabled() || BigResearchType.SPACE_FOUR_SEISMIC_ACTIVITY.isRequirementsDisabled();
            case SPACE_FOUR_FOUR_LEVEL_FOUR:
                return BigResearchType.SPACE_FOUR_SEISMIC_ACTIVITY.isRequirementsDisabled() || BigResearchType.SPACE_FOUR_AIR_QUALITY.isRequirementsDisabled();
            // The nine tier-five space constants share one condition over all five tier-five space
            // researches.
            case SPACE_FOUR_FIVE_LEVEL_ONE:
            case SPACE_FOUR_FIVE_LEVEL_TWO:
            case SPACE_FOUR_FIVE_LEVEL_THREE:
            case SPACE_FOUR_FIVE_LEVEL_FOUR:
            case SPACE_FOUR_FIVE_LEVEL_FIVE:
            case SPACE_FIVE_FIVE_LEVEL_ONE:
            case SPACE_FIVE_FIVE_LEVEL_TWO:
            case SPACE_FIVE_FIVE_LEVEL_THREE:
            case SPACE_FIVE_FIVE_LEVEL_FOUR:
                // The || chain short-circuits: evaluation ends at the first tier-five research
                // that reports true.
                return BigResearchType.SPACE_FIVE_HELIUM_3_ENGINES.isRequirementsDisabled() ||
                        BigResearchType.SPACE_FIVE_LOGISTICS_OPTIMISATION.isRequirementsDisabled() ||
                        BigResearchType.SPACE_FIVE_AUTOMATION_OF_FLIGHT_OPERATIONS.isRequirementsDisabled() ||
                        BigResearchType.SPACE_FIVE_IMPROVED_SUPPLY_CHAINS.isRequirementsDisabled() ||
                        BigResearchType.SPACE_FIVE_IMPROVED_RESOURCE_EXTRACTION.isRequirementsDisabled();
            // Only ECONOMY_ONE_ONE and SPACE_ONE_ONE reach this branch. Any constant added without
            // its own case also lands here and reports false.
            default:
                return false;
        }
    }

    /**
     * Holds all 40 ECONOMY constants. The listing order differs from the declaration order, which
     * does not matter for Set.of. A duplicate entry would make Set.of throw during class
     * initialization.
     */
    private static final Set<LineResearchGdxType> economyItems = Set.of(
            ECONOMY_ONE_ONE_LEVEL_ONE, ECONOMY_ONE_ONE_LEVEL_TWO, ECONOMY_ONE_ONE_LEVEL_THREE,
            ECONOMY_ONE_TWO_LEVEL_ONE, ECONOMY_ONE_TWO_LEVEL_THREE, ECONOMY_ONE_TWO_LEVEL_TWO, ECONOMY_ONE_TWO_LEVEL_FOUR,
            ECONOMY_TWO_TWO_LEVEL_ONE, ECONOMY_TWO_TWO_LEVEL_TWO, ECONOMY_TWO_TWO_LEVEL_THREE, ECONOMY_TWO_TWO_LEVEL_FOUR,
            ECONOMY_TWO_THREE_LEVEL_ONE, ECONOMY_TWO_THREE_LEVEL_TWO, ECONOMY_TWO_THREE_LEVEL_THREE, ECONOMY_TWO_THREE_LEVEL_FOUR, ECONOMY_TWO_THREE_LEVEL_FIVE,
            ECONOMY_THREE_THREE_LEVEL_ONE, ECONOMY_THREE_THREE_LEVEL_TWO, ECONOMY_THREE_THREE_LEVEL_THREE, ECONOMY_THREE_THREE_LEVEL_FOUR, ECONOMY_THREE_FOUR_LEVEL_ONE,
            ECONOMY_FOUR_FOUR_LEVEL_ONE, ECONOMY_FOUR_FOUR_LEVEL_TWO, ECONOMY_FOUR_FOUR_LEVEL_THREE, ECONOMY_FOUR_FOUR_LEVEL_FOUR,
            ECONOMY_THREE_FOUR_LEVEL_TWO, ECONOMY_THREE_FOUR_LEVEL_THREE, ECONOMY_THREE_FOUR_LEVEL_FOUR,
            ECONOMY_THREE_FOUR_LEVEL_FIVE, ECONOMY_ONE_TWO_LEVEL_FIVE, ECONOMY_ONE_ONE_LEVEL_FOUR,
            ECONOMY_FOUR_FIVE_LEVEL_ONE, ECONOMY_FOUR_FIVE_LEVEL_TWO, ECONOMY_FOUR_FIVE_LEVEL_THREE, ECONOMY_FOUR_FIVE_LEVEL_FOUR, ECONOMY_FOUR_FIVE_LEVEL_FIVE,
            ECONOMY_FIVE_FIVE_LEVEL_ONE, ECONOMY_FIVE_FIVE_LEVEL_TWO, ECONOMY_FIVE_FIVE_LEVEL_THREE, ECONOMY_FIVE_FIVE_LEVEL_FOUR
    );

    /**
     * Holds all 40 MILITARY constants, with MILITARY_ONE_ONE_LEVEL_FOUR listed first. Listing
     * order has no effect on lookups.
     */
    private static final Set<LineResearchGdxType> militaryItems = Set.of(
            MILITARY_ONE_ONE_LEVEL_FOUR, MILITARY_ONE_ONE_LEVEL_ONE, MILITARY_ONE_ONE_LEVEL_TWO, MILITARY_ONE_ONE_LEVEL_THREE,
            MILITARY_ONE_TWO_LEVEL_ONE, MILITARY_ONE_TWO_LEVEL_TWO, MILITARY_ONE_TWO_LEVEL_THREE, MILITARY_ONE_TWO_LEVEL_FOUR, MILITARY_ONE_TWO_LEVEL_FIVE,
            MILITARY_TWO_TWO_LEVEL_ONE, MILITARY_TWO_TWO_LEVEL_TWO, MILITARY_TWO_TWO_LEVEL_THREE, MILITARY_TWO_TWO_LEVEL_FOUR,
            MILITARY_TWO_THREE_LEVEL_ONE, MILITARY_TWO_THREE_LEVEL_TWO, MILITARY_TWO_THREE_LEVEL_THREE, MILITARY_TWO_THREE_LEVEL_FOUR, MILITARY_TWO_THREE_LEVEL_FIVE,
            MILITARY_THREE_THREE_LEVEL_ONE, MILITARY_THREE_THREE_LEVEL_TWO, MILITARY_THREE_THREE_LEVEL_THREE, MILITARY_THREE_THREE_LEVEL_FOUR, MILITARY_THREE_FOUR_LEVEL_ONE,
            MILITARY_THREE_FOUR_LEVEL_TWO, MILITARY_THREE_FOUR_LEVEL_THREE, MILITARY_THREE_FOUR_LEVEL_FOUR, MILITARY_THREE_FOUR_LEVEL_FIVE,
            MILITARY_FOUR_FOUR_LEVEL_ONE, MILITARY_FOUR_FOUR_LEVEL_TWO, MILITARY_FOUR_FOUR_LEVEL_THREE, MILITARY_FOUR_FOUR_LEVEL_FOUR,
            MILITARY_FOUR_FIVE_LEVEL_ONE, MILITARY_FOUR_FIVE_LEVEL_TWO, MILITARY_FOUR_FIVE_LEVEL_THREE, MILITARY_FOUR_FIVE_LEVEL_FOUR, MILITARY_FOUR_FIVE_LEVEL_FIVE,
            MILITARY_FIVE_FIVE_LEVEL_ONE, MILITARY_FIVE_FIVE_LEVEL_TWO, MILITARY_FIVE_FIVE_LEVEL_THREE, MILITARY_FIVE_FIVE_LEVEL_FOUR
    );

    /**
     * Holds all 40 DIPLOMACY constants. As with the other category sets, every constant of the
     * category must appear here for getCategory to return DIPLOMACY_GDX for it.
     */
    private static final Set<LineResearchGdxType> diplomacyItems = Set.of(
            DIPLOMACY_ONE_ONE_LEVEL_FOUR, DIPLOMACY_ONE_ONE_LEVEL_ONE, DIPLOMACY_ONE_ONE_LEVEL_TWO, DIPLOMACY_ONE_ONE_LEVEL_THREE,
            DIPLOMACY_ONE_TWO_LEVEL_ONE, DIPLOMACY_ONE_TWO_LEVEL_TWO, DIPLOMACY_ONE_TWO_LEVEL_THREE, DIPLOMACY_ONE_TWO_LEVEL_FOUR, DIPLOMACY_ONE_TWO_LEVEL_FIVE,
            DIPLOMACY_TWO_TWO_LEVEL_ONE, DIPLOMACY_TWO_TWO_LEVEL_TWO, DIPLOMACY_TWO_TWO_LEVEL_THREE, DIPLOMACY_TWO_TWO_LEVEL_FOUR,
            DIPLOMACY_TWO_THREE_LEVEL_ONE, DIPLOMACY_TWO_THREE_LEVEL_TWO, DIPLOMACY_TWO_THREE_LEVEL_THREE, DIPLOMACY_TWO_THREE_LEVEL_FOUR, DIPLOMACY_TWO_THREE_LEVEL_FIVE,
            DIPLOMACY_THREE_THREE_LEVEL_ONE, DIPLOMACY_THREE_THREE_LEVEL_TWO, DIPLOMACY_THREE_THREE_LEVEL_THREE, DIPLOMACY_THREE_THREE_LEVEL_FOUR,
            DIPLOMACY_THREE_FOUR_LEVEL_ONE, DIPLOMACY_THREE_FOUR_LEVEL_TWO, DIPLOMACY_THREE_FOUR_LEVEL_THREE, DIPLOMACY_THREE_FOUR_LEVEL_FOUR, DIPLOMACY_THREE_FOUR_LEVEL_FIVE,
            DIPLOMACY_FOUR_FOUR_LEVEL_ONE, DIPLOMACY_FOUR_FOUR_LEVEL_TWO, DIPLOMACY_FOUR_FOUR_LEVEL_THREE, DIPLOMACY_FOUR_FOUR_LEVEL_FOUR,
            DIPLOMACY_FOUR_FIVE_LEVEL_ONE, DIPLOMACY_FOUR_FIVE_LEVEL_TWO, DIPLOMACY_FOUR_FIVE_LEVEL_THREE, DIPLOMACY_FOUR_FIVE_LEVEL_FOUR, DIPLOMACY_FOUR_FIVE_LEVEL_FIVE,
            DIPLOMACY_FIVE_FIVE_LEVEL_ONE, DIPLOMACY_FIVE_FIVE_LEVEL_TWO, DIPLOMACY_FIVE_FIVE_LEVEL_THREE, DIPLOMACY_FIVE_FIVE_LEVEL_FOUR
    );

    /**
     * Holds all 40 SPACE constants, mirroring the layout of the military and diplomacy sets.
     */
    private static final Set<LineResearchGdxType> spaceItems = Set.of(
            SPACE_ONE_ONE_LEVEL_FOUR, SPACE_ONE_ONE_LEVEL_ONE, SPACE_ONE_ONE_LEVEL_TWO, SPACE_ONE_ONE_LEVEL_THREE,
            SPACE_ONE_TWO_LEVEL_ONE, SPACE_ONE_TWO_LEVEL_TWO, SPACE_ONE_TWO_LEVEL_THREE, SPACE_ONE_TWO_LEVEL_FOUR, SPACE_ONE_TWO_LEVEL_FIVE,
            SPACE_TWO_TWO_LEVEL_ONE, SPACE_TWO_TWO_LEVEL_TWO, SPACE_TWO_TWO_LEVEL_THREE, SPACE_TWO_TWO_LEVEL_FOUR,
            SPACE_TWO_THREE_LEVEL_ONE, SPACE_TWO_THREE_LEVEL_TWO, SPACE_TWO_THREE_LEVEL_THREE, SPACE_TWO_THREE_LEVEL_FOUR, SPACE_TWO_THREE_LEVEL_FIVE,
            SPACE_THREE_THREE_LEVEL_ONE, SPACE_THREE_THREE_LEVEL_TWO, SPACE_THREE_THREE_LEVEL_THREE, SPACE_THREE_THREE_LEVEL_FOUR,
            SPACE_THREE_FOUR_LEVEL_ONE, SPACE_THREE_FOUR_LEVEL_TWO, SPACE_THREE_FOUR_LEVEL_THREE, SPACE_THREE_FOUR_LEVEL_FOUR, SPACE_THREE_FOUR_LEVEL_FIVE,
            SPACE_FOUR_FOUR_LEVEL_ONE, SPACE_FOUR_FOUR_LEVEL_TWO, SPACE_FOUR_FOUR_LEVEL_THREE, SPACE_FOUR_FOUR_LEVEL_FOUR,
            SPACE_FOUR_FIVE_LEVEL_ONE, SPACE_FOUR_FIVE_LEVEL_TWO, SPACE_FOUR_FIVE_LEVEL_THREE, SPACE_FOUR_FIVE_LEVEL_FOUR, SPACE_FOUR_FIVE_LEVEL_FIVE,
            SPACE_FIVE_FIVE_LEVEL_ONE, SPACE_FIVE_FIVE_LEVEL_TWO, SPACE_FIVE_FIVE_LEVEL_THREE, SPACE_FIVE_FIVE_LEVEL_FOUR
    );

    /**
     * Checks the four category sets in a fixed order: economy, military, diplomacy, space. Each
     * constant currently appears in exactly one set, so the order does not change any result. If a
     * constant were put into two sets, the earlier check would win.
     */
    public BigResearchGdxType getCategory() {
        // Each contains check works on the immutable sets built at class load, so this method has
        // no side effects.
        if (economyItems.contains(this)) {
            return BigResearchGdxType.ECONOMY_GDX;
        } else if (militaryItems.contains(this)) {
            return BigResearchGdxType.MILITARY_GDX;
        } else if (diplomacyItems.contains(this)) {
            return BigResearchGdxType.DIPLOMACY_GDX;
        } else if (spaceItems.contains(this)) {
            return BigResearchGdxType.SPACE_GDX;
        } else {
            // Reached only by a constant missing from all four category sets.
            return BigResearchGdxType.NOTHING_GDX;
        }
    }

    /**
     * Converts a constant name back into a constant. It returns null rather than throwing, so
     * callers must check the result before calling instance methods on it.
     */
    public static LineResearchGdxType fromString(String name) {
        try {
            // valueOf matches the exact, case-sensitive constant name. "SPACE_ONE_TWO_LEVEL_THREE"
            // yields the constant, while "space_one_two_level_three" does not.
            return LineResearchGdxType.valueOf(name);
        } catch (Exception e) {
            // Both an unknown name, for which valueOf throws IllegalArgumentException, and a null
            // name, for which it throws NullPointerException, end up here and give null.
            return null;
        }
    }
}
