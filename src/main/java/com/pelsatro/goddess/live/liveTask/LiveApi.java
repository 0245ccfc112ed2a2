/*
 * Creates a Retrofit service for the live endpoints once, at class load, and wraps each call in an
 * RxJava chain. Request parameters come from the request parameter builders, using the token from
 * a TimeInfo, and ServerResultFunctionX or ResponseParser turn the Parent body into the target
 * bean. getGroups, getEpg, getChannels and getReplay return the Observable for the caller to
 * subscribe, while loadGroup and loadEpgList subscribe the given Observer themselves. loadEpgList
 * is the only method that fetches the server time on its own before calling its endpoint.
 */
package com.pelsatro.goddess.live.liveTask;

import com.pelsatro.goddess.NetworkResponse.BaseApi;
import com.pelsatro.goddess.NetworkResponse.ServerResultFunctionX;
import com.pelsatro.goddess.NetworkResponse.RetryHandler;
import com.pelsatro.goddess.live.bean.ChannelInfo;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.Epg;
import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.live.bean.Parent;

import epg.DateGroupList;

import api.request.PayloadSender;
import api.request.ResponseParser;

import app.api.EpgRequestParams;
import app.api.LiveInfoRequestParams;
import app.api.PackageRequestParams;
import app.api.ReplayRequestParams;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import time.TimeInfo;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Static Retrofit endpoints for live data. Each request passes through RetryHandler(5) in
 * retryWhen, runs on the io scheduler and delivers on the main thread.
 */
public abstract class LiveApi extends BaseApi {
    /**
     * Created in the static block from BaseApi's Retrofit instance and shared by every method
     * here.
     */
    public static final ApiService api;

    static {
        api = getRetrofit().create(ApiService.class);
    }

    /**
     * The POST endpoints are form-encoded, take a field map and return the Retrofit Response
     * wrapping a Parent; getTime is a GET that returns TimeInfo directly.
     */
    public interface ApiService {
        /**
         * Only the package request sends a Cache-Control header, with max-age=0.
         */
        @FormUrlEncoded
        @Headers("Cache-Control: public,max-age=0")
        @POST("v201/Package/GetPackage")
        Observable<Response<Parent>> getPackage(@FieldMap Map<String, String> map);

        @GET("v100/com/GetTime")
        Observable<TimeInfo> getTime();

        @FormUrlEncoded
        @POST("v210/live/info")
        Observable<Response<Parent>> getLiveInfo(@FieldMap Map<String, String> map);

        @FormUrlEncoded
        @POST("v100/link/GetEpg")
        Observable<Response<Parent>> getLinkEpg(@FieldMap Map<String, String> map);

        @FormUrlEncoded
        @POST("v210/live/epg")
        Observable<Response<Parent>> getEpgInfo(@FieldMap Map<String, String> map);

        @FormUrlEncoded
        @POST("v210/live/replay2")
        Observable<Response<Parent>> getReplayInfo(@FieldMap Map<String, String> map);
    }

    /**
     * Returns an Observable that is not yet subscribed and maps the package response to
     * ConchGroup; ratio and the time token go into the package parameters.
     */
    public static Observable getGroups(TimeInfo timeInfo, int ratio) {
        Map<String, String> params = PackageRequestParams.buildPackageParams(ratio, timeInfo.getToken());
        // map comes before observeOn, so the response is converted before delivery moves to the
        // main thread.
        return api.getPackage(params)
                .retryWhen(new RetryHandler(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX(ConchGroup.class) {})
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same package request as getGroups, but mapped to GroudBean and subscribed here;
     * PayloadSender wraps the parameter map and getParams returns the fields that are sent.
     */
    public static void loadGroup(TimeInfo mTime, int ignite, Observer observer) {
        PayloadSender sender = new PayloadSender(PackageRequestParams.buildPackageParams(ignite, mTime.getToken()));
        api.getPackage(sender.getParams())
                .retryWhen(new RetryHandler(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX(GroudBean.class) {})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    // Fetches the server time first, then requests the link EPG with its token
    public static void loadEpgList(int linkID, int page, Observer observer) {
        api.getTime()
                .retryWhen(new RetryHandler(5))
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<TimeInfo, Observable<Response<Parent>>>() {
                    @Override
                    public Observable<Response<Parent>> apply(TimeInfo timeInfo) {
                        Map<String, String> params = EpgRequestParams.buildLinkEpgParams(linkID, timeInfo.getToken());
                        return api.getLinkEpg(params);
                    }
                })
                .map(new Function<Response<Parent>, EpgBean>() {
                    @Override
                    public EpgBean apply(Response<Parent> parentResponse) {
                        // The Parent body goes to an anonymous ResponseParser created with
                        // EpgBean.class, and the data of the parse result is cast to EpgBean.
                        Parent parent = parentResponse.body();
                        ResponseParser parser = new ResponseParser(EpgBean.class) {
                        };
                        return (EpgBean) parser.parse(parent).getData();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Uses the live EPG endpoint with a page number, unlike the link EPG endpoint in loadEpgList,
     * and maps the result to Epg.
     */
    public static Observable getEpg(TimeInfo timeInfo, int linkID, int page) {
        Map<String, String> params = EpgRequestParams.buildLiveEpgParams(linkID, page, timeInfo.getToken());
        return api.getEpgInfo(params).retryWhen(new RetryHandler(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX(Epg.class) {})
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The group id and page go into the live info parameters, and the result is mapped to
     * ChannelInfo.
     */
    public static Observable getChannels(TimeInfo time, int id, int page) {
        Map<String, String> params = LiveInfoRequestParams.buildLiveInfoParams(id, page, time.getToken());
        return api.getLiveInfo(params).retryWhen(new RetryHandler(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX(ChannelInfo.class) {})
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Requests replay data for a link and page and maps it to DateGroupList.
     */
    public static Observable getReplay(TimeInfo timeInfo, int linkID, int page) {
        Map<String, String> params = ReplayRequestParams.buildReplayParams(linkID, page, timeInfo.getToken());
        return api.getReplayInfo(params).retryWhen(new RetryHandler(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX(DateGroupList.class) {
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
