/*
 * A single int status code declared as an interface constant.
 */
package com.qihoo.yunpan.core.manager;

public abstract interface TrashStatusCodes
{
  public static final int CODE_1 = 66125824;
}
