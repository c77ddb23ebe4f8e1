/*
 * Two button color styles, green or grey.
 */
package com.qihoo360.mobilesafe.ui.common.layout;

public enum ButtonStyle {
    BUTTON_GREEN,
    BUTTON_GREY
}
