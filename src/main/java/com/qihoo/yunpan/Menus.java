package com.qihoo.yunpan;

/** Wrapper for resource identifiers. */
public final class Menus {
    /**
     * 2131558400 is 0x7F0D0000: type byte 0x0D, entry 0, the only value here.
     */
    public static final int debug_menu=2131558400;

}
