/*
 * Base for typed JSON requests. A subclass fixes T, which the TypeToken superclass captures, and
 * inherits a JSON media type, a retry count of 2, an OkHttp client from HttpClientFactory and a
 * Gson set up with a reflective type factory and a Date adapter. Each instance builds its own
 * client and Gson.
 */
package com.pelsatro.goddess.live.servers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.Date;

import app.gson.DateTypeAdapter;
import app.gson.ReflectiveTypeFactory;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import util.HttpClientFactory;

public abstract class JSonRequest<T> extends TypeToken<T> {
    public static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");
    public int retryCount = 2;
    public OkHttpClient httpClient = HttpClientFactory.create();
    public Gson gson = new GsonBuilder().
            registerTypeAdapterFactory(new ReflectiveTypeFactory()).
            registerTypeAdapter(java.util.Date.class, new DateTypeAdapter()).
            create();
}
