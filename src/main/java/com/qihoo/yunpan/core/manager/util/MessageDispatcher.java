/*
 * Delivers integer actions to registered listeners on the Android main thread. A map ties each
 * listener to the action types it accepts, with a null set meaning every type. dispatchAction
 * notifies directly when called on the main thread; otherwise it posts a MSG_ACTION message
 * carrying the action in arg1 and the extras in obj, which handleMessage turns back into a
 * notifyListeners call. destroy empties the map and drops queued messages, and clearReferences
 * then nulls the map and handler.
 */
package com.qihoo.yunpan.core.manager.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo.yunpan.core.util.BlockStore;
import com.qihoo.yunpan.core.util.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class MessageDispatcher implements Handler.Callback, BlockStore, ActionDispatcher {
    /**
     * HashMap order, so listeners are notified in no fixed order.
     */
    private HashMap<ActionListener, HashSet<Integer>> listeners = new HashMap<ActionListener, HashSet<Integer>>();

    private boolean destroyed = false;

    protected Handler handler = null;

    protected static final int MSG_ACTION = 909;

    public MessageDispatcher() {
        // Bound to the main looper so posted actions run on the UI thread whatever thread
        // dispatches them.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    private static final HashSet<Integer> toSet(int[] cmds) {
        HashSet<Integer> set = new HashSet<Integer>(cmds.length);
        for (int cmd : cmds) {
            set.add(cmd);
        }
        return set;
    }

    private final void notifyListeners(int cmd, Object... extra) {
        // Iterates over a copy so callbacks may add or remove listeners without a
        // ConcurrentModificationException; a listener removed during the loop can still be called
        // in this pass.
        for (Map.Entry<ActionListener, HashSet<Integer>> triggerEntry : new HashMap<ActionListener, HashSet<Integer>>(listeners).entrySet()) {
            HashSet<Integer> triggers = triggerEntry.getValue();
            if (triggers == null || triggers.contains(cmd)) {
                try {
                    triggerEntry.getKey().actionPerformed(cmd, extra);
                    if (listeners.size() == 0) { //是否发生删除对象操作了。
                        break;
                    }
                } catch (Throwable e) {
                    Logger.error("error", "Error while processing action " + cmd + ", with listener " + triggerEntry.getKey().getClass().getSimpleName());
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void addListener(ActionListener listener) {
        // Null triggers register the listener for every action type.
        addListener(listener, (int[]) null);
    }

    @Override
    public synchronized void addListener(ActionListener listener, int... triggers) {
        // Adding types to a listener already registered for all types (null set) narrows it to
        // just those types; a null or empty list leaves an existing registration unchanged.
        if (listeners.containsKey(listener)) {
            if (triggers != null && triggers.length != 0) {
                HashSet<Integer> registered = listeners.get(listener);
                if (registered == null) {
                    listeners.put(listener, toSet(triggers));
                } else {
                    // Types are merged without duplicates, e.g. a listener on {1,2} adding 2 and 3
                    // ends with {1,2,3}.
                    for (int trigger : triggers) {
                        int lt = Integer.valueOf(trigger);
                        if (!registered.contains(lt)) {
                            registered.add(lt);
                        }
                    }
                }
            }
        } else {
            if (triggers != null && triggers.length != 0) {
                listeners.put(listener, toSet(triggers));
            } else {
                listeners.put(listener, null);
            }
        }

    }

    @Override
    public void dispatchAction(int cmd, Object... extra) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            notifyListeners(cmd, extra);// Do not post to the message queue if
                                        // the method is called from UI thread.
        } else {
            // Extras travel as msg.obj and are cast back to Object[] in handleMessage; the second
            // int argument is unused.
            handler.obtainMessage(MSG_ACTION, cmd, 0, extra).sendToTarget();
        }
    }

    @Override
    public synchronized void removeListener(ActionListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void destroy() {
        synchronized (this) {
            listeners.clear();
        }
        // Drops actions posted but not yet delivered.
        handler.removeCallbacksAndMessages(null);
        destroyed = true;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void clearReferences() {
        listeners = null;
        handler = null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

        case MSG_ACTION:
            notifyListeners(msg.arg1, (Object[]) msg.obj);
            break;
        default:
            break;
        }
        // Returning true marks every message as handled, including unknown codes.
        return true;
    }
}
