/*
 * Seventeen int error codes held as constants of a final class, mostly one apart, from 131072000
 * to 131072017.
 */
package com.qihoo.yunpan.core.manager;

public final class TransferErrorCodes
{
  public static final int CODE_1 = 131072000;
  public static final int CODE_2 = 131072001;
  public static final int CODE_3 = 131072002;
  public static final int CODE_4 = 131072003;
  /**
   * CODE_5 holds 131072006 and CODE_6 holds 131072004, and no constant holds 131072005, so compare
   * by constant rather than by position or arithmetic.
   */
  public static final int CODE_5 = 131072006;
  public static final int CODE_6 = 131072004;
  public static final int CODE_7 = 131072007;
  public static final int CODE_8 = 131072008;
  public static final int CODE_9 = 131072009;
  public static final int CODE_10 = 131072010;
  public static final int CODE_11 = 131072011;
  public static final int CODE_12 = 131072012;
  public static final int CODE_13 = 131072013;
  public static final int CODE_14 = 131072014;
  public static final int CODE_15 = 131072015;
  public static final int CODE_16 = 131072016;
  public static final int CODE_17 = 131072017;
}
