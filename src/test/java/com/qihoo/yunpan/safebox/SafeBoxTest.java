/*
 * Tests the safe box against the shared server from CloudTestSupport, logging in before each test,
 * with a paused main looper. The server-side tests seed files through FavoriteCalls and
 * SafeBoxCalls and check the paths afterwards. The page test loads the URL the WebView was given,
 * pulls a message out of the HTML and feeds it to the JavaScript interface the activity
 * registered. The download-list tests write files straight into the app's download directory and
 * use SbDownloadManagerActivity's tick boxes to delete or export them. The last two tests check
 * that the download response types survive serialization and that HttpShotConnector's client
 * resolves the default https port.
 */
package com.qihoo.yunpan.safebox;

import static com.qihoo.yunpan.favorite.CloudTestSupport.find;
import static com.qihoo.yunpan.favorite.CloudTestSupport.waitFor;
import static com.qihoo.yunpan.favorite.CloudTestSupport.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.config.AppConstants;
import com.qihoo.yunpan.core.constants.DeviceInfo;
import com.qihoo.yunpan.favorite.CloudTestSupport;
import com.qihoo.yunpan.host.Finger;
import com.qihoo.yunpan.phone.activity.SelectSdcardDirActivity;

import org.apache.http.conn.scheme.Scheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.FavoriteCalls;
import stubserver.SafeBoxCalls;
import stubserver.StubServer;

