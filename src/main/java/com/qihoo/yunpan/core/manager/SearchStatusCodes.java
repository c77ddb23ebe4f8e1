/*
 * Six consecutive int status codes held as interface constants, running from 65798144 to 65798149.
 */
package com.qihoo.yunpan.core.manager;

public abstract interface SearchStatusCodes
{
  public static final int CODE_1 = 65798144;
  public static final int CODE_2 = 65798145;
  public static final int CODE_3 = 65798146;
  public static final int CODE_4 = 65798147;
  public static final int CODE_5 = 65798148;
  public static final int CODE_6 = 65798149;
}
