package com.qihoo360.groupshare.pagerindicator;

/** A pager adapter whose tabs carry an icon. */
public interface TabIconAdapter {
    int getIconRes(int index);
}
