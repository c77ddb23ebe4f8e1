/*
 * Selects which part of the group list screen shows: the list, or the loading indicator.
 */
package com.qihoo.yunpan.group.activity;

enum DisplayMode {
    Grid, Progress
}
