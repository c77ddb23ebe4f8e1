/*
 * Contract for sending numbered actions with extra data to listeners registered per action type.
 */
package com.qihoo.yunpan.core.manager.util;

public interface ActionDispatcher extends ListenerRegistry {
    void dispatchAction(int type, Object... extra);

    void addListener(ActionListener listener, int... types);

    void removeListener(ActionListener listener);
}
