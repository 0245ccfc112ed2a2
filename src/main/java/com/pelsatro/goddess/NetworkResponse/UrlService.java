/*
 * Retrofit service that GETs a full URL supplied per call and emits the body as ServerConfig.
 */
package com.pelsatro.goddess.NetworkResponse;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

import config.ServerConfig;

public interface UrlService{

    //动态 URL
    @GET
    Observable<ServerConfig> fetch(@Url String url);

}
