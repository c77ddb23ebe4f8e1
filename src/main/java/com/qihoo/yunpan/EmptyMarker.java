package com.qihoo.yunpan;

/**
 * Declares no members, so it holds no state and has no behaviour of its own.
 */
public final class EmptyMarker {

}
