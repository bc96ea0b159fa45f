/*
 * Holds the mutable research state of one node, keyed by an immutable BigResearchType. Days and
 * level are BigDecimal values that the setters replace whole, because BigDecimal itself cannot
 * change.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.enums.BigResearchType;

import java.math.BigDecimal;

/**
 * One node of the research tree: its level and the days of research done towards the next one.
 */
public class BigResearch {

    /**
     * Set once at construction, so a node never changes which research it tracks.
     */
    private final BigResearchType type;
    /**
     * The result of any arithmetic on this value has to be passed back through setDaysResearch;
     * changing a copy alone leaves the node as it was.
     */
    private BigDecimal daysResearch;
    private BigDecimal levelResearch;

    public BigResearch(BigResearchType type, BigDecimal daysResearch, BigDecimal levelResearch) {
        this.type = type;
        this.daysResearch = daysResearch;
        this.levelResearch = levelResearch;
    }

    public BigResearchType getType() {
        return type;
    }

    public BigDecimal getDaysResearch() {
        return daysResearch;
    }

    public void setDaysResearch(BigDecimal daysResearch) {
        this.daysResearch = daysResearch;
    }

    public BigDecimal getLevelResearch() {
        return levelResearch;
    }

    public void setLevelResearch(BigDecimal levelResearch) {
        this.levelResearch = levelResearch;
    }
}
