/*
 * Three consecutive int status codes kept as constants of a final class.
 */
package com.qihoo.yunpan.core.manager;

public final class DownloadStatusCodes
{
  public static final int CODE_1 = 170393600;
  public static final int CODE_2 = 170393601;
  public static final int CODE_3 = 170393602;
}
