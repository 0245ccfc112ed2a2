/*
 * Robolectric tests for the settings menu and the screens it opens: info, about, play settings,
 * decoder, language, logout, change device, app list and web view. Before each test a user with
 * the combo name Basic and 5 days is saved in TVApplication, and the menu is opened with an
 * AboutUs extra built by aboutUs. Entries are looked up by adapter item id and pressed with DPAD
 * center key events, as the remote does, and the main looper is then idled for 4 seconds so
 * delayed work runs. Choices are stored through UserManager and shared preferences, and tests
 * check them by building a fresh activity that reads them back.
 */
package com.pelsatro.goddess.vod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelsatro.goddess.R;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.publics.TVApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import locale.LocaleHelper;
import user.UserManager;

/** The settings menu and the screens it opens, behind the login (a user bean as the login leaves it). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void loggedIn() {
        user("5");
    }

    /**
     * The tests pass "5", "31" and "unlimited" as userDay to show the account info entry inside
     * and outside the expiry window.
     */
    private static void user(String userDay) {
        UserDataBean data = new UserDataBean();
        data.setComboName("Basic");
        data.setUserDay(userDay);
        UserBean user = new UserBean();
        user.setAlias("alice");
        user.setUserID("1001");
        user.setPassword("secret");
        user.setUserData(new ArrayList<>(Collections.singletonList(data)));
        TVApplication.saveUser(user);
    }

    private static AboutUs aboutUs() {
        AboutUs aboutUs = new AboutUs();
        // Paired with this value, 5 user days show the account info entry, while 31 and
        // "unlimited" hide it.
        aboutUs.setDaytime("30");
        aboutUs.setLogoutBtn("是");
        aboutUs.setChangedevice("Move the account to another box");
        // With these fields set, the menu lists all eight entries, 1 to 8, and entry 8 opens the
        // system info dialog.
        aboutUs.setSysInfo("1");
        // The '#' becomes a line break on the about screen: "Goddess TV#Support: 123" is shown as
        // two lines.
        aboutUs.setAboutUs("Goddess TV#Support: 123");
        aboutUs.setContactUs("Renew at the shop");
        return aboutUs;
    }

    private static SettingActivity openSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class);
        intent.putExtra("aboutUs", aboutUs());
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Runs tasks posted up to 4 seconds ahead, which covers delayed work after setup and after
        // clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /**
     * Ids come back in adapter order, so a list index is also the adapter position.
     */
    private static List<Integer> entryIds(SettingActivity activity) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < activity.adapter.getItemCount(); i++) {
            ids.add(activity.adapter.getItem(i).getId());
        }
        return ids;
    }

    /** Focuses the entry with this id and presses OK on it, as the remote does. */
    private static Intent click(SettingActivity activity, int id) {
        // The id must be listed: indexOf returns -1 for a missing one, and no view holder exists
        // at that position.
        int position = entryIds(activity).indexOf(id);
        View item = activity.binding.recyclerView.findViewHolderForAdapterPosition(position).itemView;
        item.requestFocus();
        // Both down and up are dispatched so the press completes like a real key press.
        activity.binding.recyclerView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        activity.binding.recyclerView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        idle();
        // Returns null for entries that open a dialog instead of a screen, such as 5, 6, 7 and 8.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void chooseInList(int position) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the list row at this position in the latest dialog, with no view and the position
        // as the row id.
        dialog.getListView().performItemClick(null, position, position);
        idle();
    }

    @Test
    public void settingsEntriesOpenTheirScreens() {
        SettingActivity activity = openSettings();
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8), entryIds(activity));

        assertEquals(MyPlaySettingActivity.class.getName(), click(activity, 1).getComponent().getClassName());
        Intent info = click(activity, 2);
        assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
        Intent about = click(activity, 3);
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        // Entry 4 opens the system settings by action, not by class.
        assertEquals("android.settings.SETTINGS", click(activity, 4).getAction());
        click(activity, 8);
        TextView sysInfo = ShadowDialog.getLatestDialog().findViewById(R.id.common_content);
        // The system info dialog's text begins with a fixed label, followed by the device details.
        assertTrue(sysInfo.getText().toString().startsWith("分辨率:"));

        InfoActivity infoActivity = Robolectric.buildActivity(InfoActivity.class, info).setup().get();
        assertEquals("Account: alice", ((TextView) infoActivity.findViewById(R.id.infoAccount)).getText().toString());
        // Built from the combo name and user days: "Basic" and "5" give "Basic: 5 days".
        assertEquals("Basic: 5 days", ((TextView) infoActivity.findViewById(R.id.infoPackages)).getText().toString());
        assertEquals("Renew at the shop", ((TextView) infoActivity.findViewById(R.id.infoContact)).getText().toString());
        Activity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        assertEquals("Goddess TV\nSupport: 123", ((TextView) aboutUs.findViewById(R.id.aboutUsText)).getText().toString());
    }

    @Test
    public void accountInfoOnlyInsideTheExpiryWindow() {
        SettingActivity inside = openSettings();
        assertTrue(entryIds(inside).contains(2));
        // daysInfo is the expiry prefix, the day count and the suffix, so "5" gives prefix + "5" +
        // suffix.
        assertEquals(inside.getString(R.string.expiryPrefix) + "5" + inside.getString(R.string.expirySuffix), inside.daysInfo);

        user("31");
        SettingActivity outside = openSettings();
        assertFalse(entryIds(outside).contains(2));
        // Outside the window, daysInfo stays empty and entry 2 is left out.
        assertEquals("", outside.daysInfo);

        user("unlimited");
        assertFalse(entryIds(openSettings()).contains(2));
    }

    @Test
    public void playSettingsAreStoredAndShownAgain() {
        MyPlaySettingActivity activity = Robolectric.buildActivity(MyPlaySettingActivity.class).setup().get();
        assertEquals("Off", activity.energySaveText.getText().toString());

        // Toggles energy saving and boot start, then picks timeout row 2 and decoder row 1 from
        // their list dialogs.
        activity.energySaveLayout.performClick();
        activity.bootStartLayout.performClick();
        activity.timeoutLayout.performClick();
        chooseInList(2);
        activity.decoderLayout.performClick();
        chooseInList(1);

        assertTrue(UserManager.isEnergySaving());
        assertEquals(2, UserManager.getTimeoutIndex());
        // A new instance must read the stored choices back, showing they were saved and not only
        // displayed.
        MyPlaySettingActivity again = Robolectric.buildActivity(MyPlaySettingActivity.class).setup().get();
        String[] timeouts = again.getResources().getStringArray(R.array.layoutItemB);
        String[] decoders = again.getResources().getStringArray(R.array.decode_modes);
        assertEquals("On", again.energySaveText.getText().toString());
        assertEquals("On", again.bootStartText.getText().toString());
        assertEquals(timeouts[2], again.timeoutText.getText().toString());
        assertEquals(decoders[1], again.decoderText.getText().toString());
    }

    @Test
    public void hardwareChosenInPlaySettingsReachesThePlayer() {
        Robolectric.buildActivity(MyPlaySettingActivity.class).setup().get().decoderLayout.performClick();
        // Choosing decoder row 1 stores the hardware setting that the player then reads.
        chooseInList(1);

        IjkVideoPlayerActivity player = Robolectric.buildActivity(IjkVideoPlayerActivity.class,
                new Intent().putExtra("video_type", 1)).setup().get();
        // With that setting and video_type 1, the player shows its videoView.
        assertEquals(View.VISIBLE, player.playerView.findViewById(R.id.videoView).getVisibility());
    }

    @Test
    public void languageChoiceChangesTheLocale() {
        SettingActivity activity = openSettings();
        click(activity, 5);
        // Language row 2 sets the locale to en-US and finishes the menu with result code 0.
        chooseInList(2);

        assertEquals("en-US", LocaleHelper.getLanguage(activity));
        assertTrue(activity.isFinishing());
        assertEquals(0, shadowOf(activity).getResultCode());
    }

    @Test
    public void logoutAndChangeDeviceGoBackToLogin() {
        SettingActivity activity = openSettings();
        click(activity, 6);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.pelsatro.goddess.launcher.HSLoginActivity", login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("logout", false));

        // A fresh user is saved before the change-device flow, so it starts from the same state as
        // the first.
        user("5");
        SettingActivity again = openSettings();
        click(again, 7);
        Dialog notice = ShadowDialog.getLatestDialog();
        // Confirming the change-device notice opens the login screen and clears the saved user
        // bean.
        notice.findViewById(R.id.notice_positive).performClick();
        idle();
        assertEquals("com.pelsatro.goddess.launcher.HSLoginActivity",
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertNull(TVApplication.getUserBean());
    }

    @Test
    public void decoderChoiceReturnsToPlaySettings() {
        DecoderActivity decoder = Robolectric.buildActivity(DecoderActivity.class).setup().get();
        // Software decoding is checked when nothing is stored yet.
        assertTrue(decoder.softwareRadio.isChecked());
        decoder.hardwareOneLayout.performClick();

        assertTrue(decoder.isFinishing());
        assertEquals(2, shadowOf(decoder).getResultCode());
        // Choosing hardware 1 stores "1" under hardware_acceleration and finishes with result code
        // 2.
        assertEquals("1", com.wisdom.wdibrary.utils.helperSharedPreferences.getStringSP("hardware_acceleration", decoder));
        MyPlaySettingActivity settings = Robolectric.buildActivity(MyPlaySettingActivity.class).setup().get();
        // The decoder's result is handed by hand to a newly built play settings screen, which then
        // shows the hardware label.
        settings.onActivityResult(1, shadowOf(decoder).getResultCode(), shadowOf(decoder).getResultIntent());
        assertEquals("Hardware decoding 1 >", settings.decoderText.getText().toString());
        // A new decoder screen reads the stored "1" and checks the hardware 1 radio.
        assertTrue(Robolectric.buildActivity(DecoderActivity.class).setup().get().hardwareOneRadio.isChecked());
    }

    @Test
    public void appListStartsAnInstalledApp() {
        // Describes one fake installed app with a launcher activity, so the package manager
        // resolves it for MAIN and LAUNCHER.
        ActivityInfo activityInfo = new ActivityInfo();
        activityInfo.packageName = "org.example.player";
        activityInfo.name = "org.example.player.Main";
        activityInfo.nonLocalizedLabel = "Player";
        activityInfo.applicationInfo = new ApplicationInfo();
        activityInfo.applicationInfo.packageName = activityInfo.packageName;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = activityInfo.packageName;
        packageInfo.applicationInfo = activityInfo.applicationInfo;
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = activityInfo;
        TVApplication app = (TVApplication) RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, resolveInfo);

        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Only the one resolved app is listed, and clicking it starts its component by package and
        // class name.
        assertEquals(1, activity.gridView.getAdapter().getCount());
        activity.gridView.performItemClick(null, 0, 0);
        assertEquals(new ComponentName("org.example.player", "org.example.player.Main"),
                shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void webViewLoadsItsUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("webUrl", "http://127.0.0.1/notice.html");
        intent.putExtra("title", "Notice");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf(activity.webView);
        // The URL from the webUrl extra is what the web view loaded.
        assertEquals("http://127.0.0.1/notice.html", web.getLastLoadedUrl());
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        // The back key, with no page history, finishes the screen.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
