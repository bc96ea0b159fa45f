/*
 * Names the two nuclear dialog kinds, NUCLEAR_PROGRAM and MBR.
 */
package com.garvavo.modernage2.enums;

public enum NuclearDialogType {
    NUCLEAR_PROGRAM,
    MBR
}
