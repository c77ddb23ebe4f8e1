/*
 * Plain holder for screen width, height and density, each starting at -1.
 */
package com.qihoo.yunpan.util;

public final class ScreenInfo
{
  public int width = -1;
  public int height = -1;
  public float density = -1.0F;
}
