package com.qihoo.yunpan.zxing;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.qihoo.json.JsonConverter;
import com.qihoo.json.JsonFormatException;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.SendFileActivity;
import com.qihoo.yunpan.http.model.QRCodeImageInfo;

import java.io.IOException;

/**
 * Scans the QR code that the PC page shows for receiving files. The camera preview fills the
 * screen and each preview frame is searched for a QR code. The first code read goes to
 * SendFileActivity as the PC link (SendFileActivity.qrCodeInfo, state 201: connect), or marks
 * the code unreadable (parseFailed) when it holds no link; the screen then closes.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
        Camera.PreviewCallback {
    private final QRCodeReader reader = new QRCodeReader();
    private Camera camera;
    private SurfaceHolder surface;
    private boolean scanned;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture);
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            finish();
            return;
        }
        camera.setPreviewCallback(this);
        if (surface != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surface);
            camera.startPreview();
        } catch (IOException e) {
            finish();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (scanned || data == null) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text != null) {
            scanned = true;
            onScanned(text);
        }
    }

    /** The text of the QR code in an NV21 preview frame, or null when none can be read. */
    private String decode(byte[] frame, int width, int height) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height,
                    0, 0, width, height, false);
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private void onScanned(String text) {
        try {
            SendFileActivity.qrCodeInfo = new JsonConverter().parse(text, QRCodeImageInfo.class);
            SendFileActivity.state = 201;
        } catch (JsonFormatException e) {
            SendFileActivity.parseFailed = true;
        }
        finish();
    }
}
