/*
 * Receives a new list of Credit objects through its single update method.
 */
package com.garvavo.modernage2.interfaces;

import com.garvavo.modernage2.models.Credit;

import java.util.List;

public interface CreditListUpdater {

    void update(List<Credit> creditList);
}
