package com.qihoo.yunpan;

/** Wrapper for resource identifiers. */
public final class Integers {
	/**
	 * 2131361792 is 0x7F0A0000: type byte 0x0A, entry 0, the only value here.
	 */
	public static final int animation_duration=2131361792;

}
