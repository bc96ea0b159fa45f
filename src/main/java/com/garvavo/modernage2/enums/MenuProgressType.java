/*
 * Names the game's menu screens and tabs and arranges them in two levels: map entries own tabs or
 * submenus, and three diplomacy submenus own further tabs. menuMap and menuDiplomacy list the
 * parents and menuProgressMap holds each parent's children. getMap walks those parents to find
 * where a constant sits, menuProgress gives a separate ordering of all constants, and from turns a
 * name back into a constant.
 */
package com.garvavo.modernage2.enums;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum MenuProgressType {

	MAP_RATING,
	MAP_ECONOMY,
	MAP_MINISTRY,
	MAP_BUILD,
	MAP_ARMY,
	MAP_DIPLOMACY,
	
	TAB_CULTURE,
	TAB_TRADE,
	TAB_LAWS,

	TAB_ECONOMY_BUILD,
	TAB_ARMY_BUILD,
	TAB_MINISTRY_BUILD,
	TAB_STORAGES,
	TAB_NUCLEAR,

	TAB_DRAFT,

	MENU_OON,
	MENU_INTERNATIONAL_ORGANISATIONS,
	MENU_IDEOLOGY,
	MENU_RELIGION,

	TAB_MEETIMG_OON,
	TAB_MEETIMG,
	TAB_IDEOLOGY_PLAYER,
	TAB_IDEOLOGY_COUNTRY,
	TAB_RELIGION_PLAYER,
	TAB_RELIGION_COUNTRY,
	;
	
	/**
	 * Holds each of the 25 constants exactly once, in an order that differs from declaration
	 * order.
	 */
	public static final List<MenuProgressType> menuProgress = List.of(
		MAP_RATING,
		MAP_ECONOMY,
		MAP_MINISTRY,
		MAP_BUILD,
		MAP_ARMY,
		MAP_DIPLOMACY,

		TAB_TRADE,
		TAB_ECONOMY_BUILD,
		TAB_ARMY_BUILD,
		TAB_MINISTRY_BUILD,
		TAB_LAWS,

		MENU_IDEOLOGY,

		TAB_STORAGES,
		TAB_NUCLEAR,

		TAB_DRAFT,

		MENU_OON,
		MENU_INTERNATIONAL_ORGANISATIONS,
		MENU_RELIGION,
		
		TAB_CULTURE,
		
		TAB_MEETIMG_OON,
		TAB_MEETIMG,
		TAB_IDEOLOGY_PLAYER,
		TAB_IDEOLOGY_COUNTRY,
		TAB_RELIGION_PLAYER,
		TAB_RELIGION_COUNTRY
	);
	
	public static final List<MenuProgressType> menuMap = List.of(
		MAP_RATING,
		MAP_ECONOMY,
		MAP_MINISTRY,
		MAP_BUILD,
		MAP_ARMY,
		MAP_DIPLOMACY
	);

	public static final List<MenuProgressType> menuDiplomacy = List.of(
		MENU_OON,
		MENU_IDEOLOGY,
		MENU_RELIGION
	);
	
	/**
	 * Unlike the List.of fields, this double-brace HashMap stays mutable; getMap needs a key for
	 * every entry of menuMap and menuDiplomacy.
	 */
	public static final Map<MenuProgressType, List<MenuProgressType>> menuProgressMap = new HashMap<>() {{
		put(MAP_RATING, List.of(TAB_CULTURE));
		put(MAP_ECONOMY, List.of(TAB_TRADE));
		put(MAP_MINISTRY, List.of(TAB_LAWS));
		put(MAP_BUILD, List.of(TAB_ECONOMY_BUILD, TAB_ARMY_BUILD, TAB_MINISTRY_BUILD));
		put(MAP_ARMY, List.of(TAB_NUCLEAR, TAB_DRAFT, TAB_STORAGES));
		put(MAP_DIPLOMACY, List.of(MENU_OON, MENU_INTERNATIONAL_ORGANISATIONS, MENU_RELIGION, MENU_IDEOLOGY));
		put(MENU_OON, List.of(TAB_MEETIMG_OON, TAB_MEETIMG));
		put(MENU_IDEOLOGY, List.of(TAB_IDEOLOGY_PLAYER, TAB_IDEOLOGY_COUNTRY));
		put(MENU_RELIGION, List.of(TAB_RELIGION_PLAYER, TAB_RELIGION_COUNTRY));
	}};

	/**
	 * Map entries are checked before diplomacy submenus, so MENU_OON yields MAP_DIPLOMACY while
	 * TAB_MEETIMG_OON yields MENU_OON; a map entry itself matches no child list and gets null.
	 */
	public MenuProgressType getMap() {
		for (MenuProgressType menu : menuMap) { 
			 if(menuProgressMap.get(menu).contains(this)) {
				 return menu;
			 }
		}

		for (MenuProgressType menu : menuDiplomacy) { 
			if(menuProgressMap.get(menu).contains(this)) {
				return menu;
			}
		}
		
		return null;
	}

	/**
	 * valueOf throws on an unknown or null name, and both cases return null instead.
	 */
	public static MenuProgressType from(String name) {
		try {
			return valueOf(name);
		} catch (Exception e) {
			return null;
		}
	}
}
