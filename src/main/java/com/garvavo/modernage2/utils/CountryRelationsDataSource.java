package com.garvavo.modernage2.utils;

public class CountryRelationsDataSource {
}