/**
 * The safe box against the stand-in server: moving files into it, its page with a file downloaded
 * from it, and the list of the downloaded files, whose ticked files are deleted or exported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SafeBoxTest {
    /**
     * Both fields are set in logIn before every test.
     */
    StubServer server;
    String account;

    @Before
    public void logIn() throws Exception {
        server = CloudTestSupport.server();
        account = CloudTestSupport.logIn();
    }

    /**
     * Fetches url with a plain GET and returns the body decoded as UTF-8; getInputStream throws on
     * an error status, which fails the test.
     */
    private static String read(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }

    @Test
    public void movesAFileOfTheDriveIntoTheSafeBox() throws Exception {
        FavoriteCalls.putFile(server, account, "/docs/secret.txt", "top secret".getBytes());
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.qihoo.yunpan.core.beans.FileNode node = new com.qihoo.yunpan.core.beans.FileNode();
        final boolean[] done = new boolean[1];
        // the file as the file list holds it: its nid from the server's list of the folder
        java.util.ArrayList<com.qihoo.yunpan.core.beans.FileNode> nodes = new java.util.ArrayList<>();
        nodes.add(node);
        // Only nid and name are set; the nid is looked up on the server so the move names the
        // right file.
        node.nid = SafeBoxCalls.nid(server, account, "/docs/secret.txt");
        node.name = "secret.txt";
        new NodeMove2SafeBoxOperation(host, nodes, com.qihoo.yunpan.core.manager.CoreManager.getInstance(),
                new com.qihoo.yunpan.phone.fragment.delete.OperationListenerAdapter<java.util.List<com.qihoo.yunpan.core.beans.FileNode>>() {
                    @Override
                    public void onCompleted(java.util.List<com.qihoo.yunpan.core.beans.FileNode> target) {
                        done[0] = true;
                    }
                }).start();
        waitFor("moved", () -> done[0]);
        // After the move the file must be gone from the drive and present at the safe box root as
        // /secret.txt.
        assertFalse(server.paths(account).contains("/docs/secret.txt"));
        assertTrue(SafeBoxCalls.paths(server, account).contains("/secret.txt"));
    }

    @Test
    public void opensTheSafeBoxPageAndDownloadsAFileFromIt() throws Exception {
        FavoriteCalls.putFile(server, account, "/plan.txt", "the plan".getBytes());
        // The file is moved in through the server directly, so this test does not depend on the
        // move operation.
        SafeBoxCalls.moveIn(server, account, "/plan.txt");

        SafeBoxActivity a = Robolectric.buildActivity(SafeBoxActivity.class).setup().get();
        WebView web = (WebView) a.findViewById(R.id.wv_safebox_web);
        String url = shadowOf(web).getLastLoadedUrl();
        // The WebView must be sent to the server's loginJump with the safe box as the destination.
        assertTrue(url, url.startsWith("http://" + server.host() + "/intf.php?method=User.loginJump"));
        assertTrue(url, url.contains("dest_addr=msfile"));

        // the page lists the file; a tap hands its message to the app
        String page = read(url);
        // The message comes from the first data-msg attribute, quoted with single quotes.
        Matcher m = Pattern.compile("data-msg='([^']*)'").matcher(page);
        assertTrue(page, m.find());
        // Undoes the page's two HTML escapes in this order, &#39; to ' and then &amp; to &, so a
        // literal &amp;#39; correctly becomes &#39;.
        String message = m.group(1).replace("&#39;", "'").replace("&amp;", "&");
        Object bridge = shadowOf(web).getJavascriptInterface(SafeBoxActivity.JS_NAME);
        // The registered interface is called by reflection through its postMessage(String) method,
        // as a tap on the page would call it.
        bridge.getClass().getMethod("postMessage", String.class).invoke(bridge, message);

        File saved = new File(AppConstants.getDownloadDir(), "plan.txt");
        // 8 is the byte length of "the plan", so the wait ends only once the whole file is
        // written.
        waitFor("downloaded", () -> saved.exists() && saved.length() == 8);
        assertArrayEquals("the plan".getBytes(), Files.readAllBytes(saved.toPath()));

        // The extra-function panel must open the download list.
        a.findViewById(R.id.extra_function_panel).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SbDownloadManagerActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aFailedDownloadKeepsTheFileAlreadyAtItsPlace() throws Exception {
        File dir = new File(AppConstants.getDownloadDir());
        dir.mkdirs();
        File mine = new File(dir, "minutes.txt");
        try (FileOutputStream o = new FileOutputStream(mine)) {
            o.write("my own minutes".getBytes());
        }
        // nothing listens on the port, so the request fails
        new YunpanDownloadFileByUrlTask("http://127.0.0.1:1/dl/minutes.txt", mine.getPath(), null).run();
        assertArrayEquals("my own minutes".getBytes(), Files.readAllBytes(mine.toPath()));
    }

    @Test
    public void listsTheDownloadedFilesAndDeletesTheTickedOne() throws Exception {
        File dir = new File(AppConstants.getDownloadDir());
        dir.mkdirs();
        File keep = new File(dir, "keep.txt");
        File drop = new File(dir, "drop.txt");
        try (FileOutputStream o = new FileOutputStream(keep)) {
            o.write("k".getBytes());
        }
        try (FileOutputStream o = new FileOutputStream(drop)) {
            o.write("d".getBytes());
        }

        SbDownloadManagerActivity a = Robolectric.buildActivity(SbDownloadManagerActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        assertNotNull(withText(root, "keep.txt"));
        View row = withText(root, "drop.txt");
        assertNotNull(row);
        // Climbs from the text view up to the list's direct child, the whole row, where the tick
        // box is.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        find(row, CheckBox.class).performClick();
        // The paused looper is idled so the tick takes effect before delete is pressed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        a.findViewById(R.id.rootLayout).findViewById(R.id.btnDelete).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertFalse(drop.exists());
        assertTrue(keep.exists());
        // The list must redraw without the deleted row while keeping the other.
        assertNotNull(withText(root, "keep.txt"));
        assertEquals(null, withText(root, "drop.txt"));
    }

    @Test
    public void exportsTheTickedFileToAFolderOfTheCard() throws Exception {
        File dir = new File(AppConstants.getDownloadDir());
        dir.mkdirs();
        try (FileOutputStream o = new FileOutputStream(new File(dir, "report.txt"))) {
            o.write("the report".getBytes());
        }
        // The target folder is created before the picker opens, so the picker can list it.
        File folder = new File(DeviceInfo.storageRoot, "Exports");
        folder.mkdirs();
        SafeBoxActivity box = Robolectric.buildActivity(SafeBoxActivity.class).setup().get();
        Finger.tap(box.findViewById(R.id.extra_function_panel));
        // The list is built from the intent the safe box started, as the panel tap opens it.
        SbDownloadManagerActivity a = Robolectric.buildActivity(SbDownloadManagerActivity.class,
                shadowOf(box).getNextStartedActivity()).setup().get();
        View row = withText(a.getWindow().getDecorView(), "report.txt");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        Finger.tap(find(row, CheckBox.class));
        // the screen drops a touch that comes within 200 ms of the one before
        Thread.sleep(300);
        Finger.tap(a.findViewById(R.id.rootLayout).findViewById(R.id.btnExport));

        // Export must ask for a card folder by starting SelectSdcardDirActivity for a result.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SelectSdcardDirActivity.class.getName(), pick.intent.getComponent().getClassName());
        SelectSdcardDirActivity picker = Robolectric.buildActivity(SelectSdcardDirActivity.class, pick.intent).setup().get();
        waitFor("the card's folders", () -> withText(picker.getWindow().getDecorView(), "Exports") != null);
        Finger.tap(withText(picker.getWindow().getDecorView(), "Exports"));
        // the list takes a tap once its press has shown, the screen a next touch 200 ms on
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        Thread.sleep(300);
        Finger.tap(picker.findViewById(R.id.btnOK));
        // The picker's result code and intent are handed back by hand, because the two activities
        // were built separately.
        shadowOf(a).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        File exported = new File(folder, "report.txt");
        // 10 is the byte length of "the report"; the export may finish after the result is
        // delivered.
        waitFor("the exported file", () -> exported.length() == 10);
        assertArrayEquals("the report".getBytes(), Files.readAllBytes(exported.toPath()));
    }

    @Test
    public void aDownloadMessageWithItsDataCanBeSerialized() throws Exception {
        SafeBoxDownLoadInfo_V1 info = JSONParser.getInstance().parse(SafeBoxDownLoadInfo_V1.class,
                "{\"errno\":\"0\",\"data\":{\"name\":\"plan.txt\",\"url\":\"http://host/dl/plan.txt\"}}");
        // A round trip through serialization fails here if the type or its nested data cannot be
        // serialized.
        SafeBoxDownLoadInfo_V1 back = (SafeBoxDownLoadInfo_V1) serializedAndBack(info);
        assertEquals("plan.txt", back.data.name);
        assertEquals("http://host/dl/plan.txt", back.data.url);

        // the same response as the http model holds it
        com.qihoo.yunpan.http.model.SafeBoxDownLoadInfo_V1 model = new com.qihoo.yunpan.http.model.SafeBoxDownLoadInfo_V1();
        // model.new Data() makes Data an inner class, so each Data holds its outer instance and is
        // serialized with it.
        model.data = model.new Data();
        model.data.name = "plan.txt";
        assertEquals("plan.txt", ((com.qihoo.yunpan.http.model.SafeBoxDownLoadInfo_V1) serializedAndBack(model)).data.name);
    }

    /**
     * Serializes o into memory and reads a new object back; try-with-resources closes and flushes
     * the writer before its bytes are read.
     */
    private static Object serializedAndBack(Object o) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(o);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return in.readObject();
        }
    }

    @Test
    public void httpsWithoutAPortGoesToTheHttpsPortAfterSetSSLToClient() {
        DefaultHttpClient client = new DefaultHttpClient();
        new HttpShotConnector().setSSLToClient(client);
        Scheme https = client.getConnectionManager().getSchemeRegistry().getScheme("https");
        // resolvePort(-1) returns the scheme's default port, so 443 means setSSLToClient
        // registered https with port 443.
        assertEquals(443, https.resolvePort(-1));
    }
}
