/*
 * Sixty-eight constants cover every value from 0x7F0A0000 (2131361792) to 0x7F0A0043 (2131361859)
 * with no gaps. They are in no numeric order, so neither the first nor the last line gives the
 * lowest or highest value. Look entries up by name, and check that a new value is not already
 * taken.
 */
package com.qihoo.yunpan;

// Resource ids, each named after its value.
public final class StringIds {
    /**
     * Each value is the base 2131361792 plus the last four hexadecimal digits of the name. For
     * example, 0x1B is 27, so 2131361792 + 27 = 2131361819.
     */
    public static final int ID_7F0A001B = 2131361819;
    public static final int ID_7F0A0026 = 2131361830;
    public static final int ID_7F0A0027 = 2131361831;
    public static final int ID_7F0A001A = 2131361818;
    public static final int ID_7F0A0018 = 2131361816;
    public static final int ID_7F0A0015 = 2131361813;
    public static final int ID_7F0A0017 = 2131361815;
    public static final int ID_7F0A002D = 2131361837;
    public static final int ID_7F0A002A = 2131361834;
    public static final int ID_7F0A0028 = 2131361832;
    public static final int ID_7F0A0029 = 2131361833;
    public static final int ID_7F0A002B = 2131361835;
    public static final int ID_7F0A002C = 2131361836;
    public static final int ID_7F0A0037 = 2131361847;
    public static final int ID_7F0A003A = 2131361850;
    public static final int ID_7F0A003B = 2131361851;
    public static final int ID_7F0A0039 = 2131361849;
    public static final int ID_7F0A001E = 2131361822;
    public static final int ID_7F0A003C = 2131361852;
    public static final int ID_7F0A0024 = 2131361828;
    public static final int ID_7F0A0023 = 2131361827;
    /**
     * The values near the start of the range begin here, about a third of the way down the list.
     * Offsets 0x06, 0x07 and 0x05 give 2131361798, 2131361799 and 2131361797.
     */
    public static final int ID_7F0A0006 = 2131361798;
    public static final int ID_7F0A0007 = 2131361799;
    public static final int ID_7F0A0005 = 2131361797;
    public static final int ID_7F0A0004 = 2131361796;
    public static final int ID_7F0A0003 = 2131361795;
    public static final int ID_7F0A000A = 2131361802;
    public static final int ID_7F0A0002 = 2131361794;
    /**
     * This entry holds the base value itself, with offset 0. The entry after it is exactly one
     * higher.
     */
    public static final int ID_7F0A0000 = 2131361792;
    public static final int ID_7F0A0001 = 2131361793;
    public static final int ID_7F0A0019 = 2131361817;
    public static final int ID_7F0A002E = 2131361838;
    public static final int ID_7F0A001C = 2131361820;
    public static final int ID_7F0A0021 = 2131361825;
    public static final int ID_7F0A0022 = 2131361826;
    public static final int ID_7F0A0020 = 2131361824;
    public static final int ID_7F0A001D = 2131361821;
    public static final int ID_7F0A001F = 2131361823;
    public static final int ID_7F0A0030 = 2131361840;
    public static final int ID_7F0A0035 = 2131361845;
    public static final int ID_7F0A003D = 2131361853;
    public static final int ID_7F0A0016 = 2131361814;
    public static final int ID_7F0A0031 = 2131361841;
    public static final int ID_7F0A000B = 2131361803;
    public static final int ID_7F0A000C = 2131361804;
    public static final int ID_7F0A000D = 2131361805;
    public static final int ID_7F0A000F = 2131361807;
    public static final int ID_7F0A000E = 2131361806;
    public static final int ID_7F0A0010 = 2131361808;
    public static final int ID_7F0A0011 = 2131361809;
    public static final int ID_7F0A0012 = 2131361810;
    public static final int ID_7F0A0014 = 2131361812;
    public static final int ID_7F0A0013 = 2131361811;
    /**
     * This is the highest value, placed mid-list: 0x43 is 67, so 2131361792 + 67 = 2131361859.
     */
    public static final int ID_7F0A0043 = 2131361859;
    public static final int ID_7F0A0008 = 2131361800;
    public static final int ID_7F0A0009 = 2131361801;
    public static final int ID_7F0A0034 = 2131361844;
    public static final int ID_7F0A002F = 2131361839;
    public static final int ID_7F0A0033 = 2131361843;
    public static final int ID_7F0A0032 = 2131361842;
    public static final int ID_7F0A0025 = 2131361829;
    public static final int ID_7F0A0038 = 2131361848;
    public static final int ID_7F0A0036 = 2131361846;
    public static final int ID_7F0A0041 = 2131361857;
    public static final int ID_7F0A003F = 2131361855;
    public static final int ID_7F0A0040 = 2131361856;
    public static final int ID_7F0A003E = 2131361854;
    /**
     * The list ends on offset 0x42 (66), which is 2131361858 and one below the highest value.
     */
    public static final int ID_7F0A0042 = 2131361858;
}
