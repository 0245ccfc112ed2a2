/*
 * Maps any request failure to a ResponseError by checking its kind in order. An HTTP status comes
 * first, then the parse, timeout and connection codes, then a status parsed from the error's
 * message, and UNKNOWN if nothing matches.
 */
package com.pelsatro.goddess.NetworkResponse;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Turns a request failure into a ResponseError with a code: the HTTP status for an HTTP error
 * (ServerResultFunctionX throws RuntimeException("<status>")), else one of the codes below.
 */
public abstract class NetworkResponse {
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int TIMEOUT = 1003;

    public static ResponseError toResponseError(Throwable e) {
        if (e instanceof HttpException) {
            return new ResponseError(e, ((HttpException) e).code());
        }
        if (e instanceof JsonParseException) {
            return new ResponseError(e, PARSE_ERROR);
        }
        if (e instanceof SocketTimeoutException) {
            return new ResponseError(e, TIMEOUT);
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ResponseError(e, NETWORK_ERROR);
        }
        // This is the last step. A message such as " 503 " trims and parses to code 503. A null
        // message becomes "null" and, like "timeout", fails to parse and gives UNKNOWN.
        try {
            return new ResponseError(e, Integer.parseInt(String.valueOf(e.getMessage()).trim()));
        } catch (NumberFormatException notStatus) {
            return new ResponseError(e, UNKNOWN);
        }
    }

    public static class ResponseError extends Exception {
        public int code;
        public String message;

        public ResponseError(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
            this.message = throwable == null ? null : throwable.getMessage();
        }

        /**
         * Returns the cause's own message. Without this, the Exception(Throwable) constructor
         * would report the cause's toString(), class name included.
         */
        @Override
        public String getMessage() {
            return message;
        }
    }
}
