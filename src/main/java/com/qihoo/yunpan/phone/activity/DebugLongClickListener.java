/*
 * Long-click listener for the debug page; its integer division by zero throws ArithmeticException,
 * so the return is never reached.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class DebugLongClickListener implements View.OnLongClickListener {
    final DebugActivity activity;
    
    DebugLongClickListener(DebugActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onLongClick(View v) {
        int y = 9 / 0;
        
        return true;
    }
}
