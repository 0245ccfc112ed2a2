/*
 * Wraps the VOD endpoints of one Retrofit service. Each public method builds its form fields with
 * a model helper, passing the time from TimeInfo, and sends them through map. map adds retries and
 * scheduling and converts the Response<Parent> to the requested bean class. The fetch methods
 * subscribe the given observer at once through deliver. requestFilteredMovies and requestSearch
 * return the Observable unsubscribed, so nothing is sent until the caller subscribes.
 */
package com.pelsatro.goddess.vod.vodTask;

import com.pelsatro.goddess.NetworkResponse.BaseApi;
import com.pelsatro.goddess.NetworkResponse.RetryHandler;
import com.pelsatro.goddess.NetworkResponse.ServerResultFunctionX;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.vod.model.Filtrate;
import com.pelsatro.goddess.vod.model.FiltrateBean;
import com.pelsatro.goddess.vod.model.FiltrateMap;
import com.pelsatro.goddess.vod.model.GatherName;
import com.pelsatro.goddess.vod.model.GatherNameMap;
import com.pelsatro.goddess.vod.model.GetFiltrateMap;
import com.pelsatro.goddess.vod.model.MovieInfo;
import com.pelsatro.goddess.vod.model.MovieInfoMap;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.Recommend;
import com.pelsatro.goddess.vod.model.SearchMap;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.pelsatro.goddess.vod.model.VodGroupMap;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import time.TimeInfo;

/**
 * The VOD calls. Each posts the parameters its vod/model builder makes, retries through
 * RetryHandler(5), maps the reply to its bean on the io scheduler and delivers it on the main
 * thread, like BackTaskApi.
 */
public abstract class VodTaskLoader extends BaseApi {

    /**
     * The service is created once when the class loads, from BaseApi's shared Retrofit instance,
     * and every call below goes through it.
     */
    public static final VodService api = BaseApi.getRetrofit().create(VodService.class);

    /** E0: the VOD groups of a combo. */
    public static void fetchVodGroups(TimeInfo timeInfo, int comboId, Observer observer) {
        // timeInfo must not be null: getTime() is read while the fields are built, before any
        // request exists, so a null throws here instead of reaching the observer.
        deliver(api.getGroupList(VodGroupMap.groupMap(comboId, timeInfo.getTime())), VodGroup.class, observer);
    }

    /** E2: the titles of a group's vs_ids. */
    public static void fetchTitleNames(TimeInfo timeInfo, String[] vsIds, int comboId, Observer observer) {
        deliver(api.getGatherNameList(GatherNameMap.gatherNameMap(vsIds, comboId, timeInfo.getTime())), GatherName.class, observer);
    }

    /** E1: one page of movies of a vs_id (or title id). */
    public static void fetchImageList(TimeInfo timeInfo, String vsId, int comboId, int page, int size, Observer observer) {
        // Home rows and title pages both use this endpoint; page and size are passed unchanged to
        // Recommend.recommendMap.
        deliver(api.getVideoList(Recommend.recommendMap(vsId, comboId, page, size, timeInfo.getTime())), RecMovie.class, observer);
    }

    /** E3: a movie's detail. */
    public static void fetchMovieInfo(TimeInfo timeInfo, String vId, Observer observer) {
        deliver(api.getVideoInfo(MovieInfoMap.getMovieInfoMap(vId, timeInfo.getTime())), MovieInfo.class, observer);
    }

    /** The filter rows (areas, genres) of the filter screen. */
    public static void fetchFiltrate(TimeInfo timeInfo, Observer observer) {
        deliver(api.getFilter(GetFiltrateMap.searchMap(timeInfo.getTime())), Filtrate.class, observer);
    }

    /** E5: movies by filter; the caller subscribes. */
    public static Observable requestFilteredMovies(TimeInfo timeInfo, String[] vsIds, FiltrateBean filtrateBean, int comboId, int page, int size) {
        // Filtered and keyword searches post to the same getSearchVar endpoint and differ only in
        // the fields that FiltrateMap and SearchMap build; both replies become RecMovie.
        return map(api.getSearchVar(FiltrateMap.searchMap(vsIds, filtrateBean, comboId, page, size, timeInfo.getTime())), RecMovie.class);
    }

    /** E6: movies by keyword; the caller subscribes. */
    public static Observable requestSearch(TimeInfo timeInfo, String[] vsIds, String searchVar, int comboId, int page, int size) {
        return map(api.getSearchVar(SearchMap.searchMap(vsIds, searchVar, comboId, page, size, timeInfo.getTime())), RecMovie.class);
    }

    /**
     * retryWhen wraps the raw call, so RetryHandler(5) decides on each failure of the request
     * itself. subscribeOn puts the subscription on the io scheduler. observeOn comes last, so
     * observers receive the mapped bean or the error on the Android main thread, where they may
     * touch views.
     */
    private static Observable map(Observable<Response<Parent>> call, Class<?> type) {
        return call.retryWhen(new RetryHandler(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX(type) {
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * This subscribes at once, so the request starts inside the public fetch method, and every
     * result and error goes to the given observer.
     */
    private static void deliver(Observable<Response<Parent>> call, Class<?> type, Observer observer) {
        map(call, type).subscribe(observer);
    }

    /**
     * Every endpoint is a form-encoded POST whose fields are the map a model helper built. Every
     * reply is read as Response<Parent> before map converts it. The paths are relative to the
     * Retrofit base URL.
     */
    public interface VodService {

        @FormUrlEncoded
        @POST("v210/Video/getGroupList")
        Observable<Response<Parent>> getGroupList(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("v210/Video/getVideoList")
        Observable<Response<Parent>> getVideoList(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("v210/Video/getGatherNameList")
        Observable<Response<Parent>> getGatherNameList(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("v210/Video/getVideoInfo")
        Observable<Response<Parent>> getVideoInfo(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("v210/Video/getFilter")
        Observable<Response<Parent>> getFilter(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("v210/Video/getSearchVar")
        Observable<Response<Parent>> getSearchVar(@FieldMap Map<String, String> params);
    }
}
