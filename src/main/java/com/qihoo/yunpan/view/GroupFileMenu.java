/*
 * A GridView that treats each ACTION_MOVE event as handled without passing it on, so dragging
 * cannot scroll the grid while other touch actions reach GridView as usual.
 */
package com.qihoo.yunpan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class GroupFileMenu extends GridView{

     private GroupFileMenu(Context context) {        
          super(context);
     }
     
     public GroupFileMenu(Context context, AttributeSet attrs) {
          super(context, attrs);
     }
     
     public GroupFileMenu(Context context, AttributeSet attrs, int def) { 
          super(context, attrs, def);
     }
	    
     @Override
     public boolean dispatchTouchEvent(MotionEvent ev) {
    		return  ev.getAction() == MotionEvent.ACTION_MOVE ? true : super.dispatchTouchEvent(ev);
     }
    

}
