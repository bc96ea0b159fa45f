package com.garvavo.modernage2.models;

public class PlayerCountryPopulationModel {
}
