/*
 * Three consecutive int status codes kept as constants of a final class.
 */
package com.qihoo.yunpan.core.manager;

public final class MoveStatusCodes
{
  public static final int CODE_1 = 144179200;
  public static final int CODE_2 = 144179201;
  public static final int CODE_3 = 144179202;
}
