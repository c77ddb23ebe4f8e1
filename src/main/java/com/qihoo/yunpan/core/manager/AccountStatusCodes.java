/*
 * Five consecutive int status codes, shared by any class that implements or references this
 * interface.
 */
package com.qihoo.yunpan.core.manager;

public abstract interface AccountStatusCodes
{
  public static final int CODE_1 = 65994752;
  public static final int CODE_2 = 65994753;
  public static final int CODE_3 = 65994754;
  public static final int CODE_4 = 65994755;
  public static final int CODE_5 = 65994756;
}
