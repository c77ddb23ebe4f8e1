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
import com.qihoo.yunpan.core.SendFileManager;
import com.qihoo.yunpan.core.UploadTask;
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

    UploadTask uploadTask = null;

    TextView tipText;
    LinearLayout bottomLayout;

    public static QRCodeImageInfo qrCodeInfo;

    Dialog loadingDialog;
    public static boolean parseFailed = false;

    Dialog fileDialog;

    private GestureDetector gestureDetector;
    private AnimationDrawable frameAnimation;
    int pendingCount;
    SendFileManager fileManager;

    ImageView statusIcon;
    TextView hintText;
    Button actionButton;
    Button secondaryButton;
    TextView countText;

    public Handler handler = new SendFileHandler(SendFileActivity.this);

    static HashMap<String, String> parentIds = new HashMap<String, String>();


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.scan_success);

        initViews();
    }

    private void initViews() {
        fileManager = new SendFileManager();

        gestureDetector = new GestureDetector(this);

        Button btn = (Button) findViewById(R.id.btn_back);
        btn.setBackgroundResource(R.drawable.title_btn_back);
        btn.setOnClickListener(this);

        ((Button) findViewById(R.id.btn_confirm)).setVisibility(View.GONE);

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.titlebar_transfer);

        actionButton = (Button) findViewById(R.id.btn_show_qrcode);
        actionButton.setOnClickListener(this);
        secondaryButton = (Button) findViewById(R.id.btn_take_photo);
        secondaryButton.setOnClickListener(this);

        statusIcon = (ImageView) findViewById(R.id.imageview);
        statusIcon.setOnClickListener(this);
        hintText = (TextView) findViewById(R.id.btn_select_file);
        LinearLayout bottomArea = (LinearLayout) findViewById(R.id.ll_bottom_area);
        bottomArea.setOnTouchListener(this);
        bottomArea.setLongClickable(true);

        countText = (TextView) findViewById(R.id.tv_count);
        tipText = (TextView) findViewById(R.id.tv_tip);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_yellow);

    }

    private void refreshState() {
        if (201 == state) {
            statusIcon.setBackgroundResource(R.drawable.upload_progress_anim);
            actionButton.setClickable(false);
            secondaryButton.setVisibility(View.VISIBLE);

            loadingDialog = app.getDialogFactory().createProgressDialog(SendFileActivity.this, R.string.connecting);
            loadingDialog.show();
            new Thread(new UploadRunnable(this)).start();
        } else if (202 == state) {
            statusIcon.setBackgroundResource(R.drawable.upload_success);
        } else if (203 == state) {
            statusIcon.setBackgroundResource(R.drawable.upload_empty);
        } else {
            statusIcon.setBackgroundResource(R.drawable.upload_progress_anim);
        }

        startAnimation();
        if (qrCodeInfo != null) {
            qrCodeInfo.toString();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 206 && resultCode == 1) {
            ArrayList<String> fileList = data.getStringArrayListExtra("file_list");

            if (fileList != null && !fileList.isEmpty()) {
                fileDialog = app.getDialogFactory().createProgressDialog(SendFileActivity.this, R.string.sending_file);
                fileDialog.show();
                actionButton.setClickable(false);
                new Thread(new ShareFileRunnable(this, fileList)).start();
            }
        }
    }


    private void showPopup() {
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
                if (actionButton.getText().equals(getString(R.string.scan_qrcode))) {
                    startActivity(new Intent(this, CaptureActivity.class));

                } else if (actionButton.getText().equals(getString(R.string.select_file))) {
                    Intent intent = new Intent(SendFileActivity.this,
                            SendFileActivity$SelectFilesActivity.class);
                    intent.putExtra("from", "SendFileActivity");
                    startActivityForResult(intent, 206);
                }

                break;
            case R.id.btn_take_photo:
                if (202 == state) {
                    cancelSending();
                }
                break;
        }
    }

    private void startLoading() {
        actionButton.setClickable(false);
        secondaryButton.setVisibility(View.VISIBLE);

        loadingDialog = app.getDialogFactory().createProgressDialog(SendFileActivity.this,
                R.string.connecting);

        loadingDialog.show();

        new Thread(new UploadRunnable(this)).start();
    }

    private void cancelSending() {
        actionButton.setClickable(false);
        new Thread(new CancelRunnable(this)).start();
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

    final void startAnimation() {
        frameAnimation = (AnimationDrawable) statusIcon.getBackground();

        frameAnimation.start();
    }

    final void getActivity() {
        if (this.uploadTask != null) {
            this.uploadTask.cancel();
        }

        this.uploadTask = null;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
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
        if (!AppConfig.isUnlocked()) {
            checkLockScreen();
        }
        if (getIntent() != null) {
            String from = getIntent().getStringExtra("from");
            if (from != null && from.startsWith("com.qihoo360.")) {
                String data = getIntent().getStringExtra(AppConfig.EXTRA_QRCODE);
                if (data != null) {
                    try {
                        JsonConverter converter = new JsonConverter();
                        qrCodeInfo = converter.parse(data, QRCodeImageInfo.class);
                        SendFileActivity.state = 201;
                        countText.setText(R.string.sending);
                    } catch (JsonFormatException e) {
                        parseFailed = true;
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        handler.sendEmptyMessageDelayed(204, 100);

        if (parseFailed) {
            handler.sendEmptyMessage(205);
            parseFailed = false;
        }
    }

}
