/*
 * Drawable constants. ICON_01 to ICON_33 are int literals that rise by one each, and the two check
 * box constants are read from the generated R.drawable fields. The literals stay fixed at compile
 * time, while the check box values follow whatever R assigns.
 */
package com.qihoo360.accounts;

public final class DrawableIds
{
  /**
   * ICON_nn equals ICON_01 plus nn minus 1; for example, ICON_10 is 2130838045 + 9 = 2130838054.
   */
  public static final int ICON_01 = 2130838045;
  public static final int ICON_02 = 2130838046;
  public static final int ICON_03 = 2130838047;
  public static final int ICON_04 = 2130838048;
  public static final int ICON_05 = 2130838049;
  public static final int ICON_06 = 2130838050;
  public static final int ICON_07 = 2130838051;
  public static final int ICON_08 = 2130838052;
  public static final int ICON_09 = 2130838053;
  public static final int ICON_10 = 2130838054;
  public static final int ICON_11 = 2130838055;
  public static final int ICON_12 = 2130838056;
  public static final int ICON_13 = 2130838057;
  public static final int ICON_14 = 2130838058;
  public static final int ICON_15 = 2130838059;
  public static final int ICON_16 = 2130838060;
  public static final int ICON_17 = 2130838061;
  public static final int ICON_18 = 2130838062;
  public static final int ICON_19 = 2130838063;
  public static final int ICON_20 = 2130838064;
  public static final int ICON_21 = 2130838065;
  public static final int ICON_22 = 2130838066;
  public static final int ICON_23 = 2130838067;
  public static final int ICON_24 = 2130838068;
  public static final int ICON_25 = 2130838069;
  public static final int ICON_26 = 2130838070;
  public static final int ICON_27 = 2130838071;
  public static final int ICON_28 = 2130838072;
  public static final int ICON_29 = 2130838073;
  public static final int ICON_30 = 2130838074;
  public static final int ICON_31 = 2130838075;
  public static final int ICON_32 = 2130838076;
  public static final int ICON_33 = 2130838077;

  /** The agreement check box of the register screens, checked and unchecked. */
  public static final int checkboxOn = R.drawable.qihoo_accounts_checkbox_checked;
  public static final int checkboxOff = R.drawable.qihoo_accounts_checkbox_unchecked;
}
