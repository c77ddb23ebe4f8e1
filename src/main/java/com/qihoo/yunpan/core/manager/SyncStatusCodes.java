/*
 * Six consecutive int status codes held as interface constants, running from 419430400 to
 * 419430405.
 */
package com.qihoo.yunpan.core.manager;

public abstract interface SyncStatusCodes
{
  public static final int CODE_1 = 419430400;
  public static final int CODE_2 = 419430401;
  public static final int CODE_3 = 419430402;
  public static final int CODE_4 = 419430403;
  public static final int CODE_5 = 419430404;
  public static final int CODE_6 = 419430405;
}
