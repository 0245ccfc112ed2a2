/*
 * Builds and runs a blocking OkHttp request and wraps its decoded body in a Result. Callers pick a
 * verb with GET, POST, PUT or DELETE, optionally set params, then call send, which chooses raw
 * text, JSON or XML decoding from nodeName and params. Null-pointer, unknown-host, connect and
 * timeout failures retry through whileRequest, whose counter lives on the instance and is never
 * reset, so it is shared by every send on that instance.
 */
package com.pelsatro.goddess.NetworkResponse;

import log.Logger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.gson.DateTypeAdapter;
import app.gson.ReflectiveTypeFactory;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.xml.XmlParser;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import util.HttpClientFactory;

public abstract class Request<T> {
    private static final MediaType JSON = MediaType.get("text/html; charset=utf-8");
    /**
     * Retry budget: starting at 2, the first caught failure drops it to 1 and sends again, and the
     * second drops it to 0 and gives up.
     */
    private int whileCount = 2;
    private String url;
    private String nodeName;
    private Object params;
    private String method;
    private Type type;
    private OkHttpClient client;
    private Gson gson;

    /**
     * Leaves type and gson null; only Request(Type) sets them, and the JSON branch of send uses
     * both.
     */
    public Request() {
        this.client = HttpClientFactory.create();
    }

    public static class Result {

        public Object value;

        public Object getValue() {
            return value;
        }

        public Result(Object value) {
            this.value = value;
        }
    }

    public Request(Type type) {
        OkHttpClient httpClient = new OkHttpClient()
                .newBuilder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();

        this.client = httpClient;

        this.type = type;
        this.gson = new GsonBuilder()
                .registerTypeAdapterFactory(new ReflectiveTypeFactory())
                .registerTypeAdapter(Date.class, new DateTypeAdapter())
                .create();
    }

    private Result whileRequest() throws Exception {
        // Pre-decrement: with whileCount at 2 this retries once, then returns a Result holding
        // null instead of throwing.
        if (--whileCount == 0) {
            return new Result(null);
        }
        return send();
    }

    public Request<T> DELETE(String url) {
        this.method = "DELETE";
        this.url = url;
        return this;
    }

    /**
     * A nodeName of "String" makes send return the raw body text; any other value is passed to
     * XmlParser as the node to extract when no params are set.
     */
    public Request<T> GET(String url, String nodeName) {
        this.method = "GET";
        this.url = url;
        this.nodeName = nodeName;
        return this;
    }

    public Request<T> POST(String url, String nodeName) {
        this.method = "POST";
        this.url = url;
        this.nodeName = nodeName;
        return this;
    }

    public Request<T> PUT(String url) {
        this.method = "PUT";
        this.url = url;
        return this;
    }

    public Request<T> params(Object params) {
        this.params = params;
        return this;
    }

    public Result send(Object params) throws Exception {
        return params(params).send();
    }

    public Result send() throws Exception {
        okhttp3.Request request = null;
        try {
            RequestBody okRequestBody = null;
            if (params != null) {
                Logger.info("params：" + params.toString());
                // params must be a RequestBody. Anything else throws ClassCastException, which the
                // general catch rethrows.
                okRequestBody = (RequestBody) params;
            }
            Logger.info(url);
            // Every request carries an application/xml content type whatever the body, plus the
            // chosen verb with the optional body.
            request = new okhttp3.Request.Builder()
                    .url(url)
                    .method(method, okRequestBody)
                    .header("content-type", "application/xml")
                    .build();
            // try-with-resources closes the response and its body on every return path, including
            // the early 404 return.
            try (Response response = this.client.newCall(request).execute()) {
            Logger.debug(response.code());

            // A 404 yields a Result holding null, while any other unsuccessful code returns null
            // itself, so callers must handle both.
            if (response.code() == 404) {
                Logger.info("404地址不存在！");
                Result result = new Result(null);
                Logger.info("result:" + result);
                return result;
            } else if (response.isSuccessful()) {
                if ("String".equals(nodeName)) {
                    String strInput = response.body().string();
                    Logger.info("str" + strInput);
                    return new Result(strInput);
                }

                // A non-null params selects JSON decoding: the body is parsed to a JsonObject and
                // then mapped to type with the configured gson; without params the body stream
                // goes to XmlParser.
                if (params != null) {
                    String jsString = response.body().string();
                    if (jsString == null)
                        return new Result(null);
                    JsonElement element = new Gson().fromJson(jsString, JsonObject.class);
                    Logger.debug(element.toString());
                    return new Result(gson.fromJson(element, type));
                } else {
                    InputStream input = response.body().byteStream();
                    return new Result(new XmlParser() {
                    }.withSource(input, this.nodeName).parse().getValue());
                }
            } else {
                return null;
            }
            }
        } catch (NullPointerException e) {
            // NullPointerException is retried alongside the network failures below, and any other
            // exception is logged and rethrown unchanged.
            Logger.debug("nullPointer:" + e);
            return whileRequest();
        } catch (UnknownHostException e) {
            Logger.debug("unknownHost:" + e);
            return whileRequest();
        } catch (ConnectException e) {
            Logger.debug("connect:" + e);
            return whileRequest();
        } catch (SocketTimeoutException e) {
            Logger.debug("timeout:" + e);
            return whileRequest();
        } catch (Exception e) {
            Logger.debug(e);
            throw e;
        }
    }
}
