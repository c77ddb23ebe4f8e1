/*
 * Three consecutive int status codes declared as interface constants.
 */
package com.qihoo.yunpan.core.manager;

public abstract interface CacheStatusCodes
{
  public static final int CODE_1 = 66256896;
  public static final int CODE_2 = 66256897;
  public static final int CODE_3 = 66256898;
}
