package com.pelsatro.goddess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.pelsatro.goddess.catchUpTV.activity.IjkPlaybackActivity;
import com.pelsatro.goddess.corex.vod.ServerActivity;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.ExitAppActivity;
import com.pelsatro.goddess.vod.activity.IjkVideoPlayerActivity;
import com.pelsatro.goddess.vod.activity.JoyousActivity;
import com.pelsatro.goddess.vod.activity.MainActivity_com;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cache.ChannelCache;
import common.SectionData;
import proxy.StreamProxyStub;
import server.IptvServer;

/**
 * The declared screens no other test opens, each from the extras its real caller passes, behind the login
 * (the prefs and user a login leaves), against the IPTV server and stream-proxy stand-ins: each reaches onResume.
 */
@RunWith(RobolectricTestRunner.class)
public class AllScreensTest {
    private static IptvServer server;
    private static StreamProxyStub proxy;
    private final List<Activity> resumed = new ArrayList<>();

    @BeforeClass
    public static void startServers() throws Exception {
        server = TestSession.startServer();
        proxy = TestSession.startProxy();
    }

    @AfterClass
    public static void stopServers() {
        TestSession.stopProxy();
    }

    @Before
    public void loggedIn() {
        Application app = RuntimeEnvironment.getApplication();
        TestSession.loggedIn(server, app);
        helperSharedPreferences.setBooleanSP("LocalTime", true, app);
        TVApplication.setComboId(1);
        TVApplication.saveUser(user());
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity activity) { resumed.add(activity); }
            @Override public void onActivityCreated(Activity activity, Bundle state) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    private static UserBean user() {
        UserDataBean data = new UserDataBean();
        data.setComboId(1);
        data.setComboName("Basic");
        data.setComboType(1);
        data.setUserDay("5");
        UserBean user = new UserBean();
        user.setAlias("alice");
        user.setUserID("1001");
        user.setUserData(new ArrayList<>(Collections.singletonList(data)));
        return user;
    }

    private void opens(Class<? extends Activity> screen, Intent extras) {
        Intent intent = extras.setClass(RuntimeEnvironment.getApplication(), screen);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        assertTrue(screen.getSimpleName(), resumed.contains(activity));
    }

    /** The settings menu the Corex, Box360 and IptvPro homes open (CorexActivity: appType, aboutUs, userBean). */
    @Test
    public void serverSettingsOpens() {
        AboutUs aboutUs = new AboutUs();
        aboutUs.setSysInfo("1");
        aboutUs.setAboutUs("Goddess TV#Support: 123");
        opens(ServerActivity.class, new Intent().putExtra("appType", "corex").putExtra("aboutUs", aboutUs)
                .putExtra("userBean", user()));
    }

    /** The catch-up player, with the extras the catch-up list gives a player (video_type 2, BackChannel, position). */
    @Test
    public void catchUpPlayerOpens() {
        ArrayList<SingleSet> day = new ArrayList<>();
        SingleSet programme = new SingleSet();
        programme.setChannelId(11);
        programme.setName("Programme 0");
        programme.setStart("2024-05-01 08:00:00");
        programme.setStartTime("2024-05-01 08:00:00");
        programme.setFilmId("replay11_202405010800");
        day.add(programme);
        opens(IjkPlaybackActivity.class, new Intent().putExtra("video_type", 2).putExtra("BackChannel", day)
                .putExtra("position", 0));
    }

    /** The Joyous home at Robolectric's default, phone-sized screen: its MAC and ID lie side by side. */
    @Test
    public void joyousOpensOnAPhoneSizedScreen() {
        opens(JoyousActivity.class, new Intent().putExtra("userBean", user()).putExtra("aboutUs", new AboutUs()));
        assertTrue(((JoyousActivity) resumed.get(resumed.size() - 1)).phoneMode);
    }

    /** A channel's name by the voice broadcast, on a home that preloaded the live package: the live player on its number. */
    @Test
    public void voiceChannelNameOpensTheLivePlayer() throws Exception {
        // no login screen or channel list that earlier tests left in the app's static state
        SectionData.getInstance().getActivityStack().clear();
        ChannelCache.get(RuntimeEnvironment.getApplication()).deleteAll();
        opens(MainActivity_com.class, new Intent().putExtra("userBean", user()).putExtra("aboutUs", new AboutUs()));
        Activity home = resumed.get(resumed.size() - 1);
        TestSession.await(() -> !ChannelCache.get(home).getAll().isEmpty());
        home.sendBroadcast(new Intent("com.pelsatro.voice.receiver").putExtra("voice", "Movies"));
        TestSession.await(() -> shadowOf(home).peekNextStartedActivity() != null);

        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(IjkVideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("2", player.getStringExtra("voice"));
    }

    /** The exit screen RechargeActivity.exitApp starts (new, cleared task); its delayed System.exit is not run. */
    @Test
    public void exitScreenOpens() {
        opens(ExitAppActivity.class, new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
