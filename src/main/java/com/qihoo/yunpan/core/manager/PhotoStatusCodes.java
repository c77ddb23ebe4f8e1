/*
 * Five consecutive int status codes as constants of a final class, running from 150732800 to
 * 150732804.
 */
package com.qihoo.yunpan.core.manager;

public final class PhotoStatusCodes
{
  public static final int CODE_1 = 150732800;
  public static final int CODE_2 = 150732801;
  public static final int CODE_3 = 150732802;
  public static final int CODE_4 = 150732803;
  public static final int CODE_5 = 150732804;
}
