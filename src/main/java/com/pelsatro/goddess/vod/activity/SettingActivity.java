/*
 * Builds a settings menu on a TV focus list and sends each chosen entry to a screen, a dialog or
 * an action. onCreate reads the AboutUs object from the "aboutUs" extra and the user data from
 * UserManager, and formats the account, password and expiry lines. It then decides whether the
 * account-info entry is shown, schedules the initial focus and fills the list. Entries carry fixed
 * ids 1 to 8, and clicks are handled by id rather than by position because optional entries shift
 * positions. Logging out either clears login data and restarts login at once, or restarts login
 * after a three-second delay.
 */
package com.pelsatro.goddess.vod.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ArrayAdapter;

import com.pelsatro.goddess.NetworkResponse.ApiRequest;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Setting;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.FocusManager;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.publics.view.dialog.NoticeDialog;
import com.pelsatro.goddess.publics.view.dialog.TvCommonDialog;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.adapter.SettingAdapter;
import app.res.ColorIds;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.LayoutIds2;
import app.res.StringRes;
import app.res.ResourceIds;

import databinding.SettingBinding;

import locale.LocaleHelper;

import java.util.ArrayList;
import java.util.List;

import compat.ResourceUtil;

import toast.ToastUtil;

import log.Logger;

import date.DateCompare;

import user.UserManager;

public class SettingActivity extends BaseActivity {
    public SettingAdapter adapter;

    public Context context;
    public SettingBinding binding;

    /**
     * Display strings built in onCreate and shown in the change-device dialog. They stay null if
     * onCreate returns early because no UserBean exists.
     */
    public String userName = null;
    public String password = null;
    public String daysInfo = null;
    /**
     * Decides whether the account-info entry (id 2) is added. initFocusAndVisibility sets it
     * before populateSettings runs.
     */
    public boolean showExtraSetting = true;
    public AboutUs aboutUs;

    public FocusManager focusHelper;

