/*
 * Five consecutive int status codes as constants of a final class, running from 399769600 to
 * 399769604.
 */
package com.qihoo.yunpan.core.manager;

public final class PreviewStatusCodes
{
  public static final int CODE_1 = 399769600;
  public static final int CODE_2 = 399769601;
  public static final int CODE_3 = 399769602;
  public static final int CODE_4 = 399769603;
  public static final int CODE_5 = 399769604;
}
