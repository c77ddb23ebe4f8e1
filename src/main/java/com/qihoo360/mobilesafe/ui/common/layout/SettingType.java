/*
 * Package-private choice of whether a setting shows text or an image.
 */
package com.qihoo360.mobilesafe.ui.common.layout;

enum SettingType {
    SETTING_TYPE_TEXT,
    SETTING_TYPE_IMG
}
