/*
 * Supplies a time value to a listener for every ViewModel that extends it. requestTime builds a
 * TimeInfo from the device clock when the "LocalTime" shared-preference flag is set. Otherwise it
 * asks the server through ApiRequest and forwards the reply. A server error is only written to the
 * error log, so the listener is not called in that case.
 */
package com.pelsatro.goddess.publics.viewModel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.callback.OnTimeListener;

import log.Logger;

import com.pelsatro.goddess.NetworkResponse.ApiRequest;
import com.pelsatro.goddess.NetworkResponse.BaseObserver;
import com.pelsatro.goddess.NetworkResponse.NetworkResponse;
import com.pelsatro.goddess.publics.TVApplication;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import time.TimeInfo;

// ViewModel 的公共基类
public class BaseViewModel extends AndroidViewModel {
    public BaseViewModel(Application application) {
        super(application);
    }

    /**
     * 获取服务器校时时间
     */
    public void requestTime(OnTimeListener listener) {
        if (helperSharedPreferences.getBooleanSP("LocalTime", TVApplication.getAppContext())) {
            TimeInfo localTime = new TimeInfo();
            // The device clock is turned into whole seconds held in a string, e.g. 12345678 ms
            // becomes "12345".
            localTime.setTime(System.currentTimeMillis() / 1000 + "");
            localTime.setCode(2000);
            listener.onTime(localTime);
            // Returning here keeps the server request from also running, so the listener is called
            // once with the local value.
            return;
        }
        ApiRequest.requestServerTime(new BaseObserver<TimeInfo>() {
            @Override
            public void handleError(NetworkResponse.ResponseError error) {
                logTimeError(error.code + "", error.message);
            }

            @Override
            public void onNext(TimeInfo value) {
                listener.onTime(value);
            }
        });
    }

    /**
     * Writes only the code, after a fixed prefix, to the error log.
     */
    public final void logTimeError(String code, String msg) {
        Logger.error("获取服务器时间错误：" + code);
    }
}
