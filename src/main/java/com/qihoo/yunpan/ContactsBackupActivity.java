package com.qihoo.yunpan;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.backup.contacts.BackupManager;
import com.qihoo.yunpan.backup.contacts.ContactReader;
import com.qihoo.yunpan.backup.contacts.ContactWriter;
import com.qihoo.yunpan.backup.contacts.core.BackupController;
import com.qihoo.yunpan.backup.contacts.core.Contact;
import com.qihoo.yunpan.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsBackupActivity extends YunActivity {
	TextView countText;
	TextView statusText;
	LayoutInflater inflater;
	TextView hintView;
	BackupController controller;
	ContactReader contactReader;
	ContactWriter contactWriter;
	BackupManager backupManager;
	List<Contact> contacts;
	Dialog dialog;
	Dialog pendingDialog = null;
	Dialog confirmDialog = null;
	Dialog errorDialog;
	Dialog messageDialog;
	Dialog contactDialog;
	ContactAdapter contactAdapter;
	int selectedIndex = 0;
	int checkedCount = 0;
	Contact selectedContact;

	/**
	 * The handler and click listener are built during field initialisation, before onCreate runs,
	 * and receive this activity.
	 */
	Handler handler = new BackupHandler(this);
	View.OnClickListener clickListener = new BackupClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.backup_contacts_layout);
		inflater = LayoutInflater.from(this);
		contactReader = new ContactReader();
		contactWriter = new ContactWriter();
		// The adapter built in getActivity is handed this list instance, so the list must exist
		// before getActivity runs.
		contacts = new ArrayList<Contact>();
		backupManager = new BackupManager();

		// This must follow setContentView, or every findViewById here returns null.
		getActivity();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Contacts are loaded again on every resume, including the first one right after onCreate.
		new LoadContactsThread(this).start();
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
		countText = (TextView) findViewById(R.id.backup_contact_count);

		contactDialog = new Dialog(this, R.style.ContactDialog);
		// This local inflater shadows the field of the same name.
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.contact_dialog, null);
		ListView listView = (ListView) v.findViewById(2131427501);
		contactAdapter = new ContactAdapter(this, this, contacts);
		listView.setAdapter(contactAdapter);
		listView.setOnItemClickListener(new ContactItemClickListener(this));
		contactDialog.setContentView(v);
		contactDialog.setCanceledOnTouchOutside(true);
	}

	private void showErrorDialog(int title, String message) {
		// Other app dialogs are dismissed first so that only this one is left open.
		errorDialog = DialogUtils.createDialog(this, -1, title, message, R.string.confirm,
						new ErrorDialogListener(this));
	}

	private void showInfoDialog(int title, String message) {
		messageDialog = DialogUtils.createDialog(this, -1, title, message,
				R.string.confirm, new InfoDialogListener(this));
	}
}
