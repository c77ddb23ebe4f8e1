/*
 * Every name spells its value in hexadecimal. For example, ID_7F040000 is 0x7F040000, which is 127
 * × 16777216 + 262144 = 2130968576.
 */
package com.qihoo.yunpan;

// Resource ids, each named after its value.
public final class AttrIds {
    /**
     * The 26 constants run from 0x7F040000 to 0x7F040019 in ascending order with no gaps. Each
     * value is one more than the line above it.
     */
    public static final int ID_7F040000 = 2130968576;
    public static final int ID_7F040001 = 2130968577;
    public static final int ID_7F040002 = 2130968578;
    public static final int ID_7F040003 = 2130968579;
    public static final int ID_7F040004 = 2130968580;
    public static final int ID_7F040005 = 2130968581;
    public static final int ID_7F040006 = 2130968582;
    public static final int ID_7F040007 = 2130968583;
    public static final int ID_7F040008 = 2130968584;
    public static final int ID_7F040009 = 2130968585;
    public static final int ID_7F04000A = 2130968586;
    public static final int ID_7F04000B = 2130968587;
    public static final int ID_7F04000C = 2130968588;
    public static final int ID_7F04000D = 2130968589;
    public static final int ID_7F04000E = 2130968590;
    public static final int ID_7F04000F = 2130968591;
    public static final int ID_7F040010 = 2130968592;
    public static final int ID_7F040011 = 2130968593;
    public static final int ID_7F040012 = 2130968594;
    public static final int ID_7F040013 = 2130968595;
    public static final int ID_7F040014 = 2130968596;
    public static final int ID_7F040015 = 2130968597;
    public static final int ID_7F040016 = 2130968598;
    public static final int ID_7F040017 = 2130968599;
    public static final int ID_7F040018 = 2130968600;
    /**
     * This is the last and highest entry: 2130968576 + 25 = 2130968601. A following entry would be
     * ID_7F04001A with the value 2130968602.
     */
    public static final int ID_7F040019 = 2130968601;
}
