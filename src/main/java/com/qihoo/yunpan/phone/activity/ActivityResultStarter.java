/*
 * Contract for starting an activity for a result, with a callback that gets the reply.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Intent;

public interface ActivityResultStarter {
    public void startActivityForResult(Intent intent, int requestCode, ActivityResultCallback callback);
}
