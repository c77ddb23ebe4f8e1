/*
 * Minimal contract for registering an action listener without naming action types.
 */
package com.qihoo.yunpan.core.manager.util;

public interface ListenerRegistry {
    void addListener(ActionListener listener);
}
