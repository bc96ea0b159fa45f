/*
 * Assigns each name a distinct int id, counting up from 0 in alphabetical order of the names, with
 * _all taking 0.
 */
package com.garvavo.modernage2;

public class BR {
  public static final int _all = 0;
  public static final int actions = 1;
  public static final int credit = 2;
  public static final int cultureModel = 3;
  public static final int data = 4;
  public static final int handler = 5;
  public static final int header = 6;
  public static final int incomeGold = 7;
  public static final int item = 8;
  public static final int model = 9;
  public static final int religionIdeology = 10;
  public static final int resourceCostModel = 11;
  public static final int statisticsProduction = 12;
  public static final int status = 13;
  public static final int stockTriple = 14;
  public static final int taxModel = 15;
  /**
   * ui, at 16, is the highest id, so the ids fill the range 0 to 16 with no gaps.
   */
  public static final int ui = 16;
}
