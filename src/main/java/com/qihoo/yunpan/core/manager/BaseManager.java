/*
 * Base for managers: listener registration, action runs and error reports are delegated to an
 * ActionBase helper, and six event ids are turned into error 66256897. dispose stops further error
 * reports; release drops the helper.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.manager.util.ActionBase;
import com.qihoo.yunpan.core.manager.util.ActionController;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.AppLifecycle;

public class BaseManager implements AppLifecycle, ActionListener, ActionController {

    protected boolean disposed = false;
    protected ActionBase helper = new ActionBase();

    @Override
    public Object actionPerformed(int what, Object... params) {
        switch (what) {
            // These ids are reported as error 66256897 with the id as detail; other ids are
            // ignored, and null is always returned.
            case 65798145:
            case 65798146:
            case 65798147:
            case 65798148:
            case 65798149:
            case 163840004:
                this.reportError(66256897, what);
                break;
        }
        return null;
    }

    @Override
    public void register(ActionListener listener) {
        this.helper.register(listener);
    }

    @Override
    public void runAction(ActionListener caller, int... whats) {
        this.helper.runAction(caller, whats);
    }

    @Override
    public void unregister(ActionListener listener) {
        this.helper.unregister(listener);
    }

    @Override
    public void reportError(int errorCode, Object... errorInfo) {
        // Skips the report after release, when helper is null, and after dispose.
        if (this.helper != null) {
            if (!this.isDisposed()) {
                this.helper.reportError(errorCode, errorInfo);
            }
        }
    }

    @Override
    public void dispose() {
        this.helper.dispose();
        this.disposed = true;
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    @Override
    public void release() {
        this.helper.release();
        // Afterwards register, runAction, unregister and dispose would dereference a null helper;
        // only reportError and isDisposed check for it.
        this.helper = null;
    }

}
