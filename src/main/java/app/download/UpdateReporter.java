/*
 * Fetches heartbeat data from the server and turns the outcome into broadcasts. scheduleFetch
 * first asks the inherited requestTime for a TimeInfo and then calls fetchParent with it, which
 * sends it through ApiRequest.requestParent. A non-null Parent body goes to reportHeartbeat, which
 * sends a local parent broadcast and then an ordered update broadcast carrying the user's day
 * value and the package name. A null body or a network error becomes a local error broadcast
 * instead, and network errors and non-2000 codes are also passed to reportResult.
 */
package app.download;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.callback.OnTimeListener;
import app.callback.TimeHelper;

import time.TimeInfo;

import com.pelsatro.goddess.NetworkResponse.ApiRequest;
import com.pelsatro.goddess.NetworkResponse.BaseObserver;
import com.pelsatro.goddess.NetworkResponse.NetworkResponse;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.publics.TVApplication;

import log.Logger;

import retrofit2.Response;

/**
 * 上报心跳，并请求刷新本地数据
 */
public class UpdateReporter extends TimeHelper {

    /**
     * Parent and error broadcasts share the action "com.pelsatro.keep.receiver". Receivers tell them
     * apart by the "parent" or "error" extra.
     */
    public final void sendParentBroadcast(Parent parent) {
        Intent intent = new Intent();
        intent.putExtra("parent", parent);
        intent.setAction("com.pelsatro.keep.receiver");
        LocalBroadcastManager.getInstance(TVApplication.getInstance()).sendBroadcast(intent);
    }

    public void sendErrorBroadcast(String error) {
        Intent intent = new Intent();
        intent.putExtra("error", error);
        intent.setAction("com.pelsatro.keep.receiver");
        LocalBroadcastManager.getInstance(TVApplication.getInstance()).sendBroadcast(intent);
    }

    public static void sendUpdateBroadcast() {
        Context context = TVApplication.getInstance();
        UserBean info = TVApplication.getUserBean();
        // A missing user bean is allowed here and yields the day value "0"; otherwise the day
        // comes from the first entry of the user data list.
        Logger.e("userData=" + info);
        String day;
        if (info == null) {
            day = "0";
        } else {
            day = info.getUserData().get(0).getUserDay();
        }
        Intent intent = new Intent();
        intent.putExtra("day", day);
        intent.putExtra("packageName", context.getPackageName());
        intent.setAction("com.pelsatro.main.update.receiver");
        // This is an ordered broadcast sent through the Context with no required permission,
        // unlike the two LocalBroadcastManager sends above.
        context.sendOrderedBroadcast(intent, null);
    }

    /**
     * 上报心跳，并更新本地数据
     *
     * @param parent 心跳数据
     */
    public void reportHeartbeat(Parent parent) {
        Logger.e("心跳：" + parent);
        // The parent broadcast goes out before the update broadcast, so local receivers see the
        // new Parent first.
        sendParentBroadcast(parent);
        sendUpdateBroadcast();
    }

    /**
     * 请求时间戳，并获取心跳
     */
    public void scheduleFetch() {
        // fetchParent runs only when the time request calls back, so the heartbeat request always
        // carries a fresh TimeInfo.
        requestTime(this::fetchParent);
    }

    /**
     * 上报心跳
     * @param info info时间戳实体
     */
    public final void fetchParent(TimeInfo info) {
        ApiRequest.requestParent(info, new BaseObserver() {

            @Override
            public void handleError(NetworkResponse.ResponseError error) {
                // Network errors report "-1" as the result plus the error code and message, and no
                // heartbeat is broadcast.
                sendErrorBroadcast(error.code + ":" + error.message);
                TVApplication.getInstance().reportResult("-1", error.code + "", error.message);
            }

            public void handleResponse(Response response) {
                Parent parent = (Parent) response.body();
                // An empty body ends the flow with an error built from the HTTP code and message,
                // and reportResult is not called.
                if (parent == null) {
                    sendErrorBroadcast(response.code() + ":" + response.message());
                    return;
                }
                // Any code other than 2000 is reported as "code,dataCode" with the HTTP status,
                // but the heartbeat is still broadcast afterwards.
                if (parent.getCode() != 2000) {
                    TVApplication.getInstance().reportResult(parent.getCode() + "," + parent.getDataCode(), response.code() + "", "");
                }
                reportHeartbeat((Parent) response.body());
            }

            @Override
            public void onNext(Object o) {
                // Every emitted item is assumed to be a Retrofit Response and is cast before
                // handling.
                handleResponse((Response) o);
            }
        });
    }

    @Override
    public void requestTime(OnTimeListener listener) {
        // Only delegates, so the time lookup behaves exactly as in TimeHelper.
        super.requestTime(listener);
    }
}
