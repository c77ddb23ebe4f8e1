package com.qihoo.yunpan.phone.upload;

import static com.qihoo.yunpan.core.manager.TransferTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.constants.AppPaths;
import com.qihoo.yunpan.core.manager.TransferTestSupport;
import com.qihoo.yunpan.phone.activity.UploadActivity;
import com.qihoo.yunpan.phone.widget.UploadPhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * Upload from the phone: the camera tab lists the camera's photo; picked and sent, it reaches the
 * cloud folder the screen was opened on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadActivityTest {

    @Test
    public void pickedCameraPhotoReachesTheCloud() throws Exception {
        final TransferTestSupport t = TransferTestSupport.logIn();
        com.a.a.b.g.a().a(ImageLoaderConfiguration.createDefault(t.app));
        PhoneMediaStore media = PhoneMediaStore.install();
        byte[] data = "a photo of the camera".getBytes("UTF-8");
        media.addPicture(AppPaths.cameraDirs[0], "IMG_0001.jpg", data);

        Intent intent = new Intent(t.app, UploadActivity.class);
        intent.putExtra("fileName", "/");
        ActivityController<UploadActivity> controller = Robolectric.buildActivity(UploadActivity.class, intent).setup();
        final UploadActivity screen = controller.get();
        waitFor("the camera's photo", new Callable<Boolean>() {
            public Boolean call() {
                return find(screen.getWindow().getDecorView()) != null;
            }
        });

        find(screen.getWindow().getDecorView()).performClick();
        screen.findViewById(R.id.upload).performClick();

        assertTrue(screen.isFinishing());
        waitFor("the upload", new Callable<Boolean>() {
            public Boolean call() {
                return t.server.fileBytes(t.account, "/IMG_0001.jpg") != null;
            }
        });
        assertArrayEquals(data, t.server.fileBytes(t.account, "/IMG_0001.jpg"));
        t.server.stop();
    }

    static UploadPhotoView find(View v) {
        if (v instanceof UploadPhotoView && v.isShown()) {
            return (UploadPhotoView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                UploadPhotoView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
