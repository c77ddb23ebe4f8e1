/*
 * Nine constants cover 0x7F0C0000 (2131492864) to 0x7F0C0008 (2131492872) with no gaps. They are
 * listed out of numeric order, so look them up by name, not by position.
 */
package com.qihoo.yunpan;

// Resource ids, each named after its value.
public final class MenuIds {
    public static final int ID_7F0C0002 = 2131492866;
    public static final int ID_7F0C0008 = 2131492872;
    public static final int ID_7F0C0007 = 2131492871;
    public static final int ID_7F0C0006 = 2131492870;
    public static final int ID_7F0C0003 = 2131492867;
    public static final int ID_7F0C0004 = 2131492868;
    public static final int ID_7F0C0005 = 2131492869;
    public static final int ID_7F0C0000 = 2131492864;
    public static final int ID_7F0C0001 = 2131492865;
}
