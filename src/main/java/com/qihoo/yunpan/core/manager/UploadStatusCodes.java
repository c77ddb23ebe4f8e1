/*
 * Four consecutive int status codes held as interface constants, from 216334336 to 216334339.
 */
package com.qihoo.yunpan.core.manager;

public abstract interface UploadStatusCodes
{
  public static final int CODE_1 = 216334336;
  public static final int CODE_2 = 216334337;
  public static final int CODE_3 = 216334338;
  public static final int CODE_4 = 216334339;
}
