/*
 * Robolectric tests for the recharge screen, the home screen's update download, the keep-alive
 * service chain, push messages and the lock-screen receiver, all run against a local IptvServer.
 * One server is started for the whole class, and each test checks what reached it through its list
 * of request paths. Before every test, TestSession seeds the session, and a user with 5 days and
 * an AboutUs with the logout flag are saved in TVApplication. Server replies arrive on other
 * threads, so tests pump the main looper with await until the screen, intent or broadcast they
 * expect appears.
 */
package com.pelsatro.goddess.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelsatro.goddess.R;
import com.pelsatro.goddess.TestSession;
import com.pelsatro.goddess.launcher.HSLoginActivity;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.listeners.broadcasts.LockScreenReceiver;
import com.pelsatro.goddess.live.servers.IntentService.KeepIntentService;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.ExitAppActivity;
import com.pelsatro.goddess.publics.servers.BackgroundKeepServer;
import com.pelsatro.goddess.vod.activity.MainActivity_com;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.IptvServer;
import time.TimeInfo;

/** Recharge, update download, keep-alive and the app's services, behind the login, on the IPTV server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountServicesTest {
    /**
     * Shared by every test in the class, so its requests list keeps growing across tests; tests
     * compare a size taken earlier or use contains, never the full contents.
     */
    private static IptvServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
    }

    /** The state a login leaves: the session keys, the user and the server's AboutUs. */
    @Before
    public void loggedIn() {
        Context app = RuntimeEnvironment.getApplication();
        TestSession.loggedIn(server, app);
        UserDataBean data = new UserDataBean();
        // The keep-alive test later expects this same "5" as the "day" extra of the main update
        // broadcast.
        data.setUserDay("5");
        UserBean user = new UserBean();
        user.setAlias("alice");
        user.setUserData(new ArrayList<>(Collections.singletonList(data)));
        TVApplication.saveUser(user);
        AboutUs aboutUs = new AboutUs();
        // With this logout flag set, the recharge screen opened with sign 0 shows its logout
        // button, as the logout test asserts.
        aboutUs.setLogoutBtn("是");
        TVApplication.setAboutUs(aboutUs);
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        TestSession.await(condition);
    }

    /**
     * Drains the application's queue of started services in order and returns the first one for
     * this class; any service started before it is consumed and lost. Throws AssertionError when
     * the queue runs out without a match.
     */
    private static Intent startedService(Context context, Class<?> service) {
        for (Intent i = shadowOf((Application) context).getNextStartedService(); i != null;
             i = shadowOf((Application) context).getNextStartedService()) {
            if (service.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError(service.getName() + " was not started");
    }

    /**
     * The sign extra selects the screen's mode: the tests submit recharges with 1 and use the
     * logout and exit buttons with 0.
     */
    private static RechargeActivity recharge(int sign) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class).putExtra("sign", sign);
        return Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
    }

    /**
     * Returns the error text only while the error view is visible, otherwise "", so "" means the
     * local field checks passed.
     */
    private static String submit(RechargeActivity activity, String account, String password) {
        activity.accountInput.setText(account);
        activity.passwordInput.setText(password);
        activity.submitButton.performClick();
        return activity.errorView.getVisibility() == View.VISIBLE ? activity.errorView.getText().toString() : "";
    }

    @Test
    public void rechargeFieldsAreCheckedBeforeSending() {
        RechargeActivity activity = recharge(1);
        int sent = server.requests.size();
        // A 9-character account fails the length check before anything is sent.
        assertEquals(activity.getString(R.string.accountLengthError), submit(activity, "123456789", "12345678"));
        // " 1234567890 " passes the account check, so the surrounding spaces are not counted, and
        // the 7-character password is what fails.
        assertEquals(activity.getString(R.string.passwordLengthError), submit(activity, " 1234567890 ", "1234567"));
        assertEquals(activity.getString(R.string.accountLengthError), submit(activity, "12345678901", "12345678"));
        // Runs anything posted to the main looper, so a request queued by any of the submits would
        // have been recorded before the count is compared.
        ShadowLooper.idleMainLooper();
        assertEquals(sent, server.requests.size());
    }

    @Test
    public void rechargeIsRefusedAndTheScreenShowsIt() throws Exception {
        RechargeActivity activity = recharge(1);
        assertEquals("", submit(activity, "1234567890", "12345678"));
        // The failure text shown on screen is the string resource with one leading space.
        String failed = " " + activity.getString(R.string.rechargeFailed);
        await(() -> failed.equals(activity.errorView.getText().toString()));
        assertTrue(server.requests.contains("/v100/User/Recharge"));
        // A refused recharge leaves the screen open for another try.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rechargeLogoutAndExit() throws Exception {
        RechargeActivity activity = recharge(0);
        assertEquals(View.VISIBLE, activity.logoutButton.getVisibility());
        activity.logoutButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the looper for 4 seconds so the delayed finish runs before isFinishing is checked.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        assertEquals(2, shadowOf(activity).getResultCode());
        // The logout request is sent off the main thread, so it is awaited after the screen has
        // already finished with result code 2.
        await(() -> server.requests.contains("/v100/User/Out"));

        RechargeActivity exit = recharge(0);
        // In sign 0 mode the cancel button is labelled with the exit string and opens
        // ExitAppActivity.
        assertEquals(exit.getString(R.string.exit), exit.cancelButton.getText().toString());
        exit.cancelButton.performClick();
        Intent started = shadowOf(exit).getNextStartedActivity();
        assertEquals(ExitAppActivity.class.getName(), started.getComponent().getClassName());
        // The exit screen must start in a fresh task that clears the existing one, with exactly
        // these two flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
    }

    @Test
    public void updateFromTheHomeIsDownloadedThenHandedToTheInstaller() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // installApp holds the URL of the update on the server; the home screen downloads it as
        // soon as it is set up.
        Intent intent = new Intent(context, MainActivity_com.class).putExtra("userBean", TVApplication.getUserBean())
                .putExtra("aboutUs", TVApplication.getAboutUs()).putExtra("installApp", server.getUrl() + "/update/goddess-2.0.apk");
        MainActivity_com home = Robolectric.buildActivity(MainActivity_com.class, intent).setup().get();
        await(() -> shadowOf(home).peekNextStartedActivity() != null);

        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer gets a content URI from the app's file provider for Apk.apk in the files
        // directory, not a plain file path.
        assertEquals("content://com.pelsatro.goddess.fileProvider/files/Apk.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        byte[] apk = Files.readAllBytes(new File(context.getFilesDir(), "Apk.apk").toPath());
        // Checks the saved file's contents by prefix to show the download body was written to
        // disk.
        assertTrue(new String(apk, "UTF-8").startsWith("Stand-in update package"));
    }

    @Test
    public void keepAliveIsRefusedAndItsResultBroadcast() throws Exception {
        TVApplication app = (TVApplication) RuntimeEnvironment.getApplication();
        HSLoginActivity login = Robolectric.buildActivity(HSLoginActivity.class).setup().get();
        // Opening the home screen starts KeepIntentService.
        login.openHome(TVApplication.getUserBean(), TVApplication.getAboutUs(), new PushBean(), "");
        Intent keep = startedService(app, KeepIntentService.class);
        // Running onHandleIntent by hand is what starts BackgroundKeepServer; this order is needed
        // because startedService consumes the queue.
        Robolectric.buildIntentService(KeepIntentService.class, keep).create().get().onHandleIntent(keep);
        Intent service = startedService(app, BackgroundKeepServer.class);

        final List<Parent> replies = new ArrayList<>();
        // The receiver is registered before the service runs so its local broadcast cannot be
        // missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                replies.add((Parent) intent.getSerializableExtra("parent"));
            }
        }, new IntentFilter("com.pelsatro.keep.receiver"));
        Robolectric.buildService(BackgroundKeepServer.class, service).create().startCommand(0, 1);
        await(() -> !replies.isEmpty());

        // A reply code other than 2000 is the refused keep-alive.
        assertNotEquals(2000, replies.get(0).getCode());
        assertTrue(server.requests.contains("/v100/core/keep"));
        // Besides the local reply, a normal broadcast carries the user's remaining days taken from
        // the saved user bean.
        Intent update = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.pelsatro.main.update.receiver".equals(i.getAction())).findFirst().get();
        assertEquals("5", update.getStringExtra("day"));
    }

    @Test
    public void pushMessagesReachTheHomeScreen() throws Exception {
        HSLoginActivity login = Robolectric.buildActivity(HSLoginActivity.class).setup().get();
        TimeInfo time = new TimeInfo();
        // The session time is given in whole seconds since the epoch, as a string.
        time.setTime(String.valueOf(System.currentTimeMillis() / 1000));
        HSLoginActivity.getPresenter(login).loadSession(time, server.getCommToken());
        // Waits for the started activity that actually carries pushBean, since the login may start
        // others first.
        await(() -> shadowOf(login).peekNextStartedActivity() != null
                && shadowOf(login).peekNextStartedActivity().hasExtra("pushBean"));

        PushBean push = (PushBean) shadowOf(login).getNextStartedActivity().getSerializableExtra("pushBean");
        assertEquals("Welcome to the stand-in server.", push.getMsglits().get(0).getMsg());
    }

    @Test
    public void lockScreenReceiverIsRegistered() {
        Intent screenOff = new Intent(Intent.ACTION_SCREEN_OFF);
        // Looks among the application's registered receivers for one that would get
        // ACTION_SCREEN_OFF.
        List<BroadcastReceiver> receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(screenOff);
        assertTrue(receivers.stream().anyMatch(r -> r instanceof LockScreenReceiver));
    }
}
