/*
 * Supplies a TimeInfo to an OnTimeListener in one of two ways. When the LocalTime shared
 * preference is true, it builds the TimeInfo synchronously from the device clock. Otherwise it
 * fetches the time from the server through ApiRequest.requestTime. Server errors go to onReport,
 * which does nothing unless a subclass overrides it, so by default a failed request never reaches
 * the listener.
 */
package app.callback;

import com.pelsatro.goddess.NetworkResponse.ApiRequest;
import com.pelsatro.goddess.NetworkResponse.BaseObserver;
import com.pelsatro.goddess.NetworkResponse.NetworkResponse.ResponseError;
import com.pelsatro.goddess.publics.TVApplication;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import time.TimeInfo;

public abstract class TimeHelper {

    /**
     * Receives request errors. It is empty by default; subclasses override it to handle an error.
     */
    public void onReport(String code, String msg) {
    }

    public void requestTime(OnTimeListener listener){
        if (helperSharedPreferences.getBooleanSP("LocalTime", TVApplication.getAppContext())){
            // local time in seconds, no server request
            TimeInfo timeInfo = new TimeInfo();
            // Milliseconds are divided by 1000 with integer division, so 12999 ms becomes the
            // string "12".
            timeInfo.setTime((System.currentTimeMillis() / 1000) + "");
            timeInfo.setCode(2000);
            listener.onTime(timeInfo);
        }else {
            ApiRequest.requestTime(new BaseObserver() {
                @Override
                public void handleError(ResponseError error) {
                    onReport("" + error.code, error.message);
                }

                public void deliver(TimeInfo timeInfo){
                    listener.onTime(timeInfo);
                }

                @Override
                public void onNext(Object result) {
                    // The observer receives an untyped result; this cast assumes the time request
                    // yields a TimeInfo and throws ClassCastException otherwise.
                    deliver((TimeInfo) result);
                }
            });
        }
    }
}
