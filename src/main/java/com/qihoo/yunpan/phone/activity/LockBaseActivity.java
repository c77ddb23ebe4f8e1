/*
 * Supplies the shared password-entry screen that the lock activities build on: it inflates
 * lock_base, shows the user's picture, and wires a ten-digit on-screen keypad plus clear and
 * backspace keys to four single-digit boxes. While digits are entered, the one enabled box acts as
 * the cursor: pressKey types into it, and subclasses, through their TextWatcher, append to
 * passInput and move the cursor on. Clear and backspace edit passInput and move the cursor back.
 * The forgot-password zone is hidden here and opens a confirm dialog when a subclass shows it.
 */
package com.qihoo.yunpan.phone.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.phone.helper.dialog.CustomDialog;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;

public class LockBaseActivity extends ActivityBase implements View.OnClickListener {
    public TextView titleText;

    public LinearLayout rightZone;

    public ImageView faceImage;
    public RelativeLayout faceLayout;
    public TextView contentText;
    public TextView promptText;

    public EditText firstPassInput;
    public EditText secondPassInput;
    public EditText thirdPassInput;
    public EditText fourthPassInput;

    /**
     * Obtained from CoreManager.getInstance in onCreate; also visible to subclasses.
     */
    protected CoreManager accountManager;

    private CustomDialog dialog;

