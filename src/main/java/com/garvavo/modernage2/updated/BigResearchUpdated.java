/*
 * Declares one callback, bigResearchUpdated, that receives the affected BigResearchType.
 */
package com.garvavo.modernage2.updated;

import com.garvavo.modernage2.enums.BigResearchType;

public interface BigResearchUpdated {

    void bigResearchUpdated(BigResearchType type);
}