    /**
     * Lists the language names from a string array, and the clicked position picks the locale tag.
     * Position 1 gives zh-HK, 2 gives en-US and 3 gives en-MY; position 0 or any other gives
     * zh-CN, so the array order must match these positions.
     */
    private void showLanguageDialog() {
        String[] languages = TVApplication.getAppResources().getStringArray(LayoutIds.layoutItemA);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, LayoutIds2.itemDialogList, ResourceIds.itemText, languages);
        BurnDialog dialog = new BurnDialog(this);
        dialog.showList(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Logger.debug("-----语言选择--------" + which);
                ToastUtil.show("语言选择:" + languages[which]);
                String local = "zh-CN";

                if (which == 1) {
                    local = "zh-HK";
                } else if (which == 2) {
                    local = "en-US";
                } else if (which == 3) {
                    local = "en-MY";
                }
                LocaleHelper.setLocale(getApplicationContext(), local);

                Intent result = new Intent();
                // After saving the locale, the screen reports result code 0 to its caller and
                // closes rather than redrawing itself.
                setResult(0, result);
                finish();

            }
        }).setCancelable(true);
    }

    private void startPlaySetting() {
        Intent intent = new Intent(this, MyPlaySettingActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        context = this;
        // The later steps read aboutUs directly, so the launching screen must supply this extra.
        aboutUs = (AboutUs) getIntent().getSerializableExtra("aboutUs");

        setFallbackBackground(null, binding.back);

        UserBean userBean = UserManager.getInstance().getUserBean();
        Logger.log("-----------userBean---" + userBean);
        // Without a UserBean the method stops here, so no menu entries are built and no focus is
        // requested.
        if (null == userBean) return;


        User loginData = UserManager.getInstance().getUser();
        if (loginData == null) {
            loginData = UserManager.getDefaultUser();
        }

        // The alias is used when present, otherwise the user ID. Each line gets its localized
        // label in front, e.g. a password p1 becomes the password label followed by p1.
        userName = loginData.getAlias() == null ? loginData.getUserID() : loginData.getAlias();
        password = getResources().getString(StringRes.passwordLabel) + loginData.getPassword();
        String end = "";
        // Only the first user data entry's day value is used as the end date. With no user data,
        // the end date stays empty.
        if (userBean.getUserData() != null) {
            end = userBean.getUserData().get(0).getUserDay();
        }
        userName = getResources().getString(StringRes.accountLabel) + userName;

        // The expiry line is built only when DateCompare.compareDays accepts the end date against
        // the AboutUs day time; otherwise the dialog gets an empty line.
        if (DateCompare.compareDays(end, aboutUs.getDaytime())) {
            daysInfo = getResources().getString(StringRes.expiryPrefix) + end + getResources().getString(StringRes.expirySuffix);
        } else {
            daysInfo = "";
        }
        initFocusAndVisibility();
        requestInitialFocus();

        populateSettings();
    }

    /**
     * Used by the logout confirm dialog. It waits three seconds, then calls restartLogin; unlike
     * logout(), it does not clear login data first.
     */
    private void exitAfterDelay() {
        binding.recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                restartLogin(SettingActivity.this);
            }
        }, 3000L);
    }

    /**
     * The runnable is posted, so it runs after onCreate returns and populateSettings has set the
     * adapter. It then gives the list focus and selects position 0.
     */
    private void requestInitialFocus() {
        binding.recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.recyclerView.setFocusable(true);
                binding.recyclerView.requestFocus();
                binding.recyclerView.setSelection(0);
            }
        }, 500L);
    }

    /**
     * Creates the focus highlighter once, with border width 2 and shadow width 18 in unit 1 and
     * colors from resources. It then sets showExtraSetting from the package name and the expiry
     * check.
     */
    private void initFocusAndVisibility() {
        if (null == focusHelper) {
            focusHelper = new FocusManager.FocusManagerBuilder().enableBorder().borderColor(ResourceUtil.getColor(context, DimenIds.dimenItemUpperC)).borderWidth(1, 2.0f).shadowColor(ResourceUtil.getColor(context, DimenIds.dimenItemUpperB)).shadowWidth(1, 18.0f).build(this);
        }

        UserBean userBean = UserManager.getInstance().getUserBean();
        if (null == userBean) return;

        String end = "";
        if (userBean.getUserData() != null) {
            end = userBean.getUserData().get(0).getUserDay();
        }

        // For these three package names the extra entry starts hidden; any other package starts
        // with it shown.
        if ("com.pelsatro.sllbox".equals(getPackageName())) {
            showExtraSetting = false;
        } else if ("com.pelsatro.sodabox".equals(getPackageName())) {
            showExtraSetting = false;
        } else if ("com.pelsatro.global.box".equals(getPackageName())) {
            showExtraSetting = false;
        } else {
            showExtraSetting = true;
        }

        // the day check below decides the final visibility
        if (DateCompare.compareDays(end, aboutUs.getDaytime())) {
            showExtraSetting = true;
        } else {
            showExtraSetting = false;
        }
    }

    /**
     * Shows the account line, the expiry line and the AboutUs change-device text. Close only
     * dismisses the dialog, while Logout dismisses it and calls logout().
     */
    private void openChangeDeviceDialog() {
        NoticeDialog dialog = new NoticeDialog(this, LayoutIds2.dialogNotice).initViewTextqr(this.userName, null, this.daysInfo);

        if (aboutUs != null) {
            dialog.setMessage(aboutUs.getChangedevice());
        } else {
            dialog.setMessage(null);
        }


        dialog.setNegativeButton(StringRes.close, new NoticeDialog.DialogListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                dialog.dismiss();
            }
        }).setPositiveButton(StringRes.logout, new NoticeDialog.DialogListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                dialog.dismiss();
                logout();
            }
        }).showLarge();
    }

    /**
     * Asks for confirmation and cannot be cancelled by tapping outside. Confirm dismisses the
     * dialog and hands over to exitAfterDelay.
     */
    private void openLogoutDialog() {
        new BurnDialog(context)
                .setContentMessage(getResources().getString(StringRes.logout) + "?")
                .setNegativeButton(StringRes.cancel)
                .setPositiveButton(StringRes.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        exitAfterDelay();
                    }
                }).build().setCancelable(false).show();
    }

    /**
     * Forwards the raw extra this activity was started with, which is the same object read into
     * aboutUs.
     */
    public final void startAboutUs() {
        Intent intent = new Intent(this, AboutUsActivity.class);
        intent.putExtra("aboutUs", getIntent().getSerializableExtra("aboutUs"));
        startActivity(intent);
    }

    public final void startInfo() {
        Intent intent = new Intent(this, InfoActivity.class);
        intent.putExtra("aboutUs", aboutUs);
        startActivity(intent);
    }


    /**
     * Clears the stored login data first, then restarts login on the UI thread.
     */
    public final void logout() {
        ApiRequest.setLoginData(null);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                restartLogin(SettingActivity.this);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        TVApplication.onActivityResumed(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        TVApplication.onActivityPaused(this);
    }

    /**
     * Entries 1, 3, 4 and 5 are always added. Entry 2 depends on showExtraSetting, 6 on the
     * AboutUs logout flag equalling "是", 7 on a non-empty change-device text and 8 on a non-empty
     * system info text. For example, when only entry 2 is missing, position 1 holds id 3 (About
     * us), which is why clicks look up ids.
     */
    public final void populateSettings() {
        List<Setting> list = new ArrayList<>();
        Setting setting1 = new Setting();
        setting1.setId(1);
        setting1.setName(context.getResources().getString(StringRes.playSetting));
        setting1.setImage(DrawableIds.iconPlaySetting);
        list.add(setting1);

        if (showExtraSetting) {
            Setting setting = new Setting();
            setting.setId(2);
            setting.setName(context.getResources().getString(StringRes.accountInfo));
            setting.setImage(DrawableIds.iconAccountInfo);
            list.add(setting);
        }


        Setting setting2 = new Setting();
        setting2.setId(3);
        setting2.setName(context.getResources().getString(StringRes.aboutUs));
        setting2.setImage(DrawableIds.iconAboutUs);
        list.add(setting2);

        Setting setting3 = new Setting();
        setting3.setId(4);
        setting3.setName(context.getResources().getString(StringRes.systemSetting));
        setting3.setImage(DrawableIds.iconSystemSetting);
        list.add(setting3);

        Setting setting4 = new Setting();
        setting4.setId(5);
        setting4.setName(context.getResources().getString(StringRes.language));
        setting4.setImage(DrawableIds.iconLanguage);
        list.add(setting4);
        if ("是".equals(aboutUs.getLogoutBtn())) {
            Setting setting6 = new Setting();
            setting6.setId(6);
            setting6.setName(context.getResources().getString(StringRes.logoutSetting));
            setting6.setImage(DrawableIds.iconLogout);
            list.add(setting6);
        }

        if (!TextUtils.isEmpty(aboutUs.getChangedevice())) {
            Setting setting7 = new Setting();
            setting7.setId(7);
            setting7.setName(context.getResources().getString(StringRes.changeDevice));
            // Entry 7 reuses the logout icon.
            setting7.setImage(DrawableIds.iconLogout);
            list.add(setting7);
        }

        if (!TextUtils.isEmpty(aboutUs.getSysInfo())) {
            Setting setting8 = new Setting();
            setting8.setId(8);
            setting8.setName(context.getResources().getString(StringRes.systemInfo));
            setting8.setImage(DrawableIds.iconSystemInfo);
            list.add(setting8);

        }
        binding.recyclerView.setSpacingWithMargins(10, 0);
        adapter = new SettingAdapter(this);
        adapter.setData(list);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                if(adapter != null) {
                    // Each branch looks up the item at the clicked position and compares its id,
                    // so the id, not the position, selects the action.
                    if (1 == adapter.getItem(position).getId()) {
                        startPlaySetting();
                    } else if (2 == adapter.getItem(position).getId()) {
                        startInfo();
                    } else if (3 == adapter.getItem(position).getId()) {
                        startAboutUs();
                    } else if (4 == adapter.getItem(position).getId()) {
                        // Id 4 opens the device's own system settings screen through the standard
                        // settings action.
                        startActivity(new Intent("android.settings.SETTINGS"));
                    } else if (5 == adapter.getItem(position).getId()) {
                        showLanguageDialog();
                    } else if (6 == adapter.getItem(position).getId()) {
                        openLogoutDialog();
                    } else if (7 == adapter.getItem(position).getId()) {
                        openChangeDeviceDialog();
                    } else if (8 == adapter.getItem(position).getId()) {
                        // Id 8 builds a text of three lines: screen width x height in pixels,
                        // density, and a dimension read from a resource. For a 1920 by 1080 screen
                        // the first line reads "分辨率:1920x1080".
                        DisplayMetrics dm = getResources().getDisplayMetrics();
                        String sysInfo = "";

                        sysInfo += "分辨率:" + dm.widthPixels + "x" + dm.heightPixels + "\n";
                        sysInfo += "密度:" + dm.density + "\n";
                        sysInfo += "访问文件夹:" + getResources().getDimension(ColorIds.colorItemA);

                        openInfoDialog(sysInfo);
                    }
                }


            }


            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Moving the selection scales the focused item by 1.0 on both axes with alpha 0,
                // so the highlighter draws its border and shadow without resizing the item.
                applyFocus(itemView, 1.0f, 0);
            }

        });
    }

    /**
     * Does nothing until initFocusAndVisibility has built the helper. changSize is used for both
     * the x and y scale.
     */
    public void applyFocus(View itemView, float changSize, float alpha) {
        if (null != this.focusHelper) {
            this.focusHelper.focusOn(itemView, FocusManager.FocusParams.create(changSize, changSize, alpha));
        }
    }

    /**
     * Shows the content in a cancelable dialog titled with the system-info label, with cancel and
     * confirm buttons.
     */
    public final void openInfoDialog(String content) {
        TvCommonDialog dialog = new TvCommonDialog(context);
        dialog.setTitle(context.getResources().getString(StringRes.systemInfo));
        dialog.setContent(content);
        dialog.setButtonText(context.getResources().getString(StringRes.cancel), context.getResources().getString(StringRes.confirm));
        dialog.setCancelable(true);
        dialog.show();
    }

}
