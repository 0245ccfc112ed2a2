/*
 * Drives HSLoginActivity under Robolectric against one IptvServer, which TestSession starts once
 * for the class, and checks what the login screen shows and which request paths reach the server.
 * Each test builds a fresh activity. Most tests first wait for the refusal text that follows the
 * key agreement the activity requests as it starts, so later steps begin from a settled screen.
 * The server's request collection is shared by every test in the class, so tests look for a path
 * in it or compare against a size snapshot rather than expecting it to be empty. The last two
 * tests inspect the intents the activity starts for logout, for the way back to login and for
 * opening a home.
 */
package com.pelsatro.goddess.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelsatro.goddess.R;
import com.pelsatro.goddess.TestSession;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import server.IptvServer;

/** The launcher against the IPTV server stand-in: its fields, its refusals, the way back to it and on to a home. */
@RunWith(RobolectricTestRunner.class)
public class HSLoginActivityTest {
    /**
     * Compared as a whole string with the message view, so any change in the refusal text shown
     * fails every test that waits on it.
     */
    private static final String REFUSED =
            "Refused: this stand-in server makes no licence check (login, activation, key agreement).";
    /**
     * Started once for the whole class. Tests read its requests collection to learn which paths
     * the activity called.
     */
    private static IptvServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        // Clears the system properties that point the app at the server's port and address, so
        // later test classes do not inherit them.
        System.clearProperty(IptvServer.PORT_PROPERTY);
        System.clearProperty("goddess.server");
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        TestSession.await(condition);
    }

    /**
     * Used both as the polled condition in await and for direct assertions on the message view.
     */
    static String message(HSLoginActivity activity) {
        return ((TextView) activity.findViewById(R.id.login_message)).getText().toString();
    }

    @Test
    public void startsWithItsFieldsAndShowsTheRefusedKeyAgreement() throws Exception {
        HSLoginActivity activity = Robolectric.buildActivity(HSLoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_account).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_code).getVisibility());
        // The refusal appears only after the reply arrives, so the test polls for it before
        // checking that the key agreement path was requested.
        await(() -> REFUSED.equals(message(activity)));
        assertTrue(server.requests.contains("/v100/core/KeyAgree"));
    }

    @Test
    public void loginReachesTheServerAndShowsItsRefusal() throws Exception {
        HSLoginActivity activity = Robolectric.buildActivity(HSLoginActivity.class).setup().get();
        await(() -> REFUSED.equals(message(activity)));
        ((EditText) activity.findViewById(R.id.login_account)).setText("10001");
        HSLoginActivity.getVerifyCodeEdit(activity).setText("4821");
        ((TextView) activity.findViewById(R.id.login_message)).setText("");
        // The message was emptied just before this click, so the await below can pass only on a
        // fresh refusal that arrives together with the Login path in the request log, not on the
        // refusal left from startup.
        activity.findViewById(R.id.login_button).performClick();
        await(() -> REFUSED.equals(message(activity)) && server.requests.contains("/v100/User/Login"));
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() throws Exception {
        HSLoginActivity activity = Robolectric.buildActivity(HSLoginActivity.class).setup().get();
        await(() -> REFUSED.equals(message(activity)));
        // Snapshot taken after the startup traffic has settled; the two clicks below must leave
        // this count unchanged.
        int sent = server.requests.size();
        // With both fields empty the account check wins and its message shows. Once only the
        // account is filled, the code message shows instead.
        activity.findViewById(R.id.login_button).performClick();
        assertEquals(activity.getString(R.string.login_empty_account), message(activity));
        ((EditText) activity.findViewById(R.id.login_account)).setText("10001");
        activity.findViewById(R.id.login_button).performClick();
        assertEquals(activity.getString(R.string.login_empty_code), message(activity));
        // Runs whatever the clicks posted to the main looper, so a request they might have queued
        // would already be counted before the comparison.
        ShadowLooper.idleMainLooper();
        assertEquals(sent, server.requests.size());
    }

    @Test
    public void logoutAndGotoLoginReachTheLogin() {
        HSLoginActivity activity = Robolectric.buildActivity(HSLoginActivity.class).setup().get();
        // logout restarts the login activity with the logout extra set to true. gotoLogin restarts
        // it and carries the given value in the voice extra.
        activity.logout(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HSLoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("logout", false));
        activity.gotoLogin("cctv");
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HSLoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("cctv", intent.getStringExtra("voice"));
    }

    @Test
    public void theHomeSettingChoosesTheHomeAndItGetsTheSessionExtras() {
        // The voice extra given at launch is one of the six extras expected on the intent that
        // opens the home.
        HSLoginActivity activity = Robolectric.buildActivity(HSLoginActivity.class,
                new Intent().putExtra("voice", "cctv")).setup().get();
        activity.openHome(new UserBean(), new AboutUs(), new PushBean(), "");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The home's class is named by a string resource, so the check matches only the part after
        // the last dot, not a fully qualified name.
        assertTrue(intent.getComponent().getClassName().endsWith("." + activity.getString(R.string.home_activity)));
        for (String extra : new String[]{"userBean", "aboutUs", "pushBean", "installApp", "appType", "voice"}) {
            assertTrue(extra, intent.hasExtra(extra));
        }
        // Guards against the home intent resolving back to the login activity itself.
        assertFalse(HSLoginActivity.class.getName().equals(intent.getComponent().getClassName()));
    }
}
