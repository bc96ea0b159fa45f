package com.garvavo.modernage2.models;

import com.garvavo.modernage2.utils.OnOneClickListener;

/**
 * A central bank credit as the list shows it.
 */
public record CreditModel(String datePay, String creditSum, String needPay, boolean showPayButton,
                          boolean paidOff, OnOneClickListener payClickListener) {
}
