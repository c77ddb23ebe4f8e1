package com.qihoo.yunpan.group;



import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.MainActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.GroupDbHelper;
import com.qihoo.yunpan.db.group.dao.GroupProvider;
import com.qihoo.yunpan.db.group.dao.GroupProviderInfo;
import com.qihoo.yunpan.host.Finger;
import com.qihoo.yunpan.transfer.OldTransferSupport;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import stubserver.GroupAccess;
import stubserver.StubServer;

/**
 * Shared by the older group tests: an account of the stand-in (OldTransferSupport's) signed in the
 * way the older screens read it (AppConfig's session caches), and finding files and rows.
 */
final class GroupTestSupport {
    private GroupTestSupport() {
    }

    /** Registers account on the stand-in and makes it the signed-in user of the older screens. */
    static String signIn(String account) throws Exception {
        OldTransferSupport.register(account, "secret");
        StubServer server = OldTransferSupport.server;
        String[] c = GroupAccess.credentials(server, account);
        // screens keep these in statics across launches; each test starts from the root
        GroupDbHelper.releaseInstance();
        Robolectric.setupContentProvider(GroupProvider.class, GroupProviderInfo.AUTHORITY);
        GFileListActivity.currentPath = "/";
        GFileListActivity.selectedFiles.clear();
        GFileListActivity.sortMode = -1;
        GFileListActivity.sortNameAscending = GFileListActivity.sortTimeAscending = true;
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
     * Starts the app at its splash with account's session saved, as a login leaves it, and opens
     * the group as a user does: the main screen's Categories tab, its Groups tile, then the group's
     * row; waits for the row of name in the group's file list.
     */
    static GFileListActivity openFromStart(String account, String group, String name) throws Exception {
        OldTransferSupport.signIn(account);
        MainActivity main = OldTransferSupport.startFromSplash(MainActivity.class);
        Finger.tap(main.findViewById(R.id.tabOneLayout));
        GridView tiles = main.findViewById(R.id.gridview);
        Finger.tap(tiles.getChildAt(1));
        GroupListActivity groups = OldTransferSupport.next(main, GroupListActivity.class);
        ListView rows = groups.findViewById(R.id.group_listview);
        OldTransferSupport.waitFor(group + " listed", () -> rowWithText(rows, group) != null);
        Finger.tap(rowWithText(rows, group));
        GFileListActivity files = OldTransferSupport.next(groups, GFileListActivity.class);
        OldTransferSupport.waitFor(name + " listed", () -> rowWithText(files.listView, name) != null);
        return files;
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
