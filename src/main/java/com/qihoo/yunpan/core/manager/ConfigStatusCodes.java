/*
 * Fifteen int status codes held as interface constants; most step up by one from the previous
 * value.
 */
package com.qihoo.yunpan.core.manager;

public abstract interface ConfigStatusCodes
{
  public static final int CODE_1 = 65732608;
  public static final int CODE_2 = 65732609;
  public static final int CODE_3 = 65732610;
  public static final int CODE_4 = 65732611;
  /**
   * The sequence jumps here from 65732611 to 65732615, so no constant holds the three values
   * between, and mapping a value to a name cannot assume one unbroken run.
   */
  public static final int CODE_5 = 65732615;
  public static final int CODE_6 = 65732616;
  public static final int CODE_7 = 65732617;
  public static final int CODE_8 = 65732618;
  public static final int CODE_9 = 65732619;
  public static final int CODE_10 = 65732620;
  public static final int CODE_11 = 65732621;
  public static final int CODE_12 = 65732622;
  public static final int CODE_13 = 65732623;
  public static final int CODE_14 = 65732624;
  public static final int CODE_15 = 65732625;
}
