package com.pelsatro.goddess.NetworkResponse;

import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.servers.SignedParamsBuilder;
import com.pelsatro.goddess.publics.TVApplication;

import java.util.Map;

import api.request.KeepAliveRequest;
import api.request.RechargeParams;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import time.TimeInfo;

/**
 * The session requests: server time, the keep-alive heartbeat and the recharge card, each
 * answered on the main thread; and the local end of a session.
 */
public abstract class ApiRequest {

    public interface ApiService {
        @GET("v100/com/GetTime")
        Observable<TimeInfo> getTime();

        @FormUrlEncoded
        @POST("v100/core/keep")
        Observable<Response<Parent>> keep(@FieldMap Map<String, String> map);

        @FormUrlEncoded
        @POST("v100/User/Out")
        Observable<Parent> logout(@FieldMap Map<String, String> map);

        @FormUrlEncoded
        @POST("v100/User/Recharge")
        Observable<Parent> recharge(@FieldMap Map<String, String> map);
    }

    private static ApiService api() {
        return BaseApi.getRetrofit().create(ApiService.class);
    }

    public static void requestServerTime(BaseObserver<TimeInfo> observer) {
        api().getTime()
                .retryWhen(new RetryHandler(5))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static void requestTime(BaseObserver observer) {
        requestServerTime(observer);
    }

    /** The heartbeat (v100/core/keep) signed with the given server time; the observer gets the Response<Parent>. */
    public static void requestParent(TimeInfo timeInfo, BaseObserver observer) {
        Map<String, String> params = KeepAliveRequest.keepAlive(timeInfo.getToken());
        api().keep(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /** Redeems a recharge card (account lic_key, password lic_pwd) at the server's time; the observer gets the Parent. */
    public static void recharge(String account, String password, BaseObserver observer) {
        api().getTime()
                .subscribeOn(Schedulers.io())
                .flatMap(time -> api().recharge(RechargeParams.buildRechargeParams(account, password, time.getToken())))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /** Signs out at the server (v100/User/Out) and forgets the login data; the observer, if any, gets the Parent. */
    public static void logout(BaseObserver observer) {
        Observable<Parent> out = api().getTime()
                .subscribeOn(Schedulers.io())
                .flatMap(time -> api().logout(SignedParamsBuilder.buildSignedParams(time.getToken())))
                .observeOn(AndroidSchedulers.mainThread());
        if (observer != null) {
            out.subscribe(observer);
        } else {
            RequestManager.getInstance().add(out.subscribe(parent -> { }, error -> { }));
        }
        setLoginData(null);
    }

    public static void setLoginData(UserBean userBean) {
        TVApplication.saveUser(userBean);
    }

    /** Cancels the running requests. */
    public static void clear() {
        RequestManager.getInstance().release();
    }
}
