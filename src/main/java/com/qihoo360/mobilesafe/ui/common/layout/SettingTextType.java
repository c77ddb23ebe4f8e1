/*
 * Two setting text color choices, grey or green.
 */
package com.qihoo360.mobilesafe.ui.common.layout;

public enum SettingTextType {
    SETTING_TEXT_TYPE_GREY,
    SETTING_TEXT_TYPE_GREEN
}
