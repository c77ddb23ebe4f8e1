/*
 * Twenty consecutive int error codes held as interface constants, from 406323200 to 406323219.
 * Because each CODE_n equals 406323199 + n, a received value maps back to its constant by
 * subtracting the first value and adding one. For example, 406323205 minus 406323200 is 5, which
 * gives CODE_6.
 */
package com.qihoo.yunpan.core.manager;

public abstract interface NetworkErrorCodes
{
  public static final int CODE_1 = 406323200;
  public static final int CODE_2 = 406323201;
  public static final int CODE_3 = 406323202;
  public static final int CODE_4 = 406323203;
  public static final int CODE_5 = 406323204;
  public static final int CODE_6 = 406323205;
  public static final int CODE_7 = 406323206;
  public static final int CODE_8 = 406323207;
  public static final int CODE_9 = 406323208;
  public static final int CODE_10 = 406323209;
  public static final int CODE_11 = 406323210;
  public static final int CODE_12 = 406323211;
  public static final int CODE_13 = 406323212;
  public static final int CODE_14 = 406323213;
  public static final int CODE_15 = 406323214;
  public static final int CODE_16 = 406323215;
  public static final int CODE_17 = 406323216;
  public static final int CODE_18 = 406323217;
  public static final int CODE_19 = 406323218;
  public static final int CODE_20 = 406323219;
}
