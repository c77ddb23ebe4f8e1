/*
 * Ten consecutive int status codes held as interface constants, from 65863680 to 65863689, so
 * CODE_n equals 65863679 + n.
 */
package com.qihoo.yunpan.core.manager;

public abstract interface VersionStatusCodes
{
  public static final int CODE_1 = 65863680;
  public static final int CODE_2 = 65863681;
  public static final int CODE_3 = 65863682;
  public static final int CODE_4 = 65863683;
  public static final int CODE_5 = 65863684;
  public static final int CODE_6 = 65863685;
  public static final int CODE_7 = 65863686;
  public static final int CODE_8 = 65863687;
  public static final int CODE_9 = 65863688;
  public static final int CODE_10 = 65863689;
}
