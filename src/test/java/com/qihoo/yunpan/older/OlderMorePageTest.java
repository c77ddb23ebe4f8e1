/*
 * Drives the main screen's side menu through Robolectric for a signed-in account: the account name
 * and used space, a new avatar, and the rows that refresh the account and open the groups list.
 * Each test starts the app from its splash screen, then polls with OldTransferSupport.waitFor
 * until the asynchronous screen updates or server-side changes appear. openMenu must run before
 * any menu row is pressed, because the rows only respond once the slide-in animation has been
 * drawn to its end. avatarOnServer checks an upload by fetching the account's head image over HTTP
 * from the test server.
 */
package com.qihoo.yunpan.older;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.TextView;

import com.qihoo.yunpan.MainActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.group.GroupListActivity;
import com.qihoo.yunpan.host.HostApplication;
import com.qihoo.yunpan.transfer.OldTransferSupport;
import com.qihoo.yunpan.util.PathUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import stubserver.GroupAccess;

/**
 * The More page beside the older main screen, the side menu: the account's name and space, a new
 * avatar, and the rows that refresh the account and open my groups.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OlderMorePageTest {
    /**
     * The account setUp signs in; menuKeyOpensTheSideMenuWhoseAccountRowRefreshesTheSpace signs in
     * a different one of its own.
     */
    private static final String ACCOUNT = "hal@example.com";

    @Before
    public void setUp() throws Exception {
        // The avatar test writes its gallery picture under the external storage directory, which
        // needs the card reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        OldTransferSupport.signIn(ACCOUNT);
    }

    /** The avatar the stand-in server holds for the account (empty when it has none). */
    private static byte[] avatarOnServer() throws Exception {
        // The first element of the account's credentials is the id the server files the avatar
        // under, as /head/<id>.jpg.
        String qid = GroupAccess.credentials(OldTransferSupport.server, ACCOUNT)[0];
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + OldTransferSupport.server.host() + "/head/" + qid + ".jpg")
                .openConnection();
        // Any status other than 200 is reported as an empty array, so the avatar test's length
        // check keeps polling instead of failing on an error.
        if (c.getResponseCode() != 200) {
            return new byte[0];
        }
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads 4096-byte chunks until read returns -1 at the end of the stream; a 0 would also
        // end the loop.
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void showsNameAndSpaceAndTakesAnAvatarFromTheGallery() throws Exception {
        // A 2048-byte drive file makes the used space formatSize(2048), which the space label must
        // begin with.
        GroupAccess.addDriveFile(OldTransferSupport.server, ACCOUNT, "/report.pdf", new byte[2048]);
        final MainActivity main = OldTransferSupport.startFromSplash(MainActivity.class);
        final TextView name = (TextView) main.findViewById(R.id.account);
        final TextView space = (TextView) main.findViewById(R.id.capacity_in);
        OldTransferSupport.waitFor("the account's name and space", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both labels must be filled: the name equal to the account, and the space text
                // reading "<used> of <total>".
                return ACCOUNT.contentEquals(name.getText())
                        && space.getText().toString().startsWith(PathUtils.formatSize(2048) + " of ");
            }
        });

        // A picture in the gallery, picked and then cropped.
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/me.png");
        // DCIM may not exist on the emulated card, and ImageIO cannot create the folder itself.
        picture.getParentFile().mkdirs();
        // A 64x64 all-black RGB PNG is enough for the app to accept it as a gallery image.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", picture);
        openMenu(main);
        // The avatar opens a choice dialog; its layout_two row is the gallery option, as the
        // asserts on the next started activity confirm.
        OldTransferSupport.press(main.findViewById(R.id.avatar));
        OldTransferSupport.press(ShadowDialog.getLatestDialog().findViewById(R.id.layout_two));
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // The pick result carries a file Uri of the picture, after which the app asks for a crop.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop result is a 200x200 bitmap in the "data" extra, which the app then uploads as
        // the new avatar.
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        // The upload runs in the background, so this polls until the server returns a non-empty
        // image.
        OldTransferSupport.waitFor("the avatar on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return avatarOnServer().length > 0;
            }
        });
    }

    /** Opens the side menu with the menu key, as on a phone: its rows lie under the page until then. */
    static void openMenu(final MainActivity main) throws Exception {
        // Only a key-down event is sent; that alone asks the screen to open its menu.
        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // The menu slides open as the screen draws its frames, as on a phone.
        final Canvas frame = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        // Each poll draws the whole window onto a 320x480 canvas, and those draws move the
        // animation forward until isMenuOpen reports true.
        OldTransferSupport.waitFor("the menu to open", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                main.getWindow().getDecorView().draw(frame);
                return main.isMenuOpen();
            }
        });
    }

    @Test
    public void menuKeyOpensTheSideMenuWhoseAccountRowRefreshesTheSpace() throws Exception {
        // This account replaces setUp's, so the file added below goes to an account separate from
        // the other tests.
        OldTransferSupport.signIn("ian@example.com");
        final MainActivity main = OldTransferSupport.startFromSplash(MainActivity.class);
        final TextView space = (TextView) main.findViewById(R.id.capacity_in);
        OldTransferSupport.waitFor("the account's space", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return space.getText().toString().contains(" of ");
            }
        });
        openMenu(main);

        // The file is added only after the space was first shown, so the label changes only if
        // pressing the account row fetches the account again.
        GroupAccess.addDriveFile(OldTransferSupport.server, "ian@example.com", "/plan.pdf", new byte[3000]);
        OldTransferSupport.press(main.findViewById(R.id.userinfo_row));
        OldTransferSupport.waitFor("the new space", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Passes once the used size reads formatSize(3000), the size of the file just
                // added.
                return space.getText().toString().startsWith(PathUtils.formatSize(3000) + " of ");
            }
        });
    }

    @Test
    public void groupsRowOpensMyGroups() throws Exception {
        // Creates a group the account belongs to, so the groups list has an entry when it opens.
        OldTransferSupport.server.createGroup(ACCOUNT, "Design team", "4711");
        MainActivity main = OldTransferSupport.startFromSplash(MainActivity.class);
        openMenu(main);
        OldTransferSupport.press(main.findViewById(R.id.photo_row));
        // Fails unless the photo_row press started GroupListActivity from the main screen.
        OldTransferSupport.next(main, GroupListActivity.class);
    }
}
