package com.qihoo.yunpan.util;

/**
 * Every field starts at -1 until the caller assigns it.
 */
public final class ScreenInfo
{
  public int position = -1;
  public int pageIndex = -1;
  public float scale = -1.0F;
}
