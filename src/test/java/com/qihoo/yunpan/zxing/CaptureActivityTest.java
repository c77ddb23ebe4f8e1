/*
 * Robolectric tests hand CaptureActivity's camera preview a built NV21 frame holding a QR code and
 * check what the scan leaves in SendFileActivity's static fields. JSON text with piurl and code
 * must be parsed into qrCodeInfo with state 201, after which the screen finishes. Plain text must
 * set parseFailed, leave state at 0 and finish as well. reset clears those statics before each
 * test, since static fields keep their values from one test to the next.
 */
package com.qihoo.yunpan.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.qihoo.yunpan.SendFileActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The camera shows the PC page's QR code; its link goes to SendFileActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaptureActivityTest {
    /**
     * Preview size in pixels; it is set on the camera before the frame is sent, so the frame's
     * length matches it.
     */
    private static final int W = 320;
    private static final int H = 240;

    @Before
    public void reset() {
        SendFileActivity.qrCodeInfo = null;
        SendFileActivity.state = 0;
        SendFileActivity.parseFailed = false;
    }

    @Test
    public void readsThePcLinkFromTheQrCode() throws Exception {
        CaptureActivity screen = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        show(screen, "{\"piurl\":\"http://127.0.0.1/pc/link\",\"code\":\"ab12\"}");

        assertEquals("ab12", SendFileActivity.qrCodeInfo.code);
        assertEquals("http://127.0.0.1/pc/link", SendFileActivity.qrCodeInfo.piurl);
        assertEquals(201, SendFileActivity.state);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCodeWithoutLinkIsReportedUnreadable() throws Exception {
        CaptureActivity screen = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        show(screen, "just some words");

        assertTrue(SendFileActivity.parseFailed);
        assertEquals(0, SendFileActivity.state);
        assertTrue(screen.isFinishing());
    }

    /** Hands the camera's preview a frame (NV21) with the QR code of text in it. */
    private static void show(CaptureActivity screen, String text) throws Exception {
        // The activity's own Camera, read from its private field named camera.
        Camera camera = ReflectionHelpers.getField(screen, "camera");
        Camera.Parameters p = camera.getParameters();
        p.setPreviewSize(W, H);
        camera.setParameters(p);
        // NV21 holds W×H luma bytes followed by W×H/2 interleaved chroma bytes: 320×240×3/2 =
        // 115200.
        byte[] frame = new byte[W * H * 3 / 2];
        // Every byte is 200, a light background for the dark modules.
        Arrays.fill(frame, (byte) 200);
        // A 200×200 matrix, small enough to fit in the 320×240 frame at the offset below.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // Dark modules (10) go only into the luma plane, moved 60 right and 20 down: x
                    // spans 60 to 259 and y 20 to 219, inside the frame.
                    frame[(y + 20) * W + x + 60] = 10;
                }
            }
        }
        // The screen has not finished before the frame, so finishing afterwards comes from this
        // frame.
        assertFalse(screen.isFinishing());
        // Delivers the frame to the preview callback the activity registered on its camera.
        shadowOf(camera).invokePreviewCallback(frame);
    }
}
