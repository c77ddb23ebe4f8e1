/*
 * Drives the phone-to-computer transfer screen. The user scans a QR code via CaptureActivity, then
 * picks cloud files in SendFileActivity$SelectFilesActivity (request 206), and the returned nids
 * are sent by SyncFilesTask on a new thread. The static state picks the status icon and gates the
 * disconnect actions. Static qrCodeInfo and parseFailed carry the result of decoding the QR
 * payload from onResume onward. The connect button's current label decides whether it opens the
 * scanner or the file picker. Background tasks receive this activity, and messages 204 and 205 are
 * posted to SendFileHandler.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.json.JsonConverter;
import com.qihoo.json.JsonFormatException;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.share.CometPollTask;
import com.qihoo.yunpan.share.PhoneSyncApi;
import com.qihoo.yunpan.http.model.QRCodeImageInfo;
import com.qihoo.yunpan.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class SendFileActivity extends YunActivity implements
        GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener {

    private final String tag = "SendFileActivity";
    private final int MAX_COUNT = 50;
    private final int MIN_VELOCITY = 0;

    // 201 sending, 202 scanned, 203 empty; picks the status icon
    public static int state;

    /**
     * Cancelled and cleared by getActivity when the activity is destroyed.
     */
    CometPollTask transferTask = null;

    TextView promptText;
    LinearLayout promptLayout;

    public static QRCodeImageInfo qrCodeInfo;

    Dialog connectingDialog;
    /**
     * Static so a parse failure recorded in onResume is still set when the same call posts message
     * 205 and then clears it.
     */
    public static boolean parseFailed = false;

    Dialog sendingDialog;

    private GestureDetector gestureDetector;
    private AnimationDrawable frameAnimation;
    int retryCount;
    PhoneSyncApi connectHelper;
    LinearLayout fileNumsLayout;

    ImageView connectIcon;
    TextView guideText;
    Button connectButton;
    Button disconnectButton;
    TextView fileNumsText;

    public Handler handler = new SendFileHandler(SendFileActivity.this);

    /**
     * Maps a folder path to its nid; SelectFilesActivity.goUp reads it to find the folder id for a
     * parent path, so it is shared across both activities.
     */
    static HashMap<String, String> parentIds = new HashMap<String, String>();


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.scan_success);

        initViews();
    }

    private void initViews() {
        connectHelper = new PhoneSyncApi();

        gestureDetector = new GestureDetector(this);

        Button btn = (Button) findViewById(R.id.btn_back);
        btn.setBackgroundResource(R.drawable.title_btn_back);
        btn.setOnClickListener(this);

        ((Button) findViewById(R.id.btn_confirm)).setVisibility(View.GONE);

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.titlebar_transfer);

        connectButton = (Button) findViewById(R.id.btn_show_qrcode);
        connectButton.setOnClickListener(this);
        disconnectButton = (Button) findViewById(R.id.btn_take_photo);
        disconnectButton.setOnClickListener(this);

        connectIcon = (ImageView) findViewById(R.id.imageview);
        connectIcon.setOnClickListener(this);
        guideText = (TextView) findViewById(R.id.btn_select_file);
        LinearLayout bottomArea = (LinearLayout) findViewById(R.id.ll_bottom_area);
        // A long-clickable view consumes the touch stream even when onTouch returns false. That
        // way later move and up events still reach the GestureDetector and flings are recognised.
        bottomArea.setOnTouchListener(this);
        bottomArea.setLongClickable(true);

        fileNumsText = (TextView) findViewById(R.id.tv_count);
        fileNumsLayout = (LinearLayout) findViewById(R.id.ll_file_nums);
        promptText = (TextView) findViewById(R.id.tv_tip);
        promptLayout = (LinearLayout) findViewById(R.id.ll_yellow);

    }

    /**
     * For state 201 it disables the connect button, shows the disconnect button, opens the
     * connecting dialog and starts CreateQrCodeTask on a new thread. The icon background is then
     * chosen by state, with any unknown state using the progress animation. The animation is
     * started on whatever background was set.
     */
    final void refreshState() {
        if (201 == state) {
            connectIcon.setBackgroundResource(R.drawable.upload_progress_anim);
            connectButton.setClickable(false);
            disconnectButton.setVisibility(View.VISIBLE);

            connectingDialog = app.getDialogFactory().createProgressDialog(SendFileActivity.this, R.string.connecting);
            connectingDialog.show();
            new Thread(new CreateQrCodeTask(this)).start();
        } else if (202 == state) {
            connectIcon.setBackgroundResource(R.drawable.upload_success);
        } else if (203 == state) {
            connectIcon.setBackgroundResource(R.drawable.upload_empty);
        } else {
            connectIcon.setBackgroundResource(R.drawable.upload_progress_anim);
        }

        startConnectAnimation();
        if (qrCodeInfo != null) {
            qrCodeInfo.toString();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Sending starts only when the picker returns result code 1 with a non-empty "file_list";
        // other results fall through. The connect button stays unclickable while SyncFilesTask
        // runs.
        if (requestCode == 206 && resultCode == 1) {
            ArrayList<String> fileList = data.getStringArrayListExtra("file_list");

            if (fileList != null && !fileList.isEmpty()) {
                sendingDialog = app.getDialogFactory().createProgressDialog(SendFileActivity.this, R.string.sending_file);
                sendingDialog.show();
                connectButton.setClickable(false);
                new Thread(new SyncFilesTask(this, fileList)).start();
            }
        }
    }


    /**
     * Offsets the dialog by a tenth of the screen width and minus a sixth of its height. Example:
     * on 1080x1920 this gives x = 108 and y = -320. Tapping outside dismisses it.
     */
    final void showPopup() {
        Dialog dialog = new Dialog(SendFileActivity.this, R.style.cn_yunpan_dialog);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = screenWidth / 10;
        lp.y = -screenHeight / 6;
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                cancelSending();
                finish();
                break;
            case R.id.btn_show_qrcode:
                // The button text doubles as its mode. The connect label opens the QR scanner. The
                // select label opens the picker with from="SendFileActivity", which makes the
                // picker return nids instead of sharing.
                if (connectButton.getText().equals(getString(R.string.sendfile_connect_computer))) {
                    startActivity(new Intent(this, CaptureActivity.class));

                } else if (connectButton.getText().equals(getString(R.string.sendfile_select_file))) {
                    Intent intent = new Intent(SendFileActivity.this,
                            SendFileActivity$SelectFilesActivity.class);
                    intent.putExtra("from", "SendFileActivity");
                    startActivityForResult(intent, 206);
                }

                break;
            case R.id.btn_take_photo:
                // The disconnect button only acts once the state is 202.
                if (202 == state) {
                    cancelSending();
                }
                break;
        }
    }

    private void startLoading() {
        connectButton.setClickable(false);
        disconnectButton.setVisibility(View.VISIBLE);

        connectingDialog = app.getDialogFactory().createProgressDialog(SendFileActivity.this,
                R.string.connecting);

        connectingDialog.show();

        new Thread(new CreateQrCodeTask(this)).start();
    }

    /**
     * Disables the connect button so it cannot be pressed while GeneralInfoTask runs on its own
     * thread.
     */
    private void cancelSending() {
        connectButton.setClickable(false);
        new Thread(new GeneralInfoTask(this)).start();
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.cancelSending();
            this.finish();

            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    final void startConnectAnimation() {
        frameAnimation = (AnimationDrawable) connectIcon.getBackground();

        frameAnimation.start();
    }

    /**
     * Calls cancel(true) on any running transfer task and drops the reference; onDestroy calls
     * this before the activity goes away.
     */
    final void getActivity() {
        if (this.transferTask != null) {
            this.transferTask.cancel(true);
        }

        this.transferTask = null;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // A vertical fling of more than 50 px in either direction with any nonzero vertical speed
        // cancels sending when state is 202. Example: down at y=400 and up at y=320 gives 80 > 50,
        // an upward fling.
        if (e1.getY() - e2.getY() > 50 && Math.abs(velocityY) > 0) {
            // Fling up
            if (202 == state) {
                cancelSending();
            }
        } else if (e2.getY() - e1.getY() > 50 && Math.abs(velocityY) > 0) {
            // Fling down
            if (202 == state) {
                cancelSending();
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    protected void onDestroy() {
        this.getActivity();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for the lock screen on every resume while the app is not unlocked.
        if (!AppConfig.isUnlocked()) {
            checkLockScreen();
        }
        if (getIntent() != null) {
            String from = getIntent().getStringExtra("from");
            // QR data is accepted only when "from" starts with "com.qihoo360.". The extra is
            // removed before parsing, so a later resume with the same intent does not parse it
            // again.
            if (from != null && from.startsWith("com.qihoo360.")) {
                String data = getIntent().getStringExtra(AppConfig.EXTRA_QRCODE);
                if (data != null) {
                    getIntent().removeExtra(AppConfig.EXTRA_QRCODE);
                    try {
                        JsonConverter converter = new JsonConverter();
                        qrCodeInfo = converter.parse(data, QRCodeImageInfo.class);
                        // A successful parse sets state 201. A JsonFormatException sets
                        // parseFailed, while any other exception is only printed.
                        SendFileActivity.state = 201;
                        fileNumsText.setText(R.string.sending);
                    } catch (JsonFormatException e) {
                        parseFailed = true;
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Message 204 is posted 100 ms after every resume. Message 205 is posted as well when
        // parsing failed, and the flag is cleared so the failure is reported once.
        handler.sendEmptyMessageDelayed(204, 100);

        if (parseFailed) {
            handler.sendEmptyMessage(205);
            parseFailed = false;
        }
    }

}
