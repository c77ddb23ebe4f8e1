/*
 * Five consecutive int status codes as interface constants, running from 190054400 to 190054404.
 */
package com.qihoo.yunpan.core.manager;

public abstract interface ShareStatusCodes
{
  public static final int CODE_1 = 190054400;
  public static final int CODE_2 = 190054401;
  public static final int CODE_3 = 190054402;
  public static final int CODE_4 = 190054403;
  public static final int CODE_5 = 190054404;
}
