/*
 * Four fixed categories used to classify messages.
 */
package com.garvavo.modernage2.enums;

public enum MessageCategory {
	COMMON, MILITARY, ACTION, SPACE
}
