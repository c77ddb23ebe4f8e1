/*
 * Three consecutive int status codes declared as interface constants.
 */
package com.qihoo.yunpan.core.manager;

public abstract interface RenameStatusCodes
{
  public static final int CODE_1 = 183500800;
  public static final int CODE_2 = 183500801;
  public static final int CODE_3 = 183500802;
}
