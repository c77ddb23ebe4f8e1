/*
 * Two view ID constants, header and footer, held as consecutive int literals.
 */
package com.qihoo360.accounts;

public final class ViewIds
{
  public static final int ID_FOOTER = 2131230721;
  public static final int ID_HEADER = 2131230720;
}