    /**
     * Digits entered so far, oldest first. Subclasses append one per filled box, Clear empties it
     * and Back drops the last one, so "125" becomes "12".
     */
    public String passInput = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_base);

        accountManager = CoreManager.getInstance();

        titleText = (TextView) findViewById(R.id.title);

        rightZone = (LinearLayout) findViewById(R.id.right_zone);
        TextView forgetPassText = (TextView) findViewById(R.id.title_right_txt);
        forgetPassText.setText(R.string.set_password_forget);

        // Hidden by default; the change, close and input screens make it visible after calling
        // this onCreate, while the set-password screen leaves it hidden.
        rightZone.setVisibility(View.GONE);
        rightZone.setOnClickListener(this);

        //user info
        User user = accountManager.getUser();
        faceImage = (ImageView) findViewById(R.id.faceIV);
        // Needs getUser to return a user whose userDetail is set; the image URL is handed to the
        // Universal Image Loader singleton, which loads it into faceIV.
        ImageLoader.getInstance().displayImage(user.userDetail.imageUrl, faceImage);
        faceLayout = (RelativeLayout) findViewById(R.id.faceLayout);

        //密码设置
        contentText = (TextView) findViewById(R.id.contentTV);
        promptText = (TextView) findViewById(R.id.promptTV);

        //输入框
        firstPassInput = (EditText) findViewById(R.id.passEditText01);
        // Only the first box starts enabled, so the first key press lands there.
        firstPassInput.setEnabled(true);
        // TYPE_NULL on every box means no text input method edits it, so digits reach the boxes
        // only through the keypad buttons.
        firstPassInput.setInputType(InputType.TYPE_NULL);
        secondPassInput = (EditText) findViewById(R.id.passEditText02);
        secondPassInput.setEnabled(false);
        secondPassInput.setInputType(InputType.TYPE_NULL);
        thirdPassInput = (EditText) findViewById(R.id.passEditText03);
        thirdPassInput.setEnabled(false);
        thirdPassInput.setInputType(InputType.TYPE_NULL);
        fourthPassInput = (EditText) findViewById(R.id.passEditText04);
        fourthPassInput.setEnabled(false);
        fourthPassInput.setInputType(InputType.TYPE_NULL);

        findViewById(R.id.imageButton0).setOnClickListener(this);
        findViewById(R.id.imageButton1).setOnClickListener(this);
        findViewById(R.id.imageButton2).setOnClickListener(this);
        findViewById(R.id.imageButton3).setOnClickListener(this);
        findViewById(R.id.imageButton4).setOnClickListener(this);
        findViewById(R.id.imageButton5).setOnClickListener(this);
        findViewById(R.id.imageButton6).setOnClickListener(this);
        findViewById(R.id.imageButton7).setOnClickListener(this);
        findViewById(R.id.imageButton8).setOnClickListener(this);
        findViewById(R.id.imageButton9).setOnClickListener(this);
        findViewById(R.id.btnClear).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_zone:
                // The dialog's OK goes to LockBaseDialogClickListener and Cancel just dismisses;
                // the cast relies on showAlertDialog returning a CustomDialog.
                dialog = (CustomDialog) DialogHelper.showAlertDialog(this,
                        getString(R.string.set_password_forget),
                        getString(R.string.set_password_exit),
                        R.string.ok, new LockBaseDialogClickListener(this),
                        R.string.cancel, DialogHelper.dismissListener);
                dialog.setMessageGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                dialog.show();
                break;

            case R.id.imageButton0:
                pressKey(KeyEvent.KEYCODE_0);
                break;

            case R.id.imageButton1:
                pressKey(KeyEvent.KEYCODE_1);
                break;

            case R.id.imageButton2:
                pressKey(KeyEvent.KEYCODE_2);
                break;

            case R.id.imageButton3:
                pressKey(KeyEvent.KEYCODE_3);
                break;

            case R.id.imageButton4:
                pressKey(KeyEvent.KEYCODE_4);
                break;

            case R.id.imageButton5:
                pressKey(KeyEvent.KEYCODE_5);
                break;

            case R.id.imageButton6:
                pressKey(KeyEvent.KEYCODE_6);
                break;

            case R.id.imageButton7:
                pressKey(KeyEvent.KEYCODE_7);
                break;

            case R.id.imageButton8:
                pressKey(KeyEvent.KEYCODE_8);
                break;

            case R.id.imageButton9:
                pressKey(KeyEvent.KEYCODE_9);
                break;

            case R.id.btnClear:
                // Clearing empties passInput first, then puts all boxes back to empty backgrounds
                // with only the first enabled.
                passInput = "";
                resetPassInput();
                break;

            case R.id.btnBack:
                // Nothing happens on an empty entry. With one digit in, the second box is enabled
                // and a full reset follows; with two or three, the box just before the enabled one
                // gets its empty background back and becomes the enabled one. If all boxes are
                // disabled after four digits, only the last character is dropped and the boxes
                // stay as they are.
                if (passInput.length() > 0) {
                    passInput = passInput.substring(0, passInput.length() - 1);

                    if (secondPassInput.isEnabled()) {
                        resetPassInput();
                    } else if (thirdPassInput.isEnabled()) {
                        secondPassInput.requestFocus();
                        secondPassInput.setBackgroundResource(R.drawable.edittext_bg);

                        firstPassInput.setEnabled(false);
                        secondPassInput.setEnabled(true);
                        thirdPassInput.setEnabled(false);
                        fourthPassInput.setEnabled(false);
                    } else if (fourthPassInput.isEnabled()) {
                        thirdPassInput.requestFocus();
                        thirdPassInput.setBackgroundResource(R.drawable.edittext_bg);

                        firstPassInput.setEnabled(false);
                        secondPassInput.setEnabled(false);
                        thirdPassInput.setEnabled(true);
                        fourthPassInput.setEnabled(false);
                    }
                }
                break;
        }
    }

    private void pressKey(int keyCode) {
        // A synthetic key-down is sent to the enabled box so the digit goes in through its normal
        // key handling and the subclass's watcher sees the change; when no box is enabled the
        // press is dropped.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        if (firstPassInput.isEnabled()) {
            firstPassInput.onKeyDown(keyCode, event);
        } else if (secondPassInput.isEnabled()) {
            secondPassInput.onKeyDown(keyCode, event);
        } else if (thirdPassInput.isEnabled()) {
            thirdPassInput.onKeyDown(keyCode, event);
        } else if (fourthPassInput.isEnabled()) {
            fourthPassInput.onKeyDown(keyCode, event);
        }
    }

    /**
     * Used by Clear and by Back from the second box. Backgrounds go back to edittext_bg and the
     * cursor returns to the first box, leaving passInput untouched for the caller to handle.
     */
    public void resetPassInput() {
        firstPassInput.requestFocus();
        firstPassInput.setBackgroundResource(R.drawable.edittext_bg);
        secondPassInput.setBackgroundResource(R.drawable.edittext_bg);
        thirdPassInput.setBackgroundResource(R.drawable.edittext_bg);
        fourthPassInput.setBackgroundResource(R.drawable.edittext_bg);

        firstPassInput.setEnabled(true);
        secondPassInput.setEnabled(false);
        thirdPassInput.setEnabled(false);
        fourthPassInput.setEnabled(false);
    }
}
