package com.garvavo.modernage2.libgdx.model;

import com.garvavo.modernage2.enums.MilitaryActionType;

/**
 * An allied army standing in a country, drawn as a tank with the ally flag.
 */
public class FlagpoleOnMap {

    public int id;
    public Point point;
    public MilitaryActionType actionType;
}
