/*
 * Repeats Test's setup of four DelayedMessage tasks, using codes 601 to 604 with a shared
 * Test2MessageHandler. It also binds a logo view and plays a scale animation on it each time the
 * activity resumes.
 */
package com.qihoo.yunpan;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.misc.CenterScaleAnimation;
import com.qihoo.yunpan.misc.DelayedMessage;

public class Test2 extends Activity {

	public static final int taskCodeA = 601;
	public static final int taskCodeB = 602;
	public static final int taskCodeC = 603;
	public static final int taskCodeD = 604;

	TextView resultView1, resultView2, resultView3, resultView4;

	Handler handler = new Test2MessageHandler(this);

	ImageView logoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_activity);

		resultView1 = (TextView) findViewById(R.id.textView1);
		resultView2 = (TextView) findViewById(R.id.textView2);
		resultView3 = (TextView) findViewById(R.id.textView3);
		resultView4 = (TextView) findViewById(R.id.textView4);
		logoView = (ImageView) findViewById(R.id.logoView);

		// Tasks start only after every view, including the logo, has been bound.
		new DelayedMessage(handler, taskCodeA, 9).start();
		new DelayedMessage(handler, taskCodeB, 5).start();
		new DelayedMessage(handler, taskCodeC, 2).start();
		new DelayedMessage(handler, taskCodeD, 7).start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.test, menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The animation runs for 2000 ms with an accelerating rate, and fillAfter keeps its final
		// frame instead of snapping back; because it starts in onResume, it replays whenever the
		// screen returns to the foreground.
		CenterScaleAnimation animation = new CenterScaleAnimation(0.5f, 0.5f);
		animation.setDuration(2000);
		animation.setFillAfter(true);
		animation.setInterpolator(new AccelerateInterpolator());
		logoView.startAnimation(animation);
	}

}
