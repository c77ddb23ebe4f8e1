/*
 * Builds a four-box PIN entry screen that takes digits only from on-screen buttons, with a header
 * holding back and logout actions. onCreate wires every button to onClick and enables only the
 * first box. onClick turns each digit press into a synthetic key-down, and sendDigitKey hands it
 * to the first enabled box. Which box is enabled marks the cursor position: refreshPassView
 * returns it to box one, and the delete branch steps it back one box while trimming passInput.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.http.model.UserInfo;
import com.qihoo.yunpan.util.BitmapLoader;
import com.qihoo.yunpan.util.DialogUtils;

import java.io.File;

public class LockBaseActivity extends YunActivity implements View.OnClickListener{

	public TextView tipText;
	public TextView hintText;
	public EditText pinBox1;
	public EditText pinBox2;
	public EditText pinBox3;
	public EditText pinBox4;
	public String passInput = "";

	public TextView titleText;
	public Button backButton;
	public Button actionButton;
	public ImageView avatarImage;
	Dialog dialog;


	/** 将按键事件发送给当前可用的输入框 */
	private void sendDigitKey(int code)
	{
		// Only a down event is built, and the receiving box handles it as if that hardware key
		// were pressed. The checks run from box 1 to box 4, so the earliest enabled box gets the
		// digit. If no box is enabled, the press is dropped.
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, code);
		if (pinBox1.isEnabled())
		{
			pinBox1.onKeyDown(code, event);
		} else if (pinBox2.isEnabled())
		{
			pinBox2.onKeyDown(code, event);
		} else if (pinBox3.isEnabled())
		{
			pinBox3.onKeyDown(code, event);
		} else if (pinBox4.isEnabled())
		{
			pinBox4.onKeyDown(code, event);
		}
	}

	/** 重置输入框，焦点回到第一个 */
	public final void refreshPassView()
	{
		// Afterwards box 1 is the only enabled box, which is the starting state for sendDigitKey.
		// passInput is not touched here, so callers clear it themselves, as the reset branch does.
		pinBox1.requestFocus();
		pinBox1.setBackgroundResource(R.drawable.pin_bg_normal);
		pinBox2.setBackgroundResource(R.drawable.pin_bg_normal);
		pinBox3.setBackgroundResource(R.drawable.pin_bg_normal);
		pinBox4.setBackgroundResource(R.drawable.pin_bg_normal);
		pinBox1.setEnabled(true);
		pinBox2.setEnabled(false);
		pinBox3.setEnabled(false);
		pinBox4.setEnabled(false);
	}

	@Override
	public void onClick(final View v)
	{
		switch (v.getId())
		{
			case R.id.back_button:
				finish();
				break;
			case R.id.header_query_text:
				app.getDialogFactory();
				// The confirm button is paired with LockBaseCancelListener and the cancel button
				// with LockBaseDismissListener; both receive this activity.
				dialog = DialogUtils.createDialog(this, -1, getString(R.string.menu_logout),
						getString(R.string.biometric_logout_tip), R.string.ok,
						new LockBaseCancelListener(this), R.string.dialog_cancel, new LockBaseDismissListener(this));
				dialog.show();
				break;
			// Each digit button maps to the key code of the same digit, so pin_7 sends KEYCODE_7.
			case R.id.pin_0:
				sendDigitKey(KeyEvent.KEYCODE_0);
				break;
			case R.id.pin_1:
				sendDigitKey(KeyEvent.KEYCODE_1);
				break;
			case R.id.pin_2:
				sendDigitKey(KeyEvent.KEYCODE_2);
				break;
			case R.id.pin_3:
				sendDigitKey(KeyEvent.KEYCODE_3);
				break;
			case R.id.pin_4:
				sendDigitKey(KeyEvent.KEYCODE_4);
				break;
			case R.id.pin_5:
				sendDigitKey(KeyEvent.KEYCODE_5);
				break;
			case R.id.pin_6:
				sendDigitKey(KeyEvent.KEYCODE_6);
				break;
			case R.id.pin_7:
				sendDigitKey(KeyEvent.KEYCODE_7);
				break;
			case R.id.pin_8:
				sendDigitKey(KeyEvent.KEYCODE_8);
				break;
			case R.id.pin_9:
				sendDigitKey(KeyEvent.KEYCODE_9);
				break;
			case R.id.pin_reset:
				// Clears the typed digits and the box state together so the two stay in step.
				passInput = "";
				refreshPassView();
				break;
			case R.id.pin_del:
				// Deleting with nothing typed does nothing. The enabled box is the next slot to
				// fill: box 2 means one digit was entered, so everything resets to box 1; box 3
				// moves back to box 2; box 4 moves back to box 3. For example, after three digits
				// box 4 is enabled; delete leaves two characters and enables box 3 with a normal
				// background. If box 1 is enabled, only passInput shrinks.
				if(passInput.length()>0){
					passInput = passInput.substring(0, passInput.length()-1);
					if (pinBox2.isEnabled())
					{
						refreshPassView();
					} else if (pinBox3.isEnabled())
					{
						pinBox2.requestFocus();
						pinBox2.setBackgroundResource(R.drawable.pin_bg_normal);
						pinBox1.setEnabled(false);
						pinBox2.setEnabled(true);
						pinBox3.setEnabled(false);
						pinBox4.setEnabled(false);
					} else if (pinBox4.isEnabled())
					{
						pinBox3.requestFocus();
						pinBox3.setBackgroundResource(R.drawable.pin_bg_normal);
						pinBox1.setEnabled(false);
						pinBox2.setEnabled(false);
						pinBox3.setEnabled(true);
						pinBox4.setEnabled(false);
					}
				}
				break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_lock);
		backButton = (Button)findViewById(R.id.back_button);
		backButton.setBackgroundResource(R.drawable.back_press);
		backButton.setOnClickListener(this);
		titleText = (TextView)findViewById(R.id.header_title);
		actionButton = (Button)findViewById(R.id.header_query_text);
		actionButton.setText(R.string.menu_logout);
		// The logout action gets its text and listener but starts hidden, so its dialog can only
		// open once the button is made visible.
		actionButton.setVisibility(View.GONE);
		actionButton.setOnClickListener(this);
		
		avatarImage = (ImageView) findViewById(R.id.avatar_image);
		// b stays null when prefs are missing or no image file exists, so the avatar is cleared
		// rather than left with an old image.
		Bitmap b = null;
		if(app.getSharedPrefs() != null){

			String userName = app.getSharedPrefs().getString(AppConfig.accountKey, "");
			// The file name is derived from the stored account name, which defaults to an empty
			// string when none is saved.
			String headPath = AppConfig.userImageDir + UserInfo.getUserCenterImageID(userName);
			File headFile = new File(headPath);
			if(headFile.exists()){
				b = BitmapLoader.loadBitmap(headPath);
			}
		}
		avatarImage.setImageBitmap(b);
		
		tipText = (TextView) findViewById(R.id.text_intro);
		hintText = (TextView) findViewById(R.id.text_enter_pin);
		pinBox1 = (EditText) findViewById(R.id.pin_1_box);
		// Only box 1 starts enabled, which matches the state refreshPassView restores.
		pinBox1.setEnabled(true);
		// TYPE_NULL keeps the soft keyboard from opening. Digits only arrive through the pin
		// buttons.
		pinBox1.setInputType(InputType.TYPE_NULL);
		pinBox2 = (EditText) findViewById(R.id.pin_2_box);
		pinBox2.setEnabled(false);
		pinBox2.setInputType(InputType.TYPE_NULL);
		pinBox3 = (EditText) findViewById(R.id.pin_3_box);
		pinBox3.setEnabled(false);
		pinBox3.setInputType(InputType.TYPE_NULL);
		pinBox4 = (EditText) findViewById(R.id.pin_4_box);
		pinBox4.setEnabled(false);
		pinBox4.setInputType(InputType.TYPE_NULL);
		// All ten digit buttons, plus delete and reset, route through onClick.
		findViewById(R.id.pin_0).setOnClickListener(this);
		findViewById(R.id.pin_1).setOnClickListener(this);
		findViewById(R.id.pin_2).setOnClickListener(this);
		findViewById(R.id.pin_3).setOnClickListener(this);
		findViewById(R.id.pin_4).setOnClickListener(this);
		findViewById(R.id.pin_5).setOnClickListener(this);
		findViewById(R.id.pin_6).setOnClickListener(this);
		findViewById(R.id.pin_7).setOnClickListener(this);
		findViewById(R.id.pin_8).setOnClickListener(this);
		findViewById(R.id.pin_9).setOnClickListener(this);
		findViewById(R.id.pin_del).setOnClickListener(this);
		findViewById(R.id.pin_reset).setOnClickListener(this);
	}
	
}
