/*
 * Builds the intent the list would build, by loading the first saved texts and the first one's
 * content through FavoriteManager, then opens FavoriteTextShowActivity with it and drives its
 * buttons. The manager's callbacks are awaited by storing results in an array and polling with
 * waitFor. A second test opens the guide screen and checks the flag it sets in the session's data
 * cache.
 */
package com.qihoo.yunpan.favorite;

import static com.qihoo.yunpan.favorite.CloudTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.CategoryItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.ResultCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.FavoriteCalls;
import stubserver.StubServer;

/**
 * A text saved from the browser: the list loads it, its text is fetched and shown, then it is
 * copied, shared, its page opened and at last it is deleted from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FavoriteTextShowTest {
    /**
     * Set afresh before each test by logIn.
     */
    StubServer server;
    String account;

    @Before
    public void logIn() throws Exception {
        server = CloudTestSupport.server();
        account = CloudTestSupport.logIn();
    }

    /** Loads the first page of saved texts and the text of the first, as the list does before it opens the viewer. */
    private Intent openFirstText() throws Exception {
        // got[0] receives the list and got[1] the text; failures are stored too, so an error ends
        // the wait and the cast after it fails instead of timing out.
        final Object[] got = new Object[2];
        FavoriteManager favorites = CoreManager.getInstance().getFavoriteManager();
        favorites.postLoadTextNode(null, 20, new ResultCallback() {
            public Object onSuccess(Object result) {
                got[0] = result;
                return null;
            }

            public Object onFailure(Object error) {
                got[0] = error;
                return null;
            }
        });
        waitFor("the list", () -> got[0] != null);
        // The test adds a single note, so the first item is that note.
        final CategoryItem item = (CategoryItem) ((List<?>) got[0]).get(0);
        favorites.postLoadTextNodeContent(item, new ResultCallback() {
            public Object onSuccess(Object result) {
                got[1] = result;
                return null;
            }

            public Object onFailure(Object error) {
                got[1] = error;
                return null;
            }
        });
        waitFor("the text", () -> got[1] != null);
        // The fetched text is put on the item before it goes into the intent, so the viewer
        // receives item and text together.
        item.content = got[1].toString();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(app, FavoriteTextShowActivity.class));
        // Passing the item as an extra requires CategoryItem to be Serializable or Parcelable.
        intent.putExtra(FavoriteTextShowActivity.CONTENT_KEY, item);
        return intent;
    }

    @Test
    public void readsCopiesSharesOpensAndDeletesASavedText() throws Exception {
        // The body holds <, > and &, so the display can be checked for escaping.
        FavoriteCalls.addNote(server, account, "Bread", "Mix <flour> & water", "http://example.com/bread");
        ActivityController<FavoriteTextShowActivity> c =
                Robolectric.buildActivity(FavoriteTextShowActivity.class, openFirstText()).setup();
        FavoriteTextShowActivity a = c.get();

        WebView web = (WebView) a.findViewById(R.id.article_view);
        String shown = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The WebView must receive the text HTML-escaped, e.g. < as &lt; and & as &amp;.
        assertTrue(shown, shown.contains("Mix &lt;flour&gt; &amp; water"));

        // copy all
        a.findViewById(R.id.right_zone).performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the raw text, not the escaped form shown.
        assertEquals("Mix <flour> & water", clip.getText().toString());

        // share with another app: the text is fetched again and handed on
        a.findViewById(R.id.btnShare).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.btnOthers).performClick();
        // The text is fetched again before sharing, so this waits for the started chooser whose
        // EXTRA_INTENT carries the ACTION_SEND.
        waitFor("the share", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Mix <flour> & water", send.getStringExtra(Intent.EXTRA_TEXT));

        // the page it came from
        a.findViewById(R.id.btnOpen).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertNotNull(view);
        assertEquals("http://example.com/bread", view.getDataString());

        // delete, confirmed
        a.findViewById(R.id.btnDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        // The screen finishing is taken as the delete's completion; the server's note list is then
        // checked.
        waitFor("the delete", a::isFinishing);
        assertTrue(FavoriteCalls.noteTitles(server, account).isEmpty());
    }

    @Test
    public void theGuideShowsTheRewardOnceAndCloses() throws Exception {
        // Must start unset, so the test sees the activity itself set it.
        assertTrue(!CoreManager.getInstance().getSession().dataCache.isFavoriteGuideShown());
        FavoriteGuideActivity a = Robolectric.buildActivity(FavoriteGuideActivity.class).setup().get();
        String tip = ((android.widget.TextView) a.findViewById(R.id.favorite_guide_reward_text)).getText().toString();
        // The reward tip must contain the text "3T".
        assertTrue(tip, tip.contains("3T"));
        assertTrue(CoreManager.getInstance().getSession().dataCache.isFavoriteGuideShown());
        a.findViewById(R.id.favorite_start_btn).performClick();
        assertTrue(a.isFinishing());
    }
}
