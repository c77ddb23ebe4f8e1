/*
 * Checks the launcher's login, registration, saved-account and group flows in Robolectric, each
 * starting from a fresh CoreManager. Accounts and groups are put on HostApplication.server first,
 * and the tests then click through the launcher and the login screen. logIn and opensTheMainScreen
 * carry the shared part: they wait for the login screen to finish, pass its result back to the
 * launcher by hand, and check that the launcher starts MainActivity for the user that CoreManager
 * holds. Waits use CloudTestSupport.waitFor, because the login and account-service steps finish
 * some time after the click.
 */
package com.qihoo.yunpan.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.favorite.CloudTestSupport;
import com.qihoo.yunpan.group.activity.GroupActivity;
import com.qihoo.yunpan.host.HostApplication;
import com.qihoo.yunpan.phone.activity.MainActivity;
import com.qihoo.yunpan.ui.YunpanApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import stubserver.GroupAccess;
import stubserver.StubServer;

/**
 * The launcher with nobody logged in: its login panel opens the login screen, and logging in
 * there with an account of the stand-in server opens the main screen; its register button opens
 * the registration; the login screen offers the accounts that the account service keeps; a user
 * who is in a group finds the groups on the More tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class MainProxyActivityTest {
    @Before
    public void freshCore() {
        // The core of an earlier test holds that test's application and user.
        ReflectionHelpers.setStaticField(CoreManager.class, "instance", null);
        // init then runs against this test's application, with the old instance already cleared.
        CoreManager.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void logsInFromTheLauncherAndOpensTheMainScreen() throws Exception {
        HostApplication.server.register("bob@example.com", "secret123");
        ActivityController<MainProxyActivity> launcher = Robolectric.buildActivity(MainProxyActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup();
        MainProxyActivity activity = launcher.get();
        // With nobody logged in, the login panel must be showing before the login button is used.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_container).getVisibility());
        logIn(activity, "bob@example.com", "secret123");
    }

    @Test
    public void registersFromTheLauncherAndOpensTheMainScreen() throws Exception {
        MainProxyActivity activity = Robolectric.buildActivity(MainProxyActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        activity.findViewById(R.id.register).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        Activity register = Robolectric.buildActivity(RegAndLoginActivity.class, next).setup().get();
        // The registration screen shows the e-mail registration form and hides the login form.
        assertEquals(View.GONE, register.findViewById(R.id.login_view).getVisibility());
        View form = register.findViewById(R.id.qihoo_accounts_register_email_view);
        assertEquals(View.VISIBLE, form.getVisibility());
        ((EditText) form.findViewById(R.id.qihoo_accounts_qaet_input)).setText("erin@example.com");
        ((EditText) form.findViewById(R.id.qihoo_accounts_reg_email_password)).setText("newpass1");
        register.findViewById(R.id.qihoo_accounts_reg_email_submit).performClick();
        // Registration ends the same way as a login: the launcher gets the result and opens the
        // main screen for the new user.
        opensTheMainScreen(activity, next, register, "erin@example.com");
        // The new account must have paths on the server, so the registration reached the server.
        assertFalse(HostApplication.server.paths("erin@example.com").isEmpty());
    }

    @Test
    public void loggingInAgainOffersTheAccountsOfTheAccountService() throws Exception {
        HostApplication.server.register("dan@example.com", "secret123");
        final YunpanApplication app = (YunpanApplication) RuntimeEnvironment.getApplication();
        // Waits until the account-service client returns a non-null account list, before the login
        // whose account should be offered later.
        CloudTestSupport.waitFor("the account service", () -> app.deviceStats.getSsoClient().getAccounts() != null);
        MainProxyActivity activity = Robolectric.buildActivity(MainProxyActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        logIn(activity, "dan@example.com", "secret123");

        // the login screen again: it offers the account that logged in
        activity.findViewById(R.id.login).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        Activity login = Robolectric.buildActivity(RegAndLoginActivity.class, next).setup().get();
        // Opening the login screen again starts the account picker without any click.
        Intent pick = shadowOf(login).getNextStartedActivity();
        assertEquals(SelectAccountsActivity.class.getName(), pick.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(SelectAccountsActivity.class, pick).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.qihoo_accounts_account_list);
        // Exactly one account, the one that logged in above.
        assertEquals(1, list.getAdapter().getCount());
        // populateItems lays out the list's rows, so getChildAt(0) returns a row view to click.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        picker.findViewById(R.id.qihoo_accounts_confirm_button).performClick();
        // The picker's result goes back to the login screen, which must then show the picked
        // account in its input.
        shadowOf(login).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("dan@example.com", ((EditText) login.findViewById(R.id.login_view)
                .findViewById(R.id.qihoo_accounts_qaet_input)).getText().toString());
    }

    @Test
    public void aUserInAGroupOpensTheGroupsFromTheMoreTab() throws Exception {
        StubServer server = HostApplication.server;
        server.register("gina@example.com", "secret123");
        server.register("owner@example.com", "secret123");
        // gina joins the group that owner creates under the name Design team.
        GroupAccess.join(server, server.createGroup("owner@example.com", "Design team", "31"), "gina@example.com");
        MainProxyActivity activity = Robolectric.buildActivity(MainProxyActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        final MainActivity main = logIn(activity, "gina@example.com", "secret123");
        // The session's data cache must mark the user as in a group (value 1) before the More tab
        // is opened.
        CloudTestSupport.waitFor("the user's groups",
                () -> CoreManager.getInstance().getSession().dataCache.getGroupIsAdded() == 1);

        main.findViewById(R.id.tab2).performClick();
        // Runs the tab switch's posted work for one second of looper time before the grid is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GridView grid = (GridView) main.findViewById(R.id.more_grid);
        View cell = CloudTestSupport.withText(grid, main.getString(R.string.main_group));
        assertNotNull("no Groups cell", cell);
        // withText can return a view nested inside a grid cell; walking up to the grid's direct
        // child gives the cell to click.
        while (cell.getParent() != grid) {
            cell = (View) cell.getParent();
        }
        int at = grid.indexOfChild(cell);
        // The position is the adapter position, the first visible position plus the child's index;
        // for example, child 2 with first visible position 0 gives position 2.
        grid.performItemClick(cell, grid.getFirstVisiblePosition() + at, at);
        // The group screen's intent is read from the application's started activities.
        Intent groups = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GroupActivity.class.getName(), groups.getComponent().getClassName());
        final GroupActivity screen = Robolectric.buildActivity(GroupActivity.class, groups).setup().get();
        CloudTestSupport.waitFor("the group listed",
                () -> CloudTestSupport.withText(screen.getWindow().getDecorView(), "Design team") != null);
    }

    /** Logs in on the login screen that the launcher's login button opens; returns the main screen. */
    private static MainActivity logIn(MainProxyActivity activity, String user, String password) throws Exception {
        activity.findViewById(R.id.login).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The same intent is later used as the request when the login result is handed back.
        assertEquals(RegAndLoginActivity.class.getName(), next.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(RegAndLoginActivity.class, next).setup().get();
        View form = login.findViewById(R.id.login_view);
        ((EditText) form.findViewById(R.id.qihoo_accounts_qaet_input)).setText(user);
        ((EditText) form.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.qihoo_accounts_login_button).performClick();
        return opensTheMainScreen(activity, next, login, user);
    }

    /** Waits for the login screen to finish and hands its result to the launcher, which opens the main screen. */
    private static MainActivity opensTheMainScreen(MainProxyActivity activity, Intent next, final Activity login, String user)
            throws Exception {
        // The login screen finishes only after the server answers, so the wait polls isFinishing.
        CloudTestSupport.waitFor("the login", login::isFinishing);
        assertEquals(MainProxyActivity.RESULT_LOGIN_OK, shadowOf(login).getResultCode());

        // The result is delivered with the intent that started the login screen, matching the
        // launcher's request.
        shadowOf(activity).receiveResult(next, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The core's user must be the account that just logged in or registered.
        assertEquals(user, CoreManager.getInstance().getUser().userName);
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }
}
