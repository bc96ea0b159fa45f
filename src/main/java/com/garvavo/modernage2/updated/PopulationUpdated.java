/*
 * Declares one no-argument callback, populationAndPowerChanged, for implementers to provide.
 */
package com.garvavo.modernage2.updated;

public interface PopulationUpdated {

    void populationAndPowerChanged();
}
