/*
 * Declares an empty final class that has no members or behaviour.
 */
package com.qihoo.yunpan.ui;

public final class UiHolder {
}
