package com.qihoo.yunpan.core.util;

/**
 * Data shown as groups of children, as an expandable list reads it.
 */
public interface GroupedSource {
    Object getGroup(int group);

    Object getChild(int group, int child);

    int getGroupCount();

    int getChildCount(int group);
}
