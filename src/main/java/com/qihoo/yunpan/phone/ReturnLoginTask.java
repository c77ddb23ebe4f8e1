/*
 * Runnable that ends the activity's login flow by calling finishLogin with no user.
 */
package com.qihoo.yunpan.phone;

class ReturnLoginTask implements Runnable {

    final MainProxyActivity activity;

    ReturnLoginTask(MainProxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finishLogin(null);
    }
}
