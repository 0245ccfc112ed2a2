/*
 * Time callback that, once a TimeInfo arrives, gathers the stored QR value, the MAC address, the
 * device serial and the typed verify code, and hands them with the alias and token to the login
 * activity's presenter.
 */
package com.pelsatro.goddess.launcher;

import com.pelsatro.goddess.live.bean.Datas;
import com.pelsatro.goddess.live.bean.DeviceInfo;
import com.pelsatro.goddess.publics.TVApplication;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import app.callback.OnTimeListener;
import time.TimeInfo;

import java.util.Locale;

public class LoginTimeListener implements OnTimeListener {

    public final HSLoginActivity activity;
    public final String alias;
    public final Datas datas;

    public LoginTimeListener(HSLoginActivity activity, String alias, Datas datas) {
        this.activity = activity;
        this.alias = alias;
        this.datas = datas;
    }

    @Override
    public void onTime(TimeInfo timeInfo) {
        // A fresh DeviceInfo is created here only to read the serial number.
        DeviceInfo deviceInfo = new DeviceInfo();
        String qr = helperSharedPreferences.getStringSP("comm_strQR", TVApplication.getAppContext());
        // Colons are stripped and letters upper-cased with an English locale, so "aa:bb:cc"
        // becomes "AABBCC"; a null address becomes an empty string.
        String macAddress = activity.getMacAddress() != null
                ? activity.getMacAddress().replace(":", "").toUpperCase(Locale.ENGLISH) : "";
        // 登录
        HSLoginActivity.getPresenter(activity).login(timeInfo,
                alias,
                macAddress,
                deviceInfo.getSerial(),
                HSLoginActivity.getVerifyCodeEdit(activity).getText().toString(),
                qr, datas.getCommToken());
    }
}
