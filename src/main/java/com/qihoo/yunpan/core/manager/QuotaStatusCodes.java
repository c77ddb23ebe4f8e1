/*
 * Two consecutive int status codes declared as interface constants.
 */
package com.qihoo.yunpan.core.manager;

public abstract interface QuotaStatusCodes
{
  public static final int CODE_1 = 66191360;
  public static final int CODE_2 = 66191361;
}
