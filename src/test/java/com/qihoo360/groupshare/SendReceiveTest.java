/*
 * Runs the app's sending and receiving screens end to end in Robolectric against a second
 * ShareManager, the other phone, which lives in the same JVM and reaches the app over loopback
 * once setUp has pointed both at a free local port. Each test builds real activities, clicks their
 * views, and calls Nearby.await so the main looper and the network threads both make progress
 * until a visible result appears. The other phone's listener fills three shared lists, which tests
 * poll and then assert on. tearDown undoes both the other phone's circle and the app's ApManager
 * state, since a test may have used either role.
 */
package com.qihoo360.groupshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbemex.nearfield.NioTransferListener;
import com.dalbemex.nearfield.ShareManager;
import com.dalbemex.nearfield.dao.NioUserInfo;
import com.dalbemex.nio.dao.NioFileInfo;
import com.dalbemex.wifi.dao.ApShareCircleInfo;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.host.Finger;
import com.qihoo360.groupshare.core.ApManager;
import com.qihoo360.groupshare.core.FileReceiver;
import com.qihoo360.groupshare.core.HistoryRecord;
import com.qihoo360.groupshare.core.PictureInfo;
import com.qihoo360.groupshare.main.ChooseToShareActivity;
import com.qihoo360.groupshare.main.ReceivingActivity;
import com.qihoo360.groupshare.main.SendingActivity;
import com.qihoo360.groupshare.utils.SDCardUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Two phones on this machine: the app on one, the nearfield engine the other phone runs on the
 * other, talking over loopback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SendReceiveTest {
    /**
     * The app under test; RuntimeEnvironment supplies it fresh for each test.
     */
    private Application app;
    /**
     * The peer phone's engine, created and initialised anew in every setUp.
     */
    private ShareManager otherPhone;
    /**
     * Files the app has offered to the other phone. A CopyOnWriteArrayList lets the listener add
     * from another thread while the test thread reads size() inside Nearby.await.
     */
    private final List<NioFileInfo> offered = new CopyOnWriteArrayList<NioFileInfo>();
    /**
     * Users who joined a circle the other phone created itself; receive tests wait for exactly one
     * and hand it to acceptUser.
     */
    private final List<NioUserInfo> joined = new CopyOnWriteArrayList<NioUserInfo>();
    /**
     * Files whose sending to the other phone was cancelled; the refusing test expects song.txt
     * here.
     */
    private final List<NioFileInfo> refused = new CopyOnWriteArrayList<NioFileInfo>();

    /**
     * Order matters: storage must read as mounted before any screen looks for documents or a save
     * folder, and the peer address must be set before the other phone's engine is created and
     * initialised, since Nearby.usePeerOnThisMachine is what points both phones at the same port.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // ServerSocket(0) picks a port the OS reports free at this moment, so each test gets its
        // own port.
        Nearby.usePeerOnThisMachine();
        otherPhone = new ShareManager();
        otherPhone.init(app);
        otherPhone.registerListener(new NioTransferListener() {
            @Override
            public void onFileListReceived(NioUserInfo sender, List<NioFileInfo> files) {
                // Adds the whole list, so one offer of two files raises the count by two.
                offered.addAll(files);
            }

            @Override
            public void onCircleUserJoined(long id, NioUserInfo user) {
                joined.add(user);
            }

            @Override
            public void onFileSendCanceled(NioUserInfo user, NioFileInfo file) {
                refused.add(file);
            }
        });
    }

    /**
     * Quits a circle the other phone joined and closes one it created, then has the app's
     * ApManager stop what it opened and disconnect from what it joined.
     */
    @After
    public void tearDown() {
        otherPhone.quitShareCircle();
        otherPhone.closeShareCircle();
        ApManager.getInstance(app).stop(true, true, false);
        ApManager.getInstance(app).disconnect(true, true);
    }

    /**
     * The id is the name's String.hashCode, so the same name always gives the same uni_id and
     * tests need only pass the name.
     */
    private static NioUserInfo user(String name) {
        NioUserInfo u = new NioUserInfo();
        u.uni_id = name.hashCode();
        u.account = name;
        u.nickName = name;
        return u;
    }

    /** The phone's send list holds one document, plan.txt with the given text. */
    private ApManager offerPlan(String text) throws Exception {
        // Written into the app cache, so this helper works whether or not external storage is
        // mounted; the number 306 is passed to PictureInfo as given.
        File doc = write(new File(app.getCacheDir(), "plan.txt"), text);
        List<PictureInfo> send = new ArrayList<PictureInfo>();
        send.add(new PictureInfo(doc.getName(), doc.getPath(), 306));
        ApManager manager = ApManager.getInstance(app);
        // Tests using this helper start SendingActivity with no intent, so this list is the only
        // file prepared for them.
        manager.setSendList(send);
        return manager;
    }

    /**
     * Creates missing parent folders, then replaces the file's content with text as UTF-8, and
     * returns the same File so callers can use its path.
     */
    private static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.close();
        return file;
    }

    @Test
    public void picksADocumentAndSendsItToAPhoneThatIsLetIn() throws Exception {
        // Placed under external storage's Documents folder so the chooser's documents tab lists
        // it; the same path is compared with the sender's history record at the end.
        File doc = write(new File(Environment.getExternalStorageDirectory(), "Documents/report.txt"), "quarterly numbers");

        // pick the document on the chooser's documents tab and share it
        ChooseToShareActivity chooser = Robolectric.buildActivity(ChooseToShareActivity.class).setup().get();
        // Item 2 of the chooser's pager adapter is the documents list. It fills asynchronously, so
        // the test waits for a non-empty adapter before clicking.
        final ListFragment filesTab = (ListFragment) ChooseToShareActivity.getShareAdapter(chooser).getItem(2);
        Nearby.await(() -> filesTab.getListAdapter() != null && filesTab.getListAdapter().getCount() > 0);
        ListView list = filesTab.getListView();
        // performItemClick needs a row view; getView(0, null, list) builds one for the first
        // entry, the only file written.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The first press of start-share shows a notice dialog instead of leaving; confirming it
        // and pressing again is what starts SendingActivity.
        chooser.findViewById(R.id.qihoo_fc_start_share).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.qihoo_fc_notice_ok).performClick();
        chooser.findViewById(R.id.qihoo_fc_start_share).performClick();
        // Robolectric only records this intent; the sending screen is then built from that same
        // intent, so it carries the chosen file.
        Intent sending = shadowOf(chooser).getNextStartedActivity();
        assertEquals(SendingActivity.class.getName(), sending.getComponent().getClassName());

        // the sending screen opens the share circle and waits
        final ActivityController<SendingActivity> controller = Robolectric.buildActivity(SendingActivity.class, sending).setup();
        final SendingActivity activity = controller.get();
        final ApManager manager = ApManager.getInstance(app);
        // The title is checked only once the manager reports STATE_CREATED, when the screen shows
        // its waiting-for-receiver text.
        Nearby.await(() -> manager.getState() == ApManager.STATE_CREATED);
        assertEquals(app.getString(R.string.qihoo_fc_wait_frient_receive_title),
                ((TextView) activity.findViewById(R.id.qihoo_fc_sending_title)).getText().toString());

        // the other phone asks in; the user lets it in
        otherPhone.joinShareCircle((ApShareCircleInfo) manager.getShareCircleInfo(), user("Bob"));
        // Joining does not admit Bob by itself: the screen shows a client tip, and only the accept
        // button lets him in, after which the file list reaches the other phone.
        Nearby.await(() -> activity.findViewById(R.id.qihoo_fc_layout_client_tip).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.qihoo_fc_accept_hotspot).performClick();
        Nearby.await(() -> offered.size() == 1);
        assertEquals("report.txt", offered.get(0).fileDisplayName);

        // the other phone takes the file
        final File inbox = new File(app.getCacheDir(), "bob");
        // requestFile blocks until the transfer ends, so it runs on its own thread while await
        // keeps the main looper moving; the one-element array carries its result out of the
        // lambda.
        final boolean[] got = new boolean[1];
        Thread take = new Thread(() -> got[0] = otherPhone.requestFile(offered.get(0), inbox.getPath()));
        take.start();
        // Seeing isAlive() false guarantees the thread's write to got[0] is visible here. The test
        // also waits for the app to log the transfer in FileReceiver's records.
        Nearby.await(() -> !take.isAlive() && FileReceiver.getInstance(app).getRecords().size() == 1);
        assertTrue(got[0]);
        assertEquals("quarterly numbers",
                new String(Files.readAllBytes(new File(inbox, "report.txt").toPath()), StandardCharsets.UTF_8));
        HistoryRecord sent = FileReceiver.getInstance(app).getRecords().get(0);
        // On the sending side the record has received false, the original document's path and the
        // name given to user("Bob").
        assertFalse(sent.received);
        assertEquals(doc.getPath(), sent.path);
        assertEquals("Bob", sent.peerName);
        // everything taken: the screen says so and counts down to closing
        assertTrue(ShadowToast.showedToast(app.getString(R.string.qihoo_fc_send_one_finished)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.qihoo_fc_timer_layout).getVisibility());
        // Driving pause, stop and destroy lets the activity's own teardown run before tearDown
        // closes the circles.
        controller.pause().stop().destroy();
    }

    @Test
    public void aPhoneTurnedAwayGetsNoFiles() throws Exception {
        final ApManager manager = offerPlan("secret plan");
        // An array lets the callback below set the flag the lambda in await reads.
        final boolean[] sentAway = new boolean[1];
        otherPhone.registerListener(new NioTransferListener() {
            @Override
            public void onShareCircleQuit(long id) {
                sentAway[0] = true;
            }
        });

        // Built without an intent, so the content is the send list from offerPlan; a notice dialog
        // appears first and must be confirmed before the circle opens.
        ActivityController<SendingActivity> controller = Robolectric.buildActivity(SendingActivity.class).setup();
        final SendingActivity activity = controller.get();
        ShadowDialog.getLatestDialog().findViewById(R.id.qihoo_fc_notice_ok).performClick();
        Nearby.await(() -> manager.getState() == ApManager.STATE_CREATED);
        otherPhone.joinShareCircle((ApShareCircleInfo) manager.getShareCircleInfo(), user("Eve"));
        Nearby.await(() -> activity.findViewById(R.id.qihoo_fc_layout_client_tip).getVisibility() == View.VISIBLE);
        // Rejecting instead of accepting: the other phone must be put out of the circle without
        // ever getting a file list.
        activity.findViewById(R.id.qihoo_fc_reject_hotspot).performClick();

        // Once the quit callback fires: nothing was offered, the manager keeps no client, and the
        // tip is hidden again.
        Nearby.await(() -> sentAway[0]);
        assertTrue(offered.isEmpty());
        assertTrue(manager.getClients().isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.qihoo_fc_layout_client_tip).getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void theScreenMaySleepOnceTheSendingScreenClosesWhileTheWebGuideIsOpen() throws Exception {
        final ApManager manager = offerPlan("plan");

        ActivityController<SendingActivity> controller = Robolectric.buildActivity(SendingActivity.class).setup();
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.qihoo_fc_notice_ok));
        Nearby.await(() -> manager.getState() == ApManager.STATE_CREATED);
        // While the circle is open the screen holds a wake lock.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Opening the web guide puts another screen on top; closing the sending screen afterwards
        // must still release the lock, as the final assertion checks.
        Finger.tap(controller.get().findViewById(R.id.qihoo_fc_web_share_btn));
        controller.pause().stop().destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void aSendingScreenOpenedAgainShowsThePhoneAlreadyLetIn() throws Exception {
        final ApManager manager = offerPlan("plan");

        ActivityController<SendingActivity> first = Robolectric.buildActivity(SendingActivity.class).setup();
        final SendingActivity activity = first.get();
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.qihoo_fc_notice_ok));
        Nearby.await(() -> manager.getState() == ApManager.STATE_CREATED);
        otherPhone.joinShareCircle((ApShareCircleInfo) manager.getShareCircleInfo(), user("Bob"));
        Nearby.await(() -> activity.findViewById(R.id.qihoo_fc_layout_client_tip).getVisibility() == View.VISIBLE);
        Finger.tap(activity.findViewById(R.id.qihoo_fc_accept_hotspot));
        // Waiting for one client confirms the manager recorded the accept before the first screen
        // goes to the background.
        Nearby.await(() -> manager.getClients().size() == 1);

        // the web guide goes on top, and the status-bar entry opens the sending screen once more
        Finger.tap(activity.findViewById(R.id.qihoo_fc_web_share_btn));
        // The first screen is only paused and stopped, not destroyed, so it still exists while a
        // second instance is built from a from_notification intent like the one the service's
        // status-bar entry sends.
        first.pause().stop();
        ActivityController<SendingActivity> again = Robolectric.buildActivity(SendingActivity.class,
                new Intent(app, SendingActivity.class).putExtra("from_notification", true)).setup();
        // The second instance must fill its first friend slot from the existing clients, since Bob
        // joined before it existed.
        View slot = again.get().findViewById(R.id.qihoo_fc_frient_item_1);
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertEquals("Bob", ((TextView) slot.findViewById(R.id.qihoo_fc_friend_name)).getText().toString());
        again.pause().stop().destroy();
        first.destroy();
    }

    @Test
    public void joinsANearbyCircleTakesOneFileAndRefusesTheOther() throws Exception {
        // Two small files in the cache serve as the other phone's shares. Each NioFileInfo gives
        // the same name for display and sending, the file's full path and real length, and the
        // type 307 as given.
        File dir = new File(app.getCacheDir(), "alice");
        List<NioFileInfo> files = new ArrayList<NioFileInfo>();
        for (String name : new String[] {"photo.txt", "song.txt"}) {
            File f = write(new File(dir, name), "content of " + name);
            NioFileInfo fi = new NioFileInfo();
            fi.fileDisplayName = name;
            fi.sendFileName = name;
            fi.sendFileFullPath = f.getPath();
            fi.fileSize = f.length();
            fi.fileType = 307;
            files.add(fi);
        }
        // The other phone hosts this time. scanFinds makes the app's next Wi-Fi scan return only
        // this circle's SSID, so the search has exactly one result to join.
        ApShareCircleInfo circle = otherPhone.createShareCircle(user("Alice"), "Alice");
        Nearby.scanFinds(app, circle.ssid);

        // "Receive": the screen searches, finds the one circle and joins it
        ActivityController<ReceivingActivity> controller = Robolectric.buildActivity(ReceivingActivity.class,
                ReceivingActivity.createConnectIntent(app, false, false, false)).setup();
        ReceivingActivity activity = controller.get();
        // The receiving screen searches and joins by itself after setup; the wait ends when the
        // host's listener sees one user join.
        Nearby.await(() -> joined.size() == 1);
        // The host admits that user and offers both files in one list.
        otherPhone.acceptUser(joined.get(0), files);

        // the offered files are listed; take the first, refuse the second
        Nearby.await(() -> activity.findViewById(R.id.qihoo_fc_receive_list) != null
                && ((ListView) activity.findViewById(R.id.qihoo_fc_receive_list)).getCount() == 2);
        ListView list = (ListView) activity.findViewById(R.id.qihoo_fc_receive_list);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.qihoo_fc_file_fragment).getVisibility());
        // Buttons are clicked on row views built fresh from the adapter: row 0 is photo.txt and
        // row 1 is song.txt, in the order offered.
        list.getAdapter().getView(0, null, list).findViewById(R.id.qihoo_fc_file_accept).performClick();
        list.getAdapter().getView(1, null, list).findViewById(R.id.qihoo_fc_file_reject).performClick();

        // Accepted files go to SDCardUtils.getSaveDir(), not to a folder the test picks.
        final File saved = new File(SDCardUtils.getSaveDir(), "photo.txt");
        // These happen on different threads, so all three are awaited together: the host hears of
        // the refusal, the receiver logs one record, and the history link appears.
        Nearby.await(() -> refused.size() == 1 && FileReceiver.getInstance(app).getRecords().size() == 1
                && activity.findViewById(R.id.qihoo_fc_text_histroy).getVisibility() == View.VISIBLE);
        assertEquals("content of photo.txt", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        assertEquals("song.txt", refused.get(0).fileDisplayName);
        // The refused file must not reach the save folder.
        assertFalse(new File(SDCardUtils.getSaveDir(), "song.txt").exists());
        HistoryRecord received = FileReceiver.getInstance(app).getRecords().get(0);
        assertTrue(received.received);
        assertEquals("Alice", received.peerName);
        controller.pause().stop().destroy();
    }

    @Test
    public void joinsACircleWithALongNameUnderTheHotspotsOwnKey() throws Exception {
        // A long non-ASCII circle name is used; the joined network must still use the circle's own
        // password.
        ApShareCircleInfo circle = otherPhone.createShareCircle(user("Alice"), "爱丽丝的手机在等你来拿照片");
        Nearby.scanFinds(app, circle.ssid);
        ActivityController<ReceivingActivity> controller = Robolectric.buildActivity(ReceivingActivity.class,
                ReceivingActivity.createConnectIntent(app, false, false, false)).setup();
        Nearby.await(() -> joined.size() == 1);
        // The first configured network is the one added while joining this circle.
        WifiConfiguration network = ((WifiManager) app.getSystemService(Context.WIFI_SERVICE))
                .getConfiguredNetworks().get(0);
        // WifiConfiguration keeps a text passphrase wrapped in double quotes, so the expected key
        // is the password in quotes.
        assertEquals("\"" + circle.password + "\"", network.preSharedKey);
        controller.pause().stop().destroy();
    }

    @Test
    public void aFileTakenIntoAFolderWithTenCopiesOfItGetsANewName() throws Exception {
        File f = write(new File(app.getCacheDir(), "alice/photo.txt"), "new photo");
        NioFileInfo fi = new NioFileInfo();
        fi.fileDisplayName = fi.sendFileName = "photo.txt";
        fi.sendFileFullPath = f.getPath();
        List<NioFileInfo> files = new ArrayList<NioFileInfo>();
        files.add(fi);
        File inbox = new File(app.getCacheDir(), "bob");
        // photo.txt and photo(1) to photo(10) already exist, so the incoming file must be saved as
        // photo(11).txt, the first free number with two digits.
        write(new File(inbox, "photo.txt"), "copy 0");
        for (int i = 1; i <= 10; i++) {
            write(new File(inbox, "photo(" + i + ").txt"), "copy " + i);
        }
        ApShareCircleInfo circle = otherPhone.createShareCircle(user("Alice"), "Alice");
        // A third ShareManager, never initialised, joins the host with the ApShareCircleInfo
        // object itself, with no Wi-Fi scan and no screen involved.
        ShareManager bob = new ShareManager();
        final List<NioFileInfo> got = new CopyOnWriteArrayList<NioFileInfo>();
        bob.registerListener(new NioTransferListener() {
            @Override
            public void onFileListReceived(NioUserInfo sender, List<NioFileInfo> list) {
                got.addAll(list);
            }
        });
        bob.joinShareCircle(circle, user("Bob"));
        Nearby.await(() -> joined.size() == 1);
        otherPhone.acceptUser(joined.get(0), files);
        Nearby.await(() -> got.size() == 1);

        // requestFile returns only after the transfer, so the folder can be checked right after.
        assertTrue(bob.requestFile(got.get(0), inbox.getPath()));
        bob.quitShareCircle();
        // photo(2).txt still holding copy 2 shows that no existing copy was overwritten.
        assertEquals("copy 2", new String(Files.readAllBytes(new File(inbox, "photo(2).txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("new photo", new String(Files.readAllBytes(new File(inbox, "photo(11).txt").toPath()), StandardCharsets.UTF_8));
    }
}
