package com.qihoo.yunpan.phone.files;

import static com.qihoo.yunpan.core.manager.TransferTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.favorite.CloudTestSupport;
import com.qihoo.yunpan.host.HostApplication;
import com.qihoo.yunpan.phone.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The main screen on its file tab, for an account of the stand-in server that the program's
 * Application (HostApplication) started, logged in; finds rows and texts on the screen as a
 * person sees them.
 */
final class FileTab {
    final StubServer server;
    final String account;
    final Application app;
    final MainActivity screen;
    /** The host's hold on the screen's life: it leaves the screen and brings it back. */
    final ActivityController<MainActivity> controller;

    private FileTab(String account, ActivityController<MainActivity> controller) {
        this.server = HostApplication.server;
        this.account = account;
        this.app = RuntimeEnvironment.getApplication();
        this.controller = controller;
        this.screen = controller.get();
    }

    /** Logs in, puts the files (path, content pairs) in the drive, opens the main screen. */
    static FileTab open(String... files) throws Exception {
        String account = CloudTestSupport.logIn(HostApplication.server);
        for (int i = 0; i < files.length; i += 2) {
            stubserver.GroupAccess.addDriveFile(HostApplication.server, account, files[i], files[i + 1].getBytes("UTF-8"));
        }
        return new FileTab(account, Robolectric.buildActivity(MainActivity.class).setup());
    }

    View root() {
        return screen.getWindow().getDecorView();
    }

    /** Waits until the file list shows a row named name. */
    void waitForRow(final String name) throws Exception {
        waitFor("the row " + name, new Callable<Boolean>() {
            public Boolean call() {
                return position(name) >= 0;
            }
        });
    }

    /** The list position of the row named name, or -1. */
    int position(String name) {
        ListView list = list(root());
        if (list == null) {
            return -1;
        }
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof FileNode && name.equals(((FileNode) item).name)) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the row named name. */
    void tap(String name) {
        ListView list = list(root());
        int p = position(name);
        list.performItemClick(list.getChildAt(0), p, list.getItemIdAtPosition(p));
    }

    /** Presses and holds the row named name. */
    void hold(String name) {
        ListView list = list(root());
        int p = position(name);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), p, list.getItemIdAtPosition(p));
    }

    static ListView list(View v) {
        if (v instanceof ListView && onScreen(v) && ((ListView) v).getAdapter() != null
                && ((ListView) v).getOnItemLongClickListener() != null) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = list(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether v is shown and inside the window (not on a pager's page beside the current one). */
    static boolean onScreen(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    /**
     * The view with this id on the screen, once a second has passed for pages to slide in; else
     * the shown one on a page of the pager beside it (the pager scrolls only as it draws); or null.
     */
    static View shown(View v, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View found = find(v, id, true);
        return found != null ? found : find(v, id, false);
    }

    private static View find(View v, int id, boolean onScreen) {
        if (v.getId() == id && (onScreen ? onScreen(v) : v.isShown())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id, onScreen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a shown text view says text. */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
