/*
 * Seven consecutive int status codes held as interface constants, from 412876800 to 412876806, so
 * CODE_n equals 412876799 + n.
 */
package com.qihoo.yunpan.core.manager;

public abstract interface ShareLinkStatusCodes
{
  public static final int CODE_1 = 412876800;
  public static final int CODE_2 = 412876801;
  public static final int CODE_3 = 412876802;
  public static final int CODE_4 = 412876803;
  public static final int CODE_5 = 412876804;
  public static final int CODE_6 = 412876805;
  public static final int CODE_7 = 412876806;
}
