/*
 * Six consecutive int status codes held as interface constants, each one more than the previous.
 */
package com.qihoo.yunpan.core.manager;

public abstract interface BackupStatusCodes
{
  public static final int CODE_1 = 176947200;
  public static final int CODE_2 = 176947201;
  public static final int CODE_3 = 176947202;
  public static final int CODE_4 = 176947203;
  public static final int CODE_5 = 176947204;
  public static final int CODE_6 = 176947205;
}
