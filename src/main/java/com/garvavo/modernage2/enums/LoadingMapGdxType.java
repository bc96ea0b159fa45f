package com.garvavo.modernage2.enums;

/**
 * Map loading stages in the order GdxMap steps through them. NONE must stay first: GdxMap draws
 * the map once the ordinal is above 0.
 */
public enum LoadingMapGdxType {
    NONE,
    LOADING_NAME,
    LOADING_TEXTURE,
    LOADING_TEXTURE_AVERAGE,
    LOADING_TEXTURE_HIGH,
    LOADING_TEXT_MAP,
    ALL_LOADED
}
