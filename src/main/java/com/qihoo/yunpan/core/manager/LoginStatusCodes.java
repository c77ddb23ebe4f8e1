/*
 * Three consecutive int status codes declared as interface constants.
 */
package com.qihoo.yunpan.core.manager;

public abstract interface LoginStatusCodes
{
  public static final int CODE_1 = 262144000;
  public static final int CODE_2 = 262144001;
  public static final int CODE_3 = 262144002;
}
