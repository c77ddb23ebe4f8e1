package com.qihoo.yunpan;

/** Wrapper for resource identifiers. */
public final class Drawables {
	/**
	 * 2131034112 is 0x7F050000: type byte 0x05, entry 0, the only value here.
	 */
	public static final int default_share_thumb = 2131034112;
}
