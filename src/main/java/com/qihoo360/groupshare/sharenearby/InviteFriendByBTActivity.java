/*
 * Lets the user send this app's own installed package file to another device over Bluetooth.
 * onCreate fills the screen and wires two buttons to onClick: the send button leads to
 * launchBluetoothShare, and the return button finishes the activity. launchBluetoothShare builds
 * an ACTION_SEND intent and makes up to three attempts, each one more general than the last. It
 * shows a toast if the package file is missing or if no attempt can be launched.
 */
package com.qihoo360.groupshare.sharenearby;

import com.qihoo.yunpan.R;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.groupshare.app.BaseActivity;

import java.io.File;

import com.qihoo360.groupshare.utils.ToastUtils;

public class InviteFriendByBTActivity extends BaseActivity implements View.OnClickListener{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qihoo_fc_explorer_invite_friend_by_bh);

		
		TextView textTitle = (TextView)findViewById(R.id.qihoo_fc_actionbar_title);		
		textTitle.setText(R.string.qihoo_fc_bluetooth_invite);
		
		findViewById(R.id.qihoo_fc_send_by_bt).setOnClickListener(this);
		findViewById(R.id.qihoo_fc_actionbar_return_btn).setOnClickListener(this);
		
		
		TextView tv1 = (TextView)findViewById(R.id.qihoo_fc_invite_frend_by_bh_text_1);
		// Both strings go through Html.fromHtml, so any markup in those resources shows as styled
		// text rather than as literal tags.
		tv1.setText(Html.fromHtml(getString(R.string.qihoo_fc_invite_frend_by_bh_text_1)));
		
		TextView tv2 = (TextView)findViewById(R.id.qihoo_fc_invite_frend_by_bh_text_2);
		tv2.setText(Html.fromHtml(getString(R.string.qihoo_fc_invite_frend_by_bh_text_2)));
	}
	
	private void sendByBluetooth() {
		launchBluetoothShare();
	}
	
	private void launchBluetoothShare() {
		
		ApplicationInfo appInfo = getApplicationInfo();
		// sourceDir is the path of the installed package file, so the file that gets shared is the
		// app itself.
		String sourceDir = appInfo.sourceDir;
		File file = new File(sourceDir);
		
		if(file.exists())
		{
			try {
				
				// The first attempt names the Bluetooth OPP launcher activity directly, so the
				// system chooser is skipped and the file goes straight to Bluetooth.
				Intent in = new Intent(Intent.ACTION_SEND);
				in.setType("application/*");
				in.setClassName("com.android.bluetooth", "com.android.bluetooth.opp.BluetoothOppLauncherActivity");
				in.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				startActivity(in);
				
			} catch (ActivityNotFoundException e) {
				try {
					
					// The fallback tries a second launcher class inside the same
					// com.android.bluetooth package.
					Intent in = new Intent(Intent.ACTION_SEND);
					in.setType("application/*");
					in.setClassName("com.android.bluetooth", "com.broadcom.bt.app.opp.OppLauncherActivity");
					in.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
					startActivity(in);
					
				} catch (ActivityNotFoundException e2) {
					
					try {
						Intent in = new Intent(Intent.ACTION_SEND);
						in.setType("application/*");
						in.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
						startActivity(in);
					} catch (ActivityNotFoundException e3) {
						ToastUtils.show(getApplicationContext(), R.string.qihoo_fc_invite_no_buletooth);
					}
				}
			} catch (Exception e) {
				// This catch only sees failures of the first attempt that are not
				// ActivityNotFoundException, and it shows the same no-Bluetooth toast.
				ToastUtils.show(getApplicationContext(), R.string.qihoo_fc_invite_no_buletooth);
			}
		
			
		}
		else {
			// The package file was not found at sourceDir, so nothing is sent.
			ToastUtils.show(getApplicationContext(), R.string.qihoo_fc_invite_no_app_package);
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.qihoo_fc_send_by_bt)	{
			sendByBluetooth();
		} else if (id == R.id.qihoo_fc_actionbar_return_btn) {
			finish();
		}
	}
}
