/*
 * Seven consecutive int status codes held as interface constants, from 209780736 to 209780742, so
 * CODE_n equals 209780735 + n.
 */
package com.qihoo.yunpan.core.manager;

public abstract interface RecycleStatusCodes
{
  public static final int CODE_1 = 209780736;
  public static final int CODE_2 = 209780737;
  public static final int CODE_3 = 209780738;
  public static final int CODE_4 = 209780739;
  public static final int CODE_5 = 209780740;
  public static final int CODE_6 = 209780741;
  public static final int CODE_7 = 209780742;
}
