/*
 * Seven color constants held as int literals, consecutive from COLOR_BORDER up to COLOR_HINT,
 * declared in a different order.
 */
package com.qihoo360.accounts;

public final class ColorIds
{
  public static final int COLOR_ACCENT = 2131165189;
  public static final int COLOR_BACKGROUND = 2131165186;
  public static final int COLOR_BORDER = 2131165184;
  public static final int COLOR_DIVIDER = 2131165188;
  public static final int COLOR_HINT = 2131165190;
  public static final int COLOR_PRIMARY = 2131165185;
  public static final int COLOR_TEXT = 2131165187;
}
