package com.qihoo.yunpan.group;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.GroupDbHelper;
import com.qihoo.yunpan.db.group.dao.GroupProvider;
import com.qihoo.yunpan.db.group.dao.GroupProviderInfo;
import com.qihoo.yunpan.service.TransferService;
import com.qihoo.yunpan.transfer.OldTransferApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.GroupAccess;
import stubserver.StubServer;

/**
 * Shared by the group tests: the stand-in server, an account signed in the way the older screens
 * read it (AppConfig's session caches), and waiting for work the screens hand to other threads.
 */
final class GroupTestSupport {
    static StubServer server;

    private GroupTestSupport() {
    }

    static StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("yunpan.server", server.host());
        return server;
    }

    /** Registers account on the stand-in and makes it the signed-in user of the older screens. */
    static String signIn(String account) throws Exception {
        if (!GroupAccess.isRegistered(server(), account)) {
            server.register(account, "secret");
        }
        String[] c = GroupAccess.credentials(server, account);
        // screens keep these in statics across launches; each test starts from the root
        GroupDbHelper.releaseInstance();
        Robolectric.setupContentProvider(GroupProvider.class, GroupProviderInfo.AUTHORITY);
        GFileListActivity.currentPath = "/";
        GFileListActivity.selectedFiles.clear();
        AppConfig.qidCache = c[0];
        AppConfig.currentCqid = c[0];
        AppConfig.qCredentialCache = c[1];
        AppConfig.tCredentialCache = c[2];
        AppConfig.usernameCache = account;
        AppConfig.tokenCache = GroupAccess.token(server, account);
        // the card has room for downloads
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        return c[0];
    }

    /**
     * Runs the main looper until the condition holds (requests run on other threads); the clock
     * moves on a frame each turn, so lists lay out their new rows.
     */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Starts the older transfer service (OldTransferApp has handed its binder to the app) and
     * binds it, so downloads run.
     */
    @SuppressWarnings("unchecked")
    static void bindTransferService() throws Exception {
        Field field = OldTransferApp.class.getDeclaredField("transferService");
        field.setAccessible(true);
        TransferService service = ((ServiceController<TransferService>) field.get(null)).create().get();
        service.onBind(new Intent(RuntimeEnvironment.getApplication(), TransferService.class));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The file of this name below dir, or null. */
    static File findFile(File dir, String name) {
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        for (File f : files) {
            File found = f.isDirectory() ? findFile(f, name) : name.equals(f.getName()) ? f : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first visible view under root showing exactly this text, or null. */
    static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())
                && root.getVisibility() == View.VISIBLE) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = findText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The list row (a direct child of the list) that holds the text. */
    static View rowWithText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
