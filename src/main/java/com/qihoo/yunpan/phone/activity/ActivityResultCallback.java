/*
 * Callback interface that receives an activity's request code, result code and returned intent.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Intent;

public interface ActivityResultCallback {
    public void onActivityResult(int requestCode, int resultCode, Intent data);
}
