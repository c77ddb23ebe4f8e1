/*
 * Drives the contacts backup screen: onCreate sets the layout, creates the contact reader and
 * writer, the time formatter and backupList, then getActivity wires the title bar, top panel and
 * indicator to one shared click listener and prepares a list dialog over backupList. Every
 * onResume starts a ContactsBackupLoadThread, and the handler and listeners built around this
 * activity carry results and clicks back to it. Error and info dialogs are kept in fields rather
 * than returned.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.contactbackup.ContactBackupClient;
import com.qihoo.yunpan.contactbackup.ContactBackupService;
import com.qihoo.yunpan.contactbackup.RelativeTimeFormatter;
import com.qihoo.yunpan.model.folder.CloudItem;
import com.qihoo.yunpan.model.folder.GroupList;
import com.qihoo.yunpan.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsBackupActivity extends YunActivity {
	TextView timeText;
	TextView statusText;
	LayoutInflater inflater;
	TextView hintView;
	GroupList backupSource;
	ContactBackupService contactsReader;
	ContactBackupClient contactsWriter;
	RelativeTimeFormatter backupHelper;
	List<CloudItem> backupList;
	ProgressDialog progressDialog;
	ProgressDialog recoverProgressDialog = null;
	Dialog recoverResultDialog = null;
	Dialog errorDialog;
	Dialog resultDialog;
	Dialog listDialog;
	ContactsBackupListAdapter backupAdapter;
	/**
	 * Both counters start at 0 for each new activity instance.
	 */
	int backupState = 0;
	int recoverState = 0;
	CloudItem selectedEntry;

	/**
	 * Built at field initialization with this activity, so the handler and clickListener already
	 * exist when getActivity attaches clickListener to the buttons.
	 */
	Handler handler = new ContactsBackupHandler(this);
	View.OnClickListener clickListener = new ContactsBackupClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.backup_contacts_layout);
		inflater = LayoutInflater.from(this);
		// The helpers and backupList are created before getActivity runs, because getActivity
		// passes backupList to the adapter; calling it first would pass null.
		contactsReader = new ContactBackupService();
		contactsWriter = new ContactBackupClient();
		backupList = new ArrayList<CloudItem>();
		backupHelper = new RelativeTimeFormatter();

		// Must follow setContentView, since every view it wires is looked up by id in that layout.
		getActivity();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh load thread starts on every resume, including the first one after onCreate, so
		// the data is reloaded whenever the screen returns.
		new ContactsBackupLoadThread(this).start();
	}

	private void getActivity() {
		TextView textView = (TextView) findViewById(R.id.action_middle);
		textView.setText(R.string.backup_contact);
		Button button = (Button) findViewById(R.id.action_back);
		button.setBackgroundResource(R.drawable.arrow_left);
		button.setOnClickListener(clickListener);
		button = (Button) findViewById(R.id.action_right);
		button.setBackgroundResource(2130837661);
		button.setOnClickListener(clickListener);

		findViewById(R.id.top_panel).setOnClickListener(clickListener);
		findViewById(R.id.indicator).setOnClickListener(clickListener);
		timeText = (TextView) findViewById(R.id.backup_contact_count);

		// listDialog is only built here, not shown; its list shows backupList, item taps go to
		// ContactsBackupItemClickListener, and a touch outside cancels it.
		listDialog = new Dialog(this, R.style.ContactDialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.contact_dialog, null);
		ListView listView = (ListView) v.findViewById(2131427501);
		backupAdapter = new ContactsBackupListAdapter(this, this, backupList);
		listView.setAdapter(backupAdapter);
		listView.setOnItemClickListener(new ContactsBackupItemClickListener(this));
		listDialog.setContentView(v);
		listDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * The dialog is stored in errorDialog and its confirm button goes to BackupDismissListener;
	 * showInfoDialog below differs only in using resultDialog and RecoverDismissListener.
	 */
	void showErrorDialog(int title, String message) {
		errorDialog = DialogUtils.createDialog(this, -1, title, message, R.string.confirm,
						new BackupDismissListener(this));
	}

	void showInfoDialog(int title, String message) {
		resultDialog = DialogUtils.createDialog(this, -1, title, message,
				R.string.confirm, new RecoverDismissListener(this));
	}
}
