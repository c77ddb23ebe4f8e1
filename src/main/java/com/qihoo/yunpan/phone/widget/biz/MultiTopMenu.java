/*
 * Top bar for multi-selection mode with an exit button, a checked button and a count label, all
 * inflated in initViews by every constructor. Clicks on the two buttons become distinct fixed
 * action codes sent to the ActionListener. show and hide slide the bar in from the top or out to
 * the top, using listener objects that hold this menu.
 */
package com.qihoo.yunpan.phone.widget.biz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;

public class MultiTopMenu extends RelativeLayout implements View.OnClickListener
{
	
	public MultiTopMenu(Context context) {
		super(context);
		initViews();
	}

	public MultiTopMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * Sets the listener before inflating, though initViews does not use it.
	 */
	public MultiTopMenu(Context context, ActionListener listener) {
		super(context);
		this.actionListener = listener;
		initViews();
	}

	private ActionListener actionListener;
	Button checkedButton;
    
	TextView countView;
    
    private void initViews() {
    	
    	inflate(getContext(), R.layout.multi_top_menu, this);
    	
    	countView = (TextView) findViewById(R.id.textCount);

    	findViewById(R.id.btnExitMuliti).setOnClickListener(this);
    	
    	checkedButton = (Button) findViewById(R.id.btnChecked);
    	checkedButton.setOnClickListener(this);
    }
    
    public void hideWithAnimation()
    {
    	CommonUtils.slideOutToTop(this, new HideMenuAnimationListener(this));
    }
    
    public void setCheckedVisibility(int visibility)
    {
    	checkedButton.setVisibility(visibility);
    }
    
    public void showWithAnimation()
    {
    	// Made visible before the slide starts, otherwise the animation would play on a hidden
    	// view.
    	this.setVisibility(VISIBLE);
    	CommonUtils.slideInFromTop(this, new ShowMenuAnimationListener(this));
    }
    
	@Override
	public void onClick(View view)
	{
		// No null check here, so a listener must be set before either button can be clicked.
		switch (view.getId())
		{
		case R.id.btnExitMuliti:
			actionListener.actionPerformed(406323215);
			break;
			
		case R.id.btnChecked:
			actionListener.actionPerformed(406323216);
			break;
		}
	}

	public void setActionListener(ActionListener actionListener)
	{
		this.actionListener = actionListener;
	}
	
	public void setButtonText(int stringId)
	{
		checkedButton.setText(stringId);
	}
	
	public void setCountText(String countText)
	{
		countView.setText(countText);
	}

	public void setRightButtonVisible(boolean visible) {
		// INVISIBLE keeps the button's space in the layout, unlike GONE.
		int visibility = visible?View.VISIBLE:View.INVISIBLE;
		this.findViewById(R.id.rightLine).setVisibility(visibility);
		// This looks up the same view as checkedButton, so it also overrides any
		// setCheckedVisibility call.
		this.findViewById(R.id.btnChecked).setVisibility(visibility);
	}
}
