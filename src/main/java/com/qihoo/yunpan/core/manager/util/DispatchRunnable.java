/*
 * Runs a named action on its AsyncActionDispatcher owner and reports a ServerException through the
 * owner's dispatchAction as action 65994753, passing the exception, action name and arguments.
 */
package com.qihoo.yunpan.core.manager.util;

import com.qihoo.yunpan.core.manager.thread.ArgsRunnable;
import com.qihoo.yunpan.core.util.ServerException;

public class DispatchRunnable extends ArgsRunnable {

    private final String actionName;

    final AsyncActionDispatcher owner;

    public DispatchRunnable(AsyncActionDispatcher owner, String actionName, Object... params) {
        super(params);
        this.owner = owner;
        this.actionName = actionName;
    }

    @Override
    public void execute(Object[] args) {
        // Skipped once the owner is destroyed; other exceptions reach ArgsRunnable.run, which
        // prints them and still calls onFinish.
        if (!owner.isDestroyed()) {
            try {
                owner.handleAction(actionName, args);
            } catch (ServerException e) {
                owner.dispatchAction(65994753, e, actionName, args);
            }
        }
    }

}
