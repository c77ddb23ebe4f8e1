/*
 * Shows the guide screen: the next button gets OpenLoginListener and the skip button gets
 * TempLoginClickListener, both built with this activity. On back-key release, onKeyUp updates
 * AppConfig.fromGuide and calls app.onTerminate before passing the event to the superclass.
 */
package com.qihoo.yunpan;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import com.qihoo.yunpan.config.AppConfig;

public class GuideActivity extends YunActivity {
    
    public static String TAG = GuideActivity.class.getSimpleName();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_activity);
        
        Button mNextBtn = (Button)this.findViewById(R.id.btn_next);
        mNextBtn.setOnClickListener(new OpenLoginListener(this));
        Button mSkipBtn = (Button)this.findViewById(R.id.btn_jump);
        mSkipBtn.setOnClickListener(new TempLoginClickListener(this));
    }
    
    /**
     * Only a tracked, uncanceled back press resets fromGuide.
     * app.onTerminate runs only on a tracked, uncanceled back key-up. The super call always runs last.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event){
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK
                &&event.isTracking()&&!event.isCanceled()){
            // The inner check only skips a redundant write; whenever this branch runs, fromGuide
            // ends up false.
            if(AppConfig.fromGuide){            
                AppConfig.fromGuide = false;
            }
        }
        // Tests the same condition again, so both blocks run for exactly the same events, with
        // fromGuide cleared first.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK
                &&event.isTracking()&&!event.isCanceled()) {
            app.onTerminate();
        }
        return super.onKeyUp(keyCode, event);
    }
}
