/*
 * Static entry points that turn request parameters into a PayloadSender field map, POST it through
 * one shared Retrofit service and deliver the parsed result to an observer on the Android main
 * thread. fetchBackList and fetchBackAll both call the back endpoint and parse a DateGroupList;
 * they differ only in page size. fetchGroup calls the package endpoint and parses a ConchGroup.
 */
package com.pelsatro.goddess.catchUpTV.backTask;

import com.pelsatro.goddess.NetworkResponse.BaseApi;
import com.pelsatro.goddess.NetworkResponse.RetryHandler;
import com.pelsatro.goddess.NetworkResponse.ServerResultFunctionX;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.Parent;

import epg.DateGroupList;
import api.request.PayloadSender;
import app.api.BackRequestParams;
import app.api.PackageRequestParams;
import time.TimeInfo;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public abstract class BackTaskApi extends BaseApi
{

    /**
     * Built once, when the class loads, from BaseApi's Retrofit instance and shared by all three
     * calls.
     */
    public static final BackTaskService api = BaseApi.getRetrofit()
            .create(BackTaskService.class);

    public static void fetchBackList(TimeInfo timeInfo, int pageIndex, int pageSize, Observer observer)
    {
        Map param = BackRequestParams.buildBackParams(pageIndex, pageSize, timeInfo.getTime());
        PayloadSender secPayload = new PayloadSender(param);

        // Because map comes before observeOn, parsing runs on the io thread and only the observer
        // callbacks run on the main thread; errors go through RetryHandler before the observer
        // sees them.
        api.getBack(secPayload.getParams())
                .retryWhen(new RetryHandler(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX(DateGroupList.class) {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static void fetchBackAll(TimeInfo timeInfo, int pageIndex, Observer observer)
    {
        // Same request as fetchBackList, but with the page size fixed at -1; pageIndex is still
        // sent.
        Map param = BackRequestParams.buildBackParams(pageIndex, -1, timeInfo.getTime());
        PayloadSender secPayload = new PayloadSender(param);

        api.getBack(secPayload.getParams())
                .retryWhen(new RetryHandler(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX(DateGroupList.class) {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static void fetchGroup(TimeInfo timeInfo, int groupId, Observer observer)
    {
        Map param = PackageRequestParams.buildPackageParams(groupId, timeInfo.getTime());
        PayloadSender secPayload = new PayloadSender(param);

        api.getPackage(secPayload.getParams())
                .retryWhen(new RetryHandler(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX(ConchGroup.class) {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Both endpoints take form-encoded fields and return a Retrofit Response of Parent, which the
     * map step converts.
     */
    public interface BackTaskService {

        @FormUrlEncoded
        @POST("v201/Back/Get")
        Observable<Response<Parent>> getBack(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("v201/Package/GetPackage")
        Observable<Response<Parent>> getPackage(@FieldMap Map<String, String> params);
    }

}
